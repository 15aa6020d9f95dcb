package lorrodor.common.app;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import lorrodor.common.exception.QExceptionManager;
import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.settings.Settings;
import lorrodor.common.util.StreamUtils;
import lorrodor.common.util.SystemInfo;

/**
 * Application information and startup support.
 */
public class AppInfo {
  private static Logger logger = org.apache.log4j.LogManager.getLogger(decode(""));
  // field-data
  protected static final String EMPTY_STRING = "";
  protected static final String EMPTY_STRING_2 = "";
  
  // the default applicaton info
  private static AppInfo instance;
  
  protected String name;
  protected String version;
  protected String title;
  protected String vendor;
  protected int level;
  protected boolean debugMode;

  protected Vector listeners;
  protected String[] args;
  protected JFrame mainFrame;
  protected Clipboard clipboard;

  // the default properties file of the application
  protected Properties properties; 

  /**
   * Constructor.
   * @tag constructor
   */
  public AppInfo() {
    this(decode(""), EMPTY_STRING,
        decode(""),
        decode(""),
        1, false, 
        EMPTY_STRING_2);
  }

  /**
   * Constructor.
   * 
   * @param name name of application 
   * @param version application version
   * @param title application title
   * @param vendor name of vendor
   * @param level debug level
   * @param debugOn debug mode 
   * @tag constructor
   */
  public AppInfo(String name, String version,String title,
                 String vendor, int level, boolean debugOn,
                 String resPackage) {
    if(instance != null) {
      throw new IllegalStateException(decode(""));
    }
    instance = this;
    
    this.name = name;
    this.version = version;
    this.title  = title;
    this.vendor = vendor;
    this.level = level;
    debugMode = debugOn;
    listeners = new Vector();

    // pkg of the application
    if(resPackage.length() != 0) {
      resPackage += EMPTY_STRING;
    }
    String baseRes = resPackage + decode("");
    
    // the application bundle
    ResourceManager.getInstance().addBundles(baseRes);
  }
  
  /**
   * Application start hook-point.
   * @tag application
   */
  public void start(String[] args) throws Exception {
    // redirect the err to out
    System.setErr(System.out);
    
    // args
    this.args = args;
    
    // set up app within the resource manager
    ResourceManager rm = ResourceManager.getInstance();
    rm.putSubstitution(decode(""), getTitle());
    rm.putSubstitution(decode(""), getName());
    
    // load application properties
    loadProperties();

    Toolkit.getDefaultToolkit().setDynamicLayout(true);
    
    // look and feel
    setupLookAndFeel();
    
    // setup log4j
    if(SystemInfo.isUnix() && System.getProperty(decode("")) == null) {
      String fname = System.getProperty(decode(""));
      if(fname == null || fname.length() == 0) {
        File propFile = new File(
            System.getProperty(decode("")),
            decode("")
          );
        fname = propFile.getPath();
        System.setProperty(decode(""),
            propFile.toURL().toString());
      }
      DOMConfigurator.configure(fname);
    }
  }
  
  /**
   * Load application properties.
   * 
   * @tag engine
   */
  protected void loadProperties() {
    properties = new Properties();
    String basePath = 
        ResourceManager.getInstance().getBasePath();

    basePath = basePath.replace('.','/');

    StringTokenizer st = 
      new StringTokenizer(basePath, EMPTY_STRING);
    Vector dirs = new Vector(st.countTokens());
    while(st.hasMoreTokens()) {
      dirs.add(st.nextToken());
    }

    // load property files from the last token to the first,
    // so that earlier entries override later ones
    for(int i=dirs.size()-1; i >= 0; --i) {
      String dirPath = (String) dirs.get(i);
      String propPath = dirPath + decode("");
      
      Properties props = new Properties();
      InputStream is = null;
      try {
        is = ClassLoader.getSystemResourceAsStream(propPath);
        if(is != null) {
          props.load(is);
          properties.putAll(props);
        }
      }
      catch(Exception e) {
        logger.info(decode("")  + dirPath);
      }
      finally {
        StreamUtils.closeQuietly(is);
      }
    }
  }

  /**
   * Look-and-feel.
   * @tag engine
   */
  protected void setupLookAndFeel() throws Exception {
    // tweek for windows local deco
    if(SystemInfo.isWindows()) {
      String theme = (String) Toolkit.getDefaultToolkit().getDesktopProperty(decode(""));
      if(theme == null || theme.toLowerCase().indexOf(decode("")) == -1) {
        System.setProperty(decode(""), decode(""));
      }
    }
    
    String laf = System.getProperty(decode(""));
    if(laf == null || !laf.equals(decode(""))) {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

      // special case for unix
      if(SystemInfo.isUnix()) {
        System.setProperty(decode(""), decode(""));
      }
      // tweek for windows local deco
      else if(SystemInfo.isWindows()) {
        Font defaultFont = null;
        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals(Locale.CHINESE.getLanguage()) ||
            locale.getLanguage().equals(Locale.JAPANESE.getLanguage()) ||
            locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
          defaultFont = new Font(decode(""), Font.PLAIN, 11);
        }
        else {
          defaultFont = new Font(decode(""), Font.PLAIN, 11);
        }
        
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        UIManager.put(decode(""), defaultFont);
        
        UIManager.put(decode(""),
            decode(""));
      }
    }

