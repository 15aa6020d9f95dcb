/*
 * Carries one event to the Swing queue; on the event thread, run hands it back to the client's
 * notifyListeners.
 */
package lorrodor.common.copy;

public class EventDispatcher implements Runnable {
  private FtpEvent           event;
  private final AbstractFtpClient       client;

  public EventDispatcher(AbstractFtpClient client, FtpEvent event) {
    this.client = client;
    this.event  = event;
  }

  public void run() {
    client.notifyListeners(event);
  }
}
