/*
 * Renders one command as HTML into a page writer, either as a single button or image element or as
 * a three-cell table with a left cap image, a label cell and a right cap image. writeHtml gathers
 * the label, images, messages and resource flags, gets the invoke URL from buildUrl, wraps the
 * markup in a div named command_ plus the id code unless the writer writes div content only, and
 * then adds a script that sets _rootUrl. setLabel and setEnabled queue that same div for reload
 * with the Struts view manager, so the next response runs writeHtml again. isEnabled combines the
 * local flag with the command's own state.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyCommand;
import leon.view.graphic.LyGraphicalCommand;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * The Struts implementation of a {@link LyCommand} object (menu item or
 * button).
 */
public class LyStrutsCommand extends LyWebObject implements LyGraphicalCommand {
	public final static String __VERSION = "$Id: LyStrutsCommand.java 35717 2012-06-04 14:26:42Z devone $";

	protected LyCommand _command;
	/**
	 * Local enable flag. It starts true in the constructor and is combined with the command's own
	 * state in isEnabled.
	 */
	protected boolean _enabled;

	/**
	 * Instantiates a new view object for this command.
	 * 
	 * @param command
	 *            Command to draw.
	 */
	public LyStrutsCommand(LyCommand command) {
		super(command);
		_command = command;
		_enabled = true;
	}

