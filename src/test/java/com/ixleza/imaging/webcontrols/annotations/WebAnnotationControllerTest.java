/*
 * Checks WebAnnotationController.createAnnotationImage, which renders an annotation into a 32-bit
 * BGRA image the size of its bounds. Image annotations are stretched to their width and height,
 * mirroring flips them, and layers draw their items in the layer image's own coordinates. An
 * annotation with no size still gets a 64 x 64 transparent image.
 */
package com.ixleza.imaging.webcontrols.annotations;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.annotate.EmbeddedImageData;
import com.ixleza.annotate.LayerData;
import com.ixleza.annotate.MirrorDirection;
import com.ixleza.annotate.RectangleData;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class WebAnnotationControllerTest {
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    /** A 2x1 image annotation (red, blue) at (10,20), stretched to 8x4. */
    private static EmbeddedImageData picture() {
        // Scaling 2 x 1 to 8 x 4 makes each source pixel a 4 x 4 block: red at x 0 to 3 and blue
        // at x 4 to 7.
        BufferedImage bi = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        bi.setRGB(0, 0, RED);
        bi.setRGB(1, 0, BLUE);
        EmbeddedImageData data = new EmbeddedImageData();
        data.setImage(AtalaImage.fromBufferedImage(bi));
        data.setLocation(new Point2D.Double(10, 20));
        data.setWidth(8);
        data.setHeight(4);
        return data;
    }

    private static BufferedImage render(Object annotation) throws Exception {
        // render takes Object, so the argument is cast to AnnotationData here.
        AtalaImage image = new WebAnnotationController().createAnnotationImage((com.ixleza.annotate.AnnotationData) annotation);
        assertEquals(PixelFormat.PIXEL_32BPP_BGRA, image.getPixelFormat());
        return image.toBufferedImage();
    }

    @Test
    void rendersAnImageAnnotationIntoItsBounds() throws Exception {
        BufferedImage out = render(picture());
        assertEquals(8, out.getWidth());
        assertEquals(4, out.getHeight());
        assertEquals(RED, out.getRGB(0, 0));
        assertEquals(RED, out.getRGB(3, 3));
        assertEquals(BLUE, out.getRGB(4, 0));
        assertEquals(BLUE, out.getRGB(7, 3));
    }

    @Test
    void mirroringAndLayersMoveThePixels() throws Exception {
        EmbeddedImageData mirrored = picture();
        // A horizontal mirror swaps the columns, putting blue on the left.
        mirrored.mirror(MirrorDirection.HORIZONTAL, true);
        BufferedImage out = render(mirrored);
        assertEquals(BLUE, out.getRGB(0, 0));
        assertEquals(RED, out.getRGB(7, 0));

        LayerData layer = new LayerData();
        layer.setLocation(new Point2D.Double(5, 5));
        layer.setWidth(20);
        layer.setHeight(10);
        EmbeddedImageData item = picture();
        item.setLocation(new Point2D.Double(10, 2));
        layer.getItems().add(item);
        // The item at (10,2) lands at pixel (10,2) of the layer image despite the layer sitting at
        // (5,5), and it covers x 10 to 17 and y 2 to 5.
        out = render(layer);
        assertEquals(20, out.getWidth());
        assertEquals(0, out.getRGB(9, 2));
        assertEquals(RED, out.getRGB(10, 2));
        assertEquals(BLUE, out.getRGB(17, 5));
        assertEquals(0, out.getRGB(17, 6));
    }

    @Test
    void emptyAnnotationGetsTheSmallestImage() throws Exception {
        BufferedImage out = render(new RectangleData());
        assertEquals(64, out.getWidth());
        assertEquals(64, out.getHeight());
        // getRGB of 0 is fully transparent.
        assertEquals(0, out.getRGB(0, 0));
    }
}
