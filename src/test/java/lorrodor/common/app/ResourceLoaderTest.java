/*
 * Tests loading a file through the shared format registry, both with ResourceCache2.load and a
 * task listener and with ResourceLoader.load, which returns the resource. It also checks the typed
 * events a ResourceManager fires. Doc, Manager and TextFormat are reused by the other resource
 * tests.
 */
package lorrodor.common.app;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorrodor.common.util.AbstractTask;
import lorrodor.common.util.LoadCallback;
import lorrodor.common.util.TaskContext;
import lorrodor.common.util.TaskListener;

public class ResourceLoaderTest {

  /** A caller's resource: its content is the text of the file. */
  static class Doc extends CachedResource {
    Object content;
    Doc(ResourceManager m, File f, ResourceCache c) { super(m, f, c); }
    public void setContent(Object c) { content = c; }
    public Object getContent() { return content; }
  }

  static class Manager extends ResourceManager {
    public CachedResource createResource(File f, ResourceCache c) { return new Doc(this, f, c); }
    public CachedResource newDefaultResource() { return new Doc(this, null, new ResourceCache(null)); }
  }

  /** Accepts only this test's files (the registry is shared by the JVM). */
  static class TextFormat implements ResourceFormat {
    public boolean canLoad(File f) { return f.getName().endsWith(".resloadtest"); }
    public CachedResource load(File f, ResourceManager m, LoadCallback cb) throws IOException {
      String text = new String(Files.readAllBytes(f.toPath()));
      // The content broken makes the format fail after canLoad accepted the file, which gives the
      // failure case below.
      if (text.equals("broken")) throw new IOException("unreadable");
      CachedResource r = m.createResource(f, new ResourceCache(this));
      r.setContent(text);
      return r;
    }
    public InputStream openStream(CachedResource base, String name) {
      // Returns the requested name's bytes, so any stream read through this format echoes its
      // name.
      return new ByteArrayInputStream(name.getBytes());
    }
    public String getName() { return "resource-loader-test-format"; }
    public void reload() {}
  }

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private File write(String name, String text) throws IOException {
    File f = tmp.newFile(name);
    Files.write(f.toPath(), text.getBytes());
    return f;
  }

  @Test
  public void loadsFileWithRegisteredFormat() throws Exception {
    TextFormat format = new TextFormat();
    ResourceCache2.register(format);
    Manager manager = new Manager();
    File file = write("doc.resloadtest", "hello");

    AtomicReference<Object> result = new AtomicReference<>();
    // The latch, counted down in onFinish, lets the test wait up to ten seconds for a load that
    // may finish on another thread.
    CountDownLatch done = new CountDownLatch(1);
    AbstractTask callback = new AbstractTask();
    callback.addListener(new TaskListener() {
      public void onStart(TaskContext c) {}
      public void onFinish(TaskContext c) { result.set(c.getResult()); done.countDown(); }
    });
    ResourceCache2.load(file, manager, callback);
    assertTrue(done.await(10, TimeUnit.SECONDS));
    Doc doc = (Doc) result.get();
    assertEquals("hello", doc.getContent());
    // The loaded resource's storage is the format that loaded it.
    assertSame(format, doc.getStorage());

    // ResourceLoader.load hands back the loaded resource directly, with no listener needed.
    CachedResource waited = ResourceLoader.load(file, manager);
    assertEquals("hello", waited.getContent());

    // no format accepts the file, or the accepting format fails: no result
    assertNull(ResourceLoader.load(write("doc.txt", "hello"), manager));
    assertNull(ResourceLoader.load(write("bad.resloadtest", "broken"), manager));
  }

  @Test
  public void extensionIsTakenFromTheFileNameNotItsFolder() throws Exception {
    ResourceCache2.register(new TextFormat() {
      public boolean canLoad(File f) { return f.getName().equals("notes"); }
    });
    // The folder name contains a dot and the file name has none, so only the bare name notes must
    // reach the format.
    File file = new File(tmp.newFolder(".myapp"), "notes");
    Files.write(file.toPath(), "plain".getBytes());
    assertEquals("plain", ResourceLoader.load(file, new Manager()).getContent());
  }

  @Test
  public void managerListenersReceiveTypedEvents() {
    Manager manager = new Manager();
    Doc doc = new Doc(manager, null, null);
    // Events take the current resource as their source, so it is set before firing.
    manager.setCurrent(doc);
    List<ConfigEvent> events = new ArrayList<>();
    manager.addListener(events::add);
    manager.fireStarted();
    manager.fireStopped();
    manager.fireChanged();
    manager.fireReset();
    assertEquals(4, events.size());
    for (int i = 0; i < 4; i++) {
      // Started, stopped, changed and reset arrive in that order with types 1 to 4.
      assertEquals(i + 1, events.get(i).getType());
      assertSame(doc, events.get(i).getSource());
    }
  }
}
