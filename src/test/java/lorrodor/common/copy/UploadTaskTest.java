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

    @Before
    public void startServer() throws Exception {
        home = tmp.newFolder("home");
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
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<FtpEvent> upload(String password, File local) throws Exception {
        final List<FtpEvent> events = Collections.synchronizedList(new ArrayList<FtpEvent>());
        UploadTask task = new UploadTask(
                new ConnectionSettings("127.0.0.1", "tester", password, port, true),
                local.getAbsolutePath(), "site");
        task.addListener(new FtpEventListener() {
            public void onEvent(FtpEvent evt) {
                events.add(evt);
            }
        });
        task.start();
        task.join(20000);
        assertFalse(task.isAlive());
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

        List<FtpEvent> events = upload("secret", local);
        List<Integer> types = types(events);

        File remote = new File(home, "site");
        assertEquals(5000, new File(remote, "a.bin").length());
        assertEquals(5, new File(remote, "b.txt").length());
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
        assertEquals(5005, last.getTotal());
        assertEquals(5005, last.getBytesTransferred());

        // the folder now exists: a second upload goes into it
        assertTrue(types(upload("secret", local)).contains(FtpEvent.COMPLETED));
    }

    @Test
    public void wrongPasswordEndsInError() throws Exception {
        File local = tmp.newFolder("local");
        new File(local, "a.bin").createNewFile();

        List<FtpEvent> events = upload("wrong", local);
        List<Integer> types = types(events);

        assertFalse(types.contains(FtpEvent.COMPLETED));
        FtpEvent error = events.get(types.indexOf(FtpEvent.ERROR));
        assertEquals(FtpException.LOGIN_ERROR, ((FtpException) error.getException()).getCode());
        assertFalse(new File(home, "site").exists());
    }
}
