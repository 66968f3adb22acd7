/*
 * Swing panel that decoder views extend; it adds nothing but a serial version.
 */
package org.jpedal;

import javax.swing.JPanel;

/**
 * the Swing panel a decoder shows its pages in
 */
public class DisplayPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
