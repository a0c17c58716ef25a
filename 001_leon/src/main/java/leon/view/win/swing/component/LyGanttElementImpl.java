package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import leon.view.LyComponent;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.win.swing.LySwingUtils;

/**
 * Implementation of an element of Gantt Chart
 *
*/
public class LyGanttElementImpl implements LyGanttElement
{	
	
	public static final String __VERSION = "$Id: LyGanttElementImpl.java 34697 2012-03-15 09:55:42Z devuser $";

protected LyComponent _component = null;

protected String _id = null;
protected short _type = 1;
protected String _label = null;
protected String _tooltip = null;
protected String _centerLabel = null;
protected Date _beginDate = null;
protected Date _endDate = null;

protected Color _intervalColor;
protected Color _intervalColorLighter1;
protected Color _intervalColorLighter2;
protected Color _intervalColorLighter3;
protected Color _dependencyColor;
protected Color _labelColor;
protected Color _verticalLinesColor;

protected Font _font;

protected DateFormat _dateFormat;

protected Image _ganttImage;
protected Vector<LyGanttElement> _dependencies;

protected boolean _movable;
protected boolean _leftResizable;
protected boolean _rightResizable;
protected boolean _drawVerticalLines;

protected boolean _hidden;

public static final int DEFAULT_INTERVAL_HEIGHT = 12;
public static final int DEPENDENCIES_DELTA = 10;

protected Component _drawingComponent = null;
protected Vector<_LyPeriod> _periods;
public LyGanttElementImpl()
{
    _ganttImage = null;
    _intervalColor = null;
    _intervalColorLighter1 = null;
    _intervalColorLighter2 = null;
    _intervalColorLighter3 = null;
    _verticalLinesColor = null;
    _dependencyColor = null;
    _labelColor = null;
    _font = null;
    _movable = false;
    _leftResizable = false;
    _rightResizable = false;
    _drawVerticalLines = false;
    _hidden = false;
    _dateFormat = null;
    _dependencies = null;
    _periods = null;

    resetIntervalColors();
}
	public LyGanttElementImpl(LyComponent component)
	{		
		this();
		_component = component;
	}

	/**
	 * Reset caracteristiques colors of elements
	 */
	protected void resetIntervalColors()
	{
		// A null base colour falls back to blue. The lighter shades are always recomputed from the
		// base, so setColor(null) also yields blue shades.
		if(_intervalColor == null)
			_intervalColor = Color.BLUE;
	
		_intervalColorLighter1 = LySwingUtils.getLighterColor(_intervalColor, 40);
		_intervalColorLighter2 = LySwingUtils.getLighterColor(_intervalColor, 60);
		_intervalColorLighter3 = LySwingUtils.getLighterColor(_intervalColor, 80);
	}

	/**
	 * Set color of an element
	 * @param color the intervalColor color
	 */
	public void setColor(Color color)
	{
		_intervalColor = color;
		resetIntervalColors();
		refreshCanvas();
	}
	
	/**
	 * Set label color of an element
	 * @param color the label color
	 */
	public void setLabelColor(Color color)
	{
		_labelColor = color;
		refreshCanvas();
	}
	
	/**
	 * Set vertical lines color
	 * @param color the vertical lines color
	 */
	public void setVerticalLinesColor(Color color)
	{
		_verticalLinesColor = color;
		refreshCanvas();
	}
	
	/**
	 * Set the font on an element
	 * @param font the font
	 */
	public void setFont(Font font)
	{
		_font = font;
		refreshCanvas();
	}
	/**
	 * Set the color of an dependency's element
	 * @param color the dependency color
	 */
	public void setDependencyColor(Color color)
	{
		// Unlike most setters, this one does not repaint. The new colour appears on the next
		// repaint.
		_dependencyColor = color;
	}
	/**
	 * Set the element id
	 * @param id element id
	 */
	public void setId(String id)
	{
		_id = id;
	}
	
