/*
 * Declares what a Gantt chart canvas needs from each item it shows: an id, begin and end dates, a
 * kind code, links to other items, a label, tooltip and colour, and the bounds and paint methods
 * that an LyGanttCanvas calls with its GC. Dependencies are items of this same type, so the links
 * can form a graph over the chart's items.
 */
package eu.w4.ae.view.swt.widgets;

import java.util.Date;
import java.util.Vector;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public interface LyGanttElement
{
	public static final String __VERSION = "$Id: LyGanttElement.java 36232 2012-07-09 14:24:34Z devuser $";

	/**
	 * Kind codes returned by getType; implementations choose how to paint an item from this value.
	 */
	public static final short SUPER_LINE = 0;	
	public static final short REAL_INTERVAL = 1;	
	public static final short POINT_INTERVAL = 2;

	public String getId();
	public Date   getBeginDate();
	public Date   getEndDate();
	public boolean moveDates(Date beginDate, Date endDate);
	public boolean isMovable();
	public boolean isLeftResizable();
	public boolean isRightResizable();
	public void   setDependencies(Vector<LyGanttElement> dependencies);
	public void   setLabel(String label);
	public void   setTooltip(String tooltip);
	public String getTooltip();
	public void   setColor(Color color);
	public void   selectParentLine(boolean select);
	public short  getType();
	public Vector<LyGanttElement> getDependencies();
	public Point  getGanttImageSize();
	public Rectangle getElementBounds(LyGanttCanvas canvas, GC g);
	public void   setDrawingComponent(Control c);
	public int     getIndex();
	public void    draw(LyGanttCanvas canvas, GC g, Color background, int beginX, int endX, int beginY, int endY);
}
