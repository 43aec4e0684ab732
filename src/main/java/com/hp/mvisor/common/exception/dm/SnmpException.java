package com.hp.mvisor.common.exception.dm;

import com.hp.mvisor.common.dm.ConfigError;
import com.hp.util.snmp.command.SnmpError;

/**
 * An SNMP request to a switch failed: the SNMP error, its cause, and the configuration step that
 * failed (Unknown until set).
 */
public class SnmpException extends Exception {

    private static final long serialVersionUID = 1L;

    private final SnmpError error;
    private ConfigError configError = ConfigError.Unknown;

    public SnmpException(SnmpError error, Throwable cause) {
        super(error + (cause == null ? "" : ": " + cause.getMessage()), cause);
        this.error = error;
    }

    public SnmpError getError() {
        return error;
    }

    public ConfigError getConfigError() {
        return configError;
    }

    public void setConfigError(ConfigError configError) {
        this.configError = configError;
    }
}
