/*
 * Converts a monitor session to and from a JSON object holding a lowercase "state" and a nested
 * config object. The config part is handed to the codec that MvisorJsonFactory returns for
 * DefaultMonitorConfig. That delegate is looked up on first use and then cached, so encode and
 * decode share it and need no setup call.
 */
package com.hp.mvisor.misc.codec.monitor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.config.MonitorSession;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.DefaultMonitorSession;
import com.hp.util.json.AbstractJsonCodec;

/**
 * JSON codec for monitor sessions.
 */

public class MonitorSessionCodec extends AbstractJsonCodec<MonitorSession> {

    static final String TAP_SESSION = "capture_session";
    static final String TAP_SESSIONS = "capture_sessions";
    /**
     * Cached delegate codec, null until getTapConfigCodecInstance first runs; volatile so a value
     * set by one thread is seen by others.
     */
    private volatile MonitorConfigCodec codec = null;

    private static final String STATE = "state";
    private static final String TAP_CONFIG = "capturesession_config";

    public MonitorSessionCodec() {
        super(TAP_SESSION, TAP_SESSIONS);
    }

    @Override
    public ObjectNode encode(MonitorSession tapSession) {
        ObjectNode node = mapper.createObjectNode();
        node.put(STATE, toKey(tapSession.state()));
        // The session's config must be a DefaultMonitorConfig, or this cast throws
        // ClassCastException.
        node.put(TAP_CONFIG, encodeTapConfig((DefaultMonitorConfig) tapSession.config()));
        return node;
    }

    @Override
    public MonitorSession decode(ObjectNode node) {
        String state = node.path(STATE).asText();
        MonitorSession tapSession;
        DefaultMonitorConfig tapConfig;
        // When the config field is absent, path returns a MissingNode and the ObjectNode cast
        // throws ClassCastException.
        tapConfig = getTapConfigCodecInstance().decode((ObjectNode)node.path(TAP_CONFIG));
        // Only the exact text "active" maps to ACTIVE; anything else, including a missing state
        // field read as empty text, gives INACTIVE.
        if (state.equals("active")) {
            tapSession = new DefaultMonitorSession(tapConfig, MonitorState.ACTIVE);
        }
        else {
            tapSession = new DefaultMonitorSession(tapConfig, MonitorState.INACTIVE);
        }
        return tapSession;
    }

    private MonitorConfigCodec getTapConfigCodecInstance() {
        if (codec == null) {
            codec = (MonitorConfigCodec) MvisorJsonFactory.instance()
                    .codec(DefaultMonitorConfig.class);
        }
        return codec;
    }

    //create tap config node
    private JsonNode encodeTapConfig(DefaultMonitorConfig config) {
        return getTapConfigCodecInstance().encode(config);
    }

    /**
     * Produces the form decode expects, so ACTIVE becomes "active".
     */
    private static String toKey(Enum<?> e) {
        return e.name().toLowerCase();
    }

}
