/*
 * Links a user to a monitor configuration, a device scope and an optional endpoint device, stored
 * with an optional Long id through AbstractModel. Equality and hashing use only the user's name,
 * so two records for the same user name count as the same entry whatever their id, configuration
 * or scope.
 */
package com.hp.mvisor.misc.config;

import com.hp.api.Id;
import com.hp.mvisor.common.config.Scope;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.mvisor.misc.endpoint.EndpointDevice;
import com.hp.sdn.AbstractModel;

import java.util.Objects;

public class MonitoredUsersDTO extends
        AbstractModel<MonitoredUsersDTO, Long> {
    private static final long serialVersionUID = 1L;

    private UserDTO user;

    private Scope deviceScope;

    private DefaultMonitorConfig capConfig;
    /**
     * Not set by any constructor; it stays null until endPointDevice(EndpointDevice) is called.
     */
    private EndpointDevice ep;

    /**
     * Passes the id to AbstractModel; the other constructors do not pass one.
     */
    public MonitoredUsersDTO(Id<MonitoredUsersDTO, Long> id,
            UserDTO user, DefaultMonitorConfig capConfig, Scope scope) {
        super(id);
        this.user = user;
        this.capConfig = capConfig;
        this.deviceScope = scope;
    }

    public MonitoredUsersDTO(UserDTO user,
            DefaultMonitorConfig capConfig, Scope scope) {
        this.user = user;
        this.capConfig = capConfig;
        this.deviceScope = scope;
    }

    /**
     * Leaves user null, and both equals and hashCode dereference user, so setUser must be called
     * before either is used.
     */
    public MonitoredUsersDTO(Id<MonitoredUsersDTO, Long> id) {
        super(id);
    }

    public MonitoredUsersDTO() {
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public Scope getDeviceScope() {
        return deviceScope;
    }

    public void setDeviceScope(Scope deviceScope) {
        this.deviceScope = deviceScope;
    }

    public DefaultMonitorConfig getCapConfig() {
        return capConfig;
    }

    public void setCapConfig(DefaultMonitorConfig capConfig) {
        this.capConfig = capConfig;
    }

    public EndpointDevice endPointDevice() {
        return ep;
    }

    public void endPointDevice(EndpointDevice ep) {
        this.ep = ep;
    }
    
    /**
     * Uses instanceof, so subclass instances can also compare equal. Only user names are compared;
     * id, capConfig, deviceScope and ep are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if(!(obj instanceof MonitoredUsersDTO)){
            return false;
        }
        MonitoredUsersDTO other = (MonitoredUsersDTO)obj;
        if(this.user.name().equals(other.getUser().name())){
            return true;
        }else{
        return false;
        }
    }
    /**
     * Starts at 3 and computes 29 * 3 + hashCode(name), which is 87 + the name's hash, or 87 when
     * the name is null.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 29 * hash + Objects.hashCode(this.user.name());
        return hash;
    }
    

}
