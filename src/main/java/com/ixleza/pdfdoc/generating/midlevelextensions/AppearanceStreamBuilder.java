/*
 * Wraps an operator string in fixed text from the strings table, encodes it, and holds it as an
 * in-memory seekable input stream. run interprets that stream against a document and xref table
 * with ContentRenderer, replays the resulting display list into a GraphicsStateRecorder, and
 * stores the recorder's current state for getGState. toDAString works the other way: it writes a
 * PdfTextAppearance as text operators and cuts the serialized result down to a substring.
 * getGState returns null until run or setGState has stored a state.
 */
package com.ixleza.pdfdoc.generating.midlevelextensions;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfErrors;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.rendering.StringMappingFunc;
import com.ixleza.pdfdoc.midlevel.GraphicsStateRecorder;
import com.ixleza.pdfdoc.midlevel.GraphicsState;
import com.ixleza.pdfdoc.midlevel.ContentStreamWriter;
import com.ixleza.pdfdoc.midlevel.ContentRenderer;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.PdfXrefTable;
import com.ixleza.pdfdoc.midlevel.PdfTokenizer;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Builds content stream data from a string and restores its gState.
 */
@AtalaInternal
public class AppearanceStreamBuilder {

    private ByteArrayImageInputStream stream;
    private GraphicsState gState;
    /**
     * If the charset named by the table is unsupported, bytes stays a zero-length array, so the
     * stream holds no data and the constructor still succeeds.
     */
    public AppearanceStreamBuilder(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[5]).append(s).append(strings[3]);
        byte[] bytes = new byte[0];
        try {
            bytes = sb.toString().getBytes(strings[4]);
        } catch (UnsupportedEncodingException e) {
        }
        stream = new ByteArrayImageInputStream(bytes);
    }

    public void run(PdfDocument pdfDocument, PdfXrefTable xrefTable) {

        try {

            // Rewinding first lets run be called more than once; each call re-reads the stream
            // from the start, and the renderer and tokenizer both read from this same stream.
            stream.seek(0);
            ContentRenderer cr = new ContentRenderer(pdfDocument, xrefTable, stream, new PdfTokenizer(stream));
            cr.run();

            // Replaying the display list through the recorder leaves its current state as the one
            // in effect after the last operator, and that state is what gets stored.
            GraphicsStateRecorder recorder = new GraphicsStateRecorder();
            cr.getGraphics().getDisplayList().rip(recorder);
            this.setGState(recorder.getGS().getCurrent());

        } catch (IOException e) {
            // A failed read goes to PdfErrors.exception and gState is not updated, so it keeps its
            // previous value.
            PdfErrors.exception(e);
        }
    }

    public final GraphicsState getGState() {
        return gState;
    }

    public final void setGState(GraphicsState value) {
        gState = value;
    }


    /**
     * Each spacing, scaling, leading, rise, render-mode or colour setting is written only when it
     * differs from its default or is needed, so a default appearance yields just the font operator
     * inside the text block.
     */
    public static String toDAString(PdfTextAppearance textAp, StringMappingFunc stringMapping)
    {
        ContentStreamWriter csw = new ContentStreamWriter();
        csw.beginText();
        if (!textAp.isCharacterSpacingDefault())
            csw.setCharSpacing(textAp.getCharacterSpacing());
        if (!textAp.isWordSpacingDefault())
            csw.setWordSpacing(textAp.getWordSpacing());
        if (!textAp.isHorizontalScalingDefault())
            csw.setTextHorizontalScalePercentage(textAp.getHorizontalScaling());
        if (!textAp.isLeadingDefault())
            csw.setTextLeading(textAp.getLeading());
        if (!textAp.isRiseDefault())
            csw.setTextRise(textAp.getRise());
        if (!textAp.isRenderModeDefault())
            csw.setTextRenderingMode(textAp.getRenderMode().toMLTextRenderMode());
        if (textAp.needsStrokeColor())
            csw.setStrokeColor(textAp.getStrokeColor());
        if (textAp.needsFillColor())
            csw.setColor(textAp.getFillColor());
        // The font is the one setting always written; its name is first passed through
        // stringMapping to get the resource name used in the operator.
        String fontId = stringMapping.map(textAp.getFontName());
        csw.setFont(fontId, textAp.getFontSize());
        if (!textAp.getMatrix().isIdentity())
            csw.transform(textAp.getMatrix());
        csw.endText();

        // the result keeps only the part between the opening and the closing marker
        MemoryImageOutputStream stream = new MemoryImageOutputStream();

        try {
            csw.internalToStream(stream);
            stream.seek(0);
        } catch (IOException e) {
            PdfErrors.exception(e);
        }

        byte[] b = stream.toArray();
        String s = new String(b, Charset.forName(strings[1]));

        // Start lands two characters past where the opening marker begins; if that marker is
        // absent, indexOf gives -1 and start becomes 1. The end index keeps one character from
        // where the closing marker begins, so with markers at 0 and 20 this returns characters 2
        // through 20.
        int start = s.indexOf(strings[0]) + 2;
        return s.substring(start, s.lastIndexOf(strings[2]) + 1);
    }
    /**
     * Literal table built once at class load and read by index for the wrapper text, charset names
     * and cut markers.
     */
    private static final String[] strings;

    static {
        // Every entry is rewritten and interned before the array is published to the static field.
        String[] strs = { "", "", "", "", "", "" };
        for (int i = 0; i < strs.length; i++) {
            char[] chars = strs[i].toCharArray();
            int n = 0;
            // XOR with a key cycling every five characters
            while (n < chars.length) {
                int key;
                switch (n % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[n] = (char) (chars[n] ^ key);
                n++;
            }
            strs[i] = new String(chars).intern();
        }
        strings = strs;
    }

}
