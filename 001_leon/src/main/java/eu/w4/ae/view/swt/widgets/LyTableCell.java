/*
 * Draws and measures one table cell, which is either a leaf holding a String, an SWT Control or
 * another object, or a vertical stack of sub-cells that are themselves LyTableCell instances.
 * Every recursive walk (drawCell, computeCellHeights, getSubCell, getYRef) names a sub-cell by a
 * level key built as the parent key plus '|' and the child index, such as "|0|1", and asks the
 * canvas for that key's height. computeWidth and computeHeight recurse the same way, taking the
 * widest child and the sum of the children. drawCell saves the GC font and colours and restores
 * them before a leaf returns, and getReducedString shortens overflowing text with "...".
 */
package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyString;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 *  Represents a Cell in the table (i.e a field of a line).
 */
public class LyTableCell {
    /** Version */
    public static final String __VERSION="$Id: LyTableCell.java 36232 2012-07-09 14:24:34Z devuser $";
    
    /**
     * Horizontal spacing in pixels: GAP sits between an image and the text after it, and LEFT_GAP
     * is the inset of left-aligned text.
     */
    static int GAP = 5;
    static int LEFT_GAP = 2;
    static int IMAGE_HEIGHT = 15;
    static int MIN_HEIGHT = 7;
    
    /** The background color. */
    Color _color;
    /**
     * Colour of the separator drawn between sub-cells and along the bottom pixel row of a leaf;
     * while drawing, a sub-cell without one takes its parent's.
     */
    Color _lineColor;
    Image _image;
    Image _editionImage;
    Font _font;
    Color _fontColor;
    String _id;
    /**
     * Either a String, an SWT Control or another object; drawCell draws nothing for a Control, and
     * the measuring methods use the Control's computeSize.
     */
    Object _content;
    /**
     * Null whenever the cell has no sub-cells, since removeSubCell sets it back to null once it
     * empties; the null test is how every method tells a leaf from a composite.
     */
    Vector<LyTableCell> _subCells;
    
    String _tooltip;
    Color _leftBorderColor;
    Color _rightBorderColor;
    Color _topBorderColor;
    Color _bottomBorderColor;
    
    Image _topLeftImage;
    Image _topRightImage;
    Image _bottomLeftImage;
    Image _bottomRightImage;
    
    boolean _editable;
    /**
     * The cell's own selection: it paints the canvas select colours, and drawCell ORs it into the
     * selection passed down from the parent.
     */
    boolean _selected;
    
    /** 
     * Build an empty cell without sub-cells.
     */
    public LyTableCell () {
        _subCells = null;
    }
    
    /** 
     * Build a cell without sub-cells.
     * @param content the real object to displays (Object oder string).
     */
    public LyTableCell (Object content) {
        _content = content;
        _subCells = null;
        _editable = false;
    }
    
    /**
     * Set the cell id. 
     */
    public void setId(String id) { _id = id; }
    
    /**
     * Set the background color for the cell.
     */
    public void setColor (Color color) { _color = color; }
    
    /**
     * Set the color for the cell content.
     */
    public void setFontColor (Color color) { _fontColor = color; }
    
    /**
     * Set the lineColor for the sub cell of the cell. Draw a colored line 
     * between the sub cells.
     */
    public void setLineColor (Color color) { _lineColor = color; }
    public Color getLineColor () { return _lineColor; }
    
    /**
     * Set a image to display in the cell.
     * Note : the Image is displayed before the cell content.
     */
    public void setImage (Image image) { _image = image; }
    
    /**
     * Set a image to display into the cell (when the cell is using for editing purpose).
     */
    public void setEditionImage (Image image) { _editionImage = image; }
    
    /**
     * Set the font to use in the cell (for the content).
     */
    public void setFont (Font font) { _font = font; }
    
    public void setContent (Object content) { _content = content; }
    
    public Object getContent () { return _content; }

    public void setTooltip (String tooltip) { _tooltip = tooltip; }
    
