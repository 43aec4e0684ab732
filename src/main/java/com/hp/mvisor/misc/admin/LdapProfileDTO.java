/*
 * Wraps one LDAP connection profile. It pairs a profile name with a ConnectionDetails object that
 * supplies the server address, port, credentials, auth type, SSL flag and the monitoring
 * intervals. The connection state is kept in this object, apart from those details, and callers
 * set it through connectionState. Identity rests on the superclass plus the profile name, so two
 * profiles that point at different servers still compare equal when those agree.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.LdapConnection;
import com.hp.sdn.AbstractModel;
import com.hp.udlast.user.ConnectionDetails;
import com.hp.udlast.user.LdapConnectConfig;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

/**
 * An LDAP profile: a name plus ConnectionDetails. Most getters delegate to connectionDetails. An
 * instance built from an id alone has connectionDetails null, and those getters then throw
 * NullPointerException.
 */
public class LdapProfileDTO extends AbstractModel<LdapProfileDTO, Long>
implements LdapConnection {

  private static final long serialVersionUID = 1L;
  private String profileName;
  private boolean state;
  /**
   * No copy is made: connectionParam returns the same object the constructor received, and every
   * delegating getter reads from it.
   */
  private ConnectionDetails connectionDetails;

  /**
   * Extends the superclass hash with profileName only. Changing connectionDetails or the connection
   * state never changes the hash.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = (prime * result)
            + ((profileName == null) ? 0 : profileName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The superclass must agree first, then the classes must match exactly, then the profile
    // names; connectionDetails and state are never compared.
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    LdapProfileDTO other = (LdapProfileDTO) obj;
    if (profileName == null) {
      if (other.profileName != null) {
        return false;
      }
    } else if (!profileName.equals(other.profileName)) {
      return false;
    }
    return true;
  }

  public LdapProfileDTO(String name, ConnectionDetails connectionDetails) {
    this.profileName = name;
    this.connectionDetails = connectionDetails;
  }

  /**
   * Accepts an id typed for any subclass and passes it on through a raw cast; profileName and
   * connectionDetails stay null.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public LdapProfileDTO(Id<? extends LdapProfileDTO, Long> id) {
    super((Id) id);
  }

  public LdapProfileDTO(Id<LdapProfileDTO, Long> id, String profileName,
          ConnectionDetails connectionDetails) {
    super(id);
    this.profileName = profileName;
    this.connectionDetails = connectionDetails;
  }

  @Override
  public String userName() {
    return this.connectionDetails.userName();
  }

  public String password() {
    return this.connectionDetails.password();
  }

  @Override
  public PortNumber portNumber() {
    return this.connectionDetails.portNumber();
  }

  @Override
  public String domainName() {
    return this.connectionDetails.domainName();
  }

  /**
   * Always returns 0 and does not consult connectionDetails.
   */
  public int dataSourceType() {
    return 0;
  }

  @Override
  public IpAddress serverAddress() {
    return this.connectionDetails.serverAddress();
  }

  @Override
  public LdapConnectConfig.AuthType authType() {
    return this.connectionDetails.authType();
  }

  @Override
  public boolean sslSupported() {
    return this.connectionDetails.sslSupported();
  }

  @Override
  public String profileName() {
      return this.profileName;
  }

  public ConnectionDetails connectionParam() {
      return this.connectionDetails;
  }

  /**
   * Starts false and changes only through connectionState(). It is not derived from connectionDetails.
   */
  @Override
  public boolean isConnected() {
      return state;
  }

  /**
   * The only writer of state; the value is stored as given, with no check against
   * connectionDetails.
   */
  public void connectionState(boolean state) {
      this.state = state;

  }

    /**
     * These three interval and sync values also come straight from connectionDetails, with no
     * local default.
     */
    @Override
    public int userCacheRefreshInterval() {
        return connectionDetails.userCacheRefreshInterval();
    }

    @Override
    public int sessionMonitorInterval() {
        return connectionDetails.sessionMonitorInterval();
    }

    @Override
    public boolean isUserIpSync() {
        return connectionDetails.isUserIpSync();
    }

}
