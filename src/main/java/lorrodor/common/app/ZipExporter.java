/*
 * Writes a cached resource into a ZIP file as a fixed sequence of entries: an uncompressed
 * document entry with header and metadata, an entry filled by the subclass's writeEntries, an
 * optional nested ZIP of the images that step collected, then a cache description entry and one
 * entry per tracked group. Progress moves through fixed bands on the shared LoadCallback: 0–10,
 * 10–30, 30–50 and 50–100. A group is copied unchanged from the cache's current storage when that
 * storage is a ZipResourceFormat with the same name and the group is not dirty; otherwise the
 * group is rebuilt from cache items as a nested ZIP, passed through the Crypter when one is set.
 * refresh sets the progress field that writeArchive and writeImages use without a null check, so
 * it must run before them.
 */
package lorrodor.common.app;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

import lorrodor.common.svg.XmlUtil;
import lorrodor.common.svg.meta.Metadata;
import lorrodor.common.svg.meta.MetadataFile;
import lorrodor.common.ui.ProgressTask;
import lorrodor.common.util.Crypter;
import lorrodor.common.util.EncryptingOutputStream;
import lorrodor.common.util.ImageDecoder;
import lorrodor.common.util.StreamUtils;
import lorrodor.common.util.LoadCallback;

/**
 * Create ZIP archive
 *
 */
public abstract class ZipExporter extends CacheState implements ResourceUpdater, ResourceConstants {

    private static Logger log = LogManager.getLogger(decode(""));
    /**
     * Shared by every write step; incrementProgress, writeFiles and writeSubset check it for null,
     * but writeArchive and writeImages do not.
     */
    protected LoadCallback progress;

    /**
     * Optional; when non-null the cache description entry and every group rebuilt from the cache
     * are written through its encrypting stream, and when null they are written plain.
     */
    protected Crypter filter;

    public ZipExporter(Crypter filter) {
        this.filter = filter;
    }

    @Override
    public boolean refresh(CachedResource res, File file, LoadCallback progress)
            throws IOException {
        this.progress = progress;
        setResource(res);
        // Substitutes a ProgressTask so the later unchecked progress calls always have a target.
        if (this.progress == null) {
            this.progress = new ProgressTask();
        }
        return writeArchive(res, file);
    }

