/*
 * Draws a custom horizontal slider for a SliderDialog: a caption with the current value and
 * maximum, a track, and a two-ring knob placed in proportion to the value. The panel registers a
 * DragHandler and a ClickHandler, passing each both this panel and the dialog. The package-level
 * static helpers read and write value, maximum and dragging without repainting. Changing the
 * maximum resets value to 1 and reports the change to the owning dialog.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

import org.jpedal.utils.Messages;

class SliderPanel extends JPanel {

    final SliderDialog owner;
    /**
     * The knob formula maps value 1 to the left end of the track and maximum to the right end.
     */
    private int value = 1;

    private int maximum = 100;

    private static final int X_INSET = 9;
    private static final int Y_INSET = 9;

    /**
     * Read and written only through isDragging and setDragging.
     */
    private boolean dragging;

    @Override
    public void paint(Graphics g) {

        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        final int width = getWidth();
        final int height = getHeight();

        g2.setPaint(new Color(240, 240, 240));
        g2.fillRect(0, 0, width, height);

        g2.setPaint(Color.BLACK);
        // The baseline sits 3 pixels above the bottom edge. Two looked-up messages are joined with
        // the current value and maximum.
        g2.drawString(Messages.getMessage(strings[0]) + value + Messages.getMessage(strings[1]) + maximum, 2, height - 3);

        g2.setPaint(Color.LIGHT_GRAY);
        // The light track fill starts one pixel inside X_INSET and stays 3 pixels tall, with the
        // darker line drawn through its middle at Y_INSET + 3.
        g2.fillRect(X_INSET + 1, Y_INSET + 2, width - (X_INSET * 2) - 1, 3);

        g2.setPaint(Color.GRAY);
        g2.drawLine(X_INSET, Y_INSET + 3, width - X_INSET, Y_INSET + 3);

        // For example, with width 218 the track is 200 pixels wide, and value 51 of maximum 101
        // gives 9 + 50 / 100 * 200 = 109. A maximum below 2 pins the knob at the left inset, which
        // avoids dividing by zero.
        final float pos = maximum < 2 ? X_INSET : X_INSET + (float) (value - 1) / (maximum - 1) * (width - (X_INSET * 2));

        // Both circles are centered at (pos, 12.5), so the 8 pixel white disc sits inside the 12
        // pixel black one as a ring.
        final Ellipse2D.Float knob1 = new Ellipse2D.Float(pos - 6, 6.5f, 12, 12);
        final Ellipse2D.Float knob2 = new Ellipse2D.Float(pos - 4, 8.5f, 8, 8);

        g2.setPaint(Color.BLACK);

        g2.fill(knob1);

        g2.setPaint(Color.WHITE);
        g2.fill(knob2);
    }

    /**
     * Each handler gets both the panel and the dialog, so it can change the panel state and call
     * back into the dialog.
     */
    SliderPanel(SliderDialog dialog) {
        super();
        owner = dialog;

        addMouseMotionListener(new DragHandler(this, dialog));
        addMouseListener(new ClickHandler(this, dialog));
    }

    /**
     * Stores the value as given and repaints.
     */
    public void setValue(final int value) {
        this.value = value;
        repaint();
    }

    /**
     * A new maximum resets value to 1 and notifies the owner through onMaximumChanged, without
     * repainting here. Passing the current maximum keeps the value and only repaints.
     */
    public void setMaximum(final int maximum) {
        if (maximum != this.maximum) {
            value = 1;
            this.maximum = maximum;
            SliderDialog.onMaximumChanged(owner);
        } else {
            this.maximum = maximum;
            repaint();
        }

    }

    public int getValue() {
        return value;
    }

    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        // The switch continues after entry 0 and breaks after entry 1, so exactly two slots are
        // filled.
        final String[] a = new String[2];
        String k = "";
        int z = -1;
        while (true) {
            z += 1;
            final char[] s = k.toCharArray();
            final int l = s.length;
            int i = 0;
            while (i < l) {
                int decrypt;
                switch (i % 5) {
                    case 0:
                        decrypt = 55;
                        break;
                    case 1:
                        decrypt = 30;
                        break;
                    case 2:
                        decrypt = 47;
                        break;
                    case 3:
                        decrypt = 25;
                        break;
                    default:
                        decrypt = 80;
                }
                s[i] = (char) (s[i] ^ decrypt);
                i++;
            }
            a[z] = new String(s).intern();
            switch (z) {
                case 0:
                    k = "";
                    continue;
                default:
                    break;
            }
            break;
        }
        strings = a;
    }

    static boolean isDragging(SliderPanel sp) {
        return sp.dragging;
    }

    /**
     * Returns the value passed in and does not repaint.
     */
    static int setValueOf(SliderPanel sp, int value) {
        sp.value = value;
        return value;
    }

    static int getMaximumOf(SliderPanel sp) {
        return sp.maximum;
    }

    static int getValueOf(SliderPanel sp) {
        return sp.value;
    }

    /**
     * The postfix operator returns the value from before the change. Neither helper repaints.
     */
    @SuppressWarnings({"UnusedReturnValue"})
    static int incrementValueOf(SliderPanel sp) {
        return sp.value++;
    }

    @SuppressWarnings({"UnusedReturnValue"})
    static int decrementValueOf(SliderPanel sp) {
        return sp.value--;
    }

    static boolean setDragging(SliderPanel sp, boolean dragging) {
        sp.dragging = dragging;
        return dragging;
    }
}
