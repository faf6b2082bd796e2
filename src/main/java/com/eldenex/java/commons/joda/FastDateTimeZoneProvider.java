/*
 * Supplies Joda-Time zones from the JDK's TimeZone data. Each zone returned is a fixed offset
 * taken at the moment of the call: the raw offset, plus DST savings if daylight time is in effect
 * then.
 */
package com.eldenex.java.commons.joda;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

public class FastDateTimeZoneProvider implements Provider {
    public static final Set<String> AVAILABLE_IDS = new HashSet<String>();
    static {
        AVAILABLE_IDS.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
    }

    @Override
    public Set<String> getAvailableIDs() {
        return AVAILABLE_IDS;
    }

    @Override
    public DateTimeZone getZone(String timeZoneId) {
        if (timeZoneId == null) {
            return DateTimeZone.UTC;
        }
        // TimeZone resolves an id it does not know to GMT, giving a zero offset. For Europe/Berlin
        // in summer, 3600000 raw plus 3600000 DST gives a +02:00 zone.
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        if (tz == null) {
            return DateTimeZone.UTC;
        }
        int rawOffset = tz.getRawOffset();
        if (tz.inDaylightTime(new Date())) {
            rawOffset += tz.getDSTSavings();
        }
        return DateTimeZone.forOffsetMillis(rawOffset);
    }
}
