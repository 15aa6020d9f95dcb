/*
 * Static builders for Swing widgets that take spacing, widths, fonts and insets from the shared
 * UiSettings instance. Button panels are the main path. createButtonPanel reads the configured
 * alignment and hands off to createAlignedButtonPanel, which builds each button through
 * createButton and translates its label key with ResourceManager. The two- and three-button
 * variants and createComboPanel feed fixed label keys into that path. Text areas and hyperlink
 * panes come out read-only, transparent and unfocusable, and can be held to a fixed width.
 */
package lorrodor.common.ui;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkListener;

import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.dialog.OptionItem;
import lorrodor.common.ui.settings.UiSettings;
import lorrodor.common.util.SystemInfo;

/**
 * Factory methods for common Swing components.
 */
public class ComponentFactory{

    /**
     * Uses the alignment configured in UiSettings; createAlignedButtonPanel explains how alignment
     * is applied and how the buttons array is filled.
     */
    public static JPanel createButtonPanel(String[] labels, ActionListener listener, AbstractButton[] buttons){

	UiSettings settings = UiSettings.getInstance();

	return createAlignedButtonPanel(labels, listener, buttons, settings.getDefaultAlignment());

    }

    /**
     * Lays buttons out left to right. labels must not be null, and a non-null buttons array must
     * be at least labels.length long; slot i receives the button for labels[i]. Alignment 0 pushes
     * the buttons right, 2 pushes them left and 1 centres them. Any other value adds no glue at
     * all.
     */
    public static JPanel createAlignedButtonPanel(String[] labels, ActionListener listener, AbstractButton[] buttons, int alignment){

	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	int buttonSpacing = UiSettings.getInstance().getButtonSpacing();

	// Alignments 0 and 1 put glue before the buttons, 1 and 2 after them.
	if (alignment == 0 || alignment == 1){
	    panel.add(Box.createHorizontalGlue());
	}

	for (int i = 0; i < labels.length; i++){

	    // Struts go only between buttons, so three buttons get two gaps of buttonSpacing pixels.
	    if (i > 0){
		panel.add(Box.createHorizontalStrut(buttonSpacing));
	    }

	    JButton button = createButton(ResourceManager.getInstance().getString(labels[i]));
	    // The untranslated key becomes the action command, so listeners can tell buttons apart
	    // whatever text is shown.
	    button.setActionCommand(labels[i]);

	    if (listener != null)
		button.addActionListener(listener);

	    panel.add(button);

	    if (buttons != null)
		buttons[i] = button;

	}

	if (alignment == 2 || alignment == 1){
	    panel.add(Box.createHorizontalGlue());
	}

	return panel;

    }

    /**
     * Raises the minimum width to the configured value when the label alone is narrower.
     * MinimumWidthButton then reports that minimum as its preferred size, so the setting widens
     * the button in layouts too.
     */
    public static JButton createButton(String label){
	JButton button = new MinimumWidthButton(label);
	int width = button.getMinimumSize().width;
	int minWidth = UiSettings.getInstance().getMinimumButtonWidth();
	if (width < minWidth)
	    button.setMinimumSize(new Dimension(minWidth, button.getMinimumSize().height));

	return button;
    }

    public static JPanel createTwoButtonPanel(ActionListener listener){
	return createTwoButtonPanel(listener, null);
    }

    /**
     * On Unix the panel is built in the same order as elsewhere, and then the first two entries of
     * buttons are swapped, so buttons[0] holds the button made from the second label. Action
     * commands are unaffected by the swap.
     */
    public static JPanel createTwoButtonPanel(ActionListener listener, AbstractButton[] buttons){

	if (SystemInfo.isUnix()){
	    JPanel panel = createButtonPanel(new String[]{ decode(""), decode("") }, listener, buttons);
	    if (buttons != null){
		AbstractButton button = buttons[0];
		buttons[0] = buttons[1];
		buttons[1] = button;
	    }

	    return panel;
	}else{
	    return createButtonPanel(new String[]{ decode(""), decode("") }, listener, buttons);
	}

    }

    /**
     * As in the two-button case, except that on Unix only the first and third entries of buttons
     * are exchanged; the middle button stays at index 1.
     */
    public static JPanel createThreeButtonPanel(ActionListener listener, AbstractButton[] buttons){

	if (SystemInfo.isUnix()){
	    JPanel panel =  createButtonPanel(new String[]{ decode(""), decode(""), decode("") }, listener, buttons);
	    if (buttons != null){
		AbstractButton button = buttons[0];
		buttons[0] = buttons[2];
		buttons[2] = button;
	    }

	    return panel;
	}else{
	    return createButtonPanel(new String[]{ decode(""), decode(""), decode("") }, listener, buttons);
	}

    }

    public static javax.swing.JTextArea createTextArea(String text){
	return createTextArea(text, 0);
    }

