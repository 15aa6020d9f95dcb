package lorrodor.common.i18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.util.FileUtils;
import lorrodor.common.util.StreamUtils;
import lorrodor.common.util.SystemInfo;

/**
 * This class is the central clearing-house for locale-related information.
 * There is a source (fallback) locale, English unless changed, that is used
 * when no supported locale matches, and a current locale which can change
 * over time.
 */
public class LocaleManager {
    /** Logger */
    protected static Logger logger = LogManager.getLogger(decode(""));

    /** Singleton instance */
    private static final LocaleManager INSTANCE = new LocaleManager();

    /** System (i.e. certified default) locale */
    private Locale systemLocale;

    /** Fallback locale */
    private Locale fallbackLocale;

    /** Currently in-use locale */
    private Locale currentLocale;

    /** Locales the app supports */
    private LinkedList supportedLocales;

    /** Registered Listeners */
    private LinkedList listeners;

    /**
     * Gets the singleton instance
     */
    public static LocaleManager getInstance() {
        return INSTANCE;
    } // of getInstance

    /**
     * Singleton instance constructor
     */
    private LocaleManager() {
        // Fallback (i.e. source) locale
        fallbackLocale = Locale.ENGLISH;

        // Register globally supported locales
        supportedLocales = new LinkedList();
        supportedLocales.add(Locale.ENGLISH);
        supportedLocales.add(Locale.FRENCH);
        supportedLocales.add(Locale.GERMAN);
        supportedLocales.add(Locale.ITALIAN);
        supportedLocales.add(Locale.JAPANESE);
        supportedLocales.add(Locale.SIMPLIFIED_CHINESE);
        supportedLocales.add(Locale.TRADITIONAL_CHINESE);
        supportedLocales.add(Locale.KOREAN);
        supportedLocales.add(new Locale(decode("")));
        supportedLocales.add(new Locale(decode("")));
        supportedLocales.add(new Locale(decode("")));

        // Pull system default locale
        systemLocale = (Locale) Locale.getDefault().clone();

        // Assume user default is equal to the system default
        currentLocale = findLocale(systemLocale);


        // Guarantee a safe to walk list of listeners
        listeners = new LinkedList();

        // Sort by display name
        Collections.sort(supportedLocales, new LocaleNameComparator(this));
    } // of singleton c'tor

    /** Returns the system default locale */
    public Locale getSystemLocale() {
        return systemLocale;
    } // of getSystemLocale

    /**
     * Returns the current locale
     */
    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Sets the currently in use locale; all listeners will be notified
     *
     * @param locale The new current locale
     */
    public void setCurrentLocale(Locale locale) {
        // Find a match, since the exact given locale might not be supported
        Locale match = findLocale(locale);

        // If no match could be found, don't set it
        if (match == null) {
            return;
        }

        // Set the current locale
        currentLocale = match;

        // Persist
        persistLocale();

        // Notify all subscribers
        fireLocaleChanged(new LocaleChangeEvent(this, LocaleChangeEvent.UNSPECIFIED_KIND));
    }

    /** Returns the default source representation locale */
    public Locale getFallbackLocale() {
        return fallbackLocale;
    }

    /**
     * Sets the default source representation locale
     *
     * @param locale The new source locale
     */
    public void setFallbackLocale(Locale locale) {
        fallbackLocale = locale;
    }

    /**
     * Indicates if the system supports the given locale.
     *
     * @param locale The locale to compare against
     */
    public boolean isSupported(Locale locale) {
        return supportedLocales.contains(locale);
    } // of isSupported

    /**
     * Finds the best supported Locale for the given one: an exact match if
     * there is one, else the first supported locale with the same language,
     * else the fallback locale.
     */
    public Locale findLocale(Locale userLocale) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        Iterator itr = supportedLocales.iterator();
        Locale matchingLocale = null;

        // Walk the supported list to find an exact match
        while (itr.hasNext()) {
            // If we match based on the fully-qualified locales, break early
            matchingLocale = (Locale) itr.next();
            if (matchingLocale.equals(userLocale)) {
                return matchingLocale;
            } // of if

            // Guard
            if (guardFlag) {
                break;
            }
        }

        // Walk the supported list to find the "second best"
        itr = supportedLocales.iterator();
        while (itr.hasNext()) {
            Locale item = (Locale) itr.next();

            // If, at least the language matches, we have a winner!
            if (item.getLanguage().equals(userLocale.getLanguage())) {
                return item;
            } // of if

            // Guard
            if (guardFlag) {
                break;
            }
        } // of while

