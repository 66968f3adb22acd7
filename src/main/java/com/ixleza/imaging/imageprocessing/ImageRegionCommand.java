package com.ixleza.imaging.imageprocessing;

/**
 * A command that works on a rectangular region of an image and writes its result for that
 * region; apply() gives it the whole image.
 */
public abstract class ImageRegionCommand extends ImageCommand {
}
