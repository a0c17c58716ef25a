/*
 * Abstract SWT base for a window-level view that wraps a LyView in the Shell held in _shell. Shell
 * events become demands: activation and LyActionEvents go to processDemand with this view's
 * parameter values, and closing goes through close(), which either notifies the controller or
 * frees the view. Size is kept through _requiredSize and _resized: setSize, pack and doLayout
 * record a fixed size for non-resizable views, and the control adapter reverts other sizes and
 * keeps the window between a minimum and a share of the screen. Most methods return early, or
 * return null, while _shell is null.
 */
package eu.w4.ae.view.swt;

import java.util.Date;
import java.util.Stack;

import leon.misc.LyEnvironment;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandTransmitter;
import leon.view.getinterface.LyGetBoundsInterface;
import leon.view.getinterface.LyIsVisibleInterface;
import leon.view.graphic.LyGraphicalView;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetBoundsInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.setinterface.LySetWaitingInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

abstract public class LySwtView extends LySwtObject implements LyGraphicalView,
                                                          LyActionListener,
                                                          LySetVisibleInterface,
                                                          LyIsVisibleInterface,
                                                          LyResetContentInterface,
                                                          LyGetBoundsInterface,
                                                          LySetBoundsInterface,
                                                          LySetWaitingInterface {

  public static final String __VERSION = "$Id: LySwtView.java 36232 2012-07-09 14:24:34Z jdoe $";
  
  /**
   * Subtracted from the screen height in setLocation on Windows before testing whether the shell
   * fits; public and not final, so it can be changed at runtime.
   */
  public static int WINDOWS_TASKBAR_HEIGHT = 27;
  /**
   * On macOS setLocation uses this as the lowest allowed y, replacing any negative monitor offset.
   */
  public static int MACOS_MENUBAR_HEIGHT = 22;
  
  protected LyView              _view;
  
  /**
   * True once setSize has run; until then getSize packs the shell before reading its size.
   */
  protected boolean             _resized;
  /**
   * Size that controlResized restores for non-resizable views; null disables that check. pack and
   * doLayout clear it while they resize and record the result afterwards.
   */
  protected Point               _requiredSize;
  /**
   * Start of the 200 ms window in which controlResized adopts a new size as the fixed one; while
   * null, the fixed size is re-captured from every resize event instead of being restored.
   */
  protected Date                _requiredSizeDate;
  
  protected _LyShellAdapter     _shellAdapter;
  protected _LyControlAdapter   _controlAdapter;
  
  protected Shell               _shell;
  /**
   * Keys of displayed overviews; the top is the one shown now.
   */
  protected Stack<String>       _overviews;
  
  protected boolean             _checkPosition;

  public LySwtView(LyView xview, Composite xparent) {
    super(xview, xparent);
    _view = xview;
    _overviews = new Stack<String>();
  }

  /**
   * Clears the resize flag so the next getSize packs.
   */
  public void initialize() {
    _resized = false;
    _checkPosition = true;
  }

  public final LyView getView() {
    return _view;
  }

  public Widget getWidget() {
    return _shell;
  }

  /**
   * Only the lower bound of the origin is clamped: minx and miny start at 0 and drop to the
   * smallest monitor origin, so with a monitor at x = -1920 a request for -3000 becomes -1920.
   */
  public void setLocation(int x, int y) {
    if (_shell == null)
      return;
    Point p = _shell.getSize();
    Rectangle r = ((LySwtViewManager) getViewManager()).getScreenBounds(_shell);

    // on regarde s'il n'y a pas d'ecrans a gauche ou au dessus de lecran
    // principal
    int minx = 0;
    int miny = 0;
    Monitor[] m = Display.getDefault().getMonitors();
    if (m != null) {
      for (int i = 0; i < m.length; i++) {
        Monitor mi = m[i];
        Rectangle ir = mi.getBounds();
        minx = Math.min(ir.x, minx);
        miny = Math.min(ir.y, miny);
      }
    }

    if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS)) {
      // substract decoration and taskbar
      r.height -= WINDOWS_TASKBAR_HEIGHT;
    }

    if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_MACOS)) {
      // if we have a main bar, windows should not be positionned on it
      miny = MACOS_MENUBAR_HEIGHT;
    }

    // A shell as wide or as tall as the usable screen is packed to its preferred size before being
    // placed.
    if (p.x >= r.width || p.y >= r.height) {
      pack(); // sort de lecran
      p = _shell.getSize();
    }
    if (x < minx)
      x = minx;
    if (y < miny)
      y = miny;
    _shell.setLocation(x, y);
  }

  public void checkPosition(boolean xcheck) {
    _checkPosition = xcheck;
  }

  public int[] getLocation() {
    if (_shell == null)
      return null;
    Point p = _shell.getLocation();
    return new int[] { p.x, p.y };
  }

  /**
   * Non-resizable views store the new size as the one controlResized enforces; resizable ones drop
   * any such size.
   */
  public void setSize(int xsx, int xsy) {
    if (_shell != null) {
      _shell.setSize(xsx, xsy);
      _resized = true;
      if (isResizable()) {
        _requiredSize = null;
      }
      else {
        _requiredSize = new Point(xsx, xsy);
      }
    }
  }

  public int[] getSize() {
    if (_shell == null)
      return null;
    if (!_resized) {
      pack();
    }
    Point s = _shell.getSize();

    return new int[] { s.x, s.y };
  }

  public void resetContent() {
    resetContent(false);
  }

  /**
   * If the shell is smaller than its preferred size in either dimension, it is packed and laid out
   * before the area computes its minimum size; otherwise the area computes first and the pack
   * follows, so exactly one pack and layout run either way.
   */
  public void resetContent(boolean xfull) {
    if (_shell != null) {
      
      Point s = _shell.getSize();
      Point cs = _shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);

      boolean bp = false;
      if (s.x < cs.x || s.y < cs.y) {
        bp = true;
      }
      
      if (bp) {
        pack();
        doLayout();
      }

      if (_view.getArea() != null) {
        LySwtArea vc = (LySwtArea) _view.getArea().getInternalView();
        if (vc != null) {
          vc.computeMinSize();
        }
      }
      
      if (!bp) {
        pack();
        doLayout();
      }
    }
  }

  /******************************************************************
   ******************************************************************
   *
   * GESTION DES EVENEMENTS
   * 
   ******************************************************************
   ******************************************************************/

  protected class _LyShellAdapter extends ShellAdapter {

    public _LyShellAdapter() {
      super();
    }

    /**
     * The close event is vetoed while the view manager still holds the view after close(), so the
     * shell stays open when the controller received a demand instead of the view being freed.
     */
    public void shellClosed(ShellEvent xevent) {
      LyViewManager vm = getViewManager();
      LySwtView.this.close();
      if (vm != null) {
        xevent.doit = !vm.containsView(_view);
      }
    }

    /**
     * Activation becomes an activate demand carrying this view's parameter values, only when the
     * view has a controller.
     */
    public void shellActivated(ShellEvent xevent) {
      if (_view.getController() != null) {
        LyDemand demand = new LyActivateViewDemand(_view.getId());
        demand.setParameterValues(new LySwtParameterValues(_view));
        processDemand(demand);
      }
    }
  }

  protected class _LyControlAdapter extends ControlAdapter {

    public _LyControlAdapter() {
      super();
    }

    /**
     * First enforces the fixed size of non-resizable views, then clamps width and height between a
     * minimum and a share of the screen, calling setSize only when a bound changed them, which
     * resizes the shell again.
     */
    public void controlResized(ControlEvent e) {

      Control comp = (Control) e.widget;
      // si la vue doit conserver une taille fixe, on annule le resize
      Point size = comp.getSize();
      if (_requiredSize != null) {
        // A resize within 200 ms of _requiredSizeDate, or any resize while that date is null,
        // becomes the fixed size; a later differing size is reverted and the rest of the method
        // skipped.
        if (_requiredSizeDate == null || new Date().getTime() - _requiredSizeDate.getTime() < 200) {
          // first time after sizing
          _requiredSize = size;
        }
        if (!_requiredSize.equals(size)) {
          comp.setSize(_requiredSize);
          return;
        }
      }

      int w = size.x;
      int h = size.y;

      int minWidth = _view.getMinWidth();
      int minHeight = _view.getMinHeight();
      // Negative view minimums fall back to the LY_WINDOW_MIN_* resources only when
      // LY_CHECK_WINDOW_MINIMUM_SIZE is set; otherwise a negative minimum never raises the size.
      if (getEnvironment().testResource("LY_CHECK_WINDOW_MINIMUM_SIZE")) {
        if (minWidth < 0)
          minWidth = getIntResource("LY_WINDOW_MIN_WIDTH");
        if (minHeight < 0)
          minHeight = getIntResource("LY_WINDOW_MIN_HEIGHT");
      }
      if (w < minWidth) w = minWidth;
      if (h < minHeight) h = minHeight;

      int[] dscreen = getEnvironment().getMaxScreenSize();

      // platform-specific allowance on the maximum width
      if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS)) dscreen[0] += 8;
      if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_LINUX)) dscreen[0] += 10;

      // The maximum is the screen size times getMaxSizeRatio() percent: a 1920 px screen on
      // Windows becomes 1928, so w is capped at 1928 with the default ratio of 100, or at 964 with
      // 50.
      if (w > dscreen[0] * getMaxSizeRatio() / 100) w = dscreen[0] * getMaxSizeRatio() / 100;
      if (h > dscreen[1] * getMaxSizeRatio() / 100) h = dscreen[1] * getMaxSizeRatio() / 100;

      if (w != size.x || h != size.y) {
        LySwtView.this.setSize(w, h);
      }
    }

  }

  /**
   * percentage of the screen size to set the maximum size of the window
   * 100 % corresponds to the automatic maximum size
   */
  public int getMaxSizeRatio() {
    return 100;
  }
  
  /**
   * Unites the children's bounds, each placed by converting its origin to display coordinates and
   * subtracting the shell's outer position, so window trim offsets are included; with no children
   * the client area is used. Returns {x, y, width, height} and needs a non-null shell.
   */
  public int[] getInternalBounds() {
    Control[] cs = _shell.getChildren();
    Rectangle wr = _shell.getBounds();
    Rectangle result = null;
    int n = (cs == null) ? 0 : cs.length;
    for (int i = 0; i < n; i++) {
      Point p = cs[i].toDisplay(0, 0);
      Rectangle cr = cs[i].getBounds();
      cr.x = p.x - wr.x;
      cr.y = p.y - wr.y;

      if (result == null) {
        result = cr;
      }
      else {
        result = result.union(cr);
      }
    }
    if (result == null) {
      Point p = _shell.toDisplay(0, 0);
      result = _shell.getClientArea();
      result.x = p.x - wr.x;
      result.y = p.y - wr.y;
    }
    return new int[] { result.x, result.y, result.width, result.height };
  }

  public boolean isResizable() {
    return _view.isResizable();
  }

  public void setResizable(boolean xresizable) {
    // unimplemented
  }
  
  public boolean isVisible() {
    // False without a shell or once it is disposed.
    return _shell == null ? false : !_shell.isDisposed() && _shell.isVisible();
  }

  abstract public void setWaiting(boolean xwaiting);

  /**
   * Only views with a controller react; the event is consumed after the demand has been processed.
   */
  public void actionPerformed(LyActionEvent xevent) {
    if (_view.getController() != null) {

      LyDemand demand = LySwtArea.buildActionDemand(xevent);
      demand.setParameterValues(new LySwtParameterValues(_view));

      processDemand(demand);
      xevent.consume();
    }
  }

  /**
   * The label passes through translate, has its line breaks turned into spaces, and is translated
   * again when set as the shell text.
   */
  public void setLabel(String xlabel) {
    if (_shell != null && xlabel != null) {
      xlabel = translate(xlabel);
      xlabel = xlabel.replace('\n', ' ');
      _shell.setText(translate(xlabel));
    }
  }

  public abstract void displayOverview(String xkey);

  public abstract void undisplayOverview();

  /**
   * Top of the overview stack, or null when it is empty.
   */
  public String getDisplayedOverview() {
    return (_overviews.isEmpty()) ? null : _overviews.peek();
  }

  /**
   * _requiredSize is cleared first so controlResized does not revert the resize that packing
   * causes; a visible shell is resized through checkSize, a hidden one by Shell.pack, and a
   * non-resizable view then keeps the resulting size as its fixed size.
   */
  public void pack() {
    if (_shell == null)
      return;
    _requiredSize = null;
    if (isVisible()) {
      checkSize();
    }
    else {
      _shell.pack();
    }
    if (!isResizable())
      _requiredSize = _shell.getSize();
  }
  
  /**
   * Same handling of _requiredSize as pack, around a layout of the shell.
   */
  protected void doLayout() {
    if (_shell == null)
      return;
    _requiredSize = null;
    _shell.layout();
    if (!isResizable())
      _requiredSize = _shell.getSize();
  }

  abstract protected void checkSize();

  @Override
  public void free() {
    // The shell is hidden and both adapters removed before it is disposed; _shell is then nulled
    // so later calls return early.
    if (_shell != null && !_shell.isDisposed()) {
      setVisible(false);
      if (_shellAdapter != null) {
        _shell.removeShellListener(_shellAdapter);
      }
      if (_controlAdapter != null) {
        _shell.removeControlListener(_controlAdapter);
      }
      _shell.dispose();
      _shell = null;
    }
    super.free();
  }

  /**
   * When the controller id is registered with the demand transmitter, an action demand with code 3
   * is sent and the view stays alive; otherwise the view frees itself. shellClosed reads the
   * outcome through the view manager.
   */
  protected void close() {
    if (_shell == null)
      return;

    LyViewManager vm = _view.getViewManager();
    LyDemandTransmitter dtm = vm.getDemandTransmitter();

    String cid = this.getController();
    if (cid != null && dtm != null && dtm.getListenerById(cid) != null) {
      // on ne libere pas la vue
      LyActionDemand demand = new LyActionDemand(3, _view.getId());
      processDemand(demand);
    }
    else {
      _view.free();
    }
  }
  
  /**
   * Passes the shell and its current size to the view manager's snapshot with the given file name.
   */
  public void snapshot(String xfileName) {
    if (_shell == null)
      return;
    Point s = _shell.getSize();

    LySwtViewManager vm = (LySwtViewManager) this.getViewManager();
    vm.snapshot(xfileName, _shell, s, true);
  }
}
