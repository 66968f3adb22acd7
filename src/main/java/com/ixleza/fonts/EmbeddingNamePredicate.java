/*
 * Matches fonts whose embedding name equals the given one; two nulls count as equal.
 */
package com.ixleza.fonts;

import java.util.Objects;

class EmbeddingNamePredicate implements FontInfoPredicate {
    private final String embeddingName;

    EmbeddingNamePredicate(String embeddingName) {
        this.embeddingName = embeddingName;
    }

    public boolean matches(FontInfo font) {
        return Objects.equals(embeddingName, font.getEmbeddingName());
    }
}
