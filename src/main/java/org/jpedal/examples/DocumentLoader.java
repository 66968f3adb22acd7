/*
 * Wraps a PdfDecoder for reading a PDF given as a file name or a byte array. The constructor
 * stores the source and builds the decoder; openFile opens it, using the password if setPassword
 * was called first, and captures the document info and page data that the query methods read.
 * selectPage and checkAllPages decode pages on demand, remembering the last page decoded and the
 * scan result. openFile resets the page, and closeFile resets the scan. Error and bundle texts
 * come from a string table decoded in the static initializer, which also reads one system property
 * into appProperty.
 */
package org.jpedal.examples;

import com.ixleza.pdfdoc.midlevel.ResourceNames;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.jpedal.PdfDecoder;
import org.jpedal.ViewerDisplay;
import org.jpedal.exception.PdfException;
import org.jpedal.objects.DocumentInfo;
import org.jpedal.objects.PageData;
import org.jpedal.utils.Messages;

/**
 * This is a wrapper class to provide a simple way of extracting data from a PDFfile
 */
public class DocumentLoader {

    /**
     * Exactly one of filename and content is set by the constructors; openFile checks filename
     * first.
     */
    String filename;
    byte[] content;

    /**
     * opened is set by openFile; complete and scanned hold the result of checkAllPages until
     * closeFile clears them.
     */
    boolean opened;
    boolean complete;

    boolean scanned;

    /**
     * Page last decoded by selectPage; -1 means none, which openFile restores so the next
     * selectPage always decodes.
     */
    private int pageNumber=-1;

    /**
     * Both are captured by a successful openFile, and pageData is refreshed by selectPage;
     * getDocumentInfo, getTitle and getBoxInUnits read them.
     */
    PageData pageData;
    DocumentInfo documentInfo;

    ViewerDisplay decoder;

    /**
     * When null, openFile uses the open call without a password.
     */
    String password;

   /**
    * Value of a system property whose name is decoded in the static initializer; stays null when
    * that name is blank.
    */
   static final String appProperty;

    /**
     * Five entries: 0 to 2 are exception messages used by openFile, 3 is resolved to the message
     * bundle name and 4 is printed when loading that bundle fails.
     */
    private static final String[] texts;

