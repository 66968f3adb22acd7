/*
 * Shared setup, document opening, page selection and directory scanning for extractors, with the
 * per-file work left to subclasses through decodeFile. Each instance is built around one source: a
 * path, an in-memory byte array or a stream. Callers optionally set a password, then call
 * initDecoder to create the PdfDecoder and pick its extraction mode, then openDocument, then
 * selectPage for each page needed, and finally close. loadDirectory walks a directory and hands
 * each matching file to decodeFile after pointing filePath at it. Messages, suffixes and property
 * names come from a text table built once when the class loads.
 */
package org.jpedal.examples.images;

import com.ixleza.pdfdoc.midlevel.ResourceNames;

import java.io.File;
import java.io.InputStream;
import java.util.ResourceBundle;

import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;
import org.jpedal.grouping.Grouping;
import org.jpedal.utils.Messages;

/**
 * Base class for internal image decoders that allows common
 * code for file decoding.
 */
abstract class AbstractImageDecoder {
    
    //key internal values to track state
    boolean loaded;
    
    /**
     * Page last decoded by selectPage; -1 means none yet, so the first request after opening a
     * document always decodes.
     */
    private int currentPage=-1;
    
    /**
     * Grouping taken from the decoder after the most recent page decode; it is replaced only when
     * selectPage actually decodes a new page.
     */
    Grouping pageContent;
    
    /**destination for files */
    String outputDirectory;
    
    String name;
    
    /**type of file we are decoding */
    String fileType;
    
    /**name of output file */
    String documentName;
    
    /**type of output you want. Defaults to IMAGES*/
    ImageType imageType;
    
    /**jpedal object*/
    org.jpedal.Decoder decoder;
    
    //separator appended to directory paths
    static final String fileSeparator;
    
    /**password for file if encoded*/
    String password;
    
    /**path to file */
    String filePath;
    
    /** file data as bytes */
    byte[] imageData;
    
    /**stream to get data from */
    InputStream inputStream;
    
    /**
     * Text table shared by all instances and read by index, so its entries must keep their
     * positions.
     */
    private static final String[] strings;
    
    //text values are stored XOR-encoded and decoded once on class load
    static {
        // The entries are built in array order, and each index used elsewhere in the class refers
        // to one fixed position here.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
        // A separator is looked up only when the decoded property name is non-empty; otherwise it
        // stays null.
        fileSeparator = decode("").isEmpty() ? null : System.getProperty(decode(""));
    }
    
    /**
     * Reverses the encoding by XOR-ing each character with a key chosen by its position, the keys
     * repeating every five characters; for example, index 7 gives 7 % 5 = 2 and so uses key 63.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Handling of a single file, supplied by subclasses
     * @param pdf_file
     * @throws PdfException
     */
    void decodeFile(String pdf_file) throws PdfException {
        // loadDirectory calls this for every matching file, so a subclass that does not override
        // it fails on the first file.
        throw new UnsupportedOperationException(strings[11]);
    }
    
    /**decode from a file path */
    public AbstractImageDecoder(String pdf){
        // Each constructor fills the same defaults from its own table entries and then stores just
        // its own source, leaving the other two source fields null.
        fileType=strings[17];
        documentName=strings[16];
        imageType=ImageType.IMAGES;
        // The output directory is null when the property name is empty or the property is unset;
        // initDecoder later requires a non-null value.
        outputDirectory=strings[15].isEmpty() ? null : System.getProperty(strings[15]);
        
        this.filePath=pdf;
    }
    
    /**decode from file data held in memory */
    public AbstractImageDecoder(byte[] data){
        fileType=strings[0];
        documentName=strings[1];
        imageType=ImageType.IMAGES;
        outputDirectory=strings[2].isEmpty() ? null : System.getProperty(strings[2]);
        
        this.imageData=data;
    }
    
    /**decode from a stream */
    public AbstractImageDecoder(InputStream inputStream){
        fileType=strings[4];
        
        documentName=strings[3];
        imageType=ImageType.IMAGES;
        
        outputDirectory=strings[5].isEmpty() ? null : System.getProperty(strings[5]);
        
        this.inputStream=inputStream;
    }
    
