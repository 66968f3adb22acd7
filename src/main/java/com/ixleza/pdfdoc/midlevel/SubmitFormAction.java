/*
 * Models a submit-form action with a file specification target, a flag set that starts empty, and
 * an optional field collection. The URI constructor builds a new FileSpecification. It stores the
 * constant propertyNames[1] through setFS and the normalized URI string through setF. Writing the
 * key in propertyNames[0] registers each non-string field entry with the writer, then defers to
 * the base writeProperty with bit 2 cleared. Null or empty fields return false, and every other
 * key goes to the base class.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.ObjectCollection;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.net.URI;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

@AtalaInternal
public class SubmitFormAction extends MLPdfAction {
    private FileSpecification fileSpec;
    private EnumSet<FormActionFlag> flags = EnumSet.noneOf(FormActionFlag.class);
    private ObjectCollection fields;
    /**
     * Index 0 is the key matched when writing; index 1 is the value the URI constructor passes to
     * setFS.
     */
    private static final String[] propertyNames = {decode(""), decode("")};

    // Reverses the XOR scrambling applied to the string constants.
    private static String decode(String encoded) {
        // Uses the same positional XOR as the other action classes, with keys 122, 14, 118, 6 and
        // 37 repeating every five characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SubmitFormAction() {
        this.setS(ActionSubtype.SUBMIT_FORM);
    }

    public SubmitFormAction(URI uri) {
        this();
        this.setF(new FileSpecification());
        this.getF().setFS(propertyNames[1]);
        // URI.normalize removes dot segments, so a/./b/../c becomes a/c. A null uri throws
        // NullPointerException here, after the file specification has already been set.
        this.getF().setF(uri.normalize().toString());
    }

    @Override
    protected boolean writeCustomProperty(String propName, Object propValue, FieldProperties prop, HashMap<String, PdfValue> deferredProperties, ObjectReference localReferences, PdfDocumentWriter documentWriter) throws IOException {
        if (propName.equals(propertyNames[0])) {
            if (this.getFields() != null && this.getFields().size() != 0) {
                Iterator iterator = this.getFields().iterator();

                while(true) {
                    Object field;
                    do {
                        if (!iterator.hasNext()) {
                            FieldProperties fieldProp = new FieldProperties(prop);
                            // Works on a copy, so prop is untouched: flags 3 become 3 & ~2 = 1 in
                            // the copy only.
                            fieldProp.setFlags(fieldProp.getFlags() & ~2);
                            return super.writeProperty(propName, propValue, fieldProp, deferredProperties, localReferences, documentWriter);
                        }

                        field = iterator.next();
                    } while(field instanceof String);

                    // Registers each non-name entry with the writer before the array is written.
                    documentWriter.getReference(field);
                }
            } else {
                return false;
            }
        } else {
            return super.writeCustomProperty(propName, propValue, prop, deferredProperties, localReferences, documentWriter);
        }
    }

    @PdfProperty
    public final FileSpecification getF() {
        return this.fileSpec;
    }

    public final void setF(FileSpecification fileSpec) {
        this.fileSpec = fileSpec;
    }

    @PdfProperty(flags = 544, elementClass = FormActionFlag.class)
    public EnumSet<FormActionFlag> getFlags() {
        return this.flags;
    }

    public final void setFlags(EnumSet<FormActionFlag> flags) {
        // Stores a copy of the argument; a null argument throws NullPointerException and keeps the
        // previous set.
        this.flags = EnumSet.copyOf(flags);
    }

    public static final EnumSet<FormActionFlag> defaultFlags() {
        return EnumSet.noneOf(FormActionFlag.class);
    }

    @PdfProperty(flags = 2)
    public final ObjectCollection getFields() {
        return this.fields;
    }

    public final void setFields(ObjectCollection fields) {
        this.fields = fields;
    }
}
