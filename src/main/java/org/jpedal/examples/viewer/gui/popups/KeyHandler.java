/*
 * Disposes its InfoDialog when Enter is pressed on the component it is added to.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter on the OK button closes the dialog
 */
class KeyHandler extends KeyAdapter {

    final InfoDialog dialog;

    KeyHandler(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Acts on the key press; every other key is ignored.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            dialog.dispose();
        }
    }
}
