/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.SnmpVersionType: the SNMP
 * protocol versions.
 */
package com.hp.util.snmp;

/**
 * SNMP protocol versions.
 */
public enum SnmpVersionType {
    SNMP_V1, SNMP_V2, SNMP_V3
}
