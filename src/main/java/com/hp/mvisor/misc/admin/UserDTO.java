/*
 * User model keyed by a Long id, carrying a name, a set of end-point MAC addresses, a single MAC,
 * a user group and a device scope. Fluent setters such as name(String) and group(UserGroup) return
 * this, typed as User, so calls can be chained. Equality combines the superclass check with name
 * and group. The hash uses only the superclass hash and name, which keeps equal objects hashing
 * alike.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.User;
import com.hp.mvisor.common.config.Scope;
import com.hp.sdn.AbstractModel;
import com.hp.udlast.user.UserGroup;
import com.hp.udlast.user.UserGroupDTO;
import com.hp.util.StringUtils;
import com.hp.util.ip.MacAddress;

import java.util.Set;

public class UserDTO
extends AbstractModel<UserDTO,Long>
implements User
{
	private static final long serialVersionUID = -5983666590568441129L;
	private String name;
	private Set<MacAddress> userMacs;
	private MacAddress mac;
	private UserGroup grp;
	/**
	 * Defaults to ALL whichever constructor runs, since it is a field initializer.
	 */
	private Scope deviceScope = Scope.ALL;

	static final String IND = "  ";
	static final String EOLI = StringUtils.EOL + IND;
	static final int IND_SIZE = IND.length();

	/**
	 * Only this and the id constructor set a placeholder group; the two name-based constructors
	 * leave grp null.
	 */
	public UserDTO()
	{
		grp = new UserGroupDTO("unknown", 1);
	}

	public UserDTO(Id<UserDTO,Long> id)
	{
		super(id);
		grp = new UserGroupDTO("unknown", 1);
	}

	public UserDTO(String myName, Set<MacAddress> macs)
	{
		name = myName;
		userMacs = macs;
	}

	public UserDTO(String myName)
	{
		name = myName;
	}

	@Override
	public String name()
	{
		return name;
	}

	/**
	 * Replaces the end-point set, not the single mac field, and keeps the caller's set itself
	 * rather than a copy.
	 */
	public void setMacAddress(Set<MacAddress> macSet)
	{
		userMacs = macSet;

	}

	@Override
	public Set<MacAddress> end_points()
	{
		return userMacs;
	}

	public MacAddress mac()
	{
		return mac;
	}

	public User name(String name)
	{
		this.name = name;
		return this;
	}

	public User mac(MacAddress mac)
	{
		this.mac = mac;
		return this;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserDTO other = (UserDTO) obj;
		if (name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		
		if (grp == null)
		{
			if (other.group() != null)
				return false;
		}
		else if (!grp.equals(other.group()))
			return false;
		
		return true;
	}

	@Override
	public String toString()
	{
		// eoli is a line break followed by four spaces, and each entry adds IND for six. The
		// end_points block appears only when the set is non-empty, and the single mac is always
		// printed last, even when null.
		String eoli = EOLI + StringUtils.spaces(IND_SIZE);
		StringBuilder sb = new StringBuilder()
		.append(eoli).append("User: ");

		sb.append(eoli).append(IND).append("name:").append(name);
		if (userMacs != null && !userMacs.isEmpty())
		{
			sb.append(eoli).append(IND).append("end_points:");
			for (MacAddress mac : userMacs)
			{
				sb.append(eoli).append(IND).append("mac:").append(mac);
			}
		}
		sb.append(eoli).append(IND).append("mac:").append(mac);

		return sb.toString();
	}

	/**
	 * Always true for this type.
	 */
	public boolean requiresTranslation()
	{
		return true;
	}

	@Override
	public UserGroup group()
	{
		return grp;
	}

	public User group(UserGroup grp)
	{
		this.grp = grp;
		return this;
	}

	public Scope deviceScope()
	{
		return deviceScope;
	}

	public User deviceScope(Scope value)
	{
		deviceScope = value;
		return this;
	}
}
