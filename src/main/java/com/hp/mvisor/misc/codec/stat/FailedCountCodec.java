package com.hp.mvisor.misc.codec.stat;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.stats.FailedCountDTO;
import com.hp.util.json.AbstractJsonCodec;

/**
 * Encode-only codec for a named pair of failure and success counts, with the root key
 * "failedsession" and the list key "failedsessions".
 */
public class FailedCountCodec extends AbstractJsonCodec<FailedCountDTO> {

    static final String FAILED_SESSION = "failedsession";
    static final String FAILED_SESSIONS = "failedsessions";

    private static final String NAME = "name";
    private static final String FAILED = "failed";
    private static final String SUCCESS = "success";

    public FailedCountCodec() {
        super(FAILED_SESSION, FAILED_SESSIONS);
    }

    /**
     * Decoding is not supported; this always returns null.
     */
    @Override
    public FailedCountDTO decode(ObjectNode node) {
        return null;
    }

    @Override
    public ObjectNode encode(FailedCountDTO pojo) {
        ObjectNode node = objectNode();
        node.put(NAME, pojo.getName());
        node.put(FAILED, pojo.getFailed());
        node.put(SUCCESS, pojo.getScuuess());
        return node;
    }
}
