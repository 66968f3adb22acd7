package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Push data through a chain of stages to a final destination, one chunk at
 * a time.  PushSink is the symmetric mirror of PullSource.
 */
@AtalaInternal
public abstract class PushSink {
    private PushSink next;
    private boolean active;
    
    public PushSink() {
        active = true;
    }
    
    public void wrap(PushSink stage) {
        if (next != null)
            throw new IllegalArgumentException(s(0));
        next = stage;
    }
    
    protected final PushSink getNext() {
        return next;
    }
    
    public long copy(ImageInputStream is) throws IOException {
        long nPushed = 0;
        byte[] buff = new byte[1024];
        int nRead;
        begin();
        try {
            while ((nRead = is.read(buff)) > 0) {
                nPushed += push(buff, 0, nRead);
            }
        } finally {
            nPushed += end();
        }
        return nPushed;
    }
    
    public long copy(ImageInputStream is, int nBytes) throws IOException {
        long nPushed = 0;
        byte[] buff = new byte[1024];
        int nRead;
        int nLeft = nBytes;
        begin();
        while (nLeft > 0) {
            nRead = is.read(buff, 0, Math.min(buff.length, nLeft));
            if (nRead <= 0)
                throw new IOException(s(2));
            nLeft -= nRead;
            nPushed += push(buff, 0, nRead);
        }
        nPushed += end();
        return nPushed;
    }
    
    final public int push(byte[] buff, int offset, int len) throws IOException {
        if (!active)
            throw new PdfException(s(3));
        return onPush(buff, offset, len);
    }

    final public int push(byte[] buff) throws IOException {
        return push(buff, 0, buff.length);
    }
    
    protected abstract int onPush(byte[] buff, int offset, int len) throws IOException;

    final public void begin() {
        if (!active)
            throw new PdfException(s(1));
        onBegin();
        if (next != null)
            next.begin();
    }
    
    protected abstract void onBegin();
    
    final public long end() {
        long nBytes = onEnd();
        active = false;
        if (next != null)
            nBytes += next.end();
        return nBytes;
    }

    protected abstract long onEnd();
    
    final public void reset() {
        if (active)
            return;
        
        if (onReset())
            active = true;
        if (next != null)
            next.reset();
    }
    
    protected abstract boolean onReset();

    // Decodes one entry of the message table.
    private static String s(int index) {
        char[] chars = strings[index].toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = {
        "p\t \u0000p6l3k+h",
        "2\t?#m;~=,6|1\u001d",
        "p\t?+d\"~c~\u0010a/\u0001",
        "2\t^J"
    };
}
