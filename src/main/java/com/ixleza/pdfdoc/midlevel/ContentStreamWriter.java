/*
 * Formats drawing, colour and text operators as PDF content-stream text, collecting them in one
 * buffer. Each public method appends one operator line through op or nameOp, rounding numbers to
 * one of four precisions chosen by kind: geometry and text positions, the cm matrix, font and text
 * metrics, and colour. toByteArray turns the buffer into Latin-1 bytes, and the deferred stream
 * calls it at the moment it is written.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorValue;
import com.ixleza.pdfdoc.geometry.PdfTransform;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

/**
 * Builds a content stream, one operator a line. The writer registers the stream it fills, so both share one
 * reference; the stream takes the operators written until it is written itself.
 */
public class ContentStreamWriter {
    private final StringBuilder content = new StringBuilder();
    /**
     * Decimal places kept for the cm matrix; each precision can be changed at any time and affects
     * only operators appended afterwards.
     */
    private int matrixPrecision = 5;
    private int linePrecision = 5;
    private int fontPrecision = 5;
    private int colorPrecision = 5;

    /**
     * The data is taken from the buffer only when the writer reaches this stream, so operators
     * appended before then are included, while anything appended after it has been written is not.
     */
    private final PdfStream deferredStream = new PdfStream() {
        @Override
        protected void writeProperties(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
            setStreamData(toByteArray());
            super.writeProperties(reference, writer);
        }
    };

    public Object getDeferredStream() {
        return deferredStream;
    }

    public final void setMatrixPrecision(int value) {
        matrixPrecision = value;
    }

    public final void setLinePrecision(int value) {
        linePrecision = value;
    }

    public final void setFontPrecision(int value) {
        fontPrecision = value;
    }

    public final void setColorPrecision(int value) {
        colorPrecision = value;
    }

    /**
     * Rounds half up to the given places, drops trailing zeros and never uses exponent form:
     * 1.234567 at 5 gives "1.23457", 2.5 gives "2.5", and 100.0 gives "100". NaN or infinity makes
     * BigDecimal.valueOf throw NumberFormatException.
     */
    private static String number(double value, int precision) {
        String s = BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /**
     * Writes each operand followed by a space, then the operator and a newline; operators without
     * operands pass precision 0.
     */
    private void op(int precision, String operator, double... operands) {
        for (double d : operands) {
            content.append(number(d, precision)).append(' ');
        }
        content.append(operator).append('\n');
    }

    private void nameOp(String name, String operator) {
        content.append('/').append(name).append(' ').append(operator).append('\n');
    }

    public void gSave() {
        op(0, "q");
    }

    public void gRestore() {
        op(0, "Q");
    }

    public void moveTo(double x, double y) {
        op(linePrecision, "m", x, y);
    }

    public void lineTo(double x, double y) {
        op(linePrecision, "l", x, y);
    }

    public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        op(linePrecision, "c", x1, y1, x2, y2, x3, y3);
    }

    public void closePath() {
        op(0, "h");
    }

    public void rectangle(double x, double y, double width, double height) {
        op(linePrecision, "re", x, y, width, height);
    }

    public void stroke(boolean close) {
        op(0, close ? "s" : "S");
    }

    public void fill(boolean evenOdd) {
        op(0, evenOdd ? "f*" : "f");
    }

    public void fillStroke(boolean close, boolean evenOdd) {
        op(0, (close ? "b" : "B") + (evenOdd ? "*" : ""));
    }

    /** sets the clip to the current path, and ends the path unless it is kept for painting */
    public void clip(boolean evenOdd, boolean dontCropPath) {
        op(0, evenOdd ? "W*" : "W");
        if (!dontCropPath) {
            op(0, "n");
        }
    }

    public void setLineCap(LineCapStyle cap) {
        // Writes the enum ordinal as the cap code, so the declaration order of LineCapStyle must
        // follow the PDF numbering; the same holds for LineJoinStyle and TextRenderMode below.
        op(0, "J", cap.ordinal());
    }

    public void setLineJoin(LineJoinStyle join) {
        op(0, "j", join.ordinal());
    }

    public void setMiterLimit(double limit) {
        op(linePrecision, "M", limit);
    }

    public void setLineWidth(double width) {
        op(linePrecision, "w", width);
    }

    /**
     * Produces, for example, "[3 2] 0 d"; an empty pattern gives "[] 0 d", which is a solid line.
     */
    public void setDashPattern(double[] pattern, int phase) {
        content.append('[');
        for (int i = 0; i < pattern.length; i++) {
            content.append(i == 0 ? "" : " ").append(number(pattern[i], linePrecision));
        }
        content.append("] ");
        op(0, "d", phase);
    }

    public void transform(PdfTransform transform) {
        op(matrixPrecision, "cm", transform.getMatrix());
    }

    public void xObject(String name) {
        nameOp(name, "Do");
    }