    protected boolean writeArchive(CachedResource res, File file)
            throws IOException {

        // Sets the range to 0..100, which the later setStep values split into bands.
        progress.setBusy(false);
        progress.setProgress(0);
        progress.setMaxProgress(100);

        // Filled by writeEntries; writeImages casts its keys to String entry names and its values
        // to Image.
        HashMap images = new HashMap();
        boolean result;

        long start = System.currentTimeMillis();

        ResourceCache cache = res.getCache();

        // Checks the parent directory, not the file, and returns false before anything is created
        // or opened.
        if (!file.getAbsoluteFile().getParentFile().canWrite()) {
            log.warn(decode("") + file.getAbsoluteFile().getParentFile() + decode(""));
            return false;
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        try {
            // Paired with endTracking in the finally block, so tracking ends and the ZIP is closed
            // even when a write throws.
            cache.beginTracking();

            // Each later step runs only while result is still true, so the first step that returns
            // false skips the rest, and the archive closes with the entries written so far.
            result = writeStoredEntry(res, zip);

            progress.setStep(10);

            if (result) {
                zip.putNextEntry(new ZipEntry(decode("")));
                result = writeEntries(res, zip, images);
                zip.closeEntry();
            }

            progress.setStep(30);

            // The image entry is added only when writeEntries put at least one image into the map.
            if (result && images != null && !images.isEmpty()) {
                long imagesStart = System.currentTimeMillis();
                zip.putNextEntry(new ZipEntry(decode("")));
                result = writeImages(images, zip);
                zip.closeEntry();
                log.info(decode("") + (System.currentTimeMillis() - imagesStart)
                        + decode(""));
            }
            progress.setStep(50);
            if (result) {
                result = writeFiles(res, zip);
            }

            progress.setStep(100);
        } finally {
            cache.endTracking();
            zip.close();
        }
        log.info(decode("") + (System.currentTimeMillis() - start) + decode(""));
        return result;
    }

    protected boolean writeStoredEntry(CachedResource res,
            ZipOutputStream zip) throws IOException {

        // The document is buffered in memory because a STORED entry needs its size, compressed
        // size and CRC set before putNextEntry, and ZipOutputStream rejects the entry otherwise.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();

        boolean result = writeDocument(res, buf);

        // When writeDocument returns false, no entry is added and false is passed back.
        if (result) {
            byte[] array = buf.toByteArray();
            CRC32 crc = new CRC32();
            crc.update(array);

            ZipEntry entry = new ZipEntry(decode(""));
            // The compressed size equals the size because STORED entries are not compressed.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(array.length);
            entry.setCompressedSize(array.length);
            entry.setCrc(crc.getValue());

            zip.putNextEntry(entry);
            StreamUtils.copyStream(new ByteArrayInputStream(array), zip);
            zip.closeEntry();
        }
        return result;
    }

    public void incrementProgress() {
        if (progress != null) {
            progress.incrementStep();
        }
    }

    /**
     * Writes into the entry that writeArchive has already opened and may add name-to-Image pairs
     * to imageMap; returning false skips the image and group steps.
     */
    public abstract boolean writeEntries(CachedResource res,
            OutputStream output, Map imageMap) throws IOException;

    protected abstract String getFormatName();

    /**
     * Builds the output from separate pieces in order: a leading fragment, a root element whose
     * two attributes hold getName() and getFormatName(), the metadata, then a trailing fragment.
     * The result is that of writeMetadata.
     */
    public boolean writeDocument(CachedResource res, OutputStream output)
            throws IOException {
        /*
         * Create document
         */
        XmlUtil.writeXmlFragment(output, decode(""));
        Element root = new Element(decode(""));
        root.setAttribute(decode(""), getName());
        root.setAttribute(decode(""), getFormatName());
        Document document = new Document(root);
        XmlUtil.outputDocument(document, output, true, true, null);
        /*
         * Write metadata
         */
        boolean result = writeMetadata(res, output);
        XmlUtil.writeTextFragment(output, decode(""));
        return result;

    }

    public boolean writeMetadata(CachedResource res, OutputStream output)
            throws IOException {
        // Metadata is optional. When present, its modified date is set to now before it is
        // written, which changes the generator object itself. The method returns true in both
        // cases.
        Metadata meta = res.getGenerator();
        if (meta != null) {
            meta.setModified(new Date());            
            MetadataFile.write(meta, output, false, true);
        }
        return true;
    }

    protected boolean writeImages(Map map, ZipOutputStream zip)
            throws IOException {

        if (map == null || map.isEmpty()) {
            return true;
        }

        // Builds a nested ZIP inside the current outer entry; finish is used instead of close
        // because closing would also close the outer zip.
        ZipOutputStream embedded = new ZipOutputStream(zip);

        Image image;
        String key;
        int size = map.size();
        int count = 1;
        Iterator it = map.keySet().iterator();

        while (it.hasNext()) {
            key = (String) it.next();
            image = (Image) map.get(key);
            try {
                embedded.putNextEntry(new ZipEntry(key));
                ImageDecoder.encode(image, embedded);
                embedded.closeEntry();
            } catch (Exception ex) {
                // an image that cannot be encoded is left out
            }
            // Maps the image count onto the 30–50 band; with 4 images the first gives 30 + 20·0.25
            // = 35 and the last gives 50.
            progress.setStep((int) (30.0 + 20.0 * ((float) count / (float) size)));
            count++;
        }
        embedded.finish();
        return true;
    }

    /**
     * Copies the named entry from the old archive into the open group entry. A missing stream only
     * logs a warning and still returns true, which leaves that group's entry empty.
     */
    protected boolean writeResource(CachedResource res, String entryName,
            OutputStream zip, ZipResourceFormat arch) throws IOException {

        log.debug(decode("") + entryName);

        InputStream istream = arch.openStream(res, entryName);

        if (istream != null) {
            try {
                StreamUtils.copyStream(istream, zip);
            } finally {
                istream.close();
            }
        } else {
            log.warn(decode("") + entryName
                    + decode(""));
        }
        return true;
    }

    /**
     * Writes only the cache description and the groups, with none of writeArchive's other entries,
     * and never calls beginTracking or endTracking.
     */
    public void saveArchive(CachedResource res, File file) throws IOException {

        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        try {
            writeFiles(res, zip);
        } finally {
            zip.close();
        }
    }

    public boolean writeFiles(CachedResource res, OutputStream output)
            throws IOException {

        // The cast means callers must pass a ZipOutputStream; any other stream type throws
        // ClassCastException.
        ZipOutputStream zip = (ZipOutputStream) output;
        ResourceCache cache = res.getCache();
        boolean result;

        // The cache description entry always comes first, and false stops before any group is
        // written.
        result = writeDocumentEntry(res, zip);

        if (!result) {
            return false;
        }

        /*
         * Preliminary step: checks if there is an archive which may be used to
         * retrieve old content
         */

        ZipResourceFormat oldArchive = null;

        // An old archive is reused only when the cache's storage is a ZipResourceFormat whose name
        // matches getName().
        if (cache.getStorage() instanceof ZipResourceFormat
                && cache.getStorage().getName().equals(getName())) {
            oldArchive = (ZipResourceFormat) cache.getStorage();
        }

        /*
         * Loop over all groups tracked in cache
         */

        Collection groupNames = cache.getTracked();
        String groupName;
        ResourceGroup group;

        int count = 1;
        int size = groupNames.size();
        Iterator it = groupNames.iterator();
        int gc = 0;

        // The loop ends at the first group that fails, and that failure is what the method
        // returns.
        while (it.hasNext() && result) {
            groupName = (String) it.next();
            group = cache.getNode(groupName);

            // An empty group gets no entry at all, only a debug log.
            if (!group.isEmpty()) {
                zip.putNextEntry(new ZipEntry(groupName));
                // A clean group is copied unchanged from the old archive. A dirty group, or any
                // group when there is no old archive, is rebuilt from the cache.
                if (oldArchive != null && !group.isDirty()) {
                    /*
                     * Case 1: pull from archive
                     */
                    result = writeResource(res, groupName, zip, oldArchive);
                } else {
                    /*
                     * Case 2: pull from cache
                     */
                    result = writeSubset(res, groupName, zip);
                    gc++;
                    // Requests garbage collection after every tenth group rebuilt from the cache.
                    if (gc % 10 == 0) {
                        System.gc();
                    }
                }
                // On failure the entry is left open, and the loop condition then stops the
                // iteration.
                if (result) {
                    zip.closeEntry();
                } else {
                    log.warn(decode("") + groupName
                            + "");
                }
            } else {
                log.debug(decode("") + groupName);
            }
            if (progress != null) {
                // Maps the group count onto the 50–100 band; with 5 groups the first gives 60 and
                // the fifth gives 100.
                progress.setStep((int) (50.0f + 50.0 * ((float) count / (float) size)));
            }
            count++;
        }
        return result;
    }

    public boolean writeSubset(CachedResource res, String groupName,
            OutputStream output) throws IOException {
        // Writes the group's items as a nested ZIP into the open outer entry. When a filter is
        // set, the ZIP is written through the encrypting stream.
        log.debug(decode("") + groupName);
        ResourceCache cache = res.getCache();
        Collection items = cache.getNodeItems(groupName);
        if (filter != null) {
            output = filter.openEncryptStream(output);
        }
        ZipOutputStream zip = new ZipOutputStream(output);
        String name;
        StreamResource item;
        for (Iterator it = items.iterator(); it.hasNext();) {
            // Cancellation is checked before each item and makes the method return false.
            if (progress != null && progress.isCancelled()) {
                return false;
            }
            name = (String) it.next();
            item = cache.get(name);
            zip.putNextEntry(new ZipEntry(name));
            boolean written = writeItem(item, zip);
            // The entry is closed before the result is checked, so a failed item still leaves a
            // closed entry.
            zip.closeEntry();
            if (!written) {
                return false;
            }
        }
        // Both the nested ZIP and the encrypting stream are finished rather than closed, which
        // keeps the outer zip open for the next group.
        zip.finish();
        if (output instanceof EncryptingOutputStream) {
            ((EncryptingOutputStream) output).finish();
        }
        return true;
    }

    /**
     * Tries three sources in order: copy the item's raw stream, or for an ImageResource write its
     * decoded image with ImageIO, or else fail. A failure from openStream is logged and falls
     * through to the image path.
     */
    protected boolean writeItem(StreamResource item, OutputStream output)
            throws IOException {

        InputStream stream = null;
        try {
            stream = item.openStream();
        } catch (Exception ex) {
            log.error(decode(""), ex);
        }

        try {
            if (stream != null) {
                try {
                    StreamUtils.copyStream(stream, output);
                } finally {
                    stream.close();
                }
                return true;
            }

            if (item instanceof ImageResource) {
                ImageResource imgres = (ImageResource) item;
                BufferedImage image = imgres.getImage();
                imgres.releaseStream();
                // A null image logs a warning and still returns true, so the entry stays empty.
                // ImageIO.write returning false, which means no writer was found for the format,
                // makes the method return false.
                if (image != null) {
                    if (!ImageIO.write(image, decode(""), output)) {
                        log.warn(decode("") + item.getName());
                        return false;
                    }
                } else {
                    log.warn(decode("") + item.getName());
                }
                return true;
            }

            log.warn(decode("") + item.getName());
            return false;
        } catch (Exception ex) {
            log.error(decode(""), ex);
            return false;
        }
    }

    public boolean writeDocumentEntry(CachedResource res, ZipOutputStream zip)
            throws IOException {
        ResourceCache cache = res.getCache();
        // The cache builds its own XML description and is given this exporter as an argument.
        Element element = cache.toElement(this);
        Document jdom = new Document(element);
        String entryName = decode("");
        ZipEntry entry = new ZipEntry(entryName);
        zip.putNextEntry(entry);
        if (filter != null) {
            EncryptingOutputStream filtered = filter.openEncryptStream(zip);
            XmlUtil.outputDocument(jdom, filtered, true, true, null);
            // Uses finish instead of close so the encrypting stream flushes its data without
            // closing the zip.
            filtered.finish();
        } else {
            XmlUtil.outputDocument(jdom, zip, true, true, null);
        }
        zip.closeEntry();
        return true;
    }

    /*
     * Decodes an embedded string constant by XOR with a repeating
     * five-character key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char ch = chars[i];
            int key;
            // The key repeats every five characters, so indexes 0, 5 and 10 share the first key.
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 90;
                    break;
            }
            // XOR with the same key is its own inverse, so decoding the output again gives back
            // the input.
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars);
    }
}
