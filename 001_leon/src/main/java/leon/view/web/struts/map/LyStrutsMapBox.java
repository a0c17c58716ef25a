package leon.view.web.struts.map;

import java.awt.Panel;
import java.util.BitSet;

import leon.misc.LyEnvironment;
import leon.view.LyMapBase;
import leon.view.setinterface.LyFreeInterface;
import leon.view.web.struts.LyStrutsMap;

/*****************************************************************************************
 * The Leon Map Box
 * A panel holding the map canvas where the graph elements are drawn.
 */
public class LyStrutsMapBox extends Panel
	implements LyFreeInterface
{
    private static final long serialVersionUID = 6156874110761385144L;
    /**
     * RCS version
     */
	final static public String
		__VERSION = "$Id: LyStrutsMapBox.java 16172 2009-01-06 11:04:44Z devadmin $";

	protected LyStrutsMapCanvas
		_mapCanvas;

	protected LyStrutsMap
		_parent;
	
	// default constructors

	public LyStrutsMapBox()
	{
		// Defaults: null style, MULTIPLE selection, no parent.
		this(null);
	}

	public LyStrutsMapBox(BitSet style)
	{
		this(style, LyMapBase.SelectionMode.MULTIPLE);
	}

	public LyStrutsMapBox(BitSet style, LyMapBase.SelectionMode selection_mode)
	{
		this(style, selection_mode, null);
	}

	/**
	 * Create a box to draw graph structure elements
	 */
	public LyStrutsMapBox(BitSet style, LyMapBase.SelectionMode selectionMode, LyStrutsMap parent)
	{
		// Must run first: it creates the canvas that the following calls use.
		init();
		_parent = parent;

		_mapCanvas.setStyle(style);
                _mapCanvas.setSelectionMode(selectionMode);
		_mapCanvas.setParent(this);
	}

	/**
	 * Initialize map box: create the map canvas and add it to the box
	 */
	public void init()
	{
		// Each call creates a new canvas and adds it to the panel, so calling init again leaves
		// the old canvas in the panel.
		_mapCanvas = new LyStrutsMapCanvas();
	    add(_mapCanvas);
	}

	/**
	* *******************************************************************************
	* Add an element to the box
	*/
	public void addElement(String name, LyStrutsMapElement element)
	{
		_mapCanvas.addElement(name, element);
	}

	/**
	* *******************************************************************************
	* Remove an element from the box
	*/
	public void removeElement(LyStrutsMapElement element)
	{
		_mapCanvas.removeElement(element);
	}

	/**
	 * Retrieve an element named id
	 */
	public LyStrutsMapElement getElement(String id)
	{  
		return _mapCanvas.getElement(id);
	}
	/**
	 * Retrieve the map canvas
	 */
	public LyStrutsMapCanvas getMapCanvas()
	{
		return _mapCanvas;
	}
	/**
	 * Retrieve current environment
	 */
	public LyEnvironment getEnvironment()
	{
		// Without a parent map there is no environment, and null is returned.
		if (_parent != null) return _parent.getEnvironment();
		else return null;
	}
	/**
	 * Reset the view of the map canvas
	 */
	public void resetView()
	{
		_mapCanvas.resetView();
	}
	/**
	 * Reset the elements of the map canvas
	 */
	public void resetElements()
	{
	    _mapCanvas.resetElements();
	}

	/**
	 * Function to set box title
	 */
	public void setTitle(String title)
	{
		_mapCanvas.setTitle(title);
	}
	/**
	 * Function to get title bar height
	 */
	public int getTitleHeight()
	{
		return _mapCanvas.getTitleHeight();
	}
	/**
	 * Function to set map box parent
	 */
	public void setParent(LyStrutsMap parent)
	{
		_parent = parent;
	}
	/***********************************************************************************
	 * Free used resources
	 */
	public void free()
	{
	    // After free the canvas is null, so any later delegating call throws NullPointerException.
	    // Calling free twice is harmless.
	    if(_mapCanvas != null)
	    	_mapCanvas.free();
		_mapCanvas = null;
		_parent = null;
	}
}
