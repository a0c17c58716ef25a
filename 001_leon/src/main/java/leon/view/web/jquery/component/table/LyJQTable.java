package leon.view.web.jquery.component.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFooters;
import leon.view.LyFormField;
import leon.view.LyHeaders;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalTable;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetTableInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.footers.LyJQFooters;
import leon.view.web.jquery.component.headers.LyJQHeaders;
import leon.view.web.jquery.component.panel.LyJQPanel;
import leon.view.web.jquery.component.row.LyJQRow;
import leon.view.web.jquery.component.rows.LyJQRows;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Association with a LyTable
 * 
 */
public class LyJQTable extends LyJQPanel implements
  LyGraphicalTable,
  LySetVisibleInterface,
  LySetTableInterface,
  LySetIdleInterface
{
  //Initialize module parameter
  protected LyTable _table;
  protected LyJQFooters _footers; // LyFooters association
  protected LyJQRows _rows; // LyRows association
  protected LyJQHeaders _headers; // LyHeaders associated
  protected LyRow _activeRow; // Current displayed row

  protected static String TABLE_ID_PARAM     = "tableId";
  protected static String ROW_PARAM          = "row";
  protected static String SELECT_PARAM       = "select";
  protected static String ROW_IDX_PARAM      = "rowIdx";
  protected static String UPDATE_VIEW_PARAM  = "updateView";

  protected static String SELECT_ROW_TEMPLATE     = "table/actions/tableSelectRow.vm";
  protected static String SHOW_ROW_TEMPLATE       = "table/actions/tableShowRow.vm";


  /**
   * Table internal view constructor 
   * 
   * @param table LyTable association
   */
  public LyJQTable(LyTable table)
  {
    super(table);
    _table = table;
    _activeRow = null;
    // These setters read _table, so they must run after it is assigned.
    this.setJQRows();
    this.setJQHeaders();
    this.setJQFooters();
  }


  public LyTable getLyTable()
  {
    return _table;
  }

  @Override
  public void writeHtml(LyWebPageWriter pw)
  {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("table", _table);
    String result = templateManager.mergeTemplate("table/lyTableTemplate.vm", params);
    pw.append(result);
  }

  /**
   * @return the depth of headers in number of lines
   */
  public int getHeadersDepth()
  {
    LyHeaders headers = _table.getHeaders();
    if (headers == null) return 0;

    // This assumes the headers' internal view is an LyJQHeaders.
    LyJQHeaders internal =(LyJQHeaders) headers.getInternalView();
    return internal.getDepth();
  }
 
  /**
   * If true table contains active elements
   * @param enabled true if the header is enabled
   */
  public void setEnabled(boolean enabled)
  {
  }

  /**
   * 
   * @param headers Headers hierarchy loaded
   */
  public void setHeaders(LyHeaders headers)
  {
    //TABLE MUST BE RELOADED (HEADER WASN'T HERE)

    reloadTable();

  }

  /**
   * 
   * @param footers Footers loaded
   */
  public void setFooters(LyFooters footers)
  {
    //TABLE MUST BE RELOADED (FOOTER WASN'T HERE)
    reloadTable();

  }

  /**
   * Return an array with the headers for each line
   * 
   * @return ArrayList with headers
   */
  public List<List<LyComponent>> getHeadersArray()
  {
    // Returns null, not an empty list, when the table has no headers. Level 0 holds the root's
    // children, and each next level holds the children of the LyHeaders nodes in the level above.
    // For example, root{A{a1,a2}, B} gives [[A,B],[a1,a2]].
    LyHeaders rootHeaders = _table.getHeaders();

    //for each header line
    List<List<LyComponent>> headMap = null;
    //contain header components for each header line
    List<LyComponent> tmpHeadArray = new ArrayList<LyComponent>();

    //if headers hierarchy is loaded
    if (rootHeaders != null)
    {
      headMap = new ArrayList<List<LyComponent>>();
      //get first level of headers hierarchy
      for (int i = 0; i < rootHeaders.getChildCount(); i++)
        tmpHeadArray.add(rootHeaders.getChild(i));

      //initial size of ArrayList
      headMap.add(tmpHeadArray);
      // i is the number of levels collected so far, so headMap.get(i - 1) is the deepest level.
      int i = 1;
      //if there is other levels in headers hierarchy continue
      boolean eot = false;
      while (!eot)
      {
        tmpHeadArray = new ArrayList<LyComponent>();
        //get sub headers for each headers already contained in ArrayList
        for (LyComponent head : headMap.get(i - 1))
          if (head instanceof LyHeaders)
            for (int j = 0; j < head.getChildCount(); j++)
              tmpHeadArray.add(head.getChild(j));

        //add headers if sub headers are not all at null
        if (tmpHeadArray.size() > 0)
        {
          headMap.add(tmpHeadArray);
          i++;
        }
        else
          eot = true;
      }
    }

    tmpHeadArray = null;
    return headMap;
  }

  /**
   * 
   * @return Returns the number of columns of the table
   */
  public int getTableNbColumns()
  {
    // With headers, the column count is the header count. Otherwise it is the widest component
    // count found across rows and nested rows.
    int nb = 0;
    LyHeaders headers = _table.getHeaders();
    if (headers != null)
      nb = headers.getHeaderCount();

    else
    {
      int rowCmpCount = 0;
      LyRows rows = _table.getRows();
      int rowsCount = (rows == null ? 0 : rows.getRowCount());

      for (int i = 0; i < rowsCount; i++)
      {
        LyRow row = rows.getRow(i);
        rowCmpCount = row.getComponentCount();
        if (rowCmpCount > nb)
          nb = rowCmpCount;
        if (row.getRows() != null)
        {
          // A row with sub-rows counts as at least one column, even if it has no components.
          if (nb < 1)
            nb = 1;
          if (((LyJQRows) row.getRows().getInternalView()).getRowsNbColumns() > nb)
            nb = ((LyJQRows) row.getRows().getInternalView()).getRowsNbColumns();
        }
      }
    }

    return nb;
  }


  /**
   * Set the idle state of the table
   * 
   * @param status enabled or disabled idle state 
   */
  public void setIdle(boolean status)
  {
    // Only false clears the active row. Passing true keeps it.
    if (status == false)
    {
      // we can stop displaying informations about the row
      // when the idle_of the panel is called
      _activeRow = null;
    }
  }


  /**
   * Add a row to the table
   * 
   * @param row LyRow added
   */
  public void addRow(LyRow row)
  {
    reloadTable();
  }

  /**
   * Add a row to the table
   * 
   * @param row LyRow added
   * @param idx Index of the added row
   */
  public void addRow(LyRow row, int idx)
  {
    reloadTable();
  }

  /**
   * Remove a row from the table
   * 
   * @param row LyRow removed
   */
  public void removeRow(LyRow row)
  {
    reloadTable();
  }

  /**
   * Remove a row from the table
   * 
   * @param idx Index of the removed row
   */
  public void removeRow(int idx)
  {
    reloadTable();
  }

  /**
   * Swap two rows in the table
   * 
   * @param idx1 LyRow index 1
   * @param idx2 LyRow index 2
   */
  public void swapRows(int idx1, int idx2)
  {
    reloadTable();
  }

  /**
   * Select/unselect a specific row
   * 
   * @param row LyRow selected
   * @param select true if the row is selected
   */
  public void selectRow(LyRow row, boolean select)
  {
    // selectRow(int) and selectAll use the same template. Each passes tableId and select plus one
    // distinguishing key: row, rowIdx or updateView.
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(TABLE_ID_PARAM, getId());
    params.put(ROW_PARAM, row);
    params.put(SELECT_PARAM, select);
    String newDiv = templateManager.mergeTemplate(SELECT_ROW_TEMPLATE, params);
    _viewManager.addToUpdateScript(newDiv);

    params = null;
    newDiv = null;

  }

  /**
   * 
   * @param idx Index of the row
   * @param select true if the row is selected
   */
  public void selectRow(int idx, boolean select)
  {
    LyJQViewManager viewManager = (LyJQViewManager) getViewManager();
    LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(TABLE_ID_PARAM, getId());
    params.put(ROW_IDX_PARAM, idx);
    params.put(SELECT_PARAM, select);
    String newDiv = templateManager.mergeTemplate(SELECT_ROW_TEMPLATE, params);
    viewManager.addToUpdateScript(newDiv);

    params = null;
    newDiv = null;

  }

  /**
   * Select/unselect all rows
   * @param select true if all rows are selected
   * @param updateView true if the view must be updated 
   */
  public void selectAll(boolean select, boolean updateView)
  {
    LyJQViewManager viewManager = (LyJQViewManager) getViewManager();
    LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(TABLE_ID_PARAM, getId());
    params.put(UPDATE_VIEW_PARAM, updateView);
    params.put(SELECT_PARAM, select);
    String newDiv = templateManager.mergeTemplate(SELECT_ROW_TEMPLATE, params);
    viewManager.addToUpdateScript(newDiv);

    params = null;
    newDiv = null;
  }

  /**
   * Display a specific row of the table
   * 
   * @param idx Index of the row to display
   */
  public void showRow(int idx)
  {
    // Inside a form field this does nothing at all, and _activeRow is left unchanged.
    String parentFieldId = _table.getParentFormFieldId();
    //if table isn't internal to a TABLE_FIELD
    if (parentFieldId == null || parentFieldId.length() == 0)
    {
      LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
      Map<String, Object> params = new HashMap<String, Object>();

      // Keep the active row
      _activeRow = getRow(idx);

      // create the script showing the selected row
      params.put(TABLE_ID_PARAM, getId());
      params.put(ROW_PARAM, _activeRow);
      String newDiv = templateManager.mergeTemplate(SHOW_ROW_TEMPLATE, params);
      _viewManager.addToUpdateScript(newDiv);

      params = null;
      newDiv = null;
    }
  }

  /**
   * @return the active row for a table
   */
  public LyRow getActiveRow()
  {
    return _activeRow;
  }

  /**
   * Returns the 'i' displayed row of the table
   * @return the 'i' displayed row of the table
   */
  public LyRow getRow(int i)
  {
    LyRows rows = _table.getRows();
    if (rows == null) return null;
    // A flat table with no hidden rows is indexed directly. Otherwise i counts only displayed
    // sub-rows, and null is returned past the end.
    if (!rows.isHierarchical() && !rows.hasHiddenRow())
    {
      LyRow subRow = rows.getRow(i);
      return subRow;
    }
    else
    {
      Vector<LyRow> subRows = new Vector<LyRow>();
      rows.getDisplayedSubRows(subRows);
      if (i >= subRows.size()) return null;
      return subRows.elementAt(i);
    }
  }

  /**
   * Reload the table, or its parent form field if it has one
   */
  public void reloadTable()
  {
    // A table held by a form field is reloaded through its parent field.
    if (_table.getParent() instanceof LyFormField)
    {
      _viewManager.addToReloadComponents(_table.getParent());
    }
    else
    {
      _viewManager.addToReloadComponents(_table);
    }
  }


  /**
   * Hide/show a specific row
   * 
   * @param idx Index of the hidden row
   * @param hide true if row is hidden
   */
  public void hideRow(int idx, boolean hide)
  {
    reloadTable();
  }

  /**
   * Freeze the columns of the table
   * 
   * @param idx Index of the column to freeze
   */
  public void freezeColumn(int idx)
  {
  }

  public void updateRow(LyRow row)
  {
    reloadTable();
  }


  public void setVisible(boolean status)
  {
  }
  

  /**
   * True if any top-level row has a non-empty image, or if any nested rows contain an image.
   */
  public boolean containsImage()
  {
    boolean containsImg = false;
    LyRows rows = _table.getRows();
    int rowsCount = (rows == null ? 0 : rows.getRowCount());
    for (int i = 0; i < rowsCount; i++)
    {
      LyRow row = rows.getRow(i);
      if (row.getImage() != null && !"".equals(row.getImage()))
      {
        containsImg = true;
        break;
      }
      else if (row.getRows() != null)
      {
        LyJQRows rowsIView = (LyJQRows) row.getRows().getInternalView();
        containsImg = rowsIView.containsImage();
        if (containsImg)
        {
          return containsImg;
        }
      }
    }
    return containsImg;
  }


  public boolean isTable()
  {
    return true;
  }

  public LyJQFooters getJQFooters()
  {
    return _footers;
  }

  public void setJQFooters()
  {
    // When there are no footers, _footers keeps its earlier value. setJQRows and setJQHeaders
    // reset to null instead.
    if (_table.getFooters() != null)
      _footers = (LyJQFooters) _table.getFooters().getInternalView();
  }

  public LyJQRows getJQRows()
  {
    // Rows are resolved lazily if they were missing at construction.
    if (_rows == null) setJQRows();
    return _rows;
  }

  public void setJQRows()
  {
    LyRows rows = _table.getRows();
    _rows = (rows == null ? null : (LyJQRows) rows.getInternalView());
  }

  public LyJQHeaders getJQHeaders()
  {
    return _headers;
  }

  public void setJQHeaders()
  {
    LyHeaders headers = _table.getHeaders();
    _headers = (headers == null ? null : (LyJQHeaders) headers.getInternalView());
  }


  /**
   * Counts leaf rows only. A row with sub-rows contributes its leaves, not itself: [r1,
   * r2{s1,s2,s3}] gives 4. Null rows give 0.
   */
  public int getNbRows(LyRows rows)
  {
    if (rows==null) return 0;
    int nbRows = 0;
    for (int i=0; i<rows.getRowCount(); i++)
    {
      LyRow row = rows.getRow(i);
      if (row.getRows() != null)
      {
        nbRows += getNbRows(row.getRows());
      }
      else
      {
        nbRows++;
      }
    }

    return nbRows;
  }


  public void setNRows(int nRows)
  {
    reloadTable();
  }


  @Override
  public boolean isEditable()
  {
    LyRows rows = _table.getRows();
    // Editability is decided from the first row alone, by whether its view has components.
    if(rows != null && rows.getRow(0) != null)
     {
      LyRow row = rows.getRow(0);
      LyJQRow webRow = (LyJQRow) row.getInternalView();
      if (webRow != null && webRow.hasComponents(false))
      {
         return true;
      }
     }
     return false;
   }

  public String getSortString(int sortIndex)
  {
    LyEnvironment environment = getEnvironment();
    // Only Arabic translates the index through the key LY_SORT_<n>, e.g. LY_SORT_2. Other
    // languages get the plain number "2".
    boolean isArabic = environment.getLanguage().equals("ar");
    if(isArabic)
    {
    return environment.translate("LY_SORT_" + sortIndex);
    }
    else
    {
      return sortIndex+"";
    }
  }
  
  /**
   * @param isPrintMode: true if the table is displayed in print mode
   * @return
   * true if the table should be initially loaded using Ajax
   * false instead (immediate loading)
   */
  public boolean useAjaxLoading(boolean isPrintMode)
  {
    LyView parentView = _table.getParentView();
    String target = parentView instanceof LyDialog ? ((LyDialog)parentView).getTarget() : null;
    // popup_view dialogs and print mode always load immediately.
    if (!"popup_view".equals(target) && !isPrintMode)
    {
      int nRows = getNbRows(_table.getRows());
      // The count is of leaf rows. Exactly 30 still loads immediately, and 31 switches to Ajax.
      if (nRows > 30)
      {
        // Use Ajax loading only for large tables
        return true;
      }
    }
    return false;
  }
}
