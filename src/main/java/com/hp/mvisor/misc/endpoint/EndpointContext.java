/*
 * Holds the user, endpoint device and event type given to its constructor and returns them through
 * the EndpointEvent accessors. Nothing here sets them again afterwards or checks them for null.
 */
package com.hp.mvisor.misc.endpoint;

import com.hp.mvisor.misc.admin.UserDTO;

public class EndpointContext implements EndpointEvent {

    private UserDTO user;
    private EndpointDevice endpoint;
    private ClassifierService.TrackUserEventType eventType;

    public EndpointContext(UserDTO user, EndpointDevice endpoint, ClassifierService.TrackUserEventType type) {
        this.user = user;
        this.endpoint = endpoint;
        this.eventType = type;
    }

    @Override
    public UserDTO user() {
        return user;
    }

    @Override
    public EndpointDevice endpoint() {
        return endpoint;
    }

    @Override
    public ClassifierService.TrackUserEventType eventType() {
        return eventType;
    }
}
