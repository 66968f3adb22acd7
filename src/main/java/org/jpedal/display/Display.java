/*
 * Declares what a page display must offer a decoder. This covers lifecycle callbacks for page
 * changes, show, hide, resize and close, and queries for page bounds, heights, rotations, scale
 * and view size. It also covers the transforms for rectangles and points. Painting is declared for
 * regions, highlights, pixel blocks, overlays and forms, either on a Swing Graphics or onto a
 * JavaFX Pane.
 */
package org.jpedal.display;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javafx.scene.layout.Pane;

import org.jpedal.objects.acroforms.FormRenderer;
import org.jpedal.render.PageRenderer;
import org.jpedal.text.ErrorTracker;

/**
 * the display of a decoder's pages
 */
public interface Display {

    void onPageChange(float scaling, int deviceRotation, int rotateBy, PageRenderer pageData, boolean resetView);

    void onHide();

    void onShow();

    void onResize(int pageW, int pageH);

    void setPageListener(PageListener display);

    void setEnabledState(boolean isEnabled);

    void setVisibleState(boolean visibleState);

    void onClose();

    void applyOptions(boolean usePDFJar, DisplayOptions custompath);

    int[] getPageBounds(int currentPage);

    int getPageHeight(int currentPage);

    void setPageIndex(int newPage);

    int getPageScale(int currentPage, float currentScale);

    void repaintPanels();

    int[] getViewSize();

    void setViewSize(int[] dim);

    float getZoom();

    void clearPage();

    void updateScale(float scale);

    void setPageMode(int pageLayoutMode);

    int getPageRotation(int currentPage);

    boolean isPageVisible(PageContent pageContent);

    void setPageVisible(PageContent pageContent, boolean newVisibleState);

    void setPageValue(int key, Object value);

    double getScaleFactor();

    AffineTransform getTransform(Rectangle rectangle);

    Rectangle getPageRectangle();

    int[] getPageCoordinates();

    AffineTransform getTransformForPoint(int[] xypoints);

    void paintRegion(Rectangle currentMarqueeRect, boolean invert);

    void finishPaint();

    void resetView();

    void paintHighlight(Rectangle highlightedbounds, Color c, int x1, int y1, int defaultRotation);

    void paintBlock(int[] imageData, int x, int y, int w, int h);

    void paintOverlay(Graphics g, float linewidth);

    void updateBounds(Rectangle rectangle);

    void paintForms(Graphics2D g2, FormRenderer formRenderer, ErrorTracker currentErrorTracker);

    void paintFxPane(Pane r, FormRenderer formRenderer, ErrorTracker currentErrorTracker);

    Rectangle getViewRectangle();
}
