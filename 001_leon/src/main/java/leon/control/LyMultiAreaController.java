package leon.control;

import java.util.Vector;

import leon.app.LySession;
import leon.control.builder.LyFrameBuilder;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyHRef;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.setinterface.LySetIdleInterface;

/**
 * The <code>LyMultiAreaController</code> class manages sub-areaControllers.
 * Sub-areaControllers are stored in a vector. Controllers opened in the same
 * {@link LyView view} are kept in a stack; the displayed one fills the view and the
 * stack is shown as <code>LyHRef</code> items in a {@link LyForm LyForm}.
 */
public abstract class LyMultiAreaController extends LyAreaController {
  /** The version identifier for this file. */
  public static final String __VERSION =
      "$Id: LyMultiAreaController.java 35030 2012-03-23 17:12:33Z jdoe $";

  /** List of sub-areaControllers */
  protected Vector<LyAreaController> _areaControllers;

  /** Stack of sub-areaControllers displayed as HRef */
  protected Vector<LyAreaController> _areaControllerStack;

  /**
   * A <code>LyMultiAreaController</code> constructor.
   *
   * @param session session object
   * @param parent parent controller
   * @param action action that created this controller
   * @param context object context
   */
  public LyMultiAreaController(LySession session, LyController parent, LyAction action,
      LyObjectList context) {
    super(session, parent, action, context);
    _areaControllers = new Vector<LyAreaController>(5);
    _areaControllerStack = new Vector<LyAreaController>(5);
  }

  /**
   * Initialize controller and its sub-areaControllers dedicated to this controller.
   */
  @Override
  protected void initArea() {
    // already initialized
    if (_initialized) {
      return;
    }

    // init self
    super.initArea();

    // super.initArea may free this controller; the sub-areas are then left alone.
    if (isFreed()) {
      return;
    }

    // init sub-areas
    _initialized = false;

    // for each sub-area
    int cmax = getAreaControllersCount();
    for (int i = 0; i < cmax; i++) {
      // get sub-area
      LyAreaController areaController = getAreaController(i);

      // init sub-area
      areaController.initArea();

      // check that it wasn't already freed
      if (areaController.isFreed()) {
        // Removing shifts later sub-areas one slot left, so the index steps back to revisit this
        // slot and the bound shrinks with the vector. With three sub-areas and index 1 freed, the
        // former index 2 is checked next, at index 1.
        removeAreaController(areaController);
        i--;
        cmax--;
      }
    }

    // Set only once every sub-area is initialized and the freed ones are removed.
    _initialized = true;
  }

  /**
   * Sets the context of this controller and also to all registered sub-area controllers.
   *
   * @see LyDataController#setContext
   * @param context new context to set
   * @return <code>true</code> if context is changed
   */
  @Override
  public boolean setContext(LyWorkSpace context) {
    // action mark 17 prevents setting the context
    if (_action != null && _action.hasMark(LyAction.MARK_NO_CONTEXT)) {
      // With mark 17 on the action, neither this controller nor its sub-areas receive the context,
      // and false is returned.
      return false;
    }

    // set context on self
    boolean resetted = super.setContext(context);

    // set context on sub-area controls
    LyAreaController areaController = null;
    int cmax = getAreaControllersCount();
    for (int i = 0; i < cmax; i++) {
      areaController = getAreaController(i);
      if (areaController != null) {
        // Non-short-circuit or, so every sub-area gets the context and a change in any one of them
        // reports true.
        resetted |= areaController.setContext(context);
      }
    }

    return (resetted);
  }

  /**
   * Sets context client for this controller and also to all registered sub-area controllers.
   *
   * @param contextClient controller to set as a context client of this controller
   */
  @Override
  public void setContextClient(LyAreaController contextClient) {
    // super implementation
    super.setContextClient(contextClient);

    // set context client on sub-area controls
    LyAreaController areaController = null;
    int cmax = getAreaControllersCount();
    for (int i = 0; i < cmax; i++) {
      areaController = getAreaController(i);
      areaController.setContextClient(contextClient);
    }
  }

