/*
 * Shows a modal dialog with a bordered grid of read-only text panes holding the given title and
 * description among fixed labels, with cancel and ok buttons in a row underneath. The constructor
 * stores both strings, sizes the dialog and then calls buildLayout, which fills row 0 through
 * buildTextPanel and row 1 through buildButtonPanel. All fixed text comes from the static strings
 * table, which the static initializer fills before any constructor runs. The main method opens a
 * sample dialog for a quick visual check.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class InfoDialog extends JDialog {

	private final String description;
	private final String title;

	/**
	 * The owner passed to JDialog is always null, so frame only positions the dialog. The two
	 * fields must be set before buildLayout runs, because buildTextPanel reads both of them into
	 * its panes.
	 */
	public InfoDialog(final Container frame, final String title, final String description) {
		super((JFrame)null, strings[0], true);
		this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

		this.title = title;
		this.description = description;

		this.setSize(550, 350);

		buildLayout();
		this.setLocationRelativeTo(frame);
	}

	private void buildLayout() {
		getContentPane().setLayout(new GridBagLayout());

		final GridBagConstraints gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		gbc.weightx = 1;

		gbc.insets = new Insets(10, 10, 10, 10);

		buildTextPanel(gbc);

		// Both sections share one constraints object. The text panel takes row 0 with full weight
		// so it absorbs resizing, then weighty drops to 0 and gridy moves to 1 so the button row
		// keeps its preferred height.
		gbc.weighty = 0;
		gbc.gridy = 1;
		buildButtonPanel(gbc);


	}

	private void buildTextPanel(final GridBagConstraints gbc) {

		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEtchedBorder());

		add(panel, gbc);

		// gbc2 is changed in place between additions, so each setting carries on to every later
		// pane until it is reset. Reordering these steps moves panes into other cells.
		final GridBagConstraints gbc2 = new GridBagConstraints();

		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.anchor = GridBagConstraints.PAGE_START;

		gbc2.weighty = 0;
		gbc2.weightx = 0;

		gbc2.insets = new Insets(10, 10, 10, 10);

		// Row 0 spans both columns and holds a bold heading.
		gbc2.gridwidth = 2;
		final SimpleAttributeSet plainStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(plainStyle, Color.black);
		StyleConstants.setBold(plainStyle, false);
		final SimpleAttributeSet boldStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(boldStyle, Color.black);
		StyleConstants.setBold(boldStyle, true);

		final JTextPane pane = new JTextPane();
		pane.setEditable(false);
		pane.setOpaque(false);

		final Document doc = pane.getDocument();

		try {
			doc.insertString(0, strings[2], boldStyle);
		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		panel.add(pane, gbc2);

		// Rows 1 and 2 each pair a label in column 0 with the title or the description in column
		// 1. The zero bottom inset here and the zero top inset in row 2 keep the two rows
		// touching.
		gbc2.gridwidth = 1;
		gbc2.gridy = 1;
		gbc2.insets = new Insets(10, 10, 0, 10);
		final JTextPane pane2 = new JTextPane();
		pane2.setEditable(false);
		pane2.setOpaque(false);

		final Document doc2 = pane2.getDocument();
		try {
			doc2.insertString(0, strings[10], plainStyle);

		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		// Pinning the minimum to the preferred size stops GridBagLayout from squeezing this label
		// when the dialog is narrower than the panel wants.
		pane2.setMinimumSize(pane2.getPreferredSize());

		panel.add(pane2, gbc2);

		// Only the value column gets horizontal weight, so extra width goes to the title text
		// rather than to the label.
		gbc2.weightx = 1;
		gbc2.gridx = 1;
		final JTextPane pane3 = new JTextPane();
		pane3.setEditable(false);
		pane3.setOpaque(false);

		final Document doc3 = pane3.getDocument();
		try {
			doc3.insertString(0, title, plainStyle);
		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		panel.add(pane3, gbc2);

		gbc2.insets = new Insets(0, 10, 10, 10);

		gbc2.weightx = 0;
		gbc2.gridx = 0;
		gbc2.gridy = 2;
		JTextPane pane4 = new JTextPane();
		pane4.setEditable(false);
		pane4.setOpaque(false);

		final Document doc4 = pane4.getDocument();
		try {
			doc4.insertString(0, strings[5], plainStyle);

		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		panel.add(pane4, gbc2);


		// gridwidth stays 2 from here on, so the description and rows 3 to 5 each span two
		// columns.
		gbc2.gridwidth = 2;
		gbc2.weightx = 1;
		gbc2.gridx = 1;

		pane4 = new JTextPane();
		pane4.setEditable(false);
		pane4.setOpaque(false);

		final Document doc5 = pane4.getDocument();
		try {
			doc5.insertString(0, description, plainStyle);
		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		panel.add(pane4, gbc2);

		gbc2.insets = new Insets(10, 10, 10, 10);

		gbc2.weightx = 0;
		gbc2.gridx = 0;
		gbc2.gridy = 3;
		JTextPane pane5 = new JTextPane();
		pane5.setEditable(false);
		pane5.setOpaque(false);

		final Document doc7 = pane5.getDocument();
		try {
			doc7.insertString(0, strings[4], plainStyle);
			// Inserting at the current length appends, so one pane can hold plain and bold runs in
			// sequence.
			doc7.insertString(doc7.getLength(), strings[6], boldStyle);
			doc7.insertString(doc7.getLength(), strings[8], plainStyle);

		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		panel.add(pane5, gbc2);


		gbc2.gridy = 4;
		pane5 = new JTextPane();

		final Document doc8 = pane5.getDocument();
		try {
			doc8.insertString(0, strings[1], plainStyle);
			doc8.insertString(doc8.getLength(), strings[3], boldStyle);
		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		pane5.setEditable(false);
		pane5.setOpaque(false);
		panel.add(pane5, gbc2);

		// Only the last row has vertical weight, so spare height collects below it and the rows
		// above stay packed toward the top.
		gbc2.weighty = 1;
		gbc2.gridy = 5;
		pane5 = new JTextPane();

		final Document doc9 = pane5.getDocument();
		try {
			doc9.insertString(0, strings[9], plainStyle);
			doc9.insertString(doc9.getLength(), strings[7], boldStyle);
		} catch (final BadLocationException e) {
			e.printStackTrace();
		}

		pane5.setEditable(false);
		pane5.setOpaque(false);
		panel.add(pane5, gbc2);




	}

	private void buildButtonPanel(final GridBagConstraints gbc) {
		final JPanel panel = new JPanel();
		final BoxLayout flow = new BoxLayout(panel, BoxLayout.LINE_AXIS);
		panel.setLayout(flow);

		// The glue takes all free width and pushes both buttons to the right edge, cancel first,
		// then a 5 pixel gap, then ok.
		panel.add(Box.createHorizontalGlue());

		final JButton ok = new JButton(strings[12]);
		ok.addActionListener(new OkAction(this));

		final JButton cancel = new JButton(strings[11]);
		cancel.addActionListener(new CancelAction(this));
		// Gives cancel the same preferred size as ok, so BoxLayout lays both out at one width.
		cancel.setPreferredSize(ok.getPreferredSize());

		panel.add(cancel);

		panel.add(Box.createRigidArea(new Dimension(5, 0)));

		// The current focus policy is wrapped together with the ok button in a FocusOrder, and ok
		// also gets a KeyHandler bound to this dialog.
		this.setFocusTraversalPolicy(new FocusOrder(getFocusTraversalPolicy(), ok));

		ok.addKeyListener(new KeyHandler(this));

		panel.add(ok);

		add(panel, gbc);
	}
	
	public static void main(final String[] args) {

		// A null container makes setLocationRelativeTo center the dialog on the screen.
		final InfoDialog dialog = new InfoDialog(null, strings[13], strings[14]);

		dialog.setVisible(true);
	}

	private static final String[] strings;

	// decodes the XOR-obfuscated string table
	static {
		// Indexes 0 to 14 are read across this class, so the table needs exactly 15 slots.
		final String[] a = new String[15];
		String k = "";
		int z = -1;
		while (true) {
			z += 1;
			final char[] s = k.toCharArray();
			final int l = s.length;
			int i = 0;
			while (i < l) {
				int decrypt;
				// Each char is XORed with one of five keys, chosen by its position modulo 5, so
				// the key cycle repeats every five chars.
				switch (i % 5) {
					case 0:
						decrypt = 97;
						break;
					case 1:
						decrypt = 32;
						break;
					case 2:
						decrypt = 103;
						break;
					case 3:
						decrypt = 5;
						break;
					default:
						decrypt = 59;
				}
				s[i] = (char) (s[i] ^ decrypt);
				i++;
			}
			a[z] = new String(s).intern();
			// The loop stops once the last slot, index 14, is written, so each slot is filled
			// exactly once.
			if (z == a.length - 1) {
				break;
			}
			k = "";
		}
		strings = a;
	}
}
