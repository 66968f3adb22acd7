/*
 * Checks the byte-chain stages: pull sources that read from a predecessor, push sinks that pass
 * bytes on, a buffered chain writer, and MultiStreamInput, which joins image input streams. Upper
 * upper-cases what it pulls, Collect keeps what is pushed to it, and Buffered holds pushed bytes
 * in a BufferedChainWriter until its end hook flushes them onward. The tests cover filtering and
 * resetting a chain, the misuse the chain refuses, ending a joined stream whose length is unknown,
 * and seeking across joined parts.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ByteStagesTest {

    /**
     * A pull stage over getPrev(); a negative result marks the end and is passed on unchanged, so
     * only real bytes are upper-cased.
     */
    static class Upper extends PullSource {
        protected void onWrap() {}
        protected void onBegin() {}
        protected void onEnd() {}
        protected boolean onReset() { return true; }
        protected int onPull() throws IOException {
            int b = getPrev().pull();
            return b < 0 ? b : Character.toUpperCase(b);
        }
    }

    /**
     * Reports every pushed byte as taken by returning len, and keeps them in out so the test can
     * read them.
     */
    static class Collect extends PushSink {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        protected int onPush(byte[] b, int off, int len) { out.write(b, off, len); return len; }
        protected void onBegin() {}
        protected long onEnd() { return 0; }
        protected boolean onReset() { return true; }
    }

    /** Holds bytes in a chain writer and passes them on at the end. */
    static class Buffered extends PushSink {
        /**
         * The writer passes this sink's bytes on to the stage it wraps; the size argument must be
         * positive, since 0 is refused.
         */
        final BufferedChainWriter writer = new BufferedChainWriter(this, 3);
        /**
         * Returns 0 because the bytes only count once flush sends them on in onEnd.
         */
        protected int onPush(byte[] b, int off, int len) throws IOException { writer.write(b, off, len); return 0; }
        /**
         * Clears the writer when a run begins, so a reused chain starts with no held bytes.
         */
        protected void onBegin() { writer.reset(); }
        protected long onEnd() {
            // onEnd declares no checked exception, so a failed flush is rethrown as
            // UncheckedIOException.
            try { return writer.flush(); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        protected boolean onReset() { return true; }
    }

    /**
     * Uses the platform charset, which gives one byte per character for the ASCII text used here.
     */
    private static ImageInputStream bytes(String s) {
        return new ByteArrayImageInputStream(s.getBytes());
    }

    @Test
    void pullChainFiltersAndResets() throws IOException {
        Upper upper = new Upper();
        upper.wrap(new ImageInputSource(bytes("hello")));
        assertEquals("HELLO", new String(upper.toInputStream().readAllBytes()));
        // Once the chain has been read to its end, pull throws until reset.
        assertThrows(PdfException.class, upper::pull, "ended chain");
        upper.reset();
        // After reset the chain can be read again in full: 5 bytes, starting with the upper-cased
        // 'H'.
        ImageInputStream copy = upper.toImageInputStream();
        assertEquals(5, copy.length());
        assertEquals('H', copy.read());

        upper.reset();
        Collect last = new Collect();
        Buffered first = new Buffered();
        // Bytes pushed into first flow through its buffered writer to last.
        first.wrap(last);
        // The reset chain's output goes through first and arrives at last in full.
        upper.copyTo(first, 2);
        assertEquals("HELLO", last.out.toString());
    }

    @Test
    void chainRulesRefuseMisuse() throws IOException {
        Upper upper = new Upper();
        upper.wrap(new Upper());
        // A stage that already wraps a predecessor refuses a second one.
        assertThrows(IllegalArgumentException.class, () -> upper.wrap(new Upper()));
        // An ImageInputSource cannot wrap another stage.
        assertThrows(PdfException.class, () -> new ImageInputSource(bytes("x")).wrap(new Upper()));
        assertThrows(IllegalArgumentException.class, () -> new BufferedChainWriter(new Collect(), 0));
        BufferedChainWriter alone = new BufferedChainWriter(new Collect(), 1);
        // This Collect wraps nothing, so there is no stage for the writer to pass bytes to, and
        // writing two bytes through a size-1 writer throws.
        assertThrows(NullPointerException.class, () -> { alone.write(new byte[2], 0, 2); });
        Collect sink = new Collect();
        // Asks for 3 bytes from a 2-byte stream.
        assertThrows(IOException.class, () -> sink.copy(bytes("ab"), 3), "stream too short");
        // The sink counts the one byte copied, and after the copy it has ended, so a further push
        // is refused.
        assertEquals(1, sink.copy(bytes("a")));
        assertThrows(PdfException.class, () -> sink.push(new byte[1]), "ended sink");
    }

    @Test
    @Timeout(10)
    void joinedStreamsEndAlsoWhenLengthIsUnknown() throws IOException {
        // A MemoryCacheImageInputStream over a plain stream reports length -1, so the joined
        // length is -1 too.
        ImageInputStream unknown = new MemoryCacheImageInputStream(new ByteArrayInputStream("cde".getBytes()));
        MultiStreamInput joined = new MultiStreamInput(List.of(bytes("ab"), unknown));
        assertEquals(-1, joined.length());
        Collect last = new Collect();
        Buffered first = new Buffered();
        first.wrap(last);
        // Buffered reports 0 per push, so all 5 bytes are counted when the flush at the end passes
        // them on.
        assertEquals(5, first.copy(joined), "bytes passed on at the end count too");
        assertEquals("abcde", last.out.toString());
        // Once drained, both read forms return -1 instead of blocking; the timeout would catch a
        // hang.
        assertEquals(-1, joined.read(new byte[4], 0, 4));
        assertEquals(-1, joined.read());
    }

    @Test
    void joinedStreamsSeekAcrossParts() throws IOException {
        MultiStreamInput joined = new MultiStreamInput(List.of(bytes("ab"), bytes("cd")));
        assertEquals(4, joined.length());
        // Offset 1 lies in the first part; the read then crosses into the second and stops at the
        // total of 4, returning 3.
        joined.seek(1);
        byte[] b = new byte[8];
        assertEquals(3, joined.read(b, 0, 8));
        assertEquals("bcd", new String(b, 0, 3));
        // Offset 3 is index 1 of the second part.
        joined.seek(3);
        assertEquals('d', joined.read());
    }
}
