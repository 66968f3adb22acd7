/*
 * Sound stream object that holds the sample rate, channel count, bits per sample and encoding as
 * annotated properties. Its samples are the stream data, which setStream fills by copying an input
 * stream from its start and buildDecodableStream wraps again for reading. The defaultC, defaultB
 * and defaultE methods return the same values as the matching field initializers.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/** A sound object: a stream of samples with its dictionary. */
public class Sound extends PdfStream {
    /**
     * Has no initializer, so it starts at 0.0, and there is no defaultR.
     */
    private double rate;
    private int channels = 1;
    private int bits = 8;
    private SoundEncoding encoding = SoundEncoding.RAW;

    @PdfProperty
    public final double getR() {
        return rate;
    }

    public final void setR(double value) {
        rate = value;
    }

    @PdfProperty(flags = 4)
    public final int getC() {
        return channels;
    }

    public final void setC(int value) {
        channels = value;
    }

    @PdfProperty(flags = 4)
    public final int getB() {
        return bits;
    }

    public final void setB(int value) {
        bits = value;
    }

    @PdfProperty(flags = 4)
    public final SoundEncoding getE() {
        return encoding;
    }

    public final void setE(SoundEncoding value) {
        encoding = value;
    }

    public static int defaultC() {
        return 1;
    }

    public static int defaultB() {
        return 8;
    }

    public static SoundEncoding defaultE() {
        return SoundEncoding.RAW;
    }

    /** takes the samples from the stream, read from its start */
    public final void setStream(ImageInputStream stream) {
        // A null stream replaces any earlier samples with an empty array.
        if (stream == null) {
            setStreamData(new byte[0]);
            return;
        }
        try {
            // Rewinding includes bytes the caller already read before this call.
            stream.seek(0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Stops at the first non-positive count, which is -1 at end of stream.
            while ((n = stream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            setStreamData(out.toByteArray());
        } catch (IOException e) {
            // Only the message is passed on to PdfException.
            throw new PdfException(e.getMessage());
        }
    }

    /** the samples, as a source to pull from */
    public final PullSource buildDecodableStream() {
        // Each call builds a new stream over the current data, so every reader starts at position
        // zero.
        return new ImageInputSource(new ByteArrayImageInputStream(getStreamData()));
    }
}
