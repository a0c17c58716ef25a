/*
 * Drives the CSV model forms. It rejects a first data line that is not after the header line,
 * reruns model discovery after rediscoverCSV or metadata_csvAddFile, and cascades deletion of a
 * model through its csvtable_cls and csvcolumn_cls children in one transaction. Before
 * BaseBehavior starts an action, startAction counts marked fields into the inherited nbFields and
 * clears CSV source fields for a new file. It may also launch a background rediscovery instead of
 * the action, and it keeps csvlocation_cls objects matched by id with location_sql_cls objects.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.tools.metadata.discover.ModelDiscovery;
import eu.w4.ac.tools.metadata.src.Csvlocation_cls;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;

public class ModelBehavior extends BaseBehavior {

	@Override
	public short controlNewValues(LySetController set, LyValueSet newValues) {
		LyApplication application = set.getApplication();
		LyClassInfo csvSourceCls = application.getClassInfo("csvsource_cls");
		LyFieldInfo fldHeader = csvSourceCls.getFieldInfo("csvsource_header");
		LyFieldInfo fldBegin = csvSourceCls.getFieldInfo("csvsource_dataBeginLine");
		LyFieldInfo fldEnd = csvSourceCls.getFieldInfo("csvsource_dataEndLine");

		LyObject csvSource = set.getObject();
		LyValue headerValue = newValues.getFieldValue(fldHeader);
		LyValue beginValue = newValues.getFieldValue(fldBegin);
		LyValue endValue = newValues.getFieldValue(fldEnd);
		Integer headerIntValue = null;
		Integer beginIntValue = null;

		// Header and begin line are each taken from the new values when present, else from the
		// stored csvSource; begin <= header shows ERR_CSV_BEGIN_LT_HEADER and returns 1. Example:
		// stored header 3 with new begin 3 is rejected, while new begin 4 passes.
		if (headerValue != null) {
			headerIntValue = (Integer) headerValue.getValue();
			if (beginValue != null) {				
				beginIntValue = (Integer) beginValue.getValue();
			} else if (csvSource != null) {
				beginIntValue = (Integer) csvSource.getValue(fldBegin);
			}
			if (beginIntValue != null && headerIntValue != null
					&& beginIntValue.intValue() <= headerIntValue.intValue()) {
				set.showError("ERR_CSV_BEGIN_LT_HEADER");
				return 1;
			}
		}

		// Repeats the check for edits where begin changed but header did not, since the block
		// above only runs when header is among the new values.
		if (beginValue != null) {
			beginIntValue = (Integer) beginValue.getValue();
			if (headerValue != null) {				
				headerIntValue = (Integer) headerValue.getValue();
			} else if (csvSource != null) {
				headerIntValue = (Integer) csvSource.getValue(fldHeader);
			}
			if (beginIntValue != null && headerIntValue != null
					&& beginIntValue.intValue() <= headerIntValue.intValue()) {
				set.showError("ERR_CSV_BEGIN_LT_HEADER");
				return 1;
			}
		}
		if (endValue != null) {
			if (beginValue != null) {
				beginIntValue = (Integer) beginValue.getValue();
			} else if (csvSource != null) {
				beginIntValue = (Integer) csvSource.getValue(fldBegin);
			}
			if (headerValue != null) {
				headerIntValue = (Integer) headerValue.getValue();
			} else if (csvSource != null) {
				headerIntValue = (Integer) csvSource.getValue(fldHeader);
			}
		}
		LyAction action = set.getAction();
		// rediscoverCSV with an empty value set returns 0 without the superclass check; one that
		// changes header or begin has still gone through the checks above.
		if (action.getId().equals("rediscoverCSV") && newValues.getSize() == 0) {
			return 0;
		}

		return super.controlNewValues(set, newValues);
	}

	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		LyAction action = set.getAction();
		if (action.getId().equals("rediscoverCSV")
				|| action.getId().equals("metadata_csvAddFile")) {

			LySession session = set.getSession();
			LyApplication application = session.getApplication();
			// we execute the action for getting the model from a reverse
			LyObject oldModel = set.getObject();
			// The model is listed before super.endSet runs, and getModel is queued on it only when
			// the save returned true.
			LySimpleObjectList liste = new LySimpleObjectList(true);
			liste.addObject(oldModel);
			boolean result = super.endSet(set, values); // we create the model
			if (result) {
				LyAction actionGetModel = application.getAction("getModel");
				session.invokeAction(set, actionGetModel, null, liste, true);
			}
			return result;
		}

		return true;
	}

	@Override
	public boolean endDeletion(LyDeleteController delete) {
		// In fact, when deleting a object from an other thread, because of
		// userActionController,
		// the controller is set to idle
		// The parentController, if not idle, must be set to idle, but if last
		// must be reset
		LyAreaController parent = delete.getParentAreaController();
		boolean idle = parent.isIdle();
		if (!idle) {
			if (parent instanceof LyTreeController) {
				parent.setIdle(true);
			}
		}

		LySession session = delete.getSession();
		LyApplication application = session.getApplication();
		LyObject model = delete.getObject();
		LyClassInfo classInfo = application.getClassInfo("csvtable_cls");
		// If this list is null, the getSize call inside the try throws, which is caught, logged
		// and reported as a failed deletion.
		LyObjectList csvTables = model.getList(session, classInfo);

		LyTransactionManager tm = application.getTransactionManager();
		LyTransaction transaction = tm.begin();
		boolean failed = false;

		// Columns of each table are deleted first, then the tables, then the model through the
		// superclass, all inside the same transaction.
		try {
			classInfo = application.getClassInfo("csvcolumn_cls");
			for (int i = 0; i < csvTables.getSize(); i++) {
				LyObject csvTable = csvTables.getObject(i);
				LyObjectList csvColumns = csvTable.getList(session, classInfo);
				csvColumns.delete();
			}

			csvTables.delete();
			super.endDeletion(delete);

		} catch (Exception e) {
			// The failure is logged and makes the return value false.
			failed = true;
			session.getEnvironment().logWarning(
					"An exception occured, deletion of " + model.getName()
							+ " may not be complete");
		}

		// Reached whether or not a step threw, so the transaction status is always available for
		// the result.
		tm.end(transaction);

		// Only the final object of a multi-object deletion releases the tree parent from the idle
		// state set above.
		if (delete.isLast()) {
			// restore the idle state
			if (parent instanceof LyTreeController) {
				parent.setIdle(false);
			}
		}

		if (!failed && transaction.getStatus() != LyTransaction.Status.ERROR) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean startAction(LyAreaController controller, LyAction action) {
		// nbFields counts baseSql_cls fields with mark 4 for _set and rediscoverCSV and mark 3 for
		// _clone, while metadata_csvAddFile keeps mark 0 and counts fields carrying mark 0.
		if (action.getId().equals("_set") || action.getId().equals("_clone")
				|| action.getId().equals("rediscoverCSV")
				|| action.getId().equals("metadata_csvAddFile")) {
			short mark = 0;
			if (action.getId().equals("_set")
					|| action.getId().equals("rediscoverCSV")) {
				// Change mode
				mark = 4;
			} else if (action.getId().equals("_clone")) {
				mark = 3;
			}
			LyClassInfo classInfo = controller.getClassInfo("baseSql_cls");
			LyInfoList<LyFieldInfo> fieldList = classInfo.getFieldInfos();
			nbFields = 0;
			for (int i = 0; i < fieldList.getSize(); i++) {
				LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
				if (fieldInfo.hasMark(mark))
					nbFields++;
			}
		}

		// When rediscoverCSV runs on a csvsource_cls source that has no csvsource_file, discovery
		// of all models starts on a new thread. Returning false means neither the location sync
		// below nor the superclass start runs.
		if (action.getId().equals("rediscoverCSV")
				&& "csvsource_cls".equals(controller.getClassInfo().getId())
				&& ((LySetController) controller).getObject() != null && ((LySetController) controller)
				.getObject().getValue("csvsource_file") == null) {
			// Rediscover the CSV model in a separate thread
			final LyController fc = controller.getParent().getParent();
			final LyObject obj = ((LySetController) controller).getObject();

			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					ModelDiscovery.rediscoverAll(obj,fc);
				}
			});
			t.start();
			return false;

		}
		
		if (action.getId().equals("metadata_csvAddFile")) {
			// The source's file, header, begin and end lines, column separator and date format are
			// cleared, so the form for adding a file opens with them empty.
			Csvsource_cls source = (Csvsource_cls)((LySetController) controller).getObject();
			source.setCsvsource_file(null);
			source.setCsvsource_header(null);
			source.setCsvsource_dataBeginLine(null);
			source.setCsvsource_dataEndLine(null);
			source.setCsvsource_columnSep(null);
			source.setCsvsource_dateformat(null);
		}
		// Keep the CSV locations in line with the SQL locations
		if (controller.getClassInfo().getId().equals("csvsource_cls")) {
			LyApplication application = controller.getApplication();
			LyClassInfo locationSqlCls = application
					.getClassInfo("location_sql_cls");
			LyClassInfo locationCsvCls = application
					.getClassInfo("csvlocation_cls");

			LyClassWorkSpace sqlLocations = new LyClassWorkSpace(
					controller.getSession(), locationSqlCls, false);
			LyClassWorkSpace csvLocations = new LyClassWorkSpace(
					controller.getSession(), locationCsvCls, false);

			// First pass deletes each CSV location whose id has no SQL location at
			// location_sql_cls + CLASS_SEP + id.
			for (int j = 0; j < csvLocations.getSize(); j++) {
				Csvlocation_cls csvLocation = (Csvlocation_cls) csvLocations
						.getObject(j);
				String tempid = csvLocation.getCsvlocationId();
				if (sqlLocations.getObject(application, "location_sql_cls"
						+ LyObjectId.CLASS_SEP + tempid) == null) {
					csvLocation.delete();
				}
			}

			// Second pass creates a CSV location for each SQL location whose info id no CSV
			// location matches; the inner loop stops at the first match. Example: SQL ids A and B
			// with CSV ids B and C delete C in the first pass and create A here.
			for (int i = 0; i < sqlLocations.getSize(); i++) {
				Location_sql_cls sqlLocation = (Location_sql_cls) sqlLocations
						.getObject(i);
				String sqlId = sqlLocation.getInfo_id();
				boolean exists = false;
				for (int j = 0; j < csvLocations.getSize() && !exists; j++) {
					Csvlocation_cls csvLocation = (Csvlocation_cls) csvLocations
							.getObject(j);
					String tempid = csvLocation.getCsvlocationId();
					exists = tempid.equals(sqlId);
				}
				if (!exists) {
					Csvlocation_cls csvLocation = new Csvlocation_cls();
					csvLocation.setCsvlocationId(sqlId);
					csvLocation.create();
				}
			}
		}
		return super.startAction(controller, action);
	}

}
