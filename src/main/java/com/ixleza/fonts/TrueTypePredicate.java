/*
 * Keeps only fonts whose species is TrueType.
 */
package com.ixleza.fonts;

class TrueTypePredicate implements FontInfoPredicate {
    public boolean matches(FontInfo font) {
        return font.getSpecies() == FontSpecies.TrueType;
    }
}
