/*
 * Groups column headers into a tree: a LyHeaders can hold LyHeader columns and nested LyHeaders
 * groups. After each insertion it rebuilds its cached vectors of child headers and child groups
 * through getComponents, and refreshes the matching cache on each enclosing LyHeaders ancestor, so
 * index lookups at every level reflect the change. Inserting a group marks this group
 * hierarchical.
 */
package leon.view;

import java.util.Vector;

public class LyHeaders extends LyHeadersBase 
{
  public static final String __VERSION 
   = "$Id: LyHeaders.java 32494 2011-09-23 11:47:57Z devuser $";

  protected Vector<LyHeader> _subHeader;
  protected Vector<LyHeaders> _subHeaders;
  protected boolean _hierarchical;
  protected boolean _reorderingAllowed;

  protected void init()
  {
    super.init();
    _subHeader = new Vector<LyHeader>();
    _subHeaders = new Vector<LyHeaders>();
    _hierarchical = false;
    _reorderingAllowed = true;
  }

  public LyHeaders()
  {
    super();
  }

  protected LyHeaders(LyViewNode viewNode)
  {
    super(viewNode);
  }

  /**
   * Rebuilds this group's header cache and then each ancestor's header cache; ancestors' group
   * caches are left as they are.
   */
  public void insertHeader(LyHeader header, int pos)
  {
    super.insertHeader(header, pos);
    updateHeaderList();

    Vector<LyHeaders> topHeadersList = getParentHeadersList();
    if(topHeadersList!=null && topHeadersList.size()>0)
    {
      int n = topHeadersList.size();
      for(int i=0;i<n;i++)
      {
        LyHeaders topHeaders = topHeadersList.elementAt(i);
        topHeaders.updateHeaderList();
      }
    }
  }

  protected void updateHeaderList()
  {
    _subHeader = new Vector<LyHeader>();
    getComponents(LyHeader.class, _subHeader);
  }

  /**
   * Sets _hierarchical, which nothing shown clears afterwards. It rebuilds both of this group's
   * caches but only the group cache of each ancestor.
   */
  public void insertHeaders(LyHeaders headers, int pos)
  {
    super.insertHeaders(headers, pos);
    _hierarchical = true;
    updateHeaderList();
    updateHeadersList();

    Vector<LyHeaders> topHeadersList = getParentHeadersList();
    if(topHeadersList!=null && topHeadersList.size()>0)
    {
      int n = topHeadersList.size();
      for(int i=0;i<n;i++)
      {
        LyHeaders topHeaders = topHeadersList.elementAt(i);
        topHeaders.updateHeadersList();
      }
    }
  }

  protected void updateHeadersList()
  {
    _subHeaders = new Vector<LyHeaders>();
    getComponents(LyHeaders.class, _subHeaders);
  }

  /**
   * Collects the enclosing groups, nearest first, and stops at the first parent that is not a
   * LyHeaders. It returns an empty vector rather than null.
   */
  public Vector<LyHeaders> getParentHeadersList() 
  { 
    LyComponent parent = getParent();
    Vector<LyHeaders> list = new Vector<LyHeaders>();
    while(parent!=null && parent instanceof LyHeaders)
    {
      list.addElement((LyHeaders)parent);
      parent = parent.getParent();
    }
    return list;
  }

  /**
   * Climbs past any kind of parent until it reaches a LyTable, and returns null if none is found.
   */
  public LyTable getParentTable() 
  { 
    LyComponent parent = getParent();
    while(!(parent instanceof LyTable)&& parent!=null)
      parent = parent.getParent();
    
    return (LyTable)parent; 
  }

  /**
   * An out-of-range port returns null rather than throwing. Ports index the cache as it stood
   * after the last insertion.
   */
  public LyHeader getHeader(int port)
  {
    if((port<0) || (port >= _subHeader.size()))
      return null;
    else
      return _subHeader.elementAt(port);
  }
  
  public LyHeaders getHeaders(int port)
  {
    if((port<0) || (port >= _subHeaders.size()))
      return null;
    else
      return _subHeaders.elementAt(port);
  }

  public int getHeaderCount()
  {
    return _subHeader.size();
  }

  public int getHeadersCount()
  {
    return _subHeaders.size();
  }

  public boolean isHierarchical()
  {
    return _hierarchical;
  }

  public void setReorderingAllowed(boolean b)
  {
    _reorderingAllowed = b;
  }

  public boolean isReorderingAllowed()
  {
    return _reorderingAllowed;
  }
}
