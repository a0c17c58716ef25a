package eu.w4.ae.view.swt;

import leon.view.LyComponent;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalMenuBar;
import leon.view.setinterface.LySetIdleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

//-----------------------------------------
public class LySwtMenuBar extends LySwtObject
  implements LyGraphicalMenuBar,LyActionListener,LyEventTransmitter,
             LySetIdleInterface,LyIsIdleInterface {
  
  public static final String __VERSION = "$Id: LySwtMenuBar.java 36232 2012-07-09 14:24:34Z devuser2 $";
  protected LyMenuBar _menuBar;
  protected Menu _menuBarComp;
  protected LyActionTransmitter _actionTransmitter;
  protected boolean _idle;

  //------------------------
  public LySwtMenuBar(LyMenuBar menuBar,Composite parent) {

    super(menuBar,parent);

    _menuBar = menuBar;
    initialize(parent);
    setContent();
  }

  //-----------------
  public void initialize(Composite parent) {

	// The parent must be a Shell, or the cast fails. Each call also clears the idle flag.
	_menuBarComp =  new Menu((Shell) parent, SWT.BAR);
    _idle = false;
  }

  //-----------------
  public void setContent() {

    int n = _menuBar.getMenuCount();

    // An empty model still gets one disabled cascade item that has no text and no menu.
    if (n == 0) {
    	MenuItem menuItem = new MenuItem (_menuBarComp, SWT.CASCADE);
    	menuItem.setEnabled(false);
    }


    for (int i=0; i<n; i++) {

      LyMenu menu = _menuBar.getMenu(i);

      MenuItem menuItem = new MenuItem (_menuBarComp, SWT.CASCADE);

      String label =translate(menu.getLabel());
      // The mnemonic character gets an ampersand before its first occurrence in the translated
      // label, as in LySwtMenu.
      Character mnemonic = getEnvironment().getMnemonic(menu.getLabel());

      if (mnemonic != null) {
          int mnpos = label.indexOf(mnemonic.toString());
          if (mnpos >= 0)
              label = label.substring(0, mnpos) + "&" + label.substring(mnpos);
      }
      menuItem.setText (label);

      // Each menu view is created with the bar's Shell as its parent, so LySwtMenu builds a
      // drop-down menu, which is then attached to the cascade item.
      LySwtMenu internal = new LySwtMenu(menu, _menuBarComp.getParent());
      menuItem.setMenu ((Menu)internal.getWidget());

      LyActionTransmitter transmitter = internal.getActionTransmitter();
      transmitter.addActionListener(this);
    }
  }

  //------------------------------
  public void addMenu(LyMenu menu,int pos) {

    // Both arguments are ignored; the bar is rebuilt from the model, or later by setIdle(false) if
    // it is currently idle.
    if (!_idle) {
      resetContent();
    }
  }

  //------------------------------
  public void removeMenu(LyMenu menu) {

    if (!_idle) {
      resetContent();
    }
  }

  //-----------------------------
  public void resetContent() {

    // The new bar is built and installed on the shell before the old one is disposed.
    Shell parent = (Shell)(_menuBarComp.getParent());
    Menu oldMenuBarComp = _menuBarComp;

    initialize(parent);
    setContent();

    parent.setMenuBar(_menuBarComp);

    oldMenuBarComp.dispose();
  }


  //--------------------------------------------
  public void actionPerformed(LyActionEvent actionEvent) {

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


  //------------------------------
  public boolean isIdle() {

    return _idle;
  }

  //------------------------------
  public void setIdle(boolean idle) {

    // Setting the current value again does nothing; switching from idle to not idle always
    // rebuilds, even when nothing changed.
    if (_idle == idle) {
      return;
    }

    _idle = idle;
    if (!_idle) {
      resetContent();
    }
  }

  //--------------------------
  @Override
  public int[] getBounds(LyComponent parent) {
	LyView view = _menuBar.getParentView();
	// The parent view's internal view must be a LySwtView.
	LySwtView swtView = (LySwtView)view.getInternalView();
	int[] internalBounds = swtView.getInternalBounds();

	if (internalBounds != null) {
		// The second bound serves both as the height input and, minus the result, as y. With an
		// EMPTY_MENUBAR_HEIGHT of 20 and a second bound of 100: (100-28-1+10)/20 = 4, times 20
		// plus 1 gives 81, so the bounds are x, 19, width, 81.
		int decorationHeight = 28;
		// height rounded to a multiple of the empty menubar height
		int height = (internalBounds[1] - decorationHeight -1 + LyViewManager.EMPTY_MENUBAR_HEIGHT/2) / LyViewManager.EMPTY_MENUBAR_HEIGHT * LyViewManager.EMPTY_MENUBAR_HEIGHT + 1;
		return new int[] {internalBounds[0], internalBounds[1] - height, internalBounds[2], height};
	} else
		return super.getBounds(parent);
  }

  //-----------------------------
  public Widget getWidget() {

    return _menuBarComp;
  }
}