    public String getTooltip () { return _tooltip; }
    
    public void setBottomBorderColor(Color c) { _bottomBorderColor = c; }
    public Color getBottomBorderColor() { return _bottomBorderColor; }
    
    public void setTopBorderColor(Color c) { _topBorderColor = c; }
    public Color getTopBorderColor() { return _topBorderColor; }
    
    public void setRightBorderColor(Color c) { _rightBorderColor = c; }
    public Color getRightBorderColor() { return _rightBorderColor; }
    
    public void setLeftBorderColor(Color c) { _leftBorderColor = c; }
    public Color getLeftBorderColor() { return _leftBorderColor; }
    
    public void setTopLeftImage(Image i) { _topLeftImage = i; }
    public Image getTopLeftImage() { return _topLeftImage; }
    
    public void setTopRightImage(Image i) { _topRightImage = i; }
    public Image getTopRightImage() { return _topRightImage; }
    
    public void setBottomLeftImage(Image i) { _bottomLeftImage = i; }
    public Image getBottomLeftImage() { return _bottomLeftImage; }
    
    public void setBottomRightImage(Image i) { _bottomRightImage = i; }
    public Image getBottomRightImage() { return _bottomRightImage; }
    
    public void setEditable(boolean b) { _editable = b; }
    public void setSelected(boolean b) { _selected = b; }
    public boolean isEditable() { return _editable; }
    
    public void addSubCell(LyTableCell cell) {
        // A position of -1 means append at the end.
        insertSubCell(cell, -1);
    }
    
    /**
     * A null cell is ignored; the vector is created lazily, and a non-negative pos shifts later
     * elements down, with Vector rejecting a pos beyond the current size.
     */
    public void insertSubCell(LyTableCell cell, int pos) {
        if (cell == null) return;
        if (_subCells == null) _subCells = new Vector<LyTableCell>();
        
        
        if (pos < 0) _subCells.addElement(cell);
        else _subCells.insertElementAt(cell, pos);
    }
    
    /**
     * Null or absent cells are ignored; removing the last child sets the vector back to null, so
     * the cell is treated as a leaf again.
     */
    public void removeSubCell(LyTableCell cell) {
        if (cell == null || _subCells == null) return;
        if (! _subCells.contains(cell)) return;
        
        _subCells.removeElement(cell);
        if (_subCells.size() == 0) {
            _subCells = null;
        }
    }
    
    /**
     * Returns the field itself, or null for a leaf, so changes made by callers affect this cell.
     */
    public Vector<LyTableCell> getSubCells() { return _subCells;  }
    
    public String toString() {
        // With no content the default Object identity string is returned.
        if (_content == null) return super.toString();
        return _content.toString();
    }

