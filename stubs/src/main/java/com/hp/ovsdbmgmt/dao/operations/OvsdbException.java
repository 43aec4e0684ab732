/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dao.operations.OvsdbException:
 * an OVSDB read or change that failed.
 */
package com.hp.ovsdbmgmt.dao.operations;

public class OvsdbException extends Exception {

    private static final long serialVersionUID = 1L;

    public OvsdbException(String message) {
        super(message);
    }
}
