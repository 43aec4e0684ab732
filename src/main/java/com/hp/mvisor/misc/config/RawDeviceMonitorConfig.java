/*
 * Ties a tapped switch address, a monitor sink and a set of filters into one device monitor
 * configuration, with an optional datapath id, parent DefaultMonitorConfig, deployment state and
 * active-flows flag. Each constructor sets a different subset of these fields, and the rest stay
 * null or false. Identity rests on two things only: the sink's tapSrcUdpPort and the target
 * switch. Two configs for the same switch and source UDP port are therefore equal even when their
 * filters, dpid or state differ.
 */
package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.config.MonitorSink;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.of.lib.dt.DataPathId;
import com.hp.sdn.AbstractModel;
import com.hp.util.ip.IpAddress;

import java.util.Objects;
import java.util.Set;

public class RawDeviceMonitorConfig
        extends AbstractModel<RawDeviceMonitorConfig, Long>
        implements DeviceMonitorConfig {
    /**
     * Adds the port hash to 31 and then multiplies the result by the switch hash. A null tapDest
     * gives 31 before the multiply, so the result is 31 * h for a switch with hash h. Any config
     * with a null targetSwitch hashes to 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((tapDest == null) ? 0 : tapDest.tapSrcUdpPort().hashCode());
        // Multiplying rather than adding means a null targetSwitch makes the whole hash 0,
        // whatever the port.
        result *= ((targetSwitch == null) ? 0 : targetSwitch.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RawDeviceMonitorConfig other = (RawDeviceMonitorConfig) obj;
        // Both sides must have a sink or both must lack one. When both have one, only their
        // tapSrcUdpPort values are compared.
        if (tapDest == null) {
            if (other.tapDest != null) {
                return false;
            }
        } else if (other.tapDest == null) {
            return false;
        } else if (!tapDest.tapSrcUdpPort().equals(other.tapDest.tapSrcUdpPort())) {
            return false;
        }
        // Objects.equals treats two null switches as equal.
        return Objects.equals(targetSwitch, other.targetSwitch);
    }

    /**
     * Serial version ID for this class
     */
    private static final long serialVersionUID = 1L;

    /**
     * tap Configuration.
     */
    private IpAddress targetSwitch;
    private MonitorSink tapDest;
    /**
     * The same Set reference passed in is stored and returned by filterRule(), so changes made to
     * it outside this object show here too.
     */
    private Set<Filter> filterRule;
    /**
     * Set only by the four-argument constructor that takes a DefaultMonitorConfig, or by
     * setTapConfig.
     */
    private DefaultMonitorConfig tapConfig;
    /**
     * Null until setDeploymentState is called; no constructor sets it.
     */
    private MonitorState deploymentState;
    private DataPathId dpid;

    /**
     * Stays false unless the constructor with the boolean argument sets it; there is no setter.
     */
    private boolean activeFlowsExists = false;
    public RawDeviceMonitorConfig(IpAddress targetSw,
            MonitorSink tapDst,
            Set<Filter> filter) {
        this.targetSwitch = targetSw;
        this.tapDest = tapDst;
        this.filterRule = filter;
    }
    
    /**
     * The only constructor that sets dpid, and dpid has no setter, so dpid() returns null for
     * configs built any other way.
     */
    public RawDeviceMonitorConfig(DataPathId dpid,IpAddress target,
    MonitorSink tapDst,
    Set<Filter> filter){
        this.dpid = dpid;
        this.targetSwitch = target;
        this.tapDest = tapDst;
        this.filterRule = filter;
    }

    public RawDeviceMonitorConfig(IpAddress targetSw,
            MonitorSink tapDst,
            Set<Filter> filter, DefaultMonitorConfig tapConfig) {
        this.targetSwitch = targetSw;
        this.tapDest = tapDst;
        this.filterRule = filter;
        this.tapConfig = tapConfig;
    }
    /**
     * Leaves every field null and the flag false, so hashCode returns 0 until targetSwitch is set.
     */
    public RawDeviceMonitorConfig() {
    }
    
    /**
     * The only constructor that sets activeFlowsExists.
     */
    public RawDeviceMonitorConfig(IpAddress targetSw,
    MonitorSink tapDst,
    Set<Filter> filter, boolean isActiveFlowExists) {
        this.targetSwitch = targetSw;
        this.tapDest = tapDst;
        this.filterRule = filter;
        this.activeFlowsExists = isActiveFlowExists;
   }

    @Override
    public IpAddress tappedDevice() {
        return targetSwitch;
    }

    @Override
    public MonitorSink tapDest() {
        return tapDest;
    }

    @Override
    public Set<Filter> filterRule() {
        return filterRule;
    }

    /**
     * Returns the same field as tappedDevice().
     */
    public IpAddress getTargetSwitch() {
        return targetSwitch;
    }

    public void setTargetSwitch(IpAddress targetSwitch) {
        this.targetSwitch = targetSwitch;
    }

    public MonitorSink getTapDest() {
        return tapDest;
    }

    public void setTapDest(MonitorSink tapDest) {
        this.tapDest = tapDest;
    }

    public void setFilterRule(Set<Filter> filterRule) {
        this.filterRule = filterRule;
    }

    public DefaultMonitorConfig getTapConfig() {
        return tapConfig;
    }

    public void setTapConfig(DefaultMonitorConfig tapConfig) {
        this.tapConfig = tapConfig;
    }


     /**
      * Returns the state set by setDeploymentState, or null if it was never set.
      */
     public MonitorState isDeploymentState() {
        return deploymentState;
    }

    public void setDeploymentState(MonitorState deploymentState) {
        this.deploymentState = deploymentState;
    }
    
    @Override
    public boolean activeFlowsExists() {
        return activeFlowsExists;
    }
    @Override
    public DataPathId dpid() {
       return dpid;
    }

}
