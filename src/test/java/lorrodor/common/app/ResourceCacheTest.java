/*
 * Exercises ResourceCache through a Doc built with the loader tests' TextFormat: storing streams,
 * files and images, reopening them, decoding PNGs and tracking which resources each named node
 * references. JUnit creates a new test instance per method, so every test starts with an empty doc
 * and cache. The round helper drives one tracking pass, and the dirty helper reads whether a group
 * changed in it.
 */
package lorrodor.common.app;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorrodor.common.app.ResourceLoaderTest.Doc;
import lorrodor.common.app.ResourceLoaderTest.Manager;
import lorrodor.common.app.ResourceLoaderTest.TextFormat;
import lorrodor.common.util.ImageDecoder;

public class ResourceCacheTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private final Doc doc = new Doc(new Manager(), null, new ResourceCache(new TextFormat()));
  private final ResourceCache cache = doc.getCache();

  private static InputStream bytes(String s) {
    return new ByteArrayInputStream(s.getBytes());
  }

  private static String read(InputStream in) throws IOException {
    try (InputStream is = in) {
      return new String(is.readAllBytes());
    }
  }

  /**
   * A blank ARGB image of the given size run through ImageDecoder.encode, so decoding it must give
   * back the same width and height.
   */
  private static byte[] png(int w, int h) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageDecoder.encode(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), out);
    return out.toByteArray();
  }

  @Test
  public void storesAndReturnsResources() throws Exception {
    StreamResource a = doc.loadStreamWithName(bytes("one"), 0, "img", "a");
    StreamResource b = doc.loadStream(bytes("two"), 0, "plain");
    File f = tmp.newFile("data.bin");
    Files.write(f.toPath(), "three".getBytes());
    StreamResource c = doc.loadFileNamed(f, "file");
    ImageResource d = doc.loadImageNamed(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "img", "d");

    assertSame(a, doc.getItem(a.getName()));
    assertSame(b, doc.getItem("plain"));
    assertSame(c, doc.getItem("file"));
    // Only a and d were stored with prefix img, and they come back in the order they were stored.
    assertEquals(Arrays.asList(a, d), doc.findByPrefix("img"));

    // each open starts again from the beginning
    assertEquals("one", read(a.openStream()));
    assertEquals("one", read(a.openStream()));
    assertEquals("three", read(c.openStream()));
    assertEquals("three", read(c.openStream()));

    doc.remove(a);
    assertNull(doc.getItem(a.getName()));
    assertEquals(Arrays.asList(d), doc.findByPrefix("img"));
  }

  @Test
  public void cachedStreamReopensFromStart() throws Exception {
    File f = tmp.newFile("cached.bin");
    Files.write(f.toPath(), "file".getBytes());
    StreamResource item = doc.loadFileNamed(f, "cached");
    // With stream caching on, a file resource must still read from the start on each open.
    item.setCacheStream(true);
    assertEquals("file", read(item.openStream()));
    assertEquals("file", read(item.openStream()));

    // a stream handed over later is kept and read again from its start
    item.setStream(new FileInputStream(f));
    assertEquals("file", read(item.openStream()));
    assertEquals("file", read(item.openStream()));
  }

  @Test
  public void imageResourceDecodesPng() throws Exception {
    // Type 1 with a .png name yields an ImageResource whose size comes from decoding the bytes, 3
    // by 2 here.
    ImageResource image = (ImageResource) doc.loadStream(new ByteArrayInputStream(png(3, 2)), 1, "pic.png");
    assertEquals(3, image.getWidth(), 0);
    assertEquals(2, image.getHeight(), 0);

    File f = tmp.newFile("pic.png");
    Files.write(f.toPath(), png(5, 4));
    ImageResource fromFile = (ImageResource) cache.addFile(f, 1);
    assertSame(fromFile, doc.getItem(fromFile.getName()));
    assertEquals(5, fromFile.getWidth(), 0);
    assertEquals(4, fromFile.getHeight(), 0);
  }

  /**
   * One tracking pass: in each array the first entry names the node and the rest are names it
   * references, each of which must resolve to itself.
   */
  private void round(String[]... nodes) {
    cache.beginTracking();
    for (String[] node : nodes) {
      cache.startNode(node[0], false);
      for (int i = 1; i < node.length; i++) {
        assertEquals(node[i], cache.resolveAndTrack(node[i]));
      }
      cache.endNode();
    }
    cache.endTracking();
  }

  private boolean dirty(String group) {
    return ((ResourceGroup) cache.getNodes().get(group)).isDirty();
  }

  @Test
  public void tracksDependencies() throws Exception {
    cache.putStream(bytes("p"), 0, "p");
    cache.putStream(bytes("q"), 0, "q");
    StreamResource shared = doc.loadStream(bytes("x"), 0, "x"); // in the default group

    // First pass: A references p, and B references q, p and x; B's items hold only q, and x, which
    // is in the default group, is not added to B but records B among its names.
    round(new String[] {"A", "p"}, new String[] {"B", "q", "p", "x"});
    Set<String> tracked = new TreeSet<>(cache.getTracked());
    assertTrue(tracked.containsAll(Arrays.asList("A", "B")));
    assertEquals(new TreeSet<>(Arrays.asList("p")), cache.getNodeItems("A"));
    assertEquals(new TreeSet<>(Arrays.asList("q")), cache.getNodeItems("B"));
    assertTrue(shared.getNames().contains("B"));
    assertTrue(dirty("A") && dirty("B"));

    // the same references again: nothing changed
    round(new String[] {"A", "p"}, new String[] {"B", "q", "p", "x"});
    assertFalse(dirty("A") || dirty("B"));

    // q moves from B to A: both groups change
    round(new String[] {"A", "p", "q"}, new String[] {"B", "p"});
    // After the move A holds p and q, and B holds nothing although it still references p.
    assertEquals(new TreeSet<>(Arrays.asList("p", "q")), cache.getNodeItems("A"));
    assertTrue(cache.getNodeItems("B").isEmpty());
    assertTrue(dirty("A") && dirty("B"));
  }

  @Test
  public void tracksNamesGivenByTheResolver() throws Exception {
    cache.putStream(bytes("p"), 0, "p");
    // An identity resolver must give the same tracking result as none.
    cache.setNameResolver(name -> name);
    round(new String[] {"A", "p"});
    assertEquals(new TreeSet<>(Arrays.asList("p")), cache.getNodeItems("A"));
    assertTrue(cache.getTracked().contains("A"));
  }
}
