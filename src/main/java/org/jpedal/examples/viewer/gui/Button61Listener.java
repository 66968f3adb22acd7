/*
 * Passes view 5 to Button57Listener, so the button runs Commands.SINGLE + 4 and selects the fifth
 * view.
 */
package org.jpedal.examples.viewer.gui;

import org.jpedal.examples.viewer.gui.generic.CommandListener;

/**
 * button 61: view 5, as Button57Listener
 */
class Button61Listener extends Button57Listener {

    Button61Listener(ToolBarManager toolBar, CommandListener commands) {
        super(toolBar, commands, 5);
    }
}
