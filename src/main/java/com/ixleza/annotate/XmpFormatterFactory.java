/*
 * Chooses the XML deserializer for a document. It scans the elements with one tag name in document
 * order, and the first element whose attribute starts with the dot-image prefix or the jolt-image
 * prefix decides. For each element, the dot-image prefix is tested first. When no element matches,
 * or there are no such elements, the jolt-image reader is returned.
 */
package com.ixleza.annotate;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmpFormatterFactory {
  public static NodeDeserializer getFormatterForDocument(Document document) {
    NodeList nodes = document.getElementsByTagName(strings[1]);
    for(int i = 0; i < nodes.getLength(); i++) {
      if (isDotImage(nodes.item(i)))
        return new DotImageDeserializer();
      if (isJoltImage(nodes.item(i)))
        return new JoltImageDeserializer();
    }
    // This default also covers documents with none of the scanned elements.
    return new JoltImageDeserializer();
  }

  private static boolean hasAttributeWithPrefix(Node node, String prefix) {
    // A null node, or one whose getAttributes is null as it is for non-element nodes, has no
    // attribute, so it matches neither reader.
    if (node == null || null == node.getAttributes() || null == node.getAttributes().getNamedItem(strings[4]))
      return false;
    if (node.getAttributes().getNamedItem(strings[3]).getNodeValue().startsWith(prefix))
      return true;
    return false;
  }

  public static boolean isDotImage(Node node) {
    return hasAttributeWithPrefix(node, strings[2]);
  }

  public static boolean isJoltImage(Node node) {
    return hasAttributeWithPrefix(node, strings[0]);
  }

  private static final String[] strings;

  // decodes the string table
  static {
    // Each pass XORs one encoded string by position modulo 5 and interns the result. Starting from
    // the default state for slot 0, the states fill slots 1 to 4 in turn, and state 3 ends the
    // loop.
    String[] all = new String[5];
    String[] target = all;
    int index = 0;
    String encoded = "";
    int state = -1;
    decode:
    while (true) {
      int current = state;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if (length == 1)
        mode = 0;
      else
        mode = 1;
      for (;;) {
        if (mode == 0) {
          char[] work = buffer;
          int at = pos;
          for (;;) {
            char c = work[at];
            char key;
            switch (pos % 5) {
            case 0:
              key = ';';
              break;
            case 1:
              key = ']';
              break;
            case 2:
              key = '<';
              break;
            case 3:
              key = '\004';
              break;
            default:
              key = '*';
              break;
            }
            work[at] = (char) (c ^ key);
            pos++;
            if (limit != 0)
              break;
            work = buffer;
            at = limit;
          }
          mode = 1;
          continue;
        }
        if (limit <= pos) {
          String decoded = new String(buffer).intern();
          switch (current) {
          case 0:
            target[index] = decoded;
            target = all;
            index = 2;
            encoded = "";
            state = 1;
            continue decode;
          case 1:
            target[index] = decoded;
            target = all;
            index = 3;
            encoded = "";
            state = 2;
            continue decode;
          case 2:
            target[index] = decoded;
            target = all;
            index = 4;
            encoded = "";
            state = 3;
            continue decode;
          case 3:
            target[index] = decoded;
            break decode;
          default:
            target[index] = decoded;
            target = all;
            index = 1;
            encoded = "";
            state = 0;
            continue decode;
          }
        }
        mode = 0;
      }
    }
    strings = all;
  }
}
