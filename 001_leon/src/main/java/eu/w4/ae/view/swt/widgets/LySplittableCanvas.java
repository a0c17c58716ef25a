package eu.w4.ae.view.swt.widgets;

import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * this class should be implemented by components used on a splittable panel.
 * It defines all the methods needed to use the component in the splittable panel.
 */
public interface LySplittableCanvas {

  /** exact version of the class. */
  public static final String __VERSION = "$Id: LySplittableCanvas.java 36232 2012-07-09 14:24:34Z jdoe $"; //NLS-1$

  /**
   * called when the canvas must draw its content in the splitter.
   * @param gc (required) the graphics context where drawings will be made.
   * @param width (required) the width between 2 separations.
   * @param height (required) the height between 2 separations.
   */
  public void drawInSplitter(GC gc, int width, int height);

  /**
   * this method is called to set the canvas splitter used by the canvas.
   * @param splitter the canvas splitter where the canvas is placed.
   */
  public void setCanvasSplitter(LyCanvasSplitter splitter);

  /**
   * Gets the current scrollable size (what can be seen with scrollbars) of this 
   * component. It may be possible that sizeHint of the component is higher that 
   * this one.
   * @return the scrollable size of this component.
   */
  public Point getScrollableSize();
  
  /**
   * Gets the height of what is displayed at the top part of the scrollable part 
   * @return the height of the top part
   */
  public int getTopHeaderHeight();
  
  /**
   * Gets the width of what is displayed at the left part of the scrollable part 
   * @return the width of the left part
   */
  public int getLeftHeaderWidth();

  /**
   * Gets the mouse motion listener of the canvas
   * @return the mouse motion listener of the canvas
   */
  public MouseMoveListener getMouseMoveListener();

  /**
   * Gets the mouse listener of the canvas
   * @return the mouse listener of the canvas
   */
  public MouseListener getMouseListener();
  
  /**
   * Gets the key listener of the canvas
   * @return the key listener of the canvas
   */
  public KeyListener getKeyListener();
  
}
