/*
 * Sets the system property Joda-Time reads to choose its zone provider; call it before Joda first
 * loads zones.
 */
package com.eldenex.java.commons.joda;

public class JodaTimeZoneSetup {

    public static void registerProvider() {
        System.setProperty("org.joda.time.DateTimeZone.Provider", FastDateTimeZoneProvider.class.getName());
    }
}
