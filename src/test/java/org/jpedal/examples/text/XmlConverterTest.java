/*
 * Runs XmlConverter.main with a real PDF and an empty output folder. It checks that the run stops
 * with a NullPointerException naming baseDir.
 */
package org.jpedal.examples.text;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jpedal.TestPdfs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlConverterTest {

    @TempDir
    Path dir;

    /** the base-folder property key is hidden (""), so no base folder is set and setup stops */
    @Test
    void stopsWhereTheHiddenBaseFolderKeyLeavesNoFolder() throws Exception {
        Path pdf = Files.write(dir.resolve("a.pdf"), TestPdfs.make(null, null, true));
        Path out = Files.createDirectory(dir.resolve("out"));
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> XmlConverter.main(new String[] {pdf.toString(), out.toString()}));
        assertTrue(e.getMessage().contains("baseDir"));
        // The output folder is still empty, so nothing was written before the failure.
        assertEquals(0, out.toFile().list().length);
    }
}
