/*
 * Holds a few viewer collaborators keyed by integer type codes: setObject stores a reference under
 * a code and getObject returns it. Four references live in instance fields, but code 26 reads and
 * writes through the static SwingViewerRegistry, so that value is shared by every instance.
 * Unrecognised codes throw IllegalArgumentException from both methods.
 */
package org.jpedal.examples.viewer.objects;

import org.jpedal.examples.viewer.gui.GuiHandler;
import org.jpedal.examples.viewer.gui.swing.SwingViewer;
import org.jpedal.examples.viewer.gui.swing.SwingViewerRegistry;
import org.jpedal.external.ExternalHandler;
import org.jpedal.external.ExternalObjectStore;
import org.jpedal.external.ObjectHandler;
import org.jpedal.io.PdfFileReader;

public class ViewerObjectStore implements ExternalObjectStore {

    ExternalHandler handler;

    private GuiHandler guiHandler;

    private PdfFileReader fileReader;

    private ObjectHandler objectHandler;

    private static final String[] lookupStrings;

    static {
        String[] encoded = {"", ""};
        char[] key = {5, 108, 62, 95, 8};
        lookupStrings = new String[encoded.length];
        // Each char is XORed with the key, which repeats every five positions (pos % 5), so
        // position 7 uses key[2].
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            lookupStrings[index] = new String(chars).intern();
        }
    }

    @Override
    public Object getObject(int type) {

        // Every case returns, so reaching the throw below means the code matched no case.
        switch (type) {

            case 25:
                return handler;

            case 33:
                return guiHandler;

            case 32:
                return fileReader;

            case 30:
                return objectHandler;

            case 26:
                return SwingViewerRegistry.getViewer();
        }
        throw new IllegalArgumentException(lookupStrings[0] + type);
    }

    @Override
    public void setObject(Object newValue, int type) {

        switch (type) {

            case 33:
                // A direct cast: a wrongly typed value throws ClassCastException, while null is
                // stored and clears the field.
                guiHandler = (GuiHandler) newValue;
                break;

            case 26:
                SwingViewerRegistry.setViewer((SwingViewer) newValue);
                break;

            case 25:
                handler = (ExternalHandler) newValue;
                break;

            case 32:
                // Here a null or wrongly typed value is ignored without error, keeping the
                // previous reader.
                if (newValue instanceof PdfFileReader) {
                    fileReader = (PdfFileReader) newValue;
                }
                break;
            case 30:
                if (newValue instanceof ObjectHandler) {
                    objectHandler = (ObjectHandler) newValue;
                }
                break;
            default:
                throw new IllegalArgumentException(lookupStrings[1] + type);
        }
    }
}
