/*
 * Holds a device's identity (IP, name and an optional OpenFlow datapath id) along with settable
 * data such as vendor, firmware, SNMP profile, ports, VLAN, copy mechanism and negotiated protocol
 * version. Most setters return the device itself so that calls can be chained. A device with no
 * datapath id reports itself as discovered out of band, and the same test decides whether toString
 * prints the dpid, ports and VLAN. Equality, hashing and ordering depend only on dpid, ip and
 * name.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.dm.CopyMechanism;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.DeviceVendor;
import com.hp.mvisor.common.dm.Port;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.sdn.driver.NetconfKey;
import com.hp.util.ip.IpAddress;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Models a discovered network device. A discovered device is a physical entity
 * that has a link-layer external interface. The external nature of the
 * interface distinguishes it from an "internal" interface dynamically created
 * when the switch is working as a virtual bridge.
 * <p/>
 * A device with an internal interface may be discovered out of band, i.e. is an
 * edge switch. A device without an internal interface may be discovered thought
 * some legacy means, i.e. is a legacy switch.
 */

public class NetworkDevice implements Device, Comparable<Device> {

    private static final long serialVersionUID = 1078075360086998932L;
    private String name;
    /**
     * ip is the only final field, and dpid is set only by the third constructor.
     */
    private final IpAddress ip;
    private DeviceVendor vendor;
    private String firmwareVersion;
    private String snmpProfile;
    private String productName;
    private CopyMechanism copymechnism;
    private NetconfKey netKey;

    
    private DataPathId dpid;
    private ProtocolVersion ofVersion;
    /**
     * Package-private and assigned directly by ports(Set), so it holds whatever set the caller
     * passed. Every constructor starts it as an empty HashSet.
     */
    Set<Port> ports;
    int vlan;
    
    /**
     * Names the device after its IP text. With a null IP, the name stays null.
     */
    public NetworkDevice(IpAddress ip){
        this.ip = ip;
        if (ip != null){
            this.name = ip.toString();
        }
        this.ports = new HashSet<Port>();
    }
    
    /**
     * The name is taken as given rather than derived from the IP, and dpid stays null, so the
     * device counts as out of band.
     */
    public NetworkDevice(IpAddress ip, String name, String snmpProfile) {
        this.ip = ip;
        this.name = name;
        this.snmpProfile = snmpProfile;
        this.ports = new HashSet<Port>();
    }

    /**
     * A non-null dpid here makes the device report in-band discovery and adds the ports and VLAN
     * to toString.
     */
    public NetworkDevice(IpAddress ip,DataPathId dpid) {
        this.ip = ip;
        if (ip != null){
            this.name = ip.toString();
        }
        this.dpid = dpid;
        this.ports = new HashSet<Port>();
    } 

    @Override
    public String name() {
        return name;
    }

    @Override
    public DeviceVendor vendor() {
        return vendor;
    }

    @Override
    public String firmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public boolean isDiscoveredOutOfBand() {
        // Out of band means only that no datapath id is set; nothing else is consulted.
        return dpid == null;
    }

    @Override
    public IpAddress ip() {
        return ip;
    }

    @Override
    public String snmpProfileName() {
        return snmpProfile;
    }

    @Override
    public Device vendor(DeviceVendor vendor) {
        this.vendor = vendor;
        return this;
    }

    @Override
    public Device firmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    @Override
    public Device snmpProfileName(String profile) {
        this.snmpProfile = profile;
        return this;
    }
    
    @Override
    public Device name(String name){
        this.name = name;
        return this;
    }
    
    @Override
    public DataPathId dpid(){
        return this.dpid;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{ Device:");
        sb.append("name=").append(name).append(",ip=").append(ip);
        sb.append(",dpid=");
        // dpid is printed only when it is non-null, which isDiscoveredOutOfBand guarantees here.
        if (!isDiscoveredOutOfBand()) sb.append(dpid.toString());
        sb.append(",vendor=");
        if (vendor != null)
            sb.append(vendor.name());
        sb.append(",firmware=").append(firmwareVersion).append(",snmp-details=").append(snmpProfile);
        if (!isDiscoveredOutOfBand()) {
            sb.append(",ports=[");
            for (Port port : this.ports()) {
                sb.append(port.toString()).append(",");
            }
            sb.append("],").append(",vlan=").append(this.vlan);
        }
        return sb.toString();
    }
   
    @Override
    public Set<Port> ports() {
        // Callers get a read-only view, so changes to the set stored through ports(Set) still show
        // through it.
        return Collections.unmodifiableSet(ports);
    }
    
    @Override
    public Device ports(Set<Port> ports){
        this.ports = ports;
        return this;
    }
    
    @Override
    public int vlan() {
        return vlan;
    }
    
    @Override
    public Device vlan(int vlan){
        this.vlan = vlan;
        return this;
    }
    
    /**
     * Hashes the same three fields that equals compares. Because name(String) can change the name,
     * a device renamed while held in a hash set or map is no longer found under its old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dpid == null) ? 0 : dpid.hashCode());
        result = prime * result + ((ip == null) ? 0 : ip.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass, so a subclass instance never equals a NetworkDevice, even with the same
        // fields.
        if (getClass() != obj.getClass())
            return false;
        NetworkDevice other = (NetworkDevice) obj;
        if (dpid == null) {
            if (other.dpid != null)
                return false;
        } else if (!dpid.equals(other.dpid))
            return false;
        if (ip == null) {
            if (other.ip != null)
                return false;
        } else if (!ip.equals(other.ip))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
    
    @Override
    public int compareTo(Device dev) {
        if (this == dev) return 0;
        if ( dev == null) return this.hashCode();
        // Orders by hash code, then by name, IP and datapath id as text, so devices that are equal
        // by equals() compare as 0 and distinct ones of the same hash code do not.
        int order = Integer.compare(this.hashCode(), dev.hashCode());
        if (order == 0)
            order = String.valueOf(name).compareTo(String.valueOf(dev.name()));
        if (order == 0)
            order = String.valueOf(ip).compareTo(String.valueOf(dev.ip()));
        if (order == 0)
            order = String.valueOf(dpid).compareTo(String.valueOf(dev.dpid()));
        return order;
    }
    
    public Device productName(String productName){
        this.productName = productName;
        return this;
    }

    public String productName() {
        return productName;
    }

    @Override
    public CopyMechanism getCopyMechanism() {
        return copymechnism;
    }
    /**
     * Unlike most setters, this one returns nothing, so it cannot be chained.
     */
    public void copyMechanism(CopyMechanism copymechanism) {
        this.copymechnism = copymechanism;
    }

    @Override
    public ProtocolVersion negotiated() {
        return this.ofVersion;
    }
    
    public void negotiated(ProtocolVersion ofVersion) {
        this.ofVersion = ofVersion;
    }

    public Device netconfKey(NetconfKey key){
        this.netKey = key;
        return this;
    }
    
    public NetconfKey netconfKey(){
        return this.netKey;
    }

}
