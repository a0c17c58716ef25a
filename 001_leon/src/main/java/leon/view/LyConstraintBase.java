/*
 * Holds the layout constraint attributes of a component (column and row span, remainder flag,
 * fill, horizontal and vertical alignment, paddings, cell spacing, weights and column and row
 * counts) and moves them in and out of three sources. init() fills them from configured
 * "CONSTRAINT.*" values with fixed fallbacks, initFromViewNode reads them from a view node, and
 * initFromModel copies them from another constraint, which is how cloneComponent builds its copy.
 * writeXml writes a CONSTRAINT element that carries only the attributes differing from those
 * configured values. The three static parsers turn a text token into an enum value for the
 * view-node path.
 */
package leon.view;

import java.io.PrintWriter;

public abstract class LyConstraintBase extends LyComponent
{
	public final static String __VERSION = "$Id$";

	public enum Fill
	{
		HORIZONTAL,
		VERTICAL,
		BOTH,
		NONE,
		DEFAULT
	};
	
	public enum HAlign
	{
		LEFT,
		CENTER,
		RIGHT,
		DEFAULT
	};

	public enum VAlign
	{
		TOP,
		MIDDLE,
		BOTTOM,
		DEFAULT
	};

	/**
	 * Accepts the constant name in any letter case or its position as a digit, so "vertical" and
	 * "1" both give VERTICAL. A null token gives null, and any other token, such as "7" or "wide",
	 * falls through to DEFAULT.
	 */
	public final static Fill getFill(String token)
	{
		if(token == null)
			return null;
		if(token.equalsIgnoreCase("HORIZONTAL") || token.equals("0"))
			return Fill.HORIZONTAL;
		if(token.equalsIgnoreCase("VERTICAL") || token.equals("1"))
			return Fill.VERTICAL;
		if(token.equalsIgnoreCase("BOTH") || token.equals("2"))
			return Fill.BOTH;
		if(token.equalsIgnoreCase("NONE") || token.equals("3"))
			return Fill.NONE;
		if(token.equalsIgnoreCase("DEFAULT") || token.equals("4"))
			return Fill.DEFAULT;
		return Fill.DEFAULT;
	}

	/**
	 * Parses like getFill: "center" or "1" gives CENTER, null gives null, and an unknown token
	 * gives DEFAULT.
	 */
	public final static HAlign getHAlign(String token)
	{
		if(token == null)
			return null;
		if(token.equalsIgnoreCase("LEFT") || token.equals("0"))
			return HAlign.LEFT;
		if(token.equalsIgnoreCase("CENTER") || token.equals("1"))
			return HAlign.CENTER;
		if(token.equalsIgnoreCase("RIGHT") || token.equals("2"))
			return HAlign.RIGHT;
		if(token.equalsIgnoreCase("DEFAULT") || token.equals("3"))
			return HAlign.DEFAULT;
		return HAlign.DEFAULT;
	}

