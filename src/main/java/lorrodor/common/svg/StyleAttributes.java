package lorrodor.common.svg;

import java.awt.BasicStroke;
import java.awt.Color;

import org.apache.batik.css.engine.value.FloatValue;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

import lorrodor.common.util.NamedColor;

/**
 * This convenience class has some general methods for
 * reading, writing and formatting style attributes of
 * XML elements.
 */
public class StyleAttributes
    extends lorrodor.common.svg.XmlUtil
    implements lorrodor.common.svg.StyleConstants
{
 /**
  * Decodes an obfuscated string.
  */
private static String decode( String ss ){
    char[] acc = ss.toCharArray();
    for(int ii=0,jj=acc.length; ii<jj; ii++){
      acc[ii] ^= ii%5 == 0 ? 0x3a : ii%5 == 1 ? 0x5c : ii%5 == 2 ? 0x78 
        : ii%5 == 3 ? 0x14 : 0x12;
    } return new String( acc, 0, acc.length );
}
 /**
  * The logger.
  */
static protected Logger logger = LogManager.getLogger(decode(""));

static protected float defaultStrokeWidth = 1.0f;
static protected float defaultMiterLimit = 10f;
static protected int defaultLineCap = BasicStroke.CAP_SQUARE;
static protected int defaultLineJoin = BasicStroke.JOIN_MITER;
static protected float defaultDashPhase = 0.0f;
static protected Color defaultFillColor = Color.WHITE;
static protected Color defaultStrokeColor = Color.BLACK;

 /**
  * Formats a float as CSS pixel text.
  */
static public String formatFloat2( float fVal ) {
   return formatCssFloat( (short) 5, fVal );
}

/**
 * Returns the CSS text value of a float.
 * @param flValue The float value.
 * @param primitiveType The CSS unit type used for this float value.
 * @return The CSS text value.
 */
public static String formatCssFloat( short primitiveType, float flValue ) {
    // Using Batik
    FloatValue theVal = new FloatValue( primitiveType, flValue );
    return theVal.getCssText();
}

/**
 * Formats a Color as a hex string.
 * The default color is written specially.
 */
static public String formatColor( Color color ){
    if( color == NamedColor.MARKER ){
      return decode("");
    } StringBuffer buff = new StringBuffer( "" );
    if( color.getRed() < 0x10 ) buff.append( '0' );
    buff.append( Integer.toString( color.getRed(), 16 ) );
    if( color.getGreen() < 0x10 ) buff.append( '0' );
    buff.append( Integer.toString( color.getGreen(), 16 ) );
    if( color.getBlue() < 0x10 ) buff.append( '0' );
    buff.append( Integer.toString( color.getBlue(), 16 ) );
    return buff.toString();
  }

static public Color parseColor( String colorStr ){
    return parseColorOrDefault( colorStr, Color.BLACK ); 
  }

static public Color parseColorOrDefault( String colorStr, Color defaultColor ){
    Color color = defaultColor;
    if( colorStr.indexOf( "" ) == 0 ){
      color = new Color( Integer.parseInt( colorStr.substring( 1 ), 16 ) );
    } else if( decode("").equalsIgnoreCase( colorStr ) ){
      color = NamedColor.MARKER;
    } else {
       if( logger.isInfoEnabled() )
        logger.info( decode("") + colorStr + decode("") );
    } return color;
}


 /**
  * Adds the opacity style attribute based on the int value, 0x00 <= alpha <= 0xff
  * Has no default, the XML attribute won't be set if opacity == 255
  */
static public void setOpacity( Element element, int alphaVal ) {
    if( alphaVal < MAX_COLOR_VALUE )
      element.setAttribute( decode(""), GeometryAttributes.formatOpacity( alphaVal ) );
  }

 /**
  * Sets a color style attribute.
  */
static public void setColorAttribute( Element element, Color color ) {
    writeColor( element, color, decode("") );
  }

 /**
  * Sets a color style attribute unless the color is the default stroke color.
  */
static public void setColorIfNotDefault( Element element, Color color ) {
  if( ! color.equals( defaultStrokeColor ) ){
    writeColor( element, color, decode("") );
  }
}

static protected void writeColor( Element element, Color color, String name ){
    if( color == null || color == NamedColor.MARKER ){
      element.setAttribute( name, decode("") );
    } else element.setAttribute( name, formatColor( color ) );
  }

static public void setNumberAttribute( Element element, double value ){
    element.setAttribute( decode(""), formatDouble( value ) );
  }

 /**
  * Reads the stroke width of the given Element, returning the default if not set.
  */
static public double readStrokeWidth( Element element ) {
    double result = defaultStrokeWidth;
    Attribute attr = element.getAttribute( decode("") );
    if( attr != null ) try {
      result = attr.getDoubleValue();
    } catch( Exception xx ){
      // muffle and return default
    } return result;
  }

 /**
  * Reads the opacity of the given Element as 0x00..0xff, returning 0xff if not set.
  */
static public int readOpacity( Element element ) {
    int result = MAX_COLOR_VALUE;
    Attribute attr = element.getAttribute( decode("") );
    if( attr != null ) try {
      float alpha = attr.getFloatValue();
      result = (int)( alpha * MAX_COLOR_VALUE );
    } catch( Exception xx ){
      // muffle and return default
    } return result;
  }


 /**
  * Reads the whole stroke into a BasicStroke.
  */
static public BasicStroke readStroke( Element element ) {
    float[] dashArray = null;

    float lineWidth = getFloatAttribute( element, decode(""), defaultStrokeWidth );
    int lineCap = parseLineCap( element.getAttributeValue( decode("") ) );
    int lineJoin = parseLineJoin( element.getAttributeValue( decode("") ) );
    float miterLimit = getFloatAttribute( element, decode(""), defaultMiterLimit );
    float dashPhase = getFloatAttribute( element, decode(""), defaultDashPhase );

    String dashArrayStr = element.getAttributeValue( decode("") );
    // Strip the enclosing characters
    if( ( dashArrayStr != null ) && dashArrayStr.startsWith( "" ) )
      dashArrayStr = dashArrayStr.substring( 1, dashArrayStr.length() - 1 );
    String floatStrs[] = splitOnSeparator( dashArrayStr );
    if( ( floatStrs != null ) && ( floatStrs.length > 0 ) ){
      dashArray = new float[ floatStrs.length ];
      for( int ix=0; ix<floatStrs.length; ix++ ){
        dashArray[ ix ] = Float.parseFloat( floatStrs[ ix ] );
      }
    }

    return new BasicStroke( lineWidth, lineCap, lineJoin, miterLimit, dashArray, dashPhase );
  }

 /**
  * Set the stroke on the element according to the stroke.
  */
static public void setStroke( Element element, BasicStroke stroke ){
    if( stroke.getLineWidth() != defaultStrokeWidth )
      element.setAttribute( decode(""), formatFloat( stroke.getLineWidth() ) );
    if( stroke.getEndCap() != defaultLineCap )
      element.setAttribute( decode(""), lineCapName( stroke.getEndCap() ) );
    if( stroke.getLineJoin() != defaultLineJoin )
      element.setAttribute( decode(""), lineJoinName( stroke.getLineJoin() ) );
    if( stroke.getMiterLimit() != defaultMiterLimit )
      element.setAttribute( decode(""), formatFloat( stroke.getMiterLimit() ) );
    if( stroke.getDashArray() != null )
      element.setAttribute( decode(""), joinFloats( stroke.getDashArray() ) );
    if( stroke.getDashPhase() != defaultDashPhase )
      element.setAttribute( decode(""), formatFloat( stroke.getDashPhase() ) );
}

static public String lineCapName( int lineCap ){
    String result;
    switch( lineCap ){
      case BasicStroke.CAP_BUTT: result = decode(""); break;
      case BasicStroke.CAP_ROUND: result = decode(""); break;
      default: result = decode(""); break;
    } return result;
  }

static public String lineJoinName( int lineJoin ){
    String result;
    switch( lineJoin ){
      case BasicStroke.JOIN_ROUND: result = decode(""); break;
      case BasicStroke.JOIN_BEVEL: result = decode(""); break;
      default: result = decode(""); break;
    } return result;
  }

static public int parseLineCap( String value ){
    int result = defaultLineCap;
    if( value != null ){
      if( decode("").equalsIgnoreCase( value ) )
        result = BasicStroke.CAP_BUTT;
      else if( decode("").equalsIgnoreCase( value ) )
        result = BasicStroke.CAP_ROUND;
    } return result;
  }

static public int parseLineJoin( String value ){
    int result = defaultLineJoin;
    if( value != null ){
      if( decode("").equalsIgnoreCase( value ) )
        result = BasicStroke.JOIN_BEVEL;
      else if( decode("").equalsIgnoreCase( value ) )
        result = BasicStroke.JOIN_ROUND;
    } return result;
  }

 /**
  * Go get information of the Element and return it as a Color
  * the color may be NamedColor.MARKER
  */
static public Color getStrokeColor( Element element ){
    return getColorAttribute( element, decode(""), defaultStrokeColor );
  }

static public Color getFillColor( Element element ){
    return getColorAttribute( element, decode(""), defaultFillColor );
  }

/**
 * Read an individual color attribute from XML.
 * A missing attribute gives the default color, a special value gives NamedColor.MARKER.
 */
static protected Color getColorAttribute( Element element, String name, Color defaultColor ){
    Color colorObj = defaultColor;
    Attribute colorAttr = element.getAttribute( name );
    if( colorAttr != null ){
      if( decode("").equals( colorAttr.getValue() ) ){
        colorObj = NamedColor.MARKER;
      } else colorObj = GeometryAttributes.parseColor( colorAttr.getValue() );
    } return colorObj;
}

 /**
  * Returns true if the attribute is missing or has the visible value.
  */
static public boolean isVisible( Element element ){
    boolean result = true;
    String display = element.getAttributeValue( decode("") );
    if( display != null ) result = decode("").equalsIgnoreCase( display );
    return result;
  }

static public void setVisible( Element elem, boolean visible ){
    if( ! visible ) elem.setAttribute( decode(""), decode("") );
  }

/**
 * Formats a Double nicely.
 */
static public String formatDouble( Double value ){
    return formatDouble( value.doubleValue() );
}

/**
 * Formats a Float nicely.
 */
static public String formatFloatObject( Float value ){
    return formatFloat( value.floatValue() );
}

}
