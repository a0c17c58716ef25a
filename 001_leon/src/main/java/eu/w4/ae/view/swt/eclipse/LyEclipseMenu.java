package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtComponent;
import eu.w4.ae.view.swt.LySwtMenu;

import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.event.LyActionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Menu implementation in an Eclipse framework
 */
public class LyEclipseMenu extends LySwtMenu {

	//---------------------------------
	// Id
	//---------------------------------

	/** Visual version */
	public static final String __VERSION = "$Id: LyEclipseMenu.java 36510 2012-08-17 15:43:06Z jdoe $";


	//---------------------------------
	// Constructor
	//---------------------------------

	/**
	 * Constructor
	 * @param menu LyMenu, reference of LySwtMenu component
	 * @param parent Widget, parent of the LySwtMenu component
	 */
	public LyEclipseMenu(LyMenu menu, Widget parent) {
		super(menu, parent);
	}

	//---------------------------------
	// INITIALIZATION METHODS
	//---------------------------------

	/**
	 * Add sub component in the LySwtMenu container
	 * @param component LyComponent, LySwtComponent component
	 * @param pos int, position of the LySwtComponent component
	 */
	public void addComponent(LyComponent component, int pos) {

		// A negative pos appends one entry at the end. Any other pos ignores the given component
		// and rebuilds the whole menu from the model, so the new entry is picked up by setContent.
		if (pos < 0) {

			// A null component or one with SEP_ID becomes a separator.
			if (component == null || LyComponent.SEP_ID.equals(component.getId())) {
				new MenuItem(_menuComp, SWT.SEPARATOR);
			}

			else if (component instanceof LyItem) {
				
				
				// An item that already has an internal view is reused: it is re-initialized on
				// this menu and its content refreshed. Otherwise a new one is built here.
				LyEclipseItem item = (LyEclipseItem) component.getInternalView(false);
				if (item == null) {
					item = new LyEclipseItem((LyItem)  component, _menuComp);

				} else {
					item.initialize(_menuComp);
					item.setContent();
				}
				LyActionTransmitter transmitter = item.getActionTransmitter();
				// Item actions are forwarded to this menu's listeners.
				transmitter.addActionListener(this);
			} 
			else if (component instanceof LyMenu) {
				
				LyMenu menu = (LyMenu) component;
				MenuItem menuItem = new MenuItem(_menuComp, SWT.CASCADE);
				LyEclipseMenu eclipseMenu = new LyEclipseMenu(menu, menuItem);


				String label = translate(menu.getLabel());
				Character c_mn = getEnvironment().getMnemonic(menu.getLabel());   
				if (c_mn != null) {
					// Puts '&' before the first occurrence of the mnemonic in the translated
					// label, e.g. "File" with 'F' gives "&File".
					int mnpos =   label.indexOf(c_mn.toString());
					if (mnpos >= 0) {
						label = label.substring(0,mnpos)+"&"+label.substring(mnpos);
					}
				}
				menuItem.setText(label);

				menuItem.setMenu((Menu)eclipseMenu.getWidget());
				LyActionTransmitter transmitter = eclipseMenu.getActionTransmitter();
				transmitter.addActionListener(this);
			}
			
		}

		else { // Dispose the menu and rebuild it entirely
			
			// The parent must be read before dispose(). A parent item wins over a parent menu,
			// which wins over getParent().
			Widget parent = _menuComp.getParent();
			
			if (_menuComp.getParentItem() != null) {
				parent = _menuComp.getParentItem();
			}else if (_menuComp.getParentMenu() != null) {
				parent = _menuComp.getParentMenu();
			}
			
			_menuComp.dispose();
			
			initialize(parent);
			setContent();
			// The new menu replaces the disposed one, so a cascade item must be given the new
			// submenu again.
			if(parent instanceof MenuItem){
				((MenuItem) parent).setMenu(_menuComp);
			}
		}
	}

	/**
	 * Remove sub-component in the LyComponent container
	 * @param component LyComponent, LyComponent component
	 */
	public void removeComponent(LyComponent component) {
		if (component == null) return;

		LySwtComponent swtComponent = (LySwtComponent) component.getInternalView();
		Widget widget = swtComponent.getWidget();
		widget.dispose();
	}


}
