/*
 * Helps read a named entry from a zip file, copy data between streams, buffer an input stream into
 * memory, and close streams by logging instead of throwing. openZipEntry opens the file and calls
 * seekEntry to position the stream at the entry, closing the stream again if the entry is absent.
 * bufferStream builds on copyStream. The logger name and log messages come from the class's own
 * decode.
 */
package lorrodor.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Utilities for streams.
 *
 */
public class StreamUtils {
  protected static Logger log = LogManager.getLogger(decode(""));


  /**
   * The loop stops at the first entry whose name matches exactly and case-sensitively, leaving the
   * stream at the start of that entry's data; reaching the end of the archive leads to an
   * IOException.
   */
  public static void seekEntry(ZipInputStream zis, String zipEntryName)
    throws IOException {
    ZipEntry ze;
    // skip entries until the named one is reached
    for (ze = zis.getNextEntry();
         ze != null && !ze.getName().equals(zipEntryName);
         ze = zis.getNextEntry())
      ;
    if (ze == null || !ze.getName().equals(zipEntryName))
      throw new IOException(decode("") + zipEntryName + decode(""));
  }


  /**
   * When the file cannot be opened this logs and returns null, but a missing entry closes the
   * stream and rethrows, so callers must handle both a null result and an IOException.
   */
  public static ZipInputStream openZipEntry(File zipFile, String zipEntryName)
    throws IOException {
    ZipInputStream zis;
    try {
      zis = new ZipInputStream(new FileInputStream(zipFile));
      try {
        seekEntry(zis, zipEntryName);
      } catch (IOException e) {
        closeQuietly(zis);
        throw e;
      }
    } catch (FileNotFoundException e) {
      zis = null;
      log.error(decode("") + zipFile);
      e.printStackTrace();
    }
    return zis;
  }

  /**
   * Copy a stream.
   *
   * @param is source stream to be read.
   * @param os destination stream to be written.
   * @throws java.io.IOException if there is a problem.
   */
  public static void copyStream(InputStream is, OutputStream os)
    throws IOException {
    // The 64 KB buffer is reused: flip readies the bytes just read for writing and clear makes
    // room for the next read. Neither stream is closed here.
    ByteBuffer bb = ByteBuffer.allocateDirect(1024 * 64);
    ReadableByteChannel inChannel = Channels.newChannel(is);
    WritableByteChannel outChannel = Channels.newChannel(os);

    while (inChannel.read(bb) != -1) {
      bb.flip();
      outChannel.write(bb);
      bb.clear();
    }
  }


  /**
   * Returns the byte count; for a 10000-byte input and a block size of 4096 the reads are
   * typically 4096, 4096 and 1808, giving 10000.
   */
  public static int copyStreamCounting(InputStream is, OutputStream os, int blockSize)
    throws IOException {
    byte buffer[] = new byte[blockSize];
    int bytesRead, totalCount = 0;
    while (-1 != (bytesRead = is.read(buffer))) {
      os.write(buffer, 0, bytesRead);
      totalCount += bytesRead;
    }
    return (totalCount);
  }


  /**
   * The source is read to its end and closed, so the returned stream stays readable, and supports
   * reset, after the source is gone.
   */
  public static ByteArrayInputStream bufferStream(InputStream is)
    throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    copyStream(is, bos);
    is.close();
    return new ByteArrayInputStream(bos.toByteArray());
  }


  /**
   * A null stream is ignored, and any exception from close, not only an IOException, is caught and
   * logged.
   */
  public static void closeQuietly(InputStream is) {
    if (is != null) {
      try {
        is.close();
      } catch (Exception e) {
        log.error(decode(""));
      }
    }
  }

  /**
   * closes the given stream without complaining
   *
   * @param os output to close
   */
  public static void closeQuietly(OutputStream os) {
    if (os != null) {
      try {
        os.close();
      } catch (Exception e) {
        log.error(decode(""));
      }
    }
  }

  /**
   * closes the given stream without complaining
   *
   * @param reader input to close
   */
  public static void closeQuietly(Reader reader) {
    if (reader != null) {
      try {
        reader.close();
      } catch (Exception e) {
        log.error(decode(""));
      }
    }
  }

  /**
   * closes the given stream without complaining
   *
   * @param writer output to close
   */
  public static void closeQuietly(Writer writer) {
    if (writer != null) {
      try {
        writer.close();
      } catch (Exception e) {
        log.error(decode(""));
      }
    }
  }
    /**
     * XORs each character with a five-character key, used in turn by index modulo 5.
     */
    private static String decode(String encrypted) {
        final char[] chars = encrypted.toCharArray();
        final int len = chars.length;
        final char[] c = new char[] { 112, 3, 56, 65, 89 };
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ c[i % 5]);
        }
        return new String(chars);
    }

}
