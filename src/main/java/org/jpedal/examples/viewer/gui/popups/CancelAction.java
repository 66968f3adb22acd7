/*
 * Disposes its InfoDialog when the Cancel button fires, just as OkAction does for OK.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the dialog
 */
class CancelAction implements ActionListener {

    /**
     * The dialog to close; each action serves one dialog.
     */
    final InfoDialog dialog;

    CancelAction(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
