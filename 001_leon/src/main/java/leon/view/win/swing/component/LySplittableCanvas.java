/*
 * Defines what a canvas must offer a splitter manager: painting at a given position, linking to
 * that splitter, reporting its scrollable size and header sizes, and exposing its registered
 * mouse, motion and key listeners.
 */
package leon.view.win.swing.component;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface LySplittableCanvas {

  // function to aquire control information details such as RCS-Id
  public static final String __VERSION =
    "$Id: LySplittableCanvas.java 28422 2010-11-03 12:03:38Z jdoe $";

  public void drawInSplitter(Graphics g, int x, int y);
  public void setCanvasSplitter(LyAbstractCanvasSplitterManager splitter);

  public Dimension getScrollableSize();
  public int getTopHeaderHeight();
  public int getLeftHeaderWidth();
  public MouseMotionListener[] getMouseMotionListeners();
  public MouseListener[] getMouseListeners();
  public KeyListener[] getKeyListeners();
}