	/**
	 * Parses like getFill: "bottom" or "2" gives BOTTOM, null gives null, and an unknown token
	 * gives DEFAULT.
	 */
	public final static VAlign getVAlign(String token)
	{
		if(token == null)
			return null;
		if(token.equalsIgnoreCase("TOP") || token.equals("0"))
			return VAlign.TOP;
		if(token.equalsIgnoreCase("MIDDLE") || token.equals("1"))
			return VAlign.MIDDLE;
		if(token.equalsIgnoreCase("BOTTOM") || token.equals("2"))
			return VAlign.BOTTOM;
		if(token.equalsIgnoreCase("DEFAULT") || token.equals("3"))
			return VAlign.DEFAULT;
		return VAlign.DEFAULT;
	}

/**
 * These fields share one state that init, initFromViewNode and initFromModel each overwrite as a
 * whole; the numeric ones start from the -2 or -1 fallbacks when no configured value exists.
 */
protected int _colSpan;
protected int _rowSpan;
protected boolean _remainder;
protected Fill _fill;
protected HAlign _hAlign;
protected VAlign _vAlign;
protected int _cellPadding;
protected int _leftPadding;
protected int _rightPadding;
protected int _topPadding;
protected int _bottomPadding;
protected int _cellSpacing;
protected double _colWeight;
protected double _rowWeight;
protected int _nCols;
protected int _nRows;


/**
 * Calls the base init first, then loads each numeric attribute from its "CONSTRAINT.*" key. Fill
 * and both alignments are always set to DEFAULT here rather than read from configuration. The -2
 * and -1 fallbacks must match the ones in writeXml, or attributes left at their default would be
 * written out.
 */
protected void init()
{
	super.init();
	_colSpan = getIntValue("CONSTRAINT.colSpan", -2);
	_rowSpan = getIntValue("CONSTRAINT.rowSpan", -2);
	_remainder = getBooleanValue("CONSTRAINT.remainder", false);
	_fill = Fill.DEFAULT;
	_hAlign = HAlign.DEFAULT;
	_vAlign = VAlign.DEFAULT;
	_cellPadding = getIntValue("CONSTRAINT.cellPadding", -2);
	_leftPadding = getIntValue("CONSTRAINT.leftPadding", -2);
	_rightPadding = getIntValue("CONSTRAINT.rightPadding", -2);
	_topPadding = getIntValue("CONSTRAINT.topPadding", -2);
	_bottomPadding = getIntValue("CONSTRAINT.bottomPadding", -2);
	_cellSpacing = getIntValue("CONSTRAINT.cellSpacing", -2);
	_colWeight = getDoubleValue("CONSTRAINT.colWeight", -2);
	_rowWeight = getDoubleValue("CONSTRAINT.rowWeight", -2);
	_nCols = getIntValue("CONSTRAINT.nCols", -1);
	_nRows = getIntValue("CONSTRAINT.nRows", -1);
}

/**
 * Copies only the first model: once _model is set, later calls return without changing anything.
 * The argument must be a LyConstraint, because the cast throws for any other component.
 */
protected void initFromModel(LyComponent cl)
{
	if(cl == null || _model != null)
		return;
	LyConstraint model = (LyConstraint)cl;
	_model = cl;
	_colSpan = model._colSpan;
	_rowSpan = model._rowSpan;
	_remainder = model._remainder;
	_fill = model._fill;
	_hAlign = model._hAlign;
	_vAlign = model._vAlign;
	_cellPadding = model._cellPadding;
	_leftPadding = model._leftPadding;
	_rightPadding = model._rightPadding;
	_topPadding = model._topPadding;
	_bottomPadding = model._bottomPadding;
	_cellSpacing = model._cellSpacing;
	_colWeight = model._colWeight;
	_rowWeight = model._rowWeight;
	_nCols = model._nCols;
	_nRows = model._nRows;
}

public LyConstraintBase()
{}

protected LyConstraintBase(LyViewNode node)
{
	initFromViewNode(node);
}

/**
 * Reads every attribute from the node by name. If the node gives a null string for fill or an
 * alignment, the parser returns null and the field stays null instead of DEFAULT.
 */
protected void initFromViewNode(LyViewNode node)
{
	_colSpan = node.getInt("colSpan");
	_rowSpan = node.getInt("rowSpan");
	_remainder = node.getBoolean("remainder");
	_fill = getFill(node.getString("fill"));
	_hAlign = getHAlign(node.getString("hAlign"));
	_vAlign = getVAlign(node.getString("vAlign"));
	_cellPadding = node.getInt("cellPadding");
	_leftPadding = node.getInt("leftPadding");
	_rightPadding = node.getInt("rightPadding");
	_topPadding = node.getInt("topPadding");
	_bottomPadding = node.getInt("bottomPadding");
	_cellSpacing = node.getInt("cellSpacing");
	_colWeight = node.getDouble("colWeight");
	_rowWeight = node.getDouble("rowWeight");
	_nCols = node.getInt("nCols");
	_nRows = node.getInt("nRows");
}

/**
 * Builds a new LyConstraint and copies this object's attributes into it through initFromModel,
 * which also records this object as the copy's model.
 */
public LyComponent cloneComponent()
{
	LyConstraint lc = new LyConstraint();
	lc.initFromModel(this);
	return lc;
}

public int getColSpan()
{
	return _colSpan;
}

public int getRowSpan()
{
	return _rowSpan;
}

public boolean isRemainder()
{
	return _remainder;
}

public Fill getFill()
{
	return _fill;
}

public HAlign getHAlign()
{
	return _hAlign;
}

public VAlign getVAlign()
{
	return _vAlign;
}

public int getCellPadding()
{
	return _cellPadding;
}

public int getLeftPadding()
{
	return _leftPadding;
}

public int getRightPadding()
{
	return _rightPadding;
}

public int getTopPadding()
{
	return _topPadding;
}

public int getBottomPadding()
{
	return _bottomPadding;
}

public int getCellSpacing()
{
	return _cellSpacing;
}

public double getColWeight()
{
	return _colWeight;
}

public double getRowWeight()
{
	return _rowWeight;
}

public int getNCols()
{
	return _nCols;
}

public int getNRows()
{
	return _nRows;
}


/**
 * Each setter returns early when the value is unchanged; for the numeric setters that is the only
 * check.
 */
public void setColSpan(int colSpan)
{
	if(colSpan == _colSpan)
		return;
	_colSpan = colSpan;
}

public void setRowSpan(int rowSpan)
{
	if(rowSpan == _rowSpan)
		return;
	_rowSpan = rowSpan;
}

public void setRemainder(boolean remainder)
{
	if(remainder == _remainder)
		return;
	_remainder = remainder;
}

/**
 * The equality test runs before the null test, so null is rejected only when the current fill is
 * not already null.
 */
public void setFill(Fill fill)
{
	if(fill == _fill)
		return;
	if(fill == null)
		throw new IllegalArgumentException("BF AppEngine : invalid value for attribute fill");
	_fill = fill;
}

public void setHAlign(HAlign hAlign)
{
	if(hAlign == _hAlign)
		return;
	if(hAlign == null)
		throw new IllegalArgumentException("BF AppEngine : invalid value for attribute hAlign");
	_hAlign = hAlign;
}

public void setVAlign(VAlign vAlign)
{
	if(vAlign == _vAlign)
		return;
	if(vAlign == null)
		throw new IllegalArgumentException("BF AppEngine : invalid value for attribute vAlign");
	_vAlign = vAlign;
}

public void setCellPadding(int cellPadding)
{
	if(cellPadding == _cellPadding)
		return;
	_cellPadding = cellPadding;
}

public void setLeftPadding(int leftPadding)
{
	if(leftPadding == _leftPadding)
		return;
	_leftPadding = leftPadding;
}

public void setRightPadding(int rightPadding)
{
	if(rightPadding == _rightPadding)
		return;
	_rightPadding = rightPadding;
}

public void setTopPadding(int topPadding)
{
	if(topPadding == _topPadding)
		return;
	_topPadding = topPadding;
}

public void setBottomPadding(int bottomPadding)
{
	if(bottomPadding == _bottomPadding)
		return;
	_bottomPadding = bottomPadding;
}

public void setCellSpacing(int cellSpacing)
{
	if(cellSpacing == _cellSpacing)
		return;
	_cellSpacing = cellSpacing;
}

public void setColWeight(double colWeight)
{
	if(colWeight == _colWeight)
		return;
	_colWeight = colWeight;
}

public void setRowWeight(double rowWeight)
{
	if(rowWeight == _rowWeight)
		return;
	_rowWeight = rowWeight;
}

public void setNCols(int nCols)
{
	if(nCols == _nCols)
		return;
	_nCols = nCols;
}

public void setNRows(int nRows)
{
	if(nRows == _nRows)
		return;
	_nRows = nRows;
}


/**
 * Compares each numeric field with the configured value, or its fallback, and writes it only when
 * they differ. For example, with no configured colSpan the fallback is -2, so a colSpan of 3 adds
 * colSpan='3' and a colSpan of -2 adds nothing.
 */
public void writeXml(PrintWriter out, boolean debug)
{
	out.print("<CONSTRAINT");
	if(_colSpan != getIntValue("CONSTRAINT.colSpan", -2))
		out.print(" colSpan='" + _colSpan + "'");
	if(_rowSpan != getIntValue("CONSTRAINT.rowSpan", -2))
		out.print(" rowSpan='" + _rowSpan + "'");
	// Only a true remainder is written, because false is the value init uses.
	if(_remainder)
		out.print(" remainder='" + _remainder + "'");
	// DEFAULT and null write no fill attribute, so reading the element back leaves fill at its
	// default.
	if(_fill == Fill.HORIZONTAL)
		out.print(" fill='HORIZONTAL'");
	else if(_fill == Fill.VERTICAL)
		out.print(" fill='VERTICAL'");
	else if(_fill == Fill.BOTH)
		out.print(" fill='BOTH'");
	else if(_fill == Fill.NONE)
		out.print(" fill='NONE'");
	// DEFAULT and null alignments are left out in the same way as fill.
	if(_hAlign == HAlign.LEFT)
		out.print(" hAlign='LEFT'");
	else if(_hAlign == HAlign.CENTER)
		out.print(" hAlign='CENTER'");
	else if(_hAlign == HAlign.RIGHT)
		out.print(" hAlign='RIGHT'");
	if(_vAlign == VAlign.TOP)
		out.print(" vAlign='TOP'");
	else if(_vAlign == VAlign.MIDDLE)
		out.print(" vAlign='MIDDLE'");
	else if(_vAlign == VAlign.BOTTOM)
		out.print(" vAlign='BOTTOM'");
	if(_cellPadding != getIntValue("CONSTRAINT.cellPadding", -2))
		out.print(" cellPadding='" + _cellPadding + "'");
	if(_leftPadding != getIntValue("CONSTRAINT.leftPadding", -2))
		out.print(" leftPadding='" + _leftPadding + "'");
	if(_rightPadding != getIntValue("CONSTRAINT.rightPadding", -2))
		out.print(" rightPadding='" + _rightPadding + "'");
	if(_topPadding != getIntValue("CONSTRAINT.topPadding", -2))
		out.print(" topPadding='" + _topPadding + "'");
	if(_bottomPadding != getIntValue("CONSTRAINT.bottomPadding", -2))
		out.print(" bottomPadding='" + _bottomPadding + "'");
	if(_cellSpacing != getIntValue("CONSTRAINT.cellSpacing", -2))
		out.print(" cellSpacing='" + _cellSpacing + "'");
	if(_colWeight != getDoubleValue("CONSTRAINT.colWeight", -2))
		out.print(" colWeight='" + _colWeight + "'");
	if(_rowWeight != getDoubleValue("CONSTRAINT.rowWeight", -2))
		out.print(" rowWeight='" + _rowWeight + "'");
	if(_nCols != getIntValue("CONSTRAINT.nCols", -1))
		out.print(" nCols='" + _nCols + "'");
	if(_nRows != getIntValue("CONSTRAINT.nRows", -1))
		out.print(" nRows='" + _nRows + "'");
	// The element always closes itself, so it never has child elements.
	out.println("/>");
}

}
