/*
 * Converts LDAP connection profiles between JSON objects and LdapConnection values. decode checks
 * for the required keys in a fixed order, throwing a JsonCodecException that names the first one
 * missing, then builds an LdapConnectConfig and wraps it with the profile name in an
 * LdapProfileDTO. encode writes the profile's fields back out, adding a connection-state label and
 * leaving out the password. Numbers and the SSL flag travel as JSON strings, while useripsync is a
 * real JSON boolean in both directions.
 */
package com.hp.mvisor.misc.codec.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.admin.LdapConnection;
import com.hp.mvisor.misc.admin.LdapProfileDTO;
import com.hp.udlast.user.ConnectionDetails;
import com.hp.udlast.user.LdapConnectConfig;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.json.AbstractJsonCodec;
import com.hp.util.json.JsonCodecException;

public class LdapConnectParamCodec extends AbstractJsonCodec<LdapConnection> {

    /**
     * Root key names handed to AbstractJsonCodec by the no-argument constructor; package-private
     * so other codecs in this package can refer to them.
     */
    static final String LDAP_PROFILE  = "ldap_profile";
    static final String LDAP_PROFILES = "ldap_profiles";
    
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String SERVER_IP = "serverIPAddress";
    private static final String DOMAIN = "domain";
    private static final String LDAPPORT = "ldapport";
    private static final String AUTHMODE = "authmode";
    private static final String SSL = "sslSupported";
    private static final String PROFILE = "profile_name";
    /**
     * Written only by encode; decode never reads this key.
     */
    private static final String STATE = "connected";
    private static final String SYNC = "sync";
    private static final String INTERVAL = "interval";
    private static final String USERIPSYNC = "useripsync";

    /**
     * Lets a subclass reuse this mapping under different root key names.
     */
    protected LdapConnectParamCodec(String root, String roots) {
        super(root, roots);
    }

    public LdapConnectParamCodec() {
        super(LDAP_PROFILE, LDAP_PROFILES);
    }
    
    /**
     * Each required key is checked one level deeper than the last, so only the first missing key
     * is reported: a node lacking both password and domain fails with "Missing Password".
     * Username, password, domain and profile name are trimmed, but server IP, port, auth mode, SSL
     * and the interval strings are used as given.
     */
    @Override
    public LdapConnection decode(ObjectNode node) {
        // Default used when the optional useripsync key is absent.
        boolean useripsync = true; 
        if (node.has(USERNAME)) {
            String username = node.get(USERNAME).textValue().trim();
            if (node.has(PASSWORD)) {
                String passwd = node.get(PASSWORD).textValue().trim();
                if (node.has(SERVER_IP)) {
                    String serverIP = node.get(SERVER_IP).textValue();
                    if (node.has(DOMAIN)) {
                        String domainName = node.get(DOMAIN).textValue().trim();
                        if (node.has(LDAPPORT)) {
                            // The port is read as text, so it must be a JSON string such as "389",
                            // not a number.
                            String port = node.get(LDAPPORT).textValue();
                            if (node.has(AUTHMODE)) {
                                String auth = node.get(AUTHMODE).textValue();
                                if (node.has(SSL)) {
                                    String ssl = node.get(SSL).textValue();
                                    if (node.has(SYNC)) {
                                        // Both interval values arrive as strings and are turned
                                        // into ints by Integer.parseInt when the config is built,
                                        // so "sync": "30" gives 30, while text that is not a whole
                                        // number makes parseInt throw NumberFormatException.
                                        String userCacheRefreshInterval = node.get(SYNC).textValue();
                                        if (node.has(INTERVAL)) {
                                    	    String sessionMonitorInterval = node.get(INTERVAL).textValue();
                                    	    if(node.has(USERIPSYNC)){
                                    		// Only a JSON boolean is accepted here; the string
                                    		// "true" is rejected.
                                    		if(!node.get(USERIPSYNC).isBoolean()){
                                                    throw new JsonCodecException("User IP Sync can only be either true or false");
                                    		}else{
                                    		    useripsync = node.get(USERIPSYNC).asBoolean();
                                    		}
                                    	    }

                                    	    // Stays empty when profile_name is absent.
                                    	    String profileName = "";
                                    	    if (node.has(PROFILE)) {
                                    		JsonNode profileNode = node.get(PROFILE);
                                    		if (profileNode != null) {
                                                    profileName = profileNode.textValue().trim();
                                    		} else {
                                    		    profileName = "MFST";
                                    		}
                                            }
                                    
                                            // Boolean.valueOf gives true only for "true" in any
                                            // letter case, so any other SSL text means false;
                                            // AuthType.valueOf needs the exact enum constant name
                                            // and throws IllegalArgumentException otherwise.
                                            ConnectionDetails connectionDetails = new LdapConnectConfig.Builder()
                                    			.user(username)
                                    	                .authType(LdapConnectConfig.AuthType.valueOf(auth))
                                    	                .domain(domainName)
                                    	                .sslSupported(Boolean.valueOf(ssl))
                                    	                .password(passwd)
                                    	                .port(PortNumber.valueOf(port))
                                    	                .serverAddress(IpAddress.valueOf(serverIP))
                                                        .userCacheRefreshInterval
                                                                (Integer.parseInt(userCacheRefreshInterval))
                                                        .sessionMonitorInterval
                                                                (Integer.parseInt(sessionMonitorInterval))
                                                        .setUserIPSync(useripsync)
                                    	                 .build();
                                    	        
                                    	        return new LdapProfileDTO(profileName, connectionDetails);
                                            }
                                    		throw new JsonCodecException("Missing monitor interval time");
                                        }
                                    	throw new JsonCodecException("Missing Usercache refresh time");
                                    } 
                                    throw new JsonCodecException("Missing SSL value");
                                } 
                                throw new JsonCodecException("Missing authentication type");
                            } 
                            throw new JsonCodecException("Missing Port value");
                        } 
                        throw new JsonCodecException("Missing Domain name");
                    } 
                    throw new JsonCodecException("Missing Server IP Address");
                } 
                throw new JsonCodecException("Missing Password");
            } 
            throw new JsonCodecException("Missing User name");
    }
    
    /**
     * Output keeps the string forms decode expects, but it has no password key, so it cannot be
     * fed straight back to decode, which would fail with "Missing Password".
     */
    @Override
    public ObjectNode encode(LdapConnection profile) {
        
        ObjectNode node = mapper.createObjectNode();
        node.put(PROFILE, profile.profileName());
        node.put(USERNAME, profile.userName());
        node.put(SERVER_IP, profile.serverAddress().toString());
        node.put(DOMAIN, profile.domainName());
        node.put(LDAPPORT, profile.portNumber().toString());
        node.put(AUTHMODE, profile.authType().toString());
        node.put(SSL, Boolean.toString(profile.sslSupported()));
        // Exactly one of the two labels is written, chosen by isConnected().
        if(profile.isConnected()){
            node.put(STATE,"Connected");
        }
        if(!profile.isConnected()){
            node.put(STATE,"Disconnected");
        }
        node.put(SYNC, Integer.toString(profile.userCacheRefreshInterval()));
        node.put(INTERVAL, Integer.toString(profile.sessionMonitorInterval()));
        // Written as a JSON boolean, matching the boolean that decode requires for this key.
        node.put(USERIPSYNC, profile.isUserIpSync());

         return node;
    }
}
