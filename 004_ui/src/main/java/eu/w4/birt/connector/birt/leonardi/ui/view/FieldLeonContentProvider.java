/*
 * Supplies a table viewer's rows: the viewer's input must be a List of FieldsClassLeonardi, and
 * each element becomes one row.
 */
package eu.w4.birt.connector.birt.leonardi.ui.view;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FieldLeonContentProvider implements IStructuredContentProvider {

	@Override
	public void dispose() {
		// Nothing to do
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Nothing to do
	}

	@Override
	public Object[] getElements(Object listFieldLeon) {
		@SuppressWarnings("unchecked")
		List<FieldsClassLeonardi> temp = (List<FieldsClassLeonardi>) listFieldLeon;
		return temp.toArray();
	}

	
}
