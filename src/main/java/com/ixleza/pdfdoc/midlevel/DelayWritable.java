/*
 * Carries one delay flag that starts false, so the dictionary counts as ready to write until
 * setDelayWriting(true) is called.
 */
package com.ixleza.pdfdoc.midlevel;

/** A dictionary that the writer leaves unwritten for as long as it asks for a delay. */
public class DelayWritable extends PdfDictionaryObject {
    private boolean delayWriting;

    public final boolean getDelayWriting() {
        return delayWriting;
    }

    public final void setDelayWriting(boolean delayWriting) {
        this.delayWriting = delayWriting;
    }
}
