/*
 * Turns a choice widget into a hashtable of a type marker, a multiline flag, a multi-select flag
 * and a list of items, each holding a value, a text and a checked flag. ImportInto rebuilds the
 * widget from such a table. It clears the normal appearances, the current selection and the
 * choices, then re-adds the choices from the items. The key names are unmasked once in the static
 * initializer.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.imaging.webcontrols.JSON;
import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.generating.annotations.AppearanceSet;
import com.ixleza.pdfdoc.generating.annotations.ChoicePair;
import com.ixleza.pdfdoc.generating.annotations.ChoiceWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.ChoiceWidgetKind;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

public class ChoiceWidgetAnnotationHashtable extends FormFieldBase
{
  
  private static final long serialVersionUID = 1L;

  public static String TypeFieldValue;

  public static String MultilineField;
  public static String MultipleField;
  public static String ItemsField;
  public static String ItemsValueField;
  public static String ItemsTextField;
  public static String ItemsCheckedField;

  static {
    String[] encoded = { "", "", "", "", "", "", "" };

    // each string is XOR-masked with a repeating five-character key
    for (int encodedIdx = 0; encodedIdx < encoded.length; encodedIdx++) {
      char[] encodedChars = encoded[encodedIdx].toCharArray();

      for (int x = 0; x < encodedChars.length; x++) {
        char c;

        switch (x % 5) {
          case 0:
            c = (char)25;
            break;
          case 1:
            c = (char)104;
            break;
          case 2:
            c = (char)120;
            break;
          case 3:
            c = (char)42;
            break;
          default:
            c = (char)120;
            break;
        }

        encodedChars[x] = (char)(encodedChars[x] ^ c);
      }

      encoded[encodedIdx] = new String(encodedChars).intern();
    }

    TypeFieldValue = encoded[0];
    MultilineField = encoded[1];
    MultipleField = encoded[2];
    ItemsField = encoded[3];
    ItemsValueField = encoded[4];
    ItemsTextField = encoded[5];
    ItemsCheckedField = encoded[6];
  }
  
  public ChoiceWidgetAnnotationHashtable(PdfForm form, GlobalResources resources, ChoiceWidgetAnnotation annotation) {
    super(form, resources, annotation);
    put(TypeField, TypeFieldValue);
    // The multiline flag is true only for the list-box kind.
    put(MultilineField, annotation.getWidgetKind().equals(ChoiceWidgetKind.LIST_BOX));
    put(MultipleField, annotation.getAllowMultiSelect());
    if (annotation.getChoices() != null && annotation.getChoices().size() > 0) {
      ArrayList items = new ArrayList();
      for (int i = 0; i < annotation.getChoices().size(); i++) {
        ChoicePair choice = annotation.getChoices().get(i);
        // The current selection holds choice indexes, so index i marks this item as checked.
        Boolean isSelected = annotation.getCurrentSelection().contains(i);
        Hashtable item = new Hashtable();

        String exportString = choice.getExportName();

        // A choice with no export name uses its display name as its value. For example, display
        // "Red" with a null export name gives value "Red".
        if (exportString == null)
        {
          exportString = choice.getDisplayName();
        }
        item.put(ItemsValueField, exportString);
        item.put(ItemsTextField, choice.getDisplayName());
        item.put(ItemsCheckedField, isSelected);
        items.add(item);
        ((PdfTextAppearanceHashtable)get(TextField)).AutoGenerateSize(choice.getDisplayName());
      }
      // The items key is written only when there is at least one choice.
      put(ItemsField, items);
    }
  }

  public ChoiceWidgetAnnotationHashtable(HashMap value) {
    super(value);
    Set<String> keys = value.keySet();
    for (String key : keys) {
      // Each entry is routed through ImportDictionaryEntry rather than stored directly.
      ImportDictionaryEntry(new DictionaryEntry(key, value.get(key)));
    }
  }

  @Override
  public void ImportInto(PdfForm acroForm, FormElement element, GlobalResources
      globalResources) throws IOException 
  {
    super.ImportInto(acroForm, element, globalResources);
    ChoiceWidgetAnnotation widget = TypeCast.as(element,
        ChoiceWidgetAnnotation.class);
    // For an element that is not a choice widget, only the base import takes effect.
    if (widget == null) {
      return;
    }
    // A true multiline flag gives a list box; any other value gives a popup with text.
    widget.setWidgetKind(getBoolean(MultilineField)
        ? ChoiceWidgetKind.LIST_BOX : ChoiceWidgetKind.POPUP_SELECTION_WITH_TEXT);
    widget.setAllowMultiSelect(getBoolean(MultipleField));

    widget.setAutoGenerateBasicAppearance(true);
    if (widget.getAppearance() == null)
    {
      widget.setAppearance(new AppearanceSet());
    }
    // Existing normal appearances are dropped, and auto-generation is switched on just above.
    widget.getAppearance().getNormal().clear();


    widget.getCurrentSelection().clear();

    widget.getChoices().clear();
    if (containsKey(ItemsField)) {
      // The items entry must be a JSON.JsonArray, as produced when the table is filled from parsed
      // JSON.
      JSON.JsonArray array = (JSON.JsonArray) get(ItemsField);
      ArrayList items = array.getArrayList();
      for (int i = 0; i < items.size(); i++) {
        Hashtable item = (Hashtable) items.get(i);
        // The display text is the pair's first argument and the export value its second.
        widget.getChoices().add(new ChoicePair((String) item.get(ItemsTextField), (String) item.get(ItemsValueField)));
        if ((Boolean) item.get(ItemsCheckedField)) {
          // The stored index is the item's position, matching its place in the rebuilt choices.
          widget.getCurrentSelection().add(Integer.valueOf(i));
        }
      }
    }
  }
}
