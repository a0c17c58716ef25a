/*
 * Drives the live form preview of the GUI builder: processAction binds the command to the selected
 * class through init, which resets the drag-and-drop preview panel and builds a chain of
 * workspaces (the class, its field infos, their choices and those choices' options). Workspace
 * events and explicit reloads go through setAction(LyObject), which records the pending class
 * under this object's lock and hands run() to the GUI thread. run() reads the template action
 * chosen in the work panel, builds a _fieldMarks parameter, creates or updates a preview action
 * for the class, and displays it through setAction(LyAction). The application and controllers are
 * set idle while the action is rebuilt, and run(), setAction(LyAction) and the event handlers stop
 * early whenever the work panel is idle.
 */
package eu.w4.ac.dataBuilder.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.bean.AreaInterface;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.swt.SwtDnDPanel;
import eu.w4.ac.dataBuilder.util.FieldInfoCustomizer;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyAdvancedWorkSpaceListener;
import leon.data.LyContext;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyStepWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyViewManager;

public class GBuilderPreviewCommand
	implements LyProcessActionInterface, LyAdvancedWorkSpaceListener, Runnable {
	/**
	 * Start of every generated preview action id; createAction appends the class object id, a dot,
	 * the template id after its class separator and a trailing underscore.
	 */
	public static String PREVIEW_PREFIX = "_Preview:";

	protected LyStepWorkSpace _stepWorkSpace;
	protected LyWorkSpace _choiceWorkSpace;
	protected LyWorkSpace _optionWorkSpace;
	protected LySimpleWorkSpace _workSpace;
	protected LyAction _previewAction;
	protected LySession _session;
	protected LyController _parent;
	protected DnDPanelInterface _panel;
	protected LyEnvironment _previewEnv;
	/**
	 * Logical objects of the specific marks from the latest buildFMarksParameter call; each call
	 * that builds marks resets it, and getSpecificMarks exposes it.
	 */
	protected LySimpleObjectList _specificMarks = new LySimpleObjectList();
	protected String _actionId;
	protected LyObject _setActionSelectedClass;  // class waiting to be previewed, handed to run() under lock

	public GBuilderPreviewCommand() {
	}

	/**
	 * Frees the option, step and class workspaces with this instance as argument and frees the
	 * preview environment; the choice workspace, on which init adds no listener, is only dropped.
	 */
	public void free() {
		if (_optionWorkSpace != null) {
			_optionWorkSpace.free(this);
			_optionWorkSpace = null;
		}
		_choiceWorkSpace = null;
		if (_stepWorkSpace != null) {
			_stepWorkSpace.free(this);
			_stepWorkSpace = null;
		}
		if (_workSpace != null) {
			_workSpace.free(this);
			_workSpace = null;
		}
		_previewAction = null;
		_session = null;
		_parent = null;
		_panel = null;
		if (_previewEnv != null) {
			_previewEnv.free();
			_previewEnv = null;
		}
		_specificMarks = null;
		_actionId = null;
	}

	public LyController processAction(
		LySession session,
		LyController parent,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects) {
			
		// The parent must be a WorkAreaController; its model tree selection is the class to
		// preview, and if it is null init leaves the class workspace empty.
		LyObject selectedClass = ((WorkAreaController)parent).getModelTreeSelection();

		// Passes true as clearTab, while the redraw in setAction(LyAction) passes false to the
		// same panel reset.
		init(session, parent, selectedClass, true);

		setAction(selectedClass);
		return null;
	}

	/**
	 * Prefers the parent controller's view manager, falls back to the session's, and returns null
	 * only when neither is set, for example after free().
	 */
	public LyViewManager getViewManager() {
		if (_parent != null)
			return _parent.getViewManager();
		else if (_session != null)
			return _session.getViewManager();
		else
			return null;
	}

	/**
	 * Each workspace is taken from the previous one: field infos of the class, choices of those
	 * fields, options of those choices. Listeners go on the class, field and option levels, so
	 * edits at any of them reach objectChanged.
	 */
	public void init(
		LySession session,
		LyController controller,
		LyObject selectedClass,
		boolean clearTab) {

		_session = session;
		_parent = controller;
		
		LyApplication application = _session.getApplication();
		
		WorkAreaController workPanelController = (WorkAreaController)_parent;
		
		// The preview panel is the internal view of the area the showPreview action targets in the
		// work panel; that view must implement AreaInterface or the cast fails.
		LyAction createView = application.getAction("showPreview");
		LyArea area = workPanelController.getTargetArea(createView);
		AreaInterface areaInterface = (AreaInterface) area.getInternalView();
		_panel = areaInterface.getDnDPanel();
		_panel.reset(true, true, true, clearTab);

		_workSpace = new LySimpleWorkSpace(_session, true);
		if (selectedClass != null)
			_workSpace.addObject(selectedClass);
		_workSpace.addListener(this);

		LyClassInfo fieldClassInfo = application.getClassInfo("fieldinfo_cls");
		_stepWorkSpace =
			(LyStepWorkSpace) _workSpace.getList(_session, fieldClassInfo, true);
		_stepWorkSpace.addListener(this);

		LyClassInfo choiceClassInfo = application.getClassInfo("choice_cls");
		_choiceWorkSpace =
			(LyWorkSpace) _stepWorkSpace.getList(
				_session,
				choiceClassInfo,
				true);

		LyClassInfo optionClassInfo = application.getClassInfo("option_cls");
		_optionWorkSpace =
			(LyWorkSpace) _choiceWorkSpace.getList(
				_session,
				optionClassInfo,
				true);

		// Only the option workspace is null-checked; the class and field workspaces are used
		// unconditionally.
		if (_optionWorkSpace != null)
			_optionWorkSpace.addListener(this);
		
		// Registers this instance with SessionBehavior, which is how RefreshPreviewCommand reaches
		// it.
		SessionBehavior.setPreviewCommand(this);

		FieldInfoCustomizer.initIndexes((Classinfo_cls)selectedClass);
	}
	
	/**
	 * Coalesces refresh requests: while an object is pending, a second request for the same object
	 * is dropped, and run() clears the pending value when it starts. The application's current
	 * context is set to null during execGui and restored afterwards.
	 */
	public void setAction(LyObject selectedClass){
		synchronized(this){
			if (_setActionSelectedClass==null || _setActionSelectedClass!=selectedClass){
				_setActionSelectedClass = selectedClass;
				LyViewManager viewManager = getViewManager();
				LyApplication application = _session.getApplication();
				LyContext context = application.getCurrentContext();
				application.setCurrentContext(null);
				// Off the GUI thread (a save in a worker thread, Generate JAR) run() is posted, not awaited: it waits
				// for this lock and the data events the worker holds while it notifies this listener.
				viewManager.execGui(this, !viewManager.repostGuiEvents());
				application.setCurrentContext(context);
			}
		}
  }
  
  
  /**
   * Takes and clears the pending class under the lock before rebuilding, so a request arriving
   * during the rebuild is posted again instead of being dropped as a duplicate.
   */
  public void run(){
		WorkAreaController workPanelController = (WorkAreaController)_parent;
	   // With a missing or idle work panel nothing is built, and the pending class is discarded so
	   // a later request for it is not taken for a duplicate.
	   if(workPanelController==null || workPanelController.isIdle()){
	   	synchronized(this){
	   		_setActionSelectedClass = null;
	   	}
	   	return;
	   }
	   
	  	
	  	LyObject selectedClass;
	  	synchronized(this){
	  		selectedClass = _setActionSelectedClass;
	  		_setActionSelectedClass = null;
			}
		
		Action_cls templateAction = workPanelController.getSelectedAction();
		// Without a template action chosen in the work panel nothing is built; the pending class
		// is already cleared.
		if(templateAction==null) return;
		// the studio's name of a standard form (_create: New), not its id, in the preview's title
		String templateName = workPanelController.getEnvironment().translate(((LyAction)templateAction.getPeer()).getName());
		String generatedActionTemplate = templateAction.getId();
		BitSet genericMarks = templateAction.getAction_base_parameter_f_marks_generic();
		LyObjectId[] specificMarks = templateAction.getAction_base_parameter_f_marks_specific();
		
		// Built before the class check, so _specificMarks is refreshed even when no preview
		// follows.
		Parameter_cls fiedMarksParameter = buildFMarksParameter(genericMarks,specificMarks);
		
		// Only class infos can be previewed; other objects stop here, before any controller is set
		// idle.
		if (!(selectedClass instanceof Classinfo_cls))
			return;
			
	  	
	  	SessionBehavior sessionBehavior = (SessionBehavior)_session.getSessionBehavior();
	  	// The work panel is looked up again by its action id here, replacing the parent reference
	  	// for the rest of run().
	  	_session.getApplication().setIdle(true);
	  	LyTreeController modelTreeController = (LyTreeController)sessionBehavior.getControllerFromActionId("studioClassesTree");
	  	modelTreeController.setIdle(true);
	  	workPanelController = (WorkAreaController)sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
	  	workPanelController.setIdle(true);
	  	_panel.setWaitingCursor();
	  	
	  	
	  	// create or modify the action for selectedClass
	  	_previewAction = createAction(selectedClass,generatedActionTemplate,templateName,fiedMarksParameter);
	  	
	  	// The work panel and application leave idle before display because setAction(LyAction)
	  	// returns at once on an idle work panel; the model tree stays idle until the selection
	  	// below is restored.
	  	workPanelController.setIdle(false);
	  	_session.getApplication().setIdle(false);
	  	// load the action (display it)
	  	setAction(_previewAction);
	  	
	  	// Reselects the fields selected in the work panel; each panel key is the class object id,
	  	// two dots and the field's info id, and the second argument is true only for a single
	  	// selection.
	  	LyObjectList selection = workPanelController.getCurrentSelection();
	  	if(selection!=null){
	  		int size = selection.getSize();
	  		for(int i=0;i<size;i++){
					Fieldinfo_cls field = (Fieldinfo_cls)selection.getObject(i);
					_panel.setSelection(selectedClass.getObjectId()+".."+field.getInfo_id(),size==1);
				}
	  	}
	  	modelTreeController.setIdle(false);
  }

	/**
	 * Shows the preview action in the work panel, reselects the panel's selected tab by its label,
	 * resets the panel without clearing tabs, restores the default cursor that run() replaced with
	 * the waiting one, and refreshes the toolbar; SWT panels also repaint their preview.
	 */
	public void setAction(LyAction action){
		/* action can be null when :
		 *
		 * last preview tab is removed
		 * or last class is removed
		 * or ...
		 */
		if (action==null)
			return;

		WorkAreaController workPanelController = (WorkAreaController)_parent;
		// Nothing is shown while the work panel is idle, as during run()'s rebuild.
		if(workPanelController.isIdle()) return;
		
		workPanelController.setAction(action, true);
		
		LyTab tab = _panel.getSelectedTab();
		if (tab!=null){
			LyTabs tabs = _panel.findLyTabs();
			if (tabs!=null)
				tabs.setSelectedTab(tab.getLabel());
		}
		
		_panel.reset(true, true, true, false);
		_panel.setDefaultCursor();
		_panel.updateWorkAreaToolBar();

		if (_panel instanceof SwtDnDPanel){
			SwtDnDPanel swtPanel = (SwtDnDPanel)_panel;
			swtPanel.repaintPreview();
		}
	}

	/**
	 * Returns the peer LyAction of the preview action for selectedClass and templateActionId, or
	 * null if any step throws. An existing action keeps its other parameters while its first
	 * _classInfo and _fieldMarks are replaced; otherwise a new action is created under the class
	 * with the noCommands, noContext and noToolbar marks, target GBuilderTargetArea, min and max
	 * 0, and _classInfo, _consultMarks and optional _fieldMarks parameters.
	 */
	public LyAction createAction(LyObject selectedClass, String templateActionId, String actionName,Parameter_cls fieldMarksParam) {
		LyApplication application = _session.getApplication();
		
		LyAction _previewAction = null;
		
		// Idle is cleared after the catch, so it goes back to false even when the build throws an
		// Exception.
		application.setIdle(true);

		Parameter_cls classInfoParam = null, consultMarks = null;

		try {
			LyClassInfo actionClassInfo =
				application.getClassInfo("action_cls");
			LyObjectId rootActionObjectId =
				new LyObjectId(actionClassInfo, templateActionId);

			// Example: class object id C and template id T give "_Preview:C.T_" when T holds no
			// class separator, since indexOf returns -1 and substring starts at 0; otherwise only
			// the part after the first separator is kept.
			String actionId = new StringBuilder(
				PREVIEW_PREFIX).append(selectedClass.getObjectId().toString()).append(".").append(
				templateActionId.substring(templateActionId.indexOf(LyObjectId.CLASS_SEP) + 1)).append(
				"_").toString();

			LyObjectId previewActionObjectId =
				new LyObjectId(actionClassInfo, actionId);
			// A non-null object means this class already has a preview action for this template
			// and it is updated; null means one is created.
			Action_cls previewAction_cls =
				(Action_cls) previewActionObjectId.getObject();

			// Set "_classInfo"
			if (previewAction_cls != null) { // setValue with the new class info
				// Parameters are gathered into a new list so they can be swapped before it is
				// written back with setValue.
				LySimpleObjectList list = new LySimpleObjectList();
				LyRelationValue value =
					previewAction_cls.getRelationValue(
						"action_base_parameter");
				if (!value.isNull()) {
					list.addList(value.getObjectList());
				}

				for (int i = 0; i < list.getSize(); i++) {
					Parameter_cls param = (Parameter_cls) list.getObject(i);
					String paramName = param.getParameter_name();
					if (paramName != null && paramName.equals("_classInfo")) {
						classInfoParam = new Parameter_cls();
						classInfoParam.setParameter_name("_classInfo");
						classInfoParam.setParameter_singleref(selectedClass.getObjectId());
						classInfoParam.create();
						list.removeObject(param);
						list.addObject(classInfoParam);
						break;
					}
				}
				// The first old _fieldMarks is removed and the new one is appended even when no
				// old one existed.
				if (fieldMarksParam != null) {
					for (int i = 0; i < list.getSize(); i++) {
						Parameter_cls param = (Parameter_cls) list.getObject(i);
						String paramName = param.getParameter_name();
						if (paramName != null && paramName.equals("_fieldMarks")) {
							list.removeObject(param);
							break;
						}
					}
					list.addObject(fieldMarksParam);
				}
				// The name is refreshed on update too, so the current template name reaches the
				// preview title.
				previewAction_cls.setObjectinfo_name(actionName);
				previewAction_cls.setValue("action_base_parameter", list);
				previewAction_cls.set();
			} else { // create the _previewAction
				previewAction_cls = new Action_cls();
				previewAction_cls.setAction_base_template(rootActionObjectId);
				previewAction_cls.setValue(
					"action_base_target",
					"GBuilderTargetArea");
				previewAction_cls.setAction_base_marks_generic(
					"action_marks.noCommands");
				previewAction_cls.setAction_base_marks_generic(
					"action_marks.noContext");
				previewAction_cls.setAction_base_marks_generic(
					"action_marks.noToolbar");
				previewAction_cls.setInfo_parent(selectedClass.getObjectId());
				previewAction_cls.setInfo_id(actionId);
				previewAction_cls.setObjectinfo_name(actionName);
				previewAction_cls.setAction_base_min(new Integer(0));
				previewAction_cls.setAction_base_max(new Integer(0));
				previewAction_cls.create();

				classInfoParam = new Parameter_cls();
				classInfoParam.setParameter_name("_classInfo");
				classInfoParam.setParameter_singleref(selectedClass.getObjectId());
				classInfoParam.create();
	
				consultMarks = new Parameter_cls();
				consultMarks.setParameter_name("_consultMarks");
				consultMarks.setParameter_f_marks_generic("consult");
				consultMarks.create();
				LySimpleObjectList list = new LySimpleObjectList();
				list.addObject(classInfoParam);
				list.addObject(consultMarks);
				if(fieldMarksParam!=null) list.addObject(fieldMarksParam);
				previewAction_cls.addToRelation(
					"action_base_parameter",
					list);
				previewAction_cls.set();
			}

			_previewAction = (LyAction) previewAction_cls.getPeer();
			
			InfoApplication infoApplication = InfoApplication.getInfoApplication();	
			_previewAction.setParentEnvironment(infoApplication.getEnvironment());
		} catch (Exception e) {
			// The exception is written to the application environment and a null action is
			// returned, which setAction(LyAction) ignores.
			e.getStackTrace();
			application.getEnvironment().writeException(e);
			_previewAction = null;
		}

		application.setIdle(false);
		return _previewAction;
	}
	
	/**
	 * Creates a _fieldMarks parameter holding the template's generic mark bits and specific mark
	 * ids, each only when non-null, and replaces _specificMarks with the logical objects of those
	 * ids; with both null the parameter carries only its name and _specificMarks ends empty.
	 */
	public Parameter_cls buildFMarksParameter(BitSet genericMarks, LyObjectId[] specificMarks){
		Parameter_cls fieldMarksParam = new Parameter_cls();
		fieldMarksParam.setParameter_name("_fieldMarks");
		if(genericMarks!=null){
			fieldMarksParam.setParameter_f_marks_generic(genericMarks);
		}
		if(specificMarks!=null){
			fieldMarksParam.setParameter_f_marks_specific(specificMarks);
		}
		fieldMarksParam.create();
		
		_specificMarks.reset();
		if(specificMarks!=null){
			int size = specificMarks.length;
			for(int i=0;i<size;i++){
				_specificMarks.addObject(specificMarks[i].getLogicalObject());
			}
			return fieldMarksParam;
		}else{
			return fieldMarksParam;
		}
	}
	
	/**
	 * Rempli le parametre fMarks du parametre en fonction des fieldMarks.
	 */
	public Parameter_cls buildFMarksParameter(LyBitSet fieldMarks) {
		// A null fieldMarks gives a _fieldMarks parameter carrying only the generic consult mark,
		// and leaves _specificMarks unchanged.
		Parameter_cls fieldMarksParam = new Parameter_cls();
		if (fieldMarks != null) {
			fieldMarksParam.setParameter_name("_fieldMarks");
			LyObjectId[] fmarks = getLyObjectId(fieldMarks.getBitSet());
			fieldMarksParam.setParameter_f_marks(fmarks);
			
			LyApplication appli = _session.getApplication();
			LyClassInfo _classInfo = appli.getClassInfo("parameter_cls");
			BitSet bs = fieldMarks.getBitSet();
			LyChoiceFieldInfo choice = (LyChoiceFieldInfo)
				_classInfo.getFieldInfo("parameter_f_marks_generic");
			// Bits up to the generic choice option count minus one are generic; higher bits are
			// specific. k indexes fmarks, which holds one id per set bit in ascending order, so it
			// advances on every set bit. Example: with 4 options maxGenericBit is 3, and bits 1
			// and 5 map to fmarks[0] (skipped) and fmarks[1] (added).
			int maxGenericBit = choice.getChoiceOptionCount() - 1;
			_specificMarks.reset();
			int k = 0;
			for(int i=0; i < bs.size();i++){
				if(bs.get(i)){
					if(i > maxGenericBit)
						_specificMarks.addObject(fmarks[k].getLogicalObject());
					k++;
				}
			}
		} else {
			fieldMarksParam.setParameter_name("_fieldMarks");
			fieldMarksParam.setParameter_f_marks_generic("consult");
		}
		fieldMarksParam.create();
		return fieldMarksParam;
	}


	/**
	 * Additions are handled exactly like changes.
	 */
	public boolean objectAdded(LyWorkSpaceEvent event){
		return objectChanged(event);
	}
	
	/**
	 *  When a class is selected from the metamodel tree
	 */
	public boolean objectChanged(LyWorkSpaceEvent event) {
		// If the user changed to an other session, current session is idle.
		// WS are freed by others session ...
		if (_parent.isIdle())
			return false;

		// Class workspace events refresh unless they carry event info or any changed field is
		// classinfo_actions; that field ignores the whole event even when other fields changed as
		// well.
		if (event.getSource() instanceof LySimpleWorkSpace){
			// classes' listener
			
			if(event.getEventInfo()!=null) return false;
			
			LyValueSet values = event.getValues();
			int size = values == null ? 0 : values.getSize();

			/* do not refresh when only actions have changed */
			for (int i = 0; i < size; i++) {
				LyValue value = values.getFieldValue(i);
				LyField field = value.getField();
				
				if (field.getId().equals("classinfo_actions")) {
					return false;
				}
			}

			if (_workSpace != null && _workSpace.getSize() > 0)
				 setAction(_workSpace.getObject(0));

			return true;
		}

		// Field and option events refresh only when they list no values, when a changed field id
		// matches one of the ids below (mostly by substring, so any id containing nrows counts),
		// or when the panel reports a last change.
		if (_workSpace != null && _workSpace.getSize() > 0) {
			LyValueSet values = event.getValues();
			int size = values == null ? 0 : values.getSize();

			// Refresh only when no values are given or a layout-relevant field
			// has changed (not e.g. interface panel width when resizing ...)
			boolean refreshClass = size == 0;
			for (int i = 0;
				i < size && refreshClass == false;
				i++) {
				LyValue value = values.getFieldValue(i);
				LyField field = value.getField();
				if (field.getId().equals("info_id")
					|| field.getId().indexOf("ncols") >= 0
					|| field.getId().indexOf("nrows") >= 0
					|| field.getId().indexOf("fieldinfo_fieldtab") >= 0 
					|| field.getId().indexOf("fieldinfo_fieldgroup") >= 0 
					|| field.getId().indexOf("info_id") >= 0
					|| field.getId().indexOf("objectinfo_name") >= 0 
					|| field.getId().indexOf("objectinfo_group") >= 0
					|| field.getId().indexOf("Constraint") >= 0
					|| field.getId().indexOf("fieldinfo_marks") >= 0
					|| field.getId().indexOf("fieldinfo_tab") >= 0
					|| field.getId().indexOf("text_format") >= 0
					|| field.getId().indexOf("multiple") >= 0
					|| field.getId().indexOf("choice_options") >= 0
					|| field.getId().indexOf("unit") >= 0
					|| field.getId().equals("option_disable")
					|| field.getId().equals("relation_classes")
					)
					refreshClass = true;
			}

			if (refreshClass || (_panel!=null && _panel.lastChange())) { // do not refresh if panel tab change
				setAction(_workSpace.getObject(0));
			}
		}
		return true;
	}

	/**
	 * Clears the panel selection before rebuilding the preview for the first object in the class
	 * workspace.
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		// If the user changed to an other session, current session is idle.
		// WS are freed by others session ...
		if (_parent.isIdle())
			return false;
		
		if(_panel!=null){
			_panel.resetSelection();
		}

		LyObject selectedClass = _workSpace.getObject(0);
		setAction(selectedClass);

		return true;
	}
	
	public void refreshPreviewEnv() {
		setAction(_workSpace.getObject(0));
	}

	public LyEnvironment getEnv() {
		return _previewEnv;
	}

	/**
	 * Returns one marks_cls object id per set bit, named by LyFieldInfo.getMarkName and ordered by
	 * bit index, or null when no bit is set; buildFMarksParameter(LyBitSet) relies on that order.
	 */
	public LyObjectId[] getLyObjectId(BitSet bitset) {
		Vector<String> marks = new Vector<String>();
		for (int i = 0; i < bitset.size(); i++) {
			if (bitset.get(i)) {
				String name = LyFieldInfo.getMarkName(i);
				marks.addElement(name);
			}
		}
		if (marks.size() == 0)
			return null;

		LyClassInfo classMark = _session.getApplication().getClassInfo("marks_cls");
		LyObjectId[] values = new LyObjectId[marks.size()];
		for (int i = 0; i < marks.size(); i++) {
			values[i] = new LyObjectId(classMark, marks.elementAt(i));
		}
		return values;
	}
	
	/**
	 * Unlike refreshPreviewEnv, first takes the work panel out of idle, since run() discards
	 * requests while it is idle.
	 */
	public void reloadPreview() {
		if (((WorkAreaController)_parent).isIdle())
			((WorkAreaController)_parent).setIdle(false);
		
		setAction(_workSpace.getObject(0));
	}
	
	public void repaintPreview() {		
		if (_panel != null)
			_panel.repaintPreview();
	}

	public LySimpleObjectList getSpecificMarks() {
		return _specificMarks;
	}

	/**
	 * Only added, changed and removed objects and grouped events affect the preview; these two
	 * events return false.
	 */
	public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {
		return false;
	}

	public boolean objectUserEvent(LyAdvancedWorkSpaceEvent event) {
		return false;
	}

	/**
	 * A batch of grouped events leads to a single reloadPreview call.
	 */
	public boolean workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent> events) {
		reloadPreview();
		return true;
	}
}
