/*
 * Pairs each bridge VLAN-tagging setting, enabled or disabled, with its numeric code.
 */
package com.hp.mvisor.misc.dm;

public enum BridgeDontTagWithVlan {

	ENABLE(1),
	DISABLE(2);
	private final int value;

	private BridgeDontTagWithVlan(int newValue) {
		value = newValue;
	}

	public int getValue() {
		return value;
	}
	
}
