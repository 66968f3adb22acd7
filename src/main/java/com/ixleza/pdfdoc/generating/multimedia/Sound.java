/*
 * Holds the parameters of a sampled sound (sampling rate, channel count, bits per sample and
 * encoding format) together with an ImageInputStream of its sample data, and converts it field by
 * field to and from the midlevel Sound object. fromWavReader builds one from a WavReader only when
 * compression, channel count, sample size and rate each fall in an accepted set, and returns null
 * otherwise. validate adds a ValidationProblem, with a matching repair object, for each
 * non-positive numeric field and for a missing or empty data stream. Message texts come from a
 * static table that is filled once when the class loads.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.io.IOException;
import java.io.Serializable;

import javax.imageio.stream.ImageInputStream;

public class Sound implements Serializable, Validatable {
    private static final long serialVersionUID = 1;
    private double samplingRate;
    private int channels;
    private int bitsPerSample;
    private SoundEncodingFormat encodingFormat;
    /**
     * The sample bytes; the constructor leaves this null, and validate reports a null or empty
     * stream as a problem.
     */
    private ImageInputStream dataStream;
    /**
     * Filled once by the static initializer; validate and fromWavCompression index it directly, so
     * the order and length of the 13 entries (indexes 0 to 12) must stay as they are.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats with i % 5, so characters 0, 5, 10 and so on share one key; XOR is
            // its own inverse, so running this twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Defaults are 22050 Hz, one channel, 8 bits and raw encoding, so a freshly built Sound passes
     * every validate check except the data stream one.
     */
    public Sound() {
        setSamplingRate(22050.0d);
        setChannels(1);
        setBitsPerSample(8);
        setEncodingFormat(SoundEncodingFormat.RAW);
        setDataStream(null);
    }

    public final double getSamplingRate() {
        return this.samplingRate;
    }

    public final void setSamplingRate(double value) {
        this.samplingRate = value;
    }

    public final int getChannels() {
        return this.channels;
    }

    public final void setChannels(int value) {
        this.channels = value;
    }

    public final int getBitsPerSample() {
        return this.bitsPerSample;
    }

    public final void setBitsPerSample(int value) {
        this.bitsPerSample = value;
    }

    public final SoundEncodingFormat getEncodingFormat() {
        return this.encodingFormat;
    }

    public final void setEncodingFormat(SoundEncodingFormat value) {
        this.encodingFormat = value;
    }

    public final ImageInputStream getDataStream() {
        return this.dataStream;
    }

    public final void setDataStream(ImageInputStream value) {
        this.dataStream = value;
    }

    /**
     * Copies the midlevel R, C, B and E values into a new Sound and wraps the midlevel stream's
     * decodable form as the data stream.
     */
    @AtalaInternal
    public static Sound fromMLPdfSoundStream(com.ixleza.pdfdoc.midlevel.Sound mlSound) {
        Sound sound = new Sound();
        sound.setSamplingRate(mlSound.getR());
        sound.setChannels(mlSound.getC());
        sound.setBitsPerSample(mlSound.getB());
        sound.setEncodingFormat(SoundEncodingFormat.fromMLSoundEncodingFormat(mlSound.getE()));
        sound.setDataStream(mlSound.buildDecodableStream().toImageInputStream());
        return sound;
    }

    @AtalaInternal
    public com.ixleza.pdfdoc.midlevel.Sound toMLPdfSoundStream() {
        com.ixleza.pdfdoc.midlevel.Sound sound = new com.ixleza.pdfdoc.midlevel.Sound();
        toMLPdfSoundStream(this, sound);
        return sound;
    }

    /**
     * Writes into an existing midlevel object; getEncodingFormat must not be null here, or the
     * call on the next-but-three line throws NullPointerException. The data stream reference is
     * passed on as it is.
     */
    @AtalaInternal
    public static void toMLPdfSoundStream(Sound sound, com.ixleza.pdfdoc.midlevel.Sound mlSound) {
        mlSound.setR(sound.getSamplingRate());
        mlSound.setC(sound.getChannels());
        mlSound.setB(sound.getBitsPerSample());
        mlSound.setE(sound.getEncodingFormat().toMLSoundEncodingFormat());
        mlSound.setStream(sound.getDataStream());
    }

    /**
     * Ignores its argument and returns a new, empty context on each call.
     */
    public RepairContext makeRepairContext(Object o) {
        return new RepairContext();
    }

    /**
     * The four checks are independent, so one call can append up to four problems to the list;
     * each problem carries a repair object bound to this Sound.
     */
    public void validate(ProblemList list, RepairContext context) {
        try {
            if (getSamplingRate() <= 0.0d) {
                list.add(new ValidationProblem(this, strings[2], strings[3], PdfRepairConsequences.serious(strings[10]), context, new SamplingRateRepair(this)));
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (getChannels() <= 0) {
                list.add(new ValidationProblem(this, strings[8], strings[1], PdfRepairConsequences.serious(strings[7]), context, new ChannelsRepair(this)));
            }
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
        try {
            if (getBitsPerSample() <= 0) {
                list.add(new ValidationProblem(this, strings[9], strings[6], PdfRepairConsequences.serious(strings[5]), context, new BitsPerSampleRepair(this)));
            }
        } catch (IllegalArgumentException e3) {
            throw e3;
        }
        try {
            // The null test comes first and short-circuits, so hasLength is never given null.
            if (getDataStream() == null || !hasLength(getDataStream())) {
                list.add(new ValidationProblem(this, strings[11], strings[0], PdfRepairConsequences.serious(strings[4]), context, new DataStreamRepair(this)));
            }
        } catch (IllegalArgumentException e4) {
            throw e4;
        }
    }

    /**
     * Treats an unknown or failing length as empty. ImageInputStream.length() returns -1 when the
     * length is unknown, so such a stream is reported as a problem even if it holds data.
     */
    private static boolean hasLength(ImageInputStream imageInputStream) {
        boolean flag;
        try {
            flag = imageInputStream.length() > 0;
        } catch (IOException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Accepts PCM, mu-law or A-law compression, 1 or 2 channels, 8 or 16 bits, and a rate of 8000,
     * 11025 or 22050 Hz. Any other value, or a null data stream, yields null rather than an
     * exception. For example, 16-bit stereo PCM at 44100 Hz passes the first three checks and
     * returns null at the rate check.
     */
    public static Sound fromWavReader(WavReader reader) {
        try {
            if (reader.getCompression() != WavCompression.PCM) {
                try {
                    if (reader.getCompression() != WavCompression.MULAW) {
                        try {
                            if (reader.getCompression() != WavCompression.ALAW) {
                                return null;
                            }
                        } catch (IllegalArgumentException e) {
                            throw e;
                        }
                    }
                } catch (IllegalArgumentException e2) {
                    throw e2;
                }
            }
            try {
                if (reader.getChannels() != 1) {
                    try {
                        if (reader.getChannels() != 2) {
                            return null;
                        }
                    } catch (IllegalArgumentException e3) {
                        throw e3;
                    }
                }
                try {
                    if (reader.getBitsPerSample() != 8) {
                        try {
                            if (reader.getBitsPerSample() != 16) {
                                return null;
                            }
                        } catch (IllegalArgumentException e4) {
                            throw e4;
                        }
                    }
                    try {
                        if (reader.getSamplingRate() != 8000) {
                            try {
                                if (reader.getSamplingRate() != 11025) {
                                    try {
                                        if (reader.getSamplingRate() != 22050) {
                                            return null;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        throw e5;
                                    }
                                }
                            } catch (IllegalArgumentException e6) {
                                throw e6;
                            }
                        }
                        // The reader's stream becomes this Sound's data stream directly, so
                        // reading from either one moves the same position.
                        ImageInputStream dataStream = reader.getDataStream();
                        if (dataStream == null) {
                            return null;
                        }
                        Sound sound = new Sound();
                        sound.setDataStream(dataStream);
                        sound.setBitsPerSample(reader.getBitsPerSample());
                        sound.setChannels(reader.getChannels());
                        // The mapping runs before the override below, so 8-bit PCM stays RAW,
                        // while 16-bit PCM is first set to RAW and then replaced.
                        sound.setEncodingFormat(fromWavCompression(reader.getCompression()));
                        if (reader.getCompression() == WavCompression.PCM && reader.getBitsPerSample() == 16) {
                            sound.setEncodingFormat(SoundEncodingFormat.SIGNED); // 16-bit WAV samples are signed
                        }
                        sound.setSamplingRate(reader.getSamplingRate());
                        return sound;
                    } catch (IllegalArgumentException e7) {
                        throw e7;
                    }
                } catch (IllegalArgumentException e8) {
                    throw e8;
                }
            } catch (IllegalArgumentException e9) {
                throw e9;
            }
        } catch (IllegalArgumentException e10) {
            throw e10;
        }
    }

    /**
     * fromWavReader calls this only after limiting compression to the three handled values, so the
     * default branch is not reached from that caller.
     */
    private static SoundEncodingFormat fromWavCompression(WavCompression wavCompression) {
        try {
            switch (wavCompression) {
                case PCM:
                    return SoundEncodingFormat.RAW;
                case MULAW:
                    return SoundEncodingFormat.MULAW;
                case ALAW:
                    return SoundEncodingFormat.ALAW;
                default:
                    throw new IllegalArgumentException(strings[12]);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
