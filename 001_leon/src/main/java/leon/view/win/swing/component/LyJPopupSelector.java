/*
 * Opens a popup component next to a choice component and closes it when the user picks an item,
 * presses the choice again or moves focus away. Opening is triggered through the choice's action
 * transmitter with events of type 1, or through mouse presses when the choice has no transmitter.
 * A JPopupMenu is simply shown; any other popup goes into a new owned JWindow, placed by
 * getTipWindowLocation from the alignment and the screen bounds. Action-transmitting items inside
 * the popup are registered, so selecting one copies its value into the choice and closes this and
 * any enclosing selector popups. A focus-loss timestamp makes a press within 500 ms of closing
 * count as a close request rather than a reopen.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.setinterface.LySetValueInterface;
import leon.view.win.swing.LySwingViewManager;

public class LyJPopupSelector implements MouseListener, FocusListener, LyActionListener, ComponentListener {

  /** Version identifier. */
  public static final String __VERSION = "$Id: LyJPopupSelector.java 28997 2010-12-23 10:17:15Z tvalmont $";

  /**
   * With ALIGN_RIGHT and ALIGN_LEFT the popup sits below the choice, with right or left edges
   * aligned. With ALIGN_TOP and ALIGN_BOTTOM it sits to the right of the choice, with tops or
   * bottoms aligned.
   */
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_RIGHT = 1;
  public static final int ALIGN_TOP = 2;
  public static final int ALIGN_BOTTOM = 3;

  protected Component _choice;
  protected Component _popup;
  protected int _align;
  /**
   * Null whenever no popup window is open, and always null for a JPopupMenu popup.
   */
  protected JWindow _tipWindow;
  /**
   * Set on focus loss, window closing or deactivation, and cleared by userClosingRequest.
   */
  protected Date _lostFocusDate;
  /**
   * Popup components whose transmitters this listens to; null until registerEvents finds one, and
   * reset by hideTipWindow.
   */
  protected Vector<Component> _registeredPopupItems;
  protected LyEnvironment _environment;

  public LyJPopupSelector(Component choice, Component popup, LyEnvironment environment) {
    this(choice, popup, ALIGN_RIGHT, environment);
  }

  public LyJPopupSelector(Component choice, Component popup, int align, LyEnvironment environment) {
    _choice = choice;
    _popup = popup;
    _align = align;
    _environment = environment;
    init();
  }

  protected void init() {
    // When the choice transmits actions, opening goes through actionPerformed only; if its
    // transmitter is null, nothing is registered.
    if (_choice instanceof LyEventTransmitter) {
      LyActionTransmitter transmitter = ((LyEventTransmitter)_choice).getActionTransmitter();
      if (transmitter != null) {
        transmitter.addActionListener(this);
      } // transmitter != null
    } // choice is event transmitter
    else {
      _choice.addMouseListener(this);
    }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    if (e.getSource() == _choice) {
      // A press that arrives just after focus loss already closed the window is swallowed by
      // userClosingRequest, so the window is not reopened at once.
      if (_popup.isShowing()) {
        hideTipWindow();
      } else if (!userClosingRequest()) {
        showTipWindow();
      }
    }
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void actionPerformed(LyActionEvent actionEvent) {
    // An action from a registered popup item is a selection; the value is copied only if the item
    // provides one and the choice accepts one.
    if (_registeredPopupItems != null && _registeredPopupItems.contains(actionEvent.getSource())) {
      String value = null;
      boolean ready = false;
      Object c = actionEvent.getSource();
      if (c instanceof LyGetValueInterface) {
        value = ((LyGetValueInterface)c).getValue();
        ready = true;
      } // c gets
      if (ready && _choice instanceof LySetValueInterface) {
        ((LySetValueInterface)_choice).setValue(value);
      } // choice sets
      hideTipWindow();
      // Nested popups close outward as well, since the choice may itself sit inside another
      // selector's window.
      hideParentTipWindow();
    } // popup selection occurred
    else if (actionEvent.getType() == 1) {
      if (_tipWindow != null && _tipWindow.isShowing()) {
        hideTipWindow();
        hideParentTipWindow();
      } // tip showing
      else if (!userClosingRequest()) {
        showTipWindow();
      } // tip not showing
      actionEvent.consume();
    } // request open
  }

  protected void showTipWindow() {
	Color background = (Color)_environment.getColor("LY_DEFAULT_BACKGROUND");
    if (_choice == null || _popup == null || !_choice.isShowing()) {
      return;
    }
    // A JPopupMenu manages its own window; the location is relative to the choice.
    if (_popup instanceof JPopupMenu) {
      JPopupMenu popupMenu = (JPopupMenu)_popup;
      Point location = getTipWindowLocation();
      popupMenu.show(_choice, location.x, location.y);
      return;
    } // popup is JPopupMenu
    // Any earlier window is closed first, so at most one _tipWindow exists.
    hideTipWindow();
    if (_choice instanceof LyGetValueInterface && _popup instanceof LySetValueInterface) {
      String value = ((LyGetValueInterface)_choice).getValue();
      ((LySetValueInterface)_popup).setValue(value);
    } // set information from choice to popup
    // The nearest ancestor Window owns the popup window; the default frame is used when the choice
    // has none.
    Window frame = null;
    Container parent = _choice.getParent();
    while (parent != null && frame == null) {
      if (parent instanceof Window) {
        frame = (Window)parent;
      }
      parent = parent.getParent();
    } // while there are parents and no frame
    if (frame == null) {
      frame = LySwingViewManager.getDefaultFrame();
    }
    // Moving, resizing or hiding the owner closes the popup through the ComponentListener methods.
    frame.addComponentListener(this);
    _tipWindow = new _LyPopupWindow(frame, this);
    _tipWindow.addWindowListener(new _LyPopupWindowAdapter());
    _tipWindow.setSize(200, 20);
    _tipWindow.setBackground(background);
    _tipWindow.getContentPane().setBackground(background);
    _tipWindow.addMouseListener(this);
    _tipWindow.addFocusListener(this);
    _popup.addFocusListener(this);
    // Finds the transmitting components inside the popup tree, so their actions reach
    // actionPerformed.
    Vector<Component> v = new Vector<Component>();
    v.addElement(_popup);
    registerEvents(v);
    _popup.setBackground(background);
    _tipWindow.getContentPane().add("Center", _popup);
    _tipWindow.pack();
    // The location comes after pack because getTipWindowLocation uses the window's preferred size.
    Point location = getTipWindowLocation();
    _tipWindow.setLocation(location.x, location.y);
    _tipWindow.setVisible(true);
    _tipWindow.requestFocus();
    _popup.requestFocus();
  }

  /**
   * Breadth-first search, one level at a time. If any component at a level is a transmitter, that
   * level is registered and the search stops; otherwise it descends into the children of that
   * level's containers. Returns false on an empty level. Example: a popup panel holding a
   * transmitting list matches nothing at level [panel] and registers the list at the next level. A
   * LyJOpenerButton is replaced by its inner button.
   */
  protected boolean registerEvents(Vector<Component> v) {
    int n = v.size();
    boolean found = false;
    if (n == 0) {
      return false;
    }
    for (int i = 0;i < n;i++) {
      Component c = v.elementAt(i);
      if (c instanceof LyJOpenerButton) {
        c = ((LyJOpenerButton)c).getButton();
      }
      if (c instanceof LyEventTransmitter) {
        LyActionTransmitter transmitter = ((LyEventTransmitter)c).getActionTransmitter();
        if (transmitter != null) {
          transmitter.addActionListener(this);
          if (_registeredPopupItems == null) {
            _registeredPopupItems = new Vector<Component>();
          }
          _registeredPopupItems.addElement(c);
        }
        found = true;
      }
    }
    if (found) {
      return true;
    }
    Vector<Component> v1 = new Vector<Component>();
    for (int i = 0; i < n; i++) {
      Object c = v.elementAt(i);
      if (c instanceof Container) {
        Container c1 = (Container)c;
        int n1 = c1.getComponentCount();
        for (int i1 = 0; i1 < n1; i1++) {
          v1.addElement(c1.getComponent(i1));
        }
      }
    }
    return registerEvents(v1);
  }

  /**
   * Returns null when the popup is not a JPopupMenu and no window exists yet.
   */
  protected Point getTipWindowLocation() {
    Dimension size = null;
    Point location = null;
    if (_popup instanceof JPopupMenu) {
      size = _popup.getPreferredSize();
      location = new Point(-_choice.getSize().width, 0);
      // a Popup Menu has origin top right
    }
    else if (_tipWindow != null) {
      size = _tipWindow.getPreferredSize();
      location = _choice.getLocationOnScreen();
      // and a popup Window has origin top left
    }
    else {
      return null;
    }
    Window frame = null;
    Container parent = _choice.getParent();
    while (parent != null && frame == null) {
      if (parent instanceof Window) {
        frame = (Window)parent;
      }
      parent = parent.getParent();
    } // while there are parents and no frame
    if (frame == null) {
      frame = LySwingViewManager.getDefaultFrame();
    }
    // Indexes 0 and 1 are used as the usable screen width and height, and 2 and 3 as the screen's
    // origin offset.
    int[] screenSize = _environment.getScreenSize(frame);
    Dimension screenDim = new Dimension(screenSize[0], screenSize[1]);    
    Dimension choiceSize = _choice.getSize();
    int horizontalOffset = screenSize[2];
    int verticalOffset = screenSize[3];
    // The calculation is done in coordinates relative to the screen origin, and the offsets are
    // added back at the end.
    location.x -= horizontalOffset;
    location.y -= verticalOffset;
    // Example with ALIGN_RIGHT: a choice at (100,50) of size 80x20 and a popup 200 wide gives x =
    // 100+80-200 = -20 and y = 70; x is later clamped to 0.
    if (_align == ALIGN_RIGHT) {
      location.x += choiceSize.width - size.width;
      location.y += choiceSize.height;
    } else if (_align == ALIGN_LEFT) {
      location.y += choiceSize.height;
    } else if (_align == ALIGN_TOP) {
      location.x += choiceSize.width;
    } else if (_align == ALIGN_BOTTOM) {
      location.x += choiceSize.width;
      location.y += choiceSize.height - size.height;
    }
    // A negative diff means the popup overflows the right or bottom edge of the screen.
    int diffX = screenDim.width - (location.x + size.width);
    int diffY = screenDim.height - (location.y + size.height);
    // Example: screen width 1000, x 900, popup width 200 gives diffX -100, so x becomes 800.
    if (diffX < 0  &&  (location.x - size.width + choiceSize.width >= 0)) {
      location.x += diffX;
    }
    if (location.x < 0) {
      location.x = 0;
    }
    // The popup flips above the choice. Example: screen height 800, choice top 700, height 20 and
    // popup height 150 give y 720 and diffY -70; y becomes 720-170 = 550, so the popup ends at the
    // choice's top.
    if (diffY < 0 && (location.y - size.height - choiceSize.height >= 0)) {
      location.y -= size.height + choiceSize.height;
    }
    if (location.y < 0) {
      location.y = 0;
    }
    location.x += horizontalOffset;
    location.y += verticalOffset;
    return location;
  }

  /**
   * _tipWindow is cleared before hiding, so a call triggered by the hide or deactivation finds no
   * window and does nothing.
   */
  public void hideTipWindow() {
    Vector<Component> popupItems = null;
    if (_tipWindow != null) {
      JWindow tipWindow = _tipWindow;
      _tipWindow = null;
      tipWindow.setVisible(false);
      tipWindow.removeMouseListener(this);
      tipWindow.removeFocusListener(this);
      _popup.removeFocusListener(this);
      if (_registeredPopupItems != null) {
        // The loop runs over a copy, so it is not affected if the field changes during the
        // listener calls.
        Vector<Component> temp = (Vector<Component>)_registeredPopupItems.clone();
        popupItems = temp;
      }
      if (popupItems != null) {
        int n = popupItems.size();
        for (int i = 0;i < n;i++) {
          Object c = popupItems.elementAt(i);
          // Items are added only when their transmitter is non-null, which this cast and call
          // depend on.
          LyActionTransmitter transmitter = ((LyEventTransmitter)c).getActionTransmitter();
          transmitter.removeActionListener(this);
        }
      } // unregister popup listeners
      _registeredPopupItems = null;
      tipWindow.setSize(0, 0);
      tipWindow.dispose();
    } // tipWindow exists
  }

  /**
   * Walks outward through popup windows: if the choice's root window belongs to another selector,
   * that selector is closed and then asked to close its own parent.
   */
  public void hideParentTipWindow() {
    Window parentRootWindow = LySwingViewManager.getRootWindow(_choice);
    LyJPopupSelector selector = null;
    if (parentRootWindow instanceof _LyPopupWindow) {
      selector = ((_LyPopupWindow)parentRootWindow).getSelector();
    } else if (parentRootWindow instanceof _LyPopupDialog) {
      selector = ((_LyPopupDialog)parentRootWindow).getSelector();
    }
    if (selector != null) {
      selector.hideTipWindow();
      selector.hideParentTipWindow();
    }
  }

  // FocusListener implementation
  public void focusGained(FocusEvent e) {
  }

  /**
   * Focus passing into the popup or onto a registered item keeps the window open. Otherwise the
   * window is closed from a new thread after about 200 ms, and the time is recorded.
   */
  public void focusLost(FocusEvent e) {
    // if focus moves from the tip window to its popup content then do nothing
    if (e.getComponent() == _tipWindow && (e.getOppositeComponent() == _popup)) {
      return;              
    }
    
    if (_registeredPopupItems != null  &&  _registeredPopupItems.contains(e.getOppositeComponent())) {
      return;
    }
    
    new Thread() {
      public void run() {
        try {
          // An interrupted sleep is ignored, and the window is still hidden.
          sleep(200);
        } catch (Exception ex) {
        }
        LyJPopupSelector.this.hideTipWindow();
      }
    }.start();
    
    _lostFocusDate = new Date();
  }

  /**
   * Returns true at most once per recorded focus loss and always clears the timestamp. Example:
   * loss at t and a press at t+300 ms gives true (no reopen); a press at t+600 ms gives false.
   */
  protected boolean userClosingRequest() {
    if (_lostFocusDate != null) {
      Date d = new Date();
      if (d.getTime() - _lostFocusDate.getTime() < 500) {
        _lostFocusDate = null;
        return true;
      }
      _lostFocusDate = null;
    }
    return false;
  }

  /**
   * The popup's position would be stale once the owner moves or changes size, so it is closed.
   */
  public void componentResized(ComponentEvent arg0) {
    hideTipWindow();
  }

  public void componentMoved(ComponentEvent arg0) {
    hideTipWindow();
  }

  public void componentShown(ComponentEvent arg0) {
  }

  public void componentHidden(ComponentEvent arg0) {
    hideTipWindow();
  }

  /**
   * Closing or deactivating the popup window is handled like a focus loss: the window is hidden
   * and the time recorded.
   */
  class _LyPopupWindowAdapter extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      hideTipWindow();
      _lostFocusDate = new Date();
    }
    public void windowDeactivated(WindowEvent e) {
      hideTipWindow();
      _lostFocusDate = new Date();
    }
  }

  /**
   * An owned window that remembers its selector, so hideParentTipWindow can reach that selector
   * from a choice placed inside it.
   */
  class _LyPopupWindow extends JWindow {
	private static final long serialVersionUID = 1087556344253466488L;
	protected LyJPopupSelector _selector;
    public _LyPopupWindow(Window window, LyJPopupSelector selector) {
      super(window);
      _selector = selector;
    }
    public LyJPopupSelector getSelector() {
      return _selector;
    }
  }

  /**
   * A dialog that remembers its selector, and is recognised by hideParentTipWindow in the same
   * way.
   */
  class _LyPopupDialog extends JDialog {
	private static final long serialVersionUID = 2886918627258650944L;
	protected LyJPopupSelector _selector;
    public _LyPopupDialog(Frame frame, LyJPopupSelector selector) {
      super(frame);
      _selector = selector;
    }
    public LyJPopupSelector getSelector() {
      return _selector;
    }
  }
}
