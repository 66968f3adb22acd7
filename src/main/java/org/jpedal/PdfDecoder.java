/*
 * Implements the decoder on PDFBox and also acts as a Swing panel that lays out and paints pages.
 * Opening a document loads a PDDocument after closing any earlier one. decodePage checks the page
 * number and, when the static textExtraction flag is on, extracts that page's text into the
 * Grouping returned by getGrouping. For display, layoutPages computes pixel rectangles from
 * displayView, displayedPage and pageScaling, and getPreferredSize, getScreenArea, updatePage and
 * paintComponent all build on it. Rendered pages are cached per page and dropped when the scaling
 * changes or the file closes.
 */
package org.jpedal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jpedal.display.DecoderOptions;
import org.jpedal.display.Display;
import org.jpedal.exception.PdfException;
import org.jpedal.grouping.Grouping;
import org.jpedal.grouping.TextExtractor;
import org.jpedal.objects.DecoderSettings;
import org.jpedal.objects.DocumentInfo;
import org.jpedal.objects.Highlights;
import org.jpedal.objects.PageData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * the PDF decoder, on PDFBox, and the Swing panel that shows its pages; pages count from 1
 */
public class PdfDecoder extends DisplayPanel implements Decoder, ViewerDisplay {

    private static final long serialVersionUID = 1L;

    /** extract the text of each page decoded */
    private static boolean textExtraction;

    /** true for a decoder that shows its pages, false for extraction alone */
    final boolean display;

    /**
     * Null whenever no file is open; the query methods, the layout and the painting test it to
     * decide whether there is anything to do.
     */
    private transient PDDocument document;
    private String fileName;
    private boolean passwordSupplied;
    /**
     * extractionMode, scaling and the two mode flags are only stored and reported back through
     * getSettings; this scaling is separate from pageScaling, which the display uses.
     */
    private int extractionMode;
    private float scaling = 1f;
    private boolean rawTextMode, xmlMode;
    private final DecoderOptions options = new DecoderOptions();
    /**
     * Text of the last decoded page, reset to null by decodePage, flushObjects and closeFile.
     */
    private transient Grouping grouping;

    /** gap around the pages shown, in pixels */
    private static final int GAP = 10;

    /** 1 single page, 2 continuous, 3 facing, 4 continuous facing, 5 page flow (one page) */
    private int displayView = 2;
    private int displayedPage = 1;
    /**
     * Display zoom: one PDF point maps to pageScaling pixels.
     */
    private float pageScaling = 1f;
    private int highlightState;
    private final Highlights highlights = new Highlights();
    private transient Display pageDisplay;
    /**
     * Rendered page bitmaps keyed by page number; each entry is valid only for the current
     * document and pageScaling.
     */
    private final transient Map<Integer, BufferedImage> pageImages = new HashMap<>();

    /**
     * display false gives an extraction-only decoder that never paints pages or computes a
     * page-based preferred size.
     */
    public PdfDecoder(boolean display) {
        this.display = display;
    }

    /**
     * The flag is static, so turning it on affects every decoder in the process, including the one
     * inside FxDecoder.
     */
    public static void setTextExtraction(boolean extract) {
        textExtraction = extract;
    }

    @Override
    public void setExtractionMode(int mode) {
        extractionMode = mode;
    }

    @Override
    public void setExtractionMode(int mode, float scaling) {
        extractionMode = mode;
        this.scaling = scaling;
    }

    @Override
    public void enableRawTextMode() {
        rawTextMode = true;
    }

    @Override
    public void enableXmlMode() {
        xmlMode = true;
    }

    @Override
    public void openPdfFile(String fileName) throws PdfException {
        openPdfFile(fileName, null);
    }

