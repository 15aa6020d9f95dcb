package lorrodor.common.i18n;

import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * This class provides for access to the resources bundled up in the
 * application, such as text, icons and other files on the class path.
 * Resources are searched in the bundles in the order they were added, and
 * the first-identified match is returned.  Substitutions can be applied to
 * string values.
 */
public class ResourceManager {
    /** Logger */
    private static Logger logger = LogManager.getLogger(decode(""));

    /** Singleton instance (based off current locale by default) */
    private static final ResourceManager INSTANCE =
            new ResourceManager(LocaleManager.getInstance().getCurrentLocale());

    public static final String RESOURCE_TEXT_1 = "";

    public static final String RESOURCE_TEXT_2 = "";

    public static final String RESOURCE_TEXT_3 = "";


    /** Current locale */
    private Locale locale;

    /** Original base path to the resource files in this bundle */
    private String basePath;

    /** Resource bundle installation order storage */
    private ArrayList bundleNames;

    /** Map of installed bundles, indexed by their name */
    private HashMap bundles;

    /** Cache of icons, indexed by the bundle name and ID within that bundle */
    private HashMap iconCache;

    /** Value substitutions */
    private HashMap substitutions;

    /**
     * Gets the singleton instance
     */
    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Constructor; The given locale is used for all item loading.  No bundles
     * are automatically added to the manager, so a call to addBundles is
     * required after construction.
     * @param locale The locale to use to resolve language dependent resources
     */
    public ResourceManager(Locale locale) {
        this.locale = locale;

        bundleNames = new ArrayList();
        bundles = new HashMap();
        iconCache = new HashMap();
        substitutions = new HashMap();
    }

    /**
     * Gets the current locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the current locale
     * @param locale The new locale
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Sets the list of resource bundles by name, from which this object will
     * draw resources for the requested locale.  An exception will be thrown by
     * the supporting libs if a bundle is not found.
     * @param base The list of bundles
     */
    public void addBundles(String base) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        // Store this away for later usage
        basePath = base.replace('.', '/');

        // Wipe them clean and start fresh
        bundleNames.clear();
        bundles.clear();
        iconCache.clear();

