/*
 * Covers XmlUtil's reading and writing of JDOM documents: typed attribute getters with defaults,
 * how a document declaring an external entity is read, writing in a chosen encoding, how failures
 * are reported, and number formatting. Reads go through readDocument on a byte stream. Writes go
 * to an in-memory stream, to a stream that always fails, or to a path under a regular file.
 */
package lorrodor.common.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

import lorrodor.common.exception.WrappedException;

public class XmlUtilTest {

    @Test
    public void readsTypedAttributesWithDefaults() throws Exception {
        // There is one attribute per getter; s carries surrounding spaces to show that
        // getStringAttribute trims.
        String xml = "<shape i='7' l='12345678901' b='true' d='2.5' f='1.5' s='  name '/>";
        Element e = XmlUtil.readDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getRootElement();

        assertEquals(7, XmlUtil.getIntAttribute(e, "i", 0));
        assertEquals(12345678901L, XmlUtil.getLongAttribute(e, "l", 0));
        assertTrue(XmlUtil.getBooleanAttribute(e, "b", false));
        assertEquals(2.5, XmlUtil.getDoubleAttribute(e, "d", 0), 0);
        assertEquals(1.5f, XmlUtil.getFloatAttribute(e, "f", 0), 0);
        assertEquals("name", XmlUtil.getStringAttribute(e, "s", null));

        // Every getter hands back the default it was given when the attribute is missing.
        assertEquals(3, XmlUtil.getIntAttribute(e, "none", 3));
        assertEquals(4L, XmlUtil.getLongAttribute(e, "none", 4));
        assertFalse(XmlUtil.getBooleanAttribute(e, "none", false));
        assertEquals(0.25, XmlUtil.getDoubleAttribute(e, "none", 0.25), 0);
        assertEquals(0.5f, XmlUtil.getFloatAttribute(e, "none", 0.5f), 0);
        assertEquals("dflt", XmlUtil.getStringAttribute(e, "none", "dflt"));
    }

    @Test
    public void externalEntitiesAreReadAsEmpty() throws Exception {
        // The entity points at a temp file holding text; the reference must come out as empty
        // text, so the file's content never enters the document.
        File secret = File.createTempFile("entity", ".txt");
        secret.deleteOnExit();
        Files.write(secret.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        String xml = "<!DOCTYPE note [<!ENTITY e SYSTEM '" + secret.toURI() + "'>]><note>&e;</note>";
        Document doc = XmlUtil.readDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("", doc.getRootElement().getText());
    }

    @Test
    public void writesDocumentInGivenEncoding() {
        Element root = new Element("note");
        root.setText("caf\u00e9");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlUtil.outputDocument(new Document(root), out, false, false, "ISO-8859-1");

        // The bytes are decoded as ISO-8859-1, so é appears only if the writer encoded it in that
        // charset, and the declaration must name the same encoding.
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("encoding=\"ISO-8859-1\""));
        assertTrue(text, text.contains("<note>caf\u00e9</note>"));
    }

    @Test
    public void writeFailuresAreThrown() throws Exception {
        Document doc = new Document(new Element("note"));
        // Every write throws, so any attempt to output fails.
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        // The IOException from the stream must reach the caller wrapped in WrappedException, not
        // be dropped.
        try {
            XmlUtil.outputDocument(doc, broken, false, false, "UTF-8");
            fail("write error was dropped");
        } catch (WrappedException expected) {
        }
        // A regular temp file serves as the parent directory, so the child path cannot be created,
        // and that failure must also be thrown as WrappedException.
        File notDir = File.createTempFile("xml", ".txt");
        notDir.deleteOnExit();
        try {
            XmlUtil.writeDocumentToFile(doc, new File(notDir, "doc.xml"), false, false, "UTF-8");
            fail("file that cannot be created was reported as written");
        } catch (WrappedException expected) {
        }
    }

    @Test
    public void formatsNumbers() {
        // Numbers get at most four decimals, with trailing zeros and a bare point dropped. So
        // 1.23456 rounds to 1.2346, 2.0 prints as 2, and 12345.5 keeps its single decimal.
        assertEquals("2", XmlUtil.formatDouble(2.0));
        assertEquals("1.2346", XmlUtil.formatDouble(1.23456));
        assertEquals("12345.5", XmlUtil.formatDouble(12345.5));
        assertEquals("-0.5", XmlUtil.formatFloat(-0.5f));
        assertEquals("3", XmlUtil.formatFloat(3f));
    }
}
