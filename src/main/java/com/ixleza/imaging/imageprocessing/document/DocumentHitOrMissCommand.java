/*
 * Runs a morphological hit-or-miss operation over a region of a 1-bit indexed image, using a
 * foreground and a background integer mask. The masks come from the two-argument constructor or
 * the setters, and each one passes through MorphoHelpers.checkMask; the no-argument constructor
 * leaves both null. verifyProperties rejects masks that are missing, empty or of unequal size.
 * performActualCommand wraps each mask with an anchor at its centre and acquires pixel accessors
 * for the source and destination. It then hands everything to MorphoHelpers.hitOrMiss and releases
 * the accessors afterwards.
 */
package com.ixleza.imaging.imageprocessing.document;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imageprocessing.ImageRegionCommand;
import com.ixleza.imaging.imageprocessing.ImageResults;
import com.ixleza.imaging.imageprocessing.filters.IntegerMatrix;
import com.ixleza.imaging.internals.MorphoHelpers;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.products.imaging.ImagingProduct;

import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicReference;

public class DocumentHitOrMissCommand extends ImageRegionCommand {
    /**
     * Used only as the enclosing instance for the MatrixRec objects built in performActualCommand,
     * since MatrixRec is an inner class of MorphoHelpers.
     */
    MorphoHelpers helper = new MorphoHelpers();

    /**
     * Set once in the static initializer to a single entry, PIXEL_1BPP_INDEXED, and
     * getSupportedPixelFormats returns this same array.
     */
    private static PixelFormat[] supportedPixelFormats;

    /**
     * Null until the two-argument constructor or setForegroundMask assigns it, and it must match
     * backgroundMask in rows and columns for verifyProperties to pass.
     */
    IntegerMatrix foregroundMask;

    IntegerMatrix backgroundMask;

    /**
     * Nine message strings, filled by the static initializer and used as checkMask arguments and
     * as IllegalArgumentException messages.
     */
    private static final String[] strings;

    static {
        // decode the XOR-obfuscated message strings
        String[] tmp = new String[9];
        String s = "";
        int state = -1;
        String[] stringArray = tmp;
        int index = 0;
        while (true) {
            char[] charArr = s.toCharArray();
            for (int ptr = 0; ptr < charArr.length; ++ptr) {
                char next = charArr[ptr];
                int fk = ptr % 5;
                int mask = fk == 0 ? 82 : (fk == 1 ? 21 : (fk == 2 ? 26 : (fk == 3 ? 41 : 96)));
                charArr[ptr] = (char) (next ^ mask);
            }
            s = new String(charArr).intern();
            // The first pass takes the default branch, because state starts at -1, and fills
            // tmp[0]. Each later branch fills the next slot, resets s and continues, until state 7
            // fills tmp[8] and the loop breaks.
            switch (state) {
                default:
                    state = 0;
                    stringArray[index] = s;
                    index = 1;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 0:
                    state = 1;
                    stringArray[index] = s;
                    index = 2;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 1:
                    state = 2;
                    stringArray[index] = s;
                    index = 3;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 2:
                    state = 3;
                    stringArray[index] = s;
                    index = 4;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 3:
                    state = 4;
                    stringArray[index] = s;
                    index = 5;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 4:
                    state = 5;
                    stringArray[index] = s;
                    index = 6;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 5:
                    state = 6;
                    stringArray[index] = s;
                    index = 7;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 6:
                    state = 7;
                    stringArray[index] = s;
                    index = 8;
                    stringArray = tmp;
                    s = "";
                    continue;
                case 7:
                    stringArray[index] = s;
                    break;
            }
            break;
        }
        strings = tmp;
        supportedPixelFormats =
                new PixelFormat[] { PixelFormat.PIXEL_1BPP_INDEXED };
    }

    /**
     * Construct a hit-or-miss command without a foreground and background
     * structuring elements.
     */
    public DocumentHitOrMissCommand() {
        // The license check runs before any field is assigned. Both masks stay null, so
        // verifyProperties fails until both setters have been called.
        ImagingProduct.checkLicense();

        foregroundMask = null;
        backgroundMask = null;
    }

    /**
     * Construct a hit-or-miss command with the supplied foreground and
     * background structuring elements.
     *
     * @param foreground Set of pixels considered "in" an object.
     * @param background Set of pixels considered outside an object.
     */
    public DocumentHitOrMissCommand(IntegerMatrix foreground,
                                    IntegerMatrix background) {
        ImagingProduct.checkLicense();

        // Each call site passes checkMask a different message entry, and the result of that call
        // is what gets stored.
        foregroundMask =
                MorphoHelpers.checkMask(foreground, strings[8]);

        backgroundMask =
                MorphoHelpers.checkMask(background, strings[7]);
    }

