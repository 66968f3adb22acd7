package org.jpedal.examples.viewer.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * button 61: show the pages in view 5 and select that view in the view menu
 */
class Button61Listener implements ActionListener {

    final ToolBarManager toolBar;
    final CommandListener commands;

    Button61Listener(ToolBarManager toolBar, CommandListener commands) {
        this.toolBar = toolBar;
        this.commands = commands;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        commands.executeCommand(61, null);
        toolBar.setSelectedButton(5);
    }
}
