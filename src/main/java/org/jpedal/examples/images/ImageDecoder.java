/*
 * Decodes each page of one PDF, or of each PDF that the inherited loadDirectory reaches. For each
 * file it opens the document, selects pages 1 up to the page count in order, then closes it.
 */
package org.jpedal.examples.images;

import org.jpedal.exception.PdfException;

/**
 * decodes every page of a PDF, or of each PDF in a folder, with the decoder set up for images
 */
public class ImageDecoder extends AbstractImageDecoder {

    public ImageDecoder(String pdf) {
        super(pdf);
        initDecoder();
    }

    /** decode the file or folder given to the constructor */
    public void decode() throws PdfException {
        loadDirectory(filePath);
    }

    @Override
    void decodeFile(String pdfFile) throws PdfException {
        // filePath is pointed at this file before openDocument; when opening fails, the file is
        // skipped and close is not called.
        filePath = pdfFile;
        if (openDocument()) {
            for (int page = 1; page <= getPageCount(); page++) {
                selectPage(page);
            }
            close();
        }
    }
}
