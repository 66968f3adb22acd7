/*
 * JavaFX image view that shows one PDF page by passing every call to a private PdfDecoder built
 * without display. Open and query calls go straight through to that decoder. decodePage renders
 * the page to a bitmap at the scaling times RESOLUTION, converts it to a JavaFX image, and divides
 * the fit size by RESOLUTION, so the node is laid out at the page's point size times the scaling
 * while its pixels stay sharper. closeFile releases the document and clears the image.
 */
package org.jpedal;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.ImageView;

import org.jpedal.exception.PdfException;
import org.jpedal.grouping.TextExtractor;
import org.jpedal.objects.DocumentInfo;
import org.jpedal.objects.Highlights;
import org.jpedal.objects.PageData;

/**
 * a PDF decoder as a JavaFX node that draws one page, sized in points at its scaling,
 * for JavaFX printing; the document is read by a PdfDecoder of its own; pages count from 1
 */
public class FxDecoder extends ImageView implements ViewerDisplay {

    /** pixels drawn per point at scaling 1 */
    private static final float RESOLUTION = 2f;

    /**
     * Built with display false, so its Swing painting and preferred sizing are skipped; it only
     * loads, decodes and renders.
     */
    private final PdfDecoder pdf = new PdfDecoder(false);
    private int pageNumber = 1;
    private float scaling = 1f;

    public void setPageNumber(int page) {
        pageNumber = page;
    }

    public void clearPage() {
        setImage(null);
    }

    /** draw the page at the scaling set */
    @Override
    public void decodePage(int page) throws PdfException {
        // Runs first, so a page outside the document fails with PdfException before any rendering,
        // and the text grouping is refreshed when extraction is on.
        pdf.decodePage(page);
        BufferedImage image;
        try {
            // Example: scaling 1.5 renders at 3, so a 612 by 792 point page becomes an image of
            // 1836 by 2376 pixels.
            image = pdf.renderPage(page, scaling * RESOLUTION);
        } catch (IOException e) {
            // Only the message is kept; the IOException is not attached as the cause.
            throw new PdfException(e.getMessage());
        }
        setImage(SwingFXUtils.toFXImage(image, null));
        // For that example, dividing by RESOLUTION gives a fit size of 918 by 1188, the point size
        // times the scaling.
        setFitWidth(image.getWidth() / RESOLUTION);
        setFitHeight(image.getHeight() / RESOLUTION);
    }

    @Override
    public void setPageScaling(float scaling, int page) {
        // The page argument is ignored. The new scaling takes effect at the next decodePage, and
        // the image already shown is not redrawn now.
        this.scaling = scaling;
    }

    @Override
    public float getScaling() {
        return scaling;
    }

    @Override
    public String getFileName() {
        return pdf.getFileName();
    }

    @Override
    public void openPdfFile(String fileName) throws PdfException {
        pdf.openPdfFile(fileName);
    }

    @Override
    public void openPdfFile(String fileName, String password) throws PdfException {
        pdf.openPdfFile(fileName, password);
    }

    @Override
    public void openPdfArray(byte[] data) throws PdfException {
        pdf.openPdfArray(data);
    }

    @Override
    public void openPdfArray(byte[] data, String password) throws PdfException {
        pdf.openPdfArray(data, password);
    }

    @Override
    public boolean isEncrypted() {
        return pdf.isEncrypted();
    }

    @Override
    public boolean isPasswordSupplied() {
        return pdf.isPasswordSupplied();
    }

    @Override
    public boolean isExtractionAllowed() {
        return pdf.isExtractionAllowed();
    }

    @Override
    public boolean isOpen() {
        return pdf.isOpen();
    }

    @Override
    public boolean isComplete() {
        return pdf.isComplete();
    }

    @Override
    public void flushObjects(boolean reinit) {
        pdf.flushObjects(reinit);
    }

    @Override
    public void closeFile() {
        pdf.closeFile();
        // Clearing the image means a closed document leaves nothing on screen.
        clearPage();
    }

    @Override
    public int getPageCount() {
        return pdf.getPageCount();
    }

    @Override
    public PageData getPageData() {
        return pdf.getPageData();
    }

    @Override
    public DocumentInfo getDocumentInfo() {
        return pdf.getDocumentInfo();
    }

    @Override
    public TextExtractor getTextExtractor() {
        return pdf.getTextExtractor();
    }

    @Override
    public boolean isXMLExtraction() {
        return pdf.isXMLExtraction();
    }

    @Override
    public Highlights getTextHighlights() {
        return pdf.getTextHighlights();
    }
}