  /**
   * Executes an action demand.
   *
   * @param demand action demand
   */
  @Override
  public void actionDemand(LyActionDemand demand) {
    String source = demand.getSource().intern();

    // Type 6 events from the stack links built in updateAreaStack carry the form field id
    // "_formStack" plus a controller id; "_formStackA1" selects controller "A1".
    if (demand.getType() == 6 && source.startsWith("_formStack")) { //$NON-NLS-1$
      // retrieve controller id stored in form field id
      String controllerId = source.substring("_formStack".length()); //$NON-NLS-1$

      // search the corresponding sub-area
      int i;
      int cmax = getAreaControllersCount();
      LyAreaController areaController = null;
      for (i = 0; i < cmax; i++) {
        areaController = getAreaController(i);
        if (controllerId.equals(getAreaController(i).getId())) {
          break;
        }
      }
      // The loop only reaches cmax when no sub-area matched; the id of this controller then
      // selects the root of the stack.
      if (i == cmax) {
        areaController = controllerId.equals(getId()) ? this : null;
      }

      // update area stack
      if (areaController != null) {
        updateAreaStack(areaController);
      }
    } else {
      super.actionDemand(demand);
    }
  }

  /**
   * Returns number of sub-area controllers.
   *
   * @return number of sub-area controllers
   */
  public int getAreaControllersCount() {
    return (_areaControllers == null ? 0 : _areaControllers.size());
  }

  /**
   * Returns sub-area controller at a position index.
   *
   * @param index position index
   * @return sub-area controller
   */
  public LyAreaController getAreaController(int index) {
    // Returns null instead of throwing, both after free and for an index out of range.
    if (_areaControllers == null) {
      return null;
    }

    if (index < 0 || index >= _areaControllers.size()) {
      return null;
    }

    return (_areaControllers.elementAt(index));
  }

  /**
   * Returns number of sub-area controllers in stack.
   *
   * @return number of sub-area controllers in stack
   */
  public int getAreaControllerStackCount() {
    return (_areaControllerStack == null ? 0 : _areaControllerStack.size());
  }

  /**
   * Returns sub-area controller int stack at a position index.
   *
   * @param index position index
   * @return sub-area controller
   */
  public LyAreaController getAreaControllerStack(int index) {
    // No range check; an invalid index throws from Vector.elementAt.
    return (_areaControllerStack.elementAt(index));
  }

  /**
   * Returns sub-area controller corresponding to a specified action.
   *
   * @param action specified action
   * @return sub-area controller if found, <code>null</code> otherwise
   */
  public LyAreaController getAreaController(LyAction action) {
    int cmax = getAreaControllersCount();

    for (int i = 0; i < cmax; i++) {
      LyAreaController areaController = _areaControllers.elementAt(i);

      // Matched by identity, not by equals.
      if (areaController.getAction() == action) {
        return areaController;
      }
    }

    return null;
  }

  /**
   * Adds a sub-area controller to sub-area controller vector and sets this controller as its
   * parent.
   *
   * @param areaController sub-area controller to add
   */
  public void addAreaController(LyAreaController areaController) {
    // Never added twice, but parent and view controller are set in either case.
    if (!_areaControllers.contains(areaController)) {
      _areaControllers.addElement(areaController);
    }

    areaController.setParent(this);
    areaController.setViewController(_viewController);
  }

  /**
   * Removes a sub-area controller from sub-area controller vector.
   *
   * @param areaController controller to remove
   */
  public void removeAreaController(LyAreaController areaController) {
    _areaControllers.removeElement(areaController);
    areaController.setParent(null);
    areaController.setViewController(null);
  }

  /**
   * Adds a sub-area controller to displayed stack. This added controller is displayed as an
   * <code>LyHRef</code> or directly in main view depending on dialog mode and type resource
   * (<code>LY_OPEN_DIALOGS_IN_SAME_VIEW</code>).
   *
   * @param areaController sub-area controller to add
   */
  public void addAreaControllerStack(LyAreaController areaController) {
    // Unlike addAreaController, duplicates are not checked.
    _areaControllerStack.addElement(areaController);
  }

  /**
   * Removes a sub-area controller from displayed stack.
   *
   * @param areaController controller to remove
   */
  public void removeAreaControllerStack(LyAreaController areaController) {
    _areaControllerStack.removeElement(areaController);
  }

