/*
 * Interface for a PDF decoder. One of the open methods loads a document from a file, a byte array
 * or a stream, with or without a password. decodePage then processes a page, and getGrouping or
 * getXmlDocument return results. getSettings and getOptions report the configured modes,
 * flushObjects drops cached results, and closeFile releases the document.
 */
package org.jpedal;

import java.io.InputStream;

import org.jpedal.display.DecoderOptions;
import org.jpedal.exception.PdfException;
import org.jpedal.grouping.Grouping;
import org.jpedal.objects.DecoderSettings;
import org.w3c.dom.Document;

/**
 * a PDF decoder as the converters and extractors use it; pages count from 1
 */
public interface Decoder {

    void setExtractionMode(int mode);

    /**
     * Sets the extraction mode and its scaling together; the PdfDecoder implementation reports
     * both back through getSettings.
     */
    void setExtractionMode(int mode, float scaling);

    void enableRawTextMode();

    void enableXmlMode();

    void openPdfFile(String fileName) throws PdfException;

    void openPdfFile(String fileName, String password) throws PdfException;

    void openPdfArray(byte[] data) throws PdfException;

    void openPdfArray(byte[] data, String password) throws PdfException;

    /**
     * closeStream says whether the decoder closes the stream once it has been read.
     */
    void openPdfStream(InputStream in, boolean closeStream) throws PdfException;

    void openPdfStream(InputStream in, boolean closeStream, String password) throws PdfException;

    boolean isEncrypted();

    boolean isPasswordSupplied();

    boolean isExtractionAllowed();

    boolean isOpen();

    void flushObjects(boolean reinit);

    void closeFile();

    DecoderSettings getSettings();

    DecoderOptions getOptions();

    void decodePage(int page) throws PdfException;

    Grouping getGrouping();

    int getPageCount();

    Document getXmlDocument();
}
