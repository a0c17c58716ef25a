package leon.view.web.struts;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFooters;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTab;
import leon.view.LyTable;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalTable;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetTableInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Struts view of a table.
 */
public class LyStrutsTable extends LyStrutsPanel implements LyGraphicalTable,
	LySetVisibleInterface, LySetTableInterface, LySetIdleInterface
{
	/**
	 * Version identifier
	 */
	public final static String	__VERSION											= "$Id: LyStrutsTable.java 40777 2012-09-13 12:26:21Z jdoe $";

	public final static String	EXTEND_SORT											= "extend_sort".intern();

	public final static String	EXTEND_SORT_IMAGE									= "extend_sort_image".intern();

	public final static String	SELECT_ALL											= "select_all".intern();

	public static boolean		DISABLE_TEXT_SELECTION								= true;

	protected static final String	ACTION_DEFAULT									= "InvkDef".intern();

	protected static final String	ACTION_STATUS									= "InvkStatus".intern();

	protected static final String	ACTION_HREF										= "InvkHref".intern();

	protected static final String	ACTION_SELECTION								= "InvkSel".intern();

	protected static final String	ACTION_SORT										= "SortCol".intern();

	protected static final String	ACTION_EXPAND_ROW								= "ExpandRow".intern();

	/**
	 * Active row
	 */
	protected String			_activeRow;

	/**
	 * Associated table
	 */
	protected LyTable			_table;

	/**
	 * Default action
	 */
	protected String			_defaultAction;

	/**
	 * Status action
	 */
	protected String			_statusAction;

	/**
	 * HRef action
	 */
	protected String			_hrefAction;

	/**
	 * Selection action
	 */
	protected String			_selectionAction;

	/**
	 * Sort action
	 */
	protected String			_sortAction;

	/**
	 * Expand a row
	 */
	protected String			_expandRowAction;

	/**
	 * Table root url
	 */
	protected String			_rootUrl;

	/**
	 * Javascript id
	 */
	protected long				_javascriptId;

	/**
	 * Body font
	 */
	protected String			_bodyFont;

	/**
	 * Even row color
	 */
	protected String			_rowEvenColor;

	/**
	 * Odd row color
	 */
	protected String			_rowOddColor;

	/**
	 * Cell spacing
	 */
	protected int				_cellSpacing;

	private String				_eventUrl;

	protected boolean			_externalBorder;

	/**
	 * Get the HTML definition of an horizontal alignment
	 * 
	 * @param alignCode
	 *            alignment code
	 * @return html text for alignment
	 */
	public static String getHtmlHAligment(LyHeader.Align alignCode)
	{
		// Left is written as no attribute. Any other value, including null, gives null.
		if (alignCode == LyHeader.Align.LEFT)
		{
			return "";
		}
		if (alignCode == LyHeader.Align.RIGHT)
		{
			return " align='right'";
		}
		if (alignCode == LyHeader.Align.CENTER)
		{
			return "  align='center'";
		}
		return null;
	}

	/**
	 * Constructor
	 * 
	 * @param table
	 *            associated table
	 */
	public LyStrutsTable(LyTable table)
	{
		super(table);
		_table = table;
		initialize();
		_cellSpacing = 0;
		_activeRow = null;
		_eventUrl = null;
	}

	/**
	 * Write javascripts that needed by the table
	 * 
	 * @param pw
	 *            Writer
	 */
	protected void writeScripts(LyWebPageWriter pw)
	{
		if (!pw.isPrintMode())
		{
			// Not done in print mode. The colour script is both queued for later refreshes and run
			// at the end of this page.
			String updateRowsColorsScript = new StringBuilder("<script type='text/javascript'>").append(getUpdateRowsColorsScript()).append(
				"</script>").toString();
			getWebViewManager().addAdditionalRefreshScripts(updateRowsColorsScript);
			pw.addEndScript(updateRowsColorsScript, false);
		}

		// Root Url
		String rootUrl = getBaseUrl(pw);
		// Declares the page-level _rootUrl that the generated expand-row function saves and
		// restores.
		pw.addBeginScript(new StringBuilder("<script type='text/javascript'>\n").append("//<![CDATA[\n").append("var _rootUrl='").append(
			LyWebObject.encodeUrl(rootUrl)).append("';\n").append("//]]>\n").append("</script>").toString(), false);

		// Restores the active row after the page loads. showRow sets the value and setIdle(false)
		// clears it.
		if (_activeRow != null)
		{
			pw.addEndScript(new StringBuilder("<script type='text/javascript'>").append("ShowActiveRow('").append(_activeRow).append(
				"','").append(_lastFrameName).append("');</script>").toString(), false);
		}

		// The returned names are discarded; these calls act only through what the called method
		// does with pw.
		getDefaultAction(pw);
		getHRefAction(pw);
		getStatusAction(pw);
	}

	protected String getTableDivScripts(LyWebPageWriter pw)
	{
		LyRows rows = _table.getRows();

		// When the first row's view holds components, no mouse handlers are added, so the
		// selection start mode is left unchanged over the table.
		if (rows != null && rows.getRow(0) != null)
		{
			LyRow row = rows.getRow(0);
			LyStrutsRow webRow = (LyStrutsRow) row.getInternalView();
			if (webRow.hasComponents(false))
				return ("");
		}

		return (" onMouseOver='SetSelectionStartMode(false);' onMouseOut='SetSelectionStartMode(true);'");
	}

	/**
	 * Select all the items of the table
	 * 
	 * @param select
	 *            selection mode TRUE => All rows will be selected. False =>
	 *            noting will be selected.
	 * @param updateView
	 *            If TRUE, the corresponding rows will be updated in web page.
	 */
	public void selectAll(boolean select, boolean updateView)
	{
		// The select argument only goes into the client script. Without updateView nothing at all
		// happens here.
		if (!updateView)
		{
			return;
		}

		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		StringBuffer script = new StringBuffer();

		String selectColor = getHexColor("LY_TABLE_SELECT_COLOR");
		String selectFontColor = getHexColor(_table.getSelectedFontColor());
		script.append("<script type='text/javascript'>\n").append("//<![CDATA[\n").append("\tselectAllInTable('table_").append(
			_table.getIdCode()).append("','");
		script.append(_lastFrameName).append("', ").append(select);
		script.append(", '").append(selectColor).append("', '").append(selectFontColor).append("'");
		script.append(");\n//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(script.toString());
	}

	/**
	 * Select a row in the table
	 * 
	 * @param idx
	 *            Index of row to select
	 * @param select
	 *            Selection flag
	 */
	public void selectRow(int idx, boolean select)
	{
		// In replay mode the frame name is forced and the table is reloaded before the scripts
		// below are built, so they target that frame.
		if (_table.getEnvironment().testEnv("LY_REPLAY"))
		{
			_lastFrameName = LyWebConstants.TARGET_FRAME;
			refresh();
		}

		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer buffer = new StringBuffer();

		String selectColor = getHexColor("LY_TABLE_SELECT_COLOR");
		LyRow row = getRow(idx);
		String rowId = row.getId();
		String javascriptRowId = LyString.getJavascriptString(rowId);

		// The id is placed inside a single-quoted JavaScript literal. Any "&#39;" in the converted
		// id is turned into \' so the literal stays closed correctly.
		javascriptRowId = LyString.replace(javascriptRowId, "&#39;", "\\'");

		if (select)
		{
			buffer.append("<script type='text/javascript'>\n").append("//<![CDATA[\n").append("selectRow('table_").append(_table.getIdCode()).append(
				"','").append(javascriptRowId).append("','").append(selectColor).append("','").append(_lastFrameName).append("','false');\n").append(
				"//]]>\n</script>");
		} else
		{
			buffer.append("<script type='text/javascript'>\n").append("//<![CDATA[\n")
					.append("unselectRow('table_").append(_table.getIdCode()).append("','").append(javascriptRowId).append("','").append(_lastFrameName).append(
						"');\n").append("//]]>\n</script>");
		}

		viewManager.addAdditionalRefreshScripts(buffer.toString());

		StringBuffer updateBuffer = new StringBuffer();
		updateBuffer.append("<script type='text/javascript'>\n").append("//<![CDATA[\n");

		// After a select or unselect, the row colours are recomputed so the alternating stripes
		// are restored.
		updateBuffer.append(getUpdateRowsColorsScript());

		updateBuffer.append("\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(updateBuffer.toString());
	}

	/**
	 * Returns the base URL for the associated frame Runtime view only
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 */
	protected String getBaseUrl(LyWebPageWriter pw)
	{
		return (((LyWebViewManager) getViewManager()).getRootURL());
	}

	/**
	 * Returns the default action names for the associated frame Runtime view
	 * only
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 */
	public String getDefaultAction(LyWebPageWriter pw)
	{
		return (null);
	}

	/**
	 * Returns the HRef action names for the associated frame Runtime view only
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 */
	public String getHRefAction(LyWebPageWriter pw)
	{
		return (null);
	}

	/**
	 * Returns the status action names for the associated frame Runtime view only
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 */
	public String getStatusAction(LyWebPageWriter pw)
	{
		return (null);
	}

	/**
	 * Returns the sort action names for the associated frame Runtime view only
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 */
	public String getSortAction(LyWebPageWriter pw)
	{
		return null;
	}

	/**
	 * Get the root url for the table
	 * 
	 * @return table root url
	 */
	public String getTableRootUrl()
	{
		// The URL is built once and cached. _eventUrl is only cleared in the constructor, so later
		// changes to the controller or id are not reflected.
		if (_eventUrl != null)
		{
			return _eventUrl;
		}

		// Capacity 2 fits the two parameters put below.
		Map<String, String> parameters = new HashMap<String, String>(2);
		parameters.put(LyWebConstants.CONTROLLER, _table.getRootController());
		parameters.put(LyWebConstants.SOURCE, _table.getId());

		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		_eventUrl = viewManager.getActionAbsoluteUrl("/event", parameters, true);
		return _eventUrl;
	}

	/**
	 * Get the default number of rows displayed
	 * 
	 * @return default number of rows displayed
	 */
	protected int getDefaultNRows()
	{
		return (8);
	}

	/**
	 * Notify if the headers have changed
	 * 
	 * @param headers
	 *            new table headers
	 */
	public void setHeaders(LyHeaders headers)
	{
		refresh();
	}

	/**
	 * Notify if the footers have changed
	 * 
	 * @param footers
	 *            new table footers
	 */
	public void setFooters(LyFooters footers)
	{
		refresh();
	}

	/**
	 * Add a new row in the table Runtime view only
	 * 
	 * @param row
	 *            New row
	 */
	public void addRow(LyRow row)
	{
		// Only selected rows change the client-side selection set. Every add then reloads the
		// whole table div.
		if (row != null && row.isSelected())
		{
			addSelectionScript(row, true);
		}

		refresh();
	}

	/**
	 * Add a new row in the table Runtime view only
	 * 
	 * @param row
	 *            New row
	 * @param idx
	 *            Position in the table
	 */
	public void addRow(LyRow row, int idx)
	{
		if (row != null && row.isSelected())
		{
			addSelectionScript(row, true);
		}

		refresh();
	}

	/**
	 * Remove rows from the table Runtime view only
	 * 
	 * @param row
	 *            Row to remove
	 */
	public void removeRow(LyRow row)
	{
		if (row != null && row.isSelected())
		{
			addSelectionScript(row, false);
		}

		refresh();
	}

	/**
	 * Remove rows from the table Runtime view only
	 * 
	 * @param idx
	 *            Row position to remove
	 */
	public void removeRow(int idx)
	{
		// The row is looked up before removal, by displayed index when rows are hierarchical or
		// hidden.
		LyRow row = getRow(idx);
		if (row != null && row.isSelected())
		{
			addSelectionScript(row, false);
		}

		refresh();
	}

	/**
	 * Add script to the script list
	 * 
	 * @param row
	 *            row that is removed or added
	 * @param addSelection
	 *            true if the row is added false otherwise
	 */
	protected void addSelectionScript(LyRow row, boolean addSelection)
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		StringBuffer script = new StringBuffer();

		// Assumes the row's parent is a LyRows. The table id comes from that parent, not from
		// _table.
		LyRows rows = (LyRows) row.getParent();
		String rowId = row.getId();
		String javascriptRowId = LyString.getJavascriptString(rowId);
		LyTable table = rows.getParentTable();
		javascriptRowId = LyString.replace(javascriptRowId, "&#39;", "\\'");

		script.append("<script type='text/javascript'>");

		if (addSelection)
		{
			script.append(new StringBuilder("addSelectionId('").append("table_").append(table.getIdCode()).append("', '").append(javascriptRowId).append(
				"');").toString());
		} else
		{
			script.append(new StringBuilder("removeSelectionId('").append("table_").append(table.getIdCode()).append("', '").append(javascriptRowId).append(
				"');").toString());
		}

		script.append("</script>\n");

		viewManager.addAdditionalRefreshScripts(script.toString());
	}

	/**
	 * Reloads the table in the web page Runtime view only
	 */
	@Override
	public void refresh()
	{
		boolean refresh = true;

		// A table in a labelled tab that isn't selected is not reloaded
		LyTabs tabs = _table.getParentTabs();
		if (tabs != null)
		{
			LyStrutsTabs webTabs = (LyStrutsTabs) tabs.getInternalView();
			LyTab selectedTab = webTabs.getSelectedTab();
			LyTab fieldTab = _table.getParentTab();
			if (selectedTab != null && fieldTab != null)
			{
				if (fieldTab != selectedTab && fieldTab.getLabel() != null && fieldTab.getLabel().length() > 0)
				{
					refresh = false;
				}
			}
		}

		if (!refresh)
			return;

		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String id = new StringBuilder("tableDiv_").append(_table.getIdCode()).toString();
		// The div id must match the "tableDiv_" div written in writeHtml, or the reload will not
		// find it.
		viewManager.addReloadDiv(_lastFrameName, id, this);

		if (LyWebConstants.POPUP_VIEW.equals(_lastFrameName))
		{
			StringBuffer script = new StringBuffer();
			script.append("<script type='text/javascript'>\n").append("//<![CDATA[\n");
			script.append("checkSizePopupView(null, false)\n");
			script.append("//]]>\n</script>");
			viewManager.addAdditionalRefreshScripts(script.toString());
		}
	}

	/**
	 * Get update rows colors script
	 * 
	 * @return script
	 */
	public String getUpdateRowsColorsScript()
	{
		// a table of no selection colour of its own has the theme's, as its rows' selection (selectRow)
		String selectColor = getHexColor(_table.getSelectedColor() == null ? "LY_TABLE_SELECT_COLOR" : _table.getSelectedColor());
		String selectFontColor = getHexColor(_table.getSelectedFontColor());
		StringBuffer updateBuffer = new StringBuffer();

		updateBuffer.append("UpdateRowsColors('").append("table_").append(
			_table.getIdCode()).append("','").append(selectColor);
		updateBuffer.append("','").append(_lastFrameName).append(
			new StringBuilder("','").append(selectFontColor).append("');").toString());

		return updateBuffer.toString();
	}

	/**
	 * Get a pop-up menu script
	 * 
	 * @return script
	 */
	protected String getPopupMenuScript()
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String actionUrl = viewManager.getActionURL("/event");
		StringBuffer script = new StringBuffer();
		String selectColor = getHexColor(_table.getSelectedColor() == null ? "LY_TABLE_SELECT_COLOR" : _table.getSelectedColor());
		String selectFontColor = getHexColor(_table.getSelectedFontColor());

		script.append("callOnContextMenu('").append("").append("','");
		script.append(_table.getRootController());
		script.append("','").append("table_").append(
			_table.getIdCode()).append("','").append(_table.getId());
		script.append("','").append(selectColor).append("','").append(actionUrl).append(
			new StringBuilder("','',event,'").append(selectFontColor).append("');return false;").toString());

		return (script.toString());
	}

	/**
	 * Get the scroll height for the associated splitter
	 * 
	 * @return scroll height for the associated splitter
	 */
	@Override
	public int getScrollHeightForSplitter(LyWebPageWriter pw)
	{
		LyRows rows = _table.getRows();
		boolean hierarchical = (rows != null ? rows.isHierarchical() : false);
		// Hierarchical tables count sub-rows. The larger of the preferred and the actual count is
		// used.
		int nRows = (rows != null ? (hierarchical ? rows.getSubRowCount(true) : rows.getRowCount()) : 0);
		nRows = Math.max(_table.getNRows(), nRows);
		// Check if the rows are long enough
		return (nRows >= LyStrutsSplitter.MAXIMUM_COMPONENT_HEIGHT / 20 ? LyStrutsSplitter.MAXIMUM_COMPONENT_HEIGHT
			: -1);
	}

	/**
	 * Initialize the table
	 */
	public void initialize()
	{
		// Compute the delegation attributes
		_defaultAction = null;
		_statusAction = null;
		_hrefAction = null;
		_selectionAction = null;
		_sortAction = null;
		_expandRowAction = null;
		_rootUrl = null;

		_bodyFont = getFontString("LY_TABLE");
		_rowEvenColor = getHexColor("LY_ROW_COLOR_EVEN");
		_rowOddColor = getHexColor("LY_ROW_COLOR_ODD");

		// The outer border needs both headers and a top-left image. initialize() reads _table, so
		// the constructor sets _table first.
		String topLeft = getEnvironment().getImageUrl("LY_TABLE_TOP_LEFT", false, false);
		// External border over table has only to be drawn with headers
		_externalBorder = (_table.getHeaders() != null) && (topLeft != null);

		// Reset the javascript id
		_javascriptId = -1;
	}

	/**
	 * Check if all the rows of the table are highlighted
	 * 
	 * @return TRUE if all the rows of the table are highlighted
	 */
	protected boolean areAllRowsSelected()
	{
		// Process all the rows
		LyRows rows = _table.getRows();
		// With no rows a fresh object is locked, which only gives the block a non-null monitor.
		Object lock = rows == null ? new Object() : rows.getLock();

		synchronized (lock)
		{
			int nRows = (rows == null ? 0 : rows.getRowCount());
			// Hidden rows are ignored. No rows gives false; rows that are all hidden give true.
			boolean result = (nRows != 0);

			for (int i = 0; i < nRows; i++)
			{
				LyRow row = rows.getRow(i);
				if (!row.isSelected() && !row.isHidden())
					return (false);
			}
			return (result);
		}
	}

	/**
	 * One item is select
	 * 
	 * @return false if no item are selected
	 */
	protected boolean isOneItemSelected()
	{
		// Process all the rows
		LyRows rows = _table.getRows();
		Object lock = rows == null ? new Object() : rows.getLock();

		synchronized (lock)
		{
			int nRows = (rows == null ? 0 : rows.getRowCount());
			for (int i = 0; i < nRows; i++)
			{
				LyRow row = rows.getRow(i);
				// A selected row that is hidden does not count.
				if (row.isSelected() && !row.isHidden())
				{
					return (true);
				}
			}
			return (false);
		}
	}

	/**
	 * Get the depth of the headers
	 * 
	 * @return headers depth
	 */
	protected int getHeadersDepth()
	{
		LyHeaders headers = _table.getHeaders();
		if (headers == null)
		{
			return (0);
		}

		LyStrutsHeaders internal = (LyStrutsHeaders) headers.getInternalView();
		return internal.getDepth();
	}

	/**
	 * Write a style sheet of the table
	 * 
	 * @param pw
	 *            writer
	 */
	protected void writeStyleSheet(LyWebPageWriter pw)
	{
		String labelFont = getFontString(_table.getFont());
		// These selectors are page-wide, so the table font applies to every input, textarea,
		// select and label font on the page.
		pw.addCssScript(new StringBuilder("input{").append(labelFont).append("}").toString(), false);
		pw.addCssScript(new StringBuilder("textarea{").append(labelFont).append("}").toString(), false);
		pw.addCssScript(new StringBuilder("select{").append(labelFont).append("}").toString(), false);
		pw.addCssScript(new StringBuilder("font.label{").append(labelFont).append("}").toString(), false);
	}

	/**
	 * Write the empty rows that complete the table
	 * 
	 * @param fill
	 *            fill mode Requests to fill the screen
	 */
	protected void writeEmptyRows(LyWebPageWriter pw, boolean fill)
	{
		// Check the rows/headers
		LyRows rows = _table.getRows();
		LyHeaders headers = _table.getHeaders();

		boolean hierarchical = (rows != null ? rows.isHierarchical() : false);
		int nRows = (rows != null ? (hierarchical ? rows.getSubRowCount(true) : rows.getRowCount()) : 0);
		int nHeaders = (headers != null ? headers.getHeaderCount() : 0);

		int defaultRows = getDefaultNRows();
		// Starting count of rows to reach: the default when filling, otherwise 1. Later checks can
		// change it.
		int totalRows = (fill ? defaultRows : 1);
		int preferedNRows = _table.getNRows();
		boolean checkboxSelection = false;

		// Check the selection mode of the table
		if (_table.getSelectionMode() == LyTable.SelectionMode.SINGLE_CHECKBOX
			|| _table.getSelectionMode() == LyTable.SelectionMode.MULTIPLE_CHECKBOX)
		{
			checkboxSelection = true;
		}

		// Check if there is a preferred number of rows
		if (preferedNRows < 1 && fill)
		{
			preferedNRows = defaultRows;
		}

		// Check if there aren't headers
		if (headers == null && nRows > 0)
		{
			LyRow row = rows.getRow(0);
			nHeaders = row.getComponentCount();
			if (checkboxSelection)
			{
				nHeaders++;
			}
			if (row.getImage() != null)
			{
				nHeaders++;
			}
		}

		// Check if the table has a parent panel
		LyComponent parent = _table.getParent();
		// Assumes the table has a parent. Page-level rules below apply only when the parent's view
		// is a page writer.
		if (parent.getInternalView() instanceof LyWebPageWriter)
		{
			// Check the no-frames mode
			LyWebPageWriter parentPage = (LyWebPageWriter) parent.getInternalView();
			if (parentPage.isNoFrames())
			{
				totalRows = 4;
			}

			// Check if printing mode set empty rows to 0
			if (pw.isPrintMode())
			{
				totalRows = 0;
			}
		}

		// Set the total number of rows in rows mode
		if (preferedNRows > 0)
		{
			totalRows = preferedNRows;
		}

		if (nRows < totalRows)
		{
			String popupMenuScript = getPopupMenuScript();

			// Write the empty rows
			for (int i = nRows; i < totalRows; i++)
			{
				// Write the row
				pw.append("<tr bgColor='");
				String classType;

				if (i % 2 == 0)
				{
					classType = "RE";
					pw.append(_rowEvenColor);
				} else
				{
					classType = "RO";
					pw.append(_rowOddColor);
				}

				pw.append("' ");

				if (LyStrutsRow.USE_CONTEXT_MENU && _table.getSelectionMode() != LyTable.SelectionMode.NONE)
				{
					pw.append(" onContextMenu=\"");
					pw.append(popupMenuScript);
					pw.append("\"");
				}

				pw.append(">");

				if (generateExternalBorder(pw))
				{
					pw.append("<td class='tableLeft' width='1'></td>\n");
				}

				if (checkboxSelection)
				{
					pw.append("<td class='status'");
					if (headers != null && !headers.isDefaultColor())
					{
						pw.append(" style='background-image:none;");
						pw.append(new StringBuilder("background-color:").append(
							getHexColor(headers.getColor())).append(";'").toString());
					}
					pw.append(" width='1'>");
					pw.append("&nbsp;");
					pw.append("</td>\n");
				}

				// Write a cell for each column
				for (int j = 0; j < nHeaders; j++)
				{
					LyHeader header = (headers == null ? null : headers.getHeader(j));

					pw.append("<td nowrap='true' class='");
					// "status'" includes the closing quote and is compared below as a marker.
					// sortOnStatus() is false when headers is null, so headers is never null in
					// that branch.
					String sortOnStatus = (sortOnStatus() && j == 0 ? "status'" : classType);

					if (sortOnStatus.equals("status'"))
					{
						pw.append("status'");
						if (!headers.isDefaultColor())
						{
							pw.append(" style='background-image:none;");
							pw.append(new StringBuilder("background-color:").append(
								getHexColor(headers.getColor())).append(";'").toString());
						}
					} else
					{
						pw.append(classType);
					}

					pw.append("'>&nbsp;</td>\n");

					// A header with a border width adds a spacer cell after its column. The footer
					// colspan in writeElements counts these cells the same way.
					if (header != null && header.getBorderWidth() > 0)
					{
						pw.append(new StringBuilder("<td bgColor='").append(getHexColor(header.getBorderColor())).append(
							"'><div style='width:").append(header.getBorderWidth()).append("px;'></div></td>\n").toString());
					}
				}

				// Complete the line
				if (addLastCell(pw))
				{
					pw.append("<td nowrap='true' class='");
					pw.append(classType);
					pw.append("F'>&nbsp;</td>\n");
				}

				if (generateExternalBorder(pw))
				{
					pw.append("<td class='tableRight' width='1'></td>\n");
				}

				pw.append("</tr>\n");
			}
		}
	}

	/**
	 * Tell if there will be part of the html that will need to be transformed
	 * to complete the last column
	 * 
	 * @param pw
	 *            Html writer
	 * @return true if a report is needed
	 */
	public boolean addLastCell(LyWebPageWriter pw)
	{
		if (pw.isPrintMode())
		{
			return (false);
		}

		// to complettely disable this feature set LY_TABLE_FILL_NONE;
		if (getEnvironment().testResource("LY_TABLE_FILL_NONE"))
		{
			return (false);
		}

		// Check if the horizontal filling was requested
		LyConstraint constraint = _table.getConstraint();

		// Check if the table doesn't have a constraint
		LyComponent parent = _table.getParent();
		// A table without a constraint inside a form field uses the nearest enclosing field's
		// constraint.
		if (constraint == null && _table.getParentFormFieldId() != null)
		{
			while (parent != null && !(parent instanceof LyFormField))
			{
				parent = parent.getParent();
			}

			if (parent instanceof LyFormField)
			{
				LyFormField field = (LyFormField) parent;
				constraint = field.getConstraint();
			}
		}

		// Check the fill
		if ((constraint != null && constraint.getFill() != LyConstraintBase.Fill.BOTH)
			&& (constraint.getFill() != LyConstraintBase.Fill.HORIZONTAL))
		{
			return (false);
		}

		return (true);
	}

	public void writeHtml(LyWebPageWriter pw)
	{
		pw.startComponent(this);
		LyWebDecoration deco = getWebViewManager().getDecoration();

		// Check if the table has a parent panel
		LyComponent parent = _table.getParent();

		// Find the table constraint
		int cellspacing = 0;
		int cellpadding = 0;

		LyConstraint constraint = _table.getConstraint();
		String align = "center";
		boolean vFill = true;
		boolean hasVerticalConstraint = false;

		// The default alignment is centre, or left directly in a form field. A constraint
		// alignment overrides both.
		if (_table.getParent() instanceof LyFormField)
		{
			align = "left";
		}

		if (constraint == null && _table.getParentFormFieldId() != null)
		{
			while (parent != null && !(parent instanceof LyFormField))
			{
				parent = parent.getParent();
			}

			if (parent instanceof LyFormField)
			{
				LyFormField field = (LyFormField) parent;
				constraint = field.getConstraint();
			}
		}

		// Extract the parameters
		if (constraint != null)
		{
			cellspacing = constraint.getCellSpacing();
			// Negative spacing and padding are clamped to 0.
			cellspacing = Math.max(cellspacing, 0);
			cellpadding = constraint.getCellPadding();
			cellpadding = Math.max(cellpadding, 0);

			if (constraint.getFill() == LyConstraintBase.Fill.BOTH
				|| constraint.getFill() == LyConstraintBase.Fill.VERTICAL)
			{
				hasVerticalConstraint = true;
			} else
			{
				// vFill stays on only for BOTH or VERTICAL fill, and the resource check below can
				// still turn it off.
				vFill = false;
			}

			if (constraint.getHAlign() == LyConstraintBase.HAlign.LEFT)
			{
				align = "left";
			} else if (constraint.getHAlign() == LyConstraintBase.HAlign.CENTER)
			{
				align = "center";
			} else if (constraint.getHAlign() == LyConstraintBase.HAlign.RIGHT)
			{
				align = "right";
			}
		}

		if (_table.getParent() instanceof LyArea)
		{
			// A FILL layout parent makes the outer table full height even without a vertical
			// constraint.
			if (((LyArea) _table.getParent()).getLayout() == LyAreaBase.Layout.FILL)
			{
				hasVerticalConstraint = true;
			}
		}

		if (!testResource("LY_WEB_TABLE_FILL_VERTICAL"))
		{
			vFill = false;
		}

		if (!pw.isPrintMode())
		{
			updateRefreshInfo(pw);
		}
		
		// Test if the component is inside a div only generation
		if (pw.writeDivOnly() && pw.getViewComponent() == _table)
		{
			// Write the table
			if (pw.isPrintMode())
			{
				// Print-mode tables carry no id, so scripts that look up "table_" plus the id code
				// find nothing.
				pw.append(new StringBuilder("<table class='").append(deco.getClassName(_table, pw)).append(
					"' border='1' cellspacing='0' cellpadding='2' width='100%'>\n").toString());
			} else
			{
				pw.append(new StringBuilder("<table class='").append(deco.getClassName(_table, pw)).append("' id='table_").append(
					_table.getIdCode()).append("' border='0' cellspacing='0' cellpadding='0' width='100%'>\n").toString());
			}

			// Write the scripts
			writeScripts(pw);

			// Write all the rows
			writeElements(pw, vFill);

			// End the table
			pw.append("</table>\n");

			pw.endComponent(this);
			return;
		}

		if (getWebViewManager().writeDivs())
		{
			pw.append("<div id=\"zone1\">");
		}

		String controllerId = _table.getRootController();
		LyWebObject parentPage = (LyWebObject) parent.getInternalView();

		// Compute the delegation attributes
		_defaultAction = null;
		_statusAction = null;
		_hrefAction = null;
		_selectionAction = null;
		_sortAction = null;
		_expandRowAction = null;
		_rootUrl = null;

		// Set the current form id
		String activeFormId = pw.getActiveFormId();
		// The controller becomes the form id only when no form is active.
		if (activeFormId == null || activeFormId.length() == 0)
		{
			pw.setFormId(controllerId);
		}

		// Extract the background color
		String bgColor = getHexColor(_table.getColor());
		if (bgColor != null && !pw.isPrintMode())
		{
			// The page background is set only when the parent page uses frames.
			if (parentPage instanceof LyWebPageWriter)
			{
				if (!((LyWebPageWriter) parentPage).isNoFrames())
				{
					pw.setBackgroundColor(bgColor, pw.getActiveName());
				}
			}
		}

		// Write a style sheet of the table
		writeStyleSheet(pw);

		// Write the scripts
		writeScripts(pw);

		// Write the leading decorations
		deco.writePageDecoration(pw, 0);
		deco.writePageDecoration(pw, 2);

		String width = getTableWidthParameter(constraint);

		// Write the outer table
		pw.append(new StringBuilder("<table border='0' cellspacing='").append(cellspacing).append("' ").toString());
		pw.append(new StringBuilder("cellpadding='").append(cellpadding).append("'").toString());
		pw.append(width);
		pw.append(new StringBuilder(" style='").append(getAdditionalStyle()).append("'").toString());
		pw.append(new StringBuilder(" align='").append(align).append("'").toString());

		if (hasVerticalConstraint)
		{
			// a table of no colour writes none (bgColor='null' is black to a browser)
			pw.append(" height='100%'" + (bgColor == null ? "" : " bgColor='" + bgColor + "'"));
		}

		pw.append(">");

		pw.append("\n<tr><td align='center' vAlign='top'>");

		// Write the div
		pw.append(new StringBuilder("<div id='tableDiv_").append(_table.getIdCode()).append("'").toString());
		pw.append(getTableDivScripts(pw));

		// The scroll div is sized in pixels from the constraint's column and row counts when
		// either is positive.
		if (constraint != null && (constraint.getNCols() > 0 || constraint.getNRows() > 0))
		{
			pw.append(new StringBuilder(" style='overflow:auto;background:").append(getHexColor(_table.getColor())).append(";").toString());

			if (constraint.getNCols() > 0)
			{
				pw.append(new StringBuilder("width:").append(constraint.getNCols()).append("px;").toString());
			}

			if (constraint.getNRows() > 0)
			{
				pw.append(new StringBuilder("height:").append(constraint.getNRows()).append("px;").toString());
			}

			pw.append("'");
		}

		pw.append(">\n");

		// Write the table
		if (pw.isPrintMode())
		{
			pw.append(new StringBuilder("<table class='").append(deco.getClassName(_table, pw)).append(
				"' border='1' cellspacing='0' cellpadding='2' width='100%'>\n").toString());
		} else
		{
			pw.append(new StringBuilder("<table class='").append(deco.getClassName(_table, pw)).append("' id='table_").append(
				_table.getIdCode()).append("' border='0' cellspacing='0' cellpadding='0' width='100%'>\n").toString());
		}

		// Write all the rows
		writeElements(pw, vFill);

		// End the table
		pw.append("</table>\n");

		// End the div
		pw.append("</div>\n");

		pw.append("</td></tr></table>");

		// Write the trailing decorations
		deco.writePageDecoration(pw, 3);
		deco.writePageDecoration(pw, 1);

		if (getWebViewManager().writeDivs())
		{
			pw.append("</div>");
		}

		String popupMenuView = getPopupMenuView();
		pw.append(popupMenuView);

		pw.endComponent(this);
	}

	/**
	 * Check if the external border has to be generated
	 * 
	 * @param pw
	 *            writer
	 * @return true if the external border has to be generated
	 */
	public final boolean generateExternalBorder(LyWebPageWriter pw)
	{
		// The external border is never drawn in print mode.
		return (pw.isPrintMode() ? false : _externalBorder);
	}

	/**
	 * Get the width parameter
	 * 
	 * @param constraint
	 *            constraint
	 * @return the width parameter
	 */
	protected String getTableWidthParameter(LyConstraint constraint)
	{
		String width = " width='100%'";

		// A null constraint, or a BOTH or HORIZONTAL fill, keeps the full width.
		if (constraint != null && constraint.getFill() != LyConstraintBase.Fill.BOTH
			&& constraint.getFill() != LyConstraintBase.Fill.HORIZONTAL)
		{
			width = "";
		}

		return width;
	}

	/**
	 * Check if all headers of the table are hidden
	 * 
	 * @return true if all headers are hidden, false otherwise.
	 */
	protected boolean areAllHeadersHidden()
	{
		LyHeaders headers = _table.getHeaders();
		// Null headers or zero headers count as all hidden, so no thead is written.
		if (headers != null)
		{
			for (int i = 0; i < headers.getHeaderCount(); i++)
			{
				LyHeader header = headers.getHeader(i);
				if (!header.isHidden())
				{
					return false;
				}
			}

			return true;
		} else
		{
			return true;
		}
	}

	/**
	 * Write the internal table
	 * 
	 * @param pw
	 *            writer
	 * @param addEmptyRows
	 *            true if we want to add "empty"/unused rows to fill the table
	 *            area
	 */
	protected void writeElements(LyWebPageWriter pw, boolean addEmptyRows)
	{ // Process the table headers if it contains at least one visible
		LyHeaders headers = _table.getHeaders();
		if (headers != null && !areAllHeadersHidden())
		{
			LyStrutsHeaders comp = (LyStrutsHeaders) headers.getInternalView();
			pw.append("<thead>");
			if (comp != null)
			{
				comp.writeHtml(pw, drawImages(), sortOnStatus());
			}
			pw.append("</thead>");

		}

		LyRows rows = _table.getRows();
		pw.append("<tbody>");
		if (rows != null)
		{
			LyWebComponent comp = (LyWebComponent) rows.getInternalView();
			comp.writeHtml(pw);
		}
		// Empty filler rows go inside the same tbody as the real rows.
		writeEmptyRows(pw, addEmptyRows);
		pw.append("</tbody>");

		LyFooters footers = _table.getFooters();
		// The external border is drawn in the footer as well
		boolean generateFooter = (footers != null) || generateExternalBorder(pw);
		if (generateFooter)
		{
			pw.append("<tfoot>");
		}
		if (footers != null)
		{
			LyWebComponent comp = (LyWebComponent) footers.getInternalView();

			comp.writeHtml(pw);
		}

		if (generateExternalBorder(pw))
		{
			// Example colspan: 3 headers, one with a border width, the checkbox resource set and a
			// last cell gives 3 + 1 + 1 + 1 = 6. The checkbox column is counted from the resource
			// here, and from the selection mode in writeEmptyRows.
			int colspan = 0;
			// Prepare other colspan
			int nHeaders = (headers != null ? headers.getHeaderCount() : 0);
			colspan += nHeaders;

			// Count the delimiter cells of the headers
			for (int i = 0; i < nHeaders; i++)
			{
				LyHeader header = headers.getHeader(i);
				if (header != null && header.getBorderWidth() > 0)
				{
					colspan++;
				}
			}

			// Count the checkbox selection column
			if (testResource("LY_DHTML_TABLE_ROW_SELECTION_BY_CHECKBOX"))
			{
				colspan++;
			}
			if (addLastCell(pw))
			{
				colspan++;
			}

			LyEnvironment environment = getEnvironment();
			String bottomLeft = environment.getImageUrl("LY_TABLE_BOTTOM_LEFT", false, false);
			String bottomRight = environment.getImageUrl("LY_TABLE_BOTTOM_RIGHT", false, false);

			pw.append("<tr>");

			if (bottomLeft != null)
			{
				pw.append(new StringBuilder("<td><img src='").append(bottomLeft).append("' /></td>\n").toString());
			}

			pw.append(
				new StringBuilder("<td colspan='").append(colspan).append("' class='tableBottom'></td>\n").toString());

			if (bottomRight != null)
			{
				pw.append(new StringBuilder("<td><img src='").append(bottomRight).append("' /></td>\n").toString());
			}

			pw.append("</tr>\n");
		}

		if (generateFooter)
		{
			pw.append("</tfoot>");
		}
	}

	/**
	 * Display or hide the table
	 * 
	 * @param status
	 *            Display/Hide status
	 */
	public void setVisible(boolean status)
	{
		// Only showing propagates to the parent; hiding does nothing here.
		if (status)
		{
			LySetVisibleInterface visible = _table.getSetVisibleParent();

			if (visible != null)
			{
				visible.setVisible(true);
			}
		}
	}

	/**
	 * Check if there are images to display in the table
	 * 
	 * @return true is  there are images to display in the table, else false
	 */
	public boolean drawImages()
	{
		// Process the rows
		LyRows rows = _table.getRows();
		Object lock = rows == null ? new Object() : rows.getLock();

		synchronized (lock)
		{
			int nRows = (rows == null ? 0 : rows.getRowCount());
			// Hierarchical tables check every nested row; flat tables check top-level rows. An
			// empty image string does not count.
			if (rows != null && rows.isHierarchical())
			{
				Vector<LyRow> subrows = new Vector<LyRow>();
				rows.getComponents(LyRow.class, subrows);
				nRows = subrows.size();

				for (int i = 0; i < nRows; i++)
				{
					LyRow row = subrows.elementAt(i);
					if (row != null)
					{
						String image = row.getImage();
						if (image != null && image.length() != 0)
						{
							return true;
						}
					}
				}
				return false;
			}

			for (int i = 0; i < nRows; i++)
			{
				LyRow row = rows.getRow(i);
				if (row != null)
				{
					String image = row.getImage();
					if (image != null && image.length() != 0)
					{
						return true;
					}
				}
			}

			return false;
		}
	}

	/**
	 * Check if the table contains a column dedicated to the status
	 * 
	 * @return TRUE if the the table contains a column dedicated to the status
	 */
	public boolean sortOnStatus()
	{
		LyHeaders headers = _table.getHeaders();
		if (headers == null)
		{
			return (false);
		}

		int nHeaders = headers.getHeaderCount();
		for (int i = 0; i < nHeaders; i++)
		{
			// Check if the column is the status column
			LyHeader header = headers.getHeader(i);
			// The status column is the header labelled "LY_STATUS_SORT".
			if (header.getLabel() != null && header.getLabel().equals("LY_STATUS_SORT"))
			{
				return (true);
			}
		}

		return (false);
	}

	/**
	 * Swap two rows in the table
	 * 
	 * @param idx1
	 *            first index
	 * @param idx2
	 *            second index
	 */
	public void swapRows(int idx1, int idx2)
	{
		refresh();
	}

	/**
	 * Select a row in the table
	 * 
	 * @param row
	 *            Item to highlight
	 * @param select
	 *            true if we want to allow selection, false otherwise
	 */
	public void selectRow(LyRow row, boolean select)
	{
	}

	/**
	 * Hide or show a row in the table
	 * 
	 * @param idx
	 *            Row to set
	 * @param hide
	 *            true if we want to hide the row, false otherwise
	 */
	public void hideRow(int idx, boolean hide)
	{
		refresh();
	}

	/**
	 * Update a specific row in the table
	 * 
	 * @param row
	 *            Row to update
	 */
	public void updateRow(LyRow row)
	{
	}

	/**
	 * Freeze a column
	 * 
	 * @param idx
	 *            Column to freeze
	 */
	public void freezeColumn(int idx)
	{
	}

	/**
	 * Check if the table has to provide an extended sort action
	 * 
	 * @return true if the table has to provide an extended sort action
	 */
	public boolean allowExtendedSort()
	{
		LyHeaders headers = _table.getHeaders();
		if (headers == null)
		{
			return (false);
		}

		// Check if at least one header can be extended sorted
		int nHeaders = headers.getHeaderCount();
		for (int i = 0; i < nHeaders; i++)
		{
			// Check if the column can be sorted
			LyHeader header = headers.getHeader(i);
			if (header.isSortable())
			{
				return (true);
			}
		}

		return false;
	}

	/**
	 * Get the sort action function name
	 * 
	 * @return sort action function name
	 */
	public String getSortActionFunction()
	{
		return (_sortAction);
	}

	/**
	 * Get the expand action name
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 * @return expand action name
	 */
	public String getExpandRowAction(LyWebPageWriter pw)
	{
		if (_expandRowAction != null)
		{
			return (_expandRowAction);
		}

		// Get the next javascript id
		if (_javascriptId == -1)
		{
			// The expand action takes its id from LyTools, while getSelectionAction takes it from
			// the writer. Whichever runs first fixes the shared suffix. Example: id 42 gives
			// "ExpandRow42".
			_javascriptId = LyTools.getNextIdentifier();
		}

		_expandRowAction = new StringBuilder(ACTION_EXPAND_ROW).append(_javascriptId).toString();
		StringBuffer expand = new StringBuffer();

		// Write the javascript function
		expand.append("<script type='text/javascript'>\n")
				.append("//<![CDATA[\n")
				.append("function ").append(_expandRowAction);
		expand.append("(rowId)\n");
		expand.append("{\n");
		// The generated function blanks _rootUrl while InvokeLink runs, so the absolute table URL
		// is used as given, then restores it. The typeof guard covers pages where _rootUrl was
		// never declared.
		expand.append("if (typeof _rootUrl != \"undefined\"){\n");
		expand.append("var temp = _rootUrl;");
		expand.append("_rootUrl = \"\";}");
		expand.append("InvokeLink('");
		expand.append(getTableRootUrl());

		// "&#38;" is the character reference for '&', used here to separate query parameters.
		expand.append("&#38;");
		expand.append(LyWebConstants.VALUE);
		expand.append("='+rowId+'");

		expand.append("&#38;").append(LyWebConstants.TYPE).append("=expand','reload_frames','true'");
		expand.append(")\n");
		expand.append("if (typeof _rootUrl != \"undefined\")\n");
		expand.append("\t_rootUrl = temp;\n");
		expand.append("}\n").append("//]]>\n").append("</script>");

		// Add the function
		pw.addBeginScript(expand.toString(), false);

		return _expandRowAction;
	}

	/**
	 * Get the selection action name
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 * @return selection action name
	 */
	public String getSelectionAction(LyWebPageWriter pw)
	{
		if (_selectionAction != null)
		{
			return (_selectionAction);
		}

		// Get the next javascript id
		if (_javascriptId == -1)
		{
			_javascriptId = pw.getNextJavaScriptId();
		}

		// Only a name is produced here; no function with this name is written by this method.
		_selectionAction = new StringBuilder(ACTION_SELECTION).append(_javascriptId).toString();

		return (_selectionAction);
	}

	/**
	 * Write the selection action names
	 * 
	 * @param pw
	 *            Writer for the right frame name
	 */
	protected void writeSelectionAction(LyWebPageWriter pw)
	{
		// Check the selection mode of the table
		if (_table.getSelectionMode() != LyTable.SelectionMode.NONE)
		{
			StringBuffer select = new StringBuffer();

			// Write the javascript function
			select.append("<script type='text/javascript'>\n")
					.append("//<![CDATA[\n")
					.append("function tableSelection");
			select.append("()\n");

			select.append("{\n");
			select.append("InvokeSelection('");
			select.append(LyWebConstants.SELECT_ITEM);
			select.append("','','',false,'");
			select.append(_table.getRootController());
			select.append("');");
			select.append("}\n").append("//]]>\n")
					.append("</script>");

			// Add the function
			pw.addBeginScript(select.toString(), false);
			select = null;
		}
	}

	/**
	 * Display a row
	 * 
	 * @param idx
	 *            Row index
	 */
	public void showRow(int idx)
	{
		LyRow row = getRow(idx);
		String parentFieldId = _table.getParentFormFieldId();
		// The row stays stored so writeScripts shows it again on the next full render. The
		// immediate script is queued only outside a form field.
		_activeRow = (row != null ? LyString.getJavascriptString(row.getId()) : null);

		if (_activeRow != null && (parentFieldId == null || parentFieldId.length() == 0))
		{
			LyWebViewManager viewManager = getWebViewManager();
			StringBuffer buffer = new StringBuffer();
			buffer.append("<script type='text/javascript'>\n").append("//<![CDATA[\n").append("ShowActiveRow('").append(_activeRow).append("','").append(
				_lastFrameName).append("');\n").append("//]]>\n</script>");
			viewManager.addAdditionalRefreshScripts(buffer.toString());
		}
	}

	/**
	 * Set the controller/source status
	 * 
	 * @param status
	 *            Status
	 */
	public void setIdle(boolean status)
	{
		// Reset data
		if (!status)
		{
			_activeRow = null;
		}
	}

	/**
	 * Enable or disable the GCI path to the graphical item
	 * 
	 * @param status
	 *            status
	 */
	public void setEnabled(boolean status)
	{
	}

	/**
	 * Set the number of shown rows
	 * 
	 * @param nRows
	 *            number of shown rows
	 */
	public void setNRows(int nRows)
	{
		refresh();
	}

	/**
	 * Get a specific row
	 * 
	 * @param i
	 *            index of the row
	 * @return row
	 */
	public LyRow getRow(int i)
	{
		LyRows rows = _table.getRows();
		if (rows == null)
			return null;
		// Flat tables with no hidden rows index directly. Otherwise the index counts displayed
		// sub-rows, and an out-of-range index gives null.
		if (!rows.isHierarchical() && !rows.hasHiddenRow())
		{
			LyRow subRow = rows.getRow(i);
			return subRow;
		}

		Vector<LyRow> subRows = new Vector<LyRow>();
		rows.getDisplayedSubRows(subRows);
		if (i >= subRows.size())
			return null;

		return subRows.elementAt(i);
	}

	/**
	 * Get all "additionnal" HTML style of the table
	 * 
	 * @return css part
	 */
	public String getAdditionalStyle()
	{
		// Returns an empty string when colour, font colour and font are all defaults.
		String style = "";

		if (!_table.isDefaultColor())
		{
			style = new StringBuilder(style).append("background-color:").append(getHexColor(_table.getColor())).append(";").toString();
		}

		if (!_table.isDefaultFontColor() || !_table.isDefaultFont())
		{
			style = new StringBuilder(style).append(getFontString(_table.getFont(), _table.getFontColor())).toString();
		}

		return style;
	}
}
