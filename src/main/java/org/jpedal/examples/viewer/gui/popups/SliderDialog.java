/*
 * A non-modal dialog owned by the frame holds a SliderPanel. update copies the page count and the
 * current page from the GUI into the panel and refreshes the buttons. pageChosen turns a page into
 * a GOTO command on the listener given to the constructor.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.gui.generic.CommandListener;
import org.jpedal.gui.GUIFactory;

/**
 * the page navigator: a slider over the pages; letting go of it shows the page
 */
public class SliderDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Created during field initialisation with this dialog, before the constructor stores
     * commands, so pageChosen must not be reached while SliderPanel is being built.
     */
    final SliderPanel panel = new SliderPanel(this);
    private final transient CommandListener commands;

    public SliderDialog(Frame owner, CommandListener commands) {
        super(owner, false);
        this.commands = commands;
        panel.setPreferredSize(new Dimension(300, 40));
        add(panel);
        pack();
    }

    /** bring the slider and the navigation buttons up to date with the current page */
    public void update(GUIFactory gui) {
        // At least 1, so an empty document still gives the slider a positive maximum.
        panel.setMaximum(Math.max(1, gui.getValues().getPageCount()));
        panel.setValue(gui.getValues().getCurrentPage());
        gui.getButtons().updateButtonStates(gui);
    }

    static void onMaximumChanged(SliderDialog dialog) {
        dialog.panel.repaint();
    }

    void pageChosen(int page) {
        // The page is boxed as an Integer in a one-element Object array, which is the argument
        // list GOTO receives.
        commands.executeCommand(Commands.GOTO, new Object[] {page});
    }
}
