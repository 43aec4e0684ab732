/*
 * Maps a MonitorPacketDTO to and from a flat JSON object of seven fields (number, time, source,
 * destination, protocol, length, info), passing the singular and plural root names to the base
 * codec.
 */
package com.hp.mvisor.misc.codec.monitor;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.config.MonitorPacketDTO;
import com.hp.util.json.AbstractJsonCodec;

/**
 * Codec for Packet Pojo.
 *
 */
public class MonitorPacketCodec extends AbstractJsonCodec<MonitorPacketDTO> {
    final static String TAP_PACKET = "capturesession_packet";
    final static String TAP_PACKETS = "capturesession_packets";
    private static final String NUMBER = "number";
    private static final String TIME = "time";
    private static final String SOURCE = "source";
    private static final String DESTINATION = "destination";
    private static final String PROTOCOL = "protocol";
    private static final String LENGTH = "length";
    private static final String INFO = "info";

    public MonitorPacketCodec() {
        super(TAP_PACKET, TAP_PACKETS);
    }


    /**
     * Copies each DTO accessor into the key of the same name, without validation.
     */
    @Override
    public ObjectNode encode(MonitorPacketDTO packet) {
        ObjectNode node = mapper.createObjectNode();
        node.put(NUMBER, packet.number());
        node.put(TIME, packet.time());
        node.put(SOURCE, packet.source());
        node.put(DESTINATION, packet.destination());
        node.put(PROTOCOL, packet.protocol());
        node.put(LENGTH, packet.length());
        node.put(INFO, packet.info());
        return node;
    }

    /**
     * Every field is read as text through path, so a missing key yields an empty string rather
     * than an exception, and numeric JSON values arrive in their text form.
     */
    @Override
    public MonitorPacketDTO decode(ObjectNode node) {
        return new MonitorPacketDTO(node.path(NUMBER).asText(),
                node.path(TIME).asText(),
                node.path(SOURCE).asText(), node.path(DESTINATION).asText(),
                node.path(PROTOCOL).asText(), node.path(LENGTH).asText(), node.path(INFO).asText());
    }
}
