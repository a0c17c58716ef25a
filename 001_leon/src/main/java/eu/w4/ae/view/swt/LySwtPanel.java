/*
 * Base for panel views that adds popup-menu support and ignores background changes requested
 * through LySwtFieldItem. setPopupMenu hides any menu it is already showing. It then builds the
 * new menu through createInternalView on the panel's composite, converts the menu's x and y from
 * panel coordinates to display coordinates, and shows it there.
 */
package eu.w4.ae.view.swt;

import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.graphic.LyGraphicalPanel;
import leon.view.setinterface.LySetPopupMenuInterface;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public abstract class LySwtPanel extends LySwtFieldItem implements
		LyGraphicalPanel, LySetPopupMenuInterface {

	public static final String __VERSION = "$Id: LySwtPanel.java 36232 2012-07-09 14:24:34Z asmith $";

	protected Menu _popupMenu;

	public LySwtPanel(LyPanel panel, Composite parent) {
		super(panel, parent);
	}

	/**
	 * Empty override: panel subclasses set their own background when building their composite.
	 */
	@Override
	protected void setBackground(Color color) {
	}

	/**
	 * Any previous menu is hidden first (one disposed after its action, LySwtPopupMenu, is only dropped); passing
	 * null just closes it.
	 */
	public void setPopupMenu(LyPopupMenu popupMenu) {
		if (_popupMenu != null) {
			if (!_popupMenu.isDisposed())
				_popupMenu.setVisible(false);
			_popupMenu = null;
		}

		if (popupMenu == null)
			return;

		// Subclasses must return a Composite from getWidget, otherwise this cast fails.
		Composite parent = (Composite) getWidget();
		// The menu's coordinates are relative to the panel, while Menu.setLocation expects display
		// coordinates, hence the conversion.
		Point location = parent.toDisplay(popupMenu.getX(), popupMenu.getY());
		LySwtPopupMenu internal = (LySwtPopupMenu) createInternalView(
				popupMenu, parent);

		_popupMenu = (Menu) internal.getWidget();
		_popupMenu.setLocation(location.x, location.y);
		_popupMenu.setVisible(true);
	}

	public Point getMinimumSize() {
		return null;
	}
}
