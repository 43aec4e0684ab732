/*
 * Stand-in for the controller's com.hp.util.StringUtils: text helpers used by toString methods.
 */
package com.hp.util;

/**
 * String helpers.
 */
public final class StringUtils {

    /** The platform's line separator. */
    public static final String EOL = System.lineSeparator();

    /**
     * Returns a string of n spaces.
     */
    public static String spaces(int n) {
        return " ".repeat(Math.max(0, n));
    }
}
