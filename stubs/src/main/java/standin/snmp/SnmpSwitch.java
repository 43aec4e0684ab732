/*
 * Stands in for an HP switch's SNMP agent: an SNMP agent on 127.0.0.1, UDP port 161, built on
 * snmp4j, that keeps the switch's MIB values in memory. It answers GET, GETNEXT and SET for
 * SNMPv1 and v2c (with a read and a write community) and for SNMPv3 users added before start.
 * Rows of the switch's tables with a RowStatus column are made and destroyed through that column,
 * and a new row of the tunnel table gets an ifIndex. A switch with service insertion answers its
 * total of IPv4 tap service tunnels from the tunnel rows it holds.
 */
package standin.snmp;

import com.hp.util.snmp.Usm;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The switch's SNMP agent. Tests preset and read its values with {@link #set} and {@link #get},
 * and start and stop it. A request with a wrong community gets no answer, as on a real switch.
 */
public class SnmpSwitch implements CommandResponder {

    /** sysDescr.0 */
    public static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
    /** The switch's total of IPv4 tap service tunnels; only a switch with service insertion has it. */
    public static final String TAP_TUNNEL_TOTAL = "1.3.6.1.4.1.11.2.14.11.5.1.100.1.1.6.0";
    /** The ifIndex column of the tunnel table (tunnelInetConfigIfIndex). */
    public static final String TUNNEL_IF_INDEX = "1.3.6.1.2.1.10.131.1.1.3.1.6";
    /** The first ifIndex given to a new tunnel. */
    public static final int FIRST_TUNNEL_IF_INDEX = 1001;

    private static final int TUNNEL_IF_INDEX_COLUMN = 6;
    /** The service tunnel type column of the tunnel table; 2 is a tap tunnel. */
    private static final OID SERVICE_TUNNEL_TYPE = new OID("1.3.6.1.4.1.11.2.14.11.5.1.100.1.2.1.1");

    /** tunnelInetConfigEntry, with the switch's mirror-session and service-tunnel columns. */
    private static final Table TUNNELS = new Table("1.3.6.1.2.1.10.131.1.1.3.1", 7,
            "1.3.6.1.4.1.11.2.14.11.1.10.1.2.3.1", "1.3.6.1.4.1.11.2.14.11.5.1.100.1.2.1");

    /**
     * The tables whose rows a RowStatus column makes and destroys: the entry OID, the RowStatus
     * column, then the entries whose rows, at the same index or under it, go with a destroyed row.
     */
    private static final Table[] TABLES = {
        TUNNELS,
        // portCopyEntry, with the switch's mirror-session and VLAN-tag columns
        new Table("1.3.6.1.2.1.16.22.1.3.1.1", 5, "1.3.6.1.4.1.11.2.14.11.5.1.12.1.6.2.1.1"),
        // named policies, with their rules
        new Table("1.3.6.1.4.1.11.2.14.11.5.1.61.3.1", 9, "1.3.6.1.4.1.11.2.14.11.5.1.61.4.1"),
        // policy rules
        new Table("1.3.6.1.4.1.11.2.14.11.5.1.61.4.1", 4),
        // policies applied to ports
        new Table("1.3.6.1.4.1.11.2.14.11.5.1.61.2.1", 15),
    };

    private final String readCommunity;
    private final String writeCommunity;
    private final boolean serviceInsertion;
    private final List<UsmUser> users = new ArrayList<UsmUser>();
    private TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();
    private int nextIfIndex = FIRST_TUNNEL_IF_INDEX;
    private Snmp snmp;

    /**
     * @param serviceInsertion whether the switch has service insertion, and so answers
     *        {@link #TAP_TUNNEL_TOTAL}
     */
    public SnmpSwitch(String readCommunity, String writeCommunity, String sysDescr, boolean serviceInsertion) {
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
        this.serviceInsertion = serviceInsertion;
        set(SYS_DESCR, new OctetString(sysDescr));
        countTapTunnels(mib);
    }

