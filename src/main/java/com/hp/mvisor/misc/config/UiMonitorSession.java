package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.MonitorConfig;
import com.hp.mvisor.common.config.MonitorSession;
import com.hp.mvisor.common.config.MonitorState;

import java.util.UUID;

/**
 * Config and id are fixed at construction; only the state changes, through updateState.
 */
public class UiMonitorSession implements MonitorSession{

    private MonitorConfig tc;
    private MonitorState state;
    private SessionId id;

    /**
     * How to Construct the session object.
     * @param config the tap configuration to hold onto
     * @param st the state of the tap
     * @param sid the Id of the tap defined by the session
     */
    public UiMonitorSession(MonitorConfig config, MonitorState st, SessionId sid) {
        this.tc = config;
        this.state = st;
        this.id = sid;
    }

    @Override
    public MonitorConfig config() {
        return tc;
    }

    @Override
    public MonitorState state() {
        return state;
    }

    /**
     * Returns the session UUID as text; the session id must be non-null.
     */
    public String sid() {
        return ((UUID) id.uid().getValue()).toString();
    }

    public void updateState(MonitorState st){
        this.state = st;
    }

    /**
     * Renders as the config's text, then "-->", then the state. The config must be non-null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(tc.toString()).append("-->").append(state);
        return sb.toString();
    }

}
