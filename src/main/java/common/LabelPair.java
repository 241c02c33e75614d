package common;

/**
 * A prefix and an amount shown together on a floating label, e.g. "$ " and 250.
 */
public class LabelPair {
	private String name;
	private int value;

	public LabelPair(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
