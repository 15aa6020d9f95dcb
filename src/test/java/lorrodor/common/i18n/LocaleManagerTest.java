/*
 * Exercises the shared LocaleManager singleton in two ways: how findLocale narrows a requested
 * locale to a supported one, and how setCurrentLocale notifies listeners and feeds UrlBuilder. The
 * instance is shared, so each test saves what it changes and restores it in a finally block.
 */
package lorrodor.common.i18n;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import lorrodor.common.TestApp;

public class LocaleManagerTest {

    private final LocaleManager lm = LocaleManager.getInstance();

    @Test
    public void findLocalePicksExactThenLanguageThenFallback() {
        Locale fallback = lm.getFallbackLocale();
        lm.setFallbackLocale(Locale.ITALIAN);
        try {
            // TAIWAN equals TRADITIONAL_CHINESE, so it matches exactly. CANADA_FRENCH has no exact
            // match and falls back to the bare language FRENCH. Swedish matches neither, so it
            // gets the ITALIAN fallback set just above.
            assertEquals(Locale.TRADITIONAL_CHINESE, lm.findLocale(Locale.TAIWAN));
            assertEquals(Locale.FRENCH, lm.findLocale(Locale.CANADA_FRENCH));
            assertEquals(Locale.ITALIAN, lm.findLocale(new Locale("sv", "SE")));
        } finally {
            lm.setFallbackLocale(fallback);
        }
    }

    @Test
    public void setCurrentLocaleNotifiesAndUrlFollowsIt() {
        String version = TestApp.get().getVersion();
        Locale before = lm.getCurrentLocale();
        final List<LocaleChangeEvent> events = new ArrayList<LocaleChangeEvent>();
        LocaleListener l = new LocaleListener() {
            public void localeChanged(LocaleChangeEvent e) {
                events.add(e);
            }
        };
        lm.addListener(l);
        try {
            lm.setCurrentLocale(Locale.JAPAN);
            // Setting JAPAN reads back as the language-only JAPANESE, so the stored current locale
            // is not simply the one passed in.
            assertEquals(Locale.JAPANESE, lm.getCurrentLocale());
            assertEquals(1, events.size());
            assertSame(lm, events.get(0).getSource());

            String url = new UrlBuilder("base").buildUrl("help.html");
            // The URL must hold the language code "ja" with the application version somewhere
            // after it, and must end with the page name.
            int at = url.indexOf("ja");
            assertTrue(url, at >= 0 && url.indexOf(version, at + 2) >= 0);
            assertTrue(url, url.endsWith("help.html"));
        } finally {
            lm.removeListener(l);
            lm.setCurrentLocale(before);
        }
    }
}
