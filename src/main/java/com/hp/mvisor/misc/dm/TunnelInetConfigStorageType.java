/*
 * Maps each tunnel configuration storage type to its integer code, 1 through 5, through getValue.
 */
package com.hp.mvisor.misc.dm;

public enum TunnelInetConfigStorageType {
    OTHER(1),
    VOLATILE(2),
    NON_VOLATILE(3),
    PERMANENT(4),
    READ_ONLY(5);
    
    private final int value;
    
    TunnelInetConfigStorageType(int newValue) {
        this.value = newValue;
    }    

    public int getValue() { 
        return this.value; 
    } 
    
}
