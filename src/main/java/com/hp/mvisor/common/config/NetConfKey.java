package com.hp.mvisor.common.config;

/**
 * A NETCONF login: description, user name, password and port.
 */
public interface NetConfKey {
}
