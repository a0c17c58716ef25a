/*
 * Builds and runs an area made of several sub-controllers, one for each sub-action of an
 * LyCompoundAction. A GRID style shows all viewable sub-actions side by side; the other style uses
 * two actions, and one of them can supply the context for the other. The constructor builds the
 * sub-controllers, and initArea initializes the context-giving controller before the others.
 * reset, setContext and setContextClient are forwarded to the controller at the context index.
 * setAction swaps the controller in one slot for one bound to another action: it reuses
 * controllers cached in _controllersTable, then frees or idles the replaced one according to the
 * delete-on-close choice stored for that slot.
 */
package leon.control;

import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyCompoundAreaBuilder;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LySplitter;
import leon.view.event.LyActionDemand;

/**
* Controller for multi areas with layout.
*/
public class LyCompoundAreaController extends LyMultiAreaController {

 public static final String __VERSION = "$Id: LyCompoundAreaController.java 34904 2012-03-21 15:55:41Z bangiole $";

 /**
  * Maps each action to the controller last built or reused for it, so switching back to an action
  * can revive its idle controller. It stays null until the first four-argument setAction call
  * fills it, and free sets it back to null.
  */
 protected Hashtable<LyAction, LyAreaController> _controllersTable;
 /**
  * The delete-on-close choice made when a controller was placed in a slot. A slot stays null
  * until setAction fills it, and the array grows when a higher slot is set.
  */
 protected Boolean[] _deleteOnClose = new Boolean[2];

 /**
  * The superclass receives a null context; info and context are used only to build the
  * sub-controllers, which all exist once the constructor returns.
  */
 public LyCompoundAreaController(LySession session, LyController parent, LyAction action, LyClassInfo info, LyObjectList context) {
  super(session, parent, action, null);
  buildSubControllers(info, context);
 }

 @Override
 public void free(LyController controller) {
  // Calls from anyone but the parent are ignored. Every cached controller is freed, including idle
  // ones that are no longer shown, before the superclass frees the rest.
  if (controller != _parent) return;
  if (_controllersTable != null) {
   Enumeration<LyAreaController> en = _controllersTable.elements();
   while (en.hasMoreElements()) {
    LyAreaController ctrl = en.nextElement();
    ctrl.free(this);
   }
  }
  _controllersTable = null;
  super.free(controller);
 }


