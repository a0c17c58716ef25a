/*
 * Builds an SVG drawing of a Gantt chart and prints it to a stream: a tree of line labels on the
 * left, a two-row time scale across the top, and bars, milestones, periods, summary bars and
 * dependency arrows in the planning area. generateSvg lays the tree out first through the
 * recursive drawNode, which records the top y and row height of each drawn line in _linePositions.
 * The scale and planning passes then read those positions together with the date range, which
 * comes from setMinimumDate/setMaximumDate or, when unset, from computeDates. getDateAbscisse maps
 * a time to an x offset within _planningWidth, so that width must be set before any scale or bar
 * is drawn. Optional start and end line indexes limit which lines are drawn, and getLineDrawnCount
 * reports how many the last call placed.
 */
package eu.w4.ae.control.print.xslfo;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import leon.misc.LyColor;
import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyDay;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyPeriod;
import leon.view.LyViewManager;

/**
 * Ecriture directe d'un fichier SVG contenant le gantt.
 */
public class LyPrintGanttSvgWriter
{
	public static final String	__VERSION = "$Id: LyPrintGanttSvgWriter.java 36605 2012-08-28 07:15:15Z devuser $";

	/**
	 * Units of the two scale rows; drawScale picks one per row from the chart's zoom factor.
	 */
	public enum Scale {MINUTE, HOUR, DAY, WEEK, MONTH};
	/**
	 * PITCH is the width of one tree indentation level and of the expand box column; TEXT_GAP is
	 * the margin around the tree and the planning area.
	 */
	public static int PITCH = 12;
	public static int TEXT_GAP = 3;
	public static final int IMAGE_WIDTH      = 16;
	public static final int IMAGE_HEIGHT     = 16;
	public static final int DEFAULT_SCALE_HEIGHT = 60;
	/**
	 * Kinds of expand box that drawNode picks for drawCross: none for a leaf, a minus for an
	 * opened node, a plus for a closed one.
	 */
	public static final int NO_CROSS         = 0;
	public static final int OPEN_CROSS       = 1;
	public static final int CLOSED_CROSS     = 2;
	public static final int DEFAULT_INTERVAL_HEIGHT   = 12;
	/**
	 * Horizontal run of a dependency arrow before it turns, and the size of its arrowhead.
	 */
	public static final int DEPENDENCIES_DELTA = 10;
	/**
	 * Passed as a colour name to the environment when the scale background is set to a system
	 * colour.
	 */
	public static final String DEFAULT_BACKGROUND_COLOR = "236 233 216";

	protected LyPrintGanttController _controller;
	protected LyViewManager _viewManager;
	protected LyGantt _gantt;
	protected LyFont _lineFont;
	protected LyFont _planningFont;
	protected LyFont _upperScaleFont;
	protected LyColor _scaleLinesColor;
	protected LyColor _linesColor;
	protected LyColor _intervalColor;
	protected LyColor _superLineColor;
	protected LyColor _dependencyColor;
	protected LyColor _weekendColor;
	/**
	 * Bounds of the time axis. generateSvg fills them from computeDates only while they are null,
	 * so dates given earlier through the setters take precedence and stay for later calls.
	 */
	protected Date    _minimumDate;
	protected Date    _maximumDate;
	protected int _planningWidth;
	protected int _planningHeight;
	/**
	 * Maps each drawn line to {top y, row height}. drawNode fills it and the planning pass reads
	 * it, so lines outside the index range have no entry and get no bars, and arrows pointing at
	 * them are skipped.
	 */
	protected Hashtable<LyLine, float[]> _linePositions;
	protected SimpleDateFormat _dateFormat;
	protected SimpleDateFormat _timeFormat;
	protected SimpleDateFormat _dateTimeFormat;
	/**
	 * Shared by getScaleTime, which leaves it at the truncated time; drawScale reads its fields
	 * right after that call, so the two must stay in this order.
	 */
	protected Calendar _calendar;
	/**
	 * Index bounds of the drawn lines, counted over the tree in depth-first order through opened
	 * nodes only; a negative value means no bound.
	 */
	protected int _startLineIndex;
	protected int _endLineIndex;


	/**
	 * Reads fonts, colours and date formats from the controller's environment. Colours flagged as
	 * system colours are replaced by fixed named colours.
	 */
	public LyPrintGanttSvgWriter (LyPrintGanttController controller,
					  LyGantt gantt)
	{
		_controller = controller;
		_gantt = gantt;

		LyEnvironment env = controller.getEnvironment();
		_viewManager = controller.getViewManager();

		_lineFont = env.getLyFont("LY_TREENODE_FONT");
		_upperScaleFont = env.getLyFont("LY_GANTT_UPPER_SCALE_FONT");
		_planningFont = env.getLyFont("LY_GANTT_FONT");
		_linesColor = env.getLyColor("LY_GANTT_LINES");
		_scaleLinesColor = env.getLyColor("LY_GANTT_SCALE_LINES");
		_weekendColor = env.getLyColor("LY_GANTT_WEEKEND_COLOR");
		_intervalColor = env.getLyColor("LY_GANTT_INTERVAL_COLOR");
		_superLineColor = env.getLyColor("LY_GANTT_SUPERINTERVAL_COLOR");
		_dependencyColor = env.getLyColor("LY_GANTT_DEPENDENCY_COLOR");

		if (_weekendColor != null && _weekendColor.useSystemColor())
			_weekendColor = env.getLyColor("Cyan");

		if (_intervalColor != null && _intervalColor.useSystemColor())
			_intervalColor = env.getLyColor("Navy");

		if (_superLineColor != null && _superLineColor.useSystemColor())
			_superLineColor = env.getLyColor("Navy");

		if (_scaleLinesColor != null && _scaleLinesColor.useSystemColor())
			_scaleLinesColor = env.getLyColor("Black");

		if (_linesColor != null && _linesColor.useSystemColor())
			_linesColor = env.getLyColor("Black");

		// The date-time pattern is the date pattern, a space, then the time pattern, e.g.
		// "dd/MM/yyyy" and "HH:mm:ss" give "dd/MM/yyyy HH:mm:ss"; parseDate tries it before the
		// date pattern alone.
		String dateFormat = gantt.getDateFormat();
		String timeFormat = gantt.getTimeFormat();
		// the views' time format (LySwtGantt, LySwingGantt) when the chart has none: the hour scales need one
		if (timeFormat == null)
			timeFormat = "HH:mm:ss";
		if (dateFormat != null)
			_dateFormat = new SimpleDateFormat(dateFormat);

		if (timeFormat != null)
			_timeFormat = new SimpleDateFormat(timeFormat);

		String dateTimeFormat = dateFormat;
		if (timeFormat != null && dateFormat != null)
			dateTimeFormat += " " + timeFormat;

		if (dateTimeFormat != null)
			_dateTimeFormat = new SimpleDateFormat(dateTimeFormat);

		TimeZone tz = TimeZone.getDefault();
		Locale loc = Locale.getDefault();
		_calendar = Calendar.getInstance(tz, loc);

		// Both bounds at -1 means every line of the chart is drawn.
		_startLineIndex = -1;
		_endLineIndex = -1;
	}

	public void setStartLineIndex (int index)
	{
		_startLineIndex = index;
	}

	public void setEndLineIndex (int index)
	{
		_endLineIndex = index;
	}

