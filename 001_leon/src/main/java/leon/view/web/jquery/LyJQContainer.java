package leon.view.web.jquery;

import leon.view.LyArea;
import leon.view.LyContainer;
import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalContainer;
import leon.view.web.jquery.component.LyJQInternalView;

/**
 * Generic container for Spring Renderers.
 * A Leon container is a graphical container, which can contain several children elements:
 * {@link LySplitter} or {@link LyArea}. A container is associated to only one model
 * link. This link can differ on each side of the associated splitters, especially
 * when a different graphical mode is used for each area.
 */
public abstract class LyJQContainer extends LyJQInternalView implements LyGraphicalContainer {
  
  /**
   * Constructor
   * @param component model container
   */
  public LyJQContainer(LyContainer component) {
    super(component);
  }
  
  /**
   * True if panel is a splitter.
   * 
   * @param panel the container to test. May not be null.
   * @return boolean true if splitter
   */
  public boolean isSplitter(LyPanel panel) {
    // instanceof is false for null, so a null panel yields false rather than an exception. The
    // same holds for isArea and isTabs.
    return (panel instanceof LySplitter);
  }
  
  /**
   * True if panel is a view container
   * 
   * @param panel the container to test. May not be null.
   * @return boolean true if area
   */
  public boolean isArea(LyPanel panel) {
    // Each test is independent, so a panel type that extends more than one of these classes can
    // pass several tests.
    return (panel instanceof LyArea);
  }
 
  /**
   * True if panel is a tabs
   * 
   * @param panel the container to test. May not be null.
   * @return boolean true if tabs
   */
  public boolean isTabs(LyPanel panel) {
    return (panel instanceof LyTabs);
  }
 
}
