/*
 * Turns Batik transform-list callbacks into one AffineTransform. startTransformList creates an
 * identity transform, and each later callback appends its operation to it. getTransform returns
 * the result, or null if no list was started.
 */
package lorrodor.common.svg;

import java.awt.geom.AffineTransform;

import org.apache.batik.parser.DefaultTransformListHandler;
import org.apache.batik.parser.ParseException;

class TransformListBuilder extends DefaultTransformListHandler {
    private AffineTransform transform;

    private TransformListBuilder() {
    }

    TransformListBuilder(XmlMarker marker) {
	this();
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void startTransformList()
	    throws ParseException {
	transform = new AffineTransform();
    }

    public void matrix(float m00, float m10, float m01, float m11, float m02, float m12)
	    throws ParseException {
	// Right-multiplies, as the other operations here do, so for "translate(10) scale(2)" a point
	// is scaled first and then moved.
	transform.concatenate(new AffineTransform(m00, m10, m01, m11, m02, m12));
    }

    /**
     * Angles arrive in degrees and are converted, so 90 becomes π/2.
     */
    public void rotate(float theta) throws ParseException {
	transform.rotate(Math.toRadians(theta));
    }

    public void rotate(float theta, float cx, float cy)
	    throws ParseException {
	    transform.rotate(Math.toRadians(theta), cx, cy);
    }

    public void translate(float tx) throws ParseException {
	translate(tx, 0f);
    }

    public void translate(float tx, float ty)
	    throws ParseException {
	    transform.translate(tx, ty);
    }

    public void scale(float sx) throws ParseException {
	scale(sx, sx);
    }

    public void scale(float sx, float sy) throws ParseException {
	transform.scale(sx, sy);
    }

    /**
     * The shear factor is the angle's tangent, so skewX(45) shifts x by about 1 per unit of y.
     */
    public void skewX(float skx) throws ParseException {
	transform.shear(Math.tan(Math.toRadians(skx)), 0);
    }

    public void skewY(float sky) throws ParseException {
	transform.shear(0, Math.tan(Math.toRadians(sky)));
    }
}
