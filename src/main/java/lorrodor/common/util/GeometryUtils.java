/*
 * Static 2D geometry helpers built on java.awt.geom: signed angles between vectors, point
 * rotation, a transform that maps one rectangle onto another, a scale factor that fits one size
 * inside another, and a centering offset. None of the methods keep state. The origin form of
 * angleBetween shifts both points and then calls the two-point form, and the x,y form of
 * rotatePoint wraps its values in a Point2D.
 */
package lorrodor.common.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The <code>GeometryUtils</code>class contains geometry utility methods.
 */
public class GeometryUtils {

    public static boolean isIdentityOrNull(AffineTransform tx) {
        return tx == null || tx.isIdentity();
    }

    public static double angleBetween(Point2D p1, Point2D p2) {
        double p1Dist = Math.sqrt(p1.getX() * p1.getX() + p1.getY() * p1.getY());
        double p2Dist = Math.sqrt(p2.getX() * p2.getX() + p2.getY() * p2.getY());
        // A zero-length vector divides by zero here, so the result is NaN.
        double cos = (p1.getX() * p2.getX() + p1.getY() * p2.getY()) / p1Dist / p2Dist;
        // The clamp stops rounding from pushing cos just past ±1, which would make acos return
        // NaN.
        double theta = Math.acos(Math.max(-1d, Math.min(1d, cos)));
        // The cross product's sign gives the direction. For p1=(1,0) and p2=(0,1), cos is 0, theta
        // is pi/2 and cross is 1, so the result stays positive.
        double cross = -p2.getX() * p1.getY() + p2.getY() * p1.getX();
        if (cross < 0.000000) {
            theta = -theta;
        }
        return theta;
    }

    public static double angleBetween(Point2D p1, Point2D p2, Point2D origin) {
        if (origin == null) {
            origin = new Point2D.Double(0, 0);
        }
        // translate points based on origin.
        Point2D o1 = new Point2D.Double(p1.getX() - origin.getX(), p1.getY() - origin.getY());
        Point2D o2 = new Point2D.Double(p2.getX() - origin.getX(), p2.getY() - origin.getY());
        return angleBetween(o1, o2);
    }

    public static Point2D rotatePoint(double x, double y, double radians) {
        return rotatePoint(new Point2D.Double(x, y), radians);
    }

    public static Point2D rotatePoint(Point2D p, double radians) {
        // Rotation writes into a clone, so p is left unchanged, and zero radians returns the copy
        // as it is.
        Point2D ret = (Point2D)p.clone();
        if(radians != 0d) {
            AffineTransform t = AffineTransform.getRotateInstance(radians);
            t.transform(p, ret);
        }
        return ret;
    }

    public static AffineTransform fitTransform(Rectangle2D src, Rectangle2D dest, boolean flipX, boolean flipY) {
        AffineTransform tx = new AffineTransform();
        double sx = dest.getWidth() / src.getWidth();
        double sy = dest.getHeight() / src.getHeight();
        if (flipX) {
            sx = -sx;
        }
        if (flipY) {
            sy = -sy;
        }
        double tcx = src.getX() + src.getWidth() / 2d;
        double tcy = src.getY() + src.getHeight() / 2d;
        // Points go through these steps in reverse order: the source center moves to the origin,
        // is scaled, then moves to the dest center. For src (0,0,10,10) and dest (0,0,20,40), sx
        // is 2 and sy is 4, and (5,5) maps to (10,20).
        tx.translate(dest.getX() + dest.getWidth() / 2d, dest.getY() + dest.getHeight() / 2d);
        tx.scale(sx, sy);
        tx.translate(-tcx, -tcy);
        return tx;
    }

    /**
     * Method fitScale.
     * 
     * @param contained
     * @param container
     * @return double
     */
    public static double fitScale(Dimension contained, Dimension container) {
        double scale;
        // If contained is narrower than container, height limits the fit. For example, 100x200 in
        // 400x400 gives scale 2, or 200x400.
        if((contained.getWidth() / contained.getHeight()) < (container.getWidth() / container.getHeight())) {
            scale = container.getHeight() / contained.getHeight();
        } else {
            scale = container.getWidth() / contained.getWidth();
        }
        return scale;
    }

    /**
     * @param dim
     * @param screen
     */
    public static Point centerOffset(Dimension dim, Dimension screen) {
        double xOffset = 0.5 * (screen.getWidth() - dim.getWidth());
        double yOffset = 0.5 * (screen.getHeight() - dim.getHeight());
        // The int cast truncates, and the offset is negative when dim is larger than screen.
        return new Point((int) xOffset, (int) yOffset);
    }
}
