package com.me.me13.dialog.city;

// City data for the city picker; nothing in the app loads it, so model stays null.
public class CitycodeUtil {
    /**
     * Readers must handle null here.
     */
    public static Object model;
}
