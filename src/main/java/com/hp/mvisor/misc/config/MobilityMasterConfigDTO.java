/*
 * Holds the settings for one remote host entry: an IP address, a login name and password, a config
 * path, and a cluster name with a cluster flag. It is plain mutable state, filled by the full
 * constructor or by setters. Equality and hashing depend on the AbstractModel id and class alone.
 */
package com.hp.mvisor.misc.config;

import com.hp.api.Id;
import com.hp.sdn.AbstractModel;
import com.hp.util.ip.IpAddress;

public class MobilityMasterConfigDTO extends AbstractModel<MobilityMasterConfigDTO, Long> {

	private static final long serialVersionUID = 1L;
	
	private IpAddress mmIp;
	private String mmUname;
	private String mmPswd;
	private String configPath;
	private String clusterName;
	/**
	 * Boxed, so it can be null when only the id constructor or the no-argument constructor was
	 * used; getIsCluster returns it unchanged.
	 */
	private Boolean isCluster;
	
	public MobilityMasterConfigDTO(Id<MobilityMasterConfigDTO, Long> id,
			IpAddress mmIp, String mmUname, String mmPswd, String configPath, String clusterName, Boolean isCluster) {
		super(id);
		this.mmIp = mmIp;
		this.mmUname = mmUname;
		this.mmPswd = mmPswd;
		this.configPath = configPath;
		this.clusterName = clusterName;
		this.isCluster = isCluster;
	}
	
	public MobilityMasterConfigDTO(Id<MobilityMasterConfigDTO, Long> id) {
		super(id);
	}	
	
	public MobilityMasterConfigDTO(){
		
	}
	
	public IpAddress getMmIp() {
		return mmIp;
	}
	public void setMmIp(IpAddress mmIp) {
		this.mmIp = mmIp;
	}
	public String getMmUname() {
		return mmUname;
	}
	public void setMmUname(String mmUname) {
		this.mmUname = mmUname;
	}
	public String getMmPswd() {
		return mmPswd;
	}
	public void setMmPswd(String mmPswd) {
		this.mmPswd = mmPswd;
	}
	public String getConfigPath() {
		return configPath;
	}
	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}
	public String getClusterName() {
		return clusterName;
	}
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}
	public Boolean getIsCluster() {
		return isCluster;
	}
	public void setIsCluster(Boolean isCluster) {
		this.isCluster = isCluster;
	}
	/**
	 * Mixes the AbstractModel hash with the id's hash; a null id adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((super.getId() == null) ? 0 : super.getId().hashCode());
		return result;
	}
	/**
	 * Only the exact runtime class and the id are compared, with two null ids counting as equal;
	 * settings such as the address or password play no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		MobilityMasterConfigDTO other = (MobilityMasterConfigDTO) obj;
		if (super.getId() == null) {
			if (other.getId() != null)
				return false;
		} else if (!getId().equals(other.getId()))
			return false;
		return true;
	}

}
