/*
 * Label that paints with shape antialiasing switched on only for its own paint call. Afterwards it
 * puts back whatever hint the graphics context carried before.
 */
package lorrodor.common.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that paints with antialiasing switched on.
 */
public class AntialiasedLabel extends JLabel{
    
    public AntialiasedLabel(){
	super();
    }

   
    public AntialiasedLabel(Icon icon){
	super(icon);
    }

    
    public AntialiasedLabel(Icon icon, int horizontalAlignment){
	super(icon, horizontalAlignment);
    }

   
    public AntialiasedLabel(String text){
	super(text);
    }

   
    public AntialiasedLabel(String text, Icon icon, int horizontalAlignment){
	super(text, icon, horizontalAlignment);
    }

    
    public AntialiasedLabel(String text, int horizontalAlignment){
	super(text, horizontalAlignment);
    }
    
    public void paint(Graphics g){
	
	// The cast requires a Graphics2D; any other Graphics would throw ClassCastException.
	Graphics2D g2 = (Graphics2D)g;
	Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	super.paint(g2);
	// Restoring the saved hint stops the setting from leaking into later painting done with this
	// Graphics.
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	
    }   
}