    // decode the string table and the property name
    static {
        // Each outer pass XORs the encoded string in place with a key that repeats every five
        // positions, interns it and stores it in the next slot of table.
        String[] table = new String[5];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 32;
                                break;
                            case 1:
                                key = 17;
                                break;
                            case 2:
                                key = 80;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 92;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // State -1 fills slot 0, each state n fills slot n + 1, and state 3 fills slot
                    // 4, publishes texts and then decodes the property name.
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = table;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = table;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            {
                                target[index] = value;
                                texts = table;
                                // The property name is decoded with the same five-position key
                                // cycle before the lookup below.
                                char[] nameChars = "".toCharArray();
                                int nameLength = nameChars.length;
                                int namePos = 0;
                                int nameLimit = nameLength;
                                char[] nameBuffer = nameChars;
                                int namePhase;
                                if (nameLength == 1) {
                                    namePhase = 0;
                                } else {
                                    namePhase = 1;
                                }
                                while (true) {
                                    if (namePhase == 0) {
                                        char[] work = nameBuffer;
                                        int at = namePos;
                                        while (true) {
                                            char ch = work[at];
                                            int key;
                                            switch (namePos % 5) {
                                                case 0:
                                                    key = 32;
                                                    break;
                                                case 1:
                                                    key = 17;
                                                    break;
                                                case 2:
                                                    key = 80;
                                                    break;
                                                case 3:
                                                    key = 2;
                                                    break;
                                                default:
                                                    key = 92;
                                                    break;
                                            }
                                            work[at] = (char) (ch ^ key);
                                            namePos++;
                                            if (nameLimit != 0) {
                                                break;
                                            }
                                            work = nameBuffer;
                                            at = nameLimit;
                                        }
                                        namePhase = 1;
                                        continue;
                                    }
                                    if (nameLimit <= namePos) {
                                        String propertyName = new String(nameBuffer).intern();
                                        // System.getProperty throws IllegalArgumentException for
                                        // an empty name, so a blank name yields null without a
                                        // lookup.
                                        appProperty = propertyName.isEmpty() ? null : System.getProperty(propertyName);
                                        // Jumping out of decode keeps case 3 from falling through
                                        // into default.
                                        break decode;
                                    }
                                    namePhase = 0;
                                }
                            }
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public DocumentLoader(String fileName)
    {
        // Only the name is stored here; the file is not opened until openFile.
        filename=fileName;

        initDecoder();
    }

    public DocumentLoader(byte[] fileData)
    {
        // The array is kept by reference and passed to openPdfArray in openFile.
        content=fileData;

        initDecoder();
    }

    /**
     *  allows user to reset password for file
     */
    public void setPassword(String password)
    {
        // Takes effect on the next openFile, which uses the password variant of the open call when
        // this is non-null.
        this.password=password;
    }

    /**
     * initialise engine
     */
    void initDecoder()
    {
        //load any non-embedded fonts
        org.jpedal.fonts.FontLoader.loadFonts();

        /**
         * load the message bundle
         */
        try{
            // The bundle name is texts[3] passed through ResourceNames.resolve.
            Messages.setBundle(ResourceBundle.getBundle(ResourceNames.resolve(texts[3])));

        }catch(Exception e){
            
            // A missing bundle is reported but not fatal: the decoder is still created below.
            e.printStackTrace();

            System.out.println(texts[4]);
        }

        // Both constructors end here, so decoder is set once construction completes.
        decoder=new PdfDecoder(false);
    }

    /**
     * selectPage page and flush any previously cached data
     */
    void selectPage(int newPage) throws PdfException
    {
        // Asking for the page already decoded does nothing.
        if(newPage==pageNumber)
            return;

        // pageData is read from the decoder before cached objects are flushed and the new page is
        // decoded.
        pageData=decoder.getPageData();

        //wipe cached data to save memory
        decoder.flushObjects(true);

        // A failure is rethrown as a PdfException carrying only the original message; pageNumber
        // keeps its old value, so a retry decodes again.
        try {

            decoder.decodePage(newPage);
        } catch (final Exception e) {
            throw new PdfException(e.getMessage());
        }
        //save new value
        pageNumber=newPage;

    }

    /**
     * get the number of pages in the file
     */
    public int getPageCount()
    {
        return decoder.getPageCount();
    }

    /**
     * Open the file ready to extract data
     *
     */
    public boolean openFile() throws PdfException{

        // Both are reset first, so if the open throws, opened stays false and the next selectPage
        // decodes afresh.
        opened=false;

        pageNumber=-1;

        try
            {
                // filename takes precedence; with neither set, no open call is made and the checks
                // below run on the decoder as it is.
                if(filename!=null)

                    if(password==null)
                        decoder.openPdfFile(filename);
                    else
                        decoder.openPdfFile(filename,password);

                else if(content!=null)

                    if(password==null)
                        decoder.openPdfArray(content);
                    else
                        decoder.openPdfArray(content,password);


                // An encrypted file opened without a password and without extraction permission is
                // rejected with a PdfException carrying texts[2]; the catch below rewraps it, like
                // any decoder error, with only its message.
                if(decoder.isEncrypted()==true && decoder.isPasswordSupplied()==false && decoder.isExtractionAllowed()==false){

                    if(decoder.isExtractionAllowed()==false)

                        throw new PdfException(texts[2]);

                    else if(password==null)
                        throw new PdfException(texts[0]);
                    else if(password!=null){
                        throw new PdfException(texts[1]+password);
                    }
                    opened=true;

                }else{
                    // On success, the document info and page data are captured for the query
                    // methods.
                    opened=true;

                    documentInfo =decoder.getDocumentInfo();

                    pageData=decoder.getPageData();
                }

            } catch (final Exception e) {
                // The cause is dropped; only its message survives.
                throw new PdfException(e.getMessage());
            }

        return opened;
    }


    /**
     * routine to close the file
     */
    public void closeFile()
    {
        // The decoder is touched only when it is open, so a second call only resets the flags.
        if(decoder!=null){

            if(decoder.isOpen()){

                //wipe cached data
                decoder.flushObjects(true);

                //close file and any cached data
                decoder.closeFile();
            }
        }

        // Clearing these makes the next checkAllPages scan again.
        complete=false;
        scanned=false;
    }

    /**
     * check if PDF has all been fully parsed
     */
    public boolean checkAllPages() throws Exception
    {
        if(!scanned){
            // scanned is set before decoding, so if a page throws, later calls skip the scan and
            // return whatever complete held.
            scanned=true;

            /**
             * decode pages until one reports complete
             */
            int pageCount=getPageCount();

            try{
                // Pages are 1-based, and setting i to pageCount ends the loop after the increment.
                // Example: with 10 pages and page 4 reporting complete, pages 5 to 10 are not
                // decoded.
                for(int i=1;i<pageCount+1;i++){
                    decoder.decodePage(i);

                    complete=decoder.isComplete();

                    if(complete)
                        i=pageCount; //stop loop
                }
            }catch(Exception e){
               throw e;
            }
        }
        return complete;
    }

    /**
     * get a list of basic info - this will be suitable for display on panels, tooltips or lists
     * @return a map of information values
     */
    public Map getDocumentInfo()
    {
        // Names and values are paired by index, so values needs at least as many entries as
        // fields, and documentInfo must have been set by openFile.
        String[] fields=DocumentInfo.getFieldNames();

        int count=fields.length;

        String[] values=documentInfo.getFieldValues();

        Map docInfo=new HashMap();

        //add values to Map in key order
        for(int i=0;i<count;i++)
            docInfo.put(fields[i],values[i]);

        return docInfo;
    }

    /**
     * get title of PDF if embedded in file
     */
    public String getTitle()
    {
        return documentInfo.getTitle();
    }

    /**
     * get size of pdf page in the given units,
     * boxType is type on bounding box needed
     */
    public float[] getBoxInUnits(int pageNo,PageUnit units,PageBox boxType)
    {
        // Result is {x, y, width, height, rotation}; only the first four are converted.
        float[] coords=new float[5];

        float divider=0;
        // divider turns points into the unit: 72 points per inch and 72 / 25.4, about 2.835,
        // points per millimetre. Example: a 612-point box width is 8.5 inches or about 215.9 mm.
        switch (units) {
            case POINTS:
                divider=1f;
                break;
            case INCHES:
                divider=72f;
                break;
            case MM:
                divider=2.8346457f;

                break;
        }

        // For a box type other than CROP or MEDIA, the first four entries stay 0.
        switch (boxType) {
            case CROP:
                coords[0]=pageData.getCropBoxX(pageNo)/divider;
                coords[1]=pageData.getCropBoxY(pageNo)/divider;
                coords[2]=pageData.getCropBoxWidth(pageNo)/divider;
                coords[3]=pageData.getCropBoxHeight(pageNo)/divider;

                break;
            case MEDIA:
                coords[0]=pageData.getMediaBoxX(pageNo)/divider;
                coords[1]=pageData.getMediaBoxY(pageNo)/divider;
                coords[2]=pageData.getMediaBoxWidth(pageNo)/divider;
                coords[3]=pageData.getMediaBoxHeight(pageNo)/divider;
                break;
        }

        // Rotation is stored as is, not divided.
        coords[4]=pageData.getRotation(pageNo);

        return coords;
    }

}
