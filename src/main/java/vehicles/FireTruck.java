/*
 * Fire truck: a Vehicle drawn from the fire truck image, with no behaviour of its own.
 */
package vehicles;

public class FireTruck extends Vehicle {
    public FireTruck() {
        super("images/vehicles/firetruck.png");
    }
}
