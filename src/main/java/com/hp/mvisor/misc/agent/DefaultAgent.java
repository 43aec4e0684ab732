/*
 * Mutable Agent model keyed by a Long id, holding address, name, managed flag, status, credentials
 * and a threshold object, each set through its own setter. Equality and hashing use only the IP,
 * the name and the threshold object. Two agents that differ only in status, flag, credentials or
 * id therefore compare equal. toString reports id, name, IP and thresholds but leaves out the
 * username and password.
 */
package com.hp.mvisor.misc.agent;

import com.hp.api.Id;
import com.hp.sdn.AbstractModel;
import com.hp.util.ip.IpAddress;

public class DefaultAgent
        extends AbstractModel<DefaultAgent, Long>
        implements Agent
{
    private static final long serialVersionUID = -5983666590568441127L;
    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without going through the setters.
     */
    IpAddress agntIp;
    String agntName;
    String managed;
    String status;
    AgentThreshold agntThresh;
    String username;
    String password;

    public DefaultAgent()
    {
    }

    public DefaultAgent(Id<DefaultAgent, Long> id)
    {
        super(id);
    }

    @Override
    public IpAddress ip()
    {
        return agntIp;
    }

    @Override
    public String name()
    {
        return agntName;
    }

    @Override
    public String managed()
    {
        return managed;
    }

    @Override
    public String status()
    {
        return status;
    }

    @Override
    public String username()
    {
        return username;
    }

    @Override
    public String password()
    {
        return password;
    }

    @Override
    public AgentThreshold thresholds()
    {

        return agntThresh;
    }

    public void setAgntIp(IpAddress agntIp)
    {
        this.agntIp = agntIp;
    }

    public void setAgntName(String agntName)
    {
        this.agntName = agntName;
    }

    /**
     * Stores the value that managed() returns.
     */
    public void setAgntFlag(String flag)
    {
        this.managed = flag;
    }

    public void setAgntStatus(String status)
    {
        this.status = status;
    }
    

    public void setAgntThresh(AgentThreshold agntThresh)
    {
        this.agntThresh = agntThresh;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Combines the same three fields that equals compares, with 31 as the multiplier and null
     * counted as 0, so equal agents always hash alike.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((agntIp == null) ? 0 : agntIp.hashCode());
        result = prime * result + ((agntName == null) ? 0 : agntName.hashCode());
        result = prime * result + ((agntThresh == null) ? 0 : agntThresh.hashCode());
        return result;
    }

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
        // Uses instanceof rather than an exact class match, so an instance of a subclass can equal
        // a DefaultAgent.
        if (!(obj instanceof DefaultAgent))
        {
            return false;
        }
        DefaultAgent other = (DefaultAgent) obj;
        if (agntIp == null)
        {
            if (other.agntIp != null)
            {
                return false;
            }
        }
        else if (!agntIp.equals(other.agntIp))
        {
            return false;
        }
        if (agntName == null)
        {
            if (other.agntName != null)
            {
                return false;
            }
        }
        else if (!agntName.equals(other.agntName))
        {
            return false;
        }
        // Thresholds are compared with their own equals. DefaultAgentThreshold does not override
        // it, so this means the same instance: two agents holding separate threshold objects with
        // identical limits are unequal.
        if (agntThresh == null)
        {
            if (other.agntThresh != null)
            {
                return false;
            }
        }
        else if (!agntThresh.equals(other.agntThresh))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Starts with the superclass's text, then appends the simple class name and the bracketed
        // field list.
        StringBuilder str = new StringBuilder(super.toString());
        str.append(getClass().getSimpleName());
        str.append("[id=");
        str.append(getId());
        str.append(", agentname=");
        str.append(agntName);
        str.append(", agentIp=");
        str.append(agntIp);
        str.append(", agentthresh=");
        str.append(agntThresh);
        str.append("]");
        return str.toString();
    }

}
