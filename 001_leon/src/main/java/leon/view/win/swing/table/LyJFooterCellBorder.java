/*
 * Paints a footer cell border in two tones. White is drawn on the left and one pixel below the
 * top, gray on the right and along the top edge. Side lines appear only when the inherited
 * _drawLeftSide and _drawRightSide flags are set.
 */
package leon.view.win.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class LyJFooterCellBorder 
extends LyJSpecialCellBorder
{
	private static final long serialVersionUID = 3932242770968155710L;
	
	public static final String __VERSION = "$Id: LyJFooterCellBorder.java 28422 2010-11-03 12:03:38Z devuser1 $";
	
	public LyJFooterCellBorder()
	{
		this(true);
	}
	
	public LyJFooterCellBorder(boolean canShowSides)
	{
		// The default insets are 2 pixels at the top, where the two horizontal lines are drawn,
		// and 1 pixel on the other sides.
		this(2, 1, 1, 1, canShowSides);
	}
	
	public LyJFooterCellBorder(int top, int left, int bottom, int right)
	{
		this(top, left, bottom, right, true);
	}
	
	public LyJFooterCellBorder(int top, int left, int bottom, int right, boolean canShowSides)
	{
		super(top, left, bottom, right, canShowSides);
	}
	
	/**
	 * Reports the border as not opaque, because it leaves most of its inset area unpainted.
	 */
	public boolean isBorderOpaque()
	{
		return(false);
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(Color.white);
		if (_drawLeftSide)
			g.drawLine(x, y, x, y + height);
		
		g.drawLine(x, y + 1, x + width, y + 1);
		
		g.setColor(Color.gray);
		if (_drawRightSide)
			g.drawLine(x + width - 1, y, x + width - 1, y + height);
		// The gray top line at y is drawn last, above the white line at y + 1, so the top edge
		// shows gray over white.
		g.drawLine(x, y, x + width, y);
	}
}
