/*
 * Wraps an Apache Commons Net FTPClient in a stoppable worker-thread base class, so subclasses can
 * drive a session step by step: connect, log in, enter or create remote directories, choose the
 * transfer mode and stream files up. Each operation checks the connected flag and logs. It reports
 * progress to registered FtpEventListener objects through notifyListeners. A refused reply or an
 * IOException becomes an FtpException that carries an error code. Calls made off the Swing event
 * thread are re-posted through EventDispatcher, so the listener loop runs on that thread. The
 * client also keeps its own '/'-joined record of the remote working directory, which
 * changeDirectory and goToParentDirectory update.
 */
package lorrodor.common.copy;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.util.StoppableThread;

/**
 * Subclasses must call connect before any other protected FTP operation, because connect creates
 * the FTPClient and ftp stays null until then.
 */
public abstract class AbstractFtpClient extends StoppableThread {
  private static Logger                  logger;

  private ConnectionSettings             settings;
  /**
   * Kept in registration order; notifyListeners reads it by index and checks size on every pass,
   * so a listener added during a dispatch is also reached in that pass.
   */
  private Vector <FtpEventListener>      listeners;
  /**
   * Set only after the server answers connect with a positive reply, and cleared only after a
   * clean disconnect; the FTP operations test it before touching ftp.
   */
  private boolean                        connected;
  private boolean                        createDirectories;
  /**
   * Local record of the path entered since the session started, with names joined by '/', where
   * empty means the starting directory; it is never sent to the server.
   */
  private String                         currentDirectory;
  private FTPClient                      ftp;
  static int                             state;                  // guard that stays 0
  /**
   * Compared by isTextFile with String.equals against the text after the last dot, so the match is
   * case-sensitive.
   */
  private static final String[]          TEXT_EXTENSIONS = {decode(""), decode(""), decode(""), decode("")};
  /**
   * Read at the start of notifyListeners, changeDirectory and isTextFile; a nonzero value changes
   * where those methods return or stop, as noted there.
   */
  public static int               guardFlag;

  static {
    logger = LogManager.getLogger(decode(""));
  }

  /**
   * Starts disconnected, with directory creation on and an empty current directory; settings is
   * kept by reference and read again on each connect and login.
   */
  public AbstractFtpClient(String name, ConnectionSettings settings) {
    super(name);
    this.settings         = settings;
    this.listeners        = new Vector <FtpEventListener>();
    this.connected        = false;
    this.createDirectories= true;
    this.currentDirectory = "";
  }

  public ConnectionSettings getSettings() {
    return(settings);
  }

  public void setSettings(ConnectionSettings settings) {
    this.settings = settings;
  }

  public void addListener(FtpEventListener l) {
    listeners.add(l);
  }

  public void removeListener(FtpEventListener l) {
    listeners.remove(l);
  }

  /**
   * Off the event thread, a new FtpEvent is built from evt and queued with EventDispatcher, which
   * calls back into this method on the event thread, where the loop below runs. With guardFlag at
   * 0 the worker thread returns right after queuing; otherwise it also runs the loop, which then
   * stops after the first listener.
   */
  protected void notifyListeners(FtpEvent evt) {
    int guard = guardFlag;
    if (!SwingUtilities.isEventDispatchThread()) {
      evt  = new FtpEvent(evt);
      SwingUtilities.invokeLater(new EventDispatcher(this,evt));
      if (guard == 0) return;
    }

    // notify listeners
    for(int i = 0; i < listeners.size(); i++) {
      FtpEventListener l = listeners.elementAt(i);
      l.onEvent(evt);
      if (guard != 0) break;
    }
  }

  public boolean isConnected() {
    return(connected);
  }

  /** set true if directories are to be created on non-existent paths. */
  public boolean getCreateDirectories() {
    return createDirectories;
  }

  public void setCreateDirectories(boolean value) {
    createDirectories = value;
  }

