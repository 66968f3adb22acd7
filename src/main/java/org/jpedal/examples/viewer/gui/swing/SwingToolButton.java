/*
 * Sets up a toolbar button from an icon, a numeric id and a name: the name becomes the tooltip and
 * the id, as text, the action command.
 */
package org.jpedal.examples.viewer.gui.swing;

import javax.swing.Icon;
import javax.swing.JButton;

import org.jpedal.examples.viewer.gui.generic.ToolButton;

/**
 * a Swing toolbar button
 */
public class SwingToolButton extends JButton implements ToolButton {

    private static final long serialVersionUID = 1L;

    @Override
    public void init(Icon icon, int id, String name) {
        setIcon(icon);
        setToolTipText(name);
        // A listener can recover the id by parsing getActionCommand as an int.
        setActionCommand(String.valueOf(id));
        // Not focusable, so a click leaves keyboard focus where it was.
        setFocusable(false);
    }
}
