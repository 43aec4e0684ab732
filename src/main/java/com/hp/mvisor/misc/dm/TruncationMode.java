/*
 * Maps truncation on and off to the integer codes 1 and 2 through getValue.
 */
package com.hp.mvisor.misc.dm;

public enum TruncationMode {
    ENABLED(1),
    DISABLED(2);
    
    private final int value;
    
    TruncationMode(int newValue) {
        this.value = newValue;
    }    

    public int getValue() { 
        return this.value; 
    } 
}
