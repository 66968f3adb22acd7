/*
 * Holds a form-field node that is not a widget, with its name, parent, kids and field entries:
 * type, flags, value, default value, quadding and maximum length. On reading, readKids turns /Kids
 * dictionaries into FormField or FieldTreeNode objects, and getSuggestedType reads /Parent as a
 * node, so the tree is typed both downward and upward. The static default methods supply fallback
 * values for /Kids, /Ff, /Q and /MaxLen.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;
import com.ixleza.internals.reflection.TypeInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** A node of the form-field tree that is not itself a widget: its partial name and its parent. */
public class FieldTreeNode extends DelayWritable {
    private String partialName;
    private DelayWritable parent;
    /**
     * The list is final and starts empty, so kids are added and removed through getKids instead of
     * replacing the list.
     */
    private final List<DelayWritable> kids = new ArrayList<DelayWritable>();
    private FieldType fieldType;
    private EnumSet<FieldFlag> flags = EnumSet.noneOf(FieldFlag.class);
    private Object value;
    private Object defaultValue;
    private Justification quadding;
    private int maxLen;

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

    /** the fields and widgets under this node */
    @PdfProperty(flags = 5)
    public final List<DelayWritable> getKids() {
        return kids;
    }

    /**
     * Returns a new list on every call, so no two callers share one.
     */
    public static List<DelayWritable> defaultKids() {
        return new ArrayList<DelayWritable>();
    }

    /** kids read from a file: a widget (with a /Subtype) as a {@link FormField}, any other dictionary as a node */
    static Object readKids(PdfDocument document, Object kids) {
        // Anything that is not a list, null included, is returned as it is.
        if (!(kids instanceof List)) {
            return kids;
        }
        List<Object> typed = new ArrayList<Object>();
        for (Object kid : (List<?>) kids) {
            // A dictionary with any /Subtype is treated as a widget. Items that are not
            // dictionaries are copied into the new list untyped.
            typed.add(kid instanceof PdfDictionary ? fromFilePdfObject(document, (PdfDictionary) kid,
                    ((PdfDictionary) kid).get("Subtype") != null ? FormField.class : FieldTreeNode.class, true, null) : kid);
        }
        return typed;
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument document, String propertyName,
            PropertyAccessor property, FieldProperties fieldProperties, Object propertyObj) {
        return super.initializePropertyFromRealizedObject(document, propertyName, property, fieldProperties,
                propertyName.equals("Kids") ? readKids(document, propertyObj) : propertyObj);
    }

    /** the parent is read as a node of the field tree */
    @Override
    protected Class<?> getSuggestedType(PdfDocument document, String name, TypeInfo declared, PdfObject value,
            PdfDictionary dictionary, ObjectReference reference) {
        return name.equals("Parent") ? FieldTreeNode.class : super.getSuggestedType(document, name, declared, value, dictionary, reference);
    }

    @PdfProperty(flags = 36)
    public final FieldType getFT() {
        return fieldType;
    }

    public final void setFT(FieldType value) {
        fieldType = value;
    }

    @PdfProperty(flags = 548, elementClass = FieldFlag.class)
    public final EnumSet<FieldFlag> getFf() {
        return flags;
    }

    public final void setFf(EnumSet<FieldFlag> value) {
        // A null argument is stored as an empty set, so getFf never returns null.
        flags = value == null ? EnumSet.noneOf(FieldFlag.class) : value;
    }

    public static EnumSet<FieldFlag> defaultFf() {
        return EnumSet.noneOf(FieldFlag.class);
    }

    /** the value: a text string, a name or a stream, as the field type says */
    @PdfProperty(flags = 36)
    public final Object getV() {
        return value;
    }

    /**
     * Only strings can be set here, even though getV is typed Object.
     */
    public final void setV(String value) {
        this.value = value;
    }

    @PdfProperty(flags = 36)
    public final Object getDV() {
        return defaultValue;
    }

    public final void setDV(String value) {
        defaultValue = value;
    }

    @PdfProperty(flags = 548)
    public final Justification getQ() {
        return quadding;
    }

    public final void setQ(Justification value) {
        quadding = value;
    }

    public static Justification defaultQ() {
        return Justification.LEFT_JUSTIFIED;
    }

    @PdfProperty(flags = 36)
    public final int getMaxLen() {
        return maxLen;
    }

    public final void setMaxLen(int value) {
        maxLen = value;
    }

    /**
     * Zero is also the value the field holds until it is set.
     */
    public static int defaultMaxLen() {
        return 0;
    }
}
