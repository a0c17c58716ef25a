/*
 * Draws one map link between two Swing node views, and answers hit tests, bounds and clipping
 * queries for it. All model data is read from the LyMapLink in _mapLink. Resolved images, colors
 * and measured label sizes are cached in fields and reused until the model string behind them
 * changes, or until initialize(), a label setter or a zoom change clears them. draw() runs
 * drawLink, which lays out the start, middle and end sections, the arrows and the images between
 * the points returned by getStartLinkPoint and getEndLinkPoint; drawLabels then places the three
 * labels. Most geometry passes through getDisplacedValues, which rescans the manager's elements so
 * that several links joining the same two nodes are drawn side by side. Both nodes must be set
 * with setStartNode and setEndNode before anything is drawn; draw, drawLink, drawInViewer,
 * isAtPosition and the link-point getters return early when either is null.
 */
package leon.view.win.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyPoint;
import leon.view.common.Ly3DBox;
import leon.view.graphic.LyGraphicalMapLink;
import leon.view.win.swing.map.LyAbstractMapComponentManager;
import leon.view.win.swing.map.LyMapElement;

/**
 * Classe de base pour l'affichage des liens.
 */
public class LySwingMapLink extends LySwingMapObject
  implements LyGraphicalMapLink, LyMapElement {
  /** Versioning. */
  public static final String __VERSION = "$Id: LySwingMapLink.java 36510 2012-08-17 15:43:06Z devuser $";
  /** Taille de zone de selection d'un lien. */
  public static final int SELECTION_OFFSET = 6;
  /**
   * Multiplied by the map zoom, this gives the pixel distance by which the loop path sticks out
   * when the two nodes overlap, and the offsets used for labels and images in that loop case.
   */
  private static final int LOOP_STEP = 50;

  /**
   * Selects which of the three label positions drawLabel computes; a null alignment is treated as
   * CENTER.
   */
  private enum LabelAlignment {
    START, CENTER, END;
  }

  /**
   * Side of a node's bounding rectangle that the link line crosses. getRectangleIntersectionSide
   * picks it and getIntersection uses it to choose which side line to solve against.
   */
  private enum RectangleSide {
    EAST, SOUTH, WEST, NORTH;
  }

  /**
   * Spacing, in map units, between parallel links joining the same two nodes. It is public and
   * static, so changing it affects every link.
   */
  public static int DISPLACEMENT_VALUE = 2;
  public static int AUTO_LINK_ANGLE = 240;
  /**
   * Marker for "size not measured"; the label size getters remeasure whenever a width or height is
   * below zero.
   */
  private static int NOT_INITIALIZED = -1;
  /**
   * Indexes into the two-element array built by computeDrawingLineExtremePoints; START_POINT_IDX
   * also serves as the index of the first bend point.
   */
  private static final int START_POINT_IDX = 0;
  private static final int END_POINT_IDX = 1;
  /**
   * Model behind this view; the same object is passed to the superclass.
   */
  protected LyMapLink _mapLink;

  /** Node depart. */
  protected LySwingMapNode _startNode;

  /** Node arrivee. */
  protected LySwingMapNode _endNode;

  /** Image de depart du lien. */
  protected Image _imageStart;
  /**
   * Image name last resolved into _imageStart. getImages compares the model's current name with it
   * to decide whether to reload; the two middle and end pairs below work the same way.
   */
  protected String _imageStartString;

  /** Image au milieu du lien. */
  protected Image _imageMiddle;
  protected String _imageMiddleString;

  /** Image d'arrivee du lien. */
  protected Image _imageEnd;
  protected String _imageEndString;

  /** Couleur de depart du lien. */
  protected Color _colorStart;
  /**
   * Color key last resolved into _colorStart. When the model has no start color, it receives
   * _colorString, so a non-null value here means the cache is filled.
   */
  protected String _colorStartString;

  /** Couleur du lien. */
  protected Color _color;
  protected String _colorString;

  /** Couleur d'arrivee du lien. */
  protected Color _colorEnd;
  protected String _colorEndString;

  /** Couleur de selection. */
  protected Color _selectedColor;

  /** Couleur de selection inactive. */
  protected Color _inactiveSelectedColor;

  /** Couleur du texte. */
  protected Color _fontColor;
  /** Couleur du contour. */
  protected Color _outlineColor;

  /** Fonte du texte. */
  protected Font _graphicalFont;

  /** Texte pour le calcul de la taille du label central. */
  protected String _labelCache;
  /** Taille du label central. */
  protected int _labelWidth = NOT_INITIALIZED;
  /**
   * Label heights are the line count times the font height. Like the widths, they are reset to
   * NOT_INITIALIZED by initialize() and by getCurrentFont when the zoomed font size changes.
   */
  protected int _labelHeight = NOT_INITIALIZED;
  /** Texte pour le calcul de la taille du label gauche. */
  protected String _endLabelCache;
  /** Taille du texte gauche. */
  protected int _endLabelWidth = NOT_INITIALIZED;
  protected int _endLabelHeight = NOT_INITIALIZED;
  /** Texte pour le calcul de la taille du label droite. */
  protected String _startLabelCache;
  /** Taille du texte droite. */
  protected int _startLabelWidth = NOT_INITIALIZED;
  protected int _startLabelHeight = NOT_INITIALIZED;

  /** Position des images du lien. */
  protected Point[] _imagePos;

  /**
   * Rebuilt on every getDisplacedValues call. It holds every link in the manager with the same
   * node pair in either direction, this one included, in element order.
   */
  private List<LySwingMapLink> _sameLinks = null;

  /**
   * initialize() runs here, so images and the base font are resolved during construction and
   * mapLink must not be null.
   */
  public LySwingMapLink(LyMapLink mapLink) {
    super(mapLink);
    _mapLink = mapLink;
    initialize();
  }

  /** Reinitialise les caches d'affichage. */
  public void initialize() {
    // Clearing the name caches forces getImages and the color getters to resolve again from the
    // model on their next call. _outlineColor is not reset here and keeps its first resolved
    // value.
    _imageStartString = null;
    _imageMiddleString = null;
    _imageEndString = null;
    _imageStart = null;
    _imageMiddle = null;
    _imageEnd = null;

    _colorStart = null;
    _colorStartString = null;
    _color = null;
    _colorString = null;
    _colorEnd = null;
    _colorEndString = null;

    _selectedColor = null;
    _inactiveSelectedColor = null;
    _fontColor = null;

    // With the texts null, getLabel and its siblings translate the model labels again and the size
    // getters remeasure.
    _labelCache = null;
    _labelWidth = NOT_INITIALIZED;
    _labelHeight = NOT_INITIALIZED;
    _startLabelCache = null;
    _startLabelWidth = NOT_INITIALIZED;
    _startLabelHeight = NOT_INITIALIZED;
    _endLabelCache = null;
    _endLabelWidth = NOT_INITIALIZED;
    _endLabelHeight = NOT_INITIALIZED;

    /* preload images */
    getImages();

    // Base font for labels; getCurrentFont derives zoomed sizes from it later.
    _graphicalFont = getFont("LY_MAPNODE_FONT");
  }

  /**
   * For each of the three slots, if the model names an image, the cached Image is reused when the
   * name equals the cached name, otherwise it is loaded with getImage and cached. When the model
   * name is null, the slot in the result is null but the cache fields keep their old values. The
   * result always has three entries in the order start, middle, end, which drawLink and
   * getClippingArea rely on.
   */
  public Image[] getImages() {
    Image imageStart = null;
    Image imageMiddle = null;
    Image imageEnd = null;

    if(_mapLink.getImageStart() != null) {
      if(_imageStartString != null) {
        if(_imageStartString.equals(_mapLink.getImageStart())) {
          imageStart = _imageStart;
        } else {
          _imageStartString = _mapLink.getImageStart();
          _imageStart = getImage(_mapLink.getImageStart());
          imageStart = _imageStart;
        }
      } else {
        _imageStartString = _mapLink.getImageStart();
        _imageStart = getImage(_mapLink.getImageStart());
        imageStart = _imageStart;
      }
    }

    if(_mapLink.getImageMiddle() != null) {
      if(_imageMiddleString != null) {
        if(_imageMiddleString.equals(_mapLink.getImageMiddle())) {
          imageMiddle = _imageMiddle;
        } else {
          _imageMiddleString = _mapLink.getImageMiddle();
          _imageMiddle = getImage(_mapLink.getImageMiddle());
          imageMiddle = _imageMiddle;
        }
      } else {
        _imageMiddleString = _mapLink.getImageMiddle();
        _imageMiddle = getImage(_mapLink.getImageMiddle());
        imageMiddle = _imageMiddle;
      }
    }

    if(_mapLink.getImageEnd() != null) {
      if(_imageEndString != null) {
        if(_imageEndString.equals(_mapLink.getImageEnd())) {
          imageEnd = _imageEnd;
        } else {
          _imageEndString = _mapLink.getImageEnd();
          _imageEnd = getImage(_mapLink.getImageEnd());
          imageEnd = _imageEnd;
        }
      } else {
        _imageEndString = _mapLink.getImageEnd();
        _imageEnd = getImage(_mapLink.getImageEnd());
        imageEnd = _imageEnd;
      }
    }

    return new Image[] {imageStart, imageMiddle, imageEnd};
  }

  /**
   * Retourne la couleur graphique d'affichage de l'environnement.
   * 
   * @param environment
   *          environnement
   * @return an AWT Color instance
   */
  public Color getColorStart(LyEnvironment environment) {
    // An explicit model start color is cached by its string. Without one, the first call copies
    // the main link color and records its key, and later calls return that copy as long as
    // _colorStartString is non-null, even if the main color or the model changes afterwards;
    // initialize() clears it.
    String mapLinkColorStart = _mapLink.getColorStart();
    if(mapLinkColorStart != null) {
      if(_colorStartString != null) {
        if(_colorStartString.equals(mapLinkColorStart)) {
          return _colorStart;
        }
        _colorStartString = mapLinkColorStart;
        _colorStart = getColor(mapLinkColorStart);
      } else {
        _colorStartString = mapLinkColorStart;
        _colorStart = getColor(mapLinkColorStart);
      }
    } else {
      if(_colorStartString != null) {
        return _colorStart;
      }
      // getColor(environment) runs before _colorString is read, so the recorded key is the one
      // that call just resolved.
      _colorStart = getColor(environment);
      _colorStartString = _colorString;
    }
    return _colorStart;
  }

  /**
   * Uses the model color string when there is one, else the key "LY_MAP_DEFAULT_LINK_COLOR",
   * caching by string. The final null check resolves the default key again when the model string
   * yields no color.
   */
  public Color getColor(LyEnvironment environment) {
    String colorParam = _mapLink.getColor();
    if(colorParam != null) {
      if(_colorString != null) {
        if(_colorString.equals(colorParam)) {
          return _color;
        }
        _colorString = colorParam;
        _color = getColor(colorParam);
      } else {
        _colorString = colorParam;
        _color = getColor(colorParam);
      }
    } else {
      if(_colorString != null) {
        return _color;
      }
      _colorString = "LY_MAP_DEFAULT_LINK_COLOR";
      _color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
    }
    if(_color == null) {
      _color = getColor("LY_MAP_DEFAULT_LINK_COLOR");
    }
    return _color;
  }

  /**
   * Retourne la couleur graphique d'affichage de l'environnement.
   * 
   * @param environment
   *          environnement
   * @return an AWT Color instance
   */
  public Color getColorEnd(LyEnvironment environment) {
    // Same caching as getColorStart for an explicit end color. Without one, the cached value is
    // reused only when getColor(environment) returns the very same Color instance, so the end
    // color follows later changes of the main color.
    String mapLinkColorEnd = _mapLink.getColorEnd();
    if(mapLinkColorEnd != null) {
      if(_colorEndString != null) {
        if(_colorEndString.equals(mapLinkColorEnd)) {
          return _colorEnd;
        }
        _colorEndString = mapLinkColorEnd;
        _colorEnd = getColor(mapLinkColorEnd);
      } else {
        _colorEndString = mapLinkColorEnd;
        _colorEnd = getColor(mapLinkColorEnd);
      }
    } else {
      // This is a reference comparison: a newly resolved main color with equal RGB values still
      // refreshes the cache.
      if(_colorEndString != null && getColor(environment) == _colorEnd) {
        return _colorEnd;
      }
      _colorEnd = getColor(environment);
      _colorEndString = _colorString;
    }
    return _colorEnd;
  }

  /**
   * Retourne la couleur d'affichage de l'objet selectionne.
   * 
   * @param environment
   *          environnement
   * @return an AWT Color instance
   */
  public Color getSelectedColor(LyEnvironment environment) {
    // Resolved once from "LY_MAP_SELECTED_COLOR" and kept until initialize() clears it; the
    // inactive-selection and font colors below follow the same pattern with their own keys.
    if(_selectedColor != null) {
      return _selectedColor;
    }
    _selectedColor = getColor("LY_MAP_SELECTED_COLOR");
    return _selectedColor;
  }

  /**
   * Retourne la couleur d'affichage de l'objet selectionne mais non actif.
   * 
   * @param environment
   *          environnement
   * @return an AWT Color instance
   */
  public Color getInactiveSelectedColor(LyEnvironment environment) {
    if(_inactiveSelectedColor != null) {
      return _inactiveSelectedColor;
    }
    _inactiveSelectedColor = getColor("LY_INACTIVE_SELECT_COLOR");
    return _inactiveSelectedColor;
  }

  public Color getFontColor(LyEnvironment environment) {
    if(_fontColor != null) {
      return _fontColor;
    }
    _fontColor = getColor("LY_MAP_FONT_COLOR");
    return _fontColor;
  }

  /**
   * Used to outline line, arrow, circle and square shapes when their outline flag is set.
   */
  public Color getOutlineColor(LyEnvironment environment) {
    if(_outlineColor != null) {
      return _outlineColor;
    }
    _outlineColor = getColor("LY_MAP_OUTLINE_COLOR");
    return _outlineColor;
  }

  /**
   * Retourne la taille du texte a afficher
   * 
   * @param map
   *          gestionnaire de la carte
   * @param g
   *          graphics utilise pour le dessin
   * @return la taille (en pixels) du texte a afficher
   */
  public Dimension getLabelSize(LyAbstractMapComponentManager map, Graphics g) {
    if(_labelCache == null || _labelWidth < 0 || _labelHeight < 0) {
      String label = getLabel();
      if(label == null) {
        return new Dimension(0, 0);
      }

      // This call may itself reset the size fields if the zoom changed; that is harmless here
      // because they are assigned just below.
      FontMetrics fm = getCurrentFontMetrics(map, g);

      StringTokenizer tkn = new StringTokenizer(label, "\n");
      int num_lines = tkn.countTokens();
      String[] lines = new String[num_lines];
      int[] line_widths = new int[num_lines];
      for(int i = 0; i < num_lines; i++) {
        lines[i] = tkn.nextToken();
      }

      // we cache the value in one of them.
      _labelHeight = fm.getHeight();
      _labelWidth = fm.stringWidth(label);

      int line_height = fm.getHeight();
      int max_width = 0;

      for(int i = 0; i < num_lines; i++) {
        line_widths[i] = fm.stringWidth(lines[i]);
        max_width = Math.max(max_width, line_widths[i]);
      }

      int btnMarginWidth = 1;

      max_width += 2 * btnMarginWidth;
      int text_height = num_lines * line_height;
      if(_labelWidth != max_width || _labelHeight != text_height) {
        _labelWidth = max_width;
        _labelHeight = text_height;
      }

    }
    return new Dimension(_labelWidth, _labelHeight);
  }

  /**
   * Retourne la taille du texte a afficher pour le label droite
   * 
   * @param map
   *          gestionnaire de la carte
   * @param g
   *          graphics utilise pour le dessin
   * @return la taille (en pixels) du texte a afficher
   */
  public Dimension getStartLabelSize(LyAbstractMapComponentManager map,
      Graphics g) {
    // Same measurement as getLabelSize, applied to the start label and its own cache fields.
    if(_startLabelCache == null || _startLabelWidth < 0 || _startLabelHeight < 0) {
      String label = getStartLabel();
      if(label == null) {
        return new Dimension(0, 0);
      }

      FontMetrics fm = getCurrentFontMetrics(map, g);

      StringTokenizer tkn = new StringTokenizer(label, "\n");
      int num_lines = tkn.countTokens();
      String[] lines = new String[num_lines];
      int[] line_widths = new int[num_lines];

      for(int i = 0; i < num_lines; i++) {
        lines[i] = tkn.nextToken();
      }

      // we cache the value in one of them.
      _startLabelHeight = fm.getHeight();
      _startLabelWidth = fm.stringWidth(label);

      int line_height = fm.getHeight();
      int max_width = 0;

      for(int i = 0; i < num_lines; i++) {
        line_widths[i] = fm.stringWidth(lines[i]);
        max_width = Math.max(max_width, line_widths[i]);
      }

      int btnMarginWidth = 1;

      max_width += 2 * btnMarginWidth;
      int text_height = num_lines * line_height;
      if(_startLabelWidth != max_width || _startLabelHeight != text_height) {
        _startLabelWidth = max_width;
        _startLabelHeight = text_height;
      }

    }
    return new Dimension(_startLabelWidth, _startLabelHeight);
  }

  /**
   * Retourne la taille du texte a afficher pour le label gauche
   * 
   * @param map
   *          gestionnaire de la carte
   * @param g
   *          graphics utilise pour le dessin
   * @return la taille (en pixels) du texte a afficher
   */
  public Dimension getEndLabelSize(LyAbstractMapComponentManager map, Graphics g) {
    // Same measurement as getLabelSize, applied to the end label and its own cache fields.
    if(_endLabelCache == null || _endLabelWidth < 0 || _endLabelHeight < 0) {
      String label = getEndLabel();
      if(label == null) {
        return new Dimension(0, 0);
      }

      FontMetrics fm = getCurrentFontMetrics(map, g);

      StringTokenizer tkn = new StringTokenizer(label, "\n");
      int num_lines = tkn.countTokens();
      String[] lines = new String[num_lines];
      int[] line_widths = new int[num_lines];

      for(int i = 0; i < num_lines; i++) {
        lines[i] = tkn.nextToken();
      }

      // we cache the value in one of them.
      _endLabelHeight = fm.getHeight();
      _endLabelWidth = fm.stringWidth(label);

      int line_height = fm.getHeight();
      int max_width = 0;

      for(int i = 0; i < num_lines; i++) {
        line_widths[i] = fm.stringWidth(lines[i]);
        max_width = Math.max(max_width, line_widths[i]);
      }

      int btnMarginWidth = 1;

      max_width += 2 * btnMarginWidth;
      int text_height = num_lines * line_height;
      if(_endLabelWidth != max_width || _endLabelHeight != text_height) {
        _endLabelWidth = max_width;
        _endLabelHeight = text_height;
      }

    }
    return new Dimension(_endLabelWidth, _endLabelHeight);
  }

  /**
   * Dessin du composant
   * 
   * @param map
   *          gestionnaire de la carte
   * @param g
   *          graphics utilise pour le dessin
   * @param mode
   *          type de rendu
   */
  public void draw(LyAbstractMapComponentManager map, Graphics g, int mode) {
    // Nothing is drawn when either node is missing, the width is 0 or the link is hidden. The link
    // goes first so the label text lands on top of it.
    if(_startNode != null && _endNode != null && getLinkWidth() != 0
        && !isHidden()) {
      drawLink(map, g, mode);
      drawLabels(map, g, mode);
    }
  }

  /**
   * Dessine les labels du lien.
   * 
   * @param map
   *          gestionnaire de la carte
   * @param g
   *          the graphical context
   * @param mode
   *          le mode de dessin
   */
  public void drawLabels(LyAbstractMapComponentManager map, Graphics g, int mode) {
    // Sizes are measured before the texts are read; with an empty text cache each size getter
    // fills it through getLabel and its siblings.
    Dimension labelDim = getLabelSize(map, g);
    Dimension startLabelDim = getStartLabelSize(map, g);
    Dimension endLabelDim = getEndLabelSize(map, g);

    String label = getLabel();
    String startLabel = getStartLabel();
    String endLabel = getEndLabel();

    // The link's parent is either the LyMap or an LyMapContent inside it; the cast below requires
    // one of these. With selection draw BORDER, the selection box is only outlined, not filled.
    LyComponent parent = _mapLink.getParent();
    boolean fill = true;
    if(parent instanceof LyMapContent) {
      parent = parent.getParent();
    }
    if(((LyMap) parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
      fill = false;
    }

    drawLabel(label, labelDim, map, g, mode, fill, LabelAlignment.CENTER);
    drawLabel(startLabel, startLabelDim, map, g, mode, fill, LabelAlignment.START);
    drawLabel(endLabel, endLabelDim, map, g, mode, fill, LabelAlignment.END);
  }

  /**
   * Blank or whitespace-only labels are skipped. Metrics come from the manager's component rather
   * than from g, and lines are split on newlines as in the size getters.
   */
  private void drawLabel(String label, Dimension labelDim,
      LyAbstractMapComponentManager map, Graphics g, int mode, boolean fill,
      LabelAlignment align) {
    /* Posisiton du label */
    if(label == null || label.trim().length() == 0) {
      return;
    }

    Font currentFont = getCurrentFont(map);

    Component component = map.getComponent();
    FontMetrics fm = component.getFontMetrics(currentFont);

    StringTokenizer tkn = new StringTokenizer(label, "\n");
    int num_lines = tkn.countTokens();
    String[] lines = new String[num_lines];
    int[] line_widths = new int[num_lines];

    for(int i = 0; i < num_lines; i++) {
      lines[i] = tkn.nextToken();
    }

    for(int i = 0; i < num_lines; i++) {
      line_widths[i] = fm.stringWidth(lines[i]);
    }

    int line_height = fm.getHeight();
    int line_ascent = fm.getAscent();

    // Label anchors start from the node centers shifted by the same displacement as the link
    // itself, so the labels of parallel links separate along with their lines.
    LyPoint startNode = _startNode.getCenter();
    LyPoint endNode = _endNode.getCenter();

    // Displacement
    LyPoint moved = getDisplacedValues(map, startNode, endNode);
    LyPoint newStart = new LyPoint(startNode.getX() + moved.getX(),
      startNode.getY() + moved.getY(), startNode.getZ());
    LyPoint newEnd = new LyPoint(endNode.getX() + moved.getX(), endNode.getY()
      + moved.getY(), endNode.getZ());

    Point startPoint = map.convertForDrawing(newStart);
    Point endPoint = map.convertForDrawing(newEnd);

    int labelX = 0;
    int labelY = 0;
    Rectangle endBoundingBox = _endNode.getBoundingRectangle(map);
    Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);
    // Zoomed loop offset, used only by the loop-case placements below.
    int step = (int) (LOOP_STEP * map.getZoom());
    if(align == null || align.equals(LabelAlignment.CENTER)) {
      // With bend points, the center label moves onto the first segment whose x range, taken left
      // to right, contains the midpoint x of the straight start–end line. Only segments ending at
      // a bend point are tested. Example: ends at x 0 and 200 with bends at 50 and 150 give a
      // midpoint of 100, so the segment 50→150 is chosen. If none matches, the displaced node
      // centers are kept.
      if(_mapLink.getPointCount() >= 1) {
        int np = _mapLink.getPointCount();
        int middleX = (startPoint.x + endPoint.x) / 2;
        Point start = startPoint;
        for(int i = 0; i < np; i++) {
          Point end = map.convertForDrawing(_mapLink.getPoint(i));
          if(middleX >= start.x && middleX <= end.x) {
            startPoint = start;
            endPoint = end;
            break;
          } else {
            start = end;
          }
        }
      }
      // Overlap test used throughout: the start center lies in the end node's box or the end
      // center lies in the start node's box. In that case the loop path is drawn, and labels are
      // placed by fixed offsets from the start point.
      if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
          || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
        /* bouclage - label as a center */
        labelX = startPoint.x - step - labelDim.width;
        labelY = startPoint.y + step + 4 * getLinkWidth();
      } else {
        // Straight case: the label is centered horizontally on the segment midpoint, with its top
        // at the midpoint's y.
        labelX = (startPoint.x + endPoint.x) / 2 - labelDim.width / 2;
        labelY = (startPoint.y + endPoint.y) / 2;
      }
    } else if(align.equals(LabelAlignment.START)) {
      // The start label sits past the start node's image, on the side facing the end node.
      // Example: a 20x20 image with the end to the lower right puts the label at start + (20, 20).
      // Toward the upper left, it moves left by its width and up by its text height as well.
      Dimension dimStart = _startNode.getImageSize(map.getComponent());
      if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
          || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
        /* bouclage - label as the start node */
        labelX = startPoint.x + 4 * getLinkWidth();
        labelY = startPoint.y + step + 4 * getLinkWidth();
      } else {
        if(startPoint.x < endPoint.x) {
          labelX = startPoint.x + dimStart.width;
        } else {
          labelX = startPoint.x - dimStart.width - labelDim.width;
        }
        if(startPoint.y < endPoint.y) {
          labelY = startPoint.y + dimStart.height;
        } else {
          labelY = startPoint.y - dimStart.height - lines.length * line_height;
        }
      }
    } else if(align.equals(LabelAlignment.END)) {
      // Mirror of the start case: the end label sits past the end node's image, on the side facing
      // the start node.
      Dimension dimEnd = _endNode.getImageSize(map.getComponent());
      if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
          || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
        // bouclage : label as the end node
        labelX = startPoint.x - step - labelDim.width;
        labelY = startPoint.y - labelDim.height - 4 * getLinkWidth();
      } else {
        if(startPoint.x < endPoint.x) {
          labelX = endPoint.x - dimEnd.width - labelDim.width;
        } else {
          labelX = endPoint.x + dimEnd.width;
        }
        if(startPoint.y < endPoint.y) {
          labelY = endPoint.y - dimEnd.height - lines.length * line_height;
        } else {
          labelY = endPoint.y + dimEnd.height;
        }
      }
    }

    // This color is used for the selection box below; the text color is set separately afterwards.
    LyEnvironment environment = getEnvironment();
    if(_mapLink.isSelected()) {
      if(map.isActivated()) {
        g.setColor(getSelectedColor(environment));
      } else {
        g.setColor(getInactiveSelectedColor(environment));
      }
    } else {
      g.setColor(map.getComponent().getBackground());
    }

    // fill rectangle to ensure the contrast
    int offset = getLinkWidth() % 2 == 0 ? 0 : 1;
    if(_mapLink.isSelected()) {
      // Only a selected link gets a box. The box is always outlined and is also filled unless the
      // map's selection draw is BORDER.
      g.drawRect(labelX - 2, labelY + (getLinkWidth() + SELECTION_OFFSET) / 2
        + offset, labelDim.width + 2, labelDim.height);
      if(fill) {
        g.fillRect(labelX - 2, labelY + (getLinkWidth() + SELECTION_OFFSET) / 2
          + offset, labelDim.width + 2, labelDim.height);
      }
    }

    // A font color string on the model takes precedence over the "LY_MAP_FONT_COLOR" default.
    String labelColor = _mapLink.getFontColor();
    if(labelColor == null) {
      g.setColor(getFontColor(environment));
    } else {
      g.setColor(getColor(labelColor));
    }
    g.setFont(currentFont);

    // Baseline of the first line: the box top plus the font ascent, shifted by the same amount as
    // the box.
    int y = labelY + line_ascent + (getLinkWidth() + SELECTION_OFFSET) / 2
      + offset;

    // The manager's component must be a JComponent for this cast. Each line is centered within the
    // label width, after the component's left inset.
    Insets insets = ((JComponent) component).getInsets();
    for(int i = 0; i < num_lines; i++) {
      int x = labelX + insets.left + (labelDim.width - line_widths[i]) / 2;
      g.drawString(lines[i], x, y);
      y += line_height;
    }
  }

  /**
   * Collects every link with the same node pair, in either direction, then ranks this link around
   * zero: three links get −1, 0 and 1, and two links get −0.5 and 0.5. The result is an offset of
   * DISPLACEMENT_VALUE times that rank, perpendicular to start→end. Equal points get a diagonal
   * shift, and zero-length input gets no shift. If this link is not among the manager's elements,
   * indexOf yields −1.
   */
  protected LyPoint getDisplacedValues(LyAbstractMapComponentManager map,
      LyPoint start, LyPoint end) {
    _sameLinks = new ArrayList<LySwingMapLink>();

    for(int i = 0; i < map.getElementCount(); i++) {
      LyMapElement element = map.getElementAt(i);
      if(element instanceof LySwingMapLink && !_sameLinks.contains(element)) {
        LySwingMapLink link = (LySwingMapLink) element;
        if(_startNode != null && _endNode != null) {
          if((_startNode.equals(link._startNode) && _endNode.equals(link._endNode))
              || (_startNode.equals(link._endNode) && _endNode.equals(link._startNode))) {
            _sameLinks.add(link);
          }
        }
      }
    }

    // Example: with four same-pair links, the third (index 2) gets 2 − 1.5 = 0.5.
    double pos = _sameLinks.indexOf(this) - (_sameLinks.size() - 1) / 2.0;
    if(start.equals(end)) {
      // loop link
      return new LyPoint((float) (DISPLACEMENT_VALUE * pos), (float) (DISPLACEMENT_VALUE * pos), 0);
    }
    double x1 = start.getX();
    double y1 = start.getY();
    double x2 = end.getX();
    double y2 = end.getY();
    double hyp = Math.hypot(x2 - x1, y2 - y1);
    if(hyp != 0) {
      double cosA;
      double sinA;
      // The direction is taken from the lower point toward the higher y. For lines that are not
      // horizontal, swapping start and end therefore yields the same angle, and links drawn in
      // either direction between the same nodes share one perpendicular.
      if(y2 > y1) {
        cosA = (x2 - x1) / hyp;
        sinA = (y2 - y1) / hyp;
      } else {
        cosA = (x1 - x2) / hyp;
        sinA = (y1 - y2) / hyp;
      }
      // The perpendicular is (sin, −cos). Example: a line straight down from (0,0) to (0,10) has
      // cos 0 and sin 1, so rank 1 with spacing 2 gives a shift of (2, 0).
      double cstX = DISPLACEMENT_VALUE * pos * sinA;
      double cstY = -DISPLACEMENT_VALUE * pos * cosA;
      return new LyPoint((float) cstX, (float) cstY, 0);
    }
    return new LyPoint(0, 0, 0);
  }

  /**
   * Returns null when the external point lies inside the rectangle. Otherwise it intersects the
   * infinite line through the two points with the chosen side: EAST and WEST solve for y at a
   * fixed x, SOUTH and NORTH solve for x at a fixed y. Example: rectangle (0,0,10,10), inside
   * point (5,5), outside point (25,15), side EAST gives x 10 and y 7.5, truncated to (10,7).
   */
  private Point getIntersection(Rectangle rectangle, RectangleSide rectSide,
      Point internalPoint, Point externalPoint) {
    if(rectangle.contains(externalPoint)) {
      return null;
    }

    double iX = internalPoint.getX();
    double iY = internalPoint.getY();
    double eX = externalPoint.getX();
    double eY = externalPoint.getY();

    double x;
    double y;

    // Line equation is y = ax + b
    if(rectSide == RectangleSide.EAST) {
      x = rectangle.getX() + rectangle.getWidth();
      y = ((iY - eY) * x - iY * eX + eY * iX) / (iX - eX);
    } else if(rectSide == RectangleSide.SOUTH) {
      y = rectangle.getY() + rectangle.getHeight();
      x = (((iX - eX) * y) + iY * eX - iX * eY) / (iY - eY);
    } else if(rectSide == RectangleSide.WEST) {
      x = rectangle.getX();
      y = ((iY - eY) * x - iY * eX + eY * iX) / (iX - eX);
    } else {
      y = rectangle.getY();
      x = (((iX - eX) * y) + iY * eX - iX * eY) / (iY - eY);
    }

    return new Point((int) x, (int) y);
  }

  /**
   * Only mode 0 draws anything. The link is split into a start section (start point to first
   * section point), a middle section (through the bend points) and an end section (second section
   * point to end point). Each section is drawn first as a wider selection halo when selected, then
   * in its own color on top. Arrows replace the plain start or end section, and images are drawn
   * last.
   */
  public void drawLink(LyAbstractMapComponentManager map, Graphics g, int mode) {
    // Tracage du lien
    if(_startNode == null || _endNode == null) {
      return;
    }
    boolean isNormalMode = mode == 0;
    if(!isNormalMode) {
      return;
    }

    LyEnvironment environment = getEnvironment();
    Color colorStart = getColorStart(environment);
    Color colorMiddle = getColor(environment);
    Color colorEnd = getColorEnd(environment);
    Graphics2D g2d = (Graphics2D) g;
    // Every pass starts from a 1 pixel square-capped stroke.
    g2d.setStroke(
            new BasicStroke(
        1,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_ROUND)
    );        

    Point startLinkPoint = getStartLinkPoint(map, true);
    Point endLinkPoint = getEndLinkPoint(map, true);

    int x1 = startLinkPoint.x;
    int y1 = startLinkPoint.y;

    int x2 = endLinkPoint.x;
    int y2 = endLinkPoint.y;

    // Without bends, the section points split the line into thirds. Example: x1 0 and x2 90 give
    // 30 and 60.
    int firstSectionX = (2 * x1 + x2) / 3;
    int firstSectionY = (2 * y1 + y2) / 3;
    int secondSectionX = (x1 + 2 * x2) / 3;
    int secondSectionY = (y1 + 2 * y2) / 3;
    // With bends, the first section point is the first bend and the second is the last bend. With
    // exactly one bend, the second lies a third of the way from that bend toward the end point.
    if(_mapLink.getPointCount() >= 1) {
      firstSectionX = map.convert(_mapLink.getPoint(START_POINT_IDX)).x;
      firstSectionY = map.convert(_mapLink.getPoint(START_POINT_IDX)).y;

      if(_mapLink.getPointCount() >= 2) {
        int lastPoint = _mapLink.getPointCount() - 1;
        secondSectionX = map.convert(_mapLink.getPoint(lastPoint)).x;
        secondSectionY = map.convert(_mapLink.getPoint(lastPoint)).y;
      } else {
        secondSectionX = (2 * firstSectionX + x2) / 3;
        secondSectionY = (2 * firstSectionY + y2) / 3;
      }
    }
    // In single-section mode, the second section point is moved onto the start point and all three
    // colors are made equal, so the end section alone covers the whole link in the main color and
    // the start and middle sections are skipped.
    boolean onlyDrawLastPart = shallDrawOnlyOneSection();
    if(onlyDrawLastPart) {
      secondSectionX = x1;
      secondSectionY = y1;
      colorStart = colorMiddle;
      colorEnd = colorMiddle;
    }

    LyComponent parent = _mapLink.getParent();
    boolean fill = true;
    if(parent instanceof LyMapContent) {
      parent = parent.getParent();
    }
    if(((LyMap) parent).getSelectionDraw() == LyMapBase.SelectionDraw.BORDER) {
      fill = false;
    }
    Rectangle endBoundingBox = _endNode.getBoundingRectangle(map);
    Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);
    // Reused as the walking point while the middle section is traced through the bends.
    Point tmp = new Point(0, 0);

    // A motif replaces the three drawn sections with an image repeated along the path; the arrows
    // and end images below are still drawn in that case.
    if(_mapLink.getMotif() != null) {
      drawLinkWithMotif(map, g, environment, x1, y1, x2, y2, fill);
    } else { // Traces des 3 segments
      // Lien-node de depart
      if(_startNode.getMapNodeStyle().equals(LyMapNode.Style.IMAGE)) {
        x1 = startLinkPoint.x;
        y1 = startLinkPoint.y;
      }
      if(_endNode.getMapNodeStyle().equals(LyMapNode.Style.IMAGE)) {
        x2 = endLinkPoint.x;
        y2 = endLinkPoint.y;
      }

      // In the loop case the whole loop path is drawn here: a LINE-style halo without outline when
      // selected, then the path in the end color.
      if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
          || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
        if(_mapLink.isSelected()) {
          if(map.isActivated()) {
            g.setColor(getSelectedColor(environment));
          } else {
            g.setColor(getInactiveSelectedColor(environment));
          }
          drawAutoLink(map, g, x1, y1,
                  startBoundingBox.y + startBoundingBox.height,
                  x2, y2, endBoundingBox.x, (int) (LOOP_STEP * map.getZoom()),
                  getLinkWidth() + SELECTION_OFFSET, LyMapLink.Style.LINE,
              _mapLink.isDoubleLink(),
              false);
          }
        g.setColor(colorEnd);
        drawAutoLink(map, g, x1, y1,
            startBoundingBox.y + startBoundingBox.height, x2, y2,
            endBoundingBox.x, (int) (LOOP_STEP * map.getZoom()), getLinkWidth(),
            _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
          }

      // The start section is drawn only when the link is not in single-section mode.
      if(!onlyDrawLastPart) {
        if(_mapLink.getArrow() == LyMapLink.Arrow.START
            || _mapLink.getArrow() == LyMapLink.Arrow.BOTH) {
          // The arrow is filled when the fill mode is FULL or not set.
          boolean fillArrow = _mapLink.getStartArrowFillMode() == LyMapLink.ArrowFill.FULL
              || _mapLink.getStartArrowFillMode() == null;
          double distance = Math.hypot(firstSectionX - x1, firstSectionY - y1);
          int xArrow = (int) startLinkPoint.getX();
          int yArrow = (int) startLinkPoint.getY();
          // In the loop case the arrow's base collapses onto its start point.
          if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
              || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
            // bouclage
            firstSectionX = x1;
            firstSectionY = y1;
          }

          // A positive distance is required so the decorator has a direction; the loop case is
          // allowed regardless.
          if(distance > 0
              || endBoundingBox.contains(map.convert(_startNode.getCenter()))
              || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
            if(_mapLink.isSelected()) {
              if(map.isActivated()) {
                g.setColor(getSelectedColor(environment));
              } else {
                g.setColor(getInactiveSelectedColor(environment));
              }
              // Passing !fill as the double flag makes the halo draw only its outlines when the
              // selection draw is BORDER, and a filled shape otherwise.
              drawLinkDecorator(g, _mapLink.getStartArrowType(), firstSectionX,
                  firstSectionY, xArrow, yArrow, getLinkWidth()
                      + SELECTION_OFFSET,
                  !fill, fillArrow,
                  false, LyMapLink.Style.LINE);
            }
            g.setColor(colorStart);
            drawLinkDecorator(g, _mapLink.getStartArrowType(), firstSectionX,
                firstSectionY, xArrow, yArrow, getLinkWidth(),
                _mapLink.isDoubleLink(), fillArrow, true, _mapLink.getStyle());
          }
        } else {

          // In the loop case no start segment is drawn here, because the loop path above already
          // covers it.
          if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
              || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
            // bouclage
          } else {
            if(_mapLink.isSelected()) {
              if(map.isActivated()) {
                g.setColor(getSelectedColor(environment));
              } else {
                g.setColor(getInactiveSelectedColor(environment));
              }
              drawLine(g, x1, y1, firstSectionX, firstSectionY, getLinkWidth()
                  + SELECTION_OFFSET, LyMapLink.Style.LINE, !fill, false);
            }
            g.setColor(colorStart);
            // TUBE style is rendered by LySwingUtils.drawTube; the other styles go through
            // drawLine.
            if(_mapLink.getStyle() == LyMapLink.Style.TUBE) {
              LySwingUtils.drawTube(g, x1, y1, firstSectionX, firstSectionY,
                  getLinkWidth(), colorStart);
            } else {
              drawLine(g, x1, y1, firstSectionX, firstSectionY, getLinkWidth(),
                  _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
            }
          }
        }
      }

      // Lien-node de fin
      g.setColor(colorEnd);
      // The end section is either an end decorator running from the second section point to the
      // end point, or a plain segment.
      if(_mapLink.getArrow() == LyMapLink.Arrow.END
          || _mapLink.getArrow() == LyMapLink.Arrow.BOTH) {
        double distance = Math.hypot(x2 - secondSectionX, y2 - secondSectionY);
        int xArrow = (int) endLinkPoint.getX();
        int yArrow = (int) endLinkPoint.getY();
        // In the loop case the tip moves to the end box's left edge and the base to half a loop
        // step left of the end point, matching the last leg of drawAutoLink, which ends at that
        // edge.
        if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
            || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
          // bouclage
          xArrow = endBoundingBox.x;
          secondSectionX = endLinkPoint.x
              - (int) ((LOOP_STEP * map.getZoom()) / 2.0f);
          secondSectionY = endLinkPoint.y;
        }

        if(distance > 0
            || endBoundingBox.contains(map.convert(_startNode.getCenter()))
            || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
          // Same rule as for the start: filled when the end fill mode is FULL or not set.
          boolean fillArrow = _mapLink.getEndArrowFillMode() == LyMapLink.ArrowFill.FULL
              || _mapLink.getEndArrowFillMode() == null;

          if(_mapLink.isSelected()) {
            if(map.isActivated()) {
              g.setColor(getSelectedColor(environment));
      } else {
              g.setColor(getInactiveSelectedColor(environment));
            }
            drawLinkDecorator(g, _mapLink.getEndArrowType(), secondSectionX,
                secondSectionY, xArrow, yArrow, getLinkWidth()
                    + SELECTION_OFFSET,
                !fill, fillArrow,
                false, LyMapLink.Style.LINE);
          }
          g.setColor(colorEnd);
          drawLinkDecorator(g, _mapLink.getEndArrowType(), secondSectionX,
              secondSectionY, xArrow, yArrow, getLinkWidth(),
              _mapLink.isDoubleLink(), fillArrow, true, _mapLink.getStyle());
        }
      } else {
        // The straight end segment is skipped in the loop case.
        if(!(endBoundingBox.contains(map.convert(_startNode.getCenter())) || startBoundingBox.contains(map.convert(_endNode.getCenter())))) {
          if(_mapLink.isSelected()) {
            if(map.isActivated()) {
              g.setColor(getSelectedColor(environment));
            } else {
              g.setColor(getInactiveSelectedColor(environment));
            }
            drawLine(g, secondSectionX, secondSectionY, x2, y2, getLinkWidth()
                + SELECTION_OFFSET, LyMapLink.Style.LINE, !fill, false);
          }
          g.setColor(colorEnd);
          if(_mapLink.getStyle() == LyMapLink.Style.TUBE) {
            LySwingUtils.drawTube(g, secondSectionX, secondSectionY, x2, y2,
                getLinkWidth(), colorEnd);
          } else {
            drawLine(g, secondSectionX, secondSectionY, x2, y2,
                getLinkWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(),
                true);
          }
        }
      }

      // Middle section, skipped in single-section mode and in the loop case. The loops run over
      // bends 1 to count−2, because the first and last bends are already the section points.
      // Example: four bends are drawn as bend0→bend1→bend2→bend3. With zero or one bend, a single
      // line joins the two section points.
      if(!(onlyDrawLastPart)) {
        if(!(endBoundingBox.contains(map.convert(_startNode.getCenter())) || startBoundingBox.contains(map.convert(_endNode.getCenter())))) {
          // The halo pass uses the bend points without displacement.
          if(_mapLink.isSelected()) {
            if(map.isActivated()) {
              g.setColor(getSelectedColor(environment));
            } else {
              g.setColor(getInactiveSelectedColor(environment));
            }
          tmp.x = firstSectionX;
          tmp.y = firstSectionY;

          for(int i = 1; i < _mapLink.getPointCount() - 1; i++) {
            Point aPoint = map.convertForDrawing(_mapLink.getPoint(i));
              drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, getLinkWidth()
                  + SELECTION_OFFSET, LyMapLink.Style.LINE, !fill, false);
            tmp.x = aPoint.x;
            tmp.y = aPoint.y;
          }
            drawLine(g, tmp.x, tmp.y, secondSectionX, secondSectionY,
                getLinkWidth() + SELECTION_OFFSET, LyMapLink.Style.LINE,
                !fill, false);
          }

          // The colored pass shifts each bend by the displacement computed between the previous
          // bend and this one. Each of these calls rescans the manager's elements.
          g.setColor(colorMiddle);
          tmp.x = firstSectionX;
          tmp.y = firstSectionY;

          for(int i = 1; i < _mapLink.getPointCount() - 1; i++) {
            LyPoint tmpEnd = _mapLink.getPoint(i);

            // Displacement
            LyPoint moved = getDisplacedValues(map, _mapLink.getPoint(i - 1),
                tmpEnd);

            LyPoint newEnd = new LyPoint(tmpEnd.getX() + moved.getX(),
                tmpEnd.getY() + moved.getY(), tmpEnd.getZ());

            Point aPoint = map.convertForDrawing(newEnd);
            drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, getLinkWidth(),
                _mapLink.getStyle(), _mapLink.isDoubleLink(), true);
            tmp.x = aPoint.x;
            tmp.y = aPoint.y;
          }
          // The last leg of the middle section uses the tube renderer for TUBE style.
          if(_mapLink.getStyle() == LyMapLink.Style.TUBE) {
            LySwingUtils.drawTube(g, tmp.x, tmp.y, secondSectionX,
                secondSectionY, getLinkWidth(), colorMiddle);
          } else {
            drawLine(g, tmp.x, tmp.y, secondSectionX, secondSectionY,
                getLinkWidth(), _mapLink.getStyle(), _mapLink.isDoubleLink(),
                true);
      }
        }
      }
    }

    // Images are centered on the midpoints of the start, middle and end sections, or on fixed
    // loop-step offsets from the start link point in the loop case. The centers used are stored in
    // _imagePos for getClippingArea.
    Image[] images = getImages();
    Point imageStartPos = null;
    Point imageMiddlePos = null;
    Point imageEndPos = null;

    if(images != null) {
      // Affichage des images
      Image imageStart = images[0];
      Image imageMiddle = images[1];
      Image imageEnd = images[2];
      // Same overlap test as the loop case above.
      boolean overlap = endBoundingBox.contains(map.convert(_startNode.getCenter()))
          || startBoundingBox.contains(map.convert(_endNode.getCenter()));
      if(imageStart != null) {
        imageStartPos = drawLinkImage(map, g, environment, (x1 + firstSectionX)
            / 2, (y1 + firstSectionY) / 2, overlap, startLinkPoint.x + 4
            * getLinkWidth(), startLinkPoint.y
            + (int) (LOOP_STEP * map.getZoom()) + 4 * getLinkWidth(), imageStart,
          _imageStartString);
      }

      if(imageMiddle != null) {
        imageMiddlePos = drawLinkImage(map, g, environment, (secondSectionX + firstSectionX)
            / 2, (secondSectionY + firstSectionY) / 2, overlap, startLinkPoint.x
            - (int) (LOOP_STEP * map.getZoom()), startLinkPoint.y
            + (int) (LOOP_STEP * map.getZoom()), imageMiddle, _imageMiddleString);
      }

      if(imageEnd != null) {
        imageEndPos = drawLinkImage(map, g, environment, (secondSectionX + x2)
            / 2, (secondSectionY + y2) / 2, overlap, startLinkPoint.x
            - (int) (LOOP_STEP * map.getZoom()), startLinkPoint.y, imageEnd,
          _imageEndString);
      }
      _imagePos = new Point[] {imageStartPos, imageMiddlePos, imageEndPos};
    }
  }

  /**
   * Width and height are read from the image passed in. If that image is the environment's
   * "_unknownImage", loading by path is retried and the result is drawn when non-null. The image
   * is centered on the chosen point, and that point is returned.
   */
  private Point drawLinkImage(LyAbstractMapComponentManager map, Graphics g,
                              LyEnvironment environment, int xImage, int yImage,
                              boolean overlap, int overlapXImage,
                              int overlapYImage, Image image, String imagePath) {

    int width = image.getWidth(map.getComponent());
    int height = image.getHeight(map.getComponent());
    Image unknownImage = (Image) environment.getImage("_unknownImage");
    if(image == unknownImage) {
      // Retry to load image
      Image pathImage = (Image) environment.getImages().loadImage(
          null,
          imagePath,
          false);
      if(pathImage != null) {
        image = pathImage;
      }
    }
    if(overlap) {
      xImage = overlapXImage;
      yImage = overlapYImage;
    }
      g.drawImage(
          image,
          xImage - width / 2,
          yImage - height / 2,
          width,
          height,
          map.getComponent());
    return new Point(xImage, yImage);
  }

  /**
   * (xArrow, yArrow) becomes the decorator's tip and (x, y) its base. CIRCLE and SQUARE have their
   * own shapes; any other type, null included, draws an arrow.
   */
  private void drawLinkDecorator(Graphics g, LyMapLink.ArrowType arrowType,
      int x, int y, int xArrow, int yArrow, int width,
      boolean dbl,
      boolean fillArrow, boolean outline, LyMapLink.Style style) {
    if(arrowType == LyMapLink.ArrowType.CIRCLE) {
      drawCircle(g, xArrow, yArrow, x, y, width, style, dbl, outline,
          fillArrow);
    } else if(arrowType == LyMapLink.ArrowType.SQUARE) {
      drawSquare(g, xArrow, yArrow, x, y, width, style, dbl, outline,
          fillArrow);
    } else {
      drawArrow(g, xArrow, yArrow, x, y, width, style, dbl, outline, fillArrow);
    }
  }

  /**
   * Circle-style nodes use half the image width, integer-divided; other styles use half the
   * diagonal. Example: 40x30 gives 25. The radius is scaled by zoom only for resizable nodes.
   */
  private final double computeNodeRadius(
      LyAbstractMapComponentManager map,
      LySwingMapNode node) {
    Dimension dimNode = node.getImageSize(map.getComponent());
      double radius;
      if(((LyMapNode)node.getViewComponent()).getStyle() == LyMapNode.
          Style.CIRCLE) {
        radius = dimNode.width / 2;
    } else {
        radius = Math.hypot(dimNode.width, dimNode.height) / 2;
    }
    if(node._mapNode.isResizable()) {
      radius *= map.getZoom();
    }
    return radius;
  }

  /**
   * True only when the link has no bends, no start or end color, no start arrow, no images, and a
   * start node not in IMAGE style. _startNode must be set.
   */
  private boolean shallDrawOnlyOneSection() {
    boolean onlyDrawLastPart = true;
    onlyDrawLastPart &= _mapLink.getPointCount() == 0;
    onlyDrawLastPart &= _mapLink.getColorStart() == null
        && _mapLink.getColorEnd() == null;
    onlyDrawLastPart &=
        _mapLink.getArrow() != LyMapLink.Arrow.START &&
            _mapLink.getArrow() != LyMapLink.Arrow.BOTH;
    onlyDrawLastPart &= _mapLink.getImageEnd() == null
        && _mapLink.getImageMiddle() == null
        && _mapLink.getImageStart() == null;
    onlyDrawLastPart &= !_startNode.getMapNodeStyle().equals(
        LyMapNode.Style.IMAGE);
    return onlyDrawLastPart;
  }

  private void drawLinkWithMotif(LyAbstractMapComponentManager map, Graphics g,
      LyEnvironment environment, int x1, int y1, int x2, int y2, boolean fill) {
    // The selection halo runs from the start point through each bend to the end point with the
    // widened width.
    Point tmp = new Point();
    if(_mapLink.isSelected()) {
      if(map.isActivated()) {
        g.setColor(getSelectedColor(environment));
      } else {
        g.setColor(getInactiveSelectedColor(environment));
      }
      tmp.x = x1;
      tmp.y = y1;
      for(int i = 0; i < _mapLink.getPointCount(); i++) {
        Point aPoint = map.convertForDrawing(_mapLink.getPoint(i));
        drawLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, getLinkWidth()
            + SELECTION_OFFSET,
        LyMapLink.Style.LINE, !fill, false);
        tmp.x = aPoint.x;
        tmp.y = aPoint.y;
      }
      drawLine(g, tmp.x, tmp.y, x2, y2, getLinkWidth() + SELECTION_OFFSET,
      LyMapLink.Style.LINE, !fill, false);
    }

    // getImage must return an image for the motif name; its larger side sets the stamping step,
    // and the image is stamped every third step of half that length along each leg.
    Image image = getImage(_mapLink.getMotif());
    int length = Math.max(image.getWidth(null), image.getHeight(null));
    tmp.x = x1;
    tmp.y = y1;
    for(int i = 0; i < _mapLink.getPointCount(); i++) {
      Point aPoint = map.convertForDrawing(_mapLink.getPoint(i));
      drawDashedLine(g, tmp.x, tmp.y, aPoint.x, aPoint.y, length / 2, image);
      tmp.x = aPoint.x;
      tmp.y = aPoint.y;
    }
    drawDashedLine(g, tmp.x, tmp.y, x2, y2, length / 2, image);
  }

  /**
   * Modifie les coordonnées du noeud <code>node</code> afin que ce dernier
   * soit aligné sur le noeud parent qui lui est rattaché (s'il existe).
   * 
   * @param map
   *          gestionnaire de la carte
   * @param node
   *          la vue du noeud
   */
  private final void adaptChildNodeCoordinates(
          LyAbstractMapComponentManager map,
          LySwingMapNode node) {
    // The first call records the pixel offset from child to parent. Later calls move the child so
    // that offset is kept, and write the result back through map.revert. Example: parent (100,100)
    // and child (80,120) give offset (20,−20); after the parent moves to (150,100), the child is
    // placed at (130,120).
    if(node.getParentNode() != null) {
      Point parent = map.convert(node.getParentNode().getCenter());
      Point child = map.convert(node.getCenter());

      if(node.getOffset() == null) {
        // Le vecteur entre les deux noeuds n'a pas encore ete
        // mis en cache : il lui faut donc être reinitialise.
        Point newPoint = new Point(parent.x - child.x, parent.y - child.y);
        node.setOffset(newPoint);
      } else {
        child.x = parent.x - node.getOffset().x;
        child.y = parent.y - node.getOffset().y;

        node._center = map.revert(child);
      }
    }
  }

  private final Point[] computeDrawingLineExtremePoints(
          LyAbstractMapComponentManager map,
          LySwingMapNode startNode,
          LySwingMapNode endNode,
          boolean computingStartNode) {
    // Si un noeud est enfant, mettre ses coordonnees en cache
    adaptChildNodeCoordinates(map, startNode);
    adaptChildNodeCoordinates(map, endNode);

    LyPoint start = startNode.getCenter();
    LyPoint end = endNode.getCenter();

    // With bends, only the leg touching the requested node is returned: start center to first
    // bend, or last bend to end center.
    if(_mapLink.getPointCount() > 0) {
      if(computingStartNode) {
        end = _mapLink.getPoint(0);
      } else {
        start = _mapLink.getPoint(_mapLink.getPointCount() - 1);
      }
    }

    // Displacement
    LyPoint moved = getDisplacedValues(map, start, end);
    // Both points are shifted by the displacement of that leg before conversion, so parallel links
    // get separate attachment points.
    LyPoint newStart = new LyPoint(start.getX() + moved.getX(), start.getY()
      + moved.getY(), start.getZ());
    LyPoint newEnd = new LyPoint(end.getX() + moved.getX(), end.getY()
      + moved.getY(), end.getZ());

    Point[] result = new Point[2];
    result[START_POINT_IDX] = map.convertForDrawing(newStart);
    result[END_POINT_IDX] = map.convertForDrawing(newEnd);

    return result;
  }

  protected void drawLine(Graphics g, int x1, int y1, int x2, int y2,
      int width, LyMapLink.Style style, boolean dble, boolean outline) {
    Color color = g.getColor();
    Graphics2D g2d = (Graphics2D) g;

    LyEnvironment environment = getEnvironment();
    // LINE style with width above 1 is drawn as the quadrilateral from LySwingUtils.getPolygon.
    // The double variant draws only its two long edges (corners 0–1 and 2–3). The single variant
    // fills it and, when outline is set, draws those edges in the outline color. Width 1 or less
    // draws a 1 pixel line.
    if(style == LyMapLink.Style.LINE) {
      if(width > 1) {
        Point[] polygon = LySwingUtils.getPolygon(x1, y1, x2, y2, width);
        if(dble) {
          g2d.drawLine(polygon[0].x, polygon[0].y, polygon[1].x, polygon[1].y);
          g2d.drawLine(polygon[2].x, polygon[2].y, polygon[3].x, polygon[3].y);
        } else {
          int[] xPoints = new int[] {polygon[0].x, polygon[1].x, polygon[2].x,
              polygon[3].x};
          int[] yPoints = new int[] {polygon[0].y, polygon[1].y, polygon[2].y,
              polygon[3].y};
          g2d.fillPolygon(xPoints, yPoints, 4);
          if(outline) {
            g2d.setColor(getOutlineColor(environment));
            g2d.drawLine(polygon[0].x, polygon[0].y, polygon[1].x, polygon[1].y);
            g2d.drawLine(polygon[2].x, polygon[2].y, polygon[3].x, polygon[3].y);
            g2d.setColor(color);
          }
        }
      } else {
        g2d.drawLine(x1, y1, x2, y2);
      }
    } else {
      // Rendu en utilisant le style des traces
      int length = 1;
      // DOT and DASHED set a patterned stroke of the given width. The double variant draws both
      // edges with drawDashedLine (step 1 or 5); otherwise a single line is drawn. Any other style
      // draws a plain line with the current stroke.
      if(style == LyMapLink.Style.DOT) {
        length = 1;
        float[] styleLine = {1f, 8f};
        g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_MITER, 10f, styleLine, 0.0f));
      } else if(style == LyMapLink.Style.DASHED) {
        length = 5;
        float[] styleLine = {10f, 5f};
        g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 10f, styleLine, 0.0f));
      }
      if(dble) {
        Point[] polygon = LySwingUtils.getPolygon(x1, y1, x2, y2, width);
        drawDashedLine(g2d, polygon[0].x, polygon[0].y, polygon[1].x,
            polygon[1].y, length);
        drawDashedLine(g2d, polygon[2].x, polygon[2].y, polygon[3].x,
            polygon[3].y, length);
      } else {
        g2d.drawLine(x1, y1, x2, y2);
      }
    }

    // The color and a 1 pixel stroke are restored, so callers can keep drawing with the color they
    // set.
    g2d.setColor(color);
    g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));
  }

  /**
   * Simplified rendering in viewer coordinates: one straight line between the displaced centers,
   * with no arrows, labels, images or bends, except for a node linked to itself.
   */
  public void drawInViewer(LyAbstractMapComponentManager map, Graphics g) {

    if(_startNode == null || _endNode == null || getLinkWidth() == 0) {
      return;
    }
    // Use converted coordinates to convert to viewer coordinates.
    Graphics2D g2d = (Graphics2D) g;
    g2d.setStroke(
            new BasicStroke(
        1,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_ROUND)
    );
    LyPoint start = _startNode.getCenter();
    LyPoint end = _endNode.getCenter();

    // Displacement
    LyPoint moved = getDisplacedValues(map, start, end);
    LyPoint newStart = new LyPoint(start.getX() + moved.getX(), start.getY()
      + moved.getY(), start.getZ());
    LyPoint newEnd = new LyPoint(end.getX() + moved.getX(), end.getY()
      + moved.getY(), end.getZ());

    Point startPoint = map.convert(newStart);
    startPoint = map.convertToViewer(startPoint);

    Point endPoint = map.convert(newEnd);
    endPoint = map.convertToViewer(endPoint);

    LyEnvironment environment = getEnvironment();
    g.setColor(getColor(environment));

    Rectangle endBoundingBox = _endNode.getBoundingRectangle(map);
    Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);

    // The square loop is drawn only when the nodes overlap and share the same id.
    if((endBoundingBox.contains(map.convert(_startNode.getCenter())) || startBoundingBox.contains(map.convert(_endNode.getCenter())))
        && _startNode.getId().equals(_endNode.getId())) {
      // The loop size is a fixed 50 in map units, converted like the centers, unlike the pixel
      // loop step used elsewhere.
      int step = 50;
      Point aPoint = map.convert(new LyPoint(newStart.getX(), newStart.getY()
        + step, 0));
      aPoint = map.convertToViewer(aPoint);
      Point bPoint = map.convert(new LyPoint(newStart.getX() - step,
        newStart.getY() + step, 0));
      bPoint = map.convertToViewer(bPoint);
      Point cPoint = map.convert(new LyPoint(newStart.getX() - step,
        newStart.getY(), 0));
      cPoint = map.convertToViewer(cPoint);

      // Closed four-point path: from the start, 50 units along y, then 50 units back along x, then
      // back to y, and finally back to the start.
      GeneralPath path = new GeneralPath();
      path.moveTo(startPoint.x, startPoint.y);
      path.lineTo(aPoint.x, aPoint.y);
      path.lineTo(bPoint.x, bPoint.y);
      path.lineTo(cPoint.x, cPoint.y);
      path.lineTo(startPoint.x, startPoint.y);
      g2d.draw(path);
    } else {
      g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }

  }

  protected void drawArrow(Graphics g, int x1, int y1, int x2, int y2,
      int width, LyMapLink.Style style, boolean dble,
      boolean outline, boolean fill) {
    Color color = g.getColor();
    LyEnvironment environment = getEnvironment();
    // (x1, y1) is the tip and (x2, y2) the base. The polygon is widened by 5 so that the head is
    // broader than the shaft.
    Point[] polygon = LySwingUtils.getPolygon(x1, y1, x2, y2, width + 5);
    double lineLength = Math.hypot(x2 - x1, y2 - y1);
    // The head's base point lies (x2 − x1) / (ratio + 1) from the tip, that is 10L / (L + 10)
    // pixels along a line of length L. Example: L 90 puts it 9 pixels from the tip; long lines
    // approach 10.
    double ratio = lineLength / 10.0;
    Graphics2D g2d = (Graphics2D) g;
    g2d.setStroke(
            new BasicStroke(
        1,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_ROUND)
    );
    // drawing on arrows
    /* Arrow center */
    int xc = (x1 == x2) ? x1 : (int) ((ratio * x1 + x2) / (ratio + 1));
    int yc = (y1 == y2) ? y1 : (int) ((ratio * y1 + y2) / (ratio + 1));
    // The head's two back corners are the base point plus 1.5 times the offsets of the widened
    // polygon's corners 0 and 3 from the tip.
    int xa = xc + (int) ((polygon[0].x - x1) * 1.5);
    int ya = yc + (int) ((polygon[0].y - y1) * 1.5);
    int xb = xc + (int) ((polygon[3].x - x1) * 1.5);
    int yb = yc + (int) ((polygon[3].y - y1) * 1.5);

    // The shaft runs from the head's base point to the far end at the link width.
    Point[] polygon2 = LySwingUtils.getPolygon(xc, yc, x2, y2, width);

    // For LINE, the double variant draws outlines only. Otherwise the triangle is filled when fill
    // is set, and for widths above 1 the shaft is filled too; the outline is drawn again after the
    // shaft fill so its edges lie on top.
    if(style == LyMapLink.Style.LINE) {
    if(dble) {
        g.drawLine(x1, y1, xa, ya);
        g.drawLine(x1, y1, xb, yb);
        g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);
        g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);
        g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);
        g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);
    } else {
        int[] xPoints = new int[] {x1, xa, xb};
        int[] yPoints = new int[] {y1, ya, yb};
        if(fill) {
        g.fillPolygon(xPoints, yPoints, 3);
      }
        if(width > 1) {
          if(outline) {
            g.setColor(getOutlineColor(environment));
          g.drawLine(x1, y1, xa, ya);
          g.drawLine(x1, y1, xb, yb);
          g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);
          g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);
          g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);
          g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);
          g.setColor(color);
          }
          xPoints = new int[] {polygon2[0].x, polygon2[1].x, polygon2[2].x,
              polygon2[3].x};
          yPoints = new int[] {polygon2[0].y, polygon2[1].y, polygon2[2].y,
              polygon2[3].y};
          if(fill) {
        g.fillPolygon(xPoints, yPoints, 4);
      }
          if(outline) {
            g.setColor(getOutlineColor(environment));
          g.drawLine(x1, y1, xa, ya);
          g.drawLine(x1, y1, xb, yb);
          g.drawLine(polygon2[0].x, polygon2[0].y, xa, ya);
          g.drawLine(polygon2[3].x, polygon2[3].y, xb, yb);
          g.drawLine(polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y);
          g.drawLine(polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y);
          g.setColor(color);
          }
        }
      }
    } else {
      // Rendu en utilisant le style des traces
      int length = 1;
      // Patterned styles use the same strokes as drawLine. The double variant traces the head and
      // shaft edges with drawDashedLine; otherwise only the triangle is filled.
      if(style == LyMapLink.Style.DOT) {
        length = 1;
        float[] styleLine = {1f, 8f};
        g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_MITER, 10f, styleLine, 0.0f));
      } else if(style == LyMapLink.Style.DASHED) {
        length = 5;
        float[] styleLine = {10f, 5f};
        g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 10f, styleLine, 0.0f));
      }
      if(dble) {
        drawDashedLine(g, x1, y1, xa, ya, length);
        drawDashedLine(g, x1, y1, xb, yb, length);
        drawDashedLine(g, polygon2[0].x, polygon2[0].y, xa, ya, length);
        drawDashedLine(g, polygon2[3].x, polygon2[3].y, xb, yb, length);
        drawDashedLine(g, polygon2[0].x, polygon2[0].y, polygon2[1].x, polygon2[1].y,
            length);
        drawDashedLine(g, polygon2[2].x, polygon2[2].y, polygon2[3].x, polygon2[3].y,
            length);
      } else {
        int[] xPoints = new int[] {x1, xa, xb};
        int[] yPoints = new int[] {y1, ya, yb};
        if(fill) {
      g.fillPolygon(xPoints, yPoints, 3);
    }
      }
    }
    // On trace de l'arrow center a la fin
    g.drawLine(xc, yc, x2, y2);
    // A center line from the head's base to the far end is drawn in the current color, then the
    // stroke is reset to 1 pixel.
    g2d = (Graphics2D) g;
    g2d.setStroke(
            new BasicStroke(
        1,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_ROUND)
    );
  }

  protected void drawCircle(Graphics g, int x1, int y1, int x2, int y2,
      int width,
      LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
    Color color = g.getColor();
    // The circle uses the same base point as drawArrow, about 10 pixels from the tip.
    double lineLength = Math.hypot(x2 - x1, y2 - y1);
    double ratio = lineLength / 10.0;
    // Draw Circles
    /* Circle center */
    int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
    int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
    Point[] polygon2 = LySwingUtils.getPolygon(xc, yc, x2, y2, width);
    LyEnvironment environment = getEnvironment();
    // The circle is centered halfway between the tip and shaft corner 0, with a radius of half
    // that span plus one pixel, so it always has a radius of at least one pixel.
    int x = (x1 + polygon2[0].x) / 2;
    int y = (y1 + polygon2[0].y) / 2;
    int xWidth = Math.abs((x1 - polygon2[0].x) / 2);
    int yWidth = Math.abs((y1 - polygon2[0].y) / 2);
    int rayon = (int) (Math.hypot(xWidth, yWidth)) + 1;
    x -= rayon;
    y -= rayon;
    if(fill) {
      g.fillOval(x, y, 2 * rayon, 2 * rayon);
    }
    if(outline) {
      g.setColor(getOutlineColor(environment));
      g.drawOval(x, y, 2 * rayon, 2 * rayon);
      g.setColor(color);
    }
    // On trace de l'CircleCenter a la fin
    g.drawLine(xc, yc, x2, y2);
  }

  protected void drawSquare(Graphics g, int x1, int y1, int x2, int y2,
      int width,
      LyMapLink.Style style, boolean dble, boolean outline, boolean fill) {
    Color color = g.getColor();
    // The diamond has four vertices: the tip, the two back corners computed as in drawArrow
    // shifted by half the tip-to-shaft-corner offset, and the base point.
    Point[] polygon = LySwingUtils.getPolygon(x1, y1, x2, y2, width + 5);
    double lineLength = Math.hypot(x2 - x1, y2 - y1);
    double ratio = lineLength / 10.0;
    // drawing on Square
    /* SquareCenter */
    int xc = (int) ((ratio * x1 + x2) / (ratio + 1));
    int yc = (int) ((ratio * y1 + y2) / (ratio + 1));
    int xa = xc + (int) ((polygon[0].x - x1) * 1.5);
    int ya = yc + (int) ((polygon[0].y - y1) * 1.5);
    int xb = xc + (int) ((polygon[3].x - x1) * 1.5);
    int yb = yc + (int) ((polygon[3].y - y1) * 1.5);
    Point[] polygon2 = LySwingUtils.getPolygon(xc, yc, x2, y2, width);
    LyEnvironment environment = getEnvironment();
    int xWidth = (x1 - polygon2[0].x) / 2;
    int yWidth = (y1 - polygon2[0].y) / 2;
    Polygon p = new Polygon();
    p.addPoint(x1, y1);
    p.addPoint(xa + xWidth, ya + yWidth);
    p.addPoint(xc, yc);
    p.addPoint(xb + xWidth, yb + yWidth);
    if(fill) {
      g.fillPolygon(p);
    }
    if(outline) {
      g.setColor(getOutlineColor(environment));
      g.drawPolygon(p);
      g.setColor(color);
    }
    // On trace de l'SquareCenter a la fin
    g.drawLine(xc, yc, x2, y2);
  }

  protected void drawAutoLink(LyAbstractMapComponentManager map, Graphics g,
      int x1, int y1,
      int maxY1, int x2, int y2, int maxX2, int step, int width,
      LyMapLink.Style style, boolean dble, boolean outline) {
    // Trace d'un lien bouclant du StartNode vers l'EndNode
    Graphics2D g2d = (Graphics2D) g;
    g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_ROUND));

    // The loop leaves the bottom of the start box at x1, drops by step, runs left to step before
    // x2, rises to y2 and ends at maxX2. Example: x1 = x2 = 100, y1 = y2 = 100, maxY1 120, maxX2
    // 80 and step 50 give the points (100,120), (100,150), (50,150), (50,100), (80,100).
    int xa = x1;
    int ya = y1 + step;
    int xb = x2 - step;
    int yb = ya;
    int xc = x2 - step;
    int yc = y2;

    GeneralPath path = new GeneralPath();
    path.moveTo(x1, maxY1);
    path.lineTo(xa, ya);
    path.lineTo(xb, yb);
    path.lineTo(xc, yc);
    path.lineTo(maxX2, y2);

    // The double variant is rendered as a single stroke twice as wide.
    if(dble) {
      width *= 2;
    }
    // Rendu en utilisant le style des traces
    if(style == LyMapLink.Style.LINE) {
      // LINE at width 1 keeps the 1 pixel stroke set above. The stroke chosen here is not reset
      // after drawing.
      if(width > 1) {
        g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_ROUND));
      }
    } else if(style == LyMapLink.Style.DOT) {
      float[] styleLine = {1f, 8f};
      g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND,
          BasicStroke.JOIN_MITER, 10f, styleLine, 0.0f));
    } else if(style == LyMapLink.Style.DASHED) {
      float[] styleLine = {10f, 5f};
      g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
          BasicStroke.JOIN_BEVEL, 10f, styleLine, 0.0f));
    }
    g2d.draw(path);
  }

  public void addPoint(LyPoint point, int pos) {
  }

  public void removePoint(LyPoint point) {
  }

  /** Ajout d'un nouveau point, mise a jour du modele */
  public void addNewPoint(LyPoint point, int idx) {
    // The model is updated directly; the view reads the points back from it when drawing.
    _mapLink.insertPoint(point, idx);
  }

  /** Suppression de tous les points */
  public void removeAllPoints() {
    // Points are removed from last to first, so each index still refers to the same point as the
    // loop runs.
    int n = _mapLink.getPointCount();
    for(int i = n - 1; i >= 0; i--) {
      _mapLink.removePoint(_mapLink.getPoint(i));
    }
  }

  public String getId() {
    return _mapLink.getId();
  }

  /** 3D bounding box */
  public Ly3DBox getBoundingBox(LyAbstractMapComponentManager map) {
    // Missing nodes fall back to a default LyPoint. Both ends get the same displacement as the
    // drawn link.
    LyPoint start3D = new LyPoint();
    LyPoint end3D = new LyPoint();
    if(_startNode != null) {
      start3D = _startNode.getCenter();
    }
    if(_endNode != null) {
      end3D = _endNode.getCenter();
    }
    LyPoint moved = getDisplacedValues(map, start3D, end3D);
    // The coordinates are copied into new points so that translate does not move the nodes' own
    // center objects.
    LyPoint newStart = new LyPoint(start3D.getX(), start3D.getY(), start3D.getZ());
    LyPoint newEnd = new LyPoint(end3D.getX(), end3D.getY(), end3D.getZ());

    newStart.translate(moved.getX(), moved.getY(), 0);
    newEnd.translate(moved.getX(), moved.getY(), 0);

    return new Ly3DBox(newStart, newEnd);
  }

  /** 2D bounding rectangle */
  public Rectangle getBoundingRectangle(LyAbstractMapComponentManager map) {
    LyPoint start3D = new LyPoint();
    LyPoint end3D = new LyPoint();
    if(_startNode != null) {
      start3D = _startNode.getCenter();
    }
    if(_endNode != null) {
      end3D = _endNode.getCenter();
    }
    LyPoint moved = getDisplacedValues(map, start3D, end3D);
    LyPoint newStart = new LyPoint(start3D.getX(), start3D.getY(), start3D.getZ());
    LyPoint newEnd = new LyPoint(end3D.getX(), end3D.getY(), end3D.getZ());

    newStart.translate(moved.getX(), moved.getY(), 0);
    newEnd.translate(moved.getX(), moved.getY(), 0);

    Point start = map.convert(newStart);
    Point end = map.convert(newEnd);

    // The rectangle spans from the smaller to the larger coordinate; a perfectly horizontal or
    // vertical link gives a zero height or width.
    int x1 = (end.x < start.x) ? end.x : start.x;
    int y1 = (end.y < start.y) ? end.y : start.y;

    return new Rectangle(x1, y1, Math.abs(end.x - start.x),
        Math.abs(end.y - start.y));
  }

  public Shape getClippingArea(LyAbstractMapComponentManager map, Image image) {
    // With no image given, the whole bounding rectangle is returned. For one of the link's own
    // images, the result is a rectangle around the center recorded by the last drawLink, with a 1
    // pixel border; this relies on _imagePos having been filled by that call. An image not
    // belonging to this link gives null.
    Image[] images = getImages();
    if(image == null || images == null) {
      return getBoundingRectangle(map);
    }
    Image imageStart = images[0];
    Image imageMiddle = images[1];
    Image imageEnd = images[2];
    Point imageStartPos = _imagePos[0];
    Point imageMiddlePos = _imagePos[1];
    Point imageEndPos = _imagePos[2];
    // 1 pixel border around the image
    if(imageStart != null && image == imageStart && imageStartPos != null) {
      int width = imageStart.getWidth(map.getComponent());
      int height = imageStart.getHeight(map.getComponent());
      int xImage = _imagePos[0].x;
      int yImage = _imagePos[0].y;
      return new Rectangle(xImage - 1 - (width / 2), yImage - 1
        - (height / 2), width + 2, height + 2);
    }
    if(imageMiddle != null && image == imageMiddle && imageMiddlePos != null) {
      int width = imageMiddle.getWidth(map.getComponent());
      int height = imageMiddle.getHeight(map.getComponent());
      int xImage = _imagePos[1].x;
      int yImage = _imagePos[1].y;
      return new Rectangle(xImage - 1 - (width / 2), yImage - 1
        - (height / 2), width + 2, height + 2);
    }
    if(imageEnd != null && image == imageEnd && imageEndPos != null) {
      int width = imageEnd.getWidth(map.getComponent());
      int height = imageEnd.getHeight(map.getComponent());
      int xImage = _imagePos[2].x;
      int yImage = _imagePos[2].y;
      return new Rectangle(xImage - 1 - (width / 2), yImage - 1
        - (height / 2), width + 2, height + 2);
    }
    return null;
  }

  /** Retourne le layer associe */
  public int getLayer() {
    // A negative model layer maps to layer 3.
    int layer = _mapLink.getLayer();
    return (layer < 0) ? 3 : layer;
  }

  /** Label central du lien */
  public String getLabel() {
    // The model label is translated once and cached. A null result leaves the cache empty, so
    // translation is retried on each call.
    if(_labelCache == null) {
      _labelCache = translate(_mapLink.getLabel());
    }
    return _labelCache;
  }

  /** Nom du label de depart */
  public String getStartLabel() {
    if(_startLabelCache == null) {
      _startLabelCache = translate(_mapLink.getStartLabel());
    }
    return _startLabelCache;
  }

  /** Nom du label d'arrivee */
  public String getEndLabel() {
    if(_endLabelCache == null) {
      _endLabelCache = translate(_mapLink.getEndLabel());
    }
    return _endLabelCache;
  }

  /** Change le label */
  public void setLabel(String label) {
    // The argument is not stored. Clearing the cache makes the next getLabel or getLabelSize call
    // read and translate the model label again.
    _labelCache = null;
  }

  /** Bulle d'aide */
  public String getTooltip() {
    // Translated on every call, without caching.
    return translate(_mapLink.getTooltip());
  }

  public boolean isAtPosition(LyAbstractMapComponentManager map, Graphics g, int x,
      int y) {
    // Invisible links (no nodes, width 0, or hidden) never match.
    if(_startNode == null || _endNode == null || getLinkWidth() == 0
        || _mapLink.isHidden()) {
      return false;
    }

    // The point is moved by the scroll origin before testing, which puts it in the same space as
    // the link points.
    Rectangle scrollRectangle = map.getScrollRectangle();
    x -= scrollRectangle.x;
    y -= scrollRectangle.y;

    Point startPoint = getStartLinkPoint(map, true);
    Point endPoint = getEndLinkPoint(map, true);

    Rectangle endBoundingBox = _endNode.getBoundingRectangle(map);
    Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);

    // In the loop case the hit area is a ten-point polygon following the loop path, widened on
    // each side by the link width plus SELECTION_OFFSET, plus rectangles for the three labels at
    // their loop positions.
    if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
        || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
      // Bouclage
      boolean contains = false;
      int x1 = startPoint.x;
      int y1 = startBoundingBox.y + startBoundingBox.height;
      int x2 = endBoundingBox.x;
      int y2 = endPoint.y;
      int step = (int) (LOOP_STEP * map.getZoom());
      int xa = x1;
      int ya = startPoint.y + step;
      int xb = endPoint.x - step;
      int yb = ya;
      int xc = endPoint.x - step;
      int yc = y2;

      int polygonWidth = getLinkWidth() + SELECTION_OFFSET;
      // Corners are listed going out along one side of the path and back along the other, so
      // Polygon.contains sees a closed band around the loop.
      int[] polygonXPoints = {x1 + polygonWidth, x1 + polygonWidth,
        xb - polygonWidth, xc - polygonWidth, x2, x2, xc + polygonWidth,
        xb + polygonWidth,
        xa - polygonWidth, x1 - polygonWidth};
      int[] polygonYPoints = {y1, ya + polygonWidth, yb + polygonWidth,
        yc - polygonWidth, y2 - polygonWidth, y2 + polygonWidth,
        yc + polygonWidth,
        yb - polygonWidth, ya - polygonWidth, y1};

      Polygon enclosingPolygon = new Polygon(polygonXPoints, polygonYPoints,
          polygonXPoints.length);
      
      if(enclosingPolygon.contains(x, y)) {
        contains = true;
      } else {
        String label = getLabel();
        if(label != null) {
          if(!contains) {
            Dimension labelDim = getLabelSize(map, g);
            x1 = xb - labelDim.width;
            y1 = yb + 4 * getLinkWidth();
            Rectangle rectLabel = new Rectangle(x1, y1, labelDim.width,
                labelDim.height);
            contains = rectLabel.contains(x, y);
          }
        }
        if(!contains) {
          String startLabel = getStartLabel();
          if(startLabel != null) {
            if(!contains) {
              Dimension labelDim = getStartLabelSize(map, g);
              x1 = xa + 4 * getLinkWidth();
              y1 = ya + 4 * getLinkWidth();
              Rectangle rectLabel = new Rectangle(x1, y1, labelDim.width,
                  labelDim.height);
              contains = rectLabel.contains(x, y);
            }
          }
        }
        if(!contains) {
          String endLabel = getEndLabel();
          if(endLabel != null) {
            if(!contains) {
              Dimension labelDim = getEndLabelSize(map, g);
              x1 = xc - labelDim.width;
              y1 = yc - labelDim.height - 4 * getLinkWidth();
              Rectangle rectLabel = new Rectangle(x1, y1, labelDim.width,
                  labelDim.height);
              contains = rectLabel.contains(x, y);
            }
            }
          }
        }
      return contains;
    } else {
      // In the straight case each leg, from the start point through the bends to the end point, is
      // tested as a quadrilateral widened by SELECTION_OFFSET.
      boolean contains = false;
      Point tmp = new Point(0, 0);

      int x1 = startPoint.x;
      int y1 = startPoint.y;

      int x2 = endPoint.x;
      int y2 = endPoint.y;
      tmp.x = x1;
      tmp.y = y1;
      for(int i = 0; i < _mapLink.getPointCount(); i++) {
        Point aPoint = map.convert(_mapLink.getPoint(i));
        Point[] polygon = LySwingUtils.getPolygon(tmp.x, tmp.y, aPoint.x, aPoint.y,
          getLinkWidth() + SELECTION_OFFSET);
        int[] xPoints = new int[] {polygon[0].x, polygon[1].x, polygon[2].x,
            polygon[3].x};
        int[] yPoints = new int[] {polygon[0].y, polygon[1].y, polygon[2].y,
            polygon[3].y};

        Polygon poly = new Polygon(xPoints, yPoints, 4);
        contains = (poly.contains(x, y)) ? true : contains;
        tmp.x = aPoint.x;
        tmp.y = aPoint.y;
      }

      Point[] polygon = LySwingUtils.getPolygon(tmp.x, tmp.y, x2, y2,
          getLinkWidth() + SELECTION_OFFSET);
      int[] xPoints = new int[] {polygon[0].x, polygon[1].x, polygon[2].x,
          polygon[3].x};
      int[] yPoints = new int[] {polygon[0].y, polygon[1].y, polygon[2].y,
          polygon[3].y};

      Polygon poly = new Polygon(xPoints, yPoints, 4);
      contains = (poly.contains(x, y)) ? true : contains;

      String label = getLabel();
      Dimension labelDim = getLabelSize(map, g);
      Rectangle rectLabel = new Rectangle();
      // The label rectangle is centered on the midpoint of the link points and shifted down like
      // the drawn label. With no label, the empty rectangle contains no point.
      if(label != null) {
        rectLabel = new Rectangle((x1 + x2 - labelDim.width) / 2,
            (y1 + y2 + getLinkWidth() + SELECTION_OFFSET) / 2, labelDim.width,
            labelDim.height);
      }
      return (!contains && !rectLabel.contains(x, y)) ? false : true;
    }
  }

  public void setSelected(boolean selected) {
    // Selection requests are ignored when the model is not sensitive.
    if(_mapLink.isSensitive()) {
      _mapLink.setSelected(selected);
    }
  }

  public boolean isSelected() {
    return _mapLink.isSelected();
  }

  public void translate(float dx, float dy, float dz) {
  }

  /** Indique si l'element peut deplacer un autre element. */
  public boolean isOverlay() {
    if(_startNode == null || _endNode == null) {
      return false;
    }

    // The link counts as an overlay when it is selected or when either of its nodes is one.
    if(!_mapLink.isSelected() && !_startNode.isOverlay()
        && !_endNode.isOverlay()) {
      return false;
    }

    return true;
  }

  /** Utile uniquement dans le cas de liens. */
  public boolean isHidden() {
    return _mapLink.isHidden();
  }

  /** Definit l'etat de l'objet. */
  public void setHidden(boolean hidden) {
    // The model is written only when the value actually changes.
    if(_mapLink.isHidden() != hidden) {
      _mapLink.setHidden(hidden);
    }
  }

  /** Indique si l'element peut etre selectionne par l'utilisateur. */
  public boolean isSensitive() {
    return _mapLink.isSensitive();
  }

  /**
   * Tracage de traits en pointilles.
   */
  protected void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2,
      int length) {
    drawDashedLine(g, x1, y1, x2, y2, length, null);
  }

  /**
   * Tracage de traits en pointilles.
   */
  protected void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2,
      int length, Image image) {
    // The walk follows the dominant axis in steps of length. Each step defines a segment covering
    // half a step, and only every third step is drawn, as that segment or as the image centered on
    // the step's start. Example: horizontal 0→30 with length 5 steps at 0, 5, …, 25 and draws at 0
    // and 15, giving segments 0→2 and 15→17. length must be at least 1 for the loop to advance.
    int width = x2 - x1;
    int height = y2 - y1;
    int xi;
    int yi;
    int xf;
    int yf;
    int invert = 1;
      int maxDim = Math.max(Math.abs(width), Math.abs(height));
      boolean horizontalParsing = maxDim == Math.abs(width);
        int draw = 0;
      if(horizontalParsing) {
        // Parcours horizontal
        if(x2 < x1) {
          invert = -1;
        }
        for(int i = 0; i < maxDim; i += length) {
          xi = x1 + invert * i;
          // Positions along the minor axis come from the float slope. A zero-length line has
          // maxDim 0, so nothing is drawn and no division happens.
          yi = (int) (invert * i * ((float) height / width) + y1);
          xf = x1 + invert * (i + length / 2);
          yf = (int) (invert * (i + length / 2) * ((float) height / width) + y1);
          if(draw % 3 == 0) {
            if(image != null) {
              int imageWidth = image.getWidth(null);
              int imageHeight = image.getHeight(null);
              g.drawImage(image, xi - imageWidth / 2, yi - imageHeight / 2,
                  imageWidth, imageHeight, null);
            } else {
        g.drawLine(xi, yi, xf, yf);
      }
          }
          draw++;
        }
      } else {
        // Parcours vertical
        if(y2 < y1) {
          invert = -1;
        }
        // The vertical walk mirrors the horizontal one, with x derived from the slope
        // width/height.
        for(int i = 0; i < maxDim; i += length) {
          xi = (int) (invert * i * ((float) width / height) + x1);
          yi = (y1 + invert * i);
          xf = (int) (invert * (i + length / 2) * ((float) width / height) + x1);
          yf = (y1 + invert * (i + length / 2));
          if(draw % 3 == 0) {
            if(image != null) {
              int imageWidth = image.getWidth(null);
              int imageHeight = image.getHeight(null);
              g.drawImage(image, xi - imageWidth / 2, yi - imageHeight / 2,
                  imageWidth, imageHeight, null);
            } else {
              g.drawLine(xi, yi, xf, yf);
      }
        }
          draw++;
        }
      }
    }

  /** Change le node de depart. */
  public void setStartNode(LySwingMapNode node) {
    _startNode = node;
  }

  /** Change le node d'arrivee. */
  public void setEndNode(LySwingMapNode node) {
    _endNode = node;
  }

  /** Retourne le node de depart. */
  public LySwingMapNode getStartNode() {
    return _startNode;
  }

  /** Retourne le node d'arrivee. */
  public LySwingMapNode getEndNode() {
    return _endNode;
  }

  /** Change la couleur du depart du lien. */
  public void setColorStart(String colorStart) {
    // The color setters write only to the model. The color getters see a different string on their
    // next call and resolve it again.
    _mapLink.setColorStart(colorStart);
  }

  /** Change la couleur du lien. */
  public void setColor(String color) {
    _mapLink.setColor(color);
  }

  /** Change la couleur de l'arrivee du lien. */
  public void setColorEnd(String colorEnd) {
    _mapLink.setColorEnd(colorEnd);
  }

  /** Change la couleur du label */
  public void setFontColor(String labelColor) {
    _mapLink.setFontColor(labelColor);
  }

  /** Change le label de gauche */
  public void setEndLabel(String leftLabel) {
    // As with setLabel, the argument is not stored. Clearing the cache makes getEndLabel and
    // getEndLabelSize reread the model; setStartLabel does the same for the start label.
    _endLabelCache = null;
  }

  /** Change le label de droite */
  public void setStartLabel(String rightLabel) {
    _startLabelCache = null;
  }

  /**
   * Renvoie le premier point du lien
   */
  public Point getStartLinkPoint(LyAbstractMapComponentManager map,
      boolean onBoundingRectangle) {
    // Returns where the link leaves the start node. With a motif, this is the displaced start
    // point. With onBoundingRectangle, it is the crossing of the first leg with the start node's
    // box. Otherwise it is pulled in from the center by the node radius when there is a start
    // arrow or an IMAGE-style node, and is the plain converted center in all other cases.
    if(_startNode == null || _endNode == null) {
      return null;
    }

    // This call also realigns child nodes with their parents before any point is read.
    Point[] linePoints = computeDrawingLineExtremePoints(map, _startNode,
        _endNode, true);
    Point startPoint = linePoints[START_POINT_IDX];
    Point endPoint = linePoints[END_POINT_IDX];

    double x1 = startPoint.getX();
    double y1 = startPoint.getY();
    double x2 = endPoint.getX();
    double y2 = endPoint.getY();

    // The default first section point lies one third of the way along the first leg; the first
    // bend replaces it when there is one.
    double firstSectionX = (2 * x1 + x2) / 3;
    double firstSectionY = (2 * y1 + y2) / 3;

    double startRadius;
    if(_mapLink.getPointCount() >= 1) {
      firstSectionX = map.convert(_mapLink.getPoint(START_POINT_IDX)).getX();
      firstSectionY = map.convert(_mapLink.getPoint(START_POINT_IDX)).getY();
    }

    LyComponent parent = _mapLink.getParent();
    if(parent instanceof LyMapContent) {
      parent = parent.getParent();
    }

    if(_mapLink.getMotif() != null) {
      return new Point((int) x1, (int) y1);
    } else if(onBoundingRectangle) {
      Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);

      // The box is moved by the scroll origin unless bit 1 of the map style is set.
      Rectangle scrollRect = map.getScrollRectangle();
      if(!map.getStyle().get(1)) {
        startBoundingBox.x -= scrollRect.x;
        startBoundingBox.y -= scrollRect.y;
      }

      RectangleSide rectSide = getRectangleIntersectionSide(map,
          startBoundingBox, startPoint, endPoint);
      Point startLinkPoint = getIntersection(startBoundingBox, rectSide,
          startPoint, endPoint);
      // A null intersection means the other end lies inside the box; the point then falls back to
      // the middle of the box's bottom edge.
      if(startLinkPoint == null) {
        startLinkPoint = new Point(startPoint.x, startPoint.y
          + (startBoundingBox.height / 2));
      }
      return startLinkPoint;
    } else {
      startRadius = computeNodeRadius(map, _startNode);
      if(_mapLink.getArrow() == LyMapLink.Arrow.START
          || _mapLink.getArrow() == LyMapLink.Arrow.BOTH
          || _startNode.getMapNodeStyle().equals(LyMapNode.Style.IMAGE)) {
        double distance = Math.hypot(firstSectionX - x1, firstSectionY - y1);
        Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);
        Rectangle endBoundingBox = _endNode.getBoundingRectangle(map);

        double xArrow;
        double yArrow;

        // In the loop case the point is placed directly below the center, at a distance of one
        // radius.
        if(endBoundingBox.contains(map.convert(_startNode.getCenter()))
            || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
          // bouclage
          xArrow = firstSectionX = x1;
          yArrow = firstSectionY = y1 + startRadius;
        } else {
          // This interpolation moves from the center toward the first section point by one radius.
          // Example: center x 0, section point x 90 (distance 90) and radius 30 give (60·0 +
          // 30·90) / 90 = 30.
          xArrow = (int) (((distance - startRadius) * x1 + startRadius
            * firstSectionX) / distance);
          yArrow = (int) (((distance - startRadius) * y1 + startRadius
            * firstSectionY) / distance);
        }

        return new Point((int) xArrow, (int) yArrow);
      } else {
        return map.convert(_startNode.getCenter());
      }
    }
  }

  /** Determine le cote du rectangle traverse par la droite point1-point2. */
  private RectangleSide getRectangleIntersectionSide(
      LyAbstractMapComponentManager map,
      Rectangle node1BoundingRect, Point point1, Point point2) {
    // The direction from point1 to point2 picks the corner of the rectangle in that quadrant.
    // relativeCCW tells on which side of the line that corner lies, and hence whether the line
    // leaves through the horizontal side or the vertical side. Lines that are purely vertical or
    // horizontal fall into the else branches.
    double x1 = point1.getX();
    double y1 = point1.getY();
    double x2 = point2.getX();
    double y2 = point2.getY();
    Line2D line = new Line2D.Double(x1, y1, x2, y2);
    if(x2 > x1) {
      if(y2 > y1) {
        double rectPointX = node1BoundingRect.getX() + node1BoundingRect.getWidth();
        double rectPointY = node1BoundingRect.getY() + node1BoundingRect.getHeight();
        // Example: rectangle (0,0,10,10), point1 (5,5), point2 (25,15). The corner (10,10) gives a
        // cross product of 5·10 − 5·20 = −50, so relativeCCW is −1 and EAST is chosen, which
        // matches the crossing at (10, 7.5).
        int direction = line.relativeCCW(rectPointX, rectPointY);
        if(direction == 1) {
          return RectangleSide.SOUTH;
        } else {
          return RectangleSide.EAST;
        }
      } else {
        double rectPointX = node1BoundingRect.getX() + node1BoundingRect.getWidth();
        double rectPointY = node1BoundingRect.getY();
        int direction = line.relativeCCW(rectPointX, rectPointY);
        if(direction == 1) {
          return RectangleSide.EAST;
        } else {
          return RectangleSide.NORTH;
        }
      }
    } else {
      if(y2 > y1) {
        double rectPointX = node1BoundingRect.getX();
        double rectPointY = node1BoundingRect.getY() + node1BoundingRect.getHeight();
        int direction = line.relativeCCW(rectPointX, rectPointY);
        if(direction == 1) {
          return RectangleSide.WEST;
        } else {
          return RectangleSide.SOUTH;
        }
      } else {
        double rectPointX = node1BoundingRect.getX();
        double rectPointY = node1BoundingRect.getY();
        int direction = line.relativeCCW(rectPointX, rectPointY);
        if(direction == 1) {
          return RectangleSide.NORTH;
        } else {
          return RectangleSide.WEST;
        }
      }
    }
  }

  /**
   * Renvoie le deuxieme point du lien
   */
  public Point getEndLinkPoint(LyAbstractMapComponentManager map,
      boolean onBoundingRectangle) {
    // Mirror of getStartLinkPoint for the end node: it uses the leg from the last bend (or the
    // start center) to the end center, and swaps the roles of the two points when intersecting the
    // end node's box.
    if (_startNode == null || _endNode == null) {
      return null;
    }

    Point[] linePoints = computeDrawingLineExtremePoints(map, _startNode,
        _endNode, false);
    Point startPoint = linePoints[START_POINT_IDX];
    Point endPoint = linePoints[END_POINT_IDX];

    double x1 = startPoint.getX();
    double y1 = startPoint.getY();
    double x2 = endPoint.getX();
    double y2 = endPoint.getY();

    // The default second section point lies two thirds of the way along the leg. With two or more
    // bends it is the last bend; with exactly one bend it lies a third of the way from that bend
    // toward the end.
    double secondSectionX = (x1 + 2 * x2) / 3;
    double secondSectionY = (y1 + 2 * y2) / 3;

    double endRadius;
    if (_mapLink.getPointCount() >= 1) {
      if (_mapLink.getPointCount() >= 2) {
        int lastPoint = _mapLink.getPointCount() - 1;
        secondSectionX = map.convert(_mapLink.getPoint(lastPoint)).getX();
        secondSectionY = map.convert(_mapLink.getPoint(lastPoint)).getY();
      } else {
        secondSectionX = (2 * map.convert(_mapLink.getPoint(START_POINT_IDX)).
            getX() + x2) / 3;
        secondSectionY = (2 * map.convert(_mapLink.getPoint(START_POINT_IDX)).
            getY() + y2) / 3;
      }
    }

    LyComponent parent = _mapLink.getParent();
    if (parent instanceof LyMapContent) {
      parent = parent.getParent();
    }

    if (_mapLink.getMotif() != null) {
      return new Point((int) x2, (int) y2);
    } else if (onBoundingRectangle) {
      Rectangle endBoundingRectangle = _endNode.getBoundingRectangle(map);

      Rectangle scrollRect = map.getScrollRectangle();
      if (!map.getStyle().get(1)) {
        endBoundingRectangle.x -= scrollRect.x;
        endBoundingRectangle.y -= scrollRect.y;
      }

      RectangleSide rectSide = getRectangleIntersectionSide(map,
          endBoundingRectangle, endPoint, startPoint);
      Point endLinkPoint = getIntersection(endBoundingRectangle, rectSide,
          endPoint, startPoint);
      // If there is no intersection, the point falls back to the middle of the end box's left
      // edge.
      if (endLinkPoint == null) {
        endLinkPoint = new Point(endPoint.x - (endBoundingRectangle.width / 2),
            endPoint.y);
      }
      return endLinkPoint;
    } else {
      if (_mapLink.getArrow() == LyMapLink.Arrow.END
          || _mapLink.getArrow() == LyMapLink.Arrow.BOTH
          || _endNode.getMapNodeStyle().equals(LyMapNode.Style.IMAGE)) {
        endRadius = computeNodeRadius(map, _endNode);
        double distance = Math.hypot(x2 - secondSectionX, y2 - secondSectionY);
        Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);
        Rectangle endBoundingBox = _endNode.getBoundingRectangle(map);

        double xArrow;
        double yArrow;

        // In the loop case the point lies one radius to the left of the end center, where the loop
        // path arrives.
        if (endBoundingBox.contains(map.convert(_startNode.getCenter()))
            || startBoundingBox.contains(map.convert(_endNode.getCenter()))) {
          // bouclage
          xArrow = secondSectionX = x2 - endRadius;
          yArrow = secondSectionY = y2;
        } else {
          // Same radius interpolation as for the start, measured from the end center toward the
          // second section point.
          xArrow = (int) (((distance - endRadius) * x2 + endRadius
              * secondSectionX) / distance);
          yArrow = (int) (((distance - endRadius) * y2 + endRadius
              * secondSectionY) / distance);
        }

        return new Point((int) xArrow, (int) yArrow);
      } else {
        return map.convert(_endNode.getCenter());
      }
    }
  }

  @Override
  public String toString() {
    // Example: nodes printing as A and B with Arrow.BOTH give "A <--> B". The model arrow must not
    // be null.
    StringBuffer sb = new StringBuffer();
    sb.append(_startNode);
    sb.append(' ');
    LyMapLink.Arrow arrow = _mapLink.getArrow();
    if (arrow.equals(LyMapLink.Arrow.BOTH)
        || arrow.equals(LyMapLink.Arrow.START)) {
      sb.append('<');
    }
    sb.append("--");
    if (arrow.equals(LyMapLink.Arrow.BOTH)
        || arrow.equals(LyMapLink.Arrow.END)) {
      sb.append('>');
    }
    sb.append(' ');
    sb.append(_endNode);
    return sb.toString();
  }

  private FontMetrics getCurrentFontMetrics(LyAbstractMapComponentManager map, Graphics g) {
    Font currentFont = getCurrentFont(map);
    FontMetrics fm;
    // Without a Graphics, the toolkit's metrics are used, so sizes can be measured outside
    // painting.
    if (g == null) {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      fm = toolkit.getFontMetrics(currentFont);
    } else {
      fm = g.getFontMetrics(currentFont);
    }
    return fm;
  }

  /** Gets the font to use in graphics methods. */
  private Font getCurrentFont(LyAbstractMapComponentManager map) {
    // The target size is the "LY_MAPNODE_FONT" size, multiplied by the zoom when labels zoom; for
    // example 12 at zoom 1.5 gives 18. When it differs from the cached font, a new font is derived
    // and all six label size fields are reset, so the size getters remeasure.
    float defFontSize = getFont("LY_MAPNODE_FONT").getSize2D();
    float expectedFontSize = isLabelZoomable() ? defFontSize * map.getZoom()
        : defFontSize;

    // actualize font size for optimization
    if (_graphicalFont.getSize2D() != expectedFontSize) {
      _graphicalFont = _graphicalFont.deriveFont(expectedFontSize);
      // label sizes are no longer to date
      _labelWidth = NOT_INITIALIZED;
      _labelHeight = NOT_INITIALIZED;
      _startLabelWidth = NOT_INITIALIZED;
      _startLabelHeight = NOT_INITIALIZED;
      _endLabelWidth = NOT_INITIALIZED;
      _endLabelHeight = NOT_INITIALIZED;
    }
    return _graphicalFont;
  }

  /**
   * Tells if the labels zoom or not. Returns true if both extremity nodes are zoomable.
   * 
   * @return true if the labels zoom
   */
  public boolean isLabelZoomable() {
    // Labels zoom only when both nodes allow it; both nodes must be set.
    return (_startNode.isLabelZoomable() && _endNode.isLabelZoomable());
  }

  public int getLinkWidth() {
    // A negative model width is drawn as 1. A width of 0 is kept, and draw, drawInViewer and
    // isAtPosition treat it as invisible.
    final int width = _mapLink.getWidth();
    return width < 0 ? 1 : width;
  }
}
