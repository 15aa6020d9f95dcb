/*
 * Checks ResourceManager lookups against a test bundle: placeholder substitution, message
 * formatting and key checks. Before each test the bundle and a "product" substitution are added.
 * Afterwards the substitution is removed and the earlier base path is given back to addBundles,
 * with an empty string standing for none.
 */
package lorrodor.common.i18n;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import lorrodor.common.TestApp;

public class ResourceManagerTest {

    private final ResourceManager rm = ResourceManager.getInstance();
    private String previous;

    @Before
    public void addTestBundle() {
        // Only the side effect of getting the test application matters here; its result is
        // ignored.
        TestApp.get();
        previous = rm.getBasePath();
        rm.addBundles("lorrodor.common.i18n.TestStrings");
        rm.putSubstitution("product", "Demo");
    }

    @After
    public void restore() {
        rm.getSubstitutions().remove("product");
        rm.addBundles(previous == null ? "" : previous);
    }

    @Test
    public void bundleAnswersStringsFormatsAndKeys() {
        String greeting = rm.getString("greeting");
        // The greeting must contain "Demo" and not the word "product", which shows its braced
        // placeholder was replaced.
        assertTrue(greeting, greeting.startsWith("Welcome to ") && greeting.contains("Demo"));
        assertFalse(greeting, greeting.contains("product"));
        // no braces: no substitution applies
        assertEquals("The product is ready", rm.getString("plain"));

        assertEquals("3 of 5 files", rm.format("count", new Object[] {3, 5}));
        // A single String argument also formats, filling the first placeholder.
        assertTrue(rm.format("count", "x").startsWith("x of "));

        assertTrue(rm.hasKey("plain"));
        assertFalse(rm.hasKey("no.such.key"));
        assertNull(rm.getString("no.such.key"));
    }

    @Test
    public void unknownIdFormatsToNull() {
        // An unknown id gives null from both format overloads rather than an exception.
        assertNull(rm.format("no.such.key", "x"));
        assertNull(rm.format("no.such.key", new Object[] {3, 5}));
    }
}
