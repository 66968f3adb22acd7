/*
 * Shared setup, opening and page handling for converters that turn PDF content into text or XML
 * output. A subclass sets outputMode and calls setupDecoder, which builds a PdfDecoder configured
 * for that mode. openFile then loads either the file named in fileName or the bytes in pdfData.
 * processPath hands a single file, or each matching name in a directory, to convert, which
 * subclasses override. setPage decodes a page only when it differs from the last one decoded, and
 * openFile resets that marker so a newly opened document is always decoded afresh.
 */
package org.jpedal.examples.text;

import com.ixleza.pdfdoc.midlevel.ResourceNames;

import java.io.File;
import java.util.ResourceBundle;

import org.jpedal.Decoder;
import org.jpedal.PdfDecoder;
import org.jpedal.fonts.FontLoader;
import org.jpedal.objects.DecoderSettings;
import org.jpedal.utils.Messages;

/**
 * base functionality needed for conversion to output formats
 */
abstract class BaseConverter {

    String fileName, outputDir, password, baseDir;

    int currentPage = -1;
    /**
     * A value of -1 means no page has been decoded yet, so the first setPage call always decodes.
     */
    private int lastPage = -1;
    byte[] pdfData;
    boolean opened;

    /**grouping for structured content*/
    org.jpedal.grouping.Grouping grouping;

    static final String fileSeparator;

    //setup flag extraction mode
    OutputMode outputMode;

    Decoder decoder;

