package com.hp.mvisor.misc.config;

import com.hp.api.Id;
import com.hp.util.StringUtils;

import java.util.Objects;
import java.util.UUID;

/**
 * Unique identifier for a session.
 */
public class SessionId {

    /**
     * The UID.
     */
    private Id<SessionId, UUID> uid;

    /**
     * The name for the UUID.
     */
    private String name;

    /**
     * indenter sequence.
     */
    static final String IND = "  ";
    /**
     * End of line and indentation.
     */
    static final String EOLI = StringUtils.EOL + IND;
    static final int IND_SIZE = IND.length();

    /**
     * Constructor for Session Id class.
     */
    public SessionId() {
        // The name defaults to the string form of the random id.
        uid = Id.valueOf(UUID.randomUUID());
        name = uid.toString();
    }

    /**
     *
     * @param friendlyName the friendly name to give the UUID
     */
    public SessionId(String friendlyName) {
        this.name = friendlyName;
        this.uid = Id.valueOf(UUID.randomUUID());
    }

    /**
     * Create a session ID based on the specified friendly name and UUID.
     *
     * @param friendlyName the friendly name to give the UUID
     * @param id the id as a UUID
     */
    public SessionId(String friendlyName, UUID id) {
        this.name = friendlyName;
        this.uid = Id.valueOf(id);
    }

    public SessionId(UUID id) {
        this.uid = Id.valueOf(id);
        name = uid.toString();
    }

    /**
     * Create a SessionId based on the specified unique identifier.
     *
     * @param uidString unique identifier.
     * @return the SessionId that corresponds to the given UUID string.
     */
    public static SessionId valueOf(String uidString) {
        // The string serves as both the name and the UUID source; the random UUID made by the
        // constructor is replaced. UUID.fromString throws IllegalArgumentException if the string
        // is not a valid UUID.
        SessionId sessionId = new SessionId(uidString);
        sessionId.uid = Id.valueOf(UUID.fromString(uidString));
        return sessionId;
    }

    /**
     * Gets the UID.
     *
     * @return the UID
     */
    public Id<SessionId, UUID> uid() {
        return uid;
    }

    /**
     * Gets the friendly name for the UUID.
     *
     * @return the name
     */
    public String name() {
        return this.name;
    }

    /**
     * Equal by uid only, so two sessions with different names but the same UUID are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof SessionId)) {
            return false;
        }
        SessionId otherSid = (SessionId) other;
        return otherSid.uid().equals(this.uid());
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 97 * hash + Objects.hashCode(this.uid);
        return hash;
    }

    /**
     * eoli is a line break plus 4 spaces: EOLI's 2 plus IND_SIZE 2. The header line is therefore
     * indented 4, and the id and name lines 6.
     */
    @Override
    public String toString() {
        String eoli = EOLI + StringUtils.spaces(IND_SIZE);
        StringBuilder sb = new StringBuilder();

        sb.append(eoli).append("SessionId: ").append(eoli).append(IND).append("id:").append(uid.getValue()).
                append(eoli).append(IND).append("name:").append(name);
        return sb.toString();

    }
    
}
