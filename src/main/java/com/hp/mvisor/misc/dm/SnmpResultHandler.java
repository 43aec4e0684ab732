/*
 * Implements SnmpResult by checking the Result's completion state before anything else. On SUCCESS
 * it returns true for a write, or the value the command already holds for a read; any other state
 * is rethrown as an SnmpException built from the error descriptor's error and cause.
 */
package com.hp.mvisor.misc.dm;

import com.hp.api.Result;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.ReadCommand;
import com.hp.util.snmp.command.SnmpErrorDescriptor;
import com.hp.util.snmp.command.SnmpReadListCommand;
import com.hp.util.tuple.Pair;

import java.util.List;

/**
 * Reusable call backs
 */
public class SnmpResultHandler implements SnmpResult {

    @Override
    public <R, C, D> boolean handleWriteResult(final Result<R, SnmpErrorDescriptor, C> res)
            throws SnmpException {
        // Any state other than SUCCESS throws.
        if (res.getCompletionState() != Result.CompletionState.SUCCESS) {
            throw new SnmpException(res.getError().getError(), res.getError().getCause());
        }
        return true;
    }

    /**
     * The Result carries only the status, and the decoded value is read from cmd, so cmd must be
     * the command whose execution produced res.
     */
    @Override
    public <R, C, D> D handleReadResult(final Result<R, SnmpErrorDescriptor, C> res, final ReadCommand<?, D, ?> cmd)
            throws SnmpException {
        if (res.getCompletionState() != Result.CompletionState.SUCCESS) {
            throw new SnmpException(res.getError().getError(), res.getError().getCause());
        }

        return cmd.get();
    }

    /**
     * Uses the same check as handleReadResult; the OID and value pairs come from the list command
     * itself, not from res.
     */
    @Override
    public <R, C, D> List<Pair<Oid, D>> handleReadListResult(final Result<R, SnmpErrorDescriptor, C> res, final SnmpReadListCommand<D> cmd) throws SnmpException {
        if (res.getCompletionState() != Result.CompletionState.SUCCESS) {
            throw new SnmpException(res.getError().getError(), res.getError().getCause());
        }
        return cmd.get();
    }
}
