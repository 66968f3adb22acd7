/*
 * Maps each reply type to the text of its PDF name, which toString returns so the constant can be
 * written as a name; GROUP gives "Group".
 */
package com.ixleza.pdfdoc.midlevel;

/** How an annotation relates to the one it replies to (/RT), written as the name it stands for. */
public enum ReplyType {
    R("R"), GROUP("Group");

    private final String pdfName;

    ReplyType(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
