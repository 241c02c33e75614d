/*
 * Ambulance: a Vehicle drawn from the ambulance image, with no behaviour of its own.
 */
package vehicles;

public class Ambulance extends Vehicle {
    public Ambulance() {
        super("images/vehicles/ambulance.png");
    }
}