  /**
   * Sets view controller including for all registered sub-area controllers.
   *
   * @param viewController view controller
   */
  @Override
  public void setViewController(LyViewController viewController) {
    // super implementation
    super.setViewController(viewController);

    LyAreaController areaController;

    int cmax = getAreaControllersCount();
    for (int i = 0; i < cmax; i++) {
      // get sub-area controller
      areaController = getAreaController(i);

      // set view controller
      areaController.setViewController(viewController);
    }
  }

  /**
   * Sets action creating this area controller. Does nothing here.
   *
   * @param action action creating this area controller
   * @param deleteOnClose <code>true</code> to delete controller request object on close
   */
  public void setAction(LyAction action, boolean deleteOnClose) {
    // do nothing
  }

  /**
   * Invokes a specified action.
   *
   * @see LySession#invokeAction
   * @param action action to invoke
   * @param classInfo selected class information
   * @param objects object on which action is invoked
   * @param show <code>true</code> to show view
   * @return controller
   */
  @Override
  protected LyController invokeAction(LyAction action, LyClassInfo classInfo,
      LyObjectList objects, boolean show) {
    // retrieve session
    LySession session = getSession();

    // get class info for virtual action
    if (action.getClassInfo() != null && action.getClassInfo().isVirtual()) {
      // A virtual class info on the action replaces the one passed in.
      classInfo = action.getClassInfo();
    }

    // invoke action
    LyController controller = session.invokeAction(this, action, classInfo, objects, false);

    if (controller instanceof LyAreaController) {
      LyAreaController subAreaController = (LyAreaController) controller;

      // set context if only if we use the one of current area controller
      if (subAreaController.getContext() == null && _context != null) {
        subAreaController.setContext(_context);
      }

      // open sub area controller
      openSubAreaController(subAreaController, true);
    }

    if (show) {
      session.showView(controller);
    }

    return controller;
  }

  /**
   * Check if action result as a sub area controller can be displayed on the current area
   * controller. By default all sub-area are allowed except by specification in sub-classes
   *
   * @return <code>true</code> if sub area controller can be displayed on the current controller
   *         result
   */
  protected boolean allowSubAreas() {
    return (true);
  }

  /**
   * Opens or closes a sub-area controller in same window.
   *
   * @param areaController sub-area controller to open or close
   * @param open <code>true</code> to open, <code>false</code> to close
   */
  public void openSubAreaController(LyAreaController areaController, boolean open) {
    // Only HORIZONTAL or VERTICAL enables same-view dialogs; any other value, or none, leaves the
    // method without change.
    String dialogsMode = getEnvironment().getResource("LY_OPEN_DIALOGS_IN_SAME_VIEW"); //$NON-NLS-1$

    // set booleans for dialogs behavior
    boolean horizontal = "HORIZONTAL".equals(dialogsMode); //$NON-NLS-1$
    boolean vertical = "VERTICAL".equals(dialogsMode); //$NON-NLS-1$
    boolean useSameWindow = horizontal || vertical;

    // don't use sameWindow in some cases
    LyAction action = getAction();
    if (action != null) {
      // Mark 13 on this controller's action or a false allowSubAreas each keep the sub-area out of
      // this view.
      useSameWindow &= !action.hasMark(LyAction.MARK_FRAME_VIEW);
    }

    useSameWindow &= allowSubAreas();

    // if not same window, we leave
    if (!useSameWindow) {
      return;
    }

    // retrieve _areaStackController
    LyMultiAreaController formStackController =
        _areaStackController == null ? this : _areaStackController;

    // retrieve viewController
    LyViewController viewController = getViewController();

    // Without a stack controller, this controller only hosts sub-areas when its parent is a dialog
    // controller.
    if (_areaStackController == null) {
      // place only if caller is a dialog controller
      if (!(getParent(false) instanceof LyDialogController)) {
        return;
      }
    }

    if (open) {
      // retrieve view controller of subAreaController
      LyViewController tmpViewController = areaController.getViewController();
      // The sub-area must arrive with its own view controller; that one is replaced by this
      // controller's and freed below.
      if (tmpViewController == null) {
        return;
      }

      // set parent temporarly on this controller to retrieve context
      areaController.setParent(this);

      // set areaStackController to controller's children
      areaController.setAreaStackController(formStackController);

      // init area
      areaController.initArea();

      // check if subAreaController is freed
      if (areaController.isFreed()) {
        // unset parent
        areaController.setParent(null);

        // unset viewController
        areaController.setViewController(null);

        // set areaStackController again
        areaController.setAreaStackController(formStackController);

        // free and unref tmpViewController
        tmpViewController.setAreaController(null);
        tmpViewController.free();

        // A sub-area freed during initArea is left out of both lists and the view is not changed.
        return;
      }

      // unset view controller of subAreaController
      areaController.setViewController(null);

      // add subAreaController to form stack controller lists
      formStackController.addAreaController(areaController);
      formStackController.addAreaControllerStack(areaController);

      // set subAreaController as area controller of viewController
      viewController.setAreaController(areaController);

      // reset viewController on controller (necessary ?)
      areaController.setViewController(viewController);

      // reset parent
      areaController.setParent(this);

      // display resulting subAreaController
      formStackController.updateAreaStack(null);

      // free tmpViewController
      tmpViewController.setAreaController(null);
      // Detached before being freed so it no longer refers to the sub-area.
      tmpViewController.free();
    } else {
      // retrieve parent of areaController
      LyController oldAreaControllerParent = areaController.getParent();

      // save controller if it is displayed
      Vector<LyAreaController> stack = formStackController._areaControllerStack;
      // Checked before the removal below, which would hide it.
      boolean wasDisplayed = (stack == null ? false : stack.contains(areaController));

      // remove areaController to form stack controller lists
      formStackController.removeAreaController(areaController);
      formStackController.removeAreaControllerStack(areaController);

      // retrieve last areaController (this is top of stack)
      LyAreaController lastAreaController = this;
      // Top of this controller's stack after the removal; with an empty stack this controller is
      // displayed again.
      if (getAreaControllerStackCount() > 0) {
        lastAreaController = getAreaControllerStack(getAreaControllerStackCount() - 1);
      }

      // save parent of last areaController
      LyController oldParent = lastAreaController.getParent();

      // reset parent of areaController
      areaController.setParent(oldAreaControllerParent);

      // change the top of stack for viewController
      viewController.setAreaController(lastAreaController);

      // reset parent of top of stack
      lastAreaController.setParent(oldParent);

      // update areaStack if necessary
      if (wasDisplayed) {
        // The links are only rebuilt when the closed controller was part of the stack.
        formStackController.updateAreaStack(null);
      }
    }
  }

