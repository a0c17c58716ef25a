/*
 * Filter editor that enables toolbar tools according to the current selection in the filter tree.
 * It adds two ways to insert elements under a selected filter: a criterion, created through a
 * "filter_criteria_cls" create form whose result comes back to notifyFormResult, and a relation
 * filter, built through a FilterRelationController. _filterParent is the state shared between
 * steps: actionDemand sets it to the selected filter before the child form opens, and
 * notifyFormResult adds the new criterion to it. notifyFormResult then checks the criterion
 * against the application and against updateContent. If either throws, it undoes the insertion and
 * reopens a fresh create form with an error.
 */
package eu.w4.ac.controller.other;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyFilterEditorController;
import leon.control.LyFilterRelationController;
import leon.control.LyFormResultInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;

public class ExtendedFilterController
		extends LyFilterEditorController implements LyFormResultInterface {

	public ExtendedFilterController(
			LySession session,
			LyController parent,
			LyAction action,
			LyClassInfo classInfo,
			LyObjectList objects) {
		super(session, parent, action, classInfo, objects);
		// Context is kept only when exactly one object is passed.
		if (objects != null && objects.getSize() == 1)
			initContext(objects);
	}

	public ExtendedFilterController(
			LySession session, LyController parent, LyAction action) {
		super(session, parent, action);
	}

	/**
	 * Updates tools status of the filter editor, depending on selection states.
	 */
	public void updateTools() {
		Vector<LyFilterElement> selections = this._selections;
		int size = selections.size();

		boolean enable = false;
		LyAction action;
		LyInfoList<LyAction> actions;
		LyComponent comp;
		int n;
		// No component yet means no toolbar to update.
		if (getComponent() == null)
			return;
		LyToolBar toolBar =
				(LyToolBar) getComponent().getComponent("_toolBar");
		LyTool tool = null;
		actions = _action.getActions();
		n = actions.getSize();

		if (toolBar == null)
			return;
		for (int i = 0; i < n; i++) {
			action = actions.getInfo(i);
			enable = false;
			// Base rule: the selection count must lie within the action's min and max. For
			// example, two selected elements with min 1 and max 1 leave the tool disabled.
			if (size >= action.getMin() && size <= action.getMax())
				enable = true;
			// This action is forced on regardless of selection count, but the rules below can
			// still turn it off.
			if (action.getId().equals(
					"_createExtendedFilter.Action11_"))
			{
				enable = true;
			}

			if (enable && size > 0) {
				// With an expression selected, only delete, set expression, cut and copy stay
				// available. Paste with an expression selected is disabled even if in range.
				if (selections.firstElement() instanceof LyFilterExpression)
					if (!action.getId().equals("__filter_delete2")
							&& !action.getId().equals("__filter_set_expression2")
							&& !action.getId().equals("__filter_cut2")
							&& !action.getId().equals("__filter_copy2"))
						enable = false;
				// The root filter itself cannot be deleted, copied or cut.
				if (selections.firstElement() == this._filter
						&& (action.getId().equals("__filter_delete2")
								|| action.getId().equals("__filter_copy2") || action
								.getId().equals("__filter_cut2")))
					enable = false;
				if (!(selections.firstElement() instanceof LyFilterExpression))
					if (action.getId().equals("__filter_set_expression2"))
						enable = false;

				// Paste requires something previously copied or cut into _bufferFilter.
				if (_bufferFilter == null && action.getId().equals("__filter_paste2"))
					enable = false;
			}
			comp = toolBar.getComponent(action.getId());
			// Actions with no matching LyTool in the toolbar are skipped.
			if (comp instanceof LyTool)
				tool = (LyTool) comp;
			else
				continue;
			// The tool is touched only when its state actually changes.
			if (enable != tool.isEnabled())
				tool.setEnabled(enable);
		}
	}

	/**
	 * Processes action demands from the form.
	 * 
	 * @param demand
	 *          LyActionDemand instance.
	 */
	public void actionDemand(LyActionDemand demand) {
		String source = demand.getSource();
		Vector<LyFilterElement> selections = this._selections;

		LyEnvironment environment = getEnvironment();
		LySession session = getSession();
		LyApplication application = session.getApplication();
		LyAction action;
		// The source id doubles as the action id, looked up through the application. Both
		// insertion branches expect a non-empty selection, since firstElement is called on it.
		if (source != null && source.startsWith("__filter_criterion_item")) {
			action = (LyAction) application.getInfo(source);
			// A criterion cannot be nested inside another criterion.
			if (selections.firstElement() instanceof LyFilterCriterion) {
				// Erreur critere dans critere
				String message =
						environment.getMessage("LY_ER_FILTER_ACTION_EXP", action.getName());
				showError(message);
				return;
			}
			// creation du critere

			_filterParent = (LyFilter) selections.firstElement();
			LyClassInfo classInfo =
					session.getApplication().getClassInfo("filter_criteria_cls");
			LyAction actionCreate =
					session.getApplication().getAction(LyAction.ID_CREATE);
			// An empty context is replaced by null before the create action is invoked.
			if (getContext() != null && getContext().getSize() == 0)
				setContext(null);
			LyCreateController createController =
					(LyCreateController) session.invokeAction(
							this,
							actionCreate,
							classInfo,
							null,
							false);// Nous ne commitons pas on nous rappelle
			// pour que l'on fasse ajout dans le
			// filtre
			createController.setRelationParent(this, null);
			session.showView(createController);
		} else if (source != null && source.startsWith("__filter_relation_item")) {
			action = (LyAction) application.getInfo(source);
			// verification des critères de cration
			LyBitSet fieldMarks = (LyBitSet) action.getParameter("_fieldMarks");
			// The action's "_fieldMarks" bits select fields of the edited class. At least one of
			// them must be a relation field, or a relation filter makes no sense and an error is
			// shown.
			LyInfoList<LyFieldInfo> fields = _classInfo.getFieldInfos(fieldMarks.getBitSet());
			boolean hasRelation = false;
			int n = fields.getSize();
			LyFieldInfo field;
			for (int i = 0; i < n; i++) {
				field = fields.getInfo(i);
				if (field instanceof LyRelationFieldInfo) {
					hasRelation = true;
					break;
				}
			}

			if (!hasRelation) {
				String message =
						environment.getMessage(
								"LY_ER_FILTER_ACTION_RELATION", _classInfo.getName());
				showError(message);
				return;
			}
			// Relation filters may only be added under a plain filter, not under an expression,
			// relation or criterion.
			if (selections.firstElement() instanceof LyFilterExpression
					|| selections.firstElement() instanceof LyFilterRelation
					|| selections.firstElement() instanceof LyFilterCriterion) {
				// Erreur critere dans critere
				String message =
						environment.getMessage("LY_ER_FILTER_ACTION_EXP", action.getName());
				showError(message);
				return;
			}
			// creation du critere
			_filterParent = (LyFilter) selections.firstElement();

			LyFilterRelationController filterCtrl =
					new FilterRelationController(
							session, this, action, _classInfo, null);
			// The relation controller reports its result back to this editor through the filter
			// end interface.
			filterCtrl.setFilterEndInterface(this);
			filterCtrl.showView();
		} else
			super.actionDemand(demand);
	}

	public void notifyFormResult(LyObject object, LyRelationFieldInfo relation) {
		// Une nouveau filtre doit pas exister encore

		LySession session = getSession();
		// The created form object's peer is the criterion to insert.
		LyFilterCriterion filterCriterion = (LyFilterCriterion) object.getPeer();

		// A failure binding the criterion to the application is reported as an id already in use.
		// A new create form is opened so the user can retry. Nothing has been added to the filter
		// yet, so there is nothing to undo.
		try {
			filterCriterion.setApplication(getApplication());
		} catch (Exception e) {
			LyClassInfo classInfo =
					session.getApplication().getClassInfo("filter_criteria_cls");
			LyAction actionCreate =
					session.getApplication().getAction(LyAction.ID_CREATE);
			LyCreateController createController =
					(LyCreateController) session.invokeAction(
							this,
							actionCreate,
							classInfo,
							null,
							false);// Nous ne commitons pas on nous rappelle
			// pour que l'on fasse ajout dans le
			// filtre
			createController.setRelationParent(this, null);
			session.showView(createController);
			showError(getEnvironment().getMessage(
					"ERR_ID_IN_USE",
					object.getId()));
			return;
		}
		this._filterParent.addElement(filterCriterion);
		// appel de Lyfion de configuration du filtre pour estimation de la
		// validit du critere
		try {
			// updateContent evaluates the filter with the new criterion in place. If it throws,
			// the criterion is removed and the content refreshed back before the retry form and
			// error appear.
			updateContent();
		} catch (Exception e) {
			this._filterParent.removeElement(filterCriterion);
			updateContent();
			LyClassInfo classInfo =
					session.getApplication().getClassInfo("filter_criteria_cls");
			LyAction actionCreate =
					session.getApplication().getAction(LyAction.ID_CREATE);
			LyCreateController createController =
					(LyCreateController) session.invokeAction(
							this,
							actionCreate,
							classInfo,
							null,
							false);// Nous ne commitons pas on nous rappelle
			// pour que l'on fasse ajout dans le
			// filtre
			createController.setRelationParent(this, null);
			session.showView(createController);
			showError(getEnvironment().getMessage("ERR_CRITERION_CLASSNOTFOUND"));
			// The rejected form object is deleted so it does not linger after a failed insertion.
			object.delete();

			return;
		}

	}

	protected LyEnvironment getFilterEnvironment() {
		// The shared info application's environment takes precedence when one exists; otherwise
		// the inherited filter environment is used.
		InfoApplication infoApp = InfoApplication.getInfoApplication();
		if (infoApp != null)
			return infoApp.getEnvironment();
		return super.getFilterEnvironment();
	}

	public String translate(String value) {
		// Labels are translated through SessionBehavior rather than the inherited lookup.
		return SessionBehavior.getString(value);
	}
}
