package lorrodor.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.app.AppInfo;

import lorrodor.common.util.filter.FileOperations;

import sun.awt.shell.ShellFolder;

public class FileUtils implements FileOperations {
  
  protected static Logger log = LogManager.getLogger(decodeString(""));

  public static final int BUFFER_SIZE = 2048;

  private static File cacheDir = null;
  
  private static final String empty = "";
  
  private static File desktopDir = null;

  /**
   * @param file
   * 
   * @return the given file as a URL string.
   */
  public static String toUrlString(File file) {

    String fileUrl = null;
    try {
      fileUrl = file.toURL().toString();
    } catch (MalformedURLException e) {
      log.error(e.getMessage());
      e.printStackTrace();
    }
    return fileUrl;
  }

  /**
   * @param file
   * 
   * @return true if the given file has one of the archive extensions.
   */
  public static boolean isArchiveFile(File file) {

    if(file == null) {
      return false;
    }
    String ext = getExtension(file);
    return decodeString("").equalsIgnoreCase(ext) || decodeString("").equalsIgnoreCase(ext);
  }

  /**
   * @param file
   * 
   * @return true if the given file name has one of the known extensions.
   */
  public static boolean hasKnownExtension(File file) {
    if(file == null) {
      return false;
    }
    return hasKnownExtension(file.getName());
  }

  /**
   * @param name
   * 
   * @return true if the given name has one of the known extensions.
   */
  public static boolean hasKnownExtension(String name) {

    String ext = getExtension(name);

    return decodeString("").equalsIgnoreCase(ext) || decodeString("").equalsIgnoreCase(ext) || decodeString("").equalsIgnoreCase(ext) || decodeString("").equalsIgnoreCase(ext) || decodeString("").equalsIgnoreCase(ext) || decodeString("").equalsIgnoreCase(ext) || decodeString("").equalsIgnoreCase(ext);
  }

  /**
   * Rename a file, retrying up to 10 times with a short pause between attempts.
   * 
   * @param src
   * @param dest
   * @return true if the file was renamed ok.
   */
  public static boolean renameWithRetry(File src, File dest) {

    int maxRetry = 10;
    for(int i = 0; i < maxRetry; i++) {
      boolean renameSucceded = src.renameTo(dest);
      if(renameSucceded) {
        if(i > 0) {
          if(log.isDebugEnabled()) {
            log.debug(decodeString("") + i + decodeString(""));
          }
        }
        return renameSucceded;

      } else {
        try {
          Thread.sleep(50);
        } catch (Exception ex) {
        }
      }
    }
    return false;
  }

  /**
   * Move a file to a new a location.
   * 
   * @param from
   * @param to
   * @return false if we didn't move the file.
   * 
   * @throws FileNotFoundException
   * @throws IOException
   */
  public static boolean moveFile(File to, File from) throws FileNotFoundException, IOException {

    if(to.getAbsolutePath().equals(from.getAbsolutePath())) {
      return false;
    }
    copyFile(to, from);
    from.delete();
    return true;
  }

  /**
   * Checks the given directory for cases where a directory contains only directories.
   * 
   * @param dir
   *            a File representing a parent directory.
   * @return true if the parent directory contains only directory objects, false otherwise.
   */
  public static boolean containsOnlyDirectories(File dir) {
    if(dir.exists()) {
      for(File f : dir.listFiles()) {
        if(f.isFile()) { return false; }
        if((f.isDirectory()) && (!containsOnlyDirectories(f))) { return false; }
      }
    }
    return true;
  }

  /**
   * 
   * @param file
   * 
   * @return an extension name without the period.
   */
  public static String getExtension(File file) {
    return getExtension(file.getName());
  }

  /**
   * 
   * Get the extension of a file without the '.' as returned by file.getName()
   * 
   * @param name
   *            the full file name
   * @return the extension of the file or "" if none.
   */
  public static String getExtension(String name) {

    String ext = empty;
    if(name != null) {
      int i = name.lastIndexOf('.');
      if(i > 0) {
        ext = name.substring(i + 1);
      }
    }
    return ext;
  }

