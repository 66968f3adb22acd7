/*
 * Turns DOM nodes of annotation XMP into Java values. Each node names its type in a type
 * attribute, and getClass resolves that name to a class. ParseValue then dispatches on the class:
 * annotations go to the subclass's DeserializeNode, and brushes, pens and fonts go to their own
 * parsers. Lists go back through ParseArrayList, and simple values are parsed from text.
 */
package com.ixleza.annotate;

import com.ixleza.pdfdoc.midlevel.FieldNameResolver;

import java.awt.geom.Point2D;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads annotations from the nodes of an XMP document; XmpFormatterFactory picks the subclass that fits
 * the document. A node names the Java type of its value in its "type" attribute.
 */
public abstract class NodeDeserializer {
    /**
     * Class.forName cannot load primitive names such as "int", so they are looked up here by
     * Class.getName.
     */
    private static final Map<String, Class<?>> primitives = new HashMap<String, Class<?>>();

    static {
        for (Class<?> c : new Class<?>[] { boolean.class, byte.class, char.class, short.class, int.class,
                long.class, float.class, double.class })
            primitives.put(c.getName(), c);
    }

    abstract void deserializeInto(Collection<AnnotationData> holder, Node node) throws Exception;

    public abstract AnnotationData DeserializeNode(Node node) throws Exception;

    /** The child elements of a list node, each read as the type that it names. */
    protected ArrayList<?> ParseArrayList(Node node) throws ClassNotFoundException, Exception {
        ArrayList<Object> list = new ArrayList<Object>();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Whitespace text between child elements is skipped so it is not parsed as an item.
            if (!isWhiteSpace(child))
                list.add(ParseValue(child, classFromNode(child)));
        }
        return list;
    }

    /** The node's value as the given type, or null when the type cannot be read from text. */
    Object ParseValue(Node node, Class<?> type) throws Exception {
        // Checked before the other cases so that every annotation subclass goes to
        // DeserializeNode.
        if (AnnotationData.class.isAssignableFrom(type))
            return DeserializeNode(node);
        if (type == AnnotationBrush.class)
            return AnnotationBrush.parseBrushNode(node);
        if (type == AnnotationPen.class)
            return AnnotationPen.parsePenNode(node);
        if (type == AnnotationFont.class)
            return AnnotationFont.parseFontNode(node);
        if (Collection.class.isAssignableFrom(type))
            return ParseArrayList(node);
        // String takes the raw text with its spaces; every later case parses text with all
        // whitespace removed.
        if (type == String.class)
            return node.getTextContent();
        String text = getTextContentWithNoWhiteSpace(node);
        if (Point2D.class.isAssignableFrom(type)) {
            // Splits on runs of characters that cannot belong to a number: "12.5, -3" becomes
            // "12.5,-3" and then 12.5 and -3.
            String[] xy = text.split("[^-+.0-9eE]+");
            return new Point2D.Double(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
        }
        // wrap maps a primitive such as int to Integer and leaves other classes as they are, so
        // one check covers both.
        type = MethodType.methodType(type).wrap().returnType();
        if (type == Boolean.class)
            return Boolean.valueOf(text);
        if (type == Character.class)
            return text.charAt(0);
        // Calls the wrapper's static valueOf(String); for int and the text "42" that is
        // Integer.valueOf("42").
        if (Number.class.isAssignableFrom(type))
            return type.getMethod("valueOf", String.class).invoke(null, text);
        return null;
    }

    static boolean isWhiteSpace(Node node) throws ClassNotFoundException {
        return StringDeserializer.isWhiteSpace(node);
    }

    static String getTextContentWithNoWhiteSpace(Node node) throws ClassNotFoundException {
        return StringDeserializer.getTextContentWithNoWhiteSpace(node);
    }

    /** The type that the node names, or "" when it names none. */
    static String checkForType(Node node) {
        Node type = node.getAttributes() == null ? null : node.getAttributes().getNamedItem("type");
        return type == null ? "" : type.getNodeValue();
    }

    static Class<?> classFromNode(Node node) throws ClassNotFoundException {
        return getClass(checkForType(node));
    }

    /** The class of a Java type name; primitive names give the primitive types. */
    static Class<?> getClass(String name) throws ClassNotFoundException {
        Class<?> primitive = primitives.get(name);
        if (primitive != null)
            return primitive;
        // Loads the class through NodeDeserializer's class loader without running its static
        // initialisers.
        return Class.forName(FieldNameResolver.resolveClassName(name), false, NodeDeserializer.class.getClassLoader());
    }
}
