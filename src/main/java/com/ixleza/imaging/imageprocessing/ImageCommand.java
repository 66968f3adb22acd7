/*
 * Runs an image operation through a fixed sequence in apply. It checks the subclass's settings,
 * picks a working pixel format and converts a temporary copy if that format differs, builds the
 * output image, then hands source, output and the whole-image rectangle to performActualCommand.
 * The subclass can write into the output image, return a replacement, or put a complete
 * ImageResults into the reference it is given. A progress counter is kept per instance and is
 * reset and finished around each run.
 */
package com.ixleza.imaging.imageprocessing;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An operation on an image. apply() checks the command's properties, converts the image to the
 * pixel format that the command prefers, makes the final image and runs the command into it.
 */
public abstract class ImageCommand {
    /**
     * There is one counter per instance, so runs of the same command object share it; subclasses
     * update it through getProgress while performActualCommand runs.
     */
    private final AtomicInteger progress = new AtomicInteger();

    /**
     * Runs the command on an image; the source image is left unchanged.
     * @return the results, holding the new image
     */
    public ImageResults apply(AtalaImage image) {
        if (image == null)
            throw new IllegalArgumentException("image");
        verifyProperties(image);
        PixelFormat[] supported = getSupportedPixelFormats();
        // The subclass may return any format, so the result is checked against the supported list.
        // With the default choice, an image whose own format is not in that list throws here.
        PixelFormat format = selectPreferredPixelFormat(image, image.getPixelFormat(), supported);
        if (!Arrays.asList(supported).contains(format))
            throw new IncompatiblePixelFormatException("The command does not support " + format + ".");
        // A converted copy is owned by apply and disposed in the finally block; the caller's image
        // is never disposed.
        AtalaImage source = format == image.getPixelFormat() ? image : image.getChangedPixelFormat(format);
        try {
            AtalaImage finalImage = constructFinalImage(source);
            AtomicReference<ImageResults> results = new AtomicReference<ImageResults>();
            progress.set(0);
            AtalaImage returned = performActualCommand(source, finalImage,
                    new Rectangle(0, 0, source.getWidth(), source.getHeight()), results);
            progress.set(100);
            // A results object set by the command wins over its returned image, which in turn wins
            // over the output image.
            if (results.get() != null)
                return results.get();
            return new ImageResults(returned != null ? returned : finalImage);
        } finally {
            if (source != image)
                source.dispose();
        }
    }

    /** The pixel formats that the command works on. */
    public abstract PixelFormat[] getSupportedPixelFormats();

    /** Throws if the command's properties do not suit the image. */
    protected abstract void verifyProperties(AtalaImage image);

    /**
     * Runs the command from src into dst over a region.
     * @return an image that replaces dst as the result, or null
     */
    protected abstract AtalaImage performActualCommand(AtalaImage src, AtalaImage dst, Rectangle region,
            AtomicReference<ImageResults> results);

    /** The format the image is converted to before the command runs; by default its own. */
    protected PixelFormat selectPreferredPixelFormat(AtalaImage image, PixelFormat origFormat, PixelFormat[] hintFormats) {
        return origFormat;
    }

    /** Makes the image the command writes into; by default a blank image like the source. */
    protected AtalaImage constructFinalImage(AtalaImage image) {
        return image.getAllocatedCopy(new Dimension(image.getWidth(), image.getHeight()));
    }

    /** The percentage of the current run that is done. */
    protected AtomicInteger getProgress() {
        return progress;
    }
}
