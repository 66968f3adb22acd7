package com.ixleza.imaging.codec;

import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * Provides a list of all registered decoders and useful methods to utilize
 * them.
 */
public class RegisteredDecoders {
    private RegisteredDecoders() {
    }

    static ArrayList<ImageDecoder> decoders;

    static {
        decoders = new ArrayList<ImageDecoder>();
        ImagingProduct.checkLicense();
        decoders.add(new PngDecoder());
        decoders.add(new JpegDecoder());
        decoders.add(new TiffDecoder());
        decoders.add(new BmpDecoder());
        decoders.add(new PdfDecoder());
    }

    /**
     * Get the list of the decoders that are registered.
     *
     * @return The list of all registered decoders. It should not be modified.
     */
    public static List<ImageDecoder> getDecoders() {
        return decoders;
    }

    /**
     * Get the image information for the file provided.
     *
     * @param file The file to get information on.
     */
    public static ImageInfo getImageInfo(String file) throws IOException {
        ImageInputStream stream = new FileImageInputStream(new File(file));
        ImageInfo info = null;
        try {
            info = getImageInfo(stream);
        } finally {
            stream.close();
        }
        return info;
    }

    public static ImageInfo getImageInfo(String file, int frameIndex) throws IOException {
        ImageInputStream stream = new FileImageInputStream(new File(file));
        ImageInfo info = null;
        try {
            info = getImageInfo(stream, frameIndex);
        } finally {
            stream.close();
        }
        return info;

    }
    public static ImageInfo getImageInfo(ImageInputStream stream, int frameIndex) throws IOException {
        if (stream == null)
            throw new IllegalArgumentException(RegisteredDecoders.messages[0]);
        ImageDecoder decoder = getDecoder(stream);
        MultiFramedImageDecoder mfid = null;
        if (decoder instanceof MultiFramedImageDecoder)
            mfid = (MultiFramedImageDecoder)decoder;
        if (mfid != null)
            return mfid.getImageInfo(stream, frameIndex);
        if (frameIndex == 0)
            return decoder.getImageInfo(stream);
        throw new IOException(RegisteredDecoders.messages[1]);
    }

    /**
     * Get the information about the image provided by the stream. This method
     * tries all registered decoders in order to find one that accepts the
     * image.
     * <p><b>Note:</b> The stream must implement some form of random access if
     * the format requires the decoder to use random access.</p>
     *
     * @param stream The stream to read from. The stream must be at the top of
     *        the image to be decoded.
     */
    public static ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
        if (stream == null)
            throw new IllegalArgumentException(RegisteredDecoders.messages[2]);
        ImageDecoder decoder = getDecoder(stream);
        return decoder.getImageInfo(stream);
    }

    /**
     * Get the registered decoder that can read from the stream provided.
     *
     * @param stream The stream to read from. Each decoder is tried from the
     *        current stream position, which is restored afterwards.
     */
    public static ImageDecoder getDecoder(ImageInputStream stream) throws IOException {
        if (stream == null)
            throw new IllegalArgumentException(RegisteredDecoders.messages[4]);
        
        long streamPos = stream.getStreamPosition();
        for (ImageDecoder decoder : decoders) {
            stream.seek(streamPos);
            if (decoder.isValidFormat(stream)) {
                stream.seek(streamPos);
                return decoder;
            }
        }
        try {
            stream.seek(streamPos);
        } catch (IOException ex) {
            // ignore if this fails
        }
        throw new IOException(RegisteredDecoders.messages[3]);
    }

    // Message strings are stored masked with a repeating five-value XOR key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
}
