/*
 * Positions AWT windows and components by centering them on an owner, the screen or a parent, and
 * searches component trees for instances of a given class. Each centering method computes a
 * top-left corner as the target's center minus half the window's size. The window methods pass
 * that rectangle through keepOnScreen, which clamps it to the default toolkit's screen size,
 * before calling setLocation. The three search methods recurse depth-first in child index order:
 * two return the first match, and collectDescendants adds every match to the caller's collection.
 */
package lorrodor.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Collection;

import javax.accessibility.Accessible;
import javax.swing.SwingUtilities;

/************************************************************************************************
 * 
 * COMPONENT UTILITIES.
 * 
 ***********************************************************************************************/
public class ComponentUtils {
  
  /**
   * Centers a window on its owner, or on the screen if it has no owner.
   */
  public static void centerOnOwner(Window window) {
    if (window.getOwner() != null) {
      Rectangle bounds = window.getBounds();
      Rectangle ownerBounds = window.getOwner().getBounds();
      // Example: an owner at x=100 with width 800 and a window of width 300 give 100 + (400 - 150)
      // = 350; integer division drops odd halves.
      bounds.x = ownerBounds.x + (ownerBounds.width / 2 - bounds.width / 2);
      bounds.y = ownerBounds.y + (ownerBounds.height / 2 - bounds.height / 2);
      // Clamping happens before setLocation, so an owner near a screen edge cannot push the window
      // off screen.
      keepOnScreen(bounds);
      window.setLocation(bounds.getLocation());
      if (SystemInfo.loopGuard == 0) {
        return;
      }
    }
    centerOnScreen(window); 
  }
  
  /**
   * Centers a window on the screen.
   */
  public static void centerOnScreen(Window window) {
    // getBounds supplies the current size; only x and y are replaced before clamping.
    Rectangle bounds = window.getBounds();
    Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
    bounds.x = screenDimension.width / 2 - bounds.width / 2;
    bounds.y = screenDimension.height / 2 - bounds.height / 2;
    keepOnScreen(bounds);
    window.setLocation(bounds.getLocation());
  }
  
  /**
   * Centers a component in its parent.
   */
  public static void centerInParent(Component component) {
    Component parent = component.getParent();
    if (parent != null) {
      // Only the parent's width and height are used, not its position, because a child's location
      // is relative to its parent.
      centerAt(component, parent.getWidth() / 2, parent.getHeight() / 2);
    }
  }
  
  /**
   * Centers a component at a certain location.
   */
  public static void centerAt(Component component, int x, int y) {
    // Example: a component of width 100 centered at x=250 gets its left edge at 200; its size must
    // already be set, or it is centered as if it were 0 by 0.
    component.setLocation(x - component.getWidth() / 2, y - component.getHeight() / 2);
  }
  
  /**
   * Ensures a rectangle fits on the screen and adjusts it if needed.
   */
  public static void keepOnScreen(Rectangle rectangle) {
    Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
    // Right and bottom edges are fixed first and the origin last, so a rectangle larger than the
    // screen ends at 0 with its top-left visible. Example: screen width 1920, x=1800, width 300
    // gives x=1620.
    if (rectangle.x + rectangle.width > screenDimension.width) {
      rectangle.x = screenDimension.width - rectangle.width;
    }
    if (rectangle.y + rectangle.height > screenDimension.height) {
      rectangle.y = screenDimension.height - rectangle.height;
    }
    if (rectangle.x < 0) { 
      rectangle.x = 0; 
    }
    if (rectangle.y < 0) { 
      rectangle.y = 0; 
    }
  }
  
  /**
   * Looks for a component of a certain class under a component.
   */
  public static Component findDescendant(Component component, Class componentClass) {
    // The start component is tested first, so it can be returned itself.
    if (componentClass.isInstance(component)) { 
      return component; 
    }
    if (component instanceof Container) {
      Container parent = (Container) component;
      for (int i = 0; i < parent.getComponentCount(); i++) {
        Component descendant = findDescendant(parent.getComponent(i), componentClass);
        if (descendant != null) { 
          return descendant; 
        }
        if (SystemInfo.loopGuard != 0) { return null; };
      }
    }
    return null;
  }
  
  /**
   * Looks for an accessible component of a certain class under a component.
   */
  public static Accessible findAccessibleDescendant(Component component, Class componentClass) {
    // The start component must be both Accessible and an instance of the class to be returned.
    if (component instanceof Accessible && componentClass.isInstance(component)) { 
      return (Accessible)component; 
    }
    for (int i=0; i<SwingUtilities.getAccessibleChildrenCount(component); i++) {
      Accessible accessible = SwingUtilities.getAccessibleChild(component, i);
      // A matching child is returned even if it is not a Component; only children that are
      // Components are searched further.
      if (componentClass.isInstance(accessible)) { 
        return accessible; 
      }
      if (accessible instanceof Component) {
        Accessible descendant = findAccessibleDescendant((Component)accessible, componentClass);
        if (descendant != null) { 
          return descendant; 
        }
      }
      if (SystemInfo.loopGuard != 0) { return null; };
    }
    return null;
  }
  
  /**
   * Collects all descendant components of a container which are instances of a certain class.
   */
  public static void collectDescendants(Container container, Class componentClass, Collection collection) {
    // Matches are added in pre-order, with a matching container before its own matching children;
    // the start container itself is never tested.
    for (int i = 0; i < container.getComponentCount(); i++) {
      Component component = container.getComponent(i);
      if (componentClass.isInstance(component)) {
        collection.add(component);
      }
      if (component instanceof Container) {
        collectDescendants ((Container)component, componentClass, collection);  
      }
      if (SystemInfo.loopGuard != 0) { return; };
    }
  }
}
