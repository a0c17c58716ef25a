/*
 * Builds and refreshes the view of the action wizard: an outer area that wraps the area of the
 * wizard's current step controller, with a title bar and Next, Validate, Cancel and an optional
 * help command. build() needs the current step controller to have a component already and stores
 * the finished area as this builder's component. updateView() then reuses that area, replacing
 * only its inner panel and pushing it to the view again, or falls back to build() when nothing was
 * built yet. The parent is cast to ActionWizardController, so the builder only works with that
 * controller.
 */
package eu.w4.ac.wizard.builder;

import eu.w4.ac.wizard.controller.ActionWizardController;
import eu.w4.ac.wizard.controller.BindingWizardController;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.builder.LyAreaBuilder;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.LyTitleBar;
import leon.view.LyView;

/**
 * Builder of the {@link ActionWizardController}
 */
public class ActionWizardBuilder extends LyAreaBuilder {

    /**
     * Constructor
     *
     * @param parent
     */
    public ActionWizardBuilder(LyController parent) {
        super(parent);
    }

    @Override
    public LyComponent build() {
        // The parent must be an ActionWizardController, otherwise the cast throws
        // ClassCastException; the wrapped content comes from its current step controller.
        ActionWizardController wizardController = (ActionWizardController) this._parent;
        LyArea area = null;
        // Get the sub area
        LyAreaController areaController = wizardController.getCurrentAreaController();
        LyArea subArea = (LyArea) areaController.getComponent();
        
        // The step controller must have built its component before the wizard is built; a null sub
        // area stops the build instead of wrapping nothing.
        if (subArea == null) {
            throw new IllegalStateException("Studio: The sub component was not build correctly");
        }
        area = new LyArea();
        area.addPanel(subArea);
        area.setController(this._parent.getId());
        area.setLabel(this._parent.getName());

        // Stored as the component so that later calls to updateView find an existing area and swap
        // only its inner panel instead of rebuilding it.
        this._component = area;

        LyTitleBar titleBar = this.buildTitleBar();
        area.setTitleBar(titleBar);

        LyCommands commands = this.buildCommands();
        area.setCommands(commands);
        
        this.updateTitleBar();
        return area;
    }

    public void updateView() {
        // If the component does not exist, build it
        if (this._component == null) {
            this.build ();
            return;
        }
        
        ActionWizardController wizardController = (ActionWizardController) this._parent;
        LyArea area = (LyArea) this._component;
        // Remove the current sub area
        LyPanel panel = area.getPanel(0);
        // Panel 0 is the step area added by build or by the previous updateView, the only panel
        // this builder adds.
        if (panel != null ) {
            area.removePanel(panel);
        }

        // Get the new subarea and add it
        LyAreaController areaController = wizardController.getCurrentAreaController();
        // The step controller is initialized before its component is read, so a reused step
        // controller is refreshed as well as a newly built one.
        areaController.initialize();
        LyArea subArea = (LyArea) areaController.getComponent();
        LyView view = this._parent.getView(); 
        // Show the waiting state while the view is refreshed
        view.setWaiting(true);
        // Set an empty area before setting the updated one
        view.setArea(new LyArea());
        area.addPanel(subArea);
        view.setArea(area);
        view.setWaiting(false);
    }

    /* (non-Javadoc)
     * @see leon.control.builder.LyAreaBuilder#buildCommands()
     */
    protected LyCommands buildCommands() {
        LyCommands commands = new LyCommands();
        // Next and Validate both submit the form; Cancel uses the cancel action; no Previous
        // command is built, so these commands only move forward or end the wizard.
        LyCommand command = new LyCommand(BindingWizardController.DEMAND_NEXT_STEP, "LY_NEXT");
        command.setAction(LyCommand.Action.SUBMIT);
        commands.addCommand(command);

        command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
        command.setAction(LyCommand.Action.SUBMIT);
        commands.addCommand(command);

        command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
        command.setAction(LyCommand.Action.CANCEL);
        commands.addCommand(command);
        
        command = this.buildHelpCommand();
        if (command != null) {
            commands.addCommand (command);
        }
        
        return commands;
    }
    
}
