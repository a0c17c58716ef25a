package eu.w4.ae.view.swt.widgets;

import java.util.Vector;

/**
 * Header Group
 */
class _HeaderGroup
{
  /**
   * Constructor.
   * 
   * @param canvas canvas
   * @param id id
   * @param label label
   * @param align align
   * @param tooltip tooltip
   * @param children children
   */
  public _HeaderGroup(LyTableCanvas canvas,
                      String id, 
                      String label, 
                      int align, 
                      String tooltip, 
                      Vector<String> children)
  {
    _canvas = canvas; 
    _id = id; 
    _label = label; 
    _align = align; 
    _tooltip= tooltip;
    _children= children;
  }
  
  /**
   * Gets the align.
   * 
   * @return the align
   */
  public int getAlign()
  {
    return _align;
  }

  /**
   * Gets the children.
   * 
   * @return the children
   */
  public Vector<String> getChildren()
  {
    return _children;
  }

  /**
   * Gets the ids <i>(The column/group ids that compose this group)</i>.
   * 
   * @return the ids
   */
  public Vector<String> getAllChildren()
  {
    // Null or empty children give null rather than an empty vector, so callers must check for
    // null.
    if (_children == null || _children.size() == 0) return null;
    int n= _children.size();
    Vector<String> result= new Vector<String>();
    for (int i= 0; i < n; i++)
    {
      String id= _children.elementAt(i);
      boolean found= false;
      int j= 0;
      String idTmp;
      // Each child id is first matched against the canvas column ids. Only if no column matches is
      // it looked up as a group id.
      for (j= 0; j < _canvas._ids.length; j ++)
      {
        idTmp= _canvas._ids[j];
        if (id.equals(idTmp))
        {
          result.addElement(id);
          found= true;
          break;
        }
      }
      if (!found)
      {
        for (j= 0; j < _canvas._headerGroups.size(); j ++)
        {
          _HeaderGroup groupTmp= _canvas._headerGroups.elementAt(j);
          idTmp= groupTmp.getId();
          if (id.equals(idTmp))
          {
            // Nested groups are flattened recursively, so the result holds column ids only, in
            // declaration order. For example, children [a, g] where group g holds [b, c] yield [a,
            // b, c]. An id matching neither a column nor a group is dropped.
            Vector<String> subList= groupTmp.getAllChildren();
            if (subList != null)
            {
              for (int k= 0; k < subList.size(); k++)
              {
                result.addElement(subList.elementAt(k));
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Gets the id <i>(The group id)</i>.
   * 
   * @return the id
   */
  public String getId()
  {
    return _id;
  }

  /**
   * Gets the label <i>(The group label)</i>.
   * 
   * @return the label
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Gets the tooltip <i>(The group tooltip)</i>.
   * 
   * @return the tooltip
   */
  public String getTooltip()
  {
    return _tooltip;
  }

  /** Version identifier. */
  public static final String __VERSION = "$Id: LyTableCanvas.java 36510 2012-08-17 15:43:06Z asmith $";

  /** LyTableCanvas. */
  private LyTableCanvas _canvas;
  
  /** Id. */
  private String _id;
  
  /** Label. */
  private String _label;
  
  /** Align. */
  private int _align;
  
  /** Tooltip. */
  private String _tooltip;
  
  /** Children = Independent columns + Groups in the group. */
  private Vector<String> _children;
}