    /**
     * Builds a read-only, transparent, non-focusable text area that wraps at word boundaries and
     * has no margin. A fixedWidth of 0 leaves sizing to the layout.
     */
    public static javax.swing.JTextArea createTextArea(String text, int fixedWidth){
	javax.swing.JTextArea textArea = new javax.swing.JTextArea();
	textArea.setFont(UIManager.getFont(decode("")));
	textArea.setWrapStyleWord(true);
	textArea.setLineWrap(true);
	textArea.setOpaque(false);
	textArea.setEditable(false);
	textArea.setText(text);
	textArea.setFocusable(false);

	textArea.setMargin(new java.awt.Insets(0, 0, 0, 0));

	setFixedWidth(textArea, fixedWidth);


	return textArea;

    }

    /**
     * Setting the fixed width with a tall provisional height first lets a wrapping component
     * report its preferred height at that width. The preferred size is then pinned to that width
     * and height and applied as the actual size. A fixedWidth of 0 changes nothing.
     */
    public static void setFixedWidth(JComponent component, int fixedWidth){
	if (fixedWidth != 0){
	    component.setSize(fixedWidth, 1000);
	    component.setPreferredSize(new Dimension(fixedWidth, (int)component.getPreferredSize().getHeight()));
	    component.setSize(component.getPreferredSize());
	}
    }


    /**
     * Follows the same construction and fixed-width sizing as the text-area path, written inline.
     * A null listener makes HtmlPane fall back to the shared HyperlinkHandler.
     */
    public static HtmlPane createHyperlinkPane(String html, int fixedWidth, HyperlinkListener listener){

	HtmlPane textPane = new HtmlPane(listener);
	textPane.setFont(UIManager.getFont(decode("")));
	textPane.setOpaque(false);
	textPane.setEditable(false);
	// This call must come after setFont, because HtmlPane.setText reads the pane's current font
	// family and size into the content it sets; a later font change would not reach that text.
	textPane.setText(html);
	textPane.setFocusable(false);
	textPane.setMargin(new java.awt.Insets(0, 0, 0, 0));

	if (fixedWidth != 0){
	    textPane.setSize(fixedWidth, 1000);
	    textPane.setPreferredSize(new Dimension(fixedWidth, (int)textPane.getPreferredSize().getHeight()));
	    textPane.setSize(textPane.getPreferredSize());
	}

	return textPane;
    }


    public static HtmlPane createHyperlinkPane(String html){
	return createHyperlinkPane(html, 0, null);
    }

    public static HtmlPane createHyperlinkPane(String html, HyperlinkListener listener){
	return createHyperlinkPane(html, 0, listener);
    }

    public static HtmlPane createHyperlinkPane(String html, int fixedWidth){
	return createHyperlinkPane(html, fixedWidth, null);
    }

    /**
     * Stacks a separator, the caller's combo box and a three-button panel vertically, with 10
     * pixels of space above the combo box and 15 below it.
     */
    public static JPanel createComboPanel(OptionItem option, ActionListener listener, AbstractButton[] buttons, JComboBox comboBox){

	JPanel panel = new JPanel();

	int padding = 10;

	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

	panel.add(new JSeparator());

	panel.add(Box.createVerticalStrut(padding));

	panel.add(comboBox);

	panel.add(Box.createVerticalStrut(padding + 5));

	panel.add(createButtonPanel(new String[]{ decode(""), decode(""), decode("") }, listener, buttons));

	return panel;

    }


    /**
     * Places the configured empty insets inside the titled border, so the content sits that far in
     * from the title frame.
     */
    public static Border createTitledBorder(String title){
	return new CompoundBorder(new TitledBorder(title), new EmptyBorder(UiSettings.getInstance().getBorderInsets()));
    }

    /**
     * Each argument is a resource path loaded through ResourceManager. The three icons become the
     * normal, pressed and disabled images of the IconButton.
     */
    public static JButton createIconButton(String imageResource, String pressedImageResource, String inactiveImageResource){

	ResourceManager manager = ResourceManager.getInstance();

	ImageIcon icon = manager.loadIcon(imageResource);
	ImageIcon pressedIcon = manager.loadIcon(pressedImageResource);
	ImageIcon inactiveIcon = manager.loadIcon(inactiveImageResource);

	return new IconButton(icon, pressedIcon, inactiveIcon);

    }

    /**
     * Windows gets a spinner two pixels taller than its default preferred height; other systems
     * get a plain JSpinner.
     */
    public static JSpinner createSpinner(){

	if (SystemInfo.isWindows())
	    return new PaddedSpinner();

	return new JSpinner();

    }

    // Decode an encoded string.
    private static String decode(String s) {
        char[] array = s.toCharArray();
        char[] key = {'\031', 7, 112, '`', '#'};
        // Index j cycles from 0 to 4 while i walks the input, so input position i is XORed with
        // key[i % 5].
        for (int i = 0, j = 0, len = array.length; i < len; i++) {
            array[i] ^= key[j];
            if (j == 4) {
                j = 0;
            } else {
                j++;
            }
        }
        return new String(array);
    }


}
