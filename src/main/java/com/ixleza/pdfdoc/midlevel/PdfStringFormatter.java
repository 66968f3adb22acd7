/*
 * Turns raw bytes into PDF hex-string text, two uppercase digits per byte, optionally wrapped in
 * angle brackets.
 */
package com.ixleza.pdfdoc.midlevel;

/** Bytes as a PDF hexadecimal string. */
public class PdfStringFormatter {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toPdfString(byte[] bytes, boolean withBrackets) {
        StringBuilder sb = new StringBuilder(bytes.length * 2 + 2);
        if (withBrackets) {
            sb.append('<');
        }
        for (byte b : bytes) {
            // Masking with 15 drops the sign extension of negative bytes, so the byte -1 gives
            // "FF", and {0x0A} with brackets gives "<0A>".
            sb.append(DIGITS[(b >> 4) & 15]).append(DIGITS[b & 15]);
        }
        return withBrackets ? sb.append('>').toString() : sb.toString();
    }
}
