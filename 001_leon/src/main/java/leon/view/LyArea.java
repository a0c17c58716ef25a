package leon.view;

import java.util.BitSet;
import java.util.Hashtable;
import java.util.List;

import leon.misc.LyEnvironment;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetRefreshInterface;
import leon.view.setinterface.LySetBorderPanelInterface;

/**
 * Container for ly panels.
 *
 */
public class LyArea extends LyAreaBase implements LyGetRefreshInterface
{
    public static final String __VERSION = "$Id: LyArea.java 29006 2010-12-23 17:44:46Z devuser3 $";

    /** 
     * Constant indicating north location within border layout.
     * @see leon.view.LyPanelBase
     */
    public static final short NORTH = 0;
    /** 
     * Constant indicating south location within border layout.
     * @see leon.view.LyPanelBase
     */
    public static final short SOUTH = 1;
    /** 
     * Constant indicating east location within border layout.
     * @see leon.view.LyPanelBase
     */
    public static final short EAST  = 2;
    /** 
     * Constant indicating west location within border layout.
     * @see leon.view.LyPanelBase
     */
    public static final short WEST  = 3;
    
    /**
     * When set, this environment overrides the inherited one (see getEnvironment).
     */
    LyEnvironment _environment = null;
    /** Border panels (only in border layout mode). */
    protected LyPanel[] _borderPanels = null;
    /**
     * Holds {column count, row count} after computePanelsPositions.
     */
    protected int[] _layoutSize;
    /**
     * Maps each panel to {column, row, column span, row span}. It is null before
     * computePanelsPositions and after free.
     */
    protected Hashtable<LyPanel, int[]> _panelPositions;
    protected boolean _isColumnsEqualWidth;
    protected boolean _hidden = false;
    
    /**
     * Class constructor.
     */
    public LyArea()
    {
        super();
    }
    /**
     * Class constructor.
     */
    protected LyArea(LyViewNode viewNode)
    {
        super(viewNode);
    }

    protected void addChild(LyComponent component)
    {
        // A select bar is kept in its own slot and is not added to the child list.
        if (component instanceof LySelectBar)
            setSelectBar((LySelectBar) component);
        else
            super.addChild(component);
    }
    public void reset()
    {
        super.reset();
        if (_borderPanels != null)
        {
            for(int i=0 ; i<_borderPanels.length;i++)
                if (_borderPanels[i] != null)
                    _borderPanels[i].reset();
        }
    }
    public void free()
    {
        super.free();

        if (_borderPanels != null)
        {
            for(int i=0 ; i<_borderPanels.length;i++)
                if (_borderPanels[i] !=null)
                    _borderPanels[i].free();
        }
        if (_panelPositions != null)
        {
            _panelPositions.clear();
            _panelPositions = null;
        }
        // References are dropped after freeing, so getPanelPosition must not be called on a freed
        // area.
        _panels = null;
        _toolBars = null;
        _borderPanels = null;
        _titleBar = null;
        _tip = null;
    }
    public LyEnvironment getEnvironment()
    {
        if (_environment != null)
            return _environment;
        return super.getEnvironment();
    }
    /**
     * Checks if area is scrollable.
     * 
     * Either the scrolling style returns YES or AUTO.
     */
    public boolean isScrollable()
    {
        if (getScrolling() == Scrolling.YES
            || getScrolling() == Scrolling.AUTO) {
            return true;
        }
        else {
            return false;
        }
    }
    public void setEnvironment(LyEnvironment environment)
    {
        _environment = environment;
    }
    /******************
     * Toolbar Management
     ******************/
    /**
     * Gets top left tool bar.
     */
    public LyToolBar getToolBar()
    {
        return getTopLeftToolBar();
    }

    /**
     * Sets top left tool bar.
     * @param toolBar	toolbar to set on top left
     */
    public void setToolBar(LyToolBar toolBar)
    {
        // A null toolbar clears the top-left slot. A vertically filled toolbar goes to the left
        // slot instead.
        if (toolBar == null || toolBar.getFill() != LyToolBarBase.Fill.VERTICAL) {
            setTopLeftToolBar(toolBar);
        } else if (toolBar.getFill() == LyToolBarBase.Fill.VERTICAL) {
            setLeftToolBar(toolBar);
        }
    }

