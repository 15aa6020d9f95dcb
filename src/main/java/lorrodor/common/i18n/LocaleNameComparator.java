/*
 * Orders Locale objects by their display names, written in the given manager's current locale;
 * LocaleManager's constructor sorts its supported locales with it.
 */
package lorrodor.common.i18n;

import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts Locale Objects based on their DisplayName representation.
 */

class LocaleNameComparator implements Comparator {

    private final LocaleManager manager;

    LocaleNameComparator(LocaleManager manager) {
        this.manager = manager;
    }

    public int compare(Object localeA, Object localeB) {
        Locale localeAlpha = (Locale) localeA;
        Locale localeBeta = (Locale) localeB;
        // Plain String.compareTo compares character codes, so "English" sorts before "French"; an
        // argument that is not a Locale fails at the casts above.
        return localeAlpha.getDisplayName(LocaleManager.currentLocaleOf(manager))
                .compareTo(localeBeta.getDisplayName(LocaleManager.currentLocaleOf(manager)));
    }
}
