package com.hp.mvisor.common.dm;

/**
 * Fields a switch can classify captured packets on.
 */
public enum PacketFilterType {
    IP_PROTO("PRO");

    private final String acl;

    PacketFilterType(String acl) {
        this.acl = acl;
    }

    /** The field's name in a switch ACL rule string. */
    public String toACLString() {
        return acl;
    }
}
