/*
 * Static helpers for filtering fonts. The match methods wrap a source of FontInfo and a predicate
 * in a FilteredFontIterable, and the factory methods build predicates on full name, embedding
 * name, TrueType status or path. Messages for rejected arguments come from the decoded MESSAGES
 * table.
 */
package com.ixleza.fonts;

public class FontMatcher {

    // the messages are stored XOR-encoded with a five-value key
    private static final String[] MESSAGES = decode(new int[] {15, 56, 14, 100, 127}, "", "", "");

    /**
     * XORs each character with the key entry at its position modulo the key length, then interns
     * the decoded string.
     */
    private static String[] decode(int[] key, String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public static Iterable<FontInfo> match(FontAggregator fonts, FontInfoPredicate predicate) {
        return match(fonts.fonts(), predicate);
    }

    /**
     * Null arguments are rejected here, before the filtering iterable is built, not later when it
     * is iterated.
     */
    public static Iterable<FontInfo> match(Iterable<FontInfo> fonts, FontInfoPredicate predicate) {
        if(fonts == null) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }
        if(predicate == null) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }
        return new FilteredFontIterable(fonts, predicate);
    }

    public static FontInfoPredicate matchFullNamePredicate(String fullName) {
        return new FullNamePredicate(fullName);
    }

    public static FontInfoPredicate matchEmbeddingNamePredicate(String embeddingName) {
        return new EmbeddingNamePredicate(embeddingName);
    }

    public static FontInfoPredicate isTrueTypePredicate() {
        return new TrueTypePredicate();
    }

    public static FontInfoPredicate matchPathPredicate(String path, boolean ignoreCase) {
        if(path == null) {
            throw new IllegalArgumentException(MESSAGES[2]);
        }
        // With ignoreCase set, the expected path is lowercased once before it is handed to
        // PathPredicate along with the flag, so "/Fonts/A.ttf" is passed as "/fonts/a.ttf"; a null
        // path has already been rejected above.
        String checkValue = ignoreCase ? path.toLowerCase() : path;
        return new PathPredicate(ignoreCase, checkValue);
    }
}
