/*
 * Builds and maintains an SWT drop-down or pop-up Menu that mirrors an LyMenu model. The
 * constructor creates the widget for the given kind of parent and then fills it from the model's
 * components. Items and nested menus get their own SWT views, reusing any view the model already
 * holds, and this menu listens on each of them, so an action from any depth bubbles up through
 * actionPerformed. There, a model with a controller turns the event into a demand and consumes it,
 * and the event then goes on to this menu's own transmitter. Adding at a non-negative position
 * rebuilds the whole widget instead of inserting in place.
 */
package eu.w4.ae.view.swt;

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

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

//------------------------------------------
public class LySwtMenu extends LySwtObject
  implements LyGraphicalMenu,LyActionListener,LyEventTransmitter {
  
  public static final String __VERSION = "$Id: LySwtMenu.java 36510 2012-08-17 15:43:06Z devuser1 $";
  protected LyMenu _menu;
  protected Menu _menuComp;
  protected LyActionTransmitter _actionTransmitter;

  //------------------------
  public LySwtMenu(LyMenu menu,Widget parent) {

    // The superclass gets no parent; the SWT widget is created by initialize instead, which must
    // run before setContent because setContent works on _menuComp.
    super(menu,null);

    _menu = menu;

    initialize(parent);
    setContent();
  }


  //-----------------
  public void initialize(Widget parent) {

	// A Shell parent gives a drop-down menu, a Control gives a pop-up menu, and a Menu or MenuItem
	// gives a submenu; any other parent type leaves _menuComp unassigned.
	if (parent instanceof Shell) {
		_menuComp = new Menu((Shell) parent, SWT.DROP_DOWN);
	} else if (parent instanceof Control) {
		_menuComp = new Menu((Control) parent);
	} else if (parent instanceof Menu) {
		_menuComp = new Menu((Menu) parent);
	} else if (parent instanceof MenuItem) {
		_menuComp = new Menu((MenuItem) parent);
	}
  }

  //-----------------
  public void setContent() {

    // The enabled state is copied from the model before any child widgets are added.
    setEnabled(_menu.isEnabled());
    
    int n = _menu.getComponentCount();
    for (int i=0; i<n; i++) {
      LyComponent component = _menu.getComponent(i);
      // Passing -1 makes addComponent append the child rather than rebuild the whole menu.
      addComponent(component,-1);
    }
  }


  //-------------------------------------------  
  public void actionPerformed(LyActionEvent actionEvent) {

    if (_menu.getController() != null) {
      // The demand carries the id of the item that fired, so a click deep inside a submenu still
      // reports the originating item.
      LyActionDemand demand = new LyActionDemand(1,actionEvent.getSourceId());
      processDemand(demand);
      actionEvent.consume();
    }


    // The event is forwarded even when it was consumed above, but only if someone has already
    // asked for the transmitter.
    if (_actionTransmitter != null) {
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }


  //----------------------------
  public LyActionTransmitter getActionTransmitter() {

    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }

    return _actionTransmitter;
  }

  //----------------------------
  public LySelectionTransmitter getSelectionTransmitter() {

    return null;
  }


  //-------------------
  public void setEnabled(boolean enabled) {

	  if (!_menuComp.isDisposed()) _menuComp.setEnabled(enabled);
  }
  //-----------------
  public void addComponent(LyComponent component,int pos) {

    // A negative pos appends the component. Any pos of zero or more ignores both arguments and
    // rebuilds the menu from the model, so the model must already contain the component.
    if (pos < 0) {

      // A null component or one with the separator id becomes an SWT separator item.
      if (component == null || LyComponent.SEP_ID.equals(component.getId())) {
    	  new MenuItem(_menuComp, SWT.SEPARATOR);
      } else {

        if (component instanceof LyItem) {
          // An existing view is attached to this menu's widget and refilled; otherwise a new view
          // is created on it.
          LySwtItem swtItem = (LySwtItem) (((LyItem) component).getInternalView(false));
          if (swtItem == null) {
            swtItem = new LySwtItem((LyItem) component, _menuComp);
          } else {
            swtItem.initialize(_menuComp);
            swtItem.setContent();
          }

          LyActionTransmitter transmitter = swtItem.getActionTransmitter();
          transmitter.addActionListener(this);
        }

        else if (component instanceof LyMenu) {
          LyMenu menu = (LyMenu) component;
          LySwtMenu swtMenu = (LySwtMenu) menu.getInternalView(false);
          // The cascade item is created first because a new submenu uses it as its parent.
          MenuItem menuItem = new MenuItem (_menuComp, SWT.CASCADE);
          if (swtMenu == null) {
        	  swtMenu = new LySwtMenu(menu, menuItem);
          } else {
        	  swtMenu.initialize(menuItem);
        	  swtMenu.setContent();
          }
              String label =translate(menu.getLabel());
              // SWT marks a mnemonic with a preceding ampersand, which is placed before the first
              // occurrence of the mnemonic character in the translated label; for a label "File"
              // with mnemonic F this gives "&File". If the character is absent, the label stays
              // unchanged.
              Character mnemonic = getEnvironment().getMnemonic(menu.getLabel());

              if (mnemonic != null) {
                  int mnpos = label.indexOf(mnemonic.toString());
                  if (mnpos >= 0)
                      label = label.substring(0, mnpos) + "&" + label.substring(mnpos);
              }
              menuItem.setText (label);
              menuItem.setMenu ((Menu)swtMenu.getWidget());

          LyActionTransmitter transmitter = swtMenu.getActionTransmitter();
          transmitter.addActionListener(this);
        }
      }
    }

    // to recalculate the menu items positions
    else
    {
      // The rebuilt menu gets the same parent as before: the cascade item if there is one, else
      // the parent menu, else the shell.
      Widget parent = _menuComp.getParent();
      if (_menuComp.getParentItem() != null) {
      	  parent = _menuComp.getParentItem();
      } else if (_menuComp.getParentMenu()!= null)
      		parent = _menuComp.getParentMenu();

      _menuComp.dispose();
      initialize(parent);
      setContent();

      // A Menu built on a MenuItem is not attached to it by its constructor, so the cascade item
      // is pointed at the new widget.
      if (parent instanceof MenuItem) {
    	  ((MenuItem) parent).setMenu(_menuComp);
      }
    }
  }

  //--------------------
  public void removeComponent(LyComponent component) {


    // A null component, or one without an SWT view, is ignored.
    if (component == null) {
      return;
    }

    LySwtComponent swtComponent = (LySwtComponent) component.getInternalView();
    if (swtComponent == null) {
      return;
    }
    Widget widget = swtComponent.getWidget();
    // A submenu is disposed through its cascade item.
    if (widget instanceof Menu && !widget.isDisposed() && ((Menu) widget).getParentItem() != null) {
      widget = ((Menu) widget).getParentItem();
    }
    // Only the SWT widgets are disposed; the model is not touched here.
    widget.dispose();
  }

  //----------------------
  public Widget getWidget() {

    return _menuComp;
  }
}
