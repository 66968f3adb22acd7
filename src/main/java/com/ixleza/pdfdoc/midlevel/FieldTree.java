/*
 * Holds the top-level nodes of the form's field tree in a list that is filled in place when a file
 * is read.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;

import java.util.ArrayList;
import java.util.List;

/** The interactive form of a document (/AcroForm): the roots of its field tree (/Fields). */
public class FieldTree extends DelayWritable {
    private final List<DelayWritable> fields = new ArrayList<DelayWritable>();

    @PdfProperty(flags = 1)
    public final List<DelayWritable> getFields() {
        return fields;
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument document, String propertyName,
            PropertyAccessor property, FieldProperties fieldProperties, Object propertyObj) {
        // Every property read here goes through readKids, so a /Fields array becomes typed
        // FormField or FieldTreeNode objects; values that are not lists pass through unchanged.
        return super.initializePropertyFromRealizedObject(document, propertyName, property, fieldProperties,
                FieldTreeNode.readKids(document, propertyObj));
    }
}
