/*
 * Stand-in for the controller's key store, com.hp.sdn.driver.NetconfKey: stored NETCONF
 * credentials of a device.
 */
package com.hp.sdn.driver;

/**
 * A NETCONF login: user name and password.
 */
public class NetconfKey extends Key {

    private final String userName;
    private final String password;

    public NetconfKey(String description, String userName, String password) {
        super(Type.NETCONF, description);
        this.userName = userName;
        this.password = password;
    }

    public String userName() {
        return userName;
    }

    public String password() {
        return password;
    }
}