    /**
     * Dessine une cellule dans une table.
     * @return la cellule est elle tronquée (non visualisée complètement).
     */
    public boolean drawCell (GC gc, int x, int y, int width, int height, 
            int position, boolean selected, int offset, String cellLevel, 
            int row, LyTableCanvas canvas) {
        
        // A zero or negative width draws nothing and reports no truncation.
        if (width <=0) return false;
		if (_content instanceof Control) return false;
        // The combined flag is passed on to every sub-cell and stops a leaf from filling its own
        // background colour.
        selected |= _selected;
        
        if (_subCells != null) {
            int n = _subCells.size();
            
            Color oldFg = gc.getForeground();
            
            // A top-level cell uses "" so its children's keys are "|0", "|1", the same keys
            // computeCellHeights stores.
            if (cellLevel == null) cellLevel = "";
            
            for (int i=0; i<n; i++) {
                LyTableCell cell = _subCells.elementAt(i);
                
                // Negative canvas heights are clamped to 0. With heights 20 and 15 and y=100, the
                // first child is drawn at 100, the second at 120, and the separator between them
                // at y=119.
                float subCellHeight = 
                    canvas.computeLevelHeight(row, cellLevel+'|'+i, false);
                if (subCellHeight < 0) subCellHeight = 0;
                
                // Set the sub cell lineColor to this parent lineColor if needed
                if (cell.getLineColor() == null) cell.setLineColor(_lineColor);
                
                // Every child gets the parent's x and width; only y and height differ.
                cell.drawCell(gc, x, y, width, (int)subCellHeight, position, selected, offset,
                        cellLevel+'|'+i, row, canvas);
                y = (int)(y + subCellHeight);
                
                // Separators go only between children, never after the last one.
                if ( (i < n- 1) && _lineColor != null) {
                    gc.setForeground(_lineColor);
                    gc.drawLine(x, y-1, x+width-1, y-1);
                    gc.setForeground(oldFg);
                }
            }
            
            // A composite cell always reports true, whatever its children returned.
            return true;
        }
        
        Font oldFont = gc.getFont();
        Color oldBg = gc.getBackground();
        Color oldFg = gc.getForeground();
        int tWidth = 0;
        int tHeight = 0;
        int tOffset = 0;
        // Leaf path: the text is read as a String, and this state is restored at the end of the
        // method.
        String lu = (String) _content;
        boolean tronc = false;
        
        // set color 
        if (_font != null) gc.setFont(_font);
        if (_fontColor != null) gc.setForeground(_fontColor);
        // The background colour is filled only when neither the parent nor the cell itself is
        // selected; when selection comes only from the parent, this method fills no background at
        // all.
        if (_color != null ) {
            if (! selected) {
                gc.setBackground(_color);
                gc.fillRectangle(x, y, width, height);
            }
        }
        
        if (_selected) {
            gc.setBackground(canvas.getSelectColor());
            gc.fillRectangle(x, y, width, height);
        }
        
        // Borders stop at width-2 and height-2, which leaves the last pixel row for the line
        // colour drawn at height-1.
        if (_rightBorderColor != null) {
            gc.setForeground(_rightBorderColor);
            gc.drawLine(x+width-2, y, x+width-2, y+height-2);
        }
        if (_leftBorderColor != null) {
            gc.setForeground(_leftBorderColor);
            gc.drawLine(x, y, x, y+height-2);
        }
        if (_topBorderColor != null) {
            gc.setForeground(_topBorderColor);
            gc.drawLine(x, y, x+width-2, y);
        }
        if (_bottomBorderColor != null) {
            gc.setForeground(_bottomBorderColor);
            gc.drawLine(x, y+height-2, x+width-2, y+height-2);
        }
        gc.setForeground(oldFg);
        
        
        if (_topLeftImage != null) {
            gc.drawImage(_topLeftImage, x, y);
        }
        if (_topRightImage != null) {
            // Right and bottom corner images are placed from their image data size, with a 1-pixel
            // margin from the cell edge.
            gc.drawImage(_topRightImage, x+width-_topRightImage.getImageData().width-1, y);
        }
        if (_bottomLeftImage != null) {
            gc.drawImage(_bottomLeftImage, x, y+height-_bottomLeftImage.getImageData().height-1);
        }
        if (_bottomRightImage != null) {
            gc.drawImage(_bottomRightImage,
                    x+width-_bottomRightImage.getImageData().width -1,
                    y+height-_bottomRightImage.getImageData().height -1);
        }
        
        if (_editable && (_editionImage != null)) {
            // Position 2 right-aligns the text, so the edit image goes on the left; otherwise it
            // goes on the right edge.
            if (position == 2)
                gc.drawImage(_editionImage, x + 2, y + 1);
            else
                gc.drawImage(_editionImage, x + width - _editionImage.getImageData().width-2, y + 1);
        }
        
        // Compute the text's size of lu, and it with the offset.
        if (lu != null) {
            Point sizeP = gc.textExtent(lu);
            { tWidth = sizeP.x; tHeight = sizeP.y; }
        }
        
        // The space needed is text width + offset + image width (+GAP when there is text) -
        // LEFT_GAP. For text 60 wide, offset 0 and image 16 wide: 60+16+5-2 = 79, which fits when
        // width is at least 84.
        tOffset = (tOffset+tWidth) + offset;
        
        if (_image != null) {
            if (lu == null) {
                tOffset = tOffset + _image.getImageData().width ;
            }
            else {
                tOffset = tOffset + _image.getImageData().width + GAP;
            }
        }
        
        tOffset = tOffset - LEFT_GAP;
        
        // Any tooltip makes the method report true, as if the text were truncated.
        if (getTooltip() != null) tronc = true;
        
        if (_selected)
            gc.setForeground(canvas.getSelectTextColor());
        
        // Full-text branch: position 2 right-aligns, position 1 centres, and anything else is
        // left-aligned with LEFT_GAP unless an offset is given.
        if (tOffset <= (width - 5) ) {
            // We can write the FULL lu !
            int xEcriture = x + (offset > 0 ? 0 : LEFT_GAP) + offset;
            // Right-aligned example: x=0, width=100, tOffset=79 gives xEcriture = 100-79-5 = 16.
            if (position == 2) xEcriture = x + width - tOffset -5;
            else if (position == 1) xEcriture = x + (width - tOffset)/2;
            
            if (_image != null) {
                gc.drawImage(_image, xEcriture, y + (height - _image.getImageData().height)/2);
                xEcriture = xEcriture + _image.getImageData().width + GAP;
            }
            
            if (lu != null) {
                // Each line is drawn one font height below the previous one, starting from the top
                // that centres the whole text extent vertically.
                if (lu.indexOf('\n') >= 0) {
                    FontMetrics fm = gc.getFontMetrics();
                    String[] data = LyString.stringToList(lu, '\n');
                    int l = (data != null ? data.length : 0);
                    for (int i=0; i<l; i++) 
                        gc.drawString(data[i], xEcriture, y + (height - tHeight)/2 + (fm.getHeight()*i), true);
                }
                else 
                    gc.drawString(lu, xEcriture, y + (height - tHeight)/2, true);
            }
        }
        else { //tOffset > width - 5
            // Overflow branch: when there is an image, the text budget subtracts the image width
            // and GAP instead of the offset.
            int maxWidth = width - 5 - offset;
            boolean imageWrite = true;
            int xEcriture = x + offset + (offset > 0 ? 0 : LEFT_GAP);
            
            if (_image != null) {
                maxWidth = (width -5) - _image.getImageData().width - GAP;
            }
            
            // getReducedString returns null for empty text or when even one character plus "..."
            // does not fit.
            String trunc = getReducedString(gc, lu, maxWidth);
            
            // If no text fits beside the image, the image is dropped and the text is truncated to
            // the full cell width.
            if ((trunc == null) && (_image != null)) {
                trunc = getReducedString(gc, lu, width );
                imageWrite = false;
            }
            
            // write the image and the trunc lu.
            if (imageWrite && _image != null) {
                // Unlike the full-text branch, the image is always drawn at the left inset here,
                // whatever the position.
                gc.drawImage(_image, x+LEFT_GAP, y + (height - _image.getImageData().height)/2);
                xEcriture = x+LEFT_GAP + _image.getImageData().width + GAP;
            }
            
            if (trunc != null) {
                // Gestion multi-ligne
                if (trunc.indexOf('\n') >= 0) {
                    FontMetrics fm = gc.getFontMetrics();
                    String[] data = LyString.stringToList(trunc, '\n');
                    int l = (data != null ? data.length : 0);
                    for (int i=0; i<l; i++) 
                        gc.drawString(data[i], xEcriture, y + (height - tHeight)/2 + (fm.getHeight()*i), true);
                }
                else 
                    gc.drawString(trunc, xEcriture, y + (height - tHeight)/2, true);
            }
            
            // This branch always reports the cell as truncated.
            tronc= true;
        }
        
        // The bottom separator is drawn over the last pixel row of the cell.
        if (_lineColor != null) {
            gc.setForeground(_lineColor);
            gc.drawLine(x, y+height-1, x+width-1, y+height-1);
        }
        
        // Restoring the GC keeps a cell's font and colours from leaking into the next cell drawn.
        gc.setFont(oldFont);
        gc.setBackground(oldBg);
        gc.setForeground(oldFg);
        
        return tronc;
    }
    
