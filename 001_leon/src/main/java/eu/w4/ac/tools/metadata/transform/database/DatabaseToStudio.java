/*
 * Turns discovered database objects into studio objects. getTransformerClasses returns the base,
 * SQL base, Java base and table class infos of the eu.w4.ac application, in that order.
 * discoveryToStudio runs the work through an ImportDatabase built from the same controller and
 * objects.
 */
package eu.w4.ac.tools.metadata.transform.database;

import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

public class DatabaseToStudio extends DiscoveryToStudio {

    public DatabaseToStudio(LyController source, LyObjectList discoveryObjects) {
	super(source, discoveryObjects);
    }

    public static LyInfoList<LyClassInfo> getTransformerClasses() {
	LyApplication studioApp = LyApplication.getApplication("eu.w4.ac");
	LyClassInfo baseSqlCls = studioApp.getClassInfo("baseSql_cls");
	LyClassInfo baseCls = studioApp.getClassInfo("base_cls");
	LyClassInfo baseJavaCls = studioApp.getClassInfo("baseJava_cls");
	LyClassInfo tableCls = studioApp.getClassInfo("table_cls");

	LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
	result.addInfo(baseCls);
	result.addInfo(baseSqlCls);
	result.addInfo(baseJavaCls);
	result.addInfo(tableCls);
	return result;
    }

    @Override
    public boolean discoveryToStudio(boolean modif) {
	// The modif flag is not used, and the method returns false once the transform call returns.
	ImportDatabase database = new ImportDatabase(_controller, _discoveryObjects);
	database.transformDatabaseToStudio(_discoveryObjects);
	return false;
    }
}
