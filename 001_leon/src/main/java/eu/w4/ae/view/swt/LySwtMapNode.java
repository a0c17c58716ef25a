package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.map.LyLayElement;
import eu.w4.ae.view.swt.map.LyMapCanvas;
import eu.w4.ae.view.swt.map.LyMapNodeBeanInterface;

import java.util.StringTokenizer;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapNode;
import leon.view.LyMapNode.LabelAlign;
import leon.view.LyPoint;
import leon.view.common.Ly3DBox;
import leon.view.graphic.LyGraphicalMapNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * This class is the graphical implementation of a {@link LyMapNode}
 * in an SWT environment.
 */

public class LySwtMapNode extends LySwtMapObject implements LyGraphicalMapNode, LyLayElement
{
	/**
	 * Static string containing the Subversion revision of the class.
	 */
	public static final String __VERSION="$Id: LySwtMapNode.java 41709 2012-12-05 08:01:31Z devuser $";
	
	/**
	 * Default size of the symbol.
	 */
	public static int DEFAULT_SIZE = 15;

	/**
	 * Actual java map object for this object.
	 */
	protected LyMapNode _mapNode;
	/**
	 * Center of the object in 3D.
	 */
	protected LyPoint _center;
	/**
	 * Graphical font of the label/symbol.
	 */
	protected Font _graphicalFont;
	/**
	 * Local width of the image.
	 */
	protected int _imageWidth;
	/**
	 * Local height of the image.
	 */
	protected int _imageHeight;
	/**
	 * Local width of the label.
	 */
	protected int _labelWidth;
	/**
	 * Local height of the label.
	 */
	protected int _labelHeight;
	/**
	 * Local width of the left label.
	 */
	protected int _leftLabelWidth;
	/**
	 * Local height of the left label.
	 */
	protected int _leftLabelHeight;
	/**
	 * Local width of the right label.
	 */
	protected int _rightLabelWidth;
	/**
	 * Local height of the right label.
	 */
	protected int _rightLabelHeight;
	/**
	 * Local width of the top label.
	 */
	protected int _topLabelWidth;
	/**
	 * Local height of the top label.
	 */
	protected int _topLabelHeight;
	/**
	 * Local width of the bottom label.
	 */
	protected int _bottomLabelWidth;
	/**
	 * Local height of the bottom label.
	 */
	protected int _bottomLabelHeight;
	/**
	 * Offset information for label position.
	 */
	protected Point _labelOffset;
	/**
	 * Offset information for left label position.
	 */
	protected Point _leftLabelOffset;
	/**
	 * Offset information for right label position.
	 */
	protected Point _rightLabelOffset;
	/**
	 * Offset information for top label position.
	 */
	protected Point _topLabelOffset;
	/**
	 * Offset information for bottom label position.
	 */
	protected Point _bottomLabelOffset;
	/**
	 * Parent node of the object.
	 */
	protected LySwtMapNode _parentNode;
	/**
	 * Child nodes
	 */
	protected Vector<LySwtMapNode> _childs = new Vector<LySwtMapNode>();
	/**
	 * Offset between the parent node and this node, kept when the parent moves.
	 */
	protected Point _offset;
	/**
	 * Real string of the label. Dynamic string which can be changed at runtime through notification.
	 */
	protected String _labelCache;
	/**
	 * Real string of the left label. Dynamic string which can be changed at runtime through notification.
	 */
	protected String _leftLabelCache;
	/**
	 * Real string of the right label. Dynamic string which can be changed at runtime through notification.
	 */
	protected String _rightLabelCache;
	/**
	 * Real string of the top label. Dynamic string which can be changed at runtime through notification.
	 */
	protected String _topLabelCache;
	/**
	 * Real string of the bottom label. Dynamic string which can be changed at runtime through notification.
	 */
	protected String _bottomLabelCache;
	/**
	 * Large image of the node.
	 */
	protected Image _image;
	/**
	 * String value as defined in the map file.
	 */
	protected String _imageString;
	/**
	 * Small image of the node.
	 */
	protected Image _smallImage;
	/**
	 * String value as defined in the map file.
	 */
	protected String _smallImageString;
	/**
	 * Fill color of the node symbol.
	 */
	protected Color _nodeColor;
	/**
	 * String value as defined in the map file.
	 */
	protected String _nodeColorString;
	/**
	 * Color of the internal frame. Can be <code>null</code> if
	 * no internal frame is defined.
	 */
	protected Color _internalFrameColor;
	/**
	 * String value as defined in the map file.
	 */
	protected String _internalFrameColorString;
	/**
	 * Color of the external frame. Can be <code>null</code> if
	 * no external frame is defined.
	 */
	protected Color _externalFrameColor;
	/**
	 * String value as defined in the map file.
	 */
	protected String _externalFrameColorString;
	/**
	 * Color of the cross in the node.
	 */
	protected Color _crossColor;
	/**
	 * String value as defined in the map file.
	 */
	protected String _crossColorString;
	/**
	 * Outline color.
	 */
	protected Color _outlineColor;
	/**
	 * Selection color.
	 */
	protected Color _selectedColor;
	/**
	 * Selection color when component is inactive.
	 */
	protected Color _inactiveSelectedColor;
	/**
	 * Label font color.
	 */
	protected Color _fontColor;
	/**
	 * A reference to the composite containing the java object representing this graphical object
	 */
	protected Composite _parent;
	/**
	 * In case of java code attached to this node, this reference point to the java node object
	 */
	protected LyMapNodeBeanInterface _nodeBean;

	/**
	 * Creates and initializes a new node.
	 * @param mapNode java object associated to this object.
	 */
	public LySwtMapNode(LyMapNode mapNode,Composite parent)
	{
		super(mapNode,parent);
		_mapNode=mapNode;
		_parent=parent;
		_parentNode=null;
		
		_image=null;
		_imageString=null;
		_smallImage=null;
		_smallImageString=null;
		_nodeColor=null;
		_nodeColorString=null;
		_internalFrameColor = null;
		_internalFrameColorString = null;
		_externalFrameColor = null;
		_externalFrameColorString = null;
		_crossColor=null;
		_crossColorString=null;
		_outlineColor=null;
		_selectedColor = null;
		_inactiveSelectedColor = null;
		
		// initialize() reads _mapNode and the environment, so it must run after the fields above
		// are set.
		initialize();
	}

	/**
	 * Initializes the node.
	 */
	protected void initialize()
	{
		_center=new LyPoint(_mapNode.getX(),_mapNode.getY(),_mapNode.getZ());
		_graphicalFont=getFont("LY_MAPNODE_FONT");
		
		// -1 marks a size as not yet measured, and the size getters recompute while a value is
		// negative.
		_imageWidth=-1;
		_imageHeight=-1;
		_labelWidth=-1;
		_labelHeight=-1;
		_leftLabelWidth=-1;
		_leftLabelHeight=-1;
		_rightLabelWidth=-1;
		_rightLabelHeight=-1;
		_topLabelWidth=-1;
		_topLabelHeight=-1;
		_bottomLabelWidth=-1;
		_bottomLabelHeight=-1;
		// Null offsets are computed on the first label draw.
		_labelOffset=null;
		_leftLabelOffset=null;
		_rightLabelOffset=null;
		_topLabelOffset=null;
		_bottomLabelOffset=null;

		checkLabels();
	}

	/**
	 * Returns the small and large image for the symbol.
	 * @return the small and large image for the map node.
	 */
	public Image[] getImages()
	{
		Image image=null;
		Image smallImage=null;

		// The large image exists only for the IMAGE style. Other styles get null in slot 0.
		if(_mapNode.getStyle()==LyMapNode.Style.IMAGE)
		{
			if(_mapNode.getImage()!=null)
				image=getImage(_mapNode.getImage());
			else
				image=getImage("LY_DEFAULT_MAP_NODE");
		} 
		
		if(_mapNode.getSmallImage()!=null)
			smallImage=getImage(_mapNode.getSmallImage());
		else
			smallImage=null;

		// Always a two-element array, and either entry may be null.
		return new Image[] {image, smallImage};
	}

	/**
	 * Returns the image for this map node. If the node style is not equal to <code>IMAGE</code>,
	 * this method returns the last cached image.
	 * @param environment environment for loading of images.
	 * @return the image for this map node. 
	 */
	public Image getImage(LyEnvironment environment)
	{
		// For styles other than IMAGE, the cached image is returned unchanged and may be null.
		if(_mapNode.getStyle()==LyMapNode.Style.IMAGE)
		{
			if(_mapNode.getImage()!=null)
			{
				boolean checkUnknownImage=false;

				// The image is reloaded only when the image name changed. setImage clears
				// _imageString to force a reload.
				if(_imageString!=null)
				{
					if(!_imageString.equals(_mapNode.getImage()))
					{
						_imageString=_mapNode.getImage();
						_image=getImage(_mapNode.getImage());
						checkUnknownImage=true;
					}
				}
				else
				{
					_imageString=_mapNode.getImage();
					_image=getImage(_mapNode.getImage());
					checkUnknownImage=true;
				}

				// ----------------------
				// check again the images:
				// ----------------------
				if(checkUnknownImage)
				{
					Image unknownImage = (Image) environment.getImage("_unknownImage");

					// If the lookup produced the environment's placeholder image (compared by
					// identity), the name is retried as a path. A null result keeps the
					// placeholder.
					if(_image==unknownImage)
					{
						// try again
						Image pathImage = (Image) environment.getImages().loadImage(null,_mapNode.getImage(),false);

						if(pathImage!=null) _image=pathImage;
					}
				}
			}
			else
			{
				// The marker name differs from any later image name, so setting an image
				// afterwards triggers a reload.
				_imageString=new String("LY_DEFAULT_MAP_NODE");
				_image=getImage("LY_DEFAULT_MAP_NODE");
			}		
		}

		return _image;
	}

	/**
	 * Returns the small image for this map node. This image is drawn in the right bottom corner of the
	 * map node. If no small image has been defined, null is returned.
	 * @param environment environment for loading of images.
	 * @return the small image for this map node. 
	 */
	public Image getSmallImage(LyEnvironment environment)
	{
		// When the map node drops its small image, both cached fields are cleared so it is no
		// longer drawn.
		if(_mapNode.getSmallImage()!=null)
		{
			if(_smallImageString!=null)
			{
				if(!_smallImageString.equals(_mapNode.getSmallImage()))
				{
					_smallImageString=_mapNode.getSmallImage();
					_smallImage=getImage(_smallImageString);
				}
			}
			else
			{
				_smallImageString=_mapNode.getSmallImage();
				_smallImage=getImage(_smallImageString);
			}
		}
		else
		{
			_smallImageString=null;
			_smallImage=null;
		}
		return _smallImage;
	}

	/**
	 * Returns the fill color of the symbol of this map node.
	 * @param environment environment for loading of colors.
	 * @return the node color for this map node.
	 */
	public Color getNodeColor(LyEnvironment environment)
	{
		// The colour is looked up again only when the colour string changes.
		if(_mapNode.getColor()!=null)
		{
			if(_nodeColorString!=null)
			{
				if(_nodeColorString.equals(_mapNode.getColor()))
					return _nodeColor;
				
				_nodeColorString=_mapNode.getColor();
				_nodeColor=getColor(_nodeColorString);
			}
			else
			{
				_nodeColorString=_mapNode.getColor();
				_nodeColor=getColor(_nodeColorString);
			}
		}
		else
		{
			// Without a node colour, any colour already cached is kept. The default resource is
			// only read when nothing is cached yet.
			if(_nodeColor==null)
			{
				_nodeColor=getColor("LY_MAP_NODE_COLOR");
			}
		}
		
		return _nodeColor;
	}
	
