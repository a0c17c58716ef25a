package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A separator line of a given thickness and color, with the gaps to put before and after it.
 */
public class LyJSeparator extends JSeparator {

  public static final String __VERSION = "$Id$";

  private static final long serialVersionUID = 1L;

  protected int _thickness;
  protected Component _beforeGap;
  protected Component _afterGap;

  /**
   * @param orientation SwingConstants.HORIZONTAL (0) or VERTICAL (1)
   * @param thickness thickness of the line
   * @param color color of the line
   */
  public LyJSeparator(int orientation, int thickness, Color color) {
    this(orientation, thickness, color, 0);
  }

  /**
   * @param gap gap before and after the separator
   */
  public LyJSeparator(int orientation, int thickness, Color color, int gap) {
    super(orientation);
    _thickness = thickness;
    if (color != null) {
      setForeground(color);
    }
    setBeforeGap(gap);
    setAfterGap(gap);
  }

  public void setBeforeGap(int gap) {
    _beforeGap = Box.createRigidArea(new Dimension(gap, gap));
  }

  public void setAfterGap(int gap) {
    _afterGap = Box.createRigidArea(new Dimension(gap, gap));
  }

  /**
   * @return the space to add before the separator
   */
  public Component getBeforeGap() {
    return _beforeGap;
  }

  /**
   * @return the space to add after the separator
   */
  public Component getAfterGap() {
    return _afterGap;
  }

  public Dimension getPreferredSize() {
    if (getOrientation() == SwingConstants.VERTICAL) {
      return new Dimension(_thickness, 0);
    }
    return new Dimension(0, _thickness);
  }

  public Dimension getMaximumSize() {
    if (getOrientation() == SwingConstants.VERTICAL) {
      return new Dimension(_thickness, Short.MAX_VALUE);
    }
    return new Dimension(Short.MAX_VALUE, _thickness);
  }

  protected void paintComponent(Graphics g) {
    g.setColor(getForeground());
    if (getOrientation() == SwingConstants.VERTICAL) {
      g.fillRect((getWidth() - _thickness) / 2, 0, _thickness, getHeight());
    } else {
      g.fillRect(0, (getHeight() - _thickness) / 2, getWidth(), _thickness);
    }
  }
}
