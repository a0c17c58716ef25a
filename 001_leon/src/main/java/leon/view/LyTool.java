package leon.view;

import leon.view.graphic.LyGraphicalTool;

/** 
 * tool
 */
public class LyTool
  extends LyToolBase
{
  public static final String __VERSION = "$Id: LyTool.java 35025 2012-03-23 16:43:07Z asmith $";

  /**
   * Constructor
   */
  protected LyTool ()
  {
  }

  /**
   * Constructor
   * @param id tool id
   * @param label tool label
   */
  public LyTool (String id,
    String label)
  {
    super (id, label);

    // Runs after the base constructor, so -1 replaces any size it set.
    _width = -1;
    _height = -1;
  }

  /**
   * Constructor from view Node
   * @param node ViewNode
   */
  protected LyTool (LyViewNode node)
  {
    super (node);

    _width = -1;
    _height = -1;
  }


  // SETTERS

  /**
   * Set the tool enabling state
   */
  @Override
  public void setEnabled (boolean value)
  {
    super.setEnabled (value);
    // The state is always kept through super. The graphical tool is updated only once both a
    // component and an internal view exist.
    if ((getComponent () == null) || (_internalView == null))
    {
      return;
    }
    ((LyGraphicalTool) _internalView).setEnabled (value);
  }
}
