package leon.view.web.jquery.component.map;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.BitSet;
import java.util.Vector;

import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.view.LyMapBase;
import leon.view.LyPoint;
import leon.view.LyViewManager;
import leon.view.common.Ly3DBox;
import leon.view.common.Ly4DMatrix;
import leon.view.setinterface.LyFreeInterface;

/** LyJQMapCanvas class settings.
  * This class defines the canvas where the map elements are drawn in a Graphics. This class is used in association with LyJQMapBox to draw the map.
  */
public class LyJQMapCanvas extends Canvas implements LyFreeInterface {

	public static final String __VERSION = "$Id: LyJQMapCanvas.java 24563 2010-03-04 08:15:19Z devuser $";
	/** PI value. */
	public static final float PI = (float) Math.PI;
	/** Identificator of the Serial Version. */
	private static final long serialVersionUID = 6156874110747854154L;
	/** The viewer size. */
	public static int VIEWER_SIZE = 100;
	/** Layer of the background of the regions. */
	public static final int REGION_BACKGROUND_LAYER = 1;
	/** Layer of the regions. */
	public static final int REGION_LAYER = 2;
	/** Layer of the links. */
	public static final int LINK_LAYER = 3;
	/** Layer of the nodes. */
	public static final int NODE_LAYER = 4;
	/** base class of the map. */
	protected LyJQMapBox _parent;
	/** The title of the map. */
	protected String _title;
	/**	The collection of graphical elements to be drawn.	 */
	protected Vector<LyJQMapElement> _elements;
	/**	Style of the map.	 */
	protected BitSet _style;
	/**	Matrix of conversion between the 3D reference system and the 2D one.	 */
	protected Ly4DMatrix _convertMatrix;
	/**	Matrix of the reference system translation in the 3D reference system.	 */
	protected Ly4DMatrix _viewMatrix;
	/**	Matrix of the reference system translation in the 2D reference system.	 */
	protected Ly4DMatrix _translationMatrix;
	/** Zoom matrix.	 */
	protected Ly4DMatrix _zoomMatrix;
	/** Zoom factor.	 */
	protected float _zoomFactor;
	/**	Bounding box of the map.	 */
	protected Ly3DBox _boundingBox;
	/**	If the view is on the initial settings or not	 */
	protected boolean _initialSettings;
	/**	The maximum number of layers existing on the map.	 */
	protected int _maxLayer;
	/**	Background of the map defined by a image.	 */
	protected Image _background;
	/**	Layout manager.	 */
	protected LyJQLayoutManager _layoutManager;
	/**	Color of the boxes, when they are selected.	 */
	protected Color _selectionColor;
	/**	Selection mode.	 */
	protected LyMapBase.SelectionMode _selectionMode;

	/**
	 * The scrollbar current abscissa.
	 */
	public int _scrollx;

	/**
	 * The scrollbar current ordinate.
	 */
	public int _scrolly;

	////////////////////////////////////
	//                                //
	//          ---  CONSTRUCTORS ---  //
	////////////////////////////////////
	/**
	 * Default constructor.
	 */
	public LyJQMapCanvas() {
		this(null);
		return;
	}

	/**
	 * Constructor with style as parameter.
	 * 
	 * @param style <i>BitSet</i> : description of the box style, the default values are the ones defined in the LyMapBase interface.
	 */
	public LyJQMapCanvas(BitSet style) {
		this(style, LyMapBase.SelectionMode.MULTIPLE);
		return;
	}

	/**
	 * Constructor with style and the selection mode as parameter.
	 * 
	 * @param style <i>BitSet</i> : description of the box style, the default values are the ones defined in the LyMapBase interface.
	 * @param selectionMode <i>SelectionMode</i> : selection mode, the default value is MULTIPLE.  
	 */
	public LyJQMapCanvas(BitSet style, LyMapBase.SelectionMode selectionMode) {
		// init runs first because it resets style and selection mode to defaults, which the next
		// two calls then override.
		init();
		setStyle(style);
		setSelectionMode(selectionMode);
		return;
	}

	////////////////////////////////////
	//                                //
	//          ---  INIT ---         //
	////////////////////////////////////
	/**
	 * Initialization of the Box.
	 */
	public void init() {
		_elements = new Vector<LyJQMapElement>();
		_boundingBox = new Ly3DBox();
		_style = new BitSet();
		_maxLayer = 0;
		_background = null;
		_layoutManager = null;
		_selectionColor = Color.white;
		_title = null;
		_scrollx = 0;
		_scrolly = 0;
		// resetView reads _elements and _layoutManager, so both must be set before this call. With
		// a null layout manager it takes the centering branch.
		resetView(); // initialize matrix and zoom
		_selectionMode = LyMapBase.SelectionMode.MULTIPLE;
		return;
	}

