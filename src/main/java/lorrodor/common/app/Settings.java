/*
 * Keeps proxy options in the shared lorrodor.common.settings.Settings store and applies them to
 * JVM system properties. The single instance is built when the class initializes and its
 * constructor calls initialize, so properties are set on first use of the class; initialize can
 * run again after changes. The password is stored encrypted through CipherFacade and decrypted on
 * read. With proxy authentication on, initialize also builds a Base64 authorization value returned
 * by getProxyAuthorization.
 */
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
    private static final String PROXY_HOST_KEY = "";
    private static final String PROXY_PORT_KEY = "";
    private static final String PROXY_AUTH_KEY = "";
    private static final String PROXY_USERNAME_KEY = "";
    private static final String PROXY_PASSWORD_KEY = "";
    /**
     * Value from the last initialize run; null when authentication is off, and left unchanged by a
     * run with the proxy disabled.
     */
    private String proxyAuthorization;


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


    /**
     * Each accessor reads or writes the shared store, named in full because it shares this class's
     * simple name, under a key from __decodeString; getters fall back to false, an empty string or
     * 0.
     */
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


    public String getProxyHost ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getStringOr(
            __decodeString(""), "" ));
    }


    public void setProxyHost ( String host )
    {
        lorrodor.common.settings.Settings.getInstance().setString(
            __decodeString(""), host );
    }


    public int getProxyPort ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getIntOr(
            __decodeString(""), 0 ));
    }


    public void setProxyPort ( int port )
    {
        lorrodor.common.settings.Settings.getInstance().setInt(
            __decodeString(""), port );
    }


    public boolean isProxyAuthEnabled ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getBooleanOr(
            __decodeString(""), false ));
    }


    public void setProxyAuthEnabled ( boolean enabled )
    {
        lorrodor.common.settings.Settings.getInstance().setBoolean(
            __decodeString(""), enabled );
    }


    public String getProxyUsername ()
    {
        return (lorrodor.common.settings.Settings.getInstance().getStringOr(
            __decodeString(""), "" ));
    }


    public void setProxyUsername ( String username )
    {
        lorrodor.common.settings.Settings.getInstance().setString(
            __decodeString(""), username );
    }


    /**
     * The store holds only the ciphertext written by setProxyPassword; this decrypts it on every
     * call.
     */
    public String getProxyPassword ()
    {
        return (CipherFacade.decrypt(
            lorrodor.common.settings.Settings.getInstance().getStringOr(
                __decodeString(""), "" ) ));
    }


    public void setProxyPassword ( String password )
    {
        lorrodor.common.settings.Settings.getInstance().setString(
            __decodeString(""),
            CipherFacade.encrypt( password ) );
    }


    public String getProxyAuthorization ()
    {
        return (proxyAuthorization);
    }


    public void initialize ()
    {
        try
        {
            // With the proxy disabled nothing is written to system properties.
            if (isEnabled())
            {
                Properties props = System.getProperties();
                props.put( __decodeString(""), getProxyHost() );
                // The port is written as decimal text, e.g. 8080 becomes "8080"; an unset port
                // gives "0".
                props.put( __decodeString(""), Integer.toString( getProxyPort() ) );
                if (isProxyAuthEnabled())
                {
                    // Username and password are joined and encoded to Base64 from the platform
                    // default charset, since getBytes is called without one.
                    String authText = new StringBuffer().append( getProxyUsername() ).append(
                        "" ).append( getProxyPassword() ).toString();
                    String encoded = java.util.Base64.getEncoder().encodeToString( authText.getBytes() );
                    // The encoded text gets a fixed prefix and is kept in the field, and one more
                    // system property is set with it.
                    proxyAuthorization = new StringBuffer().append( __decodeString("") ).append(
                        encoded ).toString();
                    props.put( __decodeString(""),
                        __decodeString("") );
                }
                else
                {
                    proxyAuthorization = null;
                }
                logger.info(
                    new StringBuffer().append( __decodeString("") ).append(
                        getProxyHost() ).append( "" ).append(
                        getProxyPort() ).toString() );
            }
        } catch (Exception e)
        {
            // Failures go to QExceptionManager instead of being thrown, so the constructor and
            // class initialization still complete.
            QExceptionManager.getInstance().handle(
                new Exception( __decodeString(""), e ) );
        }
    }

    // XOR-decodes an obfuscated string literal.
    private static String __decodeString ( String x )
    {
        // Each char is XORed with a key picked by its index modulo 5, so a second pass restores
        // the input.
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
