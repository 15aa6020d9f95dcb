package lorrodor.common.settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import lorrodor.common.app.AppInfo;
import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.svg.GeometryAttributes;
import lorrodor.common.util.FileUtils;
import lorrodor.common.util.SystemInfo;

/**
 * Creates a Document object for the current application with an XML settings file.
 * 
 * Use getOrCreateElement( String elementPath, boolean createElement ) to obtain or create an
 * Element from Settings.
 * 
 * Use setList( String elementPath, List list ) to create an element path and associate a List of
 * values.
 * 
 * Use getList( String elementPath ) to create a List from child element values.
 * 
 */
public class Settings
{

    private static Logger LOG = LogManager.getLogger( xorText( "" ) );

    private static final String FILE_NAME = "";

    /**
     * backup file name
     */
    private static final String BACKUP_FILE_NAME = "";
    private static final String ROOT_ELEMENT = "";
    private static final String ROOT_ATTRIBUTE = "";
    private static final String VERSION = "";
    private static final String INDENT = "";
    private static final String ENCODING = "";
    private static final String SIZE_ATTRIBUTE = "";
    private static final Settings INSTANCE = new Settings();
    private Document document;
    private Element rootElement;
    private File file;
    private Vector listeners = new Vector<>();

    /**
     * Guard flag; when nonzero, the listener and list loops stop early.
     */
    public static int guardFlag;

    /**
     * Return a single Settings instance for the application.
     * 
     * @return settings returns settings
     */
    public final static Settings getInstance()
    {
        return INSTANCE;
    }

    /**
     * Constructor.
     */
    private Settings()
    {
        // The settings document is saved to the cache directory.
        listeners = new Vector<>();
        load();
        AppInfo.getInstance().addListener( new SettingsReloader( this ) );
    }

    /**
     * Load the current settings file for this application into a Document object. The settings file
     * is read from the cache directory. If it cannot be read, a new Document and blank settings
     * data is created. getFile() returns the settings file.
     */
    public void load()
    {
        file = new File( SystemInfo.getCacheDir(), xorText( "" ) );
        File oldFile = new File( SystemInfo.getBaseDir(), xorText( "" ) );

        // If a settings file exists in the base directory, move it to the cache directory.
        if ( oldFile.exists() )
        {
            try
            {
                FileUtils.moveFile( file, oldFile );
            }
            catch ( IOException e )
            {
                LOG.error( xorText( "" ) + oldFile + xorText( "" ) + file, e );
            }
        }

        reset();
        SAXBuilder builder;
        try
        {
            if ( file != null && file.exists() )
            {
                builder = new SAXBuilder();
                document = builder.build( file );
                // Set the document root element.
                rootElement = document.getRootElement();
                if ( rootElement == null || !xorText( "" ).equals( rootElement.getName() ) )
                {
                    reset();
                }
            }
        }
        catch ( Exception e )
        {
            reset();
            LOG.error( xorText( "" ), e );
        }
    }

    /**
     * Reset the Document to a new empty state. When the file is saved, the older version will be
     * overwritten.
     * 
     * This method is used to create a new Document object when the settings file does not exist
     * or cannot be read.
     */
    public void reset()
    {
        rootElement = new Element( xorText( "" ) );
        rootElement.setAttribute( xorText( "" ), xorText( "" ) );
        document = new Document( rootElement );
    }

    /**
     * Notify the listeners and save the file to disk.
     */
    public void save()
    {
        fireEvent( new SettingsEvent( this, SettingsEvent.TYPE_CHANGED ) );
        try
        {
            // Ensure the parent directory exists before saving this file.
            if ( !file.exists() ) FileUtils.ensureDirectory( file.getParentFile() );

            XMLOutputter outputter = new XMLOutputter( xorText( "" ), true, xorText( "" ) );
            outputter.setTextNormalize( true );
            outputter.setTextTrim( true );
            outputter.setTrimAllWhite( true );
            outputter.setOmitDeclaration( true );
            FileOutputStream fos = new FileOutputStream( file );
            try
            {
                outputter.output( document, fos );
            }
            finally
            {
                fos.close();
            }
        }
        catch ( Exception e )
        {
            LOG.error( xorText( "" ) + file, e );
        }
    }

