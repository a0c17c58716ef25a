/*
 * Paints one map node in a Swing map view: a symbol (an image, circle, square or triangle) with
 * optional frames, a selection highlight, a cross and a small corner image, plus up to five labels
 * (the aligned main label and the left, right, top and bottom labels). Colors and images resolved
 * from the node's string attributes are cached next to the string they came from and resolved
 * again only when that string changes. Label sizes and offsets are cached in fields where -1 or
 * null means "compute again", and getCurrentFont clears them whenever the zoomed font size
 * changes. draw converts the center to screen space and calls drawImage and then the label
 * painters; getBoundingRectangle and isAtPosition reuse the same size and offset getters, so
 * repaint areas and hit tests follow what is painted. When the model names a bean class, drawing,
 * bounds, hit testing and the center are handed to that bean instead.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapNode;
import leon.view.LyPoint;
import leon.view.common.Ly3DBox;
import leon.view.filters.LyReplaceColorImageFilter;
import leon.view.graphic.LyGraphicalMapNode;
import leon.view.win.swing.map.LyAbstractMapComponentManager;
import leon.view.win.swing.map.LyLayElement;
import leon.view.win.swing.map.LyMapElement;
import leon.view.win.swing.map.LyMapNodeBeanInterface;

/**
 * Swing view object for one LyMapNode model. Most getters read the model directly, while the
 * setters for position, selection, visibility and colors write back into it, so the model stays
 * the source of truth and the fields below only cache derived values.
 */
public class LySwingMapNode extends LySwingMapObject implements LyGraphicalMapNode, LyLayElement
{
    public static final String __VERSION = "$Id: LySwingMapNode.java 41709 2012-12-05 08:01:31Z devuser $";

    // ---------------------------------------------------------------------------

    public static int DEFAULT_SIZE = 15;
    /**
     * Sentinel for the cached size fields. Every cache check tests "< 0" rather than equality, so
     * any negative measurement also counts as not computed.
     */
    private static int NOT_INITIALIZED = -1;

    // The following variables are exactly the same as the incoming map Node.
    // They are internal objects.

    protected LyMapNode _mapNode;
    /**
     * Position in model coordinates, copied from the node by initialize. draw may replace it for
     * child nodes, and translate and setPosition write it back into the node.
     */
    protected LyPoint _center;
    /**
     * Font used for label text. getCurrentFont replaces it with resized copies derived from it
     * when the zoomed size changes.
     */
    protected Font _graphicalFont;

    // The following variable are internal and are used to speed up the viewer

    protected int _imageWidth = NOT_INITIALIZED;
    /**
     * _imageWidth and _imageHeight hold getImageSize's result, which includes the frame margin.
     * They stay -1 until that method has run.
     */
    protected int _imageHeight = NOT_INITIALIZED;
    /**
     * Each label kind has a width and height pair holding its whole text block: widest line plus 2
     * pixels, times the number of lines. The pair stays -1 when that label is null, and
     * getBoundingRectangle uses this to leave such labels out.
     */
    protected int _labelWidth = NOT_INITIALIZED;
    protected int _labelHeight = NOT_INITIALIZED;
    protected int _leftLabelWidth = NOT_INITIALIZED;
    protected int _leftLabelHeight = NOT_INITIALIZED;
    protected int _rightLabelWidth = NOT_INITIALIZED;
    protected int _rightLabelHeight = NOT_INITIALIZED;
    protected int _topLabelWidth = NOT_INITIALIZED;
    protected int _topLabelHeight = NOT_INITIALIZED;
    protected int _bottomLabelWidth = NOT_INITIALIZED;
    protected int _bottomLabelHeight = NOT_INITIALIZED;


    /**
     * Each offset goes from the node's screen point to the top-left corner of its label. null
     * forces the matching offset getter to compute it again.
     */
    protected Point _labelOffset;
    protected Point _leftLabelOffset;
    protected Point _rightLabelOffset;
    protected Point _topLabelOffset;
    protected Point _bottomLabelOffset;

    /**
     * Set from outside. When it is not null, draw moves this node so it keeps the screen distance
     * it had from the parent on its first draw.
     */
    protected LySwingMapNode _parentNode;
    /**
     * Nodes registered through setChild, with no duplicates. getBoundingRectangleOfChild scans
     * them so this node's labels can be pushed past children placed on the same side.
     */
    protected Vector<LySwingMapNode> _children = new Vector<LySwingMapNode>();
    /**
     * Parent point minus child point in screen pixels, captured on the first draw that has a
     * parent, or set through setOffset.
     */
    protected Point _offset;


    /**
     * Translated label texts. null means the text has not been read from the model yet, and the
     * size getters also treat null as a reason to measure again.
     */
    protected String _labelCache;
    protected String _leftLabelCache;
    protected String _rightLabelCache;
    protected String _topLabelCache;
    protected String _bottomLabelCache;


    /**
     * Each resolved image or color field has a String partner holding the attribute value it was
     * resolved from. The getters compare that partner with the model's current attribute and
     * resolve again only on a mismatch.
     */
    protected Image _image;
    protected String _imageString;
    protected Image _smallImage;
    protected String _smallImageString;
    protected Color _nodeColor;
    protected String _nodeColorString;
    protected Color _internalFrameColor;
    protected String _internalFrameColorString;
    protected Color _externalFrameColor;
    protected String _externalFrameColorString;
    protected Color _crossColor;
    protected String _crossColorString;
    protected Color _outlineColor;
    /**
     * The selection, inactive selection, outline and font colors come from fixed resource names.
     * They are looked up once, when first requested, and never reset.
     */
    protected Color _selectedColor;
    protected Color _inactiveSelectedColor;
    protected Color _fontColor;
    /**
     * Created lazily by getBean from the class name held by the model.
     */
    protected LyMapNodeBeanInterface _nodeBean;

    // ---------------------------------------------------------------------------

    public LySwingMapNode(LyMapNode mapNode) {
        // _mapNode must be assigned before initialize runs, because initialize and checkLabels
        // read every attribute from it.
        super(mapNode);
        _mapNode = mapNode;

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
        _selectedColor = null;
        _inactiveSelectedColor = null;
        _nodeBean = null;
        // Runs last so the coordinates, font and label checks see the fully set up object.
        initialize();
    }

    // ---------------------------------------------------------------------------
    // initialize
    //
    // ---------------------------------------------------------------------------

    protected void initialize() {
        // The coordinates are copied into a new point, so changes to _center reach the model only
        // through translate and setPosition.
        _center = new LyPoint(_mapNode.getX(), _mapNode.getY(), _mapNode.getZ());

        String nodeFont = _mapNode.getFont();
        // A node without its own font falls back to the shared LY_MAPNODE_FONT resource.
        if (nodeFont == null) nodeFont = "LY_MAPNODE_FONT";
        _graphicalFont = getFont(nodeFont);

        // Clearing every size and offset cache makes the first paint or hit test measure with the
        // current font and zoom.
        _imageWidth = NOT_INITIALIZED;
        _imageHeight = NOT_INITIALIZED;
        _labelWidth = NOT_INITIALIZED;
        _labelHeight = NOT_INITIALIZED;
        _leftLabelWidth = NOT_INITIALIZED;
        _leftLabelHeight = NOT_INITIALIZED;
        _rightLabelWidth = NOT_INITIALIZED;
        _rightLabelHeight = NOT_INITIALIZED;
        _topLabelWidth = NOT_INITIALIZED;
        _topLabelHeight = NOT_INITIALIZED;
        _bottomLabelWidth = NOT_INITIALIZED;
        _bottomLabelHeight = NOT_INITIALIZED;
        _labelOffset = null;
        _leftLabelOffset = null;
        _rightLabelOffset = null;
        _topLabelOffset = null;
        _bottomLabelOffset = null;
        // Only logs a warning about conflicting label settings and changes no state.
        checkLabels();
    }

    // ---------------------------------------------------------------------------
    // getImages
    //
    // ---------------------------------------------------------------------------

    public Image[] getImages() {
        // Returns a two-element array of the main image and the small image. The main image is
        // null unless the style is IMAGE, and the default resource is used when no image is named.
        // Unlike getImage(LyEnvironment), nothing is cached here.
        Image image = null;
        Image smallImage = null;
        if (_mapNode.getStyle() == LyMapNode.Style.IMAGE) {

            // Without a named image, an IMAGE node shows the LY_DEFAULT_MAP_NODE resource.
            if (_mapNode.getImage() != null) image = getImage(_mapNode.getImage());
            else image = getImage("LY_DEFAULT_MAP_NODE");

        }

        if (_mapNode.getSmallImage() != null) smallImage = getImage(_mapNode.getSmallImage());
        return new Image[]{image, smallImage};
    }

    // ---------------------------------------------------------------------------
    // getImage
    //
    // ---------------------------------------------------------------------------

    public Image getImage(LyEnvironment environment) {
        // Only the IMAGE style refreshes the cache. For other styles the method returns whatever
        // _image already holds, which is null unless the style was IMAGE at an earlier call.
        if (_mapNode.getStyle() == LyMapNode.Style.IMAGE) {

            if (_mapNode.getImage() != null) {
                // The image is loaded again only when the attribute differs from the name it was
                // loaded for. setImage clears _imageString so the next call always reloads.
                if (_imageString == null || !_imageString.equals(_mapNode.getImage())) {

                    _imageString = _mapNode.getImage();

                    // The environment's result is compared by identity with its "_unknownImage"
                    // entry. A match means the name did not resolve as a resource, so the name is
                    // then tried as a file path through loadImage.
                    _image = (Image) environment.getImage(_mapNode.getImage());
                    Image unknownImage = (Image) environment.getImage("_unknownImage");
                    if (_image == unknownImage) {
                        Image pathImage = (Image) environment.getImages().loadImage(null, _mapNode.getImage(), false);
                        // If loading by path also returns null, the unknown-image placeholder is
                        // kept, so the node still paints something.
                        if (pathImage != null)
                            _image = pathImage;
                    }

                }
            } else {
                // With no image attribute the default resource is fetched again on each call.
                // Setting _imageString to the default name means a later named image always
                // differs from it and triggers a reload.
                _imageString = "LY_DEFAULT_MAP_NODE";
                _image = getImage("LY_DEFAULT_MAP_NODE");
            }
        }
        return _image;
    }

    // ---------------------------------------------------------------------------
    // getSmallImage
    //
    // ---------------------------------------------------------------------------

    public Image getSmallImage(LyEnvironment environment) {
        // Same change check as the main image, but this applies to every style. A null attribute
        // clears both fields, so drawImage skips the small image.
        if (_mapNode.getSmallImage() != null) {
            if (_smallImageString != null) {
                if (!_smallImageString.equals(_mapNode.getSmallImage())) {
                    _smallImageString = _mapNode.getSmallImage();
                    _smallImage = getImage(_smallImageString);
                }
            } else {
                _smallImageString = _mapNode.getSmallImage();
                _smallImage = getImage(_smallImageString);
            }
        } else {
            _smallImageString = null;
            _smallImage = null;
        }
        return _smallImage;
    }

    // ---------------------------------------------------------------------------
    // getNodeColor
    //
    // ---------------------------------------------------------------------------

    public Color getNodeColor(LyEnvironment environment) {
        // node color (background)

        String mapNodeColor = _mapNode.getColor();
        // A named color is resolved only when the name changes. When the attribute is null,
        // LY_MAP_NODE_COLOR is used only if no color is cached yet, so a color resolved from an
        // earlier attribute value is kept after the attribute is removed.
        if (mapNodeColor != null) {
            if (_nodeColorString != null) {
                if (_nodeColorString.equals(mapNodeColor)) {
                    return _nodeColor;
                } else {
                    _nodeColorString = mapNodeColor;
                    _nodeColor = getColor(_nodeColorString);
                }
            } else {
                _nodeColorString = mapNodeColor;
                _nodeColor = getColor(_nodeColorString);
            }
        } else {
            if (_nodeColor == null) _nodeColor = getColor("LY_MAP_NODE_COLOR");
        }

        return _nodeColor;
    }

