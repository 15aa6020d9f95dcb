package lorrodor.common.app;

import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.exception.QExceptionManager;
import lorrodor.common.util.CipherFacade;

/**
 * Stored settings that are applied as system properties.
 */
public class Settings
{
    /**
     * For logging information.
     */
    protected static Logger logger = LogManager.getLogger(
        __decodeString("") );

    private static final Settings instance = new Settings();
    private static final String ENABLED_KEY = "";
    private static final String ACCOUNT_KEY = "";
    private static final String LEVEL_KEY = "";
    private static final String ACTIVE_KEY = "";
    private static final String LABEL_KEY = "";
    private static final String SECRET_KEY = "";
    private String encodedValue;


    public static Settings getInstance ()
    {
        return instance;
    }


    /**
     * Do not allow instance creation.
     */
    private Settings ()
    {
        initialize();
    }


    public boolean isEnabled ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getBooleanOr(
            __decodeString(""), false ));
    }


    public void setEnabled ( boolean enabled )
    {
        lorrodor.common.settings.Settings.getInstance().setBoolean(
            __decodeString(""), enabled );
    }


    public String getAccount ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getStringOr(
            __decodeString(""), "" ));
    }


    public void setAccount ( String account )
    {
        lorrodor.common.settings.Settings.getInstance().setString(
            __decodeString(""), account );
    }


    public int getLevel ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getIntOr(
            __decodeString(""), 0 ));
    }


    public void setLevel ( int level )
    {
        lorrodor.common.settings.Settings.getInstance().setInt(
            __decodeString(""), level );
    }


    public boolean isActive ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getBooleanOr(
            __decodeString(""), false ));
    }


    public void setActive ( boolean active )
    {
        lorrodor.common.settings.Settings.getInstance().setBoolean(
            __decodeString(""), active );
    }


    public String getLabel ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getStringOr(
            __decodeString(""), "" ));
    }


    public void setLabel ( String label )
    {
        lorrodor.common.settings.Settings.getInstance().setString(
            __decodeString(""), label );
    }


    public String getSecret ()
    {
        return (CipherFacade.decrypt(
            lorrodor.common.settings.Settings.getInstance().getStringOr(
                __decodeString(""), "" ) ));
    }


    public void setSecret ( String secret )
    {
        lorrodor.common.settings.Settings.getInstance().setString(
            __decodeString(""),
            CipherFacade.encrypt( secret ) );
    }


    public String getEncodedValue ()
    {
        return (encodedValue);
    }


    public void initialize ()
    {
        try
        {
            if (isEnabled())
            {
                Properties props = System.getProperties();
                props.put( __decodeString(""), getAccount() );
                props.put( __decodeString(""), Integer.toString( getLevel() ) );
                if (isActive())
                {
                    String authText = new StringBuffer().append( getLabel() ).append(
                        "" ).append( getSecret() ).toString();
                    String encoded = java.util.Base64.getEncoder().encodeToString( authText.getBytes() );
                    encodedValue = new StringBuffer().append( __decodeString("") ).append(
                        encoded ).toString();
                    props.put( __decodeString(""),
                        __decodeString("") );
                }
                else
                {
                    encodedValue = null;
                }
                logger.info(
                    new StringBuffer().append( __decodeString("") ).append(
                        getAccount() ).append( "" ).append(
                        getLevel() ).toString() );
            }
        } catch (Exception e)
        {
            QExceptionManager.getInstance().handle(
                new Exception( __decodeString(""), e ) );
        }
    }

    // XOR-decodes an obfuscated string literal.
    private static String __decodeString ( String x )
    {
        char[] chars = x.toCharArray();
        int count = chars.length;

        for (int i = 0; i < count; ++i)
        {
            int index = i;
            char c = chars[index];
            int k;

            switch (i % 5)
            {
                case 0:
                {
                    k = 0xc;
                    break;
                }

                case 1:
                {
                    k = 0x17;
                    break;
                }

                case 2:
                {
                    k = 0x55;
                    break;
                }

                case 3:
                {
                    k = 0x18;                    
                    break;
                }

                default:
                {
                    k = 0x3;
                    break;
                }

            }
            chars[index] = (char)(c ^ k);
        }
        return new String(chars);
    }
}
