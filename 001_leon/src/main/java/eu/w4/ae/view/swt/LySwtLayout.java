package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.map.LyEllipseLayout;
import eu.w4.ae.view.swt.map.LyGeographicLayout;
import eu.w4.ae.view.swt.map.LyLayoutManager;
import eu.w4.ae.view.swt.map.LyLinearLayout;
import eu.w4.ae.view.swt.map.LyMatrixLayout;
import eu.w4.ae.view.swt.map.LyTreemapLayout;

import leon.view.LyLayout;
import leon.view.graphic.LyGraphicalLayout;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Dual representation of a Leon layout: abstract + actual.
 * Only the abstract is used (the actual is instantiated at the 
 * output construction time).
 */
public class LySwtLayout extends LySwtObject
                         implements LyGraphicalLayout {
  
  public static final String  __VERSION = "$Id: LySwtLayout.java 36232 2012-07-09 14:24:34Z bjones $";
  
  /**
   * The Leon layout.
   */
  protected LyLayout _layout;
  
  /**
   * The layout manager created by layoutFactory.
   */
  protected LyLayoutManager _layoutManager;
  
  
  /**
   * _layoutManager stays null until layoutFactory is called.
   */
  public LySwtLayout(LyLayout layout,
                     Composite parent) {
    super(layout, null);
    
    _layout = layout;
    _layoutManager = null;

  }
  
  /**
   * Layout factory: creates the layout manager matching the layout style.
   */
  public LyLayoutManager layoutFactory(LySwtMap map) {
    
    // Each call builds a new manager and replaces the stored one. If no style matches, the
    // previous value is returned unchanged, which is null if no manager was built before.
    if (_layout.getStyle() == LyLayout.Style.MATRIX) {
      _layoutManager = new LyMatrixLayout(_layout.getHAlign(),
                                          _layout.getVAlign(),
                                          _layout.getDeltaNode(),
                                          _layout.getDeltaBorder());
    } else if (_layout.getStyle() == LyLayout.Style.ELLIPSE) {
      _layoutManager = new LyEllipseLayout(_layout.getDeltaBorder(), false);//false means it's an ellipse
    } else if (_layout.getStyle() == LyLayout.Style.CIRCLE) {
      _layoutManager = new LyEllipseLayout(_layout.getDeltaBorder(), true);//true means it's a circle
    } else if (_layout.getStyle() == LyLayout.Style.LINEAR) {
      _layoutManager = new LyLinearLayout(_layout.getDeltaNode(),
                                          _layout.getDeltaBorder(),
                                          _layout.getFill(),
                                          _layout.getHAlign(),
                                          _layout.getVAlign());
    } else if (_layout.getStyle() == LyLayout.Style.GEOGRAPHIC) {
      // Built with no parameters, so none of the layout settings affect it.
      _layoutManager = new LyGeographicLayout();
    } else if (_layout.getStyle() == LyLayout.Style.TREEMAP) {
      _layoutManager = new LyTreemapLayout(_layout.getBorderSizes(),
                                           _layout.getSelectBorderSize(),
                                           _layout.getLabelStyles());
    }

    return _layoutManager;
  }

  /**
   * This swt object itself is not an Swt thing, so this should be null.
   */
  public Widget getWidget() {
    // A layout has no SWT widget of its own, so callers must accept null.
    return null;
  }
  
  /**
   * In the global design the layout is supposed to contain the response
   * to any message, even if it does nothing or very few of them. This is the
   * way we want each graphic element to be also able to respond to any communication
   * sent to it.
   * 
   * @param borderSizes a string representing a set of border sizes to use for the treemap layout
   */
  public void setBorderSizes(String borderSizes) {
    // Layouts of other styles ignore the call. For a treemap, layoutFactory must already have run
    // so that _layoutManager is an LyTreemapLayout.
    if (_layout.getStyle() != LyLayout.Style.TREEMAP) {
      return;
    }
    ((LyTreemapLayout)_layoutManager).setBorderSizes(borderSizes);
  }
  
  /**
   * In the global design the layout is supposed to contain the response
   * to any message, even if it does nothing or very few of them. This is the
   * way we want each graphic element to be also able to respond to any communication
   * sent to it.
   * 
   * @param labelStyles a set of styles to be applied to labels at each level in the treemap layout
   */
  public void setLabelStyles(String labelStyles) {
    // Same precondition as setBorderSizes: this only acts on a treemap layout whose manager has
    // already been created by layoutFactory.
    if (_layout.getStyle() != LyLayout.Style.TREEMAP) {
      return;
    }
    ((LyTreemapLayout)_layoutManager).setLabelStyles(labelStyles);
  }
}
