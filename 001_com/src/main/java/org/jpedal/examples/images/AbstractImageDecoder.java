package org.jpedal.examples.images;

import com.ixleza.pdfdoc.midlevel.fv;

import java.io.File;
import java.io.InputStream;
import java.util.ResourceBundle;

import org.jpedal.k;
import org.jpedal.objects.j;

/**
 * Base class for internal image decoders that allows common
 * code for file decoding.
 */
abstract class AbstractImageDecoder {
    
    //key internal values to track state
    boolean loaded;
    
    private int currentPage=-1;
    
    j pageContent;
    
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
    org.jpedal.j decoder;
    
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
    
    private static final String[] strings;
    
    //text values are stored XOR-encoded and decoded once on class load
    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
        fileSeparator = System.getProperty(decode(""));
    }
    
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
        return new String(chars).intern();
    }
    
    /**
     * Handling of a single file, supplied by subclasses
     * @param pdf_file
     * @throws org.jpedal.exception.a
     */
    void rejectSource(String pdf_file) throws org.jpedal.exception.a {
        throw new UnsupportedOperationException(strings[11]);
    }
    
    /**decode from a file path */
    public AbstractImageDecoder(String pdf){
        fileType=strings[17];
        documentName=strings[16];
        imageType=ImageType.IMAGES;
        outputDirectory=System.getProperty(strings[15]);
        
        this.filePath=pdf;
    }
    
    /**decode from file data held in memory */
    public AbstractImageDecoder(byte[] data){
        fileType=strings[0];
        documentName=strings[1];
        imageType=ImageType.IMAGES;
        outputDirectory=System.getProperty(strings[2]);
        
        this.imageData=data;
    }
    
    /**decode from a stream */
    public AbstractImageDecoder(InputStream inputStream){
        fileType=strings[4];
        
        documentName=strings[3];
        imageType=ImageType.IMAGES;
        
        outputDirectory=System.getProperty(strings[5]);
        
        this.inputStream=inputStream;
    }
    
    /**
     * if file is encrypted, apply the password
     * (note if applied after openDocument, must re-open document)
     */
    public void setPassword(final String password){
        this.password=password;
    }
    
    /**
     * setup the decoder
     */
    void initDecoder() {
        
        try {
            org.jpedal.utils.j.a(ResourceBundle.getBundle(fv.a(strings[19])));
        } catch (final Exception e) {
            e.printStackTrace();
            System.out.println(strings[18]);
        }
        
        decoder=new k(false);
        
        switch(imageType) {
            case IMAGES : //setup converter to give images
            {
                
                //mode depends on whether the system property is set
                String s= System.getProperty(strings[20]);
                try {
                    if(s==null)
                        decoder.i(1030);
                    else if(s!=null)
                        decoder.i(1286);
                } catch(Exception e) {
                    throw e;
                }
            }
            break;
            
            case TEXT:
                decoder.a(36,1.0f);
                decoder.d(false);
                break;
            case ALL:
                decoder.d(true);
                
                break;
            default: //do nothing
        }
        
        //finally check path in / on end
        try {
            if(!outputDirectory.endsWith(fileSeparator))
                outputDirectory+=fileSeparator;
        } catch (final Exception e) {
            throw e;
        }
    }
    
    /**
     * set the current page and decode for rendering
     */
    void selectPage(final int pageNum) throws org.jpedal.exception.a {
        
        if (pageNum != currentPage) {
            
            decoder.a(true);
            
            try{
                decoder.j(pageNum);
            }catch(final Exception e){
                throw new org.jpedal.exception.a(e.getMessage());
            }
            
            pageContent=decoder.z();
            
            currentPage = pageNum;
        }
    }
    
    /**return total number of pages in current file*/
    public int getPageCount() {
        return decoder.F();
    }
    
    /**
     * open the file for decoding and check for open and decoding rights
     */
    public boolean openDocument() throws org.jpedal.exception.a{
        
        loaded=false;
        currentPage=-1;
        
        if(filePath!=null){
            final int ptr=filePath.lastIndexOf(fileSeparator);
            
            try{
                if(ptr!=-1){
                    documentName=filePath.substring(ptr+1,filePath.length()-4);
                }
                
            }catch(final Exception e){
                throw e;
            }
        }
        
        try {
            
            //open the file
            if (filePath != null) {
                if(password==null){
                    try {
                        decoder.b(filePath);
                    } catch (final Exception e) {
                        throw e;
                    }
                }else
                    decoder.a(filePath,password);
                
            } else if (imageData != null) {
                if(password==null)
                    try {
                        decoder.a(imageData);
                    } catch (final Exception e) {
                        throw e;
                    }
                else
                    decoder.a(imageData,password);
                
            } else if (inputStream != null) {
                
                if(password==null)
                    try {
                        decoder.a(inputStream,false);
                    } catch (final Exception e) {
                        throw e;
                    }
                else
                    decoder.a(inputStream,false,password);
            }
            
            if ((decoder.G())&& (!decoder.H())){
                
                if(decoder.K())
                    loaded=true;
                else if(!decoder.K())
                    throw new org.jpedal.exception.a(strings[14]);
                else {
                    try {
                        if(password==null)
                            throw new org.jpedal.exception.a(strings[13]);
                    } catch (final Exception e) {
                        throw e;
                    }
                    
                    try {
                        if(password != null)
                            throw new org.jpedal.exception.a(strings[12]+password);
                    } catch (final Exception e) {
                        throw e;
                    }
                    loaded=true;
                }
            }else
                loaded=true;
            
        } catch (final Exception e) {
            throw new org.jpedal.exception.a(e.getMessage());
        }
        
        return loaded;
    }
    
    /**close file and release any objects or file handles*/
    public void close() {
        
        try {
            if(decoder==null)
                return;
            if(decoder.f()) {
                decoder.a(true);
                decoder.n();
            }
        } catch (final UnsupportedOperationException ee) {
            throw ee;
        }
    }
    
    /**
     * convenience method to load all the matching files in a given directory
     */
    void loadDirectory(String pdfDirectory) throws org.jpedal.exception.a {
        
        try {
            
            if(pdfDirectory.toLowerCase().endsWith(strings[6]))
                rejectSource(pdfDirectory);
            else{
                
                if(!(pdfDirectory.endsWith("") || pdfDirectory.endsWith("")))
                    pdfDirectory = pdfDirectory + fileSeparator;
                
                // workout files to decode
                final File dir = new File(pdfDirectory);
                
                try {
                    if (!dir.isDirectory()) {
                        throw new org.jpedal.exception.a(strings[7] + pdfDirectory);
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
                    throw new org.jpedal.exception.a(strings[10]+e.getMessage());
                }
                
                //decodeFile the files
                
                for (final String file : files) {
                    
                    try {
                        
                        if (file.toLowerCase().endsWith(strings[8])) {
                            
                            filePath=pdfDirectory+file;
                            
                            rejectSource(pdfDirectory + file);
                            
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
