package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A quadrilateral given by four corner points, which need not form a
 * rectangle.
 */
@AtalaInternal
public class Quad {
    Point2D.Float  p1;
    Point2D.Float  p2;
    Point2D.Float  p3;
    Point2D.Float  p4;
    
    public Quad(Rectangle2D.Float rect) {
        float y1 = (float)Math.min(rect.getY(), rect.getY()+rect.getHeight());
        float y2 = (float)Math.max(rect.getY(), rect.getY()+rect.getHeight());
        float x1 = (float)Math.min(rect.getX(), rect.getX()+rect.getWidth());
        float x2 = (float)Math.max(rect.getX(), rect.getX()+rect.getWidth());
        
        p1 = new Point2D.Float(x1, y1);
        p2 = new Point2D.Float(x2, y1);
        p3 = new Point2D.Float(x2, y2);
        p4 = new Point2D.Float(x1, y2);
    }
    
    public Quad(Point2D.Float _p1, Point2D.Float _p2, Point2D.Float _p3, Point2D.Float _p4) {
        p1 = (Point2D.Float) _p1.clone();
        p2 = (Point2D.Float) _p2.clone();
        p3 = (Point2D.Float) _p3.clone();
        p4 = (Point2D.Float) _p4.clone();
    }
    
    public Quad(float[] pts) {
        if (pts.length != 8)
            throw new IllegalArgumentException(s(0));
        p1 = new Point2D.Float(pts[0], pts[1]);
        p2 = new Point2D.Float(pts[2], pts[3]);
        p3 = new Point2D.Float(pts[4], pts[5]);
        p4 = new Point2D.Float(pts[6], pts[7]);
    }
    
    public Quad(double[] pts) {
        if (pts.length != 8)
            throw new IllegalArgumentException(s(2));
        p1 = new Point2D.Float((float)pts[0], (float)pts[1]);
        p2 = new Point2D.Float((float)pts[2], (float)pts[3]);
        p3 = new Point2D.Float((float)pts[4], (float)pts[5]);
        p4 = new Point2D.Float((float)pts[6], (float)pts[7]);
    }

    public Quad(double[] pts, int offset) {
        if (pts.length < offset + 8)
            throw new IllegalArgumentException(s(1));
        p1 = new Point2D.Float((float)pts[0+offset], (float)pts[1+offset]);
        p2 = new Point2D.Float((float)pts[2+offset], (float)pts[3+offset]);
        p3 = new Point2D.Float((float)pts[4+offset], (float)pts[5+offset]);
        p4 = new Point2D.Float((float)pts[6+offset], (float)pts[7+offset]);
    }
    
    public Rectangle2D.Float getBounds() {
        float minX = (float)Math.min(Math.min(p1.getX(), p2.getX()), Math.min(p3.getX(), p4.getX()));
        float minY = (float)Math.min(Math.min(p1.getY(), p2.getY()), Math.min(p3.getY(), p4.getY()));
        float maxX = (float)Math.max(Math.max(p1.getX(), p2.getX()), Math.max(p3.getX(), p4.getX()));
        float maxY = (float)Math.max(Math.max(p1.getY(), p2.getY()), Math.max(p3.getY(), p4.getY()));
        return new Rectangle2D.Float(minX, minY, maxX-minX, maxY-minY);
    }

    /**
     * @return the p1
     */
    public final Point2D.Float getP1() {
        return p1;
    }

    /**
     * @param p1 the p1 to set
     */
    public final void setP1(Point2D.Float p1) {
        this.p1 = p1;
    }

    /**
     * @return the p2
     */
    public final Point2D.Float getP2() {
        return p2;
    }

    /**
     * @param p2 the p2 to set
     */
    public final void setP2(Point2D.Float p2) {
        this.p2 = p2;
    }

    /**
     * @return the p3
     */
    public final Point2D.Float getP3() {
        return p3;
    }

    /**
     * @param p3 the p3 to set
     */
    public final void setP3(Point2D.Float p3) {
        this.p3 = p3;
    }

    /**
     * @return the p4
     */
    public final Point2D.Float getP4() {
        return p4;
    }

    /**
     * @param p4 the p4 to set
     */
    public final void setP4(Point2D.Float p4) {
        this.p4 = p4;
    }

    // Decodes one entry of the message table.
    private static String s(int index) {
        char[] chars = strings[index].toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    private static final String[] strings = {
        "c3\u0011oj\u007fe~j+c#\u0002\u0012{4~",
        "f4\u00047k`-\u0002,j`f(\u000fkk)",
        "f4\u00047k`-\u0002,j`u5\u0000b"
    };
}