	////////////////////////////////////
	//                                //
	//          ---  PUBLIC  ---      //
	////////////////////////////////////
	/**
	 * Value of the XX factor of the revert matrix.
	 *        |    -1              |
	 *        |    XX  XY  XW      |
	 * [X Y 1]| YX  YY  YW |       |
	 *        |  0   0   1         |
	 * @return 0.0 if a division by 0 occurs
	 */
	public float getRevertXX() {
		// XX..YW are the entries of the inverse of the affine matrix [xx xy xw; yx yy yw; 0 0 1].
		// Each getter recomputes the determinant, and all of them return 0 when it is 0.
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;

		float det = (xx * yy) - (xy * yx);
		if (det == 0) {
			return (0);
		}

		float XX = yy / det;
		return (XX);
	}

	/**
	 * Value of the XY factor of the revert matrix.
	 *         |    -1              |
	 *         |    XX  XY  XW      |
	 * [X Y 1] | YX  YY  YW |       |
	 *         |  0   0   1         |
	 * @return 0.0 if a division by 0 occurs
	 */
	public float getRevertXY() {
		// computed the determinant
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;

		float det = (xx * yy) - (xy * yx);
		if (det == 0) {
			return (0);
		}

		float XY = -xy / det;
		return (XY);
	}

	/**
	 * Value of the XW factor of the revert matrix.
	 *         |    -1              |
	 *         |    XX  XY  XW      |
	 * [X Y 1] | YX  YY  YW |       |
	 *         |  0   0   1         |
	 * @return 0.0 if a division by 0 occurs
	 */
	public float getRevertXW() {
		// computed the determinant
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float xw = _convertMatrix._xw;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;
		float yw = _convertMatrix._yw;

		float det = (xx * yy) - (xy * yx);
		if (det == 0) {
			return (0);
		}

		float XW = ((xy * yw) - (yy * xw)) / det;
		return (XW);
	}

	/**
	 * Value of the YX factor of the revert matrix.
	 *         |    -1              |
	 *         |    XX  XY  XW      |
	 * [X Y 1] | YX  YY  YW |       |
	 *         |  0   0   1         |
	 * @return 0.0 if a division by 0 occurs
	 */
	public float getRevertYX() {
		// computed the determinant
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;

		float det = (xx * yy) - (xy * yx);
		if (det == 0) {
			return (0);
		}

		float YX = -yx / det;
		return (YX);
	}

	/**
	 * Value of the YY factor of the revert matrix.
	 *         |    -1             |
	 *         |    XX  XY  XW     |
	 * [X Y 1] | YX  YY  YW |      |
	 *         |  0   0   1        |
	 * @return 0.0 if a division by 0 occurs
	 */
	public float getRevertYY() {
		// computed the determinant
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;

		float det = (xx * yy) - (xy * yx);
		if (det == 0) {
			return (0);
		}

		float YY = xx / det;
		return (YY);
	}

	/**
	 * Value of the YW factor of the revert matrix.
	 *         |    -1          |
	 *         |    XX  XY  XW  |
	 * [X Y 1] | YX  YY  YW |   |
	 *         |  0   0   1 	  |
	 * @return 0.0 if a division by 0 occurs
	 */
	public float getRevertYW() {
		// computed the determinant
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float xw = _convertMatrix._xw;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;
		float yw = _convertMatrix._yw;

		float det = (xx * yy) - (xy * yx);
		if (det == 0) {
			return (0);
		}

		float YW = ((yx * xw) - (xx * yw)) / det;
		return (YW);
	}

	/**
	 * Determines if the element has to be drawn or no.
	 * 
	 * If the element is sensitive and its interface is drawable, the element is
	 * not drawn.
	 * @param element map element
	 * @return true if the element has to be drawn, otherwise false.
	 */
	public boolean needDrawing(LyJQMapElement element) {
		// A null element is never drawn, and neither is a hidden one.
		if (element != null) {
			if (element.isSensitive() && element.getId() != null && element.isDrawableInterface(this)) {
				return false; // interface is displayed, dont draw the Region and the background
			}
			boolean noBackground = LyJQMap.NO_BACKGROUND;
			if (noBackground) {
				return false; // do not display any background
			}
		}
		if (element == null) {
			return false;
		}

		if (element.isHidden()) {
			// the element is hidden, dont draw it
			return false;
		}
		return true;
	}

	/**
	 * Release all resources, element, images...
	 */
	public void free() {
		// The background image is released while _parent is still set, because getEnvironment
		// dereferences it. Cached images are left to the environment. After this call _elements is
		// null, so any method that locks on it throws NullPointerException and the canvas cannot
		// be reused.
		synchronized (_elements) {
			// release the background image while the environment is still reachable
			LyEnvironment env = _parent != null ? getEnvironment() : null;
			LyViewManager viewManager = env != null ? (LyViewManager) env.getViewManager() : null;
			if (env != null && viewManager != null) {
				if (_background != null) {
					if (!env.isImageCached(_background)) {
						viewManager.freeImage(_background);
					}
				}
			}

			_parent = null;
			_layoutManager = null;
			_convertMatrix = null;
			_viewMatrix = null;
			_translationMatrix = null;
			_zoomMatrix = null;
			_boundingBox = null;
			_background = null;
			_elements = null;
		}
	}

