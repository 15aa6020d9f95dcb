package lorrodor.common.i18n;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.app.BrowserLauncher;

/**
 * Processes hyperlinks, generally from within Swing components.
 */
public class HyperlinkHandler implements HyperlinkListener {
    /** Logger */
    private static Logger logger = LogManager.getLogger(decode(""));

    /** Singleton instance */
    private static final HyperlinkHandler INSTANCE = new HyperlinkHandler();

    /** Link targets */
    public static final String LINK_TARGET_1 = "";
    public static final String LINK_TARGET_2 = "";
    public static final String LINK_TARGET_3 = "";
    public static final String LINK_TARGET_4 = "";
    public static final String LINK_TARGET_5 = "";
    public static final String LINK_TARGET_6 = "";
    public static final String LINK_TARGET_7 = "";
    public static final String LINK_TARGET_8 = "";
    public static final String LINK_TARGET_9 = "";
    public static final String LINK_TARGET_10 = "";
    public static final String LINK_TARGET_11 = "";
    public static final String LINK_TARGET_12 = "";
    public static final String LINK_TARGET_13 = "";
    public static final String LINK_TARGET_14 = "";
    public static final String LINK_TARGET_15 = "";
    public static final String LINK_TARGET_16 = "";
    public static final String LINK_TARGET_17 = "";
    public static final String LINK_TARGET_18 = "";
    public static final String LINK_TARGET_19 = "";
    public static final String LINK_TARGET_20 = "";
    public static final String LINK_TARGET_21 = "";
    public static final String LINK_TARGET_22 = "";
    public static final String LINK_TARGET_23 = "";
    public static final String LINK_TARGET_24 = "";
    public static final String LINK_TARGET_25 = "";
    public static final String LINK_TARGET_26 = "";
    public static final String LINK_TARGET_27 = "";

    /** Support class for handling creation of URLs from target paths */
    private UrlBuilder builder;

    /**
     * Gets the singleton instance
     */
    public static HyperlinkHandler getInstance() {
        return INSTANCE;
    }

    /**
     * A linkable (i.e. an A tag) item was clicked. Handle it.
     */
    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URL url = event.getURL();
            if (url != null) {
                BrowserLauncher.getInstance().open(url);
                if (guardFlag == 0) {
                    return;
                }
            }

            // Otherwise open the target carried in the link description
            openLink(getLinkTarget(event));
        }
    }

    /**
     * Singleton constructor
     */
    private HyperlinkHandler() {
        builder = new UrlBuilder(decode(""));
    }

    /** Sets the url builder to use */
    public void setBuilder(UrlBuilder builder) {
        this.builder = builder;
    }

    /** Gets the url builder in use */
    public UrlBuilder getBuilder() {
        return builder;
    }

    /**
     * Opens a web link built from the given target.
     *
     * @param target The relative location of the target
     */
    public void openLink(String target) {
        // Build the URL
        String url = buildUrl(target);
        if (url == null) {
            return;
        }

        // Go for it
        BrowserLauncher.getInstance().launch(url);
    }

    /**
     * Builds an address to the link target; does NOT, however,
     * go and get it
     */
    public String buildUrl(String target) {
        String url = null;

        if (target != null) {
            url = builder.buildUrl(target);
        }

        return url;
    }

    /**
     * Finds the target prefix within a link description, returning the
     * text that follows it. Finds nothing if the prefix does not exist
     * in the description.
     *
     * @param e The event from which to search
     * @return The target path, or null if none exists
     */
    public String getLinkTarget(HyperlinkEvent e) {
        // Find the prefix within the description
        String description = e.getDescription();
        int delim = description.indexOf(decode(""));

        // Pull off the target in the given event
        if ((delim != -1) && (description.length() > 7)) {
            return description.substring(delim + 7);
        } // of if
        else {
            return null;
        } // of else --> if
    } // of getLinkTarget


    /** Guard */
    public static int guardFlag;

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
                    c ^= 59;
                    break;
                case 1:
                    c ^= 14;
                    break;
                case 2:
                    c ^= 14;
                    break;
                case 3:
                    c ^= 12;
                    break;
                default:
                    c ^= 51;
                    break;
            }
            chars[idx] = c;
        }
        return new String(chars);
    }
}
