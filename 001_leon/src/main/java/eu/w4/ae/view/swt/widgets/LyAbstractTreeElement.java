package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyTreeNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public abstract class LyAbstractTreeElement implements LyTreeElement {

  static public final String __VERSION = "$Id: LyAbstractTreeElement.java 36232 2012-07-09 14:24:34Z jdoe $";

  /** The gap between two graphical element of a row. */
  public static int GAP = 3;

  /** The gap bewteen an image and a label. */
  public static int IMAGE_GAP = 0;

  /** The border of the label (left and right). */
  public static int TEXT_BORDER = 3;

  /** The gap between two lines in a label used to have multi-line labels. */
  public static int LINE_GAP = 1;

  /** The gap between the border and a selected element (a label or an image). */
  public static int SELECTION_GAP = 2;

  /** The default icon size. */
  public static int DEFAULT_ICON_SIZE = 20;

  /** The parent of the tree element. */
  protected LyTreeElement _parent;

  /**
   * The children of the tree element. It is a {@link Vector} of {@link LyTreeElement}.
   */
  protected Vector<LyTreeElement> _children;

  /** The {@link Color} to use to display the element when it is selected. */
  protected Color _selectedBgColor;
  protected Color _inactiveSelectedBgColor;

  /** The {@link Color} to use to display the background of the element. */
  protected Color _bgColor;

  /** The {@link Color} to use to to display the label (font). */
  protected Color _fontColor;

  /** The {@link Color} to use to display label (font) when labelled is selected. */
  protected Color _selectedFontColor;

  /**
   * The optional image to display in the element. If it is set, the element will not display the
   * default icon returned by {@link LyAbstractTreeElement#getNodeImage()}.
   */
  protected Image _graphicalImage = null;

  /** An optional list of additional images to display in the tree element . */
  protected Vector<Image> _graphicalImageList = null;

  /** The default image to use when this element is opened. */
  protected Image _openedDirImage;

  /** The default image to use when this element is closed. */
  protected Image _closedDirImage;

  /** The image that represent an empty checkbox. */
  protected Image _emptyCheckbox;

  /** The image that represent a selected checkbox. */
  protected Image _checkedCheckbox;

  /**
   * The initial {@link Font} for this element. The element may accept a new {@link Font} , in view
   * of the different elements to be displayed (conflict of height), if this {@link Font} is null,
   * then the default font of the control will be used. It may be used to load new {@link Font} if
   * needed (e.g. to size down the {@link Font} and display in the element). Do not use it to draw
   * since it could be null.
   */
  protected Font _initialFont = null;

  /**
   * The {@link Font} to use for this element. The element may check that the {@link Font} is
   * valid/does not change/or load a new one if needed.
   */
  protected Font _graphicalFont = null;

  /** The label for the element (if one). */
  protected String _label;

  /** The tooltip to display for this element. */
  protected String _tooltip;

  /** The control that is used to display this element. */
  protected Control _drawingComponent;

  /** Handle if the element is active or not. */
  protected boolean _isActive;

  /** Number of lines used by the label. */
  protected int _lineCount;

  /** The image used to display the validity value of the element. */
  protected Image _validityImage;
  protected Rectangle _validityImageDimension;

  /**
   * Table of validity states used to backup(and restore) the state of an entire tree in order to
   * compute validity.
   */
  protected Hashtable<LyComponent, LyTreeNode.Validity> _treeValidityBackup;

  /** Step for validity computation in the entire tree. */
  protected int _treeValidityStep;

  /** The height factor for this element. */
  protected int _heightFactor;

  /** The tree height factor. */
  protected float _treeHeightFactor;

  /** Creates a new instance of LyAbstractTreeElement */
  public LyAbstractTreeElement() {
    this._children = null;
    this._parent = null;
    this._bgColor = null;
    this._selectedBgColor = null;
    this._fontColor = null;
    this._selectedFontColor = null;
    this._drawingComponent = null;
    this._emptyCheckbox = null;
    this._checkedCheckbox = null;
    this._validityImage = null;
    this._validityImageDimension = null;
    // The defaults match a null label: one line, and factors of 1 mean no scaling.
    this._lineCount = 1;
    this._treeValidityBackup = null;
    this._treeValidityStep = 0;
    this._heightFactor = 1;
    this._treeHeightFactor = 1;
  }

  /**
   * Returns the parent element of "this".
   * 
   * @return the parent element.
   */
  public LyTreeElement getParent() { return _parent; }

  /**
   * Sets the parent element of "this".
   * 
   * @param parent the new parent element.
   */
  public void setParent(LyTreeElement parent) { this._parent = parent; }

  /**
   * Returns a vector containing all the children of "this".
   * 
   * @return a vector containing all the children or null if this is a leaf.
   */
  public Vector<LyTreeElement> getChildren() { return _children; }

  /**
   * Adds a new element to this as a child.
   * 
   * @param child the element to be added.
   */
  public void addChild(LyTreeElement child) {
    if (this._children == null) {
      this._children = new Vector<LyTreeElement>();
    }
    this._children.addElement(child);
    // The new child, and through it its subtree, takes this element's tree height factor so rows
    // scale alike.
    child.setTreeHeightFactor(_treeHeightFactor);
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Inserts an element at a certain position in the list of children.
   * 
   * @param child the element to be added.
   * @param pos the position at which the new children is inserted. If pos is less than 0, the child
   *            is added as the last child.
   */
  public void insertChild(LyTreeElement child, int pos) {
    if (this._children == null) {
      this._children = new Vector<LyTreeElement>();
    }
    // A negative pos appends. A pos beyond the child count makes Vector.insertElementAt throw.
    if (pos < 0) {
      this._children.addElement(child);
    }
    else {
      this._children.insertElementAt(child, pos);
    }
    child.setTreeHeightFactor(_treeHeightFactor);
    child.updateValidityFromView();
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Removes a child element of this.
   * 
   * @param child the child element to be removed.
   */
  public void removeChild(LyTreeElement child) {
    if (this._children == null) return;
    this._children.removeElement(child);

    // The removed child is detached so its later setter calls no longer redraw this control.
    if (child instanceof LyAbstractTreeElement) ((LyAbstractTreeElement) child)
        .setDrawingComponent(null);

    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  // DRAWING
  /** NON API Returns the size of the image to display as an icon in the element. */
  protected Point getImageSize() {
    Image image = this.getNodeImage();
    if (image != null && !image.isDisposed())
      return new Point(image.getImageData().width, image.getImageData().height);
    return new Point(0, 0);
  }

  /**
   * NON API Returns the size of the additional images to display in the element.
   * 
   * @return total width and maximum height.
   */
  protected Point getAdditionalImageSize() {
    int w = 0, h = 0;
    int idx = 0;
    Image img;
    // The loop stops at the first null. addAdditionalImage never stores null, so every listed
    // image is reached. Disposed images add no width or height.
    do {
      img = getAdditionalImage(idx++);
      if (img != null && !img.isDisposed()) {
        if (idx > 0) w += IMAGE_GAP;
        w += img.getImageData().width;
        h = Math.max(h, img.getImageData().height);
      }
    }
    while (img != null);

    return new Point(w, h);
  }

  /** NON API Returns the size of the checkbox image to display in the element. */
  protected Point getCheckboxSize() {
    // The size is taken from the checked image only, so both checkbox images are expected to share
    // one size.
    if (_checkedCheckbox != null && !_checkedCheckbox.isDisposed())
      return new Point(_checkedCheckbox.getImageData().width, _checkedCheckbox.getImageData().height);
    return new Point(0, 0);
  }

  /**
   * Returns the size (dimension) of the label used by the element when displaying.
   * 
   * @param g the {@link Drawable} 
   * @param font
   */
  protected Point getLabelSize(Drawable g, Font font) {
    String label = this.getLabel();
    int labelWidth = 0;
    int labelHeight = 0;
    // This relies on _lineCount, which is kept by setLabel. The width is the widest line, and the
    // height is the line heights plus LINE_GAP between lines. For example, three 13 px lines give
    // 13 * 3 + 2 = 41. Both paths add TEXT_BORDER on each side.
    if (_lineCount != 1) {
      String[] labelLines = LyString.stringToList(label, '\n');
      for (int i = 0; i < labelLines.length; i++) {
        Point size = LySwtUtils.getStringSize(g, font, labelLines[i]);
        labelWidth = Math.max(size.x, labelWidth);
        if (i > 0) labelHeight += LINE_GAP;
        labelHeight += size.y;
      }
    }
    else {
      Point size = LySwtUtils.getStringSize(g, font, label);
      labelWidth = size.x;
      labelHeight = size.y;
    }
    return new Point(labelWidth + 2 * TEXT_BORDER, labelHeight);
  }

  /**
   * Sets the label for the element. The label is displayed in the element.
   * 
   * @param label the new label for the element.
   */
  public void setLabel(String label) {
    _label = label;
    if (_label == null) {
      _lineCount = 1;
    }
    else {
      // The line count drives the single or multi-line path in getLabelSize and draw. A null label
      // counts as one line.
      String[] labelLines = LyString.stringToList(label, '\n');
      _lineCount = labelLines.length;
    }
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Returns the current label for the element.
   * 
   * @return the label for the element.
   */
  public String getLabel() { return _label; }

  /**
   * Returns the tooltip for the element.
   * 
   * @return the tooltip for the element.
   */
  public String getTooltip() { return _tooltip; }

  /**
   * Sets the tooltip to display for this element.
   * 
   * @param tooltip the new tooltip.
   */
  public void setTooltip(String tooltip) {
    this._tooltip = tooltip;
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Returns the background color of the element.
   * 
   * @return the background {@link org.eclipse.swt.graphics.Color} of the element.
   */
  public Color getBackgroundColor() { return _bgColor; }

  /**
   * Sets the background {@link org.eclipse.swt.graphics.Color} of the tree element.
   * 
   * @param color the new background {@link org.eclipse.swt.graphics.Color}.
   */
  public void setBackgroundColor(Color color) {
    this._bgColor = color;
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Returns the selected background color of the element.
   * 
   * @return the selected background {@link org.eclipse.swt.graphics.Color} of the element.
   */
  public Color getSelectedBackgroundColor() {
    // If no colour was set, this needs a drawing component, since the system colour is read from
    // its display.
    if (_selectedBgColor != null) return _selectedBgColor;
    else return _drawingComponent.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
  }

  public void setSelectedBackgroundColor(Color color) {
    this._selectedBgColor = color;
  }

  public Color getInactiveSelectedBackgroundColor() {
    return _inactiveSelectedBgColor;
  }

  public void setInactiveSelectedBackgroundColor(Color color) {
    this._inactiveSelectedBgColor = color;
  }

  /**
   * Returns the color to use when displaying the element.
   * 
   * @return the {@link org.eclipse.swt.graphics.Color} of the element.
   */
  public Color getFontColor() {
    // The same rule applies: without a set colour, a drawing component must be present.
    if (_fontColor != null) return _fontColor;
    else return _drawingComponent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
  }

  /**
   * Sets the {@link org.eclipse.swt.graphics.Color} of the tree element.
   * 
   * @param color the new {@link org.eclipse.swt.graphics.Color}.
   */
  public void setFontColor(Color color) {
    this._fontColor = color;
  }

  /**
   * Returns the color to use when displaying the element when it is selected.
   * 
   * @return the {@link org.eclipse.swt.graphics.Color} of the element when it is selected.
   */
  public Color getSelectedFontColor() {
    if (_selectedFontColor != null) return _selectedFontColor;
    else return _drawingComponent.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
  }

  /**
   * Sets the {@link org.eclipse.swt.graphics.Color} to use when the element is selected.
   * 
   * @param color the new {@link org.eclipse.swt.graphics.Color} of the element when selected.
   */
  public void setSelectedFontColor(Color color) {
    this._selectedFontColor = color;
  }

  public Font getFont() {
    return _graphicalFont;
  }

  public void setFont(Font font) {
    // The font given here is the caller's and is never disposed by this element. Derived fonts
    // start from it.
    this._initialFont = font;
    this._graphicalFont = font;
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Sets the image to display for the element. If it is set, this image will replace the node
   * opened /closed image displayed by default when
   * {@link #draw(LyTreeCanvas, GC, Color, int, int, boolean)} is called.
   */
  public void setImage(Image image) {
    _graphicalImage = image;
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Returns the image to display in the element according to the state of the element (e.g.
   * opened/closed). The image associate to the element are those defined as closed/open images (
   * {@link #setClosedDirImage(Image)} and {@link #setOpenDirImage(Image)} by default but can be set
   * manually using {@link #setImage(Image)}.
   * 
   * @return the image that illustrate the element.
   */
  public Image getNodeImage() {
    // Order of precedence: an explicit image wins, then any additional images suppress the
    // open/closed image, then the open state picks one.
    if (_graphicalImage != null) return _graphicalImage;

    if (_graphicalImageList != null && _graphicalImageList.size() > 0) return null;
    else {
      if (isOpen()) return _openedDirImage;
      else return _closedDirImage;
    }
  }

  /**
   * Sets the image used to represent the node validity.
   * 
   * @param image
   */
  public void setValidityImage(Image image) {
    // A previous validity image keeps its slot among the additional images. Otherwise the new one
    // is appended. Null is not stored, since addAdditionalImage ignores it.
    if (_validityImage != null) {
      int idx = _graphicalImageList.indexOf(_validityImage);
      if (idx >= 0) { // replace
        _graphicalImageList.remove(_validityImage);
        if (image != null) this._graphicalImageList.insertElementAt(image, idx);
      }
      else
        addAdditionalImage(image);
    }
    else
      addAdditionalImage(image);
    this._validityImage = image;
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  public Rectangle getValidityImageDimension() {
    // This is created lazily so callers never get null. It stays empty until draw has painted the
    // validity image.
    if (_validityImageDimension == null) {
      _validityImageDimension = new Rectangle(0, 0, 0, 0);
    }
    return _validityImageDimension;
  }

  /**
   * Adds an additional image for this element.
   * 
   * @param image the new image to be displayed after the previous one.
   */
  public void addAdditionalImage(Image image) {
    if (_graphicalImageList == null) this._graphicalImageList = new Vector<Image>();
    if (image != null) this._graphicalImageList.addElement(image);
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Returns the image corresponding to the given index.
   * 
   * @param idx
   * @return the image present at the given index.
   */
  public Image getAdditionalImage(int idx) {
    if (_graphicalImageList == null) return null;
    if (idx >= 0 && _graphicalImageList.size() > idx) return _graphicalImageList.elementAt(idx);
    return null;
  }

  /**
   * Removes an additional image.
   * 
   * @param image
   */
  public void removeAdditionalImage(Image image) {
    if (_graphicalImageList == null || image == null) return;
    _graphicalImageList.removeElement(image);
    if (_drawingComponent != null) _drawingComponent.redraw();
  }

  /**
   * Sets the image used to represent an opened node.
   * 
   * @param image
   */
  public void setOpenDirImage(Image image) {
    this._openedDirImage = image;
  }

  /**
   * Sets the image used to represent a closed node.
   * 
   * @param image
   */
  public void setClosedDirImage(Image image) {
    this._closedDirImage = image;
  }

  /** Returns either the selected or unselected checkbox image depending on the selection state. */
  public Image getCheckboxImage() {
    if (isSelected()) return getSelectedCheckboxImage();
    return getEmptyCheckboxImage();
  }

  /** Returns the selected checkbox image. */
  public Image getSelectedCheckboxImage() {
    return this._checkedCheckbox;
  }

  /**
   * Sets the checkboxChecked image to use when this node is in a selected state.
   * 
   * @param image
   */
  public void setSelectedCheckboxImage(Image image) {
    this._checkedCheckbox = image;
  }

  /** Returns the empty checkbox image. */
  public Image getEmptyCheckboxImage() {
    return this._emptyCheckbox;
  }

  /**
   * Sets the checkboxEmpty image to use when this node is in a non selected state.
   * 
   * @param image
   */
  public void setEmptyCheckboxImage(Image image) {
    this._emptyCheckbox = image;
  }

  /**
   * Sets the component (SWT-Control) used to display this element. In most of the cases, this is
   * the same {@link Control} used to display the entire tree (see {@link LyTreeCanvas}).
   * 
   * @param c the new {@link Control}.
   */
  public void setDrawingComponent(Control c) {
    this._drawingComponent = c;
  }

  /**
   * Draws the element (checkbox, images and label) at (x,y).
   * 
   * @param c the parent control (the component which will be used to display this element).
   * @param g the object to use (allows to draw something) to display the element.
   * @param backgroundColor the background {@link Color} to use to display the element (if not
   *            selected). Will allow as a result to display a selected or unselected element
   *            according to the global state of the tree.
   * @param x the x to use to draw the element.
   * @param y the y to use to draw the element.
   * @param mouseOver true if the mouse cursor is over the node (the row), else false.
   */
  public void draw(LyTreeCanvas c, GC g, Color backgroundColor, int x, int y, boolean mouseOver) {
    // This must come first: the fallback colour getters call _drawingComponent.getDisplay() and
    // would fail on a null component. Later setter calls also redraw this control.
    setDrawingComponent(c);

    if (isHidden()) return;

    Point labelDim = getLabelSize(c, _graphicalFont);
    Point imageDim = getImageSize();
    Point addImageDim = getAdditionalImageSize();
    Point checkboxDim = getCheckboxSize();
    Point totalSize = getSize(c);

    boolean hasCheckbox = getCheckboxImage() != null;
    // This is read after getSize, which may just have swapped _graphicalFont for a smaller derived
    // font or back to the initial one.
    Font font = getFont();
    boolean drawImage = (getNodeImage() != null) && (imageDim.y <= totalSize.y);
    // This centres the label vertically. For example, a row 20 high with a 14 px label gives an
    // offset of 3.
    int offset = (totalSize.y - labelDim.y) / 2;

    // With a checkbox, the checkbox image shows the selection, so no highlight is painted. When
    // the canvas is inactive the colour may be null, and then the fill keeps the GC's current
    // background.
    if (isSelected() && !hasCheckbox) {
      if (c.isActivated())
        backgroundColor = getSelectedBackgroundColor();
      else
        backgroundColor = getInactiveSelectedBackgroundColor();
    }

    if (backgroundColor != null) g.setBackground(backgroundColor);

    if (isSelected() && !hasCheckbox) g.setForeground(getSelectedBackgroundColor());
    else g.setForeground(backgroundColor);

    // The label starts after the node image, the additional images and a gap. For example, a 16 px
    // image, no extra images and GAP 3 gives x + 19. A 13 px checkbox adds 3 + 13 more, giving x +
    // 35.
    int labelPos = x + (drawImage ? imageDim.x + IMAGE_GAP : 0) + addImageDim.x + GAP;
    if (hasCheckbox) labelPos = labelPos + GAP + checkboxDim.x;
    String label = this.getLabel();
    if (label == null) label = "";
    if (label.length() > 0)
      g.fillRectangle(labelPos, y + offset, labelDim.x, labelDim.y);
    else {
      // no label: frame the images instead
      int lineWidth = g.getLineWidth();
      // With no label, a frame of SELECTION_GAP width is drawn around the images. getSize adds
      // SELECTION_GAP to make room for it. The line width is restored so later drawing keeps the
      // GC's setting.
      g.setLineWidth(SELECTION_GAP);
      int xOffset = 0;
      int yOffset = (totalSize.y - imageDim.y) / 2;
      int xGap = SELECTION_GAP - 1;
      int yGap = SELECTION_GAP - 1;
      int width = (drawImage ? imageDim.x + IMAGE_GAP : 0) + addImageDim.x + (2 * xGap);
      int heigth = (drawImage ? imageDim.y : 0) + (2 * yGap);
      g.drawRectangle(x + xOffset - xGap, y + yOffset - yGap, width, heigth);
      g.setLineWidth(lineWidth);
    }
    if (isSelected() && !hasCheckbox) {
      if (c.isActivated())
        g.setForeground(getSelectedFontColor());
      else
        g.setForeground(getFontColor());
    }
    else
    g.setForeground(getFontColor());

    Point labelSize = LySwtUtils.getStringSize(c, this.getFont(), label);
    if (mouseOver) {
      // The hover underline sits 2 px below the text. It turns blue only on unselected rows, so
      // selected rows keep the selection text colour.
      if (!isSelected()) g.setForeground(c.getDisplay().getSystemColor(SWT.COLOR_BLUE));
      g.drawLine(labelPos + TEXT_BORDER, y + offset + labelSize.y + 2, labelPos + TEXT_BORDER +
          labelSize.x, y + offset + labelSize.y + 2);
    }
    g.setFont(font);
    if (_lineCount != 1) {
      String[] labelLines = LyString.stringToList(label, '\n');
      int lineOffset = 0;
      for (int i = 0; i < labelLines.length; i++) {
        g.drawString(labelLines[i], labelPos + TEXT_BORDER, y + offset + lineOffset);
        // This steps by each line's height plus LINE_GAP, the same sum getLabelSize uses, so the
        // text fills exactly the measured box.
        lineOffset += LySwtUtils.getStringSize(c, _graphicalFont, labelLines[i]).y + LINE_GAP;
      }
    }
    else {
      g.drawString(label, labelPos + TEXT_BORDER, y + offset);
    }

    // draw the main image
    if (drawImage) {
      offset = (totalSize.y - imageDim.y) / 2;
      int imagePos = x;
      if (hasCheckbox) imagePos = x + checkboxDim.x + GAP;
      g.drawImage(getNodeImage(), imagePos, y + offset);
    }

    // draw the additional images
    int idx = 0;
    int currentImagePos = x + imageDim.x + IMAGE_GAP;
    Image img;
    do {
      img = getAdditionalImage(idx++);
      if (img != null) {
        offset = (totalSize.y - addImageDim.y) / 2;
        g.drawImage(img, currentImagePos, y + offset);
        // This records where the validity image was last drawn, in the canvas coordinates passed
        // in. getValidityImageDimension returns these bounds.
        if (img == _validityImage)
          _validityImageDimension = new Rectangle(currentImagePos, y + offset, img
              .getImageData().width, img.getImageData().height);
        currentImagePos = currentImagePos + img.getImageData().width + IMAGE_GAP;
      }
    }
    while (img != null);

    // With no image and no text, a 9x9 square in the font colour is drawn so the row is still
    // visible. It fits the 11x11 size from getSize.
    if (getNodeImage() == null && getAdditionalImage(0) == null && label.length() == 0) {
      int imagePos = x;
      if (hasCheckbox) imagePos = x + checkboxDim.x + GAP;
      Color originalBackground = g.getBackground();
      g.setBackground(getFontColor());
      g.fillRectangle(imagePos + 1, y + 1, 9, 9);
      g.setBackground(originalBackground);
    }

    if (hasCheckbox) {
      offset = (totalSize.y - checkboxDim.y) / 2;
      g.drawImage(getCheckboxImage(), x, y + offset);
    }

    if (isActive() && c.isActivated()) { // draw the focus
      Point p = getSize(c);
      g.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_BLACK));
      g.setForeground(c.getDisplay().getSystemColor(SWT.COLOR_WHITE));
      // Below a height factor of 1 the focus box stays on the exact bounds. Otherwise it is
      // widened by about a pixel on each side.
      if (c.getHeightFactor() < 1) g.drawFocus(x, y, p.x, p.y);
      else
        g.drawFocus(x - 1, y - 1, p.x + 3, p.y + 2);
    }
  }

  /**
   * The amount of space this element takes on the parent.
   */
  public Point getSize(Control g) {
    if (isHidden()) return new Point(0, 0);

    // The label is measured with the caller's initial font, not the possibly shrunk one, so the
    // shrink test always compares the unscaled label height.
    Point labelDim = getLabelSize(g, _initialFont);
    Point imageDim = getImageSize(); // main image
    Point addImageDim = getAdditionalImageSize();
    Point checkboxDim = getCheckboxSize();

    // An int times a float, truncated later. For example, a 16 px image with a 14 px label gives
    // 16 + 2 = 18, and a tree factor of 0.8 gives (int) 14.4 = 14.
    float heightFactor = _heightFactor * _treeHeightFactor;

    // add the width of the elements displayed
    int totalWidth = imageDim.x + IMAGE_GAP + addImageDim.x + GAP + labelDim.x;

    int totalHeight = Math.max(imageDim.y, labelDim.y);
    totalHeight = Math.max(totalHeight, addImageDim.y);

    // add the checkbox image
    if (getCheckboxImage() != null) {
      totalWidth += checkboxDim.x + GAP;
      totalHeight = Math.max(checkboxDim.y, totalHeight);
    }

    // This test is on null, not empty. An empty label still goes on to get the selection frame
    // room below. The fixed 11x11 box holds the 9x9 placeholder square that draw paints at offset
    // 1.
    if (getLabel() == null && getNodeImage() == null && getAdditionalImage(0) == null) {
      if (getCheckboxImage() == null) return new Point(11, 11);
      return new Point(checkboxDim.x + GAP + 11, Math.max(11, checkboxDim.y));
    }

    totalHeight += 2;
    totalHeight = (int) (totalHeight * heightFactor);

    // if no label, leave room for the selection frame
    String label = this.getLabel();
    if (label == null || label.length() == 0) {
      totalHeight += SELECTION_GAP;
      totalWidth += SELECTION_GAP;
    }

    // A part taller than the scaled row forces a new layout. The width is rebuilt only from the
    // parts that still fit, so an image that is too tall is left out of the width, and draw skips
    // it too.
    boolean recompute = (imageDim.y > totalHeight) || (labelDim.y > totalHeight);
    // we check if the heights of images and label are not to big
    if (recompute) {
      totalWidth = 0;

      if (imageDim.y <= totalHeight) totalWidth += imageDim.x + IMAGE_GAP;
      if (addImageDim.y <= totalHeight) totalWidth += addImageDim.x + GAP;
      if (getCheckboxImage() != null) if (checkboxDim.y <= totalHeight)
        totalWidth += checkboxDim.x + GAP;

      // The font shrinks to 3/5 of the row height, at least 1. For example, a 14 px row gives a
      // font height of 8. The data is only rewritten when the font has exactly one FontData entry;
      // otherwise the new font is built from unchanged data.
      if (labelDim.y >= totalHeight) {
        FontData[] data = (_graphicalFont != null ? _graphicalFont : g.getFont()).getFontData();
        if (data != null && data.length == 1) data[0].setHeight(Math.max(1, totalHeight * 3 / 5));
        // A font made here is owned by this element and is disposed before being replaced. The
        // initial font came from setFont and is never disposed here.
        if (_graphicalFont != _initialFont) _graphicalFont.dispose();
        _graphicalFont = new Font(Display.getDefault(), data);

        labelDim = this.getLabelSize(g, _graphicalFont);
      }
      totalWidth += labelDim.x;
    }
    else {
      // When everything fits, any derived font is dropped and drawing goes back to the initial
      // font. This means getSize must run before the font is read for drawing.
      if (_graphicalFont != null) {
        if (_graphicalFont != _initialFont) {
          _graphicalFont.dispose();
          _graphicalFont = null;
        }
      }
      _graphicalFont = _initialFont;
    }

    return new Point(totalWidth, totalHeight);
  }

  /**
   * Sets the height factor for this element to display it (only to display it).
   * 
   * @param factor the height factor for this element.
   */
  public void setHeightFactor(int factor) {
    this._heightFactor = factor;
  }

  /**
   * Returns the height factor for this element.
   * 
   * @return the height factor for this element.
   */
  public int getHeightFactor() {
    return _heightFactor;
  }

  /**
   * Sets the height factor for the current tree element. If the current element has children, it
   * call this method on all its children.
   * 
   * @param factor the height factor for the tree element.
   */
  public void setTreeHeightFactor(float factor) {
    _treeHeightFactor = factor;
    if (_children != null && _children.size() > 0) {
      // This recurses so the whole subtree shares the factor.
      for (int n = _children.size(), i = 0; i < n; i++) {
        LyTreeElement child = _children.elementAt(i);
        child.setTreeHeightFactor(factor);
      }
    }
  }

  /**
   * Returns the state of the element. A state set to true means that the element is active.
   * 
   * @return the state of the element.
   */
  public boolean isActive() {
    return this._isActive;
  }

  /**
   * Sets the state of the element. A state set to true means that the element is active.
   * 
   * @param active the new state of the element.
   */
  public void setActive(boolean active) {
    this._isActive = active;
  }

  /**
   * Update info about validity of this element from the graphical element where this element is
   * displayed in this view.
   */
  public void updateValidityFromView() {
  }

  /**
   * Called by the validity computation algorithm if the element needs to change its validity state.
   */
  public void changeValidity() {
  }

  /**
   * NON API Computes the validity of the given {@link LyComponent} (TreeNode) which is displayed
   * graphically by this element.
   * 
   * @param treeNode
   */
  public void computeTreeNodeValidity(LyComponent treeNode) {
  }

  /**
   * The associated validity state of the tree is not valid anymore.
   */
  public void clearValidityBackupInfos() {
    _treeValidityBackup = null;
    // Step 0 restarts the tree-wide validity computation.
    _treeValidityStep = 0;
  }

  /** Frees SWT resources. */
  public void free() {
    // Only a font derived in getSize is disposed. The initial font and the images are left to
    // their owners. Children are freed recursively.
    if (_graphicalFont != _initialFont && _graphicalFont != null) {
      _graphicalFont.dispose();
      _graphicalFont = null;
    }
    if (_children != null && _children.size() > 0) {
      for (int n = _children.size(), i = 0; i < n; i++) {
        LyTreeElement child = _children.elementAt(i);
        child.free();
      }
    }
  }
}
