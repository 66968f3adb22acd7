package org.jpedal.parser;

/**
 * settings for reading page content
 */
public class ParserOptions {

    /** take the whole page as the selection when nothing is selected */
    public static boolean selectWholePage;
}
