/*
 * Whitespace tests and stripping for XMP node text.
 */
package com.ixleza.annotate;

import org.w3c.dom.Node;

/** Helpers for the text of XMP nodes. */
final class StringDeserializer {
    private StringDeserializer() {
    }

    /** Whether the node is text made of white space alone. */
    static boolean isWhiteSpace(Node node) {
        // Only text nodes count, and trim drops every character up to the space code.
        return node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().isEmpty();
    }

    static String getTextContentWithNoWhiteSpace(Node node) {
        // Removes whitespace inside the text too, so "1 000" becomes "1000".
        return node.getTextContent().replaceAll("\\s+", "");
    }
}
