/*
 * Builds a chart controller's area: an auto-scrolling LyArea with a title bar, optional step
 * commands and a panel taken from the controller's resetArea1. That panel is also kept in the
 * public _area1 field. The title reads "LY_ACTION_CHART : " followed by the class name.
 */
package leon.control.builder;

import leon.control.LyChartController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyTitleBar;

public class LyChartBuilder extends LyAreaBuilder {

	public static final String __VERSION =
		"$Id: LyChartBuilder.java 40644 2012-09-04 07:03:16Z pdupont $";

	public LyArea _area1 = null;

	public LyChartBuilder(LyController parent) {
		super(parent);
	}

	public LyComponent build() {
		LyArea area = new LyArea();
		area.setScrolling(LyAreaBase.Scrolling.AUTO);
		area.setTitleBar(buildTitleBar());
		area.setCommands(buildCommands());
		area.setController(_parent.getId());
		// resetArea1 is called on every build, so _area1 always refers to the panel added to the
		// latest area.
		_area1 = ((LyChartController)_parent).resetArea1();
		area.addPanel(_area1);
		_component = area;
		return area;
	}

	protected LyTitleBar buildTitleBar() {
		LyAction action = ((LyChartController)_parent).getAction();
		// An action marked MARK_NO_TITLEBAR gets no title bar at all.
		if (action.hasMark(LyAction.MARK_NO_TITLEBAR)) { return null; }
		LyTitleBar titleBar = new LyTitleBar();
		if ( _parent instanceof LyChartController) {
			LyClassInfo classInfo= ((LyChartController)_parent).getClassInfo();
			String version = "LY_ACTION_CHART : ";
			String title = version + classInfo.getName();
			// The class image appears at the left only when the LY_TITLEBAR_LEFT_IMAGE resource is
			// present, and it is then made clickable.
			if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
            {
				titleBar.setImage(_parent.getImage(classInfo));
				titleBar.setImageSensitive(true);
            }
			titleBar.setLeftLabel(title);
		}
		return titleBar;
	}

	protected LyCommands buildCommands() {
		LyAction action = ((LyChartController)_parent).getAction();
		// MARK_NO_COMMANDS drops the whole command bar, help command included.
		if (action.hasMark(LyAction.MARK_NO_COMMANDS)) { return null; }
		LyCommands commands = new LyCommands();
		LyCommand previous = new LyCommand("_previousStep", "LY_PREVIOUS");
		previous.setAction(LyCommand.Action.OTHER);
		// Previous starts disabled, Next submits, and Cancel sends the form controller's cancel
		// demand.
		previous.setEnabled(false);
		commands.addCommand(previous);
		LyCommand next = new LyCommand("_nextStep", "LY_NEXT");
		next.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(next);
		LyCommand cancel = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
		cancel.setAction(LyCommand.Action.CANCEL);
		commands.addCommand(cancel);
		LyCommand help = buildHelpCommand();
		// buildHelpCommand can return null, and then no help command is added.
		if (help != null) { commands.addCommand(help); }
		return commands;
	}

}