    // ---------------------------------------------------------------------------
    // getCrossColor
    //
    // ---------------------------------------------------------------------------

    public Color getCrossColor(LyEnvironment environment) {
        // cross color

        String mapNodeColorCross = _mapNode.getColorCross();
        // A null cross attribute returns null, which tells drawImage to draw no cross. The cached
        // pair is left as it is, so if the same name comes back it is returned without a lookup.
        if (mapNodeColorCross != null) {
            if (_crossColorString != null) {
                if (_crossColorString.equals(mapNodeColorCross)) {
                    return _crossColor;
                } else {
                    _crossColorString = mapNodeColorCross;
                    _crossColor = getColor(_crossColorString);
                }
            } else {
                _crossColorString = mapNodeColorCross;
                _crossColor = getColor(_crossColorString);
            }

            return _crossColor;
        } else {
            return null;
        }
    }

    // ---------------------------------------------------------------------------
    // getInternalFrameColor
    //
    // ---------------------------------------------------------------------------

    public Color getInternalFrameColor(LyEnvironment environment) {
        // internal frame color

        String mapNodeColorFrameInt = _mapNode.getColorFrameInt();
        // Same change-checked cache as the cross color. null means no internal frame, which also
        // decides the 10-pixel margin in getImageSize.
        if (mapNodeColorFrameInt != null) {
            if (_internalFrameColorString != null) {
                if (_internalFrameColorString.equals(mapNodeColorFrameInt)) {
                    return _internalFrameColor;
                } else {
                    _internalFrameColorString = mapNodeColorFrameInt;
                    _internalFrameColor = getColor(_internalFrameColorString);
                }
            } else {
                _internalFrameColorString = mapNodeColorFrameInt;
                _internalFrameColor = getColor(_internalFrameColorString);
            }

            return _internalFrameColor;
        } else {
            return null;
        }
    }

    // ---------------------------------------------------------------------------
    // getExternalFrameColor
    //
    // ---------------------------------------------------------------------------

    public Color getExternalFrameColor(LyEnvironment environment) {
        // external frame color

        String mapNodeColorFrameExt = _mapNode.getColorFrameExt();
        // null means no external frame. A non-null value takes precedence over the internal frame
        // when getImageSize picks the 16-pixel margin.
        if (mapNodeColorFrameExt != null) {
            if (_externalFrameColorString != null) {
                if (_externalFrameColorString.equals(mapNodeColorFrameExt)) {
                    return _externalFrameColor;
                } else {
                    _externalFrameColorString = _mapNode.getColorFrameExt();
                    _externalFrameColor = getColor(_externalFrameColorString);

                }
            } else {
                _externalFrameColorString = mapNodeColorFrameExt;
                _externalFrameColor = getColor(_externalFrameColorString);
            }

            return _externalFrameColor;
        } else {
            return null;
        }
    }


    // ---------------------------------------------------------------------------
    // getSelectedColor
    //
    // ---------------------------------------------------------------------------

    public Color getSelectedColor(LyEnvironment environment) {
        // node's selection color

        if (_selectedColor != null) return _selectedColor;
        // The resource is read on the first call only, so a resource changed later is not seen by
        // this node.
        _selectedColor = getColor("LY_MAP_SELECTED_COLOR");
        return _selectedColor;
    }

    // ---------------------------------------------------------------------------
    // getInactiveSelectedColor
    //
    // ---------------------------------------------------------------------------

    public Color getInactiveSelectedColor(LyEnvironment environment) {
        // node's inactive selection color

        if (_inactiveSelectedColor != null) return _inactiveSelectedColor;
        _inactiveSelectedColor = getColor("LY_INACTIVE_SELECT_COLOR");
        return _inactiveSelectedColor;
    }

    // ---------------------------------------------------------------------------
    // getOutlineColor
    //
    // ---------------------------------------------------------------------------

    public Color getOutlineColor(LyEnvironment environment) {
        // node's outline color

        if (_outlineColor != null) return _outlineColor;
        // The outline color draws the border of frames and of the circle, square and triangle
        // shapes.
        _outlineColor = getColor("LY_MAP_OUTLINE_COLOR");
        return _outlineColor;

    }

    // ---------------------------------------------------------------------------
    // getFontColor
    //
    // ---------------------------------------------------------------------------

    public Color getFontColor(LyEnvironment environment) {
        // font color for the node's label

        if (_fontColor != null) return _fontColor;
        // Used only when the model has no font color of its own. drawLabelAtPosition resolves a
        // model font color again on each paint.
        _fontColor = getColor("LY_MAP_FONT_COLOR");
        return _fontColor;

    }

    /**
     * Cached variant: measures only while the stored size is still negative.
     */
    public Dimension getImageSize(Component comp) {
        return getImageSize(comp, false);
    }


    /**
     * Gives the bare symbol size without the frame margin and never caches it. An IMAGE node with
     * no image keeps 15×15. A shape with a negative size also becomes 15, so a size of -1 draws a
     * 15×15 circle.
     */
    public Dimension getSymbolSize(Component comp) {

        int width = DEFAULT_SIZE;
        int height = width;

        switch (_mapNode.getStyle()) {

            case IMAGE:
                Image graphicalImage = null;
                LyEnvironment environment = getEnvironment();
                graphicalImage = getImage(environment);
                // Image.getWidth and getHeight return -1 while the image is still loading, so the
                // result can be negative until loading completes.
                if (graphicalImage != null) {
                    width = graphicalImage.getWidth(comp);
                    height = graphicalImage.getHeight(comp);
                }
                break;
            case CIRCLE:
            case SQUARE:
            case TRIANGLE:
                width = _mapNode.getSize();
                if (width < 0) width = DEFAULT_SIZE;
                height = width;
                break;
        }

        Dimension frameSize = new Dimension(width, height);
        return frameSize;
    }


    // ---------------------------------------------------------------------------
    // getImageSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getImageSize(Component comp, boolean recalculate) {
        // Recomputes while the cache is negative. An image that has not finished loading, and has
        // no frame margin, leaves a negative size, so it is measured again on the next call.
        if (recalculate || _imageWidth < 0 || _imageHeight < 0) {

            int dx = 0;
            int dy = 0;
            // An external frame adds 16 pixels to each dimension; otherwise an internal frame adds
            // 10. With both set, only the 16 applies, and drawImage then insets the internal frame
            // 4 pixels inside the external one.
            if (_mapNode.getColorFrameExt() != null) {
                dx = 16;
                dy = 16;
            } else if (_mapNode.getColorFrameInt() != null) {
                dx = 10;
                dy = 10;
            }

            switch (_mapNode.getStyle()) {

                case IMAGE:
                    LyEnvironment environment = getEnvironment();
                    Image graphicalImage = getImage(environment);
                    if (graphicalImage != null) {
                        _imageWidth = graphicalImage.getWidth(comp);
                        _imageHeight = graphicalImage.getHeight(comp);
                    }
                    break;
                // Shapes are square. Their side comes from the model size, or DEFAULT_SIZE when
                // that size is negative.
                case CIRCLE:
                case SQUARE:
                case TRIANGLE:
                    _imageWidth = _mapNode.getSize();
                    if (_imageWidth < 0) _imageWidth = DEFAULT_SIZE;
                    _imageHeight = _imageWidth;
                    break;
            }

            // bounding box
            _imageWidth += dx;
            // Example: a circle of size 20 with an external frame gives 36×36. That is the box
            // drawImage fills with the frame colors and the one isAtPosition tests against, before
            // zoom scaling.
            _imageHeight += dy;
        }

