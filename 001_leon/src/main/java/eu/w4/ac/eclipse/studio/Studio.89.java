package eu.w4.ac.eclipse.studio;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoLabel;
import leon.info.LyMetaModel;
import leon.info.LyPath;
import leon.info.LyRelationFieldInfo;
import leon.info.location.LyGenLocation;

/**
 * Metamodel for the studio. It links info objects, found by their string ids, into filters, labels
 * and locations. Each cast assumes the id maps to that type, or a ClassCastException is thrown.
 */
public class Studio extends LyMetaModel {

	/**
	 * No notifiers are wired for this model.
	 */
	protected void completeNotifiers() {
	}
	
	/**
	 * Each filter is fetched by id and put under its owner with setParent. It then gets its
	 * expressions, in the order they are added.
	 */
	protected void completeFilters1() {

		/* Filters
		 */

   		LyFilter __addDaemonReverse_Filter1_ = (LyFilter)getInfo("_addDaemonReverse.Filter1_");
		// setParent runs here whether or not a parent is already set, unlike the locations at the
		// end of the class.
		setParent(__addDaemonReverse_Filter1_,getInfo("addDaemonReverse",false));
		{
		// The three addDaemon filters differ only in the value compared with
		// relation_binding_choice.
		LyFilterExpression ___addDaemonReverse_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("relation_binding_choice"),false,
					LyFilterExpression.Condition.EQUALS,"fieldinfo_reverse_daemon_binding");
	    // The expression is tied to the application only when no info is registered yet under its
	    // id. That id is the filter id with one more leading underscore plus the expression
	    // suffix. Every block below follows the same rule, so renaming a filter means renaming
	    // these strings too.
	    if (_application.getInfo("__addDaemonReverse.Filter1_.FilterExpression1_") == null) {
	   		setApplication(___addDaemonReverse_Filter1__FilterExpression1_,_application);
	    }
		setParent(___addDaemonReverse_Filter1__FilterExpression1_,getInfo("_addDaemonReverse.Filter1_",false));
		__addDaemonReverse_Filter1_.addElement(___addDaemonReverse_Filter1__FilterExpression1_);
		}

