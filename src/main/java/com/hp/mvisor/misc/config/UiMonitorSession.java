package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.MonitorConfig;
import com.hp.mvisor.common.config.MonitorSession;
import com.hp.mvisor.common.config.MonitorState;

/**
 * Config and id are fixed at construction; only the state changes, through updateState.
 */
public class UiMonitorSession implements MonitorSession{

    private MonitorConfig config;
    private MonitorState state;
    private SessionId id;

    /**
     * How to Construct the session object.
     * @param config the tap configuration to hold onto
     * @param state the state of the tap
     * @param id the Id of the tap defined by the session
     */
    public UiMonitorSession(MonitorConfig config, MonitorState state, SessionId id) {
        this.config = config;
        this.state = state;
        this.id = id;
    }

    @Override
    public MonitorConfig config() {
        return config;
    }

    @Override
    public MonitorState state() {
        return state;
    }

    /**
     * Returns the session UUID as text; the session id must be non-null.
     */
    public String sid() {
        return id.uid().getValue().toString();
    }

    public void updateState(MonitorState state){
        this.state = state;
    }

    /**
     * Renders as the config's text, then "-->", then the state. The config must be non-null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(config.toString()).append("-->").append(state);
        return sb.toString();
    }

}
