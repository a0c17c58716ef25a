package eu.w4.ac.eclipse.studio;

import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyUnit;

/*
 * Sets up the sorts, sort criteria and units of the studio model, and holds
 * the empty hooks for the remaining completion and checking steps.
 */
public class Studio extends LyMetaModel {

	/***************************************************************************
	 * Completion of all sorts.
	 **************************************************************************/
	protected void completeSorts() {
		// Every block below keeps the same order: fetch the sort, parent it to its class, build
		// the criterion, register it if absent, parent it, then add it to the sort. If a name is
		// not found, the cast passes null through and addCriterion throws a NullPointerException.
		LySort _sort = null;
		LySortCriterion _sortCriterion = null;

		_sort = (LySort) getInfo("sortByName");
		setParent(_sort, getInfo("objectinfo_cls", false));
		_sortCriterion = new LySortCriterion("_sortByName.SortCriterion1_",
						     (LyFieldInfo) getInfo("objectinfo_name"),
						     true, null);
		// The criterion is attached to the application only when no info of this name is
		// registered there yet, so repeated completion does not register a second one.
		if (_application.getInfo("_sortByName.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortByName", false));
		// The criterion is fetched again by name rather than passing the new object, so when one
		// was already registered, that one is added and the new object only receives a parent.
		_sort.addCriterion(
				(LySortCriterion) getInfo("_sortByName.SortCriterion1_"));

		_sort = (LySort) getInfo("sortAppliByName");
		setParent(_sort, getInfo("application_cls", false));
		_sortCriterion = new LySortCriterion("_sortAppliByName.SortCriterion1_",
						     (LyFieldInfo) getInfo("application_name"),
						     true, null);
		if (_application.getInfo("_sortAppliByName.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortAppliByName", false));
		_sort.addCriterion((LySortCriterion) 
				getInfo("_sortAppliByName.SortCriterion1_"));

		_sort = (LySort) getInfo("sortBfstoreAppliByName");
		setParent(_sort, getInfo("bfstoreApplication_cls", false));
		_sortCriterion = new LySortCriterion(
			"_sortBfstoreAppliByName.SortCriterion1_",
			(LyFieldInfo) getInfo("bfstore_application_name"),
			true, null);
		if (_application.getInfo("_sortBfstoreAppliByName.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortBfstoreAppliByName",
						  false));
		_sort.addCriterion(
				(LySortCriterion) getInfo("_sortBfstoreAppliByName.SortCriterion1_"));

		_sort = (LySort) getInfo("fbindHelperSort");
		setParent(_sort, getInfo("fbindhelper_cls", false));
		_sortCriterion = new LySortCriterion("_fbindHelperSort.SortCriterion1_",
						     (LyFieldInfo) getInfo("fbindhelper_fieldinfo"),
						     true, null);
		if (_application.getInfo("_fbindHelperSort.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("fbindHelperSort", false));
		_sort.addCriterion(
				(LySortCriterion) getInfo("_fbindHelperSort.SortCriterion1_"));

		_sort = (LySort) getInfo("fbindldapHelperSort");
		setParent(_sort, getInfo("fbindldaphelper_cls", false));
		_sortCriterion = new LySortCriterion("_fbindldapHelperSort.SortCriterion1_",
						     (LyFieldInfo) getInfo("fbindldaphelper_id"),
						     true, null);
		if (_application.getInfo("_fbindldapHelperSort.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("fbindldapHelperSort", false));
		_sort.addCriterion(
				(LySortCriterion) getInfo("_fbindldapHelperSort.SortCriterion1_"));

		_sort = (LySort) getInfo("sortLibrary");
		setParent(_sort, getInfo("library_cls", false));
		_sortCriterion = new LySortCriterion("_sortLibrary.SortCriterion1_",
						     (LyFieldInfo) getInfo("library_file"),
						     true, null);
		if (_application.getInfo("_sortLibrary.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortLibrary", false));
		_sort.addCriterion((LySortCriterion) getInfo("_sortLibrary.SortCriterion1_"));

		_sort = (LySort) getInfo("sortActions");
		setParent(_sort, getInfo("action_base_cls", false));
		_sortCriterion = new LySortCriterion("_sortActions.SortCriterion1_",
						     (LyFieldInfo) getInfo("action_base_index"),
						     true, null);
		if (_application.getInfo("_sortActions.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortActions", false));
		_sort.addCriterion((LySortCriterion) getInfo("_sortActions.SortCriterion1_"));
		// This second criterion is added after the index criterion, so it comes second in this
		// sort's list.
		_sortCriterion = new LySortCriterion("_sortActions.SortCriterion2_",
						     (LyFieldInfo) getInfo("objectinfo_name"),
						     true, null);
		if (_application.getInfo("_sortActions.SortCriterion2_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortActions", false));
		_sort.addCriterion((LySortCriterion) getInfo("_sortActions.SortCriterion2_"));

		_sort = (LySort) getInfo("sortFieldinfo");
		setParent(_sort, getInfo("fieldinfo_cls", false));
		_sortCriterion = new LySortCriterion("_sortFieldinfo.SortCriterion1_",
						     (LyFieldInfo) getInfo("fieldinfo_index"),
						     true, null);
		if (_application.getInfo("_sortFieldinfo.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortFieldinfo", false));
		_sort.addCriterion((LySortCriterion) getInfo("_sortFieldinfo.SortCriterion1_"));
		// As for sortActions, the name criterion is added after the index criterion.
		_sortCriterion = new LySortCriterion("_sortFieldinfo.SortCriterion2_",
						     (LyFieldInfo) getInfo("objectinfo_name"),
						     true, null);
		if (_application.getInfo("_sortFieldinfo.SortCriterion2_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("sortFieldinfo", false));
		_sort.addCriterion((LySortCriterion) getInfo("_sortFieldinfo.SortCriterion2_"));

		// The sort name is used as it stands. Its criterion name follows the same rule, giving
		// "__3fe3010b42a4dcca.SortCriterion1_".
		_sort = (LySort) getInfo("_3fe3010b42a4dcca");
		setParent(_sort, getInfo("parameter_decl_cls", false));
		_sortCriterion = new LySortCriterion("__3fe3010b42a4dcca.SortCriterion1_",
						     (LyFieldInfo) getInfo("parameter_decl_name"),
						     true, null);
		if (_application.getInfo("__3fe3010b42a4dcca.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("_3fe3010b42a4dcca", false));
		_sort.addCriterion((LySortCriterion) getInfo("__3fe3010b42a4dcca.SortCriterion1_"));

		// Criterion names are the sort name with a leading underscore and a ".SortCriterion<n>_"
		// suffix. For example, "__childActions.Sort1_" gives
		// "___childActions.Sort1_.SortCriterion1_".
		_sort = (LySort) getInfo("__childActions.Sort1_");
		setParent(_sort, getInfo("_childActions", false));
		_sortCriterion = new LySortCriterion("___childActions.Sort1_.SortCriterion1_",
						     (LyFieldInfo) getInfo("action_base_index"),
						     true, null);
		if (_application.getInfo("___childActions.Sort1_.SortCriterion1_") == null) {
			setApplication(_sortCriterion, _application);
		}
		setParent(_sortCriterion, getInfo("__childActions.Sort1_", false));
		_sort.addCriterion((LySortCriterion) getInfo("___childActions.Sort1_.SortCriterion1_"));
	}
	
	/***************************************************************************
	 * Completion of all units.
	 **************************************************************************/
	protected void completeUnits() {
		// Unit names are the field name with a leading underscore and a ".Unit1_" suffix. For
		// example, "geometry_x" gives "_geometry_x.Unit1_". Each unit is parented to its field
		// before it is completed.
		LyUnit _unit = null;

		// All six geometry fields take "px" for all three unit strings.
		_unit = (LyUnit) getInfo("_geometry_x.Unit1_");
		setParent(_unit, getInfo("geometry_x", false));
		completeUnit(_unit, "px", "px", "px", false);

		_unit = (LyUnit) getInfo("_geometry_y.Unit1_");
		setParent(_unit, getInfo("geometry_y", false));
		completeUnit(_unit, "px", "px", "px", false);

		_unit = (LyUnit) getInfo("_geometry_w.Unit1_");
		setParent(_unit, getInfo("geometry_w", false));
		completeUnit(_unit, "px", "px", "px", false);

		_unit = (LyUnit) getInfo("_geometry_h.Unit1_");
		setParent(_unit, getInfo("geometry_h", false));
		completeUnit(_unit, "px", "px", "px", false);

		_unit = (LyUnit) getInfo("_geometry_minw.Unit1_");
		setParent(_unit, getInfo("geometry_minw", false));
		completeUnit(_unit, "px", "px", "px", false);

		_unit = (LyUnit) getInfo("_geometry_minh.Unit1_");
		setParent(_unit, getInfo("geometry_minh", false));
		completeUnit(_unit, "px", "px", "px", false);

		_unit = (LyUnit) getInfo("_java_length.Unit1_");
		setParent(_unit, getInfo("java_length", false));
		// The length field uses UNIT_KBYTES in all three positions, unlike the geometry fields.
		completeUnit(_unit, "UNIT_KBYTES", "UNIT_KBYTES", "UNIT_KBYTES", false);
	}
	
	/***************************************************************************
	 * Completion of all unit lists.
	 **************************************************************************/
	protected void completeUnitsList() {
		
	}
	
	/***************************************************************************
	 * Completion of all preferences.
	 **************************************************************************/
	protected void completePreferences() {
		
	}
	
	/***************************************************************************
	 * Completion of all additional information
	 **************************************************************************/
	protected void completeExtraInfos() {
	}

	/***************************************************************************
	 * Check
	 **************************************************************************/
	protected void checkInfos() {
		// Checking consists only of the route check, which is an empty hook.
		checkRoutes();
	}
	protected void checkRoutes() {
	}
}