  /**
   * Display viewController stack as HRef if not reduced to a single view controller.
   *
   * @param displayedAreaController area controller to display
   */
  protected void updateAreaStack(LyAreaController displayedAreaController) {
    int n = getAreaControllerStackCount();
    boolean displayStack = n > 0;

    LyArea topArea;

    // retrieve area to display
    if (displayedAreaController == null) {
      displayedAreaController = displayStack ? getAreaControllerStack(n - 1) : this;
    }

    // create topArea from subAreaController
    LyArea subAreaRoot = (LyArea) displayedAreaController.getComponent();

    // retrieve view
    LyView view = getView();

    LyArea formStackArea = (LyArea) view.getComponent("_formStackArea"); //$NON-NLS-1$
    LyArea formArea = (LyArea) view.getComponent("_formArea"); //$NON-NLS-1$

    if (displayStack) {
      String dialogsMode = getEnvironment().getResource("LY_OPEN_DIALOGS_IN_SAME_VIEW"); //$NON-NLS-1$
      boolean vertical = "VERTICAL".equals(dialogsMode); //$NON-NLS-1$

      LyForm form = new LyForm("_hrefsForm"); //$NON-NLS-1$
      LyConstraint constraint = new LyConstraint();
      constraint.setFill(LyConstraintBase.Fill.NONE);
      form.setConstraint(constraint);
      form.setBorder(false);
      form.setController(getId());
      form.setEditable(false);

      // create form
      constraint = new LyConstraint();
      constraint.setRemainder(false);
      constraint.setColSpan(1);

      // Index -1 stands for this controller as the root link, so a stack of n entries gives n + 1
      // links; with n = 2 the links are this, stack 0 and stack 1.
      for (int i = -1; i < n; ++i) {
        LyAreaController areaController;
        if (i == -1) {
          areaController = this;
        } else {
          areaController = getAreaControllerStack(i);
        }

        // set href label
        LyHRef href = new LyHRef();
        href.setId("_formStackHRef" + areaController.getId()); //$NON-NLS-1$
        href.setLabel(areaController.getTitle());
        href.setImage("LY_DIALOG_STACK_SEPARATOR"); //$NON-NLS-1$
        href.setSensitive(displayedAreaController != areaController);

        // add href item to form
        LyFormField formField = new LyFormField("_formStack" + areaController.getId());
        formField.setEditable(false);
        formField.setFieldItem(href);

        // In horizontal mode all links share one constraint with no remainder, so they line up on
        // one row.
        if (!vertical) {
          formField.setConstraint(constraint);
        }

        form.addFormField(formField);

        // freeze controler area
        LyArea controllerArea = (LyArea) areaController.getComponent();
        // Every stack entry but the top one is frozen, including this controller at index -1.
        controllerArea.freeze(i != n - 1);
      }

      // The wrapper areas are built anew when either is absent or freed. Otherwise only their
      // first panel is swapped, and the method returns without calling setArea or updating the
      // title bar.
      if (formArea == null || formStackArea == null || formArea.isFreed()
          || formStackArea.isFreed()) {
        // construct main area
        formStackArea = new LyArea();
        formStackArea.setId("_formStackArea");
        formStackArea.addPanel(form);
        formStackArea.setScrolling(LyAreaBase.Scrolling.NO);

        formArea = new LyArea();
        formArea.setId("_formArea");
        formArea.setScrolling(LyAreaBase.Scrolling.NO);
        formArea.addPanel(subAreaRoot);

        // construct main area
        constraint = new LyConstraint();
        constraint.setColSpan(1);
        constraint.setRemainder(true);
        constraint.setFill(LyConstraintBase.Fill.NONE);

        // Without remainder the link strip does not close its row, so in vertical mode the form
        // area sits beside it rather than below.
        if (vertical) {
          constraint.setRemainder(false);
        }

        formStackArea.setConstraint(constraint);

        topArea = new LyArea();
        topArea.setScrolling(LyAreaBase.Scrolling.NO);
        topArea.setBorder(LyAreaBase.Border.NONE);
        topArea.addPanel(formStackArea);
        topArea.addPanel(formArea);

      } else {
        formStackArea.removePanel(formStackArea.getPanel(0));
        formStackArea.addPanel(form);

        formArea.removePanel(formArea.getPanel(0));
        formArea.addPanel(subAreaRoot);

        return;
      }

      // update displayedAreaController title
      displayedAreaController.updateTitleBar();
    } else {
      // With an empty stack this controller's own component fills the view again, unfrozen, and
      // the wrapper areas are freed.
      topArea = subAreaRoot;

      subAreaRoot.freeze(false);

      if (formArea != null) {
        formArea.free();
      }

      if (formStackArea != null) {
        formStackArea.free();
      }

      // reset children cache
      view.resetChildrenCache();
    }

    // set area on view
    view.setArea(topArea);
  }