	/**	
	 * Update the bounding box.
	 * If there is no element, the bounding box is an empty box.
	 */
	public void updateBoundingBox() {
		Ly3DBox union = null;

		// The lock covers only the scan. An empty map gets a fresh default box instead of null.
		synchronized (_elements) {
			int n = _elements.size();
			for (int i = 0; i < n; i++) {
				LyJQMapElement element = _elements.elementAt(i);
				Ly3DBox elementBox = element.getBoundingBox(this);
				if (union != null) {
					union = union.union(elementBox);
				} else {
					union = elementBox;
				}
			}
		}
		if (union == null) {
			union = new Ly3DBox();
		}
		setBoundingBox(union); // update bounding box
	}
	/**
	 * Reset view to the initial settings => center the box in the view + best zoom
	 */
	public void resetView() {
		// The centering and zoom below read _boundingBox, so it is refreshed from the current
		// elements first.
		updateBoundingBox(); // necessary !!

		// updating matrix
		_convertMatrix = new Ly4DMatrix();
		_translationMatrix = new Ly4DMatrix();
		_zoomMatrix = new Ly4DMatrix();
		_viewMatrix = new Ly4DMatrix();
		// updated the view Matrix
		// centre elements on box
		if (_layoutManager == null) {
			LyPoint start = _boundingBox.getStartPoint();
			LyPoint end = _boundingBox.getEndPoint();
			_viewMatrix = new Ly4DMatrix(1, 0, 0, -(start.getX() + end.getX()) / 2, 0, 1, 0, -(start.getY() + end.getY()) / 2, 0, 0, 1, -(start.getZ() + end.getZ()) / 2, 0, 0, 0, 1);

			// updated the zoom
			float zoom; // default value
			Dimension dim = getSize();

			// At this point the zoom and 2D translation matrices are identities, so the convert
			// matrix equals the new view matrix and start and end come out centered on the origin,
			// in unzoomed units.
			updateMatrix(); // update convert matrix

			start = _convertMatrix.getMultiplicationBy(start); // in the 2D base
			end = _convertMatrix.getMultiplicationBy(end); // in the 2D base

			zoom = 1;
			if ((end.getY() != start.getY()) && (end.getX() != start.getX())) {
				// The zoom fits the box to the tighter axis. For a 200 x 100 box on a 500 x 400
				// canvas this is min(400 / 100, 500 / 200) = 2.5, which becomes 2.425 after the
				// 0.97 margin. A zero-sized canvas gives 0, which setZoom turns into 1.
				zoom = Math.min(dim.height / (end.getY() - start.getY()), dim.width / (end.getX() - start.getX())); // fit on the ordinate axis
			} else if (end.getX() != start.getX()) {
				zoom = dim.width / (end.getX() - start.getX());
			} else if (end.getY() != start.getY()) {
				zoom = dim.height / (end.getY() - start.getY());
			}
			zoom = 0.97f * zoom; // a marge of security
			setZoom(zoom); // update matrix and zoom
		} else {
			_layoutManager.layoutMap(this);
		}

		// This must stay after setZoom, because setZoom clears the flag; the view counts as
		// initial only once the whole reset has finished.
		_initialSettings = true;
	}

	/**
	 *
	 * @return true if the box is drawn on its initial settings (same translation, same zoom...)
	 */
	public boolean isInitialSettings() {
		return (_initialSettings);
	}

	/**
	 * Add a graphical element to the map element collection.
	 * 
	 * @param name name of the element (same as the containing node).
	 * @param element : element added in the collection.
	 */
	public void addElement(String name, LyJQMapElement element) {
		// do not add several similar
		if (element == null || _elements.contains(element)) {
			return;
		}

		synchronized (_elements) {
			_elements.addElement(element);
		}
		if (_layoutManager != null && element instanceof LyJQLayElement) {
			_layoutManager.addLayoutElement(name, (LyJQLayElement) element);
		}

		// updating
		int layer = element.getLayer();
		// _maxLayer only ever grows here, which bounds the layer loops in drawElements and
		// drawElementsInViewer.
		_maxLayer = (layer > _maxLayer) ? layer : _maxLayer;
		return;
	}

	/**
	 * Add a graphical element into the map.
	 * 
	 * @param element The element added in the collection.
	 */
	public void addElement(LyJQMapElement element) {
		// A null name is passed to the layout manager for elements added this way.
		addElement(null, element);
		return;
	}

