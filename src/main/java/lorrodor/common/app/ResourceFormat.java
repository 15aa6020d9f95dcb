package lorrodor.common.app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.util.LoadCallback;

/**
 * Interface describing the basic requirements for a resource loader.
 */
public interface ResourceFormat
{
    Logger logger = LogManager.getLogger(
        "lorrodor.common.e.n" );


    /**
     * Returns true if this loadable thing can load the given file.
     */
    public boolean canLoad ( File file ) throws IOException;


    /**
     * Loads the given file, using the given manager and callback.
     */
    public CachedResource load ( File file, ResourceManager factory, LoadCallback callback )
        throws IOException;


    /**
     * Opens a stream for the named resource of the given base.
     */
    public InputStream openStream ( CachedResource base, String name ) throws IOException;


    /**
     * Returns a short name for this loadable.
     */
    public String getName ();

    public void reload () throws IOException;
}
