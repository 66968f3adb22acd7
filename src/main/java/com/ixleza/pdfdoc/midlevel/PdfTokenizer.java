/*
 * Splits a PDF byte stream into tokens and finds the header version and the startxref pointer.
 * Every method works on the shared ImageInputStream at its current position. getToken reads from
 * wherever the stream stands and leaves it after the token, and peek reads one byte and seeks
 * back. approximateVersion and goToXref seek the stream themselves, so callers must set the
 * position again afterwards. Bytes are read as ISO-8859-1, one char per byte.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The PDF tokenizer. It reads straight from the stream at its current position, so
 * several tokenizers and parsers may share one stream and seek it.
 */
public class PdfTokenizer {
    private static final String DELIMITERS = "()<>[]{}/%";
    private static final int TAIL_SIZE = 1024;

    private final ImageInputStream input;

    public PdfTokenizer(ImageInputStream input) {
        this.input = input;
    }

    public final ImageInputStream getStream() {
        return input;
    }

    public final void seekTo(long pos) throws IOException {
        input.seek(pos);
    }

    public static boolean pdfIsOctalDigit(char c) {
        return c >= '0' && c <= '7';
    }

    static boolean isWhite(int c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
    }

    private static boolean isRegular(int c) {
        return c >= 0 && !isWhite(c) && DELIMITERS.indexOf(c) < 0;
    }

    /**
     * At end of stream nothing was consumed, so no seek back is made and -1 is returned.
     */
    private int peek() throws IOException {
        int c = input.read();
        if (c >= 0) {
            input.seek(input.getStreamPosition() - 1);
        }
        return c;
    }

    /** the next token, or null at the end of the stream */
    public PdfToken getToken() throws IOException {
        int c;
        do {
            c = input.read();
        } while (isWhite(c));
        if (c < 0) {
            return null;
        }
        // read has already consumed c, so the token starts one byte earlier.
        long start = input.getStreamPosition() - 1;
        StringBuilder sb = new StringBuilder();
        sb.append((char) c);
        switch (c) {
            case '%':
                // A comment runs up to the line end but does not include it; the end-of-line byte
                // stays in the stream and is skipped as whitespace on the next call.
                while ((c = peek()) >= 0 && c != '\n' && c != '\r') {
                    sb.append((char) input.read());
                }
                break;
            case '(':
                // The LiteralStringParser is fed one byte at a time and appends into sb until it
                // reports that it is done.
                LiteralStringParser lsp = new LiteralStringParser(sb);
                while (!lsp.getIsDone()) {
                    lsp.addChar(input.read());
                }
                break;
            case '<':
            case '>':
                // A doubled << or >> is a two-character dictionary token; a lone < starts a hex
                // string that is read through its closing >, and a lone > stays a one-character
                // token.
                if (peek() == c) {
                    sb.append((char) input.read());
                } else if (c == '<') {
                    while ((c = input.read()) >= 0) {
                        sb.append((char) c);
                        if (c == '>') {
                            break;
                        }
                    }
                }
                break;
            case '[':
            case ']':
            case '{':
            case '}':
            case ')':
                break;
            default:
                // Everything else runs until whitespace, a delimiter or end of stream: "12 0 R"
                // yields "12", "0" and "R", and "/Type" is one token because its leading / is
                // already in sb.
                while (isRegular(peek())) {
                    sb.append((char) input.read());
                }
                break;
        }
        return new PdfToken(start, sb.toString());
    }

    /** reads the header version ({@code %PDF-1.x}) within the first kilobyte; -1 when there is none */
    public double approximateVersion() throws IOException {
        input.seek(0);
        // Reads at most the first 1024 bytes; a shorter file yields a shorter string.
        String head = readText(TAIL_SIZE);
        int at = head.indexOf("%PDF-");
        if (at < 0) {
            return -1;
        }
        int end = at + 5;
        // The digits and dots after "%PDF-" form the version: "%PDF-1.7\n" gives 1.7, while
        // "%PDF-x" leaves an empty text whose parse fails and returns -1.
        while (end < head.length() && (Character.isDigit(head.charAt(end)) || head.charAt(end) == '.')) {
            end++;
        }
        try {
            return Double.parseDouble(head.substring(at + 5, end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** true when the stream starts with a PDF header */
    public boolean isPdf() throws IOException {
        return approximateVersion() >= 0;
    }

    /** seeks to the offset named by the last {@code startxref} in the file's last kilobyte; false if there is none */
    public boolean goToXref() throws IOException {
        long length = input.length();
        long from = Math.max(0, length - TAIL_SIZE);
        input.seek(from);
        // length - from is at most 1024, so the cast to int cannot overflow.
        String tail = readText((int) (length - from));
        int at = tail.lastIndexOf("startxref");
        if (at < 0) {
            return false;
        }
        // 9 is the length of "startxref", so the next token read is the number that follows it.
        input.seek(from + at + 9);
        PdfToken token = getToken();
        if (token == null || token.getTokenType() != TokenType.NUMBER) {
            return false;
        }
        long offset = Long.parseLong(token.getText());
        // An offset outside the file is refused, and the stream is left just past the number.
        if (offset < 0 || offset >= length) {
            return false;
        }
        input.seek(offset);
        return true;
    }

    private String readText(int max) throws IOException {
        byte[] buf = new byte[max];
        int n = 0;
        int r;
        // read may return fewer bytes than asked, so this loops until max bytes are read, the
        // stream ends (-1) or a read returns 0.
        while (n < max && (r = input.read(buf, n, max - n)) > 0) {
            n += r;
        }
        return new String(buf, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
