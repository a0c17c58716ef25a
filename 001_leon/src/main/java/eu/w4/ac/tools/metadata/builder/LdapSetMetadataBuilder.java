/*
 * Builds the outer area of the LDAP metadata wizard. The area wraps the sub area of the
 * controller's current step, and adds a title bar and the Validate, Cancel and optional Help
 * commands. On later refreshes, updateView swaps only the wrapped panel and leaves the title bar
 * and commands in place. The parent must be an LdapSetMetadataController whose current area
 * controller has already built its component.
 */
package eu.w4.ac.tools.metadata.builder;

import eu.w4.ac.tools.metadata.controller.table.LdapSetMetadataController;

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

public class LdapSetMetadataBuilder extends LyAreaBuilder
{
	public LdapSetMetadataBuilder(LyController parent)
	{
		super(parent);
	}

	public LyComponent build()
	{
		// The cast throws ClassCastException if this builder is attached to any other controller.
		LdapSetMetadataController wizardController = (LdapSetMetadataController)_parent;

		LyArea area =	null;

		// Build Area containing sub area
		LyAreaController areaController = wizardController.getCurrentAreaController();

		LyArea subArea = (LyArea)areaController.getComponent();
		// Building fails fast when the current step's area controller has not produced a
		// component.
		if (subArea == null)
			throw new IllegalStateException("Studio: The sub component was not build correctly");

		// Build outer area
		area = new LyArea();

		// Add panel containing sub area
		area.addPanel(subArea);
		// Set the controller id on the area
		area.setController(_parent.getId());

		area.setLabel(_parent.getName());


		/*
		 * Add TitleBar
		 */
		_component = area;
		// The area was stored in _component just above, before the title bar is built and updated.
		// That stored area is also what makes later updateView calls refresh instead of rebuild.
		LyTitleBar titleBar = buildTitleBar();
		area.setTitleBar(titleBar);


		LyCommands commands = buildCommands();
		area.setCommands(commands);

		updateTitleBar();
		return area;
	}

	public void updateView()
	{
		// On the first call nothing has been built yet, so a full build is done instead of a panel
		// swap.
		if(_component == null)
		{
			build();
			return;
		}

		LdapSetMetadataController wizardController = (LdapSetMetadataController)_parent;
		LyArea area = (LyArea)_component;
		// Only panel 0 is replaced: the previous step's sub area is removed and the current
		// controller's component is added in its place.
		LyPanel panel = area.getPanel(0);
		if (panel != null)
			area.removePanel(panel);
		LyAreaController areaController = wizardController.getCurrentAreaController();
		LyArea subArea = (LyArea)areaController.getComponent();
		area.addPanel(subArea);
	}


	protected LyCommands buildCommands()
	{
		LyCommands commands = new LyCommands();

		LyCommand command;
		// Add Validate command
		command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(command);

		// Add Cancel command
		command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
		command.setAction(LyCommand.Action.CANCEL);
		commands.addCommand(command);

		// Help is optional and is appended last, only when the inherited builder returns a
		// command.
		command = buildHelpCommand();
		if(command != null)
			commands.addCommand(command);

		return commands;
	}
}
