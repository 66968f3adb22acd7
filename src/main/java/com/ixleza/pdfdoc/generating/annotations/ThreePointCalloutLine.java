package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.geometry.PdfPoint;

/** A callout line made up of three points. */
public class ThreePointCalloutLine extends TwoPointCalloutLine
{
    private PdfPoint kneePoint;

    private static final String nullArgumentMessage = "";

    /**
     * Creates a new instance.
     * @param start The start point.
     * @param end The end point.
     * @param knee The knee point.
     * @throws IllegalArgumentException when a parameter is null.
     */
    public ThreePointCalloutLine(PdfPoint start, PdfPoint end, PdfPoint knee)
    {
        super(start, end);
        setKneePoint(knee);
    }

    /**
     * Returns a new double array with the start, knee, and end points.
     * @return A three point array.
     */
    @Override
    public double[] toDoubleArray()
    {
        return new double[]
        {
            getStartPoint().getX(), getStartPoint().getY(),
            getKneePoint().getX(), getKneePoint().getY(),
            getEndPoint().getX(), getEndPoint().getY()
        };
    }

    /**
     * Gets the knee point.
     * @return A <see cref="PdfPoint"/>.
     */
    public final PdfPoint getKneePoint() { return kneePoint; }

    /**
     * Sets the knee point.
     * @param value The new value of the point.
     * @exception IllegalArgumentException when the parameter is null.
     */
    public final void setKneePoint(PdfPoint value) {
        if(value==null)
            throw new IllegalArgumentException(nullArgumentMessage);
        kneePoint = value;
    }
}