    /**
     * if file is encrypted, apply the password
     * (note if applied after openDocument, must re-open document)
     */
    public void setPassword(final String password){
        // The password is only read by openDocument, so it must be set before that call to take
        // effect.
        this.password=password;
    }
    
    /**
     * setup the decoder
     */
    void initDecoder() {
        
        try {
            // A failure to load the message bundle is printed and ignored, so decoder setup still
            // continues.
            Messages.setBundle(ResourceBundle.getBundle(ResourceNames.resolve(strings[19])));
        } catch (final Exception e) {
            e.printStackTrace();
            System.out.println(strings[18]);
        }
        
        // The decoder is created here and nowhere else, so initDecoder must run before
        // openDocument, selectPage or getPageCount.
        decoder=new PdfDecoder(false);
        
        switch(imageType) {
            case IMAGES : //setup converter to give images
            {
                
                //mode depends on whether the system property is set
                String modeProperty= strings[20].isEmpty() ? null : System.getProperty(strings[20]);
                // Whether the mode property is set chooses between the two image extraction modes.
                try {
                    if(modeProperty==null)
                        decoder.setExtractionMode(1030);
                    else if(modeProperty!=null)
                        decoder.setExtractionMode(1286);
                } catch(Exception e) {
                    throw e;
                }
            }
            break;
            
            case TEXT:
                // Text mode sets its extraction mode with a scaling of 1.0f and turns the static
                // text extraction flag off; ALL turns that flag on and leaves the mode unchanged.
                decoder.setExtractionMode(36,1.0f);
                PdfDecoder.setTextExtraction(false);
                break;
            case ALL:
                PdfDecoder.setTextExtraction(true);
                
                break;
            default: //do nothing
        }
        
        //finally check path in / on end
        try {
            // Ensures that file names can be appended directly to the output directory; if
            // outputDirectory or fileSeparator is null, the resulting exception reaches the
            // caller.
            if(!outputDirectory.endsWith(fileSeparator))
                outputDirectory+=fileSeparator;
        } catch (final Exception e) {
            throw e;
        }
    }
    
    /**
     * set the current page and decode for rendering
     */
    void selectPage(final int pageNum) throws PdfException {
        
        // A request for the page already decoded returns at once, keeping the existing
        // pageContent.
        if (pageNum != currentPage) {
            
            // Objects from the previous page are flushed before the new page is decoded.
            decoder.flushObjects(true);
            
            try{
                decoder.decodePage(pageNum);
            }catch(final Exception e){
                // Any decode failure is rethrown as a PdfException that carries only the original
                // message.
                throw new PdfException(e.getMessage());
            }
            
            pageContent=decoder.getGrouping();
            
            // The page is recorded only after a successful decode, so a failed page is retried on
            // the next request.
            currentPage = pageNum;
        }
    }
    
    /**return total number of pages in current file*/
    public int getPageCount() {
        // Valid only after initDecoder and a successful openDocument.
        return decoder.getPageCount();
    }
    
