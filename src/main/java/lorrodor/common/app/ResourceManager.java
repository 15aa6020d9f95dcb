/*
 * Base for the manager of the application's current CachedResource: subclasses decide how
 * resources are created, while this class keeps the current one, replaces it when a load task
 * finishes and notifies listeners. The shared instance is read through getInstance, which fails
 * while the static field is null. Listeners are called synchronously on the firing thread, in the
 * order they were added.
 */
package lorrodor.common.app;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.util.LoadCallback;
import lorrodor.common.util.TaskContext;
import lorrodor.common.util.TaskListener;

/**
 * Holds the current resource and notifies registered listeners of resource events.
 */
public abstract class ResourceManager implements TaskListener
{
    /**
     * For logging information.
     */
    protected static Logger logger = LogManager.getLogger(
        __decodeString("") );

    /**
     * Shared instance.
     */
    protected static ResourceManager instance;

    /**
     * Reference to the current resource.
     */
    protected CachedResource current;

    /**
     * All added listeners.
     */
    protected LinkedList listeners = new LinkedList();

    protected LinkedList eventQueue = new LinkedList();

    protected ResourceManager ()
    {
    }

    /**
     * Gets the shared instance; throws if none has been set.
     */
    public static ResourceManager getInstance ()
    {
        // Throwing instead of returning null means getCurrentResource also fails when no instance
        // is set.
        if (instance == null)
        {
            throw new RuntimeException( __decodeString("") );
        }
        return instance;
    }


    /**
     * Adds a resource event listener.
     */
    public void addListener ( ResourceListener listener )
    {
        listeners.add( listener );
    }


    /**
     * Removes a resource event listener.
     */
    public void removeListener ( ResourceListener listener )
    {
        listeners.remove( listener );
    }


    /**
     * Default refuses every file; getUpdater and getLoadCallback below likewise return null unless
     * a subclass overrides them.
     */
    public boolean canLoad ( File file )
    {
        return false;
    }


    public static CachedResource getCurrentResource ()
    {
        return getInstance().getCurrent();
    }


    public ResourceUpdater getUpdater ()
    {
        return null;
    }


    public LoadCallback getLoadCallback ()
    {
        return null;
    }


    public CachedResource getCurrent ()
    {
        return this.current;
    }


    public void setCurrent ( CachedResource base )
    {
        current = base;
    }


    public void clearCurrent ()
    {
        current = null;
    }


    /**
     * Builds a new default resource on every call rather than keeping one.
     */
    public CachedResource getDefaultResource ()
    {
        return newDefaultResource();
    }


    public abstract CachedResource createResource ( File file, ResourceCache reg );


    public abstract CachedResource newDefaultResource ();


    public void onStart ( TaskContext context )
    {
    }


    /**
     * A null task result leaves the current resource unchanged; setting it fires no event.
     */
    public void onFinish ( TaskContext context )
    {
        CachedResource store = (CachedResource) context.getResult();
        if (store != null)
        {
            setCurrent( store );
        }
    }


    /**
     * Each fire method wraps the current resource, which may be null, with its own event code from
     * 1 to 4.
     */
    public void fireStarted ()
    {
        fireEvent( new ConfigEvent( current, 1 ) );
    }


    public void fireStopped ()
    {
        fireEvent( new ConfigEvent( current, 2 ) );
    }


    public void fireChanged ()
    {
        fireEvent( new ConfigEvent( current, 3 ) );
    }


    public void fireReset ()
    {
        fireEvent( new ConfigEvent( current, 4 ) );
    }


    /**
     * Iterates the live list, so a listener that adds or removes listeners during dispatch causes
     * ConcurrentModificationException, and an exception from one listener stops delivery to the
     * rest.
     */
    public void fireEvent ( ConfigEvent event )
    {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            ResourceListener listener = (ResourceListener) iterator.next();
            listener.onConfigEvent( event );
        }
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
                    k = 0x7;
                    break;
                }

                case 1:
                {
                    k = 0x31;
                    break;
                }

                case 2:
                {
                    k = 0x59;
                    break;
                }

                case 3:
                {
                    k = 0x6e;
                    break;
                }

                default:
                {
                    k = 0x35;
                    break;
                }

            }
            chars[index] = (char)(c ^ k);
        }
        return new String(chars);
    }

}
