/*
 * Checks that AppInfo allows a single instance and that property getters fall back to defaults for
 * missing or unparsable values.
 */
package lorrodor.common.app;

import static org.junit.Assert.*;

import org.junit.Test;

import lorrodor.common.TestApp;

public class AppInfoTest {

    @Test
    public void describedOnceAndPropertiesAnswerTheirDefaults() {
        AppInfo app = TestApp.get();
        try {
            // A second construction must throw IllegalStateException and leave the first instance
            // in place.
            new AppInfo();
            fail("a second AppInfo must be refused");
        } catch (IllegalStateException expected) {
        }
        assertSame(app, AppInfo.getInstance());

        app.loadProperties();
        assertEquals("def", app.getProperty("appinfo.test.missing", "def"));
        // A missing key gives -1 from getInt without a default and false from isTrue.
        assertEquals(-1, app.getInt("appinfo.test.missing"));
        assertTrue(app.getBoolean("appinfo.test.missing", true));
        assertFalse(app.isTrue("appinfo.test.missing"));

        app.getProperties().setProperty("appinfo.test.n", "42");
        app.getProperties().setProperty("appinfo.test.bad", "x42");
        try {
            assertEquals(42, app.getInt("appinfo.test.n"));
            assertEquals(7, app.getInt("appinfo.test.bad", 7));
        } finally {
            app.getProperties().remove("appinfo.test.n");
            app.getProperties().remove("appinfo.test.bad");
        }
    }
}
