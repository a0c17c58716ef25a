/*
 * Adapts a LySwingTable to a Swing table model, with one column per header plus one trailing
 * column, and at least EMPTY_ROW_COUNT rows so that blank rows pad the table. Values are read from
 * the swing table on each call. Cells outside the data return one of two marker strings, and any
 * column whose header value is a String returns each row's image. setValueAt ignores edits.
 */
package leon.view.win.swing.table;

import java.awt.Image;

import javax.swing.table.AbstractTableModel;

import leon.view.win.swing.LySwingCell;
import leon.view.win.swing.LySwingFormField;
import leon.view.win.swing.LySwingRow;
import leon.view.win.swing.LySwingTable;
import leon.view.win.swing.LySwingToolBar;

public class LyJTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -4227655738943387917L;








	public static final String __VERSION = "$Id: LyJTableModel.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Two distinct marker strings returned for cells with no data; the first one ends with a
	 * space.
	 */
	public static final String EMPTY_CELL_VALUE = "EMPTY_CELL_VALUE ";
	public static final String EMPTY_CELL_STATUS_VALUE = "EMPTY_CELL_STATUS_VALUE";

	/**
	 * A mutable static shared by every model; with 12 data rows, getRowCount gives 50 and
	 * getEmptyRowCount gives 38.
	 */
	public static int EMPTY_ROW_COUNT = 50;




	protected LySwingTable _swingTable;

	public LyJTableModel(LySwingTable swingTable)
	{
		_swingTable = swingTable;
	}



	public int getColumnCount()
	{
		return (_swingTable.getHeaders().size() + 1);

	}


	public int getRowCount()
	{
		int dataRowCount = getDataRowCount();

		return Math.max(dataRowCount, EMPTY_ROW_COUNT);
	}


	public Object getValueAt(int rowIndex, int columnIndex)
	{



		// Any RuntimeException thrown while reading rows or cells becomes an empty cell instead of
		// reaching the table.
		try
		{
			if (columnIndex >= getDataColumnCount())
			{
				return EMPTY_CELL_VALUE;
			}
	
			if (rowIndex < getDataRowCount())
			{
	
				// Without headers, every data column's header value is its "_i" name string, so
				// each such column returns the row image.
				if (getColumnHeaderValue(columnIndex) instanceof String)
				{
					return getRowImage(rowIndex);
				}
	
				LySwingRow swingRow = _swingTable.getRow(rowIndex);
				if (swingRow == null)
				{
					return EMPTY_CELL_VALUE;
				}
	
				return swingRow.getCell(columnIndex);
				
			}
			
			
			// In padding rows, columns with a String header value get the status marker and the
			// others the plain marker.
			if ( ! (getColumnHeaderValue(columnIndex) instanceof String))
			{
				return EMPTY_CELL_VALUE;
			}
			return EMPTY_CELL_STATUS_VALUE;
			
		}
		catch (RuntimeException e)
		{
			
			
			
			return EMPTY_CELL_VALUE;
		}
	}


	public String getColumnName(int i)
	{
		if (i >= getDataColumnCount())
		{
			return EMPTY_CELL_STATUS_VALUE;
		}

		if (!_swingTable.hasHeaders())
		{
			// Example: column 3 is named "_3".
			String buf = "_"; 
			buf += i;
			return buf;
		}

		return _swingTable.getHeader(i).getLabel();
	}


	public Class<?> getColumnClass(int i)
	{
		if (i >= getDataColumnCount())
			return String.class;

		if (getColumnHeaderValue(i) instanceof String)
		{
			return (Image.class);
		}

		// The class is decided from row 0 alone; with no data rows that cell is the marker string,
		// giving LySwingCell.class.
		Object content = getValueAt(0, i);

		if (content instanceof LySwingFormField)
			return (LySwingFormField.class);

		if (content instanceof LySwingToolBar)
			return (LySwingToolBar.class);

		return (LySwingCell.class);
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{

	}


	public Object getColumnHeaderValue(int i)
	{
		if (i < getDataColumnCount())
		{
			if (_swingTable.hasHeaders())
			{
				return (_swingTable.getHeader(i));
			}
		}

		return getColumnName(i);
	}


	public LySwingRow getRowAt(int idx)
	{
		return _swingTable.getRow(idx);
	}


	public int getEmptyRowCount()
	{
		int dataRowCount = getDataRowCount();

		return Math.max(0, EMPTY_ROW_COUNT - dataRowCount);
	}


	public Object getColumnFooterValue(int i)
	{
		// The trailing extra column returns its marker name rather than a footer.
		if (i >= getDataColumnCount())
			return getColumnName(i);

		return _swingTable.getFooter(i);
	}


	public int getDataRowCount()
	{

		return _swingTable.getDataRowCount();
	}


	public int getDataColumnCount()
	{
		return (_swingTable.getHeaders().size());
	}


	public java.awt.Image getRowImage(int index)
	{
		if (index >= getDataRowCount())
			return null;

		return (_swingTable.getRow(index).getImage());
	}


	public String getRowToolTip(int index)
	{
		if (index >= getDataRowCount())
			return null;

		return (_swingTable.getRow(index).getToolTip());
	}


	public String getRowId(int index)
	{
		if (index >= getDataRowCount())
			return null;

		return (_swingTable.getRow(index).getId());
	}


	public boolean isCellEditable(int row, int column)
	{
		// Only form fields and toolbars report as editable, so only those cells open an editor.
		if (getValueAt(row, column) instanceof LySwingFormField
				|| getValueAt(row, column) instanceof LySwingToolBar)
		{
			return true;
		}
		return false;
	}

	public Object getLock()
	{
		return _swingTable.getLock();
	}
	
}