	/**
	 * Remove an element from the collection.
	 * 
	 * @param element The element to be removed.
	 */
	public void removeElement(LyJQMapElement element) {
		// do not remove unexisting elements.
		if (element == null || !_elements.contains(element)) {
			return;
		}

		synchronized (_elements) {
			_elements.removeElement(element);
		}
		if (_layoutManager != null && element instanceof LyJQLayElement) {
			_layoutManager.removeLayoutElement((LyJQLayElement) element);
		}

		// updating
		int layer = element.getLayer();
		_maxLayer = (layer > _maxLayer) ? layer : _maxLayer;
		return;
	}

	/**
	 * Reset the collection of graphical elements.
	 */
	protected void resetElements() {
		// This replaces the vector rather than clearing it. Blocks that lock _elements lock
		// whichever vector is current when they enter.
		_elements = new Vector<LyJQMapElement>();
		return;
	}

	/**
	 * The number of elements defined in the object.
	 * 
	 * @return The count of the elements in the map.
	 */
	public int getElementCount() {
		return (_elements.size());
	}

	/**
	 * Return the element at the specified index.
	 * 
	 * @param i The index to parse in the element collection.
	 * @return The graphical element at a certain index.
	 */
	public LyJQMapElement getElementAt(int i) {
		// Both bounds are checked explicitly so the exception carries the index and the size.
		if (i < 0) {
			throw (new ArrayIndexOutOfBoundsException("Leonardi : index out of bounds " + (i + " < 0")));
		} else if (i >= _elements.size()) {
			throw (new ArrayIndexOutOfBoundsException("Leonardi : index out of bounds " + (i + " > " + _elements.size())));
		}

		return _elements.elementAt(i);
	}

	/**
	 * Paint method : draw the component.<br>
	 * The algorithm is the following :<br>
	 * >> draw Non Overlay
	 * >> draw Overlay
	 * 
	 * @param g Graphics in which the map is drawn.
	 */
	@Override
	public void paint(Graphics g) {
		if (g == null) {
			return; // not graphics context found
		}

		int mode = 0;
		synchronized (_elements) {
			Dimension size = getSize();

			// rendering properties
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			// fill the background
			g.setColor(getBackground());
			g.fillRect(0, 0, size.width, size.height);

			// drawing the background
			if (_background != null) {
				drawBackground(g);
			}

			// drawing the tile of the map
			if (_title != null && _title.length() != 0) {
				drawTitle(g);
			}

			// drawing
			drawElements(g, true, false, mode);
			drawElements(g, false, true, mode);
		}
	}

	/**
	 * Paint the view container.
	 * 
	 * @param g graphics context
	 */
	public void paintViewer(Graphics g) {
		if (g == null) {
			return;
		}

		synchronized (_elements) {
			// rendering properties
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			// fill the background
			g.setColor(getBackground());
			g.fillRect(0, 0, VIEWER_SIZE, VIEWER_SIZE); // drawing a square of VIEWER_SIZE * VIEWER_SIZE

			// drawing the elements
			drawElementsInViewer(g);
		}

		// drawing the square of visibility
		Rectangle viewRectangle = getViewRectangle();
		g.setColor(LyJQMap.VIEWER_DISPLAYED_PART_BORDER_COLOR);
		// drawRect covers width + 1 pixels, so clamping to VIEWER_SIZE - 1 keeps the visible-part
		// border inside the viewer square even when the view is larger than the map.
		g.drawRect(viewRectangle.x, viewRectangle.y, Math.min(viewRectangle.width, VIEWER_SIZE - 1), Math.min(viewRectangle.height, VIEWER_SIZE - 1));
	}

	/**
	 * Get the displayed part of the box. The returned rectangle contains only the size of the displayed part of the map.
	 * It does not represent the region displayed in the viewer.
	 * 
	 * @return displayed part in the viewer.
	 */
	protected Rectangle getViewRectangle() {
		// the displayed part is the current view
		Dimension dim = getSize();

		Point p1 = convertToViewer(new Point(0, 0), true); // top left
		Point p2 = convertToViewer(new Point(dim.width, dim.height), true); // bottom right

		return (new Rectangle(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y));
	}

	////////////////////////////////////
	//                                //
	//         --- AUXILIAIRES ---   //
	////////////////////////////////////
	/**
	 * Drawing of the background.
	 * 
	 * @param g Graphics in which the background is drawed.
	 */
	protected void drawBackground(Graphics g) {
		// duplication of the image on width and height
		// the image should be loaded in a mediaTracker
		int width = _background.getWidth(this);
		int height = _background.getHeight(this);

		int mapWidth = getWidth();
		int mapHeight = getHeight();

		int wInt, hInt;
		float w, h;
		// The tile counts round up so the last row and column cover the canvas edge, and the
		// overflow is clipped. For example, a 250-pixel-wide map with a 100-pixel image gives
		// tiles at 0, 100 and 200.
		w = (float) Math.ceil((float) mapWidth / (float) width);
		h = (float) Math.ceil((float) mapHeight / (float) height);
		wInt = (int) w;
		hInt = (int) h;
		for (int i = 0; i < wInt; i++) {
			for (int j = 0; j < hInt; j++) {
				// no zoom factor on the background
				g.drawImage(_background, i * width, j * height, width, height, this);
			}
		}

		// drawing the rest of the image :
		int partialWidth = (int) ((w - (float) wInt) * (float) width);
		int partialHeight = (int) ((h - (float) hInt) * (float) height);

		if (partialHeight != 0) {
			for (int i = 0; i < wInt; i++) {
				g.drawImage(_background, i * width, hInt * height, width, partialHeight, this);
			}
		}
		if (partialWidth != 0) {
			for (int j = 0; j < hInt; j++) {
				g.drawImage(_background, hInt * width, j * height, partialWidth, height, this);
			}
		}
		if (partialHeight != 0 && partialWidth != 0) {
			g.drawImage(_background, wInt * width, hInt * height, partialWidth, partialHeight, this);
		}
	}

