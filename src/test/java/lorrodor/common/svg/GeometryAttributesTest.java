/*
 * Checks GeometryAttributes' text conversions for colours, opacity and affine transforms, each
 * read back to the value that was written.
 */
package lorrodor.common.svg;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.geom.AffineTransform;

import org.jdom.Element;
import org.junit.Test;

public class GeometryAttributesTest {

    @Test
    public void readsColors() {
        assertEquals(new Color(0x12, 0xab, 0xef), GeometryAttributes.parseColor("#12abef"));
        Element shape = new Element("shape");
        shape.setAttribute("stroke", "#ff0000");
        // A present attribute is parsed; the missing "fill" attribute yields the default that was
        // passed in.
        assertEquals(Color.RED, GeometryAttributes.readColorAttribute(shape, "stroke", Color.BLUE));
        assertEquals(Color.BLUE, GeometryAttributes.readColorAttribute(shape, "fill", Color.BLUE));
    }

    @Test
    public void opacityToAndFromText() {
        assertEquals("1", GeometryAttributes.formatOpacity(255));
        // Alpha 0 to 255 maps to opacity alpha/255. For 128 that is 0.50196, written as 0.502, and
        // 0.502 × 255 = 128.01 reads back as 128. The loop proves three decimals are enough for
        // every alpha to return exactly.
        assertEquals("0.502", GeometryAttributes.formatOpacity(128));
        assertEquals(128, GeometryAttributes.parseOpacity(GeometryAttributes.formatOpacity(128)));
        assertEquals(0, GeometryAttributes.parseOpacity("0"));
        for (int alpha = 0; alpha <= 255; alpha++)
            assertEquals(alpha, GeometryAttributes.parseOpacity(GeometryAttributes.formatOpacity(alpha)));
    }

    @Test
    public void transformAsSixNumbers() {
        AffineTransform t = new AffineTransform(1, 0.5, -0.5, 2, 1500.5, 20.25);
        String text = GeometryAttributes.formatTransform(t);
        // The six values follow the AffineTransform constructor order m00 m10 m01 m11 m02 m12,
        // with whole numbers written without a decimal point.
        assertEquals("1 0.5 -0.5 2 1500.5 20.25", text);
        assertEquals(t, GeometryAttributes.parseTransform(text));
    }
}
