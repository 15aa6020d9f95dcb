/*
 * Checks that SvgAttributes turns SVG transform lists, path data and point lists into Java2D
 * objects and formats some of them back, with rotate and skew angles taken in degrees.
 */
package lorrodor.common.svg;

import static org.junit.Assert.assertEquals;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SvgAttributesTest {

    @Test
    public void parsesGeometryIntoJava2D() {
        // translate(10,20) applied before scale(2) composes to scale 2 with offset 10,20, so a
        // point (1,1) lands at (12,22).
        assertEquals(new AffineTransform(2, 0, 0, 2, 10, 20), SvgAttributes.parseTransformList("translate(10,20) scale(2)"));
        assertEquals(new Rectangle2D.Double(0, 0, 10, 5), SvgAttributes.parsePath("M 0 0 L 10 0 L 10 5 z").getBounds2D());

        // The points form a 4 by 3 triangle, and the path iterator's last segment must be
        // SEG_CLOSE, so polygons come back closed.
        GeneralPath polygon = SvgAttributes.parsePolygonPoints("0,0 4,0 4,3");
        assertEquals(new Rectangle2D.Double(0, 0, 4, 3), polygon.getBounds2D());
        PathIterator it = polygon.getPathIterator(null);
        int last = -1;
        for (float[] f = new float[6]; !it.isDone(); it.next())
            last = it.currentSegment(f);
        assertEquals(PathIterator.SEG_CLOSE, last);

        assertEquals(Arrays.asList(new Point2D.Double(1, 2), new Point2D.Double(3, 4)),
                new ArrayList<Object>(SvgAttributes.parsePoints("1,2 3,4")));
        // Only the first two numbers are used, whitespace after the comma is allowed, and an empty
        // string gives the origin.
        assertEquals(new Point2D.Double(5, 6), SvgAttributes.parsePoint(" 5, 6 7 8"));
        assertEquals(new Point2D.Double(0, 0), SvgAttributes.parsePoint(""));

        // A line is written as its four endpoint coordinates, and a pure translation comes out as
        // just its two offsets.
        assertEquals("1 2 3.5 4", SvgAttributes.formatPath(new Line2D.Double(1, 2, 3.5, 4)));
        assertEquals("10 20", SvgAttributes.formatTransformList(AffineTransform.getTranslateInstance(10, 20)));
    }

    @Test
    public void rotationIsInDegrees() {
        // rotate(90) takes (1,0) to (0,1). rotate(180, 5, 0) turns about (5,0), so the origin
        // lands at (10,0).
        Point2D p = SvgAttributes.parseTransformList("rotate(90)").transform(new Point2D.Double(1, 0), null);
        assertEquals(0, p.getX(), 1e-6);
        assertEquals(1, p.getY(), 1e-6);
        p = SvgAttributes.parseTransformList("rotate(180, 5, 0)").transform(new Point2D.Double(0, 0), null);
        assertEquals(10, p.getX(), 1e-5);
        assertEquals(0, p.getY(), 1e-5);
    }

    @Test
    public void skewsInDegrees() {
        // skewX(45) adds y × tan 45° = y to x, taking (0,1) to (1,1); skewY(45) does the same to
        // y, taking (1,0) to (1,1).
        Point2D p = SvgAttributes.parseTransformList("skewX(45)").transform(new Point2D.Double(0, 1), null);
        assertEquals(new Point2D.Double(1, 1).distance(p), 0, 1e-6);
        p = SvgAttributes.parseTransformList("skewY(45)").transform(new Point2D.Double(1, 0), null);
        assertEquals(new Point2D.Double(1, 1).distance(p), 0, 1e-6);
    }
}
