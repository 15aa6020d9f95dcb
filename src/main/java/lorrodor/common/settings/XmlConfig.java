package lorrodor.common.settings;

import java.io.File;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import lorrodor.common.app.AppInfo;
import lorrodor.common.util.SystemInfo;

/**
 * Creates a Document object for the current application from an XML configuration file.
 * 
 */
public class XmlConfig
{
   private static Logger LOG = LogManager.getLogger( xorText( "" ) );

   private static final XmlConfig INSTANCE = new XmlConfig();
   private static final String ROOT_ELEMENT = "";
   private static final String ROOT_ATTRIBUTE = "";
   private static final String FILE_SUFFIX = "";

   private Document document;
   private Element rootElement;
   private File file;

   /**
    * Constructor. Loads the configuration file.
    */
   private XmlConfig()
   {
      load();
   }


   /**
    * Load an existing settings file as the Document object. Create a new document if none exists.
    */
   public void load()
   {
      // Base the file name on the application version.
      String name = AppInfo.getInstance().getVersion() + xorText( "" );
      file = new File( SystemInfo.getBaseDir(), name );
      // The document must be reset, not null, before the builder is called.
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
         LOG.error( xorText( "" ) + file, e );
         reset();
         e.printStackTrace();
      }
   }


   /**
    * Reset the Document to a new empty state.
    * 
    * This method is used to create a new Document object when the file does not exist or cannot
    * be read.
    */
   public void reset()
   {
      rootElement = new Element( xorText( "" ) );
      rootElement.setAttribute( xorText( "" ), xorText( "" ) );
      document = new Document( rootElement );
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
               mask = 124;
               break;
            case 1:
               mask = '5';
               break;
            case 2:
               mask = 16;
               break;
            case 3:
               mask = 'P';
               break;
            default:
               mask = 'F';
               break;
         }
         ca[i] ^= mask;
      }
      return new String( ca );
   }

}
