/*
 * Pairs a simple filter controller in slot 0 with a filter editor in slot 1, and switches the view
 * between the simple filter alone and a splitter holding both. The constructor makes the simple
 * filter report to the editor, and the editor report to the parent when the parent is an
 * LyFilterEndInterface. It then opens the editor if the parent's filter needs the extended form.
 * actionDemand handles type 1 demands (add, cancel, validate and others) and type 2 toggle
 * demands. openFilterEditor and closeFilterEditor rebuild the top-level panel and keep
 * _extendedFilter in step.
 */
package leon.control;

import java.util.Date;

import leon.app.LySession;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.event.LyActionDemand;

public class LyCompoundFilterController extends LyCompoundAreaController {

 public static final String __VERSION = "$Id: LyCompoundFilterController.java 35456 2012-05-09 08:51:22Z nhamon $";

 public static final String DEMAND_ADD_FILTER = "_addFilter";
 public static final String SELECT_TYPE = "_filterType";
 public static final String ID_SIMPLE_FILTER = "_simpleFilter";
 public static final String ID_EXTENDED_FILTER = "_extendedFilter";

 protected LySimpleFilterController _filterController;
 protected LyFilterEditorController _filterEditorController;

 /**
  * True while the editor pane is shown; set first from the shape of the parent's filter.
  */
 protected boolean _extendedFilter;


 public LyCompoundFilterController(LySession session, LyController parent, LyAction action, LyClassInfo info, LyObjectList context) {
  super(session, parent, action, info, context);
  // The casts require the compound action to build an LyFilterController in slot 0 and an
  // LyFilterEditorController in slot 1.
  _filterController = (LyFilterController)getAreaController(0);
  _filterEditorController = (LyFilterEditorController)getAreaController(1);
  _filterEditorController.updateFilterController();

  if (parent instanceof LyFilterEndInterface) {
   // Actions whose id ends with "New" start without a filter.
   LyFilter f = action.getId().endsWith("New") ? null : ((LyFilterEndInterface)parent).getFilter();

   int nf = f == null ? 0 : f.getSize();

   _filterEditorController.setFilterEndInterface((LyFilterEndInterface)parent);
   // The filter is extended when it has more than one element, or a single element that is not an
   // LyFilterExpression. A single LyFilterExpression or no filter (nf 0) stays simple.
   _extendedFilter = (nf > 1 || nf > 0 && !(f.getElement(0) instanceof LyFilterExpression));
  }
  else {
   _extendedFilter = false;
  }
  _filterController.setFilterEndInterface(_filterEditorController);

  // Before initialization neither method's guard returns early, so the chosen layout is always
  // built here.
  if (_extendedFilter) openFilterEditor();
  else closeFilterEditor();
 }


 public boolean isExtendedFilter() {return _extendedFilter;}


 /**
  * Replaces slot 0 with a new simple filter: it is wired to the editor, reparented and swapped
  * into the old area's place. It is initialized before the old controller is freed, and the main
  * view is given its id.
  */
 protected LySimpleFilterController setFilterController(LySimpleFilterController filterController) {
  LyAreaController oldFilterController = getAreaController(0);
  _filterController = filterController;
  _filterController.setFilterEndInterface(_filterEditorController);

  _filterController.setParent(this);
  _filterController.setViewController(_viewController);
  _areaControllers.setElementAt(_filterController, 0);

  LyArea toArea = (LyArea)_filterController.getComponent();
  LyArea fromArea = (LyArea)oldFilterController.getComponent();
  LyArea parentArea = (LyArea)fromArea.getParent();
  parentArea.removePanel(fromArea);
  parentArea.addPanel(toArea);

  _filterController.initArea();
  oldFilterController.free(this);

  LyArea parentView = (LyArea)getComponent();
  parentView.setController(_filterController.getId());
  setLastModified((new Date()).getTime());

  return _filterController;
 }


 public LySimpleFilterController getFilterController() {return _filterController;}
 public LyFilterEditorController getFilterEditorController() {return _filterEditorController;}