	/**
	 * Drawing the title of the map.
	 * 
	 * @param g Graphics in which the map is drawed.
	 */
	protected void drawTitle(Graphics g) {
		if (_title != null) {
			LyEnvironment environment = getEnvironment();
			LyFont font = environment.getLyFont("LY_MAP_TITLE_FONT");
			LyColor color = environment.getLyColor("LY_MAP_FONT_COLOR");

			int style = Font.PLAIN;
			if (font.isBold()) {
				style |= Font.BOLD;
			}
			if (font.isItalic()) {
				style |= Font.ITALIC;
			}

			g.setFont(new Font(font.getFontName(), style, font.getSize()));
			g.setColor(new Color(color.getRGB()));
			// The baseline sits at the font size so the text clears the top edge, with a 5-pixel
			// left margin. getTitleHeight adds 2 to this size.
			g.drawString(_title, 5, font.getSize()); // position of the title 
		}
	}

	/**
	 * Return the title height.
	 * 
	 * @return the title height.
	 */
	public int getTitleHeight() {
		if (_title != null && _title.length() != 0) {
			LyEnvironment environment = getEnvironment();
			LyFont font = environment.getLyFont("LY_MAP_TITLE_FONT");

			// drawElements uses this as the top of the treemap outline fill.
			return font.getSize() + 2;
		}
		return 0;
	}

	/**
	 * Drawing elements.
	 * 
	 * @param g <i>Graphics</i> : Class graphics.
	 * @param drawNonOverlay <i>boolean</i> : true if non overlay have to be drawn.
	 * @param drawOverlay <i>boolean</i> : true if overlay have to be drawn.
	 * @param mode <i>int</i> drawing mode 
	 */
	protected void drawElements(Graphics g, boolean drawNonOverlay, boolean drawOverlay, int mode) {
		synchronized (_elements) {
			int n = _elements.size();

			boolean treemapLayout = _layoutManager instanceof LyJQTreemapLayout;
			// The outline fill happens only in the non-overlay pass and only when there are
			// elements. It starts below the title so the title stays on the plain background.
			if (treemapLayout && !drawOverlay) {
				if (n > 0) {
					LyEnvironment environment = getEnvironment();
					LyColor color = environment.getLyColor("LY_MAP_OUTLINE_COLOR");
					int titleHeight = getTitleHeight();
					Dimension size = getSize();
					// fill the background
					g.setColor(new Color(color.getRGB()));
					g.fillRect(0, titleHeight, size.width * 2, size.height * 2);
				}
			}

			// Layers run from 0 to _maxLayer inclusive, and within a layer elements are drawn in
			// insertion order. An element whose layer is negative or above _maxLayer is never
			// drawn. The cost is n * (_maxLayer + 1) visits.
			for (int layer = 0; layer < _maxLayer + 1; layer++) {
				for (int i = 0; i < n; i++) {
					LyJQMapElement element = _elements.elementAt(i);
					boolean isOverlay;
					if (element.getLayer() == layer && needDrawing(element)) {
						isOverlay = element.isOverlay();
						boolean isHidden = element.isHidden();

						if ((isOverlay && drawOverlay || !isOverlay && drawNonOverlay) && !isHidden) {
							element.draw(this, g, mode);
						}
					}
				}
			}
		}
	}

	/**
	 * Drawing visible elements in the viewer.
	 * 
	 * @param g graphics context.
	 */
	protected void drawElementsInViewer(Graphics g) {
		synchronized (_elements) {
			int n = _elements.size();

			for (int layer = 0; layer < _maxLayer + 1; layer++) {
				for (int i = 0; i < n; i++) {
					LyJQMapElement element = _elements.elementAt(i);

					if (element.getLayer() == layer && !element.isHidden()) {
						element.drawInViewer(this, g);
					}
				}
			}
		}
	}