  /**
   * Throws ALREADY_CONNECTED when a session is open. Listeners hear CONNECTING before the socket
   * opens, and no event follows success. A greeting outside the 2xx range closes the socket and
   * throws CONNECT_ERROR with the host, and connected stays false on every failure.
   */
  protected void connect() throws FtpException {
    logger.info(decode("") +settings.getHost() +decode("") +settings.getPort());
    if (isConnected()) {
      logger.error(decode(""));
      throw new FtpException(this, FtpException.ALREADY_CONNECTED);
    }
    notifyListeners(new FtpEvent(this,FtpEvent.CONNECTING));

    try {
      // A new FTPClient for each connect, so nothing carries over from an earlier session.
      ftp = new FTPClient();
      ftp.connect(settings.getHost(),settings.getPort());
      if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
        ftp.disconnect();
        throw new FtpException(this, FtpException.CONNECT_ERROR, settings.getHost());
      }
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.CONNECT_ERROR, settings.getHost(), e);
    }
    connected = true;
  }

  /**
   * Only a clean socket close clears connected and sends DISCONNECTED; if disconnect throws an
   * IOException, connected stays true.
   */
  protected void disconnect() throws FtpException {
    logger.info(decode(""));
    if (!isConnected()) {
      logger.error(decode(""));
      throw new FtpException(this, FtpException.NOT_CONNECTED);
    }
    try {
      ftp.disconnect();
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.CONNECT_ERROR, e);
    }
    connected = false;
    notifyListeners(new FtpEvent(this,FtpEvent.DISCONNECTED));
  }

  /**
   * Needs connect first. When ftp.login returns false, the server reply is logged and LOGIN_ERROR
   * is thrown. No flag records that login succeeded, so later operations check only connected.
   */
  protected void login() throws FtpException {
    logger.info(decode("") +settings.getUser());
    if (!isConnected()) {
      logger.error(decode(""));
      throw new FtpException(this, FtpException.NOT_CONNECTED);
    }

    notifyListeners(new FtpEvent(this,FtpEvent.LOGGING_IN));
    try {
      if (!ftp.login(settings.getUser(),settings.getPassword())) {
        logger.error(decode("") +ftp.getReplyString());
        throw new FtpException(this, FtpException.LOGIN_ERROR);
      }
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.LOGIN_ERROR, e);
    }
  }

  /**
   * Enters one directory below the current one, and first creates it if it is missing and
   * createDirectories is on. A null or empty name returns true with no server call. A name with
   * '/' or '\' throws DIRECTORY_ERROR, but only after CHANGING_DIRECTORY has been sent. It returns
   * false when the directory is missing and creation is off. Example: with currentDirectory "a",
   * changeDirectory("b") leaves it "a/b".
   */
  protected boolean changeDirectory(String dir) throws FtpException {
    int guard = guardFlag;
    logger.info(decode("") +dir);
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);

    if (dir == null || dir.length() == 0) return(true);

    // notify listeners
    FtpEvent evt = new FtpEvent(this,FtpEvent.CHANGING_DIRECTORY);
    evt.setPath(dir);
    notifyListeners(evt);

    // abort if path contains characters '/' or '\'
    int charPos = dir.indexOf('/');
    if (charPos != -1) {
      throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir);
    }
    charPos = dir.indexOf('\\');
    if (charPos != -1) {
      throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir);
    }

    // if directory doesn't exist either quit or create it
    if (!directoryExists(dir)) {
      if (!getCreateDirectories()) return(false);
      createDirectory(dir);
      if (guard != 0) return false;
    }

    // change directory
    try {
      if (!ftp.changeWorkingDirectory(dir)) {
        logger.error(decode("") +ftp.getReplyString());
        throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir);
      }

      // update current directory info
      if (currentDirectory.length() == 0) {
        currentDirectory = dir;
        if (guard == 0) return true;
      }
      currentDirectory += ('/' +dir);
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir, e);
    }
    return(true);
  }

  /**
   * Sends CHANGING_DIRECTORY, moves the server up one level, then trims currentDirectory at its
   * last '/'. For example, "a/b" becomes "a", and "a" becomes empty.
   */
  protected void goToParentDirectory() throws FtpException {
    logger.info(decode(""));
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);

    // notify listeners
    FtpEvent evt = new FtpEvent(this,FtpEvent.CHANGING_DIRECTORY);
    evt.setPath(decode(""));
    notifyListeners(evt);

    try {
      if (!ftp.changeToParentDirectory()) {
        logger.error(decode("") +ftp.getReplyString());
        throw new FtpException(this, FtpException.DIRECTORY_ERROR, decode(""));
      }
      int pos = currentDirectory.lastIndexOf('/');
      if (pos != -1) {
        currentDirectory = currentDirectory.substring(0,pos);
      }
      else {
        currentDirectory = "";
      }
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.DIRECTORY_ERROR, decode(""), e);
    }
  }

  protected String getCurrentDirectory() {
    return(currentDirectory);
  }

  /**
   * Replaces only the local record; the server's working directory does not move.
   */
  protected void setCurrentDirectory(String dir) {
    currentDirectory = dir;
  }

  /**
   * Probes by trying to enter dir and, when that succeeds, stepping back to the parent. A name
   * with '/' or '\' is reported as absent rather than throwing, and an empty name counts as
   * existing.
   */
  protected boolean directoryExists(String dir) throws FtpException {
    if (dir.equals(decode("")) || dir.equals("")) return true;
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);
    if (dir == null || dir.length() == 0) return(true);

    // abort if path contains one of the invalid chars '/' or '\'
    int charPos = dir.indexOf('/');
    if (charPos != -1) return(false);
    charPos = dir.indexOf('\\');
    if (charPos != -1) return(false);

    try {
      boolean exists = ftp.changeWorkingDirectory(dir);
      if (exists) {
        ftp.changeToParentDirectory();
      }
      return(exists);
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir, e);
    }
  }

  /**
   * Sends CREATING_DIRECTORY before it validates the name, then makes one directory inside the
   * current server directory. It neither enters the new directory nor updates currentDirectory.
   */
  protected void createDirectory(String dir) throws FtpException {
    logger.info(decode("") +dir);
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);

    FtpEvent evt = new FtpEvent(this,FtpEvent.CREATING_DIRECTORY);
    evt.setPath(dir);
    notifyListeners(evt);

    // create directory
    if (dir == null || dir.length() == 0) return;
    if (dir.indexOf('/') != -1 || dir.indexOf('\\') != -1) {
      throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir);
    }
    try {
      if (!ftp.makeDirectory(dir)) {
        logger.error(decode("") +ftp.getReplyString());
        throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir);
      }
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.DIRECTORY_ERROR, dir, e);
    }
  }

  /**
   * The two mode setters behave alike: the server refusing the TYPE command, or an IOException,
   * becomes TRANSFER_ERROR.
   */
  protected void setBinaryMode() throws FtpException {
    logger.info(decode(""));
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);
    try {
      if (!ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
        logger.error(decode("") +ftp.getReplyString());
        throw new FtpException(this, FtpException.TRANSFER_ERROR);
      }
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.TRANSFER_ERROR, e);
    }
  }

  protected void setAsciiMode() throws FtpException {
    logger.info(decode(""));
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);
    try {
      if (!ftp.setFileType(FTP.ASCII_FILE_TYPE)) {
        logger.error(decode("") +ftp.getReplyString());
        throw new FtpException(this, FtpException.TRANSFER_ERROR);
      }
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.TRANSFER_ERROR, e);
    }
  }

  /**
   * Sets the data-connection mode on the local FTPClient for transfers opened afterwards, so it
   * must come after connect and before storeFileStream.
   */
  protected void enterPassiveMode() throws FtpException {
    logger.info(decode(""));
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);
    ftp.enterLocalPassiveMode();
  }

  protected void enterActiveMode() throws FtpException {
    logger.info(decode(""));
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);
    ftp.enterLocalActiveMode();
  }

  /**
   * Returns the upload stream for remoteFile, or null when FTPClient could not open the transfer.
   * The caller must close the stream and then call completePendingCommand to read the final reply
   * before sending any other command.
   */
  protected OutputStream storeFileStream(String remoteFile) throws FtpException {
    logger.info(decode("") +remoteFile);
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);
    try {
      return(ftp.storeFileStream(remoteFile));
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.TRANSFER_ERROR, e);
    }
  }

  /**
   * Reads the server's final reply after a stream transfer and returns false when it is not a
   * success.
   */
  protected boolean completePendingCommand() throws FtpException {
    logger.info(decode(""));
    if (!isConnected()) throw new FtpException(this, FtpException.NOT_CONNECTED);
    try {
      return(ftp.completePendingCommand());
    }
    catch (IOException e) {
      logger.error(decode(""), e);
      throw new FtpException(this, FtpException.TRANSFER_ERROR, e);
    }
  }

  /** returns true if the file's extension is one of the text extensions */
  protected boolean isTextFile(String filename) {
    int guard = guardFlag;
    String ext = null;
    // Only the text after the last dot counts: "notes.tar.gz" gives "gz", and a name with no dot
    // is never treated as text.
    int charPos = filename.lastIndexOf('.');
    if (charPos != -1) ext = filename.substring((charPos +1),filename.length() );
    if (ext != null) {
      for(int i = 0; i < TEXT_EXTENSIONS.length;  i++) {
        boolean istxt = ext.equals(TEXT_EXTENSIONS[i]);
        if (guard != 0) return istxt;
        if (istxt) return true;
      }
    }
    return false;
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
          key = 93;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 105;
          break;
      }
      chars[index] = (char) (ch ^ key);
    }
    return new String(chars);
  }
}
