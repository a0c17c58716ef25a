/*
 * Labels the cells of a filter table. When the inherited label is null for a Filtre_cls row, the
 * raw field value is used if it is a String; any exception while reading the value leaves the
 * label null.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.src.filters.Filtre_cls;

import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.info.LyFieldInfo;

public class FiltersTableBehavior extends ObjectsInfoTableBehavior {
	@Override
	public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object v) {
		String result = super.getCellLabel(controller, object, fieldInfo, v);

		if (result == null && object instanceof Filtre_cls) {
			try {
				LyValue val = object.getFieldValue(fieldInfo);
				Object tmp = val.getValue();
				if (tmp instanceof String) {
					result = (String)tmp;
				}
			} catch (Exception e) {
				result = null;
			}
		}
		
		return result;
	}
}
