/*
 * Places the page viewer inside the decoder's DisplayPanel in the right side of the GUI's split
 * pane, and wires mouse, wheel, scale and resize listeners between this panel and the GUI. Of the
 * Display methods, only rotation, scale syncing, repainting and page bounds reach the viewer or
 * the decoder panel. The others do nothing, return fixed values, or throw
 * UnsupportedOperationException with a text from the messages table. That table is filled by the
 * static initializer, so it is ready before any constructor uses it.
 */
package org.jpedal.display.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javafx.scene.layout.Pane;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.jpedal.ViewerDisplay;
import org.jpedal.DisplayPanel;
import org.jpedal.display.DisplayOptions;
import org.jpedal.display.PageContent;
import org.jpedal.display.PageListener;
import org.jpedal.gui.GuiHost;
import org.jpedal.objects.acroforms.FormRenderer;
import org.jpedal.render.PageRenderer;
import org.jpedal.text.ErrorTracker;
import org.jpedal.utils.Messages;

/**
 * Class to display PDF pages in viewer
 */
public class PageDisplayPanel extends BaseDisplayPanel implements org.jpedal.display.Display {

    /**
     * Requires gui.getDisplayPane() to be a JSplitPane and dec to be a DisplayPanel; the casts
     * below throw ClassCastException otherwise.
     */
    public PageDisplayPanel(GuiHost gui, ViewerDisplay dec) {
        super(dec);

        // Mouse motion and wheel events on this panel go to handlers that hold both this panel and
        // the GUI.
        addMouseMotionListener(new MouseMotionHandler(this, gui));
        addMouseWheelListener(new MouseWheelHandler(this, gui));

        // Any later change to the viewer's scale property is reported to the GUI through
        // ScaleChangeListener; the GUI settings at keys 1 and 2 are then pushed into the viewer.
        pageViewer.scaleProperty().addListener(new ScaleChangeListener(this, gui));
        pageViewer.applySettings(gui.getSettings().getValue(1), gui.getSettings().getValue(2));

        ((DisplayPanel) dec).removeAll();

        // The decoder panel is sized from the split pane's right component, and a listener
        // attached to that component receives its later resize events.
        JSplitPane split=((JSplitPane)gui.getDisplayPane());
        Component pagePane=split.getRightComponent();

        pagePane.addComponentListener(new SplitPaneResizeListener(this, gui, dec));
        // Example: a right pane of 800x600 gives the decoder panel 798x600.
        Dimension size=pagePane.getSize(); //Standard size

        // width reduced by 2
        size.setSize(size.getWidth() - 2, size.getHeight());
        ((DisplayPanel) dec).setSize(size);

        ((DisplayPanel) dec).setLayout(new BorderLayout());

        // The panel is added under the constraint held in messages[3]; BorderLayout rejects an
        // unknown constraint string with IllegalArgumentException, which is handled below.
        try{
            ((DisplayPanel) dec).add(messages[3],this);
        }catch(final IllegalArgumentException e){
            // adding failed, report it and redo the layout now or later on the event thread
            try{

                // The user sees the message looked up from the key in messages[2], followed by the
                // exception text.
                gui.showMessage(Messages.getMessage(messages[2])+' '+e);

                // Swing work must run on the event dispatch thread, so the display update runs
                // directly when already there and is otherwise queued as a ResizeRetryTask.
                if(SwingUtilities.isEventDispatchThread())
                    gui.updateDisplay(1, 2);
                else
                    SwingUtilities.invokeLater(new ResizeRetryTask(this,gui));

            }catch(IllegalArgumentException ne){
                // A failure while reporting leaves the constructor unchanged.
                throw ne;
            }
        }
    }

    /**
     * adjust display rotation to new settings
     **/
    @Override
    public void onPageChange(float scaling,int deviceRotation,int rotateBy,PageRenderer pageData,boolean resetView) {

        // Only the device rotation is applied; scaling, rotateBy, pageData and resetView have no
        // effect here.
        pageViewer.setRotation(deviceRotation);

    }

    @Override
    public void onHide() {   }

    @Override
    public void onShow() { }

    @Override
    public final void onResize(int pageW, int pageH) {
    }

    @Override
    public void setPageListener(PageListener display) {

    }

    @Override
    public void setEnabledState(boolean isEnabled) {
    }

    @Override
    public void setVisibleState(boolean visibleState) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void applyOptions(boolean usePDFJar,DisplayOptions custompath) {
    }

    @Override
    public int[] getPageBounds(int currentPage) {

        // Whatever page is asked for, the result is the decoder panel's current size as {width,
        // height}.
        return new int[]{((DisplayPanel) pageViewer.getDecoder()).getSize().width,((DisplayPanel) pageViewer.getDecoder()).getSize().height};
    }

