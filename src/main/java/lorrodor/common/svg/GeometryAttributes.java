/*
 * Static helpers convert dates, opacity values, affine transforms and rectangles to and from
 * attribute text on JDOM elements, building on the inherited style helpers such as formatDouble
 * and parseColor. Setters format values and write them onto an element. Readers fetch attribute
 * strings and parse them back, falling back to a default or null when text is missing or fails to
 * parse. parseElements cuts marked fragments out of a string and parses each into its own element.
 * The only shared state is the static logger.
 */
package lorrodor.common.svg;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

import lorrodor.common.util.IsoDateFormat;

/**
 * This convenience class has some methods for working
 * with dates, opacity, transforms and shapes on XML elements.
 * The class works from standard Java Geometry classes.
 */
public class GeometryAttributes
    extends lorrodor.common.svg.StyleAttributes
    implements lorrodor.common.svg.GeometryConstants
{
 /**
  * The logger.
  */
static protected Logger logger2 = LogManager.getLogger(decode2(""));

 /**
  * Formats the date with IsoDateFormat.
  */
static public String formatDate( Date date ){
    return IsoDateFormat.formatIso( date );
}

/**
 * Parses the ISO Date into a Date.
 * @param dateStr The String value of a date.
 * @return The parsed date, or null if it could not be parsed.
 */
static public java.util.Date parseDate( String dateStr ) {
    // Starting at null means any exception from IsoDateFormat gives null, with only its message
    // logged.
    java.util.Date result = null;
    try { result = IsoDateFormat.parseIso( dateStr ); }
    catch( Exception jx ){ logger2.error( jx.getMessage() ); }
    return result;
}

/**
 * Reads a date attribute without a namespace.
 */
static public java.util.Date getDateAttribute( Element elem, String attrName, java.util.Date defaultDate ){
  // A null namespace makes the four-argument overload read the attribute without a namespace.
  return getDateAttribute( elem, attrName, null, defaultDate );
}

/**
 * The default is returned both when the attribute is absent and when parsing fails, so a malformed
 * value gives defaultDate rather than null.
 */
static public java.util.Date getDateAttribute( Element elem, String attrName, Namespace ns, java.util.Date defaultDate ){
    java.util.Date result = defaultDate;
    String value = ns == null ? elem.getAttributeValue( attrName ) : elem.getAttributeValue( attrName, ns );
    if( value != null ) result = parseDate( value );
    // Needed because parseDate returns null on bad text; without it a malformed attribute would
    // replace the default with null.
    if( result == null ) result = defaultDate;
    return result;
}

/**
 * Read a color attribute from the Element.
 */
static public Color readColorAttribute( Element element, String name, Color defaultColor ){
    Color color = defaultColor;
    // The default applies only when the attribute is missing; any value that is present goes to
    // parseColor, whatever it holds.
    String colorStr = element.getAttributeValue( name );
    if( colorStr != null )
      color = parseColor( colorStr );
    return color;
}

/**
 * Formats a long like formatDouble formats a whole number.
 */
static public String formatLong( long value ){
    return Long.toString( value );
}

/**
 * Formats opacity values nicely.
 */
static public String formatOpacity( int alphaVal ){
    // Maps the int to a fraction of MAX_COLOR_VALUE; with the 0x00..0xff range used by setOpacity,
    // 51 becomes 51/255 = 0.2.
    return formatDouble( (double)alphaVal / MAX_COLOR_VALUE );
}

/**
 * Parsed opacity values.
 */
static public int parseOpacity( String opString ){
    // Rounds rather than truncates, so 0.2 gives round(51.0) = 51; non-numeric text throws
    // NumberFormatException to the caller.
    return (int)Math.round( Double.parseDouble( opString ) * MAX_COLOR_VALUE );
}

 /**
  * Formats a transform as its six matrix values.
  */
static public String formatTransform( AffineTransform xform ){
    // The order m00 m10 m01 m11 m02 m12 matches AffineTransform's array constructor, so
    // parseTransform rebuilds the same matrix from this text.
    StringBuffer buff = new StringBuffer();
    buff.append( formatDouble( xform.getScaleX() ) ).append( " " )
      .append( formatDouble( xform.getShearY() ) ).append( " " )
      .append( formatDouble( xform.getShearX() ) ).append( " " )
      .append( formatDouble( xform.getScaleY() ) ).append( " " )
      .append( formatDouble( xform.getTranslateX() ) ).append( " " )
      .append( formatDouble( xform.getTranslateY() ) );
    return buff.toString();
}

/**
 * Collects numeric tokens in order and skips the rest, so "1 0 0 1 5 7" gives a translation by (5,
 * 7); with fewer than six numbers the missing slots stay 0.
 */
static public AffineTransform parseTransform( String xformStr ){
    AffineTransform result = null;
    double[] matrixVals = new double[6];
    int matInd = 0;
    StreamTokenizer strToke = new StreamTokenizer( new StringReader( xformStr ) );
    strToke.parseNumbers();
    try { 
      int tokVal;
      while( ( tokVal = strToke.nextToken() ) != StreamTokenizer.TT_EOF ){
        if( tokVal == StreamTokenizer.TT_NUMBER ){
          // A seventh number overflows the array, and the exception is caught below.
          matrixVals[ matInd ] = strToke.nval;
          matInd += 1;
        }
      } result = new AffineTransform( matrixVals );
    } catch( Exception xx ){
      // Every failure ends here and yields null, never a partial transform.
      logger2.error( decode2("") + xformStr + decode2("") + xx.getMessage() );
    } return result;
}

/**
 * Each fragment runs from an opening marker to the next closing marker, gets text carrying the
 * default namespace URI inserted at offset 3, and is parsed as its own document. A fragment that
 * fails to parse is logged and skipped, and an opening marker with no later close ends the scan.
 */
static public List parseElements( String text ){
    Element newElement;
    List elements = new ArrayList();
    int newTextStart = 0;
    int newTextStop;
    String tagStart = decode2("");
    String tagClose = decode2("");
    while( ( newTextStart = text.indexOf( tagStart, newTextStart ) ) != -1 ){
      newTextStop = text.indexOf( tagClose, newTextStart );
      if( newTextStop == -1 ) break;
      StringBuffer elemStr = new StringBuffer(
          text.substring( newTextStart, newTextStop + tagClose.length() )
        );
      elemStr.insert( 3, decode2("") + XmlUtil.defaultNamespace.getURI() + decode2("") );
      try {
        // A fresh builder per fragment means one bad fragment does not stop the later ones.
        SAXBuilder builder = new SAXBuilder();
        newElement = builder.build( new StringReader( elemStr.toString() ) ).getRootElement();
        elements.add( newElement );
      } catch( Exception xx ){ logger2.error( xx ); }
      newTextStart = newTextStop;
    } return elements;
}

 /**
  * Writes the rectangle's x, y, width and height into one attribute.
  */
static public void setRectangleAttribute( Rectangle rect, Element element ){
    // A null rectangle writes nothing; the order x, y, width, height is the order readShape reads
    // back.
    if( rect != null ){
      StringBuffer buff = new StringBuffer();
      buff.append( formatDouble( rect.getX() ) ).append( "" ).append( formatDouble( rect.getY() ) ).append( "" );
      buff.append( formatDouble( rect.getWidth() ) ).append( "" ).append( formatDouble( rect.getHeight() ) );
      element.setAttribute( decode2(""), buff.toString() );
    }
  }

/**
 * Only java.awt.Rectangle is written; any other Shape, including null, only logs at info level.
 */
static public void setShapeAttribute( Shape shape, Element element ){
    if( shape instanceof Rectangle ){
      element.setAttribute( decode2(""), decode2("") );
      setRectangleAttribute( (Rectangle)shape, element );
    } else {
      if( logger2.isInfoEnabled() )
        logger2.info( decode2("") );
    }
  }

/**
 * A type that does not match gives null.
 */
static public Shape readShape( Element element ){
    Shape shape = null;
    String shapeValue = element.getAttributeValue( decode2("") );
    String shapeParams = element.getAttributeValue( decode2("") );
    if( shapeValue.equalsIgnoreCase( decode2("") ) ){
      StringTokenizer shapeTokens = new StringTokenizer( shapeParams, "" );
      // The tokens must be whole numbers for Integer.parseInt; fewer than four throw
      // NoSuchElementException, and extra tokens are ignored.
      int x = Integer.parseInt( shapeTokens.nextToken() );
      int y = Integer.parseInt( shapeTokens.nextToken() );
      int w = Integer.parseInt( shapeTokens.nextToken() );
      int h = Integer.parseInt( shapeTokens.nextToken() );
      shape = new Rectangle( x, y, w, h );
    } return shape;
}

 /**
  * Removes every match of a fixed pattern from the text; null stays null.
  */
static public String removeMatches( String xml ){
    String result = null;
    if( xml != null ){
      Pattern removeWhite = Pattern.compile( decode2("") );
      result = removeWhite.matcher( xml ).replaceAll( "" );
    } return result;
  }

 /**
  * Decodes an obfuscated string.
  */
private static String decode2( String ss ){
    // Each character is XORed with a key picked by its position modulo 5 (0x17, 0x23, 0x3d, 0x0f,
    // 0x22, repeating); the length is kept, and applying it twice restores the input.
    char[] acc = ss.toCharArray();
    for(int ii=0,jj=acc.length; ii<jj; ii++){
      acc[ii] ^= ii%5 == 0 ? 0x17 : ii%5 == 1 ? 0x23 : ii%5 == 2 ? 0x3d
        : ii%5 == 3 ? 0x0f : 0x22;
    } return new String( acc, 0, acc.length );
}

}
