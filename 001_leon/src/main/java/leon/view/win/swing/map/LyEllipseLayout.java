package leon.view.win.swing.map;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import leon.view.LyPoint;
import leon.view.win.swing.LySwingMapNode;

/**
 * Places the visible top-level nodes evenly on an ellipse, or on a circle, inside the component,
 * with an optional center element. Child nodes are placed group by group around their parent
 * through drawChildrenNode.
 */
public class LyEllipseLayout extends LyLayoutManagerImpl
{
	/**
	 * File Id
	 */
	public static final String __VERSION = "$Id: LyEllipseLayout.java 28422 2010-11-03 12:03:38Z adev $";
	
	/**
	 * Key for the optional center element
	 */
	protected static final String CENTER = "Center";
	//-----------------------------------------------------------
	//-------------------- Members ------------------------------
	//-----------------------------------------------------------
	/**
	 * Border between the layout and the component.
	 */
	protected int _deltaBorder;
	
	/**
	 * Optional center node in this layout
	 */
	protected LyLayElement _center;
	
	/**
	 * should the layout be a circle?
	 */
	protected boolean _circle;
	
	/**
	 * layout dimension
	 */
	protected int _width;
	
	/**
	 * layout dimension
	 */
	protected int _height;
	
	//-----------------------------------------------------------
	//-------------------- Constructors --------------------------
	//-----------------------------------------------------------

	//-----------------------------------------------------------
	/**
	 * Constructor.
	 * @param deltaBorder border between the layout and the component.
   * @param circle should the layout be a circle?
	 */
	public LyEllipseLayout(int deltaBorder, boolean circle)
	{
		super();
    // init() runs before the other members are set, so an override must not rely on them.
    init();
		_deltaBorder = deltaBorder;
		_center = null;
		_circle = circle;
	}
	
	//-----------------------------------------------------------
  /**
   * initialize members.
   */
  protected void init()
  {
	  _width = 0;
	  _height = 0;
  }

	//-----------------------------------------------------------
	//-------------------- public Methods  -----------------------
	//-----------------------------------------------------------
	
	//-----------------------------------------------------------
	/**
	 * put an element in the layout. 
	 * @param key a user defined key, allows to filter actions of layout.
   * Allready known keys in this layout are : 
   * - "Center": the element should be place to the center
	 * @param mapElement the element
	 */
	public void addLayoutElement(String key, LyLayElement mapElement)
	{
    // Only the "Center" key is recognized and other keys are ignored. A second center element
    // replaces the first.
    if (key != null && key.equals(CENTER))
    {
      _center = mapElement;
    }
	}

	//-----------------------------------------------------------
	/**
	 * remove an element in the layout. 
	 * @param mapElement the element
	 */
	public void removeLayoutElement(LyLayElement mapElement)
	{
    // Compared by reference. Only the center element is tracked, so removing any other element
    // does nothing.
    if (mapElement==_center)
    {
      _center = null;
    }		
	}

