/*
 * Supplies a named resource's bytes as an InputStream from a stream given at construction, a file,
 * or the owning ResourceCache. openStream rewinds a stream that supports mark, otherwise opens the
 * file or asks the cache; with cacheStream on it keeps a buffered, marked copy behind a soft
 * reference so later calls can replay it. Soft references sit in a static LRU list shared by all
 * instances, most recently touched at the tail. The current and pending ResourceGroup are kept
 * here for ResourceGroup.updateDirty to compare.
 */
package lorrodor.common.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.exception.WrappedException;
import lorrodor.common.util.StreamUtils;

/**
 * Generic resource that can be loaded by a single resource cache.
 */
public class StreamResource
{
    protected static Logger logger = LogManager.getLogger(
        __decodeString("") );

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADED = 1;

    protected ResourceCache cache;
    protected String name;
    protected File file;
    protected CachedResource store;

    /**
     * Kept between calls only for a provided stream; otherwise openStream clears it before
     * returning.
     */
    protected InputStream stream;
    /**
     * When true, opened streams are buffered and marked so they can be replayed from the start.
     */
    protected boolean cacheStream;

    protected ResourceGroup group;
    protected ResourceGroup pendingGroup;
    /**
     * Group names from addGroup, skipping the group that was current at the time of each call.
     */
    protected HashSet names = new HashSet();
    protected SoftReference softStream;
    protected boolean streamProvided;
    /**
     * While null, touchReference and releaseReference do no list tracking.
     */
    protected static List lruQueue;

    public static void setLruQueue ( List lruQueue )
    {
        StreamResource.lruQueue = lruQueue;
    }


    public static List getLruQueue ()
    {
        return lruQueue;
    }


    public StreamResource ( CachedResource store, ResourceCache cache, File file,
            String name )
    {
        this.store = store;
        this.cache = cache;
        this.file = file;
        this.name = name;
    }


    public StreamResource ( CachedResource store, ResourceCache cache, InputStream stream,
            String name ) throws IOException
    {
        this.store = store;
        this.cache = cache;
        this.name = name;
        if (stream != null)
        {
            streamProvided = true;
        }
        this.stream = StreamUtils.bufferStream( stream );
        // Marking at the first byte with the largest limit lets openStream reset to the start on
        // every call.
        this.stream.mark( Integer.MAX_VALUE );
    }


    public StreamResource ( CachedResource store, ResourceCache cache, String name )
    {
        this( store, cache, (File) null, name );
    }


    public Collection getNames ()
    {
        return (this.names);
    }


    public void addGroup ( ResourceGroup group )
    {
        if (group != this.group)
        {
            this.names.add( group.getName() );
        }
    }


    /**
     * The pending group follows only the first group set, e.g. setGroup(A) then setGroup(B) leaves
     * pending at A until resetPendingGroup.
     */
    public void setGroup ( ResourceGroup group )
    {
        this.group = group;
        if (this.pendingGroup == null)
        {
            this.pendingGroup = group;
        }
    }


    public void setPendingGroup ( ResourceGroup pendingGroup )
    {
        this.pendingGroup = pendingGroup;
    }


    public void resetPendingGroup ()
    {
        this.pendingGroup = this.group;
    }


    public ResourceGroup getGroup ()
    {
        return (this.group);
    }


    public ResourceGroup getPendingGroup ()
    {
        return (this.pendingGroup);
    }


    public int getType ()
    {
        return (0);
    }


    public void setCacheStream ( boolean cache )
    {
        cacheStream = cache;
    }


    public CachedResource getStore ()
    {
        return (this.store);
    }


    public String getKey ()
    {
        return (cache.resolveAndTrack( getName() ));
    }


    public String getName ()
    {
        return (this.name);
    }


    /**
     * Moves a live reference to the tail under the list's lock; a null or already cleared
     * reference is not added.
     */
    protected static void touchReference ( Reference ref )
    {
        if ((ref != null) && (lruQueue != null) && (ref.get() != null))
        {
            synchronized (lruQueue)
            {
                lruQueue.remove( ref );
                lruQueue.add( ref );
            }
        }
    }


    /**
     * ref must not be null because clear is called on it; callers check this first.
     */
    protected static void releaseReference ( Reference ref )
    {
        if (lruQueue != null)
        {
            synchronized (lruQueue)
            {
                lruQueue.remove( ref );
            }
        }
        ref.clear();
    }


    public void releaseStream ()
    {
        if (softStream != null)
        {
            releaseReference( softStream );
            softStream = null;
        }
    }


    public InputStream openStream ()
    {
        // A stream still held by the soft reference is recovered before deciding to reopen the
        // source.
        if ((stream == null) && (softStream != null))
        {
            stream = (InputStream) softStream.get();
        }

        if ((stream != null) && stream.markSupported())
        {
            try
            {
                // Rewinds to the mark from construction or markStream, so the same object is
                // handed out again from its start.
                stream.reset();
            } catch (IOException e)
            {
                logger.error( __decodeString("") + name );
                throw new WrappedException( e );
            }
        }
        else if (stream == null)
        {
            try
            {
                if (file != null)
                {
                    stream = new FileInputStream( file );
                }
                else
                {
                    // Without a file the owning cache opens the data for this resource.
                    stream = cache.openStream( this );
                }
                markStream();
            } catch (IOException e)
            {
                logger.error( __decodeString("") + name );
                throw new WrappedException( e );
            }

        }

        InputStream result = stream;
        // Other streams stay reachable only through softStream, if any, so a later call may reopen
        // the source after a collection.
        if (streamProvided == false)
        {
            stream = null;
        }

        touchReference( softStream );
        return (result);
    }


    protected void markStream () throws IOException
    {
        if ((stream != null) && cacheStream)
        {
            // A stream that already supports mark is marked in place but gets no soft reference,
            // so it is not kept once openStream clears the field.
            if (stream.markSupported() == false)
            {
                stream = StreamUtils.bufferStream( stream );
                softStream = new SoftReference( stream );
            }
            stream.mark( Integer.MAX_VALUE );
        }
    }


    public void setStream ( InputStream newStream )
    {
        if ((stream == null) && (softStream != null))
        {
            stream = (InputStream) softStream.get();
        }

        // Passing the current stream again skips closing and re-marking and only refreshes its LRU
        // position.
        if (stream != newStream)
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                } catch (IOException e)
                {
                    // A close failure is only logged, and the new stream is still taken.
                    logger.error( __decodeString("") + getName() );
                }

            }

            softStream = new SoftReference( newStream );
            stream = newStream;
            try
            {
                markStream();
            } catch (IOException e)
            {
                logger.error( __decodeString("") + getName() );
            }
            // Clearing the field leaves the new stream, or the buffered copy markStream made,
            // reachable only through softStream.
            stream = null;
        }

        touchReference( softStream );
    }

    // XOR-decodes an obfuscated string literal.
    private static String __decodeString ( String x )
    {
        // Each char is XORed with a key chosen by its index modulo 5, so a second pass restores
        // the input.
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
                    k = 0x20;
                    break;
                }

                case 1:
                {
                    k = 0x1f;
                    break;
                }

                case 2:
                {
                    k = 0x36;
                    break;
                }

                case 3:
                {
                    k = 0x2f;                    
                    break;
                }

                default:
                {
                    k = 0x3a;
                    break;
                }

            }
            chars[index] = (char)(c ^ k);
        }
        return new String(chars);
    }
}
