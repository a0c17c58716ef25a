package leon.view.win.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A scroll pane for tables that also shows a column footer under the rows, scrolled
 * horizontally with them, and whose preferred size stays within the screen.
 */
public class LyJTableScrollPane extends JScrollPane {

  public static final String __VERSION = "$Id$";

  private static final long serialVersionUID = 1L;

  protected JViewport _columnFooter;
  protected int[] _screenSize;

  public LyJTableScrollPane() {
    super();
    setLayout(new _LyFooterLayout());
    getViewport().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (_columnFooter != null) {
          _columnFooter.setViewPosition(new java.awt.Point(getViewport().getViewPosition().x, 0));
        }
      }
    });
  }

  /**
   * Sets the component shown under the rows.
   */
  public void setColumnFooterView(Component view) {
    if (_columnFooter != null) {
      remove(_columnFooter);
    }
    _columnFooter = new JViewport();
    _columnFooter.setView(view);
    add(_columnFooter);
    revalidate();
  }

  /**
   * Sets the screen size ({width, height, ...}) the preferred size must fit in.
   */
  public void setScreenSize(int[] screenSize) {
    _screenSize = screenSize;
  }

  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    if (_screenSize != null && _screenSize.length >= 2) {
      d.width = Math.min(d.width, _screenSize[0]);
      d.height = Math.min(d.height, _screenSize[1]);
    }
    return d;
  }

  /**
   * The scroll pane layout, with the footer row taken from the bottom of the viewport; the lower
   * corners stand at the ends of the footer row.
   */
  class _LyFooterLayout extends ScrollPaneLayout {
    private static final long serialVersionUID = 1L;

    public Dimension preferredLayoutSize(Container parent) {
      Dimension d = super.preferredLayoutSize(parent);
      if (_columnFooter != null) {
        d.height += _columnFooter.getPreferredSize().height;
      }
      return d;
    }

    public void layoutContainer(Container parent) {
      super.layoutContainer(parent);
      if (_columnFooter == null || viewport == null) {
        return;
      }
      Rectangle view = viewport.getBounds();
      int height = Math.min(_columnFooter.getPreferredSize().height, view.height);
      viewport.setBounds(view.x, view.y, view.width, view.height - height);
      int y = view.y + view.height - height;
      _columnFooter.setBounds(view.x, y, view.width, height);
      if (rowHead != null && lowerLeft != null) {
        lowerLeft.setBounds(rowHead.getX(), y, rowHead.getWidth(), height);
      }
      if (vsb != null && lowerRight != null) {
        lowerRight.setBounds(vsb.getX(), y, vsb.getWidth(), height);
      }
      if (vsb != null) {
        vsb.setSize(vsb.getWidth(), Math.max(0, vsb.getHeight() - height));
      }
      if (rowHead != null) {
        rowHead.setSize(rowHead.getWidth(), Math.max(0, rowHead.getHeight() - height));
      }
    }
  }
}
