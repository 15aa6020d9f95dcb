/*
 * Declares a named, described object that refreshes an accepted CachedResource from a file through
 * a LoadCallback; its logger field is implicitly static and final.
 */
package lorrodor.common.app;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.util.LoadCallback;

public interface ResourceUpdater
{
    Logger logger = LogManager.getLogger(
        "lorrodor.common.e.o" );


    public boolean accepts ( CachedResource base );


    public boolean refresh ( CachedResource base, File file, LoadCallback callback )
        throws IOException;


    public String getName ();


    public String getDescription ();
}