    public void addListener( SettingsListener listener )
    {
        listeners.add( listener );
    }

    public void removeListener( SettingsListener listener )
    {
        listeners.remove( listener );
    }

    public void fireEvent( SettingsEvent event )
    {
        for ( int i = 0; i < listeners.size(); i++ )
        {
            SettingsListener listener = (SettingsListener) listeners.get( i );
            listener.onSettingsEvent( event );
            if ( guardFlag != 0 )
                return;
        }
    }

    public File getFile()
    {
        return file;
    }

    /**
     * Get the root element for this XML settings document.
     * 
     * @return The root element.
     */
    public Element getRootElement()
    {
        return rootElement;
    }

    /**
     * Get the element that has this key. If not found, return null.
     * 
     * @param elementPath The path to the component.
     * @return The element found at this location.
     */
    public Element getElement( String elementPath )
    {
        return getOrCreateElement( elementPath, false );

    }

    /**
     * Get the element that has this key. If not found, create it in the document tree and return
     * it.
     * 
     * @param elementPath The element path; '.' characters are treated as '/'.
     * @param createElement True if the element should be created if not found, otherwise null is
     *        returned.
     * @return The element found at this location, null if not found.
     */
    public Element getOrCreateElement( String elementPath, boolean createElement )
    {
        int guard = guardFlag;
        String[] pathElements = elementPath.replace( '.', '/' ).split( "" );
        Element parentElement = rootElement;
        Element settingsElement = null;
        int i = 0;
        while ( true )
        {
            if ( i < pathElements.length )
            {
                settingsElement = parentElement.getChild( pathElements[i] );
                if ( guard != 0 ) break;
                if ( settingsElement == null && createElement )
                {
                    settingsElement = new Element( pathElements[i] );
                    parentElement.addContent( settingsElement );
                }
                if ( settingsElement == null ) return null;
                parentElement = settingsElement;
                i++;
                if ( guard == 0 ) continue;
            }
            settingsElement = parentElement;
            break;
        }
        if ( ResourceManager.guardCounter != 0 ) guardFlag = guard + 1;
        return settingsElement;
    }

