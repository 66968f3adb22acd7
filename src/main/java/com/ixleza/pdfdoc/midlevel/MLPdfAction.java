/*
 * Base for action dictionaries: /Type is fixed to the action type, and the class holds the subtype
 * and the next action. On reading, a /Next array becomes one linked chain of actions, and
 * actionClass picks each action's class from its /S entry.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;

/** Base of the mid-level action dictionaries. */
public abstract class MLPdfAction extends PdfDictionaryObject {
    private ActionSubtype subtype;
    private MLPdfAction next;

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
    public final MLPdfAction getNext() {
        return next;
    }

    public final void setNext(MLPdfAction value) {
        next = value;
    }

    /** a /Next array is read as its actions, each as the class of its /S, chained in their order */
    @Override
    protected void initializeProperty(PdfDocument document, String propertyName, PropertyAccessor property,
            FieldProperties fieldProperties, PdfObject propertyValue, boolean indirect, PdfDictionary dict,
            ObjectReference docReference) {
        // A reference is resolved here only to test for an array; the base class still receives
        // the original value.
        PdfObject value = propertyValue instanceof IndirectObject ? ((IndirectObject) propertyValue).getObject(document) : propertyValue;
        if (!propertyName.equals("Next") || !(value instanceof PdfArray)) {
            super.initializeProperty(document, propertyName, property, fieldProperties, propertyValue, indirect, dict, docReference);
            return;
        }
        // Each item is added after the current end of the chain, walking past any /Next the item
        // brought with it. For example /Next [A B], where A holds /Next C, gives this, A, C, B.
        // The existing next of this is overwritten.
        MLPdfAction last = this;
        for (int i = 0; i < ((PdfArray) value).length(); i++) {
            PdfObject item = ((PdfArray) value).get(i);
            Object action = fromFilePdfObject(document, item, actionClass(document, item), indirect, docReference);
            // Items that do not read as an MLPdfAction, including those with no class, are
            // skipped.
            if (action instanceof MLPdfAction) {
                last.next = (MLPdfAction) action;
                while (last.next != null) {
                    last = last.next;
                }
            }
        }
    }

    /** the class that an action dictionary is read as, from its /S; null for a kind that has none */
    static Class<?> actionClass(PdfDocument document, PdfObject value) {
        PdfObject dict = value instanceof IndirectObject ? ((IndirectObject) value).getObject(document) : value;
        Object s = dict instanceof PdfDictionary ? ObjectWriter.fromFilePdfObject(document, ((PdfDictionary) dict).get("S"),
                ActionSubtype.class, true, null) : null;
        // /S is read as an ActionSubtype and compared by identity; only these four subtypes have
        // classes here.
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
