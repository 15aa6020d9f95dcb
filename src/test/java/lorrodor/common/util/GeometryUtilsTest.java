/*
 * Checks that angleBetween gives 0 for (1,5) and (2,10), which point the same way, and π in size
 * for the opposite (-2,-10).
 */
package lorrodor.common.util;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;

import org.junit.Test;

public class GeometryUtilsTest {

  @Test
  public void angleOfPointsInTheSameOrOppositeDirectionIsZeroOrPi() {
    Point2D p = new Point2D.Double(1, 5);
    assertEquals(0, GeometryUtils.angleBetween(p, new Point2D.Double(2, 10)), 1e-9);
    assertEquals(Math.PI, Math.abs(GeometryUtils.angleBetween(p, new Point2D.Double(-2, -10))), 1e-9);
  }
}