	/**
	 * A null font is ignored; otherwise the tree labels, the upper scale and the planning labels
	 * all switch to the same font.
	 */
	public void setFont (LyFont font)
	{
		if (font == null)
			return;

		_lineFont = font;
		_upperScaleFont = font;
		_planningFont = font;

		// load the font on the GUI thread
		_viewManager.execGui(new Runnable() {
			public void run ()
			{
				_viewManager.getFont(_lineFont);
			}
		}, true);
	}

	/**
	 * Number of lines placed by the last generateSvg, i.e. those inside the index range; 0 before
	 * the first call.
	 */
	public int getLineDrawnCount()
	{
		if (_linePositions == null)
			return 0;
		else
			return _linePositions.size();
	}

	/**
	 * Defines a vertical linear gradient, referable by its id, that goes from the colour at the
	 * top to white in the middle and back to the colour at the bottom.
	 */
	protected void addGradient (StringBuffer buffer,
				    String id,
				    LyColor color)
	{
		buffer.append("<defs>\n");
		buffer.append("<linearGradient id='" + id + "' x1='0%' y1='0%' x2='0%' y2='100%'>\n");
		buffer.append("<stop offset='0%' stop-color='#" + LyColors.getHexString(color) + "'/>\n");
		buffer.append("<stop offset='50%' stop-color='#FFFFFF'/>\n"); 
		buffer.append("<stop offset='100%' stop-color='#" + LyColors.getHexString(color) + "'/>\n");
		buffer.append("</linearGradient>\n");
		buffer.append("</defs>\n");
	}

	/**
	 * Writes the whole SVG document. The tree is drawn first because its width fixes
	 * _planningWidth and its positions feed the planning pass; the date range must be known before
	 * the scale and bars are drawn. Each part goes into its own buffer so the output order, not
	 * the computation order, decides which part paints over which.
	 */
	protected void generateSvg (PrintStream ps,
				    int ganttWidth,
				    int ganttHeight)
	{
		LyEnvironment env = _controller.getEnvironment();
		// A fresh position map per call, so getLineDrawnCount reflects this drawing only.
		if (_linePositions != null)
			_linePositions.clear();
		_linePositions = new Hashtable<LyLine, float[]>();

		ps.println("<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>\n");
		ps.print("<!DOCTYPE svg PUBLIC '-//W3C//DTD SVG 20000303 Stylable//EN'");
		ps.println(" \"http://www.w3.org/TR/2000/03/WD-SVG-20000303/DTD/svg-20000303-stylable.dtd\">\n");
		// the SVG and XLink namespaces, by which the converter (Batik in FOP) reads the drawing
		ps.println("<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink' xml:space='preserve' width='" + ganttWidth + "' height='" + ganttHeight + "' id='gantt_root'>\n");
		ps.println("<g>\n");

		int n = _gantt.getLineCount();
		float[] dim = new float[] {0, 0};
		float xStart = TEXT_GAP;
		// The tree starts just below the scale band, which is DEFAULT_SCALE_HEIGHT tall.
		float yStart = DEFAULT_SCALE_HEIGHT + TEXT_GAP;
		float width = 0, height = 0;
		StringBuffer treeBuffer = new StringBuffer();
		int lineIndex = 0;
		// Integer arithmetic: 12 + 12 * 5 / 6 = 12 + 10 = 22 units per row.
		float lineHeight = DEFAULT_INTERVAL_HEIGHT + DEFAULT_INTERVAL_HEIGHT * 5 / 6;
		boolean redraw = false;

		// Each drawNode call returns {right edge, height used, lines visited}; lineIndex
		// accumulates the third value so the index range holds across top-level lines.
		for (int i = 0; i < n; i++)
		{
			// drawing of all gantt views tree's nodes
			LyLine line = _gantt.getLine(i);
			dim = drawNode(line, treeBuffer, xStart, yStart + height, ganttHeight, lineIndex, lineHeight);
			height += dim[1];
			width = Math.max(width, dim[0]);
			lineIndex += dim[2];
			// The tree overflows the page if its bottom passes ganttHeight; the rows are then
			// redrawn smaller.
			if (yStart + height > ganttHeight)
				redraw = true;
		}

		if (redraw)
		{
			// redraw the whole tree with smaller lines so that it fits in the page height
			lineHeight = lineHeight * (ganttHeight - DEFAULT_SCALE_HEIGHT - 2 * TEXT_GAP) / (yStart + height);
			xStart = TEXT_GAP;
			yStart = DEFAULT_SCALE_HEIGHT + TEXT_GAP;
			width = 0;
			height = 0;
			treeBuffer = new StringBuffer();
			lineIndex = 0;
			for (int i = 0; i < n; i++)
			{
				LyLine line = _gantt.getLine(i);
				dim = drawNode(line, treeBuffer, xStart, yStart + height, ganttHeight, lineIndex, lineHeight);
				height += dim[1];
				width = Math.max(width, dim[0]);
				lineIndex += dim[2];
			}
		}
		// The trunk dotted line stops at the top of the last top-level node instead of running
		// through its subtree; with no lines dim stays {0, 0}.
		float dotLineHeight = height - dim[1];

		// Even after shrinking, the tree and planning area are clipped to the page below the
		// scale.
		if (height + DEFAULT_SCALE_HEIGHT > ganttHeight)
		{
			// this case corresponds with a high gantt
			// we must crop it to the page height
			height = ganttHeight - DEFAULT_SCALE_HEIGHT;
		}
		if (dotLineHeight > height)
			dotLineHeight = height;

		// planning computation
		_planningWidth = (int) (ganttWidth - (width + 2 * TEXT_GAP));
		_planningHeight = (int) (height + 2 * TEXT_GAP);

		// dot line drawing in the tree
		StringBuffer dotlineBuffer = new StringBuffer();
		// Vertical dotted trunk through the centre of the expand box column of the top-level
		// nodes.
		drawDotLine(dotlineBuffer, xStart + PITCH/2, yStart,
				xStart + PITCH/2, yStart + dotLineHeight);

		// planning frame drawing
		StringBuffer frameBuffer = new StringBuffer();
		// White tree column below the scale, then an unfilled outline around the whole planning
		// column including the scale.
		drawRectangle(frameBuffer, 0, DEFAULT_SCALE_HEIGHT, width + 2 * TEXT_GAP, height + 2 * TEXT_GAP, LyColor.WHITE, true, false);
		drawRectangle(frameBuffer, width + 2 * TEXT_GAP, 0, _planningWidth, DEFAULT_SCALE_HEIGHT + height + 2 * TEXT_GAP, null, true, false);

		// planning computation after tree drawing
		StringBuffer scaleBuffer = new StringBuffer();
		// Computed even when both bounds are already set; each bound is filled only if still null.
		Date[] dates = computeDates();
		if (_minimumDate == null)
			_minimumDate = dates[0];

		if (_maximumDate == null)
			_maximumDate = dates[1];

		// scale frame drawing
		LyColor color = env.getLyColor("LY_GANTT_SCALE_BACKGROUND");
		if (color != null && color.useSystemColor())
			color = env.getLyColor(DEFAULT_BACKGROUND_COLOR);

		// Scale background, then the upper and lower rows, then a divider at half the scale height
		// between them.
		drawRectangle(scaleBuffer, width + 2 * TEXT_GAP, 0, _planningWidth, DEFAULT_SCALE_HEIGHT, color, true, false);
		drawScale(scaleBuffer, width + 2 * TEXT_GAP, true);
		drawScale(scaleBuffer, width + 2 * TEXT_GAP, false); 
		drawLine(scaleBuffer, width + 2 * TEXT_GAP, (float) DEFAULT_SCALE_HEIGHT / 2, ganttWidth, (float) DEFAULT_SCALE_HEIGHT / 2, "#" + LyColors.getHexString(_scaleLinesColor));
		// White box over the corner above the tree column.
		drawRectangle(scaleBuffer, 0, 0, width + 2 * TEXT_GAP - 1, DEFAULT_SCALE_HEIGHT - 1, LyColor.WHITE, false, false);

		// planning lines drawing
		StringBuffer planningBuffer = new StringBuffer();
		drawPlanning(planningBuffer, width + 2 * TEXT_GAP);

		// SVG file writing
		ps.println(scaleBuffer.toString());
		ps.println(planningBuffer.toString());
		ps.println(frameBuffer.toString());
		ps.println(dotlineBuffer.toString());
		ps.println(treeBuffer.toString());
		ps.println("</g>\n");
		ps.println("</svg>\n");
	}

