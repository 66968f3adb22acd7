package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * PullSources fetch data from somewhere and return it to stages that pull
 * data, one byte at a time.  PullSources
 * can be chained together in memory using the "wrap" method, so that output of the
 * source is passed through the wrapper before the calling stage receives the
 * data.  The begin(), end(), and reset() method calls pass upstream; e.g. if
 * object A wraps B wraps C, begin() will call A first, then B, then C.
 */
@AtalaInternal
public abstract class PullSource {
    private PullSource prev;
    private boolean active;
    
    public PullSource() {
        active = true;
    }
    
    final public void wrap(PullSource stage) {
        if (prev != null)
            throw new IllegalArgumentException(s(2));
        prev = stage;
        onWrap();
    }
    
    protected abstract void onWrap();
    
    protected final PullSource getPrev() {
        return prev;
    }
    
    final public void begin() {
        if (!active)
            throw new PdfException(s(3));
        onBegin();
        if (prev != null)
            prev.begin();
    }
    
    protected abstract void onBegin();
    
    final public void end() {
        if (!active)
            throw new PdfException(s(6));
        onEnd();
        active = false;
        if (prev != null)
            prev.end();
    }
    
    protected abstract void onEnd();
    
    final public void reset() {
        if (!onReset())
            throw new PdfException(s(7));
        if (prev != null)
            prev.reset();
        active = true;
    }

    protected abstract boolean onReset();
    
    final public int pull() throws IOException {
        if (!active)
            throw new PdfException(s(5));
        return onPull();
    }
    
    final public int pull(byte[] buff, int offset, int len) throws IOException {
        if (!active)
            throw new PdfException(s(4));
        int i = 0;

        while (i < len) {
            int b = onPull();
            if (b < 0)
                break;
            buff[offset+i] = (byte)b;
            i++;
        }
        return i;
    }
    
    protected abstract int onPull() throws IOException;
    
    public InputStream toInputStream() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            begin();
            int b;
            while ((b = pull()) >= 0) {
                os.write((byte)b);
            }
            end();
        } catch (IOException e) {
            throw new PdfException(s(1));
        }
        byte[] bits = os.toByteArray();
        return new ByteArrayInputStream(bits);
    }
    
    public ImageInputStream toImageInputStream() {
        MemoryImageOutputStream os = new MemoryImageOutputStream();
        try {
            begin();
            int b;
            while ((b = pull()) >= 0) {
                os.write((byte)b);
            }
            end();
            os.seek(0);
        } catch (IOException e) {
            throw new PdfException(s(0));
        }
        return os;
    }
    
    public void copyTo(ImageOutputStream os) throws IOException {
        begin();
        int b;
        while ((b = pull()) >= 0) {
            os.write((byte)b);
        }
        end();
        os.seek(0);
    }
    
    public void copyTo(PushSink sink, int bufSz) throws IOException {
        begin();
        sink.begin();
        byte[] buff = new byte[bufSz];
        int nRead;
        while ((nRead = pull(buff, 0, bufSz)) > 0) {
            sink.push(buff, 0,  nRead);
        }
        sink.end();
        end();
    }

    // Decodes one entry of the message table.
    private static String s(int index) {
        char[] chars = strings[index].toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    private static final String[] strings = {
        "2\t/|;x?\u007f\u000e|'x+$&\u0018",
        "v\t-*\u007f\u0017\u0010x*\u000f",
        "v\t,\"\u007f\u0010\u007f=\u007f&t}2/$",
        "t\t-)x\u0005|+\u007fs\u007f",
        "2\t,#x\u000f|=y'\n8(y1",
        "2\t,#x\u000f|=",
        "2\t,#x\u000f|&x*\u0018'",
        "v\t-*\u007f\u000b\u007f$m+\u007f+}"
    };
}
