package com.hp.mvisor.misc.codec.stat;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.stats.SessionStatsEventsDTO;
import com.hp.util.json.AbstractJsonCodec;

/**
 * Encode-only codec for the count of sessions in each state, with the root key "sessioncount"
 * and the list key "sessioncounts".
 */
public class SessionStatsCodec extends AbstractJsonCodec<SessionStatsEventsDTO> {

    static final String SESSION_COUNT = "sessioncount";
    static final String SESSION_COUNTS = "sessioncounts";

    private static final String ACTIVE = "active";
    private static final String INACTIVE = "inactive";
    private static final String PARTIAL = "partial";
    private static final String FAILED = "failed";
    private static final String CREATED = "created";
    private static final String SCHEDULED = "scheduled";

    public SessionStatsCodec() {
        super(SESSION_COUNT, SESSION_COUNTS);
    }

    /**
     * Decoding is not supported; this always returns null.
     */
    @Override
    public SessionStatsEventsDTO decode(ObjectNode node) {
        return null;
    }

    @Override
    public ObjectNode encode(SessionStatsEventsDTO pojo) {
        ObjectNode node = objectNode();
        node.put(ACTIVE, pojo.active());
        node.put(INACTIVE, pojo.inactive());
        node.put(PARTIAL, pojo.partial());
        node.put(FAILED, pojo.failedCount());
        node.put(CREATED, pojo.created());
        node.put(SCHEDULED, pojo.scheduled());
        return node;
    }
}
