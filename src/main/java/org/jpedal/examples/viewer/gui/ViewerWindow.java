/*
 * Builds the viewer's main window and serves as its GUIFactory. The constructor places the decoder
 * in a page panel inside a scroll pane and pairs that with the search panel in a single split
 * pane. Every toolbar button and menu item is routed to the command listener by id. Files open
 * through BackgroundFileOpener, and showFrame then moves the one split into the desktop frame of
 * the file shown, so all frames share one set of pages. Most of the remaining methods wrap
 * JOptionPane, parented on the main frame.
 */
package org.jpedal.examples.viewer.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.generic.CommandListener;
import org.jpedal.examples.viewer.gui.generic.SearchList;
import org.jpedal.examples.viewer.gui.generic.ToolBarButtons;
import org.jpedal.examples.viewer.gui.popups.FxPrintPanel;
import org.jpedal.examples.viewer.gui.popups.PrintPanel;
import org.jpedal.examples.viewer.gui.popups.SliderDialog;
import org.jpedal.examples.viewer.gui.swing.ViewerPanel;
import org.jpedal.examples.viewer.utils.SettingsStore;
import org.jpedal.gui.GUIFactory;
import org.jpedal.utils.BackgroundWorker;

/**
 * the viewer's main window: menus, toolbar, a desktop with a frame for each open file, and a
 * status line; the frame of the file shown holds the search panel and the pages
 */
public class ViewerWindow implements GUIFactory {

    /**
     * Opens files and also supplies the selected file and the page count.
     */
    private final Viewer viewer;
    private final CommandListener commands;
    private final PdfDecoder decoder;
    private final JFrame frame = new JFrame("Viewer");
    private final JDesktopPane desktop = new JDesktopPane();
    /**
     * Left-aligned with no gaps; setPageCentering switches it to centred.
     */
    private final JPanel pagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    private final JScrollPane scrollPane = new JScrollPane(pagePanel);
    private final ViewerPanel searchPanel;
    /**
     * One instance serves all frames: a Swing component has one parent, so adding it to a frame
     * removes it from the previous one.
     */
    private final JSplitPane split;
    private final JLabel status = new JLabel(" ");
    private final ToolBarManager toolBar = new ToolBarManager();
    private final NavigationMenu navigation;
    private final SliderDialog slider;
    private final IconLoader icons = new IconLoader();
    /**
     * Starts from an empty Properties object.
     */
    private final SettingsStore settings = new SettingsStore(new Properties());

    public ViewerWindow(Viewer viewer, CommandListener commands) {
        this.viewer = viewer;
        this.commands = commands;
        decoder = viewer.getDecoder();
        pagePanel.add(decoder);
        // One arrow or wheel step moves 16 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        searchPanel = new ViewerPanel(this, viewer, decoder);
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, searchPanel, scrollPane);
        // The search panel gets 250 pixels; setResults restores this width when the divider has
        // been pushed below 100.
        split.setDividerLocation(250);
        navigation = new NavigationMenu(commands);
        slider = new SliderDialog(frame, commands);

        toolBar.createButtons(true);
        // Parallel arrays: names[i] labels button ids[i], so both must keep the same length and
        // order.
        int[] ids = {1, 50, 51, 52, 53, 54, 55, 18, 19, 29, 57, 58, 59, 60, 61};
        String[] names = {"Open", "First page", "Back 10 pages", "Previous page", "Next page", "Forward 10 pages", "Last page",
                "Previous result", "Next result", "Single or continuous pages", "Single page", "Continuous", "Facing",
                "Continuous facing", "Page flow"};
        // Reads the command id back from the event's action command text, so it only serves
        // buttons whose action command is their id in decimal.
        ActionListener run = e -> commands.executeCommand(Integer.parseInt(e.getActionCommand()), null);
        for (int i = 0; i < ids.length; i++) {
            // Copied into a local that the lambda below can capture.
            int id = ids[i];
            // buttons 29 and 57 to 61 have listeners of their own
            toolBar.addButton(0, names[i], null, id, commands, this, () -> id == Commands.TOGGLE || id >= Commands.SINGLE ? null : run, null, null);
            // A separator follows Open, Last page, Next result and the toggle, splitting the bar
            // into file, page, result, toggle and view groups.
            if (id == Commands.OPENFILE || id == Commands.LASTPAGE || id == Commands.NEXTRESULT || id == Commands.TOGGLE) {
                toolBar.getToolBar().addSeparator();
            }
        }
        // Runs once all buttons and separators are in place.
        toolBar.updateSeparators();
        // The page buttons start disabled, and other code must enable them.
        toolBar.setBackNavigationButtonsEnabled(false);
        toolBar.setForwardNavigationButtonsEnabled(false);

