package lorrodor.common.i18n;

import java.util.EventListener;

/**
 * LocaleListener is an interface for listeners who wish to track changes
 * to the current locale in the locale manager
 */
public interface LocaleListener extends EventListener {

    /**
     * Respond to a locale change.
     *
     * @param e The event
     */
    public void localeChanged(LocaleChangeEvent e);
}
