/*
 * Handles a press of the viewer's search button, reading and writing fields of the shared viewer
 * panel. When no search is running, it packs the option checkboxes into a bit mask, turns the
 * typed phrase into search terms, sets the page scope and then calls startSearch. When a search is
 * running, it clears the searching flag and resets the button text instead. In both cases keyboard
 * focus goes back to the decoder at the end.
 */
package org.jpedal.examples.viewer.gui.swing;

import java.awt.event.ActionEvent;

import org.jpedal.utils.Messages;

class ActionHandler implements java.awt.event.ActionListener {
    final ViewerPanel viewer;

    ActionHandler(final ViewerPanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (!viewer.searching) {

            try {

                // The mask is rebuilt from zero on each press, so options unticked since the last
                // search don't carry over. Each box adds its own bit: whole words 1, match case 2,
                // highlighted areas 8, highlight all 0x10, from current page 0x20, add to results
                // 0x40. For example, match case plus highlight all gives 0x12.
                viewer.searchFlags = 0;

                if (viewer.wholeWordsBox.isSelected()) {
                    viewer.searchFlags = viewer.searchFlags | 1;
                }

                if (viewer.matchCaseBox.isSelected()) {
                    viewer.searchFlags = viewer.searchFlags | 2;
                }

                if (viewer.highlightedAreasBox.isSelected()) {
                    viewer.searchFlags = viewer.searchFlags | 8;
                }

                if (viewer.highlightAllBox.isSelected()) {
                    viewer.searchFlags = viewer.searchFlags | 0x10;
                }

                if (viewer.fromCurrentPageBox.isSelected()) {
                    viewer.searchFlags = viewer.searchFlags | 0x20;
                }

                if (viewer.addToResultsBox.isSelected()) {
                    viewer.searchFlags = viewer.searchFlags | 0x40;
                }

                //get search phrase
                final String searchPhrase = viewer.searchField.getText().trim();

                // Index 0 keeps the whole phrase as one term. Any other index splits on single
                // spaces, so "red  car" gives "red", "" and "car", and trimming keeps the empty
                // middle term.
                if (viewer.searchTypeCombo.getSelectedIndex() == 0) {
                    viewer.searchTerms = new String[]{searchPhrase};
                } else {
                    viewer.searchTerms = searchPhrase.split(" ");

                    for (int i = 0; i < viewer.searchTerms.length; i++) {
                        viewer.searchTerms[i] = viewer.searchTerms[i].trim();
                    }
                }
                // This field and the terms and flags above must all be set before startSearch is
                // called on the next line.
                viewer.currentPageOnly = !viewer.allPagesBox.isSelected();

                viewer.startSearch();
            } catch (final Exception e1) {
                // Any failure is printed and then dropped, so focus is still returned below.
                e1.printStackTrace();
            }
        } else {
            // A press during a search only clears the flag and relabels the button; nothing here
            // interrupts the running search directly.
            viewer.searching = false;
            viewer.searchButton.setText(Messages.getMessage(key));
        }
        viewer.decoder.requestFocus();
    }

    /**
     * Decoded once at class load and used as the message key for the button label.
     */
    private static final String key = decode("");

    //xor each character with a key chosen by its position
    private static String decode(final String encoded) {
        // This works on the copy returned by toCharArray, so the input is left as it is. Xor with
        // the same mask undoes itself, so decoding twice gives back the input. The result is
        // interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
