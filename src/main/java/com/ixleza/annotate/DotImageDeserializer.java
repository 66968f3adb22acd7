/*
 * Turns XML nodes into AnnotationData objects through reflection. For each node,
 * DotImageXmpNodeData names the class to build, which is created through its public no-argument
 * constructor. Each non-whitespace child is then parsed with the class its own descriptor names
 * and passed to a setter found by name on the concrete class or on AnnotationData. One size child
 * is split into width and height instead. List nodes are read either as a text list of points or
 * element by element.
 */
package com.ixleza.annotate;

import com.ixleza.pdfdoc.midlevel.FieldNameResolver;

import java.awt.geom.Point2D;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DotImageDeserializer extends NodeDeserializer {

  @Override
  void deserializeInto(Collection<AnnotationData> holder, Node node)
      throws Exception {
    // Each non-whitespace child becomes one annotation, and a null result is left out of the
    // holder. An exception from DeserializeNode propagates and stops the loop, so any children not
    // yet reached are not added.
    NodeList nodes = node.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node child = nodes.item(i);
      try {
        if (isWhiteSpace(child))
          continue;
      } catch (Exception e) {
        throw e;
      }
      AnnotationData parsedValue = DeserializeNode(child);
      if (parsedValue != null)
        holder.add(parsedValue);
    }

  }

  @Override
  public AnnotationData DeserializeNode(Node node) throws Exception {
    // asSubclass throws ClassCastException when the named class is not an AnnotationData, and
    // getConstructor needs a public no-argument constructor.
    DotImageXmpNodeData nodeData = new DotImageXmpNodeData(node);
    Class<? extends AnnotationData> clazz = nodeData.getClassForNode().asSubclass(AnnotationData.class);
    Constructor<?> constructor = clazz.getConstructor();
    AnnotationData data = (AnnotationData) constructor.newInstance();
    // The concrete class is passed so that setters declared only on the subclass are tried before
    // the AnnotationData fallback in findSetter.
    PopulateLayer(data, node.getChildNodes(), clazz);
    return data;
  }

  /**
   * Looks first on the concrete class for a setter named from one prefix plus the node name. If
   * that fails, it looks on AnnotationData with a second prefix. Both lookups use
   * FieldNameResolver, and it returns null when neither exists.
   */
  private Method findSetter(Class<?> clazz, String nodeName,
      Class<?> parameterType) {
    Method returnValue = null;
    Class<?> dataClass = AnnotationData.class;
    try {
      String name = strings[4] + nodeName;
      Class<?>[] types = new Class<?>[] { parameterType };

      // getMethod finds only public methods whose parameter type matches exactly, with no widening
      // or boxing.
      returnValue = clazz.getMethod(FieldNameResolver.resolve(name,
						 clazz, types), types);
    } catch (NoSuchMethodException e) {
      try {
	String name = strings[5] + nodeName;
	Class<?>[] types = new Class<?>[] { parameterType };

	returnValue = dataClass.getMethod(FieldNameResolver.resolve(name,
						   dataClass, types),
					  types);
      } catch (NoSuchMethodException e2) {
        // nothing to do here;
      }
    }
    return returnValue;
  }

  public void PopulateLayer(AnnotationData data, NodeList nodes,
			    Class<?> annotationClass) throws Exception {
    for (int i = 0; i < nodes.getLength(); i++) {
      // Any exception for one child is swallowed, so a property whose class, setter or value
      // cannot be resolved is left unset while the later children still apply.
      try {
	Node child = nodes.item(i);

	if (!isWhiteSpace(child)) {
	  DotImageXmpNodeData nodeData = new DotImageXmpNodeData(child);
	  Class<?> clazz = nodeData.getClassForNode();
	  String nodeName = nodeData.getNodeName();
	  if (strings[3].equals(nodeName)) {
	    // this node holds the size; store it as width/height.

	    Point2D.Double dimension = (Point2D.Double) ParseValue(child,
								   clazz);
	    data.setWidth(dimension.x);
	    data.setHeight(dimension.y);
	  } else {

	    Method method = findSetter(annotationClass, nodeName, clazz);
	    if (method != null) {
	      Object parsedValue = ParseValue(child, clazz);
	      // A null parsed value leaves the property at whatever the constructor set.
	      if (parsedValue != null)
		method.invoke(data, new Object[] { parsedValue });
	    }
	  }
	}
      } catch (ClassNotFoundException ex) {
	// properties that cannot be read are skipped
      } catch (Exception ex) {
	// hide exception
      }
    }
  }

  @Override
  protected ArrayList<?> ParseArrayList(Node node)
      throws ClassNotFoundException, Exception {
    try {
      // A node with this name keeps its points as text in one designated child, so it is parsed as
      // a point list instead of child by child. A ClassNotFoundException from either path reaches
      // the caller.
      if (strings[2].equals(node.getNodeName()))
	  return findListValues(node);
    } catch (ClassNotFoundException ex) {
      throw ex;
    }

    // otherwise every non-whitespace child is a list element.
    ArrayList<Object> returnValue = new ArrayList<Object>();
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      try {
	Node child = children.item(i);
	if (!isWhiteSpace(child)) {
	  DotImageXmpNodeData nodeData = new DotImageXmpNodeData(child);
	  Class<?> clazz = nodeData.getClassForNode();

	  // Each element is parsed with the class its own descriptor names, so one list can hold
	  // values of different types.
	  returnValue.add(ParseValue(child, clazz));
	}
      } catch (ClassNotFoundException ex) {
	throw ex;
      }
    }
    return returnValue;
  }

  /**
   * Returns the points from the first non-whitespace child whose name matches, or null if no child
   * does.
   */
  private ArrayList<?> findListValues(Node node) throws ClassNotFoundException, Exception {
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      try {
	Node child = children.item(i);
	if (!isWhiteSpace(child)) {
	  if (strings[0].equals(child.getNodeName())) {
	    return parsePoints(getTextContentWithNoWhiteSpace(child));
	  }
	}
      } catch (ClassNotFoundException ex) {
	throw ex;
      }
    }
    return null;
  }

  /**
   * The pieces are read as alternating x and y values. For example, four pieces 1, 2, 3, 4 give
   * the points (1,2) and (3,4). An even count of pieces is expected.
   */
  private ArrayList<Point2D.Double> parsePoints(String textContentWithNoWhiteSpace) {
    String[] elements = textContentWithNoWhiteSpace.split(strings[1]);

    ArrayList<Point2D.Double> returnValue = new ArrayList<Point2D.Double>();
    for (int i = 0; i < elements.length; i+=2) {
      Point2D.Double converted = new Point2D.Double();
      converted.setLocation(Double.parseDouble(elements[i]),
			    Double.parseDouble(elements[i + 1]));
      returnValue.add(converted);
    }
    
    return returnValue;
  }

  /**
   * Filled once by the static block below and only read afterwards. The methods above use slots 0
   * to 5.
   */
  private static final String[] strings;

  // decodes the string table
  static {
    // Each pass takes one encoded string and XORs every char with a key chosen by its position
    // modulo 5. It then interns the result and stores it in the current slot. The state starts at
    // -1 for slot 0, and each case moves to the next slot, until state 4 fills slot 5 and leaves
    // the loop.
    String[] all = new String[6];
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
              key = '{';
              break;
            case 1:
              key = '?';
              break;
            case 2:
              key = '\031';
              break;
            case 3:
              key = '!';
              break;
            default:
              key = ':';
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
            target = all;
            index = 5;
            encoded = "";
            state = 4;
            continue decode;
          case 4:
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