	/**
	 * Write html code of this object into the page writer
	 * 
	 * @param pw
	 *            The page writer.
	 */
	public void writeHtml(LyWebPageWriter pw) {
		pw.startComponent(this);
		updateRefreshInfo(pw);
		String id = _command.getId();
		// Id followed by the id code, for example id ok and code 7 give ok7. It names the
		// imageLeft, imageRight and imageBg elements, so the rollover handlers of each command
		// reach only that command's elements.
		String htmlId = new StringBuilder(String.valueOf(_command.getId())).append(_command.getIdCode()).toString();
		LyCommand.Action action = _command.getAction();
		String label = _command.getLabel();
		String image = _command.getImage();
		String targetWindow = pw.getWindowName();
		// Both messages and the controller id are passed as arguments to the InvokeCommand script
		// call.
		String errorMessage = getMessage("LY_FORM_ARLEADY_SUBMITTED");
		String fileErrorMessage = getMessage("LY_FORM_FILE_ERROR");
		String left = getImageUrl("LY_COMMAND_LEFT");
		String right = getImageUrl("LY_COMMAND_RIGHT");
		String leftOver = getImageUrl("LY_COMMAND_LEFT_OVER");
		String rightOver = getImageUrl("LY_COMMAND_RIGHT_OVER");
		// Chooses between the single element branch and the three-cell table branch.
		boolean useButtons = testResource("LY_USE_IMAGE_FOR_COMMAND");
		boolean enabled = isEnabled();
		String controller = _command.getRootController();
		// The label is converted with getHtmlString before it is placed in an attribute or in
		// text.
		label = getHtmlString(label);
		LyWebDecoration deco = getWebViewManager().getDecoration();

		String url = buildUrl(targetWindow);

		pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
		// The div id command_ plus id code matches the name that setLabel and setEnabled pass to
		// addReloadDiv.
		if (!pw.writeDivOnly()) {
			pw.append(new StringBuilder("<div id='command_").append(_command.getIdCode()).append("'>")
					.toString());
		} else {
			// In div-only output, each two-character sequence backslash-n becomes
			// backslash-backslash-n, adding one level of escaping to the messages before they go
			// into the script strings.
			errorMessage = LyString.replace(errorMessage, "\\n", "\\\\n");
			fileErrorMessage = LyString.replace(fileErrorMessage, "\\n", "\\\\n");
		}

		// Write button
		if (useButtons) {
			// Repeats the useButtons test. When no image is set, an image URL is looked up from
			// the raw label text; otherwise the image resource is resolved to a URL.
			if (testResource("LY_USE_IMAGE_FOR_COMMAND") && (image == null)) {
				image = getEnvironment().getImageUrl(_command.getLabel(), false, false);
			} else if (image != null) {
				image = getImageUrl(image);
			}
			// Without an image, an input button named COMMAND_ITEM plus id is written and the
			// label becomes its value. With an image, an img is written and the label becomes its
			// title.
			if (image == null) {
				pw.append("<input type='button' name='");
				pw.append(LyWebConstants.COMMAND_ITEM);
				pw.append(id);
				pw.append("' value='");
			} else {
				pw.append(new StringBuilder("<img src='").append(image).append("' title='")
						.toString());
			}
			pw.append(label);
			pw.append("'");
			// Enabled commands get an InvokeCommand handler, on click for the input and on mouse
			// down for the img. Its arguments are the id, the URL, whether the action is CANCEL,
			// the literal false, the two messages and the controller. Disabled commands get only a
			// disabled attribute.
			if (enabled) {
				if (image == null) {
					pw.append(" onClick=\"javascript:InvokeCommand('");
				} else {
					pw.append(" onmousedown=\"javascript:InvokeCommand('");
				}
				pw.append(id);
				pw.append("','");
				pw.append(url);
				pw.append(new StringBuilder("','").append(action == LyCommand.Action.CANCEL)
						.append("','false','").append(errorMessage).append("','")
						.append(fileErrorMessage).append("','").append(controller).append("')\"")
						.toString());
			} else {
				pw.append("disabled='true' ");
			}
			pw.append("/>");
		} else {
			// Write image left
			String imageSize = "";
			// A two-entry size gives width and height attributes. Any other length uses the first
			// entry as the height only, and null leaves no size attributes.
			int[] size = getImageSize("LY_COMMAND_LEFT", true);
			if (size != null) {
				if (size.length == 2) {
					imageSize = new StringBuilder("width='").append(size[0]).append("' height='")
							.append(size[1]).append("'").toString();
				} else {
					// no keep aspect ratio
					imageSize = new StringBuilder("height='").append(size[0]).append("'")
							.toString();
				}
			}
			// Be careful: don't append useless blanks around the javascript code!!!
			StringBuffer hrefBuffer = new StringBuffer();
			// The anchor opening is built once and reused around the left cap, the icon, the label
			// and the right cap, each closed by its own </a>. It is written only when enabled, so
			// a disabled command shows the images with no link.
			hrefBuffer.append("<a");
			hrefBuffer.append(" href=\"javascript:InvokeCommand('");
			hrefBuffer.append(id);
			hrefBuffer.append("','");
			hrefBuffer.append(url);
			hrefBuffer.append(new StringBuilder("','").append(action == LyCommand.Action.CANCEL)
					.append("','false','").append(errorMessage).append("','")
					.append(fileErrorMessage).append("','").append(controller).append("')\"")
					.toString());
			hrefBuffer.append(" onMouseDown=\"try {this.focus();} catch (ex) {};\"");
			// Mouse over swaps both caps to their over images and sets the imageBg cell class to
			// commandButtonOver. Mouse out restores the normal images and the commandButton class.
			hrefBuffer.append(" onMouseOver=\"rollover(imageLeft");
			hrefBuffer.append(htmlId);
			hrefBuffer.append(",'");
			hrefBuffer.append(leftOver);
			hrefBuffer.append("','');rollover(imageRight");
			hrefBuffer.append(htmlId);
			hrefBuffer.append(",'");
			hrefBuffer.append(rightOver);
			hrefBuffer.append("','');");
			hrefBuffer.append(new StringBuilder("document.getElementById('imageBg").append(htmlId)
					.append("').className='commandButtonOver';").toString());
			hrefBuffer.append("return true\"");
			hrefBuffer.append(" onMouseOut=\"rollout(imageLeft");
			hrefBuffer.append(htmlId);
			hrefBuffer.append(",'");
			hrefBuffer.append(left);
			hrefBuffer.append("','');rollout(imageRight");
			hrefBuffer.append(htmlId);
			hrefBuffer.append(",'");
			hrefBuffer.append(right);
			hrefBuffer.append("','');");
			hrefBuffer.append(new StringBuilder("document.getElementById('imageBg").append(htmlId)
					.append("').className='commandButton';").toString());
			hrefBuffer.append("\">\n");
			pw.append("<table border='0' cellspacing='0' cellpadding='0' onmousedown='return false;'>\n");
			pw.append("<tr><td align='right'");
			// The cell width is set only when the cap size has both width and height.
			if (size != null && size.length == 2) {
				pw.append(new StringBuilder(" width='").append(size[0]).append("'").toString());
			}
			pw.append(">");
			if (enabled) {
				pw.append(hrefBuffer.toString());
			}
			pw.append("<img src='");
			pw.append(left);
			pw.append("' ");
			pw.append(imageSize);
			pw.append(" name=\"imageLeft");
			pw.append(htmlId);
			pw.append("\" ");
			pw.append("border='0'/>");
			if (enabled) {
				pw.append("</a>");
			}
			pw.append("</td>\n");
			pw.append("<td class='commandButton' nowrap='true'");
			pw.append(" id=\"imageBg");
			pw.append(htmlId);
			pw.append("\" >\n");
			boolean addSpace = false;
			// With an icon, a nested table places the icon and the label in side-by-side cells.
			// addSpace then puts a non-breaking space before the label.
			if (image != null) {
				int[] commandImageSize = getImageSize(image);
				// A disabled command shows the disabled variant of the icon URL.
				image = enabled ? getImageUrl(image) : getDisabledImageUrl(image);
				pw.append("<table border='0' cellspacing='0' cellpadding='0'>\n");
				pw.append("<tr><td valign='middle'>\n");
				if (enabled) {
					pw.append(hrefBuffer.toString());
				}
				pw.append(new StringBuilder("<img src='").append(image).append("' title='")
						.append(label).append("' border='0' align='center'").toString());
				if (enabled) {
					pw.append(" class='commandImage'");
				} else {
					pw.append(" class='commandImageDisabled'");
				}
				if (commandImageSize != null) {
					if (commandImageSize.length == 2) {
						pw.append(new StringBuilder(" width='").append(commandImageSize[0]).append(
								"' height='").append(commandImageSize[1]).append("'").toString());
					} else {
						// no keep aspect ratio
						pw.append(new StringBuilder(" height='").append(commandImageSize[0])
								.append("'").toString());
					}
				}
				pw.append("/>");
				if (enabled) {
					pw.append("</a>");
				}
				pw.append("</td><td valign='middle'>\n");
				addSpace = true;
			}

			if (enabled) {
				pw.append(hrefBuffer.toString());
			}
			pw.append(new StringBuilder("<font class='").append(deco.getClassName(_command, pw))
					.append("'>").toString());
			if (addSpace) {
				pw.append("&nbsp;");
			}
			pw.append(label);
			pw.append("</font>");
			if (enabled) {
				pw.append("</a>");
			}
			if (image != null) {
				pw.append("</td></tr>\n");
				pw.append("</table>\n");
			}
			pw.append("</td>\n");

			// Write image right
			imageSize = "";
			// The right cap follows the same sizing rule as the left cap.
			size = getImageSize("LY_COMMAND_RIGHT", true);
			if (size != null) {
				if (size.length == 2) {
					imageSize = new StringBuilder("width='").append(size[0]).append("' height='")
							.append(size[1]).append("'").toString();
				} else {
					// no keep aspect ratio
					imageSize = new StringBuilder("height='").append(size[0]).append("'")
							.toString();
				}
			}

			pw.append("<td align='left' ");
			if (size != null && size.length == 2) {
				pw.append(new StringBuilder(" width='").append(size[0]).append("'").toString());
			}
			pw.append(">");
			if (enabled) {
				pw.append(hrefBuffer.toString());
			}
			pw.append("<img src='");
			pw.append(right);
			pw.append("' ");
			pw.append(imageSize);
			pw.append(" name=\"imageRight");
			pw.append(htmlId);
			pw.append("\" ");
			pw.append("border='0'/>");
			if (enabled) {
				pw.append("</a>");
			}
			pw.append("</td>\n");
			pw.append("</tr>\n");
			pw.append("</table>\n");
		}
		// Closes the div only when it was opened above.
		if (!pw.writeDivOnly()) {
			pw.append("</div>");
		}
		pw.endComponent(this);
		// The cast requires a LyStrutsViewManager; any other view manager throws
		// ClassCastException here.
		LyStrutsViewManager viewManager = ((LyStrutsViewManager) getViewManager());

		// Write js context
		StringBuffer script = new StringBuffer();
		// Defines the script global _rootUrl from the view manager's root URL, with CDATA markers
		// inside script comments.
		script.append("<script type='text/javascript'>\n");
		script.append("//<![CDATA[\n");
		script.append("var _rootUrl='");
		script.append(viewManager.getRootURL());
		script.append("';\n");
		script.append("//]]>\n");
		script.append("</script>");
		pw.addBeginScript(script.toString(), false);
	}

