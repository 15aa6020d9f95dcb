/*
 * Parses a points list through Batik's PointsParser, reporting at most one point between
 * startPoints and endPoints.
 */
package lorrodor.common.svg;

import java.io.IOException;

import org.apache.batik.parser.ParseException;
import org.apache.batik.parser.PointsParser;

class PointListParser extends PointsParser {
    private PointListParser() {
    }

    PointListParser(XmlMarker marker) {
	this();
    }

    protected void doParse()
	throws ParseException, IOException {
	float x;
	
	pointsHandler.startPoints();
	
	current = reader.read();
	skipSpaces();
	if (current != -1) {
	    x = parseFloat();
	    skipCommaSpaces();
		
	    // y stays 0 when the input ends right after x, so "5" reports the point (5, 0).
	    float y = 0f;
	    
	    if (current != -1) {
		y = parseFloat();
	    }
	    
	    pointsHandler.point(x, y);
	}
	
	pointsHandler.endPoints();
    }
}
