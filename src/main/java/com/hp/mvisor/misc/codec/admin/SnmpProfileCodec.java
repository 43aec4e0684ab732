/*
 * Converts SnmpProfile objects to and from JSON, producing either an SNMPv3 profile or a v1/v2
 * community profile depending on the version field. encode flattens the profile and its connection
 * configuration into one object and blanks auth_type and priv_type for v1 and v2. decode checks
 * the name and version, and for v3 also the auth type, privacy type and username. It then parses
 * timeout and retries as integers and passes the values to the matching
 * SnmpConnectionConfiguration and SnmpProfile factory.
 */
package com.hp.mvisor.misc.codec.admin;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.admin.SnmpProfile;
import com.hp.mvisor.misc.codec.CodecUtils;
import com.hp.util.json.AbstractJsonCodec;
import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.Usm;
import com.hp.util.snmp.command.SnmpConnectionConfiguration;

public class SnmpProfileCodec extends AbstractJsonCodec<SnmpProfile> {
    /**
     * Single profile root.
     */
    static final String SNMP_PROFILE = "snmp_profile";

    /**
     * Plural profiles root.
     */
    static final String SNMP_PROFILES = "snmp_profiles";
    private static final String NAME = "name";
    private static final String VERSION = "version";
    private static final String AUTH_TYPE = "auth_type";
    private static final String PRIV_TYPE = "priv_type";
    private static final String TIMEOUT = "timeout";
    private static final String RETRIES = "retries";
    private static final String USERNAME = "username";
    private static final String AUTH_PASS = "auth_pass";
    private static final String PRIV_PASS = "priv_pass";
    private static final String READ_COMMUNITY = "read_community";
    private static final String WRITE_COMMUNITY = "write_community";
    private static final String INVALID_JSON = "Invalid parameters";

    /**
     * Creates a new SnmpProfile codec.
     */
    public SnmpProfileCodec() {
        super(SNMP_PROFILE, SNMP_PROFILES);
    }

    /**
     * Lets subclasses reuse this encoding under different root names.
     */
    protected SnmpProfileCodec(String root, String roots) {
        super(root, roots);
    }

    @Override
    public ObjectNode encode(SnmpProfile pojo) {
        ObjectNode profile = objectNode();
        profile.put(NAME, pojo.name());
        // The version is written by enum name, the same form decode expects back.
        profile.put(VERSION, pojo.version().name());
        String auth = pojo.configuration().getAuthorizationType().name();
        String priv = pojo.configuration().getPrivacyType().name();
        // For v1 and v2 the auth and privacy types are written as empty strings whatever the
        // configuration holds; decode does not check them for those versions.
        if (SnmpVersionType.SNMP_V1.equals(pojo.version()) ||
                SnmpVersionType.SNMP_V2.equals(pojo.version())) {
            auth = "";
            priv = "";
        }
        profile.put(AUTH_TYPE, auth);
        profile.put(PRIV_TYPE, priv);
        // Timeout and retries are written as JSON numbers; decode reads them through asText, so
        // numeric or string values both parse.
        profile.put(TIMEOUT, pojo.configuration().getTimeout());
        profile.put(RETRIES, pojo.configuration().getRetries());
        // Username, passwords and communities are written for every version.
        profile.put(USERNAME, pojo.getUsername());
        profile.put(AUTH_PASS, pojo.getAuthPass());
        profile.put(PRIV_PASS, pojo.getPrivPass());
        profile.put(READ_COMMUNITY, pojo.getReadCommunity());
        profile.put(WRITE_COMMUNITY, pojo.getWriteCommunity());
        return profile;
    }

