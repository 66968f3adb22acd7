package org.jpedal.examples.viewer.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * button 58: show the pages in view 2 and select that view in the view menu
 */
class Button58Listener implements ActionListener {

    final ToolBarManager toolBar;
    final CommandListener commands;

    Button58Listener(ToolBarManager toolBar, CommandListener commands) {
        this.toolBar = toolBar;
        this.commands = commands;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        commands.executeCommand(58, null);
        toolBar.setSelectedButton(2);
    }
}