    public void BMC(String tag) {
        nameOp(tag, "BMC");
    }

    public void EMC() {
        op(0, "EMC");
    }

    public void setColorSpace(String resourceName, boolean stroke) {
        nameOp(resourceName, stroke ? "CS" : "cs");
    }

    public void setColorSpace(Colorspace colorSpace, boolean stroke) {
        setColorSpace(colorSpace.nameString(), stroke);
    }

    /** the device colour operator for 1, 3 or 4 channels (g, rg, k), or sc in the current colour space */
    private void color(PdfColor color, boolean stroke) {
        PdfColorValue value = (PdfColorValue) color;
        double[] c = value.getChannels();
        // The channel count picks the device operator: 1 gives g, 3 gives rg, and any other count
        // gives k; colours that are not in a device space use sc. A colour that is not a
        // PdfColorValue fails the cast with ClassCastException.
        String operator = !value.isDeviceColorSpace() ? "sc" : c.length == 1 ? "g" : c.length == 3 ? "rg" : "k";
        // Stroking uses the upper-case form, so rg becomes RG and sc becomes SC.
        op(colorPrecision, stroke ? operator.toUpperCase() : operator, c);
    }

    public void setColor(PdfColor color) {
        color(color, false);
    }

    public void setStrokeColor(PdfColor color) {
        color(color, true);
    }

    public void setColor(double gray) {
        op(colorPrecision, "g", gray);
    }

    public void setColor(double r, double g, double b) {
        op(colorPrecision, "rg", r, g, b);
    }

    public void setColor(double c, double m, double y, double k) {
        op(colorPrecision, "k", c, m, y, k);
    }

    public void setColor1(double c1) {
        op(colorPrecision, "sc", c1);
    }

    public void setColor3(double c1, double c2, double c3) {
        op(colorPrecision, "sc", c1, c2, c3);
    }

    public void setColor4(double c1, double c2, double c3, double c4) {
        op(colorPrecision, "sc", c1, c2, c3, c4);
    }

    public void setStrokeColor(double gray) {
        op(colorPrecision, "G", gray);
    }

    public void setStrokeColor(double r, double g, double b) {
        op(colorPrecision, "RG", r, g, b);
    }

    public void setStrokeColor(double c, double m, double y, double k) {
        op(colorPrecision, "K", c, m, y, k);
    }

    public void setStrokeColor1(double c1) {
        op(colorPrecision, "SC", c1);
    }

    public void setStrokeColor3(double c1, double c2, double c3) {
        op(colorPrecision, "SC", c1, c2, c3);
    }

    public void setStrokeColor4(double c1, double c2, double c3, double c4) {
        op(colorPrecision, "SC", c1, c2, c3, c4);
    }

    public void beginText() {
        op(0, "BT");
    }

    public void endText() {
        op(0, "ET");
    }

    public void setCharSpacing(double value) {
        op(fontPrecision, "Tc", value);
    }

    public void setWordSpacing(double value) {
        op(fontPrecision, "Tw", value);
    }

    public void setTextHorizontalScalePercentage(double value) {
        op(fontPrecision, "Tz", value);
    }

    public void setTextLeading(double value) {
        op(fontPrecision, "TL", value);
    }

    public void setTextRise(double value) {
        op(fontPrecision, "Ts", value);
    }

    public void setTextRenderingMode(TextRenderMode mode) {
        op(0, "Tr", mode.ordinal());
    }

    public void setFont(String resourceName, double size) {
        // The name is written first so that the line reads, for example, "/F1 12 Tf".
        content.append('/').append(resourceName).append(' ');
        op(fontPrecision, "Tf", size);
    }

    public void moveTextPosition(double x, double y) {
        op(linePrecision, "Td", x, y);
    }

    /** shows text as a string of bytes (hex of UTF-16BE for a unicode font) */
    public void showText(String text, boolean unicode) {
        if (unicode) {
            content.append('<');
            // Each byte becomes two hex digits, so "A" is written <0041>; negative bytes still
            // give two digits because %X treats a byte as unsigned.
            for (byte b : text.getBytes(StandardCharsets.UTF_16BE)) {
                content.append(String.format("%02X", b));
            }
            content.append('>');
        } else {
            content.append('(');
            for (char ch : text.toCharArray()) {
                // Parentheses and backslashes are escaped, so a(b is written (a\(b).
                content.append(ch == '(' || ch == ')' || ch == '\\' ? "\\" + ch : String.valueOf(ch));
            }
            content.append(')');
        }
        content.append(' ');
        op(0, "Tj");
    }

    public byte[] toByteArray() {
        // Latin-1 gives one byte per char and turns characters beyond it into '?', so text outside
        // that range must go through the unicode form of showText.
        return content.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public void internalToStream(MemoryImageOutputStream stream) throws IOException {
        stream.write(toByteArray());
    }
}
