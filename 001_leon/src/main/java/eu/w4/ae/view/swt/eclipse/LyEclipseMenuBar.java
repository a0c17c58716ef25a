package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtMenu;
import eu.w4.ae.view.swt.LySwtMenuBar;

import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.event.LyActionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Menu bar implementation in an Eclipse framework
 */
public class LyEclipseMenuBar extends LySwtMenuBar {

	//---------------------------------
	// Id
	//---------------------------------

	/** Visual version */
	public static final String __VERSION = "$Id: LyEclipseMenuBar.java 36232 2012-07-09 14:24:34Z asmith $";

	
	//---------------------------------
	// Protected attributes
	//---------------------------------
	
	/** SWT Parent element */
	protected Composite _parent;

	
	//---------------------------------
	// Constructor
	//---------------------------------

	/**
	 * Constructor
	 * @param menuBar LyMenuBar, reference of LySwtMenuBar component
	 * @param parent Composite, parent of the LySwtMenuBar component
	 */
	public LyEclipseMenuBar(LyMenuBar menuBar, Composite parent) {
		super(menuBar, parent);
		
	}


	//---------------------------------
	// Initialisation process
	//---------------------------------

	/**
	 * Initialize the LySwtMenuBar container component
	 * @param parent Composite, Parent composite of the LySwtMenuBar component
	 */
	public void initialize(Composite parent) {
		// Kept so that setContent can check for a ViewForm.
		_parent = parent;
		// An SWT Menu built on a Control is a pop-up menu. This is what lets the chevron show it
		// with setVisible(true).
		_menuBarComp = new Menu(_parent);
		_idle = false;
	}

	

	/**
	 * Initialize the title, border of the LyMenuBar container component
	 */
	public void setContent() {

		int n = _menuBar.getMenuCount();
		for (int i=0; i<n; i++) {
			LyMenu menu = _menuBar.getMenu(i);
			MenuItem menuItem = new MenuItem(_menuBarComp, SWT.CASCADE);
			
			String label = translate(menu.getLabel());
			Character c_mn = getEnvironment().getMnemonic(menu.getLabel());   
			if (c_mn != null) {
				
				int mnpos =   label.indexOf(c_mn.toString());
				if (mnpos >= 0) {
					label = label.substring(0,mnpos)+"&"+label.substring(mnpos);
				}
			}
			menuItem.setText(label);

			// Submenus are created on the bar's parent, not on the bar, and are then attached to
			// their cascade item.
			LySwtMenu internal = new LyEclipseMenu(menu, _menuBarComp.getParent());
			menuItem.setMenu((Menu)internal.getWidget());
			LyActionTransmitter transmitter = internal.getActionTransmitter();
			transmitter.addActionListener(this);
		}
	
		
		// Inside a ViewForm the menu is registered with the form, and a flat toolbar button placed
		// at its top right opens it.
		if(_parent instanceof ViewForm){
			((ViewForm) _parent).setMenu(_menuBarComp);

			//create chevron (menu button shown at the top right of the view)
			ToolBar menuChevron = new ToolBar(_parent,SWT.FLAT|SWT.HORIZONTAL);

			ToolItem menuItemChevron = new ToolItem(menuChevron, SWT.PUSH);
			menuItemChevron.setImage((Image) getEnvironment().getImage("LY_ECLIPSE_MENU"));
			menuItemChevron.setToolTipText("Menu");
			menuItemChevron.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent se) {
				}
				public void widgetSelected(SelectionEvent se) {
					// The menu is read from the ViewForm at click time. The button therefore shows
					// whatever menu setContent registered last, and does nothing when none is set.
					if( ((ViewForm)_parent).getMenu() !=null)	{
						((ViewForm)_parent).getMenu().setVisible(true);
					}
				}
			});
	
		((ViewForm)_parent).setTopRight(menuChevron);
		}

	}
	//---------------------------------
	// Updating process
	//---------------------------------

	/**
	 * Reset the visible component
	 */
	public void resetContent() {

		// The new bar is built on the same parent that was given to initialize.
		Composite parent = _parent;
		Menu oldMenuBarComp = _menuBarComp;
		initialize(parent);
		setContent();
		// The old menu is disposed only after its replacement has been built on the same parent.
		oldMenuBarComp.dispose();
	}

}