        // Built after the toolbar because the view items join the toolbar's button group.
        frame.setJMenuBar(createMenus());
        frame.add(toolBar.getToolBar(), BorderLayout.NORTH);
        frame.add(desktop, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.setSize(1000, 750);
        // Closing disposes this window without ending the JVM.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    private JMenuBar createMenus() {
        JMenuBar bar = new JMenuBar();
        JMenu file = bar.add(new JMenu("File"));
        addItem(file, "Open...", Commands.OPENFILE);
        addItem(file, "Print...", Commands.PRINT);
        addItem(file, "Page range...", Commands.PAGERANGE);
        JMenu edit = bar.add(new JMenu("Edit"));
        addItem(edit, "Copy", Commands.COPY);
        addItem(edit, "Page text...", Commands.PREVIEW);
        JMenu view = bar.add(new JMenu("View"));
        String[] views = {"Single page", "Continuous", "Facing", "Continuous facing", "Page flow"};
        for (int i = 0; i < views.length; i++) {
            // Views count from 1, so item i is selected when the decoder's view is i + 1; for
            // example, Single page is selected for view 1.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(views[i], i + 1 == decoder.getDisplayView());
            // Consecutive ids from SINGLE, the same mapping Button57Listener uses, so a view's
            // menu item and its button run the same command.
            int command = Commands.SINGLE + i;
            item.addActionListener(e -> commands.executeCommand(command, null));
            // Sharing the toolbar's group keeps exactly one view selected and lets
            // setSelectedButton move the mark.
            toolBar.getButtonGroup().add(item);
            view.add(item);
        }
        view.addSeparator();
        addItem(view, "Single or continuous...", Commands.TOGGLE);
        bar.add(navigation);
        JMenu help = bar.add(new JMenu("Help"));
        addItem(help, "About", Commands.ABOUT);
        return bar;
    }

    private void addItem(JMenu menu, String text, int command) {
        // JMenu.add(String) creates the item; every command gets null arguments.
        menu.add(text).addActionListener(e -> commands.executeCommand(command, null));
    }

    /** open the files one after the other in the background, each in its own frame */
    public BackgroundWorker openFiles(List<String> files) {
        // Each call makes a fresh context and worker; the same Viewer acts as the opener and as
        // the source of the selected file.
        BackgroundFileOpener worker = new BackgroundFileOpener(new ViewerContext(viewer, this), files);
        worker.start();
        return worker;
    }

