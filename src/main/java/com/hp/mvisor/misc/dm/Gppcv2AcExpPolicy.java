/*
 * Holds a single expiry policy, PERMANENT, together with its numeric code.
 */
package com.hp.mvisor.misc.dm;

public enum Gppcv2AcExpPolicy {

	PERMANENT(1);

	private final int value;

	private Gppcv2AcExpPolicy(int newValue) {
		value = newValue;
	}

	public int getValue() {
		return value;
	}
}
