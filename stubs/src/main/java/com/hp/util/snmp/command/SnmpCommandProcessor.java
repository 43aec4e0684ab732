/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpCommandProcessor:
 * runs SNMP commands against one device over UDP port 161, with snmp4j.
 */
package com.hp.util.snmp.command;

import com.hp.api.Result;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.SnmpField;
import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.Usm;
import com.hp.util.tuple.Pair;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Runs commands as SNMP requests to the device: one SET carrying every write, one GET carrying
 * every read, and a GETNEXT walk per list read. Versions 1 and 2c read with the read community
 * and write with the write community; version 3 uses the user. The session's timeout and retries
 * come from the connection configuration. An error status, an absent value or no answer fails the
 * whole execution with its SnmpError.
 */
public class SnmpCommandProcessor implements CommandProcessor<Oid, SnmpErrorDescriptor> {

    private static final int SNMP_PORT = 161;

    private final UdpAddress address;
    private final SnmpCredentials credentials;
    private final SnmpConnectionConfiguration configuration;
    private final ExecutorService executor;
    private Snmp snmp;

    /**
     * @param ip the device's address
     * @param executor runs the requests
     * @throws IOException if no local UDP socket can be opened
     */
    public SnmpCommandProcessor(IpAddress ip, SnmpCredentials credentials,
            SnmpConnectionConfiguration configuration, ExecutorService executor) throws IOException {
        this.address = new UdpAddress(InetAddress.getByAddress(ip.toByteArray()), SNMP_PORT);
        this.credentials = credentials;
        this.configuration = configuration;
        this.executor = executor;
        session();
    }

    @Override
    public Result<Void, SnmpErrorDescriptor, Void> executeSynchronously(List<Command<Oid>> commands,
            long timeout) {
        Future<Result<Void, SnmpErrorDescriptor, Void>> f = executor.submit(() -> execute(commands));
        try {
            return timeout > 0 ? f.get(timeout, TimeUnit.MILLISECONDS) : f.get();
        } catch (TimeoutException e) {
            f.cancel(true);
            return failure(SnmpError.REQUEST_TIME_OUT, "no answer from " + address + " within " + timeout + " ms");
        } catch (ExecutionException e) {
            return Result.failure(new SnmpErrorDescriptor(SnmpError.UNKNOWN_ERROR, e.getCause()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.failure(new SnmpErrorDescriptor(SnmpError.UNKNOWN_ERROR, e));
        }
    }

    @Override
    public synchronized void endSession() {
        if (snmp == null)
            return;
        try {
            snmp.close();
        } catch (IOException e) {
            // the socket is gone either way
        }
        snmp = null;
    }

    private synchronized Snmp session() throws IOException {
        if (snmp == null) {
            MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
            dispatcher.addMessageProcessingModel(new MPv1());
            dispatcher.addMessageProcessingModel(new MPv2c());
            if (isV3()) {
                USM usm = new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility),
                        new OctetString(MPv3.createLocalEngineID()), 0);
                OctetString user = new OctetString(credentials.getUserName());
                usm.addUser(user, new UsmUser(user, authProtocol(), secret(credentials.getAuthorizationPassword()),
                        privProtocol(), secret(credentials.getPrivacyPassword())));
                dispatcher.addMessageProcessingModel(new MPv3(usm));
            }
            Snmp s = new Snmp(dispatcher, new DefaultUdpTransportMapping());
            s.listen();
            snmp = s;
        }
        return snmp;
    }

    private boolean isV3() {
        return configuration.getSnmpVersion() == SnmpVersionType.SNMP_V3;
    }

    private OID authProtocol() {
        Usm.AuthorizationType a = configuration.getAuthorizationType();
        return a == Usm.AuthorizationType.MD5 ? AuthMD5.ID : a == Usm.AuthorizationType.SHA ? AuthSHA.ID : null;
    }

    private OID privProtocol() {
        return configuration.getPrivacyType() == Usm.PrivacyType.DES ? PrivDES.ID : null;
    }

    private static OctetString secret(String s) {
        return s == null ? null : new OctetString(s);
    }