  		LyFilter __addDaemonJoin_Filter1_ = (LyFilter)getInfo("_addDaemonJoin.Filter1_");
		setParent(__addDaemonJoin_Filter1_,getInfo("addDaemonJoin",false));
		{
		LyFilterExpression ___addDaemonJoin_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("relation_binding_choice"),false,
					LyFilterExpression.Condition.EQUALS,"fieldinfo_join_daemon_binding");
	    if (_application.getInfo("__addDaemonJoin.Filter1_.FilterExpression1_") == null) {
	   		setApplication(___addDaemonJoin_Filter1__FilterExpression1_,_application);
	    }
		setParent(___addDaemonJoin_Filter1__FilterExpression1_,getInfo("_addDaemonJoin.Filter1_",false));
		__addDaemonJoin_Filter1_.addElement(___addDaemonJoin_Filter1__FilterExpression1_);
		}

  		LyFilter __addDaemonRoute_Filter1_ = (LyFilter)getInfo("_addDaemonRoute.Filter1_");
		setParent(__addDaemonRoute_Filter1_,getInfo("addDaemonRoute",false));
		{
		LyFilterExpression ___addDaemonRoute_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("relation_binding_choice"),false,
					LyFilterExpression.Condition.EQUALS,"relation_physical_binding");
	    if (_application.getInfo("__addDaemonRoute.Filter1_.FilterExpression1_") == null) {
	   		setApplication(___addDaemonRoute_Filter1__FilterExpression1_,_application);
	    }
		setParent(___addDaemonRoute_Filter1__FilterExpression1_,getInfo("_addDaemonRoute.Filter1_",false));
		__addDaemonRoute_Filter1_.addElement(___addDaemonRoute_Filter1__FilterExpression1_);
		}

  		LyFilter __deleteDaemons_Filter1_ = (LyFilter)getInfo("_deleteDaemons.Filter1_");
		setParent(__deleteDaemons_Filter1_,getInfo("deleteDaemons",false));
		{
		// Both expressions of this filter compare with null, each on a different daemon relation
		// field.
		LyFilterExpression ___deleteDaemons_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("relation_daemon"),true,
					LyFilterExpression.Condition.EQUALS,null);
	    if (_application.getInfo("__deleteDaemons.Filter1_.FilterExpression1_") == null) {
	   		setApplication(___deleteDaemons_Filter1__FilterExpression1_,_application);
	    }
		setParent(___deleteDaemons_Filter1__FilterExpression1_,getInfo("_deleteDaemons.Filter1_",false));
		__deleteDaemons_Filter1_.addElement(___deleteDaemons_Filter1__FilterExpression1_);
		LyFilterExpression ___deleteDaemons_Filter1__FilterExpression2_ = new LyFilterExpression((LyFieldInfo)getInfo("relation_route_daemon"),true,
					LyFilterExpression.Condition.EQUALS,null);
	    if (_application.getInfo("__deleteDaemons.Filter1_.FilterExpression2_") == null) {
	   		setApplication(___deleteDaemons_Filter1__FilterExpression2_,_application);
	    }
		setParent(___deleteDaemons_Filter1__FilterExpression2_,getInfo("_deleteDaemons.Filter1_",false));
		__deleteDaemons_Filter1_.addElement(___deleteDaemons_Filter1__FilterExpression2_);
		}

  		LyFilter __setArrayField_Filter1_ = (LyFilter)getInfo("_setArrayField.Filter1_");
		setParent(__setArrayField_Filter1_,getInfo("setArrayField",false));
		{
		LyFilterExpression ___setArrayField_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("array_field"),true,
					LyFilterExpression.Condition.EQUALS,null);
	    if (_application.getInfo("__setArrayField.Filter1_.FilterExpression1_") == null) {
	   		setApplication(___setArrayField_Filter1__FilterExpression1_,_application);
	    }
		setParent(___setArrayField_Filter1__FilterExpression1_,getInfo("_setArrayField.Filter1_",false));
		__setArrayField_Filter1_.addElement(___setArrayField_Filter1__FilterExpression1_);
		}

  		LyFilter __deleteFilter_Filter1_ = (LyFilter)getInfo("_deleteFilter.Filter1_");
		setParent(__deleteFilter_Filter1_,getInfo("deleteFilter",false));
		{
		LyFilterExpression ___deleteFilter_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("filtre_target"),false,
					LyFilterExpression.Condition.EQUALS,null);
	    if (_application.getInfo("__deleteFilter.Filter1_.FilterExpression1_") == null) {
	   		setApplication(___deleteFilter_Filter1__FilterExpression1_,_application);
	    }
		setParent(___deleteFilter_Filter1__FilterExpression1_,getInfo("_deleteFilter.Filter1_",false));
		__deleteFilter_Filter1_.addElement(___deleteFilter_Filter1__FilterExpression1_);
		}

  		LyFilter ___parameter_decl_cls_Rule10__Filter1_ = (LyFilter)getInfo("__parameter_decl_cls.Rule10_.Filter1_");
		setParent(___parameter_decl_cls_Rule10__Filter1_,getInfo("_parameter_decl_cls.Rule10_",false));
		{
		LyFilterExpression ____parameter_decl_cls_Rule10__Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("parameter_decl_type"),true,
					LyFilterExpression.Condition.EQUALS,"parameter_decl_type.choice");
	    if (_application.getInfo("___parameter_decl_cls.Rule10_.Filter1_.FilterExpression1_") == null) {
	   		setApplication(____parameter_decl_cls_Rule10__Filter1__FilterExpression1_,_application);
	    }
		setParent(____parameter_decl_cls_Rule10__Filter1__FilterExpression1_,getInfo("__parameter_decl_cls.Rule10_.Filter1_",false));
		___parameter_decl_cls_Rule10__Filter1_.addElement(____parameter_decl_cls_Rule10__Filter1__FilterExpression1_);
		}

		LyFilter _leonProjectsFilter = (LyFilter)getInfo("leonProjectsFilter");
		setParent(_leonProjectsFilter,getInfo("project_cls",false));
		{
		LyFilterExpression __leonProjectsFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("info_id"),true,
					LyFilterExpression.Condition.STARTS_WITH,"__leon");
	    if (_application.getInfo("_leonProjectsFilter.FilterExpression1_") == null) {
	   		setApplication(__leonProjectsFilter_FilterExpression1_,_application);
	    }
		setParent(__leonProjectsFilter_FilterExpression1_,getInfo("leonProjectsFilter",false));
		_leonProjectsFilter.addElement(__leonProjectsFilter_FilterExpression1_);
		}

		LyFilter _navigationJavaTableFilter = (LyFilter)getInfo("navigationJavaTableFilter");
		setParent(_navigationJavaTableFilter,getInfo("javaTable",false));
		{
		LyFilterExpression __navigationJavaTableFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("java_extern"),true,
					LyFilterExpression.Condition.EQUALS,"extern.yes");
	    if (_application.getInfo("_navigationJavaTableFilter.FilterExpression1_") == null) {
	   		setApplication(__navigationJavaTableFilter_FilterExpression1_,_application);
	    }
		setParent(__navigationJavaTableFilter_FilterExpression1_,getInfo("navigationJavaTableFilter",false));
		_navigationJavaTableFilter.addElement(__navigationJavaTableFilter_FilterExpression1_);
		}

		{
		// Filter2 goes in as the second element, between expressions 1 and 3, before its own
		// parent and expressions are set further down. Moving this call changes the element order
		// of navigationJavaTableFilter.
		_navigationJavaTableFilter.addElement((LyFilter)getInfo("_navigationJavaTableFilter.Filter2_"));
		}

		{
		LyFilterExpression __navigationJavaTableFilter_FilterExpression3_ = new LyFilterExpression((LyFieldInfo)getInfo("java_id"),true,
					LyFilterExpression.Condition.CONTAINS,"appmodel");
	    if (_application.getInfo("_navigationJavaTableFilter.FilterExpression3_") == null) {
	   		setApplication(__navigationJavaTableFilter_FilterExpression3_,_application);
	    }
		setParent(__navigationJavaTableFilter_FilterExpression3_,getInfo("navigationJavaTableFilter",false));
		_navigationJavaTableFilter.addElement(__navigationJavaTableFilter_FilterExpression3_);
		}

		{
		LyFilterExpression __navigationJavaTableFilter_FilterExpression4_ = new LyFilterExpression((LyFieldInfo)getInfo("java_id"),true,
					LyFilterExpression.Condition.STARTS_WITH,"eu.w4.ac.");
	    if (_application.getInfo("_navigationJavaTableFilter.FilterExpression4_") == null) {
	   		setApplication(__navigationJavaTableFilter_FilterExpression4_,_application);
	    }
		setParent(__navigationJavaTableFilter_FilterExpression4_,getInfo("navigationJavaTableFilter",false));
		_navigationJavaTableFilter.addElement(__navigationJavaTableFilter_FilterExpression4_);
		}

		{
		LyFilterExpression __navigationJavaTableFilter_FilterExpression5_ = new LyFilterExpression((LyFieldInfo)getInfo("java_id"),true,
					LyFilterExpression.Condition.STARTS_WITH,"eu.w4.ae.");
	    if (_application.getInfo("_navigationJavaTableFilter.FilterExpression5_") == null) {
	   		setApplication(__navigationJavaTableFilter_FilterExpression5_,_application);
	    }
		setParent(__navigationJavaTableFilter_FilterExpression5_,getInfo("navigationJavaTableFilter",false));
		_navigationJavaTableFilter.addElement(__navigationJavaTableFilter_FilterExpression5_);
		}

  		// This fetches the same id that was added at the second position above, then gives it its
  		// parent and its three expressions.
  		LyFilter __navigationJavaTableFilter_Filter2_ = (LyFilter)getInfo("_navigationJavaTableFilter.Filter2_");
		setParent(__navigationJavaTableFilter_Filter2_,getInfo("navigationJavaTableFilter",false));
		{
		LyFilterExpression ___navigationJavaTableFilter_Filter2__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("java_id"),true,
					LyFilterExpression.Condition.STARTS_WITH,"leon.");
	    if (_application.getInfo("__navigationJavaTableFilter.Filter2_.FilterExpression1_") == null) {
	   		setApplication(___navigationJavaTableFilter_Filter2__FilterExpression1_,_application);
	    }
		setParent(___navigationJavaTableFilter_Filter2__FilterExpression1_,getInfo("_navigationJavaTableFilter.Filter2_",false));
		__navigationJavaTableFilter_Filter2_.addElement(___navigationJavaTableFilter_Filter2__FilterExpression1_);
		}

		{
		// Expressions 2 and 3 pass false where expression 1 passes true for the same field and
		// condition. The flag is set per expression and must stay with its prefix.
		LyFilterExpression ___navigationJavaTableFilter_Filter2__FilterExpression2_ = new LyFilterExpression((LyFieldInfo)getInfo("java_id"),false,
					LyFilterExpression.Condition.STARTS_WITH,"leon.contrib.");
	    if (_application.getInfo("__navigationJavaTableFilter.Filter2_.FilterExpression2_") == null) {
	   		setApplication(___navigationJavaTableFilter_Filter2__FilterExpression2_,_application);
	    }
		setParent(___navigationJavaTableFilter_Filter2__FilterExpression2_,getInfo("_navigationJavaTableFilter.Filter2_",false));
		__navigationJavaTableFilter_Filter2_.addElement(___navigationJavaTableFilter_Filter2__FilterExpression2_);
		}

		{
		LyFilterExpression ___navigationJavaTableFilter_Filter2__FilterExpression3_ = new LyFilterExpression((LyFieldInfo)getInfo("java_id"),false,
					LyFilterExpression.Condition.STARTS_WITH,"leon.tools.");
	    if (_application.getInfo("__navigationJavaTableFilter.Filter2_.FilterExpression3_") == null) {
	   		setApplication(___navigationJavaTableFilter_Filter2__FilterExpression3_,_application);
	    }
		setParent(___navigationJavaTableFilter_Filter2__FilterExpression3_,getInfo("_navigationJavaTableFilter.Filter2_",false));
		__navigationJavaTableFilter_Filter2_.addElement(___navigationJavaTableFilter_Filter2__FilterExpression3_);
		}

		// When reached through this call, the filters in the second method are wired only after
		// every filter above.
		completeFilters2();
	}

	protected void completeFilters2() {

		LyFilter _proToolsFilter = (LyFilter)getInfo("proToolsFilter");
		setParent(_proToolsFilter,getInfo("studio",false));
		{
		// Unlike the expressions, the relation gets its id in the constructor, and the check below
		// uses that same id. Its target filter is looked up here before that filter is parented
		// and filled below.
		LyFilterRelation __proToolsFilter_FilterRelation1_ = new LyFilterRelation("_proToolsFilter.FilterRelation1_",
				(LyRelationFieldInfo)getInfo("info_parent"),
				(LyFilter)getInfo("__proToolsFilter.FilterRelation1_.Filter1_"));
	    if (_application.getInfo("_proToolsFilter.FilterRelation1_") == null) {
	   		setApplication(__proToolsFilter_FilterRelation1_,_application);
	    }
		setParent(__proToolsFilter_FilterRelation1_,getInfo("proToolsFilter",false));
		_proToolsFilter.addElement(__proToolsFilter_FilterRelation1_);
		}

		// The nested filter's parent is the relation, not proToolsFilter, so the chain runs from
		// proToolsFilter to the relation to this filter.
		LyFilter ___proToolsFilter_FilterRelation1__Filter1_ = (LyFilter)getInfo("__proToolsFilter.FilterRelation1_.Filter1_");
		setParent(___proToolsFilter_FilterRelation1__Filter1_,getInfo("_proToolsFilter.FilterRelation1_",false));
		{
		LyFilterExpression ____proToolsFilter_FilterRelation1__Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("info_id"),false,
					LyFilterExpression.Condition.EQUALS,"Applitest");
	    if (_application.getInfo("___proToolsFilter.FilterRelation1_.Filter1_.FilterExpression1_") == null) {
	   		setApplication(____proToolsFilter_FilterRelation1__Filter1__FilterExpression1_,_application);
	    }
		setParent(____proToolsFilter_FilterRelation1__Filter1__FilterExpression1_,getInfo("__proToolsFilter.FilterRelation1_.Filter1_",false));
		___proToolsFilter_FilterRelation1__Filter1_.addElement(____proToolsFilter_FilterRelation1__Filter1__FilterExpression1_);
		}

	}

	/**
	 * Fills the single label of arraydaemon_cls.
	 */
	protected void completeLabels() {

		LyInfoLabel __arraydaemon_cls_InfoLabel1_ = (LyInfoLabel)getInfo("_arraydaemon_cls.InfoLabel1_");
		setParent(__arraydaemon_cls_InfoLabel1_,getInfo("arraydaemon_cls",false));
		{
		// Paths 1 to 5 are added in number order with null as the third argument, so the label
		// parts follow that order.
		addPart(__arraydaemon_cls_InfoLabel1_,(LyPath)getInfo("__arraydaemon_cls.InfoLabel1_.Path1_"),null);
		}
		{
		addPart(__arraydaemon_cls_InfoLabel1_,(LyPath)getInfo("__arraydaemon_cls.InfoLabel1_.Path2_"),null);
		}
		{
		addPart(__arraydaemon_cls_InfoLabel1_,(LyPath)getInfo("__arraydaemon_cls.InfoLabel1_.Path3_"),null);
		}
		{
		addPart(__arraydaemon_cls_InfoLabel1_,(LyPath)getInfo("__arraydaemon_cls.InfoLabel1_.Path4_"),null);
		}
		{
		addPart(__arraydaemon_cls_InfoLabel1_,(LyPath)getInfo("__arraydaemon_cls.InfoLabel1_.Path5_"),null);
		}
	}

	/**
	 * Attaches the two studio locations under "studio".
	 */
	protected void completeLocations() {
		LyGenLocation _loc_studio_iniFile = (LyGenLocation)getInfo("loc_studio_iniFile");
		// A location keeps any parent it already has; only one without a parent is put under
		// "studio", so repeated calls do not move it. getInfo must return a location here, or the
		// cast or the getParent call throws.
		if (_loc_studio_iniFile.getParent() == null) {
			setParent(_loc_studio_iniFile,getInfo("studio",false));
		}
		LyGenLocation _loc_studio = (LyGenLocation)getInfo("loc_studio");
		if (_loc_studio.getParent() == null) {
			setParent(_loc_studio,getInfo("studio",false));
		}
	}
}
