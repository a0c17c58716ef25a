package leon.view;

import leon.view.setinterface.LySetPopupMenuInterface;

/** 
 * TitleBar 
 */
public class LyTitleBar
  extends LyTitleBarBase
{
  public static final String __VERSION = "$Id: LyTitleBar.java 28422 2010-11-03 12:03:38Z jdoe $";

  /**
   * Contructor
   */
  public LyTitleBar ()
  {
    super ();
  }

  /**
   * Constructor From XML viewNode
   * @param node ViewNode
   */
  protected LyTitleBar (LyViewNode node)
  {
    super (node);
  }

  /**
   * Associate the popup menu to the title bar
   */
  public void setPopupMenu (LyPopupMenu value)
  {
    // The menu is only handed to an internal view that supports it. Otherwise the call has no
    // effect, and the menu is never stored on the title bar.
    if (_internalView instanceof LySetPopupMenuInterface)
    {
      ((LySetPopupMenuInterface) _internalView).setPopupMenu (value);
    }
  }
}
