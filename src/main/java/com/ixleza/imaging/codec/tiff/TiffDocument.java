package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.TiffDecoder;
import com.ixleza.products.imaging.ImagingProduct;
import com.ixleza.shared.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * A class for storing meta data about a TIFF file.
 */
public class TiffDocument implements Disposable {
  private ImageInputStream input;
  /** True when the document opened its input from a filename, and so closes it. */
  private boolean ownsInput;
  private TiffPageCollection pages = new TiffPageCollection();
  
  /**
   * Construct a TiffDocument in an empty state.
   */
  public TiffDocument() {
		ImagingProduct.checkLicense();
  }
  
  /**
   * Construct a TiffDocument from a stream.
   * @param input The source stream for the document.
   * @exception IllegalArgumentException Thrown if input is null.
   * @exception IllegalArgumentException Thrown if input does not point to a TIFF image.
   * @exception IOException Thrown if an unexpected I/O error occurs.
   */
  public TiffDocument(ImageInputStream input) throws IOException {
		ImagingProduct.checkLicense();
    if (input == null) throw new IllegalArgumentException(MESSAGES[1]);
    if (!isTiffStream(input)) throw new IllegalArgumentException(MESSAGES[0]);

    this.input = input;
    loadPages();
  }

  /**
   * Construct a TiffDocument from a file.
   * @param filename The source filename for the document.
   * @exception IllegalArgumentException Thrown if filename is null.
   * @exception IllegalArgumentException Thrown if filename does not point to a TIFF image.
   * @exception IOException Thrown if an unexpected I/O error occurs.
   */
  public TiffDocument(String filename) throws IOException {
		ImagingProduct.checkLicense();
    if (filename == null) throw new IllegalArgumentException(MESSAGES[10]);
    
    this.input = new FileImageInputStream(new File(filename));
    if (!isTiffStream(input)) {
      input.close();
      throw new IllegalArgumentException(MESSAGES[11]);
    }
    
    try {
      loadPages();
    } catch (IOException | RuntimeException e) {
      input.close();
      throw e;
    }
    ownsInput = true;
  }

  /**
   * Closes the file that the document was constructed from; a stream given
   * by the caller is left open.
   */
  public void dispose() {
    if (ownsInput) {
      ownsInput = false;
      try {
        input.close();
      } catch (IOException e) {
        // the file is released either way
      }
    }
  }
  
  /**
   * The pages belonging to the document.
   */
  public final TiffPageCollection getPages() {
    return this.pages;
  }

  /**
   * Determine if a stream is valid for saving to.
   * @param output The stream to test.
   * @return Returns true if the stream is valid for saving to,
   * false otherwise.
   */
  public final boolean validOutputStream(ImageOutputStream output) {
    if (output == null) return false;
    for(TiffPage page : this.pages) {
      if (page.getStream() == output) return false;
    }
    
    return true;
  }
  
  /**
   * Save the TiffDocument to a stream.
   * @param output The destination stream.
   * @exception IllegalArgumentException Thrown if output is null.
   * @exception IllegalArgumentException Thrown if output is the same stream
   * as that of one of the pages in the document.
   * @exception IOException Thrown if an unexpected I/O error occurs.
   */
  public final void save(ImageOutputStream output) throws IOException {
    if (output == null) throw new IllegalArgumentException(MESSAGES[3]);
    if (!validOutputStream(output)) throw new IllegalArgumentException(MESSAGES[2]);
    
    TiffFile tiffFile = new TiffFile();
    Hashtable<ImageInputStream, TiffFile> cache = new Hashtable<ImageInputStream, TiffFile>();
    for(TiffPage page : pages) {
      TiffFile srcTiffFile = cache.get(page.getStream());
      if (srcTiffFile == null) {
        srcTiffFile = new TiffFile();
        srcTiffFile.read(page.getStream());
        cache.put(page.getStream(), srcTiffFile);
      }
      
      tiffFile.getImages().add(srcTiffFile.getImages().get(page.getFrame()));
    }
    
    tiffFile.save(output);
  }

  /**
   * Save the TiffDocument to a file.
   * @param filename The destination filename, must be writable.
   * @exception FileNotFoundException Thrown if filename does not point
   * to a valid file.
   * @exception IOException Thrown if an unexpected I/O error occurs.
   */
  public final void save(String filename) throws FileNotFoundException, IOException {
    ImageOutputStream os = new FileImageOutputStream(new File(filename));
    save(os);
    os.close();
  }

