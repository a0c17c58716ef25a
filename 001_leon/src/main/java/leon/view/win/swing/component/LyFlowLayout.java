/*
 * Lays out a container's visible components left to right, measuring rows against a width cap
 * fixed in the constructor: a positive maxWidth, else the view manager's screen width, else no
 * cap. The preferred size wraps rows at that cap when wrap is on; layoutContainer then defers to
 * FlowLayout, while with wrap off everything is placed on one row at preferred size.
 */
package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import leon.view.LyViewManager;

/**
 * A flow layout whose rows are at most maxWidth wide (the screen width when maxWidth is not
 * positive). With wrap, the components that do not fit go to the next row; otherwise they all
 * stay on one row.
 */
public class LyFlowLayout extends FlowLayout {

  public static final String __VERSION = "$Id$";

  private static final long serialVersionUID = 1L;

  protected int _maxWidth;
  protected boolean _wrap;

  public LyFlowLayout(int align, int hgap, int vgap, int maxWidth, boolean wrap, LyViewManager viewManager) {
    super(align, hgap, vgap);
    _wrap = wrap;
    _maxWidth = maxWidth;
    if (_maxWidth <= 0 && viewManager != null) {
      int[] screen = viewManager.getMaxScreenSize();
      _maxWidth = screen == null ? Integer.MAX_VALUE : screen[0];
    }
    // Without a view manager, or with a non-positive screen width, the cap becomes
    // Integer.MAX_VALUE.
    if (_maxWidth <= 0) {
      _maxWidth = Integer.MAX_VALUE;
    }
  }

  public Dimension preferredLayoutSize(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int limit = _wrap ? _maxWidth - insets.left - insets.right - 2 * getHgap() : Integer.MAX_VALUE;
      int width = 0, height = 0, rowWidth = 0, rowHeight = 0;
      int n = target.getComponentCount();
      for (int i = 0; i < n; i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) {
          continue;
        }
        Dimension d = c.getPreferredSize();
        // A row breaks only when it already holds a component, so one wider than the limit sits
        // alone. E.g. limit 190 (maxWidth 200, no insets, hgap 5) and widths 100, 60, 50: the
        // first row is 165, 50 starts a second row, and the preferred width is 165 + 10 = 175.
        if (rowWidth > 0 && rowWidth + getHgap() + d.width > limit) {
          width = Math.max(width, rowWidth);
          height += rowHeight + getVgap();
          rowWidth = 0;
          rowHeight = 0;
        }
        rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
        rowHeight = Math.max(rowHeight, d.height);
      }
      width = Math.max(width, rowWidth);
      height += rowHeight;
      return new Dimension(width + insets.left + insets.right + 2 * getHgap(),
                           height + insets.top + insets.bottom + 2 * getVgap());
    }
  }

  public void layoutContainer(Container target) {
    if (_wrap) {
      super.layoutContainer(target);
      return;
    }
    // one row, whatever the width
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int x = insets.left + getHgap();
      int height = target.getHeight() - insets.top - insets.bottom;
      int n = target.getComponentCount();
      for (int i = 0; i < n; i++) {
        Component c = target.getComponent(i);
        if (c.isVisible()) {
          Dimension d = c.getPreferredSize();
          // Each component is centred vertically in the inner height; the alignment passed to the
          // constructor is not applied on this path.
          c.setBounds(x, insets.top + (height - d.height) / 2, d.width, d.height);
          x += d.width + getHgap();
        }
      }
    }
  }
}
