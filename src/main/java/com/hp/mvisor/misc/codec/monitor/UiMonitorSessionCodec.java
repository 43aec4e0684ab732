/*
 * Converts a UI monitor session to and from JSON. Like the plain session form, it holds a
 * lowercase state and a nested config written by the DefaultMonitorConfig codec from
 * MvisorJsonFactory. It also adds the session id and the config's name. The delegate codec is
 * fetched on first use and kept for later calls.
 */
package com.hp.mvisor.misc.codec.monitor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.SessionId;
import com.hp.mvisor.misc.config.UiMonitorSession;
import com.hp.util.json.AbstractJsonCodec;

/**
 * JSON codec for UI monitor sessions.
 */

public class UiMonitorSessionCodec extends AbstractJsonCodec<UiMonitorSession> {

    static final String TAP_SESSION = "capture_session";
    static final String TAP_SESSIONS = "capture_sessions";
    private volatile MonitorConfigCodec codec = null;

    private static final String STATE = "state";
    private static final String TAP_CONFIG = "capturesession_config";
    private static final String SESSION_ID = "session_id";
    private static final String SESSION_NAME = "session_name";

    public UiMonitorSessionCodec() {
        super(TAP_SESSION, TAP_SESSIONS);
    }

    @Override
    public ObjectNode encode(UiMonitorSession tapSession) {
        ObjectNode node = mapper.createObjectNode();
        // The id is stored as its toString text, and decode rebuilds it by passing that text to
        // the SessionId constructor.
        node.put(SESSION_ID, tapSession.sid().toString());
        // session_name is only written; decode does not read it back.
        node.put(SESSION_NAME, tapSession.config().name());
        node.put(STATE, toKey(tapSession.state()));
        // Casts the config to DefaultMonitorConfig, so a config of any other type throws
        // ClassCastException.
        node.put(TAP_CONFIG, encodeTapConfig((DefaultMonitorConfig) tapSession.config()));
        return node;
    }

    @Override
    public UiMonitorSession decode(ObjectNode node) {
        // A missing session_id reads as empty text, and that empty text is what SessionId
        // receives.
        SessionId sid = new SessionId(node.path(SESSION_ID).asText());
        String state = node.path(STATE).asText();
        UiMonitorSession tapSession;
        DefaultMonitorConfig tapConfig;
        tapConfig = getTapConfigCodecInstance().decode((ObjectNode)node.path(TAP_CONFIG));
        // Only "active" gives ACTIVE; every other value, including a missing field, gives
        // INACTIVE.
        if (state.equals("active")) {
            tapSession = new UiMonitorSession(tapConfig, MonitorState.ACTIVE, sid);
        }
        else {
            tapSession = new UiMonitorSession(tapConfig, MonitorState.INACTIVE, sid);
        }
        return tapSession;
    }

    private MonitorConfigCodec getTapConfigCodecInstance() {
        // The first call fetches the codec from the factory and casts it to MonitorConfigCodec;
        // later calls reuse the cached instance.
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

    private static String toKey(Enum<?> e) {
        return e.name().toLowerCase();
    }

}
