/*
 * Static helpers that convert between JDOM elements and Java2D geometry, transforms, images and
 * text. Readers such as getShape pick a method by element name, and each one parses attribute text
 * with Double.parseDouble or with a Batik parser wired to a handler. Writers format numbers
 * through the inherited formatDouble, formatFloat and formatTransform and store them as
 * attributes. Names are given as literals or through xorDecode, and missing numeric attributes
 * default to zero. The class keeps no state of its own, so its methods can be called in any order.
 */
package lorrodor.common.svg;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.apache.batik.ext.awt.image.codec.PNGImageEncoder;
import org.apache.batik.parser.AWTPathProducer;
import org.apache.batik.parser.AWTPolygonProducer;
import org.apache.batik.parser.PathParser;
import org.apache.batik.parser.PointsParser;
import org.apache.batik.parser.TransformListParser;
import org.apache.batik.util.Base64EncoderStream;
import org.jdom.Element;

import lorrodor.common.util.FileUtils;
import lorrodor.common.util.GeometryUtils;
import lorrodor.common.util.ImageDecoder;
import lorrodor.common.util.StringUtils;

public class SvgAttributes extends GeometryAttributes implements SvgSupport
{
	/**
	 * Encodes the image as PNG through a Base64 stream held in memory. It then sets three
	 * attributes: the width, the height, and a fixed prefix followed by the Base64 text, the last
	 * one in XmlUtil.defaultNamespace.
	 */
	public static void encodeImage(Element imageElement, java.awt.image.BufferedImage image)
		throws IOException
	{
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			Base64EncoderStream base64Out = new Base64EncoderStream(out);
			{
				org.apache.batik.ext.awt.image.codec.ImageEncoder encoder = new
					PNGImageEncoder(base64Out, null);
				encoder.encode(image);
			}
			// The Base64 stream is closed before out.toString() so it writes its final partial
			// group of bytes; reading earlier would cut the data short.
			base64Out.close();
			out.flush();
			out.close();
			imageElement.setAttribute(xorDecode(""), "" + image.getWidth(null));
			imageElement.setAttribute(xorDecode(""), "" + image.getHeight(null));
			imageElement.setAttribute(xorDecode(""), xorDecode("") + out.toString(), XmlUtil.defaultNamespace);
	}

	/**
	 * Opens the URL taken from the element's namespaced attribute with Batik's ParsedURL and hands
	 * the stream to ImageDecoder with a fixed format name.
	 */
	public static java.awt.image.BufferedImage readImage(Element im)
		throws IOException
	{
		java.io.InputStream is = new org.apache.batik.util.ParsedURL(XmlUtil.getNamespacedAttribute(im)).openStream();
		return ImageDecoder.decode(is, xorDecode(""));
	}

	/**
	 * Returns false for null; otherwise compares the extension, ignoring case, against two fixed
	 * extensions.
	 */
	public static boolean isImageFile(File f)
	{
		if(f == null)
			return false;
		String ext = FileUtils.getExtension(f);
		return xorDecode("").equalsIgnoreCase(ext) || xorDecode("").equalsIgnoreCase(ext);
	}

	/**
	 * String concatenation turns null text into the word null rather than failing.
	 */
	public static String wrapText(String text)
	{
		return xorDecode("") + text + "";
	}

	/**
	 * Returns the text of the first child with the fixed name, or null when there is no such
	 * child.
	 */
	public static String getChildText(Element element)
	{
		String text = null;
		Element child = element.getChild(xorDecode(""));
		if(child != null) 
			text = child.getText();
		return text;
	}

	/**
	 * A child is created only for non-empty text; the return value is null when nothing was added.
	 */
	public static Element addChildText(Element element, String text)
	{
		Element child = null;
		if(!StringUtils.isEmpty(text))
		{
			child = new Element(xorDecode(""));
			child.setText(text);
			element.addContent(child);
		}
		return child;
	}

	/**
	 * Writes a separator between neighbours and a terminator after the last value, and each double
	 * goes through Double.toString. Example: values {1, 2.5} with count 2 give "1.0", separator,
	 * "2.5", terminator. A count larger than values.length throws ArrayIndexOutOfBoundsException.
	 */
	public static String formatNumbers(double values[], int count)
	{
		String result = "";
		for(int j = 0; j < count; j++)
		{
			result += values[j];
			if(j + 1 < count)
				result += "";
		}

		result += "";
		return result;
	}

