/*
 * Holds the host, port, credentials and passive-mode flag that AbstractFtpClient reads when it
 * connects and logs in. Only the passive flag can change after construction.
 */
package lorrodor.common.copy;

public class ConnectionSettings {
  /**
   * Standard FTP control port, exposed for callers; the constructor does not fall back to it, so
   * the port must always be passed in.
   */
  public static final int         DEFAULT_PORT = 21;

  private String  host;
  private String  user;
  private String  password;
  private int     port;
  private boolean passive;


  public ConnectionSettings(String host, String user, String password, int port, boolean passive) {
    this.host     = host;
    this.user     = user;
    this.password = password;
    this.port     = port;
    this.passive  = passive;
  }

  public final String  getHost() {
    return host;
  }

  public final String  getUser() {
    return user;
  }

  public final String  getPassword() {
    return password;
  }

  public final int     getPort() {
    return port;
  }

  public boolean getPassive() {
    return passive;
  }
  public void setPassive(boolean passive) {
    this.passive = passive;
  }

  /**
   * Joins host, user, password and port with decoded separator strings between them, so the
   * password is part of the result.
   */
  public String toString() {
    return (decode("") +host +decode("") +user +decode("") +password +decode("") +port);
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
          key = 30;
          break;
        case 1:
          key = 79;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 1;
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