	////////////////////////////////////
	//                                //
	//         --- DRAWING  --       //
	////////////////////////////////////
	/**
	 * Conversion of coordinates from the 3D reference system to the 2D one.
	 * 
	 * @param point3D LyPoint : point in the 3D reference system
	 * @return the point in the 2D coordinates system
	 */
	public Point convert(LyPoint point3D) {
		// when the conversion is required we use the convert matrix (rotation + translation + zoom)
		LyPoint newPoint = _convertMatrix.getMultiplicationBy(point3D);
		return (new Point((int) newPoint.getX(), (int) newPoint.getY()));
	}

	/**
	 * Convert a 2D point in the 2D coordinate system of the viewer.
	 * 
	 * @param point 2D point
	 * @return 2D point in the coordinate system of the viewer.
	 */
	public Point convertToViewer(Point point) {
		return (convertToViewer(point, false));
	}

	/**
	 * Convert a 2D point in the 2D coordinate system of the viewer.
	 * 
	 * @param point 2D point
	 * @param usePOV <i>boolean</i> : using the scroll position of the canvas if true.
	 * @return point in the coordinate system of the viewer 
	 */
	public Point convertToViewer(Point point, boolean usePOV) {
		// The min ratio fits the whole scroll rectangle inside the VIEWER_SIZE square, and the
		// shorter axis is then centered. With a 1000 x 500 rectangle and VIEWER_SIZE 100, the
		// ratio is 0.1 and y is offset by (100 - 50) / 2 = 25. With usePOV, the current scroll
		// offsets are subtracted before scaling.
		Rectangle scrollRectangle = getScrollRectangle();
		float ratiox = VIEWER_SIZE / (float) scrollRectangle.width;
		float ratioy = VIEWER_SIZE / (float) scrollRectangle.height;
		float ratio = Math.min(ratiox, ratioy);
		// translation and contraction to the current point
		int x = (int) (ratio * (point.x - scrollRectangle.x + (usePOV ? -_scrollx : 0)));
		int y = (int) (ratio * (point.y - scrollRectangle.y + (usePOV ? -_scrolly : 0)));

		// divide by 2 to obtain a centered point
		if (ratioy < ratiox) {
			x += (VIEWER_SIZE - (int) (ratio * (float) scrollRectangle.width)) / 2;
		} else if (ratiox < ratioy) {
			y += (VIEWER_SIZE - (int) (ratio * (float) scrollRectangle.height)) / 2;
		}
		return (new Point(x, y));
	}

	/**
	 * Conversion of the coordinates from the 2D reference system to 3D one.
	 * 
	 * @param point Point the 2D point
	 * @return the coordinates in the 3D reference system
	 */
	public LyPoint revert(Point point) {
		// when the conversion is required we use the convert matrix (rotation + translation + zoom)

		// we use the inverted matrix
		// computed the determinant
		float xx = _convertMatrix._xx;
		float xy = _convertMatrix._xy;
		float xw = _convertMatrix._xw;
		float yx = _convertMatrix._yx;
		float yy = _convertMatrix._yy;
		float yw = _convertMatrix._yw;

		float det = (xx * yy) - (xy * yx);
		if (det == 0) {
			return (new LyPoint());
		}

		float XX = yy / det;
		float XY = -xy / det;
		float XW = ((xy * yw) - (yy * xw)) / det;
		float YX = -yx / det;
		float YY = xx / det;
		float YW = ((yx * xw) - (xx * yw)) / det;

		return (new LyPoint((XX * (float) point.x) + (XY * (float) point.y) + XW, (YX * (float) point.x) + (YY * (float) point.y) + YW, 0));
	}

	////////////////////////////////////
	//                                //
	//        --- SETTINGS ---       //
	////////////////////////////////////
	/**
	 * Translation of the matrix.
	 * 
	 * @param tX Integer : Translation along the x-axis
	 * @param tY Integer : Translation along the y-axis
	 */
	public void translate(int tX, int tY) {
		// The view matrix is applied before the zoom, so pixel offsets are divided by the zoom
		// factor to become map units. For example, 50 pixels at zoom 2.5 moves the view by 20
		// units. Only the translation column is non-zero, so adding this matrix shifts the view
		// without changing its scale.
		Ly4DMatrix translation = new Ly4DMatrix(0, 0, 0, (float) tX / _zoomFactor, 0, 0, 0, (float) tY / _zoomFactor, 0, 0, 0, 0, 0, 0, 0, 0);

		_viewMatrix.add(translation);
		// A zero move keeps the initial-settings flag, so setSize can still refit the view.
		if (tX != 0 || tY != 0) {
			_initialSettings = false;
		}
		updateMatrix(); // convert matrix
	}

	/**
	 * Reset the translation of the view.
	 */
	public void resetTranslation() {
		updateBoundingBox(); // necessary !!

		// updating the view matrix
		if (_layoutManager == null) {
			// Only the centering is rebuilt. The zoom, the 2D translation and the initial-settings
			// flag are kept. With a layout manager, only the bounding box is refreshed.
			LyPoint start = _boundingBox.getStartPoint();
			LyPoint end = _boundingBox.getEndPoint();
			_viewMatrix = new Ly4DMatrix(1, 0, 0, -(start.getX() + end.getX()) / 2, 0, 1, 0, -(start.getY() + end.getY()) / 2, 0, 0, 1, -(start.getZ() + end.getZ()) / 2, 0, 0, 0, 1);
			updateMatrix(); // update convert matrix
		}
	}

