/*
 * Pairs a decoder with a scale, held as a JavaFX DoubleProperty that starts at 1, and a rotation
 * in degrees. Scale changes go through the property, so listeners registered on scaleProperty
 * react to them. refresh repaints the decoder directly. applySettings sets each value from a
 * string only when that string is given.
 */
package org.jpedal.display.swing;

import java.awt.Component;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

import org.jpedal.ViewerDisplay;

/**
 * the page view of a display panel: the decoder whose panel shows the pages, with the
 * scale as a JavaFX property and the rotation
 */
class PageViewer {

    private final ViewerDisplay decoder;
    private final DoubleProperty scale = new SimpleDoubleProperty(1);
    private int rotation;

    PageViewer(ViewerDisplay decoder) {
        this.decoder = decoder;
    }

    DoubleProperty scaleProperty() {
        return scale;
    }

    void setScale(double value) {
        scale.set(value);
    }

    void setRotation(int degrees) {
        rotation = degrees;
    }

    ViewerDisplay getDecoder() {
        return decoder;
    }

    /**
     * The decoder must be an AWT Component, or this cast throws ClassCastException.
     */
    void refresh() {
        ((Component) decoder).repaint();
    }

    /** settings 1 and 2: the scale and the rotation to start with, when they are set */
    void applySettings(String scaleValue, String rotationValue) {
        // For example, "1.5" sets the scale to 1.5. Text that is not a number throws
        // NumberFormatException, and null keeps the current value; the same holds for the
        // rotation.
        if (scaleValue != null) {
            setScale(Double.parseDouble(scaleValue));
        }
        if (rotationValue != null) {
            setRotation(Integer.parseInt(rotationValue));
        }
    }
}
