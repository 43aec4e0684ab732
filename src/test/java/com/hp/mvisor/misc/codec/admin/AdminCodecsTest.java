/*
 * Checks the JSON codecs for admin settings. Operator, SNMP, raw-config, L7 app, user and
 * destination-status codecs are checked by decoding JSON and encoding it back. Raw-config, LDAP
 * and SNMP validation is checked by the exact exception type and message it raises. Equality and
 * hashing of DTOs with unset fields are checked too, and so is the string form of an object
 * holding a secret.
 */
package com.hp.mvisor.misc.codec.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.admin.LdapConnection;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.misc.admin.DestinationStatusDTO;
import com.hp.mvisor.misc.admin.ExternalServerIntegrationDTO;
import com.hp.mvisor.misc.admin.L7AppDTO;
import com.hp.mvisor.misc.admin.OperatorDTO;
import com.hp.mvisor.misc.admin.RawConfigDTO;
import com.hp.mvisor.misc.admin.SnmpProfile;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.config.NetconfDTO;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.json.AbstractJsonCodec;
import com.hp.util.json.JsonCodecException;
import com.hp.util.snmp.command.SnmpConnectionConfiguration;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AdminCodecsTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static ObjectNode json(String text) {
        try {
            // JSON is written with single quotes for readability and turned into double quotes
            // here; the cast needs an object at the top level.
            return (ObjectNode) MAPPER.readTree(text.replace('\'', '"'));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static <T> ObjectNode roundTrip(AbstractJsonCodec<T> codec, ObjectNode in) {
        // Output equal to the input shows that the codec loses no field in either direction.
        return codec.encode(codec.decode(in));
    }

    private static AbstractJsonCodec<?> codec(Class<?> type) {
        // Gets the codec registered in the shared factory, so the test checks the same wiring that
        // production lookups use.
        return MvisorJsonFactory.instance().codec(type);
    }

    /**
     * LDAP input with numbers and flags given as strings, except useripsync, which is a real
     * boolean.
     */
    private static final String LDAP = "{'profile_name':'corp','username':'admin','password':'pw',"
            + "'serverIPAddress':'127.0.0.9','domain':'example.com','ldapport':'389',"
            + "'authmode':'SIMPLE','sslSupported':'true','sync':'60','interval':'30',"
            + "'useripsync':false}";

    /**
     * SNMPv3 input with both community strings empty.
     */
    private static final String SNMP = "{'name':'v3','version':'SNMP_V3','auth_type':'SHA',"
            + "'priv_type':'DES','timeout':3000,'retries':2,'username':'u','auth_pass':'a',"
            + "'priv_pass':'p','read_community':'','write_community':''}";

    @Test
    void eachAdminCodecDecodesAndEncodesBack() {
        // Each pair is a type key and a JSON object that must come back exactly as it was given.
        String[][] same = {
            { "Operator", "{'name':'op','folderlocation':'/tmp/caps','machineip':'127.0.0.5'}" },
            { "SnmpProfile", SNMP },
            { "SnmpProfile", "{'name':'v2','version':'SNMP_V2','auth_type':'','priv_type':'',"
                    + "'timeout':1000,'retries':1,'username':'','auth_pass':'','priv_pass':'',"
                    + "'read_community':'public','write_community':'private'}" },
            { "RawConfigDTO", "{'switch_ip':['127.0.0.2','127.0.0.3'],'src_mac':'',"
                    + "'dst_mac':'00:11:22:33:44:55','src_ip':'127.0.0.10','dst_ip':'127.0.0.11',"
                    + "'ip_proto':'tcp','src_port':'','dst_port':'80','src_ip_mask':'24'}" },
            { "L7AppDTO", "{'name':'http','port':'80','ip_proto':'TCP','eth_type':'IPv4'}" },
            { "UserDTO", "{'name':'alice','end_points':['00:11:22:33:44:55'],'mac':'00:11:22:33:44:66'}" },
            { "DestinationStatusDTO", "{'ipaddress':'127.0.0.7','status':'reachable'}" },
        };
        Map<String, Class<?>> types = Map.of("Operator", Operator.class, "SnmpProfile",
                SnmpProfile.class, "RawConfigDTO", RawConfigDTO.class, "L7AppDTO", L7AppDTO.class,
                "UserDTO", UserDTO.class, "DestinationStatusDTO", DestinationStatusDTO.class);
        for (String[] c : same)
            assertEquals(json(c[1]), roundTrip(codec(types.get(c[0])), json(c[1])), c[0]);

        // passwords are never written back
        ObjectNode ldapOut = json(LDAP).without("password");
        // Encoding adds a connection state, here Disconnected, which is not part of the input.
        ldapOut.put("connected", "Disconnected");
        assertEquals(ldapOut, roundTrip(codec(LdapConnection.class), json(LDAP)));
        // Netconf drops the password on the way back, and the port given as the string 830 is
        // written as the number 830.
        assertEquals(json("{'description':'lab','username':'nc','port':830}"),
                roundTrip(codec(NetconfDTO.class),
                        json("{'description':'lab','username':'nc','password':'x','port':'830'}")));
    }

    /** Settings whose optional fields were never set compare and hash; a secret is not printed. */
    @Test
    void settingsWithUnsetFieldsCompareAndHash() {
        // The boolean argument does not affect equality or hashing, so the two objects collapse
        // into one set entry.
        assertEquals(1, new HashSet<>(List.of(new L7AppDTO("http", false), new L7AppDTO("http", true))).size());
        assertEquals(1, new HashSet<>(List.of(new OperatorDTO("op", false), new OperatorDTO("op", true))).size());
        RawConfigDTO a = new RawConfigDTO();
        RawConfigDTO b = new RawConfigDTO();
        a.srcIp(IpAddress.valueOf("127.0.0.10"));
        b.srcIp(IpAddress.valueOf("127.0.0.10"));
        // Two raw configs with only a source IP set compare equal, even though all their other
        // fields are unset.
        assertEquals(a, b);
        // The key passed to the integration DTO does not appear in its toString.
        assertFalse(new ExternalServerIntegrationDTO("siem", "k-123").toString().contains("k-123"));
    }

    @Test
    void rawConfigRulesThrow() {
        // Each input breaks one raw-config rule, and the text next to it is the exact message the
        // codec must raise.
        String[][] cases = {
            { "{'src_ip':'127.0.0.1','ip_proto':'gre'}", "Invalid IP Protocol in raw config" },
            { "{'src_ip':'127.0.0.1','dst_port':'80'}", "IP protocol is not specified with port in raw config" },
            { "{'src_ip':'127.0.0.1','ip_proto':'icmp','src_port':'7'}", "IP protocol should be either 'tcp' or 'udp' if port is used in raw config" },
            { "{'src_ip':'127.0.0.1','dst_ip':'127.0.0.1'}", "Source and destination IPs should be different" },
            { "{'src_mac':'00:00:00:00:00:01','dst_mac':'00:00:00:00:00:01'}", "Source and destination MACs should be different" },
            { "{'dst_ip':'127.0.0.1','src_ip_mask':'24'}", "Source IP cannot be null/empty when source mask is specified" },
            { "{'src_ip':'127.0.0.1','dst_ip_mask':'24'}", "Destination IP cannot be null/empty when destination mask is specified" },
            { "{'switch_ip':['Auto Detect'],'src_ip':'127.0.0.1','src_ip_mask':'24'}", "Auto Detect with Src IP Mask is not a valid combination !" },
            { "{'switch_ip':['127.0.0.2','Auto Detect'],'dst_ip':'127.0.0.1'}", "Source IP/MAC address is not provided, when Switch IP is chosen as 'Auto Detect'" },
            { "{'switch_ip':['127.0.0.2','127.0.0.2'],'src_ip':'127.0.0.1'}", "Duplicate Switch IP Addresses not allowed !" },
            { "{'src_mac':'00:11:22:33:44'}", "Invalid MAC address" },
            { "{'switch_ip':['127.0.0.2']}", "Empty tuple in raw config" },
        };
        // Created directly rather than through the factory, because the test only needs its decode
        // and encode.
        RawConfigCodec codec = new RawConfigCodec();
        for (String[] c : cases)
            assertEquals(c[1], assertThrows(UnsupportedOperationException.class,
                    () -> codec.decode(json(c[0]))).getMessage(), c[0]);
        // encode checks the protocol rules too
        RawConfigDTO raw = new RawConfigDTO();
        // ICMP with a port set passes the setters but is refused when encoded.
        raw.protocol("icmp");
        raw.srcPort(PortNumber.valueOf(7));
        assertThrows(UnsupportedOperationException.class, () -> codec.encode(raw));
    }

    @Test
    void ldapAndSnmpChecksThrow() {
        LdapConnectParamCodec ldap = new LdapConnectParamCodec();
        // A missing domain and a non-boolean useripsync are both reported with JsonCodecException
        // and a fixed message.
        assertEquals("Missing Domain name", assertThrows(JsonCodecException.class,
                () -> ldap.decode(json(LDAP).without("domain"))).getMessage());
        assertEquals("User IP Sync can only be either true or false", assertThrows(
                JsonCodecException.class,
                () -> ldap.decode(json(LDAP).put("useripsync", "yes"))).getMessage());

        SnmpProfileCodec snmp = new SnmpProfileCodec();
        // Blank, empty or missing required text is a JsonCodecException, while unknown enum values
        // further down are an UnsupportedOperationException.
        assertThrows(JsonCodecException.class, () -> snmp.decode(json(SNMP).put("name", " ")));
        assertThrows(JsonCodecException.class, () -> snmp.decode(json(SNMP).put("username", "")));
        assertThrows(JsonCodecException.class, () -> snmp.decode(json(SNMP).without("username")));
        // what the version does not use may be left out
        assertEquals("u", snmp.decode(json(SNMP).without(List.of("read_community", "write_community"))).getUsername());
        // A v2 profile without any auth or privacy fields still decodes.
        assertEquals("public", snmp.decode(json("{'name':'v2','version':'SNMP_V2','timeout':1000,'retries':1,"
                + "'read_community':'public','write_community':'private'}")).getReadCommunity());
        assertThrows(UnsupportedOperationException.class,
                () -> snmp.decode(json(SNMP).put("version", "SNMP_V4")));
        assertThrows(UnsupportedOperationException.class,
                () -> snmp.decode(json(SNMP).put("auth_type", "SHA256")));
        assertThrows(UnsupportedOperationException.class,
                () -> snmp.decode(json(SNMP).put("priv_type", "AES")));
        // The v1/v2 profile factory refuses a connection configuration built for v3.
        assertThrows(UnsupportedOperationException.class, () -> SnmpProfile.createSnmpV1V2Profile(
                "p", SnmpConnectionConfiguration.forSnmpV3(null, null, 1, 1), "r", "w"));
    }
}
