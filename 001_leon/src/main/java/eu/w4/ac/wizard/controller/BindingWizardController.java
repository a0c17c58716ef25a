/*
 * Runs a multi-step wizard inside one multi-area controller, where each step is a child action of
 * the controller's main action, turned into an area controller by the session. Next and previous
 * demands first ask the current step's behavior, when it implements BindingWizardInterface,
 * whether to proceed and which action comes next. If the behavior names none, they fall back to
 * the main action's child at the updated step index. Areas already built are reused by matching
 * their action by identity, and after each move the builder refreshes the view. Reset then updates
 * the title, the commands, the binding filter field and the minimum window size; _currentStep and
 * _currentController hold the state these handlers share.
 */
package eu.w4.ac.wizard.controller;

import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.wizard.builder.BindingWizardBuilder;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import leon.app.LySession;
import leon.app.behavior.LyBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyMultiAreaController;
import leon.control.LySetController;
import leon.control.builder.LyBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyView;
import leon.view.event.LyActionDemand;

/**
 * Wizard controller presenting step by step tabs
 */
public class BindingWizardController extends LyMultiAreaController {
    /**
     * Execute the previous step
     */
    public static final String DEMAND_PREVIOUS_STEP = "wizard_previous".intern();

    /**
     * Execute the next step
     */
    public static final String DEMAND_NEXT_STEP = "wizard_next".intern();

    /**
     * Execute the cancel step
     */
    public static final String DEMAND_CANCEL = "wizard_cancel".intern();

    /**
     * Execute the validate step
     */
    public static final String DEMAND_VALIDATE = "wizard_validate".intern();

    /**
     * Minimum width, applied in the constructor and enforced again by reset whenever the view is
     * smaller.
     */
    public static int DEFAULT_WIDTH = 620;

    public static int DEFAULT_HEIGHT = 400;

    /**
     * Index into the main action's child actions; it moves by exactly one per accepted next or
     * previous demand, even when the behavior picks a different action.
     */
    protected int _currentStep = 0;

    /**
     * Area controller of the step on screen; set by the constructor's first build and replaced on
     * every step change.
     */
    protected LyAreaController _currentController = null;

