/*
 * Passes view 4 to Button57Listener, so the button runs Commands.SINGLE + 3 and selects the fourth
 * view.
 */
package org.jpedal.examples.viewer.gui;

import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * button 60: view 4, as Button57Listener
 */
class Button60Listener extends Button57Listener {

    Button60Listener(ToolBarManager toolBar, CommandListener commands) {
        super(toolBar, commands, 4);
    }
}
