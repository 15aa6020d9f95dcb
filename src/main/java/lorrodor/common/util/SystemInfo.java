/*
 * Answers questions about the running platform from JVM system properties and derives
 * per-application base and cache directories from them. Each is-method compares one system
 * property with a string produced by decodeString, and getPlatformName and getPlatformId chain
 * several of these checks. getCacheDir relies on the platform checks and falls back to getBaseDir.
 * Both cache their File in a static field on the first call, without locking. The other helpers
 * clone objects reflectively, parse short locale codes and log property sets in sorted key order.
 */
package lorrodor.common.util;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.app.AppInfo;

public class SystemInfo
{

	protected static Logger log = LogManager.getLogger(decodeString(""));

	public static final String FIRST_CONSTANT = "";

	public static final String SECOND_CONSTANT = "";

	public static final String THIRD_CONSTANT = "";

	public static final String FOURTH_CONSTANT = "";

	public static final String FIFTH_CONSTANT = "";

	public static final String SIXTH_CONSTANT = "";

	public static final String SEVENTH_CONSTANT = "";

	public static final String EIGHTH_CONSTANT = "";
	/**
	 * Set on the first call to getBaseDir or getCacheDir respectively and reused on every later
	 * call.
	 */
	private static File baseDir;
	private static File cacheDir;

	public static String getPlatformName()
	{
		// The checks run in a fixed order, so a system that matches several of them, such as both
		// isWindows and isUnix, gets the name from the first matching branch. A system that
		// matches none gets the last string.
		return isWindows()
			? decodeString("")
			: isUnix()
				? decodeString("")
				: isMac()
					? decodeString("")
					: isLinux() ? decodeString("")
							: decodeString("");
	}

	public static String getPlatformId()
	{
		return isWindows()
			? decodeString("")
			: isUnix()
				? decodeString("")
				: isMac()
					? decodeString("")
					: isLinux() ? decodeString("")
							: decodeString("");
	}

	public static boolean isLinux()
	{
		// Reads only the first character of the property, so a null or empty value throws an
		// exception instead of returning false.
		return System.getProperty(decodeString("")).charAt(0) == 'L';
	}

	public static boolean isMac()
	{
		return System.getProperty(decodeString("")).toLowerCase().equals(decodeString(""));
	}

	public static boolean isWindows()
	{
		return System.getProperty(decodeString("")).toLowerCase().indexOf(decodeString("")) != -1;
	}

	public static boolean isFirstVariant()
	{
		return System.getProperty(decodeString("")).equals(decodeString(""));
	}

	public static boolean isSecondVariant()
	{
		return System.getProperty(decodeString("")).equals(decodeString(""));
	}

	public static boolean isThirdVariant()
	{
		return System.getProperty(decodeString("")).equals(decodeString(""));
	}

	public static boolean isFourthVariant()
	{
		return System.getProperty(decodeString("")).equals(decodeString(""));
	}

	public static boolean isFifthVariant()
	{
		return System.getProperty(decodeString("")).equals(decodeString(""));
	}

	public static boolean isSixthVariant()
	{
		return System.getProperty(decodeString("")).equals(decodeString(""));
	}

	public static boolean isSeventhVariant()
	{
		return System.getProperty(decodeString("")).equals(decodeString(""));
	}

	public static boolean isUnix()
	{
		return System.getProperty(decodeString("")).toLowerCase().indexOf(decodeString("")) != -1;
	}

	public static Dimension getScreenSize()
	{
		GraphicsConfiguration graphicsConfiguration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		return new Dimension((int) graphicsConfiguration.getBounds().getWidth(), (int) graphicsConfiguration.getBounds().getHeight());
	}

	public static String getUserProperty()
	{
		return System.getProperty(decodeString(""));
	}

	public static File getBaseDir()
	{
		// The Unix path is used only when a second property is unset. It joins another property,
		// the application name and decoded segments with the platform separator.
		if (baseDir == null)
			if (isUnix() && System.getProperty(decodeString("")) == null)
				baseDir = new File(System.getProperty(decodeString(""))
						+ File.separator
						+ AppInfo.getInstance().getName()
						+ decodeString("")
						+ File.separator
						+ decodeString("")
						+ File.separator
						+ decodeString(""));
			else
				baseDir = new File(System.getProperty(decodeString("")));
		return baseDir;
	}

