/*
 * Stacks a container's visible components in one column: layoutSize computes the preferred or
 * minimum size from the children, and layoutContainer places them top to bottom at their preferred
 * heights. Both hold the container's tree lock while they read the children.
 */
package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout that stacks the components from top to bottom, each at its preferred height.
 * With fill, each component takes the whole width; otherwise it is placed according to the
 * alignment (LEFT, CENTER, RIGHT).
 */
public class VFlowLayout extends FlowLayout {

  public static final String __VERSION = "$Id$";

  private static final long serialVersionUID = 1L;

  /**
   * When true, each component gets the whole inner width and the alignment is ignored.
   */
  protected boolean _fill;

  public VFlowLayout(int align, int hgap, int vgap, boolean fill) {
    super(align, hgap, vgap);
    _fill = fill;
  }

  public VFlowLayout(int align, boolean fill) {
    this(align, 0, 0, fill);
  }

  public Dimension preferredLayoutSize(Container target) {
    return layoutSize(target, true);
  }

  public Dimension minimumLayoutSize(Container target) {
    return layoutSize(target, false);
  }

  /**
   * Hidden components add neither size nor a gap. Example: two visible children 30 and 20 high,
   * vgap 5, no insets: 50, plus one gap between gives 55, plus 10 for the top and bottom margins
   * gives 65.
   */
  protected Dimension layoutSize(Container target, boolean preferred) {
    synchronized (target.getTreeLock()) {
      Dimension result = new Dimension(0, 0);
      int n = target.getComponentCount();
      int visible = 0;
      for (int i = 0; i < n; i++) {
        Component c = target.getComponent(i);
        if (c.isVisible()) {
          Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
          result.width = Math.max(result.width, d.width);
          result.height += d.height;
          visible++;
        }
      }
      if (visible > 1) {
        result.height += (visible - 1) * getVgap();
      }
      Insets insets = target.getInsets();
      result.width += insets.left + insets.right + 2 * getHgap();
      result.height += insets.top + insets.bottom + 2 * getVgap();
      return result;
    }
  }

  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      // Can be negative when the container is narrower than its insets plus both gaps.
      int width = target.getWidth() - insets.left - insets.right - 2 * getHgap();
      int y = insets.top + getVgap();
      int n = target.getComponentCount();
      for (int i = 0; i < n; i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) {
          continue;
        }
        Dimension d = c.getPreferredSize();
        int w = _fill ? width : Math.min(d.width, width);
        int x = insets.left + getHgap();
        if (!_fill && getAlignment() == CENTER) {
          // Example: inner width 100, component 40 wide: it is moved right by 30.
          x += (width - w) / 2;
        } else if (!_fill && (getAlignment() == RIGHT || getAlignment() == TRAILING)) {
          x += width - w;
        }
        c.setBounds(x, y, w, d.height);
        // Heights are never shrunk, so components may run past the container's bottom.
        y += d.height + getVgap();
      }
    }
  }
}