    /**
     * Gets top right tool bar.
     */
    public LyToolBar getTopRightToolBar()
    {
        return getToolBar(LyToolBarBase.HAlign.RIGHT,
                          LyToolBarBase.VAlign.TOP);
    }

    /**
     * Sets top right tool bar.
     * @param toolBar	top right toolbar
     */
    public void setTopRightToolBar(LyToolBar toolBar)
    {
        // The toolbar is rejected only when both its horizontal and its vertical alignment differ
        // from this slot; matching one of them is enough to pass.
        if ( toolBar != null 
          && toolBar.getHAlign() != LyToolBarBase.HAlign.RIGHT
          && toolBar.getVAlign() != LyToolBarBase.VAlign.TOP) {
            throw new IllegalStateException("BF AppEngine : attempting to set a toolbar at a wrong position");
        }
        // Each slot holds at most one toolbar, so the current one is removed before the new one is
        // added.
        LyToolBar current = getTopRightToolBar();
        if (current != null) {
            _toolBars.remove(current);
        }
        if (toolBar != null) {
            // The superclass method is used because this class's addToolBar dispatches back to
            // these setters.
            super.addToolBar(toolBar);
        }
    }
    /**
     * Gets top left tool bar.
     */
    public LyToolBar getTopLeftToolBar()
    {
        return getToolBar(LyToolBarBase.HAlign.LEFT,
                          LyToolBarBase.VAlign.TOP);
    }
    /**
     * Sets top left tool bar.
     * @param toolBar	top left toobar
     */
    public void setTopLeftToolBar(LyToolBar toolBar)
    {
        if ( toolBar != null 
          && toolBar.getHAlign() != LyToolBarBase.HAlign.LEFT
          && toolBar.getVAlign() != LyToolBarBase.VAlign.TOP) {
            throw new IllegalStateException("BF AppEngine : attempting to set a toolbar at a wrong position");
        }
        LyToolBar current = getTopLeftToolBar();
        if (current != null) {
            _toolBars.remove(current);
        }
        if (toolBar != null) {
            super.addToolBar(toolBar);
        }
    }
    /**
     * Gets left tool bar.
     * 
     * It's a middle vertical toolbar
     */
    public LyToolBar getLeftToolBar()
    {
        return getToolBar(LyToolBarBase.HAlign.LEFT,
                          LyToolBarBase.VAlign.MIDDLE);
    }
    /**
     * Sets left tool bar.
     * @param toolBar	left toolbar
     */

    public void setLeftToolBar(LyToolBar toolBar)
    {
        if ( toolBar != null
          && toolBar.getHAlign() != LyToolBarBase.HAlign.LEFT
          && toolBar.getVAlign() != LyToolBarBase.VAlign.MIDDLE) {
            throw new IllegalStateException("BF AppEngine : attempting to set a toolbar at a wrong position");
        }
        LyToolBar current = getLeftToolBar();
        if (current != null) {
            _toolBars.remove(current);
        }
        if (toolBar != null) {
            super.addToolBar(toolBar);
        }
    }
    /**
     * Gets right toolbar.
     * 
     * It's a vertical middle toolbar.
     */
    public LyToolBar getRightToolBar()
    {
        return getToolBar(LyToolBarBase.HAlign.RIGHT,
                          LyToolBarBase.VAlign.MIDDLE);
    }
    /**
     * Sets right toolbar.
     * @param toolBar	right toolbar
     */
    public void setRightToolBar(LyToolBar toolBar)
    {
        if ( toolBar != null
          && toolBar.getHAlign() != LyToolBarBase.HAlign.RIGHT
          && toolBar.getVAlign() != LyToolBarBase.VAlign.MIDDLE) {
            throw new IllegalStateException("BF AppEngine : attempting to set a toolbar at a wrong position");
        }
        LyToolBar current = getRightToolBar();
        if (current != null) {
            _toolBars.remove(current);
        }
        if (toolBar != null) {
            super.addToolBar(toolBar);
        }
    }
    /**
     * Gets bottom right toolbar.
     */
    public LyToolBar getBottomRightToolBar()
    {
        return getToolBar(LyToolBarBase.HAlign.RIGHT,
                          LyToolBarBase.VAlign.BOTTOM);
    }
    /**
     * Sets bottom right toolbar.
     * @param toolBar	bottom right toolbar
     */
    public void setBottomRightToolBar(LyToolBar toolBar)
    {
        if ( toolBar != null
          && toolBar.getHAlign() != LyToolBarBase.HAlign.RIGHT
          && toolBar.getVAlign() != LyToolBarBase.VAlign.BOTTOM) {
            throw new IllegalStateException("BF AppEngine : attempting to set a toolbar at a wrong position");
        }
        LyToolBar current = getBottomRightToolBar();
        if (current != null) {
            _toolBars.remove(current);
        }
        if (toolBar != null) {
            super.addToolBar(toolBar);
        }
    }
    /**
     * Gets bottom left toolbar.
     */
    public LyToolBar getBottomLeftToolBar()
    {
        return getToolBar(LyToolBarBase.HAlign.LEFT,
                          LyToolBarBase.VAlign.BOTTOM);
    }
    /**
     * Sets bottom left toolbar.
     * @param toolBar	bottom left toolbar
     */
    public void setBottomLeftToolBar(LyToolBar toolBar)
    {
        if ( toolBar != null
          && toolBar.getHAlign() != LyToolBarBase.HAlign.LEFT
          && toolBar.getVAlign() != LyToolBarBase.VAlign.BOTTOM) {
            throw new IllegalStateException("BF AppEngine : attempting to set a toolbar at a wrong position");
        }
        LyToolBar current = getBottomLeftToolBar();
        if (current != null)
        {
            _toolBars.remove(current);
        }
        if (toolBar != null)
        {
            super.addToolBar(toolBar);
        }
    }

