/*
 * Turns changes on a table row into JavaScript queued on the view manager's update script, each by
 * merging a .vm template under table/actions with values such as the table id, the row id or the
 * row object itself. The constructor finds the parent table through the row's parent rows, so the
 * row must already sit in a table's rows container when this view is built. The remaining public
 * methods walk the row tree: depth under the table's root rows, position in the display order of
 * open rows, and row span from the leaf cells of each cell. Several setters and writeHtml do
 * nothing.
 */
package leon.view.web.jquery.component.row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyToolBar;
import leon.view.graphic.LyGraphicalRow;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.component.table.LyJQTable;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;
import leon.view.web.LyWebViewManager;

public class LyJQRow extends LyJQInternalView implements LyGraphicalRow {

	protected final String ROW_IMAGE_TEMPLATE = "table/actions/rowImage.vm";
	protected final String TABLE_ID_TEMPLATE_PARAM = "tableId";
	protected final String ROW_ID_TEMPLATE_PARAM = "rowId";
	protected final String IMAGE_PARAM = "image";

	/**
	 * Fixed once in the constructor and used for its internal view's id; moving the row to another
	 * table later is not reflected here.
	 */
	protected LyTable _table;
	protected LyRow _row;
	/**
	 * Starts at -1 and is not read by getRowIndex, which recomputes the position on each call.
	 */
	protected int _rowIndex;
	protected LyHeader.Align _headerAlign;

	/**
	 * Default constructor.
	 *
	 * @param row
	 */
	public LyJQRow(LyRow row) {
		super(row);
		_row = row;
		/*
		 * On trouve la table parente La hierarchie est la suivante : LyTable - LyRows -
		 * LyRow
		 */
		LyRows rows = (LyRows) _row.getParent();
		_table = rows.getParentTable();

		_headerAlign = LyHeader.Align.LEFT;
		_rowIndex = -1;
	}

	@Override
	public void setOpen(boolean open) {
		// The template gets the LyRow object itself and the open flag, not an id.
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("open", open);
		params.put("row", this._row);

		String openRowScript = templateManager.mergeTemplate("table/actions/setOpenRow.vm", params);
		_viewManager.addToUpdateScript(openRowScript);
		params = null;
		openRowScript = null;
	}

