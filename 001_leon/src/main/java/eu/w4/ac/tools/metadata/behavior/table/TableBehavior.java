/*
 * Cell labelling for metadata tables. The default label is computed first, and then only cells of
 * the genName field are passed through StudioUtils.translateString with the controller's
 * environment.
 */
package eu.w4.ac.tools.metadata.behavior.table;

import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.behavior.LyTableBehavior;
import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;

/**
 * Class for changing the name of the fields (id translate).
 */
public class TableBehavior extends LyTableBehavior {
	
	/**
	 * Constructor.
	 */
	public TableBehavior() {
	}

	@Override
	public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object value) {
		String result = super.getCellLabel(controller, object, fieldInfo, value);
		
		// When no application is registered under "eu.w4.ac", genName labels stay as the default
		// label.
		if (fieldInfo.getId().equals("genName") && LyApplication.getApplication( "eu.w4.ac" ) != null) {
			result = StudioUtils.translateString(controller.getEnvironment(), result);
		}
		
		return result;
		
	}
}
