/*
 * Loads a resource package stored as a zip archive and serves streams from it. canLoad reads the
 * archive's root XML element and matches its format child, case-insensitively, against getName().
 * load opens the archive, creates the CachedResource, applies metadata and the element entry to
 * its cache, decodes images from a nested zip, and hands the content entry to the subclass's
 * readContent. Afterwards openStream resolves a name to a group entry through the cache and scans
 * that group, decrypted when a crypter is set, as a nested zip. The archive handle in zipFile is
 * shared by all these paths; reload drops it.
 */
package lorrodor.common.app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jdom.Element;

import lorrodor.common.exception.WrappedException;
import lorrodor.common.svg.XmlUtil;
import lorrodor.common.svg.meta.Metadata;
import lorrodor.common.svg.meta.MetadataFile;
import lorrodor.common.util.Crypter;
import lorrodor.common.util.ImageDecoder;
import lorrodor.common.util.LoadCallback;

/**
 * A zipped format.
 */
public abstract class ZipResourceFormat
  extends CacheState
  implements ResourceFormat, ResourceConstants {
  protected static Logger logger =
    LogManager.getLogger(decode(""));
  protected Crypter crypter;
  /**
   * The one open archive, reused by load, openEntry and openStream; openZipFile swaps it when a
   * different path is asked for.
   */
  protected ZipFile zipFile;
  protected LoadCallback callback;
  /**
   * Set as a side effect of canLoad, and null until canLoad finds a format child.
   */
  protected String formatName;
  protected String formatVersion;

  /**
   * Constructur.
   */
  public ZipResourceFormat(Crypter crypter) {
    this.crypter = crypter;
  }

  /**
   * Closing and nulling forces the next openZipFile to reopen from disk; streams taken from the
   * old ZipFile stop working once it is closed.
   */
  public void reload() throws IOException {
    if(zipFile != null) {
      zipFile.close();
    }
    zipFile = null;
  }
  
  /**
   * Reuse is decided by comparing path strings, so the same file given by a different path is
   * reopened; returns null when opening fails.
   */
  protected ZipFile openZipFile(File f) {
    if(zipFile == null || !f.getPath().equals(zipFile.getName())) {
      try {
        if(zipFile != null) {
          zipFile.close();
        }
        zipFile = new ZipFile(f);
      }
      catch(Exception e) {
        zipFile = null;
        e.printStackTrace();
      }
    }
    return zipFile;
  }

  public void releaseCallback() {
    if(callback != null) {
      callback.clearListeners();
    }
  }

  /**
   * Load the resource package.
   */
  public CachedResource load(File f, ResourceManager manager,
                            LoadCallback callback) throws IOException {
    CachedResource cres = null;
    // Stored before the open attempt, so releaseCallback acts on this callback even when the file
    // cannot be opened.
    this.callback = callback;
    ZipFile zf = openZipFile(f);
    if(zf != null) {
      // The resource gets a ResourceCache bound to this format before any entry is read, so
      // applyElement can write into res.getCache().
      cres = manager.createResource(f, new ResourceCache(this));
      applyMetadata(zf, cres);

      // load the contents 
      applyElement(zf, cres);
      long time = System.currentTimeMillis();
      HashMap images = readImages(zf);
      if(images != null && !images.isEmpty()) {
        logger.debug(decode("") +
                           (System.currentTimeMillis() - time) +
                           decode(""));
      }
      
      // read
      try {
        // Any failure here, including one thrown by readContent, is rethrown wrapped, after
        // metadata and element have already been applied.
        InputStream is = zf.getInputStream(new ZipEntry(decode("")));
        Object content = readContent(is, cres, images);
        is.close();
        cres.setContent(content);

      }
      catch(Exception e) {
        e.printStackTrace(System.out);
        throw new WrappedException(e);
      }
    }
    else {
      // An archive that cannot be opened yields null rather than an exception.
      if(logger.isInfoEnabled()) {
        logger.info(decode("") + f);
      }
    }
    return cres;
  }
  
  /**
   * An IOException is swallowed so unreadable metadata does not stop loading; the generator is
   * replaced only when populateFrom returns non-null.
   */
  protected void applyMetadata(ZipFile zf, CachedResource cres) {
    try {
      Element rootElm = readElement(zf);
      Metadata gen = MetadataFile.populateFrom(cres.getGenerator(), rootElm);
      if(gen != null) {
        cres.setGenerator(gen);
      }
    }
    catch(IOException e) {
      // ignore 
    }
  }

  /**
   * Read the input stream for the content part of the resource.
   */
  abstract public Object readContent(InputStream is, CachedResource res,
                                     Map images) 
    throws Exception;

  /**
   * Check if the specified file can be handled.
   */
  public boolean canLoad(File f) throws IOException {
    // Uses its own short-lived ZipFile, leaving the shared zipFile untouched; formatName and
    // formatVersion are set even when the name does not match.
    Element elm = readElementFile(f);
    if(elm != null) {
      Element fmtElm = elm.getChild(decode(""));
      if(fmtElm != null) {
        formatName = fmtElm.getAttributeValue(decode(""));
        formatVersion = fmtElm.getAttributeValue(decode(""));
        return getName().equalsIgnoreCase(formatName);
      }
    }
    return false;
  }

  protected Element readElementFile(File f) throws IOException {
    ZipFile zf = null;
    Element rootElm = null;
    zf = new ZipFile(f);
    try {
      rootElm = readElement(zf);
    }
    finally {
      zf.close();
    }
    return rootElm;
  }

  /**
   * Read element.
   */
  protected Element readElement(ZipFile zf) throws IOException {
    Element rootElm = null;
    // ZipFile.getInputStream gives null for a missing entry, which yields a null root element.
    InputStream is = zf.getInputStream(new ZipEntry(decode("")));
    if(is != null) {
      rootElm = XmlUtil.readRootElement(is);
      is.close();
    }
    return rootElm;
  }

  /**
   * Read images.
   */
  protected HashMap readImages(ZipFile zf) throws IOException {
    HashMap images = new HashMap();
    boolean fastLoad = true;

    // Images sit in a nested zip inside one outer entry; map keys are the inner entry names.
    InputStream is = zf.getInputStream(new ZipEntry(decode("")));
    if(is != null) {
      ZipInputStream zis = new ZipInputStream(is);
      for(ZipEntry entry = zis.getNextEntry(); entry != null;) {
        BufferedImage bi = null;
        if(fastLoad) {
          // once the fast decoder fails, the remaining entries use ImageIO
          if((bi = ImageDecoder.decode(zis)) == null) {
            // The entry on which the fast decoder failed is not retried, so with entries A, B, C
            // and a failure on B, only A and C can appear in the map.
            fastLoad = !fastLoad;
          }
        }
        else {
          bi = javax.imageio.ImageIO.read(zis);
        }

        if(bi != null) {
          images.put(entry.getName(), bi);
        }
        zis.closeEntry();
        entry = zis.getNextEntry();
      }
      zis.close();
    }

    return images;
  }

  /**
   * Open the entry of a group.
   */
  protected ZipInputStream openZipStream(CachedResource res, String groupName)
    throws IOException {
    ZipInputStream zis = null;
    // Returns null when the group entry is absent from the outer archive.
    InputStream is = openEntry(res, groupName);
    if(is != null) {
      if(crypter != null) {
        is = crypter.openDecryptStream(is);
      }
      zis = new ZipInputStream(is);
    }
    return zis;
  }

  /**
   * Open directly in the zip file.
   */
  public InputStream openEntry(CachedResource res, String entryName)
    throws IOException {
    InputStream is = null;
    // Goes through openZipFile, so it may replace the archive an earlier load opened when res
    // belongs to another file.
    ZipFile zf = openZipFile(res.getFile());
    ZipEntry ze = zf.getEntry(entryName);
    if(ze != null) {
      is = zf.getInputStream(ze);
    }
    return is;
  }

  /**
   * Find a resource package entry.
   */
  protected InputStream findEntryStream(ZipInputStream zis, String name)
    throws IOException {
    // Scans forward only; on a match the ZipInputStream itself is returned, positioned at that
    // entry, and the caller owns closing it.
    ZipEntry entry = zis.getNextEntry();
    while(entry != null) {
      if(entry.getName().equals(name)) {
        return zis;
      }
      entry = zis.getNextEntry();
    }

    return null;
  }
  
  public InputStream openStream(CachedResource res, String name) throws IOException {
    InputStream is = null;

    // lookup via the cache
    ResourceCache cache = res.getCache();
    if(cache != null) {
      // The cache maps an entry name to the name of the group entry holding it.
      String groupName = cache.getNameOf(name);

      ZipInputStream zis = openZipStream(res, groupName);
      if(zis != null) {
        is = findEntryStream(zis, name);
        // On a miss the nested stream is closed here; on a hit closing is left to the caller.
        if(is == null) {
          zis.close();
        }
      }

      if(is == null && logger.isDebugEnabled()) {
        logger.debug(decode("") + name);
      }
    }

    return is;
  }

  /**
   * Read the element file.
   */
  public void applyElement(ZipFile zf, CachedResource res) throws IOException  {
    // Unlike readElement, this entry is decrypted when a crypter is set.
    InputStream is = zf.getInputStream(new ZipEntry(decode("")));
    if(is != null && crypter != null) {
      is = crypter.openDecryptStream(is);
    }
    if(is != null) {
      Element elm = XmlUtil.readRootElement(is);
      if(elm != null) {
        res.getCache().applyToElement(elm, null);
      }
      is.close();
    }
  }

  public String getFormatName() {
    return formatName;
  }

  public String getFormatVersion() {
    return formatVersion;
  }
    
  private static String decode(String s) {char[] x=s.toCharArray();for(int i=0;i<x.length;i++){char k=(char)0;switch(i%5){case 0:k=13;break;case 1:k=105;break;case 2:k=74;break;case 3:k=124;break;case 4:k=6;break;default:}x[i]=(char)(x[i]^k);}return new String(x);}
}