    /**
     * Guesses the prefix length in proportion to the width, then measures and adjusts one
     * character at a time. For width 50 and a 20-character string measuring 100: l = 50*20/100+1 =
     * 11, and the first 11 characters plus "..." are measured and then shrunk or grown.
     */
    protected String getReducedString(GC gc, String lu, int width) {
        if (lu == null || lu.length() == 0) return null;
        
        // Manage multiline string
            if (lu.indexOf('\n') >= 0) {
                StringBuffer buffer = new StringBuffer();
                String[] data = LyString.stringToList(lu, '\n');
                int l = (data != null ? data.length : 0);
                for (int i=0; i<l; i++) {
                    if (i > 0) buffer.append('\n');
                    String t = getReducedString(gc, data[i], width);
                    if (t != null) buffer.append(t);
                }
                return buffer.toString();
            }
            
            // lu.length >= 1
            Point extent = gc.textExtent(lu);
            // A zero-width extent cannot give a ratio, so null is returned.
            if (extent.x <= 0) return null;
            
            int l = ((width * lu.length())/extent.x) + 1;
            String trunc = lu;
            int p = extent.x;
            
            // l is negative only when width is negative enough.
            if (l < 0) return null;
            
            // If the estimate is not shorter than the string, the full string and its full extent
            // are used.
            if (l < lu.length()) {
                trunc = lu.substring(0,l) + "...";
                p = gc.textExtent(trunc).x;
            }
            // Shrinks until prefix plus "..." fits; reaching zero characters gives null.
            if (p > width) {
                while (p > width) {
                    // try shorter
                    l--;
                    if (l <= 0) return null;
                    
                    trunc = lu.substring(0,l) + "...";
                    p = gc.textExtent(trunc).x;
                }
                return trunc;
            }
            
            // Grows while there is spare room; once the prefix would reach the full length, the
            // whole string is returned with no ellipsis.
            if (p < width) {
                while (p < width) {
                    
                    // try longer
                    l++;
                    if (l >= lu.length()) {
                        // lu fit in the available space.
                        return lu;
                    }
                    
                    trunc = lu.substring(0,l) + "...";
                    p = gc.textExtent(trunc).x;
                }
                
                // The last step overshot, so it goes back one character; a single character that
                // overshoots gives null.
                if (p > width) {
                    // we have perhaps a trunc. Go back !
                    if (l == 1) return null;
                    trunc = lu.substring(0,l-1) + "...";
                }
            }
            
            return trunc;
    }
    