    /**
     * Private function to get a toolbar appearing in area.
     */
    private LyToolBar getToolBar(LyToolBarBase.HAlign hAlign, LyToolBarBase.VAlign vAlign)
    {
        // The first toolbar in list order with both alignments matching wins.
        if (_toolBars == null) {
            return null;
        }
        for(int i=0 ; i<_toolBars.size() ; i++)
        {
            LyToolBar toolBar = _toolBars.get(i);
            if ( toolBar.getHAlign() == hAlign
                && toolBar.getVAlign() == vAlign)
            {
                return toolBar;
            }
        }
        return null;
    }
    /**
     * Adds a toolbar to current area.
     * 
     * Detects horizontal and vertical toolbars.
     * <b>Note</b>: vertical toolbars must be middle oriented.
     *
     * @param     	toolBar  	tool bar to add
     */
    public void addToolBar(LyToolBar toolBar)
    {
        // A toolbar that fills vertically or is middle-aligned goes to a side slot. It is
        // normalized in place to MIDDLE and VERTICAL, which changes the caller's object. The
        // toolbar must not be null.
        if ( toolBar.getFill() == LyToolBarBase.Fill.VERTICAL
            || toolBar.getVAlign() == LyToolBarBase.VAlign.MIDDLE)
        {
            if (toolBar.getVAlign() != LyToolBarBase.VAlign.MIDDLE)
            {
                LyEnvironment env = getEnvironment();
                if (env != null) {
                    env.logWarning("Adding a vertical toolbar with a TOP or BOTTOM vertical alignment - changing it");
                }
                else {
                    System.out.println("Adding a vertical toolbar with a TOP or BOTTOM vertical alignment - changing it");
                }
                toolBar.setVAlign(LyToolBarBase.VAlign.MIDDLE);
            }
            if (toolBar.getFill() != LyToolBarBase.Fill.VERTICAL)
            {
                LyEnvironment env = getEnvironment();
                if (env != null) {
                    env.logWarning("Adding a horizontal toolbar in a vertical emplacement - Changing it");
                }
                else {
                    System.out.println("Adding a horizontal toolbar in a vertical emplacement - Changing it");
                }
                toolBar.setFill(LyToolBarBase.Fill.VERTICAL);
            }
            // Any horizontal alignment other than LEFT goes to the right slot.
            if (toolBar.getHAlign() == LyToolBarBase.HAlign.LEFT) {
                setLeftToolBar(toolBar);
            }
            else {
                setRightToolBar(toolBar);
            }
        }
        else
        {
            if (toolBar.getVAlign() == LyToolBarBase.VAlign.TOP)
            {
                if (toolBar.getHAlign() == LyToolBarBase.HAlign.LEFT) {
                    setTopLeftToolBar(toolBar);
                }
                else {
                    setTopRightToolBar(toolBar);
                }
            }
            else
            {
                if (toolBar.getHAlign() == LyToolBarBase.HAlign.LEFT) {
                    setBottomLeftToolBar(toolBar);
                }
                else {
                    setBottomRightToolBar(toolBar);
                }
            }
        }

    }

