/*
 * Swing view of a single table cell. It keeps the label, image, colours, font and tooltip resolved
 * from the LyCell model, and it walks up through nested cells to reach the parent row and table.
 * Setters change the local state and then ask the owning LySwingTable to repaint, or to recompute
 * row heights and column widths. getWidth measures the cell's preferred width from its label,
 * image and hierarchy depth. The cached AWT component is cleared whenever content changes, so a
 * caller must set it again with setComponent.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;

import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalCell;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.win.swing.component.LyJTableComponent;
import leon.view.win.swing.table.LyJTableStatusColumn;

public class LySwingCell extends LySwingObject implements LySetLabelInterface, LySetImageInterface, LyGetLabelInterface, LyGetIdInterface, LyGraphicalCell {

	public static final String __VERSION = "$Id: LySwingCell.java 36459 2012-08-09 13:52:03Z jdoe $";
	protected String _label;
	protected Image _image;
	protected Image _editionImage;
	protected Color _color;
	protected Color _fontColor;
	protected Font _font;
	protected String _tooltip;
	/**
	 * Model this view renders; it supplies the initial values and the parent chain used to find
	 * the row and table.
	 */
	protected LyCell _cell;
	/**
	 * Cached AWT component set from outside; it is reset to null on every content change, so
	 * getComponent can return null.
	 */
	protected java.awt.Component _component;

	public LySwingCell(LyCell cell) {
		super(cell);
		_cell = cell;
		initialize();
		setContent();
	}

	/**
	 * An image or font that fails to resolve leaves the previous value in place, while a null
	 * model value clears it. A font the model marks as default is stored as null, so the table's
	 * font applies.
	 */
	public void initialize() {
		if (_cell.getImage() != null) {
			Image img = getImage(_cell.getImage());
			if (img != null) {
				_image = img;
			}
		} else {
			_image = null;
		}
		if (_cell.getFont() != null && !_cell.isDefaultFont()) {
			Font f = getFont(_cell.getFont());
			if (f != null) {
				_font = f;
			}
		} else {
			_font = null;
		}

		// setColor also calls updateTable(false), so a cell that is already attached repaints
		// during construction.
		setColor(_cell.getColor());

		setTooltip(_cell.getTooltip());
		_label = _cell.getLabel();
		_component = null;
	}

	public void setContent() { }

	public void setLabel(String label) {

		LyTable table = getParentTable();

		_component = null;

		if (table != null) {
			LySwingTable swingTable = (LySwingTable)(table.getInternalView());
			LyRow row = getParentRow();
			// The height is measured before _label is replaced, so the comparison below sees the
			// old text against the new one.
			int oldHeight = swingTable.computeRowHeight(row);

			_label = label;
			LyRows rows = table.getRows();
			int idx = rows.getRowIndex(row);

			int n = row.getComponentCount();
			boolean b = false;
			// Finds this cell's column among the row's direct children so that only that column's
			// width is checked.
			for (int i = 0; i < n; i++) {
				if (row.getComponent(i) == this._cell) {
					swingTable.ensureColumnsWidth(idx, i);
					b = true;
				}
			}

			// The cell is not a direct child of the row (it is nested in another cell), so every
			// column of the row is checked instead.
			if (!b) {
				swingTable.ensureColumnsWidth(idx);
			}
			int newHeight = swingTable.computeRowHeight(row);
			// Row heights and the status column layout are rebuilt only when the new label
			// actually changes the row height.
			if(oldHeight != newHeight){
				swingTable.checkComputeHeight();
				swingTable.computeRowHeights();
				swingTable.cacheHeight();
				LyJTableStatusColumn column = swingTable.getStatusColumn();
				if(column!=null){
					column.doLayout();
				}
			}
		} else {
			_label = label;
		}
		updateTable(false);
	}

	public void setObjectId(String objectId) {
	}

	public String getLabel() {
		return _label;
	}

	/**
	 * A cell holding child cells takes the widest child. Otherwise the width is the widest label
	 * line plus 10, plus the image width plus 2, plus 13 per hierarchy level in the first column.
	 * Example: a 14 px label, a 16 px image and depth 2 give 24 + 18 + 26 = 68.
	 */
	public int getWidth(FontMetrics fm){
		int width =0;
		if(_cell.getCellCount() > 0){
			int n = _cell.getCellCount();
			for(int i =0; i < n;i++){
				LyCell cell = _cell.getCell(i);
				LySwingCell swingCell = (LySwingCell)(cell.getInternalView());
				width = Math.max(width,swingCell.getWidth(fm));
			}
			return width;
		}
		// A cell with its own font is measured with that font's metrics, taken from the table
		// component, instead of the metrics passed in.
		if (getFont() != null) {
			LyTable table = getParentTable();
			if (table != null) {
				LySwingTable swingTable = (LySwingTable) table.getInternalView();
				LyJTableComponent comp = swingTable.getTableComponent();
				fm = comp.getFontMetrics(getFont());
			}
		}
		String label = getLabel();
		Image image = getImage();
		if (label != null) {
			if(label.indexOf('\n') >= 0){
				String[] list = LyString.stringToList(label,'\n');
				if(list != null && list.length > 1){
					for(int i = 0; i<list.length;i++){
						width = Math.max(fm.stringWidth(list[i]) + 10,width);
					}
				}
			}
			// Reached for single-line labels, and also when the split produced one line or less,
			// so the whole label is measured.
			if(width <=0)
				width = fm.stringWidth(label) + 10;
		}if (image != null) {
			width += image.getWidth(null) + 2;
		}
		LyRow parentRow = getParentRow();
		if (parentRow != null) {
			LyTable table = getParentTable();
			if (table != null) {
				LySwingTable swingTable = (LySwingTable) table.getInternalView();
				int offset = 0;
				if (swingTable.isHierarchical() && parentRow.getComponent(0) == _cell) {
					LySwingRow swingRow = (LySwingRow) parentRow.getInternalView();
					offset = swingRow.getDepth();
					if (offset > 0) {
						// indentation of 13 pixels per hierarchy level
						width += 13*offset;
					}
				}	
			}	
		}
		return width;
	}

	public void setTooltip(String tooltip) {
		// Tooltips go through the environment's translate before being stored.
		_tooltip = _cell.getEnvironment().translate(tooltip);
	}

	public String getTooltip() {
		return _tooltip;
	}

	public void setImage(String image) {
		if (image != null) {
			Image img = getImage(image);
			if (img != null) {
				_image = img;
			}
		} else {
			_image = null;
		}
		// true asks for row heights to be recomputed, because a new image can change the cell's
		// size.
		updateTable(true);
	}

	public Image getImage() {
		return _image;
	}

	public Image getEditionImage() {
		// Loaded lazily on first request and then reused.
		if (_editionImage == null) {
			_editionImage = getImage("LY_EDITABLE_CELL_MARK");
		}
		return _editionImage;
	}

	public String getId() {
		return _cell.getObjectId();
	}

	/**
	 * With no colour of its own the cell inherits its row's colour, and it returns null when
	 * detached from a row.
	 */
	public Color getColor() {
		if (_color != null)
			return _color;

		LyRow row = getParentRow();
		if (row == null)
			return null;

		return ((LySwingRow)(row.getInternalView())).getColor();
	}

	public Color getFontColor() {
		// Resolved on the first call and cached, so later changes to the model's font colour are
		// not picked up here.
		if (_fontColor == null && _cell.getFontColor() != null) {
			_fontColor = getColor(_cell.getFontColor());
		}
		return _fontColor;
	}

	public void setColor(String color) {
		if (color != null) {
			Color col = getColor(color);
			if (col != null) {
				_color = col;
			}
		} else {
			_color = null;
		}
		updateTable(false);
	}

	/**
	 * These border, corner image, editable and selected setters keep no value in this object; each
	 * one only requests a repaint.
	 */
	public void setBottomBorderColor(String bottomBorderColor) {
		updateTable(false);
	}

	public void setLeftBorderColor(String leftBorderColor) {
		updateTable(false);
	}

	public void setRightBorderColor(String rightBorderColor) {
		updateTable(false);
	}

	public void setTopBorderColor(String topBorderColor) {
		updateTable(false);
	}

	public void setBottomLeftImage(String bottomLeftImage) {
		updateTable(false);
	}

	public void setBottomRightImage(String bottomRightImage) {
		updateTable(false);
	}

	public void setTopLeftImage(String topLeftImage) {
		updateTable(false);
	}

	public void setTopRightImage(String topRightImage) {
		updateTable(false);
	}

	public void setEditable(boolean editable) {
		updateTable(false);
	}

	public void setSelected(boolean selected) {
		updateTable(false);
	}

	public void setFont(String font) {
		if (font != null) {
			Font police = getFont(font);
			if (police != null) {
				_font = police;			
			}
		} else {
			_font = null;
		}
		updateTable(true);
	}

	public Font getFont() {
		return _font;
	}

	public void addCell(LyCell cell, int pos) {
		updateTable(true);
	}

	public void removeCell(LyCell cell) {
	}

	public LyRow getParentRow() {
		// Nested cells are climbed recursively until a LyRow is reached; null means the cell is
		// not attached.
		LyComponent parent = _cell.getParent();
		if (parent == null) {
			return null;
		} else if (parent instanceof LyRow) {
			return (LyRow)parent;
		} else {
			LyCell cell = (LyCell)parent;
			LySwingCell internal = (LySwingCell)cell.getInternalView();
			return internal.getParentRow();
		}
	}

	public LyTable getParentTable() {
		LyRow row = getParentRow();
		if (row == null)
			return null;

		// A row's parent is expected to be a LyRows, which gives the table.
		LyRows rows = (LyRows)row.getParent();
		return rows == null ? null : rows.getParentTable();
	}

	/**
	 * With refresh set and the table not idle, row heights and the status column layout are
	 * recomputed; otherwise only the table component is repainted. The edition status is checked
	 * in both cases, and nothing happens when the cell is not in a table or the table has no
	 * component yet.
	 */
	protected void updateTable(boolean refresh) {
		LyTable table = getParentTable();

		if (table != null) {

			_component = null;

			LySwingTable swingTable = (LySwingTable)(table.getInternalView());
			LyJTableComponent comp = swingTable.getTableComponent();

			if (comp != null) {
				if (refresh && !swingTable.isIdle()) {
					swingTable.checkComputeHeight();
					swingTable.computeRowHeights();
					LyJTableStatusColumn column = swingTable.getStatusColumn();
					if(column!=null){
						column.doLayout();
					}
				} else {
					comp.repaint();
				}
				swingTable.checkEditionStatus(null);
			}
		}
	}

	@Override
	public java.awt.Component getComponent() {
		return _component;
	}

	public void setComponent(java.awt.Component c) {
		_component = c;
	}
}