    /**
     * Return the width of this cell, used label and image.
     */
    public int computeWidth(Drawable aDrawable, Font defaultFont) { return computeWidth(aDrawable, defaultFont, true); }
    
    /**
     * Width is a base of 2, plus the image width and 2 (no content) or GAP, plus the widest child,
     * or the Control width + 2, or 6 + the widest text line. Image 16 and text 40 give 2+16+5+6+40
     * = 69.
     */
    public int computeWidth(Drawable aDrawable, Font defaultFont, boolean calculComposite) {
        
        Font oldFont = defaultFont;
        int width = 2;
        
        if (_image != null) {
            width += _image.getImageData().width + (_content == null ? 2 : GAP);
        }
        
        // A cell with neither content nor sub-cells is as wide as the base and its image.
        if (_content == null && _subCells == null) return width;
        
        // The cell's own font replaces the default for measuring text; children receive the
        // default and apply their own font in turn.
        if (_font != null) oldFont = _font;
        
        if (_subCells != null) {
            int maxWidth = 0;
            
            int n = _subCells.size();
            
            for (int i=0; i<n; i++) {
                LyTableCell tmpCell = _subCells.elementAt(i);
                int cellWidth = tmpCell.computeWidth(aDrawable, defaultFont, calculComposite);
                if (cellWidth > maxWidth) maxWidth = cellWidth;
            }
            
            width += maxWidth;
            return width;
        }
        
        if (_content instanceof Control ) {
            // calculComposite passes a width hint of 10 to computeSize; otherwise -1, the value of
            // SWT.DEFAULT.
            width += ((Control)_content).computeSize((calculComposite ? 10 : -1) , -1, true).x + 2;
        }
        else {
            String lu;
            if (_content instanceof String) lu = (String) _content;
            else lu = _content.toString();
            
            // Text containing newlines is measured by its widest line; if splitting yields at most
            // one line, the text adds only 6.
            if (lu != null && lu.indexOf('\n') >= 0) {
                int maxWidth = 0;
                String[] data = LyString.stringToList(lu, '\n');
                if (data != null && data.length > 1) {
                    for (int i=0; i<data.length; i++) {
                        int tempWidth = LySwtUtils.getStringWidth(aDrawable, oldFont, data[i]);
                        maxWidth = Math.max(tempWidth, maxWidth);
                    }
                }
                width += 6 + maxWidth;
            }
            else width += 6 + LySwtUtils.getStringWidth(aDrawable, oldFont, lu);
        }
        
        return width;
    }
    
