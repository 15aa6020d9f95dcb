/*
 * Carries one notification from an FTP client to its listeners: an int type taken from the
 * constants below, plus whichever of file index and count, path, name, sizes, byte counts and
 * exception apply to that type. The source is always the AbstractFtpClient passed to a
 * constructor, and the host, port, user and password getters read through to that client's
 * settings instead of storing their own values. The copy constructor and the setters let a caller
 * duplicate an event and change fields before passing it on. toString renders every field and
 * labels the type through a name table.
 */
package lorrodor.common.copy;

import java.util.EventObject;

import lorrodor.common.i18n.ResourceManager;

public class FtpEvent extends EventObject
{
    // Types ------------------------------------------------------------------

    public static final int ERROR = 0;

    public static final int CONNECTING = 1;

    public static final int LOGGING_IN = 2;

    public static final int CHANGING_DIRECTORY = 3;

    public static final int CREATING_DIRECTORY = 4;

    public static final int FILE_STARTED = 5;

    public static final int FILE_FINISHED = 6;

    public static final int PROGRESS = 7;

    public static final int DISCONNECTED = 8;

    public static final int COMPLETED = 9;

    public static final int ABORTED = 10;

    /**
     * Labels used by toString, one per type code in code order: eleven entries for codes 0 to 10.
     * A type outside that range makes toString throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] TYPE_NAMES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

    // Properties -------------------------------------------------------------

    private int type;
    /**
     * index is the file's position in the upload list and count is the list size. UploadTask fills
     * both only for FILE_STARTED events.
     */
    private int index;
    private int count;
    private String path;
    private String name;
    private long size;
    /**
     * bytesTransferred is the running count across all files so far and total is the summed length
     * of all files, both filled for PROGRESS events. size is the length of the single current
     * file.
     */
    private long bytesTransferred;
    private long total;
    /**
     * Filled for ERROR events with the FtpException that stopped the task.
     */
    private Exception exception;

    // Constructors -----------------------------------------------------------

    public FtpEvent(AbstractFtpClient source,
                    int type)
    {
        // The client becomes the event source, which lets getClient cast it back.
        super(source);
        this.type = type;
    }

    /**
     * Shallow copy: the source client, the strings and the exception object are shared with the
     * original, and only the primitive fields are duplicated.
     */
    public FtpEvent(FtpEvent event)
    {
        super(event.source);
        this.type = event.type;
        this.index = event.index;
        this.count = event.count;
        this.path = event.path;
        this.name = event.name;
        this.size = event.size;
        this.bytesTransferred = event.bytesTransferred;
        this.total = event.total;
        this.exception = event.exception;
    }

    // Accessors --------------------------------------------------------------

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public final AbstractFtpClient getClient()
    {
        // The cast cannot fail, because both constructors take their source from an
        // AbstractFtpClient.
        return (AbstractFtpClient) this.source;
    }

    public final String getHost()
    {
        // The value is looked up through the client on each call, and nothing is stored in the
        // event itself.
        return getClient().getSettings().getHost();
    }

    public final int getPort()
    {
        return getClient().getSettings().getPort();
    }

    public final String getUser()
    {
        return getClient().getSettings().getUser();
    }

    public final String getPassword()
    {
        return getClient().getSettings().getPassword();
    }

    public int getIndex()
    {
        return this.index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getCount()
    {
        return this.count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getPath()
    {
        return this.path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getSize()
    {
        return this.size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public long getBytesTransferred()
    {
        return this.bytesTransferred;
    }

    public void setBytesTransferred(long bytesTransferred)
    {
        this.bytesTransferred = bytesTransferred;
    }

    public long getTotal()
    {
        return this.total;
    }

    public void setTotal(long total)
    {
        this.total = total;
    }

    public Exception getException()
    {
        return this.exception;
    }

    public void setException(Exception exception)
    {
        this.exception = exception;
    }

    // EventObject ------------------------------------------------------------

    public String toString()
    {
        // Reads the shared static AbstractFtpClient.state first. When that is non-zero, rendering
        // also increments ResourceManager.state, so calling toString has a side effect.
        int state = AbstractFtpClient.state;
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getClass().getName());
        buffer.append(decode(""));
        buffer.append(TYPE_NAMES[this.type]);
        buffer.append(decode(""));
        buffer.append(this.index);
        buffer.append(decode(""));
        buffer.append(this.count);
        buffer.append(decode(""));
        // A null path, name or exception is appended as the text null, as
        // StringBuffer.append(Object) does.
        buffer.append(this.path);
        buffer.append(decode(""));
        buffer.append(this.name);
        buffer.append(decode(""));
        buffer.append(this.size);
        buffer.append(decode(""));
        buffer.append(this.bytesTransferred);
        buffer.append(decode(""));
        buffer.append(this.total);
        buffer.append(decode(""));
        buffer.append(this.exception);
        String string = buffer.toString();
        if (state != 0)
        {
            ResourceManager.state++;
        }
        return string;
    }

    // Utilities --------------------------------------------------------------

    private static String decode(String s)
    {
        // XORs each char with one of five key values chosen by its position modulo 5. The result
        // has the same length as the input, and applying it twice gives back the input.
        char[] a = s.toCharArray();
        for (int i = 0, n = a.length; i < n; i++)
        {
            int b;
            switch (i % 5)
            {
                case 0:
                    b = 40;
                    break;
                case 1:
                    b = 41;
                    break;
                case 2:
                    b = 126;
                    break;
                case 3:
                    b = 3;
                    break;
                default:
                    b = 70;
                    break;
            }
            a[i] = (char) (a[i] ^ b);
        }
        return new String(a);
    }
}