    /**
     * Filled by setPage with the decoder's settings taken just before each page decode.
     */
    DecoderSettings savedState;

    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("")
        };
        fileSeparator = decode("").isEmpty() ? null : System.getProperty(decode(""));
    }

    /**
     * XOR each character with a key chosen by its position
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by index % 5; for example, index 7
        // gives 7 % 5 = 2 and so mask 71. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    void setupDecoder() {

        try {
            // A failure to load the message bundle is printed and not rethrown, so decoder setup
            // still continues.
            Messages.setBundle(ResourceBundle.getBundle(ResourceNames.resolve(strings[11])));
        } catch (Exception e) {
            //tell user and log
            e.printStackTrace();
            System.out.println(strings[12]);
        }

        //set mode
        switch (outputMode) {
            // TEXT and OUTLINE build the decoder with identical settings.
            case TEXT:
                decoder = new PdfDecoder(false);
                decoder.setExtractionMode(1);

                PdfDecoder.setTextExtraction(true);
                break;

            case OUTLINE:
                decoder = new PdfDecoder(false);
                decoder.setExtractionMode(1);

                PdfDecoder.setTextExtraction(true);
                break;

            case RAWTEXT:
                decoder = new PdfDecoder(false);
                // Fonts are loaded before raw text mode is enabled on the new decoder.
                FontLoader.loadFonts();
                decoder.enableRawTextMode();
                decoder.setExtractionMode(1);

                PdfDecoder.setTextExtraction(true);
                break;
            case XML:

                decoder = new PdfDecoder(true);
                FontLoader.loadFonts();

                decoder.setExtractionMode(1);

                PdfDecoder.setTextExtraction(true);
                decoder.enableXmlMode();
                // This is a static flag, so clearing it affects every later Grouping user in the
                // JVM, not only this converter.
                org.jpedal.grouping.Grouping.defaultGrouping = false;

                break;
            default:
                // Any other mode gets a plain decoder without the extraction mode or text
                // extraction flags set.
                decoder = new PdfDecoder(false);
                break;
        }

        //insure path has separator at end
        if (!baseDir.endsWith(fileSeparator)) {
            // A trailing separator lets later code build paths by plain concatenation onto
            // baseDir.
            baseDir = baseDir + fileSeparator;
        }
    }

    /**
     * open the current pdf file
     *
     * @throws org.jpedal.exception.PdfException
     */
    public boolean openFile() throws org.jpedal.exception.PdfException {

        opened = false;

        // Resetting lastPage forces setPage to decode again after a new document is opened, even
        // for a page number used before.
        lastPage = -1;

        try {
            //open the file
            if (fileName != null) {
                if (password == null)
                    decoder.openPdfFile(fileName);
                else
                    decoder.openPdfFile(fileName, password);
            } else if (pdfData != null) {
                // When fileName is null, the in-memory bytes are used instead. If both are null,
                // nothing is opened, but the encryption check below still runs.
                if (password == null)
                    decoder.openPdfArray(pdfData);
                else
                    decoder.openPdfArray(pdfData, password);
            }

            //check on flags and act
            if ((decoder.isEncrypted()) && (!decoder.isPasswordSupplied()) && (!decoder.isExtractionAllowed())) {

                // This is reached only for an encrypted file with no password supplied and
                // extraction not allowed.
                if (!decoder.isExtractionAllowed())
                    throw new org.jpedal.exception.PdfException(strings[7]);

                if (password == null)
                    throw new org.jpedal.exception.PdfException(strings[5]);
                else
                    throw new org.jpedal.exception.PdfException(strings[6] + password);
            } else
                opened = true;

        } catch (Exception e) {
            // Every exception, including the PdfExceptions thrown above, is rewrapped with only
            // its message, so the original stack trace is lost.
            throw new org.jpedal.exception.PdfException(e.getMessage());
        }

        return opened;
    }

    /**
     * flush memory and close decoder
     */
    public void close() {
        if (decoder == null) {
            return;
        }

        //flush memory
        if (decoder.isOpen()) {
            // Objects are flushed before the file is closed. An unopened decoder is left
            // untouched.
            decoder.flushObjects(true);
            decoder.closeFile();
        }
    }

    /**
     * work out if single file or all files in dir are to be converted
     *
     * @throws org.jpedal.exception.PdfException
     */
    void processPath(String inputPath) throws org.jpedal.exception.PdfException {

        // A path whose lowercased form ends with strings[4] is treated as a single file. Anything
        // else must be a directory.
        if (inputPath.toLowerCase().endsWith(strings[4]))
            convert(inputPath);
        else {
            if ((!inputPath.endsWith("")) && (!inputPath.endsWith("")))
                inputPath = inputPath + fileSeparator;

            File file = new File(inputPath);

            if (!file.isDirectory())
                throw new org.jpedal.exception.PdfException(strings[1] + inputPath);

            String[] files = null;
            try {

                File directory = new File(inputPath);
                if (directory.isDirectory() != true)
                    System.err.println(inputPath + strings[2]);
                else
                    files = directory.list();

            } catch (Exception e) {
                throw new org.jpedal.exception.PdfException(strings[3] + e.getMessage());
            }

            // Only names ending with strings[0] are converted. fileName is set to each full path
            // before convert is called.
            for (String name : files) {
                if (name.toLowerCase().endsWith(strings[0])) {
                    fileName = inputPath + name;
                    convert(inputPath + name);
                }
            }
        }
    }

    /**
     * set the password for an encrypted file
     *
     * @param password String
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * convert file - OVERRIDE this method with implementation specific code
     */
    void convert(String filename) throws org.jpedal.exception.PdfException {
        // Subclasses must override this method, or the first conversion fails.
        throw new UnsupportedOperationException(strings[10]);
    }

    void setPage(int pageNum) throws org.jpedal.exception.PdfException {

        //if page changes
        if (pageNum != lastPage) {
            //save the original settings
            savedState = decoder.getSettings();
            // Cached objects from the previous page are flushed before the new page is decoded.
            decoder.flushObjects(true);
            //get the page
            try {
                boolean oldMode = decoder.getOptions().getPageOptions().isEnabled();
                // Page options are switched on only for this decode, and the caller's previous
                // setting is put back afterwards.
                decoder.getOptions().getPageOptions().setEnabled(true);

                decoder.decodePage(pageNum);

                decoder.getOptions().getPageOptions().setEnabled(oldMode);
            } catch (Exception e) {
                throw new org.jpedal.exception.PdfException(e.getMessage());
            }

            //access grouping
            grouping = decoder.getGrouping();

            // lastPage is recorded only after a successful decode, so a page that failed is
            // decoded again on the next call.
            lastPage = pageNum;
        }

    }

    /**
     * return the number of pages in this PDF
     */
    public int getPageCount() {
        return decoder.getPageCount();
    }

    public BaseConverter(byte[] pdfData) {
        // baseDir comes from the system property named by strings[8], or is null when that name is
        // empty. setupDecoder later calls endsWith on it.
        this.baseDir = strings[8].isEmpty() ? null : System.getProperty(strings[8]);
        this.pdfData = pdfData;
    }

    public BaseConverter(String fileName) {
        this.baseDir = strings[9].isEmpty() ? null : System.getProperty(strings[9]);
        this.fileName = fileName;
    }
}