	/**
	 * Set the element drawing component
	 * @param c element drawing component
	 */
	public void setDrawingComponent(Component c)
	{
		_drawingComponent = c;
	}	
	
	/**
	 * Set the LyComponent of the element
	 * @param component the LyComponent
	 */
	public void setComponent(LyComponent component)
	{
		_component = component;
	}
	/**
	 * Set the dates format
	 * @param dateFormat the date format
	 */
	public void setDateFormat(DateFormat dateFormat)
	{
		_dateFormat = dateFormat;
	}
	/**
	 * Set label of the element
	 * @param label the label
	 */
	public void setLabel(String label)
	{
		_label = label;
		refreshCanvas();
	}
	/**
	 * Set the tooltip of the element
	 * @param tooltip the tooltip
	 */
	public void setTooltip(String tooltip)
	{
		_tooltip = tooltip;
		refreshCanvas();
	}
	/**
	 * Get tooltip of the element
	 * @return the element tooltip
	 */
	public String getTooltip()
	{
		return _tooltip;
	}	
	/**
	 * Set the label of the center
	 * @param centerLabel the label of the center
	 */
	public void setCenterLabel(String centerLabel)
	{
		_centerLabel = centerLabel;
		refreshCanvas();
	}
	
	/**
	 * Set the begin date
	 * @param beginDate the begin date
	 */
	public void setBeginDate(Date beginDate)
	{
		_beginDate = beginDate;
		refreshCanvas();
	}
	
	/**
	 * Set the end date
	 * @param endDate the end date
	 */
	public void setEndDate(Date endDate)
	{
		_endDate = endDate;
		refreshCanvas();
	}
	
	/**
	 * Set the dependencies
	 * @param dependencies the element dependencies
	 */
	public void setDependencies(Vector<LyGanttElement> dependencies)
	{
		_dependencies = dependencies;
		refreshCanvas();
	}
	
	/**
	 * Set the periods of the element
	 * @param periods the element periods
	 */
	public void setPeriods(Vector<_LyPeriod> periods)
	{
		if(periods!=null)
			Collections.sort(periods);
		
		_periods = periods;
		refreshCanvas();
	}
	/**
	 * Set whether the element is movable
	 * @param movable the flag movable
	 */
	public void setMovable(boolean movable)
	{
		_movable = movable;
		
		refreshCanvas();
	}
	
	/**
	 * Is left resizable
	 * @param r the flag left resizable
	 */
	public void setLeftResizable(boolean r)
	{
		_leftResizable = r;
		refreshCanvas();
	}
	
	/**
	 * Is right resizable
	 * @param r the flag right resizable
	 */
	public void setRightResizable(boolean r)
	{	
		_rightResizable = r;
		refreshCanvas();
	}
	
	/**
	 * Draw vertical lines on element ?
	 * @param d the flag drawVerticalLines
	 */
	public void setDrawVerticalLines(boolean d)
	{
		_drawVerticalLines = d;
		refreshCanvas();
	}
	
	/**
	 * Hide Element
	 * @param d the flag hidden
	 */
	public void setHidden(boolean d)
	{
		_hidden = d;
		refreshCanvas();
	}
	
	/**
	 * Set the image
	 * @param image the image drawn for the element
	 */
	public void setGanttImage(Image image)
	{
		_ganttImage = image;
	}
	
	/**
	 * Set the type
	 * @param type the type
	 */
	public void setType(short type)
	{
		_type = type;
	}
	
	/**
	 * Refresh Canvas
	 */
	public void refreshCanvas()
	{
		if(_drawingComponent != null)
		{
			_drawingComponent.repaint();
		}
	}
	

	/**
	 * "Selectionne" the parent line or unselectionne it
	 */
	public void selectParentLine(boolean select)
	{
		LyLine parentLine = null;
		
		if(_component instanceof LyLine)
		{
			parentLine = (LyLine)_component;
		}
		else if(_component instanceof LyInterval)
		{
			// Assumes the parent of an interval is a LyLine; any other parent type throws
			// ClassCastException.
			parentLine = (LyLine)_component.getParent();
		}
		else
			return;
			
		parentLine.setSelected(select);
	}
	