	public static int readNumbers(String text, double values[])
	{
		// The tokenizer's default syntax parses numbers, so no further setup is needed.
		return readNumbers(new StreamTokenizer(new StringReader(text)), values);
	}

	public static int readNumbers(StreamTokenizer tokenizer, double values[])
	{
		// Stores each numeric token in order and skips words and other characters, stopping at EOF
		// or at a token of value 41. Example: "3 x 4.5" stores 3.0 and 4.5 and returns 2. values
		// has to hold every number read, since count is not bounded.
		int count = 0;
		try
		{
			int token;
			while((token = tokenizer.nextToken()) != StreamTokenizer.TT_EOF) 
				if(token == 41)
					break;
				else
				if(token == StreamTokenizer.TT_NUMBER)
				{
					values[count++] = tokenizer.nval;
				}
		}
		catch(IOException exception)
		{
			// A read error is logged, and the numbers stored so far are still counted.
			logger2.error(exception.getMessage());
		}
		return count;
	}

	public static double parseLength(String text)
	{
		return parseLength(text, false);
	}

	public static int parseInt(String text)
	{
		// Scales by 1000 and then truncates toward zero through the int cast.
		return (int)parseLength(text, true);
	}

	/**
	 * Null or empty text gives 0. When the first fixed suffix ends the text, it is removed and the
	 * value divided by 1000; otherwise a second fixed suffix is removed if present. With int2int
	 * the result is then multiplied by 1000. Example: unsuffixed "2.5" gives 2500, while a
	 * suffixed "7" gives 7 / 1000 * 1000, which is 7 up to rounding. Text that will not parse
	 * throws NumberFormatException.
	 */
	protected static double parseLength(String text, boolean int2int)
	{
		if(StringUtils.isEmpty(text))
			return 0.0D;
		boolean flag = false;
		String s1;
		if(text.endsWith(xorDecode("")))
		{
			s1 = text.substring(0, text.length() - xorDecode("").length());
			flag = true;
		} else
		if(text.endsWith(""))
			s1 = text.substring(0, text.length() - "".length());
		else
			s1 = text;
		double d = Double.parseDouble(s1);
		if(flag)
			d /= 1000D;
		if(int2int)
			d *= 1000D;
		return d;
	}

	public static String formatDouble2(double d)
	{
		return formatDouble(d) + "";
	}

	public static String formatLong(long l)
	{
		// The class is named explicitly so the call reaches the inherited method; an unqualified
		// formatLong(l) would call this method again without end.
		return GeometryAttributes.formatLong(l) + xorDecode("");
	}

	/**
	 * Builds a three-item list (the value, a null slot and a fixed word) and joins it under a
	 * fixed name; joinList writes its placeholder for the null.
	 */
	public static String toSvgList(String value)
	{
		ArrayList args = new ArrayList();
		args.add(value);
		args.add(null);
		args.add(xorDecode(""));
		return joinList(xorDecode(""), args);
	}

	public static String joinList(String name, List list)
	{
		// Begins with the name and an opener, writes each item inside fixed delimiters or a
		// placeholder for null, puts separators between neighbours and ends with a closer.
		// Example: name n with items a and null gives n, opener, wrapped a, separator,
		// placeholder, closer.
		String result = name + "";
		for(Iterator itr = list.iterator(); itr.hasNext();)
		{
			Object item = itr.next();
			if(item != null)
				result = result + "" + item.toString() + "";
			else
				result = result + xorDecode("");
			if(itr.hasNext())
				result = result + "";
		}

		result = result + xorDecode("");
		return result;
	}

	public static String splitList(String text, List list)
	{
		// The name runs from the second character up to the first '('. The body runs from after
		// '(' to three characters before the end, and String.split treats the separator as a
		// regular expression. Text without '(' throws StringIndexOutOfBoundsException.
		String separator = xorDecode("");
		String name = text.substring(1, text.indexOf('('));
		String parts[] = text.substring(text.indexOf('(') + 1, text.length() - 3).split(separator);
		for(int j = 0; j < parts.length; j++)
		{
			String part = parts[j];
			// Parts that start with the prefix lose their first and last characters, and a part
			// equal to the placeholder is stored as null.
			if(parts[j].startsWith(""))
			{
				part = parts[j].substring(1, parts[j].length() - 1);
			} else
			if(parts[j].equals(xorDecode("")))
				part = null;
			list.add(part);
		}

		return name;
	}