  /**
   * Frees view stack.
   */
  protected void freeAreaStack() {
    // free stack
    int n = getAreaControllerStackCount();
    // Freed from the top of the stack down to this controller last, each with its own parent.
    for (int i = n - 1; i >= -1; --i) {
      LyAreaController areaController;

      if (i == -1) {
        areaController = this;
      } else {
        areaController = getAreaControllerStack(i);
      }

      areaController.clearViewCache();
      areaController.free(areaController.getParent(false));
    }
  }

  /**
   * Frees controller.
   */
  @Override
  public void free(LyController controller) {
    // Only the parent may free this controller; calls from any other controller are ignored.
    if (controller != _parent) {
      return;
    }

    // free sub-area controls
    int cmax = getAreaControllersCount();
    // Walks backwards so a sub-area leaving the vector while being freed does not shift those
    // still to visit.
    for (int i = cmax - 1; i >= 0; i--) {
      LyAreaController areaController = getAreaController(i);
      areaController.free(this);
    }

    // Afterwards the count is 0 and getAreaController returns null.
    _areaControllers = null;

    // free self
    super.free(controller);
  }

  /**
   * Implementation of <code>LyController</code> abstract method to check if all sub area
   * controllers can be closed.
   *
   * @param ask <code>true</code> for interactive closing
   * @return <code>true</code> if all sub area controllers can be closed
   */
  @Override
  public boolean canClose(boolean ask) {
    boolean success = true;
    int cmax = getAreaControllersCount();

    // Stops at the first sub-area that refuses, so later ones are not asked.
    for (int i = 0; i < cmax && success; i++) {
      LyAreaController areaController = getAreaController(i);

      success &= areaController.canClose(ask);
    }

    return success;
  }

