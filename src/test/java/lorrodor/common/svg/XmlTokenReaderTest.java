/*
 * Checks how XmlTokenReader splits a byte stream into tag, text and quoted-string tokens, in both
 * strict and lenient mode.
 */
package lorrodor.common.svg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XmlTokenReaderTest {

    /**
     * nextToken must run before the first getType. Each token is written as its type followed by
     * its text in brackets, up to TYPE_EOF.
     */
    private static String tokens(String xml, boolean lenient) throws Exception {
        XmlTokenReader reader = new XmlTokenReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), lenient);
        StringBuilder out = new StringBuilder();
        for (reader.nextToken(); reader.getType() != XmlTokenReader.TYPE_EOF; reader.nextToken())
            out.append(reader.getType()).append('[').append(reader.getText()).append(']');
        return out.toString();
    }

    @Test
    public void splitsTagsTextAndQuotedStrings() throws Exception {
        String xml = "<item id=\"1\">\n  two words  </item> \"say \\\"hi\\\"\\nthere\"";
        // Type 3 is an opening tag with its attributes, 4 a closing tag and 2 text. Text is
        // trimmed and, only in lenient mode, split at whitespace into words. A quoted string is
        // one type-2 token with \" and \n unescaped.
        assertEquals("3[item id=\"1\"]2[two words]4[item]2[say \"hi\"\nthere]", tokens(xml, false));
        assertEquals("3[item id=\"1\"]2[two]2[words]4[item]2[say \"hi\"\nthere]", tokens(xml, true));
    }
}
