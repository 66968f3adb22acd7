/*
 * Holds one SwingViewer in a static field shared by the whole JVM; getViewer returns null until
 * setViewer has run.
 */
package org.jpedal.examples.viewer.gui.swing;

/**
 * the Swing viewer that the object store was given
 */
public class SwingViewerRegistry {

    private static SwingViewer viewer;

    public static void setViewer(SwingViewer newViewer) {
        viewer = newViewer;
    }

    public static SwingViewer getViewer() {
        return viewer;
    }
}