	/**
	 * True only if some child is a line; intervals and other components do not make a node
	 * expandable.
	 */
	protected boolean hasChildren (LyLine line)
	{
		int n = line.getChildCount();
		for (int i = 0; i < n; i++)
		{
			LyComponent child = line.getChild(i);
			if (child instanceof LyLine)
				return true;
		}
		return false;
	}

	/**
	 * Draws one tree node and, if it is opened, its subtree, appending SVG to the buffer. Returns
	 * {rightmost x, height used, lines visited}: height is 0 for a node outside the index range
	 * unless its children are drawn, and lines visited counts the node plus its opened
	 * descendants, which keeps lineIndex in step with the caller's count.
	 */
	protected float[] drawNode (LyLine line,
				    StringBuffer buffer,
				    float x,
				    float y,
				    int yMax,
				    int lineIndex,
				    float nodeHeight)
	{
		if (line == null)
			return null;

		float yStart = y;
		boolean isOpen = line.isOpen();
		boolean hasChildren = hasChildren(line);
		float maxX = 0;
		float totalHeight = 0;
		int crossType;

		// cross's kind detection
		if (hasChildren && isOpen)
			crossType = OPEN_CROSS;
		else if (hasChildren && !isOpen)
			crossType = CLOSED_CROSS;
		else
			crossType = NO_CROSS;

		int indexHeight = 1;
		// With start 5 and end 9, index 4 is skipped and indexes 5 to 9 are drawn.
		boolean draw = (_startLineIndex < 0 || lineIndex >= _startLineIndex)
			&& (_endLineIndex < 0 || lineIndex <= _endLineIndex);

		if (draw)
		{
			totalHeight = nodeHeight;
			// For an opened node that is not its parent's last component, a dotted segment
			// continues the parent's vertical connector down through the lower half of this row.
			if (isOpen && hasChildren
			    && line.getParent() != _gantt)
			{
				LyLine parentLine = (LyLine) line.getParent();
				LyComponent lastComponent = parentLine.getComponent(parentLine.getChildCount()-1);
				if (lastComponent != line)
					drawDotLine(buffer, x + PITCH/2, y + nodeHeight / 2, x + PITCH/2, y + nodeHeight);
			}

			drawCross(buffer, x, y, PITCH, nodeHeight, crossType, line);

			LyEnvironment env = _controller.getEnvironment();
			String label = env.translate(line.getLabel());
			// Icon and font are capped at 80% of the row, e.g. a row of 22 keeps the 16×16 icon, a
			// row of 10 gets an 8×8 icon.
			float imageHeight = Math.min(IMAGE_HEIGHT, (float) (nodeHeight * 0.8));
			float imageWidth = IMAGE_WIDTH * imageHeight / IMAGE_HEIGHT;
			float fontSize = Math.min(_lineFont.getSize(), (float) (nodeHeight * 0.8));
			// Placing the baseline a third of the font size below the row centre roughly centres
			// the text vertically.
			float yLabel = y + nodeHeight / 2 + fontSize / 3;
			float textGap = imageWidth / 4;
			label = env.translate(label);
			int labelWidth = _viewManager.getStringWidth(_lineFont, label);

			// A line colour is drawn as a background box behind the label text.
			if (line.getColor() != null)
			{
				LyColor color = env.getLyColor(line.getColor());
				drawRectangle(buffer, x + PITCH + imageWidth + textGap / 2, y + (nodeHeight - fontSize) / 2, labelWidth + textGap, fontSize + textGap, color, false, false);
			}
			buffer.append("<text x='" + (x + PITCH + imageWidth + textGap)
				      + "' y='" + yLabel + "'");
			buffer.append(" font-size='" + fontSize + "'");
			buffer.append(" font-family='" + _lineFont.getFamily() + "'");
			if (line.getFontColor() != null)
			{
				LyColor color = env.getLyColor(line.getFontColor());
				buffer.append(" fill='#" + LyColors.getHexString(color) + "'");
			}
			if (_lineFont.isBold())
				buffer.append(" font-weight='bold'");

			if (_lineFont.isItalic())
				buffer.append(" font-style='italic'");

			// The label is escaped so it cannot break the XML.
			buffer.append(">" + LyString.getXmlString(label) + "</text>\n");

			// The full IMAGE_WIDTH is used here rather than the scaled icon width, so the tree
			// column is never narrower than the drawn content.
			maxX = x + PITCH + IMAGE_WIDTH + textGap + labelWidth;
			// Recorded only for drawn lines; the planning pass draws nothing for lines missing
			// from the map.
			_linePositions.put(line, new float[] {yStart, nodeHeight});
		}

		// Children of a closed node are neither drawn nor counted in the line index.
		if (isOpen && hasChildren)
		{
			int n = line.getChildCount();
			float previousChildPos = y;
			for (int i = 0; i < n; i++)
			{
				LyComponent child = line.getChild(i);
				if (child instanceof LyLine)
				{
					LyLine subLine = (LyLine) child;

					// A child's index is this node's index plus the lines already visited in this
					// subtree.
					boolean drawChild = (_startLineIndex < 0 || lineIndex + indexHeight >= _startLineIndex)
					&& (_endLineIndex < 0 || lineIndex + indexHeight <= _endLineIndex);
					// Joins the previous sibling to this child with a dotted vertical line; when
					// this node is not drawn, its children sit one row higher, so the line is
					// raised by a row too.
					if (i != 0 && drawChild)
					{
						float x1 = x + PITCH + PITCH/2;
						float y1 = previousChildPos + nodeHeight / 2 - (draw? 0 : nodeHeight);
						float y2 = y + nodeHeight  - (draw? 0 : nodeHeight);
						// The connector is left out when it would end below the page.
						if (y2 <= yMax)
							drawDotLine(buffer, x1, y1, x1, y2); 
					}
					// After a leaf sibling, the next connector starts 3/8 of a row above that
					// sibling's centre, e.g. 8.25 units for a row of 22.
					if (!hasChildren(subLine))
						previousChildPos -= nodeHeight * 3/8;

					// Children are indented one PITCH; they start below this row if it was drawn,
					// otherwise at the same y.
					float[] dim = drawNode(subLine, buffer, x + PITCH,
							       draw? y + nodeHeight : y,
							       yMax, lineIndex + indexHeight,
							       nodeHeight);

					if (dim[0] > maxX)
						maxX = dim[0];

					y += dim[1];
					totalHeight += dim[1];
					indexHeight += dim[2];
					previousChildPos = y;
				}
			}
		}

		if (draw)
		{
			String image = line.getImage();
			File imageFile = getImage(image);
			String imagePath = "";
			// A failed conversion leaves the path empty.
			try {imagePath = imageFile.toURL().toString();} catch (Exception e) {}
			float imageHeight = Math.min(IMAGE_HEIGHT, (float) (nodeHeight * 0.8));
			float imageWidth = IMAGE_WIDTH * imageHeight / IMAGE_HEIGHT;

			// An image whose file does not exist (a key of no image) is left out: its link would
			// stop the conversion of the whole drawing.
			if (imageFile.exists())
				buffer.append("<image x='" + (x + PITCH)
					      + "' y='" + (yStart + (nodeHeight - imageHeight) / 2)
					      + "' width='" + imageWidth
					      + "' height='" + imageHeight
					      + "' xlink:href='" + imagePath + "'/>\n");
		}
		// The height is float and the index count int, both returned in one float array.
		return new float[] {maxX, totalHeight, indexHeight};
	}

