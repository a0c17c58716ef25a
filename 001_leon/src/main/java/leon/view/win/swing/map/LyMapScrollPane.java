package leon.view.win.swing.map;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.util.BitSet;

import javax.swing.JScrollPane;

import leon.view.LyMapBase;
import leon.view.win.swing.LySwingMap;

/**
 * This implementation of a LyMapContainer uses a ScrollPane to display a MapPanel. It 
 * abstracts the way to display an entire map.
 */
public class LyMapScrollPane extends JScrollPane implements LyMapContainer
{
  /**
   * Fixed so the serialized form stays compatible across recompiles of this class.
   */
  private static final long serialVersionUID = -8964024082655715094L;
  public static final String __VERSION = "$Id: LyMapScrollPane.java 34904 2012-03-21 15:55:41Z bangiole $";

  /** Internal class to manage this Container */
  _LyMapScrollPaneManager _manager;


  //-=== CONSTRUCTOR =======================
  /**
   * Default constructor.
   */
  public LyMapScrollPane()
  {
    this((BitSet) null);
  }
  
  /**
   * Constructor with specified style.
   * 
   * @param style The style for this scrollPane.
   */
  public LyMapScrollPane(BitSet style)
  {
	this(style, LyMapBase.SelectionMode.MULTIPLE);
  }
  
  /**
   * Constructor with specified style and selectionMode.
   * 
   * @param style The style for this scrollPane.
   * @param selection_mode The selection mode for this scrollPane.
   */
  public LyMapScrollPane(BitSet style, LyMapBase.SelectionMode selection_mode)
  {
	this(style, selection_mode, null);
  }
  
  /**
   * Constructor with specified style and selectionMode.
   * 
   * @param style The style for this scrollPane.
   * @param selection_mode The selection mode for this scrollPane.
   * @param parent The parent swingMap for this container.
   */
  public LyMapScrollPane(BitSet style, LyMapBase.SelectionMode selection_mode, LySwingMap parent)
  {
    _manager = new _LyMapScrollPaneManager(style, selection_mode, parent, this);
    // Key events go to the manager, which must therefore be a KeyListener; the scroll pane's own
    // key methods are empty.
    addKeyListener(getManager());
  }
  
  //=== METHODS =========================
  public LyMapComponent getMapComponent()
  {
	  return _manager.getMapComponent();
  }
  
  /**
   * Gets the associated manager for this scrollPane.
   *
   * @return the associated manager for this scrollPane
   */
  public LyAbstractMapContainerManager getManager()
  {
    return _manager;
  }

  //=== KEY =======================
  
  /**
   * Key pressed.
   *
   * @param e the e
   */
  public void keyPressed(KeyEvent e) {
  }

  /**
   * Key released.
   *
   * @param e the e
   */
  public void keyReleased(KeyEvent e) {
  }

  /**
   * Key typed.
   *
   * @param e the e
   */
  public void keyTyped(KeyEvent e) {
  }

  /**
   * Default map scroll pane is always focus traversable.
   */
  @Override
  public boolean isFocusTraversable() {
	// Keeps the pane able to take keyboard focus, so the key listener registered on it receives
	// events.
	return true;
  }

  /**
   * Internal class to manage a LyMapScrollPane.
   * 
   * @see LyAbstractMapContainerManager
   */
  public class _LyMapScrollPaneManager extends LyAbstractMapContainerManager
  {
	/**
	 * Instantiates a new LyMapScrollPane manager.
	 * 
	 * @param comp The associated component with this manager.
	 */
	public _LyMapScrollPaneManager(Container comp)
	{
		super(comp);
	}
	
	/**
	 * Instantiates a new LyMapScrollPane manager.
	 * 
	 * @param style The style properties of this manager.
	 * @param comp The associated component with this manager.
	 */
	  public _LyMapScrollPaneManager(BitSet style, Container comp)
	  {
	  	super(style, comp);
	  }

	  
	/**
	 * Instantiates a new LyMapScrollPane manager.
	 * 
	 * @param style The style properties of this manager.
	 * @param selection_mode The selection mode for this manager.
	 * @param comp The associated component with this manager.
	 */
	public _LyMapScrollPaneManager(BitSet style, LyMapBase.SelectionMode selection_mode, Container comp)
	{
		super(style, selection_mode, comp);
	}
	
	/**
	 * Instantiates a new LyMapScrollPane manager.
	 * 
	 * @param style The style properties of this manager.
	 * @param selection_mode The selection mode for this manager.
	 * @param parent The parent map for this manager.
	 * @param comp The associated component with this manager.
	 */
	  public _LyMapScrollPaneManager(BitSet style, LyMapBase.SelectionMode selection_mode, LySwingMap parent, Container comp)
	  {
	  	super(style, selection_mode, parent, comp);
	  }
	  
    /*
     * @see leon.view.win.swing.map.LyAbstractMapContainerManager#createMapComponent(boolean)
     */
    public LyMapComponent createMapComponent(boolean dragNDrop)
    {
    	// PANEL_CLASS must be a LyMapComponent with a public constructor taking one boolean. Any
    	// reflective failure prints the trace and falls back to a plain LyMapPanel.
    	if (LySwingMap.PANEL_CLASS != null)
    	{
    		try
    		{
    			Class<?> c = LySwingMap.PANEL_CLASS;
    			Class<?>[] p = {Boolean.TYPE};
    			Constructor<?> constructor = c.getConstructor(p);
    			return (LyMapComponent) constructor.newInstance(new Object[]{dragNDrop});
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	// LyMapPanel itself still consults PANEL_CLASS and MANAGER_CLASS when creating its
    	// manager, so both settings matter even on this fallback path.
    	return new LyMapPanel(dragNDrop);
    }
    
    /*
     * @see leon.view.win.swing.map.LyAbstractMapContainerManager#add(leon.view.win.swing.map.LyMapComponent)
     */
    public void add(LyMapComponent mapCanvas)
    {
        ((JScrollPane) _comp).setViewportView((Component) mapCanvas);
    }
  }

}
