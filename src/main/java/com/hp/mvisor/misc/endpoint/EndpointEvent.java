/*
 * Read-only view of an endpoint event: the user, the device and the event type.
 */
package com.hp.mvisor.misc.endpoint;

import com.hp.mvisor.misc.admin.UserDTO;

public interface EndpointEvent {
    
    public UserDTO user();
    public EndpointDevice endpoint();
    public ClassifierService.TrackUserEventType eventType();

}
