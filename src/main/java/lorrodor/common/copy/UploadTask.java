/*
 * Uploads every regular file under a local directory tree over FTP to a matching tree below a
 * remote root, as a runnable client task. run drives connect, login, upload and disconnect in
 * order, checks isStopped between steps and reports through FtpEvent listeners. uploadAll first
 * gathers the files with collectFiles and sums their sizes. Then, for each file, it maps the
 * parent folder to a remote path, moves the server's working directory there with navigateTo and
 * streams the bytes with uploadFile. The running byte total passes from file to file as a return
 * value, and one 1024-byte buffer is reused for every transfer.
 */
package lorrodor.common.copy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.util.FileUtils;

public class UploadTask extends AbstractFtpClient
{
    // Fields -----------------------------------------------------------------
    private String localRoot;
    /**
     * Both roots are normalized once in the constructor: localRoot is joined with the platform
     * separator and remoteRoot with '/'.
     */
    private String remoteRoot;
    /**
     * Shared read buffer for uploadFile, whose size caps the bytes written per loop pass. Because
     * it is shared, one instance must not run two uploads at once.
     */
    private byte[] buffer;

    // Constructors -----------------------------------------------------------

    public UploadTask(ConnectionSettings settings,
                      String localRoot,
                      String remoteRoot)
    {
        super(decode(""), settings);
        this.localRoot = toNativePath(localRoot);
        this.remoteRoot = toRemotePath(remoteRoot);
        this.buffer = new byte[1024];
    }

    // Runnable ---------------------------------------------------------------

    public void run()
    {
        // The steps run in this order because login and uploadAll need an open connection. A stop
        // request between steps returns early, and the finally block still disconnects.
        try
        {
            if (isStopped())
            {
                return;
            }
            connect();
            if (isStopped())
            {
                return;
            }
            login();
            if (isStopped())
            {
                return;
            }
            // A false result means a stop or a failed directory change, and this early return
            // skips the COMPLETED event.
            if (!uploadAll())
            {
                return;
            }
            if (isStopped())
            {
                return;
            }
        }
        catch (FtpException ex)
        {
            // An FtpException from any step becomes one ERROR event carrying the exception. Other
            // exceptions are not caught here and leave run after the finally block.
            FtpEvent ev = new FtpEvent(this, FtpEvent.ERROR);
            ev.setException(ex);
            notifyListeners(ev);
            return;
        }
        finally
        {
            try
            {
                // Disconnect failures are swallowed, so cleanup never replaces the outcome already
                // reported.
                if (isConnected())
                {
                    disconnect();
                }
            }
            catch (Exception ex)
            {
                // ignored
            }
        }
        // Reached only when no step returned early or threw, since every return inside the try
        // block leaves the method right after the finally block.
        notifyListeners(new FtpEvent(this, FtpEvent.COMPLETED));
    }

    // Implementation ---------------------------------------------------------

    protected boolean uploadAll() throws FtpException
    {
        // Requires a connected client and an existing local root. Code 6 is raised when FileUtils
        // reports that the root holds only directories.
        int state = AbstractFtpClient.state;
        if (!isConnected())
        {
            throw new FtpException(this, FtpException.NOT_CONNECTED);
        }
        File local = new File(this.localRoot);
        if (!local.exists())
        {
            throw new FtpException(this, FtpException.DIRECTORY_ERROR, this.localRoot);
        }
        if (FileUtils.containsOnlyDirectories(local))
        {
            throw new FtpException(this, 6, this.localRoot);
        }
        Vector files = new Vector();
        collectFiles(local, files);
        // total is summed before any transfer so that progress can be measured against the whole
        // job. For example, files of 300 and 700 bytes give a total of 1000.
        long transferred = 0;
        long total = 0;
        // a non-zero state stops after the first file and picks the start index of the upload loop
        int start = 0;
        for (int index = 0; index < files.size(); index++)
        {
            File file = (File) files.elementAt(index);
            total += file.length();
            boolean stopped = isStopped();
            if (state != 0)
            {
                start = stopped ? 1 : 0;
                break;
            }
            // A stop request during this sizing pass ends the upload before anything is sent.
            if (stopped)
            {
                return false;
            }
        }
        for (int index = start; index < files.size(); index++)
        {
            File file = (File) files.elementAt(index);
            String dir = getRemoteDirectory(file);
            boolean changed = navigateTo(dir);
            if (state != 0)
            {
                return changed;
            }
            if (!changed)
            {
                return false;
            }
            FtpEvent ev = new FtpEvent(this, FtpEvent.FILE_STARTED);
            // index is the file's 0-based position in the collected list and count is the list
            // size. With two files, index 0 reads as file 1 of 2.
            ev.setIndex(index);
            ev.setCount(files.size());
            ev.setName(file.getAbsolutePath());
            ev.setSize(file.length());
            notifyListeners(ev);
            // uploadFile returns the running total including this file, and the next iteration
            // passes it back in. After a 300-byte first file, the second starts counting from 300.
            transferred = uploadFile(file, transferred, total);
            if (isStopped())
            {
                return false;
            }
        }
        return true;
    }

