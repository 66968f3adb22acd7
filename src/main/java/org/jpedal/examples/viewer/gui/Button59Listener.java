/*
 * Passes view 3 to Button57Listener, so the button runs Commands.SINGLE + 2 and selects the third
 * view.
 */
package org.jpedal.examples.viewer.gui;

import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * button 59: view 3, as Button57Listener
 */
class Button59Listener extends Button57Listener {

    Button59Listener(ToolBarManager toolBar, CommandListener commands) {
        super(toolBar, commands, 3);
    }
}
