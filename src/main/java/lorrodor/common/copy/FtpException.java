/*
 * Checked exception that carries the raising client and one of seven integer error codes.
 * getLocalizedMessage ignores any message given to the constructor and looks up resource text by
 * code.
 */
package lorrodor.common.copy;

import lorrodor.common.i18n.ResourceManager;

public class FtpException extends Exception {
  /*
   * error codes
   */
  public static final int TRANSFER_ERROR   = 0;
  public static final int CONNECT_ERROR    = 1;
  public static final int NOT_CONNECTED    = 2;
  public static final int ALREADY_CONNECTED  = 3;
  public static final int LOGIN_ERROR      = 4;
  public static final int DIRECTORY_ERROR  = 5;
  public static final int UNKNOWN_ERROR    = 6;

  private int              code;
  private AbstractFtpClient          client;

  /**
   * With no message or cause, getMessage returns null, while getLocalizedMessage still gives text
   * chosen by code.
   */
  public FtpException(AbstractFtpClient client, int code) {
    this.client = client;
    this.code   = code;
  }

  public FtpException(AbstractFtpClient client, int code, String msg) {
    super(msg);
    this.client = client;
    this.code   = code;
  }

  public FtpException(AbstractFtpClient client, int code, String msg, Throwable e) {
    super(msg,e);
    this.client = client;
    this.code   = code;
  }

  public FtpException(AbstractFtpClient client, int code, Throwable e) {
    super(e);
    this.client = client;
    this.code   = code;
  }

  public AbstractFtpClient getClient() {
    return client;
  }

  public int getCode() {
    return(code);
  }

  /**
   * Overrides Throwable's version, so the host or directory passed as msg shows only in
   * getMessage. Throwable.toString uses this localized text, not msg.
   */
  public String getLocalizedMessage() {
    switch(code) {
      case NOT_CONNECTED:
        return ResourceManager.getInstance().getString(decode(""));
      case ALREADY_CONNECTED:
        return ResourceManager.getInstance().getString(decode(""));
      case CONNECT_ERROR:
        return ResourceManager.getInstance().getString(decode(""));
      case LOGIN_ERROR:
        return ResourceManager.getInstance().getString(decode(""));
      case DIRECTORY_ERROR:
        return ResourceManager.getInstance().getString(decode(""));
      case UNKNOWN_ERROR:
        return ResourceManager.getInstance().getString(decode(""));
      default:
        return ResourceManager.getInstance().getString(decode(""));
    }
  }

  // decodes an obfuscated string literal (XOR with a repeating five-value key)
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int index = i;
      char ch = chars[index];
      int key;
      switch (i % 5) {
        case 0:
          key = 64;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 9;
          break;
        default:
          key = 17;
          break;
      }
      chars[index] = (char) (ch ^ key);
    }
    return new String(chars);
  }
}
