/*
 * Describes a raw traffic match: a list of switch addresses, source and destination MACs, IPs,
 * subnet masks and ports, and a protocol string. It also carries a VLAN and a default flag, in a
 * model object keyed by a Long id. Every field starts null except the VLAN, which starts at
 * VlanId.NONE, and the fluent setters fill the fields one at a time and return this same object.
 * toString lists only the fields that are set. equals compares the ten match fields and hashCode a
 * subset of them, while the VLAN, the default flag and the id never take part.
 */
package com.hp.mvisor.misc.admin;

import com.hp.mvisor.common.admin.RawConfig;
import com.hp.sdn.AbstractModel;
import com.hp.util.StringUtils;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.ip.SubnetMask;
import com.hp.util.ip.VlanId;

import java.util.List;
import java.util.Objects;

public class RawConfigDTO extends AbstractModel<RawConfigDTO, Long> implements RawConfig{

  static final String IND = "  ";
  static final String EOLI = StringUtils.EOL + IND;
  static final int IND_SIZE = 4;

  private static final long serialVersionUID = 1L;

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show in toString,
   * equals and hashCode.
   */
  private List<IpAddress> switchIp;

  private String srcMac;

  private String dstMac;

  private IpAddress srcIp;

  private IpAddress dstIp;

  private SubnetMask srcIpMask;

  private SubnetMask dstIpMask;

  private String proto ;

  private PortNumber srcPort;

  private PortNumber dstPort;

  @Override
  public String toString() {
    String eoli = (EOLI + StringUtils.spaces(IND_SIZE));
    StringBuilder sb = new StringBuilder();
    // Each switch address becomes its own "switchIp:" line. A null or empty list adds nothing, and
    // with every field unset the result is an empty string.
    if(switchIp != null && switchIp.size() > 0) {
      for(int i = 0;i < switchIp.size();i ++){
        sb.append(eoli).append(IND).append("switchIp: ").append(switchIp.get(i));
      }
    }
    if(srcMac != null) {
      sb.append(eoli).append(IND).append("srcMac: ").append(srcMac);
    }
    if(dstMac != null) {
      sb.append(eoli).append(IND).append("dstMac: ").append(dstMac);
    }
    if(srcIp != null) {
      sb.append(eoli).append(IND).append("srcIp: ").append(srcIp.toString());
    }
    if(dstIp != null) {
      sb.append(eoli).append(IND).append("dstIp: ").append(dstIp.toString());
    }
    if(srcIpMask != null) {
      sb.append(eoli).append(IND).append("srcIpMask: ").append(srcIpMask.toString());
    }
    if(dstIpMask != null) {
      sb.append(eoli).append(IND).append("dstIpMask: ").append(dstIpMask.toString());
    }
    if(proto != null) {
      sb.append(eoli).append(IND).append("proto: ").append(proto);
    }
    if(srcPort != null) {
      sb.append(eoli).append(IND).append("srcPort: ").append(srcPort.toString());
    }
    if(dstPort != null) {
      sb.append(eoli).append(IND).append("dstPort: ").append(dstPort.toString());
      }

    return sb.toString();
  }

  private boolean isDefault = false;

  /**
   * Marked transient, so default Java serialization skips it; equals, hashCode and toString never
   * read it.
   */
  private transient VlanId vlanid = VlanId.NONE;


  public RawConfigDTO () {}

  @Override
  public List<IpAddress> switchIp () {return switchIp;}

  @Override
  public String srcMac() {return srcMac;}

  @Override
  public String dstMac() {return dstMac;}

  @Override
  public IpAddress srcIp() {return srcIp;}

  @Override
  public IpAddress dstIp() {return dstIp;}

  @Override
  public SubnetMask srcIpMask() {return srcIpMask;}

  @Override
  public SubnetMask dstIpMask() {return dstIpMask;}

  @Override
  public String protocol() {return proto;}

  @Override
  public PortNumber srcPort() {return srcPort;}

  @Override
  public PortNumber dstPort() {return dstPort;}

  /**
   * switchIp(List) and setSwitchIp write the same field, and getSwitchIp reads the same value as
   * switchIp(); only the return types differ.
   */
  public RawConfig switchIp(List<IpAddress> switchIp) {
      this.switchIp = switchIp;
      return this;
  }

  public List<IpAddress> getSwitchIp() {
      return this.switchIp;
  }

  public void setSwitchIp(List<IpAddress> switchIp) {
      this.switchIp = switchIp;
  }

  public RawConfig srcMac(String srcMac) {this.srcMac=srcMac; return this;}

  public RawConfig dstMac(String dstMac) {this.dstMac=dstMac; return this;}