    protected long uploadFile(File file,
                              long transferred,
                              long total) throws FtpException
    {
        // Files that isTextFile accepts by name go in ASCII mode and all others in binary. The
        // mode is set for each file because the previous file may have used the other mode.
        int state = AbstractFtpClient.state;
        InputStream input = null;
        OutputStream output = null;
        try
        {
            if (isTextFile(file.getName()))
            {
                setAsciiMode();
                if (state != 0)
                {
                    setBinaryMode();
                }
            }
            else
            {
                setBinaryMode();
            }
            input = new BufferedInputStream(new FileInputStream(file));
            if (getSettings().getPassive())
            {
                // Passive mode is entered before storeFileStream opens the data connection, and
                // switched back to active after a confirmed transfer.
                enterPassiveMode();
            }
            output = storeFileStream(file.getName());
            // A null stream means no data connection was opened for the store, and it is reported
            // as TRANSFER_ERROR with the file's path.
            if (output == null)
            {
                throw new FtpException(this, FtpException.TRANSFER_ERROR, file.getAbsolutePath());
            }
            long size = file.length();
            String name = file.getAbsolutePath();
            // progress is reported about every percent of the total size
            long delta = total / 100;
            // done counts the bytes since the last progress event. A total of 1000 gives a delta
            // of 10, so every read of 10 or more bytes fires one event. With a total under 100,
            // delta is 0 and every pass fires.
            long done = 0;
            do
            {
                int bytes = input.read(this.buffer);
                if (bytes == -1)
                {
                    if (state == 0)
                    {
                        break;
                    }
                }
                else
                {
                    output.write(this.buffer, 0, bytes);
                    transferred += bytes;
                    done += bytes;
                }
                if (done >= delta)
                {
                    fireProgress(name, size, transferred, total);
                    done = 0;
                }
                // A stop request returns in the middle of a file without calling
                // completePendingCommand, and the finally block still closes both streams.
                if (isStopped())
                {
                    return transferred;
                }
            }
            while (state == 0);
            // Streams are closed before completePendingCommand and then set to null so that the
            // finally block does not close them again.
            input.close();
            input = null;
            output.close();
            output = null;
            // A final PROGRESS event follows a confirmed transfer, so listeners see the end count
            // even when the last chunk was smaller than delta.
            if (completePendingCommand())
            {
                fireProgress(name, size, transferred, total);
            }
            else
            {
                throw new FtpException(this, FtpException.TRANSFER_ERROR, name);
            }
            if (getSettings().getPassive())
            {
                enterActiveMode();
            }
            return transferred;
        }
        catch (IOException ex)
        {
            // I/O failures from reading the local file or writing the data stream are wrapped as
            // TRANSFER_ERROR, keeping the cause.
            throw new FtpException(this, FtpException.TRANSFER_ERROR, ex);
        }
        finally
        {
            try
            {
                if (output != null)
                {
                    output.close();
                }
            }
            catch (Exception ex)
            {
                // ignored
            }
            try
            {
                if (input != null)
                {
                    input.close();
                }
            }
            catch (Exception ex)
            {
                // ignored
            }
        }
    }

    /**
     * name and size describe the current file, while transferred and total cover the whole upload,
     * so a listener can compute the overall percentage as transferred * 100 / total.
     */
    protected void fireProgress(String name,
                                long size,
                                long transferred,
                                long total)
    {
        FtpEvent ev = new FtpEvent(this, FtpEvent.PROGRESS);
        ev.setName(name);
        ev.setSize(size);
        ev.setBytesTransferred(transferred);
        ev.setTotal(total);
        notifyListeners(ev);
    }

    protected String toNativePath(String path)
    {
        return normalizeSeparators(path, File.separatorChar);
    }

    protected String toRemotePath(String path)
    {
        return normalizeSeparators(path, '/');
    }

