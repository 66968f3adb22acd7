/*
 * Lists the trapped states a document can report, keeping UNKNOWN separate from NONE.
 */
package com.ixleza.pdfdoc;

/** Whether the document has been trapped; NONE when it does not say. */
public enum PdfTrapSetting {
    TRUE, FALSE, NONE, UNKNOWN
}
