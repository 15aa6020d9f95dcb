/*
 * Points handler that appends every reported point, in parse order, to one list; getPoints returns
 * that same list, so a later parse adds to it.
 */
package lorrodor.common.svg;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.batik.parser.DefaultPointsHandler;
import org.apache.batik.parser.ParseException;

class PointCollector extends DefaultPointsHandler
{
	private ArrayList points;

	private PointCollector()
	{
		points = new ArrayList();
	}

	public Collection getPoints()
	{
		return points;
	}

	public void point(float x, float y)
		throws ParseException
	{
		points.add(new java.awt.geom.Point2D.Double(x, y));
	}

	PointCollector(XmlMarker marker)
	{
		this();
	}

}
