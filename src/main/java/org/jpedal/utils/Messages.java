/*
 * Looks messages up in one shared bundle set by setBundle, and falls back to the key itself.
 */
package org.jpedal.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * localised messages, looked up in the bundle that the program loads
 */
public class Messages {

    private static ResourceBundle bundle;

    public static void setBundle(ResourceBundle newBundle) {
        bundle = newBundle;
    }

    /** the text for the key, or the key itself when no bundle or entry holds it */
    public static String getMessage(String key) {
        // An empty key returns at once without asking the bundle; once a bundle is set, a null key
        // throws NullPointerException at isEmpty.
        if (bundle == null || key.isEmpty()) {
            return key;
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