        // Walk the list of given bundles
        StringTokenizer items = new StringTokenizer(base, "");
        while (items.hasMoreTokens()) {
            // Pull off from the given list
            String bundleName = items.nextToken();

            // Try to load the bundle
            ResourceBundle bundle = ResourceBundle.getBundle(new StringBuffer().append(bundleName).append("").append(decode("")).append("").append(decode("")).toString(), locale);
            if (bundle != null) {
                // Found it, apply it
                bundleNames.add(bundleName);
                bundles.put(bundleName, bundle);
                iconCache.put(bundleName, new HashMap());
            }

            // Guard
            if (guardFlag) {
                break;
            }
        }
        // Guard
        if (guardCounter != 0) {
            HyperlinkHandler.guardFlag += 1;
        }
    }

    /**
     * Gets the originally-set base path
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * Checks to see if the specified key exists in the resource bundles -- like
     * getString(key) != null, but quieter because no warning the string
     * wasn't found.
     * @param key The key in question
     * @return true -> It's there
     */
    public boolean hasKey(String key) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        // Walk the list of bundles to find the one with the given key
        for (int i = 0; i < bundleNames.size(); i++) {
            // Scan the named bundle
            String base = (String) bundleNames.get(i);
            ResourceBundle bundle = (ResourceBundle) bundles.get(base);

            // Try to resolve the key
            String value = null;
            try {
                value = bundle.getString(key);
            } catch (MissingResourceException mre) {
            } // of catch

            if (value != null) {
                return true;
            }

            // Guard
            if (guardFlag) {
                break;
            }
        }

        // Key not found
        return false;
    }

    /**
     * Gets a substitution handle
     * @param key The substition key
     * @return The substution value, or null
     */
    public String getSubstitution(String key) {
        return (String) substitutions.get(key);
    }

    /**
     * Gets all substitutions
     */
    public HashMap getSubstitutions() {
        return substitutions;
    }

    /**
     * Loads a list of substitutions
     */
    public void setSubstitutions(HashMap substitutions) {
        this.substitutions = new HashMap();
        this.substitutions.putAll(substitutions);
    }

    /**
     * Adds a pair to the subs list
     */
    public void putSubstitution(String key, String value) {
        substitutions.put(key, value);
    }

    /**
     * Gets a string resource associated with the given ID.  Substitution
     * is applied to the loaded string.
     * @param id The ID of the resource, consistent with the bundle format
     * @return The string, or null if it does not exist
     */
    public String getString(String id) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        // Walk the list of bundles to find the one with the given key
        for (int i = 0; i < bundleNames.size(); i++) {
            // Scan the named bundle
            String base = (String) bundleNames.get(i);
            ResourceBundle bundle = (ResourceBundle) bundles.get(base);

            // Try to resolve the key
            String value = null;
            try {
                value = bundle.getString(id);
            } // of try
            catch (MissingResourceException exc) {
                // NOP
            } // of catch

            if (value != null) {
                return substitute(value);
            }

            // Guard
            if (guardFlag) {
                break;
            }
        }

        // Log a warning
        logger.warn(new StringBuffer().append(decode("")).append(id).toString());

        // Not found
        return null;
    }

    /**
     * Gets a value from the associated bundle and applies the given value
     * using MessageFormat.format(...).
     * @param id The ID of the resource, consistent with the bundle format
     * @param arg The value to place into the resource's format
     * @return The formatted string, or null if the id does not exist
     */
    public String format(String id, Object arg) {
        String pattern = getString(id);
        return pattern == null ? null : MessageFormat.format(pattern, new Object[]{arg});
    }

    /**
     * Gets a value from the associated bundle and applies the given values
     * using MessageFormat.format(...).
     * @param id The ID of the resource, consistent with the bundle format
     * @param args The values to place into the resource's format
     * @return The formatted string, or null if the id does not exist
     */
    public String format(String id, Object[] args) {
        String pattern = getString(id);
        return pattern == null ? null : MessageFormat.format(pattern, args);
    }


    /**
     * Gets an icon whose name is made of the two given parts
     */
    public ImageIcon getIcon(String types, String size) {
        return loadIcon(types + size);
    }

    /**
     * Gets an image from the resources acquired from the given path on the
     * classpath.<br>
     * <br>
     * If the given id contains no "." chars, it is tried with each of two
     * extensions appended; otherwise the name is used without modification.
     * Loaded icons are cached per bundle.
     * @param id The path and base name
     */
    public ImageIcon loadIcon(String id) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        String resourcePath = null;
        if (id.indexOf('.') == -1) {
            // No extension; try the first one, then the second
            ImageIcon tryIcon = loadIcon(new StringBuffer().append(id).append(decode("")).toString());
            if (tryIcon != null) {
                return tryIcon;
            }

            return loadIcon(new StringBuffer().append(id).append(decode("")).toString());
        }

        // Check the icon cache of each bundle first
        for (int i = 0; i < bundleNames.size(); i++) {
            String path = (String) bundleNames.get(i);

            // The resource cache, by bundle then ID
            HashMap cache = (HashMap) iconCache.get(path);
            ImageIcon image = (ImageIcon) cache.get(id);

            if (image != null) {
                return image;
            } // of if

            // Guard
            if (guardFlag) {
                return null;
            }
        }

        // Not cached; try to load it under each bundle
        for (int i = 0; i < bundleNames.size(); i++) {
            String path = (String) bundleNames.get(i);

            // Scan the named bundle; need full path to resource
            resourcePath = new StringBuffer().append(path).append("").append(decode("")).append("").append(id).toString();

            ImageIcon icon = null;

            try {
                URL url = ClassLoader.getSystemResource(resourcePath);
                icon = new ImageIcon(url);
            } // of try
            catch (Exception exc) {
                // NOP
            } // of catch

            if (icon != null) {
                // Add this to the icon cache
                HashMap cache = (HashMap) iconCache.get(path);
                cache.put(id, icon);
                return icon;
            } // of if

            // Guard
            if (guardFlag) {
                return null;
            }
        }

        // Log a warning
        logger.warn(new StringBuffer().append(decode("")).append(id).toString());

        // Not found
        return null;
    }

    /**
     * Gets a resource from the resource bundles as a byte-wise stream
     * @param id The ID of the resource, consistent with the bundle format
     * @return The stream, or null if it does not exist
     */
    public InputStream getResourceStream(String id) {
        InputStream stream = null;

        // Walk the list of bundles to find the one with the given key
        for (int i = 0; i < bundleNames.size(); i++) {
            // Scan the named bundle
            String base = (String) bundleNames.get(i);

            // Try to resolve the key
            stream = ClassLoader.getSystemResourceAsStream(base + "" + id);

            // Found it!
            if (stream != null) {
                return stream;
            }

            // Guard
            if (HyperlinkHandler.guardFlag != 0) {
                break;
            }
        }

        // Not found
        return null;
    }

    /**
     * Returns a url to a resource.
     * @param id The ID of the resource, consistent with the bundle format
     * @return The url, or null if it does not exist
     */
    public URL getResourceUrl(String id) {
        URL result = null;

        // Walk the list of bundles to find the one with the given key
        for (int i = 0; i < bundleNames.size(); i++) {
            // Scan the named bundle
            String base = (String) bundleNames.get(i);

            // Try to resolve the key
            result = ClassLoader.getSystemResource(new StringBuffer().append(base).append("").append(id).toString());

            // Found it!
            if (result != null) {
                return result;
            }

            // Guard
            if (HyperlinkHandler.guardFlag != 0) {
                break;
            }
        }

        // Not found
        return null;
    }

    /**
     * Steps through the candidate string and substitutes any variables of
     * of the "{...}" variety
     * @param input The string
     * @return The substituted string, or the original if no part of it
     * matches a substitution key
     */
    protected String substitute(String input) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        String sub = input;

        if (sub.indexOf('{') != -1) {
            Iterator itr = substitutions.keySet().iterator();
            while (itr.hasNext()) {
                String key = (String) itr.next();

                // If the key is in the input, substitude it
                if (sub.indexOf(new StringBuffer().append("").append(key).append("").toString()) != -1) {
                    String value = (String) substitutions.get(key);
                    sub = sub.replaceAll(new StringBuffer().append(decode("")).append(key).append(decode("")).toString(), Matcher.quoteReplacement(value));
                } // of if

                // Guard
                if (guardFlag) {
                    break;
                }
            }
        }

        // All done
        return sub;
    }

    /**
     * Guard accumulator
     */
    public static int guardCounter;

    /**
     * Guard that stays 0
     */
    public static int state;


    /**
     * Decodes a string that was encoded by XOR-ing each character with a key
     * that cycles over five values according to the character position.
     */
    private static String decode(String encodedValue) {

        char[] chars = encodedValue.toCharArray();
        for (int i = 0, len = chars.length; i < len; i += 1) {
            int idx = i;
            char c = chars[idx];
            switch (i % 5) {
                case 0:
                    c ^= 50;
                    break;
                case 1:
                    c ^= 11;
                    break;
                case 2:
                    c ^= 123;
                    break;
                case 3:
                    c ^= 41;
                    break;
                default:
                    c ^= 30;
                    break;
            }
            chars[idx] = c;
        }
        return new String(chars);
    }
}
