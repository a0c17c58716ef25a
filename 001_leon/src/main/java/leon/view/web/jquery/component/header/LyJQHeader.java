/*
 * Web view of a table column header that sends sort, direction and border changes as javascript
 * built from templates, each fed the parent table id, the header id and the new value. The parent
 * table is found once in the constructor, so the header must already sit inside a LyHeaders
 * attached to a table. getHeaderIndex and getRowSpan read the table's header tree to place the
 * header in the rendered grid, and setColumnWidth reloads the whole table only when the view
 * manager is shared or sharing.
 */
package leon.view.web.jquery.component.header;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalHeader;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.component.headers.LyJQHeaders;
import leon.view.web.jquery.component.table.LyJQTable;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQHeader extends LyJQInternalView implements LyGraphicalHeader {

	public static final String __VERSION = "$Id: LyStrutsHeader.java 25434 2010-05-10 08:32:31Z jdoe $";

	// The header that is associated with the internal view
	protected LyHeader _header;

	protected String _increaseButton;
	protected String _decreaseButton;
	protected String _sortBy;
	protected LyTable _parentTable;
	/**
	 * Key under which every template receives the table id.
	 */
	protected final String TABLE_ID_TEMPLATE_PARAM = "tableId";

	public LyJQHeader(LyHeader header) {
		super(header);
		_header = header;
		// The parent must be a LyHeaders or this cast fails; the table found here is reused by
		// every later call.
		LyHeaders headers = (LyHeaders) _header.getParent();
		// Get the parent table of the header
		_parentTable = headers.getParentTable();
	}

	/**
	 * Keys the templates read; a renamed key must also change in the templates that use it.
	 */
	protected static String HEADER_ID_PARAM = "headerId";
	protected static String HEADER_SORT_PARAM = "headerSort";
	protected static String HEADER_INCREASING_PARAM = "headerIncreasing";
	protected static String HEADER_BORDER_WIDTH = "headerBorderWidth";
	protected static String HEADER_BODER_COLOR = "headerBorderColor";

	protected static String HEADER_SORT_TEMPLATE = "table/actions/headerSort.vm";
	protected static String HEADER_INCREASING_TEMPLATE = "table/actions/headerIncreasing.vm";
	protected static String HEADER_BORDER_WIDTH_TEMPLATE = "table/actions/headerBorderWidth.vm";
	protected static String HEADER_BORDER_COLOR_TEMPLATE = "table/actions/headerBorderColor.vm";

	public void setSort(int sort) {

		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
		params.put(HEADER_ID_PARAM, getId());
		params.put(HEADER_SORT_PARAM, sort);
		String newDiv = templateManager.mergeTemplate(HEADER_SORT_TEMPLATE, params);
		_viewManager.addToUpdateScript(newDiv);
		newDiv = null;
		params = null;
	}

	public void setIncreasing(boolean increasing) {

		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
		params.put(HEADER_ID_PARAM, getId());
		params.put(HEADER_INCREASING_PARAM, increasing);
		String newDiv = templateManager.mergeTemplate(HEADER_INCREASING_TEMPLATE, params);
		_viewManager.addToUpdateScript(newDiv);
		newDiv = null;
		params = null;
	}

	public void setFixed(boolean fixed) {
		// Not implemented
	}

	public void setBorderWidth(int borderWidth) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
		params.put(HEADER_ID_PARAM, getId());
		params.put(HEADER_BORDER_WIDTH, borderWidth);
		String newDiv = templateManager.mergeTemplate(HEADER_BORDER_WIDTH_TEMPLATE, params);
		_viewManager.addToUpdateScript(newDiv);
		newDiv = null;
		params = null;

	}

	public void setBorderColor(String borderColor) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
		params.put(HEADER_ID_PARAM, getId());
		params.put(HEADER_BODER_COLOR, borderColor);
		String newDiv = templateManager.mergeTemplate(HEADER_BORDER_COLOR_TEMPLATE, params);
		_viewManager.addToUpdateScript(newDiv);
		params = null;
		newDiv = null;
	}

	/**
	 * Return the column index of the header
	 */
	public int getHeaderIndex() {
		LyHeaders headers = (LyHeaders) _header.getParent();
		// Use the headers of the parent table
		headers = _parentTable.getHeaders();

		// Compares by identity against the headers held directly by the table's headers, so a
		// header found nowhere there returns -1.
		int n = headers.getHeaderCount();
		for (int i = 0; i < n; i++) {
			LyHeader header = headers.getHeader(i);

			if (header == _header)
				return i;
		}

		return -1;
	}

	/**
	 * Return the row span of the header: the depth of the table headers minus the
	 * nesting level of this header
	 */
	public int getRowSpan() {
		LyHeaders headers = (LyHeaders) _header.getParent();
		LyHeaders totalHeaders = _parentTable.getHeaders();
		// Starts from the depth of the whole header tree and subtracts one per level this header
		// sits below it. Example: with depth 3, a header directly in the table's headers gets 3,
		// and one two levels below gets 1.
		int i = ((LyJQHeaders) totalHeaders.getInternalView()).getChildsDepth();
		while (headers != totalHeaders) {
			i--;
			headers = (LyHeaders) headers.getParent();
		}

		return i;
	}

	public int getColSpan() {
		// A column is only one column...
		return 1;
	}

	public void writeHtml(LyWebPageWriter pw) {
	}

	public String getReloadScript() {
		return null;
	}

	public void setColumnWidth(double columnWidth) {

		LyJQViewManager viewManager = (LyJQViewManager) getViewManager();
		LyJQTable jqTable = (LyJQTable) _parentTable.getInternalView();
		// Only a shared or sharing view manager reloads the table; otherwise the call sends
		// nothing.
		if (viewManager.isShared() || viewManager.isSharing()) {
			jqTable.reloadTable();
		}
	}

}
