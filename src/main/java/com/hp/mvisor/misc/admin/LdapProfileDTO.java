package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.LdapConnection;
import com.hp.sdn.AbstractModel;
import com.hp.udlast.user.ConnectionDetails;
import com.hp.udlast.user.LdapConnectConfig;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

/**
 * An LDAP profile: a name plus ConnectionDetails. Most getters delegate to cn. An instance built
 * from an id alone has cn null, and those getters then throw NullPointerException.
 */
public class LdapProfileDTO extends AbstractModel<LdapProfileDTO, Long>
implements LdapConnection {

  private static final long serialVersionUID = 1L;
  private String profileName;
  private boolean state;
  private ConnectionDetails cn;

  /**
   * Extends the superclass hash with profileName only. Changing cn or the connection state never
   * changes the hash.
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
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    LdapProfileDTO other = (LdapProfileDTO) obj;
    // profileName is compared null-safely: two null names count as equal.
    if (profileName == null) {
      if (other.profileName != null) {
        return false;
      }
    } else if (!profileName.equals(other.profileName)) {
      return false;
    }
    return true;
  }

  public LdapProfileDTO(String name, ConnectionDetails cn) {
    this.profileName = name;
    this.cn = cn;
  }

  /**
   * The raw cast lets an id typed for a subclass reach the superclass constructor.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public LdapProfileDTO(Id<? extends LdapProfileDTO, Long> id) {
    super((Id) id);
  }

  public LdapProfileDTO(Id<LdapProfileDTO, Long> id, String profileName,
          ConnectionDetails cn) {
    super(id);
    this.profileName = profileName;
    this.cn = cn;
  }

  @Override
  public String userName() {
    return this.cn.userName();
  }

  public String password() {
    return this.cn.password();
  }

  @Override
  public PortNumber portNumber() {
    return this.cn.portNumber();
  }

  @Override
  public String domainName() {
    return this.cn.domainName();
  }

  /**
   * Always returns 0 and does not consult cn.
   */
  public int dataSourceType() {
    return 0;
  }

  @Override
  public IpAddress serverAddress() {
    return this.cn.serverAddress();
  }

  @Override
  public LdapConnectConfig.AuthType authType() {
    return this.cn.authType();
  }

  @Override
  public boolean sslSupported() {
    return this.cn.sslSupported();
  }

  @Override
  public String profileName() {
      return this.profileName;
  }

  public ConnectionDetails connectionParam() {
      return this.cn;
  }

  /**
   * Starts false and changes only through connectionState(). It is not derived from cn.
   */
  @Override
  public boolean isConnected() {
      return state;
  }

  public void connectionState(boolean state) {
      this.state = state;

  }

    @Override
    public int userCacheRefreshInterval() {
        return cn.userCacheRefreshInterval();
    }

    @Override
    public int sessionMonitorInterval() {
        return cn.sessionMonitorInterval();
    }

    @Override
    public boolean isUserIpSync() {
        return cn.isUserIpSync();
    }

}
