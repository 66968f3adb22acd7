/*
 * One toolbar button: its enabled state, its name, and a one-call setup of icon, command id and
 * name.
 */
package org.jpedal.examples.viewer.gui.generic;

import javax.swing.Icon;

/**
 * a toolbar button
 */
public interface ToolButton {

    void setEnabled(boolean enabled);

    void setName(String name);

    /** give the button its icon, command id and name (shown as its tooltip) */
    void init(Icon icon, int id, String name);
}