    UIManager.put(decode(""), ResourceManager.getInstance().getString(decode("")));
    UIManager.put(decode(""), ResourceManager.getInstance().getString(decode("")));
    UIManager.put(decode(""), ResourceManager.getInstance().getString(decode("")));
    UIManager.put(decode(""), ResourceManager.getInstance().getString(decode("")));
  }
  
  /**
   * @tag engine, accessor
   */
  public static AppInfo getInstance() {
    return instance;
  }
  
  /**
   * @tag accessor
   */
  public String getName() {
    return name;
  }
  
  /**
   * @tag accessor
   */
  public String getVersion() {
    return version;
  }
  
  /**
   * @tag accessor
   */
  public String getTitle() {
    return title;
  }
  
  /**
   * @tag accessor
   */
  public String getVendor() {
    return vendor;
  }
  
  /**
   * return the debug level.
   *
   * @tag accessor
   */
  public int getLevel() {
    return level;
  }

  /**
   * Flag of debug mode.
   *
   * @tag accessor
   */
  public boolean isDebugMode() {
    return debugMode;
  }

  /**
   * Set the application main UI.
   * 
   * @tag accessor
   */
  public void setMainFrame(JFrame frame) {
    mainFrame = frame;
  }
  
  /**
   * The application main UI.
   * 
   * @tag accessor
   */
  public JFrame getMainFrame() {
    return mainFrame;
  }
  
  /**
   * Invoke a startup method.
   * 
   * @tag engine
   */
  public static void invokeStartup() {
    try {
      Class appClass = ClassLoader.getSystemClassLoader()
                                  .loadClass(decode(""));
      Class[] paramTypes = new Class[] {};
      Method invokable = appClass.getDeclaredMethod(decode(""), paramTypes);
      if(invokable != null) {
        invokable.invoke(appClass);
      }
      
      paramTypes = new Class[] {
          Boolean.TYPE
      };
      invokable = appClass.getDeclaredMethod(decode(""), paramTypes);
      if(invokable != null) {
        invokable.invoke(appClass, Boolean.TRUE);
      }
    } catch (Throwable t) {
      QExceptionManager.getInstance().handle(t);
    }
  }
  
  /**
   * @tag accessor
   */
  public Clipboard getClipboard() {
    if(clipboard == null) {
      clipboard = new Clipboard(getName());
    }
    return clipboard;
  }
  
  /**
   * The main application args.
   * 
   * @tag accessor
   */
  public String[] getArgs() {
    return args;
  }
  
  /**
   * @tag accessor
   */
  public String getFullName() {
    return getTitle() + " " + getName() + " " + getVendor();
  }

  public void addListener(ConfigListener l) {
    listeners.add(l);
  }

  public void removeListener(ConfigListener l) {
    listeners.remove(l);
  }
  
  /**
   * Apply shutdown.
   * @tag factory
   */
  public static void shutdown() {
    ConfigEvent evt = new ConfigEvent(instance, 1);
    for(int i=0; i < instance.listeners.size(); i++) {
      ConfigListener cl = (ConfigListener)instance.listeners.elementAt(i);
      cl.onEvent(evt);
    }
    
    // done
    System.exit(0);
  }

  /**
   * The application properties.
   * 
   * @tag accessor
   */
  public Properties getProperties() {
    return properties;
  }
  
  /**
   * Accessor of the application properties.
   * @param key
   * @return
   * 
   * @tag accessor
   */
  public String getProperty(String key) {
    return properties.getProperty(key);
  }
  
  /**
   * Accessor of the application properties.
   * 
   * @param key property key
   * @param def default value
   * @return
   * 
   * @tag accessor
   */
  public String getProperty(String key, String def) {
    String val = properties.getProperty(key);
    if(val == null) {
      return def;
    }
    return val;
  }

  /**
   * Accessor of the application boolean-flag.
   * 
   * @param key property key
   * @return
   * 
   * @tag accessor
   */
  public boolean isTrue(String key) {
    String val = getProperty(key);
    return val != null && val.equals(decode(""));
  }
  
  /**
   * Accessor of the application boolean properties.
   * 
   * @param key property key
   * @param def default value
   * @return
   * 
   * @tag accessor
   */
  public boolean getBoolean(String key, boolean def) {
    String val = getProperty(key);
    if(val == null) {
      return def;
    }
    return val.equals(decode(""));
  }

  /**
   * Accessor of the application int properties.
   * 
   * @param key property key
   * @return the value, or -1 if missing or not a number
   * 
   * @tag accessor
   */
  public int getInt(String key) {
    return getInt(key, -1);
  }
  
  public int getInt(String key, int def) {
    String val = getProperty(key);
    if(val == null) {
      return def;
    }
    
    try {
      return Integer.parseInt(val);
    }
    catch(Exception e) {
      return def;
    }
  }

  
  /**
   * Accessor of a settings value.
   * 
   * @see lorrodor.common.settings.Settings
   * @tag accessor
   */
  public String getSettingsValue() {
    return Settings.getInstance().getStringOr(decode(""),
                                     decode(""));
  }
  
  /**
   * @note factory-method, override to create a different type of elements 
   * @tag factory
   */
  public Vector createEmptyList() {
    return new Vector();
  }
   
  private static String decode(String s) {char[] x=s.toCharArray();for(int i=0;i<x.length;i++){char k=(char)0;switch(i%5){case 0:k=68;break;case 1:k=127;break;case 2:k=74;break;case 3:k=2;break;case 4:k=6;break;default:}x[i]=(char)(x[i]^k);}return new String(x);}
}