	@Override
	public void setImage(String image) {

		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		// Assumes the table's internal view is a LyJQTable; its id and this row's id together
		// locate the row in the page.
		params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _table.getInternalView()).getId());
		params.put(ROW_ID_TEMPLATE_PARAM, getId());
		params.put(IMAGE_PARAM, getImageUrl(image));

		String updateImageTemplate = templateManager.mergeTemplate(ROW_IMAGE_TEMPLATE, params);
		_viewManager.addToUpdateScript(updateImageTemplate);

		params = null;
	}

	@Override
	public void setLabel(String label) {
	}

	@Override
	public void setIndex(String index) {
	}

	@Override
	public void setTooltip(String tooltip) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();

		// Translation runs first so the translated text is what gets escaped; the last step
		// replaces the two-character sequence backslash plus n with an HTML line break.
		tooltip = translate(tooltip);
		tooltip = LyString.getJavascriptString(tooltip);
		tooltip = LyString.replace(tooltip, "\\n", "<br/>");

		params.put("tableId", ((LyJQTable) _table.getInternalView()).getId());
		// The tooltip goes on the element whose id is this row's id prefixed with img_.
		params.put("cellId", "img_" + this.getId());
		params.put("cellTooltip", tooltip);

		String updateImageTemplate = templateManager.mergeTemplate("table/actions/cellTooltip.vm", params);
		_viewManager.addToUpdateScript(updateImageTemplate);
		params = null;
	}

	@Override
	public String getJavascriptStrId() {
		// Falls back to the internal id when the component has no explicit id.
		String id = getViewComponent().getId();
		if (id == null) {
			id = getViewComponent().getInternalId();
		}

		char[] jsSearches = { '\\', '<', '>', '"', '\'', '\n' };
		String[] jsReplaces = { "\\\\", "&lt;", "&gt;", "\\\"", "&#39;", "\\n" };
		// Ampersands are encoded before the replacement below, so the entities it adds, such as
		// "&lt;", are not encoded a second time. For example, "a<b" becomes "a&lt;b". The two
		// arrays pair up by position and must stay the same length.
		id = LyString.encodeAmpersand(id);

		return LyString.replace(id, jsSearches, jsReplaces);
	}

	@Override
	public void setHidden(boolean hidden) {

	}

	@Override
	public void setBorderHeight(int borderHeight) {
	}

	@Override
	public void setBorderColor(String borderColor) {
	}

	@Override
	public void addComponent(LyComponent component, int pos) {
		// old browsers: the whole table is reloaded instead of replacing the cell
		if (_viewManager.getBrowser() == LyWebViewManager.BROWSER_MSIE && _viewManager.getBrowserVersion() <= 7.99) {
			_viewManager.addToReloadComponents(_table);
			return;
		}
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		// on met à jour le contenu de la cellule
		Map<String, Object> params = new HashMap<String, Object>();
		// Checked in this order, so an object of more than one of these types gets the first
		// match; any other component leaves typeComp unset.
		if (component instanceof LyFormField)
			params.put("typeComp", "formField");
		else if (component instanceof LyToolBar)
			params.put("typeComp", "toolBar");
		else if (component instanceof LyCell)
			params.put("typeComp", "cell");

		params.put("tableId", ((LyJQTable) _table.getInternalView()).getId());
		params.put("component", component);
		params.put("row", this._row);
		params.put("pos", pos);

		// Two merges: editCell renders the cell content, getFormattedJs prepares it for embedding,
		// then replaceCell wraps it with the table id, row id and position into the script that is
		// queued.
		String editableCell = templateManager.mergeTemplate("table/actions/editCell.vm", params);
		editableCell = TemplateUtils.getFormattedJs(editableCell);

		// A fresh map, so the second template sees only its own keys and not the component or row.
		params = new HashMap<String, Object>();
		params.put("content", editableCell);
		params.put("tableId", ((LyJQTable) _table.getInternalView()).getId());
		params.put("rowId", this.getId());
		params.put("pos", pos);

		String newCell = templateManager.mergeTemplate("table/actions/replaceCell.vm", params);
		_viewManager.addToUpdateScript(newCell);
		newCell = null;
		params = null;
	}

	@Override
	public void removeComponent(LyComponent component) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		// on met à jour le contenu de la cellule
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("tableId", ((LyJQTable) _table.getInternalView()).getId());
		params.put("component", component);
		params.put("row", this._row);

		// Unlike addComponent, no position is passed and the editCell output is queued directly,
		// without replaceCell.
		String editableCell = templateManager.mergeTemplate("table/actions/editCell.vm", params);
		_viewManager.addToUpdateScript(editableCell);
		params = null;
		editableCell = null;
	}

	/**
	 * Counts one level for each parent row between this row and the table's root rows: a root row
	 * gives 0, a sub row of a root row gives 1. Each nested rows container must have a LyRow
	 * parent or the cast fails.
	 */
	public int getDepthInTable() {
		LyRows rows = (LyRows) _row.getParent();
		LyTable table = rows.getParentTable();
		LyRows rootRows = table.getRows();

		int depth = 0;
		while (rows != rootRows) {
			++depth;

			LyRow row = (LyRow) rows.getParent();
			rows = (LyRows) row.getParent();
		}

		return depth;
	}

	/**
	 * Largest leaf count over the row's cells, never below 1; components that are not cells are
	 * ignored. Cells with 1 and 3 leaves give 3.
	 */
	public int getRowSpan() {
		int rowSpan = 1;

		int n = _row.getComponentCount();
		for (int i = 0; i < n; ++i) {
			LyComponent comp = _row.getComponent(i);
			if (comp instanceof LyCell) {
				LyCell cell = (LyCell) comp;
				int cellNbChild = this.getNbChild(cell);

				if (cellNbChild > rowSpan) {
					rowSpan = cellNbChild;
				}
			}
		}

		return rowSpan;
	}

	/**
	 * Returns the number of leaf cells under the given cell (1 for a leaf).
	 */
	public int getNbChild(LyCell cell) {
		if (cell.getCellCount() == 0)
			return 1;

		// A cell with two children, one a leaf and one holding three leaves, gives 1 + 3 = 4.
		int total = 0;
		int n = cell.getCellCount();
		for (int i = 0; i < n; ++i) {
			LyCell cell_i = cell.getCell(i);
			total += this.getNbChild(cell_i);
		}
		return total;
	}

	/**
	 * The counter goes up before the comparison, so the first row is 0. Rows are matched by
	 * identity, and -1 comes back when the row is absent from the list, as under a closed parent
	 * row.
	 */
	public int getRowIndex() {
		int i = -1;
		LyTable table = ((LyRows) _row.getParent()).getParentTable();
		List<LyRow> indexedList = getIndexedRowList(table.getRows());

		for (LyRow row_i : indexedList) {
			++i;
			if (row_i == this._row) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns the rows in display order, including the sub rows of open rows.
	 */
	public List<LyRow> getIndexedRowList(LyRows rows) {
		List<LyRow> rowList = new ArrayList<LyRow>();

		int n = rows.getRowCount();
		for (int i = 0; i < n; ++i) {
			LyRow row = rows.getRow(i);
			rowList.add(row);
			// Depth-first, so sub rows follow their parent directly; rows A (open, with A1 and A2)
			// then B give A, A1, A2, B. A closed row hides all its descendants.
			if (row.getRows() != null && row.isOpen()) {
				rowList.addAll(getIndexedRowList(row.getRows()));
			}
		}

		return rowList;
	}

	public boolean hasComponents(boolean testToolbar) {
		int n = _row.getComponentCount();
		for (int i = 0; i < n; ++i) {
			LyComponent comp = _row.getComponent(i);
			// Since && binds tighter than ||, this reads: editable cell, or toolbar when
			// testToolbar is set, or any form field.
			if (comp instanceof LyCell && ((LyCell) comp).isEditable() || testToolbar && comp instanceof LyToolBar
					|| comp instanceof LyFormField) {
				return true;
			}
		}

		// A row with no components of its own defers to its first sub row only, always ignoring
		// toolbars there.
		if (n == 0 && _row.getRows() != null) {
			LyRows rows = _row.getRows();
			if (rows.getRow(0) != null) {
				LyRow row = rows.getRow(0);
				LyJQRow webRow = (LyJQRow) row.getInternalView();
				// The null check covers a sub row whose internal view is not yet set.
				if (webRow != null && webRow.hasComponents(false)) {
					return true;
				}
			}
		}

		return false;
	}

	public String getJSId() {
		String id = getJSWithoutTranslateString(_row.getId());
		// After conversion, each apostrophe entity gets a backslash in front, so "&#39;" becomes
		// "\&#39;".
		id = LyString.replace(id, "&#39;", "\\&#39;");
		return id;
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {

	}

	@Override
	public String getReloadScript() {
		return null;
	}

	@Override
	public void setColor(String color) {
		LyJQViewManager viewManager = (LyJQViewManager) this.getViewManager();
		LyTemplatesUtilsBean templateManager = viewManager.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		// The color string is passed to the template unchanged.
		params.put("row", this._row);
		params.put("color", color);

		String setColorScript = templateManager.mergeTemplate("table/actions/setRowColor.vm", params);
		viewManager.addToUpdateScript(setColorScript);
		params = null;
		setColorScript = null;
	}
}