    public BindingWizardController(LySession session, LyController parent, LyAction action,
            LyClassInfo classInfo, LyObjectList context) {
        super(session, parent, action, context);
        // Builds step 0, since _currentStep starts at zero, before the view is sized.
        buildCurrentController();
        LyView view = getView();
        view.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    protected void buildCurrentController() {
        LyAction mainAction = getAction();
        int n = mainAction.getActionCount();
        // Refuses an index past the last child: with three children, step 3 throws instead of
        // reading beyond the list.
        if (_currentStep >= n) {
            throw new IllegalStateException("Studio: Unable to execute next action");
        }
        LyAction action = mainAction.getAction(_currentStep);
        buildCurrentController(action);
    }

    protected void buildCurrentController(LyAction nextAction) {
        LySession session = getSession();
        // The result is cast to LyAreaController, so every step action must produce an area
        // controller.
        LyAreaController action = (LyAreaController) session.invokeAction(this, nextAction, null, getContext(), false);
        LyBehavior behavior = (LyBehavior) action.getBehavior();
        // Behaviors implementing the interface receive this wizard so they can later drive its
        // command bar through updateCommands(boolean, boolean, boolean, boolean).
        if ((behavior != null) && (behavior instanceof BindingWizardInterface)) {
            ((BindingWizardInterface) behavior).registerWizardController(action,
                    this);
        }
        // The new area is added and made current; areas of earlier steps stay registered, which is
        // what lets findController return them later.
        addAreaController(action);
        _currentController = action;
    }

    @Override
    public void free(LyController controller) {
        super.free(controller);
    }

    @Override
    public boolean isViewResizable() {
        return true;
    }

    @Override
    public void actionDemand(LyActionDemand demand) {
        String sourceId = demand.getSource().intern();
        // Next
        if (sourceId.equals(DEMAND_NEXT_STEP)) {
            // Step 1 : build new controller
            BindingWizardBuilder builder = (BindingWizardBuilder) getBuilder();
            LyAction nextAction = null;
            LyAction mainAction = getAction();
            LyAreaController action = getCurrentAreaController();
            LyBehavior behavior = (LyBehavior) action.getBehavior();
            boolean result = true;
            if ((behavior != null) && (behavior instanceof BindingWizardInterface)) {
                // A false answer cancels the move before anything changes, so step index and
                // current controller stay as they were.
                result = ((BindingWizardInterface) behavior).invokeNextAction(action, demand.getParameterValues());
            }
            if (!result) {
                return;
            }

            if ((behavior != null) && (behavior instanceof BindingWizardInterface)) {
                nextAction = ((BindingWizardInterface) behavior).getNextAction(action);
            }
            // The index advances before the fallback lookup, so from step 0 the default next
            // action is child 1.
            _currentStep++;

            // If action define no next action, then use default
            if (nextAction == null) {
                nextAction = mainAction.getAction(_currentStep);
            }

            if (nextAction == null) {
                throw new IllegalStateException("Studio : No next action available");
            }
            // A step visited before is reused with its existing area and data; otherwise a fresh
            // controller is built and added.
            action = findController(nextAction);
            if (action == null) {
                buildCurrentController(nextAction);
            } else {
                _currentController = action;
            }

            builder.updateView();
            // Only a freshly built area triggers initArea, which reruns the parent's
            // initialization; reused areas keep their state.
            if (action == null) {
                initArea();
            }
            reset(true);
        }
        // Previous
        else if (sourceId.equals(DEMAND_PREVIOUS_STEP)) {
            BindingWizardBuilder builder = (BindingWizardBuilder) getBuilder();
            LyAreaController action = getCurrentAreaController();
            LyBehavior behavior = (LyBehavior) action.getBehavior();
            LyAction previousAction = null;
            LyAction mainAction = getAction();
            boolean result = true;
            if ((behavior != null) && (behavior instanceof BindingWizardInterface)) {
                result = ((BindingWizardInterface) behavior).invokePreviousAction(action,
                        demand.getParameterValues());
            }
            if (!result) {
                return;
            }
            if ((behavior != null) && (behavior instanceof BindingWizardInterface)) {
                previousAction = ((BindingWizardInterface) behavior).getPreviousAction(action);
            }
            // Mirrors the next branch: decrementing first means that from step 2 the default
            // previous action is child 1.
            _currentStep--;
            if (previousAction == null) {
                previousAction = mainAction.getAction(_currentStep);
            }

            if (previousAction == null) {
                throw new IllegalStateException("Studio : No previous action available");
            }
            action = findController(previousAction);
            if (action == null) {
                buildCurrentController(previousAction);
            } else {
                _currentController = action;
            }
            builder.updateView();
            if (action == null) {
                initArea();
            }
            reset(true);
        }
        // Validate
        else if (sourceId.equals(LyFormController.DEMAND_VALIDATE)) {
            // Step 1 : call custom action
            LyAreaController action = getCurrentAreaController();

            LyBehavior behavior = (LyBehavior) action.getBehavior();
            boolean result = true;
            if ((behavior != null) && (behavior instanceof BindingWizardInterface)) {
                // Validation closes the wizard only when the behavior accepts; a false return
                // keeps it open on the current step.
                result = ((BindingWizardInterface) behavior).invokeValidateAction(action, demand.getParameterValues());
            }
            if (!result) {
                return;
            }
            // Close the wizard
            free();
            return;
        }

        // Demands other than next, previous and validate, including cancel, go to the parent
        // controller.
        super.actionDemand(demand);
    }

    public int getCurrentStep() {
        return _currentStep;
    }

    @Override
    protected LyBuilder getDefaultBuilder() {
        return new BindingWizardBuilder(this);
    }

    public LyAreaController getCurrentAreaController() {
        return _currentController;
    }

    /**
     * Linear search comparing actions by reference, not equals, so an area is reused only when the
     * same LyAction instance comes back; returns null when none matches.
     */
    public LyAreaController findController(LyAction action) {
        for (int i = 0; i < getAreaControllersCount(); i++) {
            LyAreaController controller = getAreaController(i);
            LyAction currentAction = controller.getAction();
            if (action == currentAction) {
                return controller;
            }
        }
        return null;
    }

    @Override
    protected void initArea() {
        // Clearing the flag makes the parent's initArea run its initialization again for the area
        // just added.
        _initialized = false;
        super.initArea();
    }

    @Override
    public void reset(boolean full) {
        // Title and commands are refreshed first, then the current step is fully reset before the
        // parent resets itself.
        updateTitleBar();
        updateCommands();
        LyAreaController currentController = getCurrentAreaController();
        currentController.reset(true);
        super.reset(full);
        // Wizard filter : deactivate filters for binding when no filters are
        // available
        LyObjectList context = getContext();
        // Expects the context's first object to be a Classinfo_cls; when it has no fields and the
        // step is a set controller, the classbinding_filter field is disabled.
        Classinfo_cls cls = (Classinfo_cls) context.getObject(0);
        if (cls.getClassinfo_fieldsCount() == 0 && (currentController instanceof LySetController)) {
            LyClassInfo classInfo = getClassInfo("classbinding_cls");
            LyFieldInfo fieldInfo = classInfo.getFieldInfo("classbinding_filter");
            ((LySetController) currentController).setEnabled(fieldInfo, false);
        }
        LyView view = getView();
        // The size is only raised, never lowered: 500 by 450 becomes 620 by 450, and a null size
        // leaves the view untouched.
        int size[] = view.getSize();
        if (size != null) {
            int w = size[0];
            int h = size[1];
            if (w < DEFAULT_WIDTH) {
                w = DEFAULT_WIDTH;
            }
            if (h < DEFAULT_HEIGHT) {
                h = DEFAULT_HEIGHT;
            }
            view.setSize(w, h);
        }
    }

    protected void updateCommands() {
        LyAreaController action = getCurrentAreaController();
        LyBehavior behavior = (LyBehavior) action.getBehavior();
        // A behavior implementing the interface takes full control of the command bar; otherwise
        // previous is off on step 0, and next stays on while later children remain (with three
        // children, only on steps 0 and 1).
        if ((behavior != null) && (behavior instanceof BindingWizardInterface)) {
            ((BindingWizardInterface) behavior).forceCommandBarUpdate(action, this);
        } else {
            LyArea area = (LyArea) getComponent();
            LyCommands commands = area.getCommands();
            LyCommand commandPrevious = (LyCommand) commands.getComponent(DEMAND_PREVIOUS_STEP, LyCommand.class);
            LyCommand commandNext = (LyCommand) commands.getComponent(DEMAND_NEXT_STEP, LyCommand.class);
            LyAction mainAction = getAction();
            int n = mainAction.getActionCount();
            if (_currentStep == 0) {
                commandPrevious.setEnabled(false);
            } else {
                commandPrevious.setEnabled(true);
            }

            if (_currentStep < (n - 1)) {
                commandNext.setEnabled(true);
            } else {
                commandNext.setEnabled(false);
            }
        }

    }

    /**
     * Behaviors call this to set next, validate and cancel directly, while previous still follows
     * the step index and is off on the first step.
     */
    public void updateCommands(boolean validate, boolean cancel, boolean previous, boolean next) {
        LyArea area = (LyArea) getComponent();
        LyCommands commands = area.getCommands();
        LyCommand commandPrevious = (LyCommand) commands.getComponent(DEMAND_PREVIOUS_STEP, LyCommand.class);
        LyCommand commandNext = (LyCommand) commands.getComponent(DEMAND_NEXT_STEP, LyCommand.class);
        LyCommand commandValidate = (LyCommand) commands.getComponent(LyFormController.DEMAND_VALIDATE, LyCommand.class);
        LyCommand commandCancel = (LyCommand) commands.getComponent(LyFormController.DEMAND_CANCEL, LyCommand.class);

        if (_currentStep == 0) {
            commandPrevious.setEnabled(false);
        } else {
            commandPrevious.setEnabled(true);
        }
        commandNext.setEnabled(next);
        commandValidate.setEnabled(validate);
        commandCancel.setEnabled(cancel);

    }
}