	/**
	 * A leaf gets an L-shaped dotted connector from the top of the row to its centre and then
	 * right. Otherwise a white square of 3/4 of the smaller side is drawn (9 for a 12 by 22 cell),
	 * with dotted stubs above and to its right, a horizontal bar, and for a closed node a vertical
	 * bar that turns the minus into a plus.
	 */
	protected void drawCross (StringBuffer buffer,
				  float x,
				  float y,
				  float width,
				  float height,
				  int crossType,
				  LyLine line)
	{
		if (crossType == NO_CROSS)
		{
			drawDotLine(buffer, x + width / 2, y, x + width / 2, y + height / 2);
			drawDotLine(buffer, x + width / 2, y + height / 2, x + width, y + height / 2);
		}
		else if (crossType == CLOSED_CROSS || crossType == OPEN_CROSS)
		{
			float crossSize = Math.min(width, height) * 9 / 12;

			float x1 = x + width/2 - crossSize / 2;
			float y1 = y + height/2 - crossSize / 2;
			drawRectangle(buffer, x1, y1, crossSize, crossSize, LyColor.WHITE, true, false);

			drawDotLine(buffer, x1 + crossSize / 2, y, x1 + crossSize / 2, y + height / 2 - crossSize / 2);
			drawDotLine(buffer, x1 + crossSize, y + height / 2, x + width, y + height / 2);

			// horizontal bar of the cross
			drawLine(buffer, x1 + crossSize / 6,
					 y1 + crossSize / 2,
					 x1 + crossSize * 5 / 6, y1 + crossSize / 2,
					 "black");

			if (crossType == CLOSED_CROSS)
				drawLine(buffer, x1 + crossSize / 2,
						 y1 + crossSize / 6,
						 x1 + crossSize / 2,
						 y1 + crossSize * 5 / 6,
						 "black");
		}
	}

	/**
	 * Thin black dashed line used for the tree connectors and the gaps of periods.
	 */
	protected void drawDotLine (StringBuffer buffer,
				    float x1,
				    float y1,
				    float x2,
				    float y2)
	{
		buffer.append("<line x1='" + x1);
		buffer.append("' y1='" + y1);
		buffer.append("' x2='" + x2);
		buffer.append("' y2='" + y2);
		buffer.append("' style='fill:white; stroke-dasharray: 0.5,0.5; stroke:black; stroke-width:0.5'/>\n");
	}

	/**
	 * Solid line of width 0.5; the colour string goes into both fill and stroke, so it must be a
	 * valid SVG colour such as "#RRGGBB" or "black".
	 */
	protected void drawLine (StringBuffer buffer,
				 float x1,
				 float y1,
				 float x2,
				 float y2,
				 String color)
	{
		buffer.append("<line x1='" + x1);
		buffer.append("' y1='" + y1);
		buffer.append("' x2='" + x2);
		buffer.append("' y2='" + y2);
		buffer.append("' style='fill:" + color + "; stroke:" + color);
		buffer.append("; stroke-width:0.5'/>\n");
	}

	/**
	 * Draws a rectangle filled with the colour, or unfilled if it is null, optionally outlined in
	 * black. With gradient set it then overlays horizontal lines fading from the colour towards
	 * white at the middle and back again below; a color is then required.
	 */
	protected void drawRectangle (StringBuffer buffer,
				      float x,
				      float y,
				      float width,
				      float height,
				      LyColor color,
				      boolean stroke,
				      boolean gradient)
	{
		buffer.append("<rect x='" + x);
		buffer.append("' y='" + y);
		buffer.append("' width='" + width);
		buffer.append("' height='" + height);

		if (color != null)
			buffer.append("' fill='#" + LyColors.getHexString(color));
		else
			buffer.append("' fill='none");

		if (stroke)
			buffer.append("' stroke='black' stroke-width='0.5'/>\n");
		else
			buffer.append("'/>\n");

		if (gradient)
		{
			// For a height of 12, half is 6: lines at y+1 to y+5 step from the colour towards
			// white, and lines at y+6 to y+10 repeat those shades in reverse. Heights under 6 get
			// no gradient.
			int half = (int) (height/2);
			if (half <= 2)
				return;

			LyColor nextColor = color;
			LyColor[] colors = new LyColor[half-1];
			for (int i = 1; i < half; i++)
			{
				drawLine(buffer, x + 1, y + i, x + width - 1, y + i, "#" + LyColors.getHexString(nextColor));
				// progressive gradation
				int r = color.getRed();
				r += (255 - r) * i / half;
				int g = color.getGreen();
				g += (255 - g) * i / half;
				int b = color.getBlue();
				b += (255 - b) * i / half;
				nextColor = new LyColor(r, g, b);
				colors[i-1] = nextColor;
			}
			for (int i = half; i > 1; i--)
				drawLine(buffer, x + 1, y + half + half-i, x + width - 1, y + half + half-i, "#" + LyColors.getHexString(colors[i-2]));
		}
	}

	/**
	 * The date must not be null; it is copied so later changes to the caller's Date do not move
	 * the axis.
	 */
	public void setMinimumDate (Date date)
	{
		_minimumDate = new Date(date.getTime());
	}

	public void setMaximumDate (Date date)
	{
		_maximumDate = new Date(date.getTime());
	}

	/**
	 * Finds the earliest begin and latest end over all lines, recursively. With no dates it uses
	 * today at midnight to a week later; with equal bounds it widens them by three days each side.
	 * The range is then padded by one zoom unit on each side: a day for week and month zooms, an
	 * hour for day zooms, five minutes for hour zooms, otherwise one second.
	 */
	public Date[] computeDates ()
	{
		Date beginTmp = null;
		Date endTmp = null;
		Date minimumDate = null;
		Date maximumDate = null;

		for (int i = 0; i < _gantt.getLineCount(); i++)
		{
			LyLine line = _gantt.getLine(i);
			beginTmp = getLimitDate(line, false);
			endTmp = getLimitDate(line, true);

			if (beginTmp != null)
			{
				if (minimumDate == null)
					minimumDate = beginTmp;
				else if (minimumDate.after(beginTmp))
					minimumDate = beginTmp;
			}

			if (endTmp != null)
			{
				if (maximumDate == null)
					maximumDate = endTmp;
				else if (maximumDate.before(endTmp))
					maximumDate = endTmp;
			}
		}

		if (minimumDate == null)
		{
			TimeZone tz = TimeZone.getDefault();
			Locale loc = Locale.getDefault();
			Calendar calendar = Calendar.getInstance(tz, loc);
			calendar.setTimeInMillis(new Date().getTime());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			minimumDate = new Date(calendar.getTimeInMillis());
		}

		if (maximumDate == null)
			maximumDate = new Date(minimumDate.getTime() + 7L * 24 * 60 * 60 * 1000);
		else if (maximumDate.equals(minimumDate))
		{
			// 3 days in milliseconds, 259,200,000, still fits in an int.
			minimumDate = new Date(minimumDate.getTime() - 3 * 24 * 60 * 60 * 1000);
			maximumDate = new Date(maximumDate.getTime() + 3 * 24 * 60 * 60 * 1000);
		}

		long step = 1000;
		if (_gantt.getZoomFactor() == LyGantt.ZoomFactor.WEEK_DAY
			|| _gantt.getZoomFactor() == LyGantt.ZoomFactor.MONTH_DAY)
			step *= 24 * 60 * 60;
		else if (_gantt.getZoomFactor() == LyGantt.ZoomFactor.DAY_MIDDAY
			|| _gantt.getZoomFactor() == LyGantt.ZoomFactor.DAY_2HOURS
			|| _gantt.getZoomFactor() == LyGantt.ZoomFactor.DAY_HOUR)
			step *= 60 * 60;
		else if (_gantt.getZoomFactor() == LyGantt.ZoomFactor.HOUR_15MINUTES
			|| _gantt.getZoomFactor() == LyGantt.ZoomFactor.HOUR_5MINUTES)
			step *= 5 * 60;

		return new Date[] {new Date(minimumDate.getTime() - step), new Date(maximumDate.getTime() + step)};
	}

