package leon.control;

import leon.app.LyAdvancedViewManagerInterface;
import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFrameBuilder;
import leon.data.LyContextManager;
import leon.info.LyAction;
import leon.info.misc.LyGeometry;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.LyMenuBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;

/*
 * Controller that manages the display of LyFrame windows.
 *<p>
 * It positions the frame before it is shown, keeps the undo/redo
 * menu items up to date and handles the frame-level action demands.
 * The contents of the window are laid out by a LyFrameBuilder.
 */

public class LyFrameController extends LyViewController {

  public static final String __VERSION = "$Id: LyFrameController.java 41094 2012-10-09 16:21:57Z jdoe $";

  /**
   * Pixels offset to place a new frame window from its parent.
   */
  public static int VIEW_XOFFSET = 20;

  /**
   * Pixels offset to place a new frame window from its parent.
   */
  public static int VIEW_YOFFSET = 20;

  /**
   * These are interned because actionDemand compares ids with == rather than equals.
   */
  public static final String DEMAND_SAVE_DATA = "_saveData".intern();
  public static final String DEMAND_LOAD_DATA = "_loadData".intern();
  public static final String DEMAND_RUN_GC = "_runGC".intern();

  /** True if the bounds of the window have been set.
    */
  protected boolean _boundsSet;

  /** Where the frame was last located (if applicable).  This is
    * saved from the last call to clearViewCache so it can be used
    * in the next call to showView.
    */
  protected int[] _lastLocation;


  public LyFrameController(LySession session, LyController parent) {
    this(session, parent, null);
  }

  public LyFrameController(LySession session, LyController parent,
        LyAreaController actionController) {
    super(session, parent, actionController);
    _boundsSet = false;
    _lastLocation = null;

    if (actionController != null) {
      String name = actionController.getName();
      setName(name);
    }

    LyApplication app = session.getApplication();
    Class<?> builderClass =
    app.loadClass("leon.control.builder.LyFrameBuilder");
    setBuilderClass(builderClass);
  }


  /**
   * Handles the frame-level action demands (save/load data, garbage
   * collection, about, log, version, help, undo and redo); any other
   * demand is passed to the superclass.
   */
  public void actionDemand(LyActionDemand demand) {

    // Only type 1 demands are handled here; every other type, and any type 1 id not matched below,
    // goes to the superclass.
    if (demand.getType() == 1) {
      // Interning lets the ids below be matched by identity against the interned constants.
      String id = demand.getSource().intern();
      if (id != null) id = id.intern();
      if (id == DEMAND_SAVE_DATA) {
        LyApplication app = getApplication();
        app.saveData();
        return;
      }
      else if (id == DEMAND_LOAD_DATA) {
        LyApplication app = getApplication();
        app.loadData();
        return;
      }
      else if (id == DEMAND_RUN_GC) {
        // Finalization runs before collection so objects it releases can be reclaimed in this
        // pass.
        System.runFinalization();
        System.gc();
        return;
      }
      else if (id == DEMAND_ABOUT) {
        LySession session = getSession();
        session.processAboutAction(this);
        return;
      }
      else if (id == DEMAND_LOG) {
        LySession session = getSession();
        session.processLogAction(this);
        return;
      }
      else if (id == DEMAND_VERSION) {
        LySession session = getSession();
        session.processVersionAction(this);
        return;
      }
      else if (id.startsWith(DEMAND_HELP)) {
        LySession session = getSession();
        session.processHelpAction(this);
        return;
      }
      else if (id == LyAction.ID_UNDO || id == LyAction.ID_REDO) {
        LySession session = getSession();
        LyApplication app = session.getApplication();
        LyAction action = app.getAction(id);
        session.invokeAction(this, action, null, null, false);
        return;
      }
    }
    super.actionDemand(demand);
  }

  /**
   * The location is read before the superclass clears the cache. It is kept for the next showView
   * only if the view still counts as uninitialized afterwards.
   */
  public void clearViewCache() {
    if (_component != null) {
      LyView frame = (LyView)_component;
      int[] p = frame.getLocation();
      super.clearViewCache();
      if (!_viewInitialized) _lastLocation = p;
      else _lastLocation = null;
    }
    else super.clearViewCache();
  }

