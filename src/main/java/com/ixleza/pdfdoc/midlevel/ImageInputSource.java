package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Ends a chain of pull data stages by wrapping an ImageInputStream.  Reset
 * seeks back to the stream position seen at construction.
 */
@AtalaInternal
public class ImageInputSource extends PullSource {
    ImageInputStream source;
    long startPosition;
    
    public ImageInputSource(ImageInputStream source) {
        if (source == null)
            throw new IllegalArgumentException(s(0));
        this.source = source;
        try {
            startPosition = source.getStreamPosition();
        } catch (IOException e) {
            throw new PdfException(s(1)+e.getMessage());
        }
    }

    @Override
    protected void onBegin() {
    }

    @Override
    protected void onEnd() {
    }
    
    @Override
    protected boolean onReset() {
        try {
            source.seek(startPosition);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected int onPull() throws IOException {
        return source.read();
    }

    @Override
    protected void onWrap() {
        throw new PdfException(s(2));
    }

    // Decodes one entry of the message table.
    private static String s(int index) {
        char[] chars = strings[index].toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    private static final String[] strings = {
        "\u0018\t!t\u0015\u0018\"=d\t\u0010-"+
        "}^1n\u0006l>o\u0000,j\u000e",
        "\u0018\t!t\u0015<+8"+
        "u",
        "\u0019\t-)x"+
        "\u0005|+\u007fs\u007f^m#y"+
        "\n|&j\u0015d##\u0015t+"+
        "8\u0010c!m"
    };
}
