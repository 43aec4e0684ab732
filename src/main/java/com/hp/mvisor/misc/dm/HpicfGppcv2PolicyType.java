/*
 * Enumerates six policy types, each carrying a fixed integer code from 1 to 6 in declaration
 * order, which getValue returns.
 */
package com.hp.mvisor.misc.dm;

public enum HpicfGppcv2PolicyType {
    ACL_IPV4(1),
    ACL_IPV6(2),
    CLASSIFIER_CLASS_IPV4(3),
    CLASSIFIER_CLASS_IPV6(4),
    CLASSIFIER_POLICY(5),
    CONNECTION_RATE_FILTER_IPV4(6);
    private final int value;

    private HpicfGppcv2PolicyType(int newValue) {
        this.value = newValue;
    }
    
    public int getValue() {
        return this.value;
    }

}
