/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.dt.DataPathId: the 64-bit id of
 * an OpenFlow switch, written as eight colon-separated hex bytes.
 */
package com.hp.of.lib.dt;

import java.io.Serializable;

/**
 * An OpenFlow datapath id, such as "00:00:00:00:00:00:00:01".
 */
public final class DataPathId implements Serializable {

    private static final long serialVersionUID = 1L;
    private final long value;

    private DataPathId(long value) {
        this.value = value;
    }

    /**
     * Parses eight colon-separated hex bytes (the colons may be left out).
     *
     * @throws IllegalArgumentException if the text is not a datapath id
     */
    public static DataPathId valueOf(String text) {
        String hex = text.trim().replace(":", "");
        if (hex.isEmpty() || hex.length() > 16 || !hex.matches("[0-9a-fA-F]+"))
            throw new IllegalArgumentException("Bad datapath id: " + text);
        return new DataPathId(Long.parseUnsignedLong(hex, 16));
    }

    @Override
    public String toString() {
        String hex = String.format("%016x", value);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i += 2)
            sb.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataPathId && value == ((DataPathId) o).value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
