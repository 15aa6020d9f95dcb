/*
 * Checks when AutoScrollDropTarget asks an Autoscroll component to scroll during a drag. A 200 by
 * 200 panel sits in a 100 by 100 viewport showing its middle, and drag events are fed to the
 * target directly. A point counts as scrolled if the panel's autoscroll received exactly that
 * point within half a second. Scrolling is expected only in the band inside the visible area but
 * within 10 pixels of its edge.
 */
package lorrodor.common.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JViewport;

import org.junit.Test;

public class AutoScrollDropTargetTest {

    /** A 200 x 200 panel with 10-pixel autoscroll insets that records where it was asked to scroll. */
    static class ScrollPanel extends JPanel implements Autoscroll {
        /**
         * The list allows adding from one thread while another reads it, since the autoscroll
         * calls need not come on the test's thread.
         */
        final List<Point> scrolls = new CopyOnWriteArrayList<>();

        ScrollPanel() {
            setSize(200, 200);
        }

        public Insets getAutoscrollInsets() {
            return new Insets(10, 10, 10, 10);
        }

        public void autoscroll(Point cursorLocn) {
            scrolls.add(cursorLocn);
        }
    }

    /**
     * A drop target needs a listener; this one ignores drops because the tests only drag.
     */
    static class Listener extends DropTargetAdapter {
        public void drop(DropTargetDropEvent dtde) {
        }
    }

    /** Drags over the panel at the point for half a second and tells whether it was scrolled there. */
    private static boolean scrollsAt(ScrollPanel panel, Point p) throws InterruptedException {
        AutoScrollDropTarget target = new AutoScrollDropTarget(panel, new Listener());
        DropTargetDragEvent event = new DropTargetDragEvent(target.getDropTargetContext(), p,
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
        // Enter, then drag over the point, and wait for any scrolling. Then exit, which stops
        // further scrolling before the next panel check.
        target.dragEnter(event);
        target.dragOver(event);
        Thread.sleep(500);
        target.dragExit(null);
        return panel.scrolls.contains(p);
    }

    @Test
    public void scrollsInsideTheVisibleBoundsButOutsideTheInsets() throws Exception {
        ScrollPanel panel = new ScrollPanel();
        JViewport viewport = new JViewport();
        viewport.setView(panel);
        viewport.setSize(100, 100);
        viewport.setViewPosition(new Point(50, 50));
        // the viewport shows x and y 50..150 of the panel
        assertTrue(scrollsAt(panel, new Point(145, 100)));
        assertFalse(scrollsAt(panel, new Point(100, 100)));
        assertFalse(scrollsAt(panel, new Point(195, 100)));
    }
}
