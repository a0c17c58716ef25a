/*
 * Provides the table's cell editor: a text-field editor that starts editing on a single click.
 * Form-field and toolbar values are edited through the Swing component they already hold, not
 * through the shared text field.
 */
package leon.view.win.swing.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import leon.view.win.swing.LySwingFormField;
import leon.view.win.swing.LySwingToolBar;

public class LyCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = -7388761004188602488L;

	public static final String __VERSION = "$Id: LyCellEditor.java 28422 2010-11-03 12:03:38Z devuser1 $";
	
	public LyCellEditor()
	{
		super(new JTextField());
		// A single click starts editing. The inherited default would need more clicks before the
		// text field opens.
		setClickCountToStart(1);
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, 
		boolean isSelected, int row, int column)
	{
		// Form fields and toolbars hand back their own live components, so edits go straight into
		// those widgets. Every other value falls through to the default text field.
		if (value instanceof LySwingFormField)
			return ((LySwingFormField)value).getFullComponent();
		if (value instanceof LySwingToolBar)
			return ((LySwingToolBar)value).getComponent();
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