  /**
   * 
   * @param file
   * @param ext
   *            the extension to append. Including this
   *            parameter will replace any existing extension with the one
   *            provided.
   * 
   * @return the new file.
   */
  public static File withExtension(File file, String ext) {

    String path = file.getPath();
    String oldExt = getExtension(file);
    if(!StringUtils.isEmpty(oldExt)) {
      path = path.substring(0, path.lastIndexOf(oldExt) - 1);
    }
    if(!StringUtils.isEmpty(ext)) {
      path = path + empty + ext;
    }
    return new File(path);
  }
  /**
   * @param file
   * 
   * @return the full path and file name minus the extension.
   */
  public static String getPathWithoutExtension(File file) {

    String ret = file.getAbsolutePath();

    int i = ret.lastIndexOf('.');
    if(i > 0) {
      ret = ret.substring(0, i);
    }
    return ret;
  }

  /**
   * Get the name of the file minus its extension.
   * 
   * @param file
   * @return the file name without its extension.
   */
  public static String getBaseName(File file) {

    String ret = file.getName();

    int i = ret.lastIndexOf('.');
    if(i > 0) {
      ret = ret.substring(0, i);
    }
    return ret;
  }

  /** Ensure that a the given directory exists creating it and its parents as necessary. */
  public static void ensureDirectory(File dir) {
    if(dir != null && !dir.exists()) {
      ensureDirectory(dir.getParentFile());
      dir.mkdir();
    }
  }

  /**
   * Find a file in dir with the given name that does not exist yet, appending a counter
   * to the base name until the name is unused.
   * 
   * @param dir
   * @param name
   * @return a file that does not exist.
   */
  public static File uniqueFile(File dir, String name) {

    // first see if we can have the name without modifications
    File uniqueFile = new File(dir, name);
    if(!uniqueFile.exists()) {
      return uniqueFile;
    }
    int counter = 1;

    // split the name at the first '.' so the counter goes before the extension
    int dotIndex = name.indexOf('.');
    String base = name;
    String ext = null;
    if(dotIndex > 0) {
      base = name.substring(0, dotIndex);
      ext = name.substring(dotIndex);
    }
    while(true) {
      String test = base + empty + counter++;
      if(ext != null) {
        test = test + ext;
      }
      uniqueFile = new File(dir, test);
      if(!uniqueFile.exists()) {
        break;
      }
    }
    return uniqueFile;
  }

  /**
   * Copy the src file to the dest directory
   * 
   * @param src
   * @param dest
   * @param unique
   *            if true the file name will be modified to be unique
   * @param replace
   *            if true an existing file is overwritten
   * @return the file destination if successful, null otherwise
   * @throws FileNotFoundException
   * @throws IOException
   */
  public static File copyInto(File src, File dest, boolean unique, boolean replace)
      throws FileNotFoundException, IOException {

    if(dest == null) {
      return null;
    }
    if(!dest.exists()) {
      dest.mkdir();
    }

    File destFile = new File(dest, src.getName());
    if(destFile.exists()) {
      if(unique) {
        destFile = FileUtils.uniqueFile(dest, src.getName());
      } else if(!replace) {
        return null;
      }
    }
    copyFile(destFile, src);
    return destFile;
  }

  /**
   * Copy to File objects.
   * 
   * @param to
   * @param from
   */
  public static void copyFile(File to, File from) throws FileNotFoundException, IOException {
    FileUtils.copyFile(to, from, BUFFER_SIZE);
  }

