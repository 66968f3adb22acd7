/*
 * Reads string values from the Properties object given at construction, by a number or by a name;
 * a missing key gives null.
 */
package org.jpedal.examples.viewer.utils;

import java.util.Properties;

/**
 * the viewer's settings, keyed by number: 1 the scale and 2 the rotation to start with
 */
public class SettingsStore {

    private final Properties values;

    public SettingsStore(Properties values) {
        this.values = values;
    }

    /** the setting, or null when it is not set */
    public String getValue(int key) {
        // The int key becomes its decimal string, so getValue(1) and getValue("1") read the same
        // entry.
        return values.getProperty(String.valueOf(key));
    }

    /** the setting under a name, or null when it is not set */
    public String getValue(String key) {
        return values.getProperty(key);
    }
}
