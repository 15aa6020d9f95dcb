/*
 * Holds an image resource that is either pinned by a strong reference or decoded on demand from
 * the underlying stream and held only through a soft reference the collector may clear. getImage
 * prefers the strong image; otherwise it reuses the soft one or rebuilds it through loadImage,
 * which reads openStream and decodes by the name's file extension. Soft images are moved to the
 * tail of the shared StreamResource LRU list when stored and when read, and releaseStream removes
 * them. Width and height are cached lazily, with -1 meaning not yet known.
 */
package lorrodor.common.app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.exception.WrappedException;
import lorrodor.common.util.FileUtils;
import lorrodor.common.util.ImageDecoder;

public class ImageResource extends StreamResource
{
    protected static Logger logger3 = LogManager.getLogger(
        __decodeString2("") );

    protected SoftReference softImage = null;
    /**
     * Strong image from the image constructor or setImage; while non-null it wins over softImage
     * and makes openStream return null.
     */
    protected BufferedImage image;
    /**
     * Cached size in pixels; -1 in either field makes getWidth or getHeight fetch the image once
     * and store the value.
     */
    protected int width = -1;
    protected int height = -1;

    public ImageResource ( CachedResource store, ResourceCache cache, File file,
            String name )
    {
        super( store, cache, file, name );
    }


    /**
     * Presets the size so getWidth and getHeight answer without decoding, e.g. 64 and 32 give 64.0
     * and 32.0 before any load.
     */
    public ImageResource ( CachedResource store, ResourceCache cache, File file,
            String name, int width, int height )
    {
        this( store, cache, file, name );
        this.width = width;
        this.height = height;
    }


    public ImageResource ( CachedResource store, ResourceCache cache, InputStream stream,
            String name ) throws IOException
    {
        super( store, cache, stream, name );
    }


    public ImageResource ( CachedResource store, ResourceCache cache, String name )
    {
        super( store, cache, name );
    }


    public ImageResource ( CachedResource store, ResourceCache cache, BufferedImage image,
            String name )
    {
        super( store, cache, name );
        storeImage( image, true );
    }


    public int getType ()
    {
        return (1);
    }


    /**
     * Decodes when neither reference holds an image; any exception is swallowed and yields null,
     * so callers must accept a null result.
     */
    public BufferedImage getImage ()
    {
        BufferedImage result = null;
        try
        {
            if ((this.image == null) && ((softImage == null) || (softImage.get() == null)))
            {
                // Images loaded here are stored only softly, so memory pressure can drop them and
                // a later call decodes again.
                storeImage( loadImage(), false );
            }
            if (this.image != null)
            {
                result = this.image;
            }
            else if (softImage != null)
            {
                result = (BufferedImage) softImage.get();
                touchReference( softImage );
            }
        } catch (Exception e)
        {
            // ignore
        }
        return (result);
    }


    public void setImage ( BufferedImage image )
    {
        storeImage( image, true );
        width = -1;
        height = -1;
    }


    /**
     * Null clears both references; a strong store leaves any soft image in place and a soft store
     * leaves the strong field alone, so getImage still prefers a strong image.
     */
    protected void storeImage ( BufferedImage img, boolean makeStrong )
    {
        if (img == null)
        {
            this.image = null;
            softImage = null;
            return;
        }
        if (makeStrong)
        {
            this.image = img;
            return;
        }
        softImage = new SoftReference( img );
        touchReference( softImage );
    }


    /**
     * Every failure, including a null stream, is rethrown as WrappedException; getImage calls this
     * only while the strong image is null, so openStream reaches the superclass stream.
     */
    protected BufferedImage loadImage ()
    {
        InputStream istream = null;
        try
        {
            istream = openStream();

            if (istream == null)
            {
                logger3.error( __decodeString2("") );
                throw new Exception( __decodeString2("") );
            }

            logger3.info( __decodeString2("") + name );
            return (ImageDecoder.decode( istream, FileUtils.getExtension( name ) ));
        } catch (Exception e)
        {
            logger3.error( __decodeString2("") );
            throw new WrappedException( e );
        } finally
        {
            // The stream is closed on every path; an IOException from close is rethrown wrapped
            // and, by Java rules, replaces the decoded result or any exception already thrown.
            try
            {
                if (istream != null)
                {
                    istream.close();
                }
            } catch (IOException e)
            {
                logger3.error( __decodeString2(""), e );
                throw new WrappedException( e );
            }
        }
    }


    /**
     * With no image it returns 0 and leaves the field at -1, so a later call tries again;
     * otherwise the int width is returned as a double.
     */
    public double getWidth ()
    {
        if (width == -1)
        {
            BufferedImage image = getImage();
            if (image == null)
            {
                return (0);
            }
            width = image.getWidth();
        }

        return (width);
    }


    public double getHeight ()
    {
        if (height == -1)
        {
            BufferedImage image = getImage();
            if (image == null)
            {
                return (0);
            }
            height = image.getHeight();
        }

        return (height);
    }


    /**
     * The strong image itself is the data, so no stream is opened while it is held; runtime
     * failures from the superclass are wrapped again.
     */
    public InputStream openStream ()
    {
        InputStream stream = null;
        try
        {
            if (image == null)
            {
                stream = super.openStream();
            }
            return (stream);
        } catch (Exception e)
        {
            throw new WrappedException( e );
        }
    }


    /**
     * Also drops the soft image from the LRU list and clears it; a strong image is kept.
     */
    public void releaseStream ()
    {
        super.releaseStream();
        if (softImage != null)
        {
            releaseReference( softImage );
            softImage = null;
        }
    }

    // XOR-decodes an obfuscated string literal.
    private static String __decodeString2 ( String x )
    {
        char[] chars = x.toCharArray();
        int count = chars.length;

        for (int i = 0; i < count; ++i)
        {
            int index = i;
            char c = chars[index];
            int k;

            switch (i % 5)
            {
                case 0:
                {
                    k = 0x40;
                    break;
                }

                case 1:
                {
                    k = 0x74;
                    break;
                }

                case 2:
                {
                    k = 0x3b;
                    break;
                }

                case 3:
                {
                    k = 0x4a;
                    break;
                }

                default:
                {
                    k = 0x7e;
                    break;
                }

            }
            chars[index] = (char)(c ^ k);
        }
        return new String(chars);
    }

}
