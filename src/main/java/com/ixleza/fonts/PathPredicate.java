/*
 * Matches fonts by file path, either exactly or ignoring case.
 */
package com.ixleza.fonts;

class PathPredicate implements FontInfoPredicate {
    private final boolean ignoreCase;
    private final String path;

    // path is already lower case when ignoreCase is set
    PathPredicate(boolean ignoreCase, String path) {
        this.ignoreCase = ignoreCase;
        this.path = path;
    }

    public boolean matches(FontInfo font) {
        // Only the font's path is lowered, using the default locale; the stored path is compared
        // as given.
        String fontPath = ignoreCase ? font.getPath().toLowerCase() : font.getPath();
        return path.equals(fontPath);
    }
}