    /** ask for PDF files and open them */
    public BackgroundWorker chooseFiles() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf"));
        // Cancelling or closing the chooser returns null and opens nothing.
        if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        List<String> files = new ArrayList<>();
        // Full paths, in the order the chooser returns them.
        for (File file : chooser.getSelectedFiles()) {
            files.add(file.getPath());
        }
        return openFiles(files);
    }

    /** the frame of a file, made when it has none, with the pages moved into it */
    public void showFrame(String file) {
        JInternalFrame target = null;
        // There is no break, so if titles repeat, the last match is used.
        for (JInternalFrame inner : desktop.getAllFrames()) {
            if (inner.getTitle().equals(file)) {
                target = inner;
            }
        }
        if (target == null) {
            // The frame is resizable, closable, maximizable and iconifiable.
            target = new JInternalFrame(file, true, true, true, true);
            target.addInternalFrameListener(new InternalFrameAdapter() {
                @Override
                public void internalFrameActivated(InternalFrameEvent e) {
                    // Activating a frame for a file other than the selected one reopens that file
                    // in the background; the check skips reopening the file already selected.
                    if (!file.equals(viewer.getSelectedFile())) {
                        openFiles(Collections.singletonList(file));
                    }
                }
            });
            desktop.add(target);
            target.setVisible(true);
        }
        // Moves the shared split here, taking it out of whichever frame held it.
        target.getContentPane().add(split, BorderLayout.CENTER);
        try {
            // Either call may be vetoed, and the frame then keeps its size or selection.
            target.setMaximum(true);
            target.setSelected(true);
        } catch (PropertyVetoException e) {
            // the frame stays as it is
        }
        // Lays the frame out again after its content changed.
        target.revalidate();
    }

    /** answer YES for continuous pages */
    public int showOptionDialog(int width) {
        JLabel question = new JLabel("<html>Show the pages one below the other (continuous) rather than one at a time?");
        // The width comes from the caller and the height is fixed at 50; the html label wraps the
        // text to fit.
        question.setPreferredSize(new Dimension(width, 50));
        // Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is closed.
        return JOptionPane.showConfirmDialog(frame, question, "Page mode", JOptionPane.YES_NO_OPTION);
    }

    public JFrame getWindow() {
        return frame;
    }

    public ViewerPanel getSearchPanel() {
        return searchPanel;
    }

    @Override
    public SettingsStore getSettings() {
        return settings;
    }

    @Override
    public Component getDisplayPane() {
        return split;
    }

    @Override
    public void showMessage(String message) {
        JDialog dialog = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE).createDialog(frame, null);
        // Non-modal, so the call returns while the message is still on screen.
        dialog.setModal(false);
        dialog.setVisible(true);
    }

    @Override
    public void updateDisplay(int mode, int retries) {
        // mode and retries are not used; only the split is laid out and painted again.
        split.revalidate();
        split.repaint();
    }

    @Override
    public int showConfirm(String message, String title, int options) {
        return JOptionPane.showConfirmDialog(frame, message, title, options);
    }

    @Override
    public void showMessageDialog(String message) {
        JOptionPane.showMessageDialog(frame, message);
    }

    @Override
    public PrintPanel showPrintDialog(String[] printers, String printer) {
        PrintPanel panel = new FxPrintPanel(printers, printer, viewer.getPageCount());
        // Returns the filled panel on OK; Cancel or closing the dialog gives null.
        int option = JOptionPane.showConfirmDialog(frame, panel, "Print", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        return option == JOptionPane.OK_OPTION ? panel : null;
    }

    @Override
    public IconLoader getIconLoader() {
        return icons;
    }

    @Override
    public Viewer getValues() {
        return viewer;
    }

    @Override
    public PdfDecoder getDecoder() {
        return decoder;
    }

    @Override
    public NavigationMenu getMenuItems() {
        return navigation;
    }

    @Override
    public void setScrollBarPolicy(ScrollPolicy policy) {
        // Each value changes one axis only. The default branch serves HORIZONTAL_AS_NEEDED, and a
        // null policy throws when switched on.
        switch (policy) {
            case VERTICAL_NEVER:
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                break;
            case HORIZONTAL_NEVER:
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                break;
            case VERTICAL_AS_NEEDED:
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                break;
            default:
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
    }

    @Override
    public void setPageCentering(boolean centre) {
        ((FlowLayout) pagePanel.getLayout()).setAlignment(centre ? FlowLayout.CENTER : FlowLayout.LEADING);
        // Needed for the new alignment to take effect.
        pagePanel.revalidate();
    }

    @Override
    public void showDialog(Component message, String title, int type) {
        JOptionPane.showMessageDialog(frame, message, title, type);
    }

    @Override
    public void setResults(SearchList results) {
        // The results themselves are not used; a divider at 40 goes back to 250, while one at 180
        // stays where it is.
        if (split.getDividerLocation() < 100) {
            split.setDividerLocation(250);
        }
    }

    @Override
    public float getScaling() {
        return decoder.getScaling();
    }

    @Override
    public void setStatusMessage(String message) {
        status.setText(message);
    }

    @Override
    public void redraw() {
        pagePanel.revalidate();
        decoder.repaint();
        // Keeps the page navigator in step with the redrawn page.
        slider.update(this);
    }

    @Override
    public SliderDialog getPageNavigator() {
        return slider;
    }

    @Override
    public Container getFrame() {
        // Returns the desktop, not the JFrame; BackgroundFileOpener casts this to JDesktopPane, so
        // the two must agree.
        return desktop;
    }

    @Override
    public void showMessageDialog(String message, String title, int type) {
        JOptionPane.showMessageDialog(frame, message, title, type);
    }

    @Override
    public int showConfirmDialog(String message, String title, int options, int type) {
        return JOptionPane.showConfirmDialog(frame, message, title, options, type);
    }

    @Override
    public ToolBarButtons getButtons() {
        // The same ToolBarManager the constructor filled.
        return toolBar;
    }
}
