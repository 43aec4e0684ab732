/*
 * Names the switch configuration steps whose SNMP failure an SnmpException can report;
 * SnmpException starts with Unknown and holds one of these only after setConfigError is called.
 */
package com.hp.mvisor.common.dm;

/**
 * The switch configuration step an SNMP failure happened in. Unknown when none was named.
 */
public enum ConfigError {
    /**
     * The value an SnmpException keeps when its thrower never tags the failed step, so a handler
     * can see it for any failure.
     */
    Unknown,
    Mirror_Tunnel_Inet_Config_Entry_Create_Failed,
    Mirror_Tunnel_Inet_Config_Entry_Active_Failed,
    Mirror_Tunnel_Inet_Config_Entry_Get_Failed,
    Mirror_Tunnel_Inet_Config_Entry_Remove_Failed,
    Mirror_Tunnel_Failed_No_Mirror_Available,
    Monitor_Mirror_Traffic_Config_Failed,
    Acl_Gppcv2_Named_Policy_Entry_Creation_Failed,
    Acl_Gppcv2_Named_Policy_Entry_Remove_Failed,
    Acl_Gppcv2_Policy_Rules_Entry_Creation_Failed,
    Acl_Gppcv2_MIRROR_Policy_Rules_Entry_Creation_Failed,
    Mirror_Policy_Gppcv2_Named_Policy_Entry_Creation_Failed,
    Mirror_Policy_Gppcv2_Named_Policy_Entry_Remove_Failed,
    Mirror_Service_Gppcv2_App_Control_Entry_Creation_Failed,
    Mirror_Service_Gppcv2_App_Control_Entry_Remove_Failed,
    Tap_Failed_No_Tap_Session_Available
}
