/*
 * Maps NETCONF key entries to and from JSON objects. decode reads description, username, password
 * and port with path(), so an absent key becomes empty text instead of an error; encode writes
 * description, username and port back but never the password.
 */
package com.hp.mvisor.misc.codec.admin;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.config.NetconfDTO;
import com.hp.util.json.AbstractJsonCodec;

public class NetConfCodec extends AbstractJsonCodec<NetconfDTO> {
    
    static final String NETCONF_PROFILE  = "key";
    static final String NETCONF_PROFILES = "keys";
    
    private static final String DESCRIPTION  = "description";
    private static final String USERNAME  = "username";
    private static final String PASSWORD  = "password";
    private static final String PORT  = "port";
    
    public NetConfCodec() {
        super(NETCONF_PROFILE, NETCONF_PROFILES);
    }

    @Override
    public NetconfDTO decode(ObjectNode node) {
        NetconfDTO key = new NetconfDTO();
        key.description(node.path(DESCRIPTION).asText().trim());
        key.name(node.path(USERNAME).asText().trim());
        key.password(node.path(PASSWORD).asText().trim());
        // An absent or non-numeric port gives text that Integer.parseInt cannot read, so it throws
        // NumberFormatException.
        key.port(Integer.parseInt(node.path(PORT).asText().trim()));

       return key;
    }

    @Override
    public ObjectNode encode(NetconfDTO key) {
        ObjectNode profile = objectNode();
        profile.put(DESCRIPTION, key.description());
        profile.put(USERNAME, key.name());
        // The port is written as a JSON number; decode still reads it, because asText on a numeric
        // node returns its digits, e.g. 830 becomes "830".
        profile.put(PORT, key.port());
        
        return profile;
    }
    
    

}