	/**
	 * Returns the cross color for this map node. The node style can be different from <code>IMAGE</code>.
	 * @param environment environment for loading of colors.
	 * @return the cross color for this map node.
	 */
	public Color getCrossColor(LyEnvironment environment)
	{
		// Null means no cross is drawn.
		if(_mapNode.getColorCross()!=null)
		{
			if(_crossColorString!=null)
			{
				if(_crossColorString.equals(_mapNode.getColorCross()))
					return _crossColor;
				
				_crossColorString=_mapNode.getColorCross();
				_crossColor=getColor(_crossColorString);
			}
			else
			{
				_crossColorString=_mapNode.getColorCross();
				_crossColor=getColor(_crossColorString);
			}
			
			return _crossColor;
		}
		
		return null;
	}

	/**
	 * Returns the internal frame color for this map node. If the node has no internal
	 * frame color, null is returned. The node style can be different from <code>IMAGE</code>.
	 * @param environment environment for loading of colors.
	 * @return the internal frame color for this map node.
	 */
	public Color getInternalFrameColor(LyEnvironment environment)
	{
		// Null means no internal frame and no 10 px margin in getImageSize.
		if(_mapNode.getColorFrameInt()!=null)
		{
			if(_internalFrameColorString!=null)
			{
				if(_internalFrameColorString.equals(_mapNode.getColorFrameInt()))
					return _internalFrameColor;
				
				_internalFrameColorString=_mapNode.getColorFrameInt();
				_internalFrameColor=getColor(_internalFrameColorString);
			}
			else
			{
				_internalFrameColorString=_mapNode.getColorFrameInt();
				_internalFrameColor=getColor(_internalFrameColorString);
			}
			
			return _internalFrameColor;
		}
		
		return null;
	}
	
	/**
	 * Returns the external frame color for this map node. If the node has no external
	 * frame color, null is returned. The node style can be different from <code>IMAGE</code>.
	 * @param environment environment for loading of colors.
	 * @return the external frame color for this map node.
	 */
	public Color getExternalFrameColor(LyEnvironment environment)
	{
		// Null means no external frame and no 16 px margin in getImageSize.
		if(_mapNode.getColorFrameExt()!=null)
		{
			if(_externalFrameColorString!=null)
			{
				if(_externalFrameColorString.equals(_mapNode.getColorFrameExt()))
					return _externalFrameColor;
				
				_externalFrameColorString=_mapNode.getColorFrameExt();
				_externalFrameColor=getColor(_externalFrameColorString);
			}
			else
			{
				_externalFrameColorString=_mapNode.getColorFrameExt();
				_externalFrameColor=getColor(_externalFrameColorString);
			}
			
			return _externalFrameColor;
		}
		
		return null;
	}

	/**
	 * Returns the selection color for this map node. The node style can be different from <code>IMAGE</code>.
	 * @param environment environment for loading of colors.
	 * @return the selection color for this map node.
	 */
	public Color getSelectedColor(LyEnvironment environment)
	{
		if(_selectedColor!=null)
		{
			return _selectedColor;
		}

		// The resource colour is cached. When the resource is missing, the system colour is
		// returned each time without caching; system colours belong to the Display and are not
		// disposed here.
		_selectedColor=getColor("LY_MAP_SELECTED_COLOR");
		if(_selectedColor!=null)
			return _selectedColor;

		return _parent.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
	}

	/**
	 * Returns the inactive selection color for this map node. The node style can be different from <code>IMAGE</code>.
	 * @param environment environment for loading of colors.
	 * @return the inactive selection color for this map node.
	 */
	public Color getInactiveSelectedColor(LyEnvironment environment)
	{
		if(_inactiveSelectedColor!=null)
		{
			return _inactiveSelectedColor;
		}

		_inactiveSelectedColor=getColor("LY_INACTIVE_SELECT_COLOR");
		if(_inactiveSelectedColor!=null)
			return _inactiveSelectedColor;

		return _parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
	}

	/**
	 * Returns the outline color for this map node. The node style can be different from <code>IMAGE</code>.
	 * @param environment environment for loading of colors.
	 * @return the outline color for this map node.
	 */
	public Color getOutlineColor(LyEnvironment environment)
	{
		if(_outlineColor!=null)
		{
			return _outlineColor;
		}

		// This may be null, since there is no system fallback, unlike the selection and font
		// colours.
		_outlineColor=getColor("LY_MAP_OUTLINE_COLOR");
		return _outlineColor;
	}
	
	/**
	 * Returns the font color.
	 * @param environment environment for loading of colors.
	 * @return the label/symbol font color as given in the map resource file or to the default map label.
	 */
	public Color getFontColor(LyEnvironment environment)
	{
		if(_fontColor!=null)
		{
			return _fontColor;
		}

		_fontColor=getColor("LY_MAP_FONT_COLOR");
		if(_fontColor!=null)
			return _fontColor;

		return _parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
	}

	/**
	 * Returns the size (width, height) of the symbol (in pixel). 
	 * @return a Point representing the size.
	 */
	public Point getSymbolSize()
	{
		int width=DEFAULT_SIZE;
		int height=DEFAULT_SIZE;

		LyMapNode.Style style = _mapNode.getStyle();

		if(style==LyMapNode.Style.IMAGE)
		{
			Image graphicalImage = null;
			LyEnvironment environment = getEnvironment();

			graphicalImage = getImage(environment);
			ImageData id = graphicalImage.getImageData();

			width = id.width;
			height = id.height;
		}
		else
		{
			// Unlike getImageSize, this is the bare symbol without frame margins. Example: size -1
			// gives 15x15.
			width = _mapNode.getSize();
			if(width<0)
			{
				width = DEFAULT_SIZE;
			}
			height=width;
		}

		Point frameSize = new Point(width,height);
				
		return frameSize;
	}
	
	/**
	 * Returns the size (width, height) of the image (in pixel). It takes into account
	 * the symbol style and the frames.
	 * @return a Point representing the size.
	 */
	public Point getImageSize()
	{
		return getImageSize(false);
	}
	
	
	/**
	 * Returns the size (width, height) of the image (in pixel). It takes into account
	 * the symbol style and the frames.
	 * @param recalculate If this parameter is true, the method re-calculates the size
	 * of the rectangle. It is faster to use the cached version if this parameter is false.
	 * @return a Point representing the size.
	 */
	public Point getImageSize(boolean recalculate)
	{
		// The cached size is reused unless recalculate is true or a dimension is still negative.
		// Callers that change style, size or frames must pass true to refresh it.
		if(recalculate==true || _imageWidth<0 || _imageHeight<0)
		{
			int dx=0;
			int dy=0;
			
			// Frame margins are added on top of the symbol size: 16 px for an external frame and
			// 10 px for an internal one only. When both are set, the external margin wins and the
			// internal frame is drawn inside it. Example: a CIRCLE of size 20 with an external
			// frame gives 36x36.
			if(_mapNode.getColorFrameExt()!=null)
			{
				dx=16;
				dy=16;
			}
			else if(_mapNode.getColorFrameInt()!=null)
			{
				dx=10;
				dy=10;
			}
			
			LyMapNode.Style style = _mapNode.getStyle();
			
			if(style==LyMapNode.Style.IMAGE)
			{
				LyEnvironment environment = getEnvironment();
				Image graphicalImage=getImage(environment);
				ImageData id = graphicalImage.getImageData();
				_imageWidth = id.width;
				_imageHeight = id.height;
			}
			else
			{
				// A negative size falls back to DEFAULT_SIZE. Zero is kept, and the draw code then
				// skips the symbol because of its > 0 checks.
				_imageWidth = _mapNode.getSize();
				if(_imageWidth<0)
				{
					_imageWidth = DEFAULT_SIZE;
				}
				_imageHeight=_imageWidth;
			}
		
			_imageWidth+=dx;
			_imageHeight+=dy;
		}
		
		Point result=new Point(_imageWidth,_imageHeight);
		
		return result;
	}
	
	/**
	 * Returns the size (width, height) of the label (in pixel).
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @return a Point representing the size.
	 */
	public Point getLabelSize(LyMapCanvas map)
	{
		return getLabelSize(map,false);
	}

	/**
	 * Returns the size (width, height) of the label (in pixel). For speed reasons, the given value can be cached.
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @param recalculate If this argument is true, the label size is recalculated.
	 * @return a Point representing the size.
	 */
	public Point getLabelSize(LyMapCanvas map,boolean recalculate)
	{
		// A null _labelCache (after setLabel) forces remeasuring even when sizes are cached.
		if(recalculate==true || _labelWidth<0 || _labelHeight<0 || _labelCache==null)
		{
			String label = getLabel();
			// A null label returns 0x0 without caching, so the widths stay -1.
			// getBoundingRectangle then leaves this label out.
			if(label==null) return new Point(0,0);
			
			// StringTokenizer drops empty lines, so "a\n\nb" measures as two lines.
			// drawLabelAtPosition splits the same way, so the two agree.
			StringTokenizer tkn = new StringTokenizer(label,"\n");
			int num_lines = tkn.countTokens();
			String[] lines = new String[num_lines];
			int[] line_widths = new int[num_lines];
			for(int i=0;i<num_lines;i++) lines[i] = tkn.nextToken();
			int line_height=0;
			int max_width=0;
			
			for(int i=0;i<num_lines;i++)
			{
				Point p = LySwtUtils.getStringSize(map,_graphicalFont,lines[i]);
				line_widths[i] = p.x;
				max_width = Math.max(max_width,line_widths[i]);
				line_height = Math.max(line_height,p.y);
			}
						
			// One pixel of margin on each side, for the main label only. The other labels get
			// none.
			int btnMarginWidth=1;
			max_width+=2*btnMarginWidth;
			// The height is the line count times the tallest line. Example: 3 lines with the
			// tallest at 14 px give 42. The drawing loop advances by each line's own height, so
			// the text can end above the box bottom.
			int text_height=num_lines*line_height;

			if(_labelWidth!=max_width || _labelHeight!=text_height)
			{
				_labelWidth=max_width;
				_labelHeight=text_height;
			}
		}
		
		return new Point(_labelWidth,_labelHeight);
	}

	/**
	 * Returns the size (width, height) of the left label (in pixel).
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @return a Point representing the size.
	 */
	public Point getLeftLabelSize(LyMapCanvas map)
	{
		return getLeftLabelSize(map,false);
	}

	/**
	 * Returns the size (width, height) of the left label (in pixel). For speed reasons, the given value can be cached.
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @param recalculate If this argument is true, the label size is recalculated.
	 * @return a Point representing the size.
	 */
	public Point getLeftLabelSize(LyMapCanvas map,boolean recalculate)
	{
		if(recalculate==true || _leftLabelWidth<0 || _leftLabelHeight<0 || _leftLabelCache==null)
		{
			String label = getLeftLabel();
			if(label==null) return new Point(0,0);
			
			// Measured as one string. Newlines are not split here, unlike the main label.
			Point p = LySwtUtils.getStringSize(map,_graphicalFont,label);
			_leftLabelHeight=p.y;
			_leftLabelWidth=p.x;
		}
		return new Point(_leftLabelWidth,_leftLabelHeight);
	}

	/**
	 * Returns the size (width, height) of the right label (in pixel).
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @return a Point representing the size.
	 */
	public Point getRightLabelSize(LyMapCanvas map)
	{
		return getRightLabelSize(map,false);
	}

