/*
 * Wraps a codec and derives it from a mid-level image's filter chain.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.PdfImage;

import java.util.Arrays;

/** The codec of an image resource. */
public class PdfImageCompression {
    private final PdfImageCodec codec;

    public PdfImageCompression(PdfImageCodec codec) {
        this.codec = codec;
    }

    public final PdfImageCodec getCodec() {
        return codec;
    }

    /** the codec of the image's (last) filter */
    static PdfImageCompression fromImage(PdfImage image) {
        // No filter at all means unencoded data.
        if (image.getFilter().isEmpty())
            return new PdfImageCompression(PdfImageCodec.NONE);
        FilterName[] filters = {FilterName.CCITT_FAX_DECODE, FilterName.FLATE_DECODE, FilterName.JBIG2_DECODE,
                FilterName.DCT_DECODE, FilterName.JPX_DECODE, FilterName.LZW_DECODE, FilterName.RUN_LENGTH_DECODE};
        // The codec list runs one place ahead of this filter list, so a filter that is found maps
        // one step on: DCT_DECODE at index 3 gives JPEG, while a filter not listed gives -1 and so
        // NONE.
        int i = Arrays.asList(filters).indexOf(image.getFilter().get(image.getFilter().size() - 1));
        return new PdfImageCompression(PdfImageCodec.values()[i + 1]);
    }
}
