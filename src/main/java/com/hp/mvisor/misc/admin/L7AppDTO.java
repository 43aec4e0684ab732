/*
 * Stores a layer-7 application as a name, port, transport protocol, network protocol and a default
 * flag, in a model object keyed by a Long id. Unlike DefaultL7App, its fluent setters change the
 * fields in place and return this same object, and requiresTranslation always answers true.
 * Equality and hashing use only the four descriptive fields. Two apps that differ only in id or
 * default flag therefore count as the same app in sets and maps.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.L7App;
import com.hp.sdn.AbstractModel;
import com.hp.util.ip.EthernetType;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;

import java.util.Objects;

public class L7AppDTO extends AbstractModel<L7AppDTO, Long> implements L7App {
  private String name;
  private PortNumber port;
  private IpProtocol ipProto;
  private EthernetType nwProto;
  /**
   * Set only through the constructors; no setter changes it afterwards.
   */
  private boolean isDefault = false;


  public L7AppDTO(String name, boolean isDefault) {
    this.name = name;
    this.isDefault = isDefault;
  }

  public L7AppDTO(String name, boolean isDefault, Id<L7AppDTO, Long> id) {
    super(id);
    this.name = name;
    this.isDefault = isDefault;
  }

  @Override
  public String toString() {
    return "L7AppDTO [name=" + name + ", port=" + port + ", ipProto="
            + ipProto + ", nwProto=" + nwProto + ", isDefault="
            + isDefault + "]";
  }

  public L7AppDTO() {
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public PortNumber port() {
    return port;
  }

  @Override
  public IpProtocol transportProtocol() {
    return ipProto;
  }

  @Override
  public EthernetType networkProtocol() {
    return nwProto;
  }

  public L7App name(String name) {
    this.name = name;
    return this;
  }

  public L7App port(PortNumber port) {
    this.port = port;
    return this;
  }

  public L7App transportProtocol(IpProtocol ipProto) {
    this.ipProto = ipProto;
    return this;
  }

  public L7App networkProtocol(EthernetType ethType) {
    this.nwProto = ethType;
    return this;
  }

  public boolean requiresTranslation() {
    return true;
  }

  /**
   * Combines name, port, transport and network protocol; a null one adds 0. isDefault and the id
   * play no part.
   */
  @Override
  public int hashCode() {

    // With all four fields null, the result runs 18*31=558, then 17298, then 536238, and finally
    // 16623378.
    int result = 18;
    result = 31 * result + Objects.hashCode(this.name);
    result = 31 * result + Objects.hashCode(this.port);
    result = 31 * result + Objects.hashCode(this.ipProto);
    result = 31 * result + Objects.hashCode(this.nwProto);
    return result;
  }

  @Override
  public boolean equals(Object o) {


    if (this == o) {
      return true;
    }

    // The exact same class is required, so a DefaultL7App holding the same four values never
    // equals an L7AppDTO.
    if (o == null || (getClass() != o.getClass())) {
      return false;
    }

    L7App app = (L7App) o;

    // Uses the same four fields as hashCode, so equal apps hash alike. Two null fields match.
    return Objects.equals(this.name, app.name()) && Objects.equals(this.port, app.port())
            && Objects.equals(this.ipProto, app.transportProtocol())
            && Objects.equals(this.nwProto, app.networkProtocol());
  }

  public boolean isDefault() {
    return this.isDefault;
  }
}
