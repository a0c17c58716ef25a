package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

public abstract class LyRowsBase
  extends LyComponent
{
  public static final String __VERSION =
   "$Id$";

  /**
   * Table rows
   */
  protected ArrayList<LyRow> _rows;

  /**
   * Initiales this list of rows
   */
  protected void init() {
    super.init();
    // _rows stays null until the first insert, and readers treat null as empty.
    _rows = null;
  }

  /**
   * Initializes a LyRows from the specified LyRows.
   * @param component an other LyRows, eventually null
   */
  protected void initFromModel(LyComponent component) {
    // Ignored when a model was already applied or in rewriting mode. The model must be a LyRows,
    // or the cast throws.
    if (component == null || _model != null) return;
    if (REWRITING_MODE) return;
    LyRows model = (LyRows) component;
    int n = model._rows == null ? 0 : model._rows.size();
    LyRow rows;
    // Each row is cloned and added through addChild, which goes through addRow and so
    // insertRow(row, -1). Null entries are skipped by addChild.
    for (int i=0; i<n; i++) {
      rows = model._rows.get(i);
      if (rows != null) {
        rows  = (LyRow) rows.cloneComponent();
      }
      // NOTE: addChild will add this rows as a parent does
      addChild(rows);
    }
  }

  /**
   * Creates an empty row container.
   */
  public LyRowsBase() {
    super();
  }

  /**
   * Creates row container's interface node.
   * @param node this container's view node
   */
  protected LyRowsBase(LyViewNode node) {
    super();
    initFromViewNode(node);
  }

  /**
   * Initializes this node from node atributes, that may be the component
   * template, or it self when initialized containing attributes, 
   * or LySetInterface
   * and LyGetInterface from the implemented
   * @param node the view node
   */
  protected void initFromViewNode(LyViewNode node) {}

  /**
   * Adds a componemt as child.
   * If it's a LyRow it is added as a row, else it isn't added
   * @param child the child to be added
   */
  protected void addChild(LyComponent child) {
    if (child instanceof LyRow) {
      addRow((LyRow)child);
    }
  }

  /**
   * Clones this row container.
   *
   * @return cloned component
   */
  public LyComponent cloneComponent() {
    // Clones are always plain LyRows, whatever the subclass.
    LyRows clone = new LyRows();
    clone.initFromModel(this);
    return clone;
  }

  /**
   * Get the row with this index.
   * @param i index of the row to get
   * @return the row 
   */
  public LyRow getRow(int i) {
    if (_rows == null) {
      return null;
    }
    if (i<0 || i>=_rows.size()) {
      return null;
    }
    return _rows.get(i);
  }

  /**
   * Gets the number of rows in this container.
   * @return the actual number of rows of the table container
   *         0 if empty
   */
  public int getRowCount() {
    return (_rows == null ? 0 : _rows.size());
  }

  /**
   * Adds a row in this rows.
   * @param row the new row
   */
  public void addRow(LyRow row) {
    insertRow(row, -1);
  }

  /**
   * Add a row at specified position.
   * If pos is negative the row is not stored in the list
   * of rows, only its parent is set
   * @param row the new row
   * @param pos the position where to add the row in this rows
   */
  public void insertRow(LyRow row, int pos) {
    if (_rows == null) {
      // The first insert creates the list and shares it as _children, so both fields see the same
      // rows.
      _rows = new ArrayList<LyRow>(1); 
      _children = _rows;
    }

    // check whether this row is already stored in the list
    else if ( _rows.contains( row ) ) {
      return;
    }
    if (pos >= 0) {
      _rows.add(pos, row);
    }
    // update parent hood
    if (row != null) {
      row.setParent(this);
    }
  }

 
  /**
   * Writes Xml representation.
   * @param pw the stream writer (Print Writer System.out or an Html Outpur
   * Stream ...) 
   * @param debug <code>true</code> to write internal state of the component
   *  <code>false</code> for model storage
   */
  public void writeXml(PrintWriter pw, boolean debug)
  {
    pw.println("<ROWS>");
    int n = _rows == null ? 0 : _rows.size();
    LyComponent rows;
    for (int i=0; i<n; i++) {
      rows = _rows.get(i);
      rows.writeXml(pw, debug);
    }
    pw.println("</ROWS>");
  }
}
