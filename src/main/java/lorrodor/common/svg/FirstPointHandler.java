/*
 * Points handler that keeps only the first point a parser reports and ignores the rest; getPoint
 * returns null until a point arrives.
 */
package lorrodor.common.svg;

import java.awt.geom.Point2D;

import org.apache.batik.parser.DefaultPointsHandler;
import org.apache.batik.parser.ParseException;

class FirstPointHandler extends DefaultPointsHandler {

	private Point2D point;

	private FirstPointHandler()
	{
	}

	public Point2D getPoint()
	{
		return point;
	}

	public void point(float x, float y)
		throws ParseException
	{
		if(point == null)
			point = new java.awt.geom.Point2D.Double(x, y);
	}

	FirstPointHandler(XmlMarker marker)
	{
		this();
	}
}
