package leon.view.web.jquery;

import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalView;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.jquery.component.LyJQInternalView;

/**
 * Generic class for Servlet elements.
 * These elements can be redrawn without being refreshed on a client
 * framework.
 */
public abstract class LyJQView extends     LyJQInternalView
                                    implements LyGraphicalView,
                                               LySetVisibleInterface,
                                               LySetLabelInterface {
  
  /**
   * Views start hidden until setVisible(true) is called.
   */
  protected boolean _visible = false;

  /**
   * Constructor
   * @param component the manager handling this view.
   */
  public LyJQView(LyComponent component) {
    super(component);
  }
    
  /**
   * Sets the visibility of the view.
   * This method is to be called before addView on a browser device
   * or before init on a mobile device.
   * @param status boolean
   */
  public void setVisible(boolean status) {
    // This only records the flag. Per the contract above it must come before addView or init, and
    // nothing here updates the client.
    _visible = status;
  }
    
}