	//-----------------------------------------------------------
	/**
	 * layout the elements of the map and compute the bounding rectangle.
	 * this method must be called before getBoundingRectangle()
   * @param map the map to layout.
 	 */
	public void layoutMap(LyAbstractMapComponentManager map)
	{
		// A null map leaves _width and _height unchanged.
		if (map==null) return;
		
		int maxHeight = 0;
		int maxWidth = 0;
		// Only visible nodes without a parent are counted. The maximum sizes, however, cover every
		// visible layout element, children included.
		int nbElements = 0;
		LyLayElement lastElement = null;
		LyLayElement topElement = null;
    LyMapElement element = null;
    LySwingMapNode parent = null;
		int elementCount = map.getElementCount();
    int i=0;
		for(i=0;i<elementCount;i++)
		{
      element = map.getElementAt(i);
			if (element instanceof LyLayElement && element.isHidden()==false)
			{
        //do no take node having parents into account in element count
        if (element instanceof LySwingMapNode)
        {
          parent = ((LySwingMapNode) element).getParentNode();
          if (parent==null)
          {
            nbElements++;
            topElement = (LyLayElement) element;
          }
        }
        lastElement = (LyLayElement) element;
				Rectangle r = lastElement.getBoundingRectangle(map);
				if (r.width>maxWidth)
					maxWidth = r.width;
				if (r.height>maxHeight)
					maxHeight = r.height;
			}
		}
		// With no top-level node, nothing is placed and the previous bounding size is kept.
		if (nbElements==0) return;
		
		Dimension dim = map.getComponent().getSize();
		
			// getting reference coordinates
		int minx = 0;
		int miny = 0;
		int maxx = dim.width;
		int maxy = dim.height;
		int ref_w = maxx - minx;
		int ref_h = maxy - miny;
		// Leaves room for the border and half the largest element on each side. For an 800x600
		// component, border 10 and largest element 40x20: mapWidth 740, mapHeight 560, center
		// (400, 300).
		int mapWidth = ref_w - 2*_deltaBorder - maxWidth;
		int mapHeight = ref_h - 2*_deltaBorder - maxHeight;
		int center_x = _deltaBorder + mapWidth/2 + maxWidth/2;
		int center_y = _deltaBorder + mapHeight/2 + maxHeight/2;

		// A single top-level node goes to the center. _width and _height are not updated on this
		// path.
		if (nbElements==1)
		{
			LyPoint point3D = new LyPoint(center_x + minx, center_y + miny, 0f);
			topElement.setPosition(point3D);
			return;
		}
    // The center element is used only with more than two top-level nodes. It then leaves the ring,
    // so the angle step is shared among the others.
    boolean centerPlaced = nbElements>2 && _center != null;
    if (centerPlaced)
    {
      LyPoint point3D = new LyPoint(center_x + minx, center_y + miny, 0f);
      _center.setPosition(point3D);
      nbElements--;
    }

    //radii of the ellipse
		int radiusY = mapHeight / 2;
		int radiusX = mapWidth / 2;
    // The circle takes the smaller radius so it still fits the component.
    if (_circle)
    {
      // full layout elements will be displayed in a circle
      if (radiusX>radiusY)
      {
        radiusX = radiusY;
      }
      else
      {
        radiusY = radiusX;
      }
    }

    float start = 0.0f;
		// For 4 nodes the step is PI/2. The first node sits at angle 0, right of the center, and
		// later ones follow in increasing angle.
		float angle = (float)(Math.PI * 2 / nbElements);
		// Keys are parent id + "/" + layoutInfo, so each child group of a parent is laid out once,
		// by its first visible child.
		Map<String, String> parentId = new HashMap<String, String>();
		for(i=0;i<elementCount;i++)
		{
      element = map.getElementAt(i);
			if (element instanceof LyLayElement && (element != _center || !centerPlaced) && element.isHidden()==false)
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
          else if (parent==null)
          {
	          // With radiusX 370 and center_x 400, the node at angle 0 gets x = 770.
	          int x = Math.round ((float)(radiusX * Math.cos(start)))+minx+center_x;
	          int y = Math.round ((float)(radiusY * Math.sin(start)))+miny+center_y;
	          start += angle;
	          LyPoint point3D = new LyPoint(x, y, 0f);
	          ((LyLayElement) element).setPosition(point3D);
          }
        }
			}
			// This equals the component size, since 2*_deltaBorder + mapWidth + maxWidth = ref_w.
			_width = 2*_deltaBorder + mapWidth + maxWidth;
			_height = 2*_deltaBorder + mapHeight + maxHeight;
    }
	}

	//-----------------------------------------------------------
	/**
	 * get the bounding rectangle of the layout (after layout). 
	 * @return a Rectangle, the bounding rectangle in the device coordinates system
   * @param map the map for which to get the bounding rectangle.
	 */
	public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map)
	{
		// Returns the size from the last layoutMap and stays 0x0 until one reaches the ring
		// placement.
		return new Rectangle(_width, _height);
	}
	
}
