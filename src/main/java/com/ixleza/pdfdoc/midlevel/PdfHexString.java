/*
 * A PDF hex string decoded at construction into bytes. Non-hex characters are skipped, digits are
 * paired high then low, and a lone last digit is paired with 0.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.ByteArrayOutputStream;

/** A hexadecimal string such as {@code <48656C6C6F>}; white space is skipped, an odd last digit is followed by 0. */
public class PdfHexString extends PdfObject {
    private final byte[] bytes;

    public PdfHexString(String hex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The char value 0 means no digit is waiting; the digit '0' is a different value, so it
        // still counts as pending.
        char pending = 0;
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            if (Character.digit(c, 16) < 0) {
                continue;
            }
            if (pending == 0) {
                pending = c;
            } else {
                // Both characters passed the hex test, so hexToByte is never null here. Example:
                // "48 6" gives 0x48, then the trailing 6 becomes 0x60.
                out.write(hexToByte(pending, c));
                pending = 0;
            }
        }
        if (pending != 0) {
            out.write(hexToByte(pending, '0'));
        }
        bytes = out.toByteArray();
    }

    /** the byte that two hex digits stand for, or null if either is not a hex digit */
    public static Byte hexToByte(char high, char low) {
        int h = Character.digit(high, 16);
        int l = Character.digit(low, 16);
        if (h < 0 || l < 0) {
            return null;
        }
        // Example: 'A' and 'f' give 10 << 4 | 15 = 0xAF, cast to the signed byte -81.
        return (byte) ((h << 4) | l);
    }

    public final byte[] getBytes() {
        return bytes;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.BINARY_DATA;
    }
}
