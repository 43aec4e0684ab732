/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.Usm: the SNMPv3 user-based
 * security model's protocol choices.
 */
package com.hp.util.snmp;

/**
 * SNMPv3 user-based security model.
 */
public final class Usm {

    /** Authentication protocols. */
    public enum AuthorizationType { NONE, MD5, SHA }

    /** Privacy (encryption) protocols. */
    public enum PrivacyType { NONE, DES }
}
