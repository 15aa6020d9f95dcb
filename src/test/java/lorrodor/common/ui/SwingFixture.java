/*
 * Helpers shared by the Swing tests. One puts a text font into UIManager or takes it away. One
 * drives a modal dialog from the test thread by clicking one of its buttons once it is visible.
 * One collects components of a type from anywhere in a container tree.
 */
package lorrodor.common.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Timer;
import javax.swing.UIManager;

import lorrodor.common.dialog.BaseDialog;

/**
 * What the dialog and factory tests share.
 */
public final class SwingFixture {

    private SwingFixture() {
    }

    /**
     * The text areas and hyperlink panes take their font from UIManager under a key whose name is hidden
     * (it reads ""); without a font there Swing cannot measure their text. The tests put one there and
     * take it away again.
     */
    public static void putTextFont(boolean put) {
        // Putting null removes the entry from the UIManager defaults, so putTextFont(false) undoes
        // putTextFont(true).
        UIManager.put("", put ? new Font(Font.DIALOG, Font.PLAIN, 12) : null);
    }

    /**
     * Shows the dialog from this thread and presses the button on the EDT once the dialog is up.
     */
    public static boolean showAndClick(BaseDialog dialog, AbstractButton button) {
        // showAndWait blocks this thread until the dialog closes, so the click has to come from
        // elsewhere. A Swing timer fires every 50 ms on the EDT, and once the dialog is showing it
        // stops itself and clicks, so it clicks only once.
        Timer timer = new Timer(50, e -> {
            if (dialog.isShowing()) {
                ((Timer) e.getSource()).stop();
                button.doClick();
            }
        });
        timer.start();
        try {
            return dialog.showAndWait();
        } finally {
            // The timer is stopped again in case the dialog closed or showAndWait threw before it
            // clicked, so no stray click fires later.
            timer.stop();
        }
    }

    /**
     * @return The components of the given type inside the container, in tree order.
     */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Recursion reaches every level of nesting, and a matching container is listed before any
        // matches inside it.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