	public static void wrapElement(Element element, String value)
	{
		// Empty values change nothing.
		if(StringUtils.isEmpty(value))
			return;
		// With the fixed prefix, the value becomes an attribute of the element itself, with the
		// prefix removed and a fixed ending added when it is missing.
		if(value.startsWith(xorDecode("")))
		{
			value = value.substring(xorDecode("").length(), value.length());
			if(!value.endsWith(""))
				value += xorDecode("");
			element.setAttribute(xorDecode(""), value);
			return;
		}
		// Otherwise a new wrapper that holds the value takes the element's place, so the element
		// needs a parent; without one, getParent() returns null and the call fails.
		Element wrapper = new Element("");
		wrapper.setAttribute(xorDecode(""), value, defaultNamespace);
		wrapper.setAttribute(xorDecode(""), xorDecode(""), defaultNamespace);
		List content = element.getParent().getContent();
		// The wrapper is inserted at the element's index before the element is detached, so it
		// lands exactly where the element was and then holds the element as its only child.
		content.add(content.indexOf(element), wrapper);
		element.detach();
		wrapper.addContent(element);
	}

	public static void setRawAttribute(Element element, String value)
	{
		// Empty values set nothing; any other value gets a fixed prefix and goes into
		// defaultNamespace.
		if(!StringUtils.isEmpty(value))
		{
			value = "" + value;
			element.setAttribute(xorDecode(""), value, defaultNamespace);
		}
	}

	public static void setTransform(Element element, java.awt.geom.AffineTransform affinetransform)
	{
		// Null or identity transforms set no attribute.
		if(!GeometryUtils.isIdentityOrNull(affinetransform))
			element.setAttribute(xorDecode(""), formatTransformList(affinetransform));
	}

	public static void addTextElement(Element element, String value)
	{
		// The child is added in every case; only setting its attribute is left to
		// XmlUtil.setNonEmptyAttribute.
		Element child = new Element(xorDecode(""));
		element.addContent(child);
		XmlUtil.setNonEmptyAttribute(child, value);
	}

	public static void appendClass(Element element, String value)
	{
		// The new value comes first, followed by a space and the existing value when there is one.
		// Example: b added to an existing a gives "b a".
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(value);
		String attributeValue = element.getAttributeValue(xorDecode(""));
		if(attributeValue != null)
		{
			stringbuffer.append(" ");
			stringbuffer.append(attributeValue);
		}
		element.setAttribute(xorDecode(""), stringbuffer.toString());
	}

	public static String toSvgValue(Object value)
	{
		// Anything other than a Color or AffineTransform uses toString, so null throws
		// NullPointerException.
		if(value instanceof Color)
			return formatColor((Color)value);
		if(value instanceof java.awt.geom.AffineTransform)
			return formatTransformList((java.awt.geom.AffineTransform)value);
		else
			return value.toString();
	}

	public static String formatTransformList(java.awt.geom.AffineTransform affinetransform)
	{
		// getType returns bit flags, so only a pure translation or a pure scale takes a short
		// form. Combined flags and the identity fall through to formatTransform. Example: a
		// translation by (5, 0) writes only the 5, because ty is left out when it is zero.
		if(affinetransform.getType() == java.awt.geom.AffineTransform.TYPE_TRANSLATION)
		{
			double tx = affinetransform.getTranslateX();
			double ty = affinetransform.getTranslateY();
			String result = xorDecode("") + formatDouble(tx);
			if(ty != 0.0D)
				result += " " + formatDouble(ty);
			return result + "";
		}
		// sy is written only when it differs from sx.
		if(affinetransform.getType() == java.awt.geom.AffineTransform.TYPE_UNIFORM_SCALE || affinetransform.getType() == java.awt.geom.AffineTransform.TYPE_GENERAL_SCALE)
		{
			double sx = affinetransform.getScaleX();
			double sy = affinetransform.getScaleY();
			String result = xorDecode("") + formatDouble(sx);
			if(sy != sx)
				result += " " + formatDouble(sy);
			return result + "";
		} else
		{
			return xorDecode("") + formatTransform(affinetransform) + "";
		}
	}

	public static java.awt.geom.AffineTransform getTransform(Element element)
	{
		// Returns null when the attribute is absent, otherwise whatever parseTransformList
		// returns.
		java.awt.geom.AffineTransform affinetransform = null;
		org.jdom.Attribute attribute = element.getAttribute(xorDecode(""));
		if(attribute != null)
			affinetransform = parseTransformList(attribute.getValue());
		return affinetransform;
	}

