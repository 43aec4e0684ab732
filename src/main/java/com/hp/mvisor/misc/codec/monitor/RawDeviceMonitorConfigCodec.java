/*
 * Converts a device monitor config to and from JSON. The JSON holds the monitored device's IP, a
 * sink object with a UDP port and IP, and an array of filter objects, each with protocol,
 * destination IP, L4 port and monitored port. Encoding formats each value through CodecUtils.
 * Decoding parses the values back through the valueOf factories of the IP and port types and
 * builds a RawDeviceMonitorConfig. The sink and filter helpers on each side are called only from
 * encode and decode, and the names ip and port are reused inside the nested objects.
 */
package com.hp.mvisor.misc.codec.monitor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.config.MonitorSink;
import com.hp.mvisor.misc.codec.CodecUtils;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.config.RawDeviceMonitorConfig;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;
import com.hp.util.json.AbstractJsonCodec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Web-_api tap configurations.
 */

public class RawDeviceMonitorConfigCodec extends AbstractJsonCodec<DeviceMonitorConfig> {

    static final String TAP_CONFIG = "capturesession_conf";
    static final String TAP_CONFIGS = "capturesession_confs";

    private static final String IP_ADDRESS = "ip";
    private static final String SINK = "sink";
    private static final String PORT = "port";
    private static final String TAP_FILTER = "capturesession_filter";
    private static final String IP_PROTOCOL = "ip_proto";
    private static final String MONITORED_PORT = "m_port";

    public RawDeviceMonitorConfigCodec() {
        super(TAP_CONFIG, TAP_CONFIGS);
    }

    @Override
    public ObjectNode encode(DeviceMonitorConfig dvTap) {
        ObjectNode node = mapper.createObjectNode();
        node.put(IP_ADDRESS, CodecUtils.encodeIp(dvTap.tappedDevice()));
        // A null sink comes back from encodeTapSink as null rather than as an object.
        node.put(SINK, encodeTapSink(dvTap.tapDest()));
        // The filters go into one array; its order is the iteration order of the set passed in.
        ArrayNode filters = node.putArray(TAP_FILTER);
        for (Filter filter : dvTap.filterRule()) {
            filters.add(encodeTapFilter(filter));
        }
        return node;
    }

    //create tap sink
    private ObjectNode encodeTapSink(MonitorSink sink) {
        ObjectMapper mapper = null;
        ObjectNode node = null;
        // Returns null for a null sink, so no empty object is built.
        if (sink != null) {
            mapper = new ObjectMapper();
            node = mapper.createObjectNode();
            node.put(PORT, CodecUtils.encodePort(sink.tapSrcUdpPort()));
            node.put(IP_ADDRESS, CodecUtils.encodeIp(sink.sinkIp()));
        }
        return node;
    }

    //create tap filter
    private ObjectNode encodeTapFilter(Filter filter) {
        ObjectMapper mapper = null;
        ObjectNode node = null;
        // A null filter gives null here instead of an object with empty fields.
        if (filter != null) {
            mapper = new ObjectMapper();
            node = mapper.createObjectNode();
            node.put(IP_PROTOCOL, CodecUtils.encodeIpProto(filter.protocol()));
            node.put(IP_ADDRESS, CodecUtils.encodeIp(filter.destIp()));
            node.put(PORT, CodecUtils.encodePort(filter.dstL4Port()));
            node.put(MONITORED_PORT, CodecUtils.encodeBigPort(filter.inPort()));
        }
        return node;
    }
    
    
    
    @Override
    public DeviceMonitorConfig decode(ObjectNode node) {
        // A HashSet, so filters that are equal under their equals method keep one entry, and the
        // decoded order need not match the JSON order.
        Set<Filter> filterRules = new HashSet<Filter>();
        IpAddress ip = IpAddress.valueOf(node.path(IP_ADDRESS).textValue());
        // Uses get rather than path, so a missing sink field passes null to decodeTapSink, whose
        // first field lookup then throws NullPointerException.
        DefaultMonitorSink sink = this.decodeTapSink(node.get(SINK));
        // The filter field holds one filter, or an array of them as encode writes; a missing
        // field gives no filter.
        JsonNode filters = node.path(TAP_FILTER);
        for (JsonNode filter : filters.isObject() ? List.of(filters) : filters) {
            filterRules.add(decodeTapFilter(filter));
        }
        return new RawDeviceMonitorConfig(ip, sink, filterRules);
    }
    
    
    private DefaultMonitorSink decodeTapSink(JsonNode jNode) {
        ObjectNode sink = (ObjectNode) jNode;
        // asInt reads a number or numeric text, so both 9000 and "9000" give port 9000; text that
        // is not a number gives 0.
        PortNumber udpPort = PortNumber.valueOf(sink.get(PORT).asInt());
        IpAddress ip = IpAddress.valueOf(sink.get(IP_ADDRESS).textValue());
        return new DefaultMonitorSink(udpPort, ip);
    }
    
    private MonitorFilter decodeTapFilter(JsonNode jNode) {
        ObjectNode filterNode = (ObjectNode) jNode;
        // The protocol text goes through IpProtocol.valueOf, so it must be in a form that factory
        // accepts; path with asText turns a missing field into empty text.
        IpProtocol proto = IpProtocol.valueOf(jNode.path(IP_PROTOCOL).asText());
        IpAddress ip = IpAddress.valueOf(filterNode.get(IP_ADDRESS).textValue());
        PortNumber l4Port = PortNumber.valueOf(filterNode.get(PORT).asInt());
        // ip, port and m_port must all be present, since get returns null for a missing field and
        // the call on it then throws NullPointerException.
        BigPortNumber monitoredPort = BigPortNumber.valueOf(filterNode.get(MONITORED_PORT).asInt());
        return new MonitorFilter(proto, ip, l4Port, monitoredPort);
    }

}
