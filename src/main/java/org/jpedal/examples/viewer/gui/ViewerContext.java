/*
 * Bundles the viewer and the window for BackgroundFileOpener. The same Viewer fills both
 * fileOpener and commonValues, one field for each of its two roles there: opening files and
 * supplying the selected file.
 */
package org.jpedal.examples.viewer.gui;

import org.jpedal.examples.viewer.Viewer;
import org.jpedal.gui.GUIFactory;

/**
 * what a background job of the window needs: the viewer that opens files, the window, the viewer's values
 */
class ViewerContext {

    final Viewer fileOpener;
    final GUIFactory gui;
    final Viewer commonValues;

    ViewerContext(Viewer viewer, GUIFactory gui) {
        this.fileOpener = viewer;
        this.gui = gui;
        this.commonValues = viewer;
    }
}
