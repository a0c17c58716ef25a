package leon.view.win.swing.map;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Extend JPanel to create a viewer component for the {@link LyMapPanel}.
 */
public class LyMapPanelViewer extends JPanel implements LyMapViewerComponent
{
  /**
   * Fixed so the serialized form stays compatible across recompiles of this class.
   */
  private static final long serialVersionUID = -2154515151726434525L;
  public static final String __VERSION = "$Id: LyMapPanelViewer.java 28422 2010-11-03 12:03:38Z ehelmste $";
  
  //-=== ATTRIBUTES ===================================
  /** Internal class to manage this LyMapPanelViewer */
  _LyMapPanelViewerManager _manager;
  
  
  //-=== CONSTRUCTOR ===================================
  public LyMapPanelViewer(LyMapComponent mapComp)
  {
    // The manager receives the observed map component and this panel as the component it draws
    // into; the panel itself adds no drawing.
    _manager = new _LyMapPanelViewerManager(mapComp, this);
  }

  //-=== METHODS ===================================
  public LyAbstractMapViewerManager getManager()
  {
    return _manager;
  }

  
  //=== MANAGER CLASS =====================================
  /** Internal class to manage aLyMapPanelViewer. */
  public class _LyMapPanelViewerManager extends LyAbstractMapViewerManager
  {
    public _LyMapPanelViewerManager(LyMapComponent mapComp, Component viewerComp)
    {
    	super(mapComp, viewerComp);
    }
  }
}