	/**
	 * Earliest begin (max false) or latest end (max true) among the line's intervals and its
	 * sub-lines at any depth; an interval without an end date counts its begin date as its end.
	 * Null if no date parses.
	 */
	protected Date getLimitDate (LyLine line, boolean max)
	{
		Date date = null;
		Date dateTmp = null;
		int n = line.getComponentCount();

		for (int i = 0; i < n; i++)
		{
			LyComponent component = line.getComponent(i);

			dateTmp = null;
			if (component instanceof LyLine)
			{
				LyLine subLine = (LyLine) component;
				dateTmp = getLimitDate(subLine, max);
			}
			else if (component instanceof LyInterval)
			{
				LyInterval interval = (LyInterval) component;

				if (max)
				{
					dateTmp = getLimitDate(interval, true);
					if (dateTmp == null)
						dateTmp = getLimitDate(interval, false);
				}
				else
					dateTmp = getLimitDate(interval, false);
			}

			if (dateTmp != null)
			{
				if (date == null)
					date = dateTmp;
				else
				{
					if (max && dateTmp.after(date))
						date = dateTmp;

					if (!max && dateTmp.before(date))
						date = dateTmp;
				}
			}
		}

		return date;
	}

	protected Date getLimitDate (LyInterval interval, boolean max)
	{
		if (max)
			return parseDate(interval.getEndDate());
		else
			return parseDate(interval.getBeginDate());
	}

	/**
	 * Tries the date-time pattern, then the date pattern alone; null if both fail.
	 */
	public Date parseDate (String value)
	{
		Date date = null;
		try {date = _dateTimeFormat.parse(value);}
		catch (Exception e)
		{
			try {date = _dateFormat.parse(value);}
			catch (Exception e1) {;}
		}

		return date;
	}

	/**
	 * Pixel width of step scale units; a month counts as 30 days, e.g. DAY with step 1 on a 7-day
	 * range 700 wide gives 100.
	 */
	protected int getStepWidth (Scale scaleType,
				    int step)
	{
		int stepTmp = 1;
		if (scaleType == Scale.MINUTE)
			stepTmp = getSecondsStep(60);
		else if (scaleType == Scale.HOUR)
			stepTmp = getSecondsStep(60 * 60);
		else if (scaleType == Scale.DAY)
			stepTmp = getDaysStep(1);
		else if (scaleType == Scale.WEEK)
			stepTmp = getDaysStep(7);
		else if (scaleType == Scale.MONTH)
			stepTmp = getDaysStep(30);

		return stepTmp * step;
	}

	/**
	 * Difference of the abscissae of times seconds*1000 and 0; the offset from the minimum date
	 * cancels out, apart from integer truncation.
	 */
	protected int getSecondsStep (long seconds)
	{
		long step = 1000 * seconds;
		return getDateAbscisse(step) - getDateAbscisse(0);
	}

	protected int getDaysStep (int days)
	{
		return getSecondsStep(24 * 60 * 60 * days);
	}

	/**
	 * Linear map from the time range onto the planning width, e.g. 3.5 days into a 7-day range 700
	 * wide gives 350. Times before the minimum give negative values; an empty range gives 0. The
	 * product is computed in long, so it does not overflow int.
	 */
	protected int getDateAbscisse (long time)
	{
		long totalTime = _maximumDate.getTime() - _minimumDate.getTime();
		if (totalTime == 0)
			return 0;

		long diff = time - _minimumDate.getTime();
		int position = (int) (_planningWidth * diff / totalTime);
		return position;
	}

	/**
	 * Inverse of getDateAbscisse, truncated to whole milliseconds.
	 */
	protected long getAbscisseDate (int abscisse)
	{
		long totalTime = _maximumDate.getTime() - _minimumDate.getTime();
		long time = abscisse * totalTime / _planningWidth;
		time += _minimumDate.getTime();
		return time;
	}

	// truncate the time to the beginning of its scale unit
	protected long getScaleTime (long time,
				     Scale scaleType)
	{
		// The calendar keeps the truncated time, which drawScale reads next. Week and month scales
		// only truncate to midnight; drawScale picks Mondays and first days of the month itself.
		_calendar.setTimeInMillis(time);
		_calendar.set(Calendar.MILLISECOND, 0);

		if (scaleType == Scale.MONTH
			|| scaleType == Scale.WEEK
			|| scaleType == Scale.DAY)
		{
			_calendar.set(Calendar.HOUR_OF_DAY, 0);
			_calendar.set(Calendar.MINUTE, 0);
			_calendar.set(Calendar.SECOND, 0);
		}
		else if (scaleType == Scale.HOUR)
		{
			_calendar.set(Calendar.MINUTE, 0);
			_calendar.set(Calendar.SECOND, 0);
		}
		else if (scaleType == Scale.MINUTE)
			_calendar.set(Calendar.SECOND, 0);

		return _calendar.getTimeInMillis();
	}

