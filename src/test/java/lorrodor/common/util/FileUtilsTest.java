/*
 * Checks that FileUtils takes the extension from the file's own name only and that ensureDirectory
 * creates a relative directory.
 */
package lorrodor.common.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class FileUtilsTest {

  @Test
  public void extensionComesFromTheFileNameOnly() {
    File file = new File("a.dir", "name");
    assertEquals("", FileUtils.getExtension(file));
    assertEquals(file, FileUtils.withExtension(file, null));
  }

  @Test
  public void ensureDirectoryCreatesARelativeDirectory() {
    File dir = new File("ensure-" + System.nanoTime());
    try {
      FileUtils.ensureDirectory(dir);
      assertTrue(dir.isDirectory());
    } finally {
      // Runs even when an assertion fails, so no directory is left behind.
      dir.delete();
    }
  }
}
