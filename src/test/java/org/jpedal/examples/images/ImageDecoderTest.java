/*
 * Checks that constructing an ImageDecoder for a path stops with a NullPointerException whose
 * message names outputDirectory.
 */
package org.jpedal.examples.images;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ImageDecoderTest {

    /** the output-folder property key is hidden (""), so no output folder is set and setup stops */
    @Test
    void stopsWhereTheHiddenOutputFolderKeyLeavesNoFolder() {
        NullPointerException e = assertThrows(NullPointerException.class, () -> new ImageDecoder("a.pdf"));
        assertTrue(e.getMessage().contains("outputDirectory"));
    }
}
