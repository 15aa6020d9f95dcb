/*
 * Shows the library's main path end to end: it describes the application, registers a text format,
 * loads a file through ResourceLoader with a Notes manager, then stores two streams in the loaded
 * resource and reads them back by prefix and by name. Notes makes the Note that TextFormat.load
 * fills, so the file's text comes back as a String. With no argument the program writes its own
 * temporary file, so it runs without setup.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import lorrodor.common.app.AppInfo;
import lorrodor.common.app.CachedResource;
import lorrodor.common.app.ResourceCache;
import lorrodor.common.app.ResourceCache2;
import lorrodor.common.app.ResourceFormat;
import lorrodor.common.app.ResourceLoader;
import lorrodor.common.app.ResourceManager;
import lorrodor.common.app.StreamResource;
import lorrodor.common.util.LoadCallback;

/**
 * A small tour of lorrodor.common: describe the application, register a resource format,
 * load a file in the background and use the loaded resource's cache.
 *
 * Usage (after "mvn -B -q compile"): java ... example/Example.java [file]
 */
public class Example {

  /** The application's document: its content is the text of the file. */
  static class Note extends CachedResource {
    /**
     * Holds whatever the format sets; TextFormat stores the file text as a String, which main
     * relies on when it casts.
     */
    private Object content;
    Note(ResourceManager manager, File file, ResourceCache cache) { super(manager, file, cache); }
    public void setContent(Object content) { this.content = content; }
    public Object getContent() { return content; }
  }

  /** Creates the application's documents. */
  static class Notes extends ResourceManager {
    public CachedResource createResource(File file, ResourceCache cache) { return new Note(this, file, cache); }
    /**
     * A default resource has no file and a cache with no format.
     */
    public CachedResource newDefaultResource() { return new Note(this, null, new ResourceCache(null)); }
  }

  /** A format that reads any plain file as text. */
  static class TextFormat implements ResourceFormat {
    /**
     * Accepts any readable regular file, so a directory or a missing path is refused.
     */
    public boolean canLoad(File file) { return file.isFile() && file.canRead(); }
    public CachedResource load(File file, ResourceManager manager, LoadCallback callback) throws IOException {
      CachedResource note = manager.createResource(file, new ResourceCache(this));
      // Decodes the bytes with the platform's default charset.
      note.setContent(new String(Files.readAllBytes(file.toPath())));
      return note;
    }
    public InputStream openStream(CachedResource base, String name) { return null; }
    public String getName() { return "example-text"; }
    public void reload() {}
  }

  private static InputStream text(String s) {
    return new ByteArrayInputStream(s.getBytes());
  }

  public static void main(String[] args) throws Exception {
    AppInfo app = new AppInfo("notes", "1.0", "Example", "lorrodor", 1, false, "");
    System.out.println("Application: " + app.getTitle() + " " + app.getVersion() + " by " + app.getVendor());
    ResourceCache2.register(new TextFormat());

    File file;
    if (args.length > 0) {
      file = new File(args[0]);
    } else {
      // deleteOnExit runs in reverse order of registration, so the file is removed before its
      // folder and the folder is empty when its turn comes.
      File dir = Files.createTempDirectory("lorrodor-example").toFile();
      file = new File(dir, "note.txt");
      Files.write(file.toPath(), "Hello from lorrodor.common".getBytes());
      file.deleteOnExit();
      dir.deleteOnExit();
    }

    // Null means no registered format could load the file, or the one that accepted it failed, as
    // the loader tests show.
    CachedResource note = ResourceLoader.load(file, new Notes());
    if (note == null) {
      System.out.println("No format could load " + file);
      return;
    }
    String content = (String) note.getContent();
    System.out.println("Loaded " + file.getName() + " (" + content.length() + " characters) with "
        + note.getStorage().getName());

    // The int argument 0 gives a plain StreamResource, whereas the tests pass 1 with a .png name
    // to get an ImageResource; the resource names itself, so the code prints getName instead of
    // assuming a name.
    StreamResource first = note.loadStreamWithName(text("first part"), 0, "part", "a");
    StreamResource second = note.loadStreamWithName(text("second part"), 0, "part", "b");
    System.out.println("Stored: " + first.getName() + ", " + second.getName());

    // findByPrefix returns a raw List, hence the cast of each element.
    List found = note.findByPrefix("part");
    System.out.println("Prefix 'part' finds " + found.size() + " streams:");
    for (Object o : found) {
      StreamResource item = (StreamResource) o;
      try (InputStream in = item.openStream()) {
        System.out.println("  " + item.getName() + " -> " + new String(in.readAllBytes()));
      }
    }
    System.out.println("Looked up again: " + note.getItem(second.getName()).getName());
  }
}