    @Override
    public int getPageHeight(int currentPage) {
        return 0;
    }

    @Override
    public void setPageIndex(int newPage) {

    }

    @Override
    public int getPageScale(int currentPage,float currentScale) {
        return 0;
    }

    @Override
    public void repaintPanels() {
        pageViewer.refresh();
    }

    @Override
    public int[] getViewSize() {
        // Callers get an empty array, not a width and height pair.
        return new int[0];
    }

    @Override
    public void setViewSize(int[] dim) {
    }

    @Override
    public float getZoom() {
        return 0;
    }

    @Override
    public void clearPage() {
    }

    @Override
    public void updateScale(float scale) {
        try {


            // The scale argument is ignored; the viewer is set to the decoder's own scaling only
            // when that differs from the viewer's scale property. Example: decoder 1.5 and viewer
            // 1.0 gives setScale(1.5), while both at 1.5 leaves the viewer alone.
            if(pageViewer.getDecoder().getScaling()!= pageViewer.scaleProperty().doubleValue())
                pageViewer.setScale(pageViewer.getDecoder().getScaling());

        } catch (final IllegalArgumentException e) {
          // Rethrown unchanged, so the caller sees the original exception.
          throw e;
        }
    }

    @Override
    public void setPageMode(int pageLayoutMode) {
    }

    @Override
    public int getPageRotation(int currentPage) {
        return 0;
    }

    @Override
    public boolean isPageVisible(PageContent pageContent) {
        return false;
    }

    @Override
    public void setPageVisible(PageContent pageContent, boolean newVisibleState) {
    }

    @Override
    public void setPageValue(int key, Object value) {
    }

    @Override
    public double getScaleFactor() {
        // Throws with the text in messages[0]; messages[1], [4], [5], [6] and [7] play the same
        // role for the other unsupported methods below.
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public AffineTransform getTransform(Rectangle rectangle) {
       // Callers receive null rather than a transform, so they must check for it.
       return null;
    }

    @Override
    public Rectangle getPageRectangle() {
        throw new UnsupportedOperationException(messages[1]);
    }

    @Override
    public int[] getPageCoordinates() {
       throw new UnsupportedOperationException(messages[4]);
    }

    @Override
    public AffineTransform getTransformForPoint(int[] xypoints) {
        return null;
    }

    @Override
    public void paintRegion(Rectangle currentMarqueeRect, boolean invert) {
        throw new UnsupportedOperationException(messages[6]);
    }

    @Override
    public void finishPaint() {

    }

    @Override
    public void resetView() {

    }

    @Override
    public void paintHighlight(Rectangle highlightedbounds, Color c, int x1, int y1, int defaultRotation) {

    }

    @Override
    public void paintBlock(int[] imageData, int x, int y, int w, int h) {

    }

    @Override
    public void paintOverlay(Graphics g, float linewidth) {
       
    }

    @Override
    public void updateBounds(Rectangle rectangle) {

    }

    @Override
    public void paintForms(Graphics2D g2, FormRenderer formRenderer, ErrorTracker currentErrorTracker) {
    }

    @Override
    public void paintFxPane(Pane r,FormRenderer formRenderer,ErrorTracker currentErrorTracker) {
        throw new UnsupportedOperationException(messages[5]);
    }

    @Override
    public Rectangle getViewRectangle() {
        throw new UnsupportedOperationException(messages[7]);
    }

    /**
     * Eight entries, filled in order by the static initializer: indices 0, 1, 4, 5, 6 and 7 are
     * exception messages, 2 is the message key for the constructor's error report and 3 is the
     * layout constraint.
     */
    private static final String[] messages;

    // decode the string table
    static {
        // target always refers to table; the outer loop starts at state -1 and slot 0.
        String[] table = new String[8];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // A one-character input is decoded at once; otherwise the loop first checks whether
            // the buffer is done, then alternates decoding one character with that check until pos
            // reaches the length.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key repeats every five characters and is picked by position: a
                        // character at position 7 uses the key for 7 % 5 = 2.
                        switch (pos % 5) {
                            case 0:
                                key = 80;
                                break;
                            case 1:
                                key = 126;
                                break;
                            case 2:
                                key = 16;
                                break;
                            case 3:
                                key = 107;
                                break;
                            default:
                                key = 91;
                                break;
                        }
                        // XOR works in place on the buffer, and pos moves to the next character.
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches the length, the decoded buffer becomes an interned String.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // State -1 fills slot 0 and moves to state 0; each state n then fills slot n +
                    // 1, and state 6 fills slot 7 and ends the loop.
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = table;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = table;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = table;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = table;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = table;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            // messages is assigned once, here, after all eight slots are set, as a
                            // static final field requires.
                            messages = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }



}
