/*
 * Converts a raw traffic-match configuration between RawConfigDTO and a JSON object, checking the
 * tuple in both directions. encode rejects a DTO whose MAC, IP, protocol and port fields are all
 * blank, an unknown protocol, or a port without tcp or udp. It then writes every tuple key as an
 * empty string and overwrites the keys that are set. decode first resolves the switch_ip array
 * into either a list of distinct switches or auto-detect (left null), then applies the same tuple
 * checks plus address, MAC and mask rules. Mask strings are prefix lengths, turned into SubnetMask
 * values through getSubnetMaskAddress and createMaskArray.
 */
package com.hp.mvisor.misc.codec.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.admin.RawConfigDTO;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.ip.SubnetMask;
import com.hp.util.json.AbstractJsonCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered under the raw_config and raw_configs roots; the log and mapper used below are
 * inherited from AbstractJsonCodec.
 */
public class RawConfigCodec extends AbstractJsonCodec<RawConfigDTO> {
    /**
     * Json root name for a raw config.
     */
    static final String RAW_CONFIG = "raw_config";
    /**
     * Plural root name for an array of raw configs.
     */
    static final String RAW_CONFIGS = "raw_configs";

    /**
     * JSON keys of the tuple. encode writes the first eight keys on every output, while the two
     * mask keys are written only when set.
     */
    private static final String SWITCH_IP = "switch_ip";
    private static final String SRC_MAC = "src_mac";
    private static final String DST_MAC = "dst_mac";
    private static final String SRC_IP = "src_ip";
    private static final String DST_IP = "dst_ip";
    private static final String IP_PROTO = "ip_proto"; // tcp/udp/icmp/sctp/all/any
    private static final String SRC_PORT = "src_port"; // nil for icmp
    private static final String DST_PORT = "dst_port"; // nil for icmp
    /**
     * Exception messages; each UnsupportedOperationException thrown by the validation in encode or
     * decode carries one of these strings as its text.
     */
    private static final String EMPTY_NODE_JSON = "Empty tuple in raw config";
    private static final String INVALID_IP_PROTO_JSON =
            "Invalid IP Protocol in raw config";
    private static final String NO_IP_PROTO_JSON =
            "IP protocol is not specified with port in raw config";
    private static final String WRONG_IP_PROTO_JSON =
            "IP protocol should be either 'tcp' or 'udp' if port is used in raw config";

    private static final String SRC_DST_IP_SAME =
            "Source and destination IPs should be different";

    private static final String SRC_DST_MAC_SAME =
            "Source and destination MACs should be different";

    private static final String WRONG_MAC =
            "Invalid MAC address";

    private static final String SRC_IP_MASK = "src_ip_mask";
    private static final String DST_IP_MASK = "dst_ip_mask";

    private static final String SRC_IP_IS_NULL = "Source IP cannot be null/empty when source mask is specified";
    private static final String DST_IP_IS_NULL = "Destination IP cannot be null/empty when destination mask is specified";

    /**
     * Text of a switch_ip array element that selects auto-detect; decode matches it
     * case-insensitively.
     */
    private static final String SWITCH_NO_SELECTION="Auto Detect";
    private static final String EMPTY_STRING="";
    private static final String NO_IP_OR_MAC_ADDRESS="Source IP/MAC address is not provided, when Switch IP is chosen as 'Auto Detect'";
    private static final String AUTO_DETECT_NO_SRC_IP_MASK =
            "Auto Detect with Src IP Mask is not a valid combination !";
    private static final String DUPLICATE_SWITCH_IP = "Duplicate Switch IP Addresses not allowed !";
    private static final int B = 256;


    /**
     * Minimum number of bits in IP subnet mask allowed
     */
    static final int MIN_ONE_BITS_ALLOWED = 8;

    /**
     * Maximum number of bits set to 1 allowed in IPv4 subnet mask.
     */
    static final int MAX_ONE_BITS_IN_IPv4 = 31;

    /**
     * Maximum number of bits set to 1 allowed in IPv6 subnet mask.
     */
    static final int MAX_ONE_BITS_IN_IPv6 = 127;

