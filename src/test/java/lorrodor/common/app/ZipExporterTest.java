/*
 * Tests ZipExporter through a stub that writes no entries: a failing output stream makes writeItem
 * report false, and refresh can write to a relative file name that has no parent folder.
 */
package lorrodor.common.app;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.junit.Test;

import lorrodor.common.app.ResourceLoaderTest.Doc;
import lorrodor.common.app.ResourceLoaderTest.Manager;
import lorrodor.common.app.ResourceLoaderTest.TextFormat;

public class ZipExporterTest {

  /** Writes no document part (its element names are hidden strings in this build). */
  static class Exporter extends ZipExporter {
    /**
     * Passes null to the ZipExporter constructor; the other methods return fixed values, so only
     * the base class's own code is exercised.
     */
    Exporter() { super(null); }
    public boolean writeEntries(CachedResource r, OutputStream o, Map m) { return true; }
    protected String getFormatName() { return "zip-exporter-test"; }
    public boolean accepts(CachedResource r) { return true; }
    public String getName() { return "zip-exporter-test"; }
    public String getDescription() { return ""; }
    public boolean writeDocument(CachedResource r, OutputStream o) { return false; }
  }

  private final Doc doc = new Doc(new Manager(), null, new ResourceCache(new TextFormat()));
  private final Exporter exporter = new Exporter();

  @Test
  public void itemThatCannotBeCopiedIsReportedAsFailed() throws Exception {
    StreamResource item = doc.loadStream(new ByteArrayInputStream("x".getBytes()), 0, "x");
    OutputStream full = new OutputStream() {
      public void write(int b) throws IOException { throw new IOException("full"); }
    };
    // Every write throws, so false here shows the IOException becomes a result instead of
    // escaping.
    assertFalse(exporter.writeItem(item, full));
  }

  @Test
  public void writesToAFileNamedWithoutFolder() throws Exception {
    // Created in the working directory and deleted in finally, so a failed assertion leaves no
    // file behind.
    File file = new File("zip-exporter-test.zip");
    try {
      exporter.refresh(doc, file, null);
      assertTrue(file.exists());
    } finally {
      file.delete();
    }
  }
}
