/*
 * A tool bar that can carry its own environment, which takes precedence over the inherited lookup
 * when set, and that in test mode derives its internal id from its parent and id.
 */
package leon.view;

import leon.misc.LyEnvironment;

/** 
 * toolBar
 */
public class LyToolBar
  extends LyToolBarBase
{
  public static final String __VERSION = "$Id: LyToolBar.java 29043 2011-01-03 16:39:02Z bjones $";

  LyEnvironment _environment = null;
  /**
   * Constructor
   */
  public LyToolBar ()
  {
    super ();
  }

  /**
   * Constructor from view Node
   * @param node ViewNode
   */
  protected LyToolBar (LyViewNode node)
  {
    super (node);
  }

  @Override
  public LyEnvironment	getEnvironment()
  {
    if(_environment != null)
      return _environment;
    return super.getEnvironment();
  }

  public void setEnvironment (LyEnvironment environment)
  {
    _environment = environment;
  }

  @Override
  public String getInternalId ()
  {
    // Built only once, and only when both id and parent exist; for example, parent code 7 and id
    // "save" give "7" + INTERNAL_ID_SEP + "save".
    if (LyEnvironment.TEST_MODE && _internalId == null &&
        _id != null && _parent != null)
    {
      _internalId = String.valueOf (_parent.getIdCode ()) + INTERNAL_ID_SEP + _id;
    }

    return super.getInternalId ();
  }
}
