package com.hp.mvisor.misc.dm;

/**
 * Persistent object to hold Aruba 3 Tier mobility master configuration
 *
 */
public class ArubaMMConfig{
    String masterIp;
    String masterUname;
    String masterPassword;
    String clusterName;
    String configPath;
    /**
     * Stays false unless the five-argument constructor sees a non-empty master IP. The no-argument
     * constructor and the setters never change it.
     */
    Boolean isCluster = false;
    
    public ArubaMMConfig()
    {
        
    }
    /**
     * 
     * @param masterIp Master Ip address
     * @param masterUname  master login username
     * @param masterPswd master password
     * @param clusterName  name of managed device node to configure
     * @param configPath  path to edit configuration
     */
    public ArubaMMConfig(String masterIp, String masterUname, String masterPswd, String clusterName, String configPath)
    {
        this.masterIp = masterIp;
        this.masterUname = masterUname;
        masterPassword = masterPswd;
        this.clusterName = clusterName;    
        this.configPath = configPath;
        // Cluster mode is inferred only from the master IP: null or "" leaves isCluster false. A
        // later setMasterIp does not recompute it.
        if(masterIp != null && masterIp.length() != 0)
            isCluster = true;     
    }
    
    public String getMasterIP() {
        return masterIp;
    }

    public String getMasterUsername() {
        return masterUname;
    }

    public String getMasterPassword() {
        return masterPassword;
    }

    public String getClusterName() {
        return clusterName;
    }

    public String getConfigPath() {
        return configPath;
    }
    /**
     * @param masterIp the masterIp to set
     */
    public void setMasterIp(String masterIp) {
        this.masterIp = masterIp;
    }
    /**
     * @param masterUname the masterUname to set
     */
    public void setMasterUname(String masterUname) {
        this.masterUname = masterUname;
    }
    /**
     * @param masterPassword the masterPassword to set
     */
    public void setMasterPassword(String masterPassword) {
        this.masterPassword = masterPassword;
    }
    /**
     * @param clusterName the clusterName to set
     */
    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }
    /**
     * @param configPath the configPath to set
     */
    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }
    /**
     * Returns the flag fixed at construction. It is always false for an instance built with the
     * no-argument constructor.
     */
    public Boolean getIsCluster() {
        return isCluster;
    }
    
}
