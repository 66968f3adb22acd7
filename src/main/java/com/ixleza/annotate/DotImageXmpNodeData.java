/*
 * Wraps an XMP DOM node and gives its local name and the Java class it names.
 */
package com.ixleza.annotate;

import org.w3c.dom.Node;

/** The name and the type of a node in the DotImage XMP layout. */
class DotImageXmpNodeData {
    private final Node node;

    DotImageXmpNodeData(Node node) {
        this.node = node;
    }

    /** The node's name without its namespace prefix. */
    String getNodeName() {
        String name = node.getNodeName();
        // A name without a colon comes back whole, since indexOf gives -1; "a:Width" gives
        // "Width".
        return name.substring(name.indexOf(':') + 1);
    }

    Class<?> getClassForNode() throws ClassNotFoundException {
        return NodeDeserializer.classFromNode(node);
    }
}
