/*
 * Builds WAV files in memory and checks what Sound.fromWavReader reads from them: rate, channels,
 * bits and sample data, with RAW encoding for 8-bit samples and SIGNED for 16-bit. It also checks
 * that conversion to the midlevel sound stream and back keeps these values. A rejected rate,
 * another format code or a broken RIFF header gives null. The last test validates a Sound with bad
 * values, applies every repair and checks that validating again is clean.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairableProblem;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

/** A sound from a WAV file, to and from a PDF sound stream. */
class SoundTest {
    /** a RIFF/WAVE file with a 16-byte fmt chunk, a chunk to skip and the data chunk */
    static byte[] wav(int code, int channels, int rate, int bits, byte[] data) {
        // Size is 12 for RIFF header and WAVE tag, 24 for the fmt chunk header and its 16 bytes,
        // 12 for the LIST chunk and its 4-byte body, 8 for the data chunk header, then the
        // samples. RIFF fields are little-endian.
        ByteBuffer b = ByteBuffer.allocate(12 + 24 + 12 + 8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size excludes the 8 bytes taken by the "RIFF" tag and the size field itself.
        b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVE".getBytes());
        // Byte rate is rate*channels*bits/8 and block align is channels*bits/8; for 2 channels of
        // 16 bits at 22050 Hz that gives 88200 and 4.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) code).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8)).putShort((short) bits);
        // A LIST chunk placed between fmt and data makes the reader step over a chunk it does not
        // use before it finds the samples.
        b.put("LIST".getBytes()).putInt(4).put("INFO".getBytes());
        b.put("data".getBytes()).putInt(data.length).put(data);
        return b.array();
    }

    /**
     * Seeks to 0 first, so the whole stream is returned whatever its current position; this
     * requires length() to be known and to fit in an int.
     */
    static byte[] read(ImageInputStream in) throws IOException {
        in.seek(0);
        byte[] b = new byte[(int) in.length()];
        in.readFully(b);
        return b;
    }

    @Test
    void wavToSoundAndBack() throws IOException {
        byte[] samples = { 1, 2, 3, 4, 5, 6, 7, 8 };
        // Format code 1 is PCM in the WAV format, here with 8-bit mono samples at 8000 Hz.
        Sound mono8 = Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(1, 1, 8000, 8, samples))));
        assertEquals(8000, mono8.getSamplingRate());
        assertEquals(1, mono8.getChannels());
        assertEquals(8, mono8.getBitsPerSample());
        assertEquals(SoundEncodingFormat.RAW, mono8.getEncodingFormat());
        assertArrayEquals(samples, read(mono8.getDataStream()));

        // The same 8 bytes count as two frames of 16-bit stereo; only the format fields and the
        // encoding chosen are checked.
        Sound stereo16 = Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(1, 2, 22050, 16, samples))));
        assertEquals(2, stereo16.getChannels());
        assertEquals(16, stereo16.getBitsPerSample());
        assertEquals(SoundEncodingFormat.SIGNED, stereo16.getEncodingFormat());

        com.ixleza.pdfdoc.midlevel.Sound ml = stereo16.toMLPdfSoundStream();
        assertEquals(22050, ml.getR());
        assertEquals(2, ml.getC());
        assertEquals(16, ml.getB());
        // The encoding entry E of the midlevel stream prints as "Signed" for 16-bit samples.
        assertEquals("Signed", ml.getE().toString());
        Sound back = Sound.fromMLPdfSoundStream(ml);
        assertEquals(SoundEncodingFormat.SIGNED, back.getEncodingFormat());
        assertArrayEquals(samples, read(back.getDataStream()));
    }

    @Test
    void unsupportedOrBrokenWavGivesNoSound() {
        byte[] samples = { 0, 0 };
        // 44100 Hz gives null even with otherwise valid PCM fields, and the next line shows format
        // code 2 is rejected as well.
        assertNull(Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(1, 1, 44100, 8, samples)))));
        assertNull(Sound.fromWavReader(new AtalaWavReader(new ByteArrayImageInputStream(wav(2, 1, 8000, 8, samples)))));
        byte[] notRiff = wav(1, 1, 8000, 8, samples);
        // Changing the first byte of the "RIFF" tag makes the header unrecognised: the reader
        // reports UNKNOWN compression and no Sound is made.
        notRiff[0] = 'X';
        AtalaWavReader reader = new AtalaWavReader(new ByteArrayImageInputStream(notRiff));
        assertEquals(WavCompression.UNKNOWN, reader.getCompression());
        assertNull(Sound.fromWavReader(reader));
    }

    @Test
    void validationFindsAndRepairsBadValues() {
        Sound sound = new Sound();
        sound.setSamplingRate(0);
        sound.setChannels(0);
        sound.setBitsPerSample(-1);
        ProblemList problems = new ProblemList();
        sound.validate(problems, sound.makeRepairContext(null));
        // Three bad fields yield four problems. Every one must be repairable, since each is cast
        // and repaired, and the repairs give 22050 Hz, 1 channel and 8 bits.
        assertEquals(4, problems.size());
        problems.forEach(p -> ((RepairableProblem<?, ?>) p).repair());
        assertEquals(22050, sound.getSamplingRate());
        assertEquals(1, sound.getChannels());
        assertEquals(8, sound.getBitsPerSample());
        ProblemList again = new ProblemList();
        sound.validate(again, sound.makeRepairContext(null));
        assertTrue(again.isEmpty());
    }
}
