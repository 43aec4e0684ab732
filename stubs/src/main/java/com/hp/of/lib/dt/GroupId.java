/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.dt.GroupId: the id of an
 * OpenFlow 1.3 group.
 */
package com.hp.of.lib.dt;

/**
 * A 32-bit group id.
 */
public final class GroupId {

    /** Any group: a flow mod's out-group that does not restrict a delete (0xffffffff). */
    public static final GroupId ANY = new GroupId(0xffffffffL);

    private final long id;

    private GroupId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this == ANY ? "ANY" : Long.toString(id);
    }
}
