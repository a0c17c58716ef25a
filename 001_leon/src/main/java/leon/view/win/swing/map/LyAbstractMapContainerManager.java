/*
 * Hosts a map component inside an AWT container and passes events between it and outside
 * listeners. The constructor runs init, which has a subclass create and add the component, then
 * hands style, selection mode and container to the component's manager. Most methods delegate to
 * that manager. Bits 0, 1 and 2 of its style hold the spatial, viewer and viewer-status flags.
 * Selection and action events are passed on to transmitters created on first request, with
 * repeated selection states suppressed; the Delete key becomes action 9. Methods that reach the
 * manager need _mapCanvas, which free clears.
 */
package leon.view.win.swing.map;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.BitSet;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyMapBase;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.setinterface.LyFreeInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.win.swing.LySwingMap;

public abstract class LyAbstractMapContainerManager implements
LySelectionListener, LyActionListener, LyEventTransmitter, KeyListener, 
LySetIdleInterface, LyFreeInterface, LyIsIdleInterface {

    // function to aquire control information details such as RCS-Id                                                          
    public static final String __VERSION =
	"$Id: LyAbstractMapContainerManager.java 28422 2010-11-03 12:03:38Z jdoe $";
    
    /**
     * Set by createMapComponent during init and cleared by free.
     */
    protected LyMapComponent _mapCanvas; // view element                                                                        
    protected LySwingMap _parent;

    protected LyActionTransmitter _actionTransmitter;
    protected LySelectionTransmitter _selectionTransmitter;

    /**
     * Item, selection size and selected state of the last forwarded selection event, compared
     * against each new event.
     */
    protected Object _lastSelected;
    protected int _lastSelectedSize;
    protected boolean _lastSelectedState;

    protected Container _comp;

    /**
     * Uses a null style and MULTIPLE selection through the constructor chain.
     */
    public LyAbstractMapContainerManager(Container comp){

	this(null, comp);
    }

    public LyAbstractMapContainerManager(BitSet style, Container comp){

	this(style, LyMapBase.SelectionMode.MULTIPLE, comp);
    }


  /**
   * Build a Container for LyMap
   * @param style see LyMapSetup
   * @param selection_mode selection mode of the map
   * @param comp container of the map
   */
    public LyAbstractMapContainerManager(BitSet style,
					 LyMapBase.SelectionMode selection_mode,
					 Container comp) {

	
	this(style, selection_mode, null, comp);

    }

    public LyAbstractMapContainerManager(BitSet style,
					 LyMapBase.SelectionMode selection_mode,
					 LySwingMap parent,
					 Container comp) {
	
	_comp = comp;
	// _parent must be set before init, because init reads the environment through it. The shorter
	// constructors pass null, so drag and drop stays off for them.
	_parent = parent;

	init();
	
	// These run after init because they need the component init created.
	_mapCanvas.getManager().setStyle(style);
	_mapCanvas.getManager().setSelectionMode(selection_mode);
	_mapCanvas.getManager().setParent(_comp);
    }

    public void init() {

	LyEnvironment environment = getEnvironment();
	// A missing environment counts the same as the resource not being set.
	boolean dragNDrop = environment != null && environment.testResource("LY_DRAG_AND_DROP");
	
	_mapCanvas = createMapComponent(dragNDrop);
	add(_mapCanvas);

    }

    /**
     * Subclasses build the component, with drag support when asked, and place it in their
     * container.
     */
    public abstract LyMapComponent createMapComponent(boolean drag);
    public abstract void add(LyMapComponent comp);
  
    /** Add an element to the map
     * @param id unique name
     * @param element LyMapElement to draw on map
     * @param index position of the LyMapElement in map (may be viewed as ZIndex)
     */
    public void addElement (String id, LyMapElement element, int index) {

	_mapCanvas.getManager().addElement(id, element, index);

    }

    /** Remove an element from the map
     * @param element LyMapElement to remove from map
     */
    public void removeElement (LyMapElement element) {

	_mapCanvas.getManager().removeElement(element);

    }

    /**
     * Actions are dropped until getActionTransmitter has created a transmitter.
     */
    public void actionPerformed(LyActionEvent actionEvent){
	if (_actionTransmitter != null)
	    _actionTransmitter.processActionEvent(actionEvent);
    }

    public void selectionPerformed(LySelectionEvent selectionEvent) {

	// Selections are likewise dropped until getSelectionTransmitter is called. _last* then start
	// as null, 0 and false.
	if (_selectionTransmitter != null) {

	  Vector<LyMapElement> selected = getSelected();
	  int n = selected.size();
	  // Items are compared by reference, so an equal but distinct object counts as a new item.
	  // Selecting A with one element forwards; the same event again is suppressed; deselecting A
	  // changes the state and forwards.
	  Object item = selectionEvent.getItem();
	  // Forward only when the item, the selection size or select/deselect differs from the last
	  // forwarded event, so repeats of the same state are suppressed. A select carries the whole
	  // selection; a deselect carries just the item.
	  if ((item != _lastSelected) || (_lastSelectedSize != n) || (_lastSelectedState != selectionEvent.isSelected())) {
	      LySelectionEvent select;
	      if (selectionEvent.isSelected())
		  select =  new LySelectionEvent(this, selected, true);
	      else
		  select =  new LySelectionEvent(this, item, false);
	      select.setExtend(selectionEvent.isExtend());
	      select.setSelectionSize(n);
	      // The state is recorded before forwarding, so an identical event raised while the
	      // transmitter runs is suppressed.
	      _lastSelected = item;
	      _lastSelectedSize = n;
	      _lastSelectedState = selectionEvent.isSelected();
	      _selectionTransmitter.processSelectionEvent(select);
	  }
	}
    }

  /** Get LyMapElements selected
   * @return Vector of selected LyMapElements
   */
    public Vector<LyMapElement> getSelected () {

	return(_mapCanvas.getManager().getSelected());

    }

  /** Get LyMapElement by name
   * @param id unique name of LyMapElement
   * @return the LyMapElement if name exists, null otherwise
   */
    public LyMapElement getElement (String id) {

	return(_mapCanvas.getManager().getElement(id));

    }


    /**
     * The first call creates the transmitter and switches on forwarding in actionPerformed.
     */
    public LyActionTransmitter getActionTransmitter() {
	if (_actionTransmitter == null)
	    _actionTransmitter = new LySimpleActionTransmitter();
	return _actionTransmitter;
    }

    public LySelectionTransmitter getSelectionTransmitter() {
	if (_selectionTransmitter == null)
	    _selectionTransmitter = new LySimpleSelectionTransmitter();
	return _selectionTransmitter;
    }

    public LyMapComponent getMapComponent() {
	return _mapCanvas;
    }

    /**
     * Null when no parent is set, as with the shorter constructors.
     */
    public LyEnvironment getEnvironment() {
	if (_parent != null) 
	    return _parent.getEnvironment();
	else 
	  return null;
    }

    public void setIdle(boolean busy){
	 _mapCanvas.getManager().setIdle(busy);
    }

    public void resetView(){
	 _mapCanvas.getManager().resetView();
    }

    public void resetElements(){
	 _mapCanvas.getManager().resetElements();
    }

    public boolean isIdle(){
	 return _mapCanvas.getManager().isIdle();
    }


    public void enableXRotation(boolean enable){
	 _mapCanvas.getManager().enableXRotation(enable);
    }

    public void enableYRotation(boolean enable){
	 _mapCanvas.getManager().enableYRotation(enable);
    }

    public void enableZRotation(boolean enable){
	 _mapCanvas.getManager().enableZRotation(enable);
    }

    public void setSpatial(boolean spatial) {

	// Changes the BitSet that getStyle returns in place, without calling setStyle again.
	BitSet style = _mapCanvas.getManager().getStyle();
	if (spatial)
	  style.set(0);
	else
	  style.clear(0);
    }

    public void setViewer(boolean viewer) {

	BitSet style = _mapCanvas.getManager().getStyle();
	if (viewer)
	  style.set(1);
	else
	  style.clear(1);
    }

    public void setViewerStatus(LyMapBase.ViewerStatus viewerStatus) {

	BitSet style = _mapCanvas.getManager().getStyle();

	// Any value other than SHOW, null included, clears the bit; equals is called on the constant,
	// so null is accepted.
	if (LyMapBase.ViewerStatus.SHOW.equals(viewerStatus))
	  style.set(2);
	else
	  style.clear(2);
    }

    public void setTitle(String title) {

        _mapCanvas.getManager().setTitle(title);
    }

    public void setParent(LySwingMap parent) {

	_parent = parent;
    }

    //=======================================================                                                                  
    // Interface definition                                                                                                     
    //=======================================================                                                                  

    /** help JVM                                                                                                              
     */
    public void free() {

	// The manager is freed before the reference is dropped; afterwards most methods here would
	// fail on the null component.
	if (_mapCanvas != null)
	    _mapCanvas.getManager().free();
	_actionTransmitter = null;
	_selectionTransmitter = null;
	_mapCanvas = null;
	_parent = null;
	_lastSelected = null;
    }

    public void setVisible(boolean status) {
	// Guarded, so it does nothing after free.
	if (_mapCanvas != null)
	    ((Component)_mapCanvas).setVisible(status);
    }

    /**
     * Reads the bit that setViewer writes; getViewerStatus reads the one setViewerStatus writes.
     */
    public boolean isViewer() {

	BitSet style = _mapCanvas.getManager().getStyle();
				 
	return style.get(1);
    }

    public boolean getViewerStatus() {

	BitSet style = _mapCanvas.getManager().getStyle();
				 
	return style.get(2);
    }


  // The following methods are defined in KeyListener                                                                         
  public void keyTyped (KeyEvent evt) {}
  public void keyReleased (KeyEvent evt) {}
  /**
   * Only Delete is handled. It sends action 9 through actionPerformed, so it is dropped when no
   * action transmitter exists.
   */
  public void keyPressed (KeyEvent evt) {

    int code = evt.getKeyCode();

    switch (code) {

    case KeyEvent.VK_DELETE :

	LyActionEvent actionEvent = 
	    new LyActionEvent (this, null, null, 9);
	actionPerformed(actionEvent);
	break;
    }

  }
}
