package org.jpedal.examples.viewer.gui;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public interface GuiHandler {
}
