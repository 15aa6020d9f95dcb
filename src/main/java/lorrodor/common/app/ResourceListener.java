/*
 * Receives each event that ResourceManager.fireEvent sends to registered listeners.
 */
package lorrodor.common.app;

import java.util.EventListener;

public interface ResourceListener extends EventListener
{
    public void onConfigEvent ( ConfigEvent event );
}
