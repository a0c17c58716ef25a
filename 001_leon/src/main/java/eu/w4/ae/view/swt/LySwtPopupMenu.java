package eu.w4.ae.view.swt;

import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyPopupMenu;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalPopupMenu;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * LySwtPopupMenu is the implementation of the PopupMenu for SWT
 */
public class LySwtPopupMenu extends LySwtObject implements LyGraphicalPopupMenu, LyActionListener, LyEventTransmitter
{
	/**
	 * The source version
	 */
	public static final String __VERSION = "$Id: LySwtPopupMenu.java 36232 2012-07-09 14:24:34Z jdoe $"; //$NON-NLS-1$

	/**
	 * Protected menu reference
	 */
	protected LyPopupMenu _menu;

	/**
	 * Protected menu  SWT Widget
	 */
	protected Menu _menuComp;

	/** The listeners */
	protected LyActionTransmitter _actionTransmitter;

	/**
	 * Constructs the Swt PopupMenu
	 *
	 * @param menu : the LyPopupMenu object
	 * @param parent : the Composite parent
	 */
	public LySwtPopupMenu(LyPopupMenu menu, Composite parent)
	{
		// initialize must run before setContent, because setEnabled and addComponent both use
		// _menuComp, which initialize creates.
		super(menu, parent);
		_menu 	= menu;
		initialize(parent);
		setContent();
	}

	/**
	 * Initialisation of the LySwtPopupMenu
	 *
	 * @param parent the parent composite
	 */
	public void initialize(Composite parent)
	{
		_menuComp = new Menu(parent);
	}

	/**
	 * Creation of the menu
	 */
	public void setContent()
	{
		setEnabled(_menu.isEnabled());
		
    int n = _menu.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			LyComponent c = _menu.getComponent(i);
			addComponent(c);
		}
	}

	/**
	 * Adds the LyComponent in the menu : Two case are possible : an Item or a
	 * sub menu
	 *
	 * @param component the LyComponent object to be added (A Item(menu) or a
	 * submenu)
	 */
	public void addComponent(LyComponent component)
	{
	  // special case : separation item
	  if (component == null || component.getId() == LyComponent.SEP_ID)
	  {
	    // A null entry and a component whose id is SEP_ID both become a separator, so null entries
	    // in the menu never throw here.
	    new MenuItem(_menuComp, SWT.SEPARATOR);
	  }
		else if (component instanceof LyItem)
		{
			LyItem item = (LyItem) component;
			LySwtItem view = new LySwtItem(item, _menuComp);
			LyActionTransmitter actionTransmitter = view.getActionTransmitter();
			// Each item reports its actions to this popup, which turns them into a demand in
			// actionPerformed.
			actionTransmitter.addActionListener(this);
		}
		else if (component instanceof LyMenu)
		{
			LyMenu submenu 	 = (LyMenu) component;
			MenuItem menuItem = new MenuItem(_menuComp, SWT.CASCADE);
			LySwtMenu view = new LySwtMenu(submenu, menuItem);
			menuItem.setText(translate(submenu.getLabel()));
			// The cascade item only opens the submenu once the submenu's Menu widget is attached
			// to it.
			menuItem.setMenu((Menu) view.getWidget());
			LyActionTransmitter actionTransmitter = view.getActionTransmitter();
			// Actions from the submenu's items also reach this popup's actionPerformed.
			actionTransmitter.addActionListener(this);
		}
	}

	/**
	 * Remove a LyComponent.
	 *
	 * @param components the LyComponent to remove
	 */
	public void removeComponent(LyComponent components)
	{
	}

	/**
	 * Adds a LyComponent at index pos
	 *
	 * @param components the LyComponent to add
	 * @param pos the index position where to add the LyComponent
	 */
	public void addComponent(LyComponent components, int pos)
	{
	}

	/**
	 * When an event occurs and grabbed by this LySwtItem, the LySwtMenu notifies all the
	 * listeners registered to it
	 *
	 * @param actionEvent the action event throws by an item of the menu.
	 */
	public void actionPerformed(LyActionEvent actionEvent)
	{
		if (_menu.getController() != null)
		{
			LyActionDemand demand = new 
											LyActionDemand(1, actionEvent.getSourceId());
			// The demand is only sent when a controller exists; it carries the id of the item that
			// fired.
			this.processDemand(demand);

			actionEvent.consume(); // on consume et on previent tout le monde.
      // After one action the popup widget is hidden and disposed; the panel that shows it drops it
      // unhidden at its next menu (LySwtPanel.setPopupMenu).
      _menuComp.setVisible(false);
      _menuComp.dispose();
		}
		if (_actionTransmitter != null)
		{
			// Outside listeners are told of the action whether or not a controller handled it.
			_actionTransmitter.processActionEvent(actionEvent);
		}
	}

	/**
	 * Returns the action transmitter of this object, creating it if needed
	 *
	 * @return the LyActionTransmitter
	 */
	public LyActionTransmitter getActionTransmitter()
	{
		if (_actionTransmitter == null)
		{
			// The transmitter is created on first request, so actionPerformed forwards nothing
			// until some caller has asked for it.
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
	}

	/**
	 * No selection transmitter for this object
	 *
	 * @return null
	 */
	public LySelectionTransmitter getSelectionTransmitter()
	{
		return null;
	}

	/**
	 * Inherited method.
	 */
	public void setEnabled(boolean enabled)
	{
		_menuComp.setEnabled(enabled);
	}

	public Widget getWidget()
	{
		return _menuComp;
	}
}