	/**
	 * Update the translation matrix.
	 */
	protected void updateMatrix() {
		// the order of the matrix : _view ==> zoom ==> translation2D
		// central matrix : convertion 3D to 2D
		_convertMatrix = _viewMatrix;

		// multiplication by the zoom
		_convertMatrix = _zoomMatrix.getMultiplicationBy(_convertMatrix);

		// the displayed region is the view rectangle
		_convertMatrix = _translationMatrix.getMultiplicationBy(_convertMatrix);
	}

	/**
	 * Settings the zoom
	 * update matrix
	 * 
	 * @param zoom <i> float </i>: zoom factor
	 */
	public void setZoom(float zoom) {
		// Zero and negative factors, such as the 0 from a zero-sized canvas, fall back to 1 so the
		// matrix stays invertible.
		if (zoom <= 0) {
			zoom = 1;
		}
		_zoomFactor = zoom;

		// updating the zoom matrix
		Dimension size = getSize();
		_zoomMatrix = new Ly4DMatrix();
		_zoomMatrix.translate(size.width / 2, size.height / 2, 0);
		_zoomMatrix.multiply(new Ly4DMatrix(_zoomFactor, 0, 0, 0, 0, _zoomFactor, 0, 0, 0, 0, _zoomFactor, 0, 0, 0, 0, 1));

		_initialSettings = false;
		updateMatrix();
	}

	/**
	 * Return the graphical element (currently displayed), associated to the node whose identifier is <i>id</i>
	 * 
	 * @param id <i>String</i> : identifier.
	 * @return The graphical element with this identifier, or null.
	 */
	public LyJQMapElement getElement(String id) {
		// A null id gives null, and otherwise the first match in insertion order is returned.
		if (id == null) {
			return (null);
		}

		synchronized (_elements) {
			int n = _elements.size();
			for (int i = 0; i < n; i++) {
				LyJQMapElement element = _elements.elementAt(i);
				if (id.equals(element.getId())) {
					return (element);
				}
			}
			return (null);
		}
	}

	/**
	 * Update the parent.
	 * 
	 * @param box LyJQMapBox : <i>root</i>.
	 */
	public void setParent(LyJQMapBox box) {
		_parent = box;
		return;
	}

	/**
	 * Update the bouding box.
	 * 
	 * @param boundingBox the bounding box of the map
	 */
	public void setBoundingBox(Ly3DBox boundingBox) {
		_boundingBox = boundingBox; // by reference
		return;
	}

	/**
	 * Return the bounding box.
	 * 
	 * @return bounding box of the map
	 */
	public Ly3DBox getBoundingBox() {
		return (_boundingBox);
	}

	/**
	 * Update the style.
	 * 
	 * @param style Style of the map
	 */
	public void setStyle(BitSet style) {
		// Use the default Style
		if (style == null) {
			// A null style becomes an empty BitSet, so getStyle never returns null after
			// construction.
			style = new BitSet();
		}
		_style = style;
	}

	/**
	 * Update the associated title.
	 * 
	 * @param title <i>String</i> : title 
	 */
	public void setTitle(String title) {
		_title = title;

		return;
	}

	/**
	 * Update the background image.
	 * 
	 *  @param image The background image
	 */
	public void setBackground(Image image) {
		_background = image;
	}

	/**
	 * Set the layout manager.
	 * 
	 * @param layout <i>LayoutManager</i> layout manager.
	 */
	public void setLayoutManager(LyJQLayoutManager layout) {
		_layoutManager = layout;
	}

	/**
	 * Set the selection color.
	 * 
	 * @param color <i>Color</i> selected color.
	 */
	public void setSelectionColor(Color color) {
		_selectionColor = color;
	}

	/**
	 * Set size of the view.
	 * 
	 * @param w width of the canvas.
	 * @param h height of the canvas.
	 */
	@Override
	public void setSize(int w, int h) {
		// The old size is read before super.setSize so the view is refit only on a real change,
		// and only if the user has not panned or zoomed since the last reset.
		Dimension size = getSize();
		super.setSize(w, h);

		if (_initialSettings && (size.width != w || size.height != h)) {
			resetView();
		}
	}

	/**
	 * Set the selection mode.
	 * 
	 * @param selectionMode selection mode (single or multiple)
	 */
	public void setSelectionMode(LyMapBase.SelectionMode selectionMode) {
		_selectionMode = selectionMode;
	}

	////////////////////////////////////
	//                                //
	//       --- ACCESSOR ---        //
	////////////////////////////////////
	/**
	 *  Return the zoom factor.
	 *  
	 *  @return The zoom factor.
	 */
	public float getZoom() {
		// This is the last value accepted by setZoom, and it is always greater than 0.
		return (_zoomFactor);
	}

