/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.ReadCommand: a command
 * that reads a value.
 */
package com.hp.util.snmp.command;

/**
 * Reads a value of type D, which arrives from the device encoded as F.
 */
public interface ReadCommand<I, D, F> extends Command<I> {

    /** The value read by the last successful execution; null before one. */
    D get();

    /** Decodes and keeps the value received from the device. */
    void decode(F received);
}