    @Override
    public SnmpProfile decode(ObjectNode node) {
        SnmpProfile prof = null;
        // Name and username are trimmed; the other strings are used as given.
        String name = node.path(NAME).asText().trim();
        CodecUtils.validateEmptyField(name);

        // The version must match an enum constant name exactly, case included. validateSnmpVersion
        // checks this before valueOf, so valueOf cannot fail here.
        String versionStr = node.path(VERSION).asText();
        CodecUtils.validateEmptyField(versionStr);
        validateSnmpVersion(versionStr);

        SnmpVersionType version = SnmpVersionType.valueOf(versionStr);
        String authType = node.path(AUTH_TYPE).asText();
        String privType = node.path(PRIV_TYPE).asText();
        String username = node.path(USERNAME).asText().trim();

        // Auth type, privacy type and username are required only for v3; for v1 and v2 they are
        // read but unused, and no check applies to the communities.
        if (SnmpVersionType.SNMP_V3.equals(version)) {
            CodecUtils.validateEmptyField(authType);
            validateAuthType(authType);
            CodecUtils.validateEmptyField(privType);
            validatePrivType(privType);
            CodecUtils.validateEmptyField(username);
        }

        String timeoutStr = node.path(TIMEOUT).asText();
        // path() on a missing key yields empty text, so an absent or non-numeric timeout or
        // retries throws NumberFormatException rather than the INVALID_JSON message.
        int timeout = Integer.parseInt(timeoutStr);

        String retriesStr = node.path(RETRIES).asText();
        int retries = Integer.parseInt(retriesStr);

        String authPass = node.path(AUTH_PASS).asText();
        String privPass = node.path(PRIV_PASS).asText();
        String readCommunity = node.path(READ_COMMUNITY).asText();
        String writeCommunity = node.path(WRITE_COMMUNITY).asText();

        // The branch follows the same three names that validateSnmpVersion accepts; v1 and v2
        // share createSnmpV1V2Profile and differ only in the connection configuration.
        if (SnmpVersionType.SNMP_V3.equals(version)) {
            Usm.AuthorizationType authT = Usm.AuthorizationType.valueOf(authType);
            Usm.PrivacyType privT = Usm.PrivacyType.valueOf(privType);
            SnmpConnectionConfiguration conf =
                    SnmpConnectionConfiguration.forSnmpV3(authT, privT, timeout, retries);
            prof = SnmpProfile.createSnmpV3Profile(name, conf, username, authPass, privPass);
        } else if (SnmpVersionType.SNMP_V2.equals(version)) {
            SnmpConnectionConfiguration conf = SnmpConnectionConfiguration.forSnmpV2(timeout, retries);
            prof = SnmpProfile.createSnmpV1V2Profile(name, conf, readCommunity, writeCommunity);
        } else if (SnmpVersionType.SNMP_V1.equals(version)) {
            SnmpConnectionConfiguration conf = SnmpConnectionConfiguration.forSnmpV1(timeout, retries);
            prof = SnmpProfile.createSnmpV1V2Profile(name, conf, readCommunity, writeCommunity);
        } else {
            throw new UnsupportedOperationException(INVALID_JSON);
        }

        return prof;
    }

    /**
     * Only the exact names DES and NONE are accepted; any other text is rejected before
     * PrivacyType.valueOf runs.
     */
    private void validatePrivType(String privType) {
        if ((!privType.equals(Usm.PrivacyType.DES.name()) &&
                !privType.equals(Usm.PrivacyType.NONE.name()))) {
            throw new UnsupportedOperationException(INVALID_JSON);
        }
    }

    /**
     * Accepts only the exact names MD5, NONE or SHA, matched case-sensitively like the version.
     */
    private void validateAuthType(String authType) {
        if ((!authType.equals(Usm.AuthorizationType.MD5.name()) &&
                !authType.equals(Usm.AuthorizationType.NONE.name()) &&
                !authType.equals(Usm.AuthorizationType.SHA.name()))) {
            throw new UnsupportedOperationException(INVALID_JSON);
        }

    }

    private void validateSnmpVersion(String versionStr) {
        if ((!versionStr.equals(SnmpVersionType.SNMP_V3.name()) &&
                !versionStr.equals(SnmpVersionType.SNMP_V2.name()) &&
                !versionStr.equals(SnmpVersionType.SNMP_V1.name()))) {
            throw new UnsupportedOperationException(INVALID_JSON);
        }
    }
}
