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
	public static void encodeImage(Element im, java.awt.image.BufferedImage backgroundImage)
		throws IOException
	{
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			Base64EncoderStream sbase64out = new Base64EncoderStream(out);
			{
				org.apache.batik.ext.awt.image.codec.ImageEncoder ienc = new
					PNGImageEncoder(sbase64out, null);
				ienc.encode(backgroundImage);
			}
			sbase64out.close();
			out.flush();
			out.close();
			im.setAttribute(xorDecode(""), "" + backgroundImage.getWidth(null));
			im.setAttribute(xorDecode(""), "" + backgroundImage.getHeight(null));
			im.setAttribute(xorDecode(""), xorDecode("") + out.toString(), XmlUtil.defaultNamespace);
	}

	public static java.awt.image.BufferedImage readImage(Element im)
		throws IOException
	{
		java.io.InputStream is = new org.apache.batik.util.ParsedURL(XmlUtil.getNamespacedAttribute(im)).openStream();
		return ImageDecoder.decode(is, xorDecode(""));
	}

	public static boolean isImageFile(File f)
	{
		if(f == null)
			return false;
		String ext = FileUtils.getExtension(f);
		return xorDecode("").equalsIgnoreCase(ext) || xorDecode("").equalsIgnoreCase(ext);
	}

	public static String wrapText(String text)
	{
		return xorDecode("") + text + "";
	}

	public static String getChildText(Element i)
	{
		String s = null;
		Element j = i.getChild(xorDecode(""));
		if(j != null) 
			s = j.getText();
		return s;
	}

	public static Element addChildText(Element i, String s)
	{
		Element j = null;
		if(!StringUtils.isEmpty(s))
		{
			j = new Element(xorDecode(""));
			j.setText(s);
			i.addContent(j);
		}
		return j;
	}

	public static String formatNumbers(double df[], int i)
	{
		String s = "";
		for(int j = 0; j < i; j++)
		{
			s += df[j];
			if(j + 1 < i)
				s += "";
		}

		s += "";
		return s;
	}

	public static int readNumbers(String s, double adouble[])
	{
		return readNumbers(new StreamTokenizer(new StringReader(s)), adouble);
	}

	public static int readNumbers(StreamTokenizer streamtokenizer, double adouble[])
	{
		int i = 0;
		try
		{
			int j;
			while((j = streamtokenizer.nextToken()) != StreamTokenizer.TT_EOF) 
				if(j == 41)
					break;
				else
				if(j == StreamTokenizer.TT_NUMBER)
				{
					adouble[i++] = streamtokenizer.nval;
				}
		}
		catch(IOException exception)
		{
			logger2.error(exception.getMessage());
		}
		return i;
	}

	public static double parseLength(String s)
	{
		return parseLength(s, false);
	}

	public static int parseInt(String s)
	{
		return (int)parseLength(s, true);
	}

	protected static double parseLength(String s, boolean int2int)
	{
		if(StringUtils.isEmpty(s))
			return 0.0D;
		boolean flag = false;
		String s1;
		if(s.endsWith(xorDecode("")))
		{
			s1 = s.substring(0, s.length() - xorDecode("").length());
			flag = true;
		} else
		if(s.endsWith(""))
			s1 = s.substring(0, s.length() - "".length());
		else
			s1 = s;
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
		return GeometryAttributes.formatLong(l) + xorDecode("");
	}

	public static String toSvgList(String s)
	{
		ArrayList arraylist = new ArrayList();
		arraylist.add(s);
		arraylist.add(null);
		arraylist.add(xorDecode(""));
		return joinList(xorDecode(""), arraylist);
	}

	public static String joinList(String s, List list)
	{
		String s1 = s + "";
		for(Iterator itr = list.iterator(); itr.hasNext();)
		{
			Object obj = itr.next();
			if(obj != null)
				s1 = s1 + "" + obj.toString() + "";
			else
				s1 = s1 + xorDecode("");
			if(itr.hasNext())
				s1 = s1 + "";
		}

		s1 = s1 + xorDecode("");
		return s1;
	}

	public static String splitList(String s, List list)
	{
		String s1 = xorDecode("");
		String s2 = s.substring(1, s.indexOf('('));
		String as[] = s.substring(s.indexOf('(') + 1, s.length() - 3).split(s1);
		for(int j = 0; j < as.length; j++)
		{
			String s3 = as[j];
			if(as[j].startsWith(""))
			{
				s3 = as[j].substring(1, as[j].length() - 1);
			} else
			if(as[j].equals(xorDecode("")))
				s3 = null;
			list.add(s3);
		}

		return s2;
	}

	public static void wrapElement(Element i, String s)
	{
		if(StringUtils.isEmpty(s))
			return;
		if(s.startsWith(xorDecode("")))
		{
			s = s.substring(xorDecode("").length(), s.length());
			if(!s.endsWith(""))
				s += xorDecode("");
			i.setAttribute(xorDecode(""), s);
			return;
		}
		Element j = new Element("");
		j.setAttribute(xorDecode(""), s, defaultNamespace);
		j.setAttribute(xorDecode(""), xorDecode(""), defaultNamespace);
		List content = i.getParent().getContent();
		content.add(content.indexOf(i), j);
		i.detach();
		j.addContent(i);
	}

	public static void setRawAttribute(Element i, String s)
	{
		if(!StringUtils.isEmpty(s))
		{
			s = "" + s;
			i.setAttribute(xorDecode(""), s, defaultNamespace);
		}
	}

	public static void setTransform(Element i, java.awt.geom.AffineTransform affinetransform)
	{
		if(!GeometryUtils.isIdentityOrNull(affinetransform))
			i.setAttribute(xorDecode(""), formatTransformList(affinetransform));
	}

	public static void addTextElement(Element i, String s)
	{
		Element j = new Element(xorDecode(""));
		i.addContent(j);
		XmlUtil.setNonEmptyAttribute(j, s);
	}

	public static void appendClass(Element i, String s)
	{
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(s);
		String attributeValue = i.getAttributeValue(xorDecode(""));
		if(attributeValue != null)
		{
			stringbuffer.append(" ");
			stringbuffer.append(attributeValue);
		}
		i.setAttribute(xorDecode(""), stringbuffer.toString());
	}

	public static String toSvgValue(Object obj)
	{
		if(obj instanceof Color)
			return formatColor((Color)obj);
		if(obj instanceof java.awt.geom.AffineTransform)
			return formatTransformList((java.awt.geom.AffineTransform)obj);
		else
			return obj.toString();
	}

	public static String formatTransformList(java.awt.geom.AffineTransform affinetransform)
	{
		if(affinetransform.getType() == java.awt.geom.AffineTransform.TYPE_TRANSLATION)
		{
			double d = affinetransform.getTranslateX();
			double d2 = affinetransform.getTranslateY();
			String s = xorDecode("") + formatDouble(d);
			if(d2 != 0.0D)
				s += " " + formatDouble(d2);
			return s + "";
		}
		if(affinetransform.getType() == java.awt.geom.AffineTransform.TYPE_UNIFORM_SCALE || affinetransform.getType() == java.awt.geom.AffineTransform.TYPE_GENERAL_SCALE)
		{
			double d1 = affinetransform.getScaleX();
			double d3 = affinetransform.getScaleY();
			String s1 = xorDecode("") + formatDouble(d1);
			if(d3 != d1)
				s1 += " " + formatDouble(d3);
			return s1 + "";
		} else
		{
			return xorDecode("") + formatTransform(affinetransform) + "";
		}
	}

	public static java.awt.geom.AffineTransform getTransform(Element i)
	{
		java.awt.geom.AffineTransform affinetransform = null;
		org.jdom.Attribute attribute = i.getAttribute(xorDecode(""));
		if(attribute != null)
			affinetransform = parseTransformList(attribute.getValue());
		return affinetransform;
	}

	public static java.awt.geom.AffineTransform parseTransformList(String s)
	{
		java.awt.geom.AffineTransform affinetransform = null;
		if(!StringUtils.isEmpty(s))
		{
			TransformListBuilder transformlistbuilder = new TransformListBuilder(null);
			TransformListParser transformlistparser = new TransformListParser();
			transformlistparser.setTransformListHandler(transformlistbuilder);
			transformlistparser.parse(s);
			affinetransform = transformlistbuilder.getTransform();
		}
		return affinetransform;
	}

	public static ExtendedGeneralPath parsePath(String s)
	{
		AWTPathProducer awtpathproducer = new AWTPathProducer();
		PathParser pathparser = new PathParser();
		pathparser.setPathHandler(awtpathproducer);
		pathparser.parse(s);
		return (ExtendedGeneralPath)awtpathproducer.getShape();
	}

	public static GeneralPath parsePolygonPoints(String s)
	{
		AWTPolygonProducer awtpolygonproducer = new AWTPolygonProducer();
		PointsParser pointsparser = new PointsParser();
		pointsparser.setPointsHandler(awtpolygonproducer);
		pointsparser.parse(s);
		return (GeneralPath)awtpolygonproducer.getShape();
	}

	public static GeneralPath getPolygon(Element i)
	{
		String s = i.getAttributeValue(xorDecode(""));
		if(s == null)
			s = "";
		return parsePolygonPoints(s);
	}

	public static ExtendedGeneralPath getPath(Element i)
	{
		String s = i.getAttributeValue("");
		if(s == null)
			s = "";
		return parsePath(s);
	}

	public static String formatPath(Shape rshape)
	{
		StringBuffer regionbuffer = new StringBuffer("");
		PathIterator pathiterator = rshape.getPathIterator(null);
		for(float af[] = new float[6]; !pathiterator.isDone();)
		{
			switch(pathiterator.currentSegment(af))
			{
			case PathIterator.SEG_MOVETO:
				regionbuffer.append("");
				appendPoint(regionbuffer, af[0], af[1]);
				break;

			case PathIterator.SEG_LINETO:
				regionbuffer.append("");
				appendPoint(regionbuffer, af[0], af[1]);
				break;

			case PathIterator.SEG_CLOSE:
				regionbuffer.append("");
				break;

			case PathIterator.SEG_QUADTO:
				regionbuffer.append("");
				appendPoint(regionbuffer, af[0], af[1]);
				appendPoint(regionbuffer, af[2], af[3]);
				break;

			case PathIterator.SEG_CUBICTO:
				regionbuffer.append("");
				appendPoint(regionbuffer, af[0], af[1]);
				appendPoint(regionbuffer, af[2], af[3]);
				appendPoint(regionbuffer, af[4], af[5]);
				break;

			default:
				throw new Error();
			}
			pathiterator.next();
		}

		if(regionbuffer.length() > 0)
			return regionbuffer.toString().trim();
		else
			return "";
	}

	private static void appendPoint(StringBuffer regionbuffer, float f, float f1)
	{
		regionbuffer.append(formatFloat(f));
		regionbuffer.append(" ");
		regionbuffer.append(formatFloat(f1));
		regionbuffer.append(" ");
	}

	public static Element createCircle(double d, double d1, double d2)
	{
		Element i = new Element(xorDecode(""));
		i.setAttribute(xorDecode(""), formatDouble(d));
		i.setAttribute(xorDecode(""), formatDouble(d1));
		i.setAttribute("", formatDouble(d2));
		return i;
	}

	public static java.awt.geom.Ellipse2D getCircle(Element i)
	{
		double d = 0.0D;
		double d1 = 0.0D;
		double d2 = 0.0D;
		String s = i.getAttributeValue(xorDecode(""));
		String s1 = i.getAttributeValue(xorDecode(""));
		String s2 = i.getAttributeValue("");
		if(s != null)
			d = Double.parseDouble(s);
		if(s1 != null)
			d1 = Double.parseDouble(s1);
		if(s2 != null)
			d2 = Double.parseDouble(s2);
		return new java.awt.geom.Ellipse2D.Double(d - d2, d1 - d2, 2D * d2, 2D * d2);
	}

	public static void setEllipseAttributes(java.awt.geom.Ellipse2D ellipse2d, Element i)
	{
		i.setAttribute(xorDecode(""), formatDouble(ellipse2d.getX() + ellipse2d.getWidth() / 2D));
		i.setAttribute(xorDecode(""), formatDouble(ellipse2d.getY() + ellipse2d.getHeight() / 2D));
		i.setAttribute(xorDecode(""), formatDouble(ellipse2d.getWidth() / 2D));
		i.setAttribute(xorDecode(""), formatDouble(ellipse2d.getHeight() / 2D));
	}

	public static void setBoundsAttributes(RectangularShape rr, Element i)
	{
		i.setAttribute("", formatDouble(rr.getX()));
		i.setAttribute("", formatDouble(rr.getY()));
		i.setAttribute(xorDecode(""), formatDouble(rr.getWidth()));
		i.setAttribute(xorDecode(""), formatDouble(rr.getHeight()));
	}

	public static void setRoundRectAttributes(RoundRectangle2D rr, Element i)
	{
		setBoundsAttributes(rr, i);
		i.setAttribute(xorDecode(""), formatDouble(Math.abs(rr.getArcWidth() / 2D)));
		i.setAttribute(xorDecode(""), formatDouble(Math.abs(rr.getArcHeight() / 2D)));
	}

	public static void setPathAttribute(Shape rshape, Element i)
	{
		i.setAttribute("", formatPath(rshape));
	}

	public static Shape getShape(Element i)
	{
		if(i.getName().equalsIgnoreCase(xorDecode("")))
			return getPath(i);
		if(i.getName().equalsIgnoreCase(xorDecode("")))
			return getEllipseRadii(i);
		if(i.getName().equalsIgnoreCase(xorDecode("")))
			return getCircle(i);
		if(i.getName().equalsIgnoreCase(xorDecode("")))
			return getLine(i);
		if(i.getName().equalsIgnoreCase(xorDecode("")))
			return getPolygon(i);
		if(i.getName().equalsIgnoreCase(xorDecode("")))
			return getRoundRect(i);
		else
			return null;
	}

	public static java.awt.geom.Ellipse2D getEllipseRadii(Element i)
	{
		double d = 0.0D;
		double d1 = 0.0D;
		double d2 = 0.0D;
		double d3 = 0.0D;
		String s = i.getAttributeValue(xorDecode(""));
		String s1 = i.getAttributeValue(xorDecode(""));
		String s2 = i.getAttributeValue(xorDecode(""));
		String s3 = i.getAttributeValue(xorDecode(""));
		if(s != null)
			d = Double.parseDouble(s);
		if(s1 != null)
			d1 = Double.parseDouble(s1);
		if(s2 != null)
			d2 = Double.parseDouble(s2);
		if(s3 != null)
			d3 = Double.parseDouble(s3);
		return new java.awt.geom.Ellipse2D.Double(d - d2, d1 - d3, 2D * d2, 2D * d3);
	}

	public static RoundRectangle2D getRoundRect(Element i)
	{
		double d = 0.0D;
		double d1 = 0.0D;
		double d2 = 0.0D;
		double d3 = 0.0D;
		double d4 = 0.0D;
		double d5 = 0.0D;
		String s = i.getAttributeValue("");
		String s1 = i.getAttributeValue("");
		String s2 = i.getAttributeValue(xorDecode(""));
		String s3 = i.getAttributeValue(xorDecode(""));
		String s4 = i.getAttributeValue(xorDecode(""));
		String s5 = i.getAttributeValue(xorDecode(""));
		if(s != null)
			d = Double.parseDouble(s);
		if(s1 != null)
			d1 = Double.parseDouble(s1);
		if(s2 != null)
			d2 = Double.parseDouble(s2);
		if(s3 != null)
			d3 = Double.parseDouble(s3);
		if(s4 != null)
			d4 = Double.parseDouble(s4);
		// a missing corner radius takes the value of the other one
		if(s5 != null)
		{
			d5 = Double.parseDouble(s5);
			if(s4 == null)
			{
				d4 = d5;
			}
		} else
		{
			d5 = d4;
		}
		return new java.awt.geom.RoundRectangle2D.Double(d, d1, d2, d3, 2D * d4, 2D * d5);
	}

	public static java.awt.geom.Line2D getLine(Element i)
	{
		double d = 0.0D;
		double d1 = 0.0D;
		double d2 = 0.0D;
		double d3 = 0.0D;
		String s = i.getAttributeValue(xorDecode(""));
		String s1 = i.getAttributeValue(xorDecode(""));
		String s2 = i.getAttributeValue(xorDecode(""));
		String s3 = i.getAttributeValue(xorDecode(""));
		if(s != null)
			d = Double.parseDouble(s);
		if(s1 != null)
			d1 = Double.parseDouble(s1);
		if(s2 != null)
			d2 = Double.parseDouble(s2);
		if(s3 != null)
			d3 = Double.parseDouble(s3);
		return new java.awt.geom.Line2D.Double(d, d1, d2, d3);
	}

	public static Point2D parsePoint(String s)
	{
		FirstPointHandler firstpointhandler = new FirstPointHandler(null);
		PointListParser pointlistparser = new PointListParser(null);
		pointlistparser.setPointsHandler(firstpointhandler);
		pointlistparser.parse(s);
		Point2D point2d = firstpointhandler.getPoint();
		if(point2d == null)
			point2d = new java.awt.geom.Point2D.Double(0.0D, 0.0D);
		return point2d;
	}

	public static Collection parsePoints(String s)
	{
		PointCollector pointcollector = new PointCollector(null);
		PointsParser pointsparser = new PointsParser();
		pointsparser.setPointsHandler(pointcollector);
		pointsparser.parse(s);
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
