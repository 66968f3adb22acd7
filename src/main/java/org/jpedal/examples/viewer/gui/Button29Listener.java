/*
 * Runs the toggle between single and continuous pages through the command listener, then refreshes
 * the toolbar.
 */
package org.jpedal.examples.viewer.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.gui.generic.CommandListener;
import org.jpedal.gui.GuiHost;

/**
 * button 29: toggle single or continuous pages, then bring the buttons up to date
 */
class Button29Listener implements ActionListener {

    final ToolBarManager toolBar;
    final GuiHost gui;
    final CommandListener commands;

    Button29Listener(ToolBarManager toolBar, GuiHost gui, CommandListener commands) {
        this.toolBar = toolBar;
        this.gui = gui;
        this.commands = commands;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        commands.executeCommand(Commands.TOGGLE, null);
        // Runs after the command, so the buttons reflect the mode the toggle has just set.
        toolBar.updateButtonStates(gui);
    }
}
