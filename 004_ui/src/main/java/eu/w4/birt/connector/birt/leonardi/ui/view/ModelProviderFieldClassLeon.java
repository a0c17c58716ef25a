/*
 * Builds the field table's rows from a map of short name to full name, with one unchosen row per
 * entry, all sharing the given data set.
 */
package eu.w4.birt.connector.birt.leonardi.ui.view;

import eu.w4.birt.connector.birt.leonardi.ui.impl.DataSetLeon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ModelProviderFieldClassLeon {

	private List<FieldsClassLeonardi> _listField = new ArrayList<FieldsClassLeonardi>();
	
	public ModelProviderFieldClassLeon(HashMap<String, String> listFieldIn, DataSetLeon dataSetLeon){
		// Rows follow the HashMap's iteration order, which is unspecified, so the table order can
		// differ from insertion order.
		Iterator<String> iterJavaName = listFieldIn.keySet().iterator();
		while (iterJavaName.hasNext()) {
			String javaName = iterJavaName.next();
			_listField.add(new FieldsClassLeonardi(javaName, listFieldIn.get(javaName), false, dataSetLeon));
		}
	}
	
	public List<FieldsClassLeonardi> getLeonFields() {
		// Returns the internal list itself, so changes made by callers alter the rows held here.
		return _listField;
	}
}
