package lorrodor.common.ui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * An icon button is a flat button with one or more images for button states. All 
 * buttons draw with no text.
 */
public class IconButton extends JButton{
    
    public IconButton(Icon icon){
	this(icon, null, null, null, null);
    }
    
    public IconButton(Icon icon, Icon pressedIcon, Icon disabledIcon){
	this(icon, pressedIcon, disabledIcon, null, null);
    }
    
    public IconButton(Icon icon, Icon pressedIcon, Icon disabledIcon, Icon disabledSelectedIcon, Icon selectedIcon){
	
	if (icon != null)
	    this.setIcon(icon);
	
	if (pressedIcon != null)
	    this.setPressedIcon(pressedIcon);
	
	if (disabledIcon != null)
	    this.setDisabledIcon(disabledIcon);
	
	if (disabledSelectedIcon != null)
	    this.setDisabledSelectedIcon(disabledSelectedIcon);
	
	if (selectedIcon != null)
	    this.setSelectedIcon(selectedIcon);
	
	this.setOpaque(false);
	this.setFocusable(false);
	this.setFocusPainted(false);
	this.setMargin(new java.awt.Insets(0, 0, 0, 0));
	this.setBorder(new EmptyBorder(0, 0, 0, 0));
	this.setBorderPainted(false);
	this.setRolloverEnabled(false);
    }
    
    // Override methods to make sure a text label cannot be added
    public String getText(){ return null; }
    
    public void setText(String text){ 
    }
    
    
    public void updateUI(){
	super.updateUI();
	setUI(BasicButtonUI.createUI(this));
    }
    
}
