package leon.view.win.swing.map;

import leon.view.LyPoint;
import leon.view.win.swing.LySwingMapLink;
import leon.view.win.swing.LySwingMapNode;

/**
 * Layout supplied from outside that gives each node its position and each link its intermediate
 * points.
 */
public interface LyExternalLayout
{
	/**
	 * File Id
	 */
	 public static final String __VERSION = "$Id: LyExternalLayout.java 28422 2010-11-03 12:03:38Z adev $";

	//-----------------------------------------------------------
	//-------------------- public Methods  -----------------------
	//-----------------------------------------------------------
	
	//-----------------------------------------------------------
	/**
	 * get the position of a node. 
	 * @param map the map where the node belongs to 
	 * @param node the node that must be layout.
	 */
	public LyPoint getPoint(LyAbstractMapComponentManager map, LySwingMapNode node);

	/**
	 * get the middle points of a link.
   * @param map the map where the node belongs to
	 * @param link the link that must be layout.
	 */
  public LyPoint[] getIntermediatePoints(LyAbstractMapComponentManager map, LySwingMapLink link);
	
}
