/*
 * Holds the two container types that the web viewer's parsed JSON is built from. The private
 * constructor keeps the holder itself from being instantiated.
 */
package com.ixleza.imaging.webcontrols;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/** The values of parsed JSON text that the web viewer sends back: objects and arrays. */
public final class JSON {
  private JSON() {
  }

  /** a JSON object; its values are strings, numbers, booleans, objects and arrays */
  public static class JsonObject extends Hashtable<String, Object> {
    private static final long serialVersionUID = 1L;

    /**
     * Returns a new HashMap holding the same entries, so later puts or removes on it do not reach
     * this object.
     */
    public HashMap<String, Object> getHashMap() {
      return new HashMap<String, Object>(this);
    }
  }

  /** a JSON array */
  public static class JsonArray extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;

    /**
     * Returns this list itself, as a raw ArrayList, rather than a copy.
     */
    public ArrayList getArrayList() {
      return this;
    }
  }
}
