package lorrodor.common.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.FlavorMap;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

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
		// Qualified, since the inherited nested class has the same simple name.
		return new lorrodor.common.ui.DropTargetAutoScroller(c, p);
	}

}
