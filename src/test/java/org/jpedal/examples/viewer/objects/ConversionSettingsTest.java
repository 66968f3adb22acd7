/*
 * Checks that conversion settings accept an existing input file with an existing output file,
 * refuse a missing input or a folder as output unless directory mode is on, and return bounds with
 * each pair ordered.
 */
package org.jpedal.examples.viewer.objects;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversionSettingsTest {

    @TempDir
    Path dir;

    @Test
    void existingInputAndOutputFileValidate() throws Exception {
        File in = Files.createFile(dir.resolve("in.pdf")).toFile();
        File out = Files.createFile(dir.resolve("out.xml")).toFile();
        ConversionSettings settings = new ConversionSettings();
        settings.setInputPath(in.getPath());
        settings.setOutputPath(out.getPath());
        assertTrue(settings.validateInput());
        assertEquals(in, settings.getInputFile());
        // The output path given to setOutputPath comes back from getFallbackFile.
        assertEquals(out, settings.getFallbackFile());
    }

    @Test
    void missingInputOrOutputIsRefused() throws Exception {
        ConversionSettings settings = new ConversionSettings();
        settings.setInputPath(dir.resolve("none.pdf").toString());
        assertFalse(settings.validateInput());
        assertEquals("", settings.toString());

        settings.setInputPath(Files.createFile(dir.resolve("in.pdf")).toString());
        // A folder fails as output in normal mode, yet the same settings pass once directory mode
        // is set.
        settings.setOutputPath(dir.toString());
        assertFalse(settings.validateInput(), "a folder is no output file");

        settings.setDirectoryMode(true);
        assertTrue(settings.validateInput(), "directory mode needs no output file");
    }

    @Test
    void boundsAreOrdered() {
        ConversionSettings settings = new ConversionSettings();
        // The first and third values are swapped so the smaller leads, while 2 and 20 are already
        // in order, giving {1, 2, 10, 20}.
        settings.setBounds(10, 2, 1, 20);
        assertArrayEquals(new float[] {1, 2, 10, 20}, settings.getBounds());
    }
}
