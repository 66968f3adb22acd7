/*
 * Matches fonts whose full name equals the given one; null matches only fonts whose name is null.
 */
package com.ixleza.fonts;

import java.util.Objects;

class FullNamePredicate implements FontInfoPredicate {
    private final String fullName;

    FullNamePredicate(String fullName) {
        this.fullName = fullName;
    }

    public boolean matches(FontInfo font) {
        return Objects.equals(fullName, font.getFullName());
    }
}