 /**
  * Every sub-action must be viewable, and this is checked before any controller is built. In GRID
  * style each sub-action that passes validateAction is invoked with the given context and added in
  * order.
  */
 protected void buildSubControllers(LyClassInfo info, LyObjectList context) {
  if (_action == null) return;

  if (!(_action instanceof LyCompoundAction)) {
   throw new IllegalArgumentException("BF AppEngine : invalid action type " + _action + " (expected action is leon.info.LyCompoundAction)");
  }

  LyCompoundAction cpdAction = (LyCompoundAction)_action;
  int n = cpdAction.getSubActionCount();
  for (int i = 0; i < n; ++i) {
   LyAction subAction = cpdAction.getSubAction(i);
   if (!subAction.isViewable()) throw new IllegalArgumentException("BF AppEngine : invalid action " + subAction + " used in compound action " + _action + ", only viewable actions can be used in a compound action");
  }


  LySession session = getSession();
  if (cpdAction.getStyle() == LyCompoundAction.Style.GRID) {
   _buildInternalSubControllers = true;
   for (int i = 0; i < n; ++i) {
    LyAction subAction = cpdAction.getSubAction(i);
    if (session.validateAction(subAction, this)) {
     LyAreaController ctrl = (LyAreaController)session.invokeAction(this, subAction, info, context, false);
     addAreaController(ctrl);
    }
   }
   _buildInternalSubControllers = false;
   return;
  }

  LyAction action1 = cpdAction.getFirstAction();
  LyAction action2 = cpdAction.getSecondAction();
  LyAreaController controller1 = null;
  LyAreaController controller2 = null;

  LyObjectList list = null;

  _buildInternalSubControllers = true;

  // When the first action is the context action, the second receives controller1's selection. If
  // that selection is empty, it receives an empty list when action2 allows a minimum of 0, and
  // otherwise all of controller1's content. For example, with nothing selected and
  // action2.getMin() == 1, action2 is built on controller1's whole content.
  if (((LyCompoundAction)_action).getContextAction() == action1) {
   if (session.validateAction(action1, this)) {
    controller1 = (LyAreaController)session.invokeAction(this, action1, info, context, false);
   }
   if (controller1 != null) list = controller1.getSelection();
   if (list == null || list.getSize() == 0) {
    if (action2.getMin() == 0) {
     list = new LySimpleObjectList();
    }
    else if (controller1 != null) {
     list = controller1.getContent();
    }
   }
   if (session.validateAction(action2, this)) {
    controller2 = (LyAreaController)session.invokeAction(this, action2, info, list, false);
   }
  }
  else if (((LyCompoundAction)_action).getContextAction() == action2) {
   if (session.validateAction(action2, this)) {
    controller2 = (LyAreaController)session.invokeAction(this, action2, info, context, false);
   }
   if (controller2 != null) list = controller2.getSelection();
   if (list == null || list.getSize() == 0) {
    if (action1.getMin() == 0) {
     list = new LySimpleObjectList();
    }
    else if (controller2 != null) {
     list = controller2.getContent();
    }
   }
   if (session.validateAction(action1, this)) {
    controller1 = (LyAreaController)session.invokeAction(this, action1, info, list, false);
   }
  }
  else {
   if (session.validateAction(action1, this)) {
    controller1 = (LyAreaController)session.invokeAction(this, action1, info, context, false);
   }
   if (session.validateAction(action2, this)) {
    controller2 = (LyAreaController)session.invokeAction(this, action2, info, context, false);
   }
  }

  _buildInternalSubControllers = false;


  // Controllers are added in order, so slot 0 is the first action and slot 1 the second when both
  // validate. If only one validates, it lands in slot 0.
  if (controller1 != null) addAreaController(controller1);
  if (controller2 != null) addAreaController(controller2);

  // The context controller gets the other side as its client; this link is skipped when either
  // side is missing.
  if (controller1 != null && controller2 != null) {
   if (((LyCompoundAction)_action).getContextAction() == action1) {
    controller1.setContextClient(controller2);
   }
   else if (((LyCompoundAction)_action).getContextAction() == action2) {
    controller2.setContextClient(controller1);
   }
  }
 }

 @Override
 protected void initArea() {
  if (_initialized) return;

  int n = getAreaControllersCount();
  LyAction ctxAction = null;

  if (getAction() instanceof LyCompoundAction) {
   LyCompoundAction cact = (LyCompoundAction)getAction();
   ctxAction = cact.getContextAction();
  }

  int i = 0;
  // The first pass initializes only the context action's controller, or every controller when
  // there is no context action. A controller that frees itself during initArea is removed, and i
  // and n step back so the controller shifted into slot i is not skipped.
  for (i = 0; i < n; ++i) {
   LyAreaController controller = getAreaController(i);
   if (ctxAction != null && controller.getAction() != ctxAction) continue;
   controller.initArea();
   if (controller.isFreed()) {
    removeAreaController(controller);
    --i;
    --n;
   }
  }

  // The second pass initializes the remaining controllers, after the context controller is ready.
  if (ctxAction != null) {
   for (i = 0; i < n; ++i) {
    LyAreaController controller = getAreaController(i);
    if (controller.getAction() == ctxAction) continue;
    controller.initArea();
    if (controller.isFreed()) {
     removeAreaController(controller);
     --i;
     --n;
    }
   }
  }

  // If startAction fails the whole compound frees itself, but _initialized is still set.
  if (!startAction()) free();

  _initialized = true;
 }

 @Override
 protected LyBuilder getDefaultBuilder() {
  return new LyCompoundAreaBuilder(this);
 }

 @Override
 public void reset(boolean full) {
  updateTitleBar();
  super.reset(full);

  if (getAction() instanceof LyCompoundAction) {
   LyCompoundAction cact = (LyCompoundAction)getAction();
   LyAction ctxAction = cact.getContextAction();
   // Without a context action every sub-controller is reset; with one, only the controller at the
   // context index is reset here.
   if (ctxAction == null) {
    int n = _areaControllers.size();
    for (int i = 0; i < n; ++i) getAreaController(i).reset(full);
   }
   else {
    short idx = cact.getContextIndex();
    LyAreaController ctrl = getAreaController(idx);
    ctrl.reset(full);
   }
  }
 }

