/*
 * Hashtable form of a generic form field. It adds only a type marker, unmasked once into
 * TypeFieldValue by the static initializer, to what FormElementHashtable stores. The other
 * constructor hands a map straight to the base class.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.forms.GenericFormField;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;

import java.util.HashMap;

public class GenericFormFieldHashtable extends FormElementHashtable {

  private static final long serialVersionUID = 1L;

  public static String TypeFieldValue;

  static {
    // the string is XOR-masked with a repeating five-character key
    char[] encodedChars = "".toCharArray();

    // Each character is XORed with a key character chosen by its position modulo 5.
    for (int x = 0; x < encodedChars.length; x++) {
      char c;

      switch (x % 5) {
        case 0:
          c = (char)87;
          break;
        case 1:
          c = (char)126;
          break;
        case 2:
          c = (char)85;
          break;
        case 3:
          c = (char)18;
          break;
        default:
          c = (char)34;
          break;
      }

      encodedChars[x] = (char)(encodedChars[x] ^ c);
    }

    // Interned so that every use shares one string instance.
    TypeFieldValue = new String(encodedChars).intern();
  }

  public GenericFormFieldHashtable(PdfForm form, GlobalResources resources, GenericFormField field) {
    super(form, resources, field);
    // Writes the type marker after the base constructor has stored the field's common entries.
    put(TypeField, TypeFieldValue);
  }

  /**
   * Copying entries from the map is left to the base constructor.
   */
  public GenericFormFieldHashtable(HashMap value) {
    super(value);
  }

}
