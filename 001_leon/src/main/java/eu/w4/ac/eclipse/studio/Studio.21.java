package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Metamodel setup. completeActions20 configures four actions in place and then hands on to
 * completeActions21.
 */
public class Studio extends LyMetaModel   
{
	
	/*
	 * Configures the classinfo control, rule, label and relation table
	 * actions, then continues with completeActions21.
	 */
	protected void completeActions20()
	{
	
		///////////////////
		// setClassinfoControl
		/////////////////
			
		{
		// The three classinfo setter actions share one layout: the same parent, the same loaded
		// "_set" info and the same seven optional declarations. They differ only in name, file
		// prefix, field mark, named studio mark and resources.
		LyAction obj = (LyAction)getInfo("setClassinfoControl");
		
		/*parent extend*/
		setParent(obj, getInfo("classinfo_cls", false));
			
		/*init*/
		((LyObjectInfo)getInfo("_set")).load();
		
		/*micro*/
		setName(obj, "ACT_SET_CLASSINFO_CONTROL"); 
		setGroup(obj, "GROUP_CLASSES_ADVANCED"); 
		setFilePrefix(obj, "classcontrol"); 
	
		/*meta*/
		setMarks(obj, new int[]{1,2,5,7,9,22,LyAction.getMark("STUDIO_EXPERT", true)});
		setMin(obj, 1);
		
		/*parameter declarations*/
		addParameterDecl(obj, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(obj, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(obj, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(obj, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(obj, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		
		
		/*parameters*/
		addParameter(obj, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_CLASSINFO_CONTROL", true)}));
		// Sets _consultMarks explicitly to null, so the parameter is present with no value rather
		// than left out.
		addParameter(obj, "_consultMarks", null);
		}
		
		///////////////////
		// setClassinfoRule
		/////////////////
			
		{
		// Differs from setClassinfoControl by the STUDIO_ADVANCED mark and the extra
		// LY_EDIT_TABLE_FOR_RELATIONS resource.
		LyAction obj = (LyAction)getInfo("setClassinfoRule");
		
		/*parent extend*/
		setParent(obj, getInfo("classinfo_cls", false));
			
		/*init*/
		((LyObjectInfo)getInfo("_set")).load();
		
		/*micro*/
		setName(obj, "ACT_SET_CLASSINFO_RULE"); 
		setGroup(obj, "GROUP_CLASSES_ADVANCED"); 
		setFilePrefix(obj, "rule"); 
	
		/*meta*/
		setMarks(obj, new int[]{1,2,5,7,9,22,LyAction.getMark("STUDIO_ADVANCED", true)});
		setMin(obj, 1);
		
		/*parameter declarations*/
		addParameterDecl(obj, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(obj, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(obj, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(obj, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(obj, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		
		
		/*parameters*/
		addParameter(obj, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_CLASSINFO_RULE", true)}));
		addParameter(obj, "_consultMarks", null);
		
		/*resources*/
		addResource(obj, LyEnvironment.ResourceType.RESOURCE, "LY_EDIT_TABLE_FOR_RELATIONS", "false");
		}	
		
		///////////////////
		// setClassinfoLabel
		/////////////////
		
		{
		// Like setClassinfoRule, but with the STUDIO_EXPERT mark and the ACT_SET_LABEL field mark.
		LyAction obj = (LyAction)getInfo("setClassinfoLabel");
		
		/*parent extend*/
		setParent(obj, getInfo("classinfo_cls", false));
			
		/*init*/
		((LyObjectInfo)getInfo("_set")).load();
		
		/*micro*/
		setName(obj, "ACT_SET_CLASS_LABEL"); 
		setGroup(obj, "GROUP_CLASSES_ADVANCED"); 
		setFilePrefix(obj, "label"); 
	
		/*meta*/
		setMarks(obj, new int[]{1,2,5,7,9,22,LyAction.getMark("STUDIO_EXPERT", true)});
		setMin(obj, 1);
		
		/*parameter declarations*/
		addParameterDecl(obj, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(obj, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(obj, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(obj, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(obj, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		
		
		/*parameters*/
		addParameter(obj, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("ACT_SET_LABEL", true)}));
		addParameter(obj, "_consultMarks", null);
		
		/*resources*/
		addResource(obj, LyEnvironment.ResourceType.RESOURCE, "LY_EDIT_TABLE_FOR_RELATIONS", "false");
		}
		
		
		
		///////////////////
		// setRelationTable
		/////////////////
			
		{
		// Unlike the three setters above, this action loads "__setRelationTable" rather than
		// "_set", sets no group, uses only literal marks and has a minimum of 0 instead of 1.
		LyAction obj = (LyAction)getInfo("setRelationTable");
		
		/*parent extend*/
		setParent(obj, getInfo("classinfo_cls", false));
			
		/*init*/
		((LyObjectInfo)getInfo("__setRelationTable")).load();
		
		/*micro*/
		setName(obj, "LY_ACTION_SET_RELATION_TABLE"); 
		setFilePrefix(obj, "LY_ACTION_EDIT"); 
	
		/*meta*/
		setMarks(obj, new int[]{4,6,8});
		setMin(obj, 0);
		
		/*parameter declarations*/
		addParameterDecl(obj, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(obj, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(obj, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(obj, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(obj, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(obj, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(obj, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		// Choice values are one space-separated string. A default set below should be one of them,
		// as "CHOOSE" is for _displayList.
		addParameterDecl(obj, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(obj, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(obj, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(obj, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(obj, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		// _limit, _viewLimit, _columnWidth, the filters, the sort and both actions are declared
		// but get no value in this step.
		addParameterDecl(obj, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(obj, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(obj, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(obj, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		
		
		/*parameters*/
		addParameter(obj, "_displayList", "CHOOSE");
		addParameter(obj, "_displayListShowFieldLabels", "false");
		
		// Each of these bit sets holds a single literal mark number.
		addParameter(obj, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
		addParameter(obj, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
		addParameter(obj, "_openFilter", "false");
		addParameter(obj, "_allowNavigation", "true");
		addParameter(obj, "_displayEmptyRows", "true");
		addParameter(obj, "_showGroupsInHeaders", "false");
		addParameter(obj, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
		addParameter(obj, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
		addParameter(obj, "_displayPagesNumber", "true");
		addParameter(obj, "_dynamicEditionMode", "true");
		addParameter(obj, "_autoCommit", "false");	
		addParameter(obj, "_useSingleClickForEdition", "true");
		// _classInfo is the only declaration here marked required (true), so it also gets a
		// default: the classinfo_cls info, fetched with the one-argument getInfo, unlike the
		// setParent call above.
		addParameter(obj, "_classInfo", getInfo("classinfo_cls"));
		
		/*resources*/
		addResource(obj, LyEnvironment.ResourceType.RESOURCE, "LY_DEFAULT_IMAGE_HEIGHT", "16");
		addResource(obj, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "false");
		addResource(obj, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");
		addResource(obj, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");
		}
		
		// Kept last so completeActions21 runs only after all four actions here are fully set;
		// removing it ends the chain at this step.
		this.completeActions21();
		
	}
}
