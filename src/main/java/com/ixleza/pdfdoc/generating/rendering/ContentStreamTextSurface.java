/*
 * Draws one string per call as a self-contained text object on a page renderer's content stream,
 * setting the font and fill colour first.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfPoint;

/** Text surface that writes text objects to the content stream of a page renderer. */
public class ContentStreamTextSurface extends PdfTextSurface {
    private final ContentStreamPageRenderer context;

    public ContentStreamTextSurface(ContentStreamPageRenderer context) {
        this.context = context;
    }

    @Override
    public void drawText(String fontKey, double fontSize, PdfColor color, PdfPoint position, String text) {
        context.referToFont(fontKey, false);
        // Reports the text's characters against the global font and gets back the font's local
        // name on this page.
        String localName = context.reportGlobalCharactersUsed(fontKey, text);
        context.applyFillColorToGraphics(color);
        // Opening a fresh text object resets the text matrix, so the move that follows places the
        // text at the given point.
        context.getGraphics().beginText();
        context.getGraphics().setFont(localName, fontSize);
        context.getGState().setLocalFontName(localName);
        context.getGraphics().moveTextPosition(position.getX(), position.getY());
        context.getGraphics().showText(text, context.isUnicodeLocalFontName(localName));
        context.getGraphics().endText();
    }
}