  /**
   * Returns last modification date of sub-area controls.
   *
   * @return last modification date of sub-area controls
   */
  @Override
  public long getLastModified() {
    // update with controls
    int cmax = getAreaControllersCount();
    for (int i = 0; i < cmax; i++) {
      LyAreaController areaController = getAreaController(i);

      long lastModified = areaController.getLastModified();
      // Only ever grows, so the result is the latest of this controller and all sub-areas.
      if (_lastModified < lastModified) {
        _lastModified = lastModified;
      }
    }

    return (_lastModified);
  }

  /**
   * Clears view cache including for sub-area controls.
   */
  @Override
  public void clearViewCache() {
    // clear self
    super.clearViewCache();

    // clear sub-area controls
    int cmax = getAreaControllersCount();
    for (int i = 0; i < cmax; i++) {
      LyAreaController areaController = getAreaController(i);
      areaController.clearViewCache();
    }
  }

  /**
   * Signals that this area can be displayed in a resizable view. Returns <code>true</code> if one of
   * sub-area control have the same signal.
   *
   * @return <code>true</code> if area can be embedded in a resizable view
   */
  @Override
  public boolean isViewResizable() {
    int cmax = getAreaControllersCount();

    // for each sub-area
    for (int i = 0; i < cmax; i++) {
      // retrieve sub area
      LyAreaController areaController = getAreaController(i);

      // call method on sub area
      if (areaController.isViewResizable()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the leaf sub-area controllers, descending into nested multi-area controllers.
   *
   * @return leaf sub-area controllers
   */
  public Vector<LyController> getFinalAreaControllers() {
    // Depth first in vector order; nested multi-area controllers contribute their leaves but not
    // themselves.
    Vector<LyController> result = new Vector<LyController>();

    int subCount = getAreaControllersCount();
    Vector<LyController> subResult = new Vector<LyController>();

    // for each sub-area of this controller
    for (int i = 0; i < subCount; i++) {
      // retrieve sub-area controller
      LyAreaController subController = getAreaController(i);

      // if multi-area controller then we iterate on its children
      if (subController instanceof LyMultiAreaController) {
        subResult = ((LyMultiAreaController) subController).getFinalAreaControllers();
        // add result inside current result
        for (int j = 0; j < subResult.size(); j++) {
          result.addElement(subResult.elementAt(j));
        }
      } // else we add the sub controller in our recursive structure
      else {
        result.addElement(subController);
      }
    }

    return result;
  }

  /**
   * Updates view menu bar.
   */
  @Override
  protected void updateMenuBar() {
    // update menu from sub-areas
    int cmax = getAreaControllersCount();
    // Sub-areas fill the menu bar before this controller does.
    for (int i = 0; i < cmax; i++) {
      LyAreaController areaController = getAreaController(i);
      areaController.updateMenuBar();
    }

    // update self menu
    super.updateMenuBar();
  }

  /**
   * Updates view menu bar.
   */
  protected void updateMenus() {
    if (_component == null) {
      return;
    }

    // reload menu
    LyViewManager viewManager = getViewManager();

    // check whether there should be menus
    boolean hasMenu = viewManager.hasProperty("MENU"); //$NON-NLS-1$

    if (!hasMenu) {
      return;
    }

    // get view
    LyView view = getView();

    // get menuBar
    LyMenuBar menuBar = (view instanceof LyFrame) ? ((LyFrame) view).getMenuBar() : null;
    if (menuBar == null) {
      return;
    }

    // freeze menu
    boolean wasIdle = menuBar.isIdle();
    // Idle batches the changes; it is cleared at the end only if it was set here.
    if (!wasIdle) {
      menuBar.setIdle(true);
    }

    // reset menues
    int n = menuBar.getMenuCount();
    // Removed from the end so the remaining indices stay valid.
    for (int i = n - 1; i >= 0; i--) {
      LyMenu menu = menuBar.getMenu(i);
      menuBar.removeMenu(menu);
    }

    LyFrameController frameController = (LyFrameController) getViewController();

    // complete a new menu bar and move its menus to the frame menu bar
    LyFrameBuilder frameBuilder = (LyFrameBuilder) frameController.getBuilder();
    LyMenuBar menuBar1 = new LyMenuBar();
    menuBar1.setSorted(true);
    menuBar1.setId("_menuBar"); //$NON-NLS-1$
    frameBuilder.completeMenuBar(menuBar1, 0);
    // Index 0 each time because removing a menu shifts the rest forward.
    while (menuBar1.getMenuCount() > 0) {
      LyMenu menu = menuBar1.getMenu(0);
      menuBar1.removeMenu(menu);
      menuBar.addMenu(menu);
    }
    menuBar1 = null;

    // fill menu with area controller items
    LyAreaController areaController = frameController.getAreaController();
    // Filled from the frame's area controller, which need not be this one.
    areaController.updateMenuBar();

    // unfreeze menu
    if (!wasIdle) {
      menuBar.setIdle(false);
    }
  }

  /**
   * Updates messages on frame.
   */
  @Override
  protected void updateMessages() {
    // update messages from sub-areas
    int cmax = getAreaControllersCount();
    for (int i = 0; i < cmax; i++) {
      LyAreaController areaController = getAreaController(i);
      areaController.updateMessages();
    }

    // update self messages
    super.updateMessages();
  }

  /**
   * Updates messages on frame.
   */
  protected void updateMessageBar() {
    if (_component == null) {
      return;
    }

    // get view
    LyView view = getView();

    // check view type
    if (!(view instanceof LyFrame)) {
      return;
    }

    LyMessages messages = ((LyFrame) view).getMessages();
    if (messages == null) {
      messages = new LyMessages();
      ((LyFrame) view).setMessages(messages);
    }

    // freeze messages
    Object internalMessages = messages.getInternalView(false);
    // Messages are only frozen when the internal view supports idle.
    if (internalMessages instanceof LySetIdleInterface) {
      ((LySetIdleInterface) internalMessages).setIdle(true);
    }

    // reset messages
    int n = messages.getMessageCount();
    // Removed from the end, and each removed message is also freed.
    for (int i = n - 1; i >= 0; i--) {
      LyMessage message = messages.getMessage(i);
      messages.removeMessage(message);
      message.free();
    }

    // complete messages from the frame builder
    LyFrameController frameController = (LyFrameController) getViewController();
    LyFrameBuilder frameBuilder = (LyFrameBuilder) frameController.getBuilder();
    frameBuilder.completeMessages(messages, 0);

    // fill messages with area controller items
    LyAreaController areaController = frameController.getAreaController();
    areaController.updateMessages();

    // unfreeze messages
    if (internalMessages instanceof LySetIdleInterface) {
      ((LySetIdleInterface) internalMessages).setIdle(false);
    }
  }

  /**
   * Updates this controller and all registered sub-area controllers.
   *
   * @return <code>true</code> if update is Ok
   */
  @Override
  public boolean update() {
    // update area contents
    int cmax = getAreaControllersCount();
    boolean updated = true;

    for (int i = 0; i < cmax; i++) {
      LyAreaController areaController = getAreaController(i);
      // Non-short-circuit and, so every sub-area is updated even after a failure; true only if all
      // of them and this controller succeed.
      updated = areaController.update() & updated;
    }

    // update self
    return (super.update() & updated);
  }

  /**
   * Freezes/unfreezes this area controller.
   *
   * @param freeze <code>true</code> to freeze
   */
  @Override
  public void setIdle(boolean freeze) {
    // freeze/unfreeze area contents
    int cmax = getAreaControllersCount();

    for (int i = 0; i < cmax; i++) {
      // retrieve sub area
      LyAreaController areaController = getAreaController(i);

      // freeze/unfreeze sub area
      areaController.setIdle(freeze);
    }

    // call parent implementation
    super.setIdle(freeze);
  }

  /**
   * Called when the visibility of the frame changes.
   *
   * @param visible true if the frame is visible else false
   */
  @Override
  protected void visibilityChanged(boolean visible) {
    // notifies each area controller of this frame controller
    int n = getAreaControllersCount();
    for (int i = 0; i < n; i++) {
      LyAreaController ctl = getAreaController(i);
      if (ctl != null) {
        ctl.visibilityChanged(visible);
      }
    }
  }
}
