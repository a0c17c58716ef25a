package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalTable;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * <p>
 * Defines a structure made of an aggregation of rows. It also contains
 * definitions of headers, footers and constraint.
 * </p>
 * <pre>
 * Structure :
 * &lt;!ELEMENT TABLE ( (HEADERS)?, (ROWS)?,
 * (FOOTERS)?, (CONSTRAINT)?, (DATAS)? )&gt;
 * &lt;!ATTLIST TABLE
 * id                ID       #REQUIRED
 * template          IDREF    #IMPLIED
 * label             CDATA    "BF_ATTRUNDEF"
 * controller        NMTOKEN  #IMPLIED
 * selectionMode     ( NONE | SINGLE |
 * MULTIPLE |
 * SINGLE_CHECKBOX |
 * MULTIPLE_CHECKBOX ) "BF_ATTRUNDEF"
 * hLines            ( true | false ) "BF_ATTRUNDEF"
 * vLines            ( true | false ) "BF_ATTRUNDEF"
 * isContext         ( true | false ) "BF_ATTRUNDEF"
 * enabled           ( true | false ) "BF_ATTRUNDEF"
 * nRows             CDATA    "BF_ATTRUNDEF"
 * font              CDATA    "BF_ATTRUNDEF"
 * color             CDATA    "BF_ATTRUNDEF"
 * fontColor         CDATA    "BF_ATTRUNDEF"
 * gridColor         CDATA    "BF_ATTRUNDEF"
 * selectedColor     CDATA    "BF_ATTRUNDEF"
 * selectedFontColor CDATA    "BF_ATTRUNDEF"
 * tooltip           CDATA    "BF_ATTRUNDEF"
 * &gt;
 * </pre>
 * <p>
 * <b>Attribute description</b>
 * </p>
 * <lu>
 * <li><b>id</b> (required) : defines the id of the table.</li>
 * <li><b>template</b> : id of a table previously defined in this *.lxml
 * file.</li>
 * <li><b>label</b> : label of the table.</li>
 * <li><b>controller</b> : name of the controller which will be applied to this
 * table</li>
 * <li><b>selectionMode</b> : mode of selection in the table. It can be NONE,
 * SINGLE, MULTIPLE, SINGLE_CHECKBOX and MULTIPLE_CHECKBOX.</li>
 * <li><b>hLines</b> : true if horizontal lines will separate cells, false
 * otherwise.</li>
 * <li><b>vLines</b> : true if vertical lines will separate cells, false
 * otherwise.</li>
 * <li><b>isContext</b> : true if the table will connect the variable into the
 * context.</li>
 * <li><b>enabled</b> : true will enable the table, if not false is specified
 * and the table will be disabled.</li>
 * <li><b>nRows</b> : Number of row displayed. Default takes the TABLE.nRows
 * setting or -1 (if TABLE.nRows is not defined).</li>
 * <li><b>font</b> : defines the font which is used in the table.</li>
 * <li><b>color</b> : defines the color of table content.</li>
 * <li><b>fontColor</b> : defines color of the text in the table.</li>
 * <li><b>gridColor</b> : defines the color in which the grid is painted.</li>
 * <li><b>selectedColor</b> : defines the color of the selected cell.</li>
 * <li><b>selectedFontColor</b> : defines the color of the text in the selected
 * cell.</li>
 * <li><b>tooltip</b> : defines the tooltip associated with the table.</li>
 * </lu>
 * <p>
 * <b>Note :</b>
 * </p>
 * <p>
 * Use this class to describe a data table.
 * <p>
 * <p>
 * <b>Example :</b>
 * </p>
 * <pre>
 * &lt;TABLE id='table_of_options'
 * selectionMode='MULTIPLE'
 * hLines='true'
 * vLines='true'&gt;
 * &lt;ROWS&gt;
 * &lt;ROW&gt;
 * &lt;COL&gt;
 * &lt;TEXT fontColor='red' value='first row'/&gt;
 * &lt;/COL&gt;
 * &lt;/ROW&gt;
 * &lt;ROW&gt;
 * &lt;COL&gt;
 * &lt;TEXT fontColor='green' value='second row'/&gt;
 * &lt;/COL&gt;
 * &lt;/ROW&gt;
 * &lt;/ROWS&gt;
 * &lt;/TABLE&gt;
 * </pre>
 */
