/*
 * Each value names one scroll bar axis and one setting; ViewerWindow applies a single value per
 * call.
 */
package org.jpedal.examples.viewer.gui;

/**
 * scroll bar policies of the display pane
 */
public enum ScrollPolicy {
    VERTICAL_NEVER, HORIZONTAL_NEVER, VERTICAL_AS_NEEDED, HORIZONTAL_AS_NEEDED
}