	/**
	 * Move dates if needed
	 */
	public boolean moveDates(Date beginDate, Date endDate)
	{
		boolean update = false;

		// Dates are compared in their formatted form and written only when the text differs. The
		// return value tells whether the model changed. A LyLine always reports true.
		if(_dateFormat != null && _component != null && _component instanceof LyInterval)
		{
			// sets lygantt button begin and end dates
			LyInterval interval = (LyInterval)_component;
			String beginDateStr = interval.getBeginDate();
			String endDateStr = interval.getEndDate();

			String currentDateStr = _dateFormat.format(beginDate);


			if(!currentDateStr.equals(beginDateStr))
			{
				interval.setBeginDate(currentDateStr);
				update = true;
			}

			// A null end date leaves the interval's end untouched.
			if(endDate != null)
			{
				currentDateStr = _dateFormat.format(endDate);

				if(!currentDateStr.equals(endDateStr))
				{
					interval.setEndDate(currentDateStr);
					update = true;
				}
			}
		}
		else if(_component instanceof LyLine)
		{
			update = true;
		}

		return update;
	}
	
	/**
	 * Get id
	 */
	public String getId()
	{
		// An explicitly set id wins over the component's own id.
		if(_id == null && _component instanceof LyGetIdInterface)
		{
			return ((LyGetIdInterface) _component).getId();
		}
	
		return _id;
	}
	
	/**
	 * Get type
	 */
	public short getType()
	{
		return _type;
	}
	/**
	 * Get dependencies
	 */
	public Vector<LyGanttElement> getDependencies()
	{
		return _dependencies;
	}
	
	/**
	 * Get begin date
	 */
	public Date getBeginDate()
	{
		return _beginDate;
	}
	/**
	 * Get end date
	 */
	public Date getEndDate()
	{
		return _endDate;
	}	
	/**
	 * Can be move this element ?
	 */
	public boolean isMovable()
	{
		return _movable;
	}
	/**
	 * Can be resized to the left this element ?
	 */
	public boolean isLeftResizable()
	{
		// Without an end date the element has no right edge, so resizing is refused whatever the
		// flags say.
		if(_endDate == null)
			return false;
		
		return _leftResizable;
	}
	
	/**
	 * Can be resized to the right this element ?
	 */
	public boolean isRightResizable()
	{
		if(_endDate == null)
			return false;
		
		return _rightResizable;
	}	
	
	/**
	 * Draw vertical lines on the element ?
	 */
	public boolean isDrawVerticalLines()
	{
		return _drawVerticalLines;
	}
	
	/**
	 * Get index of the element in his parent (depend)
	 */
	public int getIndex()
	{
		if(_component == null)
			return 0;
		
		LyComponent parent = _component.getParent();
		
		if(parent == null)
			return 0;
		
		int childCount = parent.getChildCount();
		for(int i=0;i<childCount;i++)
		{
			// Matches by identity. An element not found among the children gets 0, the same as the
			// first child.
			if(parent.getChild(i) == _component)
				return i;
		}
		
		return 0;
	}
	
	/**
	 * Get the image Size to draw on a canevas
	 */
	public Point getGanttImageSize()
	{
		if(_ganttImage == null)
			return new Point(DEFAULT_INTERVAL_HEIGHT, DEFAULT_INTERVAL_HEIGHT);

		// Image.getWidth/getHeight return -1 while the image size is not yet known.
		return new Point(_ganttImage.getWidth(_drawingComponent), _ganttImage.getHeight(_drawingComponent));
	}
	
