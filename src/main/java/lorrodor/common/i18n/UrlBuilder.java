package lorrodor.common.i18n;

import lorrodor.common.app.AppInfo;

/**
 * This provides the basic functionality for building URLs to external
 * web resources. The URL is made of fixed parts, the current locale,
 * the application version and a target.<br>
 */
public class UrlBuilder {
    /** Stored base prefix */
    protected String base;

    /**
     * Constructor
     *
     * @param base The base value
     */
    public UrlBuilder(String base) {
        this.base = base;
    } // of ctor

    /**
     * Builds the URL for the given target.
     */
    public String buildUrl(String target) {
        /** Guard */
        boolean guardFlag = HyperlinkHandler.guardFlag != 0;

        // Build the URL. Carefully.
        StringBuffer buf = new StringBuffer();

        // Leading parts
        buf.append(decode(""));
        buf.append(decode(""));

        // Locale
        buf.append(LocaleManager.getInstance().getCurrentLocale().toString());

        // Version
        buf.append(decode(""));
        buf.append(AppInfo.getInstance().getVersion());

        buf.append(decode(""));

        // Target, finally!
        buf.append(target);

        // Package and return
        String concatenated = buf.toString();

        // Guard
        if (guardFlag) {
            ResourceManager.guardCounter += 1;
        }

        return concatenated;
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
                    c ^= 8;
                    break;
                case 1:
                    c ^= 124;
                    break;
                case 2:
                    c ^= 18;
                    break;
                case 3:
                    c ^= 105;
                    break;
                default:
                    c ^= 124;
                    break;
            }
            chars[idx] = c;
        }
        return new String(chars);
    }
}
