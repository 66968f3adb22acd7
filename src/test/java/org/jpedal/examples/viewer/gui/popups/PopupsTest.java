/*
 * Exercises two Swing popups, always touching them on the event thread. The first test builds an
 * info dialog directly, then launches it through its main method on a separate thread, polls the
 * open windows until it shows, clicks its second button and expects main to return. The second
 * test drives a slider dialog's panel with synthetic mouse events and collects the pages it sends
 * through its command callback.
 */
package org.jpedal.examples.viewer.gui.popups;

import static org.jpedal.examples.viewer.ViewerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextPane;

import org.jpedal.examples.viewer.Commands;
import org.junit.jupiter.api.Test;

class PopupsTest {

    @Test
    void infoDialogShowsTitleAndDescriptionAndItsMainEndsOnOk() throws Exception {
        // The dialog is disposed here so that it no longer counts as showing, leaving the poll
        // below to find only the dialog that main opens.
        EventQueue.invokeAndWait(() -> {
            InfoDialog dialog = new InfoDialog(null, "Title", "Description");
            assertEquals(550, dialog.getWidth());
            List<String> texts = new ArrayList<>();
            find(dialog.getContentPane(), JTextPane.class).forEach(p -> texts.add(p.getText()));
            assertTrue(texts.contains("Title") && texts.contains("Description"));
            dialog.dispose();
        });
        // main runs on its own thread because the test expects it to keep running until the
        // dialog's button is clicked, which the join and isAlive check below confirm.
        Thread main = new Thread(() -> InfoDialog.main(new String[0]));
        main.start();
        InfoDialog shown = null;
        // Polls up to 250 times at 20 ms, about five seconds; if no InfoDialog shows in time,
        // shown stays null and the next line fails with a NullPointerException.
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            for (Window w : Window.getWindows()) {
                shown = w instanceof InfoDialog && w.isShowing() ? (InfoDialog) w : shown;
            }
        }
        List<JButton> buttons = find(shown.getContentPane(), JButton.class);
        assertEquals("", buttons.get(1).getText(), "the labels are hidden strings");
        EventQueue.invokeAndWait(() -> buttons.get(1).doClick());
        main.join(5000);
        assertFalse(main.isAlive());
    }

    @Test
    void sliderStepsAndDragsToAPageAndGoesThereOnRelease() throws Exception {
        List<Object> pages = new ArrayList<>();
        EventQueue.invokeAndWait(() -> {
            // Records the first argument of every GOTO command and null for any other command, so
            // pages shows exactly what the slider asked for.
            SliderDialog dialog = new SliderDialog(null, (id, args) -> pages.add(id == Commands.GOTO ? args[0] : null));
            SliderPanel panel = dialog.panel;
            panel.setSize(300, 40);
            panel.setMaximum(10);
            panel.setValue(5);
            // Setting the same maximum again keeps the value 5, while the different maximum below
            // resets it to 1, as does the return to 10 after it.
            panel.setMaximum(10);
            assertEquals(5, panel.getValue());
            panel.setMaximum(20);
            assertEquals(1, panel.getValue(), "a new maximum starts again at 1");
            panel.setMaximum(10);
            // Starting from 1, a click at x 200 of the 300-pixel panel moves to page 2, and the
            // drag that ends at x 291 near the right edge lands on the maximum 10, giving the list
            // [2, 10] checked below.
            mouse(panel, MouseEvent.MOUSE_PRESSED, 200);
            mouse(panel, MouseEvent.MOUSE_RELEASED, 200);
            mouse(panel, MouseEvent.MOUSE_PRESSED, 40);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 291);
            mouse(panel, MouseEvent.MOUSE_RELEASED, 291);
            dialog.dispose();
        });
        assertEquals(List.of(2, 10), pages);
    }

    /**
     * Builds a single-click event at (x, 10) that is not a popup trigger and dispatches it
     * straight to the panel's listeners.
     */
    private static void mouse(SliderPanel panel, int type, int x) {
        panel.dispatchEvent(new MouseEvent(panel, type, 0, 0, x, 10, 1, false));
    }
}
