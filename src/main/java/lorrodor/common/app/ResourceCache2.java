package lorrodor.common.app;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.util.AbstractTask;
import lorrodor.common.util.LoadCallback;

/**
 * Registry of resource formats, with static helpers for finding a format for a file
 * and loading files in the background.
 */
public class ResourceCache2
{
    protected static HashMap entries = new HashMap();
    protected static Logger logger = LogManager.getLogger(__decodeString(""));

    protected static Exception loadError;

    /**
     * Gets a loadable resource object by name.
     */
    public static ResourceFormat getResource ( String name )
    {
        return ((ResourceFormat) entries.get( name ));
    }


    /**
     * Finds a registered format that can load the given file.
     */
    public static ResourceFormat findResource ( File file )
    {
        for (Iterator iterator = entries.values().iterator(); iterator.hasNext();)
        {
            ResourceFormat format = (ResourceFormat) iterator.next();
            try
            {
                if (format.canLoad( file ))
                {
                    return format;
                }
            } catch (IOException e) {}
            // ignore
        }
        return null;
    }


    /**
     * Launches a loading operation in a background thread. The callback is passed to the
     * loader and is given the result when the load finishes.
     */
    public static void load ( File file, ResourceManager factory, LoadCallback callback ) throws IOException
    {
        loadInBackground( file, factory, callback, false );
    }


    private static void loadInBackground ( File file, ResourceManager factory, LoadCallback callback,
            boolean join ) throws IOException
    {
        loadError = null;
        if ((GraphicsEnvironment.isHeadless() && callback == null) || (callback == null))
        {
            callback = new AbstractTask();
        }

        ResourceLoader loader = new ResourceLoader( file, factory, callback );
        Thread thread = new Thread( loader, __decodeString("") );
        thread.setPriority( Thread.MIN_PRIORITY );
        callback.setCancelled( false );
        callback.setProgress( 0 );
        callback.setBusy( true );
        callback.start();
        thread.start();
        if (join)
        {
            try
            {
                thread.join();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }


    /**
     * Registers the specific object as an available loader.
     */
    public static void register ( ResourceFormat format )
    {
        if (format != null)
        {
            entries.put( format.getName(), format );
        }
    }


    /**
     * Loads a given file in the background, optionally waiting for the loading thread
     * to finish. A null callback is replaced with a new AbstractTask.
     */
    static void loadInternal ( File file, ResourceManager factory, LoadCallback callback,
            boolean join ) throws IOException
    {
        loadInBackground( file, factory, callback, join );
    }

    // XOR-decodes an obfuscated string literal.
    private static String __decodeString ( String x )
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
                    k = 0x4e;
                    break;
                }

                case 1:
                {
                    k = 0x2a;
                    break;
                }

                case 2:
                {
                    k = 0x62;
                    break;
                }

                case 3:
                {
                    k = 0x30;
                    break;
                }

                default:
                {
                    k = 0x36;
                    break;
                }

            }
            chars[index] = (char)(c ^ k);
        }
        return new String(chars);
    }

}
