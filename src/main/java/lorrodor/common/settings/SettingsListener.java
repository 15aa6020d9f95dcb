package lorrodor.common.settings;

import java.util.EventListener;

/**
 * @see SettingsEvent
 */
public interface SettingsListener extends EventListener
{

    /**
     * Clients observing Settings must implement this method.
     * 
     * @param event The SettingsEvent.
     */
    void onSettingsEvent( SettingsEvent event );

}