    /**
     * Indexed by bitsOver - 1 in createMaskArray to fill the single partial byte of a mask; bit
     * remainders 1 through 7 use indices 0 to 6.
     */
    static final byte[] MASK_BYTES = new byte[]{
            (byte) 0x80,
            (byte) 0xC0,
            (byte) 0xE0,
            (byte) 0xF0,
            (byte) 0xF8,
            (byte) 0xFC,
            (byte) 0xFE,
            (byte) 0xFF
    };

    /**
     * Creates a new RawConfig codec.
     */
    public RawConfigCodec() {
        super(RAW_CONFIG, RAW_CONFIGS);
    }

    @Override
    public ObjectNode encode(RawConfigDTO rawConfig) {
        // A tuple counts as present if any of the seven match fields is non-null with non-empty
        // text. Switch IPs and masks do not count, so a DTO holding only those is rejected as
        // empty.
        if ((null != rawConfig.srcMac() && !rawConfig.srcMac().toString().isEmpty()) ||
                (null != rawConfig.dstMac() && !rawConfig.dstMac().toString().isEmpty()) ||
                (null != rawConfig.srcIp() && !rawConfig.srcIp().toString().isEmpty()) ||
                (null != rawConfig.dstIp() && !rawConfig.dstIp().toString().isEmpty()) ||
                (null != rawConfig.protocol() && !rawConfig.protocol().toString().isEmpty()) ||
                (null != rawConfig.srcPort() && !rawConfig.srcPort().toString().isEmpty()) ||
                (null != rawConfig.dstPort() && !rawConfig.dstPort().toString().isEmpty())) {
            // 1. check the ip proto
            if (null != rawConfig.protocol() && !rawConfig.protocol().toString().isEmpty() &&
                    (!"tcp".equalsIgnoreCase(rawConfig.protocol()) &&
                            !"udp".equalsIgnoreCase(rawConfig.protocol()) &&
                            !"all".equalsIgnoreCase(rawConfig.protocol()) &&
                            !"any".equalsIgnoreCase(rawConfig.protocol()) &&
                            !"icmp".equalsIgnoreCase(rawConfig.protocol()) &&
                            !"sctp".equalsIgnoreCase(rawConfig.protocol()))) {
                // Protocol names are compared case-insensitively, so "TCP" passes; any other
                // non-blank value stops encoding here.
                log.error("RawConfigCodec:: Invalid IP protocol in raw config.");
                throw new UnsupportedOperationException(INVALID_IP_PROTO_JSON);
            }
            // 2. if port number is specified then it must have tcp/udp
            //    as ip proto
            if ((null != rawConfig.dstPort() && !rawConfig.dstPort().toString().isEmpty()) ||
                    (null != rawConfig.srcPort() && !rawConfig.srcPort().toString().isEmpty())) {
                // A port with a blank protocol is reported apart from a port with a non-tcp/udp
                // protocol; dst_port 80 with icmp passes this check and fails at the next one.
                if (null == rawConfig.protocol() || rawConfig.protocol().toString().isEmpty()) {
                    log.error("RawConfigCodec:: IP protocol is not specified " +
                            "with port in raw config.");
                    throw new UnsupportedOperationException(NO_IP_PROTO_JSON);
                }
                if ((!"tcp".equalsIgnoreCase(rawConfig.protocol()) &&
                        !"udp".equalsIgnoreCase(rawConfig.protocol()))) {
                    log.error("RawConfigCodec:: Wrong protocol is specified " +
                            "with port.");
                    throw new UnsupportedOperationException(WRONG_IP_PROTO_JSON);
                }
            }
        } else {
            log.error("RawConfigCodec:: Empty tuple in raw config.");
            throw new UnsupportedOperationException(EMPTY_NODE_JSON);
        }

        // Every tuple key is first set to an empty string so the output always carries the same
        // eight keys; the blocks below overwrite only the fields that hold a value.
        ObjectNode node = mapper.createObjectNode();
        ArrayNode arr = mapper.createArrayNode();
        node.put(SWITCH_IP,"");
        node.put(SRC_MAC,"");
        node.put(DST_MAC,"");
        node.put(SRC_IP,"");
        node.put(DST_IP,"");
        node.put(IP_PROTO,"");
        node.put(SRC_PORT,"");
        node.put(DST_PORT,"");

        // A null switch list is written as an empty array, which decode reads back as no switch
        // selected and stores as null, so the round trip keeps the null.
        if(null == rawConfig.switchIp()) {
            node.put(SWITCH_IP, arr);
        } else if(null != rawConfig.switchIp()){
            // Each switch address is written with IpAddress.toString, in list order.
            for (IpAddress ip : rawConfig.switchIp()) {
                arr.add(ip.toString());
            }
            node.put(SWITCH_IP, arr);
        }
        if (null != rawConfig.srcMac() && !rawConfig.srcMac().toString().isEmpty()) {
            node.put(SRC_MAC, rawConfig.srcMac().toString());
        }

        if (null != rawConfig.dstMac() && !rawConfig.dstMac().toString().isEmpty()) {
            node.put(DST_MAC, rawConfig.dstMac().toString());
        }
        if (null != rawConfig.srcIp() && !rawConfig.srcIp().toString().isEmpty()) {
            node.put(SRC_IP, rawConfig.srcIp().toString());
        }

        if (null != rawConfig.dstIp() && !rawConfig.dstIp().toString().isEmpty()) {
            node.put(DST_IP, rawConfig.dstIp().toString());
        }
        if (null != rawConfig.protocol() && !rawConfig.protocol().toString().isEmpty()) {
            // The protocol string is copied as given, including 'all' or 'any', with its case
            // unchanged.
            node.put(IP_PROTO, rawConfig.protocol());
        }

        if (null != rawConfig.srcPort() && !rawConfig.srcPort().toString().isEmpty()) {
            node.put(SRC_PORT, rawConfig.srcPort().toString());
        }
        if (null != rawConfig.dstPort() && !rawConfig.dstPort().toString().isEmpty()) {
            node.put(DST_PORT, rawConfig.dstPort().toString());
        }
        // Mask keys are added only when present, unlike the eight keys above, so outputs without
        // masks omit them entirely.
        if (null != rawConfig.srcIpMask() && !rawConfig.srcIpMask().toString().isEmpty()) {
            node.put(SRC_IP_MASK, rawConfig.srcIpMask().toString());
        }

        if (null != rawConfig.dstIpMask() && !rawConfig.dstIpMask().toString().isEmpty()) {
            node.put(DST_IP_MASK, rawConfig.dstIpMask().toString());
        }

        return node;
    }

