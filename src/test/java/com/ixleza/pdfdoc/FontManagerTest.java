/*
 * These tests check FontManager's scan of font directories. Real TrueType fonts stop the scan with
 * IllegalArgumentException, files that are not fonts are skipped, a directory given twice is
 * listed once, and the default Linux and Windows managers find nothing.
 */
package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontManagerTest {

    @Test
    void scanOfRealFontsStopsAtHiddenNames() {
        // the name records' charset names are hidden, and only IOException is caught while scanning
        assertThrows(IllegalArgumentException.class,
                () -> new FontManager(true, "/usr/share/fonts/truetype/dejavu"));
    }

    @Test
    void filesThatAreNoFontsAreSkipped(@TempDir Path dir) throws IOException {
        Files.writeString(dir.resolve("readme.ttf"), "not a font at all");
        Files.write(dir.resolve("empty.ttf"), new byte[0]);
        Files.createDirectory(dir.resolve("sub.ttf"));
        // The same directory is passed twice and appears only once in getDirectories.
        FontManager manager = new FontManager(false, dir.toString(), dir.toString());
        assertEquals(List.of(dir.toString()), manager.getDirectories());
        // A text file, an empty file and a directory named .ttf all yield no font, so the rebuilt
        // list is empty and a lookup by name returns null.
        assertEquals(List.of(), manager.rebuildFontList());
        assertNull(manager.getFontPath("readme"));
        // A null directory array is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new FontManager(true, (String[]) null));
    }

    @Test
    void defaultDirectoriesAreHidden() {
        assertFalse(FontManager.getLinuxFontManager().getFontNames().iterator().hasNext());
        assertFalse(FontManager.getWindowsFontManager().getFontPaths().iterator().hasNext());
        // A manager given an explicit directory lists just that one.
        FontManager other = FontManager.getLinuxFontManager(true, "x");
        assertEquals(List.of("x"), other.getDirectories());
    }
}
