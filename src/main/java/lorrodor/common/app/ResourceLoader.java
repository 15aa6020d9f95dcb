package lorrodor.common.app;

import java.io.File;

import lorrodor.common.util.LoadCallback;

/**
 * Background loading agent that loads a file with a matching resource format.
 */
public class ResourceLoader implements Runnable
{
    protected CachedResource result;
    protected File file;
    protected ResourceManager factory;
    protected LoadCallback callback;

    /**
     * Creates a new loader for the given file and parameters.
     */
    public ResourceLoader ( File file, ResourceManager factory, LoadCallback callback )
    {
        this.file = file;
        this.factory = factory;
        this.callback = callback;
    }

    public CachedResource getResult ()
    {
        return this.result;
    }


    /**
     * Runs the load process in the proper background thread.
     */
    public void run ()
    {
        try
        {
            boolean timing = false;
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
            ResourceCache2.loadError = e;
        }

        if (this.callback != null)
        {
            this.callback.complete( this.result );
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
