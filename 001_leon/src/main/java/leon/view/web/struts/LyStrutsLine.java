package leon.view.web.struts;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyPeriod;
import leon.view.graphic.LyGraphicalLine;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.gantt.LyStrutsGanttCanvas;
import leon.view.web.struts.gantt.LyStrutsGanttElement;

/**
 * Web-generic version of the frame component.
 */
public class LyStrutsLine extends LyWebObject implements LyGraphicalLine
{
	/**
	 * Version.
	 */
	public static final String __VERSION = "$Id: LyStrutsLine.java 36570 2012-08-24 09:35:45Z builder $";

	/**
	 * Graphical component.
	 */
	protected LyLine _line;

	/**
	 * Html texts corresponding to the first cell of the graphical component.
	 */
	protected String _parentString;

	/**
	 * Internal attribute used during refresh.
	 */
	protected boolean _isLast;

	/**
	 * Building function.
	 * 
	 * @param line
	 *            Graphical component to use.
	 */
	public LyStrutsLine(LyLine line)
	{
		// _parentString starts as null, so a line whose prepareBeginning has not run contributes
		// no prefix cells.
		super(line);
		_line = line;

		//
		_parentString = null;
	}
	
	/**
	 * Creates a javascript string that can be used in a web-page to "click" on node
	 * 
	 * @return action URL
	 */
	protected String getConsultNodeScript(LyWebPageWriter pw)
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String actionUrl = viewManager.getActionURL("/event");		
		String id = _line.getId();
		id = LyString.getJavascriptString(id);
		
