/*
 * An empty border with fixed insets that also paints a bevel-like edge: a white top line and an
 * optional white left line, plus a gray bottom line and an optional gray right line. Both side
 * lines are switchable and drawn by default, and the no-inset constructors use insets of 1.
 */
package leon.view.win.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

public class LyJSpecialCellBorder extends EmptyBorder
{
	private static final long serialVersionUID = 53489353348383346L;

	

	public static final String __VERSION = "$Id: LyJSpecialCellBorder.java 28422 2010-11-03 12:03:38Z jdoe $";













	protected boolean _drawLeftSide;

	

	protected boolean _drawRightSide;

	

	public LyJSpecialCellBorder()
	{
		this(true);
	}

	

	public LyJSpecialCellBorder(boolean drawSides)
	{
		this(1, 1, 1, 1, drawSides);
	}

	

	public LyJSpecialCellBorder(int top, int left, int bottom, int right)
	{
		this(top, left, bottom, right, true);
	}

	

	public LyJSpecialCellBorder(int top, int left, int bottom, int right,
			boolean drawSides)
	{
		this(top, left, bottom, right, drawSides, drawSides);
	}

	

	public LyJSpecialCellBorder(int top, int left, int bottom, int right,
			boolean drawLeftSide, boolean drawRightSide)
	{
		super(top, left, bottom, right);

		_drawLeftSide = drawLeftSide;
		_drawRightSide = drawRightSide;
	}

	

	/**
	 * Returns false because only thin lines are drawn and the rest of the inset area is left
	 * unpainted.
	 */
	public boolean isBorderOpaque()
	{
		return (false);
	}

	

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height)
	{

		g.setColor(Color.white);
		// The top and bottom lines are drawn in every case; only the two sides depend on the
		// flags.
		if (_drawLeftSide)
			g.drawLine(x, y, x, y + height);
		g.drawLine(x, y, x + width, y);

		g.setColor(Color.gray);
		if (_drawRightSide)
			g.drawLine(x + width - 1, y, x + width - 1, y + height);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);

	}
}
