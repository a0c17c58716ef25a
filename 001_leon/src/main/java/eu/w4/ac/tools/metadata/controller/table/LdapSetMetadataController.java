/*
 * Drives a multi-area wizard for LDAP metadata. The constructor invokes the sub-action at the
 * current step (0) as an area controller and makes it current, and the builder wraps that
 * controller's area. Validate checks that every object in the current area has both ldap_classRdn
 * and ldap_classFdnFormat set. Only then does it run the LdapToStudio transformer stored in the
 * action's "discovrer" data and free the wizard. Reset refreshes the title bar and the current sub
 * area, then enlarges the view to at least 620x400.
 */
package eu.w4.ac.tools.metadata.controller.table;

import eu.w4.ac.tools.metadata.transform.ldap.LdapToStudio;
import eu.w4.ac.wizard.builder.BindingWizardBuilder;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyMultiAreaController;
import leon.control.builder.LyBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyView;
import leon.view.event.LyActionDemand;

public class LdapSetMetadataController extends LyMultiAreaController
{
	/*
	 * Constants
	 */
	public static final String DEMAND_CANCEL = "wizard_cancel".intern();
	/**
	 * The values are interned so they can be compared by identity as well as with equals.
	 */
	public static final String DEMAND_VALIDATE = "wizard_validate".intern();

	/**
	 * Default width size
	 */
	public static int DEFAULT_WIDTH = 620;

	/**
	 * Default height size
	 */
	public static int DEFAULT_HEIGHT = 400;

	/*
	 * Current Step in the wizard
	 */
	protected int _currentStep;

	/*
	 * Current Initialized controller
	 */
	protected LyAreaController _currentController;

	public LdapSetMetadataController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList context)
	{
		// The classInfo argument is not passed to the super constructor.
		super(session, parent, action, context);

		// The step and current controller must be set before buildCurrentController runs, because
		// it reads _currentStep.
		_currentStep = 0;
		_currentController = null;

		// Build current controller
		buildCurrentController();

		LyView view = getView();

		// The view starts at the default size; reset may later enlarge it, but it never shrinks it
		// below this.
		view.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	/**
	 * Build current step with main Action as context
	 */
	protected void buildCurrentController()
	{
		LyAction mainAction = getAction();
		int n = mainAction.getActionCount();

		// Steps are 0-based: with 2 sub-actions, only steps 0 and 1 are valid, and step 2 throws.
		if (_currentStep >= n)
		{
			throw new IllegalStateException("Studio: Unable to execute next action");
		}
		LyAction action = mainAction.getAction(_currentStep);
		buildCurrentController(action);
	}
	/**
	 * Build current controller with specific action
	 */
	protected void buildCurrentController(LyAction nextAction)
	{
		LySession session = getSession();
		LyWorkSpace ws = getContext();

		// Next controller/area
		LyAreaController areaController = (LyAreaController) session.invokeAction(this, nextAction, null, ws, false);
		addAreaController(areaController);
		_currentController = areaController;
	}
	public void free(LyController controller)
	{
		super.free(controller);
	}
	public boolean isViewResizable()
	{
		return true;
	}
	/*
	 * (non-Javadoc)
	 * @see leon.control.LyController#actionDemand(leon.view.event.LyActionDemand)
	 */
	public void actionDemand(LyActionDemand demand)
	{
		// Demands are compared by id against LyFormController's validate id, not this class's
		// wizard ids.
		String sourceId = demand.getSource().intern();

		if (sourceId.equals(LyFormController.DEMAND_VALIDATE))
		{

			LyAreaController areaController = getCurrentAreaController();
			LyObjectList d =  areaController.getContent();
			boolean isValid = true;
			// The check stops at the first object missing either attribute and shows one message
			// naming it. An empty content list passes as valid.
			for(int i = 0 ; i < d.getSize();i++){
				LyObject elt = d.getObject(i);

				Object obj = elt.getValue("ldap_classRdn");
				if(obj == null){
					getViewManager().showMessage(getView(), "invalid class ", null, "invalid class " + elt.getName(), null, null, null);
					isValid = false;
					break;
					}
				obj = elt.getValue("ldap_classFdnFormat");
				if(obj == null){
					getViewManager().showMessage(getView(), "invalid class ", null, "invalid class " + elt.getName(), null, null, null);
					isValid = false;
					break;
					}
			}

			// The transform runs and the wizard is freed only when validation passes. An invalid
			// wizard stays open for correction.
			if(isValid){
				LdapToStudio discovrer = (LdapToStudio)getAction().getData("discovrer");
				discovrer.transformLdapToStudio();
				free();
			}
			// Validate demands never reach super.actionDemand, whether or not they pass.
			return;
		}
		super.actionDemand(demand);
	}
	public int getCurrentStep()
	{
		return _currentStep;
	}
	@Override
	protected LyBuilder getDefaultBuilder()
	{
		return new BindingWizardBuilder(this);
	}

	public LyAreaController getCurrentAreaController()
	{
		return _currentController;
	}

	/**
	 * Find the initialized controller bound to an Action.
	 */
	public LyAreaController findController(LyAction action)
	{
		// Actions are matched by reference, not by equality, and the first matching controller is
		// returned; null means none matched.
		for (int i = 0; i < getAreaControllersCount(); i++)
		{
			LyAreaController controller = getAreaController(i);
			LyAction currentAction = controller.getAction();
			if (action == currentAction) return controller;
		}
		return null;
	}
	/**
	 * Initialize areas if necessary
	 */

	protected void initArea()
	{
		// Clearing the inherited initialized flag makes super.initArea run its initialization
		// again on every call.
		_initialized= false;
		super.initArea();

	}
	/**
	 * Reset
	 */

	public void reset(boolean full)
	{
		 updateTitleBar();
		 //UPdate the sub area
		LyAreaController areaController = getCurrentAreaController();
		// The current sub area is fully reset before the wizard's own reset.
		areaController.reset(true);

		super.reset(full);


		// Update View size
		LyView view = getView();
		int[] size = view.getSize();
		// Each dimension is raised to its default independently. For example, 500x450 becomes
		// 620x450.
		if (size != null)
		{
			// Update size
			int w = size[0];
			int h = size[1];
			if (w < DEFAULT_WIDTH) w = DEFAULT_WIDTH;
			if (h < DEFAULT_HEIGHT) h = DEFAULT_HEIGHT;
			view.setSize(w, h);
		}
	}

	public void updateCommands(boolean validate,boolean cancel, boolean previous, boolean next)
	{

		LyArea area = (LyArea)getComponent();
		LyCommands commands = area.getCommands();

		// Commands are looked up by the LyFormController ids; the previous and next flags have no
		// matching command here.
		LyCommand commandValidate = (LyCommand)commands.getComponent(LyFormController.DEMAND_VALIDATE,LyCommand.class);
		LyCommand commandCancel = (LyCommand)commands.getComponent(LyFormController.DEMAND_CANCEL,LyCommand.class);

		commandValidate.setEnabled(validate);
		commandCancel.setEnabled(cancel);
	}

}
