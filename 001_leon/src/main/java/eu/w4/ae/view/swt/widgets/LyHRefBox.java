/*
 * A vertically scrolling box that stacks LyHRefCanvas controls in a one-column grid on an inner
 * client panel. Its preferred height shows at most _contentHeight children, and its width follows
 * the widest child. Canvases are created with getClientPanel() as their parent; add then only
 * positions a canvas and tunes the scroll steps, remove disposes it, and every change repacks the
 * panel.
 */
package eu.w4.ae.view.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

public class LyHRefBox extends ScrolledComposite {
  public static final String __VERSION = "$Id: LyHRefBox.java 36232 2012-07-09 14:24:34Z jdoe $";
  public static int MIN_WIDTH = 200, MIN_LINE_HEIGHT = 20;
  public static int DEFAULT_LINES = 3;
  public static int MIN_HEIGHT = 75;
  public static int SPACING = 2;
  protected boolean _idle = false;
  /**
   * The number of children the preferred height shows before scrolling is needed.
   */
  protected int _contentHeight = DEFAULT_LINES;
  protected Composite _clientPanel;

  public LyHRefBox(Composite parent, boolean border) {
    super(parent, border ? (SWT.BORDER | SWT.V_SCROLL) : SWT.V_SCROLL);
    _clientPanel = new Composite(this, SWT.NULL);

    final GridLayout layout = new GridLayout();

    layout.numColumns = 1;
    layout.marginWidth = SPACING;
    layout.marginHeight = SPACING;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = SPACING;
    _clientPanel.setLayout(layout);

    // Called after _clientPanel exists, because the override below also colours the panel.
    setBackground(parent.getBackground());
    setContent(_clientPanel);
  }

  public void setHeight(int height) {
    // A zero or negative count falls back to DEFAULT_LINES.
    if (height <= 0) { height = DEFAULT_LINES; }
    _contentHeight = height;
  }

  public void setBackground(Color color) {
    super.setBackground(color);
    _clientPanel.setBackground(color);
  }

  public Point computeSize(int wHint, int hHint, boolean changed) {
    int w = 0;
    int h = 0;
    Control[] children = _clientPanel.getChildren();
    int n = children.length;
    Point dc;

    // With more children than visible lines, only the first _contentHeight heights are summed,
    // without spacing, and 15 pixels are added to the width.
    if (n > _contentHeight) {
      for (int i = 0; i < n; i++) {
        dc = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
        w = Math.max(w, dc.x);
        if (i < _contentHeight) {
          h += dc.y;
        }
      }

      w += 15;
    } else if ((n == 0) || (_contentHeight <= 0)) {
      // With no children and 3 lines: height (20+2)*3-5 = 61, raised to 75, plus 4 gives 79; width
      // 195+5 = 200, plus 4 gives 204.
      w = MIN_WIDTH - 5;
      h = (MIN_LINE_HEIGHT + SPACING) * _contentHeight - 5;
    } else {
      // Otherwise every child height counts, with SPACING between them: two children 20 high give
      // 42, raised to MIN_HEIGHT 75, plus 4 gives 79.
      for (int i = 0; i < n; i++) {
        dc = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
        w = Math.max(w, dc.x);

        if (i > 0) {
          h += SPACING;
        }

        h += dc.y;
      }
    }

    Point d = new Point(Math.max(MIN_WIDTH, w + 5) + 2 * SPACING,
        Math.max(MIN_HEIGHT, h + 0) + 2 * SPACING);

    return d;
  }

  public void add(LyHRefCanvas hRefCanvas, int pos) {
    Point size = hRefCanvas.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    ScrollBar vScrollBar = getVerticalBar();

    // One scroll step or page moves by this canvas's height, so with equal-height rows a click
    // scrolls one row.
    vScrollBar.setIncrement(size.y);
    vScrollBar.setPageIncrement(size.y);
    Control[] children = _clientPanel.getChildren();
    // The canvas must already be a child of the client panel. An out-of-range pos leaves it where
    // it is.
    if (pos >= 0 && pos < children.length && children[pos] != hRefCanvas) {
      hRefCanvas.moveAbove(children[pos]);
    }
    _clientPanel.pack();
  }

  public void remove(LyHRefCanvas hRefCanvas) {
    hRefCanvas.dispose();
    _clientPanel.pack();
  }

  public void removeAll() {
    Control[] children = _clientPanel.getChildren();
    int n = children.length;

    for (int i = 0; i < n; i++) {
      children[i].dispose();
    }

    _clientPanel.pack();
  }

  public LyHRefCanvas getHRefCanvas(int index) {
    Control[] children = _clientPanel.getChildren();

    // This throws if the index is out of range or if the child there is not an LyHRefCanvas.
    return (LyHRefCanvas) children[index];
  }

  public int getHRefCanvasCount() {
    Control[] children = _clientPanel.getChildren();

    return children.length;
  }

  public Composite getClientPanel() {
    return _clientPanel;
  }
}