	/**
	 * Sets the label.
	 * 
	 * @param label
	 *            the new label
	 */
	public void setLabel(String label) {
		LyStrutsViewManager manager = (LyStrutsViewManager) getWebViewManager();

		// Queues the command div for reload in the frame named by _lastFrameName. The re-render
		// reads the label from the command itself.
		manager.addReloadDiv(_lastFrameName, new StringBuilder("command_").append(_command
				.getIdCode()).toString(), this);
	}

	/**
	 * Sets the state.
	 * 
	 * @param status
	 *            the status
	 */
	public void setEnabled(boolean status) {
		// After the flag changes, the command div is queued for reload so the browser gets markup
		// with or without the handlers.
		_enabled = status;
		// Force the reload of the command
		LyStrutsViewManager manager = (LyStrutsViewManager) getWebViewManager();
		manager.addReloadDiv(_lastFrameName, new StringBuilder("command_").append(_command
				.getIdCode()).toString(), this);
	}

	/**
	 * Builds the url for the command.
	 * 
	 * @param targetWindow
	 *            the target window
	 * 
	 * @return URL used to invoke this command
	 */
	protected String buildUrl(String targetWindow) {
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		// The result is the view manager's action URL for the /command path.
		String actionUrl = viewManager.getActionURL(LyStrutsConstants.PATH_ACTION_COMMAND);
		StringBuilder url = new StringBuilder(actionUrl);
		return url.toString();
	}

	/**
	 * Gets "enabled" status.
	 * 
	 * @return status.
	 */
	public boolean isEnabled() {
		// test also widget status
		if (_enabled && _command.isEnabled()) {
			return true;
		}
		return false;
	}
}
