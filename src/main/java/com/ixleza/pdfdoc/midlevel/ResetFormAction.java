/*
 * Models a reset-form action holding a flag set and an optional field collection that may mix name
 * strings with other objects. When the base writer reaches the key in fieldsKey,
 * writeCustomProperty first obtains a writer reference for each non-string entry. It then writes
 * the whole value through the base writeProperty. A null or empty collection returns false without
 * writing. Every other key falls through to the base class.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.ObjectCollection;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

@AtalaInternal
public class ResetFormAction extends MLPdfAction {
    /**
     * Starts null, unlike SubmitFormAction, which initialises its set to empty.
     */
    private EnumSet<FormActionFlag> flags;
    private ObjectCollection fields;
    private static final String fieldsKey = decode("");

    // Reverses the XOR scrambling applied to the string constants.
    private static String decode(String encoded) {
        // Uses the same five-key positional XOR as the other action classes, with this class's
        // keys; index 5 wraps back to key 9.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ResetFormAction() {
        this.setS(ActionSubtype.RESET_FORM);
    }

    @Override
    protected boolean writeCustomProperty(String propName, Object propValue, FieldProperties prop, HashMap<String, PdfValue> deferredProperties, ObjectReference localReferences, PdfDocumentWriter documentWriter) throws IOException {
        if (propName.equals(fieldsKey)) {
            // Both a null collection and a size of zero take the false branch below, so nothing is
            // written here.
            if (this.getFields() != null && this.getFields().size() != 0) {
                Iterator iterator = this.getFields().iterator();

                while(true) {
                    Object field;
                    do {
                        if (!iterator.hasNext()) {
                            // Writes the array through the default path on a copy with flag bit 2 cleared.
                            FieldProperties fieldProp = new FieldProperties(prop);
                            // Only the copy changes: prop flags 3 become 3 & ~2 = 1, and prop
                            // itself keeps 3.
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

    @PdfProperty(flags = 544, elementClass = FormActionFlag.class)
    public final EnumSet<FormActionFlag> getFlags() {
        return this.flags;
    }

    public final void setFlags(EnumSet<FormActionFlag> flags) {
        // Stores a copy, so later changes to the caller's set do not leak in; a null argument
        // throws NullPointerException and leaves the old set in place.
        this.flags = EnumSet.copyOf(flags);
    }

    public static EnumSet<FormActionFlag> defaultFlags() {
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
