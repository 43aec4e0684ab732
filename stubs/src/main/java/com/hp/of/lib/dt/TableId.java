/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.dt.TableId: the id of a flow
 * table on a switch.
 */
package com.hp.of.lib.dt;

/**
 * An 8-bit flow table id.
 */
public final class TableId {

    private static final int MAX = 0xff;

    /** Every table (0xff), as in a flow-stats request. */
    public static final TableId ALL = new TableId(MAX);

    private final int id;

    private TableId(int id) {
        if (id < 0 || id > MAX)
            throw new IllegalArgumentException("Table id out of range: " + id);
        this.id = id;
    }

    public static TableId valueOf(int id) {
        return id == MAX ? ALL : new TableId(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableId && id == ((TableId) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