	/**
	 * Return the BitSet interface.
	 *
	 * @return BitSet : map style.
	 */
	public BitSet getStyle() {
		return (_style);
	}

	/**
	 * Return the layout manager.
	 * 
	 * @return Layout manager.
	 */
	public LyJQLayoutManager getLayoutManager() {
		return (_layoutManager);
	}

	/**
	 * Get bounding rectangle of the map (visible parts).
	 * 
	 * @return bounding rectangle.
	 */
	public Rectangle getBoundingRectangle() {
		// The layout runs first so the element rectangles below reflect current positions. A
		// treemap always fills exactly the canvas.
		if (_layoutManager != null) {
			_layoutManager.layoutMap(this);
		}

		boolean treemapLayout = (_layoutManager instanceof LyJQTreemapLayout);
		if (treemapLayout) {
			Dimension dim = getSize();
			return (new Rectangle(0, 0, dim.width, dim.height));
		}

		Rectangle rectangle = null;

		synchronized (_elements) {
			int n = _elements.size();
			for (int i = 0; i < n; i++) {
				LyJQMapElement element = _elements.elementAt(i);
				Rectangle elementRect = element.getBoundingRectangle(this);
				if (rectangle == null) {
					rectangle = elementRect;
				} else {
					rectangle = rectangle.union(elementRect);
				}
			}
		}

		if (rectangle == null) {
			rectangle = new Rectangle(0, 0, 0, 0);
		}

		// make room for the title
		if (_title != null && _title.length() != 0) {
			Font font = (Font) getEnvironment().getFont("LY_MAP_TITLE_FONT");
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			FontMetrics fm = toolkit.getFontMetrics(font);
			int width = fm.stringWidth(_title) + 10; // add space 

			if (rectangle.height < fm.getHeight()) {
				rectangle.height = fm.getHeight();
			}
			if (rectangle.width < width) {
				rectangle.width = width;
			}
		}

		return (rectangle);
	}

	/**
	 * Get the rectangle including the entire part of the diagram (invisible and visible parts).
	 * 
	 * @return rectange including the diagram.
	 */
	public Rectangle getScrollRectangle() {
		// The union with the canvas rectangle at the origin makes the scroll area never smaller
		// than the canvas, even when the map is empty or off screen.
		Rectangle boundingRectangle = getBoundingRectangle();
		Dimension mapSize = getSize();
		Rectangle mapRectangle = new Rectangle(0, 0, mapSize.width, mapSize.height);
		return (boundingRectangle.union(mapRectangle));
	}

	/**
	 * Return the element having its image equals to the specified one.
	 * 
	 * @param image Image 
	 * @return a vector containing all elements having the same image.
	 */
	protected Vector<LyJQMapElement> getElement(Image image) {
		// A null image gives null, while no match gives an empty vector.
		if (image == null) {
			return (null);
		}

		synchronized (_elements) {
			int n = _elements.size();

			Vector<LyJQMapElement> elements = new Vector<LyJQMapElement>();
			for (int i = 0; i < n; i++) {
				LyJQMapElement element = _elements.elementAt(i);
				// Images are matched by identity. An element is added once for each matching slot,
				// so it can appear more than once.
				Image[] images = element.getImages();

				int nImages = images == null ? 0 : images.length;
				for (int j = 0; j < nImages; j++) {
					if (images[j] == image) {
						elements.addElement(element);
					}
				}
			}
			return (elements);
		}
	}

	/**
	 * Draw the element having the image passed in parameters.
	 * 
	 * @param image Image associated to a map element.
	 */
	protected void drawElement(Image image) {
		if (image == null) {
			return;
		}

		int n = _elements.size();
		// Elements are drawn straight onto the canvas's current Graphics in mode 0, outside the
		// layer ordering used by paint.
		Graphics gc = getGraphics();
		if (gc == null) {
			return;
		}
		for (int i = 0; i < n; i++) {
			LyJQMapElement element = _elements.elementAt(i);
			Image[] images = element.getImages();

			int nImages = images == null ? 0 : images.length;
			for (int j = 0; j < nImages; j++) {
				if (images[j] == image) {
					element.draw(this, gc, 0);
				}
			}
		}
		gc.dispose();
	}

	/**
	 * Get the selection mode.
	 * 
	 * @return selection mode.
	 */
	public LyMapBase.SelectionMode getSelectionMode() {
		return (_selectionMode);
	}

	////////////////////////////////////
	//                                //
	//     ----  ENVIRONMENT  ----    //
	////////////////////////////////////
	/**
	 * Get Environment information.
	 * 
	 * @return Object containing environment information.
	 */
	public LyEnvironment getEnvironment() {
		// This requires setParent to have been called, and it throws NullPointerException before
		// that or after free.
		return _parent.getEnvironment();
	}

}