public class LyTable
    extends LyPanel
    implements LyGetIdInterface, LyGetLabelInterface,
    LyGetControllerInterface, LySetControllerInterface,
    LySetEnabledInterface, LyGetConstraintInterface {

  /** version of this class */
  public static final String __VERSION = "$Id$";

  /** ID OF THIS COMPONENT */
  protected String _id;

  /** COMPONENT WHICH SERVES AS TEMPLATE */
  protected LyTable _template;

  /** LABEL OF THIS COMPONENT */
  protected String _label;

  /** NAME OF THE CONTROLLER WHICH IS APPLIED TO THIS COMPONENT */
  protected String _controller;

  /**
   * Switch between several selection modes in table.
   * <lu>
   *   <li>NONE : no selection can be done.</li>
   *   <li>SINGLE : only one row can be selected.</li>
   *   <li>MULTIPLE : several rows can be selected.</li>
   *   <li>SINGLE_CHECKBOX : single selection through checkboxes.</li>
   *   <li>MULTIPLE_CHECKBOX : multiple selection through checkboxes.</li>
   * </lu>
   */
  public enum SelectionMode {
    NONE,
    SINGLE,
    MULTIPLE,
    SINGLE_CHECKBOX,
    MULTIPLE_CHECKBOX
  };

  /**
   * Parses a selection mode from its name or its index.
   * Unknown tokens give MULTIPLE, null gives null.
   */
  public static final SelectionMode getSelectionMode(String token) {
    if (token == null) {
      return null;
    }
    // Names match without regard to case, and the digits 0 to 4 follow the declaration order of
    // SelectionMode. Reordering or inserting enum constants changes what these numeric tokens
    // mean.
    if (token.equalsIgnoreCase("NONE") || token.equals("0")) {
      return SelectionMode.NONE;
    }
    if (token.equalsIgnoreCase("SINGLE") || token.equals("1")) {
      return SelectionMode.SINGLE;
    }
    if (token.equalsIgnoreCase("MULTIPLE") || token.equals("2")) {
      return SelectionMode.MULTIPLE;
    }
    if (token.equalsIgnoreCase("SINGLE_CHECKBOX") || token.equals("3")) {
      return SelectionMode.SINGLE_CHECKBOX;
    }
    if (token.equalsIgnoreCase("MULTIPLE_CHECKBOX") || token.equals("4")) {
      return SelectionMode.MULTIPLE_CHECKBOX;
    }
    // Any token that is not one of the names or digits, including an empty one, falls back to
    // MULTIPLE rather than failing. This is the same default that init() sets.
    return SelectionMode.MULTIPLE;
  }

  /** MODE OF SELECTION IN A TABLE */
  protected SelectionMode _selectionMode;

  /** TRUE IF HORIZONTAL LINES WILL BE DISPLAYED, FALSE OTHERWISE */
  protected boolean _hLines;

  /** TRUE IF VERTICAL LINES WILL BE DISPLAYED, FALSE OTHERWISE */
  protected boolean _vLines;

  /** TRUE IF THE COMPONENT HAS A LINK WITH THE CONTEXT */
  protected boolean _isContext;

  /** SWITCH TO ALLOW ENABLING/DISABLING OF THIS COMPONENT */
  protected boolean _enabled;

  /** DISPLAYED NUMBER OF ROW */
  protected int _nRows;

  /** FONT OF CELL CONTENTS */
  protected String _font;

  /** COLOR OF CELL CONTENTS */
  protected String _color;

  /** COLOR OF THE TEXT */
  protected String _fontColor;

  /** COLOR OF THE GRID */
  protected String _gridColor;

  /** COLOR OF THE SELECTED CELL */
  protected String _selectedColor;

  /** COLOR OF THE TEXT IN THE SELECTED CELL */
  protected String _selectedFontColor;

  /** TOOLTIP ASSOCIATED WITH THIS COMPONENT */
  protected String _tooltip;

  /** HEADERS OF THIS COMPONENT */
  protected LyHeaders _headers;

  /** ROWS OF THIS COMPONENT */
  protected LyRows _rows;

  /** FOOTERS OF THIS COMPONENT */
  protected LyFooters _footers;

  /** CONSTRAINT DESCRIPTION */
  protected LyConstraint _constraint;

  /**
   * init (internal !)
   */
  @Override
  protected void init() {
    super.init();
    //
    // Clear component attributes
    //
    _id = null;
    _template = null;
    _label = null;
    _controller = null;
    _selectionMode = SelectionMode.MULTIPLE;
    _hLines = getBooleanValue("TABLE.hLines", false);
    _vLines = getBooleanValue("TABLE.vLines", false);
    _isContext = getBooleanValue("TABLE.isContext", false);
    _enabled = getBooleanValue("TABLE.enabled", true);
    // When TABLE.nRows is not set, this gives -1.
    _nRows = getIntValue("TABLE.nRows", -1);
    // The font and color defaults come from TABLE.* settings, falling back to the matching $ALL.*
    // entries. writeXml repeats these keys and fallbacks to decide what to leave out.
    _font = getStringValue("TABLE.font", "$ALL.font");
    _color = getStringValue("TABLE.color", "$ALL.color");
    _fontColor = getStringValue("TABLE.fontColor", "$ALL.fontColor");
    _gridColor = getStringValue("TABLE.gridColor", "$ALL.gridColor");
    _selectedColor =
        getStringValue("TABLE.selectedColor", "$ALL.selectedColor");
    _selectedFontColor =
        getStringValue("TABLE.selectedFontColor", "$ALL.selectedFontColor");
    _tooltip = null;
    //
    // Clear components
    //
    _headers = null;
    _rows = null;
    _footers = null;
    _constraint = null;
  }

  /**
   * copy attributes of a LyTable (internal !)
   * If a value &quot;null&quot; is indicated for the table, nothing
   * is done.
   * <br/>
   * <b>WARNING :</b> this method does nothing if a model
   * has been already set.
   * @param component  LyTable which is cloned
   */
  protected void initFromModel(LyComponent component) {
    // Only the first model is applied. Once _model is set, later calls return at once. A component
    // that is not an LyTable fails at the cast below.
    if ((component == null) || (_model != null)) {
      return;
    }
    LyTable model;
    model = (LyTable)component;
    // _model is set before copying. A second call, for example from setTemplate after a template
    // attribute, then does nothing. _id is never copied, so the table keeps its own id.
    _model = component;
    _label = model._label;
    _controller = model._controller;
    _selectionMode = model._selectionMode;
    _hLines = model._hLines;
    _vLines = model._vLines;
    _isContext = model._isContext;
    _enabled = model._enabled;
    _nRows = model._nRows;
    _font = model._font;
    _color = model._color;
    _fontColor = model._fontColor;
    _gridColor = model._gridColor;
    _selectedColor = model._selectedColor;
    _selectedFontColor = model._selectedFontColor;
    _tooltip = model._tooltip;
    // When REWRITING_MODE is set, only the attributes are taken from the model. Headers, rows,
    // footers, constraint and datas stay empty.
    if (!REWRITING_MODE) {
      if (model._headers != null) {
        // Each child is cloned because addChild ends in a setter that calls setParent(this).
        // Passing the model's own child would detach it from the model.
        addChild(model._headers.cloneComponent());
      }
      if (model._rows != null) {
        addChild(model._rows.cloneComponent());
      }
      if (model._footers != null) {
        addChild(model._footers.cloneComponent());
      }
      if (model._constraint != null) {
        addChild(model._constraint.cloneComponent());
      }
      if (model._datas != null) {
        // This copies the map itself, so adding or removing datas here leaves the model's map
        // unchanged. The stored values are still shared.
        _datas = new Hashtable<>(model._datas);
      }
    }
  }

  /**
   * constructor (internal !)
   * @see leon.view.LyComponent
   */
  protected LyTable() {
    //
    // Default Id for container
    //
    _id = getInternalId();
  }

  /**
   * constructor
   * @param id  id of the table
   * @see leon.view.LyComponent
   */
  public LyTable(String id) {
    // Interning makes equal ids share one String instance. A null id is kept as null.
    _id = (id != null ? id.intern() : null);
  }

  /**
   * constructor (internal !)
   * @see leon.view.LyComponent
   */
  protected LyTable(LyViewNode node) {
    //
    // Get datas from node
    //
    initFromViewNode(node);
  }

  @Override
  protected void initFromViewNode(LyViewNode node) {
    // Get the ID of the table
    //
    _id = node.getString("id");
    //
    // Get the template if specified
    //
    _template = (LyTable)node.getComponent("template");
    // The template is applied before any attribute is read. Every attribute given on the node
    // therefore overrides the value copied from the template.
    if (_template != null) {
      initFromModel(_template);
    }
    //
    // Get the label if specified
    //
    if (node.isSpecified("label")) {
      _label = node.getString("label");
    }
    //
    // Get the controller if specified
    //
    if (node.isSpecified("controller")) {
      _controller = node.getString("controller");
    }
    //
    // Get the selectionMode if specified
    //
    if (node.isSpecified("selectionMode")) {
      _selectionMode = getSelectionMode(node.getString("selectionMode"));
    }
    //
    // Get the hLines if specified
    //
    if (node.isSpecified("hLines")) {
      _hLines = node.getBoolean("hLines");
    }
    //
    // Get the vLines if specified
    //
    if (node.isSpecified("vLines")) {
      _vLines = node.getBoolean("vLines");
    }
    //
    // Get the isContext if specified
    //
    if (node.isSpecified("isContext")) {
      _isContext = node.getBoolean("isContext");
    }
    //
    // Get the enabled if specified
    //
    if (node.isSpecified("enabled")) {
      _enabled = node.getBoolean("enabled");
    }
    //
    // Get the nRows if specified
    //
    if (node.isSpecified("nRows")) {
      _nRows = node.getInt("nRows");
    }
    //
    // Get the font if specified
    //
    if (node.isSpecified("font")) {
      _font = node.getString("font");
    }
    //
    // Get the color if specified
    //
    if (node.isSpecified("color")) {
      _color = node.getString("color");
    }
    //
    // Get the fontColor if specified
    //
    if (node.isSpecified("fontColor")) {
      _fontColor = node.getString("fontColor");
    }
    //
    // Get the gridColor if specified
    //
    if (node.isSpecified("gridColor")) {
      _gridColor = node.getString("gridColor");
    }
    //
    // Get the selectedColor if specified
    //
    if (node.isSpecified("selectedColor")) {
      _selectedColor = node.getString("selectedColor");
    }
    //
    // Get the selectedFontColor if specified
    //
    if (node.isSpecified("selectedFontColor")) {
      _selectedFontColor = node.getString("selectedFontColor");
    }
    //
    // Get the tooltip if specified
    //
    if (node.isSpecified("tooltip")) {
      _tooltip = node.getString("tooltip");
    }
  }

  @Override
  protected void addChild(LyComponent child) {
    // A child of any other type is ignored. A second child of the same kind replaces the first,
    // and the setter detaches the old one.
    if (child instanceof LyHeaders) {
      setHeaders((LyHeaders)child);
    } else if (child instanceof LyRows) {
      setRows((LyRows)child);
    } else if (child instanceof LyFooters) {
      setFooters((LyFooters)child);
    } else if (child instanceof LyConstraint) {
      setConstraint((LyConstraint)child);
    }
  }
  
 	@Override
	public LyComponent cloneComponent() {
		// The protected constructor gives the clone an internal id, not this table's id.
		// Attributes and cloned children come from this table.
		LyTable clone;
		// Init attributes from model (protected invocation)
		clone = new LyTable();
		clone.initFromModel(this);
		// Point itself as template (public visibility)
		clone._template = this;
		return clone;
	}

  @Override
  public String getId() {
    return _id;
  }

  public LyTable getTemplate() {
    return _template;
  }

  public String getLabel() {
    return _label;
  }

  public String getController() {
    return _controller;
  }

  public SelectionMode getSelectionMode() {
    return _selectionMode;
  }

  public boolean isHLines() {
    return _hLines;
  }

  public boolean isVLines() {
    return _vLines;
  }

  public boolean isIsContext() {
    return _isContext;
  }

  public boolean isEnabled() {
    return _enabled;
  }

  public int getNRows() {
    return _nRows;
  }

  public String getFont() {
    return _font;
  }

  public boolean isDefaultFont() {
    // This is true only when _font is the very instance returned for TABLE.font, with no $ALL
    // fallback. Equal text held in another instance gives false.
    if (_font == getStringValue("TABLE.font")) {
      return true;
    }
    return false;
  }

  public String getColor() {
    return _color;
  }

  public boolean isDefaultColor() {
    if (_color == getStringValue("TABLE.color")) {
      return true;
    }
    return false;
  }

  public String getFontColor() {
    return _fontColor;
  }

  public boolean isDefaultFontColor() {
    if (_fontColor == getStringValue("TABLE.fontColor")) {
      return true;
    }
    return false;
  }

  public String getGridColor() {
    return _gridColor;
  }

  public boolean isDefaultGridColor() {
    if (_gridColor == getStringValue("TABLE.gridColor")) {
      return true;
    }
    return false;
  }

  public String getSelectedColor() {
    return _selectedColor;
  }

  public boolean isDefaultSelectedColor() {
    if (_selectedColor == getStringValue("TABLE.selectedColor")) {
      return true;
    }
    return false;
  }

  public String getSelectedFontColor() {
    return _selectedFontColor;
  }

  public boolean isDefaultSelectedFontColor() {
    if (_selectedFontColor == getStringValue("TABLE.selectedFontColor")) {
      return true;
    }
    return false;
  }

  public String getTooltip() {
    return _tooltip;
  }

  public LyHeaders getHeaders() {
    return _headers;
  }

  public LyRows getRows() {
    return _rows;
  }

  public LyFooters getFooters() {
    return _footers;
  }

  public LyConstraint getConstraint() {
    return _constraint;
  }

  public void setTemplate(LyTable template) {
    // No update if template is not set
    if (template == null) {
      return;
    }
    // Rise exception if two templates are set
    if (_template != null) {
      throw new IllegalStateException("BF AppEngine :"
          + " attribute template was already set.");
    }
    // initFromModel runs before _template is assigned. It does nothing if a model was already
    // copied, for example by cloneComponent.
    initFromModel(template);
    _template = template;
  }

  @Override
  public void setLabel(String label) {
    // The reference check catches two nulls and the same instance. The equals check below catches
    // equal content in different instances. A null label is accepted.
    if (label == _label) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (label != null && _label != null) {
      if (label.equals(_label)) {
        // Same value: no update
        return;
      }
    }
    _label = label;
  }

  public void setController(String controller) {
    if (controller == _controller) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (controller != null && _controller != null) {
      if (controller.equals(_controller)) {
        // Same value: no update
        return;
      }
    }
    _controller = controller;
  }

  public void setSelectionMode(SelectionMode selectionMode) {
    // If both the argument and the current mode are null, this returns before the null check
    // below, so no exception is thrown.
    if (selectionMode == _selectionMode) {
      // Same value: no update
      return;
    }
    // Rise an exception if parameter is not valid
    if (selectionMode == null) {
      // Null is refused here. getSelectionMode(String) can return null only for a null token.
      throw new IllegalArgumentException("BF AppEngine :"
          + " invalid value for attribute selectionMode");
    }
    _selectionMode = selectionMode;
  }

  public void setHLines(boolean hLines) {
    if (hLines == _hLines) {
      // Same value: no update
      return;
    }
    _hLines = hLines;
  }

  public void setVLines(boolean vLines) {
    if (vLines == _vLines) {
      // Same value: no update
      return;
    }
    _vLines = vLines;
  }

  public void setIsContext(boolean isContext) {
    if (isContext == _isContext) {
      // Same value: no update
      return;
    }
    _isContext = isContext;
  }

  public void setEnabled(boolean enabled) {
    if (enabled == _enabled) {
      // Same value: no update
      return;
    }
    _enabled = enabled;
    //
    // Update internal view if it exists
    if (_internalView != null) {
      ((LyGraphicalTable)_internalView).setEnabled(_enabled);
    }
  }

  public void setNRows(int nRows) {
    if (nRows == _nRows) {
      // Same value: no update
      return;
    }
    _nRows = nRows;
    //
    // Update internal view if it exists
    if (_internalView != null) {
      ((LyGraphicalTable)_internalView).setNRows(_nRows);
    }
  }

  public void setFont(String font) {
    if (font == _font) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (font != null && _font != null) {
      if (font.equals(_font)) {
        // Same value: no update
        return;
      }
    }
    _font = font;
  }

  public void setColor(String color) {
    if (color == _color) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (color != null && _color != null) {
      if (color.equals(_color)) {
        // Same value: no update
        return;
      }
    }
    _color = color;
  }

  public void setFontColor(String fontColor) {
    if (fontColor == _fontColor) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (fontColor != null && _fontColor != null) {
      if (fontColor.equals(_fontColor)) {
        // Same value: no update
        return;
      }
    }
    _fontColor = fontColor;
  }

  public void setGridColor(String gridColor) {
    if (gridColor == _gridColor) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (gridColor != null && _gridColor != null) {
      if (gridColor.equals(_gridColor)) {
        // Same value: no update
        return;
      }
    }
    _gridColor = gridColor;
  }

  public void setSelectedColor(String selectedColor) {
    if (selectedColor == _selectedColor) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (selectedColor != null && _selectedColor != null) {
      if (selectedColor.equals(_selectedColor)) {
        // Same value: no update
        return;
      }
    }
    _selectedColor = selectedColor;
  }

  public void setSelectedFontColor(String selectedFontColor) {
    if (selectedFontColor == _selectedFontColor) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (selectedFontColor != null && _selectedFontColor != null) {
      if (selectedFontColor.equals(_selectedFontColor)) {
        // Same value: no update
        return;
      }
    }
    _selectedFontColor = selectedFontColor;
  }

  public void setTooltip(String tooltip) {
    if (tooltip == _tooltip) {
      // Same value: no update
      return;
    }
    // No check is done: null value is acceptable
    if (tooltip != null && _tooltip != null) {
      if (tooltip.equals(_tooltip)) {
        // Same value: no update
        return;
      }
    }
    _tooltip = tooltip;
  }

  public void setHeaders(LyHeaders headers) {
    // The previous headers are detached before the new ones take their place. A component can then
    // be the child of only one table through this field.
    if (_headers != null) {
      _headers.setParent(null);
    }
    _headers = headers;
    if (headers != null) {
      headers.setParent(this);
    }
    // Update internal view if it exists
    if (_internalView != null) {
      ((LyGraphicalTable)_internalView).setHeaders(headers);
    }
  }

  public void setRows(LyRows rows) {
    if (_rows != null) {
      _rows.setParent(null);
    }
    _rows = rows;
    if (rows != null) {
      rows.setParent(this);
    }
  }

  public void setFooters(LyFooters footers) {
    if (_footers != null) {
      _footers.setParent(null);
    }
    _footers = footers;
    if (footers != null) {
      footers.setParent(this);
    }
    // Update internal view if it exists
    if (_internalView != null) {
      ((LyGraphicalTable)_internalView).setFooters(footers);
    }
  }

  public void setConstraint(LyConstraint constraint) {
    if (_constraint != null) {
      _constraint.setParent(null);
    }
    _constraint = constraint;
    if (constraint != null) {
      constraint.setParent(this);
    }
  }
  
  /**
   * It writes a XML structure representing the table.
   * It also takes into account template and label.
   * @param pw  writer which receives the content of the XML structure.
   * @param debug  debug flag passed to the child components.
   */
  @Override
  public void writeXml(PrintWriter pw, boolean debug) {
    //
    // Write node attributes
    //
    pw.print("<TABLE");
    pw.print(" id='" + LyString.getXmlString(_id) + "'");
    if (_template != null) {
    	pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    }
    // The label is written when it is set and there is no template, or when it is not the same
    // String instance as the template's label.
    if ((_template == null && _label != null)
        || (_template != null && _label != _template._label)) {
    	pw.print(" label='" + LyString.getXmlString(_label) + "'");
    }
    if (_controller != null) {
    	pw.print(" controller='" + LyString.getXmlString(_controller) + "'");
    }
    // With a template, selectionMode is written only when it differs from the template's mode.
    // Without one, it is written unless it is MULTIPLE.
    if (_template == null
        || _selectionMode != _template._selectionMode) {
      // MULTIPLE is written only when there is a template. Without one it is the init() default
      // and is left out. If _selectionMode is null, nothing is written.
      if (_selectionMode == SelectionMode.NONE) {
      	pw.print(" selectionMode='NONE'");
      } else if (_selectionMode == SelectionMode.SINGLE) {
      	pw.print(" selectionMode='SINGLE'");
      } else if (_selectionMode == SelectionMode.MULTIPLE
          && _template != null) {
      	pw.print(" selectionMode='MULTIPLE'");
      } else if (_selectionMode == SelectionMode.SINGLE_CHECKBOX) {
      	pw.print(" selectionMode='SINGLE_CHECKBOX'");
      } else if (_selectionMode == SelectionMode.MULTIPLE_CHECKBOX) {
      	pw.print(" selectionMode='MULTIPLE_CHECKBOX'");
      }
    }
    // Without a template, the boolean attributes are written only when they differ from a fixed
    // default. That default is false for hLines, vLines and isContext, and true for enabled. With
    // a template, they are written only when they differ from the template's value.
    if ((_template == null
        && _hLines)
        || (_template != null
            && _hLines != _template._hLines)) {
    	pw.print(" hLines='" + _hLines + "'");
    }
    if ((_template == null
        && _vLines)
        || (_template != null
            && _vLines != _template._vLines)) {
    	pw.print(" vLines='" + _vLines + "'");
    }
    if ((_template == null
        && _isContext)
        || (_template != null
            && _isContext != _template._isContext)) {
    	pw.print(" isContext='" + _isContext + "'");
    }
    if ((_template == null
        && !_enabled)
        || (_template != null
            && _enabled != _template._enabled)) {
    	pw.print(" enabled='" + _enabled + "'");
    }
    // Without a template, nRows is compared to the TABLE.nRows setting with -1 as fallback. This
    // is the same lookup init() uses. If init() changes, change this key and fallback too.
    if ((_template == null
        && _nRows != getIntValue("TABLE.nRows", -1))
        || (_template != null
            && _nRows != _template._nRows)) {
    	pw.print(" nRows='" + _nRows + "'");
    }
    // String attributes are compared with != against the init() default or the template's value. A
    // value equal in content but held in a different String instance is therefore written out.
    if ((_template == null
        && _font != getStringValue("TABLE.font", "$ALL.font"))
        || (_template != null
            && _font != _template._font)) {
    	pw.print(" font='" + LyString.getXmlString(_font) + "'");
    }
    if ((_template == null
        && _color != getStringValue("TABLE.color", "$ALL.color"))
        || (_template != null
            && _color != _template._color)) {
    	pw.print(" color='" + LyString.getXmlString(_color) + "'");
    }
    if ((_template == null
        && _fontColor != getStringValue("TABLE.fontColor", "$ALL.fontColor"))
        || (_template != null
            && _fontColor != _template._fontColor)) {
    	pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
    }
    if ((_template == null
        && _gridColor != getStringValue("TABLE.gridColor", "$ALL.gridColor"))
        || (_template != null
            && _gridColor != _template._gridColor)) {
    	pw.print(" gridColor='" + LyString.getXmlString(_gridColor) + "'");
    }
    if ((_template == null
        && _selectedColor != getStringValue("TABLE.selectedColor", "$ALL.selectedColor"))
        || (_template != null
            && _selectedColor != _template._selectedColor)) {
    	pw.print(" selectedColor='" + LyString.getXmlString(_selectedColor) + "'");
    }
    if ((_template == null
        && _selectedFontColor != getStringValue(
            "TABLE.selectedFontColor", "$ALL.selectedFontColor"))
        || (_template != null
            && _selectedFontColor != _template._selectedFontColor)) {
    	pw.print(" selectedFontColor='"
          + LyString.getXmlString(_selectedFontColor) + "'");
    }
    if ((_template == null
        && _tooltip != null)
        || (_template != null
            && _tooltip != _template._tooltip)) {
    	pw.print(" tooltip='" + LyString.getXmlString(_tooltip) + "'");
    }
    //
    // Write child components
    //
    if (getChildCount() == 0 && _datas == null) {
    	pw.println("/>");
      return;
    }
    pw.println(">");
    if (_headers != null) {
      _headers.writeXml(pw, debug);
    }
    if (_rows != null) {
      _rows.writeXml(pw, debug);
    }
    if (_footers != null) {
      _footers.writeXml(pw, debug);
    }
    if (_constraint != null) {
      _constraint.writeXml(pw, debug);
    }
    // Datas are written last, after headers, rows, footers and constraint. This follows the
    // element order in the TABLE structure.
    writeDatas(pw);
    pw.println("</TABLE>");
  }

}
