/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.Command: one operation on
 * one managed object, run by a CommandProcessor.
 */
package com.hp.util.snmp.command;

/**
 * An operation on the object named by an identifier of type I.
 */
public interface Command<I> {

    /** The identifier of the object this command works on. */
    I id();
}
