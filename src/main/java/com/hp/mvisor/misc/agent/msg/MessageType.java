/*
 * Maps agent protocol message kinds to their 16-bit wire codes and back. decode scans the
 * constants for a matching code and returns null when none matches, so callers must check the
 * result.
 */
package com.hp.mvisor.misc.agent.msg;

public enum MessageType {

    SESSION_REQUEST         ((short)0),
    SESSION_RESPONSE        ((short)1),
    SESSION_STATUS_REQUEST  ((short)2),
    SESSION_STATUS_RESPONSE ((short)3),
    SESSION_STATS_REQUEST   ((short)4),
    SESSION_STATS_RESPONSE  ((short)5),

    AGENT_STATS_REQUEST     ((short)6),
    AGENT_STATS_RESPONSE    ((short)7),

    USER_STATISTICS_REQUEST ((short)8),
    USER_STATISTICS_RESPONSE((short)9),
    ALERT_MESSAGE           ((short)10),

    CONFIG_MESSAGE_REQUEST  ((short)11),
    CONFIG_MESSAGE_RESPONSE ((short)12),
    TAP_PACKETS_REQUEST     ((short)13),
    TAP_PACKETS_RESPONSE    ((short)14),
    AGENT_SYNC_REQUEST      ((short)15),
    AGENT_SYNC_RESPONSE     ((short)16),
    AGENT_AUTH_REQUEST      ((short)17),
    
	/**
	 * These codes are 25 and 29 and are declared before 18 and 19, so declaration order does not
	 * follow code order; decode matches by code only.
	 */
	SYNC_ADVANCE_REQUEST	((short)25),
	SYNC_ADVANCE_RESPONSE	((short)29),
	
    ANALYTICS_REQUEST       ((short)18),
    ANALYTICS_RESPONSE		((short)19);
	
	
	
	
    private final short code;

    private MessageType(short code) {
        this.code = code;
    }

    /**
     * Returns the short code widened to int.
     */
    public int getCode() {
        return this.code;
    }

    public static MessageType decode(short v) {
        MessageType type = null;
        for(MessageType value: values()) {
            if(value.code == v) {
                type = value;
                break;
            }
        }
        return type;
    }
}
