/*
 * Wraps ImageIO for reading images from streams, optionally choosing the reader by file extension,
 * and for writing any AWT Image as PNG.
 */
package lorrodor.common.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes images from streams and encodes them as PNG; ImageIO does the work.
 */
public class ImageDecoder {

  /**
   * Decodes an image in any format that ImageIO reads.
   * @return The image, or null when it cannot be decoded.
   */
  public static BufferedImage decode(InputStream in) throws IOException {
    return ImageIO.read(in);
  }

  /**
   * Decodes an image with the reader of the given file extension, or with any reader when
   * no reader knows the extension.
   * @return The image; null when no reader knows the extension and none can decode the data.
   * @throws IOException when the extension's reader cannot decode the data.
   */
  public static BufferedImage decode(InputStream in, String extension) throws IOException {
    // Only the first reader for the suffix is used; when none exists the call falls back to
    // ImageIO.read, which tries every registered reader.
    Iterator<ImageReader> readers = ImageIO.getImageReadersBySuffix(extension);
    if (!readers.hasNext()) {
      return decode(in);
    }
    ImageReader reader = readers.next();
    try (ImageInputStream iis = ImageIO.createImageInputStream(in)) {
      reader.setInput(iis);
      // Index 0 reads the first image of the stream; the stream is closed and then the finally
      // block disposes the reader, whether or not decoding succeeded.
      return reader.read(0);
    } finally {
      reader.dispose();
    }
  }

  /**
   * Writes the image to the stream as PNG.
   */
  public static void encode(Image image, OutputStream out) throws IOException {
    BufferedImage buffered;
    if (image instanceof BufferedImage) {
      buffered = (BufferedImage) image;
    } else {
      // Any other Image is painted onto a new ARGB buffer of the same size, which keeps
      // transparency in the PNG.
      buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = buffered.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();
    }
    ImageIO.write(buffered, "png", out);
  }
}
