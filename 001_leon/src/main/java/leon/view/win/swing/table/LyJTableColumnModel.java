/*
 * A column model bound to a LySwingTable, with a one-pixel column margin, that limits column
 * dragging. The last column, and the first column when the table has a status column, stay in
 * place, and no other column can be moved onto their positions. Every move first asks the table's
 * cell renderer to swap its alignments for the two indices.
 */
package leon.view.win.swing.table;

import javax.swing.table.DefaultTableColumnModel;

import leon.view.win.swing.LySwingTable;

public class LyJTableColumnModel extends DefaultTableColumnModel
{

	private static final long serialVersionUID = 3014182447012862461L;
	

	public static final String __VERSION = "$Id: LyJTableColumnModel.java 32173 2011-09-02 13:05:15Z asmith $";

	 LySwingTable _swingTable;




	public LyJTableColumnModel(LySwingTable swingTable)
	{
		this._swingTable = swingTable;
		setColumnMargin(1);
	}


	public LySwingTable getSwingTable(){

		return _swingTable;
	}

	

	public void moveColumn(int columnIndex, int newIndex)
	{
		int columnCount = getColumnCount();
		// The renderer is fetched for cell (0, 0) and cast, so the table's cell renderer must be a
		// LyJCellRenderer.
		LyJCellRenderer renderer = (LyJCellRenderer) _swingTable
				.getTableComponent().getCellRenderer(0, 0);

		// the last column and the status column stay in place
		if (columnIndex == columnCount - 1)
			newIndex = columnIndex;
		else if (newIndex == columnCount - 1)
			newIndex = columnIndex;

		else if (_swingTable.hasStatusColumn())
		{
			if (columnIndex == 0)
				newIndex = columnIndex;
			else if (newIndex == 0)
				newIndex = columnIndex;
		}

		// A blocked move has newIndex equal to columnIndex, so the superclass move leaves the
		// column where it is.
		renderer.switchAligns(columnIndex, newIndex);
		super.moveColumn(columnIndex, newIndex);
	}
}