	/**
	 * Returns the size (width, height) of the right label (in pixel). For speed reasons, the given value can be cached.
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @param recalculate If this argument is true, the label size is recalculated.
	 * @return a Point representing the size.
	 */
	public Point getRightLabelSize(LyMapCanvas map,boolean recalculate)
	{
		if(recalculate==true || _rightLabelWidth<0 || _rightLabelHeight<0 || _rightLabelCache==null)
		{
			String label = getRightLabel();
			if(label==null) return new Point(0,0);
			
			Point p = LySwtUtils.getStringSize(map,_graphicalFont,label);
			_rightLabelHeight=p.y;
			_rightLabelWidth=p.x;
		}
		return new Point(_rightLabelWidth,_rightLabelHeight);
	}

	/**
	 * Returns the size (width, height) of the top label (in pixel).
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @return a Point representing the size.
	 */
	public Point getTopLabelSize(LyMapCanvas map)
	{
		return getTopLabelSize(map,false);
	}

	/**
	 * Returns the size (width, height) of the top label (in pixel). For speed reasons, the given value can be cached.
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @param recalculate If this argument is true, the label size is recalculated.
	 * @return a Point representing the size.
	 */
	public Point getTopLabelSize(LyMapCanvas map,boolean recalculate)
	{
		if(recalculate==true || _topLabelWidth<0 || _topLabelHeight<0 || _topLabelCache==null)
		{
			String label = getTopLabel();
			if(label==null) return new Point(0,0);
			
			Point p = LySwtUtils.getStringSize(map,_graphicalFont,label);
			_topLabelHeight=p.y;
			_topLabelWidth=p.x;
		}
		return new Point(_topLabelWidth,_topLabelHeight);
	}

	/**
	 * Returns the size (width, height) of the bottom label (in pixel).
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @return a Point representing the size.
	 */
	public Point getBottomLabelSize(LyMapCanvas map)
	{
		return getBottomLabelSize(map,false);
	}

	/**
	 * Returns the size (width, height) of the bottom label (in pixel). For speed reasons, the given value can be cached.
	 * @param map LyMapCanvas in which the map node is drawn.
	 * @param recalculate If this argument is true, the label size is recalculated.
	 * @return a Point representing the size.
	 */
	public Point getBottomLabelSize(LyMapCanvas map,boolean recalculate)
	{
		if(recalculate==true || _bottomLabelWidth<0 || _bottomLabelHeight<0 || _bottomLabelCache==null)
		{
			String label = getBottomLabel();
			if(label==null) return new Point(0,0);
			
			Point p = LySwtUtils.getStringSize(map,_graphicalFont,label);
			_bottomLabelHeight=p.y;
			_bottomLabelWidth=p.x;
		}
		return new Point(_bottomLabelWidth,_bottomLabelHeight);
	}
	
	/**
	 * Draws the node onto a map canvas (GUI).
	 * @param map LyMapCanvas to draw in.
	 * @param g GC to draw in.
	 * @param mode Draw mode.
	 */
	public void draw(LyMapCanvas map,GC g,int mode)
	{
		// A bean attached to the node takes over drawing completely, and none of the code below
		// runs.
		if(getBean()!=null)
		{
			getBean().draw(map,g,mode);
			return;
		}
		
		// Map node which is linked to another node:
		if(_parentNode!=null)
		{
			// A node linked to a parent node keeps a fixed screen offset from it. The first draw
			// records offset = parent - child. Later draws put the child at parent - offset and
			// convert that back into map coordinates, so the child follows the parent. Example:
			// parent (100,50) and child (80,70) give offset (20,-20); if the parent moves to
			// (130,50), the child is drawn at (110,70).
			Point parent = map.convert(_parentNode.getCenter());
			Point child = map.convert(_center);

			if(_offset==null)
			{
				Point newPoint = new Point(parent.x-child.x, parent.y-child.y);
				_offset = newPoint;
			}
			else
			{
				child.x = parent.x-_offset.x;
				child.y = parent.y-_offset.y;
				// _center is overwritten here, before line 914 converts it, so the symbol and
				// labels are drawn at the followed position and not at the stored one.
				_center = map.revert(child);
			}
		}
		
		// The symbol is painted before the labels, so a label overlapping the symbol stays
		// readable.
		Point point=map.convert(_center);

		int x=point.x;
		int y=point.y;
		
		// image & small image:
		drawImage(map,g,x,y,mode);
		
		// labels:
		drawLabel(map,g,x,y);
		drawLeftLabel(map,g,x,y);
		drawRightLabel(map,g,x,y);
		drawTopLabel(map,g,x,y);
		drawBottomLabel(map,g,x,y);
	}

