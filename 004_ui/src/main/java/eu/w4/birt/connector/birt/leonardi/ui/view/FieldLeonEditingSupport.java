package eu.w4.birt.connector.birt.leonardi.ui.view;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;

public class FieldLeonEditingSupport extends EditingSupport {

	private CellEditor cell = null;


	public FieldLeonEditingSupport(ColumnViewer viewer, int fieldPos) {
		super(viewer);
		// Column 2 is the chosen flag with a checkbox editor; other columns need a TableViewer or
		// the cast fails.
		switch (fieldPos) {
		case 2:
			cell = new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
			break;
		default:
			cell = new TextCellEditor(((TableViewer) viewer).getTable());
			break;
		}
	}
	
	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return cell;
	}

	// Text columns show the cell's current text; only the check box column toggles the flag
	@Override
	protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell viewerCell) {
		if (cellEditor instanceof TextCellEditor) {
			cellEditor.setValue(viewerCell.getText());
			return;
		}
		super.initializeCellEditorValue(cellEditor, viewerCell);
	}

	// Activating the cell toggles the chosen flag of the field
	@Override
	protected Object getValue(Object leonFieldInput) {
		FieldsClassLeonardi fieldLeon = (FieldsClassLeonardi) leonFieldInput;
		setValue(fieldLeon,!fieldLeon.getChosen());
		// The toggle has already been applied: the check box editor is given the new flag (it
		// takes a Boolean), and the empty setValue never writes a value back.
		return Boolean.valueOf(fieldLeon.getChosen());
	}
	
	/**
	 * Sets the flag directly instead of toggling; always returns null.
	 */
	public Object getValue(FieldsClassLeonardi leonFieldInput,boolean newValChosen) {
		setValue(leonFieldInput,newValChosen);
		return null;
	}


	@Override
	protected void setValue(Object element, Object value) {
		// Nothing to do
	}
	
	private void setValue(Object leonFieldInput, boolean newValChosen) {
		FieldsClassLeonardi leonField = (FieldsClassLeonardi) leonFieldInput;
		leonField.setChosen(newValChosen);
		// Refreshes the row so the label provider redraws the flag icon.
		getViewer().update(leonFieldInput, null);
	}

	public String getValueShortName(Object leonFieldInput) {
		FieldsClassLeonardi leonField = (FieldsClassLeonardi) leonFieldInput;
		return leonField.getJavaName();
	}

}