    private Target<UdpAddress> target(boolean write) {
        Target<UdpAddress> t;
        if (isV3()) {
            UserTarget<UdpAddress> ut = new UserTarget<UdpAddress>();
            ut.setSecurityName(new OctetString(credentials.getUserName()));
            ut.setSecurityLevel(privProtocol() != null ? SecurityLevel.AUTH_PRIV
                    : authProtocol() != null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
            t = ut;
        } else {
            String community = write ? credentials.getWriteCommunity() : credentials.getReadCommunity();
            CommunityTarget<UdpAddress> ct = new CommunityTarget<UdpAddress>();
            ct.setCommunity(new OctetString(community));
            ct.setVersion(configuration.getSnmpVersion() == SnmpVersionType.SNMP_V1 ? SnmpConstants.version1
                    : SnmpConstants.version2c);
            t = ct;
        }
        t.setAddress(address);
        t.setTimeout(configuration.getTimeout());
        t.setRetries(configuration.getRetries());
        return t;
    }

    private PDU pdu(int type) {
        PDU pdu = isV3() ? new ScopedPDU() : new PDU();
        pdu.setType(type);
        return pdu;
    }

    private Result<Void, SnmpErrorDescriptor, Void> execute(List<Command<Oid>> commands) throws IOException {
        List<SnmpReadWriteCommand<?>> writes = new ArrayList<SnmpReadWriteCommand<?>>();
        List<SnmpReadCommand<?>> reads = new ArrayList<SnmpReadCommand<?>>();
        List<SnmpReadListCommand<?>> lists = new ArrayList<SnmpReadListCommand<?>>();
        for (Command<Oid> c : commands) {
            if (c instanceof SnmpReadListCommand)
                lists.add((SnmpReadListCommand<?>) c);
            else if (c instanceof SnmpReadWriteCommand && ((SnmpReadWriteCommand<?>) c).isWrite())
                writes.add((SnmpReadWriteCommand<?>) c);
            else if (c instanceof SnmpReadCommand)
                reads.add((SnmpReadCommand<?>) c);
            else
                throw new IllegalArgumentException("Not an SNMP command: " + c);
        }
        Result<Void, SnmpErrorDescriptor, Void> res = null;
        if (!writes.isEmpty()) {
            PDU pdu = pdu(PDU.SET);
            for (SnmpReadWriteCommand<?> w : writes)
                pdu.add(new VariableBinding(w.id().toOID(), w.encoded().getVariable()));
            res = request(pdu, writes, true);
        }
        if (res == null && !reads.isEmpty()) {
            PDU pdu = pdu(PDU.GET);
            for (SnmpReadCommand<?> r : reads)
                pdu.add(new VariableBinding(r.id().toOID()));
            res = request(pdu, reads, false);
        }
        for (int i = 0; res == null && i < lists.size(); i++)
            res = walk(lists.get(i));
        return res == null ? Result.success() : res;
    }

    /** Sends one GET or SET; on success the values answered land in the commands. */
    private Result<Void, SnmpErrorDescriptor, Void> request(PDU pdu, List<? extends SnmpReadCommand<?>> cmds,
            boolean write) throws IOException {
        ResponseEvent<UdpAddress> ev = session().send(pdu, target(write));
        Result<Void, SnmpErrorDescriptor, Void> res = check(pdu, ev);
        if (res != null)
            return res;
        List<? extends VariableBinding> vbs = ev.getResponse().getVariableBindings();
        for (int i = 0; i < cmds.size(); i++) {
            VariableBinding vb = vbs.get(i);
            if (vb.isException())
                return failure(absent(vb), vb.getVariable() + " at " + vb.getOid());
            cmds.get(i).decode(SnmpField.valueOf(vb.getVariable()));
        }
        return null;
    }

    /** Walks the subtree with GETNEXT until the answer leaves it or the MIB ends. */
    private Result<Void, SnmpErrorDescriptor, Void> walk(SnmpReadListCommand<?> cmd) throws IOException {
        OID root = cmd.id().toOID();
        OID next = root;
        List<Pair<Oid, SnmpField>> found = new ArrayList<Pair<Oid, SnmpField>>();
        while (true) {
            PDU pdu = pdu(PDU.GETNEXT);
            pdu.add(new VariableBinding(next));
            ResponseEvent<UdpAddress> ev = session().send(pdu, target(false));
            PDU resp = ev.getResponse();
            if (resp != null && resp.getErrorStatus() == PDU.noSuchName)
                break; // SNMPv1's end of the MIB
            Result<Void, SnmpErrorDescriptor, Void> res = check(pdu, ev);
            if (res != null)
                return res;
            VariableBinding vb = resp.get(0);
            if (vb.isException() || !vb.getOid().startsWith(root))
                break;
            next = vb.getOid();
            found.add(Pair.valueOf(Oid.valueOf(next), SnmpField.valueOf(vb.getVariable())));
        }
        cmd.decode(found);
        return null;
    }

    /** The failure an answer (or its absence) stands for; null when it is a plain response. */
    private Result<Void, SnmpErrorDescriptor, Void> check(PDU sent, ResponseEvent<UdpAddress> ev) {
        if (ev.getError() != null)
            return Result.failure(new SnmpErrorDescriptor(SnmpError.UNKNOWN_ERROR, ev.getError()));
        PDU resp = ev.getResponse();
        if (resp == null)
            return failure(SnmpError.REQUEST_TIME_OUT, PDU.getTypeString(sent.getType()) + " to " + address
                    + " timed out after " + configuration.getTimeout() + " ms and "
                    + configuration.getRetries() + " retries");
        if (resp.getType() == PDU.REPORT)
            return failure(SnmpError.AUTHORIZATION_ERROR, "report " + resp.getVariableBindings());
        if (resp.getErrorStatus() != PDU.noError) {
            int i = resp.getErrorIndex();
            String at = i > 0 && i <= sent.size() ? " at " + sent.get(i - 1).getOid() : "";
            return failure(SnmpError.fromStatus(resp.getErrorStatus()), resp.getErrorStatusText() + at);
        }
        return null;
    }

    private static SnmpError absent(VariableBinding vb) {
        if (Null.noSuchObject.equals(vb.getVariable()))
            return SnmpError.NO_SUCH_OBJECT;
        if (Null.noSuchInstance.equals(vb.getVariable()))
            return SnmpError.NO_SUCH_INSTANCE;
        return SnmpError.END_OF_MIB_VIEW;
    }

    private static Result<Void, SnmpErrorDescriptor, Void> failure(SnmpError error, String message) {
        return Result.failure(new SnmpErrorDescriptor(error, new Throwable(message)));
    }
}
