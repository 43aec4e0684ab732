package com.hp.mvisor.misc.codec;

import com.fasterxml.jackson.databind.JsonNode;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.MacAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.json.JsonCodecException;

/**
 * Helpers shared by the codecs: JSON values of the address types, and the empty-field check.
 */
public class CodecUtils {

    private static final String EMPTY_FIELD = "Mandatory field is empty";

    /**
     * Throws JsonCodecException if the value is null, empty or blank.
     */
    public static void validateEmptyField(String value) {
        if (value == null || value.trim().isEmpty()) {
            throw new JsonCodecException(EMPTY_FIELD);
        }
    }

    /** The address as text, such as "10.0.0.1". */
    public static String encodeIp(IpAddress ip) {
        return ip.toString();
    }

    /** The protocol's name, such as "TCP", which IpProtocol.valueOf reads back. */
    public static String encodeIpProto(IpProtocol proto) {
        return proto.toString();
    }

    public static int encodePort(PortNumber port) {
        return port.toInt();
    }

    public static long encodeBigPort(BigPortNumber port) {
        return port.toLong();
    }

    /** The MAC as text, such as "00:1a:2b:3c:4d:5e". */
    public static String encodeMac(MacAddress mac) {
        return mac.toString();
    }

    /** The MAC held as text in the node; a bad one throws IllegalArgumentException. */
    public static MacAddress decodeMac(JsonNode node) {
        return MacAddress.valueOf(node.asText());
    }
}
