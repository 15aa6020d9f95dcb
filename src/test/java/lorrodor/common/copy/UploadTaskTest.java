/*
 * Runs UploadTask against an embedded Apache FtpServer on a free local port, then checks the files
 * that land in the user's home folder and the events the task reports. Each test gets a fresh
 * server and a user tester with write permission. The upload helper runs one task to the end and
 * returns its events in order. The tests cover a full upload, a rejected store, a wrong password
 * and folder navigation.
 */
package lorrodor.common.copy;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private int port;
    private File home;
    private UserManager users;

    @Before
    public void startServer() throws Exception {
        home = tmp.newFolder("home");
        // Binding port 0 lets the system pick a free port, which is released at once and reused
        // for the server.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("tester");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        // Kept so a test can replace the user while the server runs.
        users = factory.getUserManager();
        users.save(user);
        server = factory.createServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<FtpEvent> upload(String password, String localRoot) throws Exception {
        // Synchronized because the listener may be called from the task's thread while the test
        // thread reads the list later.
        final List<FtpEvent> events = Collections.synchronizedList(new ArrayList<FtpEvent>());
        UploadTask task = new UploadTask(
                new ConnectionSettings("127.0.0.1", "tester", password, port, true),
                localRoot, "site");
        task.addListener(new FtpEventListener() {
            public void onEvent(FtpEvent evt) {
                events.add(evt);
            }
        });
        task.start();
        // The task runs on its own thread; the isAlive check fails the test if it has not ended
        // within twenty seconds.
        task.join(20000);
        assertFalse(task.isAlive());
        // An empty invokeAndWait returns only after the Swing event queue has run everything
        // queued before it, so events delivered on that queue are in the list before it is
        // returned.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        return events;
    }

    private static List<Integer> types(List<FtpEvent> events) {
        List<Integer> types = new ArrayList<Integer>();
        for (FtpEvent e : events) {
            types.add(e.getType());
        }
        return types;
    }

    @Test
    public void uploadsEveryFileIntoCreatedFolder() throws Exception {
        File local = tmp.newFolder("local");
        byte[] big = new byte[5000];
        Arrays.fill(big, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(new File(local, "a.bin"))) {
            out.write(big);
        }
        try (FileOutputStream out = new FileOutputStream(new File(local, "b.txt"))) {
            out.write("hello".getBytes("US-ASCII"));
        }

        List<FtpEvent> events = upload("secret", local.getAbsolutePath());
        List<Integer> types = types(events);

        File remote = new File(home, "site");
        assertEquals(5000, new File(remote, "a.bin").length());
        assertEquals(5, new File(remote, "b.txt").length());
        // One FILE_STARTED per local file.
        assertEquals(2, Collections.frequency(types, FtpEvent.FILE_STARTED));
        assertTrue(types.contains(FtpEvent.PROGRESS));
        assertFalse(types.contains(FtpEvent.ERROR));
        assertEquals(Integer.valueOf(FtpEvent.COMPLETED), types.get(types.size() - 1));
        FtpEvent last = null;
        for (FtpEvent e : events) {
            if (e.getType() == FtpEvent.PROGRESS) {
                last = e;
            }
        }
        // Progress counts bytes across the whole upload, 5000 for a.bin plus 5 for b.txt, and the
        // last report reaches that total.
        assertEquals(5005, last.getTotal());
        assertEquals(5005, last.getBytesTransferred());

        // the folder now exists: a second upload goes into it
        assertTrue(types(upload("secret", local.getAbsolutePath())).contains(FtpEvent.COMPLETED));

        // the same folder given relative to the working directory
        new File(remote, "b.txt").delete();
        // relativize turns the temporary folder into a path relative to the working directory, so
        // the task receives a relative local root.
        String relative = new File("").getAbsoluteFile().toPath().relativize(local.toPath()).toString();
        assertTrue(types(upload("secret", relative)).contains(FtpEvent.COMPLETED));
        // b.txt was deleted first, so a length of 5 afterwards shows this run uploaded it again.
        assertEquals(5, new File(remote, "b.txt").length());
    }

    @Test
    public void refusedFileEndsInError() throws Exception {
        File local = tmp.newFolder("local");
        new File(local, "a.bin").createNewFile();
        // a folder of that name: the server takes the data, then fails to store it
        new File(home, "site/a.bin").mkdirs();
        List<FtpEvent> events = upload("secret", local.getAbsolutePath());
        assertFalse(types(events).contains(FtpEvent.COMPLETED));
        FtpEvent error = events.get(types(events).indexOf(FtpEvent.ERROR));
        assertEquals(FtpException.TRANSFER_ERROR, ((FtpException) error.getException()).getCode());

        // a user who may not write: the server refuses the file before any data
        BaseUser reader = new BaseUser();
        reader.setName("tester");
        reader.setPassword("secret");
        reader.setHomeDirectory(home.getAbsolutePath());
        // Same name, so save replaces the writer with a user that has no authorities.
        users.save(reader);
        // The blocking folder is removed so the refusal can only come from the missing permission.
        new File(home, "site/a.bin").delete();
        events = upload("secret", local.getAbsolutePath());
        assertFalse(types(events).contains(FtpEvent.COMPLETED));
        error = events.get(types(events).indexOf(FtpEvent.ERROR));
        assertEquals(FtpException.TRANSFER_ERROR, ((FtpException) error.getException()).getCode());
    }

    @Test
    public void tracksFoldersItChangesInto() throws Exception {
        UploadTask task = new UploadTask(
                new ConnectionSettings("127.0.0.1", "tester", "secret", port, true), home.getAbsolutePath(), "");
        task.connect();
        task.login();
        // changeDirectory returns true for a folder that did not exist yet, and 100% later shows
        // up as a real folder in home, so missing folders get created.
        assertTrue(task.changeDirectory("a"));
        task.goToParentDirectory();
        // After going to the parent the tracked path is empty again, the root of the login.
        assertEquals("", task.getCurrentDirectory());
        assertTrue(task.changeDirectory("100%"));
        assertEquals("100%", task.getCurrentDirectory());
        assertTrue(new File(home, "100%").isDirectory());
        task.disconnect();
    }

    @Test
    public void wrongPasswordEndsInError() throws Exception {
        File local = tmp.newFolder("local");
        new File(local, "a.bin").createNewFile();

        List<FtpEvent> events = upload("wrong", local.getAbsolutePath());
        List<Integer> types = types(events);

        assertFalse(types.contains(FtpEvent.COMPLETED));
        FtpEvent error = events.get(types.indexOf(FtpEvent.ERROR));
        assertEquals(FtpException.LOGIN_ERROR, ((FtpException) error.getException()).getCode());
        // Login fails before any folder is made, so site never appears.
        assertFalse(new File(home, "site").exists());
    }
}
