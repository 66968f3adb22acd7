package com.ixleza.imaging.imagesources;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.ImageEncoder;
import com.ixleza.imaging.codec.TiffCompression;
import com.ixleza.imaging.codec.TiffEncoder;
import com.ixleza.shared.Disposable;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;

public class FileReloader implements ImageReloader, Disposable {

    private File file;
    private int page;
    private boolean disposed;
    private boolean deleteOnDispose = false;

    private static ImageEncoder encoderFor(PixelFormat pf) {
        TiffEncoder tiffEncoder = new TiffEncoder();
        try {
            if(pf == PixelFormat.PIXEL_1BPP_INDEXED)
                tiffEncoder.setCompression(TiffCompression.GROUP_4_FAX_ENCODING);
            else
                tiffEncoder.setCompression(TiffCompression.DEFLATE);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return tiffEncoder;
    }

    private static File newTempFile()
            throws IOException {
        return File.createTempFile(encodedStrings[2], encodedStrings[1]);
    }

    public FileReloader(AtalaImage image, File file, ImageEncoder enc)
            throws IOException {
        this.file = file;
        FileImageOutputStream stream = null;
        try {
            stream = new FileImageOutputStream(file);
            enc.save(stream, image, null);
            // mark for deletion
            deleteOnDispose = true;
        } finally {
            if (stream!=null)
                stream.close();
            if (!deleteOnDispose)
                file.delete(); // the image was not saved
        }
    }
    /**
     * Constructs a ImageReloader for the specified image and file
     *@param image the image to save.
     *@param file the destination file.
      *@throws IOException if the image cannot be saved
     */
    public FileReloader(AtalaImage image, File file)
            throws IOException {
        this(image, file, encoderFor(image.getPixelFormat()));
    }

    /**
     * Create a temp file reloader
     * @param image the image to save
     * @param enc the encoder to use
     * @throws IOException if the image cannot be saved
     */
    public FileReloader(AtalaImage image, ImageEncoder enc)
            throws IOException {
        this(image, newTempFile(), enc);
    }

    public FileReloader(AtalaImage image) throws IOException {
        this(image, newTempFile(), encoderFor(image.getPixelFormat()));
    }

    /**
     * Constructs a ImageReloader for the specified image and file
     *@param file the file.
     *@param page the page number of the image in the specified file.
     */
    public FileReloader(File file, int page) {
        this.file = file;
        this.page = page;
    }

    public final String getPath() {
        return file.getAbsolutePath();
    }

    public final File getFile() {
        return file;
    }

    @Override
    public AtalaImage reload() {
        ImageInputStream stream = null;
        try {
            stream = new FileImageInputStream(file);
            return new AtalaImage(stream, page, null);
        } catch (IOException ex) {
            throw new IllegalArgumentException(encodedStrings_0 + file.getAbsolutePath());
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException ex) {
            }
        }
    }

    public void dispose() {
        if (!disposed)
            dispose(true);
    }

    protected void dispose(boolean disposing) {
        if (disposed)
            return;
        disposed = true;
        if (deleteOnDispose) {
            deleteOnDispose = false;
            file.delete(); // delete the temporary file.
        }
    }

    private static final String[] encodedStrings;

    // string table, decoded with a repeating five-character XOR key
    static {
        String[] strings = { "", "", "" };
        for (int i = 0; i < strings.length; i++) {
            char[] buf = strings[i].toCharArray();
            for (int index = 0; index < buf.length; index++) {
                char ch = buf[index];
                switch (index % 5) {
                    case 0:
                        buf[index] = (char) (ch ^ 'F');
                        break;
                    case 1:
                        buf[index] = (char) (ch ^ '@');
                        break;
                    case 2:
                        buf[index] = (char) (ch ^ '/');
                        break;
                    case 3:
                        buf[index] = (char) (ch ^ '\'');
                        break;
                    default:
                        buf[index] = (char) (ch ^ '&');
                }
            }
            strings[i] = new String(buf).intern();
        }
        encodedStrings = strings;
    }

    private static final String encodedStrings_0 = encodedStrings[0];

}