  /**
   * Copy to File objects.
   * 
   * @param to
   * @param from
   * @param bufferSize
   *            the desired size of the buffer used in copying the file.
   */
  public static void copyFile(File to, File from, int bufferSize) throws FileNotFoundException, IOException {

    log.info(decodeString("") + from + decodeString("") + to);
    if(to.getAbsolutePath().equals(from.getAbsolutePath())) {
      log.warn(decodeString("") + to.getAbsolutePath());
      return;
    }
    FileOutputStream toStream = new FileOutputStream(to);
    try {
      copyTo(from, toStream, bufferSize);
    } finally {
      toStream.close();
    }
  }

  /**
   * Copy a file to a stream.
   * 
   * @param from
   * @param toAsStream
   */
  public static void copyTo(File from, FileOutputStream toAsStream) throws FileNotFoundException, IOException {
    FileUtils.copyTo(from, toAsStream, BUFFER_SIZE);
  }

  /**
   * Copy a file to a stream.
   * 
   * @param from
   * @param toAsStream
   * @param bufferSize
   *            the desired size of the buffer used in copying the file.
   */
  public static void copyTo(File from, FileOutputStream toAsStream, int bufferSize) throws FileNotFoundException, IOException {

    log.debug(decodeString("") + from + decodeString("") + toAsStream);
    FileInputStream fromStream = new FileInputStream(from);
    FileChannel srcChannel = fromStream.getChannel();
    FileChannel dstChannel = toAsStream.getChannel();

    ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
    try {
      while(true) {
        int bytesRead = srcChannel.read(buffer);
        if(bytesRead == -1) {
          break; // EOF
        }
        buffer.flip();
        dstChannel.write(buffer);
        buffer.clear();
      }
    } finally {
      fromStream.close();
    }
    dstChannel.close();
  }

