package leon.view.web.jquery;

import leon.view.LyLayout;
import leon.view.graphic.LyGraphicalLayout;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.map.LyJQEllipseLayout;
import leon.view.web.jquery.component.map.LyJQLayoutManager;
import leon.view.web.jquery.component.map.LyJQLinearLayout;
import leon.view.web.jquery.component.map.LyJQMap;
import leon.view.web.jquery.component.map.LyJQMatrixLayout;
import leon.view.web.jquery.component.map.LyJQTreemapLayout;

/**
 * Class encoding the layout of a map in rendering.
 * A layout is initialized by the associated renderer.
 * The class decodes the layout properties to produce the associated layout manager.
 */
public class LyJQLayout extends     LyWebObject
                           implements LyGraphicalLayout {

  public final static String __VERSION =
    "$Id: LyJQLayout.java 16172 2009-01-06 11:04:44Z asmith $";

  /** Associated service layout */
  protected LyLayout    _layout;
  
  /** layout handler */
  protected LyJQLayoutManager _layoutManager;
  
  /**
   * Constructor.
   * @param layout the associated service layout
   */
  public LyJQLayout(LyLayout layout) {
    super(layout);
    _layout = layout;
    // The manager stays null until layoutFactory runs. setBorderSizes and setLabelStyles on a
    // treemap use it, so layoutFactory must run before them.
    _layoutManager = null;
  }


  /**
   * Writes in a page HTML code for the layout. Nothing is written.
   * @param pw the page writer
   */
  public void writeHtml(LyWebPageWriter pw) {
    // A layout has no HTML of its own.
    return;
  }

  
  /**
   * Layout factory in JQuery
   * @param map the associated map
   * @return the layout manager
   */ 
  public LyJQLayoutManager layoutFactory(LyJQMap map) {
    // The map argument is not used, so both overloads build the same manager.
    return layoutFactory();
  }
    
  /**
   * Layout factory in JQuery
   * @return the layout manager
   */ 
  public LyJQLayoutManager layoutFactory() {
    // Each call builds a new manager and replaces the stored one. ELLIPSE and CIRCLE differ only
    // in the boolean flag. For any other style the previous manager (null at first) is kept and
    // returned.
    if (_layout.getStyle() == LyLayout.Style.MATRIX)
      _layoutManager = new LyJQMatrixLayout(_layout.getHAlign(),
                                            _layout.getVAlign(),
                                            _layout.getDeltaNode(),
                                            _layout.getDeltaBorder());
    else if (_layout.getStyle() == LyLayout.Style.ELLIPSE)
      _layoutManager = new LyJQEllipseLayout(_layout.getDeltaBorder(),
                                                    false);
    else if (_layout.getStyle() == LyLayout.Style.CIRCLE)
      _layoutManager = new LyJQEllipseLayout(_layout.getDeltaBorder(),
                                                    true);
    else if (_layout.getStyle() == LyLayout.Style.LINEAR)
      _layoutManager = new LyJQLinearLayout(_layout.getDeltaNode(),
                                                   _layout.getDeltaBorder(),
                                                   _layout.getFill(),
                                                   _layout.getHAlign(),
                                                   _layout.getVAlign());
    else if (_layout.getStyle() == LyLayout.Style.TREEMAP)
      _layoutManager = new LyJQTreemapLayout(_layout.getBorderSizes(),
                                             _layout.getSelectBorderSize(),
                                             _layout.getLabelStyles());
    return _layoutManager;
  }

  /**
   * {@inheritDoc}
   */
  public void setBorderSizes(String borderSizes) {
    // Other styles ignore the call and do not refresh.
    if (_layout.getStyle() != LyLayout.Style.TREEMAP)
      return;
    ((LyJQTreemapLayout)_layoutManager).setBorderSizes(borderSizes);
    refresh();
  }

  /**
   * {@inheritDoc}
   */
  public void setLabelStyles(String labelStyles) {
    if (_layout.getStyle() != LyLayout.Style.TREEMAP)
      return;
    ((LyJQTreemapLayout)_layoutManager).setLabelStyles(labelStyles);
    refresh();
  }
  
}
