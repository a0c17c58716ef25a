package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.border.EmptyBorder;

import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalMenuBar;
import leon.view.setinterface.LySetIdleInterface;

/**
 * Concrete implementation of abstract class LyMenuBar for Swing 
 */
public class LySwingMenuBar extends LySwingObject implements LyGraphicalMenuBar, 
							     LyActionListener, 
							     LyEventTransmitter,
							     LySetIdleInterface,
                                                             LyIsIdleInterface {
    public static final String __VERSION = "$Id: LySwingMenuBar.java 28422 2010-11-03 12:03:38Z jdoe $";
  //------------------------------------------------------------------
  // Attributes
  //------------------------------------------------------------------

  protected LyMenuBar _menuBar;
  /**
   * This holds the JMenuBar built by createMenuBar(). It is also the lock used by addMenu(Object)
   * and removeMenu(Object).
   */
  protected Object _menuBarComp;
  protected LyActionTransmitter _actionTransmitter;
  /**
   * This is false after initialize(). Only the change from true to false rebuilds the content.
   */
  protected boolean _idle;
    
  //------------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------------

  public LySwingMenuBar(LyMenuBar menuBar) {
    super(menuBar);
    _menuBar = menuBar;
    // initialize() must create _menuBarComp before setContent() adds menus to it.
    initialize();
    setContent();
  }

  //------------------------------------------------------------------
  // Initialization and set-up methods
  //------------------------------------------------------------------
    
  /**
   * Creates and init the menubar components.
   */
  public void initialize() {
    _menuBarComp = createMenuBar();
    _idle = false;
  }
    
  /**
   * Creates and init the menubar components.
   */
  public void setContent() {

    // Convert all menus to graphical objects 
    int n = _menuBar.getMenuCount();
    for (int i = 0; i < n; i++) {
      LyMenu menu = _menuBar.getMenu(i);
      // Each menu returned by the model must be non-null. A menu whose internal view is still null
      // is left out.
      LySwingMenu internal = (LySwingMenu) menu.getInternalView();
      if (internal != null) { 
	addMenu(internal.getMenu());
	LyActionTransmitter transmitter = internal.getActionTransmitter();
	// Events from every top-level menu, and through them from nested items, arrive in
	// actionPerformed() here.
	transmitter.addActionListener(this);
      }
    }
  }

  //------------------------------------------------------------------
  // Component Creation methods
  //------------------------------------------------------------------

  /**
   *	Creates a Menubar
   *    @return MenuBar
   */
  public Object createMenuBar() {
    JMenuBar bar = new JMenuBar();
    Font font = getFont("LY_MENU_FONT");
    bar.setBorder(new MenuBarBorder());
    bar.setFont(font);

    return bar;
  }

  //------------------------------------------------------------------
  // Access methods
  //------------------------------------------------------------------

  /**
   *	Add a LyMenu to this menubar
   *    @param	menu Menu to add
   *    @param  pos Position
   */
  public void addMenu(LyMenu menu, int pos) {
    LySwingMenu internal = (LySwingMenu) menu.getInternalView();
    synchronized(_menuBarComp) {
      ((JMenuBar)_menuBarComp).add((JMenu) internal.getMenu(), pos);
    }
  }

  /**
   *	Removes the specified menu from this Menu bar.
   *    @param	menu Menu to remove
   */
  public void removeMenu(LyMenu menu) {
    LySwingMenu internal = (LySwingMenu) menu.getInternalView();
    removeMenu(internal.getMenu());
  }
    
  /**
   *	Listener waiting for any action (activation of a simple item). Dispatch
   *    the event to the parent virtual components.   
   *
   *    @param	   actionEvent Activated event.
   */
  public void actionPerformed(LyActionEvent actionEvent) {
      
    // Send the event to lower listener. 
    if (_actionTransmitter != null) {
      // Without a transmitter the event is dropped. Unlike a menu, the bar never builds an action
      // demand itself.
      _actionTransmitter.processActionEvent(actionEvent);
      return;
    }
  }

  //------------------------------------------------------------------
  //	Useful methods
  //------------------------------------------------------------------

  /**
   *	Returns the Swing Menu Bar
   *
   *    @return	MenuBar
   */
  public Object getMenuBar() { return (_menuBarComp); }

  /**
   * Returns the ActionTransmitter.
   *
   * @return	ActionTransmitter
   */
  public LyActionTransmitter getActionTransmitter() { 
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
    return (null); 
  }

  /**
   * Returns true if the menu bar is idle.
   *
   * @return boolean
   */
  public boolean isIdle() { return (_idle); }

  /**
   * If state is true enable idle state parameter, else reset old values
   * @param	state	idle state
   */
  public void setIdle(boolean state) { 
    // Setting the current state again does nothing, so repeated setIdle(false) calls do not
    // rebuild the bar.
    if (_idle == state)
      return;
    _idle = state;
    // Entering idle only sets the flag; leaving idle rebuilds the menus from the model.
    if (_idle == false)
      resetContent();
  }

  //------------------------------------------------------------------
  // Adapter methods
  //------------------------------------------------------------------

  /**
   *	Adds the specified menu at the end of this Menu bar.
   *
   *    @param	menu Menu to add
   */
  public void addMenu(Object menu){
    // Make addition thread safe
    synchronized(_menuBarComp) {
      ((JMenuBar)_menuBarComp).add((JMenu) menu);
    }
  }

  /**
   *	Removes the specified menu from this Menu bar.
   *
   *    @param menu Menu to remove
   */
  public void removeMenu(Object menu) {
    synchronized(_menuBarComp) {
      ((JMenuBar)_menuBarComp).remove((JMenu) menu);
    }
  }

  //------------------------------------------------------------------
  // Menu bar border class
  //------------------------------------------------------------------

  public class MenuBarBorder extends EmptyBorder {
    private static final long serialVersionUID = -2118931941137989122L;

    public MenuBarBorder() {
      // Insets are top, left, bottom, right. The 2-pixel bottom inset reserves room for the two
      // lines drawn in paintBorder().
      super(0,0,2,0);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y,
	                    int width, int height) {
      Color   background = c.getBackground();

      // The bar ends in a darker line above a brighter one. For height 24 the lines fall at y+22
      // and y+23, both inside the bottom inset.
      g.setColor(background.darker());
      g.drawLine(x, y+height-2, x+width-1, y+height-2);
      g.setColor(background.brighter());
      g.drawLine(x, y+height-1, x+width-1, y+height-1);
    }
  }


  /**
   * Resets content.
   */
  public void resetContent() {
    ((JMenuBar)_menuBarComp).removeAll();

    // removeAll() empties the bar first, so setContent() re-adds each menu once, in model order.
    this.setContent();

    ((JMenuBar)_menuBarComp).invalidate();
    ((JMenuBar)_menuBarComp).validate();
    ((JMenuBar)_menuBarComp).doLayout();
    ((JMenuBar)_menuBarComp).repaint();
  }

}
