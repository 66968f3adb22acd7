/*
 * Dispatches viewer commands by integer id from one switch. Each case uses the window, decoder and
 * current page read from the Viewer at the start of the call, and either acts itself or hands off
 * to a command helper class. All page moves go through Viewer.goTo, so a target outside the
 * document returns null and changes nothing. Results go back to the caller, null for commands that
 * have none, and an unknown id throws IllegalArgumentException.
 */
package org.jpedal.examples.viewer;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.commands.AboutCommand;
import org.jpedal.examples.viewer.commands.GotoPageCommand;
import org.jpedal.examples.viewer.commands.PageRangeCommand;
import org.jpedal.examples.viewer.commands.PaneFactory;
import org.jpedal.examples.viewer.commands.PrintCommand;
import org.jpedal.examples.viewer.commands.ToggleOptionCommand;
import org.jpedal.examples.viewer.gui.ViewerWindow;
import org.jpedal.examples.viewer.gui.generic.CommandListener;
import org.jpedal.examples.viewer.gui.generic.SearchList;
import org.jpedal.examples.viewer.utils.PagePrinter;

/**
 * the viewer's commands; those with a toolbar button have the button's id
 */
public class Commands implements CommandListener {

    /** what going to the previous search result met */
    public static final int WRAPPED_TO_END = 1, NO_PREVIOUS_RESULT = 2, FIRST_RESULT = 3;

    /**
     * SINGLE to PAGEFLOW must stay consecutive, because executeCommand turns them into view
     * numbers 1 to 5 with id - SINGLE + 1.
     */
    public static final int OPENFILE = 1, PREVIOUSRESULT = 18, NEXTRESULT = 19, TOGGLE = 29,
            FIRSTPAGE = 50, FBACKPAGE = 51, BACKPAGE = 52, FORWARDPAGE = 53, FFORWARDPAGE = 54, LASTPAGE = 55,
            SINGLE = 57, CONTINUOUS = 58, FACING = 59, CONTINUOUS_FACING = 60, PAGEFLOW = 61,
            ABOUT = 100, COPY = 101, PREVIEW = 102, GOTO = 103, SLIDER = 104,
            PRINT = 105, PAGERANGE = 106;

    private final Viewer viewer;
    /**
     * A single printer shared by every PRINT command that this dispatcher runs.
     */
    private final PagePrinter printer = new PagePrinter();

    Commands(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public Object executeCommand(int id, Object[] args) {
        ViewerWindow gui = viewer.getWindow();
        PdfDecoder decoder = viewer.getDecoder();
        // Read once before the switch, so every case works from the page shown when the command
        // arrived.
        int page = viewer.getCurrentPage();
        switch (id) {
            case OPENFILE:
                return gui.chooseFiles();
            case PREVIOUSRESULT:
                Object message = GotoPageCommand.gotoPage(args, viewer, gui, decoder, gui.getSearchPanel());
                if (message != null) {
                    // The helper's Integer picks the message: 1 for wrapped, 2 for no earlier
                    // result, 3 for first result. These are the values of WRAPPED_TO_END,
                    // NO_PREVIOUS_RESULT and FIRST_RESULT, and index 0 is an empty string.
                    gui.setStatusMessage(new String[] {"", "Wrapped to the last result", "No earlier result", "First result"}[(Integer) message]);
                }
                return message;
            case NEXTRESULT:
                SearchList list = gui.getSearchPanel().getResults(page);
                int next = list.getSelectedIndex() + 1;
                // Wraps around: with 3 results and the last (index 2) selected, the selection goes
                // back to 0.
                list.setSelectedIndex(next < list.getResultCount() ? next : 0);
                return null;
            case TOGGLE:
                ToggleOptionCommand.toggle(args, gui, viewer, decoder);
                return null;
            case FIRSTPAGE:
                return viewer.goTo(1);
            case FBACKPAGE:
                // Ten pages back, stopping at 1: from page 4 it goes to max(1, -6) = 1.
                return viewer.goTo(Math.max(1, page - 10));
            case BACKPAGE:
                // On page 1 this asks for page 0, which goTo refuses with null; FORWARDPAGE on the
                // last page is refused the same way.
                return viewer.goTo(page - 1);
            case FORWARDPAGE:
                return viewer.goTo(page + 1);
            case FFORWARDPAGE:
                // Ten pages on, stopping at the last page: from page 5 of 12 it goes to min(12,
                // 15) = 12.
                return viewer.goTo(Math.min(viewer.getPageCount(), page + 10));
            case LASTPAGE:
                return viewer.goTo(viewer.getPageCount());
            case SINGLE:
            case CONTINUOUS:
            case FACING:
            case CONTINUOUS_FACING:
            case PAGEFLOW:
                // For example, CONTINUOUS (58) becomes view 2. The buttons are refreshed
                // afterwards so their states follow the new view.
                decoder.setDisplayView(id - SINGLE + 1);
                gui.getButtons().updateButtonStates(gui);
                return null;
            case ABOUT:
                AboutCommand.execute(args, gui);
                return null;
            case COPY:
                return viewer.copySelectedText();
            case PREVIEW:
                // No preview dialog is made when the page count is 0.
                return viewer.getPageCount() == 0 ? null : PaneFactory.showPreview(decoder, viewer, gui, gui.getWindow());
            case GOTO:
                // args[0] must be an Integer page number; goTo returns null when it lies outside
                // the document.
                return viewer.goTo((Integer) args[0]);
            case SLIDER:
                gui.getPageNavigator().setVisible(true);
                return null;
            case PRINT:
                PrintCommand.print(args, gui, viewer, gui.getSettings(), printer, decoder);
                return null;
            case PAGERANGE:
                PageRangeCommand.runDialog(args, viewer, gui, decoder);
                return null;
            default:
                throw new IllegalArgumentException("no command " + id);
        }
    }
}