  /**
   * Writes a file to an output stream without closing the stream.
   * 
   * @param file
   *            the file to be written to the stream.
   * @param out
   *            the stream to receive the binary data.
   */
  public static void writeFileTo(File file, OutputStream out) throws FileNotFoundException, IOException {

    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
      StreamUtils.copyStream(in, out);
    } finally {
      StreamUtils.closeQuietly(in);
    }
  }

  /**
   * Writes the contents of an input stream to a file without closing the input stream.
   * 
   * @param in
   *            the stream providing the binary data.
   * @param file
   *            the file to be written.
   */
  public static void copyStreamToFile(InputStream in, File file) throws FileNotFoundException, IOException {

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      StreamUtils.copyStream(in, out);
    } finally {
      StreamUtils.closeQuietly(out);
    }
  }

  /** Delete all files and sub-directories under dir. Does not delete dir itself. */
  public static void deleteContents(File dir) {
    File[] files = dir.listFiles();
    if(files != null) {
      for(int i = 0; i < files.length; i++) {
        if(files[i].isDirectory()) {
          deleteContents(files[i]);
        }
        files[i].delete();
      }
    }
  }

  /** Recursively delete everything in dir. */
  public static void deleteRecursively(File file) {
    if(!file.exists()) {
      return;
    }
    if(file.isDirectory()) {
      deleteContents(file);
    }
    file.delete();
  }

  /** Copy the sourcePath directory and all its contents to the destPath. */
  public static void copyDirectory(File dest, File src) {
    copyDirectory(dest, src, null);
  }

  /** Copy the sourcePath directory and all its contents to the destPath. */
  public static void copyDirectory(File dest, File src, Map fileReplacementMap) {

    log.debug(decodeString("") + src.getAbsolutePath() + decodeString("") + dest.getAbsolutePath());
    File[] files = src.listFiles();
    if(files != null) {
      for(int i = 0; i < files.length; i++) {

        String fileName = dest.getAbsolutePath() + File.separator + mapFileName(files[i].getName(), fileReplacementMap);
        File file = new File(fileName);
        if(files[i].isDirectory()) {
          file.mkdirs();
          copyDirectory(file, files[i], fileReplacementMap);

        } else {
          try {
            copyFile(file, files[i]);
          } catch (Exception ex) {
          }
        }
      }
    }
  }

  private static String mapFileName(String fileName, Map fileReplacementMap) {
    if(fileReplacementMap == null) {
      return fileName;
    }
    int dot = fileName.indexOf(empty);
    String name;
    if(dot > 0) {
      name = fileName.substring(0, dot);
    } else {
      name = fileName;
    }
    if(fileReplacementMap.containsKey(name)) {
      String ext = empty;
      if(dot > 0) {
        ext = fileName.substring(dot);
      }
      return fileReplacementMap.get(name) + ext;
    }
    return fileName;
  }

  /**
   * Moves the contents of the a directory to a new parent directory without moving
   * the directory itself.
   * 
   * @param originDir
   *            the directory whose contents are to be moved.
   * @param newParentDir
   *            target directory for move operation.
   */
  public static void moveContents(File newParentDir, File originDir) {
    File[] files = originDir.listFiles();
    if(files != null) {
      for(File file : files) {
        if(file.isDirectory()) {
          File newDir = new File(newParentDir.getAbsolutePath() + File.separator + file.getName());
          newDir.mkdirs();
          moveContents(newDir, file);
        } else {
          String destPath = newParentDir.getAbsolutePath() + File.separator + file.getName();
          File dest = new File(destPath);
          file.renameTo(dest);
        }
      }
    }
  }

  /** Zip up the contents of the given directory. */
  public static void zipDirectory(File zipFile, File dir) throws IOException {

    ZipOutputStream zos = null;
    try {
      zos = new ZipOutputStream(new FileOutputStream(zipFile));
      addDirectoryToZip(zos, dir.getAbsolutePath(), dir);
    } finally {
      if(zos != null) {
        zos.close();
      }
    }
  }

  protected static void addDirectoryToZip(ZipOutputStream zos, String rootPath, File dir) throws IOException {
    File[] files = dir.listFiles();
    if(files != null) {
      for(int i = 0; i < files.length; i++) {
        if(files[i].isDirectory()) {
          addDirectoryToZip(zos, rootPath, files[i]);
        } else {
          FileInputStream in = null;
          try {

            String path = files[i].getAbsolutePath();
            // remove the rootPath to get the relative archive entry.
            path = path.substring(rootPath.length() + 1);
            ZipEntry entry = new ZipEntry(path);
            zos.putNextEntry(entry);
            in = new FileInputStream(files[i]);
            StreamUtils.copyStream(in, zos);
          } finally {
            zos.closeEntry();
            StreamUtils.closeQuietly(in);
          }
        }
      }
    }
  }

  /**
   * Method unzip. Restore the contents of a zip file into a folder with its contents.
   * 
   * @param zipFile
   * @param dest
   * @throws ZipException
   * @throws IOException
   */
  public static void unzip(File zipFile, File dest) throws ZipException, IOException {

    InputStream is = null;
    OutputStream os = null;
    ZipFile zf = null;

    try {
      zf = new ZipFile(zipFile);

      for(Enumeration e = zf.entries(); e.hasMoreElements();) {

        ZipEntry ze = (ZipEntry)e.nextElement();

        if(!ze.isDirectory()) {
          File file = new File(dest, ze.getName());
          if(!isInsideDirectory(dest, file)) {
            throw new ZipException("Entry is outside of the destination directory: " + ze.getName());
          }
          file.getParentFile().mkdirs();
          is = zf.getInputStream(ze);
          os = new BufferedOutputStream(new FileOutputStream(file));
          StreamUtils.copyStream(is, os);
          is.close();
          os.close();
        }
      }
      zf.close();

    } finally {
      StreamUtils.closeQuietly(is);
      StreamUtils.closeQuietly(os);
      if(zf != null) {
        zf.close();
      }
    }
  }
  
    /**
     * Returns the application's cache directory, placed under the directory named by a
     * system property. This method creates the directory if it does not exist. The
     * directory is marked for deletion on exit.
     *
     * @return the cache directory.
     */
    public static File getCacheDir() {

      if (cacheDir == null) {
          cacheDir = new File(System.getProperty(decodeString("")),
                  AppInfo.getInstance().getName() + File.separator + AppInfo.getInstance().getVersion());

        if (!cacheDir.exists()) {
          cacheDir.mkdirs();
        }
        cacheDir.deleteOnExit();
      }
      return cacheDir;
    }
    
    /**
     * Returns the desktop directory. On Unix it is built from a system property, otherwise
     * it is taken from the shell folder.
     */
    public static File getDesktopDir() {
      if (desktopDir == null) {
          if (SystemInfo.isUnix()) {
              desktopDir = new File(System.getProperty(decodeString("")) + decodeString(""));
              return desktopDir;
          }
        ShellFolder folder = (ShellFolder) ShellFolder.get(decodeString(""));
        desktopDir = new File(folder, empty);
      }
      return desktopDir;
    }
    

  /**
   * Method abbreviatePath.
   * 
   * @param file
   * 
   * @param maxLength
   * @return String
   */
  public static String abbreviatePath(File file, int maxLength) {
    String ret = file.getAbsolutePath();

    if(ret.length() <= maxLength) {
      return ret;
    }
    String name = file.getName();
    if(name.length() > maxLength) {
      int end = name.length() - maxLength;
      return decodeString("") + name.substring(end - decodeString("").length());
    }
    // how many can we use?
    if(name.length() >= (maxLength - decodeString("").length() - 1)) {
      return name;
    }
    String path = file.getParent();
    if(path == null) {
      return name;
    }
    int index = maxLength - name.length() - decodeString("").length();
    return path.substring(0, index) + decodeString("") + File.separator + name;
  }

  /**
   * Compute the crc checksum for the stream. This method will close the stream.
   * 
   * @param stream
   * 
   * @return a long containing the CRC.
   * @throws IOException
   */
  public static long computeCrc(InputStream stream) throws IOException {

    CRC32 crc = new CRC32();
    int value;
    try {
      stream = new BufferedInputStream(stream);
      while(true) {
        value = stream.read();
        if(value == -1) {
          break; // EOF
        }
        crc.update(value);
      }
    } finally {
      StreamUtils.closeQuietly(stream);
    }
    return crc.getValue();
  }

  /**
   * Compute the crc checksum for the given file.
   * 
   * @param file
   * 
   * @return a long containing the CRC.
   * @throws IOException
   */
  public static long computeCrc(File file) throws FileNotFoundException, IOException {

    InputStream stream = new BufferedInputStream(new FileInputStream(file));
    return computeCrc(stream);

  }

  private static boolean isInsideDirectory(File dir, File file) throws IOException {
    String dirPath = dir.getCanonicalPath();
    if(!dirPath.endsWith(File.separator)) {
      dirPath = dirPath + File.separator;
    }
    return file.getCanonicalPath().startsWith(dirPath);
  }

  /**
   * Find a ZipEntry in a ZipFile
   * @param zipFile The zip file to search in
   * @param name The name of the entry
   * @return The ZipEntry if found, otherwise null
   */
  public static ZipEntry findEntry(ZipFile zipFile, String name) {    
    String lcName = name.toLowerCase().replace('\\', '/');
    for (Enumeration iter = zipFile.entries(); iter.hasMoreElements();) {
      ZipEntry entry = (ZipEntry)iter.nextElement();
      if(lcName.equals(entry.getName().toLowerCase().replace('\\', '/'))) {
        return entry;
      }
    }
    return null;
  }
  
  private static String decodeString(String s) {
      char[] chars = s.toCharArray();
      int len = chars.length;
      for (int i = 0; i < len; i++) {
          int xor;
          switch (i % 5) {
          case 0:
              xor = 23;
              break;
          case 1:
              xor = 76;
              break;
          case 2:
              xor = 46;
              break;
          case 3:
              xor = 10;
              break;
          default:
              xor = 15;
              break;
          }
          chars[i] = (char) (chars[i] ^ xor);
      }
      return new String(chars);
  }

}
