/*
 * Font format kinds; TrueTypePredicate keeps only TrueType.
 */
package com.ixleza.fonts;

public enum FontSpecies {
    TrueType,
    Type1
}
