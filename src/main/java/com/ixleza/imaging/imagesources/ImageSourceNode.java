package com.ixleza.imaging.imagesources;

import com.ixleza.imaging.ArgumentOutOfRangeException;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.InvalidOperationException;
import com.ixleza.shared.Disposable;

public class ImageSourceNode implements Disposable {
    private int referenceCount;
    private AtalaImage image;
    private int index;
    private int imageSize;
    private boolean disposed;
    private ImageReloader reloader;

    /**
     * Returns the reference count.
     *
     * @return An <strong>int</strong> value indicating the node reference count.
     */
    public int getReferenceCount() {
        return this.referenceCount;
    }

    /**
     * Initializes a new instance of the {@link ImageSourceNode} class with the
     * specified image and reloader.
     *
     * @param image
     *            An <strong>AtalaImage</strong> object that represents the image
     *            contained within the node.
     * @param reloader
     *            An <strong>ImageReloader</strong> object that is responsible
     *            for recreating the image contained in the node.
     */
    public ImageSourceNode(AtalaImage image, ImageReloader reloader) {
        if (image == null)
            throw new IllegalArgumentException(encodedStrings_5);
        this.image = image;
        // note: reloader can be null
        this.reloader = reloader;
        this.imageSize = this.image.getRowStride() * this.image.getHeight();
    }

    public ImageReloader getReloader() {
        return this.reloader;
    }

    /**
     * Increments the reference count of the node and ensures the existence of
     * the image by recreating it from the reloader if necessary.
     */
    public void acquire() {
        if (this.image == null) {
            if (reloader == null)
                throw new IllegalArgumentException(encodedStrings_3);
            this.image = reloader.reload();
        }
        ++this.referenceCount;
    }

    /**
     * Decrements the reference count of the node.
     */
    public void release() {
        --this.referenceCount;
        if (this.referenceCount < 0)
            throw new InvalidOperationException(encodedStrings_6);
    }

    /**
     * Gets a value indicating whether the reference count has reached zero.
     *
     * @return <strong>true</strong> if the reference count has returned to
     *         zero; <strong>false</strong> otherwise.
     */
    public boolean isReleased() {
        return (this.referenceCount == 0);
    }

    /**
     * Releases the image contained within the source node.
     */
    public void letGo() {
        if (this.image == null)
            throw new IllegalArgumentException(encodedStrings_0);
        if (!isReleased())
            throw new InvalidOperationException(encodedStrings_4);
        this.image.dispose();
        this.image = null;
    }

    /**
     * Gets the image contained within the source node.
     *
     * @return An <strong>AtalaImage</strong> object.
     */
    public AtalaImage getImage() {
        return this.image;
    }

    /**
     * Sets the cached image of the image source node.
     *
     * @param value
     *            An <strong>AtalaImage</strong> object.
     */
    public void setImage(AtalaImage value) {
        if (value == null)
            throw new IllegalArgumentException(encodedStrings_1);
        this.image = value;
    }

    /**
     * Gets the index of the image contained in the node.
     *
     * @return An <strong>Integer</strong> representing the image index.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Sets the image index.
     *
     * @param value
     *            An <strong>Integer</strong> representing the image index.
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Gets the size of the image, in bytes.
     *
     * @return An <strong>Integer</strong> representing the size, in bytes, of
     *         the image.
     */
    public int getImageSize() {
        return this.imageSize;
    }

    /**
     * Sets the size of the image, in bytes.
     *
     * @param value
     *            An <strong>Integer</strong> representing the image size.
     */
    public void setImageSize(int value) {
        if (value <= 0)
            throw new ArgumentOutOfRangeException(encodedStrings_2);
        this.imageSize = value;
    }

    /**
     * Releases the resources used by the node.
     */
    public void dispose() {
        if (!disposed)
            dispose(true);
    }

    /**
     * Marks the node as disposed.
     *
     * @param disposing
     *            A <strong>boolean</strong> value that determines whether the
     *            reloader is disposed before the node is marked as disposed.
     */
    protected void dispose(boolean disposing) {
        if (disposed)
            return;
        if (disposing) {
            if (reloader instanceof Disposable)
                ((Disposable) reloader).dispose();
        }
        disposed = true;
    }

 private static final String[] encodedStrings;

    // string table, decoded with a repeating five-character XOR key
    static {
        String[] strings = { "", "", "", "", "", "", "" };
        for (int i = 0; i < strings.length; i++) {
            char[] buf = strings[i].toCharArray();
            for (int index = 0; index < buf.length; index++) {
                char ch = buf[index];
                switch (index % 5) {
                    case 0:
                        buf[index] = (char) (ch ^ '0');
                        break;
                    case 1:
                        buf[index] = (char) (ch ^ '\021');
                        break;
                    case 2:
                        buf[index] = (char) (ch ^ '\007');
                        break;
                    case 3:
                        buf[index] = (char) (ch ^ 'C');
                        break;
                    default:
                        buf[index] = (char) (ch ^ '<');
                }
            }
            strings[i] = new String(buf).intern();
        }
        encodedStrings = strings;
    }

    private static final String encodedStrings_6 = encodedStrings[0];
    private static final String encodedStrings_4 = encodedStrings[1];
    private static final String encodedStrings_0 = encodedStrings[2];
    private static final String encodedStrings_1 = encodedStrings[3];
    private static final String encodedStrings_3 = encodedStrings[4];
    private static final String encodedStrings_2 = encodedStrings[5];
    private static final String encodedStrings_5 = encodedStrings[6];

}
