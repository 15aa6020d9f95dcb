package lorrodor.common.settings;

import lorrodor.common.app.ConfigEvent;
import lorrodor.common.app.ConfigListener;

class SettingsReloader implements ConfigListener
{
    private final Settings settings;

    SettingsReloader( Settings settings )
    {
        this.settings = settings;
    }

    /**
     * Listen to config events and save the Settings immediately.
     */
    @Override
    public void onEvent( ConfigEvent event )
    {
        settings.save();
    }
}