	public static java.awt.geom.AffineTransform parseTransformList(String text)
	{
		java.awt.geom.AffineTransform affinetransform = null;
		// Null or empty text gives null, not an identity transform. Otherwise the parser feeds
		// each transform to a TransformListBuilder, whose combined result is returned.
		if(!StringUtils.isEmpty(text))
		{
			TransformListBuilder transformlistbuilder = new TransformListBuilder(null);
			TransformListParser transformlistparser = new TransformListParser();
			transformlistparser.setTransformListHandler(transformlistbuilder);
			transformlistparser.parse(text);
			affinetransform = transformlistbuilder.getTransform();
		}
		return affinetransform;
	}

	public static ExtendedGeneralPath parsePath(String text)
	{
		// The result is cast to ExtendedGeneralPath, the type that AWTPathProducer builds.
		AWTPathProducer awtpathproducer = new AWTPathProducer();
		PathParser pathparser = new PathParser();
		pathparser.setPathHandler(awtpathproducer);
		pathparser.parse(text);
		return (ExtendedGeneralPath)awtpathproducer.getShape();
	}

	public static GeneralPath parsePolygonPoints(String text)
	{
		// AWTPolygonProducer closes the parsed points into a polygon GeneralPath.
		AWTPolygonProducer awtpolygonproducer = new AWTPolygonProducer();
		PointsParser pointsparser = new PointsParser();
		pointsparser.setPointsHandler(awtpolygonproducer);
		pointsparser.parse(text);
		return (GeneralPath)awtpolygonproducer.getShape();
	}

	public static GeneralPath getPolygon(Element element)
	{
		String text = element.getAttributeValue(xorDecode(""));
		// A missing attribute is parsed as empty text instead of passing null on.
		if(text == null)
			text = "";
		return parsePolygonPoints(text);
	}

	public static ExtendedGeneralPath getPath(Element element)
	{
		String text = element.getAttributeValue("");
		// As in getPolygon, a missing attribute becomes empty text.
		if(text == null)
			text = "";
		return parsePath(text);
	}

	public static String formatPath(Shape shape)
	{
		// Each segment writes a command marker and then its points. appendPoint leaves a space
		// after every point, which the final trim() removes. A null transform reads the shape's
		// coordinates unchanged.
		StringBuffer pathBuffer = new StringBuffer("");
		PathIterator pathiterator = shape.getPathIterator(null);
		// The six-float buffer is reused, and currentSegment fills only as many pairs as the
		// segment needs: one for a move or line, two for a quad, three for a cubic.
		for(float coords[] = new float[6]; !pathiterator.isDone();)
		{
			switch(pathiterator.currentSegment(coords))
			{
			case PathIterator.SEG_MOVETO:
				pathBuffer.append("");
				appendPoint(pathBuffer, coords[0], coords[1]);
				break;

			case PathIterator.SEG_LINETO:
				pathBuffer.append("");
				appendPoint(pathBuffer, coords[0], coords[1]);
				break;

			case PathIterator.SEG_CLOSE:
				pathBuffer.append("");
				break;

			case PathIterator.SEG_QUADTO:
				pathBuffer.append("");
				appendPoint(pathBuffer, coords[0], coords[1]);
				appendPoint(pathBuffer, coords[2], coords[3]);
				break;

			case PathIterator.SEG_CUBICTO:
				pathBuffer.append("");
				appendPoint(pathBuffer, coords[0], coords[1]);
				appendPoint(pathBuffer, coords[2], coords[3]);
				appendPoint(pathBuffer, coords[4], coords[5]);
				break;

			default:
				// PathIterator defines only the five segment types handled above, so any other
				// value is treated as impossible.
				throw new Error();
			}
			pathiterator.next();
		}

		if(pathBuffer.length() > 0)
			return pathBuffer.toString().trim();
		else
			return "";
	}

	private static void appendPoint(StringBuffer pathBuffer, float x, float y)
	{
		// Each coordinate goes through formatFloat and is followed by a space.
		pathBuffer.append(formatFloat(x));
		pathBuffer.append(" ");
		pathBuffer.append(formatFloat(y));
		pathBuffer.append(" ");
	}

	public static Element createCircle(double cx, double cy, double r)
	{
		// The new element is returned without a parent.
		Element circle = new Element(xorDecode(""));
		circle.setAttribute(xorDecode(""), formatDouble(cx));
		circle.setAttribute(xorDecode(""), formatDouble(cy));
		circle.setAttribute("", formatDouble(r));
		return circle;
	}

