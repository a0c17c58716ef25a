package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoLabel;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

public class Studio extends LyMetaModel
{
	protected void createInfos6()
	{
		// The format has five placeholders, {0} to {4}; five paths follow, and keeping those
		// counts equal keeps each placeholder matched to one path.
		newLabel(
			"_arraydaemon_cls.InfoLabel1_", "[ {0} ]  :  [ {1} ]  [ {2} ]  [ {3} ]  [ {4} ]",
			LyInfoLabel.Type.NAME, null, LyTag.Model.FULL
		);
		// Path names carry the label name plus a sequence number, Path1_ to Path5_.
		newPath("__arraydaemon_cls.InfoLabel1_.Path1_", null, null, null, null, LyTag.Model.FULL);
		newPath("__arraydaemon_cls.InfoLabel1_.Path2_", null, null, null, null, LyTag.Model.FULL);
		newPath("__arraydaemon_cls.InfoLabel1_.Path3_", null, null, null, null, LyTag.Model.FULL);
		newPath("__arraydaemon_cls.InfoLabel1_.Path4_", null, null, null, null, LyTag.Model.FULL);
		newPath("__arraydaemon_cls.InfoLabel1_.Path5_", null, null, null, null, LyTag.Model.FULL);
		
		newRelationFieldInfo(
			"arraydaemon_classbinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"arraydaemon_fkbinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"arraydaemon_valuebinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"arraydaemon_indexbinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"arraydaemon_idbinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		
		newClassInfo(
			"java_cls", null, null, "eu.w4.ac.src.applications.Java_cls",
			"eu.w4.ac.behavior.form.JavaClassBehavior", false, false, null
		);
		
		newTextFieldInfo("java_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
		{
			// These braces are plain Java blocks; the calls inside still run in sequence and are
			// not nested under java_id.
			newNumberFieldInfo("java_length", null, null, LyNumberFieldInfo.Type.DOUBLE, false);
			
			// The unit key "UNIT_KBYTES" is used in all three text positions.
			newUnit("_java_length.Unit1_", 1.0, 0.0, null, "UNIT_KBYTES", "UNIT_KBYTES", "UNIT_KBYTES", false);
			
			newDateFieldInfo("java_last_modified", null, null, LyDateFieldInfo.Type.DATE_TIME, false);
			
			newDateFieldInfo("java_last_compiled", null, null, LyDateFieldInfo.Type.DATE_TIME, false);
		}
		{
			newChoiceFieldInfo(
				"java_status", null, null, false, LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false
			);
			
			{
				newChoiceOptionGroup(
					"_java_status.ChoiceOptionGroup1_", null, null, null
				);
				
				// Each option value here is the same as its option name, for example "ready" and
				// "ready".
				newChoiceOption(
					"not_found", "NOT_FOUND", null, "not_found",
					false, false, false, false
				);
				newChoiceOption(
					"not_compiled", "NOT_COMPILED", null, "not_compiled",
					false, false, false, false
				);
				newChoiceOption(
					"not_ready", "NOT_READY", null, "not_ready",
					false, false, false, false
				);
				newChoiceOption(
					"ready", "READY", null, "ready",
					false, false, false, false
				);
			}
			
			newChoiceFieldInfo(
				"java_extern", null, null, false, LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.BOOLEAN, false
			);
			{
				newChoiceOptionGroup(
					"_java_extern.ChoiceOptionGroup1_", null, null, null
				);
				
				// This field is BOOLEAN and its option values are the strings "false" and "true".
				newChoiceOption(
					"extern.no", "EXTERN_NO", null, "false",
					true, false, true, false
				);
				newChoiceOption(
					"extern.yes", "EXTERN_YES", null, "true",
					false, false, false, false
				);
			}
		}
		
		// "_consult" must already be an LyAction in the model, or the cast fails.
		newAction(
			"view_java_class",
			(LyAction)getInfo("_consult"), "eu.w4.ac.command.ViewClassCommand",
			"leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null
		);
		
		// each filter is registered with the application only once
		LyFilter _javaStatusFilter = newFilter("javaStatusFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("javaStatusFilter") == null) {
			setApplication(_javaStatusFilter, _application);
		}
		// The action is found by name, so this must come after the newAction for
		// "view_java_class"; putting the filter first would leave that lookup without its target.
		setParent(_javaStatusFilter, getInfo("view_java_class", false));
		
		// No base action, behavior or builder is given; only the command class is set.
		newAction(
			"compile_java",
			null, "eu.w4.ac.command.CompileClassCommand", null, null, null, null
		);
		
		LyFilter _javaStatusFilter2 = newFilter("javaStatusFilter2", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("javaStatusFilter2") == null) {
			setApplication(_javaStatusFilter2, _application);
		}
		// Attached to "compile_java", created just above; the filter itself is built on every
		// call, and only its application registration is guarded.
		setParent(_javaStatusFilter2, getInfo("compile_java", false));
		
		newAction(
			"compileResult",
			(LyAction)getInfo("_text"), "leon.control.LyTextController", "leon.app.behavior.LyTextBehavior",
			"leon.control.builder.LyTextBuilder", null, null
		);

		newAction(
			"java_delete", (LyAction)getInfo("_delete"), "eu.w4.ac.controller.other.DeleteJavaClassController",
			"leon.app.behavior.LyClassBehavior", null, null, null
		);
		
		LyFilter _javaDeleteFilter = newFilter("_java_delete.Filter1_", null, LyFilter.Type.OR, LyTag.Model.FULL);
		// The guard uses the filter's own name, "_java_delete.Filter1_", so renaming one without
		// the other would register it again.
		if (_application.getInfo("_java_delete.Filter1_") == null) {
			setApplication(_javaDeleteFilter, _application);
		}
		// This filter is OR, unlike the two AND filters above; it hangs under the "java_delete"
		// action.
		setParent(_javaDeleteFilter, getInfo("java_delete", false));
		
		// The same "infodaemon_cls" lookup fills both class arguments; it must already exist and
		// be a LyClassInfo, or the cast throws ClassCastException.
		newClassInfo(
			"joindaemon_cls", (LyClassInfo)getInfo("infodaemon_cls"), (LyClassInfo)getInfo("infodaemon_cls"),
			null, "eu.w4.ac.behavior.form.bindings.JoinDaemonClassBehavior", false, false, null
		);
		
		newChoiceFieldInfo(
			"joindaemon_level", null, null, false, LyChoiceFieldInfo.SortBy.INDEX,
			LyChoiceFieldInfo.Type.ENUM, false
		);
		
		{
			newChoiceOptionGroup(
				"_joindaemon_level.ChoiceOptionGroup1_", null, null, null
			);
			// The logical level has value "0" and the physical level has value "1".
			newChoiceOption(
				"joindaemon_logical", "ENUM_JOINDAEMON_LOGICAL",
				null, "0",
				true, false, false, false
			);
			newChoiceOption(
				"joindaemon_physical", "ENUM_JOINDAEMON_PHYSICAL",
				null, "1",
				false, false, false, false
			);
		}
		
		newRelationFieldInfo(
			"joindaemon_joinclass", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"joindaemon_sourcerelation", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, true,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"joindaemon_targetrelation", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, true,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		
		newRelationFieldInfo(
			"joindaemon_joinclassbinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"joindaemon_sourcebinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"joindaemon_targetbinding", null, null, null, false, false,
			LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false,
			LyRelationFieldInfo.ShowAs.DEFAULT
		);
		
		// Both class arguments are the "info_cls" lookup; it must be defined before this point.
		newClassInfo(
			"label_cls", (LyClassInfo)getInfo("info_cls"), (LyClassInfo)getInfo("info_cls"), null,
			"eu.w4.ac.behavior.form.classes.LabelClassBehavior", false, false, null
		);
		
		newTextFieldInfo("label_value", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newChoiceFieldInfo(
			"label_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM,
			false
		);
		
		{
			newChoiceOptionGroup(
				"_label_type.ChoiceOptionGroup1_", null, null, null
			);
			// Option values run "0" to "6" in declaration order; each one belongs to its own
			// option, so a new option needs a value that is not already used.
			newChoiceOption(
				"label_type.id", "ENUM_LABEL_ID",
				null, "0",
				false, false, false, false
			);
			newChoiceOption(
				"label_type.name", "ENUM_LABEL_NAME",
				null, "1",
				true, false, false, false
			);
			newChoiceOption(
				"label_type.grammatical", "ENUM_LABEL_GRAMMATICAL",
				null, "2",
				false, false, false, false
			);
			newChoiceOption(
				"label_type.semantic", "ENUM_LABEL_SEMANTIC",
				null, "3",
				false, false, false, false
			);
			newChoiceOption(
				"label_type.value", "ENUM_LABEL_VALUE",
				null, "4",
				false, false, false, false
			);
			newChoiceOption(
				"label_type.short_value", "ENUM_LABEL_SHORT",
				null, "5",
				false, false, false, false
			);
			newChoiceOption(
				"label_type.user", "ENUM_LABEL_USER",
				null, "6",
				false, false, false, false
			);
		}
		
		newTextFieldInfo("label_subtype", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newRelationFieldInfo(
			"label_path", null, null, null, true, true, LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.COMPOSITION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT
		);
		
		newRelationFieldInfo(
			"label_units", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.COMPOSITION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"label_path_unit", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION, null, false, true, LyRelationFieldInfo.ShowAs.DEFAULT
		);
		newRelationFieldInfo(
			"label_unit", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH,
			LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT
		);
		
		newAction(
			"createLabel", (LyAction)getInfo("createNoTabs"), "leon.control.LyCreateController",
			"leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null
		);
		
		newAction(
			"setLabel",
			(LyAction)getInfo("setNoTabs"), "leon.control.LySetController",
			"leon.app.behavior.LyClassBehavior", "eu.w4.ac.builder.form.StudioSetBuilder", null, null
		);
		
		newAction(
			"setLabelUnits",
			(LyAction)getInfo("_set"), "leon.control.LySetController",
			"leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null
		);
		
		newClassInfo(
			"library_cls", null, null, "eu.w4.ac.src.applications.Library_cls",
			"eu.w4.ac.behavior.form.LibraryClassBehavior", false, false, null
		);
		
		newNumberFieldInfo("library_ident", null, null, LyNumberFieldInfo.Type.INT, false);
		
		newTextFieldInfo("library_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newChoiceFieldInfo(
			"library_applicationPath", null, null, false, LyChoiceFieldInfo.SortBy.INDEX,
			LyChoiceFieldInfo.Type.BOOLEAN, false
		);
		
		{
			newChoiceOptionGroup(
				"_library_applicationPath.ChoiceOptionGroup1_", null, null, null
			);
			// This field is also BOOLEAN, but its option values are "0" for no and "1" for yes.
			newChoiceOption(
				"library_applicationPath.no", "ENUM_NO",
				null, "0",
				false, false, false, false
			);
			newChoiceOption(
				"library_applicationPath.yes", "ENUM_YES",
				null, "1",
				false, false, false, false
			);
		}
		
		newChoiceFieldInfo(
			"library_dynamic", null, null, false, LyChoiceFieldInfo.SortBy.INDEX,
			LyChoiceFieldInfo.Type.BOOLEAN, false
		);
		
		{
			newChoiceOptionGroup(
				"_library_dynamic.ChoiceOptionGroup1_", null, null, null
			);
			newChoiceOption(
				"library_dynamic.no", "ENUM_NO",
				null, "0",
				false, false, false, false
			);
			newChoiceOption(
				"library_dynamic.yes", "ENUM_YES",
				null, "1",
				false, false, false, false
			);
		}
		
		{
			newFileFieldInfo(
				"library_dir",
				null, null, "dir", null, "files", null, null
			);
		}
		{
			newFileFieldInfo(
				"library_jar",
				null, null, null, null, "files", null, null
			);
		}
		
		newTextFieldInfo("library_file", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newTextFieldInfo("library_path", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newChoiceFieldInfo(
			"library_status", null, null, false, LyChoiceFieldInfo.SortBy.INDEX,
			LyChoiceFieldInfo.Type.ENUM, false
		);
		
		{
			newChoiceOptionGroup(
				"_library_status.ChoiceOptionGroup1_", null, null, null
			);
			// Status values are "0" for ok, "1" for not found and "2" for dangerous.
			newChoiceOption(
				"library_status.ok", "OPT_LIBRARY_STATUS_OK",
				null, "0",
				false, false, false, false
			);
			newChoiceOption(
				"library_status.not_found", "OPT_LIBRARY_STATUS_NOT_FOUND",
				null, "1",
				false, false, false, false
			);
			newChoiceOption(
				"library_status.dangerous", "OPT_LIBRARY_STATUS_DANGEROUS",
				null, "2",
				false, false, false, false
			);
		}
		
		newTextFieldInfo("library_type", null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		// The sort is built with new rather than a factory call, but is registered with the
		// application once, the same way the filters are.
		LySort _sortLibrary = new LySort("sortLibrary", null);
		if (_application.getInfo("sortLibrary") == null) {
			setApplication(_sortLibrary, _application);
		}
		// Depends on "library_cls" having been created earlier in this method.
		setParent(_sortLibrary, getInfo("library_cls", false));
		
		// Unlike the other actions, this one names a library-specific behavior and a "_north"
		// argument.
		newAction(
			"addArchive",
			(LyAction)getInfo("_create"),
			"leon.control.LyCreateController", "eu.w4.ac.behavior.form.LibraryClassBehavior",
			"leon.control.builder.LyCreateBuilder", null, "_north"
		);
		
		newAction(
			"_deleteLibrary",
			(LyAction)getInfo("_delete"), "leon.control.LyDeleteController",
			"leon.app.behavior.LyClassBehavior", null, null, null
		);
		
		// The chain continues here, so everything declared above exists before createInfos7 runs.
		createInfos7();
	}
	
}
