package org.jpedal.grouping;

/**
 * settings for grouping the text of a page
 */
public class TextGrouper {

    /** read text in the direction of the rotated page */
    public static boolean rotationAware;
}
