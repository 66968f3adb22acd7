/*
 * Builds one AnnotationData from a node whose class comes from classFromNode, through its public
 * no-argument constructor. Each non-whitespace child then sets one property. The child's type
 * string gives the value class, and a setter named from a prefix plus the child name is found on
 * the layer class by reflection. Unlike the dot-image reader, failures here are not swallowed.
 */
package com.ixleza.annotate;

import com.ixleza.pdfdoc.midlevel.FieldNameResolver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class JoltImageDeserializer extends NodeDeserializer {

  public void SetProperties(AnnotationData data, NodeList childNodes, 
			    Class<?> layerClass )
      throws Exception {
    for (int i = 0; i < childNodes.getLength(); i++) {
	Node child = childNodes.item(i);
        if (!isWhiteSpace(child)) {
	  // The class is loaded with this class's loader and without running its static initialisers.
	  // A ClassNotFoundException propagates to the caller.
	  String typeFromXml = checkForType(child);
	  Class<?> typeClass = Class.forName(FieldNameResolver.resolveClassName(typeFromXml), false,
					     JoltImageDeserializer.class.getClassLoader());
	  Method argMethod = null;
	  try {
	    String name = strings[2] + child.getNodeName();
	    Class<?>[] types = new Class<?>[]{ typeClass };
	    argMethod = layerClass.getMethod(FieldNameResolver.resolve(name,
						      layerClass, types),
					     types);
	  // fall back to the type named in the third part of the type string
	  } catch(NoSuchMethodException e2) {
	    // The fallback takes the third piece of the type string, lowercased, as the value class,
	    // and uses a different setter prefix. If this lookup also fails, the NoSuchMethodException
	    // propagates and ends the whole call.
	    typeClass = getClass(typeFromXml.split(strings[1])[2].toLowerCase());
	    String name = strings[0] + child.getNodeName();
	    Class<?>[] types = new Class<?>[] { typeClass };
	    
	    argMethod = layerClass.getMethod(FieldNameResolver.resolve(name, layerClass,
							  types),
					     types);
	  }

	  // The value is parsed with whichever class matched the setter that was found, so the parsed
	  // object fits its parameter type.
	  Object parsedValue = ParseValue(child, typeClass);
	  // values that could not be parsed are skipped
	  if(parsedValue != null)
	    argMethod.invoke(data, new Object[] { parsedValue });
       }
    }
  }

  @Override
  public AnnotationData DeserializeNode(Node node) throws Exception {
    Class<? extends AnnotationData> clazz = classFromNode(node).asSubclass(AnnotationData.class);
    Constructor<?> constructor = clazz.getConstructor();
    AnnotationData data = (AnnotationData)constructor.newInstance();
    SetProperties(data, node.getChildNodes(),
		  clazz);
    return data;
  }

  @Override
  void deserializeInto(Collection<AnnotationData> holder, Node node)
      throws Exception {
    // The given node itself is the single annotation, not a container of annotations.
    AnnotationData data = DeserializeNode(node);
    if (data != null)
      holder.add(data);
  }

  /**
   * Filled once by the static block below. The methods above use slots 0 to 2.
   */
  private static final String[] strings;

  // decodes the string table
  static {
    // Each pass XORs the chars of one encoded string with a key chosen by position modulo 5, then
    // interns the result. The default state fills slot 0, state 0 fills slot 1 and state 1 fills
    // slot 2 and ends the loop.
    String[] all = new String[3];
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
              key = '8';
              break;
            case 1:
              key = '\020';
              break;
            case 2:
              key = '/';
              break;
            case 3:
              key = '<';
              break;
            default:
              key = 'S';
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
