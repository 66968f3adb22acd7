/*
 * Immutable pair of horizontal and vertical resolutions tagged with their unit; the values are
 * neither converted nor checked.
 */
package com.ixleza.imaging;

/**
 * The resolution of an image, horizontal and vertical.
 */
public class Dpi {
    private final double x;
    private final double y;
    private final ResolutionUnit units;

    public Dpi(double x, double y, ResolutionUnit units) {
        this.x = x;
        this.y = y;
        this.units = units;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public ResolutionUnit getUnits() {
        return units;
    }
}
