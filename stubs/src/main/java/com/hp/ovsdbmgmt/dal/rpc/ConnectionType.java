/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dal.rpc.ConnectionType: the
 * transport of an OVSDB connection.
 */
package com.hp.ovsdbmgmt.dal.rpc;

public enum ConnectionType {
    TCP
}
