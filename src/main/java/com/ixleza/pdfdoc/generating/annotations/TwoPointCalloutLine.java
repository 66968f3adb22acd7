package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.geometry.PdfPoint;

/** A callout line made up of two points. */
public class TwoPointCalloutLine extends CalloutLine
{
    private PdfPoint startPoint;
    private PdfPoint endPoint;

    private static final String[] nullArgumentMessages = new String[] { "", "", ""};
    
    /**
     * Creates a new instance.
     * @param start The start point.
     * @param end The end point.
     * @throws IllegalArgumentException when either parameter is null.
     * @see  ThreePointCalloutLine
     */
    public TwoPointCalloutLine(PdfPoint start, PdfPoint end)
    {
        if(end==null)
            throw new IllegalArgumentException(nullArgumentMessages[1]);
        setStartPoint(start);
        setEndPoint(end);
    }

    /**
     * Returns a new double array of the start and end points.
     * @return A two point array.
     */
    @Override
    public double[] toDoubleArray()
    {
        return new double[]
        {
            getStartPoint().getX(), getStartPoint().getY(), getEndPoint().getX(), getEndPoint().getY()
        };
    }

    /**
     * Gets the start point.
     * @return A <see cref="PdfPoint"/>.
     */
    public final PdfPoint getStartPoint() { return startPoint; }

    /**
     * Sets the start point.
     * @param value The new value of the start point.
     * @exception IllegalArgumentException when the parameter is null.
     */
    public final void setStartPoint(PdfPoint value) {
        if(value==null)
            throw new IllegalArgumentException(nullArgumentMessages[0]);
        startPoint = value;
    }

    /**
     * Gets the end point.
     * @return A <see cref="PdfPoint"/>.
     */
    public final PdfPoint getEndPoint() { return endPoint; }

    /**
     * Sets the end point.
     * @param value The new value of the end point.
     * @exception IllegalArgumentException when the parameter is null.
     */
    public final void setEndPoint(PdfPoint value) {
        if(value==null)
            throw new IllegalArgumentException(nullArgumentMessages[2]);
        endPoint = value;
    }
}
