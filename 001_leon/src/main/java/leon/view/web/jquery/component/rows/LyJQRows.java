/*
 * Wraps a rows container for the jQuery view and answers questions used when rendering it: a
 * snapshot of the direct rows, the widest row in components, whether a direct row has an image,
 * and the total row count. The recursive methods cast each sub rows container's internal view to
 * LyJQRows, so every nested container needs that view attached.
 */
package leon.view.web.jquery.component.rows;

import java.util.Iterator;
import java.util.Vector;

import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.graphic.LyGraphicalRows;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQRows extends LyJQInternalView implements LyGraphicalRows {

	public static final String __VERSION = "$Id: LyStrutsRows.java 23300 2009-12-17 13:56:41Z devuser $";

	protected LyRows _rows;

	public LyJQRows(LyRows rows) {
		super(rows);
		_rows = rows;
	}

	/**
	 * Returns an iterator on the subrow list
	 */
	public Iterator<LyRow> getSubRowList() {
		// Copies the direct rows into a new Vector, so the iterator reflects the rows at call time
		// and skips sub rows.
		Vector<LyRow> rowList = new Vector<LyRow>();
		for (int i = 0; i < this._rows.getRowCount(); i++) {
			rowList.add(this._rows.getRow(i));
		}
		return rowList.iterator();
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {

	}

	@Override
	public String getReloadScript() {
		return null;
	}

	/**
	 * Returns the greatest number of components in a row, sub rows included.
	 */
	public int getRowsNbColumns() {
		int nb = 0;

		// Recurses whether or not a row is open; rows with 2 and 4 components and a sub row with 5
		// give 5.
		for (int i = 0; i < _rows.getRowCount(); ++i) {
			LyRow row = _rows.getRow(i);

			if (row.getComponentCount() > nb) {
				nb = row.getComponentCount();
			}

			if (row.getRows() != null) {
				LyJQRows rowsIView = (LyJQRows) row.getRows().getInternalView();

				int nbColumns = rowsIView.getRowsNbColumns();
				if (nbColumns > nb) {
					nb = nbColumns;
				}
			}
		}

		return nb;
	}

	public boolean containsImage() {

		// Only direct rows are checked, not sub rows.
		for (int i = 0; i < _rows.getRowCount(); ++i) {
			LyRow row = _rows.getRow(i);

			if (row.getImage() != null && !row.getImage().isEmpty()) {
				return true;
			}
		}

		return false;
	}

	public int getNbRows() {
		int nbRows = 0;

		// Counts every descendant, open or closed, unlike the display list in LyJQRow; two rows,
		// one with three sub rows, give 5.
		for (int i = 0; i < _rows.getRowCount(); ++i) {
			LyRow row = _rows.getRow(i);

			++nbRows;

			// recursive call, to take into account all descendants
			if (row.getRows() != null) {
				int childNb = ((LyJQRows) row.getRows().getInternalView()).getNbRows();
				nbRows += childNb;
			}
		}

		return nbRows;
	}
}
