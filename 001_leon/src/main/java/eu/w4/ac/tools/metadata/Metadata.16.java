package eu.w4.ac.tools.metadata;

import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.location.LyLocation;

/**
 * Fills in the links between infos that are looked up by name: route steps, project contents, the
 * default location, type filters and the column sort. Every string passed to getInfo must match a
 * name registered in the model, and each cast must match the registered type.
 */
public class Metadata extends LyMetaModel {
	protected void completeRoutes() {
		// Each name must resolve to an info of the cast type. A route name registered as another
		// type fails here with ClassCastException before any step is added.
		LyRoute _routeBaseToColumn = (LyRoute)getInfo("routeBaseToColumn");
		setParent(_routeBaseToColumn, getInfo("base_cls", false));
		setTarget(_routeBaseToColumn, (LyClassInfo)getInfo("column_cls"));
		// Steps are appended in traversal order: base to table through base_table, then table to
		// column through table_column. The last step lands on column_cls, the route target.
		addStep(_routeBaseToColumn, newStep("_routeBaseToColumn.Step1_", (LyClassInfo)getInfo("table_cls"), newInfoList(new String[]{"base_table"}), null, false));
		// The step is looked up by the exact name just passed to newStep, so the two strings must
		// stay identical. A mismatch parents some other info, or none, to the route.
		setParent(getInfo("_routeBaseToColumn.Step1_"), getInfo("routeBaseToColumn"));
		addStep(_routeBaseToColumn, newStep("_routeBaseToColumn.Step2_", (LyClassInfo)getInfo("column_cls"), newInfoList(new String[]{"table_column"}), null, false));
		setParent(getInfo("_routeBaseToColumn.Step2_"), getInfo("routeBaseToColumn"));
		
		// Same start as routeBaseToColumn, but with three steps. It goes to table through
		// base_table, to the choice column through table_column, then to the option through
		// choice_column_option, which is also the route target.
		LyRoute _routeBaseToOption = (LyRoute)getInfo("routeBaseToOption");
		setParent(_routeBaseToOption, getInfo("base_cls", false));
		setTarget(_routeBaseToOption, (LyClassInfo)getInfo("choice_column_option_cls"));
		addStep(_routeBaseToOption, newStep("_routeBaseToOption.Step1_", (LyClassInfo)getInfo("table_cls"), newInfoList(new String[]{"base_table"}), null, false));
		setParent(getInfo("_routeBaseToOption.Step1_"), getInfo("routeBaseToOption"));
		addStep(_routeBaseToOption, newStep("_routeBaseToOption.Step2_", (LyClassInfo)getInfo("column_choice_cls"), newInfoList(new String[]{"table_column"}), null, false));
		setParent(getInfo("_routeBaseToOption.Step2_"), getInfo("routeBaseToOption"));
		addStep(_routeBaseToOption, newStep("_routeBaseToOption.Step3_", (LyClassInfo)getInfo("choice_column_option_cls"), newInfoList(new String[]{"choice_column_option"}), null, false));
		setParent(getInfo("_routeBaseToOption.Step3_"), getInfo("routeBaseToOption"));
		
		LyRoute __table_cls_Route9_ = (LyRoute)getInfo("_table_cls.Route9_");
		setParent(__table_cls_Route9_, getInfo("table_cls", false));
		setTarget(__table_cls_Route9_, (LyClassInfo)getInfo("driver_cls"));
		// Both steps of this route name base_cls as their class. This is the only step in the file
		// created with the final flag set to true.
		addStep(__table_cls_Route9_, newStep("__table_cls.Route9_.Step1_", (LyClassInfo)getInfo("base_cls"), newInfoList(new String[]{"base_table"}), null, true));
		setParent(getInfo("__table_cls.Route9_.Step1_"), getInfo("_table_cls.Route9_"));
		addStep(__table_cls_Route9_, newStep("__table_cls.Route9_.Step2_", (LyClassInfo)getInfo("base_cls"), newInfoList(new String[]{"base_driver"}), null, false));
		setParent(getInfo("__table_cls.Route9_.Step2_"), getInfo("_table_cls.Route9_"));
		
		// Goes from choice_object_cls to table through choice_object_table, then to base through
		// table_base. It ends on base_cls, the route target.
		LyRoute __choice_object_cls_Route12_ = (LyRoute)getInfo("_choice_object_cls.Route12_");
		setParent(__choice_object_cls_Route12_, getInfo("choice_object_cls", false));
		setTarget(__choice_object_cls_Route12_, (LyClassInfo)getInfo("base_cls"));
		addStep(__choice_object_cls_Route12_, newStep("__choice_object_cls.Route12_.Step1_", (LyClassInfo)getInfo("table_cls"), newInfoList(new String[]{"choice_object_table"}), null, false));
		setParent(getInfo("__choice_object_cls.Route12_.Step1_"), getInfo("_choice_object_cls.Route12_"));
		addStep(__choice_object_cls_Route12_, newStep("__choice_object_cls.Route12_.Step2_", (LyClassInfo)getInfo("base_cls"), newInfoList(new String[]{"table_base"}), null, false));
		setParent(getInfo("__choice_object_cls.Route12_.Step2_"), getInfo("_choice_object_cls.Route12_"));
		
		// Same two-step shape as routeBaseToColumn, over the ldap directory, table and column
		// classes.
		LyRoute _routeDirToColumn = (LyRoute)getInfo("routeDirToColumn");
		setParent(_routeDirToColumn, getInfo("ldapDir_cls", false));
		setTarget(_routeDirToColumn, (LyClassInfo)getInfo("ldapColumn_cls"));
		addStep(_routeDirToColumn, newStep("_routeDirToColumn.Step1_", (LyClassInfo)getInfo("ldapTable_cls"), newInfoList(new String[]{"dir_table"}), null, false));
		setParent(getInfo("_routeDirToColumn.Step1_"), getInfo("routeDirToColumn"));
		addStep(_routeDirToColumn, newStep("_routeDirToColumn.Step2_", (LyClassInfo)getInfo("ldapColumn_cls"), newInfoList(new String[]{"ldapTable_column"}), null, false));
		setParent(getInfo("_routeDirToColumn.Step2_"), getInfo("routeDirToColumn"));
		
	}
	protected void completeUnitsList() {
	}
	protected void completeUnits() {
	}
	/**
	 * Lists every group, class, location, table and action of the "metadata" project. The root
	 * action set at the end, _database_metadata_init, is also one of the infos added in this list.
	 */
	protected void completeProjects() {
		// metadata
		LyProject _metadata = (LyProject)getInfo("metadata");
		addInfo(_metadata, getInfo("group_identity"));
		addInfo(_metadata, getInfo("group_connection"));
		addInfo(_metadata, getInfo("group_discovery"));
		addInfo(_metadata, getInfo("Common_fields"));
		addInfo(_metadata, getInfo("w4"));
		addInfo(_metadata, getInfo("cms"));
		addInfo(_metadata, getInfo("csv"));
		addInfo(_metadata, getInfo("base_cls"));
		addInfo(_metadata, getInfo("baseSql_cls"));
		addInfo(_metadata, getInfo("baseJava_cls"));
		addInfo(_metadata, getInfo("table_cls"));
		addInfo(_metadata, getInfo("foreignKey_cls"));
		addInfo(_metadata, getInfo("column_cls"));
		addInfo(_metadata, getInfo("column_relation_cls"));
		addInfo(_metadata, getInfo("column_choice_cls"));
		addInfo(_metadata, getInfo("column_text_cls"));
		addInfo(_metadata, getInfo("column_number_cls"));
		addInfo(_metadata, getInfo("column_date_cls"));
		addInfo(_metadata, getInfo("driver_cls"));
		addInfo(_metadata, getInfo("choice_object_cls"));
		addInfo(_metadata, getInfo("choice_column_option_cls"));
		addInfo(_metadata, getInfo("baseChooseTable_cls"));
		addInfo(_metadata, getInfo("csvtable_cls"));
		addInfo(_metadata, getInfo("csvcolumn_cls"));
		addInfo(_metadata, getInfo("csvdata_cls"));
		addInfo(_metadata, getInfo("csvdatabase_cls"));
		addInfo(_metadata, getInfo("csvlocation_cls"));
		addInfo(_metadata, getInfo("ldapDir_cls"));
		addInfo(_metadata, getInfo("ldapColumn_cls"));
		addInfo(_metadata, getInfo("ldapTable_cls"));
		// The default location is listed in this project only when its parent is already this very
		// project. A location whose parent is still null, or is some other info, is left out here.
		// completeLocations sets this project as its parent only when it has none.
		if (getInfo("_metadataDefaultLocation").getParent() == _metadata) {
			addInfo(_metadata, getInfo("_metadataDefaultLocation"));
		}
		addInfo(_metadata, getInfo("_database_metadata_init"));
		addInfo(_metadata, getInfo("_database_metadata_tree"));
		addInfo(_metadata, getInfo("_reconnect"));
		addInfo(_metadata, getInfo("_tableList"));
		addInfo(_metadata, getInfo("_metadataEmptyCanvas"));
		addInfo(_metadata, getInfo("_w4procedureTable"));
		addInfo(_metadata, getInfo("_w4nodeTable"));
		addInfo(_metadata, getInfo("_w4variableTable"));
		addInfo(_metadata, getInfo("_cmsAttributeTable"));
		addInfo(_metadata, getInfo("w4nodew4variableCompound"));
		addInfo(_metadata, getInfo("_w4activityTable"));
		addInfo(_metadata, getInfo("_w4actVariableTable"));
		addInfo(_metadata, getInfo("getModel"));
		addInfo(_metadata, getInfo("getMetaData"));
		addInfo(_metadata, getInfo("updateMetaData"));
		setRootAction(_metadata, (LyAction)getInfo("_database_metadata_init"));
	}
	protected void completeLocations() {
		LyLocation __metadataDefaultLocation = (LyLocation)getInfo("_metadataDefaultLocation");
		// A parent that is already set is kept, so "metadata" is only a fallback. completeProjects
		// compares against that same project object before listing the location.
		if (__metadataDefaultLocation.getParent() == null) {
			setParent(__metadataDefaultLocation, getInfo("metadata", false));
		}
	}
	protected void completeLabels() {
	}
	protected void completeNotifiers() {
	}
	protected void completeRegExps() {
	}
	protected void completePreferences() {
	}
	protected void completeFilters() {
		// _column_relation_cls.Filter1_
		LyFilter __column_relation_cls_Filter1_ = (LyFilter)getInfo("_column_relation_cls.Filter1_");
		setParent(__column_relation_cls_Filter1_, getInfo("column_relation_cls", false));
		// EQUALS compares column_type_string_leon with the literal type code, so each string must
		// match the stored value exactly. Each column subclass filter below uses one code, except
		// the number filter, which uses five.
		LyFilterExpression ___column_relation_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_relation");
		// The new expression is bound to the application only when the application returns nothing
		// for this key. Otherwise it is still parented and added to the filter, but setApplication
		// is skipped. Every filter expression and sort criterion below follows the same pattern.
		if (_application.getInfo("__column_relation_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_relation_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_relation_cls_Filter1__FilterExpression1_, getInfo("_column_relation_cls.Filter1_", false));
		__column_relation_cls_Filter1_.addElement(___column_relation_cls_Filter1__FilterExpression1_);
		// _column_choice_cls.Filter1_
		LyFilter __column_choice_cls_Filter1_ = (LyFilter)getInfo("_column_choice_cls.Filter1_");
		setParent(__column_choice_cls_Filter1_, getInfo("column_choice_cls", false));
		LyFilterExpression ___column_choice_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_choice");
		if (_application.getInfo("__column_choice_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_choice_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_choice_cls_Filter1__FilterExpression1_, getInfo("_column_choice_cls.Filter1_", false));
		__column_choice_cls_Filter1_.addElement(___column_choice_cls_Filter1__FilterExpression1_);
		// _column_text_cls.Filter1_
		LyFilter __column_text_cls_Filter1_ = (LyFilter)getInfo("_column_text_cls.Filter1_");
		setParent(__column_text_cls_Filter1_, getInfo("column_text_cls", false));
		LyFilterExpression ___column_text_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_text");
		if (_application.getInfo("__column_text_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_text_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_text_cls_Filter1__FilterExpression1_, getInfo("_column_text_cls.Filter1_", false));
		__column_text_cls_Filter1_.addElement(___column_text_cls_Filter1__FilterExpression1_);
		// _column_number_cls.Filter1_
		LyFilter __column_number_cls_Filter1_ = (LyFilter)getInfo("_column_number_cls.Filter1_");
		setParent(__column_number_cls_Filter1_, getInfo("column_number_cls", false));
		// All five numeric type codes go into this one filter. Each is parented to it and appended
		// in the order written.
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_int");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression1_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression1_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression2_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_short");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression2_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression2_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression2_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression2_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression3_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_long");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression3_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression3_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression3_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression3_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression4_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_double");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression4_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression4_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression4_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression4_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression5_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_float");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression5_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression5_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression5_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression5_);
		// _column_date_cls.Filter1_
		LyFilter __column_date_cls_Filter1_ = (LyFilter)getInfo("_column_date_cls.Filter1_");
		setParent(__column_date_cls_Filter1_, getInfo("column_date_cls", false));
		LyFilterExpression ___column_date_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_date");
		if (_application.getInfo("__column_date_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_date_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_date_cls_Filter1__FilterExpression1_, getInfo("_column_date_cls.Filter1_", false));
		__column_date_cls_Filter1_.addElement(___column_date_cls_Filter1__FilterExpression1_);
		// _csvdatabase_driver.Filter1_
		LyFilter __csvdatabase_driver_Filter1_ = (LyFilter)getInfo("_csvdatabase_driver.Filter1_");
		setParent(__csvdatabase_driver_Filter1_, getInfo("csvdatabase_driver", false));
		// Each expression compares driver_name with a full JDBC driver class name. A driver stored
		// under any other class name matches none of these four.
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "com.microsoft.sqlserver.jdbc.SQLServerDriver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression1_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression1_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression1_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression1_);
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression2_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "com.mysql.jdbc.Driver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression2_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression2_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression2_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression2_);
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression3_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "oracle.jdbc.driver.OracleDriver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression3_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression3_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression3_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression3_);
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression4_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "org.postgresql.Driver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression4_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression4_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression4_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression4_);
	}
	protected void completeSorts() {
		// sortColumns
		LySort _sortColumns = (LySort)getInfo("sortColumns");
		// sortColumns belongs to csvcolumn_cls and orders by csvcolumn_position as its only
		// criterion.
		setParent(_sortColumns, getInfo("csvcolumn_cls", false));
		LySortCriterion __sortColumns_SortCriterion1_ = new LySortCriterion("_sortColumns.SortCriterion1_", (LyFieldInfo)getInfo("csvcolumn_position"), true, null);
		if (_application.getInfo("_sortColumns.SortCriterion1_") == null) {
			setApplication(__sortColumns_SortCriterion1_, _application);
		}
		setParent(__sortColumns_SortCriterion1_, getInfo("sortColumns", false));
		// The criterion is fetched again by name rather than taken from the local object. The name
		// given to the constructor and the one looked up here must stay identical, or getInfo
		// returns some other info or none.
		_sortColumns.addCriterion((LySortCriterion)getInfo("_sortColumns.SortCriterion1_"));
	}
	protected void completeExtraInfos() {
	}
	protected void checkInfos() {
		checkRoutes();
	}
	protected void checkRoutes() {
	}
}
