/*
 * Checks the layout and wiring of ComponentFactory's Swing components against sizes taken from
 * UiSettings: button panels and their alignment, wrapped text areas, hyperlink panes and titled
 * borders. Panels are laid out directly at 600 by 40 with no window. A text font is put into
 * UIManager for the whole class so that text can be measured.
 */
package lorrodor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import lorrodor.common.i18n.HyperlinkHandler;
import lorrodor.common.ui.settings.UiSettings;

public class ComponentFactoryTest {

    private static final UiSettings SETTINGS = UiSettings.getInstance();

    @BeforeClass
    public static void putFont() {
        SwingFixture.putTextFont(true);
    }

    @AfterClass
    public static void removeFont() {
        SwingFixture.putTextFont(false);
    }

    /** Lays out a button panel 600 wide. */
    private static void layOut(JPanel panel) {
        panel.setSize(600, 40);
        panel.doLayout();
    }

    @Test
    public void buildsButtonPanelsTextAreasHyperlinkPanesAndTitledBorders() {
        List<String> pressed = new ArrayList<>();
        AbstractButton[] b = new AbstractButton[2];
        // The array is filled with the created buttons in label order so the test can inspect
        // them. The listener records each action command, which comes out as the button's label.
        layOut(ComponentFactory.createButtonPanel(new String[] { "a", "b" }, e -> pressed.add(e.getActionCommand()), b));
        // the default alignment (0) puts the buttons on the right, the set gap apart, each at least the minimum width
        assertEquals(600, b[1].getX() + b[1].getWidth(), 1);
        assertEquals(SETTINGS.getButtonSpacing(), b[1].getX() - b[0].getX() - b[0].getWidth());
        assertTrue(b[0].getWidth() >= SETTINGS.getMinimumButtonWidth());
        b[1].doClick();
        assertEquals(List.of("b"), pressed);

        JTextArea shortText = ComponentFactory.createTextArea("word", 100);
        JTextArea longText = ComponentFactory.createTextArea("word word word word word word word word word word", 100);
        // Both areas take the given width of 100; the longer text wraps onto more lines, so only
        // its height grows.
        assertEquals(100, shortText.getPreferredSize().width);
        assertEquals(100, longText.getPreferredSize().width);
        assertTrue(longText.getPreferredSize().height > shortText.getPreferredSize().height);

        HyperlinkListener listener = e -> { };
        HtmlPane pane = ComponentFactory.createHyperlinkPane("see <a href='x'>this</a>", 120, listener);
        assertEquals(120, pane.getPreferredSize().width);
        assertTrue(pane.getText().contains("this"));
        // The given listener is the first one registered, while the one-argument overload installs
        // the shared HyperlinkHandler.
        assertSame(listener, pane.getHyperlinkListeners()[0]);
        assertSame(HyperlinkHandler.getInstance(), ComponentFactory.createHyperlinkPane("x").getHyperlinkListeners()[0]);

        // The result is a TitledBorder outside an EmptyBorder whose insets come from the settings.
        CompoundBorder border = (CompoundBorder) ComponentFactory.createTitledBorder("Options");
        assertEquals("Options", ((TitledBorder) border.getOutsideBorder()).getTitle());
        assertEquals(SETTINGS.getBorderInsets(), ((EmptyBorder) border.getInsideBorder()).getBorderInsets());
    }

    @Test
    public void alignmentPutsTheButtonsCentredOrLeft() {
        AbstractButton[] b = new AbstractButton[2];
        // Alignment 1 centres the buttons, so the left gap equals the right gap within 2 pixels; a
        // null listener is accepted. Alignment 2 puts the first button at x 0; b is refilled by
        // each call.
        layOut(ComponentFactory.createAlignedButtonPanel(new String[] { "a", "b" }, null, b, 1));
        assertEquals(b[0].getX(), 600 - b[1].getX() - b[1].getWidth(), 2);
        layOut(ComponentFactory.createAlignedButtonPanel(new String[] { "a", "b" }, null, b, 2));
        assertEquals(0, b[0].getX());
    }
}
