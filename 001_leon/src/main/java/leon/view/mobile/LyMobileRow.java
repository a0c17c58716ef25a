package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.graphic.LyGraphicalRow;

/**
 * Mobile view of a table row. It writes a ROW element or ROW array holding the row's attributes
 * followed by its components; in JSON it hands off to nested rows when there are any.
 */
public class LyMobileRow extends LyMobileTableObject implements LyGraphicalRow {
  protected LyRow     _row;

  protected String _id;
  protected LyRow     _template;
  protected String _image;
  protected String _label;
  protected String _tooltip;
  protected ArrayList<LyComponent>  _components;
  protected LyRows       _rows;
  protected String       _rootUrl;
  protected String  _index;
  protected String  _font;
  protected String  _color;
  protected String  _fontColor;

  public LyMobileRow(LyRow row) {
    super(row);
    _row=row;
    _components=new ArrayList<LyComponent>();
    // The root URL is fetched once here and prefixed to every image URL this row writes.
    _rootUrl   =((LyMobileViewManager)getViewManager()).getRealRootURL();

    // Font and colors keep these configured values; init never refreshes them.
    _font     =getFontValue(getStringValue("MOBILE_ROW.font"));
    _color    =getStringValue("MOBILE_ROW.color");
    _fontColor=getStringValue("MOBILE_ROW.fontColor");
  }

  /************************************************************************************************************************
  *             Graphical Interface
  ************************************************************************************************************************/

  /**
   * Set to open the row
   * @param   open        true or false
   */
  @Override
  public void setOpen(boolean open) {
    // Not managed
  }

  /**
   * Set image
   * @param   image   Image to set
   */
  @Override
  public void setImage(String image) {
  }

  /**
   * Set label
   * @param   label   Label to set
   */
  @Override
  public void setLabel(String label) {
  }

  /**
   * Set index
   * @param  index  Index to set
   */
  @Override
  public void setIndex(String index) {
  }


  /**
   * Set tooltip
   * @param   tooltip  Tooltip to set
   */
  @Override
  public void setTooltip(String tooltip) {
  }

  /**
   * Set hidden status
   * @param   hidden   true if it has to be hidden
   */
  @Override
  public void setHidden(boolean hidden) {
    // Not managed
  }

  /**
   * Set height of borders
   * @param   borderHeight    Height of borders
   */
  @Override
  public void setBorderHeight(int borderHeight) {
    // Not managed
  }

  /**
   * Set color of borders
   * @param   borderColor    Color of borders
   */
  @Override
  public void setBorderColor(String borderColor) {
    // Not managed
  }

  /**
   * Assign a component
   * @param   components  New component to set
   * @param   pos         position in the list of children
   */
  @Override
  public void addComponent(LyComponent components, int pos) {
    // Not managed
  }

  /**
   * Remove a component
   * @param   components  Component to remove
   */
  @Override
  public void removeComponent(LyComponent components) {
    // Not managed
  }

  /************************************************************************************************************************
  *             Update & initialization methods
  ************************************************************************************************************************/

  /**
   * Build the XML code
   * @param   pw  PrintWriter
   */
  @Override
  public void writeXml(PrintWriter pw) {
    init();
    LyMobileObject    mobj;

    pw.print("<ROW");

    if (_id!=null)
      pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");

    // Without a template, the image is written only when it differs from the configured ROW.image
    // default, which falls back to $ALL.image. With a template, it is written only when it differs
    // from the template's image.
    if ((_template==null && _image!=getStringValue("ROW.image","$ALL.image")) || (_template!=null && _image!=_template.getImage()))
      pw.print(" image='"+_rootUrl+getEnvironment().getImageUrl(_image)+"'");
    if ((_template==null && _label!=null)   || (_template!=null && _label!=_template.getLabel()))
      pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
    if ((_template==null && _tooltip!=null) || (_template!=null && _tooltip!=_template.getTooltip()))
      pw.print(" tooltip='"+LyString.getXmlStringStrict(_tooltip)+"'");

    if ((_template==null && _font!=null)      || (_template!=null && _font!=_template.getFont()))
      pw.print(" font='"   +LyString.getXmlStringStrict(_font)+"'");
    if ((_template==null && _color!=null)     || (_template!=null && _color!=_template.getColor()))
      pw.print(" color='"  +getColorValue(_color)+"'");
    if ((_template==null && _fontColor!=null) || (_template!=null && _fontColor!=_template.getFontColor()))
      pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

    if (_row.getChildCount()==0) {
      pw.println("/>");
      return;
    }
    pw.println(">");

    int n = _components==null?0:_components.size();
    for (int i=0; i<n; i++) {
      LyComponent components=_components.get(i);
      // Every component's internal view must be a LyMobileObject, otherwise the cast throws
      // ClassCastException.
      mobj=(LyMobileObject)components.getInternalView();
      mobj.writeXml(pw);
    }

    pw.println("</ROW>");
  }

