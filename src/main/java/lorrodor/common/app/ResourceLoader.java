/*
 * Runs one load on its own thread: run asks ResourceCache2 for a registered format whose canLoad
 * accepts the file, lets that format build the CachedResource, and then stops the callback with
 * the result. The loader also listens on the callback, and onFinish copies the result from the
 * task context. The static load methods start the thread and join it, so they block the caller
 * until run ends.
 */
package lorrodor.common.app;

import java.io.File;

import lorrodor.common.util.AbstractTask;
import lorrodor.common.util.LoadCallback;
import lorrodor.common.util.TaskContext;
import lorrodor.common.util.TaskListener;

/**
 * Background loading agent that loads a file with a matching resource format.
 */
public class ResourceLoader extends Thread implements TaskListener
{
    protected CachedResource result;
    protected File file;
    protected ResourceManager factory;
    protected LoadCallback callback;

	public static CachedResource load(File file, ResourceManager resourceManager) {
		return load(file, resourceManager, null);
	}

	/**
	 * Load a CachedResource from a file, with callback
	 * 
	 * @param file
	 *            file to be loaded
	 * @param resourceManager
	 * @param callback
	 *            the callback
	 * @return a cached resource
	 */
	public static CachedResource load(File file,
			ResourceManager resourceManager, LoadCallback callback) {
		ResourceLoader runner = new ResourceLoader(file, resourceManager,
				callback);

		try {
			// Joining returns only after run finishes; an interrupt during join is printed and
			// whatever result exists, possibly null, is returned.
			runner.start();
			runner.join();
		} catch (Exception t) {
			t.printStackTrace();
		}

		return runner.getResult();
	}

	/**
	 * Method ResourceLoader
	 * 
	 * @param file
	 *            file to be loaded
	 * @param resourceManager
	 * @param callback
	 *            the callback
	 */
	public ResourceLoader(File file, ResourceManager resourceManager,
			LoadCallback callback) {
		super();
		this.file = file;
		this.factory = resourceManager;

		// A null callback is replaced by a new AbstractTask unless RuntimeFlags.flag is nonzero,
		// in which case the null is kept.
		if (callback == null) {
			this.callback = new AbstractTask();

			if (RuntimeFlags.flag != 0) {
				this.callback = callback;
			}
		} else {
			this.callback = callback;
		}

		// Listening on the callback lets onFinish pick up the result reported through the task
		// context.
		this.callback.addListener(this);
	}

    public CachedResource getResult ()
    {
        return this.result;
    }


    public void onStart ( TaskContext context )
    {
    }


    public void onFinish ( TaskContext context )
    {
        this.result = (CachedResource) context.getResult();
    }


    /**
     * Runs the load process in the proper background thread.
     */
    public void run ()
    {
        try
        {
            boolean timing = false;
            // Formats are tried in HashMap iteration order, so when several accept the file the
            // pick is not fixed; null means none matched and only a debug line is logged.
            ResourceFormat loadable = ResourceCache2.findResource( this.file );
            if (loadable != null)
            {
                ResourceCache2.logger.info( __decodeString("") + loadable.getName() );
                long start = System.currentTimeMillis();
                this.result = loadable.load( this.file, this.factory, this.callback );
                if (timing)
                {
                    ResourceCache2.logger.info( __decodeString("") + (System.currentTimeMillis() - start) + __decodeString("") );
                }
            }
            else
            {
                ResourceCache2.logger.debug( __decodeString("") + this.file );
            }
        } catch (Exception e)
        {
            // Failures are not thrown but kept in a static field shared by all loads, which
            // ResourceCache2 resets to null before starting each thread.
            ResourceCache2.loadError = e;
        }

        // The callback is stopped even after a failure, with whatever result was set, possibly
        // null.
        if (this.callback != null)
        {
            this.callback.stop( this.result );
        }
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
                    k = 0x73;
                    break;
                }

                case 1:
                {
                    k = 0x4;
                    break;
                }

                case 2:
                {
                    k = 0x11;
                    break;
                }

                case 3:
                {
                    k = 0x2a;                    
                    break;
                }

                default:
                {
                    k = 0x1a;
                    break;
                }

            }
            chars[index] = (char)(c ^ k);
        }
        return new String(chars);
    }

}
