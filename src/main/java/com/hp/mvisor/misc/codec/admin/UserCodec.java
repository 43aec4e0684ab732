/*
 * Converts user records to and from JSON objects, with the root key "user" and the list key
 * "users". encode writes the name, an "end_points" array of MAC text and an optional "mac". decode
 * reverses this: it refuses a blank name and parses each MAC with MacAddress.valueOf.
 */
package com.hp.mvisor.misc.codec.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.util.ip.MacAddress;
import com.hp.util.json.AbstractJsonCodec;
import com.hp.util.json.JsonCodecException;

import java.util.HashSet;
import java.util.Set;

public class UserCodec extends AbstractJsonCodec<UserDTO> {

    static final String USER = "user";
    static final String USERS = "users";

    private static final String NAME = "name";
    private static final String END_POINTS = "end_points";
    private static final String MAC = "mac";
    private static final String MISSING_NAME = "Missing user name";

    public UserCodec() {
        super(USER, USERS);
    }

    /**
     * The name is always written; the end point MACs and the MAC only when set.
     */
    @Override
    public ObjectNode encode(UserDTO user) {
        ObjectNode node = objectNode();
        node.put(NAME, user.name());
        // Only a null set leaves the key out; an empty set still writes an empty "end_points"
        // array.
        if (user.end_points() != null) {
            ArrayNode macs = node.putArray(END_POINTS);
            for (MacAddress mac : user.end_points()) {
                macs.add(mac.toString());
            }
        }
        if (user.mac() != null) {
            node.put(MAC, user.mac().toString());
        }
        return node;
    }

    /**
     * The name is mandatory: a missing, null or blank name throws JsonCodecException. It is
     * trimmed. End points and MAC are optional; a bad MAC throws IllegalArgumentException.
     */
    @Override
    public UserDTO decode(ObjectNode node) {
        JsonNode name = node.get(NAME);
        // A whitespace-only name such as "  " trims to "" and is refused just like a missing or
        // JSON null one.
        if (name == null || name.isNull() || name.asText().trim().isEmpty()) {
            throw new JsonCodecException(MISSING_NAME);
        }
        UserDTO user = new UserDTO(name.asText().trim());
        // has() is also true for "end_points": null, and iterating a Jackson null node yields
        // nothing, so that case sets an empty set.
        if (node.has(END_POINTS)) {
            Set<MacAddress> macs = new HashSet<>();
            // Duplicate MACs collapse in the HashSet, and the array's order is not kept.
            for (JsonNode mac : node.get(END_POINTS)) {
                macs.add(MacAddress.valueOf(mac.asText()));
            }
            user.setMacAddress(macs);
        }
        // hasNonNull makes a JSON null "mac" count as absent instead of being parsed.
        if (node.hasNonNull(MAC)) {
            user.mac(MacAddress.valueOf(node.get(MAC).asText()));
        }
        return user;
    }
}
