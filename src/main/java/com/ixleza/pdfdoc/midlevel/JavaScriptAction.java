/*
 * Models a script action whose body is held either as a plain string (js) or as a stream
 * (jsStream), and plugs into the base action's read and write hooks. On reading,
 * initializeProperty resolves the value for the key in propertyNames[0] and stores a string or a
 * stream. On writing, writeCustomProperty handles the key in propertyNames[1], preferring the
 * stream over the string. Every other key goes to the base class.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class JavaScriptAction extends MLPdfAction {
    private String js;
    private PdfStream jsStream;
    /**
     * Built once at class load: index 0 is the key matched when reading, index 1 the key matched
     * when writing, and index 2 the exception message.
     */
    private static final String[] propertyNames = {decode(""), decode(""), decode("")};

    // Reverses the XOR scrambling applied to the string constants.
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters; for index 7, 7 % 5 = 2 selects 28. The result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The body stays null until setJS or setJSStream is called, which writing requires.
     */
    public JavaScriptAction() {
        this.setS(ActionSubtype.JAVA_SCRIPT);
    }

    public JavaScriptAction(String js) {
        this();
        this.setJS(js);
    }

    @Override
    protected boolean writeCustomProperty(String propName, Object propValue, FieldProperties prop, HashMap<String, PdfValue> deferredProperties, ObjectReference localReferences, PdfDocumentWriter documentWriter) throws IOException {
        if (propName.equals(propertyNames[1])) {
            ObjectWriter.writeName(propName, localReferences, documentWriter);
            // The stream is checked first, so when both fields are set only the stream is written,
            // and it is written as a referenced object.
            if (this.getJSStream() != null) {
                ObjectWriter.writeReferencedObject(this.getJSStream(), localReferences, documentWriter);
                return true;
            } else if (this.getJS() != null) {
                ObjectWriter.stringWriter(this.getJS(), localReferences, documentWriter, new FieldProperties());
                return true;
            } else {
                // Reached only with both fields null, after the key name has already gone to the
                // output.
                throw new PdfException(propertyNames[2]);
            }
        } else {
            return super.writeCustomProperty(propName, propValue, prop, deferredProperties, localReferences, documentWriter);
        }
    }

    @Override
    protected void initializeProperty(PdfDocument doc, String propName, PropertyAccessor field, FieldProperties properties, PdfObject pdfValue, boolean readingFromObjectStream, PdfDictionary parentDictionary, ObjectReference localReference) {
        if (propName.equals(propertyNames[0])) {
            // The reference is wrapped so dereferenceFileObjectIfNeeded can replace it; reading it
            // back makes the conversions below use the resolved object's reference.
            AtomicReference<ObjectReference> atomicRef = new AtomicReference(localReference);
            PdfObject pdfObject = doc.dereferenceFileObjectIfNeeded(pdfValue, atomicRef);
            localReference = atomicRef.get();
            if (pdfObject.getType() == PdfObjectType.STRING) {
                this.setJS((String)ObjectWriter.fromFilePdfObject(doc, pdfObject, null, true, localReference));
                return;
            }

            // A value of any other type leaves both fields unchanged.
            if (pdfObject.getType() == PdfObjectType.STREAM) {
                this.setJSStream((PdfStream)ObjectWriter.fromFilePdfObject(doc, pdfObject, PdfStream.class, true, localReference));
            }
        } else {
            super.initializeProperty(doc, propName, field, properties, pdfValue, readingFromObjectStream, parentDictionary, localReference);
        }

    }

    @PdfProperty(flags = 2)
    public final String getJS() {
        return this.js;
    }

    public final void setJS(String js) {
        this.js = js;
    }

    public final PdfStream getJSStream() {
        return this.jsStream;
    }

    public final void setJSStream(PdfStream jSStream) {
        this.jsStream = jSStream;
    }
}
