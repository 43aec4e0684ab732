/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.mp.MultipartType: the kinds of
 * multipart (statistics) request this module sends.
 */
package com.hp.of.lib.mp;

/**
 * Multipart types.
 */
public enum MultipartType {
    /** Statistics of individual flows. */
    FLOW
}