    /**
     * Builds the DTO in a fixed order: switch selection, the non-empty tuple check, protocol and
     * port rules, field assignment, then IP, MAC and mask checks. The first failed rule throws
     * UnsupportedOperationException, while errors from IpAddress.ip, PortNumber.valueOf or
     * Integer.parseInt are not caught here.
     */
    @Override
    public RawConfigDTO decode(ObjectNode node) {
        RawConfigDTO rawConfig = new RawConfigDTO();
        // Set when either an empty switch_ip array or an auto-detect element is found. It decides
        // whether the mandatory-field checks run and whether the elements are parsed as addresses.
        boolean switchNoSelection = false;
        List<IpAddress> switchIps = new ArrayList<>();

        // Setting switch-Qualifier
        if(null != node.get(SWITCH_IP)){

            // An empty switch IP list means no switch was selected.
            if(node.get(SWITCH_IP).size() == 0){
                log.info("Setting switchNoSelection to true - from REST layer");
                switchNoSelection = true;
                // No switch selected, so switch-ip is left as null.
                rawConfig.setSwitchIp(null);
            }

            // When  GUI user selects Switch List as Auto Detect option from multi-selection
            if(!switchNoSelection){
                Iterator<JsonNode> i = node.get(SWITCH_IP).elements();

                while (i.hasNext()){
                    JsonNode element = i.next();

                    if((element.asText()).equalsIgnoreCase(SWITCH_NO_SELECTION)){
                        log.info("Setting switchNoSelection to true - from GUI");
                        switchNoSelection = true;

                        // When Auto detect is selected, the other switch IPs
                        // are ignored.
                        rawConfig.setSwitchIp(null);
                        break;
                    }
                }
            }
            // Check if mandatory fields are present
            if(switchNoSelection){
                // Auto-detect forbids a source mask and needs a source MAC or source IP; a node
                // with only dst_ip set fails the second check.
                if ((null != node.get(SRC_IP_MASK) && !node.get(SRC_IP_MASK).textValue().isEmpty())){
                    log.error("RawConfigCodec:: Source IP Mask cannot be set when Switch-ip is Auto Detect!");
                    throw new UnsupportedOperationException(AUTO_DETECT_NO_SRC_IP_MASK);
                }
                if (((null == node.get(SRC_MAC)) || (node.get(SRC_MAC).textValue().isEmpty())) &&
                     ((null == node.get(SRC_IP)) || (node.get(SRC_IP).textValue().isEmpty())) ) {
                    log.error("RawConfigCodec:: IP/MAC address not set in raw config, when switch IP has to be auto detected");
                    throw new UnsupportedOperationException(NO_IP_OR_MAC_ADDRESS);
                }
            }
            // When the user is requesting more than one switch to be configured or
            // just a single switch-ip
            if(!switchNoSelection){
                // Each element is parsed with IpAddress.ip. Duplicates are found through
                // List.contains, which uses equals, and they reject the whole request instead of
                // being dropped.
                Iterator<JsonNode> i = node.get(SWITCH_IP).elements();

                while (i.hasNext()){
                    JsonNode element = i.next();
                    IpAddress ipAddr = IpAddress.ip(element.asText());
                    log.debug("Switch Multi-Selection-adding switch {}",ipAddr.toString());
                    if(switchIps.contains(ipAddr)){
                        log.error("Duplicate Switch Ip's not allowed while trying to configure" +
                                " capture session on multiple switches!");
                        throw new UnsupportedOperationException(DUPLICATE_SWITCH_IP);
                    }
                    switchIps.add(ipAddr);
                    log.debug("size of switch Ip list is: " + switchIps.size());
                }
                // The list is stored only in the explicit-switch case; when the switch_ip key is
                // absent, setSwitchIp is never called.
                rawConfig.setSwitchIp(switchIps);
            }
        }

        // Same non-empty rule as encode: at least one of the seven match keys must hold non-empty
        // text. Masks are read only inside this branch, so a node carrying just masks fails as
        // empty.
        if (((null != node.get(SRC_MAC) && !node.get(SRC_MAC).textValue().isEmpty()) ||
              null != node.get(DST_MAC) && !node.get(DST_MAC).textValue().isEmpty()) ||
             (null != node.get(SRC_IP) && !node.get(SRC_IP).textValue().isEmpty()) ||
              null != node.get(DST_IP) && !node.get(DST_IP).textValue().isEmpty() ||
             (null != node.get(IP_PROTO) && !node.get(IP_PROTO).textValue().isEmpty()) ||
             (null != node.get(SRC_PORT) && !node.get(SRC_PORT).textValue().isEmpty()) ||
             (null != node.get(DST_PORT) && !node.get(DST_PORT).textValue().isEmpty())) {
            // 1. check the ip proto
            if (null != node.get(IP_PROTO) && !node.get(IP_PROTO).textValue().isEmpty() &&
                    (!node.get(IP_PROTO).asText().equalsIgnoreCase("tcp") &&
                            !node.get(IP_PROTO).asText().equalsIgnoreCase("udp") &&
                            !node.get(IP_PROTO).asText().equalsIgnoreCase("all") &&
                            !node.get(IP_PROTO).asText().equalsIgnoreCase("any") &&
                            !node.get(IP_PROTO).asText().equalsIgnoreCase("icmp") &&
                            !node.get(IP_PROTO).asText().equalsIgnoreCase("sctp"))) {
                log.error("RawConfigCodec:: Invalid IP protocol in raw config.");
                throw new UnsupportedOperationException(INVALID_IP_PROTO_JSON);
            }
            // 2. if port number is specified then it must have tcp/udp
            //    as ip proto
            if ((null != node.get(SRC_PORT) && !node.get(SRC_PORT).textValue().isEmpty()) ||
                    (null != node.get(DST_PORT) && !node.get(DST_PORT).textValue().isEmpty())) {
                if (null == node.get(IP_PROTO) || node.get(IP_PROTO).textValue().isEmpty()) {
                    log.error("RawConfigCodec:: IP protocol is not specified with port.");
                    throw new UnsupportedOperationException(NO_IP_PROTO_JSON);
                }
                if ((!node.get(IP_PROTO).asText().equalsIgnoreCase("tcp") &&
                        !node.get(IP_PROTO).asText().equalsIgnoreCase("udp"))) {
                    log.error("RawConfigCodec:: Wrong protocol is specified " +
                            "with port.");
                    throw new UnsupportedOperationException(WRONG_IP_PROTO_JSON);
                }
            }

            if (null != node.get(SRC_MAC) && !node.get(SRC_MAC).textValue().isEmpty()) {
                rawConfig.srcMac(node.get(SRC_MAC).textValue());
            }

            if (null != node.get(DST_MAC) && !node.get(DST_MAC).textValue().isEmpty()) {
                rawConfig.dstMac(node.get(DST_MAC).textValue());
            }
            if (null != node.get(SRC_IP) && !node.get(SRC_IP).textValue().isEmpty()) {
                rawConfig.srcIp(IpAddress.ip(node.get(SRC_IP).textValue()));
            }

            if (null != node.get(DST_IP) && !node.get(DST_IP).textValue().isEmpty()) {
                rawConfig.dstIp(IpAddress.ip(node.get(DST_IP).textValue()));
            }
            // 'all' and 'any' pass validation but leave protocol unset, so they decode the same as
            // an omitted protocol; other names are stored in their input case.
            if ((null != node.get(IP_PROTO) && !node.get(IP_PROTO).textValue().isEmpty()) &&
                    (!node.get(IP_PROTO).textValue().equalsIgnoreCase("ALL") &&
                            !node.get(IP_PROTO).textValue().equalsIgnoreCase("ANY"))) {
                rawConfig.protocol(node.get(IP_PROTO).textValue());
            }

            if (null != node.get(SRC_PORT) && !node.get(SRC_PORT).textValue().isEmpty()) {
                rawConfig.srcPort(PortNumber.valueOf(node.get(SRC_PORT).textValue()));
            }

            if (null != node.get(DST_PORT) && !node.get(DST_PORT).textValue().isEmpty()) {
                rawConfig.dstPort(PortNumber.valueOf(node.get(DST_PORT).textValue()));
            }

            //3. source and destination IP addresses cannot be same
            if (null != rawConfig.srcIp() && null != rawConfig.dstIp()) {
                // Compared after parsing, so equality follows IpAddress.equals rather than the raw
                // text.
                if (rawConfig.srcIp().equals(rawConfig.dstIp())) {
                    log.error("RawConfigCodec:: Source and destination IPs " +
                            "should be different");
                    throw new UnsupportedOperationException(SRC_DST_IP_SAME);
                }
            }

            //4. source and destination MAC addresses cannot be same
            if (null != rawConfig.srcMac() && !rawConfig.srcMac().isEmpty() &&
                    null != rawConfig.dstMac() && !rawConfig.dstMac().isEmpty()) {
                // MACs are still raw strings at this point, so values that differ only in letter
                // case count as the same address.
                if (rawConfig.srcMac().equalsIgnoreCase(rawConfig.dstMac())) {
                    log.error("RawConfigCodec:: Source and destination MACs " +
                            "should be different");
                    throw new UnsupportedOperationException(SRC_DST_MAC_SAME);
                }
            }

            // 6. Source ip mask is set, then src ip cannot be null or empty
            if ((null != node.get(SRC_IP_MASK) && !node.get(SRC_IP_MASK).textValue().isEmpty())) {
                if (null == node.get(SRC_IP) || node.get(SRC_IP).textValue().isEmpty()) {
                    log.error("RawConfigCodec:: specifying mask without IP address..");
                    throw new UnsupportedOperationException(SRC_IP_IS_NULL);
                }
                // The mask text must be an integer prefix length. It is always built as IPv4, so
                // only 8 to 31 is accepted, and NumberFormatException or IllegalArgumentException
                // escapes for anything else, e.g. "32" or "abc".
                SubnetMask srcSubnetMask =
                        getSubnetMaskAddress(Integer.parseInt(node.get(SRC_IP_MASK).textValue()),
                                IpAddress.Family.IPv4);
                rawConfig.srcIpMask(srcSubnetMask);
            }

            // Same rule as the source mask, checked only after the source mask has been applied.
            if  ((null != node.get(DST_IP_MASK) && !node.get(DST_IP_MASK).textValue().isEmpty())) {
                if (null == node.get(DST_IP) || node.get(DST_IP).textValue().isEmpty()) {
                    log.error("RawConfigCodec:: specifying mask without IP address..");
                    throw new UnsupportedOperationException(DST_IP_IS_NULL);
                }
                SubnetMask dstSubnetMask =
                        getSubnetMaskAddress(Integer.parseInt(node.get(DST_IP_MASK).textValue()),
                                IpAddress.Family.IPv4);
                rawConfig.dstIpMask(dstSubnetMask);
            }

            // 5. Source or Destination MAC Addresses should be valid or blank
            try {
                // MAC syntax is checked last, after the mask rules, so a request with both a bad
                // mask and a bad MAC reports the mask error. Any exception from MacAddress.valueOf
                // maps to the WRONG_MAC message, and the parsed value is discarded while the
                // original string is kept.
                if (null != rawConfig.srcMac()) {
                    MacAddress.valueOf(rawConfig.srcMac());
                }

                if (null != rawConfig.dstMac()) {
                    MacAddress.valueOf(rawConfig.dstMac());
                }
            } catch (Exception e) {
                log.error("RawConfigCodec:: Invalid MAC address");
                throw new UnsupportedOperationException(WRONG_MAC);
            }

        } else {
            log.error("RawConfigCodec:: Empty tuple in raw config.");
            throw new UnsupportedOperationException(EMPTY_NODE_JSON);
        }
        return rawConfig;
    }


