/*
 * Builds a read-only preview of the current page's text for a dialog. showPreview lays out two
 * mutually exclusive mode buttons and a separate wrap toggle. Each of them re-runs one
 * ViewModeUpdater, which also runs once before the dialog appears. createPane reads the crop box
 * of the viewer's current page and asks the document's text extractor for the text or the words
 * inside it. It returns null when the extractor gives nothing.
 */
package org.jpedal.examples.viewer.commands;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import org.jpedal.ViewerDisplay;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.exception.DecoderException;
import org.jpedal.gui.GuiHost;
import org.jpedal.objects.PageData;

/**
 * the preview of the current page's text: as plain text or as words with their boxes
 */
public class PaneFactory {

    /**
     * the pane for the mode of the button ("text", wrapped when fit, or "words");
     * null when the mode is unknown or the page has no text
     */
    public static JScrollPane createPane(ViewerDisplay document, Viewer viewer, GuiHost gui, AbstractButton mode, boolean fit) throws DecoderException {
        // The page comes from the viewer and counts from 1; the document only supplies the page
        // data for it.
        int page = viewer.getCurrentPage();
        PageData data = document.getPageData();
        int x = (int) data.getCropBoxX(page), y = (int) data.getCropBoxY(page);
        // Corners from the crop box: x 0, y 0, width 612 and height 792 give left 0, top 792,
        // right 612 and bottom 0.
        int right = x + (int) data.getCropBoxWidth(page), top = y + (int) data.getCropBoxHeight(page);
        if ("text".equals(mode.getActionCommand())) {
            // The arguments are left, top, right, bottom, so top is passed before the lower y.
            String text = document.getTextExtractor().getTextInRectangle(x, top, right, y, page, false, true);
            if (text == null) {
                return null;
            }
            JTextArea area = new JTextArea(text, 15, 40);
            area.setEditable(false);
            // Wrapping follows fit; setWrapStyleWord only takes effect while wrapping is on, and
            // then breaks lines between words.
            area.setLineWrap(fit);
            area.setWrapStyleWord(true);
            return new JScrollPane(area);
        }
        if ("words".equals(mode.getActionCommand())) {
            List<String> words = document.getTextExtractor().getWordsInRectangle(x, top, right, y, page, true, null);
            if (words == null) {
                return null;
            }
            DefaultListModel<String> model = new DefaultListModel<>();
            // The list holds five entries per word, the word and then four values. Each row shows
            // the word, two spaces, then those four joined by commas, for example "Hello  10, 700,
            // 40, 690".
            for (int i = 0; i < words.size(); i += 5) {
                model.addElement(words.get(i) + "  " + String.join(", ", words.subList(i + 1, i + 5)));
            }
            return new JScrollPane(new JList<>(model));
        }
        return null;
    }

    /** show the preview in a dialog; choosing another mode or wrapping makes the pane again */
    public static JDialog showPreview(ViewerDisplay document, Viewer viewer, GuiHost gui, Window owner) {
        SpringLayout layout = new SpringLayout();
        JPanel panel = new JPanel(layout);
        ButtonGroup group = new ButtonGroup();
        // Text starts selected. fit is left out of the group, so it toggles on its own.
        JRadioButton text = new JRadioButton("Text", true), words = new JRadioButton("Words"), fit = new JRadioButton("Wrap lines");
        text.setActionCommand("text");
        words.setActionCommand("words");
        group.add(text);
        group.add(words);
        panel.add(text);
        panel.add(words);
        panel.add(fit);
        // Only the horizontal chain is constrained: words sits 5 px right of text, and fit 5 px
        // right of words.
        layout.putConstraint(SpringLayout.WEST, words, 5, SpringLayout.EAST, text);
        layout.putConstraint(SpringLayout.WEST, fit, 5, SpringLayout.EAST, words);
        Runnable update = new ViewModeUpdater(group, panel, document, viewer, gui, fit, layout, text);
        for (JRadioButton button : new JRadioButton[] {text, words, fit}) {
            // Every button, fit included, re-runs the same updater.
            button.addActionListener(e -> update.run());
        }
        // Run once before the dialog is shown, so the starting mode is applied when it opens.
        update.run();
        JDialog dialog = new JDialog(owner, "Page text");
        dialog.add(panel);
        dialog.setSize(500, 400);
        // A JDialog built this way is modeless, so setVisible returns at once and the caller gets
        // the dialog while it is open.
        dialog.setVisible(true);
        return dialog;
    }
}
