package com.ixleza.pdfdoc.midlevel;

/** Base of the mid-level action dictionaries. */
public abstract class PdfAction2 extends PdfDictionaryObject {
    private ActionSubtype subtype;
    private PdfAction2 next;

    @PdfProperty
    public final DictionaryType getType() {
        return DictionaryType.ACTION;
    }

    @PdfProperty
    public final ActionSubtype getS() {
        return subtype;
    }

    public final void setS(ActionSubtype value) {
        subtype = value;
    }

    /** the action that runs after this one */
    @PdfProperty(version = 1.2)
    public final PdfAction2 getNext() {
        return next;
    }

    public final void setNext(PdfAction2 value) {
        next = value;
    }

    /** the class that an action dictionary is read as, from its /S; null for a kind that has none */
    static Class<?> actionClass(PdfDocument document, PdfObject value) {
        PdfObject dict = value instanceof IndirectObject ? ((IndirectObject) value).getObject(document) : value;
        Object s = dict instanceof PdfDictionary ? ObjectWriter.fromFilePdfObject(document, ((PdfDictionary) dict).get("S"),
                ActionSubtype.class, true, null) : null;
        if (s == ActionSubtype.JAVA_SCRIPT) {
            return JavaScriptAction.class;
        } else if (s == ActionSubtype.NAMED) {
            return NamedAction.class;
        } else if (s == ActionSubtype.RESET_FORM) {
            return ResetFormAction.class;
        } else if (s == ActionSubtype.SUBMIT_FORM) {
            return SubmitFormAction.class;
        }
        return null;
    }
}
