/*
 * Abstract base for Swing containers that relays action events from its children to its own
 * inherited action transmitter. It also pushes minimum-size changes up the view tree, one parent
 * at a time, until the change reaches a dialog or a parent of another type.
 */
package leon.view.win.swing;

import leon.view.LyComponent;
import leon.view.LyContainer;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.graphic.LyGraphicalContainer;

/**
 * <p>Title: LySwingContainer</p>
 * <p>Description: base virtual class for containers</p>
 */

public abstract class LySwingContainer  extends LySwingPanel
                                        implements LyGraphicalContainer,
                                                   LyActionListener {

  public static final String __VERSION = "$Id: LySwingContainer.java 28422 2010-11-03 12:03:38Z devuser $";
  

  /**
   * Constructor
   * @param container
   */
  public LySwingContainer(LyContainer container) {
    // appel du constructeur de la classe parente
    super(container);
  }

  @Override
  public void free() {
    // The transmitter is cleared before the superclass releases its own references.
    _actionTransmitter = null;
    super.free();
  }

  /**
   * Relays each child action event to this container's listeners. While the inherited transmitter
   * is still null, events are dropped.
   */
  public void actionPerformed(LyActionEvent actionEvent) {
    if (_actionTransmitter != null)
      _actionTransmitter.processActionEvent(actionEvent);
  }
  
  /**
   * Passes the minimum size update on to the parent container or dialog
   */
  public void updateMinimumSize(LyComponent child, java.awt.Dimension d) {
    // Each call climbs one level. The parent's internal view receives the same size, with this
    // container's view component passed as the child. The walk ends silently at the root, at a
    // dialog, or at any parent that is neither a container nor a dialog.
    if (_viewComponent != null &&  _viewComponent.getParent() != null) {
      if (_viewComponent.getParent().getInternalView() instanceof LySwingContainer) {
        ((LySwingContainer)_viewComponent.getParent().getInternalView()).updateMinimumSize(_viewComponent, d);
      } else if (_viewComponent.getParent().getInternalView() instanceof LySwingDialog) {
        ((LySwingDialog)_viewComponent.getParent().getInternalView()).updateMinimumSize(_viewComponent, d);
      } else if (_viewComponent.getParent().getInternalView() instanceof LySwingDialog) {
        ((LySwingDialog)_viewComponent.getParent().getInternalView()).updateMinimumSize(_viewComponent, d);
      }
    }
  }
  

}
