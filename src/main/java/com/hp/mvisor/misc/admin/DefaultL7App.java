/*
 * Describes a layer-7 application by any mix of name, layer-4 port, transport protocol and network
 * protocol; each constructor fills only its own fields and leaves the rest null. Only the name
 * constructor marks the app ABSTRACT, which requiresTranslation reports, while every other
 * constructor keeps PRIMITIVE. The values can't be changed after construction, because the fluent
 * setters throw UnsupportedOperationException. toString always prints the name and prints each
 * other field only when it is set.
 */
package com.hp.mvisor.misc.admin;

import com.hp.mvisor.common.admin.L7App;
import com.hp.mvisor.misc.config.SyntaxType;
import com.hp.util.StringUtils;
import com.hp.util.ip.EthernetType;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;

/**
 * This is the layer-7 application which can be represented in the abstract
 * forms. For example if the user provides the transport protocol only then we
 * can say that user wants to specify an app with this transport protocol
 * regardless of the network address (ipaddress/mac)
 *
 */
public class DefaultL7App implements L7App {

  private String name;
  private PortNumber l4Port;
  private IpProtocol l4Protocol;
  private EthernetType networkProtocol;
  /**
   * Starts PRIMITIVE; only DefaultL7App(String) switches it to ABSTRACT, and no other code here
   * assigns it.
   */
  private SyntaxType synType = SyntaxType.PRIMITIVE;

  static final String IND = "  ";
  static final String EOLI = StringUtils.EOL + IND;
  static final int IND_SIZE = 2;

  public DefaultL7App(String appName) {
    name = appName;
    synType = SyntaxType.ABSTRACT;
  }

  public DefaultL7App(IpProtocol transportProto) {
    l4Protocol = transportProto;
  }

  public DefaultL7App(EthernetType netProto) {
    networkProtocol = netProto;
  }

  public DefaultL7App(PortNumber port, IpProtocol transportProto) {
    l4Port = port;
    l4Protocol = transportProto;
  }

  public DefaultL7App(PortNumber port, EthernetType networkProto) {
    l4Port = port;
    networkProtocol = networkProto;
  }

  public DefaultL7App(PortNumber port, IpProtocol transportProto,
          EthernetType networkProto) {
    l4Port = port;
    l4Protocol = transportProto;
    networkProtocol = networkProto;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public PortNumber port() {
    return l4Port;
  }

  @Override
  public IpProtocol transportProtocol() {
    return l4Protocol;
  }

  @Override
  public EthernetType networkProtocol() {
    return networkProtocol;
  }

  /**
   * For example, new DefaultL7App("http") answers true, while an app built from a transport
   * protocol or a port answers false.
   */
  public boolean requiresTranslation() {
    // if this L7App is Abstract, meaning whenever name is provided
    return synType.equals(SyntaxType.ABSTRACT);
  }

  private void assignDefaultNetworkProto() {
    // the default network protocol is IPv4
    networkProtocol = EthernetType.IPv4;
  }

  private void assignDefaultL4Port() {
    l4Port = PortNumber.valueOf(0xffff);
  }

  /**
   * Always false, whichever constructor built the object.
   */
  public boolean isDefault() {

    return false;
  }

  public L7App name(String name) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public L7App port(PortNumber port) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public L7App transportProtocol(IpProtocol ipProto) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public L7App networkProtocol(EthernetType ethType) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public String toString() {

    // Each entry starts on a new line, indented by EOLI plus StringUtils.spaces(IND_SIZE). Field
    // entries add IND on top, so they sit one level under the "App:" header.
    String eoli = (EOLI + StringUtils.spaces(IND_SIZE));

    // The name line is written even when name is null, so apps built from protocols or ports show
    // "name:null".
    StringBuilder sb = new StringBuilder()
            .append(eoli).append("App: ")
            .append(eoli).append(IND).append("name:").append(name);

    if (l4Port != null) {
      sb.append(eoli).append(IND).append("l4port:").append(l4Port);
    }
    if (l4Protocol != null) {
      sb.append(eoli).append(IND).append("l4Protocol:").append(l4Protocol);
    }
    if (networkProtocol != null) {
      sb.append(eoli).append(IND).append("networkProtocol:")
              .append(networkProtocol);
    }
    return sb.toString();
  }
}
