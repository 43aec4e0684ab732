/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.MessageFactory: makes
 * OpenFlow messages to fill in.
 */
package com.hp.of.lib.msg;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.mp.MBodyMutableFlowStatsRequest;
import com.hp.of.lib.mp.MultipartType;

/**
 * Makes mutable messages.
 */
public final class MessageFactory {

    /**
     * Makes a mutable message of the given type: FLOW_MOD gives an OfmMutableFlowMod.
     *
     * @throws IllegalArgumentException for a type that needs more to be made
     */
    public static OpenflowMessage create(ProtocolVersion pv, MessageType type) {
        if (type != MessageType.FLOW_MOD)
            throw new IllegalArgumentException("Cannot make a " + type + " from its type alone");
        return new OfmMutableFlowMod(pv);
    }

    /**
     * Makes a mutable multipart message: MULTIPART_REQUEST of FLOW gives an
     * OfmMutableMultipartRequest with an MBodyMutableFlowStatsRequest body.
     *
     * @throws IllegalArgumentException for a type that is not a multipart request
     */
    public static OpenflowMessage create(ProtocolVersion pv, MessageType type, MultipartType mpType) {
        if (type != MessageType.MULTIPART_REQUEST)
            throw new IllegalArgumentException(type + " is not a multipart request");
        return new OfmMutableMultipartRequest(pv, mpType, new MBodyMutableFlowStatsRequest(pv));
    }
}
