/*
 * Models a signature dictionary whose type is always SIG and which carries the signing time M; the
 * DelayWritable base lets its writing be deferred.
 */
package com.ixleza.pdfdoc.midlevel;

import org.joda.time.DateTime;

/** A signature dictionary (/Type /Sig); it may hold back its writing, as the catalog's DocMDP does. */
public class SignatureDictionary extends DelayWritable {
    private DateTime m;

    @PdfProperty
    public final DictionaryType getType() {
        return DictionaryType.SIG;
    }

    /** the time of signing */
    @PdfProperty
    public final DateTime getM() {
        return m;
    }

    public final void setM(DateTime m) {
        this.m = m;
    }
}