    /**
     * open the file for decoding and check for open and decoding rights
     */
    public boolean openDocument() throws PdfException{
        
        loaded=false;
        // The page cache is reset so that a page number matching one from an earlier document is
        // still decoded.
        currentPage=-1;
        
        if(filePath!=null){
            final int ptr=filePath.lastIndexOf(fileSeparator);
            
            try{
                if(ptr!=-1){
                    // Takes the text between the last separator and the final four characters,
                    // e.g. "/docs/report.pdf" with "/" gives ptr = 5 and substring(6, 12) =
                    // "report"; if no separator is found, the constructor's default name is kept.
                    documentName=filePath.substring(ptr+1,filePath.length()-4);
                }
                
            }catch(final Exception e){
                throw e;
            }
        }
        
        try {
            
            //open the file
            if (filePath != null) {
                // Sources are tried in order: path, then byte array, then stream. Each source is
                // opened with the password when one is set and without it otherwise.
                if(password==null){
                    try {
                        decoder.openPdfFile(filePath);
                    } catch (final Exception e) {
                        throw e;
                    }
                }else
                    decoder.openPdfFile(filePath,password);
                
            } else if (imageData != null) {
                if(password==null)
                    try {
                        decoder.openPdfArray(imageData);
                    } catch (final Exception e) {
                        throw e;
                    }
                else
                    decoder.openPdfArray(imageData,password);
                
            } else if (inputStream != null) {
                
                if(password==null)
                    try {
                        decoder.openPdfStream(inputStream,false);
                    } catch (final Exception e) {
                        throw e;
                    }
                else
                    decoder.openPdfStream(inputStream,false,password);
            }
            
            // A document that is encrypted but was opened without a password is accepted only if
            // extraction is allowed; otherwise a PdfException is thrown.
            if ((decoder.isEncrypted())&& (!decoder.isPasswordSupplied())){
                
                if(decoder.isExtractionAllowed())
                    loaded=true;
                else if(!decoder.isExtractionAllowed())
                    throw new PdfException(strings[14]);
                else {
                    try {
                        if(password==null)
                            throw new PdfException(strings[13]);
                    } catch (final Exception e) {
                        throw e;
                    }
                    
                    try {
                        if(password != null)
                            throw new PdfException(strings[12]+password);
                    } catch (final Exception e) {
                        throw e;
                    }
                    loaded=true;
                }
            }else
                loaded=true;
            
        } catch (final Exception e) {
            // Any failure while opening or checking the document is reported as a PdfException
            // holding only the original message.
            throw new PdfException(e.getMessage());
        }
        
        // Whenever the method returns instead of throwing, the value is true.
        return loaded;
    }
    
    /**close file and release any objects or file handles*/
    public void close() {
        
        try {
            // Returns without doing anything when initDecoder was never called.
            if(decoder==null)
                return;
            // Objects are flushed before closing, and only when a file is actually open, so
            // calling close twice does no harm.
            if(decoder.isOpen()) {
                decoder.flushObjects(true);
                decoder.closeFile();
            }
        } catch (final UnsupportedOperationException ee) {
            throw ee;
        }
    }
    
    /**
     * convenience method to load all the matching files in a given directory
     */
    void loadDirectory(String pdfDirectory) throws PdfException {
        
        try {
            
            // A path with the file suffix is treated as one document and decoded directly instead
            // of being scanned as a directory.
            if(pdfDirectory.toLowerCase().endsWith(strings[6]))
                decodeFile(pdfDirectory);
            else{
                
                // A separator is appended unless the path already ends with either of the two
                // checked endings, so file names can be concatenated onto it.
                if(!(pdfDirectory.endsWith("") || pdfDirectory.endsWith("")))
                    pdfDirectory = pdfDirectory + fileSeparator;
                
                // workout files to decode
                final File dir = new File(pdfDirectory);
                
                try {
                    // A path that is not a directory ends the scan with a PdfException naming the
                    // path.
                    if (!dir.isDirectory()) {
                        throw new PdfException(strings[7] + pdfDirectory);
                    }
                } catch (final Exception e) {
                    throw e;
                }
                
                String[] files = null;
                try {
                    // workout files to decode
                    final File to_directory = new File(pdfDirectory);
                    
                    try {
                        if (!to_directory.isDirectory()) {
                            System.err.println(pdfDirectory+strings[9]);
                        } else {
                            files = to_directory.list();
                        }
                    } catch (final Exception e) {
                        throw e;
                    }
                } catch (final Exception e) {
                    // Listing failures are reported with a fixed message prefix followed by the
                    // original message.
                    throw new PdfException(strings[10]+e.getMessage());
                }
                
                //decodeFile the files
                
                for (final String file : files) {
                    
                    try {
                        
                        // Only entries whose lower-cased name ends with the matching suffix are
                        // decoded, in the order the directory listing returns them.
                        if (file.toLowerCase().endsWith(strings[8])) {
                            
                            // filePath is updated before each decodeFile call so that a later
                            // openDocument opens this entry.
                            filePath=pdfDirectory+file;
                            
                            decodeFile(pdfDirectory + file);
                            
                        }
                    } catch (final Exception e) {
                        throw e;
                    }
                }
            }
            
        } catch (final Exception e) {
            throw e;
        }
    }
}