  public void showView() {

    LyView view = getView();

    LyViewManager viewManager = getViewManager();
    if (viewManager instanceof LyAdvancedViewManagerInterface) {
      ((LyAdvancedViewManagerInterface) viewManager).handleShowView(this);
    }

    // Initialization happens once; the undo/redo items then show the state at that moment.
    if (!_viewInitialized) {
      initView();
      // display initial undo state
      updateUndoRedo();
    }

    // A freed controller frees the view obtained above and returns without calling super.showView.
    if (isFreed()) {
      if (view != null) {
        view.free();
        view = null;
      }
      return;
    }

    // Placement applies only to a view that is not yet visible.
    if (view != null && !view.isVisible()) {
      LyAreaController areaController = getAreaController();
      LyAction action = areaController.getAction();
      LyGeometry geometry = action.getGeometry();
      /*
       * In portlet mode, the dialog should be displayed in the pop-up frame.
       */
      boolean isPortlet = getViewManager().isPortletMode();

      // if the application has specified a 'target', set it.
      if (action.getTarget() != null && !isPortlet) {
        ((LyFrame) view).setTarget(action.getTarget());
      } else if (((LyFrame) view).getTarget() == null && getViewManager().hasProperty("POPUP_VIEW") && action.hasMark(LyAction.MARK_POPUP)
          || isPortlet)
      // if no target has been specified and the action has mark 22,
      // or in portlet mode, set the target as POPUP_VIEW.
      {
        ((LyFrame) view).setTarget(LySession.POPUP_VIEW);
        // The current window name follows the popup target.
        getViewManager().setCurrentWindowName(LySession.POPUP_VIEW);
      }

      // Set the location before making the window visible.
      if (_lastLocation != null) {
        // A saved location wins and is used once; geometry with non-negative x and y comes next.
        view.setLocation(_lastLocation[0], _lastLocation[1]);
        _boundsSet = true;
        _lastLocation = null;
      } else if (geometry != null && geometry.getX() >= 0 && geometry.getY() >= 0) {
        view.setLocation(geometry.getX(), geometry.getY());
        _boundsSet = true;
      } else if (!_boundsSet && _parent != null) {
        /* Window is offset by a constant from parent. */
        LyViewController parentViewController = _parent.getViewController();
        LyView parentView = (parentViewController == null) ? null : parentViewController.getView() ;
        if (parentView != null) {
          int[] pt = (int[]) null;
          // Each new child is offset from the parent by the count of children minus one. For
          // example, a parent at (100,50) with 3 children gives (140,90), while a single child
          // sits on the parent's position.
          if (VIEW_XOFFSET > 0 && VIEW_YOFFSET > 0) {
            int nsons = parentViewController.getSonsCount();
            int[] pdim = parentView.getSize();
            int[] ppos = parentView.getLocation();
            if (ppos != null && pdim != null) {
              pt =
                  new int[] {
                      ppos[0] + VIEW_XOFFSET * (nsons - 1),
                      ppos[1] + VIEW_YOFFSET * (nsons - 1)
                      };
            }
          }
          // A missing size or screen counts as zeros. The screen array is width, height, x origin,
          // y origin.
          int[] dim = view.getSize();
          int[] screen = getEnvironment().getScreenSize(parentView);
            if (screen == null)
                screen = new int[4];
            if (dim == null)
                dim = new int[2];

            if (pt == null)
            // Center it on the screen
            {
            	// For example, screen {1920,1080,0,0} with size {800,600} centres at (560,240).
            	pt = new int[] { Math.max(0, (screen[0] - dim[0]) / 2) + screen[2], Math.max(0, (screen[1] - dim[1]) / 2) + screen[3] };
            }

          // A frame that overflows the right edge moves back to the screen's left side plus the
          // offset. With a negative offset it goes to the left edge itself.
          if (pt[0] + dim[0] > screen[0] + screen[2]) {
            pt[0] = (VIEW_XOFFSET < 0) ? screen[2] : VIEW_XOFFSET + screen[2];
          }
          if (pt[1] + dim[1] > screen[1] + screen[3]) {
            pt[1] = (VIEW_YOFFSET < 0) ? screen[3] : VIEW_YOFFSET + screen[3];
          }

          view.setLocation(pt[0], pt[1]);
          _boundsSet = true;
        }

        // When the screen has no offset, shrink the view so that it
        // fits on the screen.
        int[] screen = getEnvironment().getScreenSize(parentView);
        // This runs only for a screen origin of (0,0). A frame at x=300 with width 900 on a
        // 1024-wide screen shrinks to 724.
        if (screen != null && screen[2] == 0 && screen[3] == 0) {
        	int[] loc = view.getLocation();
        	int[] s = view.getSize();
        	boolean modify = false;
          if (s != null && loc != null) {
        	  int w = s[0];
        	  int h = s[1];
        	  if (loc[0] + s[0] > screen[0]) {
        		  w = screen[0] - loc[0];
        		  modify = true;
        	  }
        	  if (loc[1] + s[1] > screen[1]) {
        		  h = screen[1] - loc[1];
        		  modify = true;
        	  }
          	if (modify)
        		  view.setSize(w, h);
          }
        }
      }
    }

    super.showView();
    // The frame counts as up to date once it is shown.
    _updated = false;
  }

  public void demandPerformed(LyDemand demand) {
    LySession session = getSession();
    if (demand instanceof LyActivateViewDemand) {
      LyAreaController ac = getAreaController();
      // An outlined area is reported to the session before normal processing.
      if (ac.isOutlined()) session.notifyOutline(ac);
    }
    super.demandPerformed(demand);
  }

  public void exit() {
    LySession session = getSession();
    // This ends the whole session, not just this frame.
    session.exit();
  }

  /**
   * This does nothing without a component, the MENU property or a frame menu bar.
   */
  public void updateUndoRedo() {
    if (_component == null) return;
    LyViewManager viewManager = getViewManager();
    boolean hasMenu = viewManager.hasProperty("MENU");
    if (!hasMenu) return;
    LyView view = getView();
    LyMenuBar menuBar = (view == null) ? null
      : ((LyFrame)view).getMenuBar();
    if (menuBar == null) return;
    LyApplication app = getApplication();
    LySession session = getSession();
    LyContextManager cm = session.getContextManager();
    LyAction action = app.getAction(LyAction.ID_UNDO);
    // Items are looked up by action id within this controller's id.
    LyItem item = menuBar.findItem(action.getId(), getId());
    if (item != null) {
      boolean enable = cm.isUndoAvailable();
      String name = action.getName();
      String actn = cm.getUndoName();
      if (actn != null) {
        // Labels become name plus the pending operation, for example "Undo : Delete". They are
        // refreshed even when the item is disabled.
        name += " : ";
        name += actn;
      }
      item.setLabel(name);
      item.setEnabled(enable);
    }
    action = app.getAction(LyAction.ID_REDO);
    item = menuBar.findItem(action.getId(), getId());
    if (item != null) {
      boolean enable = cm.isRedoAvailable();
      String name = action.getName();
      String actn = cm.getRedoName();
      if (actn != null) {
        name += " : ";
        name += actn;
      }
      item.setLabel(name);
      item.setEnabled(enable);
    }
  }

  protected LyBuilder getDefaultBuilder() {
    return new LyFrameBuilder(this);
  }

}
