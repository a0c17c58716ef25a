package leon.view.win.swing;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.graphic.LyGraphicalPanel;
import leon.view.setinterface.LySetPopupMenuInterface;

/**
 * Base class of all Panel instances.
 * It is a Java container that copes with Leon keyboard and mouse.
 */
public abstract class LySwingPanel extends LySwingFieldItem implements LyGraphicalPanel, LySetPopupMenuInterface {

	/** Version Id. */
	public static final String __VERSION = "$Id: LySwingPanel.java 28974 2010-12-21 13:52:49Z user2 $";
	
	/** popupmenu of the panel */
	protected JPopupMenu _popupMenu;

	/**
	 * Leon panel constructor.
	 * @param panel Leon panel
	 */
	public LySwingPanel(LyPanel panel) {
		super(panel);
	}

	/*=========================================================================================
	 * LyGraphicalPanel methods
	 *========================================================================================*/
	/**
	 * Set the popupmenu attached to this panel.
	 * 
	 * @param popupMenu The popupmenu component
	 * @see LySwingPopupMenu
	 */
	@Override
	public void setPopupMenu(LyPopupMenu popupMenu) {
		// Any popup already shown is hidden and detached first, so only one popup menu is attached
		// at a time. A null argument only clears it.
		if (_popupMenu != null) {
			JComponent parent = getPopupMenuParent();
			_popupMenu.setVisible(false);
			parent.remove(_popupMenu);
			_popupMenu = null;
		}
		if (popupMenu == null)
			return;
		LySwingPopupMenu internal = (LySwingPopupMenu) popupMenu.getInternalView();
		JPopupMenu popup = (JPopupMenu) internal.getMenu();

		JComponent parent = getPopupMenuParent();
		_popupMenu = popup;
		parent.add(popup);
		// The popup is shown at the coordinates held by the Leon popup menu, relative to the
		// parent component.
		popup.show(parent, popupMenu.getX(), popupMenu.getY());
	}

	/**
	 * Gets the swing parent component for the popup menu.
	 * 
	 * @return Swing parent component of the popup menu
	 */
	protected JComponent getPopupMenuParent() {
		// setPopupMenu() uses this result without a null check, so a subclass that takes popup
		// menus must return a component.
		return null;
	}
}
