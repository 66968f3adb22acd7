/*
 * A Swing panel that makes its own PageViewer for the decoder it is given.
 */
package org.jpedal.display.swing;

import javax.swing.JPanel;

import org.jpedal.ViewerDisplay;

/**
 * a Swing panel over the page view of a decoder
 */
public class BaseDisplayPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so Java serialization of the panel skips it, and a deserialized panel has it
     * null.
     */
    protected final transient PageViewer pageViewer;

    public BaseDisplayPanel(ViewerDisplay decoder) {
        pageViewer = new PageViewer(decoder);
    }
}