 @Override
 public void actionDemand(LyActionDemand demand) {
  if (demand.getType() == 1) {
   String sid = demand.getSource();
   // Add-filter first validates the simple filter's current input, then shows the editor.
   if (sid.equals(DEMAND_ADD_FILTER)) {
    _filterController.validate(demand);
    openFilterEditor();
    return;
   }

   // Cancel hides the view and frees with _parent, so the parent check in free passes.
   if (sid.equals(LyFormController.DEMAND_CANCEL)) {
    hideView();
    free(_parent);
    return;
   }

   boolean validate = sid.equals(LyFormController.DEMAND_VALIDATE);
   // The simple filter is validated when the editor is hidden, or when the simple filter was
   // modified.
   if (!_extendedFilter || _filterController.checkIfModified()) _filterController.validate(demand);

   // When validating in simple mode, the filter built from the simple controller replaces the
   // editor's filter before the editor handles the demand.
   if (validate && !_extendedFilter) {
    LyFilter filter = ((LyFilterController)_filterController).buildFilter(demand);
    _filterEditorController.setFilter(filter);
   }

   _filterEditorController.actionDemand(demand);

   if (validate) {
    hideView();
    free(_parent);
   }
   return;
  }
  else if (demand.getType() == 2) {
   // Type 2: ID_SIMPLE_FILTER closes the editor; any other value opens it.
   if (demand.getValue().equals(ID_SIMPLE_FILTER)) closeFilterEditor();
   else openFilterEditor();
   return;
  }

  super.actionDemand(demand);
 }

 protected void openFilterEditor() {
  LyEnvironment env = getEnvironment();
  // Does nothing unless the environment offers the LY_EXTENDED_FILTER resource.
  if (!env.testResource("LY_EXTENDED_FILTER")) return;

  if (_extendedFilter && isInitialized()) return;

  LyArea mainComp = (LyArea)getComponent();

  LyPanel topPanel = mainComp.getPanel(0);

  LyArea topComp;
  // The top panel may already be a splitter, in which case its first panel is the simple filter
  // area.
  if (topPanel instanceof LySplitter) {
   LySplitter tmp = (LySplitter)topPanel;
   topComp = (LyArea)tmp.getPanel(0);
  }
  else {
   topComp = (LyArea)topPanel;
  }

  LyArea bottomComp = (LyArea)_filterEditorController.getComponent();

  LyConstraint cstr = new LyConstraint();
  cstr.setFill(LyConstraintBase.Fill.BOTH);

  mainComp.removePanel(topPanel);

  LySplitter splitter = new LySplitter();
  splitter.setConstraint(cstr);

  splitter.setResizable(true);
  splitter.setSizes("60 40");
  splitter.addPanel(topComp);
  splitter.addPanel(bottomComp);

  mainComp.addPanel(splitter);

  LyCommands cmds = mainComp.getCommands();
  LyCommand cmd = cmds.getCommand(0);
  // The first command is enabled only while the editor is shown; closeFilterEditor disables it
  // again.
  cmd.setEnabled(true);
  _extendedFilter = true;
 }


 protected void closeFilterEditor() {
  if (!_extendedFilter && isInitialized()) return;

  LyArea mainComp = (LyArea)getComponent();
  LySplitter splitter = (LySplitter)mainComp.getPanel(0);
  // The splitter's first panel, the simple filter area, becomes the sole top panel again.
  LyArea topComp = (LyArea)splitter.getPanel(0);

  LyConstraint cstr = new LyConstraint();
  cstr.setFill(LyConstraintBase.Fill.BOTH);

  mainComp.removePanel(splitter);
  mainComp.addPanel(topComp);

  LyCommands cmds = mainComp.getCommands();
  LyCommand cmd = cmds.getCommand(0);
  cmd.setEnabled(false);
  _extendedFilter = false;

  // When slot 0 holds a relation filter, the editor builds a filter controller from the
  // application's "__filter_item" action, using the editor's own class info.
  if (_filterController instanceof LyFilterRelationController && _filterEditorController != null) {
   LyAction action = (LyAction)getApplication().getInfo("__filter_item");
   _filterEditorController.createFilterController(action, null, _filterEditorController.getClassInfo());
  }
 }
}
