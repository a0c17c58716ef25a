/*
 * Turns discovered CSV model objects into studio objects. getTransformerClasses returns the
 * source, table and column class infos of the eu.w4.ac application that this transformer covers.
 * discoveryToStudio passes the discovery objects to an ImportCsvModel built from the same
 * controller.
 */
package eu.w4.ac.tools.metadata.transform.csv;

import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

public class CsvModelToStudio extends DiscoveryToStudio {

    public CsvModelToStudio(LyController source, LyObjectList discoveryObjects) {
	super(source, discoveryObjects);
    }

    public static LyInfoList<LyClassInfo> getTransformerClasses() {
	LyApplication studioApp = LyApplication.getApplication("eu.w4.ac");
	LyClassInfo csvSourceCls = studioApp.getClassInfo("csvsource_cls");
	LyClassInfo csvTableCls = studioApp.getClassInfo("csvtable_cls");
	LyClassInfo csvColumn = studioApp.getClassInfo("csvcolumn_cls");

	LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
	result.addInfo(csvSourceCls);
	result.addInfo(csvTableCls);
	result.addInfo(csvColumn);
	return result;
    }

    @Override
    public boolean discoveryToStudio(boolean modif) {
	// The modif flag is not used, and the method returns false after the import finishes.
	ImportCsvModel csvModel = new ImportCsvModel(_controller, _discoveryObjects);
	csvModel.transformCsvModelToStudio(_discoveryObjects);
	return false;
    }
}