	/**
	 * Get element bounds on the canevas
	 */
	public Rectangle getElementBounds(LyAbstractGanttPanelManager panelManager, Graphics g)
	{
		int type = getType();
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		
		Rectangle bounds = panelManager.getElementBounds(this);

		if(_hidden || bounds == null)
			return null;
		
		// Type 2 elements are centred on bounds.x and are as wide as their image.
		if(type == 2)
		{
			Point imageSize = getGanttImageSize();
			x = bounds.x - imageSize.x/2;
			y = bounds.y;
			w = imageSize.x;
			h = bounds.height;
		}
		else
		{
			x = bounds.x;
			y = bounds.y;
			w = bounds.width;
			h = bounds.height;
		}
		
		Rectangle rect = new Rectangle(x, y, w, h);
		
		// label
		Rectangle rectLabel = getLabelBounds(panelManager, g, bounds.x, bounds.y, bounds.x+bounds.width, bounds.y+bounds.height);

		if(rectLabel == null)
			return rect;
		
		// The result covers both the shape and its label, so hit-testing and repainting include
		// the label.
		return rect.union(rectLabel);
	}
	
	protected Rectangle getLabelBounds(LyAbstractGanttPanelManager panelManager, Graphics g, int x1, int y1, int x2, int y2)
	{
		if(_label == null || _hidden)
			return null;
		
		int xLabel, yLabel, wLabel, hLabel;
			
		boolean dependenciesFlag = false;
		int type = getType();
		
		if(_dependencies != null)
		{
			for(int i=0;i< _dependencies.size();i++)
			{
				LyGanttElement element = _dependencies.elementAt(i);
	
				Rectangle r = panelManager.getElementBounds(element);
	
				if(r != null)
					dependenciesFlag = true;
			}
		}
		

		FontMetrics fontMetrics = g.getFontMetrics(g.getFont());
		int stringWidth = fontMetrics.stringWidth(_label);
		int stringHeight = fontMetrics.getHeight();
		// When any dependency is visible, the label moves right by DEPENDENCIES_DELTA so it clears
		// the connector elbow at x2+10.
		int dependencyOffset = (dependenciesFlag == true ? DEPENDENCIES_DELTA : 0);
		xLabel = x2 + dependencyOffset + 3;
		// yLabel is the drawString baseline, not the top. For example, y1=4, y2=16 and a 14 px
		// font give (20+7)/2+1=14.
		yLabel = (y1 + y2 + stringHeight/2)/2 + 1;
		wLabel = stringWidth;
		hLabel = stringHeight;
		
		Dimension d = panelManager.getComponent().getSize();
		
		if(type == 2)
		{
			Point imageSize = getGanttImageSize();
			xLabel += imageSize.x/2;
			xLabel -= (dependenciesFlag == true ? 5 : 0);
		}
		
		// put the label on the left side when it doesn't fit on the right
		if(xLabel + stringWidth > d.width && x1 > (d.width - x2))
		{
			xLabel = x1 - stringWidth - 3;
			if(type == 2)
			{
				Point imageSize = getGanttImageSize();
				xLabel -= imageSize.x/2;
			}	
		}
		
		return new Rectangle(xLabel, yLabel, wLabel, hLabel);		
	}
	