  public RawConfig srcIp(IpAddress srcIp) {this.srcIp=srcIp; return this;}

  public RawConfig dstIp(IpAddress dstIp) {this.dstIp=dstIp; return this;}

  public RawConfig srcIpMask(SubnetMask srcIpMask) {this.srcIpMask=srcIpMask; return this;}

  public RawConfig dstIpMask(SubnetMask dstIpMask) {this.dstIpMask=dstIpMask; return this;}

  public RawConfig protocol(String proto) {this.proto=proto; return this;}

  public RawConfig srcPort(PortNumber srcPort) {this.srcPort=srcPort; return this;}

  public RawConfig dstPort(PortNumber dstPort) {this.dstPort=dstPort; return this;}

  @Override
  public int hashCode() {
    // Null fields are skipped rather than counted as 0, and proto, srcPort and dstPort never
    // enter. For example, all fields null gives 19. With only srcMac set, the result is 31*19 plus
    // that string's hash, the same as with only dstMac set to that string.
    int result = 19;
    if(null != this.switchIp) result = 31 * result + this.switchIp.hashCode();
    if(null != this.srcMac) result = 31 * result + this.srcMac.hashCode();
    if(null != this.dstMac) result = 31 * result + this.dstMac.hashCode();
    if(null != this.srcIp) result = 31 * result + this.srcIp.hashCode();
    if(null != this.dstIp) result = 31 * result + this.dstIp.hashCode();
    if(null != this.srcIpMask) result = 31 * result + this.srcIpMask.hashCode();
    if(null != this.dstIpMask) result = 31 * result + this.dstIpMask.hashCode();
    return result;
  }

  @Override
  public boolean equals (Object o) {

    if (this ==  o) {
      return true;
    }

    // An exact class match is required before the fields are read through the RawConfig getters.
    if (o == null || (getClass() != o.getClass())) {
      return false;
    }

    RawConfig raw = (RawConfig) o;

    // Each of these seven fields gets three checks: null on one side only fails, both set must be
    // equal, and both null passes. For switchIp, the list comparison also needs the same order, so
    // [a, b] differs from [b, a].
    if((null != this.switchIp) && (null == raw.switchIp()))
      return false;
    if((null == this.switchIp) && (null != raw.switchIp()))
      return false;
    if((null != this.switchIp) && (!this.switchIp.equals(raw.switchIp())))
      return false;
    if((null != this.srcMac) && (null == raw.srcMac()))
      return false;
    if((null == this.srcMac) && (null != raw.srcMac()))
      return false;
    if((null != this.srcMac) && (!this.srcMac.equals(raw.srcMac())))
      return false;
    if((null != this.dstMac) && (null == raw.dstMac()))
      return false;
    if((null == this.dstMac) && (null != raw.dstMac()))
      return false;
    if((null != this.dstMac) && (!this.dstMac.equals(raw.dstMac())))
        return false;
    if((null != this.srcIp) && (null == raw.srcIp()))
      return false;
    if((null == this.srcIp) && (null != raw.srcIp()))
      return false;
    if((null != this.srcIp) && (!this.srcIp.equals(raw.srcIp())))
      return false;
    if((null != this.dstIp) && (null == raw.dstIp()))
      return false;
    if((null == this.dstIp) && (null != raw.dstIp()))
      return false;
    if((null != this.dstIp) && (!this.dstIp.equals(raw.dstIp())))
      return false;
    if((null != this.srcIpMask) && (null == raw.srcIpMask()))
      return false;
    if((null == this.srcIpMask) && (null != raw.srcIpMask()))
      return false;
    if((null != this.srcIpMask) && (!this.srcIpMask.equals(raw.srcIpMask())))
        return false;
    if((null != this.dstIpMask) && (null == raw.dstIpMask()))
      return false;
    if((null == this.dstIpMask) && (null != raw.dstIpMask()))
      return false;
    if((null != this.dstIpMask) && (!this.dstIpMask.equals(raw.dstIpMask())))
            return false;
    // proto, srcPort and dstPort match when both are null or both are equal.
    if (!Objects.equals (this.proto, raw.protocol())) {
      return false;
    }
    if (!Objects.equals (this.srcPort, raw.srcPort())) {
      return false;
    }
    if (!Objects.equals (this.dstPort, raw.dstPort())) {
      return false;
    }

    return true;
  }

  /**
   * Always false, because no constructor or setter assigns isDefault.
   */
  public boolean isDefault() {
    return this.isDefault;
  }

  /**
   * Returns VlanId.NONE until setVlan is called, and setVlan stores whatever it gets, null
   * included.
   */
  public VlanId getVlan() {
    return this.vlanid;
  }

  public void setVlan(VlanId id) {
     this.vlanid = id;

  }
}
