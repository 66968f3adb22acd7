/*
 * Immutable key-value pair with public final fields. The value may be any object.
 */
package com.ixleza.imaging.webcontrols.formfields;

/** One key and its value, as a table is imported entry by entry. */
final class DictionaryEntry {
  public final String Key;
  public final Object Value;

  DictionaryEntry(String key, Object value) {
    Key = key;
    Value = value;
  }
}
