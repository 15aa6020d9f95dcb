/*
 * Tests ZipResourceFormat with a stub whose readContent returns null: opening a valid and a
 * corrupt package, and applying an element to a package that lacks it.
 */
package lorrodor.common.app;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipResourceFormatTest {

  static class Format extends ZipResourceFormat {
    Format() { super(null); }
    public Object readContent(InputStream is, CachedResource res, Map images) { return null; }
    public String getName() { return "zip-resource-format-test"; }
  }

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A real ZIP holding only other.txt, enough to open but without the entry applyElement looks
   * for.
   */
  private File zip() throws Exception {
    File f = tmp.newFile("package.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
      out.putNextEntry(new ZipEntry("other.txt"));
      out.write("x".getBytes());
    }
    return f;
  }

  @Test
  public void packageThatCannotBeOpenedGivesNoZipFile() throws Exception {
    Format format = new Format();
    assertNotNull(format.openZipFile(zip()));
    File broken = tmp.newFile("broken.zip");
    Files.write(broken.toPath(), "not a zip".getBytes());
    // A corrupt file gives null rather than an exception.
    assertNull(format.openZipFile(broken));
  }

  @Test
  public void packageWithoutElementEntryIsSkipped() throws Exception {
    try (ZipFile zf = new ZipFile(zip())) {
      // Passes if applyElement returns without throwing, even with null as its second argument.
      new Format().applyElement(zf, null);
    }
  }
}
