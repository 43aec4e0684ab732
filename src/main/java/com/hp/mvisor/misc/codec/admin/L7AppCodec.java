package com.hp.mvisor.misc.codec.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.admin.L7AppDTO;
import com.hp.util.ip.EthernetType;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;
import com.hp.util.json.AbstractJsonCodec;

public class L7AppCodec extends AbstractJsonCodec<L7AppDTO> {

    static final String L7APP = "l7app";
    static final String L7APPS = "l7apps";

    private static final String NAME = "name";
    private static final String PORT = "port";
    private static final String IP_PROTO = "ip_proto";
    private static final String ETH_TYPE = "eth_type";

    public L7AppCodec() {
        super(L7APP, L7APPS);
    }

    /**
     * The name is always written; port and protocols only when set, each as text.
     */
    @Override
    public ObjectNode encode(L7AppDTO app) {
        ObjectNode node = objectNode();
        node.put(NAME, app.name());
        if (app.port() != null) {
            node.put(PORT, app.port().toString());
        }
        if (app.transportProtocol() != null) {
            node.put(IP_PROTO, app.transportProtocol().toString());
        }
        if (app.networkProtocol() != null) {
            node.put(ETH_TYPE, app.networkProtocol().toString());
        }
        return node;
    }

    /**
     * The name is read with asText and trimmed, so a JSON null name becomes "null" (which
     * MonitorConfigCodec refuses) and a missing one "". Port and protocols are optional; a bad
     * value throws IllegalArgumentException.
     */
    @Override
    public L7AppDTO decode(ObjectNode node) {
        L7AppDTO app = new L7AppDTO(node.path(NAME).asText().trim(), false);
        String port = text(node, PORT);
        if (port != null) {
            app.port(PortNumber.valueOf(port));
        }
        String ipProto = text(node, IP_PROTO);
        if (ipProto != null) {
            app.transportProtocol(IpProtocol.valueOf(ipProto));
        }
        String ethType = text(node, ETH_TYPE);
        if (ethType != null) {
            app.networkProtocol(EthernetType.valueOf(ethType));
        }
        return app;
    }

    // The field's text, or null when it is missing, null or empty.
    private static String text(ObjectNode node, String key) {
        JsonNode value = node.get(key);
        if (value == null || value.isNull() || value.asText().trim().isEmpty()) {
            return null;
        }
        return value.asText().trim();
    }
}
