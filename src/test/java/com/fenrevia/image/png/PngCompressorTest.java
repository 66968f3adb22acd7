/*
 * Checks that PngCompressor shrinks a PNG written without compression, keeps the input when
 * recompressing would not make it smaller, and refuses bytes that are not a PNG. Each check goes
 * through one of three ways in: main, the file-to-file form and the stream form.
 */
package com.fenrevia.image.png;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PngCompressorTest {
    @TempDir
    Path dir;

    /**
     * Vertical stripes 8 pixels wide: x = 9 gives 9 / 8 = 1, which is odd, so pixel (9, 3) is
     * 0x10C0F0.
     */
    private static BufferedImage stripes() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                image.setRGB(x, y, (x / 8 % 2 == 0) ? 0xFF2040 : 0x10C0F0);
        return image;
    }

    /**
     * Encodes the stripes with compression switched on or off.
     */
    private static byte[] png(boolean compressed) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PngEncoder encoder = new PngEncoder();
        encoder.setCompressed(compressed);
        encoder.write(stripes(), out);
        return out.toByteArray();
    }

    @Test
    void mainRecompressesInPlaceBecauseTheHiddenSuffixIsEmpty() throws IOException {
        Path file = Files.write(dir.resolve("a.png"), png(false));
        long before = Files.size(file);
        PngCompressor.main(new String[] {file.toString()});
        assertTrue(Files.size(file) < before);
        assertEquals(stripes().getRGB(9, 3), ImageIO.read(file.toFile()).getRGB(9, 3));
        // Only a.png remains, so main wrote its result over the input and left no second file.
        assertEquals(1, Files.list(dir).count());
    }

    @Test
    void sameFileSpelledTwoWaysIsLeftAloneWhenNotSmaller() throws IOException {
        byte[] best = png(true);
        Path file = Files.write(dir.resolve("b.png"), best);
        // Relative to the working directory, so the two File objects spell the same file
        // differently.
        File relative = Path.of("").toAbsolutePath().relativize(file.toAbsolutePath()).toFile();
        PngCompressor.compress(relative, file.toFile());
        // Input that is already compressed comes back byte for byte.
        assertArrayEquals(best, Files.readAllBytes(file));

        File copy = dir.resolve("c.png").toFile();
        PngCompressor.compress(file.toFile(), copy);
        assertArrayEquals(best, Files.readAllBytes(copy.toPath()));
        // Three zero bytes are not a PNG and fail with IOException.
        assertThrows(IOException.class, () -> PngCompressor.compress(Files.write(dir.resolve("d.png"), new byte[3]).toFile(), copy));
    }

    @Test
    void streamsKeepTheSmallerBytes() throws IOException {
        byte[] stored = png(false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PngCompressor.compress(new ByteArrayInputStream(stored), out);
        assertTrue(out.size() < stored.length);
        byte[] once = out.toByteArray();
        // Cleared so the second pass is not appended to the first.
        out.reset();
        PngCompressor.compress(new ByteArrayInputStream(once), out);
        // A second pass over its own output changes nothing.
        assertArrayEquals(once, out.toByteArray());
        assertThrows(IOException.class, () -> PngCompressor.compress(new ByteArrayInputStream(new byte[5]), out));
    }
}
