/*
 * Stand-in for the controller's device facet com.hp.sdn.dvc.facet.SnmpDriver: finds which stored
 * SNMP key a device answers to.
 */
package com.hp.sdn.dvc.facet;

import com.hp.api.Result;
import com.hp.sdn.driver.Key;
import com.hp.sdn.driver.KeyService;
import com.hp.sdn.driver.SnmpKey;
import com.hp.util.NamedThreadFactory;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.SnmpField;
import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.command.Command;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpAbstractCodec;
import com.hp.util.snmp.command.SnmpCommandProcessor;
import com.hp.util.snmp.command.SnmpConnectionConfiguration;
import com.hp.util.snmp.command.SnmpCredentials;
import com.hp.util.snmp.command.SnmpErrorDescriptor;
import com.hp.util.snmp.command.SnmpReadCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SNMP access to a device: discovers its credentials by reading its sysDescr with each stored SNMP
 * key in turn, and keeps the first key that answers.
 */
public class SnmpDriver {

    /** What discovery found: no key answered, or a key answered a read. */
    public enum Match { NONE, READ }

    private static final Oid SYS_DESCR = Oid.valueOf(".1.3.6.1.2.1.1.1.0");

    private SnmpKey key;

    /**
     * Tries the keys against the device, in order, until one answers.
     *
     * @param candidates the keys to try; null tries every SNMP key in the key service
     * @return READ when a key answered (see {@link #key()}), else NONE
     */
    public Match discoverCredentials(IpAddress ip, KeyService keyService, Collection<SnmpKey> candidates) {
        key = null;
        List<SnmpKey> keys = new ArrayList<SnmpKey>();
        if (candidates != null)
            keys.addAll(candidates);
        else if (keyService != null)
            for (Key k : keyService.getKeys(Key.Type.SNMP))
                keys.add((SnmpKey) k);
        for (SnmpKey k : keys) {
            if (answers(ip, k)) {
                key = k;
                return Match.READ;
            }
        }
        return Match.NONE;
    }

    /** The key found by the last discovery; null if none answered. */
    public SnmpKey key() {
        return key;
    }

    private static boolean answers(IpAddress ip, SnmpKey k) {
        SnmpKey.TargetArgs a = k.targetArgs();
        SnmpCredentials cred;
        SnmpConnectionConfiguration conf;
        if (a.getVersion() == SnmpVersionType.SNMP_V3) {
            cred = SnmpCredentials.forSnmpV3(a.getUserName(), a.getAuthorizationPwd(), a.getPrivacyPwd());
            conf = SnmpConnectionConfiguration.forSnmpV3(a.getAuthorization(), a.getPrivacy(), a.getTimeout(),
                    a.getRetries());
        } else {
            cred = SnmpCredentials.forSnmpV1V2(a.getReadCommunity(), a.getWriteCommunity());
            conf = a.getVersion() == SnmpVersionType.SNMP_V1
                    ? SnmpConnectionConfiguration.forSnmpV1(a.getTimeout(), a.getRetries())
                    : SnmpConnectionConfiguration.forSnmpV2(a.getTimeout(), a.getRetries());
        }
        ExecutorService es = Executors.newSingleThreadExecutor(NamedThreadFactory.namedThreads("snmp-discovery"));
        CommandProcessor<Oid, SnmpErrorDescriptor> scp = null;
        try {
            scp = new SnmpCommandProcessor(ip, cred, conf, es);
            List<Command<Oid>> cmds = new ArrayList<Command<Oid>>();
            cmds.add(new SnmpReadCommand<String>(SYS_DESCR, new TextCodec()));
            return scp.executeSynchronously(cmds, 0).getCompletionState() == Result.CompletionState.SUCCESS;
        } catch (IOException e) {
            return false;
        } finally {
            if (scp != null)
                scp.endSession();
            es.shutdown();
        }
    }

    private static class TextCodec extends SnmpAbstractCodec<String> {
        @Override
        public SnmpField encode(String entity) {
            return encodePrimitive(entity);
        }

        @Override
        public String decode(SnmpField code) {
            return decodePrimitiveAsString(code);
        }
    }
}
