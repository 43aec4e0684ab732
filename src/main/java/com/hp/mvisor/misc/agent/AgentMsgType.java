/*
 * Maps each agent message type to a 16-bit code and back. decode scans values() in declaration
 * order and returns the first constant whose code equals the input. It throws
 * MessageDecodingException when no constant matches.
 */
package com.hp.mvisor.misc.agent;

import com.hp.mvisor.common.agent.MessageDecodingException;

public enum AgentMsgType
{

    START_CAPTURE((short) 0x0000),
    SUSPEND_CAPTURE((short) 0x0001),
    RESUME_CAPTURE((short) 0x0002),
    DELETE_CAPTURE((short) 0x0003),
    SESSION_STATUS((short) 0x0004),
    SESSION_STATISTICS((short) 0x0005),
    STATUS((short) 0x0006),
    SESSION_ID((short) 0x0008),
    TAP_CONFIG((short) 0x0009),
    PERF_CONFIG((short) 0x000a),
    USER((short) 0x000b),
    FILE_NAME((short) 0x000c),
    DISC_OVER_RUN((short) 0x000d),
    INACTIVITY_TIMEOUT((short) 0x000e),
    AGENT_ID((short) 0x000f),
    SESSION_STATS((short) 0x0010),
    USER_STATS((short) 0x0011),
    AGENT_STATS((short) 0x0012),
    STATUS_NEW((short) 0x0013),
    FUTURE_OPTIONS((short) 0x0014),
    /**
     * Reuses the FUTURE_OPTIONS code. Since decode stops at the first match, decoding that code
     * always yields FUTURE_OPTIONS, never CONFIG.
     */
    CONFIG(FUTURE_OPTIONS.code),
    TAP_PACKETS((short) 0x0015),
    HARD_DELETE_CAPTURE((short) 0x0016),
    SYNC_CAPTURE((short) 0x0017),
    AUTH_STRING((short) 0x0018),
    SYNC_ADVANCE((short) 0x0019),
    SYNC_ADVANCE_INFO((short) 0x001A),
    INITIATE_ANALYSE((short) 0x001B);
    private short code;

    private AgentMsgType(short code)
    {
        this.code = code;
    }

    /**
     * Widens the stored short to int.
     */
    public int code()
    {
        return code;
    }

    public static AgentMsgType decode(short v)
            throws MessageDecodingException
    {
        AgentMsgType type = null;
        for (AgentMsgType value : AgentMsgType.values())
        {
            if (value.code == v)
            {
                type = value;
                break;
            }
        }
        // Reached for any code no constant carries, such as 0x0007, which the list skips.
        if (type == null)
        {
            throw new MessageDecodingException("Unknown AgentMsgType");
        }
        return type;
    }
}
