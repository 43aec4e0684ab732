/*
 * Declares callbacks that turn an SNMP command Result into a caller's outcome: a write into a
 * boolean, a read into the command's decoded value, and a list read into OID and value pairs. Each
 * callback may throw SnmpException for a result that did not succeed.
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

public interface SnmpResult {

    <R, C, D> boolean handleWriteResult(Result<R, SnmpErrorDescriptor, C> res)
            throws SnmpException;

    <R, C, D> D handleReadResult(Result<R, SnmpErrorDescriptor, C> res, ReadCommand<?, D, ?> cmd)
            throws SnmpException;

    <R, C, D> List<Pair<Oid, D>> handleReadListResult(Result<R, SnmpErrorDescriptor, C> res, SnmpReadListCommand<D> cmd)
            throws SnmpException;
}
