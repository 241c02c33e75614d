/*
 * Stand-in for the e3roid engine's IntPair (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.util;

/**
 * Two ints compared by value, for use as a map key.
 */
public class IntPair {
	private final int first;
	private final int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IntPair)) {
			return false;
		}
		IntPair other = (IntPair) o;
		return first == other.first && second == other.second;
	}

	@Override
	public int hashCode() {
		return 31 * first + second;
	}
}