 @Override
 public boolean setContext(LyWorkSpace context) {
  if (getAction() instanceof LyCompoundAction) {
   LyCompoundAction cact = (LyCompoundAction)getAction();
   if (cact.getContextAction() != null) {
    short idx = cact.getContextIndex();
    LyAreaController ctrl = getAreaController(idx);
    if (ctrl != null) return ctrl.setContext(context);
   }
  }

  return super.setContext(context);
 }

 @Override
 public LyAreaController getContextClient() {
  if (_action instanceof LyCompoundAction) {
   LyCompoundAction cact = (LyCompoundAction)_action;
   LyAction action1 = cact.getFirstAction();
   LyAction action2 = cact.getSecondAction();
   if (((LyCompoundAction)_action).getContextAction() == action1 && getAreaControllersCount() > 1) return getAreaController(1);
   if (((LyCompoundAction)_action).getContextAction() == action2 && getAreaControllersCount() > 0) return getAreaController(0);
  }

  return null;
 }

 @Override
 public void setContextClient(LyAreaController controller) {
  LyCompoundAction cpdAction = (LyCompoundAction)getAction();
  LyCompoundAction.ClientContext ctx = cpdAction.getClientContext();

  if (ctx == LyCompoundAction.ClientContext.NONE) return;

  if (ctx == LyCompoundAction.ClientContext.FIRST || ctx == LyCompoundAction.ClientContext.SECOND) {
   short idx = cpdAction.getClientContextIndex();
   LyAreaController ctrl = getAreaController(idx);
   ctrl.setContextClient(controller);
   return;
  }
  LyCompoundAction.Context prvCtx = cpdAction.getContext();
  if (prvCtx == LyCompoundAction.Context.FIRST) {
   LyAreaController ctrl = getAreaController(1);
   if (ctrl == null) ctrl = getAreaController(0);
   if (ctrl != null) ctrl.setContextClient(controller);
  }
  else if (prvCtx == LyCompoundAction.Context.SECOND) {
   LyAreaController ctrl = getAreaController(0);
   if (ctrl != null) ctrl.setContextClient(controller);
  }
  else {
   super.setContextClient(controller);
  }
 }


 @Override
 public void setAction(LyAction action, boolean deleteOnClose) {
  LyCompoundAction cpdAction = (LyCompoundAction)getAction();
  LyCompoundAction.Context ctx = cpdAction.getContext();
  short idx;
  if (ctx == LyCompoundAction.Context.SECOND) idx = 0;
  else idx = 1;
  setAction(action, idx, deleteOnClose);
 }
 final public void setAction(LyAction action) {setAction(action, false);}

