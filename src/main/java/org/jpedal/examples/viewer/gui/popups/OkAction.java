/*
 * Disposes its InfoDialog when the OK button fires.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK closes the dialog
 */
class OkAction implements ActionListener {

    /**
     * The dialog to close; each action serves one dialog.
     */
    final InfoDialog dialog;

    OkAction(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