	/**
	 * Draws one scale row. It walks time one base unit at a time (minute, hour or day; days for
	 * week and month rows too), starting a little before the minimum date, maps each truncated
	 * time to x, skips negative x and stops at the planning width. At each position it may shade a
	 * special day, pick a label that fits, and draw grid lines.
	 */
	protected void drawScale (StringBuffer buffer,
				  float offset,
				  boolean upperScale)
	{
		long dayTime = 24 * 60 * 60 * 1000;
		long time = _minimumDate.getTime();
		int width = _planningWidth;
		int height = DEFAULT_SCALE_HEIGHT;
		// Starting at -width makes sure the loop is entered.
		int abscisse = -width;
		LyFont font = upperScale? _upperScaleFont : _planningFont;
		// With a scale height of 60, labels sit at y 15 in the upper row and 45 in the lower row.
		int yLabel = upperScale? height / 2 / 2 : 3 * height / 2 / 2;
		String label = "";
		int space = 3;
		int previousDays = 1;
		LyGantt.ZoomFactor zoomFactor = _gantt.getZoomFactor();
		int stepCount = 0;
		int step = 1;
		Scale scaleType;
		LyEnvironment env = _controller.getEnvironment();
		String weekInitial = env.translate("LY_GANTT_SCALE_WEEK_INITIAL");

		if (upperScale)
		{
			if (zoomFactor == LyGantt.ZoomFactor.MONTH_DAY)
				scaleType = Scale.MONTH;
			else if (zoomFactor == LyGantt.ZoomFactor.WEEK_DAY)
				scaleType = Scale.WEEK;
			else if (zoomFactor == LyGantt.ZoomFactor.DAY_MIDDAY
					|| zoomFactor == LyGantt.ZoomFactor.DAY_2HOURS
					|| zoomFactor == LyGantt.ZoomFactor.DAY_HOUR)
				scaleType = Scale.DAY;
			else
				scaleType = Scale.HOUR;
		}
		else
		{
	
			if (zoomFactor == LyGantt.ZoomFactor.MONTH_DAY
					|| zoomFactor == LyGantt.ZoomFactor.WEEK_DAY)
				scaleType = Scale.DAY;
			else if (zoomFactor == LyGantt.ZoomFactor.DAY_MIDDAY)
			{
				scaleType = Scale.HOUR;
				step = 12;
			}
			else if (zoomFactor == LyGantt.ZoomFactor.DAY_2HOURS)
			{
				scaleType = Scale.HOUR;
				step = 2;
			}
			else if (zoomFactor == LyGantt.ZoomFactor.DAY_HOUR)
				scaleType = Scale.HOUR;
			else if (zoomFactor == LyGantt.ZoomFactor.HOUR_15MINUTES)
			{
				scaleType = Scale.MINUTE;
				step = 15;
			}
			else
				scaleType = Scale.MINUTE;
		}
		int stepWidth = getStepWidth(scaleType, step);

		// The walk is rewound by previousDays * step units before the minimum date, e.g. 7 days
		// for the week row and 31 days for the month row.
		if (upperScale && zoomFactor == LyGantt.ZoomFactor.WEEK_DAY)
			previousDays = 6 + 1;
		else if (upperScale && zoomFactor == LyGantt.ZoomFactor.MONTH_DAY)
			previousDays = 30 + 1;

		// One base unit per pass: a minute, an hour, or a day for day, week and month rows.
		long stepTime = 1000;
		if (scaleType == Scale.MINUTE)
			stepTime *= 60;
		else if (scaleType == Scale.HOUR)
			stepTime *= 60 * 60;
		else
			stepTime *= 24 * 60 * 60;

		LyColor specialDayColor = null;
		time -= stepTime * previousDays * step;
		while (abscisse <= width)
		{
			abscisse = getDateAbscisse(getScaleTime(time, scaleType));
			// Times truncating before the axis start are skipped without drawing.
			if (abscisse < 0)
			{
				time += stepTime;
				continue;
			}
			else if (abscisse >= width)
				break;

			int dayOfWeek = _calendar.get(Calendar.DAY_OF_WEEK);
			int dayOfMonth = _calendar.get(Calendar.DAY_OF_MONTH);
			boolean drawLine = false;
			boolean drawString = false;

			// A special day is shaded from this position to the start of the next day, over the
			// full planning height below the scale; in minute and hour rows this is repeated at
			// each step within that day.
			specialDayColor = getSpecialDayColor(_calendar);
			if (specialDayColor != null)
			{
				// computation of begin and end of the special day
				int endWeek = getDateAbscisse(getScaleTime(time + dayTime, Scale.DAY));
				drawRectangle(buffer, abscisse + offset, height + 1, endWeek - abscisse, _planningHeight - 1, specialDayColor, false, false);

				// restore the calendar to the current step
				getScaleTime(time, scaleType);
			}

			if (scaleType == Scale.MINUTE)
			{
				label = _timeFormat.format(_calendar.getTime());
				drawLine = true;
				if (stepWidth > _viewManager.getStringWidth(font, label) + space)
					drawString = true;
			}
			else if (scaleType == Scale.HOUR)
			{  
				// With the time selector shown, the upper hour row also shows the date.
				if (upperScale && _gantt.isDisplayTimeSelector())
					label = _dateFormat.format(_calendar.getTime()) + " " + _timeFormat.format(_calendar.getTime());
				else
					label = _timeFormat.format(_calendar.getTime());

				drawLine = true;
				if (stepWidth > _viewManager.getStringWidth(font, label) + space)
					drawString = true;
				else
				{
					// When the formatted time is too wide, the row falls back to the hour number
					// alone.
					label = "" + _calendar.get(Calendar.HOUR_OF_DAY);
					if (stepWidth > _viewManager.getStringWidth(font, label) + space)
						drawString = true;
				}
			}
			else if (scaleType == Scale.DAY)
			{
				if (upperScale)
					label = _dateFormat.format(_calendar.getTime());
				else
					label = dayOfMonth + "";

				drawLine = true;
				if (stepWidth > _viewManager.getStringWidth(font, label) + space)
					drawString = true;
			}
			else if (scaleType == Scale.WEEK)
			{
				// Only Mondays get a line and a week label: the translated initial followed by the
				// week of the year.
				if (dayOfWeek == Calendar.MONDAY)
				{
					label = weekInitial + _calendar.get(Calendar.WEEK_OF_YEAR);
					drawLine = true;
					if (stepWidth > _viewManager.getStringWidth(font, label) + space)
						drawString = true;
				}
			}
			else if (scaleType == Scale.MONTH)
			{
				// Only the first of each month gets a line and a "MMMM yyyy" label in the default
				// locale.
				if (dayOfMonth == 1)
				{
					Locale loc = Locale.getDefault();
					label = new SimpleDateFormat("MMMM yyyy", loc)
						.format(_calendar.getTime());
					drawLine = true;
					if (stepWidth > _viewManager.getStringWidth(font, label) + space)
						drawString = true;
				}
			}

			if (drawLine)
			{
				// Lines and labels come out every step-th due position, e.g. every 15 minutes for
				// HOUR_15MINUTES or every 2 hours for DAY_2HOURS, counted from where the walk
				// started.
				stepCount++;
				if (stepCount % step == 0)
				{
					if (upperScale)
					{
						// The upper row ticks its own top half only; the lower row ticks its half
						// and also draws a grid line down the full planning area.
						drawLine(buffer, abscisse + offset, 0, abscisse + offset,
							 height / 2, "#" + LyColors.getHexString(_scaleLinesColor));
					}
					else
					{
						drawLine(buffer, abscisse + offset, (float) height / 2,
							 abscisse + offset, height,
							 "#" + LyColors.getHexString(_scaleLinesColor));
						drawLine(buffer, abscisse + offset, (float) (height + 1),
							 abscisse + offset, (float) (_planningHeight + DEFAULT_SCALE_HEIGHT - 1),
							 "#" + LyColors.getHexString(_linesColor));
					}
					if (drawString)
					{
						buffer.append("<text x='" + (abscisse + space + offset)
							      + "' y='" + yLabel + "'");
						buffer.append(" font-size='" + font.getSize() + "'");
						buffer.append(" font-family='" + font.getFamily() + "'");
						if (font.isBold())
							buffer.append(" font-weight='bold'");

						if (font.isItalic())
							buffer.append(" font-style='italic'");

						buffer.append(">" + label + "</text>\n");
					}
				}
			}
			time += stepTime;
		}
	}