    protected String normalizeSeparators(String path, char separator)
    {
        int state = AbstractFtpClient.state;
        if ((path.indexOf('/') == -1) && (path.indexOf('\\') == -1))
        {
            return path;
        }
        else
        {
            StringBuffer buffer = new StringBuffer(path.length());
            // StringTokenizer drops empty tokens, so repeated delimiters collapse and a leading or
            // trailing delimiter is lost. The tokens are then rejoined with the requested
            // separator.
            StringTokenizer st = new StringTokenizer(path, decode(""));
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                if (state != 0)
                {
                    break;
                }
                if (buffer.length() != 0)
                {
                    buffer.append(separator);
                }
                buffer.append(token);
            }
            return buffer.toString();
        }
    }

    protected boolean navigateTo(String dir) throws FtpException
    {
        int state = AbstractFtpClient.state;
        // Works from the server's current directory rather than from the root. The common prefix
        // decides how much to climb with goToParentDirectory, once per token of up, and how much
        // to descend.
        String current = getCurrentDirectory();
        // climb out of the part of the current directory not shared with the target
        String up = "";
        String prefix = commonPrefix(current, dir);
        if (prefix.length() == 0)
        {
            up = current;
        }
        if ((prefix.length() != 0 || state != 0) && !prefix.equals(current))
        {
            // The + 1 skips the separator after the shared prefix. With prefix a and current a/b,
            // up becomes b.
            up = current.substring((prefix.length() + 1));
        }
        StringTokenizer st = new StringTokenizer(up, "");
        String down = "";
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            if (state != 0)
            {
                down = token;
                break;
            }
            goToParentDirectory();
        }
        // then descend into the remaining part of the target
        if (prefix.length() == 0)
        {
            down = dir;
        }
        if ((prefix.length() != 0 || state != 0) && !prefix.equals(dir))
        {
            down = dir.substring((prefix.length() + 1));
        }
        st = new StringTokenizer(down, "");
        boolean result = true;
        while (st.hasMoreTokens())
        {
            // One changeDirectory per token. The method returns false at the first failed change,
            // leaving the server in whichever directory it last reached.
            result = changeDirectory(st.nextToken());
            if (state != 0)
            {
                break;
            }
            if (!result)
            {
                return false;
            }
        }
        if (ResourceManager.state != 0)
        {
            state++;
            AbstractFtpClient.state = state;
        }
        return result;
    }

    protected String getRemoteDirectory(File file)
    {
        // Files directly inside the local root map to remoteRoot, and deeper files add their
        // parent's path relative to that root. With localRoot /home/u/site, remoteRoot pub and a
        // file in /home/u/site/img, the buffer holds pub/img before separators are normalized.
        String dir = this.remoteRoot;
        File parent = file.getParentFile();
        if (parent != null)
        {
            String path = parent.getAbsolutePath();
            String root = new File(this.localRoot).getAbsolutePath();
            if (!path.equals(root))
            {
                StringBuffer buffer = new StringBuffer(this.remoteRoot);
                buffer.append('/');
                // The file must lie under localRoot, because this substring assumes the parent
                // path starts with the root path plus one separator.
                buffer.append(path.substring(root.length() + 1));
                dir = normalizeSeparators(buffer.toString(), '/');
            }
        }
        return dir;
    }

    protected String commonPrefix(String path1, String path2)
    {
        // Walks both paths token by token in step and joins each equal pair with '/'. The loop
        // ends as soon as either path runs out of tokens.
        StringBuffer buffer = new StringBuffer();
        StringTokenizer st1 = new StringTokenizer(path1, "");
        StringTokenizer st2 = new StringTokenizer(path2, "");
        while (st1.hasMoreTokens() && st2.hasMoreTokens())
        {
            String token1 = st1.nextToken();
            String token2 = st2.nextToken();
            if (token1.equals(token2))
            {
                if (buffer.length() != 0)
                {
                    buffer.append('/');
                }
                buffer.append(token1);
            }
            if (AbstractFtpClient.state != 0)
            {
                break;
            }
        }
        return buffer.toString();
    }

    protected void collectFiles(File root,
                                Vector files)
    {
        int state = AbstractFtpClient.state;
        // listFiles returns null when root is not a directory or cannot be read, and in that case
        // nothing is added.
        File[] filelist = root.listFiles();
        if (filelist != null)
        {
            int start = 0;
            // The first pass adds this directory's regular files in listFiles order, and the
            // second recurses into subdirectories. Each folder's files therefore come before its
            // descendants' files, which fixes the upload order and the event indexes.
            for (int index = 0; index < filelist.length; index++)
            {
                File file = filelist[index];
                boolean isFile = file.isFile();
                if (state != 0)
                {
                    start = isFile ? 1 : 0;
                    break;
                }
                if (isFile)
                {
                    files.addElement(file);
                }
            }
            for (int index = start; index < filelist.length; index++)
            {
                File child = filelist[index];
                if (child.isDirectory())
                {
                    collectFiles(child, files);
                }
                if (state != 0)
                {
                    break;
                }
            }
        }
    }

    // Utilities --------------------------------------------------------------

    private static String decode(String s)
    {
        // XORs each char with one of five key values chosen by its position modulo 5, using a
        // different key from FtpEvent's decode.
        char[] a = s.toCharArray();
        for (int i = 0, n = a.length; i < n; i++)
        {
            int b;
            switch (i % 5)
            {
                case 0:
                    b = 107;
                    break;
                case 1:
                    b = 126;
                    break;
                case 2:
                    b = 29;
                    break;
                case 3:
                    b = 102;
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
