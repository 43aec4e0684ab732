package com.hp.mvisor.misc.codec.stat;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.codec.CodecUtils;
import com.hp.mvisor.misc.stats.TargetServerDTO;
import com.hp.util.ip.IpAddress;
import com.hp.util.json.AbstractJsonCodec;

import java.util.Map;

/**
 * Encode-only codec for a target server's totals, with the root key "targetserver" and the list
 * key "targetservers". The totals are written as objects: by session id under "sessions", and by
 * IP address text under "ipaddresses".
 */
public class TargetServerDataCodec extends AbstractJsonCodec<TargetServerDTO> {

    static final String TARGET_SERVER = "targetserver";
    static final String TARGET_SERVERS = "targetservers";

    private static final String NAME = "name";
    private static final String SESSIONS = "sessions";
    private static final String IP_ADDRESSES = "ipaddresses";

    public TargetServerDataCodec() {
        super(TARGET_SERVER, TARGET_SERVERS);
    }

    /**
     * Decoding is not supported; this always returns null.
     */
    @Override
    public TargetServerDTO decode(ObjectNode node) {
        return null;
    }

    @Override
    public ObjectNode encode(TargetServerDTO pojo) {
        ObjectNode node = objectNode();
        node.put(NAME, pojo.getName());
        ObjectNode sessions = node.putObject(SESSIONS);
        for (Map.Entry<String, Long> e : pojo.getSessions().entrySet()) {
            sessions.put(e.getKey(), e.getValue());
        }
        ObjectNode ips = node.putObject(IP_ADDRESSES);
        for (Map.Entry<IpAddress, Long> e : pojo.getIpAddresses().entrySet()) {
            ips.put(CodecUtils.encodeIp(e.getKey()), e.getValue());
        }
        return node;
    }
}
