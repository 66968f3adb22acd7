/*
 * Checks the hit-or-miss transform that DocumentHitOrMissCommand uses, calling MorphoHelpers
 * directly because the command can't be constructed without a licence. The masks require a set
 * centre pixel with no set neighbours, so only isolated pixels survive. The test also checks that
 * progress reaches 100 and that masks must hold only 0s and 1s.
 */
package com.ixleza.imaging.imageprocessing.document;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imageprocessing.filters.IntegerMatrix;
import com.ixleza.imaging.internals.MorphoHelpers;
import com.ixleza.imaging.internals.PixelPointer;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.licensing.IxlezaLicenseException;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class HitOrMissTest {
    /**
     * FG marks only the centre and BG marks its eight neighbours, so together they match a set
     * pixel with all neighbours clear.
     */
    static final IntegerMatrix FG = new IntegerMatrix(new int[][] {{0, 0, 0}, {0, 1, 0}, {0, 0, 0}});
    static final IntegerMatrix BG = new IntegerMatrix(new int[][] {{1, 1, 1}, {1, 0, 1}, {1, 1, 1}});

    @Test
    void constructorsRefuseWithoutLicence() {
        assertThrows(IxlezaLicenseException.class, () -> new DocumentHitOrMissCommand());
        assertThrows(IxlezaLicenseException.class, () -> new DocumentHitOrMissCommand(FG, BG));
    }

    @Test
    void findsIsolatedPixelsBehindTheCheck() {
        // 1-bit 6 x 5: single pixels at (1,1) and at the edge (5,0), a 2 x 2 block at (3,2)
        AtalaImage src = new AtalaImage(6, 5, PixelFormat.PIXEL_1BPP_INDEXED);
        // Bits run from the high bit: 0x04 sets x = 5, 0x40 sets x = 1, and 0x18 sets x = 3 and 4.
        int[] rows = {0x04, 0x40, 0x18, 0x18, 0};
        PixelAccessor a = src.getPixelMemory().acquirePixelAccessor();
        for (int y = 0; y < 5; y++)
            a.acquireScanline(y)[0] = (byte) rows[y];
        a.release();

        // as DocumentHitOrMissCommand.performActualCommand joins the parts
        MorphoHelpers helper = new MorphoHelpers();
        MorphoHelpers.MatrixRec fg = helper.new MatrixRec(FG, 3, 3, 1, 1);
        MorphoHelpers.MatrixRec bg = helper.new MatrixRec(BG, 3, 3, 1, 1);
        AtalaImage dst = src.getAllocatedCopy(new java.awt.Dimension(6, 5));
        PixelAccessor in = src.getPixelMemory().acquirePixelAccessor();
        PixelAccessor out = dst.getPixelMemory().acquirePixelAccessor();
        AtomicInteger progress = new AtomicInteger();
        MorphoHelpers.hitOrMiss(fg, bg, new PixelPointer(in, 0, 0, 1, 1, fg.ny + 1), out, 6, 5, progress, null);
        // Both accessors are disposed before dst's memory is acquired again to read the result.
        in.dispose();
        out.dispose();

        a = dst.getPixelMemory().acquirePixelAccessor();
        int[] found = new int[5];
        for (int y = 0; y < 5; y++)
            found[y] = a.acquireScanline(y)[0] & 0xFF;
        a.release();
        // The block pixels each have a set neighbour, so they are cleared; the edge pixel at (5,0)
        // survives, so pixels outside the image count as clear.
        assertArrayEquals(new int[] {0x04, 0x40, 0, 0, 0}, found);
        assertEquals(100, progress.get());
    }

    @Test
    void masksMustBeBinary() {
        // A valid mask comes back as the same instance; a null mask or an entry of 2 is refused.
        assertSame(FG, MorphoHelpers.checkMask(FG, "fg"));
        assertThrows(IllegalArgumentException.class, () -> MorphoHelpers.checkMask(null, "fg"));
        assertThrows(IllegalArgumentException.class, () -> MorphoHelpers.checkMask(new IntegerMatrix(new int[][] {{2}}), "fg"));
    }
}
