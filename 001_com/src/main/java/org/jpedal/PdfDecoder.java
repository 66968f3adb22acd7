package org.jpedal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jpedal.display.DecoderOptions;
import org.jpedal.exception.PdfException;
import org.jpedal.grouping.Grouping;
import org.jpedal.objects.DecoderSettings;
import org.jpedal.objects.DocumentInfo;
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

    private transient PDDocument document;
    private boolean passwordSupplied;
    private int extractionMode;
    private float scaling = 1f;
    private boolean rawTextMode, xmlMode;
    private final DecoderOptions options = new DecoderOptions();
    private transient Grouping grouping;

    public PdfDecoder(boolean display) {
        this.display = display;
    }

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
        closeFile();
        try {
            document = Loader.loadPDF(new File(fileName), password == null ? "" : password);
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
        passwordSupplied = password != null && !password.isEmpty();
    }

    @Override
    public void openPdfArray(byte[] data) throws PdfException {
        openPdfArray(data, null);
    }

    @Override
    public void openPdfArray(byte[] data, String password) throws PdfException {
        closeFile();
        try {
            document = Loader.loadPDF(data, password == null ? "" : password);
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
        passwordSupplied = password != null && !password.isEmpty();
    }

    @Override
    public void openPdfStream(InputStream in, boolean closeStream) throws PdfException {
        openPdfStream(in, closeStream, null);
    }

    @Override
    public void openPdfStream(InputStream in, boolean closeStream, String password) throws PdfException {
        byte[] data;
        try {
            data = in.readAllBytes();
            if (closeStream) {
                in.close();
            }
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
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
        return document != null && document.getCurrentAccessPermission().canExtractContent();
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
            document = null;
        }
        grouping = null;
        passwordSupplied = false;
    }

    @Override
    public DecoderSettings getSettings() {
        return new DecoderSettings(extractionMode, scaling, rawTextMode, xmlMode);
    }

    @Override
    public DecoderOptions getOptions() {
        return options;
    }

    @Override
    public void decodePage(int page) throws PdfException {
        if (page < 1 || page > getPageCount()) {
            throw new PdfException("page " + page + " is not in the document");
        }
        grouping = null;
        if (textExtraction) {
            try {
                PDFTextStripper stripper = new PDFTextStripper();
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
            throw new IllegalStateException(e);
        }
    }

    private void addOutline(Document xml, Element parent, PDOutlineNode node) throws IOException {
        for (PDOutlineItem item : node.children()) {
            Element entry = xml.createElement("title");
            entry.setAttribute("title", item.getTitle());
            PDPage page = item.findDestinationPage(document);
            if (page != null) {
                entry.setAttribute("page", String.valueOf(document.getPages().indexOf(page) + 1));
            }
            parent.appendChild(entry);
            addOutline(xml, entry, item);
        }
    }
}
