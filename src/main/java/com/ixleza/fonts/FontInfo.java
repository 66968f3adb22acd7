/*
 * Holds the descriptive data of one font: its full name, family, subfamily, embedding name,
 * species and path. The constructor sets each value once through private setters, and the final
 * getters read them. A null full name, family, species or path is rejected through checkNotNull,
 * while the subfamily and the embedding name may be null. Error texts come from the MESSAGES
 * table, which decode builds once when the class loads.
 */
package com.ixleza.fonts;

/**
 * An immutable container class for font information.
 */
public class FontInfo {
    private String fullName;
    private String family;
    private String subFamily;
    private String embeddingName;
    private FontSpecies species;
    private String path;

    // the messages are stored XOR-encoded with a five-value key
    private static final String[] MESSAGES = decode(new int[] {88, 71, 17, 91, 83}, "", "", "", "", "");

    /**
     * XORs each character of every encoded string with the key entry at its position modulo the
     * key length, so a five-value key repeats every five characters, and it interns each result.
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

    public final String getFullName() {
        return fullName;
    }

    private final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final String getFamily() {
        return family;
    }

    private final void setFamily(String name) {
        this.family = name;
    }

    public final String getSubFamily() {
        return subFamily;
    }

    private final void setSubFamily(String subFamily) {
        this.subFamily = subFamily;
    }

    public final String getEmbeddingName() {
        return embeddingName;
    }

    private final void setEmbeddingName(String embeddingName) {
        this.embeddingName = embeddingName;
    }

    public final FontSpecies getSpecies() {
        return species;
    }

    private final void setSpecies(FontSpecies species) {
        this.species = species;
    }

    public final String getPath() {
        return path;
    }

    private final void setPath(String path) {
        this.path = path;
    }

    public FontInfo(String fullName, String family, String subFamily, String embeddingName, FontSpecies species, String path) {
        // Required values are checked in the order full name, family, species, path, so when
        // several are null, the earliest in this order is the one reported.
        setFullName(checkNotNull(fullName, MESSAGES[3]));
        setFamily(checkNotNull(family, MESSAGES[0]));
        setSubFamily(subFamily);
        setEmbeddingName(embeddingName);
        setSpecies(checkNotNull(species, MESSAGES[2]));
        setPath(checkNotNull(path, MESSAGES[1]));
    }

    /**
     * Returns the item unchanged so the check can sit inside a setter call; the exception text
     * joins the value's label with the shared suffix in MESSAGES[4].
     */
    private static <T> T checkNotNull(T item, String nameOfValue) {
        if(item == null) {
            throw new IllegalArgumentException(nameOfValue + MESSAGES[4]);
        }
        return item;
    }
}
