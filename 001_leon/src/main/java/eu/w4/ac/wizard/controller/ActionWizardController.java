/*
 * Runs a multi-step wizard that edits an Action_cls object, one step per sub-action of the
 * controller's main action, with _currentStep as the index. Each step is an area controller
 * obtained from session.invokeAction, linked back to this wizard when its behavior implements
 * ActionWizardInterface, cached with addAreaController and found again by findController.
 * actionDemand lets the step behavior accept or refuse next, previous, validate and close demands,
 * moves the step, builds or reuses the step controller, has ActionWizardBuilder refresh the view
 * and calls reset to update commands, title and tools. On validate, the edited object goes to the
 * form client set by setRelationParent and the wizard is freed.
 */
package eu.w4.ac.wizard.controller;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.wizard.builder.ActionWizardBuilder;
import eu.w4.ac.wizard.wizardinterface.ActionWizardInterface;

import java.util.Vector;

import leon.app.LySession;
import leon.app.behavior.LyBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyFormResultInterface;
import leon.control.LyMultiAreaController;
import leon.control.LySetController;
import leon.control.LyTransverseInterface;
import leon.control.builder.LyBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.view.LyArea;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;

/**
 * Wizard controller : builds an action step by step
 */
public class ActionWizardController extends LyMultiAreaController implements LyTransverseInterface{
    
    /**
     * Ids compared with the source of incoming demands in actionDemand.
     */
    public static final String DEMAND_PREVIOUS_STEP = "wizard_previous".intern();
    public static final String DEMAND_NEXT_STEP     = "wizard_next".intern();
    public static final String DEMAND_CANCEL        = "wizard_cancel".intern();
    public static final String DEMAND_VALIDATE      = "wizard_validate".intern();

    /**
     * Current wizard step
     */
    protected int _currentStep = 0;
    
    /**
     * Current area controller
     */
    protected LyAreaController _currentController = null;
    
    /**
     * Edited object
     */
    public LyObject _currentObject = new Action_cls();

    /**
     * Set by setRelationParent; when non-null, a successful validate on a LySetController step
     * sends it the edited object.
     */
    protected LyFormResultInterface _formClient;

    /**
     * Passed unchanged to the form client together with the result object.
     */
    protected LyRelationFieldInfo _targetRelation;

