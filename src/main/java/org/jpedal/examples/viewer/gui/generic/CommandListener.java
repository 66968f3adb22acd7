/*
 * Runs a command by its numeric id with optional arguments and returns whatever the command
 * yields.
 */
package org.jpedal.examples.viewer.gui.generic;

/**
 * runs the viewer's commands by their ids (see Commands)
 */
public interface CommandListener {

    Object executeCommand(int id, Object[] args);
}
