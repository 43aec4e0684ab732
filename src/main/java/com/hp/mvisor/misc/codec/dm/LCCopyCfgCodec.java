/*
 * Builds request bodies as JSON strings for configuring tunnel interfaces. It covers four
 * requests: creating a tunnel in IP mode, creating a tunnel with a numeric mode and a VLAN,
 * deleting a tunnel by id, and saving the running config through write_memory. Every method is
 * static and keeps no state; each makes its own ObjectMapper and returns the tree's toString. The
 * two create methods share the id, description, source, destination, trusted and enable entries
 * and differ only in the mode node and the extra VLAN node.
 */
package com.hp.mvisor.misc.codec.dm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class LCCopyCfgCodec {


    private static final String ID = "id";
    private static final String TUNNELDESC = "LINE";
    private static final String TUNNEL_IP = "ipaddr";
    private static final String TUNNEL_MASK = "ipmask";
    /**
     * TUNNEL_SOURCE, TUNNEL_DST and TUNNEL_IP all hold ipaddr, so the source and destination nodes
     * each key their address as ipaddr.
     */
    private static final String TUNNEL_SOURCE = "ipaddr";
    private static final String TUNNEL_DST = "ipaddr";
    private static final String TUNNEL_SOURCE_NODE = "int_tun__source";
    private static final String TUNNEL_DST_NODE = "int_tun__dest";
    private static final String TUNNEL_MODE_NODE = "int_tun__mode_gre";
    private static final String TUNNEL_MODE = "tunnel_mode";
    private static final String TUNNEL_TYPE_IP = "ip";
    private static final String TUNNEL_TRUSTED_NODE = "int_tun__trusted";
    private static final String TUNNEL_ENABLE = "int_tun__of_enable";

    private static final String TUNNEL_GRE_PROTOCOL_TYPE_ETHERNET = "25944";

    /**
     * For sourceip s, id 5 and dst d the result is {"id":5,"int_tun__desc":{"LINE":"Visualizer
     * Tunnel"},"int_tun__source":{"ipaddr":"s","tunnel_source":"ipaddr"},"int_tun__dest":{"ipaddr":"d"},"int_tun__mode_gre":{"ip":true,"tunnel_mode":"ip"},"int_tun__trusted":{},"int_tun__of_enable":{}};
     * the arguments are put in as given, with no checks.
     */
    public static String getcreateTunnelJson(String sourceip, int id, String dst) {
        ObjectMapper mapper = new ObjectMapper();

        ObjectNode node = mapper.createObjectNode();
        node.put(ID, id);
        ObjectNode desc = mapper.createObjectNode();
        desc.put(TUNNELDESC, "Visualizer Tunnel");
        node.put("int_tun__desc", desc);
        ObjectNode tunnelsource = mapper.createObjectNode();
        tunnelsource.put(TUNNEL_SOURCE, sourceip);
        // tunnel_source holds the constant's own text, ipaddr, rather than the source address.
        tunnelsource.put("tunnel_source", TUNNEL_SOURCE);
        node.put(TUNNEL_SOURCE_NODE, tunnelsource);

        ObjectNode tunneldst = mapper.createObjectNode();
        tunneldst.put(TUNNEL_DST, dst);
        node.put(TUNNEL_DST_NODE, tunneldst);

        ObjectNode tunnelmode = mapper.createObjectNode();
        tunnelmode.put(TUNNEL_TYPE_IP, true);
        tunnelmode.put(TUNNEL_MODE, TUNNEL_TYPE_IP);
        node.put(TUNNEL_MODE_NODE, tunnelmode);

        // The trusted and enable nodes are empty objects, so their keys are their only content.
        ObjectNode tunneltrusted = mapper.createObjectNode();
        node.put(TUNNEL_TRUSTED_NODE, tunneltrusted);

        ObjectNode tunnelenable = mapper.createObjectNode();
        node.put(TUNNEL_ENABLE, tunnelenable);

        return node.toString();
    }

    public static String getcreateL2TunnelJson(String sourceip, int id, String dst, String vlan) {
        ObjectMapper mapper = new ObjectMapper();

        ObjectNode node = mapper.createObjectNode();
        node.put(ID, id);
        ObjectNode desc = mapper.createObjectNode();
        desc.put(TUNNELDESC, "Visualizer Tunnel");
        node.put("int_tun__desc", desc);
        ObjectNode tunnelsource = mapper.createObjectNode();
        tunnelsource.put(TUNNEL_SOURCE, sourceip);
        tunnelsource.put("tunnel_source", TUNNEL_SOURCE);
        node.put(TUNNEL_SOURCE_NODE, tunnelsource);

        ObjectNode tunneldst = mapper.createObjectNode();
        tunneldst.put(TUNNEL_DST, dst);
        node.put(TUNNEL_DST_NODE, tunneldst);

        ObjectNode tunnelmode = mapper.createObjectNode();
        // In place of the ip flag, the mode node carries num set to
        // TUNNEL_GRE_PROTOCOL_TYPE_ETHERNET, written as a JSON string rather than a number.
        tunnelmode.put("num", TUNNEL_GRE_PROTOCOL_TYPE_ETHERNET);
        node.put(TUNNEL_MODE_NODE, tunnelmode);

        ObjectNode tunnelvlan = mapper.createObjectNode();
        // The vlan argument goes into WORD as text without any check, so any string is accepted.
        tunnelvlan.put("WORD", vlan);
        node.put("int_tun__vlan", tunnelvlan);

        ObjectNode tunneltrusted = mapper.createObjectNode();
        node.put(TUNNEL_TRUSTED_NODE, tunneltrusted);

        ObjectNode tunnelenable = mapper.createObjectNode();
        node.put(TUNNEL_ENABLE, tunnelenable);

        return node.toString();
    }


    /**
     * For id 7 the result is {"id":7,"_action":"delete"}.
     */
    public static String deleteTunnelJson(int id) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();

        node.put(ID, id);
        node.put("_action", "delete");
        return node.toString();
    }

    /**
     * Takes no input and always returns {"write_memory":{"_action":"add"}}.
     */
    public static String updateConfigJson() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode action = mapper.createObjectNode();
        action.put("_action", "add");
        ObjectNode write_mem = mapper.createObjectNode();
        write_mem.put("write_memory", action);

        return write_mem.toString();
    }


}
