/*
 * Unchecked wrapper that lets a checked Exception travel through code that does not declare it.
 * Message, localized message and stack trace are all taken from the wrapped exception, which must
 * not be null because every one of these methods uses it. Nothing is passed to the superclass, so
 * getCause returns null.
 */
package lorrodor.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WrappedException extends RuntimeException {

  private final Exception wrapped;

  public WrappedException(Exception e) {
    this.wrapped = e;
  }

  public Exception getException() {
    return this.wrapped;
  }

  public String getMessage() {
    return wrapped.getMessage();
  }

  public String getLocalizedMessage() {
    return wrapped.getLocalizedMessage();
  }

  public String toString() {
    return decode("") + wrapped;
  }

  public void printStackTrace() {
    printStackTrace(System.err);
  }

  public void printStackTrace(PrintStream ps) {
    // Holding the stream's lock keeps the prefix and the wrapped trace together when other threads
    // print to the same stream.
    synchronized (ps) {
      ps.print(decode(""));

      wrapped.printStackTrace(ps);
    }
  }

  public void printStackTrace(PrintWriter pw) {
    synchronized (pw) {
      pw.print(decode(""));

      wrapped.printStackTrace(pw);
    }
  }

  /**
   * Returns without recording a trace, so the wrapper has no stack of its own and the
   * printStackTrace overrides show the wrapped one instead.
   */
  public Throwable fillInStackTrace() {
    return this;

  }

	private static String decode(java.lang.String string) {
		char[] chars = string.toCharArray();
		int stringLength = chars.length;

		for (int i = 0; i < stringLength; i++) {
			chars[i] ^= ((i % 5) == 0 ? '[' : (i % 5) == 1 ? 'L'
					: (i % 5) == 2 ? '\n' : (i % 5) == 3 ? 't' : 17);
		}

		return new java.lang.String(chars);
	}
}