    /******************
     * Panel management
     ******************/

	/**
	 * Gets the border panel at specified from {@link #NORTH NORTH}, 
	 * {@link #SOUTH SOUTH}, {@link #EAST EAST} or {@link #WEST WEST} location.
	 * 
	 * @param location location of the border panel (<code>NORTH</code>, <code>SOUTH</code>, 
	 * <code>EAST</code> or <code>WEST</code>)
	 */
	public LyPanel getBorderPanel(short location)
	{
		if (_borderPanels == null) 
			return null;
			
		// Out-of-range locations return null here, while setBorderPanel throws for them.
		if (location < 0 || location > 3) 
			return null;
		
		// The location constants 0 to 3 are used directly as indexes into the four-slot array.
		return _borderPanels[location];
	}
	
	/**
	 * Sets the border panel at specified from {@link #NORTH NORTH}, 
	 * {@link #SOUTH SOUTH}, {@link #EAST EAST} or {@link #WEST WEST} location.
	 * 
	 * @param panel panel to set as a border panel
	 * @param location location of the border panel (<code>NORTH</code>, <code>SOUTH</code>, 
	 * <code>EAST</code> or <code>WEST</code>)
	 */
	public void setBorderPanel(final LyPanel panel, final short location)
	{
		if (location < 0 || location > 3) 
			throw new IllegalArgumentException("BF AppEngine : invalid position parameter " + location);
		
		if (_borderPanels == null) {
		    // The array is created lazily with one slot per location; a null panel just clears its
		    // slot.
		    _borderPanels = new LyPanel[4];	
		}
		
		_borderPanels[location] = panel;
		
		if (panel != null) {
			panel.setParent(this);
		}
		
		// The panel is forwarded only when the internal view can handle border panels.
		if (_internalView instanceof LySetBorderPanelInterface) {
		    ((LySetBorderPanelInterface) _internalView).setBorderPanel(panel, location);
		}
	}
	
