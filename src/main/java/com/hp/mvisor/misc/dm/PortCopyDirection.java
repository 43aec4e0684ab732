/*
 * Maps each direction of port traffic to copy to the integer code that getValue returns.
 */
package com.hp.mvisor.misc.dm;

public enum PortCopyDirection {

    COPY_RX_ONLY(1),
    COPY_TX_ONLY(2),
    COPY_BOTH(3);
    
    private final int value;
    
    PortCopyDirection(int newValue) {
        this.value = newValue;
    }    

    public int getValue() { 
        return this.value; 
    } 
    
}