		// if div only, replace '\' by '\\' to protect constant string
		if(pw.writeDivOnly())
		{
			// Doubling must come after getJavascriptString, so the escapes it produced survive
			// being embedded once more in the string constant built by setOpen.
			id = LyString.replace(id, "\\", "\\\\");
		}
		return "javascript:ConsultTreeNode(\"" + id + "\", \"" + _line.getRootController() + "\", \""  + getParentGantt().getId() + "\", \"" + actionUrl + "\");";
	}
	
	protected String getSelectNodeScript(LyWebPageWriter pw)
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String selectionUrl = viewManager.getActionURL("/selection");
		String id = _line.getId();
		id = LyString.getJavascriptString(id);
		
		// if div only, replace '\' by '\\' to protect constant string
		if(pw.writeDivOnly())
		{
			id = LyString.replace(id, "\\", "\\\\");
		}
		return "javascript:SelectTreeNode(\"" + id + "\", \"" + _line.getRootController() + "\", \"" + selectionUrl + "\");";
	}
	
	protected String getExpandNodeScript(LyWebPageWriter pw)
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String actionUrl = viewManager.getActionURL("/event");		
		String id = _line.getId();
		id = LyString.getJavascriptString(id);
		
		// if div only, replace '\' by '\\' to protect constant string
		if(pw.writeDivOnly())
		{
			id = LyString.replace(id, "\\", "\\\\");
		}
		return "javascript:ExpandTreeNode(\"" + id + "\", \"" + _line.getRootController() + "\", \"" + actionUrl + "\");";
	}
	
	protected String getPopupMenuNodeScript(LyWebPageWriter pw)
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		
		String actionUrl = viewManager.getActionURL("/event");		
		String selectionUrl = viewManager.getActionURL("/selection");
		
		String id = _line.getId();
		id = LyString.getJavascriptString(id);
		
		// if div only, replace '\' by '\\' to protect constant string
		if(pw.writeDivOnly())
		{
			id = LyString.replace(id, "\\", "\\\\");
		}
		// The arguments are single-quoted here, unlike the other node scripts, and the browser
		// event object is passed as the last argument.
		return "javascript:InvokeTreeNodePopup('" + id + "', '', '" + getParentGantt().getId() + "', '" + _line.getRootController() + "', '" + actionUrl + "', '" + selectionUrl + "', event);return false;";
	}
	
	/**
	 * Does nothing: the line is written through writeLine().
	 * 
	 * @param pw
	 *            Output stream.
	 */
	public void writeHtml(LyWebPageWriter pw)
	{
		
	}

	/**
	 * Accessor.
	 * 
	 * @return Pre string.
	 */
	public String getBeginning()
	{
		return _parentString;
	}

	/**
	 * Prepares the first cells of the line.
	 * 
	 * @param parent
	 *            Parent line.
	 * @param isLast
	 *            Last line of frame?
	 */
	public void prepareBeginning(LyStrutsLine parent, boolean isLast)
	{
		// The root line has no parent, so it gets no prefix cells.
		if (parent == null)
		{
			return;
		}

		//
		StringBuffer buffer = new StringBuffer();

		//
		String nodeIcon;
		if (isLast)
		{
			nodeIcon = getImageUrl("LY_EMPTY_NODE");
		}
		else
		{
			nodeIcon = getImageUrl("LY_VERTICAL_LINE");
		}

		// Caller images.
		String parentString = parent.getBeginning();
		// Children of the root get a null parent beginning, so their prefix starts with a single
		// cell.
		if (parentString != null)
		{
			buffer.append(parentString);
		}

		//
		buffer.append("<td><img src=\"" + nodeIcon + "\" /></td>");

		//
		_parentString = buffer.toString();
	}

	/**
	 * Accessor.
	 * 
	 * @param line
	 *            Line to use.
	 * @return Count of not hidden components.
	 */
	protected int getVisibleLineCount(LyLine line)
	{
		// Only non-hidden child lines are counted; intervals are ignored. This count decides
		// whether the node gets an expand link and open/closed icons, and which child is last.
		if (line == null)
		{
			return 0;
		}

		//
		int n = line.getComponentCount();
		int count = 0;
		for (int i = 0; i < n; i++)
		{
			LyComponent son = line.getComponent(i);
			if (son instanceof LyLine)
			{
				if (!((LyLine) son).isHidden())
				{
					count++;
				}
			}
		}

		//
		return count;
	}

	/**
	 * Accessor. Computes the height of the gantt line.
	 */
	public int computeHeight()
	{
		int lineHeight;

		// Line height.
		lineHeight = 22;
		int[] imageSize = getImageSize("LY_NODE");
		if ((imageSize != null) && (imageSize.length > 0))
		{
			// The default height of 22 is replaced by the second entry of the LY_NODE image size.
			lineHeight = imageSize[1];
		}

		//
		return lineHeight;
	}

	/**
	 * Computes the position of the rectangle corresponding to the line.
	 */
	public void computeLineBounds()
	{
		// First, set the height.
		int lineHeight = computeHeight();

		// The first thing to do is to store related information.
		LyGantt gantt = getParentGantt();
		// This line is registered before its visible children, and only open lines recurse. That
		// matches the order and filtering in writeChildren, so lines are registered in display
		// order.
		LyStrutsGantt htmlGantt = (LyStrutsGantt) gantt.getInternalView();
		htmlGantt.setLineBounds(this, lineHeight);

		// Open state.
		boolean isOpen = _line.isOpen();

		// If open, we continue.
		if (isOpen)
		{
			int n = _line.getComponentCount();
			for (int i = 0; i < n; i++)
			{
				LyComponent comp = _line.getComponent(i);
				if (comp instanceof LyLine)
				{
					LyLine line = (LyLine) comp;
					if (!line.isHidden())
					{
						LyStrutsLine webLine = (LyStrutsLine) comp.getInternalView();
						webLine.computeLineBounds();
					}
				}
			}
		}
	}

	/**
	 * Generates the line in the web view.
	 * This line can be calles multiple times if the page is dynamically updated.
	 * 
	 * @param pw
	 *            Output stream.
	 * @param parent
	 * 	          Parent line. Can be null.
	 * @param isLast
	 * 			  Last line, or not.
	 */
	public void writeLine(LyWebPageWriter pw, LyStrutsLine parent, boolean isLast)
	{
		// Initialize the list of impacted frame names during the refresh
		updateRefreshInfo(pw);

		// This is used later.
		_isLast = isLast;

		//
		int nVisible = getVisibleLineCount(_line);

		// Line data.
		String label = _line.getLabel();

		// translate label if needed
		String translatedLabel = translate(label);
		
		String image = _line.getImage();
		boolean isOpen = _line.isOpen();
		boolean isSelected = _line.isSelected();

		// URLs of images.
		String beginning = null;
		String openNode = null;
		String consultLink = null;
		String selectLink = null;

		//
		String selectedColor = getHexColor("LY_TREENODE_SELECTED_BG_COLOR");

		//
		String toolTip = getHtmlString(translatedLabel);

		// tooltip translated and ready to be written in JavaScript
		String javascriptToolTip;

		String selectedTextColor = getHexColor("LY_TREENODE_SELECTED_FONT_COLOR");

		// From here on, label holds the translated, HTML-escaped text that is written between the
		// font tags.
		label = getHtmlString(translatedLabel);

		// Parent line string.
		if (parent != null)
		{
			beginning = parent.getBeginning();
		}
	
		// 
		prepareBeginning(parent, isLast);

		//
		String nodeIcon;
		if (isLast)
		{
			if (nVisible > 0)
			{
				if (isOpen)
				{
					nodeIcon = getImageUrl("LY_LAST_NODE_OPEN");
				}
				else
				{
					nodeIcon = getImageUrl("LY_LAST_NODE_CLOSED");
				}
			}
			else
			{
				nodeIcon = getImageUrl("LY_LAST_NODE");
			}
		}
		else
		{
			if (nVisible > 0)
			{
				if (isOpen)
				{
					nodeIcon = getImageUrl("LY_NODE_OPEN");
				}
				else
				{
					nodeIcon = getImageUrl("LY_NODE_CLOSED");
				}
			}
			else
			{
				nodeIcon = getImageUrl("LY_NODE");
			}
		}

		// Symbolic image.
		String icon;
		if (image != null)
		{
			icon = getImageUrl(image);
		}
		else
		{
			if (isOpen)
			{
				icon = getImageUrl("LY_DIR_OPEN");
			}
			else
			{
				icon = getImageUrl("LY_DIR_CLOSED");
			}
		}

		// TD id
		String lineId = getLineId();
	
		// Javascript id. 
		String id = _line.getId();
		id = LyString.getJavascriptString(id);

		// if div only, replace '\' by '\\' to protect constant string
		if(pw.writeDivOnly())
		{
			id = LyString.replace(id, "\\", "\\\\");
		}
		
		// Open node only when there are visible children.
		if (nVisible > 0)
		{
			// Node onclick -> expand
			// Variant: DHTML solution.
			openNode = getExpandNodeScript(pw);
		}

		// Consult and select links.
		consultLink = getConsultNodeScript(pw);
		selectLink = getSelectNodeScript(pw);

		// This div wraps the line and its whole subtree. setOpen replaces it by the id lineId +
		// "_div", so the open and close tags must enclose writeChildren.
		pw.append("<div id=\"" + lineId + "_div\">");
		pw.append("<table border='0' cellspacing='0' cellpadding='0'>\n");
		// a right click on the line: its popup menu
		pw.append("<tr onContextMenu=\"" + getPopupMenuNodeScript(pw) + "\">");
		if (beginning != null)
		{
			pw.append(beginning);
		}
		if (parent != null)
		{
			pw.append("<td>");
			if (openNode != null)
			{
				// The status text names the action a click performs: close when the node is open,
				// open when it is closed.
				if(isOpen)
					javascriptToolTip = LyString.getJavascriptString(translate("LY_CLOSE_NODE") + " "  + translatedLabel);
				else
					javascriptToolTip = LyString.getJavascriptString(translate("LY_OPEN_NODE") + " "  + translatedLabel);

				// openNode is set only when there are visible children. Otherwise the node icon is
				// written without a link.
				pw.append("<a href='" + openNode.toString() + "'");
				pw.append(" onmouseover='window.status=\"" + javascriptToolTip + "\";return true'>");
			}
			pw.append("<img src=\"" + nodeIcon + "\" border='no' title='");
			pw.append(toolTip);
			pw.append("'/>");
			if (openNode != null)
			{
				pw.append("</a>");
			}
			pw.append("</td>");
		}
		
		// Symbolic image.
		pw.append("<td>");
		pw.append("<a ");

		javascriptToolTip = LyString.getJavascriptString(translate("LY_LINK_TO") + " "  + translatedLabel);

		pw.append("href='" + consultLink.toString() + "'");
		pw.append(" onmouseover='window.status=\"" + javascriptToolTip + "\";return true'>");
		
		pw.append("<img src=\"" + icon + "\" width='20' height='20' border='no' title='");
		pw.append(toolTip);
		pw.append("'/></a></td>");
		pw.append("<td>&nbsp;</td>");

		// Select the line if needed.
		if (isSelected)
		{
			// Selection takes precedence over the line's own background color.
			pw.append("<td id='" + lineId + "_td' bgcolor='" + selectedColor + "' nowrap='true'>");
		}
		else
		{
			if (_line.getColor() != null)
			{
				String nodeColor = getHexColor(_line.getColor());
				pw.append("<td id='" + lineId + "_td' bgcolor='" + nodeColor + "' nowrap='true'>");
			}
			else
			{
				pw.append("<td id='" + lineId + "_td' nowrap='true'>");
			}
		}
		javascriptToolTip = LyString.getJavascriptString(translate("LY_SELECT_NODE") + " "  + translatedLabel);
		// use class treeNodeLabel
		pw.append("<a href='" + selectLink.toString() + "' class='treeNodeLabel' onmouseover='window.status=\"" + javascriptToolTip + "\";return true'>");
		pw.append("<font id='" + lineId + "_font'");
		
		if (isSelected)
		{
			pw.append(" color='" + selectedTextColor + "'");
		}
		else
		{
			pw.append(" color='" + getHexColor(_line.getFontColor()) + "'");
		}
		
		pw.append(">");
		// modify output string : add &nbsp; at begin/end of label
		pw.append("&nbsp;" + label + "&nbsp;");
		pw.append("</font>");
		pw.append("</a>");

		//
		pw.append("</td>");

		//
		pw.append("</tr>");
		pw.append("</table>\n");

		//
		writeChildren(pw);

		// Keep this div !
		pw.append("</div>\n");
	}

	/**
	 * Recursively creates the html code corresponding to the son of the line. This line is supposed
	 * to be already part of the HTML page.
	 */
	protected void writeChildren(LyWebPageWriter pw)
	{
		// Children count.
		int nVisible = getVisibleLineCount(_line);

		// Open state.
		boolean isOpen = _line.isOpen();

		//
		StringBuffer selectLink = null;

		// Add the node action URL.
		selectLink = new StringBuffer();
		selectLink.append(getSelectNodeScript(pw));
		
		//
		if (isOpen)
		{
			// Write the intervals and the visible child lines.
			int j = 0;
			int n = _line.getComponentCount();
			for (int i = 0; i < n; i++)
			{
				LyComponent comp = _line.getComponent(i);
				if (comp instanceof LyInterval)
				{
					LyInterval interval = (LyInterval) comp;
					LyStrutsInterval htmlInterval = (LyStrutsInterval) interval.getInternalView();
					htmlInterval.writeInterval(pw);
				}

				//
				if (comp instanceof LyLine)
				{
					LyLine line = (LyLine) comp;
					if (!line.isHidden())
					{
						LyStrutsLine webLine = (LyStrutsLine) comp.getInternalView();
						// j counts only visible child lines, so intervals and hidden lines do not
						// advance it, and only the last visible child gets isLast. Example:
						// children [interval, A, B hidden, C] give nVisible 2; A gets j 0 (false)
						// and C gets j 1 (true).
						webLine.writeLine(pw, this, (j == nVisible - 1));
						j++;
					}
				}
			}
		}
		else
		{
			// A closed node does not render its children, so a selected descendant would be
			// invisible. This node's select script is emitted instead. In div-only output it is
			// queued as a refresh script rather than written inline.
			if (hasChildSelected())
			{
				// For this case, we need to add JavaScript code that forces selection.
				StringBuffer buffer1 = new StringBuffer();
				buffer1.append("<script type='text/javascript'>\n//<![CDATA[\n");
				buffer1.append(selectLink.toString());
				buffer1.append("\n//]]>\n</script>");

				//
				if (!pw.writeDivOnly())
					pw.append(buffer1.toString());
				else
				{
					LyWebViewManager viewManager = getWebViewManager();
					viewManager.addAdditionalRefreshScripts(buffer1.toString());
				}
			}
		}
	}

	/**
	 * Generates the line id. Useful for dynamic update frontend.
	 * 
	 * @return Line id.
	 */
	protected String getLineId()
	{
		String lineId = _line.getId();
		// The line id from the model is turned into a DOM id. The suffixes _div, _td and _font
		// used in writeLine, setSelected and setOpen must all derive from this same value.
		// Example: "a@b\c" becomes "a_b_c".
		lineId = lineId.replace('@', '_');
		lineId = lineId.replace('\\', '_');
		return lineId;
	}

	/**
	 * Draws the intervals and periods associated with the line.
	 * 
	 * @param g
	 *            Graphics context.
	 * @param bounds
	 *            Drawing limits.
	 * @param scaleHeight
	 *            Height of the scale.
	 */
	public void drawLine(Graphics g, Rectangle bounds, int scaleHeight)
	{
		LyGantt gantt = getParentGantt();
		if (gantt == null)
		{
			return;
		}

		//
		LyStrutsGantt htmlGantt = (LyStrutsGantt) gantt.getInternalView();

		//
		LyStrutsGanttCanvas ganttCanvas = htmlGantt.getGanttCanvas();
		
		// If the super-line is not used, we just draw the intervals and the periods.
		if (!isSuperLine())
		{
			int n = _line.getComponentCount();
			for (int i = 0; i < n; i++)
			{
				LyComponent component = _line.getComponent(i);
				if (component instanceof LyInterval)
				{
					LyInterval interval = (LyInterval) component;
					
					//
					LyStrutsInterval htmlInterval = (LyStrutsInterval) interval.getInternalView();					
					
					//
					Date beginDate = htmlInterval.getBeginDate();
					Date endDate = htmlInterval.getEndDate();

					//
					int beginX = ganttCanvas.getDateAbscisse(beginDate);
					// Without an end date the element is given zero width at the begin position.
					int endX = (endDate == null) ? beginX : ganttCanvas.getDateAbscisse(endDate);
					// Element type: 2 without end date, 1 otherwise.
					LyStrutsGanttElement ganttElement = new LyStrutsGanttElement((endDate == null) ? (short) 2 : (short) 1);

					// Data from the interval: labels, colors, fonts.
					String label = interval.getLabel();
					String centerLabel = interval.getCenterLabel();
					String tooltip = interval.getTooltip();
					
					String color = interval.getColor();
					String font = interval.getFont();			
					if ((color != null) && (color.length() > 0))
						ganttElement.setColor(htmlGantt.getColor(color));
					else
						ganttElement.setColor(htmlGantt.getColor("LY_GANTT_INTERVAL_COLOR"));
					
					if ((font != null) && (font.length() > 0))
						ganttElement.setFont(htmlGantt.getFont(font));
					else
						ganttElement.setFont(htmlGantt.getFont("LY_GANTT_FONT"));
					
					color = interval.getFontColor();
					if ((color != null) && (color.length() > 0))
						ganttElement.setLabelColor(htmlGantt.getColor(color));
					else
						ganttElement.setLabelColor(htmlGantt.getColor("LY_GANTT_FONT_COLOR"));

					//
					color = interval.getVerticalLinesColor();
					if ((color != null) && (color.length() > 0))
					{
						ganttElement.setVerticalLinesColor(htmlGantt.getColor(color));
					}

					ganttElement.setId(interval.getId());
					ganttElement.setLabel(translate(label));
					ganttElement.setCenterLabel(translate(centerLabel));
					ganttElement.setTooltip(translate(tooltip));

					ganttElement.setDrawVerticalLines(interval.isDrawVerticalLines());
					ganttElement.setVerticalLinesColor(htmlGantt.getColor(interval.getVerticalLinesColor()));
						
					// Dependances
					String dependencies = interval.getDependencies();
					Vector<LyInterval> result = new Vector<LyInterval>();
					if (dependencies != null && dependencies.length()>0)
					{
						// Dependencies are space-separated interval ids looked up in the whole
						// gantt. Ids that match no component are skipped silently.
						String[] dependenciesArray = LyString.stringToList(dependencies, ' ');
						if (dependenciesArray != null)
						{
							for (int k=0; k<dependenciesArray.length; k++)
							{
								String intervalId = dependenciesArray[k];
								LyInterval intervalTmp = (LyInterval)gantt.getComponent(intervalId);   
								if (intervalTmp != null)
									result.addElement(intervalTmp);
							}
							// setDependencies is called only when the dependency string is
							// non-empty.
							ganttElement.setDependencies(result);
						}
					}
					// Periods.
					int m = interval.getPeriodCount();
					Vector<LyStrutsGanttElement._LyPeriod> periods = ((n==0)?null:new Vector<LyStrutsGanttElement._LyPeriod>(n));
					for (int j = 0; j < m; j++)
					{
						LyPeriod period = interval.getPeriod(j);
						periods.addElement(new LyStrutsGanttElement._LyPeriod(htmlInterval.parseDate(period.getBeginDate()), htmlInterval.parseDate(period.getEndDate())));
					}
					ganttElement.setPeriods(periods);

					// Draw the interval if it has a begin date.
					if (beginDate != null)
					{
						// The bottom bound is offset by scaleHeight, the same as the top, so the
						// element keeps bounds.height.
						ganttElement.draw(g, ganttCanvas, beginX, endX, bounds.y + scaleHeight, bounds.y + scaleHeight + bounds.height);
					}
				}
			}
		}
		else
		// The super-line is used instead. For this line, we briefly draw a line.
		{
			// The summary is drawn only when both limit dates exist, which means at least one
			// interval somewhere below has a begin date.
			if (!_line.isSuperLineHidden())
			{
				// We get the limit dates.
				Date beginDate = getLimitDate(false);
				Date endDate = getLimitDate(true);

				// We create a period and draw it.
				if ((beginDate != null) && (endDate != null))
				{
					//
					LyStrutsGanttElement ganttElement = new LyStrutsGanttElement((short) 0);

					//
					int beginX = ganttCanvas.getDateAbscisse(beginDate);
					int endX = ganttCanvas.getDateAbscisse(endDate);

					// super line color
					String superLineColor = _line.getSuperLineColor();					

					//
					if ((superLineColor != null) && (superLineColor.length() > 0))
					{
						ganttElement.setColor(htmlGantt.getColor(superLineColor));
						ganttElement.setLabelColor(htmlGantt.getColor(superLineColor));
					}
					else
					{
						ganttElement.setColor(htmlGantt.getColor("LY_GANTT_SUPERINTERVAL_COLOR"));
						ganttElement.setLabelColor(htmlGantt.getColor("LY_GANTT_SUPERINTERVAL_COLOR"));
					}

					ganttElement.setLabel(_line.getSuperLineLabel());
					ganttElement.setTooltip(_line.getTooltip());
					ganttElement.setId(_line.getId());
					ganttElement.setFont(htmlGantt.getFont("LY_GANTT_FONT"));
					ganttElement.draw(g, ganttCanvas, beginX, endX, bounds.y + scaleHeight, bounds.y + scaleHeight + bounds.height);
				}
			}
		}
	}

	/**
	 * Accessor.
	 * 
	 * @return Returns true if super-lines may be applied onto this line.
	 */
	protected boolean isSuperLine()
	{
		// Any child line, hidden or not, makes this a super line. drawLine then draws one summary
		// element for the subtree instead of this line's own intervals.
		int n = _line.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			LyComponent component = _line.getComponent(i);
			if (component instanceof LyLine)
			{
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Checks if the current node has a son that is selected.
	 * 
	 * @return Result.
	 */
	public boolean hasChildSelected()
	{
		// Number of children.
		int n = _line.getComponentCount();

		// None? OK.
		if (n == 0)
		{
			return false;
		}

		// Loop on the children.
		boolean result = false;
		int i = 0;
		// The loop stops at the first hit. A selected but hidden line does not count by itself,
		// but it falls through to the recursion, so its descendants are still searched.
		for (i = 0; i < n && !result; i++)
		{
			// If the line is selected, we return immediately.
			LyComponent comp = _line.getComponent(i);
			if (comp instanceof LyLine && ((LyLine) comp).isSelected() && !((LyLine) comp).isHidden())
			{
				result = true;
			}
			else if (comp instanceof LyLine)
			{
				LyStrutsLine webLine = (LyStrutsLine) comp.getInternalView();
				result = webLine.hasChildSelected(); // Recursion.
			}
		}

		//
		return result;
	}

	/**
	 * Gives the latest or smallest date for a line.
	 * 
	 * @param max
	 *            if true, we find the latest date, and the smallest if the contrary holds.
	 * @return The found date.
	 */
	public Date getLimitDate(boolean max)
	{
		// Returns null when no interval below this line has a usable date. For the maximum, an
		// interval without an end date contributes its begin date. Example: intervals [day 1 to
		// day 5] and [day 3, no end] give minimum day 1 and maximum day 5.
		Date date = null;
		Date dateTmp = null;

		// Recursive loop.
		int n = _line.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			LyComponent component = this._line.getComponent(i);
			dateTmp = null;
			if (component instanceof LyLine)
			{
				LyLine line = (LyLine) component;
				LyStrutsLine internal = (LyStrutsLine) line.getInternalView();
				// Child lines contribute the extreme of their whole subtree, hidden or not.
				dateTmp = internal.getLimitDate(max);
			}
			//
			else if (component instanceof LyInterval)
			{
				LyInterval interval = (LyInterval) component;
				LyStrutsInterval internal = (LyStrutsInterval) interval.getInternalView();

				// The end date can be null: in this case, we take the start date.
				if (max)
				{
					dateTmp = internal.getEndDate();
					if (dateTmp == null)
					{
						dateTmp = internal.getBeginDate();
					}
				}
				else
				{
					dateTmp = internal.getBeginDate();
				}
			}

			// ---- Now, keep the extreme date.
			if (dateTmp != null)
			{
				if (date == null)
				{
					date = dateTmp;
				}
				else
				{
					if (max && dateTmp.after(date))
					{
						date = dateTmp;
					}
					if (!max && dateTmp.before(date))
					{
						date = dateTmp;
					}
				}
			}
		}

		//
		return date;
	}

	/**
	 * Accessor.
	 * 
	 * @return Parent gantt of the current line.
	 */
	protected LyGantt getParentGantt()
	{
		// Walks up through parent lines until it reaches a gantt. Returns null if the chain ends
		// at anything else.
		LyComponent parent = _line.getParent();
		if (parent instanceof LyLine)
		{
			LyLine line = (LyLine) parent;
			LyStrutsLine webLine = (LyStrutsLine) line.getInternalView();
			return webLine.getParentGantt();
		}
		else if (parent instanceof LyGantt)
		{
			return (LyGantt) parent;
		}
		else
		{
			return null;
		}
	}

	//
	// ===================================================================================================================
	// METHODS TO REFRESH A LINE.
	//
	/**
	 * Sets a new label to the line.
	 * 
	 * @param label
	 *            Label to use.
	 */
	public void setLabel(String label)
	{
		// The argument is not used here; refresh() is called instead. The other setters below that
		// only call refresh() behave the same way.
		refresh();
	}

	/**
	 * Sets a new tooltip.
	 * 
	 * @param tooltip
	 *            Tooltip to use.
	 */
	public void setTooltip(String tooltip)
	{
		refresh();
	}

	/**
	 * Sets the line as selected. This modifies the background and text color of the line
	 * through the JavaScript SetTreeNodeColor() function.
	 * 
	 * @param status
	 *            Selected state.
	 */
	public void setSelected(boolean status)
	{
		// Replace the cell.
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer buffer = new StringBuffer();

		//
		String color = null;
		String textColor = null;

		// Selection string.
		if (status)
		{
			color = getHexColor("LY_TREENODE_SELECTED_BG_COLOR");
			textColor = getHexColor("LY_TREENODE_SELECTED_FONT_COLOR");
		}
		else
		{
			if (_line.getColor() != null)
			{
				color = getHexColor(_line.getColor());
			}

			//
			if (color == null)
			{
				// When deselecting, a line without its own colors falls back to the tree
				// background and the default node font color.
				color = getHexColor("LY_TREE_BACKGROUND");
			}

			//
			if (_line.getFontColor() != null)
			{
				textColor = getHexColor(_line.getFontColor());
			}

			//
			if (textColor == null)
			{
				textColor = getHexColor("LY_TREENODE_FONT_COLOR");
			}
		}

		// Build the text that is to be sent to the browser.
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\nSetTreeNodeColor('");
		// The ids and colors here must match the _td and _font elements written by writeLine. That
		// lets the selection change be applied in the browser without regenerating the line.
		buffer.append(getLineId() + "_td','" + getLineId() + "_font','" + color + "','" + textColor + "');\n//]]>\n</script>");

		//
		viewManager.addAdditionalRefreshScripts(buffer.toString());
	}

	/**
	 * Sets the line as hidden.
	 * 
	 * @param hidden
	 *            Hidden state.
	 */
	public void setHidden(boolean hidden)
	{
		refresh();
	}

	/**
	 * Sets an image to the line.
	 * 
	 * @param key
	 *            Key of the image, form the receiver.
	 */
	public void setImage(String key)
	{
		refresh();
	}

	/**
	 * Open or closes the line. This operation leads to the complete regeneration of the line and of the
	 * planning of the parent gantt, both sent to the browser as refresh scripts.
	 * 
	 * @param open
	 *            Open status.
	 */
	public void setOpen(boolean open)
	{
		// We build the JavaScript code.
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer buffer = new StringBuffer();

		// We get the line id.
		String treeNodeId = getLineId();

		// The "true" parameter allows to replace '\' by '\\' in all constant strings
		LyWebPageWriter pw = new LyStrutsPage(_line, true);

		// recreate line object
		LyStrutsLine htmlParentLine = null;
		LyComponent parent = _line.getParent();
		if (parent instanceof LyLine)
		{
			LyLine parentLine = (LyLine) parent;
			htmlParentLine = (LyStrutsLine) parentLine.getInternalView();
		}
		else
		{
			// A top-level line has no parent line, so a throwaway line with a null beginning
			// stands in for one. writeLine then still writes the expand/collapse cell but no
			// ancestor cells.
			htmlParentLine = new LyStrutsLine(new LyLine());
		}

		//
		writeLine(pw, htmlParentLine, _isLast);

		// We get the generated code.
		StringBuffer innerHtml = pw.getBuffer(pw.getActiveName());
		// The generated HTML is passed as a double-quoted JavaScript string literal to
		// replaceDivInnerHtml. Newlines become the two characters backslash-n, and double quotes
		// become &quot;, so neither can end the literal early.
		String innerHtmlStr = LyString.replace(innerHtml.toString(), "\n", "\\n");

		//
		innerHtmlStr = LyString.replace(innerHtmlStr, "\"", "&quot;");

		// replaceDivInnerHtml(String targetFrameName, String targetId, String innerHtml)
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n" + "replaceDivInnerHtml(\"" + _lastFrameName + "\"," + "\"" + treeNodeId + "_div\"," + "\"" + innerHtmlStr + "\"" + ");\n//]]>\n</script>");

		// We now generate the corresponding planning
		// that is send to the whole planning panel!
		LyGantt gantt = getParentGantt();
		LyStrutsGantt htmlGantt = (LyStrutsGantt) gantt.getInternalView();

		//
		pw.free();

		//
		pw = new LyStrutsPage(gantt, true);		
		// Opening or closing changes the number of rows, so the whole planning of the parent gantt
		// is regenerated, not just this line's intervals.
		htmlGantt.writePlanning(pw);

		//
		innerHtml = pw.getBuffer(pw.getActiveName());
		innerHtmlStr = LyString.replace(innerHtml.toString(), "\n", "\\n");

		//
		innerHtmlStr = LyString.replace(innerHtmlStr, "\"", "&quot;");

		// Second replacing.
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n" + "replaceDivInnerHtml(\"" + _lastFrameName + "\"," + "\"planning_" + gantt.getIdCode() + "\"," + "\"" + innerHtmlStr + "\"" + ");\n//]]>\n</script>");

		// Only opening adds rows, so the size check is sent only in that case.
		if (open)
		{
			// We check whether we need to bring back the horizontal scroll bar.
			buffer.append("<script type='text/javascript'>\n//<![CDATA[\ncheckSizeMainView(this.parent);\n//]]>\n</script>");
		}

		//
		viewManager.addAdditionalRefreshScripts(buffer.toString());

		// Both writers are freed only after their buffers have been copied into the script text.
		pw.free();
	}
	
	/**
	 * Sets a background color to the line. This method replaces the code of the corresponding line
	 * in the complete web page. 
	 * 
	 * @param color
	 *            Index of color to use.
	 */
	public void setColor(String color)
	{
		refresh();
	}

	/**
	 * Sets a font to the line. This method replaces the code of the corresponding line
	 * in the complete web page.
	 * 
	 * @param font
	 *            Index of font to use.
	 */
	public void setFont(String font)
	{
		refresh();
	}

	/**
	 * Sets a foreground color to the line. This method replaces the code of the corresponding line
	 * in the complete web page. 
	 * 
	 * @param color
	 *            Color to use.
	 */
	public void setForegroundColor(String color)
	{
		refresh();
	}

	/**
	 * Observer method for the position of an interval changed. All the underlying gantt is refreshed...
	 * 
	 * @param component
	 *            Component at hand.
	 * @param pos
	 *            Position index at which it was added in the inherent line.
	 */
	public void addComponent(LyComponent component, int pos)
	{
		refresh();
	}

	/**
	 * Observer method for the position of an interval changed. All the underlying gantt is refreshed...
	 * 
	 * @param component
	 *            Component at hand.
	 */
	public void removeComponent(LyComponent component)
	{
		refresh();
	}

	/**
	 * Sets a new color to the "super" graphics line that summarizes all the
	 * elements affected to the receiver.
	 * 
	 * @param superLineColor
	 *            New color.
	 */
	public void setSuperLineColor(String superLineColor)
	{
		refresh();
	}

	/**
	 * Sets a label to the "super" graphics line that summarizes all the
	 * elements affected to the receiver.
	 * 
	 * @param label
	 *            New label.
	 */
	public void setSuperLineLabel(String label)
	{
		refresh();
	}

	/**
	 * Switches on/off the super line associated with the frame.
	 * 
	 * @param superLineHidden
	 *            New hidden state.
	 */
	public void setSuperLineHidden(boolean superLineHidden)
	{
		refresh();
	}
}
