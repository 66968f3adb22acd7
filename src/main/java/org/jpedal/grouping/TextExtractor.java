/*
 * Gets words with their boxes from one page at a time using PDFBox's PDFTextStripper. Positions
 * are turned into PDF space, with y growing upward, and each word records the line it is on. The
 * rectangle queries keep the words whose centre lies inside the rectangle, then return them as a
 * flat string list, as joined text, or in a map. Every query extracts the whole page again;
 * nothing is cached. Extraction locks the shared PDDocument while it reads.
 */
package org.jpedal.grouping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.jpedal.exception.DecoderException;

/**
 * the words of a page and their boxes in PDF space (y up); a rectangle is given by its
 * top left (x1, y1) and bottom right (x2, y2) corners; pages count from 1
 */
public class TextExtractor {

    /**
     * May be null; getWords then throws DecoderException for every page.
     */
    private final PDDocument document;

    public TextExtractor(PDDocument document) {
        this.document = document;
    }

    /** a word with its box: left, bottom, right, top, and the line it is on */
    static final class Word {
        final String text;
        final float left, bottom, right, top;
        final int line;

        Word(String text, float left, float bottom, float right, float top, int line) {
            this.text = text;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
            this.top = top;
            this.line = line;
        }
    }

    List<Word> getWords(int page) throws DecoderException {
        // Only pages 1..getNumberOfPages() are accepted, and a null document is rejected the same
        // way.
        if (document == null || page < 1 || page > document.getNumberOfPages()) {
            throw new DecoderException("page " + page + " is not in the document");
        }
        // PDFBox numbers pages from 0, hence page - 1.
        PDRectangle crop = document.getPage(page - 1).getCropBox();
        // The stripper measures positions from the crop box's top left with y growing down. Adding
        // x0 and subtracting from top moves them into PDF space: with top at 792, a YDirAdj of 100
        // gives a baseline at 692.
        float x0 = crop.getLowerLeftX(), top = crop.getUpperRightY();
        List<Word> words = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                int line;

                /** split the text at its spaces into words with their boxes */
                @Override
                protected void writeString(String text, List<TextPosition> positions) {
                    StringBuilder word = new StringBuilder();
                    float l = 0, b = 0, r = 0, t = 0;
                    // The loop runs one step past the last glyph with p null, so the final word is
                    // stored too. The buffer is local to this call, so a word never spans two
                    // writeString calls.
                    for (int i = 0; i <= positions.size(); i++) {
                        TextPosition p = i < positions.size() ? positions.get(i) : null;
                        // A blank glyph ends the current word. Repeated blanks add nothing,
                        // because an empty buffer is not stored.
                        if (p == null || p.getUnicode().isBlank()) {
                            if (word.length() > 0) {
                                words.add(new Word(word.toString(), l, b, r, t, line));
                                word.setLength(0);
                            }
                            continue;
                        }
                        float base = top - p.getYDirAdj(), x = x0 + p.getXDirAdj();
                        // The first glyph of a word sets all four edges at its own position.
                        if (word.length() == 0) {
                            l = x;
                            b = base;
                            r = x;
                            t = base;
                        }
                        word.append(p.getUnicode());
                        // Later glyphs widen the box: the right edge is x plus the glyph width,
                        // and the top is the baseline plus the glyph height. Glyphs at x 72 with
                        // width 6 and at x 78 with width 5 give left 72 and right 83.
                        l = Math.min(l, x);
                        r = Math.max(r, x + p.getWidthDirAdj());
                        b = Math.min(b, base);
                        t = Math.max(t, base + p.getHeightDir());
                    }
                }

                @Override
                protected void writeLineSeparator() {
                    line++;
                }
            };
            // Sorting by position gives the text in page order rather than in the order the
            // content stream draws it.
            stripper.setSortByPosition(true);
            stripper.setStartPage(page);
            stripper.setEndPage(page);
            // Callers on other threads that also lock this document wait until the extraction is
            // done.
            synchronized (document) {
                stripper.getText(document);
            }
        } catch (IOException e) {
            // Only the message of the IOException is kept.
            throw new DecoderException(e.getMessage());
        }
        return words;
    }

    private List<Word> getWords(int x1, int y1, int x2, int y2, int page) throws DecoderException {
        // Corners may come in any order, because min and max normalise them: (0, 792, 612, 0)
        // gives left 0, right 612, bottom 0 and top 792.
        float left = Math.min(x1, x2), right = Math.max(x1, x2), bottom = Math.min(y1, y2), top = Math.max(y1, y2);
        List<Word> inside = new ArrayList<>();
        for (Word w : getWords(page)) {
            // A word belongs to the rectangle when its centre does, with the edges included, so a
            // word that crosses an edge is placed by its middle.
            float cx = (w.left + w.right) / 2, cy = (w.bottom + w.top) / 2;
            if (cx >= left && cx <= right && cy >= bottom && cy <= top) {
                inside.add(w);
            }
        }
        return inside;
    }

    /**
     * the words in the rectangle as a flat list: word, x1, y1, x2, y2 (top left, bottom right),
     * or null when it holds none
     */
    public List<String> getWordsInRectangle(int x1, int y1, int x2, int y2, int page, boolean breakFragments, String punctuation) throws DecoderException {
        // Five entries per word: the text, then left, top, right and bottom as float strings. A
        // word "fox" with left 72, bottom 690, right 90 and top 700 gives "fox", "72.0", "700.0",
        // "90.0", "690.0".
        List<String> list = new ArrayList<>();
        for (Word w : getWords(x1, y1, x2, y2, page)) {
            list.add(w.text);
            list.add(String.valueOf(w.left));
            list.add(String.valueOf(w.top));
            list.add(String.valueOf(w.right));
            list.add(String.valueOf(w.bottom));
        }
        // Returns null rather than an empty list when no words are found, so callers must check
        // for null.
        return list.isEmpty() ? null : list;
    }

    /** the text in the rectangle, words joined by spaces and lines by newlines; null when it holds none */
    public String getTextInRectangle(int x1, int y1, int x2, int y2, int page, boolean estimateParagraphs, boolean breakFragments) throws DecoderException {
        StringBuilder text = new StringBuilder();
        int line = -1;
        for (Word w : getWords(x1, y1, x2, y2, page)) {
            if (line != -1) {
                text.append(w.line == line ? ' ' : '\n');
            }
            text.append(w.text);
            line = w.line;
        }
        return line == -1 ? null : text.toString();
    }

    /** the text in the rectangle under "content"; empty when it holds none */
    public Map<String, Object> getTextMap(int x1, int y1, int x2, int y2, int page, boolean estimateParagraphs, boolean breakFragments,
                                          boolean keepSpacing, boolean addMarkup, int mode) throws DecoderException {
        Map<String, Object> map = new HashMap<>();
        String text = getTextInRectangle(x1, y1, x2, y2, page, estimateParagraphs, breakFragments);
        // When the rectangle holds no text, the key is left out rather than set to an empty
        // string.
        if (text != null) {
            map.put("content", text);
        }
        return map;
    }
}