    @Override
    public void openPdfFile(String fileName, String password) throws PdfException {
        // Closing first releases any earlier document and clears the caches, so a failed load
        // leaves the decoder closed rather than still on the old file.
        closeFile();
        try {
            document = Loader.loadPDF(new File(fileName), password == null ? "" : password);
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
        this.fileName = fileName;
        // Only a non-empty password counts as supplied.
        passwordSupplied = password != null && !password.isEmpty();
        // Every newly opened document starts shown at page 1.
        displayedPage = 1;
    }

    @Override
    public void openPdfArray(byte[] data) throws PdfException {
        openPdfArray(data, null);
    }

    @Override
    public void openPdfArray(byte[] data, String password) throws PdfException {
        // Unlike openPdfFile, this never sets fileName, and closeFile has just cleared it, so
        // getFileName returns null for documents loaded from an array.
        closeFile();
        try {
            document = Loader.loadPDF(data, password == null ? "" : password);
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
        passwordSupplied = password != null && !password.isEmpty();
        displayedPage = 1;
    }

    @Override
    public void openPdfStream(InputStream in, boolean closeStream) throws PdfException {
        openPdfStream(in, closeStream, null);
    }

    @Override
    public void openPdfStream(InputStream in, boolean closeStream, String password) throws PdfException {
        byte[] data;
        try {
            // The whole stream is read into memory before parsing; it is closed only when asked,
            // and only if the read succeeded.
            data = in.readAllBytes();
            if (closeStream) {
                in.close();
            }
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
        // Stream input goes through the array path, so a document opened from a stream also has no
        // file name.
        openPdfArray(data, password);
    }

    @Override
    public boolean isEncrypted() {
        return document != null && document.isEncrypted();
    }

    @Override
    public boolean isPasswordSupplied() {
        return passwordSupplied;
    }

    @Override
    public boolean isExtractionAllowed() {
        // Both permission checks return false when no document is open.
        return document != null && document.getCurrentAccessPermission().canExtractContent();
    }

    public boolean isPrintAllowed() {
        return document != null && document.getCurrentAccessPermission().canPrint();
    }

    @Override
    public boolean isOpen() {
        return document != null;
    }

    /** PDFBox reads the whole file when it opens it */
    @Override
    public boolean isComplete() {
        return document != null;
    }

    @Override
    public void flushObjects(boolean reinit) {
        // Drops only the text grouping; cached page images are kept.
        grouping = null;
    }

    @Override
    public void closeFile() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                // the document is dropped all the same
            }
            // Set to null even when close threw, so the decoder always ends up closed.
            document = null;
        }
        fileName = null;
        grouping = null;
        passwordSupplied = false;
        // Cached bitmaps belong to the old document and must not be shown for the next one.
        pageImages.clear();
        highlights.clearHighlights();
    }

    @Override
    public DecoderSettings getSettings() {
        // Builds a fresh settings object from the stored mode values on each call.
        return new DecoderSettings(extractionMode, scaling, rawTextMode, xmlMode);
    }

    @Override
    public DecoderOptions getOptions() {
        return options;
    }

    @Override
    public void decodePage(int page) throws PdfException {
        // Rejects page 0, negative pages, and every page when nothing is open, because the page
        // count is then 0.
        if (page < 1 || page > getPageCount()) {
            throw new PdfException("page " + page + " is not in the document");
        }
        // Cleared before extraction so that a failure, or extraction being off, never leaves the
        // previous page's text in place.
        grouping = null;
        if (textExtraction) {
            try {
                PDFTextStripper stripper = new PDFTextStripper();
                // The same start and end page make the stripper return the text of that page
                // alone.
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                grouping = new Grouping(stripper.getText(document));
            } catch (IOException e) {
                throw new PdfException(e.getMessage());
            }
        }
    }

    /** the text of the page decoded last, when text extraction is on */
    @Override
    public Grouping getGrouping() {
        return grouping;
    }

    @Override
    public int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    @Override
    public PageData getPageData() {
        return document == null ? null : new PageData(document);
    }

    @Override
    public DocumentInfo getDocumentInfo() {
        return document == null ? null : new DocumentInfo(document.getDocumentInformation());
    }

    /**
     * the document outline as XML: nested title elements with the title and page
     * as attributes; null when the document has no outline
     */
    @Override
    public Document getXmlDocument() {
        // A decoder with no open document is treated like a document without an outline.
        PDDocumentOutline outline = document == null ? null : document.getDocumentCatalog().getDocumentOutline();
        if (outline == null) {
            return null;
        }
        try {
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = xml.createElement("outline");
            xml.appendChild(root);
            addOutline(xml, root, outline);
            return xml;
        } catch (ParserConfigurationException | IOException e) {
            // Failures are rethrown unchecked because the interface method declares no exception.
            throw new IllegalStateException(e);
        }
    }

