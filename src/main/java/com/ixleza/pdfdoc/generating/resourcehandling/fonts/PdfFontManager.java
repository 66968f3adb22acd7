/*
 * Loads system TrueType fonts by name into the document's font collection, reading each file at
 * most once and turning it into a font resource.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.FontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceCollection;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFont;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/** The fonts of a generated document, by their resource names; fonts are found by name in the system font folders. */
public class PdfFontManager extends PdfResourceCollection<PdfFontResource> {
    private FontManager systemFonts;

    /** adds the font of that name (once) and returns its resource name, which is the font name */
    public String addFromFontName(String fontName) throws IOException {
        // A font that was already added is returned at once, without touching the file system.
        if (contains(fontName))
            return fontName;
        if (systemFonts == null)
            systemFonts = File.separatorChar == '\\' ? FontManager.getWindowsFontManager() : FontManager.getLinuxFontManager();
        String path = systemFonts.getFontPath(fontName);
        if (path == null)
            throw new IOException("no font " + fontName);
        // The stream is closed once the font is parsed, whether or not parsing succeeds, and the
        // collection gains the font only on success.
        try (ImageInputStream in = new FileImageInputStream(new File(path))) {
            add(fontName, new PdfFontResource(new TrueTypeFont(in)));
        }
        return fontName;
    }
}
