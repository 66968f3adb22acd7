package com.ixleza.pdfdoc.midlevel;

import java.util.ArrayList;
import java.util.List;

/** The interactive form of a document (/AcroForm): the roots of its field tree (/Fields). */
public class FieldTree extends DelayWritable {
    private final List<DelayWritable> fields = new ArrayList<DelayWritable>();

    @PdfProperty
    public final List<DelayWritable> getFields() {
        return fields;
    }
}
