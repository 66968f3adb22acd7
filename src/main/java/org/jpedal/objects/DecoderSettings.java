/*
 * Holds a decoder's extraction mode, scaling and text modes as one value that cannot change once
 * it is built.
 */
package org.jpedal.objects;

/**
 * the extraction settings of a decoder at one moment
 */
public class DecoderSettings {

    /**
     * Package-private and final, so only classes in this package read them.
     */
    final int extractionMode;
    final float scaling;
    final boolean rawTextMode, xmlMode;

    public DecoderSettings(int extractionMode, float scaling, boolean rawTextMode, boolean xmlMode) {
        this.extractionMode = extractionMode;
        this.scaling = scaling;
        this.rawTextMode = rawTextMode;
        this.xmlMode = xmlMode;
    }
}
