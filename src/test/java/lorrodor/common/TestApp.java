/*
 * Returns the AppInfo already registered for the JVM, creating one only when none exists, under a
 * lock so tests cannot race.
 */
package lorrodor.common;

import lorrodor.common.app.AppInfo;

/**
 * An application is described once per JVM: the tests share this one AppInfo.
 */
public final class TestApp {

    private TestApp() {
    }

    public static synchronized AppInfo get() {
        AppInfo app = AppInfo.getInstance();
        return app != null ? app : new AppInfo();
    }
}
