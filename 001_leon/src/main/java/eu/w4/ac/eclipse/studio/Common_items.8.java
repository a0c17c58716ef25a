package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.binding.LyFieldBinding;

/**
 * Completes the metamodel entries grouped under "Common_items". Every entry is fetched by key with
 * getInfo and cast to the type this class expects. A key registered under another info type fails
 * here with a ClassCastException, before any field is configured.
 */
public class Common_items
 extends LyMetaModel
{
	/**
	 * Configures four fields, then hands off to completeFieldInfos1. The checks in checkFieldInfos
	 * run only at the end of that chain, so they see every field fully configured.
	 */
	protected void completeFieldInfos() 
	{
// FIELDS
		// START field _marks_a_marks 
		LyChoiceFieldInfo _marks_a_marks = (LyChoiceFieldInfo)getInfo("marks_a_marks");
		setParent(_marks_a_marks,getInfo("Common_items",false));
		setName(_marks_a_marks,"ATTR_ACTION_BASE_MARKS_GENERIC");
		setMarks(_marks_a_marks,new int[]{31});
		setBehavior(_marks_a_marks,null);

		// The generic choice fields for actions and for field infos both bind to
		// "getGenericMarks". The specific relation fields bind to "getSpecificMarks".
		LyFieldBinding _marks_a_marksBinding = new LyFieldBinding("getGenericMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_a_marks,_marks_a_marksBinding);
		setTab(_marks_a_marks,"TAB_PARAM");
		// Add ChoiceOptions in _marks_a_marks
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.default"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.tool"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.form"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.transverse"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.hidden"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.dialog"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.status"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noContext"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noToolbar"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noTitlebar"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noCommands"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noTabs"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noMenubar"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noMenu"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noMessages"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.frameView"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.modal"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noDecoration"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.webservice"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.mobileOnly"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.notForMobile"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.popup"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.mobileWebview"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.portlet"));
	
		this.addChoiceOptionGroup(_marks_a_marks,(LyChoiceOptionGroup)getInfo("_marks_a_marks.ChoiceOptionGroup1_"));
		setSortBy(_marks_a_marks,0);
		// END field _marks_a_marks
	
		// START field marks_a_marks_specific 
		LyRelationFieldInfo _marks_a_marks_specific = (LyRelationFieldInfo)getInfo("marks_a_marks_specific");
		setParent(_marks_a_marks_specific,getInfo("Common_items",false));
		setName(_marks_a_marks_specific,"ATTR_ACTION_BASE_MARKS_SPECIFIC");
		setMarks(_marks_a_marks_specific,new int[]{5});
		setBehavior(_marks_a_marks_specific,null);

		LyFieldBinding _marks_a_marks_specificBinding = new LyFieldBinding("getSpecificMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_a_marks_specific,_marks_a_marks_specificBinding);
		setTab(_marks_a_marks_specific,"TAB_PARAM");
		// Add the related class info with its filter
		addClassInfo(_marks_a_marks_specific,(LyClassInfo)getInfo("marks_cls"),(LyFilter)getInfo("filterSpecificMarks"));
		setAbstract(_marks_a_marks_specific,false);
		setIgnoresContext(_marks_a_marks_specific,false);
		setToolbarDisabled(_marks_a_marks_specific,false);
		setShowAs(_marks_a_marks_specific,LyRelationFieldInfo.ShowAs.DEFAULT);
		// END field marks_a_marks_specific
	
		// START field _marks_f_marks 
		LyChoiceFieldInfo _marks_f_marks = (LyChoiceFieldInfo)getInfo("marks_f_marks");
		setParent(_marks_f_marks,getInfo("Common_items",false));
		setName(_marks_f_marks,"ATTR_FIELDINFO_MARKS_GENERIC");
		setMarks(_marks_f_marks,new int[]{5,23,31});
		setBehavior(_marks_f_marks,null);

		LyFieldBinding _marks_f_marksBinding = new LyFieldBinding("getGenericMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_f_marks,_marks_f_marksBinding);
		setTab(_marks_f_marks,"TAB_PARAM");
		// Add ChoiceOptions in _marks_f_marks
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.id"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.name"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.create"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.set"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.main"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.table"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.sort"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.filter"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.find"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.secret"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.notNull"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.optional"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.private"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.unique"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.status"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.local"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.consult"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.createConsult"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.setConsult"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.chart"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.readOnly"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.disable"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.hidden"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.load"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.providerValue"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.appId"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.complexTable"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.search"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.autoCompletion"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.translate"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.needPost"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.noCaption"));
	
		this.addChoiceOptionGroup(_marks_f_marks,(LyChoiceOptionGroup)getInfo("_marks_f_marks.ChoiceOptionGroup1_"));
		setSortBy(_marks_f_marks,0);
		// END field _marks_f_marks
	
		// START field fieldinfo_marks_generic_definition 
		LyChoiceFieldInfo _fieldinfo_marks_generic_definition = (LyChoiceFieldInfo)getInfo("fieldinfo_marks_generic_definition");
		setParent(_fieldinfo_marks_generic_definition,getInfo("Common_items",false));
		// This shares its display name with _marks_f_marks, so the two fields carry the same label
		// and are told apart only by their keys and tabs.
		setName(_fieldinfo_marks_generic_definition,"ATTR_FIELDINFO_MARKS_GENERIC");
		setGroup(_fieldinfo_marks_generic_definition,"TAB_PARAM");
		// This marks list mixes literal mark numbers with marks looked up by name through
		// LyFieldInfo.getMark. A renamed mark changes the lookup, while the literals stay fixed.
		setMarks(_fieldinfo_marks_generic_definition,new int[]{5,9,12,23,31,LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY",true),LyFieldInfo.getMark("ACT_SET_MARKS",true)});
		setBehavior(_fieldinfo_marks_generic_definition,null);

		LyFieldBinding _fieldinfo_marks_generic_definitionBinding = new LyFieldBinding("getGenericMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_fieldinfo_marks_generic_definition,_fieldinfo_marks_generic_definitionBinding);
		// Unlike the other mark fields, which sit on TAB_PARAM, this one goes on TAB_ENTITY.
		setTab(_fieldinfo_marks_generic_definition,"TAB_ENTITY");
		// Add ChoiceOptions in _fieldinfo_marks_generic_definition
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.id"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.name"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.create"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.set"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.main"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.table"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.sort"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.filter"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.find"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.secret"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.notNull"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.optional"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.private"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.unique"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.status"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.local"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.consult"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.createConsult"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.setConsult"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.chart"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.readOnly"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.disable"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.hidden"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.load"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.providerValue"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.appId"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.complexTable"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.search"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.autoCompletion"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.translate"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.needPost"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.noCaption"));
	
		// This reuses the option group registered for _marks_f_marks rather than a group of its
		// own. Any change to that group affects both fields.
		this.addChoiceOptionGroup(_fieldinfo_marks_generic_definition,(LyChoiceOptionGroup)getInfo("_marks_f_marks.ChoiceOptionGroup1_"));
		setNCols(_fieldinfo_marks_generic_definition,1);
		setSortBy(_fieldinfo_marks_generic_definition,0);
		{
			// Description of constraint 0 of widget _fieldinfo_marks_generic_definition
			LyFieldConstraint _fieldinfo_marks_generic_definitionConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION,1,-2,true,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.LEFT,LyFieldConstraint.VAlign.DEFAULT,null);
			addConstraint(_fieldinfo_marks_generic_definition,_fieldinfo_marks_generic_definitionConstraint0);
		}
		// END field fieldinfo_marks_generic_definition

		
		completeFieldInfos1();
	}

	/**
	 * Continues the setup begun in completeFieldInfos and is reached only from there. It ends by
	 * running checkFieldInfos, so the checks always follow the last field set here.
	 */
	protected void completeFieldInfos1()
	{		
		// START field marks_f_marks_specific 
		LyRelationFieldInfo _marks_f_marks_specific = (LyRelationFieldInfo)getInfo("marks_f_marks_specific");
		setParent(_marks_f_marks_specific,getInfo("Common_items",false));
		setName(_marks_f_marks_specific,"ATTR_FIELDINFO_MARKS_SPECIFIC");
		setMarks(_marks_f_marks_specific,new int[]{5});
		setBehavior(_marks_f_marks_specific,null);

		LyFieldBinding _marks_f_marks_specificBinding = new LyFieldBinding("getSpecificMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_f_marks_specific,_marks_f_marks_specificBinding);
		setTab(_marks_f_marks_specific,"TAB_PARAM");
		// Add the related class info with its filter
		addClassInfo(_marks_f_marks_specific,(LyClassInfo)getInfo("marks_cls"),(LyFilter)getInfo("filterSpecificMarks"));
		setAbstract(_marks_f_marks_specific,false);
		setIgnoresContext(_marks_f_marks_specific,false);
		setToolbarDisabled(_marks_f_marks_specific,false);
		setShowAs(_marks_f_marks_specific,LyRelationFieldInfo.ShowAs.DEFAULT);
		// END field marks_f_marks_specific

		// START field fieldinfo_binding_type 
		LyChoiceFieldInfo _fieldinfo_binding_type = (LyChoiceFieldInfo)getInfo("fieldinfo_binding_type");
		setParent(_fieldinfo_binding_type,getInfo("Common_items",false));
		setName(_fieldinfo_binding_type,"ATTR_RELATION_BINDING_TYPE");
		setGroup(_fieldinfo_binding_type,"GRP_RELATION_BINDING_TYPE");
		setMarks(_fieldinfo_binding_type,new int[]{2,14,31});

		// Attaches a tagged data entry to this field only. None of the other fields in this class
		// gets one.
		_fieldinfo_binding_type.putData("HIDE","LITE",LyTag.Model.FULL);

		setBehavior(_fieldinfo_binding_type,null);
		setTab(_fieldinfo_binding_type,"TAB_ADVANCED");
		// Add ChoiceOptions in _fieldinfo_binding_type
		addChoiceOption(_fieldinfo_binding_type,(LyChoiceOption)getInfo("fieldinfo_physical_binding"));
		addChoiceOption(_fieldinfo_binding_type,(LyChoiceOption)getInfo("fieldinfo_path_binding"));
	
		this.addChoiceOptionGroup(_fieldinfo_binding_type,(LyChoiceOptionGroup)getInfo("_fieldinfo_binding_type.ChoiceOptionGroup1_"));
		setSortBy(_fieldinfo_binding_type,0);
		// The first dependency is added with false and the other three with true, so they are not
		// registered the same way. A new dependency needs the flag chosen on purpose.
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_binding_choice"),false);
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_path"),true);
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_binding"),true);
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_import"),true);
		// END field fieldinfo_binding_type
		this.checkFieldInfos();
	}

	/**
	 * Runs check only on the four LyChoiceFieldInfo fields. The two relation fields are not passed
	 * in. A choice field added above is checked only if it is also listed here.
	 */
	protected void checkFieldInfos()
	{		
		check((LyChoiceFieldInfo)getInfo("marks_a_marks"),null);
		check((LyChoiceFieldInfo)getInfo("marks_f_marks"),null);
		check((LyChoiceFieldInfo)getInfo("fieldinfo_marks_generic_definition"),null);
		check((LyChoiceFieldInfo)getInfo("fieldinfo_binding_type"),null);
	}
	/**
	 * Empty. Groups are assigned per field through setGroup in the field setup above.
	 */
	protected void completeFieldGroups()
	{
	}
	/**
	 * Empty. Tabs are assigned per field through setTab in the field setup above.
	 */
	protected void completeFieldTabs()
	{
	}

}
