package org.jpedal.examples.viewer.gui.popups;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public class InputPopup {
}
