/*
 * Button whose preferred size is its minimum size whenever the minimum is wider, so a raised
 * minimum width also governs layout.
 */
package lorrodor.common.ui;

import java.awt.Dimension;

import javax.swing.JButton;

class MinimumWidthButton extends JButton{
  
  MinimumWidthButton(String label){
    super(label);
  }
  
  public Dimension getPreferredSize(){
    Dimension superPreferredSize = super.getPreferredSize();
    Dimension minimumSize = this.getMinimumSize();
    if (minimumSize.width > superPreferredSize.width)
      return minimumSize;
    
    return superPreferredSize;
  }
  
}
