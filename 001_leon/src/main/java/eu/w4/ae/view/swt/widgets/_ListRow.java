package eu.w4.ae.view.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

/**
 * Class which represents a row.
 */
class _ListRow
{
  /**
   * Listener which listens for the row checkbox selection states.
   */
  class _LyTableCanvasListRowSelectionListener implements SelectionListener
  {
    public void widgetSelected(SelectionEvent e)
    {
      // The index is looked up by id at click time, so it stays right after rows are inserted or
      // removed.
      int row= _canvas.getIndex(_id);
      // With either of these styles, the click only toggles this row. Otherwise, when the row is
      // not yet selected, highlight(-1, false) runs before the toggle.
      if (_canvas.hasStyle(SWT.SINGLE) ||
          _canvas.hasStyle(SWT.MULTI))
      {
        _canvas.highlight(row, !_canvas.isSelected(row));
        _canvas.sendSelection(row, -1, true);
      }
      else
      {
        if (!_canvas.isSelected(row)) _canvas.highlight(-1,false);
  
        _canvas.highlight(row, !_canvas.isSelected(row));
        _canvas.sendSelection(row, -1, true);
      }
      // Takes focus back from the checkbox to the canvas.
      _canvas.forceFocus();
    }
    public void widgetDefaultSelected(SelectionEvent e){}
  }
  
  public boolean hasEditableCell()
  {
    // A null cell array, or one whose cells are all null, has no editable cell.
    if(_values==null ) return false;
    for(int i=0;i<_values.length;i++)
    {
      if(_values[i]!=null && _values[i].isEditable() )  return true;
    }
    return false;
  }
  
  /**
   * Constructor.
   *
   * @param canvas the canvas
   * @param val    vector of the row data
   * @param id     id of the row
   * @param col    background color of the row
   * @param img    image of the row
   * @param sel    is the row is selected
   * @param parentId the parent's id
   */
  public _ListRow(LyTableCanvas canvas,
                  LyTableCell[] val,
                  String id,
                  Color col,
                  Image img,
                  boolean sel,
                  String parentId)
  {
    _color= col; 
    // The checkbox exists only under this style bit. Every other use tests _checkbox for null.
    if (canvas.hasStyle(LyTableCanvas.CHECKBOX_SELECTION))
    {
      _checkbox= new Button(canvas, SWT.CHECK);
      // Stores the row on the button so the row can be reached from the widget.
      _checkbox.setData(this); 
      _checkbox.addSelectionListener(new _LyTableCanvasListRowSelectionListener());
    }
    _values= val; 
    _tips= null; 
    _selected= sel; 
    _image= img;
    _canvas= canvas;
    _id= id;
	_parentId= parentId;	
	_parent = null;
	_offset = 0;
	_isParent = false;
	_open = false;
	_hidden = false;
	_borderColor= null;
	_borderHeight= 0;
	_font= null;
	_fontColor= null;
	_sensitive= true;
  }
	
	/**
	 * Set the Color of the row.
	 * 
	 * @param backgroundColor 
	 */
	public void setColor(Color backgroundColor)
	{
		_color = backgroundColor;
	}
	
	/**
	 * Get the Color of the row.
	 * 
	 * @return Color of the row
	 */
	public Color getColor()
	{
		return _color;
	}
	
	/**
	 * Set the Font of the Row.
	 * 
	 * @param font 
	 */
	public void setFont(Font font)
	{
		_font = font;
	}
	
	/**
	 * Get the Font of the row.
	 * 
	 * @return Font of the row
	 */
	public Font getFont()
	{
		return _font;
	}
	
	/**
	 * Set the Font Color of the Row.
	 * 
	 * @param fontColor 
	 */
	public void setFontColor(Color fontColor)
	{
		_fontColor = fontColor;

	}
	
	/**
	 * Get the Font Color of the row.
	 * 
	 * @return Font Color
	 */
	public Color getFontColor()
	{
		return _fontColor;
	}
		
  /**
   * Compute the height of this _ListRow given a Graphic Context <i>(GC)</i>.
   * 
   * @param g the graphic context
   * @return the height of the row, -1 if no font
   */
  public int computeHeight(GC g)
  {
    if (_font != null)
    {
      // The caller's font is restored afterwards, so the GC comes back unchanged. For example, a
      // font height of 13 gives 15. A row without its own font returns -1.
      Font currentFont= g.getFont();
      g.setFont(_font);
      FontMetrics fm= g.getFontMetrics();
      int result= fm.getHeight() + 2;
      g.setFont(currentFont);
      return result;
    }
    return -1;
  }