	public boolean isBorderPanel(LyPanel panel)
	{
	    if (_borderPanels == null) {
	        return false;
	    }
	    for(int i=0 ; i<_borderPanels.length ; i++) {
	        // Panels are compared by identity.
	        if (_borderPanels[i] == panel) {
	            return true;
	        }
	    }
	    return false;
	}
    /**
     * This lays panels on a grid row by row. Each row is a BitSet of occupied columns, and row
     * spans mark the rows below, so the next row starts after those columns. Example: A with row
     * span 2, then B and C as remainders. A goes to (0,0), B to (1,0), and C skips column 0 of row
     * 1 to land at (1,1); the grid is {2,2}.
     */
    public void computePanelsPositions()
    {
        int n = getPanelCount();
        int row = 0;
        int col = 0;
        // There can be at most n rows, because each panel advances the row at most once; row spans
        // are clipped to this bound below.
        BitSet[] grid = new BitSet[n];
        boolean onlyFill = true;

        _isColumnsEqualWidth = true;
        _layoutSize = new int[2];
        _panelPositions = new Hashtable<LyPanel, int[]>(n);

        if (getLayout() == LyAreaBase.Layout.BORDER)
        {
            // A border layout always reports a fixed 3x3 grid and records no panel positions.
            _layoutSize = new int[] {3,3};
            return;
        }
        for(int i = 0; i < n; i++)
        {
            LyConstraint constraints = null;
            boolean isEOLField       = true;
            int fieldColSpan         = 1;
            int fieldRowSpan         = 1;
            LyPanel panel            = getPanel(i);

            // In a flow layout no panel ends a row, so all panels share row 0.
            if ( getLayout() == LyAreaBase.Layout.FLOW) isEOLField = false;
            else if (panel instanceof LyGetConstraintInterface) 
            {
                constraints = ((LyGetConstraintInterface) panel).getConstraint();
                if ( constraints != null)
                {
                    isEOLField = constraints.isRemainder();
                    // Spans of zero or less fall back to 1.
                    if (constraints.getColSpan() > 0) fieldColSpan = constraints.getColSpan();
                    if (constraints.getRowSpan() > 0) fieldRowSpan = constraints.getRowSpan();
                }
                // Panels that do not supply constraints leave onlyFill unchanged.
                if ( constraints == null
                    || constraints.getFill() == LyConstraintBase.Fill.DEFAULT
                    || constraints.getFill() == LyConstraintBase.Fill.VERTICAL
                    || constraints.getFill() == LyConstraintBase.Fill.NONE)
                {
                    onlyFill = false;
                }
            }
            for(int k = row; k < row + fieldRowSpan && k < grid.length; k++) 
            {
                for(int l = col; l < col + fieldColSpan; l++) 
                {
                    if (grid[k] == null) 
                    {
                        grid[k] = new BitSet();
                        _layoutSize[1] = k + 1;
                    }
                    grid[k].set(l);
                }
            }
            _panelPositions.put(panel, new int[] { col, row, fieldColSpan, fieldRowSpan});
            _layoutSize[0] = Math.max(col + fieldColSpan, _layoutSize[0]);
            if (isEOLField) // FIXME should rather check bounds instead !
            {
                row++;
                col = 0;
                if (! onlyFill)
                    _isColumnsEqualWidth = false;
                // onlyFill is never set back to true, so a second row end always clears
                // _isColumnsEqualWidth.
                onlyFill = false;
                for(int k = 0; k < n; k++) 
                {
                    // The i < n - 1 test keeps grid[row] within bounds after the last panel, when
                    // row can equal n.
                    if (i < n - 1 && grid[row] != null && grid[row].get(k))
                        col++;
                    else break;
                }
            }
            else 
                col += fieldColSpan;
        }
    }
    /**
     * Gets position of a panel.
     * @param panel		panel to get position
     */
    public int[] getPanelPosition(LyPanel panel) {
        // This returns the shared array, not a copy, and null for an unknown panel.
        return _panelPositions.get(panel);
    }
    /**
     * Gets area grid size.
     * The size is computed from the panels constraints.
     */
    public int[] getGridSize() {
        // This returns the internal {columns, rows} array; changes made by callers affect the
        // area.
        return _layoutSize;
    }
    public boolean isColumnsEqualWidth() {
        return _isColumnsEqualWidth;
    }

    /********************
     * XML management
     ********************/
    /**
     * Sets xml file described in area.
     * @param xmlFile	xml file name on the disk
     */
    public void setXmlFile(String xmlFile) {

        super.setXmlFile(xmlFile);
        // A null file still reaches the superclass before returning, with no parsing.
        if(xmlFile == null) return;

        // A template and an xmlFile are mutually exclusive on one area.
        if(_template != null) {
            throw new IllegalStateException("BF AppEngine : can't set both template and xmlFile on area " + getId());
        }

        LyEnvironment environment = getEnvironment();
        LyViewParser parser = new  LyViewParser(environment, xmlFile);
        Object root = parser.getRootElement();
        if(root instanceof List) {
            int length = ((List) root).size();
            // When the parser yields a list, its last element is taken as the root.
            root = ((List) root).get(length - 1);
        }
        if(!(root instanceof LyArea)) {
            throw new IllegalStateException("BF AppEngine : invalid xmlFile \"" + xmlFile + "\" specified on area " + getId()
                      + ", root element is not an area (" + root.getClass() + ")");
        }

        setTemplate((LyArea) root);
        _xmlFile = xmlFile;
    }
    /********************
     * Area visibility management
     ********************/
    /**
     * Checks if area is hidden.
     */
    public boolean isHidden() {
        return _hidden;
    }
    /**
     * Sets area hidden status.
     * @param hidden		hide area or not
     */
    public void setHidden(boolean hidden) {

        if(hidden == _hidden) return;

        _hidden = hidden;
    }
    /**
     * Sets area visibility.
     * @param visible	visible status of area
     */
    public void setVisible(boolean visible) {
    	
        // A hidden area is never shown. setHidden alone does not change visibility; it takes
        // effect on the next setVisible call.
        if(_hidden) {
            visible = false;
        }	
        super.setVisible(visible);
    }

}