 /**
  * idx must address an existing controller and action must be viewable; otherwise
  * IllegalStateException is thrown before anything changes.
  */
 public void setAction(LyAction action, LyObjectList context, short idx, boolean deleteOnClose) {
  if (idx < 0 || idx >= getAreaControllersCount()) {
   throw new IllegalStateException("BF AppEngine : invalid index parameter " + idx);
  }

  if (action == null || !action.isViewable()) {
   throw new IllegalStateException("BF AppEngine : invalid action parameter " + action + ", given action is not viewable");
  }

  LyCompoundAction cpdAction = (LyCompoundAction)getAction();

  // Pairs each current controller with its own action.
  if (_controllersTable == null) {
   // The table is sized by sub-action count, and controllers without an action are left out, so
   // they can never be reused.
   int n = cpdAction.getSubActionCount();
   _controllersTable = new Hashtable<LyAction, LyAreaController>(n);
   for (int i = 0; i < getAreaControllersCount(); ++i) {
    LyAreaController ctrl = getAreaController(i);
    if (ctrl.getAction() != null) _controllersTable.put(ctrl.getAction(), ctrl);
   }
  }

  LySession session = getSession();
  LyAreaController ctxCtrl = null;
  LyAreaController currCtrl = getAreaController(idx);

  // The context defaults to this controller's own. When a non-context slot is replaced while a
  // context exists, the context controller's current selection is used instead.
  if (context == null) context = getContext();
  short cidx = cpdAction.getContextIndex();
  if (idx != cidx && cpdAction.getContext() != LyCompoundAction.Context.NONE) {
   ctxCtrl = getAreaController(cidx);
   context = ctxCtrl.getSelection();
  }

  LyAreaController controller = _controllersTable.get(action);
  // If the slot already shows this action's live controller, nothing changes.
  if (currCtrl == controller && !controller.isFreed()) return;

  // A new controller is built when none is cached or the cached one was freed; it is reparented,
  // shares _viewController and is cached. An idle cached controller is simply reactivated.
  if (controller == null || controller.isFreed()) {
   _buildInternalSubControllers = true;
  controller = (LyAreaController)session.invokeAction(this, action, null, context, false);
   _buildInternalSubControllers = false;
   controller.setParent(this);
   controller.setViewController(_viewController);
   _controllersTable.put(action, controller);
  }
  else {
   controller.setIdle(false);
  }
  _areaControllers.setElementAt(controller, idx);

  // The new area takes the old area's place in the same parent panel.
  LyArea toArea = (LyArea)controller.getComponent();
  LyArea fromArea = (LyArea)currCtrl.getComponent();

  LyArea parentArea = (LyArea)fromArea.getParent();
  parentArea.removePanel(fromArea);
  parentArea.addPanel(toArea);

  // A replaced client slot registers the new controller with the context controller. A replaced
  // context slot links the new controller to the other slot and refreshes that client.
  if (ctxCtrl != null) {
   ctxCtrl.setContextClient(controller);
  }
  else if (idx == cidx) {
   LyAreaController ccc;
   if (cpdAction.getContext() == LyCompoundAction.Context.FIRST) ccc = getAreaController(1);
   else ccc = getAreaController(0);
   controller.setContextClient(ccc);
   controller.updateContextClient();
  }

  controller.initArea();

  // Grows the array so idx is in range: for example, idx 3 with length 2 gives length 4, with the
  // new slots null.
  if (idx >= _deleteOnClose.length) _deleteOnClose = Arrays.copyOf(_deleteOnClose, idx + 1);
  boolean delete;
  // The choice stored when the outgoing controller was placed wins over the argument; the argument
  // is used only if the slot has no stored choice. The argument given now thus governs the
  // incoming controller when it is later replaced.
  if (_deleteOnClose[idx] != null) delete = _deleteOnClose[idx].booleanValue();
  else delete = deleteOnClose;

  if (delete) {
   LyAction ca = currCtrl.getAction();
   // A freed controller leaves the table only if the table still maps its action to it. Otherwise
   // it is idled and stays cached for reuse.
   if (ca != null && _controllersTable.get(ca) == currCtrl) {
    _controllersTable.remove(ca);
   }
   currCtrl.free(this);
  }
  else {
   currCtrl.setIdle(true);
  }

  // Records the incoming controller's choice for its own later replacement.
  _deleteOnClose[idx] = deleteOnClose;

  updateMenus();

   updateMessageBar();
   setLastModified((new Date()).getTime());
 }

 public void setAction(LyAction action, short idx, boolean deleteOnClose) {setAction(action, null, idx, deleteOnClose);}
 final public void setAction(LyAction action, short idx) {setAction(action, idx, false);}


 @Override
 public void actionDemand(LyActionDemand demand) {
  String sid = demand.getSource().intern();

  LyComponent comp = getComponent();
  Vector<LySplitter> v = new Vector<LySplitter>();
  comp.getComponents(LySplitter.class, v);

  // A "_splitter" demand toggles the first splitter in this component between its two parts. The
  // superclass still receives every demand afterwards.
  if (sid.equals("_splitter")) {
   LySplitter split = v.firstElement();
   LySplitter.ActivePart select = split.getActivePart();
   if (select == LySplitter.ActivePart.FIRST) {
    split.setActivePart(LySplitter.ActivePart.SECOND);
   }
   else if (select == LySplitter.ActivePart.SECOND) {
    split.setActivePart(LySplitter.ActivePart.FIRST);
   }
  }

  super.actionDemand(demand);
 }
}
