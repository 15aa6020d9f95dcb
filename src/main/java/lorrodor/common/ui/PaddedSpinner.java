package lorrodor.common.ui;

import java.awt.Dimension;

import javax.swing.JSpinner;

/**
 * A spinner two pixels taller than its default preferred height.
 */
class PaddedSpinner extends JSpinner{

    public Dimension getPreferredSize(){
	
	Dimension dim = super.getPreferredSize();
	return new Dimension(dim.width, dim.height + 2);
    }

}
