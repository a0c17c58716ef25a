/*
 * Paints one Gantt chart item onto an LyGanttCanvas with an SWT GC, optionally tied to an
 * LyComponent line or interval whose date strings it rewrites when the item is dragged. Setters
 * store a value and most call refreshCanvas, which redraws the control remembered from the last
 * draw call, so setters called before the first paint only store values. resetIntervalColors
 * derives four lighter shades from the base colour; drawInterval and the point diamond use them
 * for a shaded look, and free disposes them. getLabelBounds is shared by draw and
 * getElementBounds, so the painted label and the reported bounds agree.
 */
package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import leon.view.LyComponent;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.getinterface.LyGetIdInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class LyGanttElementImpl implements LyGanttElement
{
	public static final String __VERSION = "$Id: LyGanttElementImpl.java 36232 2012-07-09 14:24:34Z devuser $";

	/**
	 * Maximum bar height in pixels: draw centres taller rows down to this height, and points
	 * without an image use it as their square size.
	 */
	public static final int DEFAULT_INTERVAL_HEIGHT = 12;
	/**
	 * Extra gap before the label when at least one dependency target is on the canvas, leaving
	 * room for the arrow stub that draw routes 10 pixels right of the bar end.
	 */
	public static final int DEPENDENCIES_DELTA = 10;

	/**
	 * Optional model object; getId, getIndex, moveDates and selectParentLine read it when it is
	 * set.
	 */
	protected LyComponent      _component = null;
	protected String              _id = null;
	protected short               _type = REAL_INTERVAL;
	protected String              _label = null;
	protected String              _tooltip = null;
	protected String              _centerLabel = null;
	protected Date                _beginDate = null;
	protected Date                _endDate = null;

	/**
	 * Base colour; the four lighter shades below are created from it and disposed by this object,
	 * while the base colour itself is never disposed here.
	 */
	protected Color               _intervalColor;
	protected Color               _intervalColorLighter1;
	protected Color               _intervalColorLighter2;
	protected Color               _intervalColorLighter3;
	protected Color               _intervalColorLighter4;
	protected Color               _dependencyColor;
	protected Color               _labelColor;
	protected Color               _verticalLinesColor;
	protected Font                _font;
	protected DateFormat          _dateFormat;
	protected Image               _ganttImage;

	protected Vector<LyGanttElement> _dependencies;
	protected boolean             _movable;
	protected boolean             _leftResizable;
	protected boolean             _rightResizable;
	protected boolean             _drawVerticalLines;
	protected boolean             _hidden;

	/**
	 * Set by draw to the canvas being painted, so refreshCanvas does nothing until the first paint
	 * or an explicit setDrawingComponent.
	 */
	protected Control             _drawingComponent = null;
	/**
	 * Kept sorted by begin date because setPeriods sorts it; draw relies on this order to find the
	 * gaps between periods.
	 */
	protected Vector<_LyPeriod>   _periods;

	/**
	 * Begin and end pair for one sub-period of a real interval; ordering compares begin dates
	 * only.
	 */
	public static class _LyPeriod implements Comparable<_LyPeriod>
    {
        Date _beginDate, _endDate;

        public _LyPeriod(Date beginDate, Date endDate)
        {
            _beginDate = beginDate;
            _endDate = endDate;
        }

        public int compareTo(_LyPeriod period)
        {
            return _beginDate.compareTo(period._beginDate);
        }
    }
		
	/**
	 * Every field starts empty. Because _type is already REAL_INTERVAL when resetIntervalColors
	 * runs, the four lighter shades are always created here.
	 */
	public LyGanttElementImpl()
	{
		_ganttImage = null;
		_intervalColor = null;
		_intervalColorLighter1 = null;
		_intervalColorLighter2 = null;
		_intervalColorLighter3 = null;
		_intervalColorLighter4 = null;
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
	 * Uses system dark blue when no base colour is set, disposes any previous shades, then builds
	 * new ones with amounts 40, 60, 80 and 110. The shades depend on getType at call time: a super
	 * line paints only with the base colour, so it gets no shades.
	 */
	protected void resetIntervalColors()
	{
		Display display = Display.getDefault();

		if (_intervalColor == null)
			_intervalColor = display.getSystemColor(SWT.COLOR_DARK_BLUE);	

		// Old shades are disposed before being replaced so that repeated setColor calls do not
		// keep stale colour resources.
		if (_intervalColorLighter1 != null)
		{
			_intervalColorLighter1.dispose();
			_intervalColorLighter1 = null;
		}

		if (_intervalColorLighter2 != null)
		{
			_intervalColorLighter2.dispose();
			_intervalColorLighter2 = null;
		}

		if (_intervalColorLighter3 != null)
		{
			_intervalColorLighter3.dispose();
			_intervalColorLighter3 = null;
		}

		if (_intervalColorLighter4 != null)
		{
			_intervalColorLighter4.dispose();
			_intervalColorLighter4 = null;
		}

		short type = getType();
		
		if (type != SUPER_LINE)
		{
			// Have lighter colors
			_intervalColorLighter1 = LySwtUtils.getLighterColor(display, _intervalColor, 40);
			_intervalColorLighter2 = LySwtUtils.getLighterColor(display, _intervalColor, 60);
			_intervalColorLighter3 = LySwtUtils.getLighterColor(display, _intervalColor, 80);
			_intervalColorLighter4 = LySwtUtils.getLighterColor(display, _intervalColor, 110);
		}
	}

	/**
	 * Stores the base colour, rebuilds its shades and repaints; this class never disposes the
	 * colour passed in.
	 */
	public void  setColor(Color color)
	{
		_intervalColor = color;
		resetIntervalColors();
		refreshCanvas();
	}

	public void setLabelColor(Color color)
	{
		_labelColor = color;
		refreshCanvas();
	}

	public void setVerticalLinesColor(Color color)
	{
		_verticalLinesColor = color;
		refreshCanvas();
	}

	public void setFont(Font font)
	{
		_font = font;
		refreshCanvas();
	}

	/**
	 * Unlike most setters this does not repaint; draw picks up the value on the next paint.
	 */
	public void setDependencyColor(Color color)
	{
		_dependencyColor = color;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public void setDrawingComponent(Control c)
	{
		_drawingComponent = c;
	}

	public void setComponent(LyComponent component)
	{
		_component = component;
	}

	public void setDateFormat(DateFormat format)
	{
		_dateFormat = format;
	}

	public void setLabel(String label)
	{
		_label = label;
		refreshCanvas();
	}
	
	public String getTooltip()
	{
	    return _tooltip;
	}
	
	public void setTooltip(String tooltip)
	{
	    _tooltip = tooltip;
	    refreshCanvas();
	}

	public void setCenterLabel(String label)
	{
		_centerLabel = label;
		refreshCanvas();
	}

	public void setBeginDate(Date beginDate)
	{
		_beginDate = beginDate;
		refreshCanvas();
	}

	public void setEndDate(Date endDate)
	{
		_endDate = endDate;
		refreshCanvas();
	}

	public void setDependencies(Vector<LyGanttElement> dependencies)
	{
		_dependencies = dependencies;
		refreshCanvas();
	}

	/**
	 * Sorts the caller's vector in place by begin date before keeping it, so the caller sees the
	 * new order too.
	 */
	public void setPeriods(Vector<_LyPeriod> periods)
	{
	    if (periods != null)
	        Collections.sort(periods);

	    _periods = periods;

	    refreshCanvas();
	}

	public void setMovable(boolean movable)
	{
		_movable = movable;
		refreshCanvas();
	}

	public void setLeftResizable(boolean resizable)
	{
		_leftResizable = resizable;
		refreshCanvas();
	}

	public void setRightResizable(boolean resizable)
	{
		_rightResizable = resizable;
		refreshCanvas();
	}

	public void setDrawVerticalLines(boolean draw)
	{
		_drawVerticalLines = draw;
		refreshCanvas();
	}

	public void setHidden(boolean hidden)
	{
		_hidden = hidden;
		refreshCanvas();
	}

	public void setGanttImage(Image image)
	{
		_ganttImage = image;
	}

	public void setType(short type)
	{
		_type = type;
	}

	public void refreshCanvas()
	{
		if (_drawingComponent != null)
			_drawingComponent.redraw();
	}

	/**
	 * Selects the row the item belongs to: the component itself when it is a line, or its parent
	 * cast to a line when it is an interval. Any other component, including null, is ignored.
	 */
	public void selectParentLine(boolean select)
	{
		LyLine line = null;

		// line list management
		if(_component instanceof LyLine)
		{
			line = (LyLine)_component;
		}
		else if(_component instanceof LyInterval)
		{
			line = (LyLine)_component.getParent();
		}
		else
			return;

		line.setSelected(select);
	}


	/**
	 * Writes new dates back to an interval component as formatted strings and reports whether
	 * either one changed; a null end date, as for a point, leaves the end untouched. A line
	 * component always reports a change without writing anything, and every other case returns
	 * false.
	 */
	public boolean moveDates(Date beginDate, Date endDate)
	{
		boolean update = false;

		if ((_dateFormat != null) && (_component != null) && (_component instanceof LyInterval))
		{
			LyInterval interval = (LyInterval)_component;
			String oldBeginDate = interval.getBeginDate();
			String oldEndDate = interval.getEndDate();
			String newBeginDate = _dateFormat.format(beginDate);

			// Because formatted strings are compared, a move smaller than the format's resolution,
			// such as a few minutes under a day-only pattern, counts as no change.
			if (!newBeginDate.equals(oldBeginDate))
			{
				interval.setBeginDate(newBeginDate);
				update = true;
			}

			if (endDate != null)
			{
				String newEndDate = _dateFormat.format(endDate);

				if (!newEndDate.equals(oldEndDate))
				{
					interval.setEndDate(newEndDate);
					update = true;
				}
			}		
		}
		else if (_component instanceof LyLine)
			update = true;

		return update;					
	}

	/**
	 * An id set explicitly takes priority; otherwise the component's id is used if the component
	 * provides one, and null is returned if not.
	 */
	public String getId()
	{
		if ((_id == null) && (_component instanceof LyGetIdInterface))					
			return ((LyGetIdInterface)_component).getId();
		else
			return _id;
	}	

	public short getType()		
	{
		return _type;
	}

	public Vector<LyGanttElement> getDependencies()
	{
		return _dependencies;
	}

	public Date getBeginDate()
	{
		return _beginDate;
	}

	public Date getEndDate()
	{
		return _endDate;
	}

	public boolean isMovable()
	{
		return _movable;
	}

	/**
	 * A null end date marks a point, which may be moved but never resized from either side.
	 */
	public boolean isLeftResizable()
	{
		// Point
		if (_endDate == null)
			return false;
		else
			return _leftResizable;
	}

	public boolean isRightResizable()
	{
		// Point
		if (_endDate == null)
			return false;
		else
			return _rightResizable;
	}

	public boolean isDrawVerticalLines()
	{
		return _drawVerticalLines;
	}

	/**
	 * Finds the component among its parent's children by identity. A result of 0 also covers a
	 * missing component, a missing parent and a component that was not found.
	 */
	public int getIndex()
	{
		if (_component == null)
			return 0;

		LyComponent parent = _component.getParent();

		if (parent == null)
			return 0;

		int n = parent.getChildCount();

		for(int i = 0; i < n; i++)
			if (parent.getChild(i) == _component)
				return i;

		return 0;
	}

	/**
	 * Returns the image's pixel size, or a 12 by 12 square when there is no image.
	 */
	public Point getGanttImageSize()
	{
		if (_ganttImage == null)
			return new Point(DEFAULT_INTERVAL_HEIGHT, DEFAULT_INTERVAL_HEIGHT);
		else
			return new Point(_ganttImage.getImageData().width, _ganttImage.getImageData().height);
	}

	/**
	 * Joins the slot the canvas assigned to this item with the label rectangle, so the result
	 * covers everything this item paints; returns null when the item is hidden or has no slot.
	 */
	public Rectangle getElementBounds(LyGanttCanvas canvas, GC g)
	{
		int type = getType();
		int x = 0, y = 0, width = 0, height = 0;
		Rectangle bounds = canvas.getElementBounds(this);

		if ((_hidden) || (bounds == null))
			return null;

		// Points are centred on their x position: with the 12-pixel default at bounds.x = 100, the
		// result is x = 94 and width 12.
		if (type == POINT_INTERVAL)
		{
			Point size = getGanttImageSize();
			x = bounds.x - size.x / 2;
			y = bounds.y;
			width = size.x;
			height = bounds.height;
		}
		else
		{
			x = bounds.x;
			y = bounds.y;
			width = bounds.width;
			height = bounds.height;
		}

		// The font must be applied before measuring, because getLabelBounds sizes the text with
		// g.textExtent.
		if (_font != null)
			g.setFont(_font);

		Rectangle elementBounds = new Rectangle(x, y, width, height);
		Rectangle labelBounds = getLabelBounds(canvas, g, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);

		if (labelBounds != null)
			return elementBounds.union(labelBounds);
		else
			return elementBounds;
	}

	/**
	 * Places the label right of the item, shifted by DEPENDENCIES_DELTA when any dependency is on
	 * the canvas, and centres it vertically between beginY and endY. If the text would overflow
	 * the canvas and there is more room before beginX than after endX, the label moves to the left
	 * of the item instead.
	 */
	protected Rectangle getLabelBounds(LyGanttCanvas canvas, GC g, int beginX, int beginY, int endX, int endY)
	{
		if ((_label == null) || (_hidden))
			return null;

		boolean hasDependencies = false;

		int type = getType();

		// Only dependencies that have a slot on the canvas count, since arrows are drawn only for
		// those.
		if (_dependencies != null)
		{
			for(int i = 0; i < _dependencies.size(); i++)
			{
				LyGanttElement element = _dependencies.elementAt(i); 
				Rectangle bounds = canvas.getElementBounds(element);

				if (bounds != null)
					hasDependencies = true;	
			}
		}

		Point extent = g.textExtent(_label);
		int textWidth = extent.x;
		int textHeight = extent.y;
		int offset = (hasDependencies ? DEPENDENCIES_DELTA : 0);
		// Example: with endX = 200 and a visible dependency, textX = 200 + 10 + 3 = 213.
		int textX = endX + offset + 3;
		Point size = canvas.getSize();

		// A point's image is centred on its position, so the text moves right by half the image
		// width, and 5 pixels back when a dependency stub is drawn.
		if (type == POINT_INTERVAL)
		{
			Point imageSize = getGanttImageSize();
			textX += imageSize.x / 2;
			textX -= ((hasDependencies) ? 5 : 0);
		}

		// Right border justification
		if ((textX + textWidth) > size.x)
		{
			// Example: on a canvas 500 wide with beginX = 400, endX = 450 and text 80 wide, 400 >
			// 50, so textX = 400 - 80 - 3 = 317. If the left side has less room, the overflowing
			// text stays on the right.
			if (beginX > (size.x - endX))
			{
				textX = beginX - textWidth - 3;

				if (type == POINT_INTERVAL)
				{
					Point imageSize = getGanttImageSize();
					textX -= imageSize.x / 2;
				}
			}
		}

		return new Rectangle(textX, (endY + beginY - textHeight) / 2, textWidth, textHeight);
	}

	/**
	 * Paints in layers: vertical date lines, dependency arrows, the body for the item's kind, then
	 * the side label and the centred label. It first remembers the canvas so later setter calls
	 * can repaint it.
	 */
	public void draw(LyGanttCanvas canvas, GC g, Color background, int beginX, int endX, int beginY, int endY)
	{
		setDrawingComponent(canvas);

		if (_hidden)
			return;
		
		// The full row height is kept before clamping, because label font sizing compares against
		// it.
		int initialHeight = endY - beginY;

		// Example: a row from 10 to 40 becomes 19 to 31, a 12-pixel band centred in the row.
		if (endY - beginY > DEFAULT_INTERVAL_HEIGHT)
		{
			beginY = (endY + beginY - DEFAULT_INTERVAL_HEIGHT) / 2;
			endY = beginY + DEFAULT_INTERVAL_HEIGHT;
		}		

		Color black = canvas.getDisplay().getSystemColor(SWT.COLOR_BLACK);

		short type = getType();
		int height = endY - beginY;

		if (isDrawVerticalLines())
		{
			Point size = canvas.getSize();

			if (_verticalLinesColor != null)
				g.setForeground(_verticalLinesColor);
			else
				g.setForeground(_intervalColor);

			g.drawLine(beginX, 0, beginX, size.y);

			if (getEndDate() != null)
				g.drawLine(endX, 0, endX, size.y);
		}

		// Each dependency with a slot on the canvas gets a line from the middle of this item's
		// right end to the target, ending in a filled arrowhead; targets without a slot are
		// skipped. A missing dependency colour defaults to black and is stored on the field.
		if (_dependencies != null)
		{
			// Dessin de la fleche
			if (_dependencyColor == null)
				_dependencyColor = black;

			g.setForeground(_dependencyColor);
			g.setBackground(_dependencyColor);


			for(int i = 0; i < _dependencies.size(); i++)
			{
				LyGanttElement element = _dependencies.elementAt(i); 
				Rectangle bounds = canvas.getElementBounds(element);

				if (bounds == null)
					continue;

				// When the target starts more than 20 pixels past this item's end: with no label,
				// the line runs right and then down onto the target's top with a downward arrow;
				// with a label, it turns at endX + 10 and reaches the target's middle from the
				// left.
				if (bounds.x > endX + 20)
				{		
					if (_label == null)
					{
						g.drawLine(endX, endY - (height / 2), bounds.x, endY - (height / 2));
						g.drawLine(bounds.x, endY - (height / 2), bounds.x, bounds.y);		
						int[] arrow = {
								bounds.x, bounds.y + 2,
								bounds.x + 5, bounds.y - 5 + 2, 
								bounds.x - 5, bounds.y - 5 + 2						  
						};						

						g.fillPolygon(arrow);							
					}	
					else
					{	
						int xOffset = 0;

						// A target with no end date is a point centred on its x, so the arrow
						// stops half its image width earlier.
						if (element.getEndDate() == null)
							xOffset  = - (element.getGanttImageSize().x / 2);									

						int[] arrow = {
								bounds.x + xOffset, bounds.y + bounds.height / 2,					  
								bounds.x - 5 + xOffset, bounds.y + bounds.height / 2 - 5, 
								bounds.x - 5 + xOffset, bounds.y +  bounds.height / 2 + 5						  
						};					

						g.drawLine(endX, endY - (height / 2), endX + 10, endY - (height / 2));
						g.drawLine(endX + 10, endY - (height / 2), endX + 10, bounds.y + bounds.height / 2);
						g.drawLine(endX + 10, bounds.y + bounds.height / 2, bounds.x + xOffset, bounds.y + bounds.height / 2);

						g.fillPolygon(arrow);
					}
				}
				else
				{
					// When the target starts before or near this item's end, the line detours
					// along a run halfway between the two rows' centres (centres 25 and 65 give
					// 45) and reaches the target from 10 pixels to its left.
					int xOffset = 0;

					if (element.getEndDate() == null)
						xOffset  = - (element.getGanttImageSize().x / 2);													

					int middle = ((beginY + endY) / 2 + bounds.y + bounds.height / 2) / 2;

					int[] arrow = {bounds.x + xOffset, bounds.y + bounds.height / 2,					  
							bounds.x - 5 + xOffset, bounds.y + bounds.height / 2 - 5, 
							bounds.x - 5 + xOffset, bounds.y +  bounds.height / 2 + 5						  
					};

					g.drawLine(endX, endY - (height / 2), endX + 10, endY - (height / 2));
					g.drawLine(endX + 10, endY - (height / 2), endX + 10, middle);
					g.drawLine(endX + 10, middle, bounds.x - 10 + xOffset, middle);
					g.drawLine(bounds.x - 10 + xOffset, middle, bounds.x - 10 + xOffset, bounds.y + bounds.height / 2);
					g.drawLine(bounds.x - 10 + xOffset, bounds.y + bounds.height / 2, bounds.x + xOffset, bounds.y + bounds.height / 2);

					g.fillPolygon(arrow);
				}
			}
		}

		if (type != SUPER_LINE)
		{	
			if (type == POINT_INTERVAL)
			{
				// A point is drawn as its image centred on the position and the row, or otherwise
				// as a diamond whose half-width is half the clamped height, edged with the lighter
				// shades.
				if (_ganttImage != null)
				{
					Point imageSize = getGanttImageSize();
					g.drawImage(_ganttImage, beginX - imageSize.x / 2, (endY + beginY - imageSize.y) / 2);
				}
				else
				{
					int[] diamond = {
							beginX, beginY, 
							beginX + height / 2, (endY + beginY) / 2,  
							beginX, endY , 
							beginX - height / 2, (endY + beginY) / 2
					};

					// The width-2 pen is set back to 1 after the diamond so that later lines draw
					// thin.
					g.setLineWidth(2);
					g.setBackground(_intervalColorLighter2);
					g.fillPolygon(diamond);		

					//lignes-bords sud-ouest et nord-est
					g.setForeground(_intervalColorLighter1);
					g.drawLine(beginX, endY, beginX - height / 2, (endY + beginY) / 2);
					g.drawLine(beginX, beginY, beginX + height / 2, (endY + beginY) / 2);

					//ligne-bord nord-ouest
					g.setForeground(_intervalColorLighter3);		
					g.drawLine(beginX - height / 2, (endY + beginY) / 2, beginX, beginY);

					//points
					g.setForeground(_intervalColorLighter1);		
					g.drawPoint(beginX, beginY);
					g.drawPoint(beginX - height / 2, (endY + beginY) / 2);

					//ligne du bord sud-est (le plus fonce)
					g.setForeground(_intervalColor);
					g.drawLine(beginX + height / 2, (endY + beginY) / 2,beginX, endY);
					g.setLineWidth(1);	
				}
			}
			else
			{
 				// With periods, a dashed line runs along the bar's bottom edge for its whole span,
 				// and solid bar segments fill only the gaps: before the first period, between
 				// periods, and after the last one.
 				if ((_periods != null) && (_periods.size() > 0))
				{
					// Barre inferieure
					for(int x = beginX; x < endX; x += 4)
					{
						g.setForeground(_intervalColor);
						g.drawLine(x, endY - 1, x + 1, endY - 1);					
					}
					
					int x1, x2, x3 = beginX;
					int n = _periods.size();
					
					for(int i = 0; i < n; i++)
					{
						_LyPeriod period = _periods.elementAt(i);
						Date beginDate = period._beginDate;
						Date endDate = period._endDate;

						// Empty or reversed periods are skipped and do not advance x3.
						if (beginDate.equals(endDate) || beginDate.after(endDate))
							continue;
												
						int beginPeriodX = canvas.getDateAbscisse(beginDate);											
						int endPeriodX = canvas.getDateAbscisse(endDate);
						
						if (i == 0)
						{
							x1 = beginX;
							x2 = beginPeriodX;
							x3 = endPeriodX;
						}
						else
						{
							x1 = x3;
							x2 = beginPeriodX;
							// x3 holds the furthest period end seen so far, so overlapping periods
							// do not reopen a gap. Example: bar 100..300 with periods 150..180 and
							// 220..250 gives solid segments 100..150, 180..220 and 250..300.
							x3 = Math.max(x3, endPeriodX);
						}
						
						// Clipping to the bar stops segments from spilling past beginX or endX
						// when periods extend beyond the item's dates.
						x1 = Math.max(x1, beginX);
						x2 = Math.min(x2, endX);
						
						if (x1 < x2)
							drawInterval(g, x1, beginY, x2, endY, black);
					}
					
					x3 = Math.max(x3, beginX);
					
					if (x3 < endX)
						drawInterval(g, x3, beginY, endX, endY, black);						
				}
				else
					drawInterval(g, beginX, beginY, endX, endY, black);					
			}

			if (_label != null)
			{
				if (_labelColor == null)
					_labelColor = black;

				Font tempFont = null;

				if (_font != null)
				{
					Point size = LySwtUtils.getStringSize(canvas, _font, _label);

					if (size.y > initialHeight)
					{
						FontData[] data = _font.getFontData();

						if ((data != null) && (data.length == 1))
						{
							data[0].setHeight(Math.max(1, initialHeight * 7 / 10));
						}

						Display display = Display.getDefault();				
						tempFont = new Font(display, data);
					}

					g.setFont(tempFont);
				}		
				
				g.setForeground(_labelColor);

				if (tempFont != null)
				{
					tempFont.dispose();
					tempFont = null;
				}
			}
		}
		else	
		{
			// A super line is a bar filling the top half of the band, with a downward-pointing
			// triangle under each end, all in the base colour.
			int[] beginArrow = {
					beginX, beginY + height / 2, 
					beginX, endY, 
					beginX + height / 2, beginY + height / 2,					  
			};

			int[] endArrow = {
					endX - height / 2 + 1, beginY + height / 2, 
					endX + 1, endY, 
					endX + 1, beginY + height / 2,					  
			};

			g.setBackground(_intervalColor);
			g.fillRectangle(beginX, beginY, endX - beginX + 1, (endY - beginY) / 2);
			g.fillPolygon(beginArrow);
			g.fillPolygon(endArrow);

		}
		
		Font tempFont = null;
				
		// When the label is taller than the full row, a temporary font is built from the item's
		// font, with its height set to 70% of the row only when the font has exactly one FontData
		// entry (a 20-pixel row gives 14). It is disposed at the end of draw, after both labels
		// are painted.
		if ((_label != null) || (_centerLabel != null))
		{
		    if (_font != null)
	            {
	                Point size = LySwtUtils.getStringSize(canvas, _font, _label);

	                if (size.y > initialHeight)
	                {
	                    FontData[] data = _font.getFontData();

	                    if ((data != null) && (data.length == 1))
	                    {
	                        data[0].setHeight(Math.max(1, initialHeight * 7 / 10));
	                    }

	                    Display display = Display.getDefault();
	                    tempFont = new Font(display, data);
	                }

	                g.setFont(tempFont != null ? tempFont : _font);
	            }
               
                if (_labelColor == null)
                    _labelColor = black;		    
		}

		if (_label != null)
		{
			Rectangle labelBounds = getLabelBounds(canvas, g, beginX, beginY, endX, endY);

			g.setForeground(_labelColor);
			g.drawString(_label, labelBounds.x, labelBounds.y, true);
		}


		if (_centerLabel != null)
		{
			String label = _centerLabel;
			Point extent = g.textExtent(label);
			int textWidth = extent.x;
			int l = label.length(); 
			int textHeight = extent.y;

			// Shortens the centred label one character at a time, adding an ellipsis, until it
			// fits the bar width ("Design" becomes "Desig...", then "Desi..."); when no characters
			// remain, the label becomes empty.
			while((textWidth > endX - beginX) && (label.length() > 1)) 
			{
				if (--l == 0)
				{
					label = "";
					break;
				}

				label = label.substring(0, l) + "...";
				textWidth = g.textExtent(label).x;
			}

			// affichage de la tache
			g.setForeground(_labelColor);
			g.drawString(label, (endX + beginX - textWidth) / 2, (endY + beginY - textHeight) / 2, true);
		}		

		if (tempFont != null)
		{
			tempFont.dispose();
			tempFont = null;
		}
	}

	/**
	 * Bars taller than 3 pixels get a two-part vertical gradient, dark to light on top and light
	 * to dark below, plus a border; thinner bars get a flat fill in the first lighter shade. Bars
	 * larger than 4 by 4 pixels also get inner edge lines, dark on the right and light on the
	 * left, for a raised look.
	 */
	protected void drawInterval(GC g, int beginX, int beginY, int endX, int endY, Color borderColor)
	{
		if (endY - beginY > 3)
		{
			// ****************************  Trace des moitiés de la barre horizontale**********
			g.setForeground(_intervalColor);
			g.setBackground(_intervalColorLighter4);
			g.fillGradientRectangle(beginX, beginY, endX - beginX, (endY - beginY) / 2, true);
			g.setForeground(_intervalColorLighter4);
			g.setBackground(_intervalColor);
			g.fillGradientRectangle(beginX, (beginY + endY) / 2, endX - beginX, (endY - beginY) / 2, true);		
			g.setForeground(borderColor);

			g.drawRectangle(beginX, beginY, endX - beginX, endY - beginY - 1);					
		}
		else
		{
			// *****************************  Trace de la barre en couleur unie ***********************

			g.setBackground(_intervalColorLighter1);
			g.fillRectangle(beginX, beginY, endX - beginX, endY - beginY);
		}

		if ((endX - beginX > 4) && (endY - beginY > 4))
		{
			// ************************   les lignes-bords droites et gauches 
			// droites
			g.setForeground(_intervalColor);				
			g.drawLine(endX - 1, beginY + 2, endX - 1, endY - 2);				
			g.setForeground(_intervalColorLighter1);
			g.drawLine(endX - 2, beginY + 3, endX - 2, endY - 3);
			//gauches
			g.setForeground(_intervalColorLighter2);
			g.drawLine(beginX + 1, beginY + 2, beginX + 1, endY - 2);
			g.setForeground(_intervalColorLighter3);
			g.drawLine(beginX + 2, beginY + 3, beginX + 2, endY - 3);					
		}
	}

	/**
	 * Disposes only the four derived shades; the base, label, line and dependency colours, the
	 * font and the image belong to whoever supplied them. Call it after the last paint, or call
	 * setColor afterwards to rebuild the shades.
	 */
	public void free()
	{
		if (_intervalColorLighter1 != null)
		{
			_intervalColorLighter1.dispose();
			_intervalColorLighter1 = null;
		}

		if (_intervalColorLighter2 != null)
		{
			_intervalColorLighter2.dispose();
			_intervalColorLighter2 = null;
		}

		if (_intervalColorLighter3 != null)
		{
			_intervalColorLighter3.dispose();
			_intervalColorLighter3 = null;
		}

		if (_intervalColorLighter4 != null)
		{
			_intervalColorLighter4.dispose();
			_intervalColorLighter4 = null;
		}		
	}	
}
