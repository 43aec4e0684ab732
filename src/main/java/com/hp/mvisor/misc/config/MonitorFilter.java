/*
 * Holds the match fields, flow priority, timeouts, cookie and datapath of one monitoring filter
 * behind the Filter interface. Each constructor fills only the fields it takes: every other
 * reference field stays null, priority and both timeouts stay 0, cookieId keeps its default and
 * status starts as "-". Setters can change the protocol, IP, mask, MAC and L4 port fields after
 * construction, while inPort, dpid, priority, timeouts, cookie and table id are fixed once built.
 * equals and hashCode look only at the match fields plus priority, so filters that differ only in
 * table id, dpid, cookie, timeouts or status count as equal.
 */
package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.Filter;
import com.hp.of.lib.dt.DataPathId;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.MacAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.ip.SubnetMask;

import java.io.Serializable;

public class MonitorFilter implements Filter, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructors whose first argument is a Long id, otherwise null; read through
     * getId and left out of equals and hashCode.
     */
    private Long filterTableId;

    private IpProtocol protocol;
    private IpAddress destIp;
    private PortNumber srcL4Port;
    private PortNumber dstL4Port;
    private BigPortNumber inPort;
    private IpAddress srcIp;
    private MacAddress srcMac, dstMac;
    private SubnetMask srcIpMask, dstIpMask;
    private DataPathId dpid;
    /**
     * priority is set only by constructors that take it and stays 0 otherwise; hardTimeout and
     * idleTimeout stay 0 unless one of the two cookie-taking constructors supplies them.
     */
    private int priority, hardTimeout = 0, idleTimeout = 0;
    /**
     * Default cookie kept by every constructor except the two that take a cookieId argument; no
     * setter can change it later.
     */
    private long cookieId = 248700L;
    /**
     * Reported by status(); stays "-" until setStatus is called.
     */
    private String status = "-";

  /**
   * Matches on both MACs, both IPs, protocol and both L4 ports under a table id; masks, inPort and
   * dpid stay null and priority stays 0.
   */
  public   MonitorFilter(Long id, MacAddress srcMac, MacAddress dstMac, IpAddress srcIp,
            IpAddress dstIp, IpProtocol proto, PortNumber srcL4Port, PortNumber dstL4Port) {

        this.filterTableId = id;
        this.srcMac = srcMac;
        this.dstMac = dstMac;
        this.srcIp = srcIp;
        this.destIp = dstIp;
        this.protocol = proto;
        this.srcL4Port = srcL4Port;
        this.dstL4Port = dstL4Port;
    }

   /**
    * The only constructor that sets srcIpMask and dstIpMask, so a masked filter must come from
    * here or get its masks through the setters afterwards.
    */
   public  MonitorFilter(Long id, MacAddress srcMac, MacAddress dstMac, IpAddress srcIp,
           IpAddress dstIp,SubnetMask srcIpMask,SubnetMask dstIpMask,IpProtocol proto, PortNumber srcL4Port,
           PortNumber dstL4Port, BigPortNumber inPort, int priority, DataPathId dpid) {
       
        this.filterTableId = id;
        this.srcMac = srcMac;
        this.dstMac = dstMac;
        this.srcIp = srcIp;
        this.destIp = dstIp;
        this.srcIpMask = srcIpMask;
        this.dstIpMask = dstIpMask;
        this.protocol = proto;
        this.srcL4Port = srcL4Port;
        this.dstL4Port = dstL4Port;
        this.inPort = inPort;
        this.priority = priority;
        this.dpid = dpid;
    }

    /**
     * Same as the fullest constructor minus the two masks, which stay null and so still take part
     * in equality as null.
     */
    public MonitorFilter(Long id, MacAddress srcMac, MacAddress dstMac, IpAddress srcIp,
            IpAddress dstIp, IpProtocol proto, PortNumber srcL4Port, PortNumber dstL4Port,
            BigPortNumber inPort, int priority, DataPathId dpid) {

        this.filterTableId = id;
        this.srcMac = srcMac;
        this.dstMac = dstMac;
        this.srcIp = srcIp;
        this.destIp = dstIp;
        this.protocol = proto;
        this.srcL4Port = srcL4Port;
        this.dstL4Port = dstL4Port;
        this.inPort = inPort;
        this.priority = priority;
        this.dpid = dpid;
    }

    /**
     * The single l4Port argument fills dstL4Port, leaving srcL4Port null; dpid is set here but no
     * table id.
     */
    public MonitorFilter(IpProtocol proto, IpAddress dstIp,
            PortNumber l4Port, BigPortNumber inPort, DataPathId id) {
        
        this.protocol = proto;
        this.destIp = dstIp;
        this.dstL4Port = l4Port;
        this.inPort = inPort;
        this.dpid = id;
    }
    
    /**
     * Same match as the constructor above but with dpid and table id both left null.
     */
    public MonitorFilter(IpProtocol proto, IpAddress dstIp,
            PortNumber l4Port, BigPortNumber inPort) {
        
        this.protocol = proto;
        this.destIp = dstIp;
        this.dstL4Port = l4Port;
        this.inPort = inPort;
    }
    
    public MonitorFilter(Long id,IpProtocol proto, IpAddress dstIp,
            PortNumber l4Port, BigPortNumber inPort) {
        
        this.protocol = proto;
        this.destIp = dstIp;
        this.dstL4Port = l4Port;
        this.inPort = inPort;
        this.filterTableId = id;
    }

    /**
     * Adds a source MAC to the protocol, destination IP, destination port and ingress port match;
     * no table id.
     */
    public MonitorFilter(IpProtocol proto, IpAddress dstIp,
            PortNumber l4Port, BigPortNumber inPort,
            MacAddress srcMac) {

        this.protocol = proto;
        this.destIp = dstIp;
        this.dstL4Port = l4Port;
        this.inPort = inPort;
        this.srcMac = srcMac;
    }
    
    public MonitorFilter(Long id ,IpProtocol proto, IpAddress dstIp,
            PortNumber l4Port, BigPortNumber inPort,
            MacAddress srcMac) {

        this.filterTableId = id;
        this.protocol = proto;
        this.destIp = dstIp;
        this.dstL4Port = l4Port;
        this.inPort = inPort;
        this.srcMac = srcMac;
    }
    
    public MonitorFilter(Long id ,IpProtocol proto, IpAddress dstIp,
            PortNumber l4Port, BigPortNumber inPort,
            MacAddress srcMac,MacAddress dstMac) {

        this.filterTableId = id;
        this.protocol = proto;
        this.destIp = dstIp;
        this.dstL4Port = l4Port;
        this.inPort = inPort;
        this.srcMac = srcMac;
        this.dstMac = dstMac;
    }

    /**
     * The only constructor in this group that also takes srcIp; table id, dpid and srcL4Port stay
     * null.
     */
    public MonitorFilter(IpProtocol proto, IpAddress dstIp,
            PortNumber l4Port, BigPortNumber inPort, IpAddress srcIp,
            MacAddress srcMac,MacAddress dstMac) {

        this.protocol = proto;
        this.destIp = dstIp;
        this.dstL4Port = l4Port;
        this.inPort = inPort;
        this.srcIp = srcIp;
        this.dstMac = dstMac;
        this.srcMac = srcMac;
    }
    /**
     * One of the only two constructors that set cookieId, hardTimeout and idleTimeout; it matches
     * on the IP pair alone, with inPort left null.
     */
    public MonitorFilter(IpAddress srcIpAddress,
            IpAddress dstIp, long cookieId, int hardTimeout, int idleTimeout,
            int priority) {
        
        this.destIp = dstIp;
        this.srcIp = srcIpAddress;
        this.cookieId = cookieId;
        this.idleTimeout = idleTimeout;
        this.hardTimeout = hardTimeout;
        this.priority = priority;
    }
    
    /**
     * Same as the constructor above with an ingress port added to the match.
     */
    public MonitorFilter(IpAddress srcIpAddress,
            IpAddress dstIp, BigPortNumber inPort, long cookieId, int hardTimeout, int idleTimeout,
            int priority) {
        
        this.destIp = dstIp;
        this.srcIp = srcIpAddress; 
        this.inPort = inPort;
        this.cookieId = cookieId;
        this.idleTimeout = idleTimeout;
        this.hardTimeout = hardTimeout;
        this.priority = priority;
    }
    
    

    /**
     * Matches on the IP pair only, so priority and timeouts are 0 and cookieId keeps its default.
     */
    public MonitorFilter(IpAddress srcDev, IpAddress dstDev) {
        
        this.srcIp = srcDev;
        this.destIp = dstDev;
    }

    
    /**
     * @return the protocol
     */
    @Override
    public IpProtocol protocol() {
        return protocol;
    }

    /**
     * This setter, like the other match-field setters, changes hashCode, so call it before the
     * filter goes into a hashed set or map.
     */
    public void protocol(IpProtocol proto) {
        protocol = proto;
    }

    /**
     * @return the destIp
     */
    @Override
    public IpAddress destIp() {
        return destIp;
    }

    public void destIp(IpAddress ip) {
        destIp = ip;
    }

    /**
     * @return the inPort
     */
    @Override
    public BigPortNumber inPort() {
        return inPort;
    }

    
    @Override
    public IpAddress srcIp() {
        return srcIp;
    }

    public void srcIp(IpAddress ip) {
        srcIp = ip;
    }

    
    @Override
    public SubnetMask srcIpMask() {
        return srcIpMask;
    }

    public void srcIpMask(SubnetMask mask) {
        srcIpMask = mask;
    }

    @Override
    public SubnetMask dstIpMask() {
        return dstIpMask;
    }

    public void dstIpMask(SubnetMask mask) {
        dstIpMask = mask;
    }
    
    
    @Override
    public MacAddress srcMac() {
        return srcMac;
    }

    public void srcMac(MacAddress mac) {
        srcMac = mac;
    }


    @Override
    public MacAddress dstMac() {
        return dstMac;
    }

    public void dstMac(MacAddress mac) {
        dstMac = mac;
    }

    @Override
    public PortNumber srcL4Port() {
        return srcL4Port;
    }

    public void srcL4Port(PortNumber port) {
        srcL4Port = port;
    }


   @Override
   public PortNumber dstL4Port() {
        return dstL4Port;
    }

    public void dstL4Port(PortNumber port) {
        dstL4Port = port;
    }

   /**
    * Returns the last value passed to setStatus, or "-" if none was.
    */
   public String status(){
       return status;
   } 
    
      @Override 
    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * Returns the table id from the constructors that take one, null otherwise; nothing else can
     * set it.
     */
    public Long getId() {
        return this.filterTableId;
    }

    /**
     * Returns the priority given at construction, or 0 for constructors without a priority
     * argument.
     */
    @Override
    public int flowPriority() {
       return priority;
    }

    
    /**
     * Folds the same 11 fields that equals checks, multiplying by 31 before adding each one, with
     * null adding 0. With every reference field null, the running value goes 1, 31, 961, 29791,
     * 923521, and priority is then added as its raw int. Arithmetic wraps on int overflow, which
     * is harmless for hashing.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((destIp == null) ? 0 : destIp.hashCode());
        result = prime * result
                + ((dstL4Port == null) ? 0 : dstL4Port.hashCode());
        result = prime * result + ((dstMac == null) ? 0 : dstMac.hashCode());
        result = prime * result + ((inPort == null) ? 0 : inPort.hashCode());
        result = prime * result + priority;
        result = prime * result
                + ((protocol == null) ? 0 : protocol.hashCode());
        result = prime * result + ((srcIp == null) ? 0 : srcIp.hashCode());
        result = prime * result
                + ((dstIpMask == null) ? 0 : dstIpMask.hashCode());
        result = prime * result
                + ((srcIpMask == null) ? 0 : srcIpMask.hashCode());
        result = prime * result
                + ((srcL4Port == null) ? 0 : srcL4Port.hashCode());
        result = prime * result + ((srcMac == null) ? 0 : srcMac.hashCode());
        return result;
    }

    /**
     * Filters built by the (proto, dstIp, l4Port, inPort) constructors with different table ids
     * still compare equal here, since id, dpid, cookie, timeouts and status are not checked.
     * getClass() is used rather than instanceof, so a subclass instance is never equal to a
     * MonitorFilter.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MonitorFilter other = (MonitorFilter) obj;
        if (destIp == null) {
            if (other.destIp != null)
                return false;
        } else if (!destIp.equals(other.destIp))
            return false;
        if(dstIpMask == null){
            if(other.dstIpMask != null)
                return false;
        }else if (!dstIpMask.equals(other.dstIpMask))
            return false;
        if (dstL4Port == null) {
            if (other.dstL4Port != null)
                return false;
        } else if (!dstL4Port.equals(other.dstL4Port))
            return false;
        if (dstMac == null) {
            if (other.dstMac != null)
                return false;
        } else if (!dstMac.equals(other.dstMac))
            return false;
        if (inPort == null) {
            if (other.inPort != null)
                return false;
        } else if (!inPort.equals(other.inPort))
            return false;
        // Priority is a primitive int, so it is compared directly with no null case.
        if (priority != other.priority)
            return false;
        if (protocol == null) {
            if (other.protocol != null)
                return false;
        } else if (!protocol.equals(other.protocol))
            return false;
        if (srcIp == null) {
            if (other.srcIp != null)
                return false;
        } else if (!srcIp.equals(other.srcIp))
            return false;
        if(srcIpMask  == null){
            if(other.srcIpMask != null)
                return false;
        }else if (!srcIpMask.equals(other.srcIpMask))
            return false;
        if (srcL4Port == null) {
            if (other.srcL4Port != null)
                return false;
        } else if (!srcL4Port.equals(other.srcL4Port))
            return false;
        if (srcMac == null) {
            if (other.srcMac != null)
                return false;
        } else if (!srcMac.equals(other.srcMac))
            return false;
        return true;
    }

    

    @Override
    public int hardTimeout() {
       
        return hardTimeout;
    }

    @Override
    public int idleTimeout() {
        
        return idleTimeout;
    }

    @Override
    public long cookieId() {
        
        return cookieId;
    }

    /**
     * Null unless one of the constructors taking a DataPathId was used.
     */
    @Override
    public DataPathId dpid() {
        return dpid;
    }
    
}
