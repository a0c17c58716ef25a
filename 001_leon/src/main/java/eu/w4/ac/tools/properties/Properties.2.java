package eu.w4.ac.tools.properties;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

/*
 * This file is one section of the Properties class. This section creates the
 * properties-related infos (classes, text fields, actions, compound actions and
 * filters) and then runs the completion steps. It uses these members declared
 * in other sections:
 *
 *   protected void completeActions()
 *   protected void completeChartInfos()
 *   protected void completeChartTypes()
 *   protected void completeChoiceOptions()
 *   protected void completeChoiceOptionGroups()
 *   protected void completeClassInfos()
 *   protected void completeControls()
 *   protected void completeFieldInfos()
 *   protected void completeFieldGroups()
 *   protected void completeFieldTabs()
 *   protected void completeFilters()
 *   protected void completeLabels()
 *   protected void completeLocations()
 *   protected void completeNotifiers()
 *   protected void completeProjects()
 *   protected void completeRegExps()
 *   protected void completeRoutes()
 *   protected void completeSorts()
 *   protected void completeUnits()
 *   protected void completeUnitsList()
 *   protected void completePreferences()
 *   protected void completeExtraInfos()
 *   protected void checkInfos()
 */
public class Properties extends LyMetaModel
{
	/**
	 * Builds this model's class, text-field, action, compound-action and filter infos. Each
	 * getInfo call resolves an info by its string name, so "property_cls", "property_mvalue",
	 * "property_svalue", "_table", "_dashboard", "propertyEditTable", "propertyTable" and
	 * "leonPropertyTable" must already be registered when this runs.
	 */
	protected void createInfos2()
	{
		// Each cast throws ClassCastException if the info registered under that name is not a
		// LyClassInfo. The same parent info is passed in both class slots here and in the siblings
		// below.
		newClassInfo("messages_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		// Derived from property_mvalue with true. The strings field below is derived from
		// property_svalue with false. No text field is created here for ressources_cls or the
		// views classes.
		newTextFieldInfo("messages_mvalue", null,
				(LyTextFieldInfo) getInfo("property_mvalue"), true,
				LyTextFieldInfo.Type.STANDARD);

		newClassInfo("ressources_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);

		newClassInfo("strings_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newTextFieldInfo("strings_svalue", null,
				(LyTextFieldInfo) getInfo("property_svalue"), false,
				LyTextFieldInfo.Type.STANDARD);

		newClassInfo("views_cls", (LyClassInfo) getInfo("property_cls"),
				(LyClassInfo) getInfo("property_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				true, false, null);
		// The views_* subclasses look up "views_cls" by name, so they must stay after its
		// creation. Each of them passes false where views_cls passes true.
		newClassInfo("views_swing_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_swt_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_eclipse_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_dhtml_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);
		newClassInfo("views_struts_cls", (LyClassInfo) getInfo("views_cls"),
				(LyClassInfo) getInfo("views_cls"), null,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior",
				false, false, null);

		newAction("langTable", (LyAction) getInfo("_table"),
				"leon.control.LyTableController",
				"eu.w4.ac.tools.properties.behavior.LangTableBehavior",
				"leon.control.builder.LyTableBuilder", null, null);
		// Derived from "langTable", which must be created just above.
		newAction("langTableMultiSelection",
				(LyAction) getInfo("langTable"),
				"leon.control.LyTableController",
				"eu.w4.ac.tools.properties.behavior.LangTableBehavior",
				"leon.control.builder.LyTableBuilder", null, null);
		// The filter is bound to langTableMultiSelection, so that action must be created first.
		// The braces below only group the binding steps; the variable stays in scope after them.
		LyFilter langTableMultiSelectionFilter = newFilter(
				"_langTableMultiSelection.Filter1_", null, LyFilter.Type.AND,
				LyTag.Model.FULL);
		{
			// The application is attached only when the application holds no info under this name
			// yet. The parent is set in both cases.
			if (_application.getInfo("_langTableMultiSelection.Filter1_") == null)
			{
				setApplication(langTableMultiSelectionFilter, _application);
			}
			setParent(langTableMultiSelectionFilter,
					getInfo("langTableMultiSelection", false));
		}

		newAction("propertiesTables",
				(LyAction) getInfo("_dashboard"),
				"leon.control.LyDashboardController",
				"leon.app.behavior.LyDashboardBehavior",
				"leon.control.builder.LyDashboardBuilder", null, null);

		// Each property kind gets a pair of compound actions. The outer one is HORIZONTAL, uses
		// Context.FIRST and is placed in "plugin_zone2". The inner one is VERTICAL, uses
		// Context.NONE and has no zone. There are seven kinds: strings, messages, files, images,
		// colors, fonts and ressources. A new kind needs both entries.
		newCompoundAction("propertiesActionStrings", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("stringsAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionMessages", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("messagesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionFiles", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("filesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionImages", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("imagesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionColors", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("colorsAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionFonts", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("fontsAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		newCompoundAction("propertiesActionRessources", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.HORIZONTAL, "15 80",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
		newCompoundAction("ressourcesAction", null,
				"leon.control.LyCompoundAreaController", null, null,
				LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.NONE,
				LyCompoundAction.ClientContext.BOTH, null);

		// Only strings and messages get an editable-table variant, built on propertyEditTable with
		// the edit-table controller. The other _app_ actions use propertyTable with the multi-page
		// controller. The Action1/Action2 suffixes vary per kind, and these names are the exact
		// keys for any lookup by string, so keep them verbatim.
		newAction("_app_strings_cls.Action2_",
				(LyAction) getInfo("propertyEditTable"),
				"leon.control.LyEditTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyEditTableBuilder", null, null);

		// The non-_app_ variants all derive from leonPropertyTable with the multi-page controller.
		newAction("_strings_cls.Action2_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_messages_cls.Action2_",
				(LyAction) getInfo("propertyEditTable"),
				"leon.control.LyEditTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyEditTableBuilder", null, null);

		newAction("_messages_cls.Action2_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_files_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_files_cls.Action2_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_images_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_images_cls.Action2_", (LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_colors_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_colors_cls.Action1_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_fonts_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_fonts_cls.Action1_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_app_ressources_cls.Action1_",
				(LyAction) getInfo("propertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		newAction("_ressources_cls.Action1_",
				(LyAction) getInfo("leonPropertyTable"),
				"leon.control.LyMultiPageTableController",
				"eu.w4.ac.tools.properties.behavior.PropertiesTableBehavior",
				"leon.control.builder.LyMultiPageTableBuilder", null, null);

		// Runs last, so an override sees every info created above.
		writeExtraInfos();
	}

	/**
	 * Empty hook for subclasses to add infos after the generated ones.
	 */
	protected void writeExtraInfos()
	{}

	@Override
	protected void completeInfos()
	{
		// Common completion runs first on the same application, before any of this model's
		// completion steps.
		new PropertiesCommon(_application).completeInfos();

		completeActions();
		completeChartInfos();
		completeChartTypes();
		completeChoiceOptions();
		completeChoiceOptionGroups();
		// The steps are alphabetical except units and unitsList. Those two run after controls and
		// before field infos. Keep that placement when adding steps.
		completeClassInfos();
		completeControls();
		completeUnits();
		completeUnitsList();
		completeFieldInfos();
		completeFieldGroups();
		completeFieldTabs();
		completeFilters();
		completeLabels();
		completeLocations();
		completeNotifiers();
		completeProjects();
		completeRegExps();
		completeRoutes();
		completeSorts();

		// Extra infos and then preferences run after all the generated completions.
		completeExtraInfos();
		completePreferences();

		// Runs last, so the check covers every info completed above.
		checkInfos();
	}

}
