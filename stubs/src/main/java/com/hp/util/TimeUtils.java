/*
 * Stand-in for the controller's com.hp.util.TimeUtils: reading timestamps sent as text.
 */
package com.hp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time helpers.
 */
public final class TimeUtils {

    private static final String LOCAL = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /**
     * Reads a timestamp such as "2030-01-31T13:45:00.000-0800", with an RFC 822 time zone, or
     * the same without a zone ("2030-01-31T13:45:00.000"), which is read in local time.
     *
     * @throws ParseException if the text is neither
     */
    public static Date rfc822Timestamp(String text) throws ParseException {
        try {
            return new SimpleDateFormat(LOCAL + "Z").parse(text);
        } catch (ParseException e) {
            return new SimpleDateFormat(LOCAL).parse(text);
        }
    }
}