  /**
   * Combines multiple TIFF images into a single TIFF document.
   * @param output The destination stream.
   * @param sources The streams to use for combining.
   * @throws IOException    Thrown if an unexpected I/O error occurs.
   * @throws IllegalArgumentException Thrown if output is null.
   * @throws IllegalArgumentException Thrown if sources is null.
   * @throws IllegalArgumentException Thrown if no elements are
   * present in sources.
   * @throws IllegalArgumentException Thrown if one of the elements of sources 
   * is null.
   */
  public static void combine(ImageOutputStream output, 
      ImageInputStream... sources) 
    throws IOException{
    if (sources == null) throw new IllegalArgumentException(MESSAGES[15]);
    if (output == null) throw new IllegalArgumentException(MESSAGES[14]);
    if (sources.length < 1) throw new IllegalArgumentException(MESSAGES[16]);
    for(int x = 0; x < sources.length; x++) {
      if (sources[x] == null) 
        throw new IllegalArgumentException(MESSAGES[13] + x + MESSAGES[12]);
    }
    
    TiffDocument doc = new TiffDocument(sources[0]);
    for(int x = 1; x < sources.length; x++) {
      doc.pages.add(new TiffDocument(sources[x]).pages);
    }
      
    doc.save(output);
  }

  /**
   * Combines multiple TIFF images into a single TIFF document.
   * @param output The destination stream.
   * @param sources The filenames to use for combining.
   * @throws IOException    Thrown if an unexpected I/O error occurs.
   * @throws IllegalArgumentException Thrown if output is null.
   * @throws IllegalArgumentException Thrown if sources is null.
   * @throws IllegalArgumentException Thrown if no elements are
   * present in sources.
   * @throws IllegalArgumentException Thrown if one of the elements of sources 
   * is null.
   */
  public static void combine(ImageOutputStream output, String... sources) throws IOException {
    if (sources == null) throw new IllegalArgumentException(MESSAGES[9]);
    if (output == null) throw new IllegalArgumentException(MESSAGES[7]);
    if (sources.length < 1) throw new IllegalArgumentException(MESSAGES[5]);
    for(int x = 0; x < sources.length; x++) {
      if (sources[x] == null) 
        throw new IllegalArgumentException(MESSAGES[6] + x + MESSAGES[8]);
    }

    ImageInputStream[] streams = new ImageInputStream[sources.length];
    try {
      for(int x = 0; x < sources.length; x++) {
        streams[x] = new FileImageInputStream(new File(sources[x]));
      }
      combine(output, streams);
    }
    finally {
      for(int x = 0; x < streams.length; x++) {
        if (streams[x] != null) streams[x].close();
      }
    }
  }
  
  /**
   * Combines multiple TIFF images into a single TIFF document.
   * @param output The destination filename.
   * @param sources The filenames to use for combining.
   * @throws IOException    Thrown if an unexpected I/O error occurs.
   * @throws IllegalArgumentException Thrown if output is null.
   * @throws IllegalArgumentException Thrown if sources is null.
   * @throws IllegalArgumentException Thrown if no elements are
   * present in sources.
   * @throws IllegalArgumentException Thrown if one of the elements of sources 
   * is null.
   */
  public static void combine(String output, String... sources) throws IOException {
    if (output == null) throw new IllegalArgumentException(MESSAGES[4]);
    ImageOutputStream os = new FileImageOutputStream(new File(output));
    combine(os, sources);
    os.close();
  }
  
  private final void loadPages() throws IOException {
    TiffDecoder decoder = new TiffDecoder();
    int frameCount = decoder.getFrameCount(input);
    for(int x = 0; x < frameCount; x++) {
      ImageInfo info = decoder.getImageInfo(input, x);
      TiffPage page = new TiffPage(input, 
          x, 
          info.getSize(), 
          info.getPixelFormat(), 
          info.getResolution());
      
      pages.add(page);
    }
  }
  
  private final boolean isTiffStream(ImageInputStream input) throws IOException {
    TiffDecoder decoder = new TiffDecoder();
    boolean rtn = decoder.isValidFormat(input);
    input.seek(0);
    return rtn;
  }

  /**
   * Reverses the XOR obfuscation applied to the message strings.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 39; break;
        case 1: key = 92; break;
        case 2: key = 77; break;
        case 3: key = 23; break;
        default: key = 23; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String[] MESSAGES = new String[] { 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode(""), 
       decode("") };
}
