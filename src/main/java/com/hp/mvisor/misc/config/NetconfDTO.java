/*
 * Holds NETCONF access settings, a description, user name, password and port, behind NetConfKey.
 * The fields are filled one at a time through same-named setter methods.
 */
package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.NetConfKey;

public class NetconfDTO implements NetConfKey {
    /**
     * The fields have package access, so classes in this package can read or write them directly.
     */
    String description = null;
    String username = null;
    String password = null;
    /**
     * Stays 0 until port(int) is called.
     */
    int port;

    public String description() {
        return description;
    }

    /**
     * Reads the username field.
     */
    public String name() {
        return username;
    }

    public String password() {
        return password;
    }

    public int port() {
        return port;
    }

    public void description(String desc) {
        description = desc;
    }

    public void name(String name) {
        username = name;
    }

    public void password(String password) {
        this.password = password;
    }

    public void port(int port) {
        this.port = port;
    }
}