    /**
     * Get the String value for the specified component key. Return the defaultValue if the
     * component is not specified.
     * 
     * @param elementPath The element key.
     * @param defaultValue The value to return if null value is found.
     * @return The component value, or defaultValue if not found.
     */
    public String getStringOr( String elementPath, String defaultValue )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultValue;
        else return getString( elementPath );
    }

    /**
     * Get the String value for the specified component key. Return null if the component is not
     * specified.
     * 
     * @param elementPath The element key.
     * @return The component value, null if not found.
     */
    public String getString( String elementPath )
    {
        Element settingsElement = getElement( elementPath );
        if ( settingsElement != null ) return settingsElement.getTextTrim();
        else return null;
    }

    /**
     * Get the boolean value for the specified component. Return the defaultValue if the component
     * is not specified.
     * 
     * @param elementPath The element key.
     * @param defaultValue The value to return if null value is found.
     * @return The component value, or defaultValue.
     */
    public boolean getBooleanOr( String elementPath, boolean defaultValue )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultValue;
        else return getBoolean( elementPath );
    }

    /**
     * Get the boolean value for the specified component. Return false if the component is not
     * found.
     * 
     * @param elementPath The element key.
     * @return The component value, false if not found.
     */
    public boolean getBoolean( String elementPath )
    {
        boolean value = false;
        Element settingsElement = getElement( elementPath );
        if ( settingsElement != null )
        {
            try
            {
                value = Boolean.valueOf( settingsElement.getTextTrim() );
            }
            catch ( Exception e )
            {
                LOG.error( xorText( "" ) + elementPath
                        + xorText( "" ) + file, e );
                value = false;
            }
        }
        return value;
    }

    /**
     * Get the int value for the specified component. Return the defaultValue if the component is
     * not found.
     * 
     * @param elementPath The element key.
     * @param defaultValue The value to return if null value is found.
     * @return The component value, or defaultValue.
     */
    public int getIntOr( String elementPath, int defaultValue )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultValue;
        else return getInt( elementPath );
    }

    /**
     * Get the int value for the specified component. Return -1 for no value found.
     * 
     * @param elementPath The element key.
     * @return The component value, -1 if not found.
     */
    public int getInt( String elementPath )
    {
        int value = -1;
        Element settingsElement = getElement( elementPath );
        if ( settingsElement != null )
        {
            try
            {
                value = Integer.parseInt( settingsElement.getTextTrim() );
            }
            catch ( Exception e )
            {
                LOG.error( xorText( "" ) + elementPath
                        + xorText( "" ) + file, e );
            }
        }
        return value;
    }

    /**
     * Get the Color value for the specified component. Return defaultColor if the component is
     * not found.
     * 
     * @param elementPath The element key.
     * @param defaultColor The value to return if null value is found.
     * @return The component value, or defaultColor if not found.
     */
    public Color getColorOr( String elementPath, Color defaultColor )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultColor;
        else return getColor( elementPath );
    }

    /**
     * Get the Color value for the specified component. Return Color.BLACK for no value found.
     * 
     * @param elementPath The element key.
     * @return The component value, Color.BLACK is not found.
     */
    public Color getColor( String elementPath )
    {
        Color value = Color.BLACK;
        Element settingsElement = getElement( elementPath );
        if ( settingsElement != null )
        {
            try
            {
                value = GeometryAttributes.parseColor( settingsElement.getTextTrim() );
            }
            catch ( Exception e )
            {
                LOG.error( xorText( "" ) + elementPath
                        + xorText( "" ) + file, e );
            }
        }
        return value;
    }

    /**
     * Get the Date value for the specified component. Return defaultValue if the component is not
     * found.
     * 
     * @param elementPath The element key.
     * @param defaultValue The value to return if null value is found.
     * @return The component value, or defaultValue if not found.
     */
    public Date getDateOr( String elementPath, Date defaultValue )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultValue;
        else return getDate( elementPath );
    }

    /**
     * Get the Date value for the specified component. Return a new Date() for no value found.
     * 
     * @param elementPath The element key.
     * @return The component value, new Date() if not found.
     */
    public Date getDate( String elementPath )
    {
        Date value = new Date();
        Element settingsElement = getElement( elementPath );
        if ( settingsElement != null )
        {
            try
            {
                value = GeometryAttributes.parseDate( settingsElement.getTextTrim() );
            }
            catch ( Exception e )
            {
                LOG.error( xorText( "" ) + elementPath
                        + xorText( "" ) + file, e );
            }
        }
        return value;
    }

    /**
     * Get the Point value for the specified component. Return defaultPoint if the component is not
     * found.
     * 
     * @param elementPath The element key.
     * @param defaultPoint The value to return if null value is found.
     * @return The point or defaultPoint if not found.
     */
    public Point getPointOr( String elementPath, Point defaultPoint )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultPoint;
        else return getPoint( elementPath );
    }

    /**
     * Get the point value for the specified component. Return Point( 0, 0 ) for no value found.
     * 
     * @param elementPath The element key.
     * @return The component value, point( 0, 0 ) if not found.
     */
    public Point getPoint( String elementPath )
    {
        Point value = new Point();
        Element settingsElement = getOrCreateElement( elementPath, false );
        if ( settingsElement == null ) return value;
        Attribute xAttribute = settingsElement.getAttribute( "" );
        Attribute yAttribute = settingsElement.getAttribute( "" );
        if ( xAttribute == null || yAttribute == null ) return value;
        try
        {
            int x = xAttribute.getIntValue();
            int y = yAttribute.getIntValue();
            value.x = x;
            value.y = y;
        }
        catch ( Exception e )
        {
            LOG.error( xorText( "" ) + elementPath
                    + xorText( "" ) + file, e );
        }
        return value;
    }

    /**
     * Get the Dimension value for the specified component. Return defaultDimension if the
     * component is not found.
     * 
     * @param elementPath The element key.
     * @param defaultDimension The value to return if null value is found.
     * @return The dimension or defaultDimension if not found.
     */
    public Dimension getDimensionOr( String elementPath, Dimension defaultDimension )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultDimension;
        else return getDimension( elementPath );
    }

    /**
     * Get the Dimension value for the specified component. Return Dimension( 0, 0 ) for no value
     * found.
     * 
     * @param elementPath The element key.
     * @return The component value, Dimension( 0, 0 ) if not found.
     */
    public Dimension getDimension( String elementPath )
    {
        Dimension value = new Dimension();
        Element settingsElement = getOrCreateElement( elementPath, false );
        if ( settingsElement == null ) return value;
        Attribute widthAttribute = settingsElement.getAttribute( xorText( "" ) );
        Attribute heightAttribute = settingsElement.getAttribute( xorText( "" ) );
        if ( widthAttribute == null || heightAttribute == null ) return value;
        try
        {
            int width = widthAttribute.getIntValue();
            int height = heightAttribute.getIntValue();
            value.width = width;
            value.height = height;
        }
        catch ( Exception e )
        {
            LOG.error( xorText( "" ) + elementPath
                    + xorText( "" ) + file, e );
        }
        return value;
    }

    /**
     * Get the Rectangle value for the specified component. Return defaultRectangle if the
     * component is not found.
     * 
     * @param elementPath The element key.
     * @param defaultRectangle The value to return if null value is found.
     * @return The rectangle or defaultRectangle if not found.
     */
    public Rectangle getRectangleOr( String elementPath, Rectangle defaultRectangle )
    {
        Element element = getElement( elementPath );
        if ( element == null ) return defaultRectangle;
        else return getRectangle( elementPath );
    }

    /**
     * Get the Rectangle value for the specified component. Return Rectangle( 0, 0, 0, 0 ) for no
     * value found.
     * 
     * @param elementPath The element key.
     * @return The component value, rectangle( 0, 0, 0, 0 ) if not found.
     */
    public Rectangle getRectangle( String elementPath )
    {
        Rectangle value = new Rectangle();
        Element settingsElement = getOrCreateElement( elementPath, false );
        if ( settingsElement == null ) return value;
        Attribute xAttribute = settingsElement.getAttribute( "" );
        Attribute yAttribute = settingsElement.getAttribute( "" );
        Attribute widthAttribute = settingsElement.getAttribute( xorText( "" ) );
        Attribute heightAttribute = settingsElement.getAttribute( xorText( "" ) );
        if ( xAttribute == null || yAttribute == null || widthAttribute == null
                || heightAttribute == null )
            return value;
        try
        {
            int x = xAttribute.getIntValue();
            int y = yAttribute.getIntValue();
            int width = widthAttribute.getIntValue();
            int height = heightAttribute.getIntValue();
            value.setBounds( x, y, width, height );
        }
        catch ( Exception e )
        {
            LOG.error( xorText( "" ) + elementPath
                    + xorText( "" ) + file, e );
        }
        return value;
    }

    /**
     * Get a List object for the specified element key. Create a List entry for each child element.
     * Return an empty list if the component is not found.
     * 
     * @param elementPath The element key.
     * @return The data values.
     */
    public List getList( String elementPath )
    {
        int guard = guardFlag;
        List valueList = new ArrayList();
        Element element = getElement( elementPath );
        if ( element != null )
        {
            List children = element.getChildren( xorText( "" ) );
            if ( children != null )
            {
                Iterator iterator = children.iterator();
                while ( iterator.hasNext() )
                {
                    Element item = (Element) iterator.next();
                    String text = item.getText();
                    if ( guard != 0 ) return valueList;
                    valueList.add( text );
                }
            }
        }
        return valueList;
    }

    /**
     * Set a boolean data value is the settings document.
     * 
     * @param elementPath The component path.
     * @param value The component value.
     */
    public void setBoolean( String elementPath, boolean value )
    {
        setString( elementPath, Boolean.toString( value ) );
    }

    /**
     * Set an integer data value is the settings document.
     * 
     * @param elementPath The component path.
     * @param value The component value.
     */
    public void setInt( String elementPath, int value )
    {
        setString( elementPath, Integer.toString( value ) );
    }

    /**
     * Update the settings document with this string value for the component key.
     * 
     * @param elementPath The component key.
     * @param value The component value.
     */
    public void setString( String elementPath, String value )
    {
        getOrCreateElement( elementPath, true ).setText( value );
    }

    /**
     * Set a color value is the settings document.
     * 
     * @param elementPath The component path.
     * @param value The component value.
     */
    public void setColor( String elementPath, Color value )
    {
        setString( elementPath, GeometryAttributes.formatColor( value ) );
    }

    /**
     * Set a Date value in the settings document.
     * 
     * @param elementPath The component path.
     * @param value The component value.
     */
    public void setDate( String elementPath, Date value )
    {
        setString( elementPath, GeometryAttributes.formatDate( value ) );
    }

    /**
     * Set a point value is the settings document.
     * 
     * @param elementPath The component path.
     * @param point The component value.
     */
    public void setPoint( String elementPath, Point point )
    {
        Element element = getOrCreateElement( elementPath, true );
        element.setAttribute( "", Integer.toString( point.x ) );
        element.setAttribute( "", Integer.toString( point.y ) );
    }

    /**
     * Set a dimension value is the settings document.
     * 
     * @param elementPath The component path.
     * @param dimension The component value.
     */
    public void setDimension( String elementPath, Dimension dimension )
    {
        Element element = getOrCreateElement( elementPath, true );
        element.setAttribute( xorText( "" ), Integer.toString( dimension.width ) );
        element.setAttribute( xorText( "" ), Integer.toString( dimension.height ) );
    }

    /**
     * Set a rectangle value is the settings document.
     * 
     * @param elementPath The component path.
     * @param rectangle The rectangle value.
     */
    public void setRectangle( String elementPath, Rectangle rectangle )
    {
        int guard = guardFlag;
        Element element = getOrCreateElement( elementPath, true );
        element.setAttribute( "", Integer.toString( rectangle.x ) );
        element.setAttribute( "", Integer.toString( rectangle.y ) );
        element.setAttribute( xorText( "" ), Integer.toString( rectangle.width ) );
        element.setAttribute( xorText( "" ), Integer.toString( rectangle.height ) );
        if ( guard != 0 )
        {
            ResourceManager.guardCounter++;
            return;
        }
    }

    /**
     * Update the document with the specified component key and list object. New child element are
     * added to the element for each item in the list.
     * 
     * @param elementPath The component tree path.
     * @param valueList The list of data values.
     */
    public void setList( String elementPath, List valueList )
    {
        Element element = getOrCreateElement( elementPath, true );
        // Remove any existing values.
        element.getContent().clear();
        int i = 0;
        while ( i < valueList.size() )
        {
            Element item = new Element( xorText( "" ) );
            item.setText( (String) valueList.get( i ) );
            element.addContent( item );
            i++;
            if ( guardFlag != 0 ) break;
        }

    }

    /**
     * XOR text with a repeating five-value key.
     * 
     * @param text The masked text.
     * @return The unmasked text.
     */
    private static String xorText( String text )
    {
        char mask;
        char[] ca = text.toCharArray();
        int length = ca.length;
        for ( int i = 0; i < length; i++ )
        {
            switch ( i % 5 )
            {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 'C';
                    break;
                case 3:
                    mask = 'Z';
                    break;
                default:
                    mask = '=';
                    break;
            }
            ca[i] ^= mask;
        }
        return new String( ca );
    }

}
