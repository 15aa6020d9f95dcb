/*
 * Forwards each throwable to the shared QExceptionManager singleton's handle method.
 */
package lorrodor.common.exception;

public class QExceptionHandler {

  public QExceptionHandler() {
  }

  public void handle(Throwable t) {
    QExceptionManager.getInstance().handle(t);
  }
}
