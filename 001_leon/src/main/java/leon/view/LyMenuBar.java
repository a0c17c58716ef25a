/*
 * Finds menus and items by instruction id and controller id with a breadth-first search through
 * the bar's menus and submenus. Each result, hit or miss, is cached in one table keyed by the two
 * ids concatenated. LyMenu adds inserted items to the cache, adding a menu drops cached misses,
 * and removing a menu drops the whole cache. When sorting is on, menus with known labels keep a
 * fixed order relative to each other.
 */
package leon.view;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;

import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.setinterface.LySetIdleInterface;

public class LyMenuBar extends LyMenuBarBase implements LyGetIdInterface {
  // Version control id of this class
  public static final String __VERSION = "$Id: LyMenuBar.java 35018 2012-03-23 15:17:40Z devuser1 $";

  /**
   * Marks a cached miss so a repeated failing lookup skips the search; containsKey tells it apart
   * from an absent key.
   */
  protected static final Object NOT_FOUND = new Object();
  
  protected boolean _sorted = true;
  /**
   * Created lazily. Menus and items share this table, so a lookup returns a cached entry only when
   * it has the caller's type, and null otherwise.
   */
  protected Hashtable<String, Object> _menusCache;
  
  public LyMenuBar() {
  }

  protected LyMenuBar(LyViewNode viewnode) {
    this._id = viewnode.getString("id", null); //$NON-NLS-1$
  }

  public LyMenu findMenu(String instructionId, String controllerId) {
    if (this._menusCache != null && this._menusCache.containsKey(instructionId + controllerId)) {
      Object res = this._menusCache.get(instructionId + controllerId);
      return res instanceof LyMenu ? (LyMenu) res : null;
    }
    LyMenu result = null;
    LinkedList<LyMenu> allMenus = new LinkedList<LyMenu>();
    allMenus.addAll(this._menus);

    // Breadth-first: a menu is checked against both ids before its submenus are queued, and the
    // submenus of a matching menu are never visited.
    while (result == null && !allMenus.isEmpty()) {
      LyMenu menu = allMenus.removeFirst();

      if (menu.getId() != null && menu.getId().equals(instructionId) && menu.getController().equals(controllerId)) {
        result = menu;
      }
      else {
        int nbj = menu.getComponentCount();
        for (int j = 0; j < nbj; j++) {
          LyComponent comp = menu.getComponent(j);
          if (comp instanceof LyMenu) {
            allMenus.addLast((LyMenu) comp);
          }
        }
      }
    }

    if (this._menusCache == null)
      this._menusCache = new Hashtable<String, Object>();
    if (result == null)
      this._menusCache.put(instructionId + controllerId, NOT_FOUND);
    else
      this._menusCache.put(instructionId + controllerId, result);

    return result;
  }

  public LyItem findItem(String instructionId, String controllerId) {
    if (this._menusCache != null && this._menusCache.containsKey(instructionId + controllerId)) {
      Object res = this._menusCache.get(instructionId + controllerId);
      return res instanceof LyItem ? (LyItem) res : null;
    }

    LyItem result = null;
    LinkedList<LyMenu> allMenus = new LinkedList<LyMenu>();

    allMenus.addAll(this._menus);
    
    instructionId = instructionId.intern();
    controllerId = controllerId.intern();

    // Only components of queued menus are tested as items; the first match in breadth-first order
    // ends the search.
    while (result == null && !allMenus.isEmpty()) {
      LyMenu menu = allMenus.removeFirst();

      int nbj = menu.getComponentCount();

      for (int j = 0; j < nbj; j++) {
        LyComponent comp = menu.getComponent(j);
        if (comp instanceof LyMenu) {
          allMenus.addLast((LyMenu) comp);
        } 
        else if (comp instanceof LyItem) {
          LyItem item = (LyItem) comp;
          if (item.getId().equals(instructionId) && item.getController().equals(controllerId)) {
            result = item;
            break;
          }
        }
      }
    }

    if (this._menusCache == null)
      this._menusCache = new Hashtable<String, Object>();
    if (result == null)
      this._menusCache.put(instructionId + controllerId, NOT_FOUND);
    else
      this._menusCache.put(instructionId + controllerId, result);

    return result;
  }

  public boolean isIdle() {
    // Without a view that implements the interface, the bar reports not idle.
    if (this._internalView instanceof LyIsIdleInterface) {
      return ((LyIsIdleInterface) this._internalView).isIdle();
    }
    return false;
  }

  public void setIdle(boolean b) {
    if (this._internalView instanceof LySetIdleInterface) {
      ((LySetIdleInterface) this._internalView).setIdle(b);
    }
  }

  @Override
  public void addMenu(LyMenu menu) {
    // Cached misses may now be found in the added menu.
    if (this._menusCache != null)
      this._menusCache.values().removeAll(Collections.singleton(NOT_FOUND));
    // Sorting applies only to a non-empty bar, and labels outside the table append. Ranked menus
    // are compared and unranked ones skipped: the new menu goes before the first ranked menu of
    // equal or higher rank. For example, with LY_MENU_FILE, an unranked menu and LY_MENU_DISPLAY,
    // adding LY_MENU_EDITION sets min to 1 after LY_MENU_FILE, then stops at index 2, giving FILE,
    // unranked, EDITION, DISPLAY.
    if (this._sorted && this.getMenuCount() > 0) {
      Hashtable<String, Integer> positions = new Hashtable<String, Integer>();
      positions.put("LY_MENU_FILE", new Integer(0)); //$NON-NLS-1$
      positions.put("LY_MENU_WINDOW", new Integer(1)); //$NON-NLS-1$
      positions.put("LY_MENU_EDITION", new Integer(2)); //$NON-NLS-1$
      positions.put("LY_MENU_DISPLAY", new Integer(3)); //$NON-NLS-1$
      positions.put("LY_MENU_ACTIONS", new Integer(4)); //$NON-NLS-1$

      Integer position = positions.get(menu.getLabel());
      if (position != null) {
        int min = 0;
        for (int i = 0; i < this.getMenuCount(); i++) {
          LyMenu tmpMenu = this.getMenu(i);
          Integer tmpPosition = positions.get(tmpMenu.getLabel());
          if (tmpPosition != null) {
            if (position.intValue() <= tmpPosition.intValue()) {
              min = i;
              break;
            }
            else {
              min = i + 1;
            }
          }
        }

        // When every ranked menu has a lower rank, min equals the count and the menu is appended.
        if (min < this.getMenuCount()) {
          insertMenu(menu, min);
          return;
        }
      }
    }

    insertMenu(menu, -1);
  }
  
  public void addItemToCache(LyItem item) {
  	// Null items are ignored; an existing entry under the same key, a cached miss included, is
  	// replaced.
  	if (item == null)
  		return;
  	if (this._menusCache == null)
      this._menusCache = new Hashtable<String, Object>();
  	
  		this._menusCache.put(item.getId() + item.getController(), item);
  }
  
  /**
   * Affects only menus added afterwards.
   */
  public void setSorted(boolean b) {
    this._sorted = b;
  }

  @Override
  public void removeMenu(LyMenu menu) {
    // The whole cache is dropped because entries may point at the removed menu or its items.
    this._menusCache = null;
    super.removeMenu(menu);
  }
}
