/*
 * Declares what a Swing gantt panel needs from each element it draws: identity, a short type code
 * (three are declared), begin and end dates with move and resize permissions, dependencies on
 * other elements, label, colours and tooltip, and the bounds and drawing calls that take the panel
 * manager and a Graphics.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * An element drawn in a Swing gantt panel: a super line, a real interval or a point interval.
 */
public interface LyGanttElement
{
	public static final String __VERSION = "$Id$";

	/**
	 * These are the codes getType returns and setType takes.
	 */
	public static final short SUPER_LINE = 0;
	public static final short REAL_INTERVAL = 1;
	public static final short POINT_INTERVAL = 2;

	public String getId();
	public void   setId(String id);
	public short  getType();
	public void   setType(short type);
	public Date   getBeginDate();
	public void   setBeginDate(Date beginDate);
	public Date   getEndDate();
	public void   setEndDate(Date endDate);
	public void   setDateFormat(DateFormat dateFormat);
	public boolean moveDates(Date beginDate, Date endDate);
	public boolean isMovable();
	public void   setMovable(boolean movable);
	public boolean isLeftResizable();
	public void   setLeftResizable(boolean r);
	public boolean isRightResizable();
	public void   setRightResizable(boolean r);
	public void   setDrawVerticalLines(boolean d);
	public void   setHidden(boolean d);
	/**
	 * Dependencies are other elements of this same interface, so elements can refer to one
	 * another.
	 */
	public void   setDependencies(Vector<LyGanttElement> dependencies);
	public Vector<LyGanttElement> getDependencies();
	public void   setLabel(String label);
	public void   setLabelColor(Color color);
	public void   setTooltip(String tooltip);
	public String getTooltip();
	public void   setColor(Color color);
	public void   setFont(Font font);
	public void   selectParentLine(boolean select);
	public void   refreshCanvas();
	public Point  getGanttImageSize();
	public Rectangle getElementBounds(LyAbstractGanttPanelManager panelManager, Graphics g);
	public void   setDrawingComponent(Component c);
	public int    getIndex();
	/**
	 * Drawing receives the panel manager, the graphics, a background colour and the begin and end
	 * X and Y given by the caller.
	 */
	public void   draw(LyAbstractGanttPanelManager panelManager, Graphics g, Color backgroundColor, int beginX, int endX, int beginY, int endY);
}
