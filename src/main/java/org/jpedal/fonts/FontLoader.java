/*
 * loadFonts only calls FontMappers.instance(), which makes PDFBox create its shared font mapper
 * ahead of the first use.
 */
package org.jpedal.fonts;

import org.apache.pdfbox.pdmodel.font.FontMappers;

/**
 * readies the font mapper that stands in system fonts for fonts a PDF does not embed
 */
public class FontLoader {

    public static void loadFonts() {
        FontMappers.instance();
    }
}
