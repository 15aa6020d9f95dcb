/*
 * Stand-in for a SOAP server, used by the tests: a small plain-socket HTTP endpoint that
 * answers each POST with an envelope whose body holds the body entries it received, inside
 * a <received bytes="N"> element that tells how many bytes of content arrived.
 */
package lorrodor.common.soap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StubSoapServer implements Runnable {
    private final ServerSocket server;

    /** Listens on 127.0.0.1 at a free port. */
    public StubSoapServer() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this, "StubSoapServer");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                s.setSoTimeout(5000);
                answer(s.getInputStream(), s.getOutputStream());
            } catch (IOException e) {
                // closed, or a client that gave up: wait for the next one
            }
        }
    }

    private static void answer(InputStream in, OutputStream out) throws IOException {
        int length = -1;
        String line;
        boolean post = readLine(in).startsWith("POST ");
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length"))
                length = Integer.parseInt(line.substring(colon + 1).trim());
        }
        String request = "";
        // A request without Content-Length, such as a chunked one, is read as empty and answered
        // with 400, where an HTTP/1.1 server would decode a chunked body.
        if (length >= 0) {
            byte[] body = new byte[length];
            new DataInputStream(in).readFully(body);
            request = new String(body, StandardCharsets.UTF_8);
        }
        int bodyTag = request.indexOf("Body");
        int start = request.indexOf('>', bodyTag) + 1;
        int end = request.lastIndexOf("</", request.lastIndexOf("Body"));
        byte[] reply;
        String status;
        if (post && bodyTag >= 0 && start > 0 && end >= start) {
            status = "200 OK";
            reply = ("<?xml version='1.0' encoding='UTF-8'?>\r\n"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<SOAP-ENV:Body><received bytes=\"" + length + "\">" + request.substring(start, end)
                    + "</received></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
        } else {
            status = "400 Bad Request";
            reply = new byte[0];
        }
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
                + reply.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r')
                line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