	public static File getCacheDir()
	{
		if (cacheDir == null)
		{
			AppInfo appInfo = AppInfo.getInstance();
			if (isUnix())
				cacheDir = new File(System.getProperty(decodeString("")) + decodeString(""), appInfo.getName());
			else if (isWindows())
				cacheDir = new File(System.getProperty(decodeString("")), appInfo.getName());
			else if (isMac() || isLinux())
				cacheDir = new File(System.getProperty(decodeString("")), "" + appInfo.getName().toLowerCase());
			else
				cacheDir = new File(System.getProperty(decodeString("")), appInfo.getName());
			// If the platform directory neither exists nor can be created, a second location under
			// getBaseDir, suffixed with the user property, is tried. cacheDir keeps that path even
			// when creating it also fails, so callers cannot assume the directory exists.
			if (!cacheDir.exists() && !cacheDir.mkdirs())
			{
				cacheDir = new File(getBaseDir(), decodeString("") + getUserProperty());
				log.info(decodeString("") + cacheDir);
				if (!cacheDir.exists() && !cacheDir.mkdirs() && log.isInfoEnabled())
					log.info(decodeString("") + cacheDir);
			}
		}
		return cacheDir;
	}

	public static Object cloneObject(Object object)
	{
		Object clone = object;
		// An object that is not Cloneable is returned as the same reference. For a Cloneable
		// object, a public no-argument method is looked up by name and invoked reflectively; any
		// failure is logged and the original object is returned.
		if (object instanceof Cloneable)
			try
			{
				clone = object.getClass().getMethod(decodeString(""), null).invoke(object, null);
			}
			catch (Exception exception)
			{
				log.error(decodeString("") + object + decodeString("") + exception.getMessage());
			}
		return clone;
	}

	public static Collection cloneAll(Collection collection)
	{
		ArrayList<Object> clones = null;
		if (collection != null)
		{
			clones = new ArrayList<Object>();
			Iterator<Object> iterator = collection.iterator();
			while (iterator.hasNext())
			{
				// A null collection yields null. A null element passes the cast and comes back as
				// null, while an element that is not Cloneable throws ClassCastException.
				Cloneable object = (Cloneable) iterator.next();
				clones.add(cloneObject(object));
			}
		}
		return clones;
	}

	public static boolean isHeadlessOrEdt()
	{
		return GraphicsEnvironment.isHeadless()
			? true
			: SwingUtilities.isEventDispatchThread();
	}

	public static Locale parseLocale(String string)
	{
		// For example, "en_US" gives language "en" and country "US", with index 2, the separator,
		// skipped. "en" or "en_U" gives country "", and null or a string shorter than two
		// characters gives null.
		if ((string == null) || (string.length() < 2))
			return null;
		String language = string.substring(0, 2);
		String country = "";
		if (string.length() > 4)
			country = string.substring(3, 5);
		return new Locale(language, country);
	}

	public static void logProperties(Logger log, Properties properties)
	{
		Vector keys = new Vector(properties.size());
		for (Enumeration enumeration = properties.keys(); enumeration.hasMoreElements();)
			keys.add(enumeration.nextElement());
		// The keys are sorted so they are logged alphabetically. The log parameter shadows the
		// class logger, so the output goes to the caller's logger.
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.get(i);
			log.info(key + decodeString("") + properties.getProperty(key));
		}
	}

	private static String decodeString(String s)
	{
		// XORs each character with a five-character key, using the key character at position i %
		// 5. Running the result through the method again restores the input.
		char c[] = s.toCharArray();
		int loopCount = c.length;
		for (int i = 0; i < loopCount; i++)
			c[i] ^= "\u001ayGd/".charAt(i % 5);
		return new String(c);
	}

	public static int loopGuard = 0;
}
