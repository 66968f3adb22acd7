package com.ixleza.pdfdoc.midlevel;

/** A markup annotation: one that can carry a title and a pop-up text. */
public abstract class Annotation extends MarkupAnnotation {
    private String title;

    /** the title of the pop-up window, by convention the author's name */
    @PdfProperty(flags = 4, version = 1.1)
    public String getT() {
        return title;
    }

    public void setT(String value) {
        title = value;
    }
}
