/*
 * All three test methods ask whether the logger passes FINE, and both write methods log at FINE,
 * so the logging configuration decides what appears.
 */
package org.jpedal.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * the decoder's log, written at FINE level to the java.util.logging logger "org.jpedal";
 * callers use three names for the same test and write
 */
public class Log {

    /**
     * A named logger, so its level can be set in the logging configuration.
     */
    private static final Logger LOGGER = Logger.getLogger("org.jpedal");

    public static boolean isOutput() {
        return LOGGER.isLoggable(Level.FINE);
    }

    public static boolean isLogging() {
        return isOutput();
    }

    public static boolean isEnabled() {
        return isOutput();
    }

    public static void writeLog(String message) {
        LOGGER.fine(message);
    }

    public static void message(String message) {
        writeLog(message);
    }
}
