/*
 * Holds shared constants and a group of static methods that each end by throwing an
 * AssertionError. The error text for each method comes from a fourteen-entry table built once in
 * the static initializer. The constructor takes a GUI host, a type string and a display, but
 * ignores all three and keeps no state.
 */
package org.jpedal.examples.viewer.utils;

import org.jpedal.examples.viewer.gui.popups.ChoicePopup;
import org.jpedal.examples.viewer.gui.popups.ConfirmPopup;
import org.jpedal.examples.viewer.gui.popups.InfoPopup;
import org.jpedal.examples.viewer.gui.popups.InputPopup;
import org.jpedal.examples.viewer.gui.popups.ListPopup;
import org.jpedal.examples.viewer.gui.popups.OptionsPopup;
import org.jpedal.examples.viewer.gui.popups.PageNumberDialog;
import org.jpedal.examples.viewer.gui.popups.PropertiesPopup;
import org.jpedal.examples.viewer.gui.popups.SelectionPopup;
import org.jpedal.examples.viewer.gui.popups.SettingsPopup;
import org.jpedal.examples.viewer.objects.ConversionSettings;
import org.jpedal.ViewerDisplay;
import org.jpedal.gui.GuiHost;

//stub operations, every method throws an AssertionError
public class PrintErrors {

    public static final boolean SUPPORTED = true;

    /**
     * All twelve NO_VALUE constants equal -1, so a value compared against one of them matches
     * every one of them, and they cannot be told apart at run time.
     */
    public static final int NO_VALUE = -1, NO_VALUE_L = -1,NO_VALUE_M = -1,NO_VALUE_N = -1,NO_VALUE_O = -1,NO_VALUE_P = -1,
    NO_VALUE_Q = -1,NO_VALUE_R = -1,NO_VALUE_S = -1,NO_VALUE_T = -1,NO_VALUE_U = -1,NO_VALUE_V = -1;

    /**
     * Each MODE_n constant equals its own suffix, so the nine constants cover 0 through 8 in
     * order.
     */
    public final static int MODE_0= 0,MODE_1= 1,MODE_2= 2,MODE_3= 3,MODE_4= 4,MODE_5= 5,MODE_6= 6,MODE_7= 7,MODE_8= 8;

    public PrintErrors(GuiHost current_Gui,String type,ViewerDisplay decode_pdf){

    }

    /**
     * Each of the fourteen slots is read by exactly one throwing method, and slot order differs
     * from method order (unsupported reads 1 and unsupportedOptions reads 0), so reordering the
     * literals changes which method reports which text.
     */
    private static final String[] messages;

    static {
        //decode the obfuscated strings, each character is XORed with a repeating five value key
        String[] strings = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < strings.length; index++) {
            char[] chars = strings[index].toCharArray();
            int pos = 0;
            // The key depends on pos % 5, so characters 0, 5 and 10 share one key. Applying XOR
            // with the same key twice restores a character, so this step is its own inverse.
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // intern() makes equal texts share one canonical String instance.
            strings[index] = new String(chars).intern();
        }
        messages = strings;
    }

    /**
     * Always throws an AssertionError
     *
     * @param type
     */
    public static void unsupported(String type) {
        // The type argument is not read, so every call fails with the same message whatever is
        // passed.
        throw new AssertionError(messages[1]);
    }

    public static void unsupportedPopup(PageNumberDialog value) {
        throw new AssertionError(messages[10]);
    }

    public static void unsupportedOptions(int printType, org.jpedal.objects.CommandState current_Commands, OptionsPopup exportOptions) {
        throw new AssertionError(messages[0]);
    }

    public static void unsupportedName(String pageStamp) {
        throw new AssertionError(messages[6]);
    }

    public static void unsupportedSettings(int printType, org.jpedal.objects.CommandState current_Commands, SettingsPopup exportOptions) {
        throw new AssertionError(messages[3]);
    }

    public static void unsupportedObject(ConversionSettings duplexMode) {
        throw new AssertionError(messages[5]);
    }

    public static void unsupportedSelection(int printType, org.jpedal.objects.CommandState current_Commands, SelectionPopup exportOptions) {
        throw new AssertionError(messages[4]);
    }

    public static void unsupportedProperties(int printType, org.jpedal.objects.CommandState current_Commands, PropertiesPopup exportOptions) {
        throw new AssertionError(messages[13]);
    }

    public static void unsupportedInfo(int printType, org.jpedal.objects.CommandState current_Commands, InfoPopup exportOptions) {
        throw new AssertionError(messages[2]);
    }

    public static void unsupportedConfirm(int printType, org.jpedal.objects.CommandState current_Commands, ConfirmPopup exportOptions) {
        throw new AssertionError(messages[11]);
    }

    public static void unsupportedInput(int printType, org.jpedal.objects.CommandState current_Commands, InputPopup exportOptions) {
        throw new AssertionError(messages[9]);
    }

    public static void unsupportedChoice(int printType, org.jpedal.objects.CommandState current_Commands, ChoicePopup exportOptions) {
        throw new AssertionError(messages[8]);
    }

    public static void unsupportedList(int printType, org.jpedal.objects.CommandState current_Commands, ListPopup exportOptions) {
        throw new AssertionError(messages[7]);
    }

    /**
     * Although it is declared to return a String, this method never returns normally, so callers
     * always receive an AssertionError instead of a value.
     */
    public static String missingValue() {
        throw new AssertionError(messages[12]);
    }
}
