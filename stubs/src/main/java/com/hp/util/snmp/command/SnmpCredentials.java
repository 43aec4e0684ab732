/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpCredentials: the
 * secrets used to talk to an SNMP agent (communities, or an SNMPv3 user and its passwords).
 */
package com.hp.util.snmp.command;

/**
 * Immutable SNMP credentials: read and write communities for versions 1 and 2, a user with
 * authentication and privacy passwords for version 3.
 */
public final class SnmpCredentials {

    private final String readCommunity;
    private final String writeCommunity;
    private final String userName;
    private final String authorizationPassword;
    private final String privacyPassword;

    private SnmpCredentials(String read, String write, String user, String auth, String priv) {
        this.readCommunity = read;
        this.writeCommunity = write;
        this.userName = user;
        this.authorizationPassword = auth;
        this.privacyPassword = priv;
    }

    public static SnmpCredentials forSnmpV1V2(String readCommunity, String writeCommunity) {
        return new SnmpCredentials(readCommunity, writeCommunity, null, null, null);
    }

    public static SnmpCredentials forSnmpV3(String userName, String authorizationPassword,
            String privacyPassword) {
        return new SnmpCredentials(null, null, userName, authorizationPassword, privacyPassword);
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthorizationPassword() {
        return authorizationPassword;
    }

    public String getPrivacyPassword() {
        return privacyPassword;
    }
}
