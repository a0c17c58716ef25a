package leon.view.web.struts;

import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalCommands;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * The Struts implementation of a {@link LyCommands} object.
 */
public class LyStrutsCommands extends LyWebObject implements LyGraphicalCommands {
	public final static String __VERSION = "$Id: LyStrutsCommands.java 40708 2012-09-07 08:32:47Z devtwo $";

	/**
	 * The command Bar.
	 */
	protected LyCommands _commands;

	/**
	 * Instantiates a new struts commands.
	 * 
	 * @param commands
	 *            the commands
	 */
	public LyStrutsCommands(LyCommands commands) {
		super(commands);
		_commands = commands;
		// Called from the constructor, so an override runs before the subclass's field
		// initializers.
		init();
	}

	/**
	 * Initialization hook, empty by default.
	 */
	public void init() {
	}

	/**
	 * Gets the html code to align this command bar.
	 * 
	 * @param alignCode
	 *            the align code
	 * 
	 * @return HTML align code or null
	 */
	protected static String getHtmlHAligment(LyCommands.Align alignCode) {
		// Any other value, including null, yields null.
		if (alignCode == LyCommands.Align.LEFT) {
			return "left";
		} else if (alignCode == LyCommands.Align.RIGHT) {
			return "right";
		} else if (alignCode == LyCommands.Align.CENTER) {
			return "center";
		}
		return null;
	}

	/**
	 * Write html code of this object into the page writer
	 * 
	 * @param pw
	 *            The page writer.
	 */
	public void writeHtml(LyWebPageWriter pw) {
		// Print mode writes nothing, not even the component start and end.
		if (pw.isPrintMode()) {
			// Does not print form
			return;
		}
		pw.startComponent(this);
		String controllerId = _commands.getRootController();

		// The same controller id becomes the global _controllerId and the form id.
		pw.addBeginScript(new StringBuilder("<script type='text/javascript'>var _controllerId='")
				.append(controllerId).append("';</script>").toString(), false);

		String bgColor = getHexColor("LY_FORM_BACKGROUND");
		if (bgColor != null) {
			pw.setBackgroundColor(bgColor, pw.getActiveName());
		}

		int n = _commands.getCommandCount();
		String align = getHtmlHAligment(_commands.getAlign());

		pw.setFormId(controllerId);

		LyWebDecoration deco = getWebViewManager().getDecoration();
		// Decorations 0, 4, 2 come before the bar and 3, 5, 1 after it; keep both sequences in
		// step.
		deco.writePageDecoration(pw, 0);
		deco.writePageDecoration(pw, 4);
		deco.writePageDecoration(pw, 2);

		// Fixed height for the command bar in popup views for Firefox
		LyWebViewManager viewManager = getWebViewManager();
		if(viewManager.usePopupView() && LyWebConstants.POPUP_VIEW.equals(pw.getWindowName()) 
				&& (viewManager.getBrowser() == LyWebViewManager.BROWSER_FIREFOX)){
			int[] sizes = getEnvironment().getImageSize("LY_COMMAND_LEFT");
			// Expects {width, height}; a height of 16 gives a 31px div.
			int imageHeight = (sizes!=null)?sizes[1]:16;//16=default height
			pw.append(new StringBuilder("<div style='height:").append(imageHeight+15).append("px;'>").toString());
		}else{
			pw.append("<div>");
		}
		pw.append("<table border='0' align='center' cellspacing='0' cellpadding='0' ");
		pw.append(new StringBuilder("class='").append(deco.getClassName(_commands, pw)).append("'")
				.toString());
		pw.append(" width='100%' height='100%'>");

		pw.append("<tr><td>\n");
		pw.append(new StringBuilder("<table border='0' align='").append(align)
				.append("' cellspacing='1' cellpadding='1'><tr>\n").toString());

		for (int i = 0; i < n; i++) {
			LyCommand command = _commands.getCommand(i);
			pw.append("<td>");
			// A null command or one with the separator id draws a separator image instead.
			if (command == null || (command.getId() == LyComponent.SEP_ID)) {
				pw.append("<img src='");
				pw.append(getImageUrl("LY_VERTICAL_SEPARATOR"));
				pw.append("'/>");
			} else{
				// Each command's internal view must be a LyStrutsCommand, or the cast throws.
				LyStrutsCommand  webCommand = ((LyStrutsCommand) command.getInternalView());
				webCommand.writeHtml(pw);
			}
			pw.append("</td>\n");
		}
		pw.append("</tr>\n</table>\n");
		pw.append("</td></tr></table>");
		pw.append("</div>");

		deco.writePageDecoration(pw, 3);
		deco.writePageDecoration(pw, 5);
		deco.writePageDecoration(pw, 1);
		pw.endComponent(this);
	}
}
