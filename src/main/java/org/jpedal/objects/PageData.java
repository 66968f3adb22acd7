/*
 * Reads crop boxes, media boxes and rotation from a PDFBox document, turning the viewer's 1-based
 * page numbers into the library's 0-based indexes. Width and height as shown swap the sides of the
 * box when the page is turned a quarter or three quarters, so every shown size goes through
 * turned().
 */
package org.jpedal.objects;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * page sizes and rotation of an open document, in points; pages count from 1
 */
public class PageData {

    private final PDDocument document;

    public PageData(PDDocument document) {
        this.document = document;
    }

    private PDRectangle crop(int page) {
        // Page 1 maps to index 0.
        return document.getPage(page - 1).getCropBox();
    }

    private PDRectangle media(int page) {
        return document.getPage(page - 1).getMediaBox();
    }

    public int getRotation(int page) {
        return document.getPage(page - 1).getRotation();
    }

    public float getCropBoxX(int page) {
        return crop(page).getLowerLeftX();
    }

    public float getCropBoxY(int page) {
        return crop(page).getLowerLeftY();
    }

    public float getCropBoxWidth(int page) {
        return crop(page).getWidth();
    }

    public float getCropBoxHeight(int page) {
        return crop(page).getHeight();
    }

    public float getMediaBoxX(int page) {
        return media(page).getLowerLeftX();
    }

    public float getMediaBoxY(int page) {
        return media(page).getLowerLeftY();
    }

    public float getMediaBoxWidth(int page) {
        return media(page).getWidth();
    }

    public float getMediaBoxHeight(int page) {
        return media(page).getHeight();
    }

    /** the page's width as shown, its rotation applied */
    public float getPageWidth(int page) {
        // A page rotated 90 with a 612 by 792 media box returns 792 here.
        return turned(page) ? media(page).getHeight() : media(page).getWidth();
    }

    public float getPageHeight(int page) {
        // Swaps the same way as getPageWidth, so that turned 612 by 792 page is 612 high.
        return turned(page) ? media(page).getWidth() : media(page).getHeight();
    }

    /** the width of the crop box as shown, its rotation applied */
    public float getVisibleWidth(int page) {
        return turned(page) ? crop(page).getHeight() : crop(page).getWidth();
    }

    public float getVisibleHeight(int page) {
        return turned(page) ? crop(page).getWidth() : crop(page).getHeight();
    }

    private boolean turned(int page) {
        // True for 90 and 270, false for 0 and 180; a rotation of 450 gives 450 % 180 = 90, so it
        // counts as turned too.
        return getRotation(page) % 180 != 0;
    }
}
