/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.CommandProcessor: runs
 * commands against one device.
 */
package com.hp.util.snmp.command;

import com.hp.api.Result;

import java.util.List;

/**
 * Runs commands on objects named by identifiers of type I; a failure carries an error of type E.
 */
public interface CommandProcessor<I, E> {

    /**
     * Runs the commands and waits for them; read values land in the read commands. A timeout of 0
     * or less waits as long as the session's own timeout and retries take.
     *
     * @param timeout milliseconds to wait at most
     */
    Result<Void, E, Void> executeSynchronously(List<Command<I>> commands, long timeout);

    /** Ends the session with the device; the next execution opens a new one. */
    void endSession();
}