    /**
     * Compute and fill heights for all levels of the cell. Update the given hashtable (levels <-> height).
     */
    public void computeCellHeights(Hashtable<String, Integer> heights, String level, GC gc, Font defaultFont) {
        // The heights table is shared across calls: each level key keeps the largest height seen,
        // so several cells sharing a key end up with the tallest. This cell's height goes under
        // its level, and each child goes under level+'|'+index, the keys drawCell, getSubCell and
        // getYRef look up.
        if (level == null) level = "";
        
        int cellHeight = computeHeight(gc, defaultFont);
        
        // update hashtable
        Integer levelHeight = heights.get(level);
        if (levelHeight == null || levelHeight.intValue() < cellHeight) {
            heights.put(level, new Integer(cellHeight));
        }
        
        if (_subCells != null) {
            int n = _subCells.size();
            for (int i=0; i<n; i++) {
                LyTableCell tmpCell = _subCells.elementAt(i);
                
                tmpCell.computeCellHeights(heights, level+'|'+i, gc, 
                        (tmpCell._font == null ? defaultFont : tmpCell._font));
            }
            return ;
        }
        
        return ;
    }
    
    /**
     * Return the height of this cell, used label and image.
     */
    public int computeHeight (GC gc, Font defaultFont) {
        // Returns -1 for "no height". An empty cell is its image height + 2; a composite is the
        // sum of its positive child heights; a Control is its preferred height + 2; text is the
        // font height + 2 plus one font height for each extra line. For a font height of 15 and
        // three lines: 15+2+30 = 47.
        Font oldFont = defaultFont;
        int height = 0;
        
        if (_content == null && _subCells == null) {
            if (_image != null) height = _image.getImageData().height + 2;
            else height = -1;
            return height;
        }
        
        if (_font != null) oldFont = _font;
        
        if (_subCells != null) {
            int n = _subCells.size();
            
            int totalHeight = 0;
            
            for (int i=0; i<n; i++) {
                LyTableCell tmpCell = _subCells.elementAt(i);
                int subHeight = tmpCell.computeHeight(gc, (tmpCell._font == null ? defaultFont : tmpCell._font));
                if (subHeight > 0) totalHeight += subHeight; // sum
            }
            
            
            if (totalHeight > 0) height = totalHeight;
            else height = -1;
            return height;
        }
        
        if (_content instanceof Control ) {
            int h = ((Control)_content).computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y;
            if (h <= 0) height = -1;
            else height = h + 2;
        }
        else {
            // The GC font is switched in order to read the metrics and is still switched after
            // return.
            gc.setFont(oldFont);
            FontMetrics fm = gc.getFontMetrics();
            
            String lu = (String) _content;
            height = fm.getHeight() + 2;
            
            if (lu != null && lu.indexOf('\n') >= 0) {
                String[] data = LyString.stringToList(lu, '\n');
                if (data != null && data.length > 1)
                    height += fm.getHeight() * (data.length - 1);
            }
        }
        
        // An image can only raise the height, to its own height + 3.
        if (_image != null)
            height = Math.max(height, _image.getImageData().height + 3);
        return height;
    }
    
