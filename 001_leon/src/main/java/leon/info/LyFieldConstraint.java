package leon.info;

/**
 *	The all purpose constraint.
 */
public class
LyFieldConstraint
	extends LyTag
{
    /**
     * Add the version in the fields constraint
     * {@value} 	The version string
     */
    public static final String __version = 
        "$Id: LyFieldConstraint.java 34729 2012-03-16 07:48:27Z rroe $" ;
	
	/**
	 * @ly.macro
	 * The default value indicator for all attributes. It has the
	 * meaning of "no constraint". When this value is applicable to an attribute, the 
	 * LyFieldConstraint.getXXX(attribute) returns also LyFieldConstraint.DEFAULT_VALUE.
	 */
	public final static int DEFAULT_VALUE = -2 ;

	/**
	 * @ly.macro
	 * The remainder indicator for the columnSpan attribute. Indicates that
	 * the component will be the last one in a row or in a column.
	 */
	public final static int REMAINDER = -1 ;

	/**
	 * Allowed types enumeration for a LyFieldConstraint
	 * @see LyFieldConstraint.getType()
	 * @see LyFieldConstraint.setType()
	 */
    public enum Type
    {
    	FIELD ,
    	CAPTION
    }
	
	/**
	 * Fill enumeration
	 * @see LyFieldConstraint.getFill()
	 * @see LyFieldConstraint.setFill()
	 */
    public enum Fill
    {
    	HORIZONTAL,
    	VERTICAL,
    	BOTH,
    	NONE,
    	DEFAULT
    }

    /**
	 * Horizontal alignment enumeration. 
	 * @see LyFieldConstraint.getHAlign()
	 * @see LyFieldConstraint.setHAlign()
	 */
    public enum HAlign
    {
    	LEFT,
    	CENTER,
    	RIGHT,
    	DEFAULT
    }
	
	/**
	 * Vertical alignment enumeration. 
	 * @see LyFieldConstraint.getVAlign()
	 * @see LyFieldConstraint.setVAlign()
	 */
    public enum VAlign
    {
    	TOP,
	    MIDDLE,
	    BOTTOM,
	    DEFAULT
    }
    
    /**
     * LyFieldConstraint type 
     */
    Type _type ;
    
    /**
     * LyAction constraint
     */
    LyAction _action ;
	
    /**
     * Numbers of columns to cover by the component.
     */
    int _colSpan ;

    /**
     * Numbers of rows to cover by the component.
     */
    int _rowSpan ;

    /**
     * Column weight of the component.
     */
    int _colWeight ;

    /**
     * Row weight of the component.
     */
    int _rowWeight ;

    /**
     * For the columnSpan attribute. Indicates that
     * the component will be the last one in a row or in a column.
     */
    boolean _remainder ;

    /**
     * Specifies how the component can be resized to use all of its cell.
     */
    Fill _fill ;
    
    /**
     * Specifies the horizontal alignment of the component within its cell.
     */
    HAlign _hAlign ;

    /**
     * Specifies the vertical alignment of the component within its cell.
     */
    VAlign _vAlign ;

	/**
	 * Every attribute starts at its "no constraint" value: DEFAULT_VALUE for spans and weights,
	 * DEFAULT for fill and alignments, type FIELD and no action.
	 */
	protected LyFieldConstraint()
    {
		_type =  Type.FIELD;
    	_action = null ;
    	_colSpan = DEFAULT_VALUE ;
    	_rowSpan = DEFAULT_VALUE ;
    	_colWeight = DEFAULT_VALUE ;
    	_rowWeight = DEFAULT_VALUE ;
    	_remainder = false ;
    	_fill = Fill.DEFAULT ;
    	_hAlign = HAlign.DEFAULT ;
    	_vAlign = VAlign.DEFAULT ;
    }

	/**
	 * Sets the type of the constraint.
	 * @param t the type (set to Type.FIELD if null is specified)
	 * @see LyFieldConstraint.getType
	 */
	protected void setType(Type t)
    {
		// null maps to FIELD, matching the constructors.
		_type = (t == null) ? Type.FIELD : t ;
    }

	/**
	 * Sets the numbers of columns to cover
	 * @see LyFieldConstraint.getColSpan
	 */
	protected void setColSpan(int i)
    {
    	// Any int is stored unchecked, including DEFAULT_VALUE and REMAINDER.
    	_colSpan = i ;
    }

	/**
	 * Sets the numbers of rows to cover
	 * @see LyFieldConstraint.getRowSpan
	 */
	protected void setRowSpan(int i)
    {
    	_rowSpan = i ;
    }

	/**
	 * Sets the remainder mode
	 * @param b the remainder mode
	 * @see LyFieldConstraint.isRemainder
	 */
	protected void setRemainder(boolean b)
    {
    	_remainder = b ;
    }

	/**
	 * Sets the column weight
	 * @see LyFieldConstraint.getColWeight
	 */
	protected void setColWeight(int i)
    {
    	_colWeight = i ;
    }

	/**
	 * Sets the row weight
	 * @see LyFieldConstraint.getRowWeight
	 */
	protected void setRowWeight(int i)
    {
    	_rowWeight = i ;
    }

	/**
	 * Sets the fill mode
	 * @param f the fill mode
	 * @see LyFieldConstraint.getFill
	 */
	protected void setFill(Fill f)
    {
    	// Unlike the public constructor, this and the alignment setters store null as given, so
    	// the getters can return null.
    	_fill = f ;
    }

	/**
	 * Sets the horizontal alignment 
	 * @param a the horizontal alignment
	 * @see LyFieldConstraint.getHAlign
	 */
	protected void setHAlign(HAlign a)
    {
    	_hAlign = a ;
    }

	/**
	 * Sets the vertical alignment 
	 * @param a the vertical alignment
	 * @see LyFieldConstraint.getVAlign
	 */
	protected void setVAlign(VAlign a)
    {
    	_vAlign = a ;
    }

	/**
	 * Constraint's constructor
	 * @param t the constraint type 
	 * @param cs the numbers of columns to cover
	 * @param rs the numbers of rows to cover
	 * @param r the remainder mode
	 * @param wx the column weight
	 * @param wy the row weight
	 * @param f the fill mode
	 * @param hAlign the horizontal alignment 
	 * @param vAlign the vertical alignment 
	 */
	public LyFieldConstraint (
		Type t,
		int cs, int rs, boolean r, 
		int wx, int wy, 
		Fill f, HAlign hAlign, VAlign vAlign)
    {
		setType(t);
    	// The action is never set by a constructor; only setAction assigns it.
    	_action = null ;
    	_colSpan = cs ;
    	_rowSpan = rs ;
    	_colWeight = wx ;
    	_rowWeight = wy ;
    	_remainder = r ;
    	_fill = (f == null) ? Fill.DEFAULT : f ;
    	_hAlign = (hAlign == null) ? HAlign.DEFAULT : hAlign ;
    	_vAlign = (vAlign == null) ? VAlign.DEFAULT : vAlign ;
    }
    
	/**
	 * Gets the constraint type.
	 * @return the type
	 * @see LyFieldConstraint.setType
	 */
	public Type getType()
    {
    	return _type ;
    }

    /**
     * @return the action constraint
     */
	public LyAction getAction()
    {
    	return _action ;
    }

    /**
     * @return the column span numbers
     * @see LyFieldConstraint.setColSpan
     */
	public int getColSpan()
    {
    	return _colSpan ;
    }

    /**
     * @return the row span numbers
     * @see LyFieldConstraint.setRowSpan
     */
	public int getRowSpan()
    {
    	return _rowSpan ;
    }

    /**
     * @return the column weight
     * @see LyFieldConstraint.setColWeight
     */
	public int getColWeight()
    {
    	return _colWeight ;
    }

    /**
     * @return the row weight
     * @see LyFieldConstraint.setRowWeight
     */
	public int getRowWeight()
    {
    	return _rowWeight ;
    }

    /** 
     * @return the remainder mode
     * @see LyFieldConstraint.setRemainder
     */
	public boolean isRemainder()
    {
    	return _remainder ;
    }

    /**
	 * @return the fill mode
	 * @see LyFieldConstraint.setFill
	 */
    public Fill getFill()
    {
		return _fill ;
    }

	/**
	 * @return the horizontal alignment
	 * @see LyFieldConstraint.setHAlign
	 */
    public HAlign getHAlign()
    {
		return _hAlign ;
    }

	/**
	 * @return the vertical alignment
	 * @see LyFieldConstraint.setVAlign
	 */
    public VAlign getVAlign()
    {
		return _vAlign ;
    }

	/**
	 * Compares the specified <code>object</code> with this <code>object</code>
	 * @param o the object to compare (tested only if this object is a LyFieldConstraint)
	 * @return <code>true</code> if the objects have the same values
	 */
	@Override
	public boolean equals (Object o)
    {
	    // instanceof is false for null, so equals(null) returns false. This overload and
	    // equals(LyFieldConstraint) always give the same result.
	    if (! (o instanceof LyFieldConstraint))
			return false ;
	    
		return equals((LyFieldConstraint) o) ;
    }

	/**
	 * Compares the specified <code>source</code> with this <code>source</code>
	 * @param src the source to compare 
	 * @return <code>true</code> if the sources have the same values
	 */
	public boolean equals (LyFieldConstraint src)
    {
		// The action is not compared, so constraints differing only in their action are equal.
		return (src != null) &&
			(_type == src._type) &&
			(_colSpan == src._colSpan) &&
			(_rowSpan == src._rowSpan) &&
			(_colWeight == src._colWeight) &&
			(_rowWeight == src._rowWeight) &&
			(_remainder == src._remainder) &&
			(_fill == src._fill) &&
			(_hAlign == src._hAlign) &&
			(_vAlign == src._vAlign) ;
    }

	/**
	 * @return a hash code built from the same values that equals compares
	 */
	@Override
	public int hashCode()
    {
		int h = (_type == null) ? 0 : _type.hashCode() ;
		h = 31 * h + _colSpan ;
		h = 31 * h + _rowSpan ;
		h = 31 * h + _colWeight ;
		h = 31 * h + _rowWeight ;
		h = 31 * h + (_remainder ? 1 : 0) ;
		h = 31 * h + ((_fill == null) ? 0 : _fill.hashCode()) ;
		h = 31 * h + ((_hAlign == null) ? 0 : _hAlign.hashCode()) ;
		h = 31 * h + ((_vAlign == null) ? 0 : _vAlign.hashCode()) ;
		return h ;
    }
	
	/**
	 * Package-private, and the only way to attach an action after construction.
	 */
	void setAction(LyAction action)
	{
		_action = action;
	}
}
