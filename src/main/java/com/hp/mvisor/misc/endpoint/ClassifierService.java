/*
 * Holds TrackUserEventType, which names the device changes and user request kinds an endpoint
 * event can carry.
 */
package com.hp.mvisor.misc.endpoint;

public interface ClassifierService {

    public enum TrackUserEventType {
        USER_DEVICE_REMOVED, USER_DEVICE_ADDED, USER_DEVICE_MOVED,
        USER_DEVICE_MODIFIED,
        USER_REQUEST_FINGERPRINT, USER_REQUEST_CONTROLLER,
        USER_REQUEST_REST, USER_REQUEST_FINGERPRINT_REST
    }

}
