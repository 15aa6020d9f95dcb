package lorrodor.common.app;

import java.util.EventListener;

/**
 * Interface for receiving config events.
 */
public interface ConfigListener
  extends EventListener {

  /**
   * Apply on config event.
   *
   * @param evt the event
   * @tag event
   */
  public void onEvent(ConfigEvent evt);
}
