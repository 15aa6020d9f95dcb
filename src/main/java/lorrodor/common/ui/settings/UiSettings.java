/*
 * Supplies fixed layout numbers and look-and-feel fonts for dialogs through one shared instance,
 * created on first request. Each Insets, Dimension and separator getter returns a new object, so a
 * caller may change what it gets without affecting other callers.
 */
package lorrodor.common.ui.settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * The metrics, fonts and colors that the dialogs and panels are laid out with.
 */
public class UiSettings {

    private static UiSettings instance;

    /**
     * Protected so a subclass can override the values, though getInstance only ever creates this
     * class.
     */
    protected UiSettings() {
    }

    /**
     * Synchronized so two threads asking first cannot create two instances.
     */
    public static synchronized UiSettings getInstance() {
        if (instance == null) {
            instance = new UiSettings();
        }
        return instance;
    }

    /**
     * @return The alignment of button panels: 0 right, 1 centered, 2 left.
     */
    public int getDefaultAlignment() {
        return 0;
    }

    public int getButtonSpacing() {
        return 5;
    }

    public int getMinimumButtonWidth() {
        return 80;
    }

    public Insets getBorderInsets() {
        return new Insets(5, 5, 5, 5);
    }

    /**
     * @return The insets around the panels of a dialog.
     */
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    /**
     * @return The space between the parts of a dialog.
     */
    public int getSpacing() {
        return 10;
    }

    /**
     * @return The gap between two components side by side and one above the other.
     */
    public Dimension getComponentGap() {
        return new Dimension(5, 5);
    }

    public Font getTitleFont() {
        // Read from UIManager on each call, so the font follows the look and feel installed at
        // that time.
        return UIManager.getFont("Label.font").deriveFont(Font.BOLD);
    }

    public Font getSubtitleFont() {
        return UIManager.getFont("Label.font");
    }

    public Insets getTitleInsets() {
        return new Insets(0, 0, 2, 0);
    }

    public Insets getSubtitleInsets() {
        return new Insets(0, 10, 0, 0);
    }

    public Insets getPanelBorderInsets() {
        return new Insets(10, 10, 10, 10);
    }

    public Insets getIconInsets() {
        return new Insets(0, 10, 0, 0);
    }

    public Color getPanelBackground() {
        return Color.WHITE;
    }

    /**
     * @return A new separator to put below a header.
     */
    public JComponent getSeparator() {
        // A new separator each time because a Swing component can sit in only one container.
        return new JSeparator();
    }
}