  /**
   * Build the Json code
   * @param   pw  PrintWriter
   */
  @Override
  public void writeJson(PrintWriter pw, String sessionId) {
    boolean isFirstElement = true;
    init();
    LyMobileObject    mobj;

    // When the row holds nested rows, only those rows are written, and nothing about this row
    // itself appears in the JSON.
    if(_rows != null)
    {
      ((LyMobileRows)(_rows.getInternalView())).writeJson(pw, sessionId);
      return;
    }
    pw.println("{\"ROW\": [");
    if (_id!=null){
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      // The id is written with standard JSON escaping.
      pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
    }

    if (_index!=null) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"index\": \""+LyString.getJsonString(_index)+"\"}");
    }

    if ((_template==null && _image!=getStringValue("ROW.image","$ALL.image"))  || (_template!=null && _image!=_template.getImage())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"image\": \""          +_rootUrl+getEnvironment().getImageUrl(_image)+"\"}");
    }
    if ((_template==null && _label!=null)       || (_template!=null && _label!=_template.getLabel())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"label\": \""  +LyString.getJsonString(_label)+"\"}");
    }
    if ((_template==null && _tooltip!=null)     || (_template!=null && _tooltip!=_template.getTooltip())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      // a tooltip is a key or a literal ($$ marked), translated as the other views do
      pw.print("{\"tooltip\": \""  +LyString.getJsonString(translate(_tooltip))+"\"}");
    }
    if ((_template==null && _font!=null)        || (_template!=null && _font!=_template.getFont())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"font\": \""   +LyString.getJsonString(_font)+"\"}");
    }
    if ((_template==null && _color!=null)       || (_template!=null && _color!=_template.getColor())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"color\": \""   +getColorValue(_color)+"\"}");
    }
    if ((_template==null && _fontColor!=null)   || (_template!=null && _fontColor!=_template.getFontColor())) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      pw.print("{\"fontColor\": \"" +getColorValue(_fontColor)+"\"}");
    }

    if (_row.getChildCount()==0) {
      pw.println("]}");
      return;
    }

    int n = _components==null?0:_components.size();
    // A positive MAX_HEADERS caps how many components are written; zero or a negative value means
    // no cap.
    if(LyMobileViewManager.MAX_HEADERS > 0 && LyMobileViewManager.MAX_HEADERS < n)
      n = LyMobileViewManager.MAX_HEADERS;
    // With an image the first component is skipped, one more is shown if available
    int depart = 0;
    // Example: MAX_HEADERS 3 with five components and an image gives n 4 and indices 1 to 3, still
    // three entries. With only three components, n stays 3 and just two are written.
    // the image of a list display's row is its first component, a cell of no label and no cells (its image,
    // the class's, may be the default one)
    LyComponent first = _components.isEmpty() ? null : _components.get(0);
    boolean imageCell = first instanceof LyCell && ((LyCell)first).getLabel() == null && ((LyCell)first).getCellCount() == 0;
    if((_image != null && !_image.equals("")) || imageCell){
      if (n < _components.size())
        n++;
      depart++;
    }

    for (int i=depart; i<n; i++) {
      isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      LyComponent components=_components.get(i);
      mobj=(LyMobileObject)components.getInternalView();
      mobj.writeJson(pw, sessionId);
    }

    pw.println("]}");
  }

  /**
   * Initialize data
   */
  @Override
  public void init() {
    _id        =_row.getId();
    _template  =_row.getTemplate();
    _image     =_row.getImage();
    _label     =_row.getLabel();
    _tooltip   =_row.getTooltip();
    _index     =_row.getIndex();
    _components.clear();
    for (int i=0; i<_row.getComponentCount(); i++)
      _components.add(_row.getComponent(i));
    _rows      =_row.getRows();
  }

  /**
   * Build the XML code
   * @param   pw  PrintWriter
   */
  @Override
  public int writeXml(PrintWriter pw, int nb) {
    // nb is a remaining budget. Components are written only while it is positive, each child
    // returns the updated value, and that value is returned to the caller.
    init();
    LyMobileTableObject      mobj;

    pw.print("<ROW");

    if (_id!=null)
      pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");

    if ((_template==null && _label!=null)   || (_template!=null && _label!=_template.getLabel()))
      pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
    if ((_template==null && _tooltip!=null) || (_template!=null && _tooltip!=_template.getTooltip()))
      pw.print(" tooltip='"+LyString.getXmlStringStrict(_tooltip)+"'");

    if ((_template==null && _font!=null)      || (_template!=null && _font!=_template.getFont()))
      pw.print(" font='"   +LyString.getXmlStringStrict(_font)+"'");
    if ((_template==null && _color!=null)     || (_template!=null && _color!=_template.getColor()))
      pw.print(" color='"  +getColorValue(_color)+"'");
    if ((_template==null && _fontColor!=null) || (_template!=null && _fontColor!=_template.getFontColor()))
      pw.print(" fontColor='"+getColorValue(_fontColor)+"'");

    // With no children, the budget comes back unchanged.
    if (_row.getChildCount()==0) {
      pw.println("/>");
      return nb;
    }
    pw.println(">");

    int n = _components==null?0:_components.size();
    for (int i=0; i<n; i++) {
      // Once the budget reaches zero, the remaining components are skipped, but the loop still
      // runs to the end and the closing tag is still written.
      if(nb > 0) {
        LyComponent components=_components.get(i);
        mobj=(LyMobileTableObject)components.getInternalView();
        nb=mobj.writeXml(pw, nb);
      }
    }

    // Nested rows are written after the components and are given whatever budget remains.
    if(_rows != null)
      nb=((LyMobileRows)(_rows.getInternalView())).writeXml(pw, nb);

    pw.println("</ROW>");
    return nb;
  }

	/**
	 * Set color
	 * @param   color   Color to set
	 */
	@Override
	public void setColor(String color) {
	}

}