	/**
	 * Draws the image for this map node. Only done in the normal draw mode (0).
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 * @param mode Draw mode.
	 */
	protected void drawImage(LyMapCanvas map,GC g,int x,int y,int mode)
	{
		// Only mode 0 paints the symbol. Labels are still drawn by draw() in every mode.
		boolean isNormalMode = mode == 0;
		if(!isNormalMode)
		{
			return;
		}
		
		// dim includes the frame margins and symbolSize does not. Highlights and frames use dim,
		// symbol shapes use symbolSize.
		Point dim=getImageSize();
		Point symbolSize=getSymbolSize();
		
		float zoom=map.getZoom();
		// The zoom only applies to resizable nodes, and the int cast truncates. Example: a zoom of
		// 1.5 turns 15 into 22.
		if(_mapNode.isResizable())
		{
			dim=new Point((int)(dim.x*zoom),(int)(dim.y*zoom));
			symbolSize=new Point((int)(symbolSize.x*zoom),(int)(symbolSize.y*zoom));
		}
		
		LyEnvironment environment = getEnvironment();
		
		Color internalFrameColor = getInternalFrameColor(environment);
		Color externalFrameColor = getExternalFrameColor(environment);
		Color color = getNodeColor(environment);

		// The selection highlight is painted before frames and symbol so that they draw over it.
		if(_mapNode.isSelected())
		{
			// The map node's parent may be a LyMapContent, in which case the LyMap is one level
			// higher. Any other parent must be a LyMap or the cast fails.
			LyComponent parent = _mapNode.getParent();
			boolean fill = true;
			if (parent instanceof LyMapContent) {
				parent = parent.getParent();
			}
			// BORDER selection draws an outline in the foreground colour. Otherwise the area is
			// filled with the background colour.
			if(((LyMap) parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
				fill = false;
			}
			if(map.isActivated())
			{
				if(fill)
				{
					g.setBackground(getSelectedColor(environment));
				}
				else
				{
					g.setBackground(map.getBackground());
					g.setForeground(getSelectedColor(environment));
				}
			}
			else
			{
				if(fill)
				{
					g.setBackground(getInactiveSelectedColor(environment));
				}
				else
				{
					g.setBackground(map.getBackground());
					g.setForeground(getInactiveSelectedColor(environment));
				}
			}
			
			
			// pre-draw:
			if ((internalFrameColor == null)
					&& (externalFrameColor == null))
			{
				// Without frames, the highlight follows the symbol shape. With frames, line 1055
				// uses a rectangle around the framed size.
				LyMapNode.Style style = _mapNode.getStyle();
				if(style==LyMapNode.Style.IMAGE)
				{
					if (!fill)
					{
						// IMAGE highlight: a 3 px margin around the image. Example: a 32 px image
						// gives a box starting 19 px left of centre and 39 px wide.
						g.drawRectangle(x-symbolSize.x/2-3,y-symbolSize.y/2-3,symbolSize.x+6+1,symbolSize.y+6);
					}
					else
					{
						g.fillRectangle(x-symbolSize.x/2-3,y-symbolSize.y/2-3,symbolSize.x+6+1,symbolSize.y+6+1);
					}
				}
				else if (style == LyMapNode.Style.CIRCLE)
				{
					if (!fill)
					{
						// The circle and square highlights extend 5/8 of the size from the centre,
						// which is 1.25 times the symbol. Example: size 16 gives an offset of 10
						// and a width of 21.
						g.drawOval(x-5*symbolSize.x/8,y-5*symbolSize.y/8,10*symbolSize.x/8+1,10*symbolSize.y/8+1);
					}
					else
					{
						g.fillOval(x-5*symbolSize.x/8,y-5*symbolSize.y/8,10*symbolSize.x/8+1,10*symbolSize.y/8+1);
					}
				}
				else if (style == LyMapNode.Style.SQUARE)
				{
					if (!fill)
					{
						g.drawRectangle(x-5*symbolSize.x/8,y-5*symbolSize.y/8,10*symbolSize.x/8+1,10*symbolSize.y/8+1);
					}
					else
					{
						g.fillRectangle(x-5*symbolSize.x/8,y-5*symbolSize.y/8,10*symbolSize.x/8+1,10*symbolSize.y/8+1);
					}
				}
				else if (style == LyMapNode.Style.TRIANGLE)
				{
					// The triangle highlight reaches 2/3 of the size from the centre, while the
					// symbol reaches 1/2.
					int[] points = new int[]{
							x-2*symbolSize.x/3,y+2*symbolSize.y/3,
							x,y-2*symbolSize.y/3,
							x+2*symbolSize.x/3,y+2*symbolSize.y/3
					};
					if (!fill)
					{
						g.drawPolygon(points);
					}
					else
					{
						g.fillPolygon(points);
					}
				}
			}
			else
			{
				if (!fill)
				{
					// Same 3 px margin as the IMAGE case, but around dim, which includes the frame
					// margins.
					g.drawRectangle(x-dim.x/2-3,y-dim.y/2-3,dim.x+6+1,dim.y+6+1);
				}
				else
				{
					g.fillRectangle(x-dim.x/2-3,y-dim.y/2-3,dim.x+6+1,dim.y+6+1);
				}	
			}		
		}
		
		// Frames are painted after the selection highlight and before the symbol, so each layer
		// covers the one before it.
		if(externalFrameColor != null || internalFrameColor != null)
		{
			Color outLineColor = getOutlineColor(environment);
			
			if(externalFrameColor!=null)
			{
				g.setBackground(externalFrameColor);
				g.fillRectangle(x-dim.x/2,y-dim.y/2,dim.x,dim.y);
				
				g.setForeground(outLineColor);
				g.drawRectangle(x-dim.x/2,y-dim.y/2,dim.x,dim.y);
				
				// With both frames, the inner frame is inset 4 px. Since dim is symbol+16, this
				// leaves a 4 px inner border around the symbol on each side.
				if(internalFrameColor!=null)
				{
					g.setBackground(internalFrameColor);
					g.fillRectangle(x-dim.x/2+4,y-dim.y/2+4,dim.x-8,dim.y-8);

					g.setForeground(outLineColor);
					g.drawRectangle(x-dim.x/2+4,y-dim.y/2+4,dim.x-8,dim.y-8);
				}
			}
			else if(internalFrameColor!=null)
			{
				// With an internal frame only, dim is symbol+10, so the frame shows 5 px around
				// the symbol on each side.
				g.setBackground(internalFrameColor);
				g.fillRectangle(x-dim.x/2,y-dim.y/2,dim.x,dim.y);
				
				g.setForeground(outLineColor);
				g.drawRectangle(x-dim.x/2,y-dim.y/2,dim.x,dim.y);
			}
		}
		
		LyMapNode.Style style = _mapNode.getStyle();
		if(style==LyMapNode.Style.IMAGE)
		{
			Image graphicalImage=getImage(environment);
			ImageData id = graphicalImage.getImageData();
			
			int width=id.width;
			int height=id.height;
			
			if(_mapNode.isResizable())
			{
				width=(int)(width*zoom);
				height=(int)(height*zoom);
			}
			// The whole source image is scaled to the zoomed size and centred on the node.
			g.drawImage(graphicalImage,0,0,id.width,id.height,x-width/2,y-height/2,width,height);
		}
		else if(style==LyMapNode.Style.CIRCLE)
		{
			g.setBackground(color);
			if(symbolSize.x>0 && symbolSize.y>0)
			{
				g.fillOval(x-symbolSize.x/2,y-symbolSize.y/2,symbolSize.x,symbolSize.y);

				g.setForeground(getOutlineColor(environment));
				// SWT outlines cover width+1 pixels, so width-1 keeps the outline inside the
				// filled area.
				g.drawOval(x-symbolSize.x/2,y-symbolSize.y/2,symbolSize.x-1,symbolSize.y-1);
			}
		}
		else if(style==LyMapNode.Style.SQUARE)
		{
			g.setBackground(color);
			if(symbolSize.x>0 && symbolSize.y>0)
			{
				g.fillRectangle(x-symbolSize.x/2,y-symbolSize.y/2,symbolSize.x,symbolSize.y);

				g.setForeground(getOutlineColor(environment));
				g.drawRectangle(x-symbolSize.x/2,y-symbolSize.y/2,symbolSize.x-1,symbolSize.y-1);
			}
		}
		else if(style==LyMapNode.Style.TRIANGLE)
		{
			g.setBackground(color);
			if(symbolSize.x>0 && symbolSize.y>0)
			{
				int[] points = new int[]{
						x-symbolSize.x/2,y+symbolSize.y/2,
						x,y-symbolSize.y/2,
						x+symbolSize.x/2,y+symbolSize.y/2
				};

				g.fillPolygon(points);

				g.setForeground(getOutlineColor(environment));

				// The outline triangle is inset 1 px from the filled one.
				points = new int[]{
						x-symbolSize.x/2+1,y+symbolSize.y/2-1,
						x,y-symbolSize.y/2+1,
						x+symbolSize.x/2-1,y+symbolSize.y/2-1
				};

				g.drawPolygon(points);
			}
		}
		
		// The cross is drawn over every style. Five parallel lines per diagonal make each stroke
		// about 3 px thick, within the symbol size minus 2.
		Color crossColor = getCrossColor(environment);
		if(crossColor!=null) {
			g.setForeground(crossColor);

			Point crossDim=new Point(symbolSize.x-2,symbolSize.y-2);

			g.drawLine(x-crossDim.x/2,y-crossDim.y/2,x+crossDim.x/2,y+crossDim.y/2);
			g.drawLine(x-crossDim.x/2+1,y-crossDim.y/2,x+crossDim.x/2,y+crossDim.y/2-1);
			g.drawLine(x-crossDim.x/2+2,y-crossDim.y/2,x+crossDim.x/2,y+crossDim.y/2-2);
			g.drawLine(x-crossDim.x/2,y-crossDim.y/2+1,x+crossDim.x/2-1,y+crossDim.y/2);
			g.drawLine(x-crossDim.x/2,y-crossDim.y/2+2,x+crossDim.x/2-2,y+crossDim.y/2);

			g.drawLine(x-crossDim.x/2,y+crossDim.y/2,x+crossDim.x/2,y-crossDim.y/2);
			g.drawLine(x-crossDim.x/2+1,y+crossDim.y/2,x+crossDim.x/2,y-crossDim.y/2+1);
			g.drawLine(x-crossDim.x/2+2,y+crossDim.y/2,x+crossDim.x/2,y-crossDim.y/2+2);
			g.drawLine(x-crossDim.x/2,y+crossDim.y/2-1,x+crossDim.x/2-1,y-crossDim.y/2);
			g.drawLine(x-crossDim.x/2,y+crossDim.y/2-2,x+crossDim.x/2-2,y-crossDim.y/2);
		}
	
		Image smallImage=getSmallImage(environment);
		if(smallImage!=null)
		{
			ImageData id=smallImage.getImageData();
			int width=id.width;
			int height=id.height;
			// The small image is anchored to the bottom-right corner of dim, frame included, and
			// is never zoomed.
			g.drawImage(smallImage,x+dim.x/2-width,y+dim.y/2-height);
		}
	}

	/**
	 * Returns the offset for the label (given the center
	 * of the node). The offset depends on the image size
	 * and on the orientation (left, right, bottom, top, extern)
	 * of the label. This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 * @return the offset for the label (given the center
	 * of the node). The offset depends on the image size
	 * and on the orientation (left, right, bottom, top, extern)
	 * of the label.
	 */
	protected Point getLabelOffset(LyMapCanvas map,GC g,int x,int y)
	{
		return getLabelOffset(map, g, x, y, false);
	}
	
	/**
	 * Returns the offset for the label (given the center
	 * of the node). The offset depends on the image size
	 * and on the orientation (left, right, bottom, top, extern)
	 * of the label. This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 * @return the offset for the label (given the center
	 * of the node). The offset depends on the image size
	 * and on the orientation (left, right, bottom, top, extern)
	 * of the label.
	 */
	protected Point getLabelOffset(LyMapCanvas map,GC g,int x,int y, boolean recalculate)
	{
		// Resizable nodes recompute every time because their image size follows the zoom.
		// Otherwise the cached offset is kept until a recalculate request or a label change clears
		// it.
		if(_labelOffset==null || recalculate==true || _mapNode.isResizable())
		{
			// Sets the font on the caller's GC as a side effect, so that the font metrics match
			// the label font.
			g.setFont(_graphicalFont);
			FontMetrics fm = g.getFontMetrics();

			Rectangle childRectangle = getBoundingRectangleOfChild( map,0);

			Point labelDim=getLabelSize(map);
			Point imageDim = getImageSize();
			int offx=0;
			int offy=0;
			
			if(_mapNode.isResizable())
			{
				float zoom=map.getZoom();
				imageDim=new Point((int)(imageDim.x*zoom),(int)(imageDim.y*zoom));
			}

			// find alignement and apply offset:
			LabelAlign lAlign = _mapNode.getLabelAlign();
			if(lAlign==LabelAlign.BOTTOM)
			{
				offx=-labelDim.x/2;
				// The label starts 3 px below the image edge and is moved down past any child laid
				// out below. Example: an image height of 20 gives offy=13 with no children.
				offy=imageDim.y/2+3;
				offy= childRectangle==null? offy : offy+childRectangle.height;

			}
			else if(lAlign==LabelAlign.TOP)
			{
				offx=-labelDim.x/2;
				// The label box sits one font height above the image edge, and is moved up past
				// any child above.
				offy=-imageDim.y/2-fm.getHeight();
				offy= childRectangle==null? offy : offy-childRectangle.height;
			}
			else if(lAlign==LabelAlign.LEFT)
			{
				// The label ends 3 px left of the image. The right-side gap below is 4 px.
				offx=-imageDim.x/2-labelDim.x-3;
				offy=-fm.getHeight()/2;
				offx= childRectangle==null? offx : offx-childRectangle.width;
			}
			else if(lAlign==LabelAlign.RIGHT)
			{
				offx=imageDim.x/2+4;
				offy=-fm.getHeight()/2;
				offx= childRectangle==null? offx : offx+childRectangle.width;
			}
			else if(lAlign==LabelAlign.CENTER)
			{
				// A centred label overlaps the symbol, and child nodes are ignored.
				offx=-labelDim.x/2;
				offy=-fm.getHeight()/2;
			}
			else if(lAlign==LabelAlign.EXTERN)
			{
				// positioning with respect to the geographical
				// center (requires the size of the map):
				Point dim = map.getSize();
				Point mapCenter = new Point(dim.x/2,dim.y/2);
				// define angle (alpha):
				double alpha;

				// A node exactly above or below the centre would divide by zero in atan, so it
				// gets +-PI/2 directly. Below the centre gives -PI/2 because screen y grows
				// downward.
				if(mapCenter.x==x)
				{
					if(y>mapCenter.y)
						alpha=-Math.PI/2;
					else
						alpha=Math.PI/2;
				}
				else
					alpha=-Math.atan(((float)(y-mapCenter.y))/(x-mapCenter.x));
				// atan only covers (-PI/2, PI/2), so nodes left of the centre are moved by PI into
				// the left half-plane. Example: a node level with the centre on its left gives
				// atan(0)=0, which becomes PI, so the label goes to the left.
				if(x<mapCenter.x)
				{
					if(y>mapCenter.y)
						alpha-=Math.PI;
					else
						alpha+=Math.PI;
				}

				// For EXTERN the child rectangle is computed again with the real angle. The one
				// taken at alpha 0 on line 1229 only suits the fixed alignments.
				childRectangle = getBoundingRectangleOfChild( map,alpha);

				// The four quarters are handled in this order: right [-PI/4, PI/4), top [PI/4,
				// 3PI/4), left (both ends near +-PI), and bottom for the rest.
				// getBoundingRectangleOfChild uses the same boundaries, and the two must stay in
				// step.
				if(alpha>=-Math.PI/4 && alpha<Math.PI/4)
				{
					offx=imageDim.x/2+4;
					// The label slides along the side by tan(alpha) so it follows the direction of
					// the node. At alpha=0 this reduces to offy=-fontHeight/2, which is vertically
					// centred like RIGHT.
					offy=(int)(-fm.getHeight()/2-(fm.getHeight()+imageDim.y)*Math.tan(alpha)/2);

					offx= childRectangle==null? offx : offx+childRectangle.width;
				}
				else if (alpha>=Math.PI/4 && alpha<3*Math.PI/4)
				{
					// tan(alpha+PI/2) is zero at alpha=PI/2, so a node straight above the centre
					// gets a horizontally centred label, as with TOP.
					offx=(int)(-labelDim.x/2-(labelDim.x+imageDim.x)*Math.tan(alpha+Math.PI/2)/2);
					offy=-imageDim.y/2-fm.getHeight();

					offy= childRectangle==null? offy : offy-childRectangle.height;
				}
				else if (alpha>=3*Math.PI/4 && alpha<=Math.PI || alpha>=-Math.PI && alpha<-3*Math.PI/4)
				{
					offx=-imageDim.x/2-labelDim.x-3;
					offy=(int)(-fm.getHeight()/2+(fm.getHeight()+imageDim.y)*Math.tan(alpha)/2);

					offx= childRectangle==null? offx : offx-childRectangle.width;

				}
				else
				{
					offx=(int)(-labelDim.x/2+(labelDim.x+imageDim.x)*Math.tan(alpha+Math.PI/2)/2);
					// One pixel more than the plain BOTTOM gap on line 1247.
					offy=imageDim.y/2+1+3;

					offy= childRectangle==null? offy : offy+childRectangle.height;
				}
			}
			_labelOffset=new Point(offx,offy);
		}
		return _labelOffset;
	}
	
	/**
	 * Returns the offset of the left label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the left label (given the center
	 * of the node).
	 */
	protected Point getLeftLabelOffset(LyMapCanvas map,GC g)
	{
		return getLeftLabelOffset(map, g, false);
	}
	
	/**
	 * Returns the offset of the left label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the left label (given the center
	 * of the node).
	 */
	protected Point getLeftLabelOffset(LyMapCanvas map,GC g, boolean recalculate)
	{
		if(_leftLabelOffset==null || recalculate==true || _mapNode.isResizable())
		{
			// Sets the font on the caller's GC as a side effect.
			g.setFont(_graphicalFont);
			FontMetrics fm = g.getFontMetrics();

			Rectangle childRectangle = getBoundingRectangleOfChild( map,0);
			Point labelDim=getLeftLabelSize(map);
			Point imageDim = getImageSize();
			int offx=0;
			int offy=0;
			
			if(_mapNode.isResizable())
			{
				float zoom=map.getZoom();
				imageDim=new Point((int)(imageDim.x*zoom),(int)(imageDim.y*zoom));			
			}

			offx=-imageDim.x/2-labelDim.x-3;
			offy=-fm.getHeight()/2;
			offx= childRectangle==null? offx : offx-childRectangle.width;

			_leftLabelOffset=new Point(offx,offy);
		}
		
		return _leftLabelOffset;
	}

	/**
	 * Returns the offset of the right label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the right label (given the center
	 * of the node).
	 */
	protected Point getRightLabelOffset(LyMapCanvas map,GC g)
	{
		return getRightLabelOffset(map, g, false);
	}
	
	/**
	 * Returns the offset of the right label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the right label (given the center
	 * of the node).
	 */
	protected Point getRightLabelOffset(LyMapCanvas map,GC g, boolean recalculate)
	{
		if(_rightLabelOffset==null || recalculate==true || _mapNode.isResizable())
		{
			g.setFont(_graphicalFont);
			FontMetrics fm = g.getFontMetrics();

			Rectangle childRectangle = getBoundingRectangleOfChild( map,0);
			Point imageDim = getImageSize();
			int offx=0;
			int offy=0;
			
			if(_mapNode.isResizable())
			{
				float zoom=map.getZoom();
				imageDim=new Point((int)(imageDim.x*zoom),(int)(imageDim.y*zoom));
			}

			// No label width is needed here, because a right label starts at the image edge and
			// grows away from it.
			offx=imageDim.x/2+4;
			offy=-fm.getHeight()/2;
			offx= childRectangle==null? offx : offx+childRectangle.width;

			_rightLabelOffset=new Point(offx,offy);
		}
		
		return _rightLabelOffset;
	}

	/**
	 * Returns the offset of the top label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the top label (given the center
	 * of the node).
	 */
	protected Point getTopLabelOffset(LyMapCanvas map,GC g)
	{
		return getTopLabelOffset(map, g, false);
	}
	
	/**
	 * Returns the offset of the top label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the top label (given the center
	 * of the node).
	 */
	protected Point getTopLabelOffset(LyMapCanvas map,GC g, boolean recalculate)
	{
		if(_topLabelOffset==null || recalculate==true || _mapNode.isResizable())
		{
			g.setFont(_graphicalFont);
			FontMetrics fm = g.getFontMetrics();

			Rectangle childRectangle = getBoundingRectangleOfChild( map,0);
			Point labelDim=getTopLabelSize(map);
			Point imageDim = getImageSize();
			int offx=0;
			int offy=0;
			
			if(_mapNode.isResizable())
			{
				float zoom=map.getZoom();
				imageDim=new Point((int)(imageDim.x*zoom),(int)(imageDim.y*zoom));
			}

			offx=-labelDim.x/2;
			// Two pixels higher than the TOP alignment of the main label.
			offy=-imageDim.y/2-fm.getHeight()-2;
			offy= childRectangle==null? offy : offy-childRectangle.height;
			_topLabelOffset=new Point(offx,offy);
		}
		
		return _topLabelOffset;
	}

	/**
	 * Returns the offset of the bottom label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the bottom label (given the center
	 * of the node).
	 */
	protected Point getBottomLabelOffset(LyMapCanvas map,GC g)
	{
		return getBottomLabelOffset(map, g, false);
	}
	
	/**
	 * Returns the offset of the bottom label (given the center
	 * of the node). The offset depends on the image size.
	 * This method works in screen coordinates
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @return the offset of the bottom label (given the center
	 * of the node).
	 */
	protected Point getBottomLabelOffset(LyMapCanvas map,GC g, boolean recalculate)
	{
		if(_bottomLabelOffset==null || recalculate==true || _mapNode.isResizable())
		{
			// This method does not touch the GC, unlike the other offset methods, because it needs
			// no font height.
			Rectangle childRectangle = getBoundingRectangleOfChild( map,0);
			Point labelDim=getBottomLabelSize(map);
			Point imageDim = getImageSize();
			int offx=0;
			int offy=0;
			
			if(_mapNode.isResizable())
			{
				float zoom=map.getZoom();
				imageDim=new Point((int)(imageDim.x*zoom),(int)(imageDim.y*zoom));
			}

			offx=-labelDim.x/2;
			offy=imageDim.y/2+3;
			offy= childRectangle==null? offy : offy+childRectangle.height;
			_bottomLabelOffset=new Point(offx,offy);
		}
		
		return _bottomLabelOffset;
	}

	/**
	 * Draws the label of this map node. 
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 */
	protected void drawLabel(LyMapCanvas map,GC g,int x,int y)
	{
		// particular: if label position is EXTERNAL, the size of the label must be re-computed always
		boolean recalculate = _mapNode.getLabelAlign()==LyMapNode.LabelAlign.EXTERN;
		
		// After setLabel cleared the cache, both size and offset are recomputed for the new text.
		if(_labelCache==null) recalculate=true;
		
		String label = getLabel();
		if(label==null || label.length()==0) return;
		
		Point labelDim = getLabelSize(map,recalculate);
		Point labelOffset = getLabelOffset(map,g,x,y,recalculate);
	 
		int xstart=x+labelOffset.x;
		int ystart=y+labelOffset.y;
		
		drawLabelAtPosition(map,g,label,xstart,ystart,labelDim);
	}	

	/**
	 * Draws the left label of this map node. 
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 */
	protected void drawLeftLabel(LyMapCanvas map,GC g,int x,int y)
	{
		boolean recalculate = (_leftLabelCache==null);
		
		String label = getLeftLabel();
		if(label==null || label.length()==0) return;
		
		Point labelDim = getLeftLabelSize(map,recalculate);
		Point labelOffset = getLeftLabelOffset(map,g, recalculate);
	 
		int xstart=x+labelOffset.x;
		int ystart=y+labelOffset.y;
		
		drawLabelAtPosition(map,g,label,xstart,ystart,labelDim);
	}	

	/**
	 * Draws the right label of this map node. 
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 */
	protected void drawRightLabel(LyMapCanvas map,GC g,int x,int y)
	{
		boolean recalculate = (_rightLabelCache==null);
		
		String label = getRightLabel();
		if(label==null || label.length()==0) return;
		
		Point labelDim = getRightLabelSize(map,recalculate);
		Point labelOffset = getRightLabelOffset(map,g, recalculate);
	 
		int xstart=x+labelOffset.x;
		int ystart=y+labelOffset.y;
		
		drawLabelAtPosition(map,g,label,xstart,ystart,labelDim);
	}	
	
	/**
	 * Draws the top label of this map node. 
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 */
	protected void drawTopLabel(LyMapCanvas map,GC g,int x,int y)
	{
		boolean recalculate = (_topLabelCache==null);
		
		String label = getTopLabel();
		if(label==null || label.length()==0) return;
		
		Point labelDim = getTopLabelSize(map,recalculate);
		Point labelOffset = getTopLabelOffset(map,g,recalculate);
	 
		int xstart=x+labelOffset.x;
		int ystart=y+labelOffset.y;
		
		drawLabelAtPosition(map,g,label,xstart,ystart,labelDim);
	}	

	/**
	 * Draws the bottom label of this map node. 
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 */
	protected void drawBottomLabel(LyMapCanvas map,GC g,int x,int y)
	{
		boolean recalculate = (_bottomLabelCache==null);
		
		String label = getBottomLabel();
		if(label==null || label.length()==0) return;
		
		Point labelDim = getBottomLabelSize(map,recalculate);
		Point labelOffset = getBottomLabelOffset(map,g, recalculate);
	 
		int xstart=x+labelOffset.x;
		int ystart=y+labelOffset.y;
		
		drawLabelAtPosition(map,g,label,xstart,ystart,labelDim);
	}	

	/**
	 * Draws the label at the specified position xstart, ystart with the dimension
	 * labelDim.
	 * @param map LyMapCanvas in which the node is drawn.
	 * @param g GC Graphic handler.
	 * @param label label string.
	 * @param xstart x-position of the top left corner.
	 * @param ystart y-position of the top left corner.
	 * @param labelDim dimension of the label.
	 */
	protected void drawLabelAtPosition(LyMapCanvas map,GC g,String label,int xstart,int ystart,Point labelDim)
	{
		// The label background is filled only when this resource is set.
		boolean fillLabel = testResource("LY_FILL_MAP_NODE_LABEL");

		LyComponent parent = _mapNode.getParent();
		boolean drawBorder= false;
		if (parent instanceof LyMapContent) {
			parent = parent.getParent();
		}
		if(((LyMap) parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
			drawBorder= true;
		}
		
		LyEnvironment environment = getEnvironment();

		// multiple lines
		StringTokenizer tkn = new StringTokenizer(label,"\n");
		int num_lines = tkn.countTokens();
		String[] lines = new String[num_lines];
		int[] line_widths = new int[num_lines];
		int[] line_heights = new int[num_lines];
		for(int i=0;i<num_lines;i++)
		{
			lines[i] = tkn.nextToken();
			Point p = LySwtUtils.getStringSize(map,_graphicalFont,lines[i]);
			line_widths[i] = p.x;
			line_heights[i] = p.y;
		}

		// fill the label:
		if(fillLabel)
		{
			if(_mapNode.isSelected() && !drawBorder && map.isActivated())
			{
				g.setBackground(getSelectedColor(environment));
			}
			else if(_mapNode.isSelected() && !drawBorder && !map.isActivated())
			{
				g.setBackground(getInactiveSelectedColor(environment));
			}
			else 
			{
				g.setBackground(map.getBackground());
			}
			// The fill uses labelDim, which for the main label includes the 2 px margin from
			// getLabelSize.
			g.fillRectangle(xstart,ystart,labelDim.x,labelDim.y);
		}

		// if the label is selected, draw a selection area
		if(_mapNode.isSelected())
		{
			if (map.isActivated())
			{
				if(drawBorder) { 
					g.setForeground(getSelectedColor(environment));
				} else {
					g.setBackground(getSelectedColor(environment));
				}
			}
			else
			{
				if(drawBorder) 
				{ 
					g.setForeground(getInactiveSelectedColor(environment));
				} 
				else 
				{
					g.setBackground(getInactiveSelectedColor(environment));
				}
			}
			if(drawBorder)
			{
				// The border starts 2 px left of the text and is 3 px wider than the label box.
				g.drawRectangle(xstart-2,ystart,labelDim.x+3,labelDim.y-1);
			}
			else
			{
				g.fillRectangle(xstart,ystart,labelDim.x,labelDim.y);
			}
		}

		// A font colour set on the map node overrides the resource colour.
		String labelColor = _mapNode.getFontColor();
		if(labelColor==null)
		{
			g.setForeground(getFontColor(environment));
		}
		else
		{
			g.setForeground(getColor(labelColor));
		}
		g.setFont(_graphicalFont);

		// draw the label, each line centered
		int y = ystart;
		for(int i=0;i<num_lines;i++)
		{
			// Each line is centred within the label width. Example: a width of 52 and a line of 40
			// give an indent of 6.
			int x = xstart + (labelDim.x-line_widths[i])/2;
			// The text is drawn transparently, so the fill or selection area stays visible behind
			// it.
			g.drawString(lines[i],x,y,true);
			y += line_heights[i];
		}
	} 

	/**
	 * Draws a simplified view of the map node for the purpose of viewer display.
	 * @param map LyMapCanvas in which the node is drawn. 
	 * @param g GC Graphic handler.
	 */
	public void drawInViewer(LyMapCanvas map,GC g)
	{
		if(getBean()!=null)
		{
			getBean().drawInViewer(map,g);
			return;
		}
		
		Point point=map.convert(_center);

		LyEnvironment environment = getEnvironment();

		// The canvas point is mapped again into viewer coordinates.
		point = map.convertToViewer(point);

		g.setBackground(getNodeColor(environment));

		LyMapNode.Style style = _mapNode.getStyle();
		if(style==LyMapNode.Style.IMAGE)
		{
			Image graphicalImage = getImage(environment);
			if (graphicalImage != null)
			{
				Point dim = getImageSize();

				if(_mapNode.isResizable())
				{
					int width=dim.x;
					int height=dim.y;
					
					// A resizable image is scaled to the converted corners of its map-space box.
					// Otherwise it is drawn at a fixed 6x6 px.
					LyPoint point3D1 = new LyPoint(_center.getX()-width/2,_center.getY()-height/2,_center.getZ());
					LyPoint point3D2 = new LyPoint(_center.getX()+width/2,_center.getY()+height/2,_center.getZ());

					Point point1 = map.convert(point3D1);
					Point point2 = map.convert(point3D2);

					point1 = map.convertToViewer(point1);
					point2 = map.convertToViewer(point2);

					g.drawImage(graphicalImage,0,0,dim.x,dim.y,point1.x,point1.y,point2.x-point1.x,point2.y-point1.y);
				}
				else
				{  
					g.drawImage(graphicalImage,0,0,graphicalImage.getImageData().width,graphicalImage.getImageData().height,point.x-3,point.y-3,6,6);					
				}
			}
		}
		else if(style==LyMapNode.Style.CIRCLE)
		{
			// Non-image styles use fixed 4 to 6 px markers in the viewer, whatever the node size.
			g.fillOval(point.x-2,point.y-2,4,4);
		}
		else if(style==LyMapNode.Style.SQUARE)
		{
			g.fillRectangle(point.x-2,point.y-2,4,4);
		}
		else if(style==LyMapNode.Style.TRIANGLE)
		{
			int[] points = new int[]{
					point.x-3,point.y+3,
					point.x,point.y-3,
					point.x+3,point.y+3
			};
			g.fillPolygon(points);
		}
	} 

	/**
	 * Returns the bounding box of the displayed object (in 3D).
	 * @param map LyMapCanvas of the node.
	 * @return a Ly3DBox surrounding this object. 
	 */
	public Ly3DBox getBoundingBox(LyMapCanvas map)
	{
		// The box uses the unzoomed image size including frames, in map units, flat at the node's
		// z.
		Point dim=getImageSize();
		int width=dim.x;
		int height=dim.y;

		return new Ly3DBox(_center.getX()-width/2,	_center.getY()-height/2,_center.getZ(),
				_center.getX()+width/2,_center.getY()+height/2,_center.getZ());
	}

	/**
	 * Returns the bounding rectangle of this object (image and labels) given a LyMapCanvas.
	 * If a bean is defined, the bean computes it.
	 * @param map LyMapCanvas of the node.
	 * @return the bounding rectangle.
	 */
	public Rectangle getBoundingRectangle(LyMapCanvas map)
	{
		if(getBean()!=null)
		{
			return getBean().getBoundingRectangle(map);
		}

		Point center = map.convert(_center);
		
		Point dimImage = getImageSize();
		// A temporary GC supplies font metrics for the offsets and is disposed right after, as SWT
		// requires for every GC created.
		GC gc = new GC(map);
		// Computing the offsets also refreshes the cached offset and size fields that are read
		// below.
		Point labelOffset = getLabelOffset(map,gc,center.x,center.y);
		Point leftLabelOffset = getLeftLabelOffset(map,gc);
		Point rightLabelOffset = getRightLabelOffset(map,gc);
		Point topLabelOffset = getTopLabelOffset(map,gc);
		Point bottomLabelOffset = getBottomLabelOffset(map,gc);
		float zoom=map.getZoom();
		gc.dispose();
		
		if(_mapNode.isResizable())
		{
			dimImage = new Point((int)(dimImage.x*zoom),(int)(dimImage.y*zoom));
		}
		
		int xLabelOffset = labelOffset==null? 0 : _labelOffset.x;
		int yLabelOffset = labelOffset==null? 0 : _labelOffset.y;
		int xLeftLabelOffset = leftLabelOffset==null? 0 : _leftLabelOffset.x;
		int yLeftLabelOffset = leftLabelOffset==null? 0 : _leftLabelOffset.y;
		int xRightLabelOffset = rightLabelOffset==null? 0 : _rightLabelOffset.x;
		int yRightLabelOffset = rightLabelOffset==null? 0 : _rightLabelOffset.y;
		int xTopLabelOffset = topLabelOffset==null? 0 : _topLabelOffset.x;
		int yTopLabelOffset = topLabelOffset==null? 0 : _topLabelOffset.y;
		int xBottomLabelOffset = bottomLabelOffset==null? 0 : _bottomLabelOffset.x;
		int yBottomLabelOffset = bottomLabelOffset==null? 0 : _bottomLabelOffset.y;

		Rectangle imageRect = new Rectangle(center.x-dimImage.x/2, center.y-dimImage.y/2, dimImage.x, dimImage.y);
		Rectangle labelRect = new Rectangle(center.x+xLabelOffset, center.y+yLabelOffset, _labelWidth, _labelHeight);
		Rectangle leftLabelRect = new Rectangle(center.x+xLeftLabelOffset, center.y+yLeftLabelOffset, _leftLabelWidth, _leftLabelHeight);
		Rectangle rightLabelRect = new Rectangle(center.x+xRightLabelOffset, center.y+yRightLabelOffset, _rightLabelWidth, _rightLabelHeight);
		Rectangle topLabelRect = new Rectangle(center.x+xTopLabelOffset, center.y+yTopLabelOffset, _topLabelWidth, _topLabelHeight);
		Rectangle bottomLabelRect = new Rectangle(center.x+xBottomLabelOffset, center.y+yBottomLabelOffset, _bottomLabelWidth, _bottomLabelHeight);

		Rectangle result = imageRect;

		// A negative width or height means the label was never measured or is null, so it does not
		// enlarge the rectangle.
		if((_labelWidth>=0) && (_labelHeight>=0))
		{
			result = result.union(labelRect);
		}
		if((_leftLabelWidth>=0) && (_leftLabelHeight>=0))
		{
			result = result.union(leftLabelRect);
		}
		if((_rightLabelWidth>=0) && (_rightLabelHeight>=0))
		{
			result = result.union(rightLabelRect);
		}
		if((_topLabelWidth>=0) && (_topLabelHeight>=0))
		{
			result = result.union(topLabelRect);
		}
		if((_bottomLabelWidth>=0) && (_bottomLabelHeight>=0))
		{
			result = result.union(bottomLabelRect);
		}

		return result;
	}

	/**
	 * Returns the clipping area given a LyMapCanvas and an Image. By default, this method returns
	 * the bounding rectangle.
	 * @param map LyMapCanvas of the node.
	 * @param image Image used to draw.
	 * @return a rectangle representing the clipping area.
	 */
	public Rectangle getClippingArea(LyMapCanvas map, Image image)
	{
		return getBoundingRectangle(map);
	}
	
	/**
	 * Returns the largest bounding rectangle of the child nodes laid out on the
	 * side of the label of this node.
	 * @param map LyMapCanvas of the node.
	 * @param alpha angle used to choose the side when the label is extern.
	 * @return the bounding rectangle or null if no child lies on that side.
	 */
	public Rectangle getBoundingRectangleOfChild(LyMapCanvas map,double alpha)
	{
		Rectangle r= null;
		Rectangle tmp= null;

		// Only children placed on the same side as this node's label are considered. The result is
		// the child rectangle that reaches furthest in that direction: height for top and bottom,
		// width for left and right. It is null when no child is on that side. Every child must
		// have layout info, because equalsIgnoreCase is called on it directly.
		for (int i=0; i<getNumberOfChilds(); i++){
			LySwtMapNode aChild = getChilds().elementAt(i);

			LyMapNode.LabelAlign lAlign = _mapNode.getLabelAlign();
			if(lAlign==LabelAlign.BOTTOM){
				if (aChild.getLayoutInfo().equalsIgnoreCase("extern_southeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_southwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_south")){	
					// getBoundingRectangle of the child calls its own label offset code, which
					// calls this method on the child's children. The child graph therefore must
					// not contain cycles.
					tmp = aChild.getBoundingRectangle(map);
					// A child's own label on the side facing this node is not counted, so this
					// node's label is not pushed further than the child's symbol.
					if (aChild._mapNode.getLabelAlign()==LabelAlign.TOP){
						tmp.height -= aChild._labelHeight;
					}
					if (r==null||tmp.height>r.height) {
						r=tmp;
					}
				}		

				if (aChild.getLayoutInfo().equalsIgnoreCase("southeast") || aChild.getLayoutInfo().equalsIgnoreCase("southwest") || aChild.getLayoutInfo().equalsIgnoreCase("south")){	
					tmp = aChild.getBoundingRectangle(map);
					// Children without the extern_ prefix overlap this node's image band, so only
					// the part beyond the child image is counted. Example: a child rectangle of
					// height 40 with image height 20 adds 20.
					tmp.height -= aChild.getImageSize().y;
					if (aChild._mapNode.getLabelAlign()==LabelAlign.TOP){
						tmp.height -= aChild._labelHeight;
					}
					if (r==null||tmp.height>r.height) {
						r=tmp;
					}
				}		
			}
			else if(lAlign==LabelAlign.TOP){
				if (aChild.getLayoutInfo().equalsIgnoreCase("extern_northeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_northwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_north")){	
					tmp = aChild.getBoundingRectangle(map);
					if (aChild._mapNode.getLabelAlign()==LabelAlign.BOTTOM){
						tmp.height -= aChild._labelHeight;
					}
					if (r==null||tmp.height>r.height) {
						r=tmp;
					}
				}	

				if (aChild.getLayoutInfo().equalsIgnoreCase("northeast") || aChild.getLayoutInfo().equalsIgnoreCase("northwest") || aChild.getLayoutInfo().equalsIgnoreCase("north")){	
					tmp = aChild.getBoundingRectangle(map);
					tmp.height -= aChild.getImageSize().y;
					if (aChild._mapNode.getLabelAlign()==LabelAlign.BOTTOM){
						tmp.height -= aChild._labelHeight;
					}
					if (r==null||tmp.height>r.height) {
						r=tmp;
					}
				}	
			}
			else if(lAlign==LabelAlign.LEFT){
				if (aChild.getLayoutInfo().equalsIgnoreCase("extern_west") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westsouth")){	
					tmp = aChild.getBoundingRectangle(map);
					if (aChild._mapNode.getLabelAlign()==LabelAlign.RIGHT){
						tmp.width -= aChild._labelWidth;
					}
					if (r==null||tmp.width>r.width) {
						r=tmp;
					}
				}		

				if (aChild.getLayoutInfo().equalsIgnoreCase("westnorth") ||  aChild.getLayoutInfo().equalsIgnoreCase("westsouth") ||  aChild.getLayoutInfo().equalsIgnoreCase("west")){	
					tmp = aChild.getBoundingRectangle(map);
					tmp.width -= aChild.getImageSize().x;
					if (aChild._mapNode.getLabelAlign()==LabelAlign.RIGHT){
						tmp.width -= aChild._labelWidth;
					}
					if (r==null||tmp.width>r.width) {
						r=tmp;
					}
				}	
			}
			else if(lAlign==LabelAlign.RIGHT){
				if (aChild.getLayoutInfo().equalsIgnoreCase("extern_east") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastsouth")){	
					tmp = aChild.getBoundingRectangle(map);
					if (aChild._mapNode.getLabelAlign()==LabelAlign.LEFT){
						tmp.width -= aChild._labelWidth;
					}
					if (r==null||tmp.width>r.width) {
						r=tmp;
					}
				}	

				if (aChild.getLayoutInfo().equalsIgnoreCase("eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("eastsouth") || aChild.getLayoutInfo().equalsIgnoreCase("east")){	
					tmp = aChild.getBoundingRectangle(map);
					tmp.width -= aChild.getImageSize().x;
					if (aChild._mapNode.getLabelAlign()==LabelAlign.LEFT){
						tmp.width -= aChild._labelWidth;
					}
					if (r==null||tmp.width>r.width) {
						r=tmp;
					}
				}	
			}
			else if(lAlign==LabelAlign.EXTERN){
				// For EXTERN, the side is chosen from alpha with the same quarters as
				// getLabelOffset: right, top, left, bottom.
				if(alpha>=-Math.PI/4 && alpha<Math.PI/4){
					if (aChild.getLayoutInfo().equalsIgnoreCase("extern_east") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastsouth")){	
						tmp = aChild.getBoundingRectangle(map);
						if (aChild._mapNode.getLabelAlign()==LabelAlign.LEFT){
							tmp.width -= aChild._labelWidth;
						}
						if (r==null||tmp.width>r.width) {
							r=tmp;
						}
					}	

					if (aChild.getLayoutInfo().equalsIgnoreCase("eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("eastsouth") || aChild.getLayoutInfo().equalsIgnoreCase("east")){	
						tmp = aChild.getBoundingRectangle(map);
						tmp.width -= aChild.getImageSize().x;
						if (aChild._mapNode.getLabelAlign()==LabelAlign.LEFT){
							tmp.width -= aChild._labelWidth;
						}
						if (r==null||tmp.width>r.width) {
							r=tmp;
						}
					}	
				}
				else if(alpha>=Math.PI/4 && alpha<3*Math.PI/4){
					if (aChild.getLayoutInfo().equalsIgnoreCase("extern_northeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_northwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_north")){	
						tmp = aChild.getBoundingRectangle(map);
						if (aChild._mapNode.getLabelAlign()==LabelAlign.BOTTOM){
							tmp.height -= aChild._labelHeight;
						}
						if (r==null||tmp.height>r.height) {
							r=tmp;
						}
					}	

					if (aChild.getLayoutInfo().equalsIgnoreCase("northeast") || aChild.getLayoutInfo().equalsIgnoreCase("northwest") || aChild.getLayoutInfo().equalsIgnoreCase("north")){	
						tmp = aChild.getBoundingRectangle(map);
						tmp.height -= aChild.getImageSize().y;
						if (aChild._mapNode.getLabelAlign()==LabelAlign.BOTTOM){
							tmp.height -= aChild._labelHeight;
						}
						if (r==null||tmp.height>r.height) {
							r=tmp;
						}
					}	

				}
				else if (alpha>=3*Math.PI/4 && alpha<=Math.PI || alpha>=-Math.PI && alpha<-3*Math.PI/4) {
					if (aChild.getLayoutInfo().equalsIgnoreCase("extern_west") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westsouth")){	
						tmp = aChild.getBoundingRectangle(map);
						if (aChild._mapNode.getLabelAlign()==LabelAlign.RIGHT){
							tmp.width -= aChild._labelWidth;
						}
						if (r==null||tmp.width>r.width) {
							r=tmp;
						}
					}	

					if (aChild.getLayoutInfo().equalsIgnoreCase("westnorth") ||  aChild.getLayoutInfo().equalsIgnoreCase("westsouth") ||  aChild.getLayoutInfo().equalsIgnoreCase("west")){	
						tmp = aChild.getBoundingRectangle(map);
						tmp.width -= aChild.getImageSize().x;
						if (aChild._mapNode.getLabelAlign()==LabelAlign.RIGHT){
							tmp.width -= aChild._labelWidth;
						}
						if (r==null||tmp.width>r.width) {
							r=tmp;
						}
					}	
				}
				else
				{
					if (aChild.getLayoutInfo().equalsIgnoreCase("extern_southeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_southwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_south")){	
						tmp = aChild.getBoundingRectangle(map);
						if (aChild._mapNode.getLabelAlign()==LabelAlign.TOP){
							tmp.height -= aChild._labelHeight;
						}
						if (r==null||tmp.height>r.height) {
							r=tmp;
						}
					}	

					if (aChild.getLayoutInfo().equalsIgnoreCase("southeast") || aChild.getLayoutInfo().equalsIgnoreCase("southwest") || aChild.getLayoutInfo().equalsIgnoreCase("south")){	
						tmp = aChild.getBoundingRectangle(map);
						tmp.height -= aChild.getImageSize().y;
						if (aChild._mapNode.getLabelAlign()==LabelAlign.TOP){
							tmp.height -= aChild._labelHeight;
						}
						if (r==null||tmp.height>r.height) {
							r=tmp;
						}
					}	
				}
			}
		}

		return r;
	}

	/**
	 * Returns the internal layer for this node. The lowest layer (layer 0)
	 * is the farthest from the screen. A negative layer yields layer 4.
	 * @return the layer for this map node.
	 */
	public int getLayer()
	{
		int layer=_mapNode.getLayer();
		// A negative layer maps to LyMapCanvas.NODE_LAYER. Example: -1 gives NODE_LAYER.
		return layer<0 ? LyMapCanvas.NODE_LAYER : layer;
	}

	/**
	 * Returns the label as displayed by this map node. 
	 * @return the label as displayed by this map node. 
	 */
	public String getLabel()
	{
		// The translated text is cached until the matching setter clears it. A null result is
		// translated again on the next call.
		if(_labelCache==null)
			_labelCache=translate(_mapNode.getLabel());

		return _labelCache;
	}

	/**
	 * Returns the left label as displayed by this map node. 
	 * @return the left label as displayed by this map node. 
	 */
	public String getLeftLabel()
	{
		if(_leftLabelCache==null)
			_leftLabelCache=translate(_mapNode.getLeftLabel());

		return _leftLabelCache;
	}

	/**
	 * Returns the right label as displayed by this map node. 
	 * @return the right label as displayed by this map node. 
	 */
	public String getRightLabel()
	{
		if(_rightLabelCache==null)
			_rightLabelCache=translate(_mapNode.getRightLabel());

		return _rightLabelCache;
	}

	/**
	 * Returns the top label as displayed by this map node. 
	 * @return the top label as displayed by this map node. 
	 */
	public String getTopLabel()
	{
		if(_topLabelCache==null)
			_topLabelCache=translate(_mapNode.getTopLabel());

		return _topLabelCache;
	}

	/**
	 * Returns the bottom label as displayed by this map node. 
	 * @return the bottom label as displayed by this map node. 
	 */
	public String getBottomLabel()
	{
		if(_bottomLabelCache==null)
			_bottomLabelCache=translate(_mapNode.getBottomLabel());

		return _bottomLabelCache;
	}
	
	/**
	 * Invalidates the cached label of this map node.
	 * @param label String label to be set.
	 */
	public void setLabel(String label)
	{
		// The argument is ignored. The new text is read from the map node on the next getLabel,
		// and sizes and offsets are recomputed then.
		_labelCache=null;
		_labelOffset=null;
		checkLabels();
	}

	/**
	 * Invalidates the cached left label of this map node.
	 * @param label String label to be set.
	 */
	public void setLeftLabel(String label)
	{
		_leftLabelCache=null;
		_leftLabelOffset=null;
		checkLabels();
	}

	/**
	 * Invalidates the cached right label of this map node.
	 * @param label String label to be set.
	 */
	public void setRightLabel(String label)
	{
		_rightLabelCache=null;
		_rightLabelOffset=null;
		checkLabels();
	}
	
	/**
	 * Invalidates the cached top label of this map node.
	 * @param label String label to be set.
	 */
	public void setTopLabel(String label)
	{
		_topLabelCache=null;
		_topLabelOffset=null;
		checkLabels();
	}
	
	/**
	 * Invalidates the cached bottom label of this map node.
	 * @param label String label to be set.
	 */
	public void setBottomLabel(String label)
	{
		_bottomLabelCache=null;
		_bottomLabelOffset=null;
		checkLabels();
	}
	
	/**
	 * Check if the different labels have been set in a conflicting way.
	 */
	protected void checkLabels()
	{
		String warning=null;

		// Only the first conflict found is reported. The check only logs and changes nothing.
		if(_mapNode.getLabel()!=null&&
				_mapNode.getLabelAlign()==LabelAlign.LEFT&&
				_mapNode.getLeftLabel()!=null)
		{
			warning = new StringBuilder("Both left label and label with left align are set on map node ")
			.append(_mapNode.getId()).toString() ;
		}
		else if(_mapNode.getLabel()!=null&&
				_mapNode.getLabelAlign()==LabelAlign.RIGHT&&
				_mapNode.getRightLabel()!=null)
		{
			warning = new StringBuilder("Both right label and label with right align are set on map node ")
			.append(_mapNode.getId()).toString() ;
		}
		else if(_mapNode.getLabel()!=null&&
				_mapNode.getLabelAlign()==LabelAlign.TOP&&
				_mapNode.getTopLabel()!=null)
		{
			warning = new StringBuilder("Both top label and label with top align are set on map node ")
			.append(_mapNode.getId()).toString() ;
		}
		else if(_mapNode.getLabel()!=null&&
				_mapNode.getLabelAlign()==LabelAlign.BOTTOM&&
				_mapNode.getBottomLabel()!=null)
		{
			warning = new StringBuilder("Both bottom label and label with bottom align are set on map node ")
			.append(_mapNode.getId()).toString() ;
		}
		
		if(warning!=null)
		{
			LyEnvironment environment=getEnvironment();
			environment.logWarning(new StringBuilder("[LySwtMapNode] ")
				.append(warning)
				.append(". Label will not be displayed correctly.").toString() );
		}
	}
	
	/**
	 * Returns the tooltip as displayed by this map node. 
	 * @return the tooltip as displayed by this map node. 
	 */
	public String getTooltip()
	{
		return translate(_mapNode.getTooltip());
	}

	/**
	 * Does nothing; the tooltip is read from the map node.
	 * @param tooltip tooltip of this map node.
	 */
	public void setTooltip(String tooltip)
	{

	}

	/**
	 * Returns true if the point P(x,y) belongs to the
	 * image representing the node or to the associated
	 * labels. In the other cases, returns false.
	 * @param map LyMapCanvas of the node.
	 * @param g GC Graphic handler.
	 * @param x x-position.
	 * @param y y-position.
	 * @return true if the point P(x,y) belongs to the
	 * image representing the node or to the associated
	 * labels.
	 */
	public boolean isAtPosition(LyMapCanvas map,GC g,int x,int y)
	{
		if(getBean()!=null)
		{
			return getBean().isAtPosition(map,g,x,y);
		}

		Point dimImage = getImageSize();
		if(_mapNode.isResizable())
		{
			float zoom=map.getZoom();
			dimImage=new Point((int)(dimImage.x*zoom),(int)(dimImage.y*zoom));
		}

		Point dimLabel=getLabelSize(map);
		Point dimLeftLabel=getLeftLabelSize(map);
		Point dimRightLabel=getRightLabelSize(map);
		Point dimTopLabel=getTopLabelSize(map);
		Point dimBottomLabel=getBottomLabelSize(map);

		Point point=map.convert(_center);

		Point labelOffset=getLabelOffset(map,g,point.x,point.y);
		Point leftLabelOffset=getLeftLabelOffset(map,g);
		Point rightLabelOffset=getRightLabelOffset(map,g);
		Point topLabelOffset=getTopLabelOffset(map,g);
		Point bottomLabelOffset=getBottomLabelOffset(map,g);

		int xnode=point.x;
		int ynode=point.y;

		int xlabel=point.x+labelOffset.x;
		int ylabel=point.y+labelOffset.y;

		int xleftlabel=point.x+leftLabelOffset.x;
		int yleftlabel=point.y+leftLabelOffset.y;

		int xrightlabel=point.x+rightLabelOffset.x;
		int yrightlabel=point.y+rightLabelOffset.y;

		int xtoplabel=point.x+topLabelOffset.x;
		int ytoplabel=point.y+topLabelOffset.y;

		int xbottomlabel=point.x+bottomLabelOffset.x;
		int ybottomlabel=point.y+bottomLabelOffset.y;

		// All hit tests include the edges of the image and label rectangles.
		if(x>=xnode-dimImage.x/2 && x<=xnode+dimImage.x/2 &&
				y>=ynode-dimImage.y/2 && y<=ynode+dimImage.y/2)
			return true;
		if(x>=xlabel && x<=xlabel+dimLabel.x &&
				y>=ylabel && y<=ylabel+dimLabel.y)
			return true;
		if(x>=xleftlabel && x<=xleftlabel+dimLeftLabel.x &&
				y>=yleftlabel && y<=yleftlabel+dimLeftLabel.y)
			return true;
		if(x>=xrightlabel && x<=xrightlabel+dimRightLabel.x &&
				y>=yrightlabel && y<=yrightlabel+dimRightLabel.y)
			return true;
		if(x>=xtoplabel && x<=xtoplabel+dimTopLabel.x &&
				y>=ytoplabel && y<=ytoplabel+dimTopLabel.y)
			return true;
		if(x>=xbottomlabel && x<=xbottomlabel+dimBottomLabel.x &&
				y>=ybottomlabel && y<=ybottomlabel+dimBottomLabel.y)
			return true;

		return false;
	}

	/**
	 * Returns the id of the object displayed on screen.
	 * @return the id of the object displayed on screen.
	 */
	public String getId()
	{
		return _mapNode.getId();
	}

	/**
	 * Makes the node selected (true) or released (false), if the node is sensitive.
	 * @param selected state of the node selection either true or false.
	 */
	public void setSelected(boolean selected)
	{
		// Selection is ignored on insensitive nodes, and the map node is only updated when the
		// state actually changes.
		if(_mapNode.isSensitive())
		{
			if(_mapNode.isSelected()!=selected)
				_mapNode.setSelected(selected);
		}
	}
	
	/**
	 * Returns true if the node is hidden, false otherwise.
	 * @return true if the node is hidden.
	 */
	public boolean isHidden()
	{
		return _mapNode.isHidden();
	}

	/**
	 * Hides or shows the node.
	 * @param hidden true if the node is hidden.
	 */
	public void setHidden(boolean hidden)
	{
		if(_mapNode.isHidden()!=hidden)
			_mapNode.setHidden(hidden);
	}

	/**
	 * Invalidates the cached image so that it is reloaded from the map node
	 * on the next draw.
	 * @param image String representing the image.
	 */
	public void setImage(String image)
	{
		// set a flag
		_imageString=null;
	}

	/**
	 * Sets the x-position of this node.
	 * @param x new x-position of this map node.
	 */
	public void setX(float x)
	{
		// Only the view centre changes here. The map node keeps its old coordinates, unlike
		// translate and setPosition.
		_center.setX(x);
	}

	/**
	 * Sets the y-position of this node.
	 * @param y new y-position of this map node.
	 */
	public void setY(float y)
	{
		_center.setY(y);
	}

	/**
	 * Sets the z-position of this node.
	 * @param z new z-position of this map node.
	 */
	public void setZ(float z)
	{
		_center.setZ(z);
	}

	/**
	 * Does nothing; the layer is read from the map node.
	 * @param layer an integer representing the layer.
	 */
	public void setLayer(int layer)
	{

	}

	/**
	 * Sets the interior frame color.
	 * @param colorFrameInt interior frame color.
	 */
	public void setColorFrameInt(String colorFrameInt)
	{
		_mapNode.setColorFrameInt(colorFrameInt);
	}

	/**
	 * Sets the external frame color.
	 * @param colorFrameExt external frame color.
	 */
	public void setColorFrameExt(String colorFrameExt)
	{
		_mapNode.setColorFrameExt(colorFrameExt);
	}

	/**
	 * Sets the label color.
	 * @param labelColor label color.
	 */
	public void setFontColor(String labelColor)
	{
		_mapNode.setFontColor(labelColor);
	}
	
	/**
	 * Returns true if the node is selected. Otherwise,
	 * returns false.
	 * @return true if the node is selected. 
	 */
	public boolean isSelected()
	{
		return _mapNode.isSelected();
	}

	/**
	 * Translates the displayed object on the majic screen. The map node
	 * translation will work only if the <b>isMovable</b> method is true.
	 * @param dx shift of the object along the x axis.
	 * @param dy shift of the object along the y axis.
	 * @param dz shift of the object along the z axis.
	 */
	public void translate(float dx,float dy,float dz)
	{
		// Immovable nodes ignore translation. Otherwise the view centre and the map node are kept
		// in step.
		if(!_mapNode.isMovable()) return;
		_center.translate(dx,dy,dz);
		_mapNode.setX(_center.getX());
		_mapNode.setY(_center.getY());
		_mapNode.setZ(_center.getZ());
	}

	/**
	 * Sets the position of the displayed object on the majic screen.
	 * @param point3D position of the object. Changing the position of
	 * a map node change immediately the position of the underlying
	 * map node.
	 */
	public void setPosition(LyPoint point3D)
	{
		// The given LyPoint itself is stored, so later translate calls also change the caller's
		// object.
		_center=point3D;
		_mapNode.setX(_center.getX());
		_mapNode.setY(_center.getY());
		_mapNode.setZ(_center.getZ());
	}

	/**
	 * Returns true if this object is drawn as overlay, which is the case when it is selected.
	 * @return true if this object is selected.
	 */
	public boolean isOverlay()
	{
		return isSelected();
	}

	/**
	 * Returns true if the object is sensitive. Otherwise, the method returns
	 * false.
	 * @return true if the object is sensitive.
	 */
	public boolean isSensitive()
	{
		return _mapNode.isSensitive();
	}

	/**
	 * Sets the offset of the node. This method is particularly
	 * useful when the map node is linked to another map
	 * node when the movement of the parent object implies 
	 * that the child object keeps the same offset (and 
	 * therefore changes its position).
	 * @param offset Point representing the offset.
	 */
	public void setOffset(Point offset)
	{
		_offset = offset;
	}

	/**
	 * Sets the parent node of this node. This method is particularly
	 * useful when the map node is linked to another map
	 * node when the movement of the parent object implies 
	 * that the child object keeps the same offset (and 
	 * therefore changes its position).
	 * @param node a map node.
	 */
	public void setParentNode(LySwtMapNode node)
	{
		_parentNode = node;
	}

	/**
	 * Adds a child node to this node if it is not already present.
	 * @param node a map node.
	 */
	public void setChild(LySwtMapNode node)
	{
		// Duplicates are ignored. The child's parent node is not set here, which is done through
		// setParentNode.
		if(_childs.contains(node)==false)
			_childs.addElement(node);
	}

	/**
	 * Returns the center of the object (the symbol in case of
	 * an image representing the node).
	 * @return the center of the object. If a bean is attached to this
	 * map node and returns a center, that center replaces the one held
	 * by this map node.
	 */
	public LyPoint getCenter()
	{
		if(getBean()!=null)
		{
			// A bean's non-null centre replaces the stored centre permanently, not just for this
			// call.
			LyPoint center = getBean().getCenter();
			if(center!=null) _center=center;
		}
		return _center;
	}

	/**
	 * Get the offset of the node. This method is particularly
	 * useful when the map node is linked to another map
	 * node when the movement of the parent object implies 
	 * that the child object keeps the same offset (and 
	 * therefore changes its position).
	 * @return the offset of the node. This offset store
	 * the initial distance between the parent and this object.
	 */
	public Point getOffset()
	{
		return _offset;
	}
	
	/**
	 * Returns the parent node of the node. This method is particularly
	 * useful when the map node is linked to another map
	 * node when the movement of the parent object implies 
	 * that the child object keeps the same offset (and 
	 * therefore changes its position).
	 * @return the parent node of the map node.
	 */
	public LySwtMapNode getParentNode()
	{
		return _parentNode;
	}

	/**
	 * Returns the list of child nodes of the node.
	 * @return the child nodes of the map node.
	 */
	public Vector<LySwtMapNode> getChilds()
	{
		return _childs;
	}
	
	/** 
	 * Returns the number of child nodes of the node.
	 * @return the number of child nodes.
	 */
	public int getNumberOfChilds()
	{
		return _childs.size();
	}

	/** 
	 * Returns the layout info attached to this object.
	 * Label position can be set using this info. 
	 * @return the layout info attached to this object.
	 */
	public String getLayoutInfo()
	{
		return _mapNode.getLayoutInfo();
	}
	
	/**
	 * Returns the widget representing this object.
	 * @return always null.
	 */
	public Widget getWidget()
	{
		return null;
	}

	/**
	 * Returns the java class object if any associated to this node
	 * or null if no java class is associated to this node.
	 * @return the bean associated to this map node if the java name is defined. 
	 */
	public LyMapNodeBeanInterface getBean()
	{
		// The bean is created lazily once and reused. A load failure is not cached, so it is
		// retried and logged on every call, including every draw.
		if(_nodeBean!=null) return _nodeBean;

		Class<?> beanClass=null;

		String beanJavaName=_mapNode.getJavaName();
		if(beanJavaName==null) return null;

		// The environment's class loader takes precedence. Without one, Class.forName with the
		// caller's loader is used.
		ClassLoader cl=getEnvironment().getClassLoader();

		try
		{
			if(cl!=null)
			{
				beanClass=cl.loadClass(beanJavaName);
			}
			else
			{
				beanClass=Class.forName(beanJavaName);
			}
			if(beanClass==null) return null;

			// newInstance needs an accessible no-argument constructor. A class that does not
			// implement LyMapNodeBeanInterface raises ClassCastException, which is not among the
			// exceptions caught below.
			_nodeBean=(LyMapNodeBeanInterface)beanClass.newInstance();	
		}
		catch(ClassNotFoundException e)
		{
			getEnvironment().writeException(e);
			_nodeBean=null;
		}
		catch(InstantiationException e)
		{
			getEnvironment().writeException(e);
			_nodeBean=null;
		}
		catch(IllegalAccessException e)
		{
			getEnvironment().writeException(e);
			_nodeBean=null;
		}

		if(_nodeBean==null) return null;

		// The bean is tied to this node's map node before first use.
		_nodeBean.setMapNode(_mapNode);

		return _nodeBean;
	}

	/**
	 * Frees the resources of this object.
	 */
	@Override
	public void free()
	{
		// The bean is released before the base class frees shared resources.
		if(getBean()!=null)
		{
			getBean().free();
		}

		super.free();
	}

	/**
	 * Does nothing.
	 * @param viewerImage A view.
	 */
	public void setViewerImage(String viewerImage)
	{
	}	
}
