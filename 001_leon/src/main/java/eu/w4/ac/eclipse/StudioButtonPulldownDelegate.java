/*
 * Base class for the studio's pulldown buttons: it turns a list of action ids into an SWT menu and
 * forwards clicks on its items to the studio plugin. getMenu builds the menu once and keeps it in
 * _menu, unless useMenuCache returns false. The id "specificGetMenu" marks the place where
 * getSpecificMenu adds subclass items. Each item stores its action id as data, which
 * widgetSelected reads back to call processAction on the plugin instance registered for the
 * bundle. dispose releases the kept menu.
 */
package eu.w4.ac.eclipse;

import eu.w4.ae.view.swt.eclipse.LyEclipseActionSetsWrapper;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.misc.LyEnvironment;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

public class StudioButtonPulldownDelegate extends LyEclipseActionSetsWrapper implements IWorkbenchWindowPulldownDelegate, SelectionListener
{
	
	/**
	 * the ids of the actions shown in the menu
	 */
	protected String[] _actions;

	/**
	 * the pulldown menu
	 */
	protected Menu _menu;
	
	
	/**
	 * default constructor.
	 */
	public StudioButtonPulldownDelegate(String[] actionIds)
	{
		_actions = actionIds;
	}
	
	public Menu getMenu(Control parent)
	{
		// A kept menu is returned as is, so action names and icons are read from the application
		// only on the first call.
		if (useMenuCache() && (_menu!= null))
		   return _menu;
		
		_menu = new Menu(parent);
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		LyEnvironment environment = studio.getEnvironment();
		for (int i = 0; i < _actions.length ; i++)
		{
			String action = _actions[i];
			if ("specificGetMenu".equals(action))
		    	   getSpecificMenu();
		    else
		    {
		    	LyAction lyaction = studio.getAction(action);
		    	// Ids the studio application does not know produce no item and raise no error.
		    	if (lyaction!= null)
		    	{
				MenuItem item = new MenuItem(_menu, SWT.NONE);
				item.setText(environment.translate(lyaction.getName()));
				item.setData(action);
				item.addSelectionListener(this);
		    		// The icon is loaded from eu/w4/ac/images/<prefix>.gif; actions without a
		    		// prefix get a text-only item.
		    		if (lyaction.getInternalFilePrefix() != null)
					item.setImage((Image) environment.getImage("eu/w4/ac/images/" + lyaction.getInternalFilePrefix() + ".gif"));
		    		
		    		} 
		    }
		} 
		return _menu;
	}
	
	/**
	 * Whether the menu, once built, is reused.
	 */
	public boolean useMenuCache()
	{
	   return true;	
	}
	
	/**
	 * Adds specific items to the menu.
	 */
	public void getSpecificMenu() {
		// nothing to do here
	}
	
	@Override
	public void dispose()
	{
 		if (_menu != null)
		_menu.dispose();
	    // Clearing _menu after disposing it makes a later getMenu build a new menu instead of
	    // returning a disposed one.
	    _menu = null;	
		
	    super.dispose();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	/**
	 * Processes the action of the selected menu item.
	 *
	 * @param e the selection event
	 */
	public void widgetSelected(SelectionEvent e)
	{
		MenuItem item = (MenuItem)e.getSource();
		String action = (String)item.getData();  
		// The plugin instance map is keyed by the bundle id as a decimal string; for example,
		// bundle id 42 gives the key "42".
		String sId = Long.toString(Platform.getBundle("eu.w4.ac").getBundleId());
		LyEclipsePlugin plugIn = LyEclipsePlugin.getPluginInstance().get(sId);
		plugIn.processAction(action);
	}
}
