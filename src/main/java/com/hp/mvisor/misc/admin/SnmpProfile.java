/*
 * Holds one named SNMP credential profile: a connection configuration plus either v1/v2 community
 * strings or v3 user, auth and priv strings. The private constructor forces creation through the
 * two factories. Each factory checks the configuration's SNMP version against the kind of
 * credentials given and throws UnsupportedOperationException on a mismatch. credentials() later
 * reads the version again to choose which set of strings to package. Identity, for equals and
 * hashCode, rests on the profile id alone.
 */
package com.hp.mvisor.misc.admin;

import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.command.SnmpConnectionConfiguration;
import com.hp.util.snmp.command.SnmpCredentials;

public class SnmpProfile
{
    private String v1v2Read;
    private String v1v2Write;
    private String v3User;
    private String v3Auth;
    private String v3Priv;
    private String profileId;
    /**
     * Set by both factories. Each factory calls getSnmpVersion() on it before storing it, so a
     * null configuration fails there with NullPointerException and a built profile always has one.
     */
    private SnmpConnectionConfiguration configuration;

    private SnmpProfile(String id)
    {
        this.profileId = id;
    }

    /**
     * Accepts SNMP_V1 or SNMP_V2 configurations and throws on a v3 one. The v3 fields are set to
     * empty strings rather than null, so their getters return "" for such a profile.
     */
    public static SnmpProfile createSnmpV1V2Profile(String id, SnmpConnectionConfiguration configuration, String read, String write)
    {
        SnmpProfile profile = new SnmpProfile(id);
        SnmpVersionType version = configuration.getSnmpVersion();
        if (SnmpVersionType.SNMP_V2.equals(version) || SnmpVersionType.SNMP_V1.equals(version))
        {
            profile.configuration = configuration;
            profile.v1v2Read = read;
            profile.v1v2Write = write;
            profile.v3User = "";
            profile.v3Auth = "";
            profile.v3Priv = "";
        }
        else
        {
            throw new UnsupportedOperationException("mismatch between SNMP Version given attributes");
        }
        return profile;
    }

    /**
     * Mirror of the v1/v2 factory: only SNMP_V3 passes, and the two community fields become empty
     * strings.
     */
    public static SnmpProfile createSnmpV3Profile(String id, SnmpConnectionConfiguration configuration, String user, String auth, String priv)
    {
        SnmpProfile profile = new SnmpProfile(id);
        SnmpVersionType version = configuration.getSnmpVersion();
        if (SnmpVersionType.SNMP_V3.equals(version))
        {
            profile.configuration = configuration;
            profile.v1v2Read = "";
            profile.v1v2Write = "";
            profile.v3User = user;
            profile.v3Auth = auth;
            profile.v3Priv = priv;
        }
        else
        {
            throw new UnsupportedOperationException("mismatch between SNMP Version given attributes");
        }
        return profile;
    }

    public String name()
    {
        return profileId;
    }

    public SnmpConnectionConfiguration configuration()
    {
        return configuration;
    }

    /**
     * Returns v3 credentials when the configuration says SNMP_V3. Every other version, V1 or V2
     * alike, falls through to the v1/v2 credentials.
     */
    public SnmpCredentials credentials()
    {
        if (SnmpVersionType.SNMP_V3.equals(configuration.getSnmpVersion()))
        {
            return SnmpCredentials.forSnmpV3(this.v3User, this.v3Auth, this.v3Priv);
        }
        return SnmpCredentials.forSnmpV1V2(this.v1v2Read, this.v1v2Write);
    }


    /**
     * Returns null when no configuration is set, where credentials() would instead throw.
     */
    public SnmpVersionType version()
    {
        SnmpVersionType mySnmpVersion = null;
        if(configuration != null){
            mySnmpVersion = configuration.getSnmpVersion();
        }
        return mySnmpVersion;
    }


    public String getUsername()
    {
        return this.v3User;
    }

    public String getAuthPass()
    {
        return this.v3Auth;
    }

    public String getPrivPass()
    {
        return this.v3Priv;
    }

    public String getReadCommunity()
    {
        return this.v1v2Read;
    }

    public String getWriteCommunity()
    {
        return this.v1v2Write;
    }

    /**
     * Hashes only profileId, matching equals. For example, two profiles with the same id but
     * different communities hash and compare alike, so a HashSet keeps only the first one added.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((profileId == null) ? 0 : profileId.hashCode());
        return result;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals an SnmpProfile. A
     * null id equals only another null id.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        SnmpProfile other = (SnmpProfile) obj;
        if (profileId == null)
        {
            if (other.profileId != null)
            {
                return false;
            }
        }
        else if (!profileId.equals(other.profileId))
        {
            return false;
        }
        return true;
    }


}