	public static java.awt.geom.Ellipse2D getCircle(Element element)
	{
		// Missing attributes default to 0, and the bounds are a square of side 2r centred on (cx,
		// cy). Example: cx 10, cy 5 and r 2 give x 8, y 3, width 4 and height 4.
		double cx = 0.0D;
		double cy = 0.0D;
		double r = 0.0D;
		String cxText = element.getAttributeValue(xorDecode(""));
		String cyText = element.getAttributeValue(xorDecode(""));
		String rText = element.getAttributeValue("");
		if(cxText != null)
			cx = Double.parseDouble(cxText);
		if(cyText != null)
			cy = Double.parseDouble(cyText);
		if(rText != null)
			r = Double.parseDouble(rText);
		return new java.awt.geom.Ellipse2D.Double(cx - r, cy - r, 2D * r, 2D * r);
	}

	public static void setEllipseAttributes(java.awt.geom.Ellipse2D ellipse2d, Element element)
	{
		// Turns bounds back into a centre and two radii. Example: x 8 and width 4 give centre 10
		// and radius 2.
		element.setAttribute(xorDecode(""), formatDouble(ellipse2d.getX() + ellipse2d.getWidth() / 2D));
		element.setAttribute(xorDecode(""), formatDouble(ellipse2d.getY() + ellipse2d.getHeight() / 2D));
		element.setAttribute(xorDecode(""), formatDouble(ellipse2d.getWidth() / 2D));
		element.setAttribute(xorDecode(""), formatDouble(ellipse2d.getHeight() / 2D));
	}

	public static void setBoundsAttributes(RectangularShape shape, Element element)
	{
		element.setAttribute("", formatDouble(shape.getX()));
		element.setAttribute("", formatDouble(shape.getY()));
		element.setAttribute(xorDecode(""), formatDouble(shape.getWidth()));
		element.setAttribute(xorDecode(""), formatDouble(shape.getHeight()));
	}

	public static void setRoundRectAttributes(RoundRectangle2D rr, Element element)
	{
		setBoundsAttributes(rr, element);
		// Java2D arc sizes are diameters, so they are halved to get radii, and abs keeps a
		// negative arc from writing a negative radius; getRoundRect doubles them back.
		element.setAttribute(xorDecode(""), formatDouble(Math.abs(rr.getArcWidth() / 2D)));
		element.setAttribute(xorDecode(""), formatDouble(Math.abs(rr.getArcHeight() / 2D)));
	}

	public static void setPathAttribute(Shape shape, Element element)
	{
		element.setAttribute("", formatPath(shape));
	}

	public static Shape getShape(Element element)
	{
		// The name is matched ignoring case and the first match wins; an unknown name returns
		// null.
		if(element.getName().equalsIgnoreCase(xorDecode("")))
			return getPath(element);
		if(element.getName().equalsIgnoreCase(xorDecode("")))
			return getEllipseRadii(element);
		if(element.getName().equalsIgnoreCase(xorDecode("")))
			return getCircle(element);
		if(element.getName().equalsIgnoreCase(xorDecode("")))
			return getLine(element);
		if(element.getName().equalsIgnoreCase(xorDecode("")))
			return getPolygon(element);
		if(element.getName().equalsIgnoreCase(xorDecode("")))
			return getRoundRect(element);
		else
			return null;
	}

	public static java.awt.geom.Ellipse2D getEllipseRadii(Element element)
	{
		// Works like getCircle but with separate radii, giving bounds (cx - rx, cy - ry, 2rx,
		// 2ry); missing values are 0.
		double cx = 0.0D;
		double cy = 0.0D;
		double rx = 0.0D;
		double ry = 0.0D;
		String cxText = element.getAttributeValue(xorDecode(""));
		String cyText = element.getAttributeValue(xorDecode(""));
		String rxText = element.getAttributeValue(xorDecode(""));
		String ryText = element.getAttributeValue(xorDecode(""));
		if(cxText != null)
			cx = Double.parseDouble(cxText);
		if(cyText != null)
			cy = Double.parseDouble(cyText);
		if(rxText != null)
			rx = Double.parseDouble(rxText);
		if(ryText != null)
			ry = Double.parseDouble(ryText);
		return new java.awt.geom.Ellipse2D.Double(cx - rx, cy - ry, 2D * rx, 2D * ry);
	}