	/**
	 * Draw the element on the canevas
	 */
	public void draw(LyAbstractGanttPanelManager panelManager, Graphics g, Color backgroundColor,
		int x1, int x2, int y1, int y2)
	{	
		// Records the component so later setters can repaint it.
		setDrawingComponent(panelManager.getComponent());
		
		if(_hidden)
			return;
		
		// Keeps the unshrunk row height so the font check below compares against the full row, not
		// the 12 px band.
		int wtmp = y2-y1;
		if(y2-y1 > DEFAULT_INTERVAL_HEIGHT)
		{
			// Rows taller than DEFAULT_INTERVAL_HEIGHT are shrunk to a centred 12 px band, e.g.
			// y1=0, y2=20 gives y1=4, y2=16.
			y1 = (y2+y1-DEFAULT_INTERVAL_HEIGHT)/2;
			y2 = y1 + DEFAULT_INTERVAL_HEIGHT;
		}
		
		Color drawingColor = Color.BLACK;

		int type = getType();

		int h = y2-y1;

		// vertical lines in background
		if(isDrawVerticalLines())
		{
			Dimension d = panelManager.getComponent().getSize();
			
			if(_verticalLinesColor != null)
				g.setColor(_verticalLinesColor);
			else
				g.setColor(_intervalColor);
			
			g.drawLine(x1,0,x1,d.height);
			
			if(getEndDate() != null)
				g.drawLine(x2,0,x2,d.height);
		}

		// dependencies
		if(_dependencies != null)
		{
			if(_dependencyColor == null)
			{
				// The black default is stored, so it persists for later draws.
				_dependencyColor = drawingColor;
			}

			g.setColor(_dependencyColor);

			for(int i=0;i< _dependencies.size();i++)
			{
				LyGanttElement element = _dependencies.elementAt(i);
				
				Rectangle r = panelManager.getElementBounds(element);
								
				if(r != null)
				{
					// A target starting more than 20 px right of this element is reached by a
					// simple elbow. Otherwise the connector detours: out to x2+10, across at the
					// midpoint height yMid, then into the target from r.x-10.
					if(r.x > x2+20)
					{
						if(_label == null)
						{
							g.drawLine(x2, y2-h/2, r.x, y2-h/2);
							g.drawLine(r.x, y2-h/2, r.x, r.y);
							int [] xPoints = {r.x, r.x+5, r.x-5};
							int [] yPoints = {r.y+2, r.y-5+2, r.y-5+2};
							g.fillPolygon(xPoints, yPoints, 3);
						}
						else
						{
							int xdelta = 0;

							// A target without an end date is drawn centred on r.x, so the arrow
							// stops half its image width earlier, at its left edge.
							if(element.getEndDate() == null)
								xdelta = -element.getGanttImageSize().x/2;

							int xPoints2[] = {r.x + xdelta, r.x-5 + xdelta, r.x-5 + xdelta};
							int yPoints2[] = {r.y+r.height/2, r.y+r.height/2-5, r.y+r.height/2+5};
								
							g.drawLine(x2, y2-h/2, x2+10, y2-h/2);
							g.drawLine(x2+10, y2-h/2, x2+10, r.y+r.height/2);
							g.drawLine(x2+10, r.y+r.height/2, r.x + xdelta, r.y+r.height/2);
								
							g.fillPolygon(xPoints2, yPoints2, 3);
						}
					}
					else
					{
						int xdelta = 0;

						if(element.getEndDate() == null)
							xdelta = -element.getGanttImageSize().x/2;

						int yMid = ((y1+y2)/2 + r.y+r.height/2)/2;

						int xPoints2[] = {r.x + xdelta, r.x-5 + xdelta, r.x-5 + xdelta};
						int yPoints2[] = {r.y+r.height/2, r.y+r.height/2-5, r.y+r.height/2+5};
									
						g.drawLine(x2, y2-h/2, x2+10, y2-h/2);
						g.drawLine(x2+10, y2-h/2, x2+10, yMid);
						g.drawLine(x2+10, yMid, r.x-10 + xdelta, yMid);
						g.drawLine(r.x-10+ xdelta, yMid, r.x-10+ xdelta, r.y+r.height/2);
						g.drawLine(r.x-10+ xdelta, r.y+r.height/2, r.x+ xdelta, r.y+r.height/2);
								
						g.fillPolygon(xPoints2, yPoints2, 3);
					}
				}
			}
		}

		// draws element
		if(type != 0)
		{
			// Type 2 draws at x1 only, as an image or, without one, a diamond of half-width h/2.
			// Type 0 draws an arrowed bar. Any other type draws a plain or period-split bar.
			if(type == 2)
			{
				if(_ganttImage != null)
				{
					Point imageSize = getGanttImageSize();
					g.drawImage(_ganttImage,
					x1 - imageSize.x/2, (y2+y1-imageSize.y)/2, imageSize.x, imageSize.y, panelManager.getComponent());
				}
				else
				{
					// diamond lighter
					int xPoints[] = {x1, x1+h/2, x1, x1-h/2};
					int yPoints[] = {y1, (y2+y1)/2, y2, (y2+y1)/2};
					g.setColor(_intervalColorLighter2);
					g.fillPolygon(xPoints, yPoints, 4);

					g.setColor(_intervalColorLighter1);

					g.drawLine(x1,y2,x1-h/2,(y2+y1)/2);
					g.drawLine(x1,y1,x1+h/2,(y2+y1)/2);

					g.setColor(_intervalColorLighter3);
					g.drawLine(x1-h/2,(y2+y1)/2, x1, y1);

					g.setColor(_intervalColorLighter1);
					g.drawLine(x1, y1, x1, y1);

					g.drawLine(x1-h/2,(y2+y1)/2, x1-h/2,(y2+y1)/2);

					g.setColor(_intervalColor);
					g.drawLine(x1+h/2,(y2+y1)/2,x1,y2);
				}
			}
			else if(_periods != null && _periods.size() > 0)
			{
				// vertical bar (simple: one color)
				int pointillesX, pointillesY;
				
				// Dotted baseline on the bar's bottom row: 2 px dashes every 4 px across x1..x2.
				for(pointillesX = x1, pointillesY = y2 -1 ; pointillesX < x2 ; pointillesX += 4)
				{
					g.setColor(_intervalColor);
					g.drawLine(pointillesX, pointillesY, pointillesX+1, pointillesY);
				}
			
				int xBegin = x1;
				int xEnd = x1;
				// end abscissa of the periods covered so far
				int xLastEnd = x1;
				int xBeginPeriod, xEndPeriod;

				// Bars are painted only in the gaps between periods; the periods themselves show
				// only as the dotted baseline. xLastEnd keeps the furthest period end so far, so
				// overlapping periods leave no false gap. This relies on setPeriods having sorted
				// them by begin date.
				for(int k=0, numPeriods = _periods.size(); k<numPeriods; k++)
				{
					_LyPeriod period = _periods.elementAt(k);

					Date startDate = period._beginDate;
					Date endDate = period._endDate;
					
					// Empty or reversed periods are skipped. If the first one is skipped, xLastEnd
					// still equals x1, so the next period behaves as if it were first.
					if(startDate.equals(endDate) || (startDate.after(endDate)))
						continue;

					xBeginPeriod = panelManager.getDateAbscisse(startDate);
					xEndPeriod = panelManager.getDateAbscisse(endDate);
					
					if(k == 0)
					{
						xBegin = x1;
						xEnd = xBeginPeriod;
						xLastEnd = xEndPeriod;
					}
					else
					{
						xBegin = xLastEnd;
						xEnd = xBeginPeriod;
						xLastEnd = Math.max(xLastEnd, xEndPeriod);
					}

					xBegin = Math.max(xBegin, x1);
					xEnd = Math.min(xEnd, x2);
					
					if(xBegin < xEnd)
					{
						drawInterval(g,xBegin,y1,xEnd,y2, drawingColor);
					}
				}
				
				// period filling, if necessary
				xEnd = x2;
				
				// Fills from the end of the last period to x2. When there are no valid periods,
				// this draws the whole bar.
				xLastEnd = Math.max(xLastEnd, x1);
				
				if(xLastEnd < xEnd)
					drawInterval(g,xLastEnd,y1,xEnd,y2, drawingColor);
			}
			else
			{
				drawInterval(g,x1,y1,x2,y2, drawingColor);
			}
		}
		else
		{
			// arrowed bar
			int xPoints1[] = {x1, x1, x1+h/2};
			int yPoints1[] = {y1+h/2, y2, y1+h/2};

			int xPoints2[] = {x2-h/2+1, x2+1, x2+1};
			int yPoints2[] = {y1+h/2, y2, y1+h/2};

			g.setColor(_intervalColor);

			// Only the upper half is filled, and the width is inclusive of x2. The two triangles
			// below it form the downward end arrows.
			g.fillRect(x1, y1, x2-x1+1, (y2-y1)/2);
			g.fillPolygon(xPoints1, yPoints1, 3);
			g.fillPolygon(xPoints2, yPoints2, 3);
		}

		if(_label != null || _centerLabel != null)
		{
			if(_font != null)
			{
				Font f = _font;

				FontMetrics fontMetrics = g.getFontMetrics(f);
				int stringHeight = fontMetrics.getHeight();

				if(stringHeight > wtmp)
				{
					// Scales the font down to 4/5 of the row height, e.g. a 20 px row gives a 16
					// pt font.
					f = new Font(_font.getName(), _font.getStyle(), 4*wtmp/5);
				}

				g.setFont(f);
			}

			if(_labelColor == null)
			{
				_labelColor = drawingColor;
			}
		}

		if(_label != null)
		{
			// string representing the transition label
			Rectangle rectLabel = getLabelBounds(panelManager, g, x1, y1, x2, y2);
			// rectLabel is non-null here because _label is set and the element is not hidden.
			g.setColor(_labelColor);
			g.drawString(_label, rectLabel.x, rectLabel.y);
		}

		if(_centerLabel != null)
		{
			// string representing the interval
			String labelTmp = _centerLabel;
			FontMetrics fontMetrics = g.getFontMetrics(g.getFont());
			int stringWidth = fontMetrics.stringWidth(labelTmp);
			int labelLength = labelTmp.length();
			int stringHeight = fontMetrics.getHeight();

			// Drops one character at a time and appends "...". If even one character plus "..." is
			// too wide, the label ends up empty. A one-character label is never shortened.
			while(stringWidth > x2-x1 && labelTmp.length() > 1)
			{
				labelLength--;

				if(labelLength == 0)
				{
					labelTmp = "";
					break;
				}

				labelTmp = labelTmp.substring(0, labelLength) + "...";
				stringWidth = fontMetrics.stringWidth(labelTmp);
			}

			g.setColor(_labelColor);
			g.drawString(labelTmp, (x2+x1-stringWidth)/2 + 1, (y2+y1+stringHeight/2)/2 + 1);
		}
	}