    /**
     * The foreground structuring element.
     *
     * @return The foreground structuring element.
     */
    public IntegerMatrix getForegroundMask() {
        return foregroundMask;
    }

    /**
     * Set the foreground structuring element
     *
     * @param foreMask Set of pixels to be considered in the foreground.
     */
    public void setForegroundMask(IntegerMatrix foreMask) {
        this.foregroundMask =
                MorphoHelpers.checkMask(foreMask, strings[5]);
    }

    /**
     * The background structuring element.
     *
     * @return The background structuring element.
     */
    public IntegerMatrix getBackgroundMask() {
        return backgroundMask;
    }

    /**
     * Set the background structuring element
     *
     * @param backMask Set of pixels to be considered in the background.
     */
    public void setBackgroundMask(IntegerMatrix backMask) {
        this.backgroundMask =
                MorphoHelpers.checkMask(backMask, strings[6]);
    }

    /**
     * Return the pixel formats that this command can process.  This command is
     * able to process 1BPP images.
     */
    @Override
    public PixelFormat[] getSupportedPixelFormats() {
        return supportedPixelFormats;
    }

    /**
     * Masks should be valid and the same size.
     */
    @Override
    protected void verifyProperties(AtalaImage img) {
        // The null check comes first, so the later getColumns and getRows calls never run on a
        // null mask.
        if (foregroundMask == null || backgroundMask == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (foregroundMask.getColumns() == 0 || backgroundMask.getColumns() == 0) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (foregroundMask.getRows() == 0 || backgroundMask.getRows() == 0) {
            throw new IllegalArgumentException(strings[1]);
        }

        // Sizes are compared only after both masks are known to be non-empty. For example, a
        // foreground of 3 columns by 3 rows and a background of 3 columns by 5 rows pass this
        // comparison and then fail the row comparison below.
        if (foregroundMask.getColumns() != backgroundMask.getColumns()) {
            throw new IllegalArgumentException(strings[2]);
        }
        if (foregroundMask.getRows() != backgroundMask.getRows()) {
            throw new IllegalArgumentException(strings[4]);
        }
    }

    @Override
    protected AtalaImage performActualCommand(AtalaImage src, AtalaImage dest,
            Rectangle roi, AtomicReference<ImageResults> results) {
        int rows = foregroundMask.getRows();
        int cols = foregroundMask.getColumns();
        // The anchor is the centre found by integer division, so a 3x3 mask gets (1, 1) and a mask
        // of 4 columns by 2 rows gets (2, 1).
        MorphoHelpers.MatrixRec foreMask =
                helper.new MatrixRec(foregroundMask, cols, rows, (cols / 2),
                        (rows / 2));
        // Rows and columns are read again, so the background mask gets its own dimensions and
        // centre rather than those of the foreground.
        rows = backgroundMask.getRows();
        cols = backgroundMask.getColumns();
        MorphoHelpers.MatrixRec backMask =
                helper.new MatrixRec(backgroundMask, cols, rows, (cols / 2),
                        (rows / 2));
        // Both accessors start as null so the finally block can tell which ones were actually
        // acquired if an acquire call throws.
        PixelAccessor srcAccessor = null;
        PixelAccessor destAccessor = null;
        try {
            srcAccessor = src.getPixelMemory().acquirePixelAccessor();
            destAccessor = dest.getPixelMemory().acquirePixelAccessor();
            // The region bounds are truncated to int. The top-left corner positions the source
            // pointer, and the width and height bound the work passed to hitOrMiss.
            int startX = (int) roi.getMinX();
            int startY = (int) roi.getMinY();
            int width = (int) roi.getWidth();
            int height = (int) roi.getHeight();
            com.ixleza.imaging.internals.PixelPointer srcPtr =
                    new com.ixleza.imaging.internals.PixelPointer(
                            srcAccessor, startX, startY, 1, 1,
                            ((foreMask.ny) + 1));
            // The source is passed as the pointer positioned at the region corner, while the
            // destination accessor is passed as is. The command itself and its progress object
            // also go along.
            MorphoHelpers.hitOrMiss(foreMask, backMask, srcPtr, destAccessor, width, height,
                    getProgress(), this);
        } finally {
            // Each accessor is disposed on its own, so the source accessor is still released when
            // acquiring the destination accessor or running hitOrMiss throws.
            if (srcAccessor != null) {
                srcAccessor.dispose();
            }
            if (destAccessor != null) {
                destAccessor.dispose();
            }
        }
        return null;
    }
}
