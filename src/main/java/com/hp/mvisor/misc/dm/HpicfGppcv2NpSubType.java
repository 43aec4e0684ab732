package com.hp.mvisor.misc.dm;

/**
 * getValue() is the number used on the wire. It starts at 1, so it is never equal to ordinal().
 */
public enum HpicfGppcv2NpSubType {
    /* Sub Type with NO header. */
     SUB_TYPE_NONE(1),

    /* Sub Type with acl type Standard. */
    ACL_STANDARD(2),

    /* Sub Type with acl type EXTENDED and IPv4rev */
    ACL_EXTENDED(3),

    /* Sub Type with acl type Connection Rate Filter */
    ACL_CONNECTION_RATE_FILTER(4),

    /* Sub Type with acl type IDM. */
    ACL_IDM(5),

    /* Sub Type with acl type EXTENDED and IPv6. */
    ACL_EXTENDED_IPV6(6),

    /* Sub Type with policy type QOS. */
    POLICY_QOS(7),

    /* Sub Type with policy type MIRROR. */
    POLICY_MIRROR(8),

    /* Sub Type with policy type PBR. */
    POLICY_PBR(9),

    /* Sub Type with policy type IPsec */
    POLICY_IPSEC(10);
    
    private final int value;

    private HpicfGppcv2NpSubType(int newValue) {
        this.value = newValue;
    }
    
    public int getValue() {
        return this.value;
    }

}
