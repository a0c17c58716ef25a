package leon.view.win.swing.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Panels side by side (orientation 1) or one above the other (orientation 0), separated by
 * draggable bars. The sizes are the shares of the panels (e.g. 30 and 70).
 */
public class LyJSplitterComponent extends JPanel {

  public static final String __VERSION = "$Id$";

  private static final long serialVersionUID = 1L;

  /** The split panes, the first holding the first panel and the others */
  protected JSplitPane[] _splitPanes;

  /**
   * @param orientation 0: vertical split, 1: horizontal split
   * @param components panels
   * @param sizes shares of the panels
   */
  public LyJSplitterComponent(int orientation, Component[] components, int[] sizes) {
    super(new BorderLayout());
    int n = components.length;
    if (n == 1) {
      _splitPanes = new JSplitPane[0];
      add(components[0], BorderLayout.CENTER);
      return;
    }
    _splitPanes = new JSplitPane[n - 1];
    Component right = components[n - 1];
    int rest = share(sizes, n - 1);
    for (int i = n - 2; i >= 0; i--) {
      int size = share(sizes, i);
      JSplitPane pane = new JSplitPane(orientation == 0 ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT,
                                       components[i], right);
      pane.setBorder(null);
      pane.setContinuousLayout(true);
      pane.setResizeWeight(size + rest == 0 ? 0.5 : (double) size / (size + rest));
      _splitPanes[i] = pane;
      right = pane;
      rest += size;
    }
    add(_splitPanes[0], BorderLayout.CENTER);
  }

  protected static int share(int[] sizes, int i) {
    return (sizes != null && i < sizes.length && sizes[i] > 0) ? sizes[i] : 1;
  }

  /**
   * Fixes or frees the bars.
   */
  public void setResizable(boolean resizable) {
    for (int i = 0; i < _splitPanes.length; i++) {
      _splitPanes[i].setEnabled(resizable);
    }
  }

  /**
   * @return the size of a bar
   */
  public int getSplitterSize() {
    return _splitPanes.length == 0 ? 0 : _splitPanes[0].getDividerSize();
  }

  /**
   * Moves the first bar so that the first panel and the rest keep their minimum sizes.
   */
  public void checkMinimumSize(Dimension leftMinimumSize, Dimension rightMinimumSize) {
    if (_splitPanes.length == 0) {
      return;
    }
    JSplitPane pane = _splitPanes[0];
    boolean horizontal = pane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
    int total = horizontal ? pane.getWidth() : pane.getHeight();
    int location = pane.getDividerLocation();
    int leftMin = leftMinimumSize == null ? 0 : (horizontal ? leftMinimumSize.width : leftMinimumSize.height);
    int rightMin = rightMinimumSize == null ? 0 : (horizontal ? rightMinimumSize.width : rightMinimumSize.height);
    if (location < leftMin) {
      pane.setDividerLocation(leftMin);
    } else if (total - location - pane.getDividerSize() < rightMin) {
      pane.setDividerLocation(Math.max(leftMin, total - rightMin - pane.getDividerSize()));
    }
  }
}
