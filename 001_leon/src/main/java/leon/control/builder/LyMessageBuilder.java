/*
 * Builds the command bar for a message screen: a single close command, plus help when available.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyCommand;
import leon.view.LyCommands;

public class LyMessageBuilder
  extends LyUserInputBuilder {
  public LyMessageBuilder() { this(null); }
  public LyMessageBuilder(final LyController parent) { super(parent); }

  @Override
  protected LyCommands buildCommands() {
    final LyAction action = ((LyAreaController) _parent).getAction();
    // MARK_NO_COMMANDS yields null, so the screen shows no command bar at all.
    if (action.hasMark(LyAction.MARK_NO_COMMANDS)) {
      return null;
    }
    LyEnvironment environment = _parent.getEnvironment();
    var commands = new LyCommands();
    commands = new LyCommands();
    var command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CLOSE");
    command.setAction(LyCommand.Action.CANCEL);
    // The close icon is set only if the environment provides that image.
    if (environment.checkImage("LY_COMMAND_CLOSE")) {
      command.setImage("LY_COMMAND_CLOSE");
    }
    commands.addCommand(command);
    command = buildHelpCommand();
    if (command != null) {
      commands.addCommand(command);
    }
    return commands;
  }
}
