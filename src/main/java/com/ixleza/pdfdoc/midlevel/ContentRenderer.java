/*
 * Turns the tokens of a content stream into an ordered list of operator calls. run pulls tokens
 * until the tokenizer returns null, gathering names and numbers as operands and closing them off
 * under each operator. The result sits in the Graphics object, whose DisplayList.rip replays every
 * call into a GraphicsStateRecorder.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads a content stream into a display list of operators with their operands; a recorder then plays the
 * list back. Only numbers and names are kept as operands.
 */
public class ContentRenderer {
    private final PdfTokenizer tokenizer;
    private final Graphics graphics = new Graphics();

    public ContentRenderer(PdfDocument document, PdfXrefTable xrefTable, ImageInputStream stream, PdfTokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void run() throws IOException {
        List<Object> operands = new ArrayList<Object>();
        for (PdfToken t = tokenizer.getToken(); t != null; t = tokenizer.getToken()) {
            String s = t.getText();
            if (s.startsWith("/")) {
                operands.add(s.substring(1));
            } else if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
                operands.add(Double.valueOf(s));
            } else if (Character.isLetter(s.charAt(0)) || s.charAt(0) == '\'' || s.charAt(0) == '"') {
                graphics.displayList.add(s, operands);
                // A fresh list is needed because the old one now belongs to the display list.
                operands = new ArrayList<Object>();
            }
        }
    }

    public final Graphics getGraphics() {
        return graphics;
    }

    /** What running the stream drew. */
    public static final class Graphics {
        private final DisplayList displayList = new DisplayList();

        public DisplayList getDisplayList() {
            return displayList;
        }
    }

    /** The operators in the order they came, each with its operands. */
    public static final class DisplayList {
        /**
         * Parallel lists: index i of operands holds the arguments of operator i.
         */
        private final List<String> operators = new ArrayList<String>();
        private final List<List<Object>> operands = new ArrayList<List<Object>>();

        void add(String operator, List<Object> args) {
            operators.add(operator);
            operands.add(args);
        }

        public void rip(GraphicsStateRecorder recorder) {
            for (int i = 0; i < operators.size(); i++) {
                recorder.record(operators.get(i), operands.get(i));
            }
        }
    }
}
