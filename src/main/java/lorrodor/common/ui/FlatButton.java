package lorrodor.common.ui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A flat button simply draws the icons with no border, margin or rollover,
 * optionally with a separate icon for the pressed state.
 */
public class FlatButton extends JButton{
    
    public FlatButton(Icon icon){
	this(icon, null);
    }
    
    public FlatButton(Icon icon, Icon pressedIcon){
	
	super(icon);
	
	this.setMargin(new java.awt.Insets(0, 0, 0, 0));
	this.setOpaque(false);
	this.setBorder(new EmptyBorder(0, 0, 0, 0));
	this.setBorderPainted(false);
	this.setRolloverEnabled(false);
	
	if (pressedIcon != null)
	    this.setPressedIcon(pressedIcon);
	
    }
    
    private static final BasicButtonUI sharedUi = new BasicButtonUI();

    public void updateUI(){ setUI(sharedUi); }
    
}