	// return special weekday or date color
	protected LyColor getSpecialDayColor (Calendar calendar)
	{
		TimeZone tz = TimeZone.getDefault();
		Locale loc = Locale.getDefault();

		int n = _gantt.getDayCount();
		for (int i = 0; i < n; i++)
		{
			LyDay day = _gantt.getDay(i);
			Calendar calendarTmp;
			calendarTmp = Calendar.getInstance(tz, loc);
			if (day.getType() == LyDay.Type.DAY_OF_WEEK)
			{
				if ((day.getDayOfWeek() == LyDay.DayOfWeek.MONDAY && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
						|| (day.getDayOfWeek() == LyDay.DayOfWeek.TUESDAY && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
						|| (day.getDayOfWeek() == LyDay.DayOfWeek.WEDNESDAY && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
						|| (day.getDayOfWeek() == LyDay.DayOfWeek.THURSDAY && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
						|| (day.getDayOfWeek() == LyDay.DayOfWeek.FRIDAY && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
						|| (day.getDayOfWeek() == LyDay.DayOfWeek.SATURDAY && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
						|| (day.getDayOfWeek() == LyDay.DayOfWeek.SUNDAY && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY))
				{
					if (day.getColor() != null)
						return _controller.getEnvironment().getLyColor(day.getColor());
					else
						return _weekendColor;
				}
			}
			else if (day.getType() == LyDay.Type.DAY_OF_YEAR)
			{
				Date date = parseDate(day.getValue());
				if (date == null)
					continue;
				calendarTmp.setTime(date);
				if (calendar.get(Calendar.MONTH) == calendarTmp.get(Calendar.MONTH)
					&& calendar.get(Calendar.DAY_OF_MONTH) == calendarTmp.get(Calendar.DAY_OF_MONTH))
				{
					if (day.getColor() != null)
						return _controller.getEnvironment().getLyColor(day.getColor());
					else
						return _weekendColor;
				}
			}
			else
			{
				Date date = parseDate(day.getValue());
				if (date == null)
					continue;
				calendarTmp.setTime(date);
				if (calendar.get(Calendar.DAY_OF_YEAR) == calendarTmp.get(Calendar.DAY_OF_YEAR)
					&& calendar.get(Calendar.YEAR) == calendarTmp.get(Calendar.YEAR))
				{
					if (day.getColor() != null)
						return _controller.getEnvironment().getLyColor(day.getColor());
					else
						return _weekendColor;
				}
			}
		}

		return null;
	}

	/**
	 * Draws bars for each top-level line; drawLine recurses into sub-lines.
	 */
	protected void drawPlanning (StringBuffer buffer,
				     float offset)
	{
		int n = _gantt.getLineCount();
		for (int i = 0; i < n; i++)
		{
			LyLine line = _gantt.getLine(i);
			drawLine(buffer, offset, line);
		}
	}

	/**
	 * Recurses into sub-lines and draws the intervals of this line at the position recorded by
	 * drawNode; a line that has sub-lines also gets a summary bar.
	 */
	protected void drawLine (StringBuffer buffer,
				 float offset,
				 LyLine line)
	{
		int n = line.getComponentCount();
		float[] position = _linePositions.get(line);
		boolean isSuperLine = false;

		for (int i = 0; i < n; i++)
		{
			LyComponent comp = line.getComponent(i);
			if (comp instanceof LyLine)
			{
				drawLine(buffer, offset, (LyLine) comp);
				isSuperLine = true;
			}
			else
			{
				if (position == null)
					continue;

				if (comp instanceof LyInterval)
				{
					LyInterval interval = (LyInterval) comp;

					String begin = interval.getBeginDate();
					if (begin == null)
						continue;

					String end = interval.getEndDate();
					Date beginDate = parseDate(begin);
					// x of the interval's start, relative to the planning area.
					float start = (float) getDateAbscisse(beginDate.getTime());
					float stop = start;
					float barStart = start;
					// Bars are 12 units high, or the row height if it is smaller.
					float lineHeight = Math.min(DEFAULT_INTERVAL_HEIGHT, position[1]);

					// The vertical marker line across the planning area takes the vertical-lines
					// colour first, then the interval colour, then the default interval colour.
					if (interval.isDrawVerticalLines())
					{
						LyColor color = _intervalColor;
						if (interval.getVerticalLinesColor() != null)
							color = _controller.getEnvironment().getLyColor(interval.getVerticalLinesColor());
						else if (interval.getColor() != null)
							color = _controller.getEnvironment().getLyColor(interval.getColor());
						drawLine(buffer, start + offset, DEFAULT_SCALE_HEIGHT, start + offset, DEFAULT_SCALE_HEIGHT + _planningHeight,  "#" + LyColors.getHexString(color));
					}

					// An interval with an end date is drawn as a bar; one without becomes a
					// diamond milestone.
					if (end != null)
					{
						Date endDate = parseDate(end);
						LyColor color = _intervalColor;
						stop = getDateAbscisse(endDate.getTime());
						if (interval.isDrawVerticalLines())
						{
							LyColor lineColor = _intervalColor;
							if (interval.getVerticalLinesColor() != null)
								lineColor = _controller.getEnvironment().getLyColor(interval.getVerticalLinesColor());
							else if (interval.getColor() != null)
								lineColor = _controller.getEnvironment().getLyColor(interval.getColor());
							drawLine(buffer, stop + offset, DEFAULT_SCALE_HEIGHT, stop + offset, DEFAULT_SCALE_HEIGHT + _planningHeight,  "#" + LyColors.getHexString(lineColor));
						}
						if (interval.getColor() != null)
							color = _controller.getEnvironment().getLyColor(interval.getColor());

						// period drawing
						if (interval.getPeriodCount() != 0)
						{
							// The periods are sorted by begin then end date; two periods with
							// equal begin and end compare as 0 and are kept once.
							Set<LyPeriod> periods = new TreeSet<LyPeriod>(new PeriodComparator());
							for (int j = 0; j < interval.getPeriodCount(); j++)
								periods.add(interval.getPeriod(j));
	
							Iterator<LyPeriod> it = periods.iterator();
							while (it.hasNext())
							{
								LyPeriod period = it.next();
								Date periodBegin = parseDate(period.getBeginDate());
								Date periodEnd = parseDate(period.getEndDate());
	
								int periodStart = getDateAbscisse(periodBegin.getTime());
								int periodStop = getDateAbscisse(periodEnd.getTime());

								// Periods are gaps in the bar: segments are drawn between them and
								// a dotted line across each, e.g. interval 0–100 with period 30–50
								// gives bars 0–30 and 50–100 with a dotted line over 30–50.
								float width = periodStart - start;
								if (width > 0)
									drawRectangle(buffer, start + offset, position[0] + (position[1] - lineHeight) / 2, width, lineHeight, color, true, true);

								// line between periods
								float periodY = position[0] + (position[1] + lineHeight) / 2;
								drawDotLine(buffer, periodStart + offset, periodY, periodStop + offset, periodY);

								start = periodStop;
								width = stop - start;
								if (!it.hasNext())
									drawRectangle(buffer, start + offset, position[0] + (position[1] - lineHeight) / 2, stop - start, lineHeight, color, true, true);
							}
						}
						else
							drawRectangle(buffer, start + offset, position[0] + (position[1] - lineHeight) / 2, stop - start, lineHeight, color, true, true);
					}
					else
					{
						LyColor color = _intervalColor;
						if (interval.getColor() != null)
							color = _controller.getEnvironment().getLyColor(interval.getColor());

						// The diamond is lineHeight wide and centred on the start; stop is moved
						// to its right tip so arrows and the label start there.
						stop = start + lineHeight / 2;
						buffer.append("<polygon points='"
							      + (start + offset) + "," + (position[0] + (position[1] - lineHeight)/2)
							      + " " + (start + offset + lineHeight / 2) + "," + (position[0] + position[1]/2)
							      + " " + (start + offset) + "," + (position[0] + (position[1] + lineHeight)/2)
							      + " " + (start + offset - lineHeight / 2) + "," + (position[0] + position[1]/2)
							      + "' fill='#" + LyColors.getHexString(color) + "' stroke='black' stroke-width='1'/>\n");
					}
					if (interval.getDependencies() != null)
					{
						// Dependencies are space-separated component ids; each arrow runs from the
						// end of this interval to the start of the pointed interval, and is
						// skipped if the pointed interval's line was not drawn.
						String[] dependencies = LyString.stringToList(interval.getDependencies(), ' ');
						int m = dependencies.length;

						// dependency start point, at the end of this interval
						float x1 = stop + offset;
						float y1 = position[0] + position[1] / 2; 

						for (int j = 0; j < m; j++)
						{
							String dependency = dependencies[j];
							if (dependency == null || dependency.trim().length() == 0)
								continue;

							LyInterval pointedInterval = (LyInterval) _gantt.getComponent(dependency);
							LyLine pointedLine = (LyLine) pointedInterval.getParent();
							float[] pointedPosition = _linePositions.get(pointedLine);
							if (pointedPosition == null)
								continue;

							// dependency end point, at the beginning of the pointed interval
							float x2 = getDateAbscisse(parseDate(pointedInterval.getBeginDate()).getTime()) + offset;
							float y2 = pointedPosition[0] + pointedPosition[1] / 2;
							// With room enough (x2 beyond x1 + 20), one elbow is used; otherwise
							// the arrow turns down to halfway between the rows and runs back so it
							// reaches the target from its left.
							if (x2 > x1 + DEPENDENCIES_DELTA * 2)
							{
								buffer.append("<polyline points='"
									      + x1 + "," + y1
									      + " " + (x1 + DEPENDENCIES_DELTA) + "," + y1
									      + " " + (x1 + DEPENDENCIES_DELTA) + "," + y2
									      + " " + x2 + "," + y2
									      + "' fill='none' stroke='#" + LyColors.getHexString(_dependencyColor) + "' stroke-width='1'/>");

								// Arrowhead triangle with its tip at the target and a 5-unit back.
								buffer.append("<polygon points='"
									      + x2 + "," + y2
									      + " " + (x2 - DEPENDENCIES_DELTA/2) + "," + (y2 - DEPENDENCIES_DELTA/2)
									      + " " + (x2 - DEPENDENCIES_DELTA/2) + "," + (y2 + DEPENDENCIES_DELTA/2)
									      + "' fill='#" + LyColors.getHexString(_dependencyColor) + "'/>");
							}
							else
							{
								buffer.append("<polyline points='"
									      + x1 + "," + y1
									      + " " + (x1 + DEPENDENCIES_DELTA) + "," + y1
									      + " " + (x1 + DEPENDENCIES_DELTA) + "," + ((y1 + y2)/2)
									      + " " + (x2 - DEPENDENCIES_DELTA) + "," + ((y1 + y2)/2)
									      + " " + (x2 - DEPENDENCIES_DELTA) + "," + y2
									      + " " + x2 + "," + y2
									      + "' fill='none' stroke='#" + LyColors.getHexString(_dependencyColor) + "' stroke-width='1'/>");

								buffer.append("<polygon points='"
									      + x2 + "," + y2
									      + " " + (x2 - DEPENDENCIES_DELTA/2) + "," + (y2 - DEPENDENCIES_DELTA/2)
									      + " " + (x2 - DEPENDENCIES_DELTA/2) + "," + (y2 + DEPENDENCIES_DELTA/2)
									      + "' fill='#" + LyColors.getHexString(_dependencyColor) + "'/>");
							}
						}
					}
					if (interval.getLabel() != null)
					{
						float fontSize = Math.min(_planningFont.getSize(), (float) (lineHeight * 0.8));
						LyEnvironment env = _controller.getEnvironment();
						String label = env.translate(interval.getLabel());
						int labelWidth = _viewManager.getStringWidth(_planningFont, label);
						// The label goes right of the bar unless it only fits on the left, and is
						// dropped if it would start in the tree column.
						float right = _planningWidth - stop;
						float left = barStart;

						float xLabel = stop + offset + 2;
						float yLabel = position[0] + position[1] / 2 + fontSize / 3;
						if (labelWidth > right
							&& labelWidth < left)
							xLabel = barStart + offset - labelWidth + 2;

						if (xLabel > offset)
						{
							buffer.append("<text x='" + xLabel + "' y='" + yLabel + "'");
							buffer.append(" font-size='" + fontSize + "'");
							buffer.append(" font-family='" + _planningFont.getFamily() + "'");
							if (_planningFont.isBold())
								buffer.append(" font-weight='bold'");

							if (_planningFont.isItalic())
								buffer.append(" font-style='italic'");

							buffer.append(">" + LyString.getXmlString(label) + "</text>\n");
						}
					}
				}
			}

			// A summary bar spans the earliest begin to the latest end of the line's subtree: a
			// band of half the bar height with a triangle pointing down at each end.
			if (isSuperLine && !line.isSuperLineHidden() && position != null)
			{
				Date beginDate = getLimitDate(line, false);
				Date endDate = getLimitDate(line, true);
				if (beginDate == null || endDate == null)
					continue;

				int start = getDateAbscisse(beginDate.getTime());
				int stop = getDateAbscisse(endDate.getTime());
				LyColor color = _superLineColor;
				float lineHeight = Math.min(DEFAULT_INTERVAL_HEIGHT, position[1]);

				if (line.getSuperLineColor() != null)
					color = _controller.getEnvironment().getLyColor(line.getSuperLineColor());

				drawRectangle(buffer, start + offset, position[0] + (position[1] - lineHeight) / 2, stop - start, lineHeight / 2, color, false, false);
				buffer.append("<polygon points='"
					      + (start + offset) + "," + (position[0] + position[1]/2)
					      + " " + (start + offset) + "," + (position[0] + (position[1] + lineHeight)/2)
					      + " " + (start + offset + lineHeight / 2) + "," + (position[0] + position[1]/2)
					      + "' fill='#" + LyColors.getHexString(color) + "'/>\n");
				buffer.append("<polygon points='"
					      + (stop + offset) + "," + (position[0] + position[1]/2)
					      + " " + (stop + offset) + "," + (position[0] + (position[1] + lineHeight)/2)
					      + " " + (stop + offset - lineHeight / 2) + "," + (position[0] + position[1]/2)
					      + "' fill='#" + LyColors.getHexString(color) + "'/>\n");
			}
		}
	}

	/**
	 * Resolves an image key to a file through the environment: image path, path without size,
	 * string expansion, then a path relative to the controller.
	 */
	protected File getImage (String image)
	{
		LyEnvironment env = _controller.getEnvironment();
		image = env.getImagePath(image);
		image = env.getImages().getPathWithoutSize(image);
		image = env.getString().expand(image);
		image = _controller.getRelativePath(image);
		return new File(image);
	}

	/**
	 * Orders periods by begin date, then end date.
	 */
	class PeriodComparator implements Comparator<LyPeriod>
	{
		public int compare (LyPeriod p1,
				    LyPeriod p2)
		{
			Date d1 = parseDate(p1.getBeginDate());
			Date d2 = parseDate(p2.getBeginDate());
			int result = d1.compareTo(d2);
			if (result != 0)
				return result;

			d1 = parseDate(p1.getEndDate());
			d2 = parseDate(p2.getEndDate());
			return d1.compareTo(d2);
		}
	}
}