	public static RoundRectangle2D getRoundRect(Element element)
	{
		// Missing values are 0, and the radii are doubled into Java2D arc sizes. Example: only rx
		// 3 gives ry 3 and arcs of 6 by 6.
		double x = 0.0D;
		double y = 0.0D;
		double width = 0.0D;
		double height = 0.0D;
		double rx = 0.0D;
		double ry = 0.0D;
		String xText = element.getAttributeValue("");
		String yText = element.getAttributeValue("");
		String widthText = element.getAttributeValue(xorDecode(""));
		String heightText = element.getAttributeValue(xorDecode(""));
		String rxText = element.getAttributeValue(xorDecode(""));
		String ryText = element.getAttributeValue(xorDecode(""));
		if(xText != null)
			x = Double.parseDouble(xText);
		if(yText != null)
			y = Double.parseDouble(yText);
		if(widthText != null)
			width = Double.parseDouble(widthText);
		if(heightText != null)
			height = Double.parseDouble(heightText);
		if(rxText != null)
			rx = Double.parseDouble(rxText);
		// a missing corner radius takes the value of the other one
		if(ryText != null)
		{
			ry = Double.parseDouble(ryText);
			if(rxText == null)
			{
				rx = ry;
			}
		} else
		{
			ry = rx;
		}
		return new java.awt.geom.RoundRectangle2D.Double(x, y, width, height, 2D * rx, 2D * ry);
	}

	public static java.awt.geom.Line2D getLine(Element element)
	{
		// A missing endpoint coordinate defaults to 0.
		double x1 = 0.0D;
		double y1 = 0.0D;
		double x2 = 0.0D;
		double y2 = 0.0D;
		String x1Text = element.getAttributeValue(xorDecode(""));
		String y1Text = element.getAttributeValue(xorDecode(""));
		String x2Text = element.getAttributeValue(xorDecode(""));
		String y2Text = element.getAttributeValue(xorDecode(""));
		if(x1Text != null)
			x1 = Double.parseDouble(x1Text);
		if(y1Text != null)
			y1 = Double.parseDouble(y1Text);
		if(x2Text != null)
			x2 = Double.parseDouble(x2Text);
		if(y2Text != null)
			y2 = Double.parseDouble(y2Text);
		return new java.awt.geom.Line2D.Double(x1, y1, x2, y2);
	}

	public static Point2D parsePoint(String text)
	{
		// Only the first parsed point is kept; text with no points gives (0, 0) rather than null.
		FirstPointHandler firstpointhandler = new FirstPointHandler(null);
		PointListParser pointlistparser = new PointListParser(null);
		pointlistparser.setPointsHandler(firstpointhandler);
		pointlistparser.parse(text);
		Point2D point2d = firstpointhandler.getPoint();
		if(point2d == null)
			point2d = new java.awt.geom.Point2D.Double(0.0D, 0.0D);
		return point2d;
	}

	public static Collection parsePoints(String text)
	{
		// Each call gets a new PointCollector, so the returned collection holds only this text's
		// points, as Point2D.Double in order.
		PointCollector pointcollector = new PointCollector(null);
		PointsParser pointsparser = new PointsParser();
		pointsparser.setPointsHandler(pointcollector);
		pointsparser.parse(text);
		return pointcollector.getPoints();
	}

	// Decodes a string that was XOR-ed with a repeating five-value key.
	private static String xorDecode(String text) 
	{
	    char[] chars = text.toCharArray();
	    final int length = chars.length;
	    for (int i = 0; i < length; ++i) 
	    {
	        final int i1 = i;
	        final char char1 = chars[i1];
	        int xorKey;
	    	// The key cycles with the position modulo 5; XOR with the same key undoes itself, so
	    	// applying the method twice returns the input.
	    	int xorPos = (i % 5);
	    	switch(xorPos)
	    	{
	    	case 0:
	    		xorKey=33;
	    		break;
	    	case 1:
	    		xorKey=71;
	    		break;
	    	case 2:
	    		xorKey=58;
	    		break;
	    	case 3:
	    		xorKey=89;
	    		break;
	    	default:
	    		xorKey=72;
	    		break;
	    	}
	        chars[i1] = (char)(char1 ^ xorKey);
	    }
	    return new String(chars);
	}

	private static final String EMPTY = "";
	public static final String EMPTY_UNIT = "";
	public static final String EMPTY_ATTR = "";
	public static final String EMPTY_TEXT = "";

}
