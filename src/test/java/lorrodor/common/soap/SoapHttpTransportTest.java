/*
 * Runs SoapHttpTransport against a StubSoapServer that is started before each test on the port it
 * reports and closed after it. A helper builds an envelope whose body holds one order element
 * carrying a 10,000-character payload, large enough that sending it is reported in several
 * progress steps. One test checks the progress sequence and reads the reply through receive(). The
 * other has a listener cancel mid-transfer and expects the failure to arrive as a SOAPException
 * wrapping TransferCancelledException.
 */
package lorrodor.common.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.soap.Body;
import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.SOAPContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoapHttpTransportTest {
    private StubSoapServer server;
    private URL url;

    @Before
    public void startServer() throws Exception {
        server = new StubSoapServer();
        url = new URL("http://127.0.0.1:" + server.getPort() + "/soap");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private static Envelope envelope(String text) throws Exception {
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element order = dom.createElement("order");
        order.appendChild(dom.createTextNode(text));
        Body body = new Body();
        // Apache SOAP's Body takes its entries as a raw Vector of DOM elements.
        body.setBodyEntries(new Vector(Arrays.asList(order)));
        Envelope env = new Envelope();
        env.setBody(body);
        return env;
    }

    private static String payload() {
        char[] c = new char[10000];
        Arrays.fill(c, 'x');
        return new String(c);
    }

    @Test
    public void sendsEnvelopeWithProgressAndReceivesAnswer() throws Exception {
        SoapHttpTransport transport = new SoapHttpTransport();
        transport.setTimeout(5000); // a reply that never comes fails the test instead of hanging it
        List<ProgressEvent> events = new ArrayList<>();
        transport.addListener(events::add);
        String text = payload();

        transport.send(url, "urn:order", null, envelope(text), new SOAPMappingRegistry(), new SOAPContext());

        // Progress must start at 0 bytes sent and end with sent equal to total. It must also come
        // in more than three events, so at least two intermediate steps were reported.
        ProgressEvent last = events.get(events.size() - 1);
        assertTrue(events.size() > 3);
        assertEquals(0, events.get(0).getSent());
        assertEquals(last.getTotal(), last.getSent());
        StringBuilder answer = new StringBuilder();
        BufferedReader reader = transport.receive();
        for (String line; (line = reader.readLine()) != null;)
            answer.append(line);
        // The reply is expected to contain a received element whose bytes attribute equals the
        // total from the last progress event, followed by the echoed order with the full payload.
        // This ties the transport's reported total to what the server got.
        assertTrue(answer.toString(), answer.indexOf("<received bytes=\"" + last.getTotal() + "\"><order>" + text + "</order>") > 0);
    }

    @Test
    public void listenerCancelsTransfer() throws Exception {
        SoapHttpTransport transport = new SoapHttpTransport();
        List<ProgressEvent> events = new ArrayList<>();
        transport.addListener(e -> {
            events.add(e);
            // The first event has 0 bytes sent and passes through; the next one cancels, so
            // exactly two events are seen and the second stops short of the total.
            if (e.getSent() > 0)
                e.cancel();
        });
        try {
            transport.send(url, "urn:order", null, envelope(payload()), new SOAPMappingRegistry(), new SOAPContext());
            fail("transfer not cancelled");
        } catch (SOAPException e) {
            assertTrue(String.valueOf(e.getTargetException()), e.getTargetException() instanceof TransferCancelledException);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(1).getSent() < events.get(1).getTotal());
    }
}
