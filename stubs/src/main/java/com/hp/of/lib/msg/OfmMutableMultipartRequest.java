/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.OfmMutableMultipartRequest: a
 * multipart request whose body is being filled in.
 */
package com.hp.of.lib.msg;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.mp.MultipartBody;
import com.hp.of.lib.mp.MultipartType;

/**
 * A multipart request with a mutable body; toImmutable() gives the message to send.
 */
public class OfmMutableMultipartRequest extends OfmMultipartRequest {

    OfmMutableMultipartRequest(ProtocolVersion version, MultipartType multipartType, MultipartBody body) {
        super(version, multipartType, body);
    }

    /** Returns an immutable OfmMultipartRequest with an immutable copy of the body. */
    public OpenflowMessage toImmutable() {
        return new OfmMultipartRequest(version, multipartType, body.toImmutable());
    }
}
