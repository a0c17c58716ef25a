package leon.view.web.struts;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapNode;
import leon.view.LyPoint;
import leon.view.LyViewManager;
import leon.view.common.Ly3DBox;
import leon.view.filters.LyReplaceColorImageFilter;
import leon.view.graphic.LyGraphicalMapNode;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.map.LyStrutsLayElement;
import leon.view.web.struts.map.LyStrutsMapCanvas;
import leon.view.web.struts.map.LyStrutsMapElement;

public class LyStrutsMapNode extends LyStrutsMapObject
	implements LyGraphicalMapNode, LyStrutsLayElement, LyStrutsMapElement
{
	public static final String __VERSION = "$Id: LyStrutsMapNode.java 41709 2012-12-05 08:01:31Z jdoe $";

	public static int DEFAULT_SIZE = 15;

	protected LyPoint      _center;
	protected Font         _graphicalFont;
	protected int          _imageWidth;
	protected int          _imageHeight;
	protected int          _labelWidth;
  protected int          _labelHeight;
	protected int          _leftLabelWidth;
  protected int          _leftLabelHeight;
	protected int          _rightLabelWidth;
  protected int          _rightLabelHeight;
	protected int          _topLabelWidth;
  protected int          _topLabelHeight;
	protected int          _bottomLabelWidth;
  protected int          _bottomLabelHeight;
	protected Point        _labelOffset;
	protected Point        _leftLabelOffset;
	protected Point        _rightLabelOffset;
	protected Point        _topLabelOffset;
	protected Point        _bottomLabelOffset;
  protected LyMapNode    _mapNode;
	protected LyStrutsMapNode _parentNode;
	protected String       _labelCache;
	protected String       _leftLabelCache;
	protected String       _rightLabelCache;
	protected String       _topLabelCache;
	protected String       _bottomLabelCache;
  protected Image        _image;
  protected String       _imageString;
  protected Image        _smallImage;
  protected String       _smallImageString;
  protected Image        _checkboxImage;
  protected Image        _selectedCheckboxImage;
  protected Color        _nodeColor;
  protected String       _nodeColorString;
  protected Color        _internalFrameColor;
  protected String       _internalFrameColorString;
  protected Color        _externalFrameColor;
  protected String       _externalFrameColorString;
  protected Color        _crossColor;
  protected String       _crossColorString;
  protected Color        _outlineColor;
	protected LyStrutsMapCanvas _map;

	////////////////////////////////////////////////////////////////////////
	/// Constructor and free
	////////////////////////////////////////////////////////////////////////

  public LyStrutsMapNode(LyMapNode mapNode)
  {
    super(mapNode);
    _mapNode = mapNode;
		initialize();
  }

	public void free()
	{
		LyEnvironment env = getEnvironment();
		LyViewManager viewManager = getViewManager();

		if( (env != null) && (viewManager != null) )
		{
			// The graphical objects can be loaded or from the configuration
			// file. If the objects are from the configuration file, they have
			// been cached. An image which is cached can't be freed.
			if( (_image != null) && (!env.isImageCached(_image)) )
				viewManager.freeImage(_image);
			if( (_smallImage != null) && (!env.isImageCached(_smallImage)) )
				viewManager.freeImage(_smallImage);
		}

		super.free();
	}

	////////////////////////////////////////////////////////////////////////
	/// Drawing methods
	////////////////////////////////////////////////////////////////////////

	public void drawHtml(LyStrutsMapCanvas map, LyWebPageWriter pw)
	{
		updateRefreshInfo(pw);

		_map = map;

    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();
    LyMap parentMap = (LyMap)parent;

    Dimension dim = getImageSize(map);

		float zoom = map.getZoom();

		Color internalFrameColor = getInternalFrameColor();
		Color externalFrameColor = getExternalFrameColor();

		if( _mapNode.isResizable() )
			dim = new Dimension((int)(dim.width * zoom), (int)(dim.height * zoom));

    // Test if the image is in "sensitive" mode, ie surrounded by a border
    if( _mapNode.isSensitive() )
      dim = new Dimension(dim.width + 8, dim.height + 8);

		// Test if the image is surrounded by an external frame
		if( externalFrameColor != null )
		{
			dim = new Dimension(dim.width + 16, dim.height + 16);
		}
		// Test if the image is surrounded by an internal frame
		else if( internalFrameColor != null )
      dim = new Dimension(dim.width + 8, dim.height + 8);

		// Size of the image including the border.
		int maxWidth = dim.width;
		int maxHeight = dim.height;

    StringBuffer onDblClick = new StringBuffer();
    StringBuffer onClick = new StringBuffer();
		StringBuffer onContextMenu = new StringBuffer();

    if( _mapNode.isSensitive() )
    {
      boolean extend = true;

			onDblClick.append(" onDblClick=\"");
      onDblClick.append(getDoubleClickScript(pw));
      onDblClick.append("\"");

      // Only register click action if enabled
      if( parentMap.getSelectionMode() != LyMapBase.SelectionMode.NONE )
      {
        if( parentMap.getSelectionMode() == LyMapBase.SelectionMode.SINGLE )
				{
					extend = false;
				}
				onClick.append(" onClick=\"");
        onClick.append(getClickScript(pw, extend));
				onClick.append("\"");
      }

			// Register the context menu action
			onDblClick.append(" onContextMenu=\"");
      onDblClick.append(getContextMenuScript(pw, extend));
			onDblClick.append("\"");
		}

		map.resetTranslation();
		Rectangle boundingRect = map.getBoundingRectangle();
		Point p = map.convert(_center);
		int x = p.x - boundingRect.x;
		int y = p.y - boundingRect.y;
    int layer = _mapNode.getLayer() + 2;

		String display = "block";

		pw.append("<div id='mapnode_" + _mapNode.getIdCode() + "_global" +
			"' style='position:absolute;left:" + x + "px;top:" + y + "px;" +
			"display:" + display + ";" +
			"z-index:" + layer + ";" + "'>");
		pw.append("<div style='position:relative;'>");
		pw.append("<div id='mapnode_" + _mapNode.getIdCode() + "_node' "
			+ "nodeId='" + getId() + "'");
    if( isSelected() )
			pw.append(" class='nodeSelectedImage'");
    else
			pw.append(" class='nodeImage'");
		pw.append(" style='position:absolute;left:" + (-maxWidth / 2) +
			"px;top:" + (-maxHeight / 2) + "px;" +
			"width:" + maxWidth + "px;height:" + maxHeight + "px;" + "'");

		LyLayout mapLayout = parentMap.getLayout();
		boolean movable = _mapNode.isSensitive() && _mapNode.isMovable()
			&& (mapLayout != null)
			&& ( (mapLayout.getStyle() == LyLayout.Style.COORDINATES)
				|| (mapLayout.getStyle() == LyLayout.Style.GEOGRAPHIC) );
		if( movable )
		{
			pw.append(" onmousedown=\"");
			pw.append(getDragStartScript(pw));
			pw.append("\"");
		}
		pw.append(onDblClick.toString());
		pw.append(onClick.toString());
		pw.append(onContextMenu.toString());
		pw.append(">\n");
		writeHtml(pw);
		pw.append("</div>\n");

		// Draw the labels
		String labelDivContent = getLabelDivContent(map, "", layer, x, y);
		if( labelDivContent != null )
			pw.append(labelDivContent);
		labelDivContent = getLabelDivContent(map, "left", layer, x, y);
		if( labelDivContent != null )
			pw.append(labelDivContent);
		labelDivContent = getLabelDivContent(map, "right", layer, x, y);
		if( labelDivContent != null )
			pw.append(labelDivContent);
		labelDivContent = getLabelDivContent(map, "top", layer, x, y);
		if( labelDivContent != null )
			pw.append(labelDivContent);
		labelDivContent = getLabelDivContent(map, "bottom", layer, x, y);
		if( labelDivContent != null )
			pw.append(labelDivContent);

		pw.append("</div>\n");
		pw.append("</div>\n");

		if( isSelected() )
		{
      if( parent instanceof LyMapContent )
        parent = parent.getParent();

			// Add selection information in a script
			StringBuffer buf = new StringBuffer();
			String rowId = _mapNode.getId();
			String javascriptRowId = LyString.getJavascriptString(rowId);

      buf.append("<script type='text/javascript'>\n//<![CDATA[\n");
			buf.append("addSelectionId('map_" + parentMap.getIdCode() +
        "', '" + javascriptRowId + "');");
			buf.append("\n//]]>\n</script>\n");

			// On a refresh page the script is added to the additional refresh
			// scripts, otherwise it is added to the page begin scripts.
			if( pw.writeDivOnly() )
			{
				LyWebViewManager viewManager = getWebViewManager();
				viewManager.addAdditionalRefreshScripts(buf.toString());
			}
			else
				pw.addBeginScript(buf.toString(), false);
		}
	}

  /////////////////////////////////////////////////////////////////////
  // Ajax juxtaposing system methods
  /////////////////////////////////////////////////////////////////////

	/**
	 * Sets the x position of the element
	 */
	public void setX(float x)
	{
		if( _center.getX() != x )
		{
			_center.setX(x);
			resetPosition();
			refreshViewerImage();
		}
	}

	/**
	 * Sets the y position of the element
	 */
	public void setY(float y)
	{
		if( _center.getY() != y )
		{
			_center.setY(y);
			resetPosition();
			refreshViewerImage();
		}
	}

	/**
	 * Sets the z position of the element
	 */
	public void setZ(float z)
	{
		if( _center.getZ() != z )
		{
			_center.setZ(z);
			resetPosition();
			refreshViewerImage();
		}
	}

	/**
	 * Sets the layer of the element
	 */
	public void setLayer(int layer)
	{
	}

	/**
	 * Moves the node div to the current center position.
	 */
	public void resetPosition()
	{
		if( _map == null )
			return;

		_map.resetTranslation();
		Rectangle boundingRect = _map.getBoundingRectangle();
		Point p = _map.convert(_center);
		int x = p.x - boundingRect.x;
		int y = p.y - boundingRect.y;

	  LyWebViewManager viewManager =
	  getWebViewManager();

		StringBuffer str = new StringBuffer();
		str.append("<script type='text/javascript'>\n//<![CDATA[\n");
		str.append("moveDiv(\"");
		str.append(_lastFrameName + "\",\"mapnode_" + _mapNode.getIdCode() +
			"_global\"," + x + "," + y + ");");
    str.append("\n//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(str.toString());

	}

	/**
	 * Modify the 3D position of the component.
	 */
	public void setPosition(LyPoint p3D)
	{
		_center = p3D;

		// Set the positions in the original node
		_mapNode.setX(_center.getX());
		_mapNode.setY(_center.getY());
		_mapNode.setZ(_center.getZ());

		// Refresh node image and label
		setImage(_mapNode.getImage());
		setLabel(_mapNode.getLabel());

		refreshViewerImage();
	}

  ////////////////////////////////////////////////////////////////////////
  /// Map node callback methods
  ////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the javascript code used to update the selection information
	 * associated to the map when a node is selected. <p>
	 */
	protected String getClickScript(LyWebPageWriter pw, boolean extend)
	{
    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();
    LyMap parentMap = (LyMap)parent;

		LyStrutsViewManager viewManager =
			(LyStrutsViewManager)getViewManager();
		String selectionUrl =
      viewManager.getActionURL("/selection");

		String nodeId = _mapNode.getId();
		String javascriptNodeId = LyString.getJavascriptString(nodeId);

		StringBuffer buf = new StringBuffer();
		buf.append("javascript:InvokeMapClick('");
    buf.append(javascriptNodeId);
		buf.append("','");
    buf.append(_mapNode.getRootController());
		buf.append("','map_");
    buf.append(parentMap.getIdCode());
		buf.append("','");
		buf.append(selectionUrl);
    buf.append("',event);");

		return buf.toString();
	}

	/**
	 * Returns the javascript code used to perform a double click on the map
	 * or call the callback
	 */
	protected String getDoubleClickScript(LyWebPageWriter pw)
	{
    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();
    LyMap parentMap = (LyMap)parent;

		LyStrutsViewManager viewManager =
			(LyStrutsViewManager)getViewManager();
		String actionUrl =
			viewManager.getActionURL("/event");

		String nodeId = _mapNode.getId();
		String javascriptNodeId = LyString.getJavascriptString(nodeId);

		StringBuffer buf = new StringBuffer();
		buf.append("javascript:InvokeMapDblClick('");
    buf.append(javascriptNodeId);
		buf.append("','");
    buf.append(_mapNode.getRootController());
		buf.append("','");
    buf.append(parentMap.getId());
		buf.append("','");
		buf.append(actionUrl);
		buf.append("');");

		return buf.toString();
	}

	/**
	 * Returns the javascript code used to create a context menu.
	 */
	protected String getContextMenuScript(LyWebPageWriter pw, boolean extend)
	{
    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();
		LyMap parentMap = (LyMap)parent;

		LyStrutsViewManager viewManager =
			(LyStrutsViewManager)getViewManager();
		String actionUrl =
			viewManager.getActionURL("/event");
		String selectionUrl =
			viewManager.getActionURL("/selection");

		String nodeId = _mapNode.getId();
		String javascriptNodeId = LyString.getJavascriptString(nodeId);

		StringBuffer buf = new StringBuffer();
		buf.append("javascript:InvokeMapPopup('");
    buf.append(javascriptNodeId);
		buf.append("','','");
    buf.append(_mapNode.getRootController());
		buf.append("','map_");
    buf.append(parentMap.getIdCode());
		buf.append("','");
    buf.append(parentMap.getId());
		buf.append("','");
		buf.append(actionUrl);
		buf.append("','");
		buf.append(selectionUrl);
    buf.append("',event);return false;");

		return buf.toString();
	}

	/**
	 * Returns the javascript code used to start a drag and drop operation on
	 * the map node.
	 */
	protected String getDragStartScript(LyWebPageWriter pw)
	{
    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();
    LyMap parentMap = (LyMap)parent;
    LyStrutsMap strutsMap = (LyStrutsMap)parentMap.getInternalView();

		LyStrutsViewManager viewManager =
			(LyStrutsViewManager)getViewManager();
		String actionUrl =
			viewManager.getActionURL("/map");

		StringBuffer buf = new StringBuffer();
		buf.append("javascript:dragStart(event,'");
		buf.append("mapnode_" + LyWebObject.encodeUrl(_mapNode.getIdCode() + "")
				+ "_global','");
		buf.append(LyWebObject.encodeUrl(getId()));
		buf.append("','");
    buf.append(strutsMap.getId());
		buf.append("','");
    buf.append("mapDiv_" + parentMap.getIdCode());
		buf.append("','");
    buf.append("mapContent_" + parentMap.getIdCode());
		buf.append("','");
		buf.append(_mapNode.getRootController());
		buf.append("','");
		buf.append(actionUrl);
		buf.append("');");

		return buf.toString();
	}

  ////////////////////////////////////////////////////////////////////////
  /// Private methods
  ////////////////////////////////////////////////////////////////////////

	/**
	 * Initializes the helper objects for this map node
	 */
	protected void initialize()
	{
		_parentNode = null;
		_image = null;
		_imageString = null;
		_smallImage = null;
    _smallImageString = null;
    _nodeColor = null;
    _nodeColorString = null;
    _internalFrameColor = null;
    _internalFrameColorString = null;
    _externalFrameColor = null;
    _externalFrameColorString = null;
    _crossColor = null;
    _crossColorString = null;
    _outlineColor = null;
		_checkboxImage = null;
		_selectedCheckboxImage = null;

		// Set the position of the component (composite case)
		_center = new LyPoint(_mapNode.getX(), _mapNode.getY(), _mapNode.getZ());

    _graphicalFont = getFont(_mapNode.getFont());

    // In the case where the node is inside a map, search the map so that we
    // can know its selection type
    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();
    if( ((LyMap)parent).getSelectionMode() ==
      LyMapBase.SelectionMode.MULTIPLE )
    {
			_selectedCheckboxImage = getImage("LY_NODE_CHECKBOX_SELECTED");
			_checkboxImage = getImage("LY_NODE_CHECKBOX");
    }
    else if( ((LyMap)parent).getSelectionMode() ==
      LyMapBase.SelectionMode.SINGLE )
    {
			_selectedCheckboxImage = getImage("LY_NODE_RADIO_SELECTED");
			_checkboxImage = getImage("LY_NODE_RADIO");
    }

    // Initialize cached size information to an invalid size
		_imageWidth = -1;
		_imageHeight = -1;
		_labelWidth = -1;
    _labelHeight = -1;
		_leftLabelWidth = -1;
    _leftLabelHeight = -1;
		_rightLabelWidth = -1;
    _rightLabelHeight = -1;
		_topLabelWidth = -1;
    _topLabelHeight = -1;
		_bottomLabelWidth = -1;
    _bottomLabelHeight = -1;

		_labelOffset = null;
		_leftLabelOffset = null;
		_rightLabelOffset = null;
		_topLabelOffset = null;
		_bottomLabelOffset = null;

		checkLabels();

		_checkboxImage = null;
		_selectedCheckboxImage = null;
	}

	/**
	 * Returns the html div content for the given label
	 */
	protected String getLabelDivContent(LyStrutsMapCanvas map,
		String labelPosition,int layer,int x, int y)
	{
		String label;
		if( "top".equals(labelPosition) )
			label = getTopLabel();
		else if( "left".equals(labelPosition) )
			label = getLeftLabel();
		else if( "right".equals(labelPosition) )
			label = getRightLabel();
		else if( "bottom".equals(labelPosition) )
			label = getBottomLabel();
		else
			label = getLabel();

		if( (label == null) || (label.trim().length() <= 0) )
			return null;

		StringBuffer buf = new StringBuffer();

    Point labelOffset = getLeftLabelOffset(map, map.getGraphics(), true);
    Dimension labelSize = getLeftLabelSize(map.getGraphics());
		if( "top".equals(labelPosition) )
		{
			labelOffset = getTopLabelOffset(map, map.getGraphics(), true);
			labelSize = getTopLabelSize(map.getGraphics());
		}
		else if( "left".equals(labelPosition) )
		{
			labelOffset = getLeftLabelOffset(map, map.getGraphics(), true);
			labelSize = getLeftLabelSize(map.getGraphics());
		}
		else if( "right".equals(labelPosition) )
		{
			labelOffset = getRightLabelOffset(map, map.getGraphics(), true);
			labelSize = getRightLabelSize(map.getGraphics());
		}
		else if( "bottom".equals(labelPosition) )
		{
			labelOffset = getBottomLabelOffset(map, map.getGraphics(), true);
			labelSize = getBottomLabelSize(map.getGraphics());
		}
		else
		{
			labelOffset = getLabelOffset(map, map.getGraphics(), x, y, true);
			labelSize = getLabelSize(map.getGraphics());
		}

		buf.append("<div");
    if( isSelected() )
			buf.append(" class='nodeSelectedLabel'");
		else
			buf.append(" class='nodelabel'");
		buf.append(" id='mapnode_" + _mapNode.getIdCode() + "_" + labelPosition +
			"Label" +
			"' style='position:absolute;" +
			"left:" + labelOffset.x + "px;" +
			"top:" + labelOffset.y + "px;" +
			"width:" + labelSize.width + "px;");
		if( !testResource("LY_FILL_MAP_NODE_LABEL") )
      buf.append("background-color:transparent;");

		if( !_mapNode.isDefaultFont() )
    {
      String font = getFontString(_mapNode.getFont());
			buf.append(font);
    }

		buf.append("'>");
		buf.append(label);
		buf.append("</div>");

		return buf.toString();
	}

	/**
	 * Returns the html div content for right label
	 */
	protected String getRightLabelDivContent(LyStrutsMapCanvas map,
		int layer,int x, int y)
	{
		String rightLabel = getRightLabel();
		if( (rightLabel == null) || (rightLabel.trim().length() <= 0) )
			return null;

		StringBuffer buf = new StringBuffer();

    Point labelOffset = getRightLabelOffset(map, map.getGraphics(), true);
    Dimension labelSize = getRightLabelSize(map.getGraphics());

		buf.append("<div");
    if( isSelected() )
			buf.append(" class='nodeSelectedLabel'");
		else
			buf.append(" class='nodelabel'");
		buf.append(" id='mapnode_" + _mapNode.getIdCode() + "_rightLabel" +
			"' style='position:absolute;" +
			"left:" + (x + labelOffset.x) + "px;" +
			"top:" + (y + labelOffset.y) + "px;" +
			"width:" + labelSize.width + "px;" +
			"z-index:" + layer + ";");
		if( !testResource("LY_FILL_MAP_NODE_LABEL") )
      buf.append("background-color:transparent;");
		buf.append("'>");
		buf.append(rightLabel);
		buf.append("</div>");

		return buf.toString();
	}

  ////////////////////////////////////////////////////////////////////////
  /// Drawing methods
  ////////////////////////////////////////////////////////////////////////

	/**
	 * Draws this map node in its normal view.
	 */
	public void draw(LyStrutsMapCanvas map, Graphics g, int mode)
	{
    // Ignore sensitive nodes
    if( _mapNode.isSensitive() )
      return;

		Point p = map.convert(_center);
    int x = p.x;
    int y = p.y;

		drawImage(map, g, x, y, mode);

		drawLabel(map, g, x, y);
		drawLeftLabel(map, g, x, y);
		drawRightLabel(map, g, x, y);
		drawTopLabel(map, g, x, y);
		drawBottomLabel(map, g, x, y);
	}

	/**
	 * Get the minature image for this map node in the viewer.
	 */
	public void drawInViewer(LyStrutsMapCanvas map, Graphics g)
	{
		Point p = map.convert(_center);

    Color color = getNodeColor();

		p = map.convertToViewer(p);
    g.setColor(color);

		// Display the node as a small image
		switch(_mapNode.getViewerStyle())
		{
			case IMAGE:
      {
				Image image = getImage(_mapNode.getViewerImage());
        if( image == null )
          image = getImage();

				if( image != null )
				{
					// If the appearance of the image on the map is resizable,
					// the size of the image in the viewer can be also changed
					// according to the scaling factor set (by zoom operations)
					// on the map.
					if( _mapNode.isResizable() )
					{
            Dimension dim = getImageSize(map);

						int width = dim.width;
						int height = dim.height;

						LyPoint p3D1 = new LyPoint(_center.getX() - width/2,
							_center.getY() - height/2, _center.getZ());
						LyPoint p3D2 = new LyPoint(_center.getX() + width/2,
							_center.getY() + height/2, _center.getZ());

						Point pt1 = map.convert(p3D1);
						Point pt2 = map.convert(p3D2);
						pt1 = map.convertToViewer(pt1);
						pt2 = map.convertToViewer(pt2);

						// Draw the image
						g.drawImage(image, pt1.x, pt1.y, pt2.x - pt1.x,
							pt2.y - pt1.y, map);
					}
					else	// For default size images
						g.drawImage(image, p.x - 3, p.y - 3, 6, 6, map);
				}
				break;
      }

			case CIRCLE:
				g.fillOval(p.x-2, p.y-2, 4, 4);
				break;

			case SQUARE:
				g.fillRect(p.x-2, p.y-2, 4, 4);
				break;

			case TRIANGLE:
				g.fillPolygon(new int[] {p.x-3, p.x, p.x+3},
					new int[] {p.y+3, p.y-3, p.y+3}, 3);
				break;

			case ELLIPSE:
				g.fillOval(p.x-2, p.y-2, 4, 2);
				break;

			default:
				break;
		}
	}

	/**
	 * Returns the small image html div tag
	 */
	protected String getSmallImageTag(LyStrutsMapCanvas map, int maxWidth,
		int maxHeight)
	{
    Image smallImage = getSmallImage();
		if( smallImage != null )
		{
			int widthSmall = smallImage.getWidth(map);
			int heightSmall = smallImage.getHeight(map);
      String imageUrl = getImageUrl(_smallImageString);
      String tag = "<img src='" + imageUrl + "'" +
				" width='" + widthSmall + "' height='" + heightSmall + "'" +
				" style='position:absolute;" +
				"left:" + (maxWidth / 2) + "px;" +
				"top:" + (maxHeight / 2) + "px;" +
				"z-index:3'/>\n";

			return tag;
		}
		return null;
	}

	/**
	 * Returns the node image html div tag
	 */
	protected String getNodeTag(LyStrutsMapCanvas map, int maxWidth, int maxHeight)
	{
    Dimension symbolSize = getSymbolSize(map);

		float zoom = map.getZoom();
		if( _mapNode.isResizable() )
			symbolSize = new Dimension(
				(int)(symbolSize.width * zoom), (int)(symbolSize.height * zoom));

		// Size of the image (without the border)
    String imagePath = "";
		int width = 0;
		int height = 0;

		LyMapNode.Style style = _mapNode.getStyle();
		if( style == LyMapNode.Style.IMAGE )
		{
      int[] dim = getImageSize();
			width = dim[0];
			height = dim[1];

			String image = _imageString;
      String docRoot = expandUrl(getEnv("LY_APP_DOC"));
			image = expandUrl(image);
			String docDir = expandUrl(getEnv("LY_APP_DOC_DIR"));
			if( image.startsWith(docDir) )
			{
				image = image.substring(docDir.length());
				image = getEnv("LY_APP_DOC") + image;
			}
			else
			{
				docDir = expandUrl(getEnv("LY_LEON_DOC_DIR"));
				if( image.startsWith(docDir) )
				{
					image = image.substring(docDir.length());
					image = getEnv("LY_LEON_DOC") + image;
				}
			}
			if( image.startsWith(docRoot) )
			{
				image = getEnvironment().getPathWithoutSize(image);
				String test = expandUrl(getEnv("LY_APP_DOC_DIR")) +
				image.substring(docRoot.length());
				Image im = getImage(test);
				if( im != null )
				{
					int[] dimTest = getEnvironment().getImageSize(_imageString,
						false);

					width = im.getWidth(null);
					height = im.getHeight(null);

					if( dimTest != null)
					{
						if( dimTest.length == 1)
						{
							width = (width * dimTest[0]) / height;
							height = dimTest[0];
						}

						else if( dimTest.length > 1)
						{
							width = dimTest[0];
							height = dimTest[1];
						}
					}
				}
				imagePath = expandUrl(image);
			}
			// If the image path starts with "file:", the file path has to
			// be encoded with %20 instead of " " (other invalid chars are
			// also encoded).
			else if( image.startsWith("file") )
				imagePath = LyString.encodeFileURL(image);
			// If the image path starts with "http" or "ftp" no need to add
			// the base URL
			else if( !image.startsWith("http") && !image.startsWith("ftp") )
				imagePath = getImageUrl(image);
			else
				imagePath = image;

			imagePath = getEnvironment().getPathWithoutSize(imagePath);
		}
    // For other map node styles, the image must be generated
		else
		{
			imagePath = generateNodeImage(map, maxWidth, maxHeight);
			width = symbolSize.width;
			height = symbolSize.height;
		}

    // Draw the image
		StringBuffer tag = new StringBuffer();
		if( imagePath != null )
		{
			tag.append("<img src='" + imagePath + "' "
				+ "width='" + width + "' "
				+ "height='" + height + "'");
			tag.append(" style='position:absolute;"
					+ "left:" + ((maxWidth - width) / 2) + "px;"
					+ "top:" + ((maxHeight - height) / 2) + "px;");

			if( _mapNode.isSensitive() )
				tag.append("cursor:hand;cursor:pointer;");

			// Draw the image
			tag.append("' />\n");
		}
		return tag.toString();
	}

  /**
   * Generates the appropriate image for this map node if it had not already
   * been created and cached.
   */
	protected String generateNodeImage(LyStrutsMapCanvas map, int maxWidth,
		int maxHeight)
  {
    // If the style of this node is IMAGE, it doesn't need to be generated
    if( _mapNode.getStyle() == LyMapNode.Style.IMAGE )
      return null;

		Dimension symbolSize = getSymbolSize(map);
    float zoom = map.getZoom();
		String nodeId = "";

		if( _mapNode.isResizable() )
    {
      symbolSize = new Dimension(
				(int)(symbolSize.width * zoom), (int)(symbolSize.height * zoom));
    }

    // Generate the image string describing the image
		Color color = getNodeColor();
		LyMapNode.Style style = _mapNode.getStyle();

		if( style == LyMapNode.Style.CIRCLE )
			nodeId = "C";
		else if( style == LyMapNode.Style.SQUARE )
			nodeId = "S";
		else if( style == LyMapNode.Style.TRIANGLE )
			nodeId = "T";
		else if( style == LyMapNode.Style.ELLIPSE )
			nodeId = "E";
		nodeId = nodeId + symbolSize.width + "_" + getHexString(color);

    // Try to locate the already saved image
    String imageId = nodeId;
    String imagePath = saveImage(null, imageId);
    if( imagePath != null )
      return imagePath;

    // Create a new image and draw the symbol
    Image image = map.createImage(symbolSize.width, symbolSize.height);
		if( image == null )
			return null;
		Graphics g = image.getGraphics();

		// Set the background color to magenta to allow transparency before
		// saving the image
		g.setColor(java.awt.Color.magenta);
		g.fillRect(0, 0, symbolSize.width, symbolSize.height);

		if( style == LyMapNode.Style.IMAGE )
			return null;

    // Fill the image
    if( style == LyMapNode.Style.CIRCLE )
    {
      g.setColor(color);
      g.fillOval(0, 0, symbolSize.width, symbolSize.height);

			g.setColor(getOutlineColor());
			g.drawOval(0, 0, symbolSize.width, symbolSize.height);

			nodeId = "C";
    }
    else if( style == LyMapNode.Style.SQUARE )
    {
      g.setColor(color);
      g.fillRect(0, 0, symbolSize.width, symbolSize.height);

			g.setColor(getOutlineColor());
			g.drawRect(0, 0, symbolSize.width, symbolSize.height);

			nodeId = "S";
    }
    else if( style == LyMapNode.Style.TRIANGLE )
    {
      g.setColor(color);
      g.fillPolygon(new int[] {0, symbolSize.width/2, symbolSize.width},
        new int[] {symbolSize.height, 0, symbolSize.height}, 3);

			g.setColor(getOutlineColor());
			g.drawPolygon(new int[] {0, symbolSize.width/2, symbolSize.width},
				new int[]{symbolSize.height, 0, symbolSize.height}, 3);

			nodeId = "T";
    }
    else if( style == LyMapNode.Style.ELLIPSE )
    {
      g.setColor(color);
      g.fillOval(0, 0, symbolSize.width, symbolSize.height);

			g.setColor(getOutlineColor());
			g.drawOval(0, 0, symbolSize.width, symbolSize.height);

			nodeId = "E";
    }

		// Clear the background color to get a transparent background
		image = LyReplaceColorImageFilter.getFilteredImage(image,
			java.awt.Color.magenta, null);

		// Save the image to disk
		imagePath = saveImage(image, imageId);

		if( image != null )
		{
			image.flush();
			image = null;
		}

		return imagePath;
  }

	/**
	 * A method to generate a cross tag
	 */
	protected String generateCrossImage(LyStrutsMapCanvas map, int maxWidth,
		int maxHeight)
	{
		Dimension symbolSize = getSymbolSize(map);
		float zoom = map.getZoom();
		if( _mapNode.isResizable() )
			symbolSize = new Dimension(
			(int)(symbolSize.width * zoom), (int)(symbolSize.height * zoom));

		Color crossColor = getCrossColor();
		String crossId = "CR" + symbolSize.width + "_" +
			symbolSize.height + "_" + getHexString(crossColor);

		if( crossColor == null )
			return null;

		// Create the image if it had not been already cached
		String imagePath = saveImage(null, crossId);

		Dimension crossDim = new Dimension(symbolSize.width-2,
			symbolSize.height-2);

		if( (imagePath == null) || (imagePath.length() == 0) )
		{
			Image image = map.createImage(crossDim.width+1, crossDim.height+1);
			Graphics g = image.getGraphics();

			// Set the background color to magenta to allow transparency before
			// saving the image
			g.setColor(java.awt.Color.magenta);
			g.fillRect(0, 0, crossDim.width, crossDim.height);

			// Draw the cross
			g.setColor(crossColor);
			// Top left cross
			g.drawLine(0, 0, crossDim.width, crossDim.height);
			g.drawLine(1, 0, crossDim.width, crossDim.height-1);
			g.drawLine(2, 0, crossDim.width, crossDim.height-2);
			// Bottom left cross
			g.drawLine(0, 1, crossDim.width-1, crossDim.height);
			g.drawLine(0, 2, crossDim.width-2, crossDim.height);

			// Top right cross
			g.drawLine(0, crossDim.height, crossDim.width, 0);
			g.drawLine(1, crossDim.height, crossDim.width, 1);
			g.drawLine(2, crossDim.height, crossDim.width, 2);
			// Bottom right cross
			g.drawLine(0, crossDim.height-1, crossDim.width-1, 0);
			g.drawLine(0, crossDim.height-2, crossDim.width-2, 0);

			// Clear the background color to get a transparent background
			image = LyReplaceColorImageFilter.getFilteredImage(image,
				java.awt.Color.magenta, null);

			// Save the image to disk
			imagePath = saveImage(image, crossId);

			if( image != null )
			{
				image.flush();
				image = null;
			}
		}

		if( imagePath == null )
			return null;

		int width = crossDim.width;
		int height = crossDim.height;

    // Draw the image
		StringBuffer tag = new StringBuffer();
		tag.append("<img src='" + imagePath + "'" +
			" width='" + width + "'" +
			" height='" + height + "'");
		tag.append(" style='position:absolute;"
				+ "left:" + ((maxWidth - width) / 2) + "px;"
				+ "top:" + ((maxHeight - height) / 2) + "px;"
				+ "z-index:4'");
		tag.append(" />\n");

		return tag.toString();
	}

	/**
	 * A method to generate an image for internal or external frames
	 */
	protected String generateFrameImage(LyStrutsMapCanvas map, int maxWidth, int maxHeight)
	{
    Color internalFrameColor = getInternalFrameColor();
    Color externalFrameColor = getExternalFrameColor();

		int externalGap = 0;
		int internalGap = 0;

		if( (externalFrameColor == null) && (internalFrameColor == null) )
			return null;
    else if( externalFrameColor != null )
    {
      externalGap = 4;
			internalGap = 8;
    }
    else if( internalFrameColor != null )
      internalGap = 4;

		StringBuffer tag = new StringBuffer();
		Color outlineColor = getColor("LY_MAP_OUTLINE_COLOR");

		if( externalFrameColor != null )
			tag.append("<div"
				+ " id='" + getId() + "_external_frame'"
				+ " style='position:absolute;"
				// The frame is shifted by a slight offset for the border
        + "left:" + externalGap + "px;"
				+ "top:" + externalGap + "px;"
				+ "z-index:1;"
        + "width:" + (maxWidth - 2 * externalGap) + "px;"
        + "height:" + (maxHeight - 2 * externalGap) + "px;"
				+ "background-color:#"
				+ getHexString(externalFrameColor) + ";"
				+ "border:1px solid;"
				+ "border-color:#" + getHexString(outlineColor) + ";"
				+ "'>&nbsp;</div>"
				);

		if( internalFrameColor != null )
			tag.append("<div"
        + " id='" + getId() + "_internal_frame'"
				+ " style='position:absolute;"
				// The frame is shifted by a slight offset for the border
				+ "left:" + internalGap + "px;"
				+ "top:" + internalGap + "px;"
				+ "z-index:1;"
        + "width:" + (maxWidth - 2 * internalGap) + "px;"
        + "height:" + (maxHeight - 2 * internalGap) + "px;"
				+ "background-color:#"
				+ getHexString(internalFrameColor) + ";"
				+ "border:1px solid;"
				+ "border-color:#" + getHexString(outlineColor) + ";"
				+ "'>&nbsp;</div>"
				);

		return tag.toString();
	}

	/**
	 * A method to save an image to disk. The file is saved in the temporary
	 * directory and its url in the temporary location is returned.
	 */
	public String saveImage(Image image, String filename)
	{
		// Get the temporary directory and temporary location
		LyViewManager viewManager = getViewManager();
		String tmpDir = viewManager.getTemporaryDir();
		String tmpRoot = viewManager.getTemporaryLocation();

    String imageFile = "";
    String imagePath = "";

		// The name of the file used if no resize operation is done
		imageFile = tmpDir + "/" + filename + ".gif";
		imagePath = tmpRoot + "/" + filename + ".gif";

		// If the image had already been generated, nothing is done except
		// returning the imagePath
		File file = new File(imageFile);
		if( file.exists() )
		{
			return imagePath;
		}
		else if( image == null )
			return null;

		OutputStream fileOut = null;
		ImageOutputStream imageOut = null;
		try
		{
			fileOut = new FileOutputStream(imageFile);

			BufferedImage buffImage = new BufferedImage(image.getWidth(null),
				image.getHeight(null), BufferedImage.TYPE_INT_ARGB);

			Graphics g = buffImage.getGraphics();
			g.drawImage(image, 0, 0, null);

			ImageWriter encoder = ImageIO.getImageWritersByFormatName("gif").next();
			ImageWriteParam encodeParam = encoder.getDefaultWriteParam();
			imageOut = ImageIO.createImageOutputStream(fileOut);
			encoder.setOutput(imageOut);
			encoder.write(null, new IIOImage(buffImage, null, null), encodeParam);
			imageOut.flush();

			fileOut.flush();
			fileOut.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			imagePath = null;
		}
		finally
		{
			try { if (imageOut != null) imageOut.close(); } catch (Exception e) {}
			try { if (fileOut != null) fileOut.close(); } catch (Exception e) {}
		}

		return imagePath;
	}

	/**
	 * Draws this map node image.
	 */
	protected void drawImage(LyStrutsMapCanvas map, Graphics g, int x, int y,
		int mode)
	{
		boolean isNormalMode = mode == 0;

		if( !isNormalMode )
		{
			return;
		}

		Dimension dim = getImageSize(map);
    Dimension symbolSize = getSymbolSize(map);
    float zoom = map.getZoom();
		if( _mapNode.isResizable() )
    {
      dim = new Dimension((int)(dim.width * zoom), (int)(dim.height * zoom));
      symbolSize = new Dimension(
				(int)(symbolSize.width * zoom), (int)(symbolSize.height * zoom));
    }

		Color internalFrameColor = getInternalFrameColor();
		Color externalFrameColor = getExternalFrameColor();
		Color color = getNodeColor();

		// If the image is surrounded by an external frame or an internal one
			if( (externalFrameColor != null) || (internalFrameColor != null) )
      {
        Color outLineColor = getOutlineColor();

        // Draw the external frame
        if( externalFrameColor != null )
        {
          g.setColor(externalFrameColor);
          g.fillRect(x - dim.width / 2, y - dim.height / 2, dim.width,
            dim.height);
          g.setColor(outLineColor);
          g.drawRect(x - dim.width / 2, y - dim.height / 2, dim.width,
            dim.height);

          // Draw the internal frame
          if( internalFrameColor != null )
        {
          g.setColor(internalFrameColor);
          g.fillRect(x - dim.width / 2 + 4, y - dim.height / 2 + 4,
            dim.width - 8, dim.height - 8);
          g.setColor(outLineColor);
          g.drawRect(x - dim.width / 2 + 4, y - dim.height / 2 + 4,
            dim.width - 8, dim.height - 8);
        }
      }
        // Draw only internal frame
        else if( internalFrameColor != null )
      {
        g.setColor(internalFrameColor);
        g.fillRect(x - dim.width / 2, y - dim.height / 2, dim.width, dim.height);
        g.setColor(outLineColor);
        g.drawRect(x - dim.width / 2, y - dim.height / 2, dim.width, dim.height);
      }
      }

		LyMapNode.Style style = _mapNode.getStyle();
		if( style == LyMapNode.Style.IMAGE )
		{
			Image graphicalImage = getImage();

			// We replace the color black with the color of the node.
      if( _mapNode.getColor() != null )
			{
				graphicalImage = LyReplaceColorImageFilter.getFilteredImage(graphicalImage,
					Color.black, color);
			}
      int[] size = getImageSize();
      int width = size[0];
      int height = size[1];
			if( _mapNode.isResizable() )
			{
				width = (int)(width * zoom);
				height = (int)(height * zoom);
			}
			g.drawImage(graphicalImage, x - width / 2, y - height / 2, width,
				height, map);
		}
    else if( style == LyMapNode.Style.CIRCLE )
    {
			g.setColor(color);

      g.fillOval(x - symbolSize.width / 2,
        y - symbolSize.height / 2,
        symbolSize.width,
        symbolSize.height);

			g.setColor(getOutlineColor());
			g.drawOval(x - symbolSize.width / 2,
        y - symbolSize.height / 2,
        symbolSize.width - 1,
				symbolSize.height - 1);
    }
    else if( style == LyMapNode.Style.SQUARE )
    {
      g.setColor(color);
      g.fillRect(x - symbolSize.width / 2, y - symbolSize.height / 2,
        symbolSize.width, symbolSize.height);

			g.setColor(getOutlineColor());
			g.drawRect(x - symbolSize.width / 2, y - symbolSize.height / 2,
				symbolSize.width - 1, symbolSize.height - 1);
		}
    else if( style == LyMapNode.Style.TRIANGLE )
    {
      g.setColor(color);
      g.fillPolygon(new int[] {x - symbolSize.width / 2, x, x + symbolSize.width / 2},
        new int[] {y + symbolSize.height / 2, y - symbolSize.height / 2, y + symbolSize.height / 2}, 3);

			// The triangle outer boundary
			g.setColor(getOutlineColor());
			g.drawPolygon(new int[] {x - symbolSize.width / 2+1, x,
				x + (symbolSize.width / 2)-1},
				new int[] {y + (symbolSize.height / 2)-1,
					y - (symbolSize.height / 2)+1,
					y + (symbolSize.height / 2)-1}, 3);
		}
    else if( style == LyMapNode.Style.ELLIPSE )
    {
      g.setColor(color);
      g.fillOval(x - symbolSize.width / 2,
        y - symbolSize.height / 2,
        symbolSize.width,
        symbolSize.height);

			g.setColor(getOutlineColor());
			g.drawOval(x - symbolSize.width / 2,
				y - symbolSize.height / 2,
				symbolSize.width - 1,
				symbolSize.height - 1);
    }

    // Test if the map is in selectable mode, ie 'multiple' or 'single'
    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();
    if( (((LyMap)parent).getSelectionMode() !=
      LyMapBase.SelectionMode.NONE) && _mapNode.isSensitive() )
		{
			// Draw the checkbox or radio button, depending on the map selection
      // type.
			drawCheckbox(map, g);
		}

		// Adds the cross when requested
    Color crossColor = getCrossColor();
    if( crossColor != null )
		{
			g.setColor(crossColor);

      Dimension crossDim = new Dimension(symbolSize.width - 2,
        symbolSize.height - 2);
      g.drawLine(x - crossDim.width / 2, y - crossDim.height / 2,
        x + crossDim.width / 2, y + crossDim.height / 2);
      g.drawLine(x - crossDim.width / 2 + 1, y - crossDim.height / 2,
        x + crossDim.width / 2, y + crossDim.height / 2 - 1);
      g.drawLine(x - crossDim.width / 2 + 2, y - crossDim.height / 2,
        x + crossDim.width / 2, y + crossDim.height / 2 - 2);
      g.drawLine(x - crossDim.width / 2, y - crossDim.height / 2 + 1,
        x + crossDim.width / 2 - 1, y + crossDim.height / 2);
      g.drawLine(x - crossDim.width / 2, y - crossDim.height / 2 + 2,
        x + crossDim.width / 2 - 2, y + crossDim.height / 2);

      g.drawLine(x - crossDim.width / 2, y + crossDim.height / 2,
        x + crossDim.width / 2, y - crossDim.height / 2);
      g.drawLine(x - crossDim.width / 2 + 1, y + crossDim.height / 2,
        x + crossDim.width / 2, y - crossDim.height / 2 + 1);
      g.drawLine(x - crossDim.width / 2 + 2, y + crossDim.height / 2,
        x + crossDim.width / 2, y - crossDim.height / 2 + 2);
      g.drawLine(x - crossDim.width / 2, y + crossDim.height / 2 - 1,
        x + crossDim.width / 2 - 1, y - crossDim.height / 2);
      g.drawLine(x - crossDim.width / 2, y + crossDim.height / 2 - 2,
        x + crossDim.width / 2 - 2, y - crossDim.height / 2);
		}

		// Put the small image in the bottom right area of the node image
    Image smallImage = getSmallImage();
		if( smallImage != null )
		{
			int width = smallImage.getWidth(map);
			int height = smallImage.getHeight(map);
			g.drawImage(smallImage, x + dim.width / 2 - width,
				y + dim.height / 2 - height, map);
		}
	}

	/**
	 * Draw the checkbox to allow selection
	 */
	protected void drawCheckbox(LyStrutsMapCanvas map, Graphics g)
	{
		Image checkBox;
		if( _mapNode.isSelected() )
			checkBox = _selectedCheckboxImage;
		else
			checkBox = _checkboxImage;

		if( checkBox == null )
      return;

    int width = checkBox.getWidth(null);
    int height = checkBox.getHeight(null);
		Point position = getCheckBoxPosition(map, width, height);

		g.drawImage(checkBox, position.x, position.y, width, height, map);
	}

	/**
	 * Gets the upper left corner position of the checkbox, radiobox or image
	 * associated to the label of this map node.
	 */
        protected Point getCheckBoxPosition(LyStrutsMapCanvas map, int imageWidth, int imageHeight)
	{

		Rectangle imageRect = getNodeBoundingRectangle(map);
		int x;
		int y;

		String oldCache = _labelCache;
		String label = getLabel();
		if( (label == null) || (label.length() == 0) )
		{
			// Check when the node has no label
			// Display the image on the left |x| img |x|
			x = imageRect.x - imageWidth - 2;
		  	y = imageRect.y + imageRect.height - imageHeight;
		}
		else 
		{
			LyMapNode.LabelAlign lAlign = _mapNode.getLabelAlign();

			// Display this image on right: ||Label| |x| img |x| 
			if (lAlign == LyMapNode.LabelAlign.LEFT)
			{
				x = imageRect.x + imageRect.width + 2;
				y = imageRect.y + imageRect.height - imageHeight;
			}
			// Display this image on top||x| img |x||Label
			else if (lAlign == LyMapNode.LabelAlign.CENTER)
			{	
				x = imageRect.x + imageRect.width/2 - imageWidth/2;
				y = imageRect.y + imageRect.height + 2;
			}
			// Check on the right or left according to the position of the label
			else if( lAlign == LyMapNode.LabelAlign.EXTERN )
			{
				// Get the label position
				Point p = map.convert(_center);

				// The label has to be correctly initialized
				if( _labelOffset == null )
				{
					getLabelSize(null, true);
					getLabelOffset(map, null, p.x, p.y, true);
				}

				// Get the label bounding box
				Rectangle labelRect = new Rectangle(p.x + _labelOffset.x,
					p.y + _labelOffset.y, _labelWidth, _labelHeight);

				// The main idea is to check if the label may hide the image.
				// In this case, we will display the image on the right | label | img x|
				// Otherwise, we will display this image on the left: |x| img | label|

				// Image and labels must belong to the same rectangle coordinate
				// This rectangle corresponds to area which must be excluded
				// from the node position
				Rectangle excludeZone = new Rectangle(0, imageRect.y,
					imageRect.x, imageRect.height);
			
				// Test if the label position is in the exclusion area		
				if (labelRect.intersects (excludeZone))
				{
					// The label is on the left: display the image on the right
					x = imageRect.x + imageRect.width + 2;
					y = imageRect.y + imageRect.height - imageHeight;
				}
				else
				{
					// Display the image on the left: |x| img |x| Label
					x = imageRect.x - imageWidth - 2;
					y = imageRect.y + imageRect.height - imageHeight;
				}
			}
			else	// Position the image on the left |x| img |x| Label
			{			
				x = imageRect.x - imageWidth - 2;
				y = imageRect.y + imageRect.height - imageHeight;
			}
		}

		// Restore the label cache
		_labelCache = oldCache;

		return new Point(x, y);
	}

	/**
	 * Gets the upper left corner position of the text associated to the label
	 * of this map node, relative to the node position.
	 */
	protected Point getLabelOffset(LyStrutsMapCanvas map, Graphics g,
		int x, int y)
	{
		return getLabelOffset(map, g, x, y, false);
	}

	/**
	 * Gets the upper left corner position of the text associated to the label
	 * of this map node, relative to the node position.
	 */
	protected Point getLabelOffset(LyStrutsMapCanvas map, Graphics g,
		int x, int y, boolean recalculate)
	{
		if( (_labelOffset == null) || (recalculate) || (_mapNode.isResizable()) )
		{
      FontMetrics fm;
      if( g == null )
      {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
      }
      else
				fm = g.getFontMetrics(_graphicalFont);
      Dimension labelDim = getLabelSize(g);
      Dimension imageDim = getImageSize(map);

      int offx = 0;
      int offy = 0;

			Color internalFrameColor = getInternalFrameColor();
			Color externalFrameColor = getExternalFrameColor();

			if( _mapNode.isResizable() )
			{
				float zoom = map.getZoom();
				imageDim = new Dimension(
					(int)(imageDim.width * zoom), (int)(imageDim.height * zoom));
			}

			// Add the frame
      if( externalFrameColor != null )
				imageDim = new Dimension(imageDim.width + 16, imageDim.height + 16);
      else if( internalFrameColor != null )
				imageDim = new Dimension(imageDim.width + 8, imageDim.height + 8);

			LyMapNode.LabelAlign lAlign = _mapNode.getLabelAlign();
      if( lAlign == LyMapNode.LabelAlign.BOTTOM )
			{
				offx = -labelDim.width / 2;
				offy = imageDim.height / 2 + 3;
			}
      else if( lAlign == LyMapNode.LabelAlign.TOP )
			{
        offx = -labelDim.width / 2;
        offy = -imageDim.height / 2 - fm.getHeight();
			}
      else if( lAlign == LyMapNode.LabelAlign.LEFT )
			{
        offx = -imageDim.width / 2 - labelDim.width - 1;
        offy = -fm.getHeight() / 2;
			}
      else if( lAlign == LyMapNode.LabelAlign.RIGHT )
      {
        offx = imageDim.width / 2 + 4;
        offy = -fm.getHeight() / 2;
      }
      else if( lAlign == LyMapNode.LabelAlign.CENTER )
			{
        offx = -labelDim.width / 2;
        offy = -fm.getHeight() / 2;
			}
			// Adapts the position of the label according to the position
			// of the node in the map.
      else if( lAlign == LyMapNode.LabelAlign.EXTERN )
      {
        double alpha;
        Dimension dim = map.getSize();
				Point mapCenter = new Point(dim.width / 2, dim.height / 2);

        if( mapCenter.x == x )
          if( y > mapCenter.y )
            alpha = -Math.PI / 2.;
          else
            alpha = Math.PI / 2.;
        else
          alpha = -Math.atan((float)(y - mapCenter.y)/(x - mapCenter.x));

        if( x < mapCenter.x )
          if( y > mapCenter.y )
            alpha -= Math.PI;
          else
            alpha += Math.PI;

				// Right label
        if( (alpha >= -Math.PI / 4) && (alpha < Math.PI / 4) )
        {
          offx = imageDim.width / 2 + 4;
          offy = (int)(-fm.getHeight() / 2 - (fm.getHeight() + imageDim.height) *
                   Math.tan(alpha) / 2);
        }
				// Top label
				else if( (alpha >= Math.PI / 4) && (alpha < 3 * Math.PI / 4) )
        {
          offx = (int)(-labelDim.width / 2 - (labelDim.width + imageDim.width) *
                   Math.tan(alpha + Math.PI / 2) / 2);
          offy = -imageDim.height / 2 - fm.getHeight();
        }
				// Left label
				else if( ((alpha >= 3 * Math.PI / 4) && (alpha <= Math.PI)) ||
            ((alpha >= -Math.PI) && (alpha < -3 * Math.PI / 4)) )
				{
          offx = -imageDim.width / 2 - labelDim.width - 3;
          offy = (int)(-fm.getHeight() / 2 + (fm.getHeight() + imageDim.height) *
                   Math.tan(alpha) / 2);
				}
				// Bottom label
				else
        {
          offx = (int)(-labelDim.width / 2 +
                   (labelDim.width + imageDim.width) *
                   Math.tan(alpha + Math.PI / 2) / 2);
          offy = imageDim.height / 2 + 1 + 3;
        }
      }
			_labelOffset = new Point(offx, offy);
		}
		return _labelOffset;
	}

	protected Point getLeftLabelOffset(LyStrutsMapCanvas map, Graphics g)
	{
		return getLeftLabelOffset(map, g, false);
	}

	protected Point getLeftLabelOffset(LyStrutsMapCanvas map, Graphics g,
		boolean recalculate)
	{
		if( (_leftLabelOffset == null) || (recalculate) || (_mapNode.isResizable()) )
		{
			FontMetrics fm;
			if( g == null )
			{
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
				fm = g.getFontMetrics(_graphicalFont);

			Dimension labelDim = getLeftLabelSize(g);
			Dimension imageDim = getImageSize(map);

			int offx = 0;
			int offy = 0;

			if( _mapNode.isResizable() )
			{
				float zoom = map.getZoom();
        imageDim = new Dimension(
          (int)(imageDim.width * zoom), (int)(imageDim.height * zoom));
			}

			offx = -imageDim.width / 2 - labelDim.width - 2;
			offy = -fm.getHeight() / 2;

			// Shift the label if a frame is defined around the node
			if( _mapNode.getColorFrameExt() != null )
				offx -= 8;
			else if( _mapNode.getColorFrameInt() != null )
				offx -= 4;

			_leftLabelOffset = new Point(offx, offy);
		}
		return _leftLabelOffset;
	}

	protected Point getRightLabelOffset(LyStrutsMapCanvas map, Graphics g)
	{
		return getRightLabelOffset(map, g, false);
	}

	protected Point getRightLabelOffset(LyStrutsMapCanvas map, Graphics g,
		boolean recalculate)
	{
		if( (_rightLabelOffset == null) || (recalculate) || (_mapNode.isResizable()) )
		{
			FontMetrics fm;
			if( g == null )
			{
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
				fm = g.getFontMetrics(_graphicalFont);

			Dimension imageDim = getImageSize(map);

			int offx = 0;
			int offy = 0;

			if( _mapNode.isResizable() )
			{
				float zoom = map.getZoom();
				imageDim = new Dimension(
					(int)(imageDim.width * zoom), (int)(imageDim.height * zoom));
			}

			offx = imageDim.width / 2 + 2;
			offy = -fm.getHeight() / 2;

			// Shift the label if a frame is defined around the node
			if( _mapNode.getColorFrameExt() != null )
				offx += 8;
			else if( _mapNode.getColorFrameInt() != null )
				offx += 4;

			_rightLabelOffset = new Point(offx, offy);
		}
		return _rightLabelOffset;
	}

	protected Point getTopLabelOffset(LyStrutsMapCanvas map, Graphics g)
	{
		return getTopLabelOffset(map, g, false);
	}

	protected Point getTopLabelOffset(LyStrutsMapCanvas map, Graphics g,
		boolean recalculate)
	{
		if( (_topLabelOffset == null) || (recalculate) || (_mapNode.isResizable()) )
		{
			FontMetrics fm;
			if( g == null )
			{
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
				fm = g.getFontMetrics(_graphicalFont);

			Dimension labelDim = getTopLabelSize(g);
			Dimension imageDim = getImageSize(map);

			int offx = 0;
			int offy = 0;

			if( _mapNode.isResizable() )
			{
				float zoom = map.getZoom();
				imageDim = new Dimension(
					(int)(imageDim.width * zoom), (int)(imageDim.height * zoom));
			}

			offx = -labelDim.width / 2;
			offy = -imageDim.height / 2 - fm.getHeight() - 2;

			// Shift the label if a frame is defined around the node
			if( _mapNode.getColorFrameExt() != null )
				offy -= 8;
			else if( _mapNode.getColorFrameInt() != null )
				offy -= 4;

			_topLabelOffset = new Point(offx, offy);
		}
		return _topLabelOffset;
	}

	protected Point getBottomLabelOffset(LyStrutsMapCanvas map, Graphics g)
	{
		return getBottomLabelOffset(map, g, false);
	}

	protected Point getBottomLabelOffset(LyStrutsMapCanvas map, Graphics g,
		boolean recalculate)
	{
		if( (_bottomLabelOffset == null) || (recalculate) ||
			(_mapNode.isResizable()) )
		{
			Dimension labelDim = getBottomLabelSize(g);
			Dimension imageDim = getImageSize(map);

			int offx = 0;
			int offy = 0;

			Color internalFrameColor = getInternalFrameColor();
			Color externalFrameColor = getExternalFrameColor();

			if( _mapNode.isResizable() )
			{
				float zoom = map.getZoom();
				imageDim = new Dimension(
					(int)(imageDim.width * zoom), (int)(imageDim.height * zoom));
			}

			// If the image is surrounded by a frame
			if( externalFrameColor != null )
				imageDim = new Dimension(imageDim.width + 16, imageDim.height + 16);
			else if( internalFrameColor != null )
				imageDim = new Dimension(imageDim.width + 8, imageDim.height + 8);

			offx = -labelDim.width / 2;
			offy = imageDim.height / 2 + 3;

			// Shift the label if a frame is defined around the node
			if( _mapNode.getColorFrameExt() != null )
				offy += 8;
			else if( _mapNode.getColorFrameInt() != null )
				offy += 4;

			_bottomLabelOffset = new Point(offx, offy);
		}
		return _bottomLabelOffset;
	}

	/**
	 * Draws the label of this map node.
	 */
	protected void drawLabel(LyStrutsMapCanvas map, Graphics g, int x, int y)
	{
    boolean recalculate = _mapNode.getLabelAlign() ==
			LyMapNode.LabelAlign.EXTERN;

		if( _labelCache == null )
			recalculate = true;

		String label = getLabel();
		if( (label == null) || (label.length() == 0) )
			return;
  	Dimension labelDim = getLabelSize(g, recalculate);
  	Point labelOffset = getLabelOffset(map, g, x, y, recalculate);

		int xstart = x + labelOffset.x;
		int ystart = y + labelOffset.y;

		drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
	}

	/**
	 * Draws the label of this map node.
	 */
	protected void drawLeftLabel(LyStrutsMapCanvas map, Graphics g, int x, int y)
	{
		boolean recalculate = _leftLabelCache == null;

		String label = getLeftLabel();
		if( (label == null) || (label.length() == 0) )
			return;

		Dimension labelDim = getLeftLabelSize(g, recalculate);
		Point labelOffset = getLeftLabelOffset(map, g, recalculate);

		int xstart = x + labelOffset.x;
		int ystart = y + labelOffset.y;

		drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
	}

	/**
	 * Draws the label of this map node.
	 */
	protected void drawRightLabel(LyStrutsMapCanvas map, Graphics g, int x, int y)
	{
		boolean recalculate = _rightLabelCache == null;

		String label = getRightLabel();
		if( (label == null) || (label.length() == 0) )
			return;

		Dimension labelDim = getRightLabelSize(g, recalculate);
		Point labelOffset = getRightLabelOffset(map, g, recalculate);

		int xstart = x + labelOffset.x;
		int ystart = y + labelOffset.y;

		drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
	}

	/**
	 * Draws the label of this map node.
	 */
	protected void drawTopLabel(LyStrutsMapCanvas map, Graphics g, int x, int y)
	{
		boolean recalculate = _topLabelCache == null;

		String label = getTopLabel();
		if( (label == null) || (label.length() == 0) )
			return;

		Dimension labelDim = getTopLabelSize(g, recalculate);
		Point labelOffset = getTopLabelOffset(map, g, recalculate);

		int xstart = x + labelOffset.x;
		int ystart = y + labelOffset.y;

		drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
	}

	/**
	 * Draws the label of this map node.
	 */
	protected void drawBottomLabel(LyStrutsMapCanvas map, Graphics g, int x,
		int y)
	{
		boolean recalculate = _bottomLabelCache == null;

		String label = getBottomLabel();
		if( (label == null) || (label.length() == 0) )
			return;

		Dimension labelDim = getBottomLabelSize(g, recalculate);
		Point labelOffset = getBottomLabelOffset(map, g, recalculate);

		int xstart = x + labelOffset.x;
		int ystart = y + labelOffset.y;

		drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
	}

	/**
	 * Draws a label text at the given position, filling its background if
	 * requested by the resources.
	 */
	protected void drawLabelAtPosition(LyStrutsMapCanvas map, Graphics g,
		String label, int xstart, int ystart, Dimension labelDim)
	{
		boolean fillLabel = testResource("LY_FILL_MAP_NODE_LABEL");

		if( fillLabel )
		{
			g.setColor(map.getBackground());
			g.fillRect(xstart, ystart, labelDim.width, labelDim.height);
		}

	  FontMetrics fm = g.getFontMetrics(_graphicalFont);

    String labelColor = _mapNode.getFontColor();
		if( labelColor == null )
      g.setColor(getColor("LY_MAP_FONT_COLOR"));
    else
      g.setColor(getColor(labelColor));

    g.setFont(_graphicalFont);
		g.drawString(label, xstart, ystart + fm.getAscent());
  }

	/**
	 * Instances of subclasses can return the rectangle bounding this 2D
	 * drawable entity in device-independent way.
	 */
	public Ly3DBox getBoundingBox(LyStrutsMapCanvas map)
	{
    Dimension dim = getImageSize(map);
		int width = dim.width;
		int height = dim.height;

		Ly3DBox p3D = new Ly3DBox(_center.getX() - width / 2,
			_center.getY() - height / 2, _center.getZ(),
			_center.getX() + width / 2,
			_center.getY() + height / 2, _center.getZ());
		return p3D;
	}

  /**
   * Instances of subclasses can return their bounding rectangle. Units are
   * pixels.
   */
	public Rectangle getBoundingRectangle(LyStrutsMapCanvas map)
	{
		Point p = map.convert(_center);
		Dimension dimImage = getImageSize(map);

		Point labelOffset = getLabelOffset(map, null, p.x, p.y);
		Dimension labelSize = getLabelSize(map.getGraphics());
		Point leftLabelOffset = getLeftLabelOffset(map, null);
		Dimension leftLabelSize = getLeftLabelSize(map.getGraphics());
		Point rightLabelOffset = getRightLabelOffset(map, null);
		Dimension rightLabelSize = getRightLabelSize(map.getGraphics());
		Point topLabelOffset = getTopLabelOffset(map, null);
		Dimension topLabelSize = getTopLabelSize(map.getGraphics());
		Point bottomLabelOffset = getBottomLabelOffset(map, null);
    Dimension bottomLabelSize = getBottomLabelSize(map.getGraphics());


		float zoom = map.getZoom();
		if( _mapNode.isResizable() )
			dimImage = new Dimension((int)(dimImage.width * zoom),
				(int)(dimImage.height * zoom));

		int xLabelOffset = labelOffset == null ? 0 : labelOffset.x;
		int yLabelOffset = labelOffset == null ? 0 : labelOffset.y;
		int labelWidth = labelSize == null ? 0 : labelSize.width;
		int labelHeight = labelSize == null ? 0 : labelSize.height;

		int xLeftLabelOffset = leftLabelOffset == null ? 0 : leftLabelOffset.x;
		int yLeftLabelOffset = leftLabelOffset == null ? 0 : leftLabelOffset.y;
		int leftLabelWidth = leftLabelSize == null ? 0 : leftLabelSize.width;
		int leftLabelHeight = leftLabelSize == null ? 0 : leftLabelSize.height;

		int xRightLabelOffset = rightLabelOffset == null ? 0 : rightLabelOffset.x;
		int yRightLabelOffset = rightLabelOffset == null ? 0 : rightLabelOffset.y;
		int rightLabelWidth = rightLabelSize == null ? 0 : rightLabelSize.width;
		int rightLabelHeight = rightLabelSize == null ? 0 : rightLabelSize.height;

		int xTopLabelOffset = topLabelOffset == null ? 0 : topLabelOffset.x;
		int yTopLabelOffset = topLabelOffset == null ? 0 : topLabelOffset.y;
		int topLabelWidth = topLabelSize == null ? 0 : topLabelSize.width;
		int topLabelHeight = topLabelSize == null ? 0 : topLabelSize.height;

		int xBottomLabelOffset = bottomLabelOffset == null ? 0 : bottomLabelOffset.x;
		int yBottomLabelOffset = bottomLabelOffset == null ? 0 : bottomLabelOffset.y;
		int bottomLabelWidth = bottomLabelSize == null ? 0 : bottomLabelSize.width;
    int bottomLabelHeight = bottomLabelSize == null ? 0 : bottomLabelSize.height;

    Rectangle imageRect = new Rectangle(p.x - dimImage.width / 2,
			p.y - dimImage.height / 2,
			dimImage.width, dimImage.height);

		Rectangle labelRect = new Rectangle(p.x + xLabelOffset, p.y + yLabelOffset,
			labelWidth, labelHeight);

		Rectangle leftLabelRect = new Rectangle(p.x + xLeftLabelOffset,
			p.y + yLeftLabelOffset, leftLabelWidth, leftLabelHeight);
		Rectangle rightLabelRect = new Rectangle(p.x + xRightLabelOffset,
			p.y + yRightLabelOffset, rightLabelWidth, rightLabelHeight);
		Rectangle topLabelRect = new Rectangle(p.x + xTopLabelOffset,
			p.y + yTopLabelOffset, topLabelWidth, topLabelHeight);
		Rectangle bottomLabelRect = new Rectangle(p.x + xBottomLabelOffset,
			p.y + yBottomLabelOffset, bottomLabelWidth, bottomLabelHeight);
		Rectangle checkboxRect = getSelectBoundingRectangle(map);

		Rectangle res = imageRect;

		if( (_labelWidth >= 0) && (_labelHeight >= 0) )
			res = res.union(labelRect);
		if( (_leftLabelWidth >= 0) && (_leftLabelHeight >= 0) )
			res = res.union(leftLabelRect);
		if( (_rightLabelWidth >= 0) && (_rightLabelHeight >= 0) )
			res = res.union(rightLabelRect);
		if( (_topLabelWidth >= 0) && (_topLabelHeight >= 0) )
			res = res.union(topLabelRect);
		if( (_bottomLabelWidth >= 0) && (_bottomLabelHeight >= 0) )
			res = res.union(bottomLabelRect);
    if( checkboxRect != null )
      res = res.union(checkboxRect);

		return res;
	}

  /**
   * Returns the bounding rectangle of the node image.
   */
  public Rectangle getNodeBoundingRectangle(LyStrutsMapCanvas map)
  {
    Point p = map.convert(_center);
    Dimension dimImage = getImageSize(map);

    Rectangle imageRect = new Rectangle(p.x - dimImage.width / 2,
			p.y - dimImage.height / 2,
			dimImage.width, dimImage.height);

    return imageRect;
  }

  /**
   * Returns the bounding rectangle of the select box.
   */
  public Rectangle getSelectBoundingRectangle(LyStrutsMapCanvas map)
  {
		Image checkBox;
		if( _mapNode.isSelected() )
			checkBox = _selectedCheckboxImage;
    else
			checkBox = _checkboxImage;

    if( checkBox == null )
      return null;

    int width = checkBox.getWidth(null);
    int height = checkBox.getHeight(null);
		Point position = getCheckBoxPosition(map, width, height);

		return new Rectangle(position.x, position.y, width, height);
	}

	/**
	 * Instances of subclasses can return a clipping area for this drawable
	 * object.
	 */
	public Shape getClippingArea(LyStrutsMapCanvas map, Image image)
	{
		return getBoundingRectangle(map);
	}

	/**
	 * Returns the depth of this 3D drawable entity.
	 */
	public int getLayer()
	{
		int layer = _mapNode.getLayer();
		return layer < 0 ? 4 : layer;
	}

  /**
   * Returns the label string contained in this label.
   */
	public String getLabel()
	{
		if( _labelCache == null )
			_labelCache = translate(_mapNode.getLabel());
		return _labelCache;
	}

	/**
   * Returns the label string contained in this label.
   */
	public String getLeftLabel()
	{
		if( _leftLabelCache == null )
			_leftLabelCache = translate(_mapNode.getLeftLabel());
		return _leftLabelCache;
	}

	/**
   * Returns the label string contained in this label.
   */
	public String getRightLabel()
	{
		if( _rightLabelCache == null )
			_rightLabelCache = translate(_mapNode.getRightLabel());
		return _rightLabelCache;
	}

	/**
   * Returns the label string contained in this label.
   */
	public String getTopLabel()
	{
		if( _topLabelCache == null )
			_topLabelCache = translate(_mapNode.getTopLabel());
		return _topLabelCache;
	}

	/**
   * Returns the label string contained in this label.
   */
	public String getBottomLabel()
	{
		if( _bottomLabelCache == null )
			_bottomLabelCache = translate(_mapNode.getBottomLabel());
		return _bottomLabelCache;
	}

	/**
   * Returns the popup text of the node.
   */
  public String getTooltip()
  {
    return translate(_mapNode.getTooltip());
  }

	/**
	 * Set the string displayed when the mouse is over a complex object of the map.
	 */
	public void setTooltip(String tooltip)
	{
	}

	/**
	 * This method can be called only on drawable entities with 1:1 device
	 * independent to screen mapping.
	 */
	public boolean isAtPosition(LyStrutsMapCanvas map, Graphics g, int x, int y)
	{
    Dimension dimImage = getImageSize(map);
		if( _mapNode.isResizable() )
		{
			float zoom = map.getZoom();
			dimImage = new Dimension((int)(dimImage.width * zoom),
				(int)(dimImage.height * zoom));
		}
    Dimension dimLabel = getLabelSize(g);
  	Point p = map.convert(_center);
  	Point labelOffset = getLabelOffset(map, g, p.x, p.y);

		int xnode = p.x;
		int ynode = p.y;
  	int xlabel = p.x + labelOffset.x;
  	int ylabel = p.y + labelOffset.y;

  	if( (x >= xnode - dimImage.width / 2) && (x <= xnode + dimImage.width / 2)
			&& (y >= ynode - dimImage.height / 2) && (y <= ynode + dimImage.height / 2) )
			return true;
  	if( (x >= xlabel) && (x <= xlabel + dimLabel.width)
			&& (y >= ylabel) && (y <= ylabel + dimLabel.height) )
  		return true;

  	return false;
	}

  ////////////////////////////////////////////////////////////////////////
  /// LeonWeb Ly interface
  ////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the identifier of this view object.
	 */
	public String getId()
	{
		return _mapNode.getId();
	}

	// Hidden write protected methods

	/**
	 * Sets if the map node is hidden (not visible) on screen.
	 */
	public void setHidden(boolean hidden)
	{
    LyComponent parent = _mapNode.getParent();
    if( parent instanceof LyMapContent )
      parent = parent.getParent();

    if( parent instanceof LyMap )
    {
      LyMap map = (LyMap)parent;
      LyStrutsMap webMap = (LyStrutsMap)map.getInternalView();

      if( !hidden )
        webMap.addComponent(_mapNode, null);
      else
        webMap.removeComponent(_mapNode);
    }
  }

	/**
	 * Indicates whether the map node is currently selected.
	 */
	public boolean isSelected()
	{
		return _mapNode.isSelected();
	}

  ////////////////////////////////////////////////////////////////////////
  /// LyGraphicalMapNode interface
  ////////////////////////////////////////////////////////////////////////

	/**
	 * Moves this map node by a given offset in 3D.
	 */
	public void translate(float dx, float dy, float dz)
	{
		_center.translate(dx, dy, dz);
		_mapNode.setX(_center.getX());
    _mapNode.setY(_center.getY());
    _mapNode.setZ(_center.getZ());
  }

	/**
	 * Indicates whether this drawable entity is an overlay.
	 */
	public boolean isOverlay()
	{
		return true;
	}

  /**
   * Indicates whether the map node is currently hidden.
   */
  public boolean isHidden()
  {
    return _mapNode.isHidden();
  }

  /**
   * Indicates whether the map node is currently sensitive.
   */
  public boolean isSensitive()
  {
    // Only sensitive nodes which are not hidden can be clicked on
    if( _mapNode.isSensitive() && !_mapNode.isHidden() )
      return true;

    return false;
  }

  ////////////////////////////////////////////////////////////////////////
  /// LyStrutsLayElement interface
  ////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the parent node of this map node.
	 */
  public void setParentNode(LyStrutsMapNode node)
	{
		_parentNode = node;
	}

	/**
	 * Gets the center of this map node. When the map node is part of a
	 * composite map node, this corresponds to the center coordinates relative
	 * to the parent map center coordinates.
	 */
	public LyPoint getCenter()
	{
		return _center;
	}

	/**
   * Indicates the parent node of this map node.
   */
  public LyStrutsMapNode getParentNode()
	{
  	return _parentNode;
	}

	/**
	 * Gets the layout information of this map node.
	 */
	public String getLayoutInfo()
	{
		return _mapNode.getLayoutInfo();
	}

  ////////////////////////////////////////////////////////////////////////
  /// LyWebMapElement interface
  ////////////////////////////////////////////////////////////////////////

	/**
	 * Writes the appropriate html code to draw this node as a div.
	 */
	public void writeHtml(LyWebPageWriter pw)
	{
		Dimension dim = getImageSize(_map);
		float zoom = _map.getZoom();
		Color internalFrameColor = getInternalFrameColor();
		Color externalFrameColor = getExternalFrameColor();

		if( _mapNode.isResizable() )
			dim = new Dimension((int)(dim.width * zoom), (int)(dim.height * zoom));

    // Test if the image is in "sensitive" mode, ie surrounded by a border
    if( _mapNode.isSensitive() )
      dim = new Dimension(dim.width + 8, dim.height + 8);

		// Test if the image is surrounded by an external frame
		if( externalFrameColor != null )
		{
			dim = new Dimension(dim.width + 16, dim.height + 16);
		}
		// Test if the image is surrounded by an internal frame
		else if( internalFrameColor != null )
      dim = new Dimension(dim.width + 8, dim.height + 8);

		// Size of the image including the border.
		int maxWidth = dim.width;
		int maxHeight = dim.height;

		String frameTag = generateFrameImage(_map, maxWidth, maxHeight);

		String crossTag = generateCrossImage(_map, maxWidth, maxHeight);

		String nodeTag = getNodeTag(_map, maxWidth, maxHeight);

		String smallImageTag = getSmallImageTag(_map, maxWidth, maxHeight);

		if( isSelected() )
			pw.append("<input"
				+ " type='hidden'"
				+ " name='" + LyWebConstants.SELECTION_ITEM + getId() + "'"
				+ " value='" + LyWebConstants.SELECTION_ITEM + getId()
					+ "'"
				+ " />");

		// Draw the frame
		if( frameTag != null )
			pw.append(frameTag);
		// Draw the node
		if( nodeTag != null )
			pw.append(nodeTag);
		// Draw the small image
		if( smallImageTag != null )
			pw.append(smallImageTag);
		// Draw the cross around the node
		if( crossTag != null )
			pw.append(crossTag);
	}

	/**
	 * Gets the images to encode the view of this map node. The first image
	 * in returned array is the normal image while the second image is the
	 * small image.
	 */
	public Image[] getImages()
	{
		Image image = null;
		Image smallImage = null;

		if( _mapNode.getStyle() == LyMapNode.Style.IMAGE )
		{
			// create image
			if( _mapNode.getImage() != null )
			{
				image = getImage(_mapNode.getImage());
			}
			else
				image = getImage("LY_DEFAULT_MAP_NODE");
		}

		// create small image
		if( _mapNode.getSmallImage() != null )
			smallImage = getImage(_mapNode.getSmallImage());
		else
			smallImage = null;

		return new Image[] {image, smallImage};
	}

	/**
	 * Gets the image defining this map node in the current view.
	 */
	public Image getImage()
	{
		// create image
		if( _mapNode.getStyle() == LyMapNode.Style.IMAGE )
		{
			if( _mapNode.getImage() != null )
			{
				if( (_imageString == null) || !_imageString.equals(_mapNode.getImage())
          || (_image == null) )
				{
					_imageString = _mapNode.getImage();
					_image = getImage(_mapNode.getImage());
				}
			}
			else
			{
				_imageString = new String("LY_DEFAULT_MAP_NODE");
				_image = getImage("LY_DEFAULT_MAP_NODE");
			}
		}

		return _image;
	}

	/**
	 * Gets the small bitmap displayed at the botom right corner of the node.
	 */
	public Image getSmallImage()
	{
		// create small image
		if( _mapNode.getSmallImage() != null )
		{
      if( (_smallImageString == null)
        || !_smallImageString.equals(_mapNode.getSmallImage()) )
			{
        _smallImageString = _mapNode.getSmallImage();
        _smallImage = getImage(_smallImageString);
			}
      }
		else
		{
			_smallImageString = null;
			_smallImage = null;
    }

		return _smallImage;
  }

	/**
	 * Returns the node color
	 */
	public Color getNodeColor()
	{
    if( _mapNode.getColor() != null )
		{
      if( (_nodeColorString == null)
        || !_nodeColorString.equals(_mapNode.getColor()) )
			{
        _nodeColorString = _mapNode.getColor();
        _nodeColor = getColor(_nodeColorString);
      }
    }
		else if( _nodeColor == null )
			_nodeColor = getColor("LY_MAP_NODE_COLOR");

		return _nodeColor;
	}

	/**
	 * Returns the cross color
	 */
	public Color getCrossColor()
	{
		if( _mapNode.getColorCross() != null )
		{
			if( (_crossColorString == null)
				|| !_crossColorString.equals(_mapNode.getColorCross()) )
			{
				_crossColorString = _mapNode.getColorCross();
				_crossColor = getColor(_crossColorString);
			}
		}
		else
			return null;

		return _crossColor;
	}
  /**
	 * Returns the inernal frame color
	 */
	public Color getInternalFrameColor()
	{
		if( _mapNode.getColorFrameInt() != null )
		{
			if( (_internalFrameColorString == null)
				|| !_internalFrameColorString.equals(_mapNode.getColorFrameInt()) )
			{
				_internalFrameColorString = _mapNode.getColorFrameInt();
				_internalFrameColor = getColor(_internalFrameColorString);
			}
		}
		else
			return null;

		return _internalFrameColor;
	}

  /**
	 * Returns the external frame color
	 */
	public Color getExternalFrameColor()
	{
		if( _mapNode.getColorFrameExt() != null )
		{
			if( (_externalFrameColorString == null)
				|| !_externalFrameColorString.equals(_mapNode.getColorFrameExt()) )
			{
				_externalFrameColorString = _mapNode.getColorFrameExt();
				_externalFrameColor = getColor(_externalFrameColorString);
			}
		}
		else
			return null;

		return _externalFrameColor;
	}

	/**
	 * Returns the outline color
	 */
	public Color getOutlineColor()
	{
		if( _outlineColor == null )
		{
			_outlineColor = getColor("LY_MAP_OUTLINE_COLOR");
		}

		return _outlineColor;
	}

	//
	// Lazy methods
	//

	/**
	 * Gets the size of the image associated to this map node.
	 */
	public int[] getImageSize()
	{
    if( _imageString == null )
      _imageString = _mapNode.getImage();

		if( (_imageWidth < 0) || (_imageHeight < 0) )
		{
      LyEnvironment environment = getEnvironment();
      int[] dim = environment.getImageSize(_imageString, false);

      if( dim == null )
      {
        Image graphicalImage = getImage();
        if( graphicalImage != null )
        {
          _imageWidth = graphicalImage.getWidth(null);
          _imageHeight = graphicalImage.getHeight(null);
        }
      }
      else
      {
        _imageWidth = dim[0];
        _imageHeight = dim.length > 1 ? dim[1] : dim[0];
      }
		}
    return new int[] {_imageWidth, _imageHeight};
  }

	/**
	 * Gets the size of the image (or symbol) associated to this map node
	 * for a given generic component.
	 */
  public Dimension getImageSize(Component comp)
	{
		return getImageSize(comp, false);
	}

	/**
	 * Gets the size of the symbol associated to this map node
	 * for a given generic component.
	 */
  public Dimension getSymbolSize(Component comp)
	{
    int sizeParam = _mapNode.getSize();
    int heightParam = _mapNode.getHeight();

    int width = sizeParam > 0 ? sizeParam : DEFAULT_SIZE;
    int height = heightParam > 0 ? heightParam : width;

		// Case when an image is defined for the node
		LyMapNode.Style style = _mapNode.getStyle();
		if( style == LyMapNode.Style.IMAGE )
		{
      int[] dim = getImageSize();
			width = dim[0];
			height = dim[1];
		}

		// The size of the image without border
		Dimension frameSize = new Dimension(width, height);

		return frameSize;
	}

  /**
   * Gets the size of the image (or symbol) associated to this map node
   * for a given generic component.
   */
  public Dimension getImageSize(Component comp, boolean recalculate)
  {
		int width;
		int height;
		{
			int dx = 0;
			int dy = 0;

			// Consider when a frame is defined
			if( _mapNode.getColorFrameExt() != null )
			{
				dx = 16; dy = 16;
			}
			else if( _mapNode.getColorFrameInt() != null )
			{
				dx = 10; dy = 10;
			}

			// Get the size of the symbol/image
			LyMapNode.Style style = _mapNode.getStyle();
			if( style == LyMapNode.Style.IMAGE )
			{
        int[] dim = getImageSize();
				width = dim[0];
				height = dim[1];
			}
			else
			{
        width = _mapNode.getSize();
				if( width < 0 )
					width = DEFAULT_SIZE;

				height = width;
			}

			width += dx; height += dy;
		}
		return new Dimension(width, height);
  }

  /**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getLabelSize(Graphics g)
	{
		return getLabelSize(g, false);
	}

	/**
	 * Gets the size of the label associated to this map node for a given
	 * generic component.
	 */
	public Dimension getLabelSize(Graphics g, boolean recalculate)
	{
		if( recalculate || (_labelWidth < 0) || (_labelHeight < 0) || (_labelCache == null) )
		{
			String label = getLabel();
			if( label == null )
				return new Dimension(0, 0);

			FontMetrics fm;
			if( g == null )
			{
        Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
        fm = g.getFontMetrics(_graphicalFont);

      _labelHeight = fm.getHeight();
			_labelWidth = 0;

			String s = label;
			int idx = s.indexOf("<br/>");
			while( idx >= 0 )
			{
				int w = fm.stringWidth(s.substring(0, idx));
				if( (_labelWidth < w) )
				{
					_labelWidth = w;
				}

				s = s.substring(idx + 5);

				idx = s.indexOf("<br/>");
			}

			// The last substring
			int w = fm.stringWidth(s);
			if( (_labelWidth < w) )
			{
				_labelWidth = w;
			}
		}
		return new Dimension(_labelWidth, _labelHeight);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getLeftLabelSize(Graphics g)
	{
		return getLeftLabelSize(g, false);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getLeftLabelSize(Graphics g, boolean recalculate)
	{
		if( recalculate || (_leftLabelWidth < 0) || (_leftLabelHeight < 0) || (_leftLabelCache == null) )
		{
			String label = getLeftLabel();
			if( label == null )
				return new Dimension(0, 0);

			FontMetrics fm;
			if( g == null )
			{
        Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
        fm = g.getFontMetrics(_graphicalFont);

      _leftLabelHeight = fm.getHeight();
			_leftLabelWidth = fm.stringWidth(label);
		}
		return new Dimension(_leftLabelWidth, _leftLabelHeight);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getRightLabelSize(Graphics g)
	{
		return getRightLabelSize(g, false);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getRightLabelSize(Graphics g, boolean recalculate)
	{
		if( recalculate || (_rightLabelWidth < 0) || (_rightLabelHeight < 0) || (_rightLabelCache == null) )
		{
			String label = getRightLabel();
			if( label == null )
				return new Dimension(0, 0);

			FontMetrics fm;
			if( g == null )
			{
        Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
        fm = g.getFontMetrics(_graphicalFont);

      _rightLabelHeight = fm.getHeight();
			_rightLabelWidth = fm.stringWidth(label);
		}
		return new Dimension(_rightLabelWidth, _rightLabelHeight);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getTopLabelSize(Graphics g)
	{
		return getTopLabelSize(g, false);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getTopLabelSize(Graphics g, boolean recalculate)
	{
		if( recalculate || (_topLabelWidth < 0) || (_topLabelHeight < 0) || (_topLabelCache == null) )
		{
			String label = getTopLabel();
			if( label == null )
				return new Dimension(0, 0);

			FontMetrics fm;
			if( g == null )
			{
        Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
        fm = g.getFontMetrics(_graphicalFont);

      _topLabelHeight = fm.getHeight();
			_topLabelWidth = fm.stringWidth(label);
		}
		return new Dimension(_topLabelWidth, _topLabelHeight);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getBottomLabelSize(Graphics g)
	{
		return getBottomLabelSize(g, false);
	}

	/**
   * Gets the size of the label associated to this map node for a given
   * generic component.
   */
	public Dimension getBottomLabelSize(Graphics g, boolean recalculate)
	{
		if( recalculate || (_bottomLabelWidth < 0) || (_bottomLabelHeight < 0) || (_bottomLabelCache == null) )
		{
			String label = getBottomLabel();
			if( label == null )
				return new Dimension(0, 0);

			FontMetrics fm;
			if( g == null )
			{
        Toolkit toolkit = Toolkit.getDefaultToolkit();
				fm = toolkit.getFontMetrics(_graphicalFont);
			}
			else
        fm = g.getFontMetrics(_graphicalFont);

      _bottomLabelHeight = fm.getHeight();
			_bottomLabelWidth = fm.stringWidth(label);
		}
		return new Dimension(_bottomLabelWidth, _bottomLabelHeight);
	}

  ////////////////////////////////////////////////////////////////////////
  /// LyWebView interface
  ////////////////////////////////////////////////////////////////////////

	/** Indicates whether this drawable entity can be processed as a
	 * DrawableInterface subclass. */
	public boolean isDrawableInterface(LyStrutsMapCanvas map)
	{
		return true;
	}

	/**
	 * Sets the selection state for the lay element.
	 */
	public void setSelected(boolean selected)
	{
		if( _mapNode.isSensitive() && (_mapNode.isSelected() != selected) )
    {
			_mapNode.setSelected(selected);
    }

    // Change the class of the selection elements
    LyWebViewManager viewManager =
      getWebViewManager();

    StringBuffer scripts = new StringBuffer();

    // Change the selection state of the node image
    String className = "nodeSelectedImage";
    if( !selected )
      className = "nodeImage";
    scripts.append(
      "<script type='text/javascript'>\n//<![CDATA[\nChangeObjectClass(\"mapnode_" +
      _mapNode.getIdCode() + "_node\"," +
      "\"" + className + "\");\n");

    // Change the selection state of the labels
    className = "nodeSelectedLabel";
    if( !selected )
      className = "nodelabel";
    scripts.append("ChangeObjectClass(\"mapnode_" + _mapNode.getIdCode() + "_Label\"," +
			"\"" + className + "\");\n");
    scripts.append("ChangeObjectClass(\"mapnode_" + _mapNode.getIdCode() + "_leftLabel\"," +
			"\"" + className + "\");\n");
    scripts.append("ChangeObjectClass(\"mapnode_" + _mapNode.getIdCode() + "_rightLabel\"," +
			"\"" + className + "\");\n");
    scripts.append("ChangeObjectClass(\"mapnode_" + _mapNode.getIdCode() + "_topLabel\"," +
			"\"" + className + "\");\n");
    scripts.append("ChangeObjectClass(\"mapnode_" + _mapNode.getIdCode() + "_bottomLabel\"," +
			"\"" + className + "\");\n");
    scripts.append("//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(scripts.toString());
  }

	/**
	 * Refreshes the status of this map node.
	 */
   public void refresh()
   {
		// Without a frame name the refresh has to be done on the map image,
		// so we navigate up to the map component to perform its image
		// refresh.
		if( _lastFrameName == null )
		{
			LyComponent parent = _mapNode.getParent();
			while( (parent != null) && !(parent instanceof LyMap) )
				parent = parent.getParent();

			if( parent instanceof LyMap )
			{
				LyMap map = (LyMap)parent;
				LyStrutsMap webMap = (LyStrutsMap)map.getInternalView();
				webMap.refreshMapImage();
				webMap.refreshViewerImage();
			}
		}
		// Otherwise, we perform only a div refresh
		else
			super.refresh();
	}

	/**
	 * Changes the node main label.
	 */
	public void setLabel(String label)
	{
		_labelCache = null;
		_labelWidth = -1;
    _labelHeight = -1;
		_labelOffset = null;

		label = getLabel();

		if( _map == null )
		{
			refresh();
			return;
		}

		Point p = _map.convert(_center);
  	int x = p.x;
  	int y = p.y;

  	Point labelOffset = getLabelOffset(_map, _map.getGraphics(), x, y, true);

		x = labelOffset.x;
		y = labelOffset.y;

		LyWebViewManager viewManager =
		getWebViewManager();

		StringBuffer str = new StringBuffer();

    int layer = _mapNode.getLayer() + 2;

		String labelDivContent = getLabelDivContent(_map, "", layer, x, y);

		str.append("<script type='text/javascript'>\n//<![CDATA[\n");

		if( labelDivContent != null )
		{
      LyComponent parent = _mapNode.getParent();
      if( parent instanceof LyMapContent )
        parent = parent.getParent();

			labelDivContent = LyString.replace(labelDivContent, "\\", "\\\\");
			labelDivContent = LyString.replace(labelDivContent, "\\\\n", "\\n");
			labelDivContent = LyString.replace(labelDivContent, "\"", "\\\"");
			labelDivContent = LyString.replace(labelDivContent, "\\'", "\\\\'");

	     str.append("addDiv(\"" + _lastFrameName + "\",\"mapnode_" +
	       _mapNode.getIdCode() + "_global\",\"" + labelDivContent +
	       "\",\"mapnode_" + _mapNode.getIdCode() + "_Label\");\n");
		}

    str.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"mapnode_" +
      _mapNode.getIdCode() + "_Label\",\"" + label + "\");\n");

		str.append("SetDivSize(\"mapnode_" + _mapNode.getIdCode() + "_Label\"," +
				_labelWidth + "," + _labelHeight + ");\n");
		str.append("moveDiv(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_Label\"," + x + "," + y + ");\n");
  	String className = "nodeSelectedLabel";
  	if( !_mapNode.isSelected() )
  	  className = "nodelabel";
		str.append("ChangeObjectClass(\"mapnode_" + _mapNode.getIdCode() +
	   	"_Label\",\"" + className + "\");\n");
	 	str.append("ChangeObjectPositionStyle(\"mapnode_" +
	   	_mapNode.getIdCode() + "_Label\",\"absolute\");\n");

    str.append("//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(str.toString());
		str = null;

		checkLabels();
	}

	/**
	 * Changes the node label displayed on the left of the node.
	 */
	public void setLeftLabel(String label)
	{
		_leftLabelCache = null;
		_leftLabelWidth = -1;
    _leftLabelHeight = -1;
		_leftLabelOffset = null;

		label = getLeftLabel();

		if( _map == null )
		{
			refresh();
			return;
		}

		Point p = _map.convert(_center);
  	int x = p.x;
  	int y = p.y;

  	Point labelOffset = getLeftLabelOffset(_map, _map.getGraphics(), true);

		x = labelOffset.x;
		y = labelOffset.y;

		LyWebViewManager viewManager = getWebViewManager();

		StringBuffer str = new StringBuffer();

    int layer = _mapNode.getLayer() + 2;

		String labelDivContent = getLabelDivContent(_map, "left", layer, x, y);

		str.append("<script type='text/javascript'>\n//<![CDATA[\n");

		if( labelDivContent != null )
		{
      LyComponent parent = _mapNode.getParent();
      if( parent instanceof LyMapContent )
        parent = parent.getParent();

			labelDivContent = LyString.replace(labelDivContent, "\\", "\\\\");
			labelDivContent = LyString.replace(labelDivContent, "\\\\n", "\\n");
			labelDivContent = LyString.replace(labelDivContent, "\"", "\\\"");
			labelDivContent = LyString.replace(labelDivContent, "\\'", "\\\\'");

	     str.append("addDiv(\"" + _lastFrameName + "\",\"mapnode_" +
	       _mapNode.getIdCode() + "_global\",\"" + labelDivContent +
	       "\",\"mapnode_" + _mapNode.getIdCode() + "_leftLabel\");\n");
		}

    str.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"mapnode_" +
      _mapNode.getIdCode() + "_leftLabel\",\"" + label + "\");\n");

		str.append("SetDivSize(\"mapnode_" + _mapNode.getIdCode() + "_leftLabel\"," +
				_leftLabelWidth + "," + _leftLabelHeight + ");\n");
		str.append("moveDiv(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_leftLabel\"," + x + "," + y + ");\n//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(str.toString());
		str = null;

		checkLabels();
	}

	/**
   * Changes the node label displayed on the right of the node.
   */
  public void setRightLabel(String label)
	{
		_rightLabelCache = null;
    _rightLabelWidth = -1;
    _rightLabelHeight = -1;
		_rightLabelOffset = null;

    label = getRightLabel();

		if( _map == null )
		{
			refresh();
			return;
    }

    Point p = _map.convert(_center);
  	int x = p.x;
  	int y = p.y;

  	Point labelOffset = getRightLabelOffset(_map, _map.getGraphics(), true);

		x = labelOffset.x;
		y = labelOffset.y;

		LyWebViewManager viewManager =
		getWebViewManager();

		StringBuffer str = new StringBuffer();

    int layer = _mapNode.getLayer() + 2;

		String labelDivContent = getLabelDivContent(_map, "right", layer, x, y);

		str.append("<script type='text/javascript'>\n//<![CDATA[\n");

		if( labelDivContent != null )
		{
      LyComponent parent = _mapNode.getParent();
      if( parent instanceof LyMapContent )
        parent = parent.getParent();

			labelDivContent = LyString.replace(labelDivContent, "\\", "\\\\");
			labelDivContent = LyString.replace(labelDivContent, "\\\\n", "\\n");
			labelDivContent = LyString.replace(labelDivContent, "\"", "\\\"");
			labelDivContent = LyString.replace(labelDivContent, "\\'", "\\\\'");

	     str.append("addDiv(\"" + _lastFrameName + "\",\"mapnode_" +
	       _mapNode.getIdCode() + "_global\",\"" + labelDivContent +
	       "\",\"mapnode_" + _mapNode.getIdCode() + "_rightLabel\");\n");
		}

    str.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"mapnode_" +
      _mapNode.getIdCode() + "_rightLabel\",\"" + label + "\");\n");

		str.append("SetDivSize(\"mapnode_" + _mapNode.getIdCode() + "_rightLabel\"," +
				_rightLabelWidth + "," + _rightLabelHeight + ");\n");
		str.append("moveDiv(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_rightLabel\"," + x + "," + y + ");\n//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(str.toString());
		str = null;

    checkLabels();
  }

  /**
   * Changes the node label displayed on the top of the node.
	 */
  public void setTopLabel(String label)
  {
    _topLabelCache = null;
    _topLabelWidth = -1;
    _topLabelHeight = -1;
		_topLabelOffset = null;

    label = getTopLabel();

		if( _map == null )
		{
			refresh();
			return;
    }

    Point p = _map.convert(_center);
  	int x = p.x;
  	int y = p.y;

  	Point labelOffset = getTopLabelOffset(_map, _map.getGraphics(), true);

		x = labelOffset.x;
		y = labelOffset.y;

		LyWebViewManager viewManager =
		getWebViewManager();

		StringBuffer str = new StringBuffer();

    int layer = _mapNode.getLayer() + 2;

		String labelDivContent = getLabelDivContent(_map, "top", layer, x, y);

		str.append("<script type='text/javascript'>\n//<![CDATA[\n");

		if( labelDivContent != null )
		{
      LyComponent parent = _mapNode.getParent();
      if( parent instanceof LyMapContent )
        parent = parent.getParent();

			labelDivContent = LyString.replace(labelDivContent, "\\", "\\\\");
			labelDivContent = LyString.replace(labelDivContent, "\\\\n", "\\n");
			labelDivContent = LyString.replace(labelDivContent, "\"", "\\\"");
			labelDivContent = LyString.replace(labelDivContent, "\\'", "\\\\'");

	     str.append("addDiv(\"" + _lastFrameName + "\",\"mapnode_" +
	       _mapNode.getIdCode() + "_global\",\"" + labelDivContent +
	       "\",\"mapnode_" + _mapNode.getIdCode() + "_topLabel\");\n");
		}

    str.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"mapnode_" +
      _mapNode.getIdCode() + "_topLabel\",\"" + label + "\");\n");

		str.append("SetDivSize(\"mapnode_" + _mapNode.getIdCode() + "_topLabel\"," +
				_topLabelWidth + "," + _topLabelHeight + ");\n");
		str.append("moveDiv(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_topLabel\"," + x + "," + y + ");\n//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(str.toString());
		str = null;

    checkLabels();
  }

	/**
   * Changes the node label displayed on the bottom of the node.
   */
  public void setBottomLabel(String label)
  {
    _bottomLabelCache = null;
    _bottomLabelWidth = -1;
    _bottomLabelHeight = -1;
		_bottomLabelOffset = null;

    label = getBottomLabel();

		if( _map == null )
		{
			refresh();
			return;
    }

    Point p = _map.convert(_center);
  	int x = p.x;
  	int y = p.y;

  	Point labelOffset = getBottomLabelOffset(_map, _map.getGraphics(), true);

		x = labelOffset.x;
		y = labelOffset.y;

		LyWebViewManager viewManager =
		getWebViewManager();

		StringBuffer str = new StringBuffer();

    int layer = _mapNode.getLayer() + 2;

		String labelDivContent = getLabelDivContent(_map, "bottom", layer, x, y);

		str.append("<script type='text/javascript'>\n//<![CDATA[\n");

		if( labelDivContent != null )
		{
      LyComponent parent = _mapNode.getParent();
      if( parent instanceof LyMapContent )
        parent = parent.getParent();

			labelDivContent = LyString.replace(labelDivContent, "\\", "\\\\");
			labelDivContent = LyString.replace(labelDivContent, "\\\\n", "\\n");
			labelDivContent = LyString.replace(labelDivContent, "\"", "\\\"");
			labelDivContent = LyString.replace(labelDivContent, "\\'", "\\\\'");

	     str.append("addDiv(\"" + _lastFrameName + "\",\"mapnode_" +
	       _mapNode.getIdCode() + "_global\",\"" + labelDivContent +
	       "\",\"mapnode_" + _mapNode.getIdCode() + "_bottomLabel\");\n");
		}

    str.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"mapnode_" +
      _mapNode.getIdCode() + "_bottomLabel\",\"" + label + "\");\n");

		str.append("SetDivSize(\"mapnode_" + _mapNode.getIdCode() + "_bottomLabel\"," +
				_bottomLabelWidth + "," + _bottomLabelHeight + ");\n");
		str.append("moveDiv(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_bottomLabel\"," + x + "," + y + ");\n//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(str.toString());
		str = null;

    checkLabels();
  }

	/**
   * Helper method for added map nodes. Issue a warning message if two
	 * different labels are assigned to the same area.
   */
	protected void checkLabels()
	{
		String warning = null;
		if( _mapNode.getLabel() != null &&
			_mapNode.getLabelAlign() == LyMapNode.LabelAlign.LEFT &&
			_mapNode.getLeftLabel() != null )
		{
			warning = "Both left label and label with left align are set" +
				" on map node " + _mapNode.getId();
		}
		else if( _mapNode.getLabel() != null &&
			_mapNode.getLabelAlign() == LyMapNode.LabelAlign.RIGHT &&
			_mapNode.getRightLabel() != null )
		{
			warning = "Both right label and label with right align are set" +
				" on map node " + _mapNode.getId();
		}
		else if( _mapNode.getLabel() != null &&
			_mapNode.getLabelAlign() == LyMapNode.LabelAlign.TOP &&
			_mapNode.getTopLabel() != null )
		{
			warning = "Both top label and label with top align are set" +
				" on map node " + _mapNode.getId();
		}
		else if( _mapNode.getLabel() != null &&
			_mapNode.getLabelAlign() == LyMapNode.LabelAlign.BOTTOM &&
			_mapNode.getBottomLabel() != null )
		{
			warning = "Both bottom label and label with bottom align are set" +
				" on map node " + _mapNode.getId();
		}

		if( warning != null )
		{
			LyEnvironment environment = getEnvironment();
			environment.logWarning("[LyStrutsMapNode] " + warning +
				". Label will not be displayed correctly.");
		}
	}

  /**
   * Changes the image of the map node.
	 */
  public void setImage(String image)
	{
		_image = null;
		_imageString = image;
    _imageHeight = -1;
    _imageWidth = -1;
    getImageSize();

		if( _map == null )
		{
			refresh();
			return;
    }

		LyWebViewManager viewManager =
		getWebViewManager();

		StringBuffer str = new StringBuffer();

		// Set the html code of the node
		LyWebPageWriter pw = new LyStrutsPage(_mapNode, true);
		writeHtml(pw);
		StringBuffer innerHtml = pw.getBuffer(pw.getActiveName());
		String innerHtmlStr = LyString.replace(innerHtml.toString(), "\n", "\\n");
		innerHtmlStr = LyString.replace(innerHtmlStr, "\\", "\\\\");
		innerHtmlStr = LyString.replace(innerHtmlStr, "\\\\n", "\\n");
		innerHtmlStr = LyString.replace(innerHtmlStr, "\"", "\\\"");
		innerHtmlStr = LyString.replace(innerHtmlStr, "\\'", "\\\\'");

		str.append("<script type='text/javascript'>\n//<![CDATA[\n" +
			"replaceDivInnerHtml(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_node\",\"");
		str.append(innerHtmlStr);
		str.append("\");\n//]]>\n</script>");

		// Set the size of the node
    Dimension dim = getImageSize(_map, true);
		float zoom = _map.getZoom();

		if( _mapNode.isResizable() )
			dim = new Dimension((int)(dim.width * zoom), (int)(dim.height * zoom));

    // Test if the image is in "sensitive" mode, ie surrounded by a border
    if( _mapNode.isSensitive() )
      dim = new Dimension(dim.width + 8, dim.height + 8);

		// Size of the image including the border.
		int maxWidth = dim.width;
		int maxHeight = dim.height;

		// Set the size of the node
		str.append("<script type='text/javascript'>\n//<![CDATA[\n" +
			"moveDiv(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_node\"," + (-maxWidth / 2) + "," +
			(-maxHeight / 2) + ");\n//]]>\n</script>");
		str.append("<script type='text/javascript'>\n//<![CDATA[\n" +
			"resizeDiv(\"" + _lastFrameName + "\",\"mapnode_" +
			_mapNode.getIdCode() + "_node\"," + maxWidth + "," +
			maxHeight + ");\n//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(str.toString());
		str = null;
    pw.free();

		refreshViewerImage();
	}

	/**
	 * Refresh the viewer image.
	 */
	protected void refreshViewerImage()
	{
		// Navigate up to the map component to refresh its viewer image
		LyComponent parent = _mapNode.getParent();
		while( (parent != null) && !(parent instanceof LyMap) )
			parent = parent.getParent();

		if( parent instanceof LyMap )
		{
			LyMap map = (LyMap)parent;
			LyStrutsMap webMap = (LyStrutsMap)map.getInternalView();
			webMap.refreshViewerImage();
		}
	}

  /**
   * Sets the internal frame background color.
	 */
  public void setColorFrameInt(String colorFrameInt)
  {
		if( _map == null )
		{
			refresh();
			return;
    }

		LyWebViewManager viewManager =
		getWebViewManager();

		StringBuffer buf = new StringBuffer();

    if( colorFrameInt == null )
      buf.append("<script type='text/javascript'>\n//<![CDATA[\n" +
        "SetDivVisibility('" + getId() + "_internal_frame', false);\n" +
        "//]]>\n</script>");
    else
    {
  		buf.append("<script type='text/javascript'>\n//<![CDATA[\n" +
        "SetObjectColor('" + _lastFrameName + "', '" +
        getId() + "_internal_frame', '" + getHexColor(colorFrameInt) + "');\n" +
        "//]]>\n</script>");
      buf.append("<script type='text/javascript'>\n//<![CDATA[\n" +
        "SetDivVisibility('" + getId() + "_internal_frame', true);\n" +
        "//]]>\n</script>");
    }

		String innerHtmlStr = buf.toString();
		innerHtmlStr = LyString.replace(innerHtmlStr, "\\", "\\\\");

		viewManager.addAdditionalRefreshScripts(innerHtmlStr.toString());
  }

  /**
   * Sets the external frame background color.
	 */
  public void setColorFrameExt(String colorFrameExt)
  {
		if( _map == null )
		{
			refresh();
			return;
    }

		LyWebViewManager viewManager =
		getWebViewManager();

		StringBuffer buf = new StringBuffer();

    if( colorFrameExt == null )
      buf.append("<script type='text/javascript'>\n//<![CDATA[\n" +
        "SetDivVisibility('" + getId() + "_external_frame', false);\n" +
        "//]]>\n</script>");
    else
    {
  		buf.append("<script type='text/javascript'>\n//<![CDATA[\n" +
        "SetObjectColor('" + _lastFrameName + "', '" +
        getId() + "_external_frame', '" + getHexColor(colorFrameExt) + "');\n" +
        "//]]>\n</script>");
      buf.append("<script type='text/javascript'>\n//<![CDATA[\n" +
        "SetDivVisibility('" + getId() + "_external_frame', true);\n" +
        "//]]>\n</script>");
    }

		String innerHtmlStr = buf.toString();
		innerHtmlStr = LyString.replace(innerHtmlStr, "\\", "\\\\");

		viewManager.addAdditionalRefreshScripts(innerHtmlStr.toString());
  }

  /**
   * Sets the image displayed in the viewer.
	 */
  public void setViewerImage(String viewerImage)
  {
  }

  /**
   * Sets the main label font color color.
	 */
  public void setFontColor(String labelColor)
  {
    _mapNode.setFontColor(labelColor);
  }
}
