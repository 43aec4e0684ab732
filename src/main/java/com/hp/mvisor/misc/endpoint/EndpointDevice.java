/*
 * Model of one network endpoint: its current and previous IP, MAC, owner, VLAN, node type and the
 * switches it was seen on. Fields are filled through plain setters after construction. The IPs
 * default to IpAddress.UNDETERMINED_IPv4, the VLAN to 0 and the node type to an unknown vendor and
 * OS. toString renders them as indented lines.
 */
package com.hp.mvisor.misc.endpoint;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.User;
import com.hp.sdn.AbstractModel;
import com.hp.sdn.model.DeviceId;
import com.hp.util.StringUtils;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;

import java.util.ArrayList;
import java.util.List;

public class EndpointDevice extends AbstractModel<EndpointDevice, Long> {

    private static final long serialVersionUID = 7l;
    private IpAddress ipAddr = IpAddress.UNDETERMINED_IPv4;
    private MacAddress mac;
    private User deviceOwner;
    private int vlan = 0;
    /**
     * The default vendor is a fresh NodeVendor, not NodeVendor.UNKNOWN, so EndpointNodeType's
     * reference check never matches it against a type built from that constant.
     */
    private NodeType nodeType = new EndpointNodeType(new NodeVendor("UNKNOWN"), new EndPointOS("UNKNOWN", "UNKNOWN"));

    private IpAddress previousIpAddr = IpAddress.UNDETERMINED_IPv4;

    private List<DeviceId> elementIdList = new ArrayList<>();

    public EndpointDevice(Id<EndpointDevice, Long> id) {
        super(id);
    }

    public EndpointDevice() {
        super();
    }

    public IpAddress ip() {
        return ipAddr;
    }

    public void setIpAddr(IpAddress ipAddr) {
        this.ipAddr = ipAddr;
    }

    public MacAddress mac() {
        return mac;
    }

    public void setMac(MacAddress mac) {
        this.mac = mac;
    }

    public void setDeviceOwner(User owner) {
        this.deviceOwner = owner;
    }

    public User getDeviceOwner() {
        return deviceOwner;
    }

    public NodeType nodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    static final String IND = "  ";
    static final String EOLI = StringUtils.EOL + IND;
    static final int IND_SIZE = 2;

    @Override
    public String toString() {
        // The owner is null-checked, but the IP, the previous IP, the node type and its OS must be
        // non-null or this throws NullPointerException. A null MAC prints as null.
        String eoli = EOLI + StringUtils.spaces(IND_SIZE);
        StringBuilder sb = new StringBuilder().
                append(eoli).append("endpointDevice: ").
                append(eoli).append(IND).
                append("ip:").append(this.ip().toString()).
                append(eoli).append(IND).
                append("mac:").append(this.mac()).
                append(eoli).append(IND).
                append("os:").append(this.nodeType().os().name()).
                append(eoli).append(IND).
                append("owner:").append(deviceOwner == null ? null : deviceOwner.name()).
                append(eoli).append(IND).
                append("previousIp:").append(previousIpAddr.toString()).
                append(eoli).append(IND);
        return sb.toString();
    }

    public void setSeenOnSwitchId(DeviceId elementId, int location) {
        // Inserts at the index and shifts later entries: adding C at 1 to [A, B] gives [A, C, B].
        // The location must be from 0 to the list size, or ArrayList throws
        // IndexOutOfBoundsException.
        elementIdList.add(location, elementId);
    }

    public List<DeviceId> seenOnSwitchId() {
        // Returns the live list, so changes a caller makes to it show up in this device.
        return elementIdList;
    }

    public void setVlan(int vlan) {
        this.vlan = vlan;
    }

    public int getVlan() {
        return vlan;
    }

    public IpAddress getPreviousIpAddr() {
        return previousIpAddr;
    }

    /**
     * setIpAddr never touches this value, so callers record the old address themselves.
     */
    public void setPreviousIpAddr(IpAddress previousIpAddr) {
        this.previousIpAddr = previousIpAddr;
    }
}