        return new Dimension(_imageWidth, _imageHeight);
    }

    // ---------------------------------------------------------------------------
    // getLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getLabelSize(LyAbstractMapComponentManager map, Graphics g) {
        return getLabelSize(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getLabelSize(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // Measures again when asked to, when the size is unset, or when the label text cache was
        // cleared by setLabel. A null label returns 0×0 without touching the fields, so they stay
        // -1.
        if (recalculate || _labelWidth < 0 || _labelHeight < 0 || _labelCache == null) {

            // label size

            String label = getLabel();
            if (label == null) return new Dimension(0, 0);

            // StringTokenizer skips empty tokens, so "a\n\nb" measures as two lines and a label of
            // only "\n" has zero lines: width 2, height 0.
            StringTokenizer tkn = new StringTokenizer(label, "\n");
            int num_lines = tkn.countTokens();
            String lines[] = new String[num_lines];
            int line_widths[] = new int[num_lines];
            for (int i = 0; i < num_lines; i++)
                lines[i] = tkn.nextToken();

            // g may be null, as it is when called from getBoundingRectangle. getCurrentFontMetrics
            // then measures through the default Toolkit, and the zoom-dependent font change
            // happens there too.
            FontMetrics fm = getCurrentFontMetrics(map, g);

            // These single-line values are overwritten below, because the block then always holds
            // max_width and text_height.
            _labelHeight = fm.getHeight();
            _labelWidth = fm.stringWidth(label);

            int line_height = fm.getHeight();
            int max_width = 0;
            for (int i = 0; i < num_lines; i++) {
                line_widths[i] = fm.stringWidth(lines[i]);
                max_width = Math.max(max_width, line_widths[i]);
            }

            int btnMarginWidth = 1;
            max_width += 2 * btnMarginWidth;
            int text_height = num_lines * line_height;

            if (_labelWidth != max_width || _labelHeight != text_height) {
                _labelWidth = max_width;
                _labelHeight = text_height;
            }
        }

        return new Dimension(_labelWidth, _labelHeight);
    }

    // ---------------------------------------------------------------------------
    // getLeftLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getLeftLabelSize(LyAbstractMapComponentManager map, Graphics g) {
        // Cached variant of the left label measurement.
        return getLeftLabelSize(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getLeftLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getLeftLabelSize(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // Same measurement as getLabelSize applied to the left label text. Its cache is cleared by
        // setLeftLabel or by a font size change.
        if (recalculate || _leftLabelWidth < 0 || _leftLabelHeight < 0 || _leftLabelCache == null) {

            // label size

            String label = getLeftLabel();
            // A missing left label leaves the fields at -1, so getBoundingRectangle excludes it.
            if (label == null) return new Dimension(0, 0);
            FontMetrics fm = getCurrentFontMetrics(map, g);


            StringTokenizer tkn = new StringTokenizer(label, "\n");
            int num_lines = tkn.countTokens();
            String lines[] = new String[num_lines];
            int line_widths[] = new int[num_lines];
            for (int i = 0; i < num_lines; i++)
                lines[i] = tkn.nextToken();

            // Overwritten below by the widest-line and line-count result.
            _leftLabelHeight = fm.getHeight();
            _leftLabelWidth = fm.stringWidth(label);

            int line_height = fm.getHeight();
            int max_width = 0;
            for (int i = 0; i < num_lines; i++) {
                line_widths[i] = fm.stringWidth(lines[i]);
                max_width = Math.max(max_width, line_widths[i]);
            }

            // Same 1-pixel side margin and line-height stacking as the main label.
            int btnMarginWidth = 1;
            max_width += 2 * btnMarginWidth;
            int text_height = num_lines * line_height;

            if (_leftLabelWidth != max_width || _leftLabelHeight != text_height) {
                _leftLabelWidth = max_width;
                _leftLabelHeight = text_height;
            }
        }

        return new Dimension(_leftLabelWidth, _leftLabelHeight);
    }

    // ---------------------------------------------------------------------------
    // getRightLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getRightLabelSize(LyAbstractMapComponentManager map, Graphics g) {
        // Cached variant of the right label measurement.
        return getRightLabelSize(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getRightLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getRightLabelSize(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // Same algorithm as getLabelSize, for the right label text.
        if (recalculate || _rightLabelWidth < 0 || _rightLabelHeight < 0 || _rightLabelCache == null) {

            // label size

            String label = getRightLabel();
            if (label == null) return new Dimension(0, 0);
            FontMetrics fm = getCurrentFontMetrics(map, g);


            StringTokenizer tkn = new StringTokenizer(label, "\n");
            int num_lines = tkn.countTokens();
            String lines[] = new String[num_lines];
            int line_widths[] = new int[num_lines];
            for (int i = 0; i < num_lines; i++)
                lines[i] = tkn.nextToken();

            // Overwritten below by the widest-line and line-count result.
            _rightLabelHeight = fm.getHeight();
            _rightLabelWidth = fm.stringWidth(label);

            int line_height = fm.getHeight();
            int max_width = 0;
            for (int i = 0; i < num_lines; i++) {
                line_widths[i] = fm.stringWidth(lines[i]);
                max_width = Math.max(max_width, line_widths[i]);
            }

            int btnMarginWidth = 1;
            max_width += 2 * btnMarginWidth;
            int text_height = num_lines * line_height;

            if (_rightLabelWidth != max_width || _rightLabelHeight != text_height) {
                _rightLabelWidth = max_width;
                _rightLabelHeight = text_height;
            }
        }

        return new Dimension(_rightLabelWidth, _rightLabelHeight);
    }

    // ---------------------------------------------------------------------------
    // getTopLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getTopLabelSize(LyAbstractMapComponentManager map, Graphics g) {
        // Cached variant of the top label measurement.
        return getTopLabelSize(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getTopLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getTopLabelSize(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // Same algorithm as getLabelSize, for the top label. getTopLabelOffset uses its height to
        // lift the label clear of the symbol.
        if (recalculate || _topLabelWidth < 0 || _topLabelHeight < 0 || _topLabelCache == null) {

            // label size

            String label = getTopLabel();
            if (label == null) return new Dimension(0, 0);
            FontMetrics fm = getCurrentFontMetrics(map, g);


            StringTokenizer tkn = new StringTokenizer(label, "\n");
            int num_lines = tkn.countTokens();
            String lines[] = new String[num_lines];
            int line_widths[] = new int[num_lines];
            for (int i = 0; i < num_lines; i++)
                lines[i] = tkn.nextToken();

            // Overwritten below by the widest-line and line-count result.
            _topLabelHeight = fm.getHeight();
            _topLabelWidth = fm.stringWidth(label);

            int line_height = fm.getHeight();
            int max_width = 0;
            for (int i = 0; i < num_lines; i++) {
                line_widths[i] = fm.stringWidth(lines[i]);
                max_width = Math.max(max_width, line_widths[i]);
            }

            int btnMarginWidth = 1;
            max_width += 2 * btnMarginWidth;
            int text_height = num_lines * line_height;

            if (_topLabelWidth != max_width || _topLabelHeight != text_height) {
                _topLabelWidth = max_width;
                _topLabelHeight = text_height;
            }
        }

        return new Dimension(_topLabelWidth, _topLabelHeight);
    }

    // ---------------------------------------------------------------------------
    // getBottomLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getBottomLabelSize(LyAbstractMapComponentManager map, Graphics g) {
        // Cached variant of the bottom label measurement.
        return getBottomLabelSize(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getBottomLabelSize
    //
    // ---------------------------------------------------------------------------

    public Dimension getBottomLabelSize(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // Same algorithm as getLabelSize, for the bottom label text.
        if (recalculate || _bottomLabelWidth < 0 || _bottomLabelHeight < 0 || _bottomLabelCache == null) {

            // label size

            String label = getBottomLabel();
            if (label == null) return new Dimension(0, 0);
            FontMetrics fm = getCurrentFontMetrics(map, g);


            StringTokenizer tkn = new StringTokenizer(label, "\n");
            int num_lines = tkn.countTokens();
            String lines[] = new String[num_lines];
            int line_widths[] = new int[num_lines];
            for (int i = 0; i < num_lines; i++)
                lines[i] = tkn.nextToken();

            // Overwritten below by the widest-line and line-count result.
            _bottomLabelHeight = fm.getHeight();
            _bottomLabelWidth = fm.stringWidth(label);

            int line_height = fm.getHeight();
            int max_width = 0;
            for (int i = 0; i < num_lines; i++) {
                line_widths[i] = fm.stringWidth(lines[i]);
                max_width = Math.max(max_width, line_widths[i]);
            }

            int btnMarginWidth = 1;
            max_width += 2 * btnMarginWidth;
            int text_height = num_lines * line_height;

            if (_bottomLabelWidth != max_width || _bottomLabelHeight != text_height) {
                _bottomLabelWidth = max_width;
                _bottomLabelHeight = text_height;
            }
        }

        return new Dimension(_bottomLabelWidth, _bottomLabelHeight);
    }

    // ---------------------------------------------------------------------------
    // draw
    //
    // ---------------------------------------------------------------------------

    public void draw(LyAbstractMapComponentManager map, Graphics g, int mode) {

        // A bean takes over painting completely, including the hidden check, so a bean must handle
        // hiding itself.
        if (getBean() != null) {
            getBean().draw(map, g, mode);
            return;
        }

        // Hidden nodes paint nothing, and isAtPosition also reports them as not hit.
        if (isHidden()) return;

        // Nodes, which are an instance LyMapElement are drawn
        // by that instance only.

        if (_mapNode instanceof LyMapElement) {
            ((LyMapElement) _mapNode).draw(map, g, mode);
            return;

        }

        // A child node follows its parent: its first offset from the
        // parent is memorized and then kept when the parent moves.

        if (_parentNode != null) {


            // Example: parent at screen (100,50) and child at (130,80) on the first draw store the
            // offset (-30,-30). If the parent later sits at (200,50), the child is placed at
            // (230,80) and converted back into model coordinates. The result replaces _center but
            // is not written into the model node.
            Point parent = map.convert(_parentNode.getCenter());
            Point child = map.convert(_center);
            // Uses whatever center the parent holds at this moment, so the child follows the
            // parent's latest position only if the parent was moved first.
            if (_offset == null) {

                Point newPoint = new Point(parent.x - child.x, parent.y - child.y);
                _offset = newPoint;
            } else {
                child.x = parent.x - _offset.x;
                child.y = parent.y - _offset.y;

                _center = map.revert(child);
            }
        }

        // All drawing below works from this single screen point, with sizes and offsets measured
        // from it.
        Point point = map.convertForDrawing(_center);

        int x = point.x;
        int y = point.y;

        // The symbol is painted before the labels, so labels overlap it when the two share pixels.
        drawImage(map, g, x, y, mode);

        // Each label painter returns early when its text is null or empty, so all five can be
        // called without any checks here.
        drawLabel(map, g, x, y);

        drawLeftLabel(map, g, x, y);

        drawRightLabel(map, g, x, y);

        drawTopLabel(map, g, x, y);

        drawBottomLabel(map, g, x, y);
    }


    protected void drawImage(LyAbstractMapComponentManager map, Graphics g, int x, int y, int mode) {
        // the image is only drawn in mode 0 (normal drawing)
        boolean isNormalMode = mode == 0;
        if (!isNormalMode) {
            return;
        }
        // dim includes the frame margin and drives the frame boxes and the small image corner.
        // symbolSize is the bare shape and drives the shapes, highlight and cross.
        Dimension dim = getImageSize(map.getComponent());
        Dimension symbolSize = getSymbolSize(map.getComponent());

        float zoom = map.getZoom();

        // Only resizable nodes follow the zoom. Example: zoom 1.5 turns a 20-pixel symbol into 30,
        // truncated toward zero.
        if (_mapNode.isResizable()) {
            dim = new Dimension((int) (dim.width * zoom), (int) (dim.height * zoom));

            symbolSize = new Dimension((int) (symbolSize.width * zoom), (int) (symbolSize.height * zoom));
        }

        LyEnvironment environment = getEnvironment();
        // internal frame color
        Color internalFrameColor = getInternalFrameColor(environment);


        // external frame color
        Color externalFrameColor = getExternalFrameColor(environment);

        // node color (background)
        Color color = getNodeColor(environment);

        // if there is a selection draw it in selection color
        // then draw the area in its node color or transparent

        if (_mapNode.isSelected()) {
            // The node's parent is either the map itself or a content object inside it. Moving one
            // level up reaches the LyMap whose selection-draw setting decides between outline and
            // fill.
            LyComponent parent = _mapNode.getParent();
            boolean fill = true;
            if (parent instanceof LyMapContent)
                parent = parent.getParent();
            if ((((LyMap) parent).getSelectionDraw()) == LyMapBase.SelectionDraw.BORDER)
                fill = false;

            // An inactive map shows selected nodes in the separate inactive selection color.
            if (map.isActivated()) g.setColor(getSelectedColor(environment));
            else g.setColor(getInactiveSelectedColor(environment));

            // Without frames the highlight follows the symbol's shape 3 pixels beyond it. Example:
            // a 20-pixel square filled gives fillRect(x-13, y-13, 25, 25). It is painted before
            // the shape, so only the surrounding ring stays visible.
            if (internalFrameColor == null && externalFrameColor == null) {
                switch (_mapNode.getStyle()) {
                    case IMAGE:
                        if (!fill) {
                            g.drawRect(x - symbolSize.width / 2 - 3, y - symbolSize.height / 2 - 3, symbolSize.width + 7, symbolSize.height + 6);
                        } else {
                            g.fillRect(x - symbolSize.width / 2 - 3, y - symbolSize.height / 2 - 3, symbolSize.width + 7, symbolSize.height + 7);
                        }
                        break;
                    case CIRCLE:
                        if (!fill) {
                            g.drawOval(x - symbolSize.width / 2 - 3, y - symbolSize.width / 2 - 3, symbolSize.width + 5, symbolSize.height + 5);
                        } else {
                            g.fillOval(x - symbolSize.width / 2 - 3, y - symbolSize.width / 2 - 3, symbolSize.width + 5, symbolSize.height + 5);
                        }
                        break;
                    case SQUARE:
                        if (!fill) {
                            g.drawRect(x - symbolSize.width / 2 - 3, y - symbolSize.width / 2 - 3, symbolSize.width + 5, symbolSize.height + 5);
                        } else {
                            g.fillRect(x - symbolSize.width / 2 - 3, y - symbolSize.width / 2 - 3, symbolSize.width + 5, symbolSize.height + 5);
                        }
                        break;
                    case TRIANGLE:
                        if (!fill) {
                            // The triangle highlight reaches 2/3 of the size from the center,
                            // against 1/2 for the shape. Example: a 30-pixel triangle gets a ±20
                            // highlight around a ±15 shape.
                            g.drawPolygon(new int[]{x - 2 * symbolSize.width / 3, x, x + 2 * symbolSize.width / 3}, new int[]{y + 2 * symbolSize.height / 3, y - 2 * symbolSize.height / 3, y + 2 * symbolSize.height / 3}, 3);
                        } else {
                            g.fillPolygon(new int[]{x - 2 * symbolSize.width / 3, x, x + 2 * symbolSize.width / 3}, new int[]{y + 2 * symbolSize.height / 3, y - 2 * symbolSize.height / 3, y + 2 * symbolSize.height / 3}, 3);
                        }
                        break;
                }
            } else {
                // With a frame the highlight is a rectangle 3 pixels around the framed box,
                // because the frame covers the shape area anyway.
                if (!fill) {
                    g.drawRect(x - dim.width / 2 - 3, y - dim.height / 2 - 3, dim.width + 7, dim.height + 7);
                } else g.fillRect(x - dim.width / 2 - 3, y - dim.height / 2 - 3, dim.width + 7, dim.height + 7);
            }
        }

        // if external frame color is defined, then fill a rectangle
        // of this color, draw it with outline color, and if internal
        // frame color is defined then draw a rectangle of this color
        // on top of the external frame's color

        if (externalFrameColor != null || internalFrameColor != null) {
            // Example with an external frame and dim 36: the outer box spans x-18 to x+18. The
            // internal frame then starts 4 pixels inside it and measures 28×28, each with an
            // outline.
            Color outLineColor = getOutlineColor(environment);

            if (externalFrameColor != null) {
                g.setColor(externalFrameColor);
                g.fillRect(x - dim.width / 2, y - dim.height / 2, dim.width, dim.height);
                g.setColor(outLineColor);
                g.drawRect(x - dim.width / 2, y - dim.height / 2, dim.width, dim.height);
                if (internalFrameColor != null) {
                    g.setColor(internalFrameColor);
                    g.fillRect(x - dim.width / 2 + 4, y - dim.height / 2 + 4, dim.width - 8, dim.height - 8);
                    g.setColor(outLineColor);
                    g.drawRect(x - dim.width / 2 + 4, y - dim.height / 2 + 4, dim.width - 8, dim.height - 8);
                }
            } else if (internalFrameColor != null) {
                g.setColor(internalFrameColor);
                g.fillRect(x - dim.width / 2, y - dim.height / 2, dim.width, dim.height);
                g.setColor(outLineColor);
                g.drawRect(x - dim.width / 2, y - dim.height / 2, dim.width, dim.height);
            }
        }

        // image/shape

        switch (_mapNode.getStyle()) {
            // The image is drawn at its own pixel size times the zoom when resizable, not at dim
            // or symbolSize. If no image is available, the width and height stay at DEFAULT_SIZE.
            case IMAGE:
                Image graphicalImage = getImage(environment);
                int width = DEFAULT_SIZE;
                int height = DEFAULT_SIZE;
                if (graphicalImage != null) {
                    // A model color recolors the image: LyReplaceColorImageFilter is asked to
                    // replace black with the node color. Without a model color the image is drawn
                    // unchanged.
                    if (_mapNode.getColor() != null) {
                        graphicalImage = LyReplaceColorImageFilter.getFilteredImage(graphicalImage, Color.black, color);
                    }
                    width = graphicalImage.getWidth(map.getComponent());
                    height = graphicalImage.getHeight(map.getComponent());
                }

                if (_mapNode.isResizable()) {
                    width = (int) (width * zoom);
                    height = (int) (height * zoom);
                }

                g.drawImage(graphicalImage, x - width / 2, y - height / 2, width, height, map.getComponent());
                break;
            // The outline is 1 pixel smaller than the fill so that it lies inside the filled area.
            case CIRCLE:
                g.setColor(color);
                g.fillOval(x - symbolSize.width / 2, y - symbolSize.height / 2, symbolSize.width, symbolSize.height);
                g.setColor(getOutlineColor(environment));
                g.drawOval(x - symbolSize.width / 2, y - symbolSize.height / 2, symbolSize.width - 1, symbolSize.height - 1);
                break;
            case SQUARE:
                g.setColor(color);
                g.fillRect(x - symbolSize.width / 2, y - symbolSize.height / 2, symbolSize.width, symbolSize.height);
                g.setColor(getOutlineColor(environment));
                g.drawRect(x - symbolSize.width / 2, y - symbolSize.height / 2, symbolSize.width - 1, symbolSize.height - 1);
                break;
            // The outline triangle is inset by 1 pixel on each corner for the same reason as the
            // circle and square outlines.
            case TRIANGLE:
                g.setColor(color);
                g.fillPolygon(new int[]{x - symbolSize.width / 2, x, x + symbolSize.width / 2}, new int[]{y + symbolSize.height / 2, y - symbolSize.height / 2, y + symbolSize.height / 2}, 3);
                g.setColor(getOutlineColor(environment));
                g.drawPolygon(new int[]{x - symbolSize.width / 2 + 1, x, x + symbolSize.width / 2 - 1}, new int[]{y + symbolSize.height / 2 - 1, y - symbolSize.height / 2 + 1, y + symbolSize.height / 2 - 1}, 3);
                break;
        }

        // cross color

        Color crossColor = getCrossColor(environment);

        // Each diagonal is drawn as five parallel 1-pixel lines, which gives a thick X. Example: a
        // 15-pixel symbol gives crossDim 13, so the lines run from x-6 to x+6 in integer division.
        if (crossColor != null) {
            g.setColor(crossColor);
            Dimension crossDim = new Dimension(symbolSize.width - 2, symbolSize.height - 2);
            g.drawLine(x - crossDim.width / 2, y - crossDim.height / 2, x + crossDim.width / 2, y + crossDim.height / 2);
            g.drawLine(x - crossDim.width / 2 + 1, y - crossDim.height / 2, x + crossDim.width / 2, y + crossDim.height / 2 - 1);
            g.drawLine(x - crossDim.width / 2 + 2, y - crossDim.height / 2, x + crossDim.width / 2, y + crossDim.height / 2 - 2);
            g.drawLine(x - crossDim.width / 2, y - crossDim.height / 2 + 1, x + crossDim.width / 2 - 1, y + crossDim.height / 2);
            g.drawLine(x - crossDim.width / 2, y - crossDim.height / 2 + 2, x + crossDim.width / 2 - 2, y + crossDim.height / 2);

            g.drawLine(x - crossDim.width / 2, y + crossDim.height / 2, x + crossDim.width / 2, y - crossDim.height / 2);
            g.drawLine(x - crossDim.width / 2 + 1, y + crossDim.height / 2, x + crossDim.width / 2, y - crossDim.height / 2 + 1);
            g.drawLine(x - crossDim.width / 2 + 2, y + crossDim.height / 2, x + crossDim.width / 2, y - crossDim.height / 2 + 2);
            g.drawLine(x - crossDim.width / 2, y + crossDim.height / 2 - 1, x + crossDim.width / 2 - 1, y - crossDim.height / 2);
            g.drawLine(x - crossDim.width / 2, y + crossDim.height / 2 - 2, x + crossDim.width / 2 - 2, y - crossDim.height / 2);
        }

        // small image

        Image smallImage = getSmallImage(environment);

        // The small image is aligned to the bottom-right corner of the framed box and is not
        // scaled by the zoom.
        if (smallImage != null) {
            int width = smallImage.getWidth(map.getComponent());
            int height = smallImage.getHeight(map.getComponent());
            g.drawImage(smallImage,
                    x + dim.width / 2 - width, y + dim.height / 2 - height,
                    map.getComponent());
        }
    }

    // ---------------------------------------------------------------------------
    // getLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getLabelOffset(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
        // Cached variant, though resizable nodes are still recomputed on every call.
        return getLabelOffset(map, g, x, y, false);
    }

    // ---------------------------------------------------------------------------
    // getLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getLabelOffset(LyAbstractMapComponentManager map, Graphics g, int x, int y, boolean recalculate) {
        // Resizable nodes are recomputed on each call because their image size follows the zoom. x
        // and y matter only for the EXTERN alignment.
        if (_labelOffset == null || recalculate || _mapNode.isResizable()) {

            FontMetrics fm = getCurrentFontMetrics(map, g);

            // Uses angle 0 for the fixed alignments, where getBoundingRectangleOfChild looks only
            // at the label alignment. The EXTERN branch replaces this result with one for the real
            // angle.
            Rectangle childRectangle = getBoundingRectangleOfChild(map, 0.0);
            // label size
            Dimension labelDim = getLabelSize(map, g);
            // image size
            Dimension imageDim = getImageSize(map.getComponent());


            // label offset from map node

            int offx = 0;
            int offy = 0;

            if (_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int) (imageDim.width * zoom), (int) (imageDim.height * zoom));
            }

            LyMapNode.LabelAlign align = _mapNode.getLabelAlign();
            // A node without an alignment is treated as CENTER, which does not consider children
            // at all.
            if (align == null) align = LyMapNode.LabelAlign.CENTER;

            switch (align) {

                // Example: image width 20 and label width 50 give offx = -10-50-3 = -63, so the
                // label ends 3 pixels left of the image. The widest matching child pushes it
                // further out.
                case LEFT:
                    offx = -imageDim.width / 2 - labelDim.width - 3;
                    offy = -fm.getHeight() / 2;
                    offx = childRectangle == null ? offx : offx - childRectangle.width;
                    break;

                // The label starts 4 pixels right of the image edge. Its vertical center is half a
                // font height above the node point, from the offy below.
                case RIGHT:
                    offx = imageDim.width / 2 + 4;
                    offy = -fm.getHeight() / 2;
                    offx = childRectangle == null ? offx : offx + childRectangle.width;
                    break;

                // The label sits one font height above the image's top edge and is moved up by the
                // tallest matching child.
                case TOP:
                    offx = -labelDim.width / 2;
                    offy = -imageDim.height / 2 - fm.getHeight();
                    offy = childRectangle == null ? offy : offy - childRectangle.height;
                    break;

                case BOTTOM:
                    offx = -labelDim.width / 2;
                    offy = imageDim.height / 2 + 3;
                    offy = childRectangle == null ? offy : offy + childRectangle.height;
                    break;

                case CENTER:
                    offx = -labelDim.width / 2;
                    offy = -fm.getHeight() / 2;
                    break;

                // Places the label on the side facing away from the center of the map component.
                // The sign flip makes the angle positive above the center, because screen y grows
                // downward.
                case EXTERN:
                    Dimension dim = map.getComponent().getSize();

                    Point mapCenter = new Point(dim.width / 2, dim.height / 2);

                    double alpha;
                    // On the vertical through the center, atan would divide by zero, so the angle
                    // is fixed: -π/2 below the center, π/2 above it.
                    if (mapCenter.x == x) {
                        if (y > mapCenter.y) alpha = -Math.PI / 2.0;
                        else alpha = Math.PI / 2.0;
                    } else alpha = -Math.atan((float) (y - mapCenter.y) / (x - mapCenter.x));

                    // atan only covers (-π/2, π/2). Shifting by π for the left half places the
                    // angle in (-π, π] on the correct side.
                    if (x < mapCenter.x) {
                        if (y > mapCenter.y) alpha -= Math.PI;
                        else alpha += Math.PI;
                    }

                    // alpha est l'angle du vecteur position noeud/centre carte
                    // par rapport a l'horizontale ( sens trigo de 0 vers PI quand
                    // regarde noeud situe au dessus de l horizontale et
                    // 0 vers -Pi quand regarde noeud au dessous de l horizontale )


                    childRectangle = getBoundingRectangleOfChild(map, alpha);

                    // Example: node at (300,100) with the center at (200,200) gives atan(-1) =
                    // -π/4, negated to π/4, which is the north sector. With label 50 and image 20:
                    // offx = -25 + 70·1/2 = 10, since tan(3π/4) = -1.
                    if (alpha >= -Math.PI / 4 && alpha < Math.PI / 4) { // Coté Est
                        offx = imageDim.width / 2 + 4;
                        // The tangent term slides the label along the side as the angle changes.
                        // At angle 0 offy is -h/2, and at π/4 it moves up by half of font height
                        // plus image height.
                        offy = (int) (-fm.getHeight() / 2 - (fm.getHeight() + imageDim.height) * Math.tan(alpha) / 2);
                        offx = childRectangle == null ? offx : offx + childRectangle.width;
                    } else if (alpha >= Math.PI / 4 && alpha < 3 * Math.PI / 4) { // Coté Nord
                        offx = (int) (-labelDim.width / 2 - (labelDim.width + imageDim.width) * Math.tan(alpha + Math.PI / 2) / 2);
                        offy = -imageDim.height / 2 - fm.getHeight();
                        offy = childRectangle == null ? offy : offy - childRectangle.height;
                    } else if ((alpha >= 3 * Math.PI / 4 && alpha <= Math.PI) || (alpha >= -Math.PI && alpha < -3 * Math.PI / 4)) { // Coté Ouest
                        offx = -imageDim.width / 2 - labelDim.width - 3;
                        offy = (int) (-fm.getHeight() / 2 + (fm.getHeight() + imageDim.height) * Math.tan(alpha) / 2);
                        offx = childRectangle == null ? offx : offx - childRectangle.width;
                    } else { 	                                                                                                //Coté Sud
                        offx = (int) (-labelDim.width / 2 + (labelDim.width + imageDim.width) * Math.tan(alpha + Math.PI / 2) / 2);
                        // Same 3-pixel gap below the image as BOTTOM, plus 1 more pixel.
                        offy = imageDim.height / 2 + 1 + 3;
                        offy = childRectangle == null ? offy : offy + childRectangle.height;
                    }
                    break;
            }

            // Stored even for resizable nodes, so a caller reading the field gets the last
            // computed point.
            _labelOffset = new Point(offx, offy);
        }

        return _labelOffset;
    }

    // ---------------------------------------------------------------------------
    // getLeftLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getLeftLabelOffset(LyAbstractMapComponentManager map, Graphics g) {
        return getLeftLabelOffset(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getLeftLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getLeftLabelOffset(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // Always computes like the LEFT alignment of the main label, whatever the node's alignment
        // is.
        if (_leftLabelOffset == null || recalculate || _mapNode.isResizable()) {
            FontMetrics fm = getCurrentFontMetrics(map, g);

            // Children are considered only when the main label's alignment picks a side. Otherwise
            // this is null and the left label ignores them.
            Rectangle childRectangle = getBoundingRectangleOfChild(map, 0.0);
            // label size
            Dimension labelDim = getLeftLabelSize(map, g);
            // image size
            Dimension imageDim = getImageSize(map.getComponent());


            // label offset from map node

            int offx = 0;
            int offy = 0;

            if (_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int) (imageDim.width * zoom), (int) (imageDim.height * zoom));
            }


            // Example: image 20, label 50: offx = -63, with the label's right edge 3 pixels left
            // of the image.
            offx = -imageDim.width / 2 - labelDim.width - 3;
            offy = -fm.getHeight() / 2;
            offx = childRectangle == null ? offx : offx - childRectangle.width;

            _leftLabelOffset = new Point(offx, offy);
        }

        return _leftLabelOffset;
    }

    // ---------------------------------------------------------------------------
    // getRightLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getRightLabelOffset(LyAbstractMapComponentManager map, Graphics g) {
        return getRightLabelOffset(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getRightLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getRightLabelOffset(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // The right label starts 4 pixels right of the image, so its own width is not needed.
        if (_rightLabelOffset == null || recalculate || _mapNode.isResizable()) {
            FontMetrics fm = getCurrentFontMetrics(map, g);

            Rectangle childRectangle = getBoundingRectangleOfChild(map, 0.0);
            // image size
            Dimension imageDim = getImageSize(map.getComponent());


            // label offset from map node

            int offx = 0;
            int offy = 0;

            if (_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int) (imageDim.width * zoom), (int) (imageDim.height * zoom));
            }


            offx = imageDim.width / 2 + 4;
            offy = -fm.getHeight() / 2;
            offx = childRectangle == null ? offx : offx + childRectangle.width;

            _rightLabelOffset = new Point(offx, offy);
        }

        return _rightLabelOffset;
    }

    // ---------------------------------------------------------------------------
    // getTopLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getTopLabelOffset(LyAbstractMapComponentManager map, Graphics g) {
        return getTopLabelOffset(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getTopLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getTopLabelOffset(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // Unlike the main label's TOP case, this uses the label's own block height plus a 2-pixel
        // gap, so a multi-line top label grows upward.
        if (_topLabelOffset == null || recalculate || _mapNode.isResizable()) {

            Rectangle childRectangle = getBoundingRectangleOfChild(map, 0.0);
            // label size
            Dimension labelDim = getTopLabelSize(map, g);
            // image size
            Dimension imageDim = getImageSize(map.getComponent());


            // label offset from map node

            int offx = 0;
            int offy = 0;

            if (_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int) (imageDim.width * zoom), (int) (imageDim.height * zoom));
            }


            offx = -labelDim.width / 2;
            // Example: image height 20 and a two-line label 24 high: offy = -10-24-2 = -36.
            offy = -imageDim.height / 2 - labelDim.height - 2;
            offy = childRectangle == null ? offy : offy - childRectangle.height;

            _topLabelOffset = new Point(offx, offy);
        }

        return _topLabelOffset;
    }

    // ---------------------------------------------------------------------------
    // getBottomLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getBottomLabelOffset(LyAbstractMapComponentManager map, Graphics g) {
        return getBottomLabelOffset(map, g, false);
    }

    // ---------------------------------------------------------------------------
    // getBottomLabelOffset
    //
    // ---------------------------------------------------------------------------

    protected Point getBottomLabelOffset(LyAbstractMapComponentManager map, Graphics g, boolean recalculate) {
        // The bottom label hangs 3 pixels below the image, whatever its height.
        if (_bottomLabelOffset == null || recalculate || _mapNode.isResizable()) {

            Rectangle childRectangle = getBoundingRectangleOfChild(map, 0.0);
            // label size
            Dimension labelDim = getBottomLabelSize(map, g);
            // image size
            Dimension imageDim = getImageSize(map.getComponent());


            // label offset from map node

            int offx = 0;
            int offy = 0;

            if (_mapNode.isResizable()) {
                float zoom = map.getZoom();
                imageDim = new Dimension((int) (imageDim.width * zoom), (int) (imageDim.height * zoom));
            }


            offx = -labelDim.width / 2;
            // Example: image height 20 gives offy = 13, plus the tallest matching child's height.
            offy = imageDim.height / 2 + 3;
            offy = childRectangle == null ? offy : offy + childRectangle.height;

            _bottomLabelOffset = new Point(offx, offy);
        }

        return _bottomLabelOffset;
    }

    // ---------------------------------------------------------------------------
    // drawLabel
    //
    // ---------------------------------------------------------------------------

    protected void drawLabel(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
        // EXTERN positions depend on where the node sits on screen, so they are recomputed on
        // every paint.
        boolean recalculate = _mapNode.getLabelAlign() == LyMapNode.LabelAlign.EXTERN;
        // Decided before getLabel fills the cache. After setLabel this forces both the size and
        // the offset to be measured again for the new text.
        if (_labelCache == null) recalculate = true;
        String label = getLabel();
        // An empty label is not painted, and no size is cached for it.
        if (label == null || label.length() == 0) return;
        Dimension labelDim = getLabelSize(map, g, recalculate);
        Point labelOffset = getLabelOffset(map, g, x, y, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
    }

    // ---------------------------------------------------------------------------
    // drawLeftLabel
    //
    // ---------------------------------------------------------------------------

    protected void drawLeftLabel(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
        // Read before getLeftLabel refills the cache, so a cleared text forces a new measurement.
        boolean recalculate = _leftLabelCache == null;
        String label = getLeftLabel();
        if (label == null || label.length() == 0) return;
        Dimension labelDim = getLeftLabelSize(map, g, recalculate);
        Point labelOffset = getLeftLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
    }

    // ---------------------------------------------------------------------------
    // drawRightLabel
    //
    // ---------------------------------------------------------------------------

    protected void drawRightLabel(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
        // Read before getRightLabel refills the cache, for the same reason.
        boolean recalculate = _rightLabelCache == null;
        String label = getRightLabel();
        if (label == null || label.length() == 0) return;
        Dimension labelDim = getRightLabelSize(map, g, recalculate);
        Point labelOffset = getRightLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
    }

    // ---------------------------------------------------------------------------
    // drawTopLabel
    //
    // ---------------------------------------------------------------------------

    protected void drawTopLabel(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
        // Read before getTopLabel refills the cache.
        boolean recalculate = _topLabelCache == null;
        String label = getTopLabel();
        if (label == null || label.length() == 0) return;
        Dimension labelDim = getTopLabelSize(map, g, recalculate);
        Point labelOffset = getTopLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
    }

    // ---------------------------------------------------------------------------
    // drawBottomLabel
    //
    // ---------------------------------------------------------------------------

    protected void drawBottomLabel(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
        // Read before getBottomLabel refills the cache.
        boolean recalculate = _bottomLabelCache == null;
        String label = getBottomLabel();
        if (label == null || label.length() == 0) return;
        Dimension labelDim = getBottomLabelSize(map, g, recalculate);
        Point labelOffset = getBottomLabelOffset(map, g, recalculate);

        int xstart = x + labelOffset.x;
        int ystart = y + labelOffset.y;
        drawLabelAtPosition(map, g, label, xstart, ystart, labelDim);
    }

    // ---------------------------------------------------------------------------
    // drawLabelAtPosition
    //
    // ---------------------------------------------------------------------------

    protected void drawLabelAtPosition(LyAbstractMapComponentManager map, Graphics g, String label, int xstart, int ystart, Dimension labelDim) {
        // Whether to paint a background box behind labels comes from a resource flag read on each
        // paint.
        boolean fillLabel = testResource("LY_FILL_MAP_NODE_LABEL");

        // The same map lookup as in drawImage. In BORDER mode a selected label is outlined rather
        // than filled.
        LyComponent parent = _mapNode.getParent();
        boolean drawBorder = false;
        if (parent instanceof LyMapContent)
            parent = parent.getParent();
        if ((((LyMap) parent).getSelectionDraw()) == LyMapBase.SelectionDraw.BORDER)
            drawBorder = true;

        // compute size and positions of the strings

        Font currentFont = getCurrentFont(map);

        Component component = map.getComponent();
        // Metrics come from the component, not from g, and use the font returned by
        // getCurrentFont, so they match the sizes cached by the label size getters.
        FontMetrics fm = component.getFontMetrics(currentFont);
        StringTokenizer tkn = new StringTokenizer(label, "\n");
        int num_lines = tkn.countTokens();
        String lines[] = new String[num_lines];
        int line_widths[] = new int[num_lines];
        for (int i = 0; i < num_lines; i++)
            lines[i] = tkn.nextToken();
        for (int i = 0; i < num_lines; i++)
            line_widths[i] = fm.stringWidth(lines[i]);

        int line_height = fm.getHeight();
        int line_ascent = fm.getAscent();

        // fill the background rectangle if necessary

        LyEnvironment environment = getEnvironment();

        if (fillLabel) {
            // The fill uses the selection colors only for filled selection. Otherwise it uses the
            // component background, which hides whatever lies under the label.
            if (_mapNode.isSelected() && !drawBorder && map.isActivated())
                g.setColor(getSelectedColor(environment));
            else if (_mapNode.isSelected() && !drawBorder && !map.isActivated())
                g.setColor(getInactiveSelectedColor(environment));
            else g.setColor(map.getComponent().getBackground());
            g.fillRect(xstart, ystart, labelDim.width, labelDim.height);
        }

        if (_mapNode.isSelected()) {
            // label's selection color

            if (map.isActivated()) g.setColor(getSelectedColor(environment));
            else g.setColor(getInactiveSelectedColor(environment));
            // The outline starts 2 pixels left of the text block and is 1 pixel shorter than the
            // block.
            if (drawBorder) g.drawRect(xstart - 2, ystart, labelDim.width + 3, labelDim.height - 1);
            else g.fillRect(xstart, ystart, labelDim.width, labelDim.height);
        }

        // Draws the current label of the node

        String labelColor = _mapNode.getFontColor();
        // A model font color is resolved on each paint. Otherwise the cached resource font color
        // is used.
        if (labelColor == null) {
            g.setColor(getFontColor(environment));
        } else g.setColor(getColor(labelColor));

        g.setFont(currentFont);
        // The component is cast to JComponent to read its insets. The left inset shifts every
        // line.
        Insets insets = ((JComponent) component).getInsets();

        // Baselines start one ascent below the block top and move down one line height per line.
        int y = ystart + line_ascent;
        for (int i = 0; i < num_lines; i++) {
            int x = xstart + insets.left + (labelDim.width - line_widths[i]) / 2;
            g.drawString(lines[i], x, y);
            y += line_height;
        }
    }

    // ---------------------------------------------------------------------------
    // drawInViewer
    //
    // ---------------------------------------------------------------------------

    public void drawInViewer(LyAbstractMapComponentManager map, Graphics g) {
        // As in draw, a bean takes over this painting.
        if (getBean() != null) {
            getBean().drawInViewer(map, g);
            return;
        }

        Point point = map.convert(_center);

        LyEnvironment environment = getEnvironment();

        // Converts the model center to map screen coordinates first and then into the overview
        // viewer's coordinates.
        point = map.convertToViewer(point);

        // The node color is set before the switch and is used by the circle, square and triangle
        // markers.
        g.setColor(getNodeColor(environment));
        switch (_mapNode.getStyle()) {
            case IMAGE:
                Image graphicalImage = getImage(environment);
                if (graphicalImage != null) {
                    // A resizable image covers its model-space footprint in the viewer, from its
                    // framed size around the center. A fixed-size image is shrunk to a 6×6 marker.
                    if (_mapNode.isResizable()) {
                        Dimension dim = getImageSize(map.getComponent());
                        int width = dim.width;
                        int height = dim.height;

                        // width/2 is integer division applied to float coordinates, so an odd
                        // width loses half a pixel on each side.
                        LyPoint point3D1 = new LyPoint(_center.getX() - width / 2, _center.getY() - height / 2, _center.getZ());
                        LyPoint point3D2 = new LyPoint(_center.getX() + width / 2, _center.getY() + height / 2, _center.getZ());

                        Point point1 = map.convert(point3D1);
                        Point point2 = map.convert(point3D2);

                        point1 = map.convertToViewer(point1);
                        point2 = map.convertToViewer(point2);
                        g.drawImage(graphicalImage, point1.x, point1.y, point2.x - point1.x, point2.y - point1.y, map.getComponent());
                    } else g.drawImage(graphicalImage, point.x - 3, point.y - 3, 6, 6, map.getComponent());
                }
                break;
            case CIRCLE:
                // Shapes become fixed 4-pixel markers, and the triangle 6 pixels, whatever their
                // size on the map.
                g.fillOval(point.x - 2, point.y - 2, 4, 4);
                break;
            case SQUARE:
                g.fillRect(point.x - 2, point.y - 2, 4, 4);
                break;
            case TRIANGLE:
                g.fillPolygon(new int[]{point.x - 3, point.x, point.x + 3}, new int[]{point.y + 3, point.y - 3, point.y + 3}, 3);
                break;
        }
    }

    // ---------------------------------------------------------------------------
    // getBoundingBox
    //
    // ---------------------------------------------------------------------------

    public Ly3DBox getBoundingBox(LyAbstractMapComponentManager map) {
        // Model-space box of the framed image size, not scaled by the zoom, with no labels and
        // zero depth.
        Dimension dim = getImageSize(map.getComponent());

        int width = dim.width;
        int height = dim.height;
        return new Ly3DBox(
                _center.getX() - width / 2, _center.getY() - height / 2, _center.getZ(),
                _center.getX() + width / 2, _center.getY() + height / 2, _center.getZ());
    }

    // ---------------------------------------------------------------------------
    // getBoundingRectangle
    //
    // ---------------------------------------------------------------------------

    public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map) {
        // Screen-space union of the framed symbol and every label that has a size. A bean supplies
        // its own rectangle.
        if (getBean() != null) {
            return getBean().getBoundingRectangle(map);
        }

        Point center = map.convert(_center);
        Dimension dimImage = getImageSize(map.getComponent());

        // Passing null for Graphics makes the metrics come from the default Toolkit, so the bounds
        // can be computed outside painting.
        Point labelOffset = getLabelOffset(map, null, center.x, center.y);
        Point leftLabelOffset = getLeftLabelOffset(map, null);
        Point rightLabelOffset = getRightLabelOffset(map, null);
        Point topLabelOffset = getTopLabelOffset(map, null);
        Point bottomLabelOffset = getBottomLabelOffset(map, null);
        // updates the cached label sizes used below
        getRightLabelSize(map, null);
        getLeftLabelSize(map, null);
        getTopLabelSize(map, null);
        getBottomLabelSize(map, null);

        float zoom = map.getZoom();

        if (_mapNode.isResizable()) {
            dimImage = new Dimension((int) (dimImage.width * zoom), (int) (dimImage.height * zoom));
        }

        //  Computes the node and label bounding boxes

        // Sets a missing offset as 0
        int xLabelOffset = (labelOffset == null) ? 0 : _labelOffset.x;
        int yLabelOffset = (labelOffset == null) ? 0 : _labelOffset.y;
        int xLeftLabelOffset = (leftLabelOffset == null) ? 0 : _leftLabelOffset.x;
        int yLeftLabelOffset = (leftLabelOffset == null) ? 0 : _leftLabelOffset.y;
        int xRightLabelOffset = (rightLabelOffset == null) ? 0 : _rightLabelOffset.x;
        int yRightLabelOffset = (rightLabelOffset == null) ? 0 : _rightLabelOffset.y;
        int xTopLabelOffset = (topLabelOffset == null) ? 0 : _topLabelOffset.x;
        int yTopLabelOffset = (topLabelOffset == null) ? 0 : _topLabelOffset.y;
        int xBottomLabelOffset = (bottomLabelOffset == null) ? 0 : _bottomLabelOffset.x;
        int yBottomLabelOffset = (bottomLabelOffset == null) ? 0 : _bottomLabelOffset.y;

        // The symbol box is scaled by the zoom for resizable nodes, matching what drawImage
        // paints.
        Rectangle imageRect = new Rectangle(center.x - dimImage.width / 2, center.y - dimImage.height / 2, dimImage.width, dimImage.height);
        Rectangle labelRect = new Rectangle(center.x + xLabelOffset, center.y + yLabelOffset, _labelWidth, _labelHeight);
        Rectangle leftLabelRect = new Rectangle(center.x + xLeftLabelOffset, center.y + yLeftLabelOffset, _leftLabelWidth, _leftLabelHeight);
        Rectangle rightLabelRect = new Rectangle(center.x + xRightLabelOffset, center.y + yRightLabelOffset, _rightLabelWidth, _rightLabelHeight);
        Rectangle topLabelRect = new Rectangle(center.x + xTopLabelOffset, center.y + yTopLabelOffset, _topLabelWidth, _topLabelHeight);
        Rectangle bottomLabelRect = new Rectangle(center.x + xBottomLabelOffset, center.y + yBottomLabelOffset, _bottomLabelWidth, _bottomLabelHeight);

        // Computes the total bounding rectangle

        Rectangle result = imageRect;
        // A label whose size is still -1 (null text) is left out of the union. An empty or
        // zero-line label with a 2×0 size still counts.
        if (_labelWidth >= 0 && _labelHeight >= 0) result = result.union(labelRect);
        if (_leftLabelWidth >= 0 && _leftLabelHeight >= 0) result = result.union(leftLabelRect);
        if (_rightLabelWidth >= 0 && _rightLabelHeight >= 0) result = result.union(rightLabelRect);
        if (_topLabelWidth >= 0 && _topLabelHeight >= 0) result = result.union(topLabelRect);
        if (_bottomLabelWidth >= 0 && _bottomLabelHeight >= 0) result = result.union(bottomLabelRect);

        return result;
    }

    // ---------------------------------------------------------------------------
    // getClippingArea
    //
    // ---------------------------------------------------------------------------

    public Shape getClippingArea(LyAbstractMapComponentManager map, Image image) {
        // The repaint clip for this node is exactly its bounding rectangle, including all labels.
        return getBoundingRectangle(map);
    }

    // ---------------------------------------------------------------------------
    // getBoundingRectangleOfChild
    //
    // ---------------------------------------------------------------------------

    public Rectangle getBoundingRectangleOfChild(LyAbstractMapComponentManager map, double alpha) {
        // Picks, among children placed on the side the main label faces, the one whose rectangle
        // reaches furthest: widest for east and west, tallest for north and south. Returns null
        // when none match or when the alignment is CENTER. It recurses through each child's
        // getBoundingRectangle, so whole subtrees count.
        Rectangle r = null, tmp = null;
        LySwingMapNode aChild;
        for (int i = 0; i < getNumberOfChildren(); i++) {
            aChild = getChildren().elementAt(i);
            switch (_mapNode.getLabelAlign()) {
                case LEFT:
                    // "extern_" children count with their full rectangle. A child's label that
                    // points back toward this node is subtracted, because it lies on the near
                    // side. Example: two west children 40 and 60 wide make the left offset 60
                    // pixels larger.
                    if (aChild.getLayoutInfo().equalsIgnoreCase("extern_west") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westsouth")) {
                        tmp = aChild.getBoundingRectangle(map);
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.RIGHT)
                            tmp.width -= aChild._labelWidth;
                        if (r == null || tmp.width > r.width) r = tmp;
                    }
                    // Children on the plain side overlap this node's image, so their own image
                    // width is subtracted too.
                    if (aChild.getLayoutInfo().equalsIgnoreCase("westnorth") || aChild.getLayoutInfo().equalsIgnoreCase("westsouth") || aChild.getLayoutInfo().equalsIgnoreCase("west")) {
                        tmp = aChild.getBoundingRectangle(map);
                        tmp.width -= aChild.getImageSize(map.getComponent()).width;
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.RIGHT)
                            tmp.width -= aChild._labelWidth;
                        if (r == null || tmp.width > r.width) r = tmp;
                    }
                    break;
                case RIGHT:
                    // Mirror of the west rules. A child label aligned LEFT points back toward this
                    // node and is subtracted.
                    if (aChild.getLayoutInfo().equalsIgnoreCase("extern_east") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastsouth")) {
                        tmp = aChild.getBoundingRectangle(map);
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.LEFT)
                            tmp.width -= aChild._labelWidth;
                        if (r == null || tmp.width > r.width) r = tmp;
                    }
                    if (aChild.getLayoutInfo().equalsIgnoreCase("eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("eastsouth") || aChild.getLayoutInfo().equalsIgnoreCase("east")) {
                        tmp = aChild.getBoundingRectangle(map);
                        tmp.width -= aChild.getImageSize(map.getComponent()).width;
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.LEFT)
                            tmp.width -= aChild._labelWidth;
                        if (r == null || tmp.width > r.width) r = tmp;
                    }
                    break;
                case TOP:
                    // North and south compare and trim heights instead of widths.
                    if (aChild.getLayoutInfo().equalsIgnoreCase("extern_northeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_northwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_north")) {
                        tmp = aChild.getBoundingRectangle(map);
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.BOTTOM)
                            tmp.height -= aChild._labelHeight;
                        if (r == null || tmp.height > r.height) r = tmp;
                    }
                    if (aChild.getLayoutInfo().equalsIgnoreCase("northeast") || aChild.getLayoutInfo().equalsIgnoreCase("northwest") || aChild.getLayoutInfo().equalsIgnoreCase("north")) {
                        tmp = aChild.getBoundingRectangle(map);
                        tmp.height -= aChild.getImageSize(map.getComponent()).height;
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.BOTTOM)
                            tmp.height -= aChild._labelHeight;
                        if (r == null || tmp.height > r.height) r = tmp;
                    }
                    break;
                case BOTTOM:
                    // A child label aligned TOP faces this node from below and is subtracted.
                    if (aChild.getLayoutInfo().equalsIgnoreCase("extern_southeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_southwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_south")) {
                        tmp = aChild.getBoundingRectangle(map);
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.TOP)
                            tmp.height -= aChild._labelHeight;
                        if (r == null || tmp.height > r.height) r = tmp;
                    }
                    if (aChild.getLayoutInfo().equalsIgnoreCase("southeast") || aChild.getLayoutInfo().equalsIgnoreCase("southwest") || aChild.getLayoutInfo().equalsIgnoreCase("south")) {
                        tmp = aChild.getBoundingRectangle(map);
                        tmp.height -= aChild.getImageSize(map.getComponent()).height;
                        if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.TOP)
                            tmp.height -= aChild._labelHeight;
                        if (r == null || tmp.height > r.height) r = tmp;
                    }
                    break;
                // Uses the same four angle sectors as the EXTERN branch of getLabelOffset, so
                // children are chosen on the side where the label actually goes.
                case EXTERN:
                    if (alpha >= -Math.PI / 4 && alpha < Math.PI / 4) { // Cote Est
                        if (aChild.getLayoutInfo().equalsIgnoreCase("extern_east") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_eastsouth")) {
                            tmp = aChild.getBoundingRectangle(map);
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.LEFT)
                                tmp.width -= aChild._labelWidth;
                            if (r == null || tmp.width > r.width) r = tmp;
                        }
                        if (aChild.getLayoutInfo().equalsIgnoreCase("eastnorth") || aChild.getLayoutInfo().equalsIgnoreCase("eastsouth") || aChild.getLayoutInfo().equalsIgnoreCase("east")) {
                            tmp = aChild.getBoundingRectangle(map);
                            tmp.width -= aChild.getImageSize(map.getComponent()).width;
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.LEFT)
                                tmp.width -= aChild._labelWidth;
                            if (r == null || tmp.width > r.width) r = tmp;
                        }
                    } else if (alpha >= Math.PI / 4 && alpha < 3 * Math.PI / 4) { // Cote Nord
                        if (aChild.getLayoutInfo().equalsIgnoreCase("extern_northeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_northwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_north")) {
                            tmp = aChild.getBoundingRectangle(map);
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.BOTTOM)
                                tmp.height -= aChild._labelHeight;
                            if (r == null || tmp.height > r.height) r = tmp;
                        }
                        if (aChild.getLayoutInfo().equalsIgnoreCase("northeast") || aChild.getLayoutInfo().equalsIgnoreCase("northwest") || aChild.getLayoutInfo().equalsIgnoreCase("north")) {
                            tmp = aChild.getBoundingRectangle(map);
                            tmp.height -= aChild.getImageSize(map.getComponent()).height;
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.BOTTOM)
                                tmp.height -= aChild._labelHeight;
                            if (r == null || tmp.height > r.height) r = tmp;
                        }
                    } else if ((alpha >= 3 * Math.PI / 4 && alpha <= Math.PI) || (alpha >= -Math.PI && alpha < -3 * Math.PI / 4)) { // Cote Ouest
                        if (aChild.getLayoutInfo().equalsIgnoreCase("extern_west") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westnorth") || aChild.getLayoutInfo().equalsIgnoreCase("extern_westsouth")) {
                            tmp = aChild.getBoundingRectangle(map);
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.RIGHT)
                                tmp.width -= aChild._labelWidth;
                            if (r == null || tmp.width > r.width) r = tmp;
                        }
                        if (aChild.getLayoutInfo().equalsIgnoreCase("westnorth") || aChild.getLayoutInfo().equalsIgnoreCase("westsouth") || aChild.getLayoutInfo().equalsIgnoreCase("west")) {
                            tmp = aChild.getBoundingRectangle(map);
                            tmp.width -= aChild.getImageSize(map.getComponent()).width;
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.RIGHT)
                                tmp.width -= aChild._labelWidth;
                            if (r == null || tmp.width > r.width) r = tmp;
                        }
                    } else { // Cote Sud
                        if (aChild.getLayoutInfo().equalsIgnoreCase("extern_southeast") || aChild.getLayoutInfo().equalsIgnoreCase("extern_southwest") || aChild.getLayoutInfo().equalsIgnoreCase("extern_south")) {
                            tmp = aChild.getBoundingRectangle(map);
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.TOP)
                                tmp.height -= aChild._labelHeight;
                            if (r == null || tmp.height > r.height) r = tmp;
                        }
                        if (aChild.getLayoutInfo().equalsIgnoreCase("southeast") || aChild.getLayoutInfo().equalsIgnoreCase("southwest") || aChild.getLayoutInfo().equalsIgnoreCase("south")) {
                            tmp = aChild.getBoundingRectangle(map);
                            tmp.height -= aChild.getImageSize(map.getComponent()).height;
                            if (aChild._mapNode.getLabelAlign() == LyMapNode.LabelAlign.TOP)
                                tmp.height -= aChild._labelHeight;
                            if (r == null || tmp.height > r.height) r = tmp;
                        }
                    }
                    break;
            }
        }
        return r;
    }

    // ---------------------------------------------------------------------------
    // getLayer
    //
    // ---------------------------------------------------------------------------

    public int getLayer() {
        // A negative layer in the model means layer 4.
        int layer = _mapNode.getLayer();
        return layer < 0 ? 4 : layer;
    }

    // ---------------------------------------------------------------------------
    // getLabel
    //
    // ---------------------------------------------------------------------------

    public String getLabel() {
        // Translated once and kept. If translation yields null, the lookup is repeated on the next
        // call.
        if (_labelCache == null) _labelCache = translate(_mapNode.getLabel());
        return _labelCache;
    }

    // ---------------------------------------------------------------------------
    // getLeftLabel
    //
    // ---------------------------------------------------------------------------

    public String getLeftLabel() {
        if (_leftLabelCache == null) _leftLabelCache = translate(_mapNode.getLeftLabel());
        return _leftLabelCache;
    }

    // ---------------------------------------------------------------------------
    // getRightLabel
    //
    // ---------------------------------------------------------------------------

    public String getRightLabel() {
        if (_rightLabelCache == null) _rightLabelCache = translate(_mapNode.getRightLabel());
        return _rightLabelCache;
    }

    // ---------------------------------------------------------------------------
    // getTopLabel
    //
    // ---------------------------------------------------------------------------

    public String getTopLabel() {
        if (_topLabelCache == null) _topLabelCache = translate(_mapNode.getTopLabel());
        return _topLabelCache;
    }

    // ---------------------------------------------------------------------------
    // getBottomLabel
    //
    // ---------------------------------------------------------------------------

    public String getBottomLabel() {
        if (_bottomLabelCache == null) _bottomLabelCache = translate(_mapNode.getBottomLabel());
        return _bottomLabelCache;
    }

    // ---------------------------------------------------------------------------
    // setLabel
    //
    // ---------------------------------------------------------------------------

    public void setLabel(String label) {
        // The argument is not stored. Clearing the cache makes the next read take the text from
        // the model, so the model must already hold the new label. Clearing the offset moves the
        // label for the new width.
        _labelCache = null;
        _labelOffset = null;
        checkLabels();
    }

    // ---------------------------------------------------------------------------
    // setLeftLabel
    //
    // ---------------------------------------------------------------------------

    public void setLeftLabel(String label) {
        _leftLabelCache = null;
        _leftLabelOffset = null;
        checkLabels();
    }

    // ---------------------------------------------------------------------------
    // setRightLabel
    //
    // ---------------------------------------------------------------------------

    public void setRightLabel(String label) {
        _rightLabelCache = null;
        _rightLabelOffset = null;
        checkLabels();
    }

    // ---------------------------------------------------------------------------
    // setTopLabel
    //
    // ---------------------------------------------------------------------------

    public void setTopLabel(String label) {
        _topLabelCache = null;
        _topLabelOffset = null;
        checkLabels();
    }

    // ---------------------------------------------------------------------------
    // setBottomLabel
    //
    // ---------------------------------------------------------------------------

    public void setBottomLabel(String label) {
        _bottomLabelCache = null;
        _bottomLabelOffset = null;
        checkLabels();
    }

    // ---------------------------------------------------------------------------
    // checkLabels
    //
    // ---------------------------------------------------------------------------

    protected void checkLabels() {
        // note : this code is specific to swing
        String warning = null;
        // Only the first conflict found is logged, and both labels are still painted and overlap.
        if (_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.LEFT && _mapNode.getLeftLabel() != null) {
            warning = new StringBuilder()
                    .append("Both left label and label with left align are set on map node ")
                    .append(_mapNode.getId())
                    .toString();
        } else if (_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.RIGHT && _mapNode.getRightLabel() != null) {
            warning = new StringBuilder()
                    .append("Both right label and label with right align are set on map node ")
                    .append(_mapNode.getId())
                    .toString();
        } else if (_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.TOP && _mapNode.getTopLabel() != null) {
            warning = new StringBuilder()
                    .append("Both top label and label with top align are set on map node ")
                    .append(_mapNode.getId())
                    .toString();
        } else if (_mapNode.getLabel() != null && _mapNode.getLabelAlign() == LyMapNode.LabelAlign.BOTTOM && _mapNode.getBottomLabel() != null) {
            warning = new StringBuilder()
                    .append("Both bottom label and label with bottom align are set on map node ")
                    .append(_mapNode.getId())
                    .toString();
        }
        if (warning != null) {
            LyEnvironment environment = getEnvironment();
            environment.logWarning(new StringBuilder()
                    .append("[LyWinMapNode] ")
                    .append(warning)
                    .append(". Label will not be displayed correctly.")
                    .toString()
            );
        }
    }

    // ---------------------------------------------------------------------------
    // getTooltip
    //
    // ---------------------------------------------------------------------------

    public String getTooltip() {
        // Translated on each request, not cached.
        return translate(_mapNode.getTooltip());
    }

    // ---------------------------------------------------------------------------
    // setTooltip
    //
    // ---------------------------------------------------------------------------

    public void setTooltip(String tooltip) {
    }

    // ---------------------------------------------------------------------------
    // isAtPosition
    //
    // ---------------------------------------------------------------------------

    public boolean isAtPosition(LyAbstractMapComponentManager map, Graphics g, int x, int y) {
        // Hit test against the framed symbol and the five label boxes, with inclusive edges.
        // Example: a 20×20 symbol at screen (100,100) answers true for x from 90 to 110.
        if (getBean() != null) {
            return getBean().isAtPosition(map, g, x, y);
        }

        if (isHidden()) return false;

        Dimension dimImage = getImageSize(map.getComponent());
        if (_mapNode.isResizable()) {
            float zoom = map.getZoom();
            dimImage = new Dimension((int) (dimImage.width * zoom), (int) (dimImage.height * zoom));
        }

        // Labels that are null report 0×0 here.
        Dimension dimLabel = getLabelSize(map, g);
        Dimension dimLeftLabel = getLeftLabelSize(map, g);
        Dimension dimRightLabel = getRightLabelSize(map, g);
        Dimension dimTopLabel = getTopLabelSize(map, g);
        Dimension dimBottomLabel = getBottomLabelSize(map, g);

        Point point = map.convert(_center);
        Point labelOffset = getLabelOffset(map, g, point.x, point.y);
        Point leftLabelOffset = getLeftLabelOffset(map, g);
        Point rightLabelOffset = getRightLabelOffset(map, g);
        Point topLabelOffset = getTopLabelOffset(map, g);
        Point bottomLabelOffset = getBottomLabelOffset(map, g);

        int xnode = point.x;
        int ynode = point.y;
        int xlabel = point.x + labelOffset.x;
        int ylabel = point.y + labelOffset.y;
        int xleftlabel = point.x + leftLabelOffset.x;
        int yleftlabel = point.y + leftLabelOffset.y;
        int xrightlabel = point.x + rightLabelOffset.x;
        int yrightlabel = point.y + rightLabelOffset.y;
        int xtoplabel = point.x + topLabelOffset.x;
        int ytoplabel = point.y + topLabelOffset.y;
        int xbottomlabel = point.x + bottomLabelOffset.x;
        int ybottomlabel = point.y + bottomLabelOffset.y;

        if (x >= (xnode - dimImage.width / 2) && x <= (xnode + dimImage.width / 2) && y >= (ynode - dimImage.height / 2) && y <= (ynode + dimImage.height / 2))
            return true;

        else if (x >= xlabel && x <= (xlabel + dimLabel.width) && y >= ylabel && y <= (ylabel + dimLabel.height))
            return true;

        else if (x >= xleftlabel && x <= (xleftlabel + dimLeftLabel.width) && y >= yleftlabel && y <= (yleftlabel + dimLeftLabel.height))
            return true;

        else if (x >= xrightlabel && x <= (xrightlabel + dimRightLabel.width) && y >= yrightlabel && y <= (yrightlabel + dimRightLabel.height))
            return true;

        else if (x >= xtoplabel && x <= (xtoplabel + dimTopLabel.width) && y >= ytoplabel && y <= (ytoplabel + dimTopLabel.height))
            return true;

        else if (x >= xbottomlabel && x <= (xbottomlabel + dimBottomLabel.width) && y >= ybottomlabel && y <= (ybottomlabel + dimBottomLabel.height))
            return true;

        else return false;
    }

    // ---------------------------------------------------------------------------
    // getId
    //
    // ---------------------------------------------------------------------------

    public String getId() {
        return _mapNode.getId();
    }

    // ---------------------------------------------------------------------------
    // setSelected
    //
    // ---------------------------------------------------------------------------

    public void setSelected(boolean selected) {
        // Insensitive nodes cannot be selected or deselected. The model is only written when the
        // state actually changes.
        if (_mapNode.isSensitive() && (_mapNode.isSelected() != selected))
            _mapNode.setSelected(selected);
    }

    // ---------------------------------------------------------------------------
    // isHidden
    //
    // ---------------------------------------------------------------------------

    public boolean isHidden() {
        return _mapNode.isHidden();
    }

    // ---------------------------------------------------------------------------
    // setHidden
    //
    // ---------------------------------------------------------------------------

    public void setHidden(boolean hidden) {
        if (_mapNode.isHidden() != hidden) _mapNode.setHidden(hidden);
    }

    // ---------------------------------------------------------------------------
    // isMovable
    //
    // ---------------------------------------------------------------------------

    public boolean isMovable() {
        return _mapNode.isMovable();
    }

    // ---------------------------------------------------------------------------
    // setMovable
    //
    // ---------------------------------------------------------------------------

    public void setMovable(boolean movable) {
        if (_mapNode.isMovable() != movable) _mapNode.setMovable(movable);
    }

    // ---------------------------------------------------------------------------
    // setImage
    //
    // ---------------------------------------------------------------------------

    public void setImage(String image) {
        // resets the cached image name so that getImage() reloads the image
        // based on attribute _mapNode.getImage()
        _imageString = null;
    }

    // ---------------------------------------------------------------------------
    // setX
    //
    // ---------------------------------------------------------------------------

    public void setX(float x) {
        // Moves only this view's copy of the position. The model coordinates are not updated,
        // unlike with translate.
        _center.setX(x);
    }

    // ---------------------------------------------------------------------------
    // setY
    //
    // ---------------------------------------------------------------------------

    public void setY(float y) {
        _center.setY(y);
    }

    // ---------------------------------------------------------------------------
    // setZ
    //
    // ---------------------------------------------------------------------------

    public void setZ(float z) {
        _center.setZ(z);
    }

    // ---------------------------------------------------------------------------
    // setLayer
    //
    // ---------------------------------------------------------------------------

    public void setLayer(int layer) {
    }

    // ---------------------------------------------------------------------------
    // setColorFrameInt
    //
    // ---------------------------------------------------------------------------

    public void setColorFrameInt(String colorFrameInt) {
        // Takes effect at the next getInternalFrameColor call. The framed image size stays cached
        // until getImageSize is asked to recalculate.
        _mapNode.setColorFrameInt(colorFrameInt);
        // the cached color is not cleared here : it is refreshed by the getter
    }

    // ---------------------------------------------------------------------------
    // setColorFrameExt
    //
    // ---------------------------------------------------------------------------

    public void setColorFrameExt(String colorFrameExt) {
        _mapNode.setColorFrameExt(colorFrameExt);
        // the cached color is not cleared here : it is refreshed by the getter
    }

    // ---------------------------------------------------------------------------
    // setFontColor
    //
    // ---------------------------------------------------------------------------

    public void setFontColor(String labelColor) {
        // Read again by drawLabelAtPosition on each paint, so no cache needs clearing.
        _mapNode.setFontColor(labelColor);
    }

    // ---------------------------------------------------------------------------
    // isSelected
    //
    // ---------------------------------------------------------------------------

    public boolean isSelected() {
        return _mapNode.isSelected();
    }

    // ---------------------------------------------------------------------------
    // translate
    //
    // ---------------------------------------------------------------------------

    public void translate(float dx, float dy, float dz) {
        // Non-movable nodes ignore translation. On success the new center is copied back into the
        // model.
        if (!_mapNode.isMovable()) return;
        _center.translate(dx, dy, dz);

        // new position is memorized in mapNode
        _mapNode.setX(_center.getX());
        _mapNode.setY(_center.getY());
        _mapNode.setZ(_center.getZ());
    }

    // ---------------------------------------------------------------------------
    // setPosition
    //
    // ---------------------------------------------------------------------------

    public void setPosition(LyPoint point3D) {
        // Keeps the caller's point object itself, so later changes to that object move the node
        // without updating the model. The movable flag is not checked here.
        _center = point3D;

        // new position is memorized in mapNode
        _mapNode.setX(_center.getX());
        _mapNode.setY(_center.getY());
        _mapNode.setZ(_center.getZ());
    }

    // ---------------------------------------------------------------------------
    // isOverlay
    //
    // ---------------------------------------------------------------------------

    public boolean isOverlay() {
        // Selected nodes are reported as overlays.
        return isSelected();
    }

    // ---------------------------------------------------------------------------
    // isSensitive
    //
    // ---------------------------------------------------------------------------

    public boolean isSensitive() {
        return _mapNode.isSensitive();
    }

    // ---------------------------------------------------------------------------
    // SETS/GETS
    //
    // ---------------------------------------------------------------------------

    public void setOffset(Point offset) {
        _offset = offset;
    }

    public void setParentNode(LySwingMapNode node) {
        _parentNode = node;
    }

    /**
     * Does not set the child's parent, so setParentNode must be called on the child separately for
     * it to follow this node.
     */
    public void setChild(LySwingMapNode node) {
        if (!_children.contains(node))
            _children.addElement(node);
    }

    public LyPoint getCenter() {
        // A bean may supply the center. A non-null answer replaces _center, so later model-space
        // calculations use it.
        if (getBean() != null) {
            LyPoint center = getBean().getCenter();
            if (center != null) _center = center;
        }
        return _center;
    }

    public Point getOffset() {
        return _offset;
    }

    public LySwingMapNode getParentNode() {
        return _parentNode;
    }

    public Vector<LySwingMapNode> getChildren() {
        return _children;
    }

    public int getNumberOfChildren() {
        return _children.size();
    }

    public String getLayoutInfo() {
        return _mapNode.getLayoutInfo();
    }

    /**
     * Created once and reused. The class is loaded through the environment's class loader when it
     * has one, otherwise through Class.forName. On failure the exception is reported and null is
     * returned, and since nothing is cached the load is attempted again on the next call.
     */
    public LyMapNodeBeanInterface getBean() {
        if (_nodeBean != null)
            return _nodeBean;

        String beanJavaName = _mapNode.getJavaName();
        if (beanJavaName == null)
            return null;

        Class<?> beanClass = null;
        ClassLoader cl = getEnvironment().getClassLoader();
        try {
            if (cl != null)
                beanClass = cl.loadClass(beanJavaName);
            else
                beanClass = Class.forName(beanJavaName);
            if (beanClass == null)
                return null;
            _nodeBean = (LyMapNodeBeanInterface) beanClass.newInstance();
        } catch (ClassNotFoundException cnfe) {
            getEnvironment().writeException(cnfe);
            _nodeBean = null;
        } catch (InstantiationException cnfe) {
            getEnvironment().writeException(cnfe);
            _nodeBean = null;
        } catch (IllegalAccessException cnfe) {
            getEnvironment().writeException(cnfe);
            _nodeBean = null;
        }
        if (_nodeBean == null)
            return null;
        // Each new bean is bound to this node's model before first use.
        _nodeBean.setMapNode(_mapNode);
        return _nodeBean;
    }

    @Override
    public void free() {
        // The bean is released before the inherited cleanup runs.
        if (getBean() != null) {
            getBean().free();
        }
        super.free();
    }

    public LyMapNode.Style getMapNodeStyle() {
        return _mapNode.getStyle();

    }

    @Override
    public String toString() {
        // Formats as "<id>: <center>".
        StringBuffer sb = new StringBuffer();
        sb.append(getId());
        sb.append(": ");
        sb.append(getCenter());
        return sb.toString();
    }

    private FontMetrics getCurrentFontMetrics(LyAbstractMapComponentManager map, Graphics g) {
        FontMetrics fm;
        Font currentFont = getCurrentFont(map);
        // No Graphics is available outside painting, so the default Toolkit supplies metrics for
        // the same font.
        if (g == null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            fm = toolkit.getFontMetrics(currentFont);
        } else {
            fm = g.getFontMetrics(currentFont);
        }
        return fm;
    }

    final protected Font getCurrentFont(LyAbstractMapComponentManager map) {

        // The base size is read from the font resource on each call, and the current font is
        // resized to it. Example: base 12 at zoom 1.5 gives 18 when labels zoom.
        String nodeFont = _mapNode.getFont();
        if (nodeFont == null) nodeFont = "LY_MAPNODE_FONT";
        float defFontSize = getFont(nodeFont).getSize2D();
        float expectedFontSize = isLabelZoomable() ? defFontSize * map.getZoom() : defFontSize;

        // The exact float comparison means any zoom change clears every label size and offset, but
        // not the image size, which has no font dependence.
        if (_graphicalFont.getSize2D() != expectedFontSize) {
            _graphicalFont = _graphicalFont.deriveFont(expectedFontSize);


            _labelWidth = NOT_INITIALIZED;
            _labelHeight = NOT_INITIALIZED;
            _leftLabelWidth = NOT_INITIALIZED;
            _leftLabelHeight = NOT_INITIALIZED;
            _rightLabelWidth = NOT_INITIALIZED;
            _rightLabelHeight = NOT_INITIALIZED;
            _topLabelWidth = NOT_INITIALIZED;
            _topLabelHeight = NOT_INITIALIZED;
            _bottomLabelWidth = NOT_INITIALIZED;
            _bottomLabelHeight = NOT_INITIALIZED;
            _labelOffset = null;
            _leftLabelOffset = null;
            _rightLabelOffset = null;
            _topLabelOffset = null;
            _bottomLabelOffset = null;
        }
        return _graphicalFont;
    }

    /**
     * Labels scale with the zoom exactly when the symbol does.
     */
    public boolean isLabelZoomable() {
        return _mapNode.isResizable();
    }

	public void setViewerImage(String viewerImage) {		
	}

}
