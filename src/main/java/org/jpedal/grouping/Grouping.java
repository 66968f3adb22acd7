/*
 * Keeps a page's text exactly as given and returns it unchanged from toString; defaultGrouping is
 * a mutable static flag shared by every instance.
 */
package org.jpedal.grouping;

/**
 * the text of the page the decoder decoded last
 */
public class Grouping {

    /** group text into structured content by default */
    public static boolean defaultGrouping = true;

    private final String text;

    public Grouping(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