	protected void drawInterval(Graphics g, int x1, int y1, int x2, int y2, Color drawingColor)
	{
		// Bars 3 px high or less are drawn flat in the lighter shade, with no tube shading or
		// border.
		if(y2-y1 > 3)
		{
			// bar body
			g.setColor(_intervalColor);
			g.fillRect(x1, y1, x2-x1, y2-y1);

			LySwingUtils.drawTube(g, x1,(y1+y2)/2,x2,(y1+y2)/2, y2-y1-1, _intervalColor);

			// border color
			g.setColor(drawingColor);
			g.drawRect(x1,y1,x2-x1,y2-y1);
		}
		else
		{
			g.setColor(_intervalColorLighter1);
			g.fillRect(x1, y1, x2-x1, y2-y1);
		}

		// beveled border
		if(x2-x1 > 4 && y2-y1 > 4)
		{
			g.setColor(_intervalColor);
			g.drawLine(x2-1,y1+2,x2-1,y2-2);
		
			g.setColor(_intervalColorLighter1);
			g.drawLine(x2-2,y1+3,x2-2,y2-3);
		
			g.setColor(_intervalColorLighter2);
			g.drawLine(x1+1,y1+2,x1+1,y2-2);
		
			g.setColor(_intervalColorLighter3);
			g.drawLine(x1+2,y1+3,x1+2,y2-3);
		}
	}
	
/**
 * Ordering uses the begin date alone, so two periods with equal begin dates compare as 0 even when
 * their end dates differ.
 */
public static class _LyPeriod implements Comparable<_LyPeriod>
{
    Date _beginDate;
    Date _endDate;

    public _LyPeriod(Date beginDate, Date endDate)
    {
	super();
	_beginDate = beginDate;
	_endDate = endDate;
    }

    @Override
    public int compareTo(_LyPeriod d)
    {
	return _beginDate.compareTo(d._beginDate);
    }
}
}
