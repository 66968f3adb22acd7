/*
 * Holds integer option flags in a set, and one PageOptions object that its getter returns itself,
 * so changes made through it persist. isSet is true only for a flag in the set, and the same flag
 * added twice counts once.
 */
package org.jpedal.display;

/**
 * options of a decoder
 */
public class DecoderOptions {

    /** show the first page alone in the facing views */
    public static final int SEPARATE_COVER = 1;

    private final java.util.Set<Integer> flags = new java.util.HashSet<>();

    private final PageOptions pageOptions = new PageOptions();

    public boolean isSet(int flag) {
        return flags.contains(flag);
    }

    public PageOptions getPageOptions() {
        return pageOptions;
    }

    /** options that apply while a page is decoded */
    public static class PageOptions {

        /**
         * False until setEnabled(true) is called.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
