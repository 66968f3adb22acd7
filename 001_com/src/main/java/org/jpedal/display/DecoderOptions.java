package org.jpedal.display;

/**
 * options of a decoder
 */
public class DecoderOptions {

    private final PageOptions pageOptions = new PageOptions();

    public PageOptions getPageOptions() {
        return pageOptions;
    }

    /** options that apply while a page is decoded */
    public static class PageOptions {

        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
