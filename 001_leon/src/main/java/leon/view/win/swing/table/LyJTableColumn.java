/*
 * A table column that also holds a footer value, a footer alignment and a tooltip; LyJTableFooter
 * reads the footer value and alignment when it builds the footer label for each column.
 */
package leon.view.win.swing.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LyJTableColumn extends TableColumn
{
	private static final long serialVersionUID = -3022781205883978184L;

	

	public static final String __VERSION = "$Id: LyJTableColumn.java 28422 2010-11-03 12:03:38Z jdoe $";





	/**
	 * A SwingConstants alignment handed to JLabel.setHorizontalAlignment; it starts at 0, which
	 * equals SwingConstants.CENTER.
	 */
	protected int _align;



	/**
	 * A String value yields a blank footer cell and a LySwingFooter yields its label; any other
	 * value, including null, shows "ERROR".
	 */
	protected Object _footerValue;


	String _tooltip;

	

	public LyJTableColumn()
	{
		super();
	}

	

	public LyJTableColumn(int modelIndex)
	{
		super(modelIndex);
	}

	

	public LyJTableColumn(int modelIndex, int width)
	{
		super(modelIndex, width);
	}

	

	public LyJTableColumn(int modelIndex, int width,
			TableCellRenderer cellRenderer, TableCellEditor cellEditor)
	{
		super(modelIndex, width, cellRenderer, cellEditor);
	}

	

	public Object getFooterValue()
	{
		return (_footerValue);
	}

	

	public int getFooterAlign()
	{
		return (_align);
	}

	

	public void setFooterValue(Object value)
	{
		_footerValue = value;
	}

	

	public void setFooterAlign(int align)
	{
		_align = align;
	}

	public String getTooltip()
	{
		return _tooltip;
	}

	

	public void setTooltip(String tooltip)
	{
		_tooltip = tooltip;
	}
}