    /**
     * Constructor
     */
    public ActionWizardController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, 
                                  LyObjectList context) {
        // The first step controller is created before the builder runs, because build() reads the
        // current controller's component.
        super (session, parent, action, context);
        this.buildCurrentController();
    }
    
    /**
     * Build the current controller step by step according to controller action list and current step
     */
    protected void buildCurrentController () {

        // Uses _currentStep as an index into the sub-actions of the main action; with 2
        // sub-actions and step 0, sub-action 0 is built, and a step of 2 or more throws.
        LyAction mainAction = this.getAction();
        
        // Check the current step
        int n = mainAction.getActionCount();
        if (this._currentStep >= n) {
            throw new IllegalStateException ("Studio: Unable to execute next action");
        }
    
        LyAction action = mainAction.getAction(this._currentStep);
        // Build the current controller
        this.buildCurrentController(action);
    }

    /**
     * Build the current controller
     */
    protected void buildCurrentController (LyAction nextAction) {
        
        LySession session = this.getSession();
        LyAreaController areaController;
        // Only the step whose action id is create_actionBase receives the wizard's own context;
        // every other step receives a list holding just the edited object.
        if (nextAction.getId().equals("create_actionBase")) {
            // For the first action use the controller context
            areaController = (LyAreaController) session.invokeAction(this, nextAction, null, this.getContext(), false);
        } else {
            // Use the actual object for next actions
            areaController = (LyAreaController) session.invokeAction(this, nextAction, null, new LySimpleObjectList(this._currentObject), false);
        }
        // Register the wizard controller on the behavior of the controller
        LyBehavior behavior = (LyBehavior) areaController.getBehavior();
        // Linking the wizard to the behavior lets the step's behavior take part in next, previous,
        // validate and close handling.
        if (behavior != null && (behavior instanceof ActionWizardInterface)) {
            ((ActionWizardInterface) behavior).registerWizardController(areaController, this);
        }

        // Add the association between current step and area controller
        this.addAreaController(areaController);
        
        this._currentController = areaController;
    
    }
    
    @Override
    public boolean isViewResizable () {
        // The view should not be resizable
        return (false);
    }
    
    @Override
    public void actionDemand(LyActionDemand demand) {
    
        String sourceId = demand.getSource().intern();
        
        if (sourceId.equals(DEMAND_NEXT_STEP)) {

            ActionWizardBuilder builder = (ActionWizardBuilder) this.getBuilder();
            LyAction nextAction = null;
            LyAction mainAction = this.getAction();
            LyAreaController areaController = this.getCurrentAreaController();
            // Get the behavior, in order to get the variables        
            LyBehavior behavior = (LyBehavior) areaController.getBehavior();
            boolean result = true;  

            // The step behavior can refuse the move; a false result leaves the step unchanged and
            // skips the inherited demand handling.
            if (behavior != null && (behavior instanceof ActionWizardInterface)) {
                result = ((ActionWizardInterface) behavior).invokeNextAction(areaController, demand.getParameterValues());
            }
            if (!result) {
                return;
            }

            // Check if the current controller needs to be build or not
            this._currentStep++;
            // Example: going from step 0 to step 1 fetches sub-action 1; a null action means there
            // is no step after the current one.
            nextAction = mainAction.getAction(this._currentStep);
            if (nextAction == null) {
                throw new IllegalStateException ("Studio : No next action available");
            }
            // Find the controller associated with the action
            areaController = this.findController(nextAction);  
            // An action met before has a cached controller, so its state is kept instead of
            // invoking the action again.
            if (areaController == null) {
                // Build the next controller
                this.buildCurrentController(nextAction);
            } else {
                // Reuse the cached controller
                this._currentController = areaController;
            }
            // The builder swaps the step area into the existing wizard area; the component is read
            // back in case updateView had to build it.
            builder.updateView();
            this._component = this._builder.getComponent();
            
            // Refreshes commands, title and tools for the new step; the argument is not read by
            // this class's reset.
            this.reset(true);
       
        } else if (sourceId.equals(DEMAND_PREVIOUS_STEP)) {
            // Previous step
            
            ActionWizardBuilder builder = (ActionWizardBuilder) this.getBuilder();
            LyAreaController areaController = this.getCurrentAreaController();

            LyBehavior behavior = (LyBehavior) areaController.getBehavior();
            
            LyAction previousAction = null;
            LyAction mainAction = this.getAction();
            boolean result = true;  
            
            if (behavior != null && (behavior instanceof ActionWizardInterface)) {
                // As for Next, a false result from the behavior cancels the move back.
                result = ((ActionWizardInterface) behavior).invokePreviousAction(areaController, demand.getParameterValues());
            }            
            if (!result) {
                return;
            }
            

            // Example: from step 1 back to step 0, the controller for sub-action 0 is normally
            // found in the cache.
            this._currentStep--;
            previousAction = mainAction.getAction(this._currentStep);
            if (previousAction == null) {
                throw new IllegalStateException ("Studio : No previous action available");
            }
            areaController = this.findController(previousAction);
            if (areaController == null) {
                // Build the previous controller
                this.buildCurrentController(previousAction);
            } else {
                // Reuse the cached controller
                this._currentController = areaController;
            }
            builder.updateView();
            this._component = this._builder.getComponent();
            // A null here means the previous controller was newly built, so the main area is
            // initialized again, which also reapplies the action type filtering.
            if (areaController == null) {
                this.initArea();
            }
            
            this.reset(true);
            
        } else if (sourceId.equals(LyFormController.DEMAND_VALIDATE)) {
            // End of the action wizard
            
            LyAreaController areaController = this.getCurrentAreaController();
            // Get the behavior, in order to get the new entry
            LyBehavior behavior = (LyBehavior) areaController.getBehavior();
            boolean result = true;

            if (behavior != null && (behavior instanceof ActionWizardInterface)) {
                // The behavior checks the final step; a false result keeps the wizard open.
                result = ((ActionWizardInterface) behavior).invokeValidateAction(areaController, demand.getParameterValues());
            }

            if (!result) {
                return;
            }

            LyObject obj = null;
            // The form client is only notified when the final step controller is a
            // LySetController, since only that type provides getObject.
            if (this._formClient != null && areaController instanceof LySetController) {
               obj = ((LySetController)areaController).getObject();
               _formClient.notifyFormResult(obj, _targetRelation);
            }

            // Free the components
            this.free();
            return;
            
        } else if (sourceId.equals(LyFormController.DEMAND_CLOSE)) {
            // Close is first passed to the step behavior, then handled by the inherited
            // actionDemand like every other demand that does not return early.
            LyAreaController areaController = this.getCurrentAreaController();
            LyBehavior behavior = (LyBehavior) areaController.getBehavior();
            
            if (behavior != null && (behavior instanceof ActionWizardInterface)) {
                ((ActionWizardInterface) behavior).invokeCloseAction(areaController, demand.getParameterValues());
            }
            
        } 


        super.actionDemand(demand);
    }
    /**
     * Get the current step
     * 
     * @return the step
     */
    public int getCurrentStep () {
        return (this._currentStep);
    }
    
    @Override
    protected LyBuilder getDefaultBuilder() {
        return (new ActionWizardBuilder(this));
    }
    
    /**
     * get the current controller
     * 
     * @return the current controller
     */
    public LyAreaController getCurrentAreaController() {
        return (this._currentController);
    }
    
    /**
     * Find the controller associated with an action
     *  
     * @param action
     * @return the associated controller
     */
    public LyAreaController findController(LyAction action) {
        // Compares action references, not ids, across all cached controllers and returns the first
        // match, or null when the action has no controller yet.
        for (int i = 0; i < this.getAreaControllersCount(); i++) {
            LyAreaController controller = this.getAreaController(i);
            LyAction currentAction = controller.getAction();
            if (action == currentAction) {
                // Return the controller
                return (controller);
            }
        }
        return (null);
    }

    /**
     * Initialize the main area
     */
    @Override
    protected void initArea () {
        // Reset before the inherited initArea runs on each call, as from the previous-step path.
        this._initialized = false;
        super.initArea();
        
        // Below the advanced and expert studio levels, the action_map and action_component options
        // are removed from the action type choice, so this relies on the area holding the
        // action_cls..action_type field.
        if (!SessionBehavior.LEVEL.equals (SessionBehavior.STUDIO_LEVEL.STUDIO_ADVANCED) &&
            !SessionBehavior.LEVEL.equals (SessionBehavior.STUDIO_LEVEL.STUDIO_EXPERT)) {
            // Not the advanced or expert level, remove the map and component action types
            LyArea area = (LyArea) this.getComponent();
            LyFormField formField = (LyFormField) area.getComponent("action_cls..action_type");
            LyChoice choice = (LyChoice) formField.getFieldItem();
            LyOption option = choice.getOption("action_map");
            choice.removeOption(option);
            option = choice.getOption("action_component");
            choice.removeOption(option);
        }
    }

    /**
     * The full flag is not used; every reset updates commands, title and tools.
     */
    @Override
    public void reset(boolean full) {
        this.updateCommands();
        this.updateTitle();
        this.updateActionTools();
    }

    /**
     * Update the command according to the position in the wizard
     */
    protected void updateCommands() {
        LyArea area = (LyArea) this.getComponent();
        LyCommands commands = area.getCommands();

        LyCommand commandValidate = (LyCommand) commands.getComponent(LyFormController.DEMAND_VALIDATE, LyCommand.class);
        LyCommand commandNext = (LyCommand) commands.getComponent(DEMAND_NEXT_STEP, LyCommand.class);
        
        
        // The commands treat the wizard as two steps: step 0 offers Next and blocks Validate, and
        // any later step does the reverse.
        if (this._currentStep == 0){
        	commandNext.setEnabled(true);
            commandValidate.setEnabled(false);
            
        } else {
            commandNext.setEnabled(false);
            commandValidate.setEnabled(true);
        }
    }
    
    /**
     * Update the title according to the step
     */
    protected void updateTitle() {
        LyArea area = (LyArea) this.getComponent();
        LyTitleBar titleBar = area.getTitleBar();
        // Step 0 shows the first-step label; every later step shows the second-step label.
        if (this._currentStep == 0){
            titleBar.setRightLabel("LABEL_ACTION_STEP12");
        } else {
            titleBar.setRightLabel("LABEL_ACTION_STEP22");
        }       
    }

    /**
     * Returns the edited object
     * 
     * @return object the edited object
     */
    public LyObject getCurrentObject () {
        return (this._currentObject);
    }
    
    /**
     * Sets the edited object
     * 
     * @param object the edited object
     */
    public void setCurrentObject (LyObject object) {
        this._currentObject = object;
    }

    /**
     * Update the tools
     */
    public void updateActionTools() {


        // Collects every toolbar inside the wizard component; with none found there is nothing to
        // update.
        Vector<LyToolBar> toolbars = new Vector<LyToolBar>();
        this._component.getComponents(LyToolBar.class, toolbars);
        if (toolbars.isEmpty()) {
            return;
        }
        int n = toolbars.size();
        for (int i = 0; i < n; i++) {
            LyToolBar toolBar = toolbars.get(i);
            
            for (int j = 0; j < toolBar.getComponentCount(); j++) {
                // Reset all the tools
                LyComponent component = toolBar.getComponent(j);
                if (component instanceof LyTool) {
                    LyTool tool = (LyTool) component;
                    // Tools whose id matches no application action keep their current state.
                    LyAction action = this.getApplication().getAction(tool.getId());
                    if (action == null) {
                        continue;
                    }
    
                    // Each remaining tool is enabled or disabled by the session for this wizard
                    // and its class info.
                    boolean enabled = this._session.enableTransverseAction(action, this.getClassInfo(), this, null, false);
                    tool.setEnabled(enabled);
                }
            }
        }
    }


    public void setRelationParent(
		LyFormResultInterface client,
		LyRelationFieldInfo relation) {

		// Should be called before validate, because the form client is read when the wizard
		// finishes.
		_formClient=client;
		_targetRelation=relation;
    }

}
