/*
 * Selects which kind of PDF a document is written as.
 */
package com.ixleza.pdfdoc;

/** The kind of PDF document written: a plain one, or PDF/A-1b (which is PDF 1.4). */
public enum PdfDocumentType {
    PDF, PDF_A_1B
}