    /**
     * Return the number of sub cell handled.
     * <BR> A cell without sub cells return 0.
     * 
     * @return the number of sub cell handled.
     */
    protected int getSubCellCount() {
        // Counts leaves: a child with no sub-cells counts 1, otherwise its own leaf count. A cell
        // with one leaf child and one child holding 3 leaves gives 1+3 = 4.
        if (_subCells == null) return 0;
        int n = _subCells.size();
        
        if (n == 0) return 0;
        int count = 0;
        
        for (int i=0; i<n; i++) {
            LyTableCell tmpCell = _subCells.elementAt(i);
            int c = tmpCell.getSubCellCount();
            count += (c == 0 ? 1 : c);
        }
        
        return count;
    }
    
    /**
     * Matches by identity rather than equals; returns -1 when the cell is not a direct child.
     */
    protected int getSubCellPosition(LyTableCell subCell) {
        Vector<LyTableCell> subCells = getSubCells();
        if (subCells == null) return -1;
        int n = subCells.size();
        
        for (int i=0; i<n; i++) {
            LyTableCell someCell = subCells.get(i);
            if (subCell == someCell) return i;
        }
        
        return -1;
    }
    
    /**
     * Return the sub cell pointed by the coordinate y.
     */
    protected LyTableCell getSubCell(int row, int y, String cellLevel, LyTableCanvas canvas) {
        // y is relative to the top of this cell. Heights are accumulated, and the first child
        // whose bottom reaches y wins, with boundaries going to the upper child. With heights 20
        // and 15: y=20 gives child 0, y=21 gives child 1, and y=40 or any negative y gives null.
        LyTableCell resultCell = null;
        int yMax = 0;
        
        Vector <LyTableCell>subCells = getSubCells();
        if (subCells == null) return null;
        if (cellLevel == null) cellLevel = "";
        
        int n = subCells.size();
        boolean trouve = false;
        
        for (int i=0; i<n; i++) {
            LyTableCell cellTemp = subCells.get(i);
            int h = canvas.computeLevelHeight(row, cellLevel+'|'+i, false);
            
            yMax += h;
            
            if ( (y >= 0 ) && (y <= yMax)) {
                resultCell = cellTemp;
                trouve = true;
                // Setting i to n ends the loop at the first match.
                i = n;
            }
        }
        
        return (trouve ? resultCell : null);
    }
    
    /**
     * Return the y offset of the given sub cell inside this cell.
     */
    protected int getYRef(int row, LyTableCell subCell, String cellLevel, LyTableCanvas canvas) {
        // Sums the heights of the siblings before subCell; with heights 20 and 15 the second child
        // starts at 20. A cell that is not a child gets the total height of all children.
        Vector <LyTableCell>subCells = getSubCells();
        if (subCells == null) return 0;
        if (cellLevel == null) cellLevel = "";
        
        int y = 0;
        
        int n = subCells.size();
        
        for (int i=0; i<n; i++) {
            LyTableCell cellTemp = subCells.get(i);
            if (cellTemp == subCell) break;
            int h = canvas.computeLevelHeight(row, cellLevel+'|'+i, false);
            y += h;
        }
        
        return y;
    }
}
