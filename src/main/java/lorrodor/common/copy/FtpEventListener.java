/*
 * Callback through which AbstractFtpClient.notifyListeners reports progress.
 */
package lorrodor.common.copy;

import java.util.EventListener;

public interface FtpEventListener extends EventListener {
  void onEvent(FtpEvent evt);
}
