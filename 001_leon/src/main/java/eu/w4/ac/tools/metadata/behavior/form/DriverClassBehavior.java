/*
 * When driver_name changes, it picks the driver_dbtype option from a substring of the driver name.
 * On a match, that option becomes the only checked and enabled one. Otherwise all options are
 * enabled and the first is checked.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.control.form.LyChoiceFieldSetController;
import leon.data.LyFieldInfoValue;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyOption;

public class DriverClassBehavior extends LyClassBehavior {

	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		// The default propagation runs before the database type choice is adjusted.
		super.propagate(set, newValue);

		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		if (fieldInfo.getId().equals("driver_name")) {
			updateDbTypeChoiceField(set, newValue.getString());
		}
	}
	
    protected void updateDbTypeChoiceField(LySetController set, String driver) {
        LyClassInfo classInfo = set.getClassInfo();
    	LyChoiceFieldInfo dbType = (LyChoiceFieldInfo) classInfo.getFieldInfo("driver_dbtype"); 
        LyChoiceFieldSetController choice = (LyChoiceFieldSetController) set.getFieldController(dbType);                
        LyFormField field = choice.getFormField();
        
        LyChoice choiceField = (LyChoice) field.getFieldItem();
    	LyOption option = null;
        // A null driver becomes empty, so no substring matches and every option stays enabled.
        if (driver == null)
            driver = "";
        
        // Tests run in order and the first match wins; matching is case-sensitive. For example,
        // "org.postgresql.Driver" selects driver_dbtype.postgre, and a name containing both
        // "mysql" and "oracle" selects mysql.
        if (driver.indexOf("mysql") != -1)
            option = choiceField.getOption("driver_dbtype.mysql");
        else
            if (driver.indexOf("oracle") != -1)
                option = choiceField.getOption("driver_dbtype.oracle");
            else
                if (driver.indexOf("odbc") != -1)
                    option = choiceField.getOption("driver_dbtype.access");
                else
                    if (driver.indexOf("sybase") != -1)
                        option = choiceField.getOption("driver_dbtype.sybase");
                    else
                        if (driver.indexOf("sqlserver") != -1)
                            option = choiceField.getOption("driver_dbtype.sqlserver");
                        else
                            if (driver.indexOf("instantdb") != -1)
                                option = choiceField.getOption("driver_dbtype.idb");
                            else
                                if (driver.indexOf("postgresql") != -1)
                                    option = choiceField.getOption("driver_dbtype.postgre");
                                else
                                    if (driver.indexOf("progress") != -1)
                                        option = choiceField.getOption("driver_dbtype.progress");
        
        
        int n = choiceField.getOptionCount();
        // Every option is unchecked; options stay enabled only when no type was recognised,
        // otherwise all are disabled first.
        boolean allowAll = option == null;
        for (int i = 0; i < n; i++)
        {
            choiceField.checkOption(i, false);
            choiceField.enableOption(i, allowAll);
        }
        
        // If getOption returned null for a recognised name, this falls to the else branch, with
        // every option enabled and option 0 checked.
        if (option != null)
        {
        	choiceField.checkOption(option, true);
            choiceField.enableOption(option, true);
        }
        else
            choiceField.checkOption(0, true);
    }
}