    /**
     * Get the mask IP address specified based on the bits set.
     *
     * For eg: IPv4 and  24 will create a subnet mask address like 255.255.255.0
     *
     * @param oneBitCount number of leading bits set to 1 in IP mask
     * @param family      indicate if this subnet is for IPv4 or IPv6
     * @return the mask represented by masked IP address
     */
    public SubnetMask getSubnetMaskAddress(int oneBitCount,
                                            IpAddress.Family family) {
        // The lower bound is checked before the family, so it applies to IPv6 too. The upper
        // bounds reject prefix lengths equal to the full width, 32 or 128.
        if (oneBitCount < MIN_ONE_BITS_ALLOWED) {
            throw new IllegalArgumentException(
                    "Minimum number of bits allowed in an IPv4 " +
                            "subnet mask is: " + MIN_ONE_BITS_ALLOWED);
        }

        SubnetMask mask = null;
        switch (family) {
            case IPv4:
                if (oneBitCount > MAX_ONE_BITS_IN_IPv4) {
                    throw new IllegalArgumentException(
                            "Maximum number of bits allowed in a IPv4 " +
                                    "subnet mask is: " + MAX_ONE_BITS_IN_IPv4);
                }
                // Four bytes for IPv4, sixteen for IPv6; any other family skips both cases and the
                // method returns null.
                mask = SubnetMask.valueOf(createMaskArray(oneBitCount, 4));
                break;
            case IPv6:
                if (oneBitCount > MAX_ONE_BITS_IN_IPv6) {
                    throw new IllegalArgumentException(
                            "Maximum number of bits allowed in a IPv6 " +
                                    "subnet mask is: " + MAX_ONE_BITS_IN_IPv6);
                }
                mask = SubnetMask.valueOf(createMaskArray(oneBitCount, 16));
                break;

            default:
                break;
        }

        return mask;
    }

    /**
     * Fills whole bytes with ones, then one partial byte; the remaining bytes stay zero from array
     * creation. For 20 bits and size 4, fullBytes is 2 and bitsOver is 4, so bytes 0 and 1 are
     * 0xFF, byte 2 is MASK_BYTES[3] and byte 3 is 0. oneBitCount must be below size * 8, which
     * getSubnetMaskAddress guarantees.
     */
    private static byte[] createMaskArray(int oneBitCount,int size){
        byte[] array = new byte[size];
        int fullBytes = oneBitCount / 8;
        int bitsOver = oneBitCount % 8;
        for (int i = 0; i < fullBytes; i++) {
            array[i] = (byte) 0xFF;
        }
        if (bitsOver > 0) {
            array[fullBytes] = MASK_BYTES[bitsOver - 1];
        }
        return array;
    }
}
