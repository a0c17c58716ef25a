/*
 * A popup menu that can carry its own environment and removes items, separators and submenus from
 * its component list and, when present, from its graphical view.
 */
package leon.view;

import leon.misc.LyEnvironment;
import leon.view.graphic.LyGraphicalMenu;
import leon.view.graphic.LyGraphicalPopupMenu;

/**
 * Menu kontekstowe
 * 	
 */
public class LyPopupMenu extends LyPopupMenuBase {

	public static final String	__VERSION	= "$Id: LyPopupMenu.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * Srodowisko menu (jesli null, uzywane jest srodowisko rodzica)
	 */
	protected LyEnvironment		_environment;

	/**
	 * Konstruktor
	 */
	public LyPopupMenu() {
	}

	/**
	 * Konstruktor
	 */
	protected LyPopupMenu(final LyViewNode node) {
		super(node);
	}

	/**
	 * Ustawia srodowisko menu
	 * @param environment
	 */
	public void setEnvironment(final LyEnvironment environment) {
		_environment = environment;
	}

	/**
	 * @return _environment if defined or super() if not.
	 */
	public LyEnvironment getEnvironment() {
		// A menu without its own environment uses the one the base class returns.
		return _environment != null ? _environment : super.getEnvironment();
	}

	/**
	 * Usuwa element menu
	 */
	public void removeItem(final LyItem item) {
		if (!_components.contains(item))
			throw new IllegalArgumentException("BF AppEngine : components list doesn't contain item");
		// The graphical view is updated before the list, and the item's parent link is cleared
		// afterwards.
		if (_internalView != null) {
			((LyGraphicalPopupMenu) _internalView).removeComponent(item);
		}
		_components.remove(item);
		item._parent = null;
		int n = getComponentCount();
		// After removal a trailing null or separator entry is dropped, so the menu does not end
		// with a separator; items A, separator, B minus B leave just A.
		if (n > 0) {
			LyComponent lastComp = getComponent(n - 1);
			if ((lastComp == null) || lastComp.getId().equals(LyPopupMenuBase.SEP_ID)) {
				removeSep(n - 1);
			}
		}
	}

	/**
	 * Usuwa separator
	 */
	public void removeSep(final int pos) {
		// Throws unless pos is in range and holds either null or a separator.
		if ((pos < 0) || (pos >= _components.size()) || ((_components.get(pos) != null) && !_components.get(pos).getId().equals(LyPopupMenuBase.SEP_ID))) throw new IllegalArgumentException("BF AppEngine : components list doesn't contain a separator at pos " + pos);
		_components.remove(pos);
	}

	/**
	 * Usuwa submenu i jego elementy
	 */
	public void removeMenu(final LyMenu menu) {
		if (!_components.contains(menu))
			throw new IllegalArgumentException("BF AppEngine : components list doesn't contain menu");
		// The view is updated only when it is a LyGraphicalMenu.
		if (_internalView instanceof LyGraphicalMenu) {
			((LyGraphicalMenu) _internalView).removeComponent(menu);
		}
		_components.remove(menu);
		menu._parent = null;
	}

}
