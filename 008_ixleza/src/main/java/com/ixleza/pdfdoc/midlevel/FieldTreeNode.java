package com.ixleza.pdfdoc.midlevel;

/** A node of the form-field tree that is not itself a widget: its partial name and its parent. */
public class FieldTreeNode extends DelayWritable {
    private String partialName;
    private DelayWritable parent;

    @PdfProperty(flags = 4)
    public final String getT() {
        return partialName;
    }

    public final void setT(String value) {
        partialName = value;
    }

    @PdfProperty(flags = 5)
    public final DelayWritable getParent() {
        return parent;
    }

    public final void setParent(DelayWritable value) {
        parent = value;
    }
}
