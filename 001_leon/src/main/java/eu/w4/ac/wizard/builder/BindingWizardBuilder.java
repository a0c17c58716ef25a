/*
 * Builds and refreshes the view of the binding wizard: an outer area wrapping the current step
 * controller's area, with a title bar and Previous, Next, Validate, Cancel and an optional help
 * command. build() requires the step controller's component to exist and keeps the result as this
 * builder's component. updateView() builds when no component exists; otherwise it only replaces
 * the inner panel of the existing area. The parent is cast to BindingWizardController, so only
 * that controller can use this builder.
 */
package eu.w4.ac.wizard.builder;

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

/**
 * Builder of the {@link BindingWizardController}
 */
public class BindingWizardBuilder extends LyAreaBuilder {

    /**
     * Constructor
     *
     * @param parent
     */
	
    public BindingWizardBuilder(LyController parent) {
        super(parent);
    }

    @Override
    public LyComponent build() {
        // The parent must be a BindingWizardController or the cast throws ClassCastException.
        BindingWizardController wizardController = (BindingWizardController) this._parent;
        LyArea area = null;
        // Get the sub area
        LyAreaController areaController = wizardController.getCurrentAreaController();
        LyArea subArea = (LyArea) areaController.getComponent();
        // The step controller must already have built its component; a null sub area ends the
        // build with an exception rather than an empty wrapper.
        if (subArea == null) {
            throw new IllegalStateException("Studio: The sub component was not build correctly");
        }
        area = new LyArea();
        area.addPanel(subArea);
        area.setController(this._parent.getId());
        area.setLabel(this._parent.getName());

        // Kept as the component so that updateView later updates this area in place instead of
        // building a new one.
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
        
        BindingWizardController wizardController = (BindingWizardController) this._parent;
        LyArea area = (LyArea) this._component;
        // Remove the current sub area
        LyPanel panel = area.getPanel(0);
        // Panel 0 is the step area added by build or by an earlier updateView.
        if (panel != null ) {
            area.removePanel(panel);
        }

        // Get the new subarea and add it
        LyAreaController areaController = wizardController.getCurrentAreaController();
        // The step controller is neither initialized nor pushed to the view here; the new sub area
        // is added to the existing area as returned.
        LyArea subArea = (LyArea) areaController.getComponent();
        area.addPanel(subArea);
    }
	
    /* (non-Javadoc)
     * @see leon.control.builder.LyAreaBuilder#buildCommands()
     */
    protected LyCommands buildCommands() {
        LyCommands commands = new LyCommands();
        
        // Previous does not submit the form (action OTHER) and starts disabled, so it stays
        // inactive until something enables it.
        LyCommand command = new LyCommand(BindingWizardController.DEMAND_PREVIOUS_STEP, "LY_PREVIOUS");
        command.setAction(LyCommand.Action.OTHER);
        command.setEnabled(false);
        commands.addCommand(command);
        // Next and Validate both submit, so the form values travel with either demand.
        command = new LyCommand(BindingWizardController.DEMAND_NEXT_STEP, "LY_NEXT");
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
