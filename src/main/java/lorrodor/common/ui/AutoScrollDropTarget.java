package lorrodor.common.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.FlavorMap;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * A {@link DropTarget} that uses its own autoscroller.
 */
public class AutoScrollDropTarget extends DropTarget {

	public AutoScrollDropTarget(Component c, int ops, DropTargetListener dtl,
			boolean act, FlavorMap fm) {
		super(c, ops, dtl, act, fm);
		
	}

	public AutoScrollDropTarget(Component c, int ops, DropTargetListener dtl,
			boolean act) {
		this(c, ops, dtl, act, null);
	}

	/**
	 * No component, copy or move operations, no listener, active, no flavor map
	 */
	public AutoScrollDropTarget() {
		this(null, DnDConstants.ACTION_COPY_OR_MOVE, null, true, null);
	}

	public AutoScrollDropTarget(Component c, DropTargetListener dtl) {
		this(c, DnDConstants.ACTION_COPY_OR_MOVE, dtl, true, null);
	}

	public AutoScrollDropTarget(Component c, int ops, DropTargetListener dtl) {
		this(c, ops, dtl, true);
	}


	 /**
     * Creates the autoscroller for this drop target.
     *
     * @param c The component to scroll on.
     * @param p The location.
     */
	protected DropTarget.DropTargetAutoScroller createDropTargetAutoScroller(Component c, Point p){
		return new DropTargetAutoScroller(c, p);
	}

	/**
	 * Autoscroller that scrolls while the location is inside the visible bounds of
	 * the component but outside its autoscroll insets.
	 */
	public class DropTargetAutoScroller extends DropTarget.DropTargetAutoScroller {
		private Component component;
		private Autoscroll autoscroll;
	
		protected DropTargetAutoScroller(Component c, Point p) {
			super(c, p);
		    this.component = c;
		    this.autoscroll = (Autoscroll)c;

		    Toolkit t = Toolkit.getDefaultToolkit();
		    location = p;
		    previousLocation = p;
		    try {
		      Integer hysteresis = (Integer)t.getDesktopProperty(decode(""));
		      cursorHysteresis = hysteresis.intValue();
		    } catch (Exception e) {
		    }
		}
	
		private void updateBounds() {
			Insets insets = autoscroll.getAutoscrollInsets();
			computeVisibleBounds(component, outer);
			inner.setBounds(outer.x + insets.left, outer.y + insets.top,
							outer.width - (insets.left + insets.right), 
							outer.height - (insets.top + insets.bottom));
		}
	
		/*
		   * Returns the region of the component that is currently visible.
		   */
		protected void computeVisibleBounds(Component comp, Rectangle bounds) {
			Container parent = comp.getParent();
			Rectangle cBounds = comp.getBounds();
	    
			if (parent == null || (parent instanceof Window) || (parent instanceof Applet)) {
				bounds.setBounds(0, 0, cBounds.width, cBounds.height);
				return;
			}

			computeVisibleBounds(parent, bounds);
			bounds.x -= cBounds.x;
			bounds.y -= cBounds.y;
			SwingUtilities.computeIntersection(0, 0, cBounds.width, cBounds.height,
											   bounds);
		}
	
		 /**
	     * Update the location
	     *
	     * @param newLocn The new location.
	     */
		protected synchronized void updateLocation(Point newLocn){
			super.updateLocation(newLocn);
			this.previousLocation = this.location;
			this.location = newLocn;
	    }
	
		  /**
	     * Handle the timer firing.
	     *
	     * @param e The ActionEvent.
	     */
		public synchronized void actionPerformed(ActionEvent e){
			updateBounds();
		
	    	if ((outer.contains(location)) && (!inner.contains(location))) {
	    		autoscroll.autoscroll(location);
	        }
	    }

		private Point location;
		private Point previousLocation;
		private Rectangle outer = new Rectangle();
		private Rectangle inner = new Rectangle();

		private int cursorHysteresis = 10;

		 // Decode an encoded string.
	    private static String decode(String s) {
	        char[] array = s.toCharArray();
	        char[] key = {'K', 7, 24, 28, 16};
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

}
