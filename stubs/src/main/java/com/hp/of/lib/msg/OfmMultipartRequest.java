/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.OfmMultipartRequest: the
 * immutable MULTIPART_REQUEST message (STATS_REQUEST in OpenFlow 1.0).
 */
package com.hp.of.lib.msg;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.mp.MultipartBody;
import com.hp.of.lib.mp.MultipartType;
import com.hp.util.StringUtils;

/**
 * A request for statistics of one multipart type, with its body.
 */
public class OfmMultipartRequest extends OpenflowMessage {

    /** The request before its body: header, type and flags (1.0); plus 4 bytes of padding (1.3). */
    private static final int V10_FIXED = 12;
    private static final int V13_FIXED = 16;

    final MultipartType multipartType;
    final MultipartBody body;

    OfmMultipartRequest(ProtocolVersion version, MultipartType multipartType, MultipartBody body) {
        super(version, MessageType.MULTIPART_REQUEST);
        this.multipartType = multipartType;
        this.body = body;
    }

    public MultipartBody getBody() {
        return body;
    }

    @Override
    public int length() {
        return (version == ProtocolVersion.V_1_0 ? V10_FIXED : V13_FIXED) + body.length();
    }

    @Override
    public String toDebugString() {
        return toString() + StringUtils.EOL + "  " + multipartType + ": " + body;
    }
}
