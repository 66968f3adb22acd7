/*
 * Declares what the viewer and the document loader need from a PDF decoder. A document is opened
 * from a file path or a byte array, with or without a password. It can then be asked about
 * encryption, the password and extraction permission, and whether it is open or complete. Pages
 * are decoded, and page data, document info, text extraction, highlights and scaling are read from
 * it. flushObjects and closeFile reset or end the document.
 */
package org.jpedal;

import org.jpedal.exception.PdfException;
import org.jpedal.grouping.TextExtractor;
import org.jpedal.objects.DocumentInfo;
import org.jpedal.objects.Highlights;
import org.jpedal.objects.PageData;

/**
 * a PDF decoder as a display and the document loader use it; pages count from 1
 */
public interface ViewerDisplay {

    void openPdfFile(String fileName) throws PdfException;

    void openPdfFile(String fileName, String password) throws PdfException;

    void openPdfArray(byte[] data) throws PdfException;

    void openPdfArray(byte[] data, String password) throws PdfException;

    boolean isEncrypted();

    boolean isPasswordSupplied();

    boolean isExtractionAllowed();

    boolean isOpen();

    boolean isComplete();

    void flushObjects(boolean reinit);

    void closeFile();

    void decodePage(int page) throws PdfException;

    int getPageCount();

    PageData getPageData();

    DocumentInfo getDocumentInfo();

    TextExtractor getTextExtractor();

    boolean isXMLExtraction();

    Highlights getTextHighlights();

    float getScaling();

    /** the scale to draw a page at, 1 for 72 dpi */
    void setPageScaling(float scaling, int page);

    /** the file open, null when none or when the document came from bytes */
    String getFileName();
}
