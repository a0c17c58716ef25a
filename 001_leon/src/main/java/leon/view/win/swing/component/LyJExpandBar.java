/*
 * Holds a set of child components (expand items and plain panels) on a background color taken from
 * the environment, and keeps them all at one common width. Each time a child is added and each
 * time the panel lays out, updateExpandItemsWidth finds the widest preferred width among the
 * children and gives it to every item or panel child. When the bar sits inside a JScrollPane,
 * adding a child also sets the scroll pane's preferred width to fit the bar, its insets and a
 * scrollbar allowance. A mouse press on the bar takes keyboard focus.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import leon.misc.LyEnvironment;

//////////////////////////////////////////////////////////////////////////////////////////////////
public class LyJExpandBar
    extends JPanel
    implements MouseListener
{
//////////////////////////////////////////////////////////////////////////////////////////////////

  private static final long serialVersionUID = -4730687986574122090L;
    public static final String __VERSION = "$Id: LyJExpandBar.java 28422 2010-11-03 12:03:38Z ehelmste $";

  // Environnement
  protected LyEnvironment _environment;

//////////////////////////////////////////////////////////////////////////////////////////////////
  public LyJExpandBar(LyEnvironment environment)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    _environment = environment;
    VFlowLayout layout = new VFlowLayout(0, false);
    layout.setAlignment(0);
    setBackground((Color)_environment.getColor("LY_EXPANDBAR_CONTENT_COLOR"));
    setLayout(layout);
    // The bar listens to its own mouse events so that mousePressed can request focus.
    addMouseListener(this);


  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  protected void addImpl(Component comp, Object constraints, int index)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // The child is added first so that the width pass below already counts it in its maximum.
    super.addImpl(comp, constraints, index);
    updateExpandItemsWidth();

    // Only a bar whose grandparent is a JScrollPane is handled. If the bar is not yet inside a
    // scroll pane, the pane size is left alone, and a later add can set it.
    if(
        this.getParent() != null
           &&
        this.getParent().getParent() != null // JViewPort
           &&
        this.getParent().getParent() instanceof JScrollPane
      )
    {
      JScrollPane pane = (JScrollPane) this.getParent().getParent(); // to fond the scrollPane
      Insets insets = this.getParent().getInsets(); // get padding between panel and viewPort
      Insets scrollInsets = this.getParent().getParent().getInsets();
      // A fixed 15 pixels is added on top of both inset pairs. For example, a bar preferring 200
      // wide with all insets zero gives the pane a preferred width of 215. The pane's height is
      // simply the bar's own preferred height.
      int scrollbarWidth = 15;
      Dimension size = getPreferredSize();
      pane.setPreferredSize(new Dimension(size.width+insets.left+insets.right+scrollInsets.left+scrollInsets.right+scrollbarWidth, size.height));
    }
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void doLayout()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    super.doLayout();
    // Runs after every layout, so the common width follows the children's current preferred sizes
    // and not only the sizes they had when added.
    updateExpandItemsWidth();
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public boolean isFocusTraversable()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // Returning true lets the bar hold keyboard focus, which mousePressed requests.
    return(true);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseClicked(MouseEvent e) {}
//////////////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mousePressed(MouseEvent e)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    requestFocus();
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseEntered(MouseEvent e) {}
//////////////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseExited(MouseEvent e) {}
//////////////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseReleased(MouseEvent e) {}
//////////////////////////////////////////////////////////////////////////////////////////////////


//////////////////////////////////////////////////////////////////////////////////////////////////
  protected void updateExpandItemsWidth()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // The first pass finds the widest preferred width and the second pass hands it out. For
    // example, children preferring 120, 180 and 150 wide all end up at 180. Every child is cast to
    // JComponent, so each child must be one.
    int n = getComponentCount();
    int width = 0;
    int i;

    for(i=0;i<n;i++)
    {
      JComponent comp = (JComponent) getComponent(i);
      width = Math.max(width, comp.getPreferredSize().width);
    }

    for(i=0;i<n;i++)
    {
      JComponent comp = (JComponent) getComponent(i);
      
      // LyJExpandItem is tested before JPanel because it is itself a JPanel. This order sends
      // items through setWidth, which their getPreferredSize treats as a minimum, instead of
      // fixing their preferred size.
      if (comp instanceof LyJExpandItem)
      {
        ((LyJExpandItem)comp).setWidth(width);
      }
      
      else if (comp instanceof JPanel)
      {
        Dimension dim = comp.getPreferredSize();
        // Panels with zero preferred height are skipped, and the others keep their height while
        // taking the common width. Once set, that fixed size is what the first pass reads next
        // time, so panels can raise the common width but never lower it.
        if (dim.height > 0)
          comp.setPreferredSize(new Dimension(width, dim.height));
      }
    
    }
  }

}