  /**
   * Draw the image given the coordinates, the GC, the heights and colors.
   * 
   * @param gc the GC
   * @param x x coord
   * @param y y coord
   * @param height height
   * @param depressed whether the image is depressed
   * @param background background
   * @param foreground foreground
   */
  public void drawImage(GC gc, int x, int y, int height, boolean depressed, Color background, Color foreground)
  {
    // mark
    if (_canvas.hasStyle(LyTableCanvas.MARKS_BORDER))
    {
	 // Only the background is restored afterwards. The foreground set below stays on the GC.
	 Color current= gc.getBackground(); 
      gc.setBackground(background);
	 gc.fillRectangle(x, y, _canvas._mark_width, height); 
	 gc.setForeground(foreground);
      if (_canvas.hasStyle(LyTableCanvas.LINES))
      {
        gc.drawLine(0, y + height-1, _canvas._mark_width, y + height -1); 
      }
	 gc.setBackground(current);
    }
    // checkbox
    if (_checkbox != null)
    { 
      // The checkbox is shown only when at least one cell is non-null. Rows with no data hide it.
      int valLength= _values == null ? 0 : _values.length;
      boolean hasData= false;
      for (int i= 0; i < valLength; i++)
      {
        if (_values[i] != null)
        {
          hasData= true;
          break;
        }
      }
      if (hasData)
      {
        // Centres the box in the row height minus its border. For example, height 24, border 2 and
        // row height 18 give delta_y 2 and a 14 by 14 box.
        int delta_y= (height - _borderHeight - _canvas._rowHeight)/2;
        _checkbox.setVisible(true);
        _checkbox.setBackground(background);
        _checkbox.setBounds(x + ICON_BORDER_WIDTH + 1, y + delta_y + 1, _canvas._rowHeight - 4, _canvas._rowHeight - 4);
        Control[] changed= new Control[] { _checkbox };
        _canvas.layout(changed);
      }
      else
      {
        _checkbox.setVisible(false);
      }
    }
    // image
    if (_image != null)
    {
      int width= _image.getBounds().width + ICON_BORDER_WIDTH * 2;
      int markWidth= _canvas._mark_width;
      // With the checkbox style, the image is centred across the mark area plus the checkbox area.
      // For example, mark 20, row height 18 and a 16-wide image give width 20, markWidth 37 and
      // delta_x 8.
      if (_canvas.hasStyle(LyTableCanvas.CHECKBOX_SELECTION)) markWidth += _canvas._rowHeight - 1;
      int markHeight= _image.getBounds().height + ICON_BORDER_HEIGHT * 2;
      int delta_x= (markWidth - width)/2;
      int delta_y= (height - _borderHeight - markHeight)/2;
      gc.drawImage(_image, x + delta_x + ICON_BORDER_WIDTH - 1, y + delta_y + ICON_BORDER_HEIGHT -1);
    }
  }

  /**
   * Set the row selected.
   * 
   * @param selected selected
   */
  protected void setSelected(boolean selected)
  {
    _selected= selected;
    if (_checkbox != null)
    {
      // Keeps the checkbox in step with the row. SWT's setSelection fires no selection event, so
      // this does not re-enter the listener.
      _checkbox.setSelection(selected);
    }
  }

  /**
   * Override of toString(), used for debug.
   * 
   * @return the string
   */
  @Override
  public String toString()
  {
    String result= "values = ";
    // Printing stops at the first null cell, and later cells are not shown.
    for (int i= 0; i < _values.length && _values[i] != null; i++)
    {
      result+= '|' + _values[i].toString();
    }
	  if (_color != null) 
	  {
		  result+= " color = " + _color.toString() + " selected = " + _selected;
	  }
	  else
	  {
		  result+= " color = null  selected = " + _selected;
	  }
    if (_image != null)
	  {
		  result+= " image = " + _image;
	  }
    else
	  {
		  result+= " image = null";
	  }
    return result;
  }

  /** Version identifier. */
  public static final String __VERSION = "$Id: LyTableCanvas.java 36510 2012-08-17 15:43:06Z asmith $";

  /** 
   * Color.
   */
  Color _color;
  
  /** 
   * Checkbox.
   */
  Button _checkbox;

  /** 
   * Vector of the row data.
   */
  LyTableCell[] _values;

  /** 
   * Tips for each data cell.
   */
  boolean[] _tips;
  
  /** 
   * Is selected.
   */
  boolean _selected;

  /**
   * Image of the row. 
   */
  Image _image;
  
  /**
   * Label of the row.
   */
  String _label;
  
  /**
   * Tooltip value of the row.
   */
  String _tooltip;

  /**
   *  Associate LyTableCanvas.
   */
  LyTableCanvas _canvas;
	
  /**
   * Current row id.
   */
  String _id;
  
  /**
   * Current row's parent id.
   */
  String _parentId;
  
  /**
   * Current row's parent;
   */
  _ListRow _parent;
	
  /**
   * Current row's offset.
   */
  int _offset;

  /**
   * Is this row a parent.
   */
  boolean _isParent;
  
  /**
   * Is this row opened.
   */
  boolean _open;

  /**
   * Is this row hidden.
   */
  boolean _hidden;

  /**
   * Color of the border of the row if exists.
   */
  Color _borderColor;

  /**
   * Height of the border of the row if exists, 0 else.
   */
  int _borderHeight;

  /**
   * Font of the row.
   */
  Font _font;

  /**
   * Font color of the row.
   */
  Color _fontColor;
	
  /**
   * Sensitivity of the row.
   */
  boolean _sensitive;

  /**
   * Border width around the row icon.
   */
  static  final int ICON_BORDER_WIDTH= 2;
  
  /**
   * Border height around the row icon.
   */
  static  final int ICON_BORDER_HEIGHT= 2;


  /**
   * Width of margin used for hierarchy offset.
   */
  static final int HIERARCHY_OFFSET_WIDTH= 12;

}
