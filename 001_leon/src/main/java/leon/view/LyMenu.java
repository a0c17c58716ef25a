/*
 * Registers each item inserted into a menu in the enclosing menu bar's lookup cache, and passes
 * the menu's enabled state on to its direct children's graphical views.
 */
package leon.view;

import leon.view.graphic.LyGraphicalItem;
import leon.view.graphic.LyGraphicalMenu;

public class LyMenu extends LyMenuBase {
  // Version control id of this class
  public static final String __VERSION = "$Id: LyMenu.java 28422 2010-11-03 12:03:38Z devuser2 $";

  protected LyMenu() {
  }

  public LyMenu(String label) {
    super(label);
  }

  protected LyMenu(LyViewNode viewnode) {
    super(viewnode);
  }
  
  public void insertItem(LyItem item, int index) {
  	super.insertItem(item, index);
  	
  	LyComponent parent = getParent();
  	// Walks up to the nearest LyMenuBar ancestor; a menu not yet attached to a bar registers
  	// nothing.
  	while (parent != null && !(parent instanceof LyMenuBar)) {
			parent = parent.getParent();
		}
  	
  	if (parent instanceof LyMenuBar) {
			LyMenuBar mb = (LyMenuBar) parent;
			mb.addItemToCache(item);
		}
  }
  
  @Override
  public void setEnabled(boolean b) {
	  // An unchanged state returns early, skipping the child updates.
	  if (b == this._enabled)
		  return;
	  super.setEnabled(b);
	  int nb = getComponentCount();
	  for (int i = 0; i<nb; i++) {
		  LyComponent c = getComponent(i);
		  LyViewComponent ic = c.getInternalView();
		  // A child is shown enabled only when both this menu and the child are enabled, so
		  // enabling the menu leaves a disabled child disabled.
		  if (c instanceof LyItem && ic instanceof LyGraphicalItem) {
			  ((LyGraphicalItem)ic).setEnabled(b && ((LyItem)c).isEnabled());
		  }
		  else if (c instanceof LyMenu && ic instanceof LyGraphicalMenu) {
			  ((LyGraphicalMenu)ic).setEnabled(b && ((LyMenu)c).isEnabled());
		  }
	  }
  }
}