    /** Adds an SNMPv3 user (with read and write access); takes effect at the next start. */
    public synchronized void addUser(String name, Usm.AuthorizationType auth, String authPwd,
            Usm.PrivacyType priv, String privPwd) {
        OID a = auth == Usm.AuthorizationType.MD5 ? AuthMD5.ID : auth == Usm.AuthorizationType.SHA ? AuthSHA.ID : null;
        OID p = priv == Usm.PrivacyType.DES ? PrivDES.ID : null;
        users.add(new UsmUser(new OctetString(name), a, a == null ? null : new OctetString(authPwd), p,
                p == null ? null : new OctetString(privPwd)));
    }

    /** Starts answering on 127.0.0.1, UDP port 161. */
    public synchronized void start() throws IOException {
        if (snmp != null)
            return;
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        USM usm = new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility),
                new OctetString(MPv3.createLocalEngineID()), 0);
        for (UsmUser u : users)
            usm.addUser(u.getSecurityName(), u);
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        Snmp s = new Snmp(dispatcher,
                new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), 161), true));
        s.addCommandResponder(this);
        s.listen();
        snmp = s;
    }

    /** Stops answering; the values stay. */
    public synchronized void stop() {
        if (snmp == null)
            return;
        try {
            snmp.close();
        } catch (IOException e) {
            // closed either way
        }
        snmp = null;
    }

    /** The value at the OID (dotted, leading dot optional), or null. */
    public synchronized Variable get(String oid) {
        return mib.get(oid(oid));
    }

    /** Presets the value at the OID; null removes it. */
    public synchronized void set(String oid, Variable value) {
        if (value == null)
            mib.remove(oid(oid));
        else
            mib.put(oid(oid), value);
    }

    /** Every value under the OID, by dotted OID (no leading dot), in OID order. */
    public synchronized SortedMap<String, Variable> values(String prefix) {
        OID root = oid(prefix);
        SortedMap<String, Variable> found = new TreeMap<String, Variable>();
        for (Map.Entry<OID, Variable> e : mib.tailMap(root).entrySet()) {
            if (!e.getKey().startsWith(root))
                break;
            found.put(e.getKey().toDottedString(), e.getValue());
        }
        return found;
    }

    private static OID oid(String text) {
        return new OID(text.startsWith(".") ? text.substring(1) : text);
    }

    @Override
    public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
        PDU req = event.getPDU();
        if (req == null)
            return;
        int model = event.getMessageProcessingModel();
        if (model != MessageProcessingModel.MPv3) {
            String community = new String(event.getSecurityName());
            boolean allowed = req.getType() == PDU.SET ? community.equals(writeCommunity)
                    : community.equals(readCommunity) || community.equals(writeCommunity);
            if (!allowed)
                return;
        }
        PDU resp = (PDU) req.clone();
        resp.setType(PDU.RESPONSE);
        List<VariableBinding> out = new ArrayList<VariableBinding>();
        int[] error;
        synchronized (this) {
            switch (req.getType()) {
            case PDU.GET:
            case PDU.GETNEXT:
                error = read(req, model == MessageProcessingModel.MPv1, out);
                break;
            case PDU.SET:
                error = write(req);
                out.addAll(req.getVariableBindings());
                break;
            default:
                error = new int[] { PDU.genErr, 0 };
            }
        }
        if (error != null) {
            resp.setErrorStatus(model == MessageProcessingModel.MPv1 && error[0] > PDU.genErr ? PDU.badValue : error[0]);
            resp.setErrorIndex(error[1]);
        } else {
            resp.setVariableBindings(out);
        }
        event.setProcessed(true);
        try {
            event.getMessageDispatcher().returnResponsePdu(model, event.getSecurityModel(), event.getSecurityName(),
                    event.getSecurityLevel(), resp, event.getMaxSizeResponsePDU(), event.getStateReference(),
                    new StatusInformation());
        } catch (MessageException e) {
            // the manager will time out
        }
    }

    /** Answers a GET or GETNEXT into out; returns {status, index} of an SNMPv1 error, else null. */
    private int[] read(PDU req, boolean v1, List<VariableBinding> out) {
        for (int i = 0; i < req.size(); i++) {
            OID asked = req.get(i).getOid();
            VariableBinding vb;
            if (req.getType() == PDU.GET) {
                Variable v = mib.get(asked);
                vb = new VariableBinding(asked, v != null ? v : Null.noSuchInstance);
            } else {
                OID next = mib.higherKey(asked);
                vb = next != null ? new VariableBinding(next, mib.get(next)) : new VariableBinding(asked, Null.endOfMibView);
            }
            if (v1 && vb.isException())
                return new int[] { PDU.noSuchName, i + 1 };
            out.add(vb);
        }
        return null;
    }

    /**
     * Applies a SET as a whole or not at all; returns {status, index} of the error, else null.
     * Plain columns are written first, then the RowStatus columns make, change or destroy rows.
     */
    private int[] write(PDU req) {
        TreeMap<OID, Variable> work = new TreeMap<OID, Variable>(mib);
        int ifIndex = nextIfIndex;
        for (VariableBinding vb : req.getVariableBindings())
            if (rowStatusTable(vb.getOid()) == null)
                work.put(vb.getOid(), vb.getVariable());
        for (int i = 0; i < req.size(); i++) {
            OID oid = req.get(i).getOid();
            Table t = rowStatusTable(oid);
            if (t == null)
                continue;
            if (!(req.get(i).getVariable() instanceof Integer32))
                return new int[] { PDU.wrongType, i + 1 };
            int status = req.get(i).getVariable().toInt();
            OID index = new OID(oid.getValue(), t.entry.size() + 1, oid.size() - t.entry.size() - 1);
            boolean exists = work.containsKey(oid);
            if (status == 1 || status == 2) {          // active, notInService
                if (!exists)
                    return new int[] { PDU.inconsistentValue, i + 1 };
                work.put(oid, new Integer32(status));
            } else if (status == 4 || status == 5) {   // createAndGo, createAndWait
                if (exists)
                    return new int[] { PDU.inconsistentValue, i + 1 };
                work.put(oid, new Integer32(status == 4 ? 1 : 2));
                if (t == TUNNELS)
                    work.put(new OID(t.entry).append(TUNNEL_IF_INDEX_COLUMN).append(index), new Integer32(ifIndex++));
            } else if (status == 6) {                  // destroy
                for (OID e : t.withRow)
                    work.keySet().removeIf(k -> under(k, e, index));
            } else {
                return new int[] { PDU.wrongValue, i + 1 };
            }
        }
        countTapTunnels(work);
        mib = work;
        nextIfIndex = ifIndex;
        return null;
    }

    /** On a switch with service insertion, sets its tap tunnel total to the IPv4 tap tunnel rows held. */
    private void countTapTunnels(TreeMap<OID, Variable> values) {
        if (!serviceInsertion)
            return;
        int total = 0;
        for (Map.Entry<OID, Variable> e : values.tailMap(SERVICE_TUNNEL_TYPE).entrySet()) {
            if (!e.getKey().startsWith(SERVICE_TUNNEL_TYPE))
                break;
            if (e.getKey().get(SERVICE_TUNNEL_TYPE.size()) == 1 && e.getValue().toInt() == 2)
                total++;
        }
        values.put(oid(TAP_TUNNEL_TOTAL), new Integer32(total));
    }

    private static Table rowStatusTable(OID oid) {
        for (Table t : TABLES)
            if (oid.size() > t.entry.size() + 1 && oid.startsWith(t.entry) && oid.get(t.entry.size()) == t.statusColumn)
                return t;
        return null;
    }

    /** Whether k is a column of entry e at the index, or at an index under it. */
    private static boolean under(OID k, OID e, OID index) {
        if (k.size() < e.size() + 1 + index.size() || !k.startsWith(e))
            return false;
        for (int j = 0; j < index.size(); j++)
            if (k.get(e.size() + 1 + j) != index.get(j))
                return false;
        return true;
    }

    private static final class Table {
        final OID entry;
        final int statusColumn;
        final List<OID> withRow = new ArrayList<OID>();

        Table(String entry, int statusColumn, String... related) {
            this.entry = new OID(entry);
            this.statusColumn = statusColumn;
            withRow.add(this.entry);
            for (String r : related)
                withRow.add(new OID(r));
        }
    }
}
