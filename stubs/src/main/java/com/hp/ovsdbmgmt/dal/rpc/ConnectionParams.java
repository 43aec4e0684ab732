/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dal.rpc.ConnectionParams: where
 * and how to reach a switch's OVSDB server.
 */
package com.hp.ovsdbmgmt.dal.rpc;

import com.hp.util.ip.IpAddress;

/**
 * Address, port and transport of an OVSDB server, made with {@link Builder}.
 */
public final class ConnectionParams {

    private final IpAddress ipAddress;
    private final int port;

    private ConnectionParams(Builder b) {
        this.ipAddress = b.ipAddress;
        this.port = b.port;
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public static class Builder {
        private IpAddress ipAddress;
        private int port;
        private ConnectionType type;

        public Builder ipAddress(IpAddress ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder type(ConnectionType type) {
            this.type = type;
            return this;
        }

        public ConnectionParams build() {
            return new ConnectionParams(this);
        }
    }
}
