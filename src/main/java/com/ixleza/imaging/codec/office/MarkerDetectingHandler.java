/*
 * Watches a SAX parse for a processing instruction whose target equals piTarget and whose data
 * contains the marker text, and records a hit by setting the caller-supplied AtomicBoolean. The
 * flag is shared with the code that created the handler, which can read it after parsing; the
 * handler only ever sets it to true and never clears it.
 */
package com.ixleza.imaging.codec.office;

import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class MarkerDetectingHandler extends DefaultHandler
{
    final String marker;
    final AtomicBoolean found;
    /**
     * Decoded once when the class loads, and interned by decode.
     */
    private static final String piTarget = decode("");

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String encoded)
    {
        // Each character is XORed with the key picked by its index modulo 5, so index 7 uses case
        // 2 and key 58; running decode on its own output restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    MarkerDetectingHandler(String marker, AtomicBoolean found)
    {
        this.marker = marker;
        this.found = found;
    }

    @Override
    public void processingInstruction(String target, String data)
            throws SAXException
    {
        if (!target.equals(piTarget))
            return;

        // This is a substring match, so the marker may sit anywhere inside the instruction's data.
        if (data.contains(marker))
            found.set(true);
    }
}
