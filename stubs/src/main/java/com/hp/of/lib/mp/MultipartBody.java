/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.mp.MultipartBody: the body of a
 * multipart message.
 */
package com.hp.of.lib.mp;

/**
 * A multipart body.
 */
public interface MultipartBody {

    /** The body's length on the wire. */
    int length();

    /** Returns an immutable body; an immutable body returns itself. */
    default MultipartBody toImmutable() {
        return this;
    }
}