    private void addOutline(Document xml, Element parent, PDOutlineNode node) throws IOException {
        for (PDOutlineItem item : node.children()) {
            Element entry = xml.createElement("title");
            entry.setAttribute("title", item.getTitle());
            // An item whose destination does not resolve to a page gets a title attribute but no
            // page attribute.
            PDPage page = item.findDestinationPage(document);
            if (page != null) {
                // indexOf counts from zero, so adding 1 gives the page number; the third page
                // becomes "3".
                entry.setAttribute("page", String.valueOf(document.getPages().indexOf(page) + 1));
            }
            parent.appendChild(entry);
            // The recursion follows the outline's nesting: an item's children become child
            // elements of its title element.
            addOutline(xml, entry, item);
        }
    }

    @Override
    public TextExtractor getTextExtractor() {
        // Builds a new extractor on each call from whichever document is open at that moment.
        return new TextExtractor(document);
    }

    @Override
    public boolean isXMLExtraction() {
        return xmlMode;
    }

    @Override
    public Highlights getTextHighlights() {
        return highlights;
    }

    @Override
    public float getScaling() {
        // Returns the display scaling, not the extraction scaling set by setExtractionMode.
        return pageScaling;
    }

    @Override
    public void setPageScaling(float scaling, int page) {
        // Works like setPageParameters, so the page also becomes the displayed page and the view
        // scrolls to it.
        setPageParameters(scaling, page);
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public Display getDisplay() {
        return pageDisplay;
    }

    public void setDisplay(Display display) {
        pageDisplay = display;
    }

    public int getDisplayView() {
        return displayView;
    }

    public void setDisplayView(int view) {
        displayView = view;
        // Redoes the layout for the new view at the page currently shown.
        updatePage(displayedPage);
    }

    public void setPageMode(boolean singlePage) {
        // Switches only between single page (1) and continuous (2).
        setDisplayView(singlePage ? 1 : 2);
    }

    public int getDisplayedPage() {
        return displayedPage;
    }

    /** 0 paints the highlights, any other value hides them */
    public void setHighlightState(int state) {
        highlightState = state;
    }

    public void setPageParameters(float scaling, int page) {
        // Exact comparison: any change in scaling discards every cached bitmap, because those were
        // rendered at the old scale.
        if (scaling != pageScaling) {
            pageScaling = scaling;
            pageImages.clear();
        }
        updatePage(page);
    }

    /** show the page: redo the layout and scroll to it */
    public void updatePage(int page) {
        // The page is not range-checked here; layoutPages clamps it when it builds a single or
        // facing view.
        displayedPage = page;
        // revalidate makes Swing ask getPreferredSize again now that the layout has changed, and
        // repaint redraws the panel.
        revalidate();
        repaint();
        Rectangle bounds = getScreenArea(page, null);
        // Scrolling applies only to the continuous views (2 and 4), where every page sits in one
        // tall panel.
        if (bounds != null && (displayView == 2 || displayView == 4)) {
            scrollRectToVisible(bounds);
        }
    }

    /** the pages shown and where, in pixels */
    private Map<Integer, Rectangle> layoutPages() {
        Map<Integer, Rectangle> rects = new LinkedHashMap<>();
        int count = getPageCount();
        // With no document or no pages the layout is empty, so every page counts as not shown.
        if (count == 0) {
            return rects;
        }
        // The shown page is clamped to the range 1 to count; displayedPage 12 in a 10-page
        // document shows page 10.
        int first = Math.max(1, Math.min(displayedPage, count)), last = first;
        // Continuous views lay out every page, and single and page-flow views keep one; the facing
        // view (3) adds the next page when one exists, so page 10 of 10 stands alone.
        if (displayView == 2 || displayView == 4) {
            first = 1;
            last = count;
        } else if (displayView == 3) {
            last = Math.min(count, first + 1);
        }
        // Facing views use two columns and the others use one.
        int columns = displayView == 3 || displayView == 4 ? 2 : 1;
        int cell = 0;
        for (int p = first; p <= last; p++) {
            // The column width is that of the widest page in range, so columns line up even when
            // page sizes differ.
            cell = Math.max(cell, pageSize(p).width);
        }
        int y = GAP, rowHeight = 0;
        for (int p = first; p <= last; p++) {
            // Pages fill the columns from left to right starting at first; in view 4, pages 1 and
            // 2 share a row and page 3 starts the next one.
            int column = (p - first) % columns;
            if (column == 0 && p != first) {
                // A new row starts below the tallest page of the previous row, plus the gap.
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            Dimension size = pageSize(p);
            // x is GAP + column * (cell + GAP); with cell 612 and GAP 10, column 1 starts at 632.
            rects.put(p, new Rectangle(GAP + column * (cell + GAP), y, size.width, size.height));
            rowHeight = Math.max(rowHeight, size.height);
        }
        return rects;
    }

    private Dimension pageSize(int page) {
        PDPage pdPage = document.getPage(page - 1);
        PDRectangle crop = pdPage.getCropBox();
        // A rotation of 90 or 270 degrees swaps width and height; 0 and 180 keep them.
        boolean turned = pdPage.getRotation() % 180 != 0;
        float w = turned ? crop.getHeight() : crop.getWidth(), h = turned ? crop.getWidth() : crop.getHeight();
        // Size in points times pageScaling, rounded; a 612 by 792 page at scaling 1.5 is 918 by
        // 1188 pixels.
        return new Dimension(Math.round(w * pageScaling), Math.round(h * pageScaling));
    }

    /**
     * where an area (x, y, width, height in PDF space) of a page is shown, in pixels;
     * the whole page for a null area, null when the page is not shown
     */
    public Rectangle getScreenArea(int page, int[] area) {
        // The layout is recomputed on every call, and pages outside the current view return null.
        Rectangle r = layoutPages().get(page);
        if (r == null || area == null) {
            return r;
        }
        // PDF space has y running up from the crop box's lower-left corner while the panel's y
        // runs down, so the top of the area is measured down from the crop box's upper edge.
        PDRectangle crop = document.getPage(page - 1).getCropBox();
        // Example: crop box 0,0 to 612,792 and area 100,700,50,20 at scale 1 give x = r.x + 100
        // and y = r.y + 792 - 700 - 20 = r.y + 72.
        return new Rectangle(r.x + Math.round((area[0] - crop.getLowerLeftX()) * pageScaling),
                r.y + Math.round((crop.getUpperRightY() - area[1] - area[3]) * pageScaling),
                Math.round(area[2] * pageScaling), Math.round(area[3] * pageScaling));
    }

    /** the page drawn at a scale, 1 for 72 dpi */
    BufferedImage renderPage(int page, float scale) throws IOException {
        // Locks the document so that render calls on this decoder from different threads do not
        // overlap.
        synchronized (document) {
            // Page numbers start at 1 here but at 0 in PDFBox.
            return new PDFRenderer(document).renderImage(page - 1, scale);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Extraction-only decoders and decoders with no open document fall back to the panel's
        // normal size.
        if (!display || document == null) {
            return super.getPreferredSize();
        }
        Rectangle all = new Rectangle();
        for (Rectangle r : layoutPages().values()) {
            all.add(r);
        }
        // The union starts at the origin, so its size already reaches the right and bottom page
        // edges; adding two gaps leaves a margin beyond them.
        return new Dimension(all.width + 2 * GAP, all.height + 2 * GAP);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!display || document == null) {
            return;
        }
        // Pages outside the clip are skipped, so a continuous view renders only the pages being
        // shown.
        Rectangle clip = g.getClipBounds();
        for (Map.Entry<Integer, Rectangle> entry : layoutPages().entrySet()) {
            int page = entry.getKey();
            Rectangle r = entry.getValue();
            if (clip != null && !clip.intersects(r)) {
                continue;
            }
            // Each page is rendered once per scaling and reused on later paints.
            BufferedImage image = pageImages.get(page);
            if (image == null) {
                try {
                    image = renderPage(page, pageScaling);
                    pageImages.put(page, image);
                } catch (IOException e) {
                    // A page that fails to render is skipped and tried again on the next paint,
                    // because nothing was cached for it.
                    continue;
                }
            }
            g.drawImage(image, r.x, r.y, r.width, r.height, null);
            g.setColor(Color.GRAY);
            // Gray border drawn one pixel outside the page.
            g.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
            int[][] areas = highlights.getHighlightedAreas(page);
            if (areas != null && highlightState == 0) {
                // Translucent fill (alpha 110 of 255) keeps the page readable under the highlight.
                g.setColor(new Color(255, 200, 0, 110));
                for (int[] area : areas) {
                    // Highlight areas are in PDF space and are converted to pixels like any other
                    // area.
                    Rectangle h = getScreenArea(page, area);
                    g.fillRect(h.x, h.y, h.width, h.height);
                }
            }
        }
    }
}
