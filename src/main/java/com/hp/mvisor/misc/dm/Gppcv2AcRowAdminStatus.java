/*
 * Pairs each row admin status, enabled or disabled, with its numeric code.
 */
package com.hp.mvisor.misc.dm;

public enum Gppcv2AcRowAdminStatus {

	ENABLE(1), DISABLE(2);

	private final int value;

	private Gppcv2AcRowAdminStatus(int newValue) {
		value = newValue;
	}

	public int getValue() {
		return value;
	}
}
