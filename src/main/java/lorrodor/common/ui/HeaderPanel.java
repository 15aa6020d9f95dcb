/*
 * Header with a title and subtitle stacked on the left, an icon on the right and the configured
 * separator spanning the full width below. Fonts, insets, border, background and separator all
 * come from UiSettings. The icon falls back to a shared default that is loaded once when the class
 * initialises. The three labels are created in the constructor; afterwards the setters change only
 * their text or icon.
 */
package lorrodor.common.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.ui.settings.UiSettings;

/**
 * Defines a simple header appropriate for use in dialogs and tops of screens,
 * with a title, a subtitle, an icon and a separator below.
 */
public class HeaderPanel extends JPanel{
    
    /**
     * Loaded once for all instances and used whenever the constructor receives a null icon.
     */
    protected static ImageIcon defaultIcon = ResourceManager.getInstance().loadIcon(decode(""));
    
    public HeaderPanel(String title, String subtitle){
	this(title, subtitle, null);
    }
    
    public HeaderPanel(String title, String subtitle, Icon icon){
	
	super();
	
	this.titleLabel = new JLabel(title);
	this.titleLabel.setFont(UiSettings.getInstance().getTitleFont());
		
	this.subtitleLabel = new JLabel(subtitle);
	this.subtitleLabel.setFont(UiSettings.getInstance().getSubtitleFont());
	
	if (icon == null)
	    this.iconLabel = new JLabel(defaultIcon);
	else
	    this.iconLabel = new JLabel(icon);
	
	// One constraints object is reused for every add. Each block resets only the fields it needs,
	// so values such as weighty and gridwidth carry over from earlier blocks.
	GridBagConstraints c = new GridBagConstraints();
	
	// Create a panel for the labels
	JPanel labelPanel = new JPanel(new GridBagLayout());
	labelPanel.setOpaque(false);
	
	// Add title
	c.gridx = 0;
	c.gridy = 0;
	c.weightx = 1;
	c.weighty = 0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = UiSettings.getInstance().getTitleInsets();
	labelPanel.add(this.titleLabel, c);
	
	// Add subtitle
	c.gridy++;
	// Only the row and insets change, so the subtitle keeps the title's west anchor, horizontal
	// fill and weight.
	c.insets = UiSettings.getInstance().getSubtitleInsets();
	labelPanel.add(this.subtitleLabel, c);
	
	// Add to this panel
	setLayout(new GridBagLayout());
	
	this.setBorder(new EmptyBorder(UiSettings.getInstance().getPanelBorderInsets()));
	
	this.setBackground(UiSettings.getInstance().getPanelBackground());
	
	c.gridx = 0;
	c.gridy = 0;
	c.weightx = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(0, 0, 0, 0);
	// The label column takes all extra width with weightx 1, while the icon column has weight 0.
	// This keeps the icon at its natural size against the right edge.
	add(labelPanel, c);
	
	c.gridx = 1;
	c.weightx = 0;
	c.anchor = GridBagConstraints.EAST;
	c.fill = GridBagConstraints.NONE;
	c.insets = UiSettings.getInstance().getIconInsets();
	add(this.iconLabel, c);
	
	// Add a stylized separator
	c.gridx = 0;
	c.gridy = 1;
	// Spanning both columns lets the separator run under both the labels and the icon.
	c.gridwidth = 2;
	c.insets = new Insets(0, 0, 0, 0);
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1;
	c.weighty = 0;
	
	add(UiSettings.getInstance().getSeparator(), c);
    }
    
    public void setTitle(String title){
	this.titleLabel.setText(title);
    }
    
    public void setSubtitle(String subtitle){
	this.subtitleLabel.setText(subtitle);
    }
    
    public void setIcon(ImageIcon icon){
	this.iconLabel.setIcon(icon);
    }
    
    private JLabel titleLabel;
    private JLabel subtitleLabel;
    private JLabel iconLabel;
    
    // Decode an encoded string.
    private static String decode(String s) {
        char[] array = s.toCharArray();
        char[] key = {'s', '*', '>', '	', ')'};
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
