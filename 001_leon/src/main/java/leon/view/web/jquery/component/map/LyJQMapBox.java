/*
 * AWT panel that holds one LyJQMapCanvas, created and added as a child in init. Element, title and
 * view calls are forwarded to that canvas. The environment is taken from the optional parent
 * LyJQMap. free releases the canvas and drops both references, so no forwarding method may be
 * called after it.
 */
package leon.view.web.jquery.component.map;

import java.awt.Panel;
import java.util.BitSet;

import leon.misc.LyEnvironment;
import leon.view.LyMapBase.SelectionMode;
import leon.view.setinterface.LyFreeInterface;

public class LyJQMapBox extends Panel implements LyFreeInterface
{
	private static final long serialVersionUID = 6151584910761385144L;

	public static final String __VERSION = "$Id: LyJQMapBox.java 16172 2009-01-06 11:04:44Z asmith $";

	protected LyJQMapCanvas _mapCanvas;

	protected LyJQMap _parent;
	
	/**
	 *  Construit un LyJQMapBox.
	 */
	public LyJQMapBox() {
		
		// The shorter constructors chain down with a null style, MULTIPLE selection and no parent.
		this(null);
		
	}

	/**
	 *  Construit un LyJQMapBox.
	 * @param style
	 */
	public LyJQMapBox(BitSet style) {
		
		this(style,SelectionMode.MULTIPLE);
		
	}

	/**
	 * Construit un LyJQMapBox.
	 * @param style
	 * @param selection_mode
	 */
	public LyJQMapBox( BitSet style, SelectionMode selection_mode )
	{
		this(style, selection_mode, null);
		
	}
	
	/**
	 * Construit un LyJQMapBox.
	 * @param style
	 * @param selectionMode
	 * @param parent
	 */
	public LyJQMapBox( BitSet style, SelectionMode selectionMode, LyJQMap parent )
	{
		// init must come first because it creates the canvas that the following setters configure.
		init();
		
		_parent = parent;
		
		_mapCanvas.setStyle( style );
		_mapCanvas.setSelectionMode( selectionMode );
		// The canvas receives this box as its parent, which is separate from the LyJQMap held in
		// _parent.
		_mapCanvas.setParent( this );
	}
	
	public void init() {
		
		_mapCanvas = new LyJQMapCanvas();
		this.add(_mapCanvas);
	}
	
	
	public void addElement(String elementName, LyJQMapElement element)
	{
		_mapCanvas.addElement( elementName, element );
	}
	
	public void removeElement(LyJQMapElement element)
	{
		_mapCanvas.removeElement( element );
	}
	
	public LyJQMapElement getElement(String elementName)
	{
		return _mapCanvas.getElement( elementName);
	}
	

	public LyJQMapCanvas getMapCanvas() { return _mapCanvas; }
	
	/**
	 * Returns null when no parent map has been set.
	 */
	public LyEnvironment getEnvironment() { return _parent != null ? _parent.getEnvironment() : null; }

	public void resetView() {
		_mapCanvas.resetView();
	}

	public void resetElements() {
		_mapCanvas.resetElements();
	}
	
	public void setTitle(String title)
	{
		_mapCanvas.setTitle( title );
	}
	
	public int getTitleHeight()
	{
		return _mapCanvas.getTitleHeight();
	}
	
	public void setParent(LyJQMap parent) {
		_parent = parent;
	}



	/**
	 * @see leon.view.setinterface.LyFreeInterface#free
	 */
	public void free()
	{

		if ( _mapCanvas != null ) {_mapCanvas.free();}
		_mapCanvas = null;

		_parent = null;
	}

}
