package lorrodor.common.app;

import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.swing.JOptionPane;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.util.SystemInfo;
import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.settings.Settings;
import lorrodor.common.util.StringUtils;

/**
 * this class opens a browser on a given URL
 */
public class BrowserLauncher {

    protected static Logger logger = LogManager.getLogger(decode(""));

    private static final BrowserLauncher INSTANCE = new BrowserLauncher();

    private static final String EMPTY = "";

    public static BrowserLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * the constructor
     */
    private BrowserLauncher() {
    }

    /**
     * set the browser path
     * @param path path
     */
    public void setBrowserPath(String path) {
        Settings.getInstance().setString(decode(""), path);
    }

    /**
     * @return the path of the browser
     */
    public String getBrowserPath() {
        return Settings.getInstance().getString(decode(""));
    }

    /**
     * open a browser on a given URL.
     *
     * @param url url to be opened
     */
    public void open(URL url) {
        launch(url.toString());
    }

    /**
     * @param url this method launches the corresponding application for the given
     * url
     */
    public void launch(String url) {
        logger.info(decode("") + url);
        String launchPath;
        if ((SystemInfo.isWindows())) {
            launchPath = toLaunchPath(url);
        } else if (SystemInfo.isUnix()) {
            launchPath = decode("") + StringUtils.spacesToSlashes(url);
        } else {
            // other systems: try the known browser commands one after another
            tryCommands(url);
            return;
        }
        logger.info(decode("") + launchPath);
        try {
            Runtime.getRuntime().exec(launchPath);
        } catch (Exception e) {
            logger.error(decode(""), e);
            String title = ResourceManager.getInstance().getString(decode(""));
            String msg = ResourceManager.getInstance().getString(decode(""));
            JOptionPane.showMessageDialog(null, msg + decode("") + launchPath, title,
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * this method tries the configured browser and then a list of fallback
     * commands until one of them can be started.
     *
     * @param url url to lauch
     */
    private void tryCommands(String url) {
        boolean commandExecuted = false;
        String[] commands = {getBrowserPath(), decode(""), decode(""),
                decode(""), decode(""),
                decode(""), decode(""),
                decode(""), decode(""),
                decode("")};

        for (int i = 0; (i != commands.length) && (commandExecuted == false); i++) {
            if (commandExecuted == false) {
                String spec = commands[i] + " " + StringUtils.spacesToSlashes(url);
                logger.debug(decode("") + commands[i]);
                try {
                    Runtime.getRuntime().exec(spec);
                    commandExecuted = true;
                } catch (Exception e) {
                    // no error here -> just try the next one
                }
            }
        }

        if (commandExecuted == false) {
            logger.error(decode(""));
            String msg = ResourceManager.getInstance().getString(decode(""));
            JOptionPane.showMessageDialog(null, msg, decode(""), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * builds the command line used to open the given url
     *
     * @param url
     * @return String
     */
    private String toLaunchPath(String url) {
        if ((url.indexOf(decode("")) > 0) && (url.indexOf(decode("")) == 0)) {
            if (SystemInfo.isFirstVariant()) {
                return decode("") + url;
            } else if (SystemInfo.isSecondVariant() || SystemInfo.isThirdVariant()
                    || SystemInfo.isFourthVariant()) {
                return decode("") + url + EMPTY;
            }

            if (url.endsWith(decode("")) || url.endsWith(decode(""))) {
                return decode("") + url + EMPTY;
            }

            return decode("") + url;
        } else if (url.indexOf(decode("")) == 0) {
            try {
                url = StringUtils.spacesToSlashes(url);
                URI u = new URI(url);
                File f = new File(u);
                url = f.getAbsolutePath();
            } catch (Exception e) {
                logger.error(decode("") + url, e);
            }
        }

        if (SystemInfo.isSecondVariant()) {
            return decode("") + url + EMPTY;
        }

        if (SystemInfo.isFifthVariant()) {
            return decode("") + url + EMPTY;
        }

        return decode("") + url;
    }

    private static String decode(java.lang.String string) {
        char[] chars = string.toCharArray();
        int stringLength = chars.length;

        for (int i = 0; i < stringLength; i++) {
            chars[i] ^= ((i % 5) == 0 ? 11 : (i % 5) == 1 ? 96
                    : (i % 5) == 2 ? 123 : (i % 5) == 3 ? 105 : 99);
        }

        return new java.lang.String(chars);
    }

}
