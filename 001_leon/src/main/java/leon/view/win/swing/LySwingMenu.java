package leon.view.win.swing;

import java.awt.Font;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalMenu;

/**
 * Concrete implementation of abstract class LyMenu for Swing 
 */
public class LySwingMenu extends LySwingObject implements LyGraphicalMenu, 
							  LyActionListener, LyEventTransmitter {
    public static final String __VERSION = "$Id: LySwingMenu.java 28422 2010-11-03 12:03:38Z jdoe $";
  //------------------------------------------------------------------
  // Attributes
  //------------------------------------------------------------------

  protected LyMenu _menu;
  /**
   * This holds the JMenu built by createMenu(). All adapter methods cast it to JMenu, so an
   * override of createMenu() must still return a JMenu.
   */
  protected Object _menuComp;
  /**
   * This stays null until getActionTransmitter() is first called. Until then actionPerformed()
   * does not forward events downward.
   */
  protected LyActionTransmitter _actionTransmitter;
    
  //------------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------------

  public LySwingMenu(LyMenu menu) {
    // The super call runs first, then initialize() has to create _menuComp before setContent().
    // Every adapter method casts _menuComp to JMenu, so reversing the order would fail on a null
    // component.
    super(menu);
    _menu = menu;
    initialize();
    setContent();
  }

  //------------------------------------------------------------------
  // Initialization and set-up methods
  //------------------------------------------------------------------
    
  /**
   * Creates and init the menu component.
   */
  public void initialize() {
    _menuComp = createMenu();
  }
    
  /**
   * Creates and init the menu components.
   */
  public void setContent() {
    String label = translate(_menu.getLabel());
    LyEnvironment environment = getEnvironment();
    // The mnemonic is looked up with the untranslated label key, while the text shown is the
    // translated label.
    Character mnemonic = environment.getMnemonic(_menu.getLabel());

    setLabel(label); 
    // A null mnemonic leaves the menu without one.
    if (mnemonic != null) setMnemonic(mnemonic.charValue()); 
    setEnabled(_menu.isEnabled()); 

    int n = _menu.getComponentCount();
    for (int i = 0; i < n; i++) {
      LyComponent comp = _menu.getComponent(i);
      // A missing component or a separator id is shown as a separator
      if ((comp == null) || LyComponent.SEP_ID.equals(comp.getId())) {
	addSeparator();
	continue;
      }
      if (comp instanceof LyItem) {
        LyItem item = (LyItem) comp;
        // A child whose internal view is still null is skipped. It is neither shown nor listened
        // to.
        LySwingItem internal = (LySwingItem) item.getInternalView();
	if (internal != null) {
	  addItem(internal.getItem());
	  LyActionTransmitter transmitter = internal.getActionTransmitter();
	  // Registering this menu on the child's transmitter makes the child's activations arrive in
	  // actionPerformed() here.
	  transmitter.addActionListener(this);
	}
      } else if (comp instanceof LyMenu) {
        LyMenu menu = (LyMenu) comp;
        LySwingMenu internal = (LySwingMenu) menu.getInternalView();
	if (internal != null) {
	  addMenu(internal.getMenu());
	  LyActionTransmitter transmitter = internal.getActionTransmitter();
	  // A sub-menu forwards to its parent in the same way, so an item's event climbs through each
	  // menu level in turn.
	  transmitter.addActionListener(this);
	}
      }
    }
  }

  //------------------------------------------------------------------
  // Component Creation methods
  //------------------------------------------------------------------

  /**
   *	Creates a Swing Menu.
   *    @return Menu
   */
  public Object createMenu() {
    JMenu menuComp = new JMenu();
    Font font = getFont("LY_MENU_FONT");
    menuComp.enableInputMethods(false);
    menuComp.setFont(font);

    return menuComp;
  }

  //------------------------------------------------------------------
  // Access methods
  //------------------------------------------------------------------

  /**
   * Returns the swing menu.
   *
   * @return	Swing menu
   */
  public Object getMenu() { return (_menuComp); }
    
  //------------------------------------------------------------------
  // Events processing
  //------------------------------------------------------------------

  /**
   * Listener waiting for any action (activation of a simple item). Dispatch
   * the event to the parent virtual components.
   * 
   * @param actionEvent Activated event.
   */
  public void actionPerformed(LyActionEvent actionEvent) {

    if (_menu.getController() != null) {
      LyActionDemand demand;
      // The demand carries the id of the activated item, not the id of this menu.
      demand = new LyActionDemand(1, actionEvent.getSourceId());
      this.processDemand(demand);
      actionEvent.consume();
    }
    // Send the event to lower listener. 
    if (_actionTransmitter != null) {
      // Forwarding happens whether or not the event was consumed just above.
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }

  //------------------------------------------------------------------
  // Events helper methods
  //------------------------------------------------------------------
    
  /**
   * Returns the ActionTransmitter.
   *
   * @return	ActionTransmitter
   */
  public LyActionTransmitter getActionTransmitter() { 
    // The transmitter is created once and reused afterwards, so listeners registered earlier are
    // kept.
    if (_actionTransmitter == null)
      _actionTransmitter = new LySimpleActionTransmitter();
    return (_actionTransmitter); 
  }

  /**  
   * Returns the selectionTransmitter.
   *
   * @return  SelectionTransmitter  
   */
  public LySelectionTransmitter getSelectionTransmitter() { 
    // Menus produce no selection events, so callers always get null here.
    return (null); 
  }

  //------------------------------------------------------------------
  // Components access methods
  //------------------------------------------------------------------

  /**
   * Add a component to this menu.
   *
   * @param	component Component to add
   * @param	pos	Position at which the component must be added
   */
  public void addComponent(LyComponent component, int pos) {
    // A null component stands for a separator. A negative pos appends at the end; any other value
    // is passed to JMenu as an insert index.
    if (component == null) {
      // Separator
      if (pos < 0)
        addSeparator();
      else
        insertSeparator(pos);
    } else if (component instanceof LyItem) {
      LySwingItem internal = (LySwingItem) component.getInternalView();
      if (internal != null) { 
        if (pos < 0)
          addItem(internal.getItem());
        else
          insertItem(internal.getItem(), pos);
        LyActionTransmitter transmitter = internal.getActionTransmitter();
        // Same wiring as in setContent(), so events from a menu added later also reach this menu.
        transmitter.addActionListener(this);
      }
    } else if (component instanceof LyMenu) {
      LySwingMenu internal = (LySwingMenu) component.getInternalView();
      if (internal != null) { 
        if (pos < 0)
          addMenu(internal.getMenu());
        else
          insertMenu(internal.getMenu(), pos);
        LyActionTransmitter transmitter = internal.getActionTransmitter();
        transmitter.addActionListener(this);
      }
    }
  }

  /**
   * Remove a component from this menu
   *
   * @param component Component to remove
   */
  public void removeComponent(LyComponent component) {
    // A null component, the separator form in addComponent(), is ignored here.
    if (component == null)
      return;
    if (component instanceof LyItem) {
      LySwingItem internal = (LySwingItem) component.getInternalView();
      if ((internal != null) && (internal.getItem() != null))
        removeItem(internal.getItem());
    } else if (component instanceof LyMenu) {
      LySwingMenu internal = (LySwingMenu) component.getInternalView();
      if ((internal != null) && (internal.getMenu() != null))
        removeMenu(internal.getMenu());
    }
  }

  /**
   * Enable/disable this menu.
   *
   * @param enabled If true the menu must be enabled
   */
  public void setEnabled(boolean enabled) {
    ((JMenu) _menuComp).setEnabled(enabled);
  }

  /**
   * Sets the label (Text) of this menu.
   *
   * @param label Label to set
   */
  public void setLabel(String label) {
    ((JMenu) _menuComp).setText(label);
  }

  /**
   * Sets the menu mnemonic.
   *
   * @param mnemonic Mnemonic to set
   */
  public void setMnemonic(char mnemonic) {
    ((JMenu) _menuComp).setMnemonic(mnemonic);
  }

  /**
   * Adds the specified item at the end of this menu.
   *
   * @param item Item to add
   */
  public void addItem(Object item) {
    ((JMenu) _menuComp).add((JMenuItem) item);
  }

  /**
   * Inserts the specified item at the given position of this menu.
   *
   * @param item Item to insert
   * @param pos Position
   */
  public void insertItem(Object item, int pos) {
    ((JMenu) _menuComp).insert((JMenuItem) item, pos);
  }

  /**
   * Adds the specified menu at the end of this menu.
   *
   * @param menu Menu to add
   */
  public void addMenu(Object menu) {
    ((JMenu) _menuComp).add((JMenu) menu);
  }

  /**
   * Inserts the specified menu at the given position of this menu.
   *
   * @param menu Menu to insert
   * @param pos Position
   */
  public void insertMenu(Object menu, int pos) {
    ((JMenu) _menuComp).insert((JMenu) menu, pos);
  }

  /**
   * Adds a separator at the end of this menu.
   */
  public void addSeparator() {
    ((JMenu) _menuComp).addSeparator();
  }

  /**
   * Insert a separator  in this menu.
   */
  public void insertSeparator(int pos) {
    ((JMenu) _menuComp).insertSeparator(pos);
  }

  /**
   * Removes the specified component from this menu.
   *
   * @param item Item to remove
   */
  public void removeItem(Object item) {
    ((JMenu) _menuComp).remove((JMenuItem) item);
  }

  /**
   * Removes the specified menu from this menu.
   *
   * @param menu Menu to remove
   */
  public void removeMenu(Object menu) {
    ((JMenu) _menuComp).remove((JMenu) menu);
  }


}
