/*
 * Builds Apache SOAP Call objects bound to a target URI and a SoapHttpTransport whose proxy
 * settings come from the Settings singleton. createCall(url) chains createTransport and
 * configureTransport, so each call made that way picks up the current proxy host and port and,
 * when proxy authentication is on, the proxy credentials.
 */
package lorrodor.common.soap;

import org.apache.soap.rpc.Call;
import org.apache.soap.transport.SOAPTransport;

import lorrodor.common.app.Settings;
import lorrodor.common.util.StringUtils;

public class SoapClient {
    public static Call createCall(String url) {
        return createCall(url, createTransport());
    }

    public static Call createCall(String url, SOAPTransport transport) {
        Call call = new Call();
        call.setTargetObjectURI(url);
        call.setEncodingStyleURI(decode(""));
        call.setSOAPTransport(transport);
        return call;
    }

    public static SoapHttpTransport createTransport() {
        SoapHttpTransport transport = new SoapHttpTransport();
        configureTransport(transport);
        return transport;
    }

    /**
     * Only values that are set are copied. An empty or null host, a port of -1, or an empty
     * username or password leaves the transport's own value in place, so with a port of -1 the
     * transport keeps its default of 80.
     */
    public static void configureTransport(SoapHttpTransport transport) {
        if (Settings.getInstance().isEnabled()) {
            String proxy = Settings.getInstance().getProxyHost();
            if (!StringUtils.isEmpty(proxy)) {
                transport.setProxyHost(proxy);
            }
            int proxyPort = Settings.getInstance().getProxyPort();
            if (proxyPort != -1) {
                transport.setProxyPort(proxyPort);
            }

            if (Settings.getInstance().isProxyAuthEnabled()) {
                String username = Settings.getInstance().getProxyUsername();
                if (!StringUtils.isEmpty(username)) {
                    transport.setProxyUsername(username);
                }
                String password = Settings.getInstance().getProxyPassword();
                if (!StringUtils.isEmpty(password)) {
                    transport.setProxyPassword(password);
                }
            }
        }
    }
    /**
     * XORs each character with a five-character key, used in turn by index modulo 5, and returns a
     * new string of the same length.
     */
    private static String decode(String encrypted) {
        final char[] chars = encrypted.toCharArray();
        final int len = chars.length;
        final char[] c = new char[] { 117, 10, 119, 53, 99 };
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ c[i % 5]);
        }
        return new String(chars);
    }
}
