/*
 * Builds the Go menu, where each item runs its command id with no arguments. It keeps the items so
 * the window can enable them in groups: first and previous together, next and last together, and
 * the slider alone.
 */
package org.jpedal.examples.viewer.gui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * the Go menu: first, previous, next and last page, and the page slider
 */
public class NavigationMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    /**
     * Held only to switch their enabled state.
     */
    private final JMenuItem first, back, forward, last, slider;

    NavigationMenu(CommandListener commands) {
        super("Go");
        first = item("First page", Commands.FIRSTPAGE, commands);
        back = item("Previous page", Commands.BACKPAGE, commands);
        forward = item("Next page", Commands.FORWARDPAGE, commands);
        last = item("Last page", Commands.LASTPAGE, commands);
        slider = item("Page slider", Commands.SLIDER, commands);
    }

    private JMenuItem item(String text, int command, CommandListener commands) {
        // JMenu.add(String) makes a new item and appends it, so the menu order follows the calls
        // in the constructor.
        JMenuItem item = add(text);
        // Each item captures its own command id and always passes null arguments.
        item.addActionListener(e -> commands.executeCommand(command, null));
        return item;
    }

    public void setBackNavigationEnabled(boolean enabled) {
        first.setEnabled(enabled);
        back.setEnabled(enabled);
    }

    public void setForwardNavigationEnabled(boolean enabled) {
        forward.setEnabled(enabled);
        last.setEnabled(enabled);
    }

    public void setPageNavigationEnabled(boolean enabled) {
        slider.setEnabled(enabled);
    }
}
