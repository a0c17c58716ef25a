package leon.view.win.swing.map;

import java.util.HashMap;
import java.util.Map;

import leon.view.win.swing.LySwingMapNode;

/**
 * Layout which leaves the top-level nodes at their own position and only
 * places the child nodes around their parent, group by group.
 */
public class LyGeographicLayout extends LyLayoutManagerImpl
{
	/**
	 * File Id
	 */
	public static final String __VERSION = "$Id: LyGeographicLayout.java 28422 2010-11-03 12:03:38Z adev $";
  
	//-----------------------------------------------------------
	/**
	 * compute the layout for an GeographicLayoutManager distribution
   * @param map the GeographicalMapComponentManager which contains the nodes to layout
	 */
	public void layoutMap(LyAbstractMapComponentManager map)
	{
		// A null map does nothing. Top-level nodes keep their own position and only child groups
		// are moved.
		if (map==null) return;

    LyMapElement element = null;
    LySwingMapNode parent = null;
	  int n = map.getElementCount();
	  // Keys are parent id + "/" + layoutInfo, so the first visible child of each group places the
	  // whole group once.
	  Map<String, String> parentId = new HashMap<String, String>();
	  for(int i=0;i<n;i++)
	  {
	    element = map.getElementAt(i);
			if (element instanceof LyLayElement && element.isHidden()==false)
			{
        if (element instanceof LySwingMapNode)
        {
          parent = ((LySwingMapNode) element).getParentNode();
          if (parent!=null && parentId.get(parent.getId().concat("/" +((LySwingMapNode) element).getLayoutInfo())) == null)
          {
            String layoutInfo = ((LySwingMapNode) element).getLayoutInfo();
            parentId.put(parent.getId().concat("/" +layoutInfo), "true");
            drawChildrenNode((LySwingMapNode) element, parent, map, layoutInfo);
          }
        }
      }
	  }
	}
	
}
