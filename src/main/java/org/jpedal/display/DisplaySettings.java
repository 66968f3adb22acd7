package org.jpedal.display;

/**
 * settings of the Swing display
 */
public class DisplaySettings {

    /** show a hand cursor over links and buttons */
    public static boolean allowCursorChange = true;
}
