/*
 * Tests the annotation brush, pen and font against their licence check, their equality as hash
 * keys, the two XMP node deserializers and the factory that chooses between them, and the
 * depth-first iterator over nested layers. Objects that need a licence are built with the
 * serialization constructor, so their setters and equality can be tested without one.
 */
package com.ixleza.annotate;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.Color;
import com.ixleza.licensing.IxlezaLicenseException;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AnnotationXmpTest {

    /**
     * Parses an XML string as UTF-8 and returns its root element, which serves as the node the
     * deserializers read.
     */
    private static Element parse(String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return doc.getDocumentElement();
    }

    @Test
    void brushPenAndFontRefuseWithoutLicence() throws Exception {
        // The arguments are alpha, red, green, blue, as Color.FromARGB in the imaging tests shows,
        // so this is opaque red.
        Color red = new Color(255, 255, 0, 0);
        assertThrows(IxlezaLicenseException.class, () -> new AnnotationBrush(red));
        assertThrows(IxlezaLicenseException.class, () -> new AnnotationPen(red, 2f));
        assertThrows(IxlezaLicenseException.class, () -> new AnnotationFont("Serif", 10f));
        // the XMP parsers: the hidden separators fail brush and pen text before the licence; the font reaches it
        Element node = parse("<c type='x'>(255,1,2,3)</c>");
        assertThrows(StringIndexOutOfBoundsException.class, () -> AnnotationBrush.parseBrushNode(node));
        assertThrows(StringIndexOutOfBoundsException.class, () -> AnnotationPen.parsePenNode(node));
        assertThrows(IxlezaLicenseException.class, () -> AnnotationFont.parseFontNode(node));
    }

    /** An instance made as deserialization makes it, without the constructor and its licence check. */
    private static <T> T behindLicence(Class<T> type) throws Exception {
        // Calls only Object's constructor, so none of the type's constructors or field
        // initialisers run and its fields start at their defaults; ReflectionFactory is a
        // JDK-internal class.
        return type.cast(sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(type, Object.class.getDeclaredConstructor()).newInstance());
    }

    @Test
    void equalBrushesPensAndFontsAreOneKey() throws Exception {
        Set<Object> keys = new HashSet<Object>();
        for (int i = 0; i < 2; i++) {
            AnnotationBrush brush = behindLicence(AnnotationBrush.class);
            brush.setColor(new Color(255, 1, 2, 3));
            AnnotationPen pen = behindLicence(AnnotationPen.class);
            pen.setColor(new Color(255, 1, 2, 3));
            pen.setWidth(2f);
            AnnotationFont font = behindLicence(AnnotationFont.class);
            font.setName("Serif");
            font.setBold(true);
            font.setCharSet(2);
            keys.add(brush);
            keys.add(pen);
            keys.add(font);
        }
        // Six objects make three keys: each brush, pen and font from the second round equals the
        // one from the first round with the same colour, width, name, bold flag and character set.
        assertEquals(3, keys.size());
    }

    @Test
    void factoryAndJoltDeserializerWithHiddenNames() throws Exception {
        // The type attribute names the class to build; each child's tag names a property, and its
        // text, read as the child's type, gives the value.
        Element root = parse("<l type='com.ixleza.annotate.RectangleData'>"
                + " <setLocation type='java.awt.geom.Point2D'>3.5, -2</setLocation>\n</l>");
        // the tag and attribute names are empty: no node is DotImage, so every document gets the Jolt reader
        assertFalse(XmpFormatterFactory.isDotImage(root));
        NodeDeserializer reader = XmpFormatterFactory.getFormatterForDocument(root.getOwnerDocument());
        assertTrue(reader instanceof JoltImageDeserializer);
        List<AnnotationData> holder = new ArrayList<AnnotationData>();
        reader.deserializeInto(holder, root);
        RectangleData rect = (RectangleData) holder.get(0);
        // the setter prefix is empty, so only a node named like the whole setter is set
        assertEquals(new Point2D.Double(3.5, -2), rect.getLocation());

        Element named = parse("<l type='com.ixleza.annotate.LayerData'><Width type='java.lang.Double'>4</Width></l>");
        // DeserializeNode on the same reader throws ClassNotFoundException both for the LayerData
        // node and for a node with no type attribute.
        assertThrows(ClassNotFoundException.class, () -> reader.DeserializeNode(named));
        assertThrows(ClassNotFoundException.class, () -> reader.DeserializeNode(parse("<l/>")));
    }

    @Test
    void dotImageDeserializerSetsKnownAndSkipsUnknownProperties() throws Exception {
        Element root = parse("<r type='com.ixleza.annotate.RectangleData'><setWidth type='double'>5</setWidth>"
                + "<Nothing type='int'>1</Nothing><setHeight type='no.Such'>2</setHeight></r>");
        // setWidth with type double is set to 5; the unknown Nothing node and setHeight with the
        // unknown type no.Such are skipped without an exception, so the height keeps 0.
        AnnotationData data = new DotImageDeserializer().DeserializeNode(root);
        assertEquals(5.0, data.getWidth());
        assertEquals(0.0, data.getHeight());
    }

    private static RectangleData rect(double width) {
        RectangleData r = new RectangleData();
        r.setWidth(width);
        return r;
    }

    @Test
    void iteratorFlattensNestedLayers() {
        LayerData outer = new LayerData();
        LayerData inner = new LayerData();
        LayerData empty = new LayerData();
        inner.getItems().add(rect(2));
        inner.getItems().add(rect(3));
        outer.getItems().add(rect(1));
        outer.getItems().add(inner);
        outer.getItems().add(empty);
        outer.getItems().add(rect(4));
        List<Double> widths = new ArrayList<Double>();
        for (AnnotationData d : new DFAnnotationDataIterator(outer))
            widths.add(d.getWidth());
        // Depth first: layers give only their items, the inner layer's 2 and 3 come before 4, and
        // the empty layer adds nothing.
        assertEquals(List.of(1.0, 2.0, 3.0, 4.0), widths);

        Iterator<AnnotationData> single = new DFAnnotationDataIterator(rect(7)).iterator();
        // A root that is not a layer yields itself once.
        assertEquals(7.0, single.next().getWidth());
        assertThrows(NoSuchElementException.class, single::next);
        assertFalse(new DFAnnotationDataIterator(empty).iterator().hasNext());
        // A null root is refused when the iterator is built, not when it is iterated.
        assertThrows(IllegalArgumentException.class, () -> new DFAnnotationDataIterator(null));
    }
}
