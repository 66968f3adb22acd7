/*
 * Runs the command for one page view and selects that view in the view menu's group. The view
 * number, 1 to 5, is fixed when the listener is made, and the subclasses only choose it.
 */
package org.jpedal.examples.viewer.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * button 57: show the pages in view 1 (single page) and select that view in the view menu;
 * buttons 58 to 61 do the same for views 2 to 5
 */
class Button57Listener implements ActionListener {

    final ToolBarManager toolBar;
    final CommandListener commands;
    private final int view;

    Button57Listener(ToolBarManager toolBar, CommandListener commands) {
        this(toolBar, commands, 1);
    }

    Button57Listener(ToolBarManager toolBar, CommandListener commands, int view) {
        this.toolBar = toolBar;
        this.commands = commands;
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // View command ids are consecutive from Commands.SINGLE, as in ViewerWindow's view menu:
        // view 1 runs SINGLE, and view 3 runs SINGLE + 2.
        commands.executeCommand(Commands.SINGLE - 1 + view, null);
        toolBar.setSelectedButton(view);
    }
}
