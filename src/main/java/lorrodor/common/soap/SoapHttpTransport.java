package lorrodor.common.soap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.MessagingException;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.Base64;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.transport.SOAPTransport;
import org.apache.soap.transport.TransportMessage;
import org.apache.soap.util.net.HTTPUtils;

/**
 * HTTP SOAP transport with mutators for timeout, proxyHost, proxyPort, bufferSize, and tcpNoDelay.
 */
public class SoapHttpTransport implements SOAPTransport {
    private BufferedReader envelopeReader;
    private Hashtable headers;
    private SOAPContext responseContext;

    private String proxyHost;
    private int timeout;
    private String username;
    private String password;
    private String proxyUsername;
    private String proxyPassword;
    private boolean sessionEnabled;
    private String cookie2;
    private String sessionCookie;
    private int bufferSize;
    private Boolean tcpNoDelay;
    private Vector listeners;

    private int proxyPort = 80;

    // Start with sessions enabled; override via setSessionEnabled.
    public  SoapHttpTransport() {
        sessionEnabled = true;
        bufferSize = 512;
        tcpNoDelay = null;

        listeners = new Vector();
    }

    /**
     * Set the proxy host.
     */
    public void setProxyHost(String host) {
        this.proxyHost = host;
    }

    /**
     * Set the proxy port.
     */
    public void setProxyPort(int port) {
        this.proxyPort = port;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * Set the username.
     */
    public void setUsername(String name) {
        username = name;
    }

    /**
     * Set the passowrd.
     */
    public void setPassword(String pw) {
        password = pw;
    }

    /**
     * Set the proxyUser.
     */
    public void setProxyUsername(String name) {
        proxyUsername = name;
    }

    /**
     * Set the proxyPassword.
     */
    public void setProxyPassword(String pw) {
        proxyPassword = pw;
    }

    /**
     * Base64 encode credentials
     */
    private static String encodeCredentials(String username, String password) throws SOAPException {
        StringBuffer sb = new StringBuffer();
        sb.append(username);
        sb.append("");
        sb.append(password);
        String credentials = sb.toString();
        String encoding = null;
        try {
            encoding = decode("");
            byte[] base64_input = credentials.getBytes(encoding);
            return Base64.encode(base64_input);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new SOAPException(Constants.FAULT_CODE_CLIENT, e.getMessage(), e);
        }
    }

    /**
     * Set sessions enabled or disabled. Enabled by default.
     *
     * @param sessionEnabled
     */
    public void setSessionEnabled(boolean sessionEnabled) {
        this.sessionEnabled = sessionEnabled;
        if (!sessionEnabled) {
            // If sessions are disabled, clear cookies if they have been stored
            cookie2 = null;
            sessionCookie = null;
        }
    }

    /**
     * Returns true if session negotiation is enabled.
     */
    public boolean isSessionEnabled() {
        return sessionEnabled;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Set the size of the output buffer.
     *
     * @param bufferSize output buffer size
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public Boolean getTcpNoDelay() {
        return tcpNoDelay;
    }

    public void setTcpNoDelay(Boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
    }

    /**
     * Sends the SOAP message over HTTP.
     *
     * @param url        the URL to send message to
     * @param soapAction the SOAPAction value
     * @param headers    some headers
     * @param msg        the message
     * @param smr        a SOAP mapping registry
     * @param ctx        the SOAP context of the request
     * @throws SOAPException IOException, MessagingException and IllegalArgumentException are converted.
     */
    public void send(URL url, String soapAction, Hashtable headers, Envelope msg, SOAPMappingRegistry smr,
                     SOAPContext ctx) throws SOAPException {
        try {
            String rawMessage = null;
            if (null != msg) {
                // Using Writer for non-factory based approach
                StringWriter msgWriter = new StringWriter();
                msg.marshall(msgWriter, smr, ctx);
                rawMessage = msgWriter.toString();
            }

            if (null == headers) {
                // Create the headers instance
                headers = new Hashtable();
            }

            // If have cookies set the cookies.
            if (sessionEnabled) {
                if (sessionCookie != null) {
                    headers.put(decode(""), sessionCookie);
                }
                if (cookie2 != null) {
                    headers.put(decode(""), cookie2);
                }
            }
            // Quote the SOAPAction value
            if (null != soapAction) {
                soapAction = '"' + soapAction + '"';
            } else {
                soapAction = "";
            }
            headers.put(decode(""), soapAction);
            // Add credentials header
            if (username != null) {
                headers.put(decode(""), decode("")  + encodeCredentials(username, password));
            }
            // Add proxy credentials header
            if (proxyUsername != null) {
                headers.put(decode(""),
                        decode("")  + encodeCredentials(proxyUsername, proxyPassword));
            }

            // Post the method
            TransportMessage message;
            try {
                message = createMessage(rawMessage, ctx, headers);
                message.save();

                message = HTTPUtils.post(url, message, timeout, proxyHost, proxyPort, bufferSize, tcpNoDelay);
            } catch (javax.mail.MessagingException e) {
                throw new IOException(decode("")+ e);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IOException(decode("")+ e);
            }

            // Set up the results
            Reader r = message.getEnvelopeReader();

            if (r != null) {
                envelopeReader = new BufferedReader(r);
            } else {
                envelopeReader = null;
            }
            responseContext = message.getSOAPContext();
            this.headers = message.getHeaders();

            // Check for cookies and keep them for the next request.
            if (sessionEnabled) {
                String cookie1 = getHeaderValue(this.headers, decode(""));
                if (cookie1 != null) {
                    sessionCookie = cookie1;
                    int cookieEnd = sessionCookie.indexOf(';');
                    if (cookieEnd != -1) {
                        sessionCookie = sessionCookie.substring(0, cookieEnd);
                    }
                }
                String c2 = getHeaderValue(this.headers, decode(""));
                if (c2 != null) {
                    cookie2 = c2;
                    // Strip everything after the div (;)
                    int cpos = cookie2.indexOf(';');
                    if (cpos != -1) {
                        cookie2 = cookie2.substring(0, cpos);
                    }
                }
            }
        } catch (java.lang.IllegalArgumentException iae) {
            throw new SOAPException(Constants.FAULT_CODE_CLIENT, iae.getMessage(), iae);
        } catch (javax.mail.MessagingException me) {
            throw new SOAPException(Constants.FAULT_CODE_CLIENT, me.getMessage(), me);
        } catch (java.io.IOException ioe) {
            throw new SOAPException(Constants.FAULT_CODE_CLIENT, ioe.getMessage(), ioe);
        }
    }

    public static int guardFlag = 0;

    /**
     * receive() Ensure the data is read from a buffered stream.
     */
    public BufferedReader receive() {
        return envelopeReader;
    }

    public Hashtable getHeaders() {
        return headers;
    }

    public SOAPContext getResponseSOAPContext() {
        return responseContext;
    }

    /**
     * Retrieves the value of the named header out of the Hashtable of headers.
     * This method ignores the case of the header.
     *
     * @param headers Hashtable of headers
     * @param name    Name of header to return
     * @return String containing header value or null if the named header
     *         does not exist in the list
     */
    private static String getHeaderValue(Hashtable headers, String name) {
        Enumeration e = headers.keys();
        while (e.hasMoreElements()) {
            String k = (String) e.nextElement();

            if (k.equalsIgnoreCase(name)) {
                return (String) headers.get(k);
            }
            if (guardFlag != 0) {
                break;
            }
        }
        return null;
    }

    protected TransportMessage createMessage(
            String msg, SOAPContext ctx, Hashtable headers)
            throws MessagingException, IOException, SOAPException {
        return new ProgressTransportMessage(this, msg, ctx, headers);
    }

    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    public void fireProgress(ProgressEvent ev) {
        for (int i = 0; i < listeners.size(); i++) {
            ProgressListener pl = (ProgressListener) listeners.elementAt(i);
            pl.onProgress(ev);
            if (guardFlag != 0) {
                break;
            }
        }
    }

    static Vector getListeners(SoapHttpTransport transport) {
        return transport.listeners;
    }
    private static String decode(String encrypted) {
        final char[] chars = encrypted.toCharArray();
        final int len = chars.length;
        final char[] c = new char[] { 110, 74, 103, 82, 2 };
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ c[i % 5]);
        }
        return new String(chars);
    }
}
