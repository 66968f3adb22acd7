/*
 * Supplies a toolbar button's command listener, or null when the button attaches its own.
 */
package org.jpedal.examples.viewer.gui;

/**
 * gives a toolbar button the ActionListener that runs its command, or null when the
 * button has its own listener
 */
public interface ActionSource {

    Object getActionListener();
}
