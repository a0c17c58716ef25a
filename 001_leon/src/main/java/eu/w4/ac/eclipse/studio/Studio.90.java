package eu.w4.ac.eclipse.studio;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyPath;
import leon.info.LyRoute;

public class Studio extends LyMetaModel
{
	// Links each route to its owner, its target and its steps, then continues with the next batch.
	protected void completeRoutes()
	{

		// A name that resolves to something other than a route fails here with a
		// ClassCastException, before any linking of this route happens.
		LyRoute classbindingRoute7 = (LyRoute)getInfo("_classbinding_cls.Route7_");
		setParent(classbindingRoute7,getInfo("classbinding_cls",false));
		setTarget(classbindingRoute7,(LyClassInfo)getInfo("_location_cls"));

		// Steps are walked in the order they are added. In the routes here, the class of the last
		// step matches the route's target, as with _location_cls in Step3 below.
		addStep(classbindingRoute7,newStep("__classbinding_cls.Route7_.Step1_",(LyClassInfo)getInfo("classinfo_cls"),newInfoList(new String[]{"classinfo_binding"}),null,true));
		// setParent finds the step by the same name string just given to newStep, so a renamed
		// step must be renamed in both places.
		setParent(getInfo("__classbinding_cls.Route7_.Step1_"),getInfo("_classbinding_cls.Route7_"));

		addStep(classbindingRoute7,newStep("__classbinding_cls.Route7_.Step2_",(LyClassInfo)getInfo("project_cls"),newInfoList(new String[]{"info_project"}),null,false));
		setParent(getInfo("__classbinding_cls.Route7_.Step2_"),getInfo("_classbinding_cls.Route7_"));

		addStep(classbindingRoute7,newStep("__classbinding_cls.Route7_.Step3_",(LyClassInfo)getInfo("_location_cls"),newInfoList(new String[]{"project_location"}),null,false));
		setParent(getInfo("__classbinding_cls.Route7_.Step3_"),getInfo("_classbinding_cls.Route7_"));

		// Same three hops as Route7 on a different owner. Only the target and the last step's
		// class change to location_ldap_cls.
		LyRoute classbindingLdapRoute9 = (LyRoute)getInfo("_classbinding_ldap_cls.Route9_");
		setParent(classbindingLdapRoute9,getInfo("classbinding_ldap_cls",false));
		setTarget(classbindingLdapRoute9,(LyClassInfo)getInfo("location_ldap_cls"));

		addStep(classbindingLdapRoute9,newStep("__classbinding_ldap_cls.Route9_.Step1_",(LyClassInfo)getInfo("classinfo_cls"),newInfoList(new String[]{"classinfo_binding"}),null,true));
		setParent(getInfo("__classbinding_ldap_cls.Route9_.Step1_"),getInfo("_classbinding_ldap_cls.Route9_"));

		addStep(classbindingLdapRoute9,newStep("__classbinding_ldap_cls.Route9_.Step2_",(LyClassInfo)getInfo("project_cls"),newInfoList(new String[]{"info_project"}),null,false));
		setParent(getInfo("__classbinding_ldap_cls.Route9_.Step2_"),getInfo("_classbinding_ldap_cls.Route9_"));

		addStep(classbindingLdapRoute9,newStep("__classbinding_ldap_cls.Route9_.Step3_",(LyClassInfo)getInfo("location_ldap_cls"),newInfoList(new String[]{"project_location"}),null,false));
		setParent(getInfo("__classbinding_ldap_cls.Route9_.Step3_"),getInfo("_classbinding_ldap_cls.Route9_"));

		// A one-step route whose step class is also its target.
		LyRoute groupParentAction = (LyRoute)getInfo("groupParentAction");
		setParent(groupParentAction,getInfo("group_cls",false));
		setTarget(groupParentAction,(LyClassInfo)getInfo("action_base_cls"));

		addStep(groupParentAction,newStep("_groupParentAction.Step1_",(LyClassInfo)getInfo("action_base_cls"),newInfoList(new String[]{"group_parent"}),null,false));
		setParent(getInfo("_groupParentAction.Step1_"),getInfo("groupParentAction"));

		// These five paths take no steps. Each is pinned to a field of arraydaemon_cls instead.
		// All share the parent InfoLabel1 and the target class, and differ only in that field.
		LyRoute arraydaemonPath1 = (LyRoute)getInfo("__arraydaemon_cls.InfoLabel1_.Path1_");
		setParent(arraydaemonPath1,getInfo("_arraydaemon_cls.InfoLabel1_",false));
		setTarget(arraydaemonPath1,(LyClassInfo)getInfo("arraydaemon_cls"));
		// The route object is used as an LyPath here, so the name must resolve to an info that is
		// both; otherwise the cast throws.
		setTargetFieldInfo((LyPath) arraydaemonPath1,(LyFieldInfo)getInfo("arraydaemon_classbinding"));

		LyRoute arraydaemonPath2 = (LyRoute)getInfo("__arraydaemon_cls.InfoLabel1_.Path2_");
		setParent(arraydaemonPath2,getInfo("_arraydaemon_cls.InfoLabel1_",false));
		setTarget(arraydaemonPath2,(LyClassInfo)getInfo("arraydaemon_cls"));
		setTargetFieldInfo((LyPath) arraydaemonPath2,(LyFieldInfo)getInfo("arraydaemon_fkbinding"));

		LyRoute arraydaemonPath3 = (LyRoute)getInfo("__arraydaemon_cls.InfoLabel1_.Path3_");
		setParent(arraydaemonPath3,getInfo("_arraydaemon_cls.InfoLabel1_",false));
		setTarget(arraydaemonPath3,(LyClassInfo)getInfo("arraydaemon_cls"));
		setTargetFieldInfo((LyPath) arraydaemonPath3,(LyFieldInfo)getInfo("arraydaemon_valuebinding"));

		LyRoute arraydaemonPath4 = (LyRoute)getInfo("__arraydaemon_cls.InfoLabel1_.Path4_");
		setParent(arraydaemonPath4,getInfo("_arraydaemon_cls.InfoLabel1_",false));
		setTarget(arraydaemonPath4,(LyClassInfo)getInfo("arraydaemon_cls"));
		setTargetFieldInfo((LyPath) arraydaemonPath4,(LyFieldInfo)getInfo("arraydaemon_indexbinding"));

		LyRoute arraydaemonPath5 = (LyRoute)getInfo("__arraydaemon_cls.InfoLabel1_.Path5_");
		setParent(arraydaemonPath5,getInfo("_arraydaemon_cls.InfoLabel1_",false));
		setTarget(arraydaemonPath5,(LyClassInfo)getInfo("arraydaemon_cls"));
		setTargetFieldInfo((LyPath) arraydaemonPath5,(LyFieldInfo)getInfo("arraydaemon_idbinding"));

		LyRoute actionBaseRoute32 = (LyRoute)getInfo("_action_base_cls.Route32_");
		setParent(actionBaseRoute32,getInfo("action_base_cls",false));
		setTarget(actionBaseRoute32,(LyClassInfo)getInfo("classinfo_cls"));

		addStep(actionBaseRoute32,newStep("__action_base_cls.Route32_.Step1_",(LyClassInfo)getInfo("classinfo_cls"),newInfoList(new String[]{"classinfo_actions"}),null,true));
		setParent(getInfo("__action_base_cls.Route32_.Step1_"),getInfo("_action_base_cls.Route32_"));

		LyRoute actionBaseRoute33 = (LyRoute)getInfo("_action_base_cls.Route33_");
		setParent(actionBaseRoute33,getInfo("action_base_cls",false));
		setTarget(actionBaseRoute33,(LyClassInfo)getInfo("project_cls"));

		// A step may name several fields. This one lists project_roota and project_actions for the
		// single hop to project_cls.
		addStep(actionBaseRoute33,newStep("__action_base_cls.Route33_.Step1_",(LyClassInfo)getInfo("project_cls"),newInfoList(new String[]{"project_roota","project_actions"}),null,true));
		setParent(getInfo("__action_base_cls.Route33_.Step1_"),getInfo("_action_base_cls.Route33_"));

		LyRoute routeFromActionsToClasses = (LyRoute)getInfo("routeFromActionsToClasses");
		setParent(routeFromActionsToClasses,getInfo("action_base_cls",false));
		setTarget(routeFromActionsToClasses,(LyClassInfo)getInfo("classinfo_cls"));

		// Two hops: from the action to its parameter, then from the parameter's singleref field to
		// the class.
		addStep(routeFromActionsToClasses,newStep("_routeFromActionsToClasses.Step1_",(LyClassInfo)getInfo("parameter_cls"),newInfoList(new String[]{"action_base_parameter"}),null,false));
		setParent(getInfo("_routeFromActionsToClasses.Step1_"),getInfo("routeFromActionsToClasses"));

		addStep(routeFromActionsToClasses,newStep("_routeFromActionsToClasses.Step2_",(LyClassInfo)getInfo("classinfo_cls"),newInfoList(new String[]{"parameter_singleref"}),null,false));
		setParent(getInfo("_routeFromActionsToClasses.Step2_"),getInfo("routeFromActionsToClasses"));

		// Goes from a class through its fields to their sort criteria, and from there to the
		// sorts. Route50 below reaches sort_cls in a single hop through sort_target.
		LyRoute routeClassToSort = (LyRoute)getInfo("routeClassToSort");
		setParent(routeClassToSort,getInfo("classinfo_cls",false));
		setTarget(routeClassToSort,(LyClassInfo)getInfo("sort_cls"));

		addStep(routeClassToSort,newStep("_routeClassToSort.Step1_",(LyClassInfo)getInfo("fieldinfo_cls"),newInfoList(new String[]{"classinfo_fields"}),null,false));
		setParent(getInfo("_routeClassToSort.Step1_"),getInfo("routeClassToSort"));

		addStep(routeClassToSort,newStep("_routeClassToSort.Step2_",(LyClassInfo)getInfo("sortcrit_cls"),newInfoList(new String[]{"sortcrit_field"}),null,true));
		setParent(getInfo("_routeClassToSort.Step2_"),getInfo("routeClassToSort"));

		addStep(routeClassToSort,newStep("_routeClassToSort.Step3_",(LyClassInfo)getInfo("sort_cls"),newInfoList(new String[]{"sort_critere"}),null,true));
		setParent(getInfo("_routeClassToSort.Step3_"),getInfo("routeClassToSort"));

		LyRoute classinfoRoute50 = (LyRoute)getInfo("_classinfo_cls.Route50_");
		setParent(classinfoRoute50,getInfo("classinfo_cls",false));
		setTarget(classinfoRoute50,(LyClassInfo)getInfo("sort_cls"));

		addStep(classinfoRoute50,newStep("__classinfo_cls.Route50_.Step1_",(LyClassInfo)getInfo("sort_cls"),newInfoList(new String[]{"sort_target"}),null,true));
		setParent(getInfo("__classinfo_cls.Route50_.Step1_"),getInfo("_classinfo_cls.Route50_"));

		LyRoute classinfoRoute51 = (LyRoute)getInfo("_classinfo_cls.Route51_");
		setParent(classinfoRoute51,getInfo("classinfo_cls",false));
		setTarget(classinfoRoute51,(LyClassInfo)getInfo("java_cls"));

		addStep(classinfoRoute51,newStep("__classinfo_cls.Route51_.Step1_",(LyClassInfo)getInfo("fieldinfo_cls"),newInfoList(new String[]{"classinfo_fields"}),null,false));
		setParent(getInfo("__classinfo_cls.Route51_.Step1_"),getInfo("_classinfo_cls.Route51_"));

		addStep(classinfoRoute51,newStep("__classinfo_cls.Route51_.Step2_",(LyClassInfo)getInfo("fieldbean_cls"),newInfoList(new String[]{"fieldinfo_beans"}),null,false));
		setParent(getInfo("__classinfo_cls.Route51_.Step2_"),getInfo("_classinfo_cls.Route51_"));

		LyRoute classinfoRoute52 = (LyRoute)getInfo("_classinfo_cls.Route52_");
		setParent(classinfoRoute52,getInfo("classinfo_cls",false));
		setTarget(classinfoRoute52,(LyClassInfo)getInfo("java_cls"));

		// Both classinfo_javaname and classinfo_behavior lead to java_cls in one step, while
		// Route51 reaches the same target through fields and beans.
		addStep(classinfoRoute52,newStep("__classinfo_cls.Route52_.Step1_",(LyClassInfo)getInfo("java_cls"),newInfoList(new String[]{"classinfo_javaname","classinfo_behavior"}),null,false));
		setParent(getInfo("__classinfo_cls.Route52_.Step1_"),getInfo("_classinfo_cls.Route52_"));

		LyRoute classinfoRoute53 = (LyRoute)getInfo("_classinfo_cls.Route53_");
		setParent(classinfoRoute53,getInfo("classinfo_cls",false));
		setTarget(classinfoRoute53,(LyClassInfo)getInfo("_location_cls"));

		addStep(classinfoRoute53,newStep("__classinfo_cls.Route53_.Step1_",(LyClassInfo)getInfo("project_cls"),newInfoList(new String[]{"info_project"}),null,false));
		setParent(getInfo("__classinfo_cls.Route53_.Step1_"),getInfo("_classinfo_cls.Route53_"));

		addStep(classinfoRoute53,newStep("__classinfo_cls.Route53_.Step2_",(LyClassInfo)getInfo("_location_cls"),newInfoList(new String[]{"project_location"}),null,false));
		setParent(getInfo("__classinfo_cls.Route53_.Step2_"),getInfo("_classinfo_cls.Route53_"));

		// Route53 reads info_project directly. This route follows info_parent twice, climbing two
		// project levels, before reading project_location. Dropping one of the two identical steps
		// would resolve the location one level too low.
		LyRoute classinfoRoute54 = (LyRoute)getInfo("_classinfo_cls.Route54_");
		setParent(classinfoRoute54,getInfo("classinfo_cls",false));
		setTarget(classinfoRoute54,(LyClassInfo)getInfo("_location_cls"));

		addStep(classinfoRoute54,newStep("__classinfo_cls.Route54_.Step1_",(LyClassInfo)getInfo("project_cls"),newInfoList(new String[]{"info_parent"}),null,false));
		setParent(getInfo("__classinfo_cls.Route54_.Step1_"),getInfo("_classinfo_cls.Route54_"));

		addStep(classinfoRoute54,newStep("__classinfo_cls.Route54_.Step2_",(LyClassInfo)getInfo("project_cls"),newInfoList(new String[]{"info_parent"}),null,false));
		setParent(getInfo("__classinfo_cls.Route54_.Step2_"),getInfo("_classinfo_cls.Route54_"));

		addStep(classinfoRoute54,newStep("__classinfo_cls.Route54_.Step3_",(LyClassInfo)getInfo("_location_cls"),newInfoList(new String[]{"project_location"}),null,false));
		setParent(getInfo("__classinfo_cls.Route54_.Step3_"),getInfo("_classinfo_cls.Route54_"));

		// Runs only after every route above is fully linked.
		completeRoutes1();
	}

}
