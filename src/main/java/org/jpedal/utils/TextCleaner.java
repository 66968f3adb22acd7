/*
 * In XML mode strips the tags and decodes three entities; in both modes it then joins runs of
 * spaces and tabs and trims.
 */
package org.jpedal.utils;

/**
 * plain text from extracted text: XML markup and entities removed, runs of spaces joined
 */
public class TextCleaner {

    public static CharSequence clean(String text, boolean isXML) {
        if (isXML) {
            // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
            text = text.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        }
        return text.replaceAll("[ \\t]+", " ").trim();
    }

    public static String cleanWord(String word, boolean isXML) {
        return clean(word, isXML).toString();
    }
}