        // Default to the fallback locale
        return fallbackLocale;
    } // of findLocale

    /** Returns the list of supported locales */
    public LinkedList getSupportedLocales() {
        return this.supportedLocales;
    } // of getSupportedLocales

    /** Parses a locale string */
    public static Locale parseLocale(String locale) {
        if (locale == null || locale.length() < 2) {
            return Locale.ENGLISH;
        } else {
            return SystemInfo.parseLocale(locale);
        }
    }

    /**
     * Adds the given object as a listener for changes in the locale value
     */
    public void addListener(LocaleListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the given object as a listener
     */
    public void removeListener(LocaleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Signals the registered listeners, in order of insertion, that a change
     * in the locale has occurred
     *
     * @param e The change event
     */
    public void fireLocaleChanged(LocaleChangeEvent e) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        Iterator iterator = new LinkedList(listeners).iterator();
        while (iterator.hasNext()) {
            // Pass it on
            LocaleListener listener = (LocaleListener) iterator.next();
            listener.localeChanged(e);

            // Guard
            if (guardFlag) {
                break;
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Private Methods
    // //////////////////////////////////////////////////////////////////////////

    /** Persists the current locale to the configuration file associated with the app */
    private void persistLocale() {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        // Note success
        boolean success = false;

        // Handles
        BufferedReader reader = null;
        BufferedWriter writer = null;


        try {
            if (SystemInfo.isWindows() || SystemInfo.isLinux()) {
                String dir = System.getProperty(decode(""));
                String propsDocPathBase = System.getProperty(decode(""));
                if (dir == null || propsDocPathBase == null) {
                    return;
                }
                File config = FileUtils.withExtension(
                        new File(dir, propsDocPathBase), decode(""));
                if (!config.exists()) {
                    return;
                }

                // Get the system line separator to preserve it
                String newline = System.getProperty(decode(""));

                // Assemble result forward, replacing the selected block of text
                reader = new BufferedReader(new FileReader(config));
                StringBuffer buf = new StringBuffer();
                String marker = decode("");

                String line;
                while ((line = reader.readLine()) != null) {
                    int idx = line.indexOf(marker);
                    // Not found
                    if (idx != 0) {
                        buf.append(line);
                        buf.append(newline);

                    } // of if
                    else {
                        // Found the line in which to make a change; do it
                        String newValue = expandLocaleTokens(line.substring(marker.length()));
                        buf.append(marker).append(newValue);
                        buf.append(newline);

                        success = true;
                    }

                    if (guardFlag) {
                        break;
                    }
                }
                reader.close();

                // Write out the altered properties file
                writer = new BufferedWriter(
                        new FileWriter(config));
                writer.write(buf.toString());
                writer.close();
            } else if (SystemInfo.isUnix()) {
                File config = new File(SystemInfo.getBaseDir(), decode(""));
                if (!config.exists())
                    return;

                // Get the system line separator to preserve it
                String newline = System.getProperty(decode(""));

                // Assemble result forward, replacing the selected block of text
                reader = new BufferedReader(new FileReader(config));
                StringBuffer buf = new StringBuffer();
                String marker = decode("");

                String startBlock = decode("");
                String endBlock = decode("");

                String line;
                while ((line = reader.readLine()) != null) {
                    int idx = line.indexOf(marker);
                    // Not found
                    if (idx == -1) {
                        buf.append(line);
                        buf.append(newline);

                    } // of if
                    else {
                        // Found the block in which to make a change; do it
                        buf.append(line);
                        buf.append(newline);

                        String valueLine = reader.readLine();
                        int startIndex = valueLine.indexOf(startBlock);
                        int endIndex = valueLine.indexOf(endBlock);

                        if (startIndex == -1 || endIndex == -1) {
                            return;
                        }

                        String prefix = valueLine.substring(0, startIndex);
                        String newValue = expandLocaleTokens(
                                valueLine.substring(startIndex + startBlock.length(), endIndex)
                        );

                        buf.append(prefix).append(startBlock).append(newValue).append(endBlock);
                        buf.append(newline);

                        success = true;

                        if (guardFlag) {
                            buf.append(line).append(newline);
                        }

                    }
                    if (guardFlag) {
                        break;
                    }
                }
                // Write out the altered properties file
                writer = new BufferedWriter(new FileWriter(config));
                writer.write(buf.toString());
                writer.close();
            }
        } // of try

        catch (Exception ex) {
            logger.warn(decode(""), ex);
        } // of catch

        finally {
            // Check for success
            if (!success) {
                logger.warn(decode(""));
            } // of if

            // Cleanup; ignore exceptions
            StreamUtils.closeQuietly(reader);
            StreamUtils.closeQuietly(writer);
        } // of finally
    } // of persistLocale

    /**
     * Helper method that updates the language and country settings in the
     * given configuration value to the current locale and returns the result
     */
    private String expandLocaleTokens(String value) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        // Trim surrounding white space while here
        String source = value.trim();

        // Get the current expansions
        String language = decode("") + currentLocale.getLanguage();

        // Language token check
        String languageToken = decode("");

        if (source.indexOf(languageToken) != -1) {
            source = source.replaceFirst(languageToken, language);
        } // of if
        else {
            // Doesn't exist; add it
            source += " " + language;
        } // of else

        // Country token check
        String country = null;
        String countryToken = decode("");

        if (currentLocale.getCountry().length() > 0) {
            country = decode("") + currentLocale.getCountry();
        } // of if
        else {
            country = "";
        } // of else

        if (source.indexOf(countryToken) != -1) {
            source = source.replaceFirst(countryToken, country);
        } // of if
        else {
            // Doesn't exist; add it
            source += " " + country;
        } // of else

        // Done when get here
        return source;
    } // of expandLocaleTokens

    /**
     * Gets value of private currentLocale attr.
     */
    static Locale currentLocaleOf(LocaleManager localeManager) {
        return localeManager.currentLocale;
    }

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
                    c ^= 119;
                    break;
                case 1:
                    c ^= 53;
                    break;
                case 2:
                    c ^= 85;
                    break;
                case 3:
                    c ^= 51;
                    break;
                default:
                    c ^= 14;
                    break;
            }
            chars[idx] = c;
        }
        return new String(chars);
    }
}
