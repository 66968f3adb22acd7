/*
 * Passes view 2 to Button57Listener, so the button runs Commands.SINGLE + 1 and selects the second
 * view.
 */
package org.jpedal.examples.viewer.gui;

import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * button 58: view 2, as Button57Listener
 */
class Button58Listener extends Button57Listener {

    Button58Listener(ToolBarManager toolBar, CommandListener commands) {
        super(toolBar, commands, 2);
    }
}
