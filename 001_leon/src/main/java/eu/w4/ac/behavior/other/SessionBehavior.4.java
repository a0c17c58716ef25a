package eu.w4.ac.behavior.other;

import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Data_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.control.LyMapController;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyTableController;
import leon.control.form.LyRelationFieldConsultController;
import leon.control.form.LyRelationTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;
import leon.view.setinterface.LyMessageAnswerInterface;

public class SessionBehavior extends LySessionBehavior implements LyMessageAnswerInterface {

	/**
	 * Declaration order matters: level checks compare ordinals, so a new level must be inserted in
	 * rank order.
	 */
	public static enum STUDIO_LEVEL {
		STUDIO_BEGINNER,
		STUDIO_STANDARD,
		STUDIO_ADVANCED,
		STUDIO_EXPERT
	}
	
	/**
	 * The names double as action marks; an action marked with the current mode's name is hidden.
	 */
	public static enum STUDIO_MODE {
		BF,
		FREE,
		LITE
	}
	
	// Store the mode of the studio (BF, free or lite version)
	public static STUDIO_MODE MODE = STUDIO_MODE.FREE;
	// Store the level of the studio
	public static STUDIO_LEVEL LEVEL = STUDIO_LEVEL.STUDIO_BEGINNER;
	
	/**
	 * These flags are static, so they apply to every session in the same JVM.
	 */
	public static boolean BETA_STATUS = false;
	public static boolean CLOUD_STATUS = true;

	public boolean metadataEnableAction(LySession session, LyAction action, LyController controller, LyObjectList objects, boolean showError)
	{
					
		String actionId = action.getId();
		
		// LDAP actions return before any other check: they are never enabled in FREE mode, or when
		// the LDAP provider class cannot be loaded.
		if(action.getId().equals("_connectLdap")){
			if(MODE.equals(STUDIO_MODE.FREE))
				return false ;
			
			LyApplication application = session.getApplication() ;
			try {
				application.loadClass("eu.w4.ae.peer.ldap.LyLdapDataProvider") ;
			} catch(Exception e) {
				return false ;
			}
		}
		
		// These actions are disabled outright when the SQL provider class cannot be loaded,
		// without consulting the parent behavior.
		if(action.getId().equals("_listOfDrivers") || actionId.equals("_connectSql") || actionId.equals("discoverCSV")){
			// Test if the jar for the SQL Provider is on the classpath
			LyApplication application = session.getApplication() ;
			try {
				application.loadClass("leon.peer.sql.LySqlDataProvider") ;
			} catch(Exception e) {
				return false ;
			}
		}

		// A null object list counts as an empty selection.
		int nbObjects = objects == null ? 0 : objects.getSize() ;

		boolean enabled = false;
		
		// Internal actions skip the parent's enable check, so only the rules below can disable
		// them.
		if(action.isInternal())
			enabled = true ;
		else {
			enabled = super.enableAction(session, action, controller, objects, showError);
		}
				
		// Returning here on an empty selection is what makes the later objects.getObject(0) calls
		// safe.
		if( !enabled || nbObjects == 0)
			return enabled ;
		
		// Most rules below look only at the class of the first selected object; only
		// metadataToStudio and the obsolete-state check inspect every object.
		LyClassInfo classInfo = objects.getObject(0).getClassInfo() ;

		if(classInfo.getId().equals("csvsource_cls") && actionId.equals("_metaConsult") && controller.getId().equals("_database_metadata_tree"))
			return false ;

		if(classInfo.getId().equals("baseSql_cls") && (actionId.equals("metadata_reconnect") || actionId.equals("_reconnect") || 
				actionId.equals("_compareDatabase") || actionId.equals("_cancelCompareDatabase") || actionId.equals("_updateDatabase"))){
			// Test if the jar for the SQL Provider is on the classpath
			LyApplication application = session.getApplication() ;
			try {
				application.loadClass("leon.peer.sql.LySqlDataProvider") ;
			} catch(Exception e) {
				// Unlike the checks above, this does not return, so the later rules still run and
				// the final result stays disabled.
				enabled = false ;
			}
		}

		// Test if the reconnect is available
		if( actionId.equals("_reconnect") || actionId.equals("metadata_reconnect") ){
			// The negation covers all seven class ids, so reconnect is disabled for any class
			// outside this list.
			if( ! ( (classInfo.getId().equals("w4model_cls") ||
					classInfo.getId().equals("cms_model_cls") ||
					classInfo.getId().equals("baseSql_cls") || 
					classInfo.getId().equals("ldapDir_cls") || 
					classInfo.getId().equals("baseJava_cls")) ||
					classInfo.getId().equals("csvsource_cls") ||
					classInfo.getId().equals("csvtable_cls") )){
				
				enabled = false ;
			}
		}
		
		if("metadataToStudio".equals(actionId)) {
			// CSV columns, column classes, W4 classes other than models and procedures,
			// inactive W4 procedures and "Not connected" CMS sources cannot be sent to the studio
			int size = objects.getSize() ;
			for(int i=0; i<size; i++){
				LyObject obj = objects.getObject(i) ;
				LyClassInfo cls = obj.getClassInfo() ;
				if(cls.getId().equals("cms_source_cls")) {
					String notConnectedLabel = session.getEnvironment().getString("SOURCE_NOT_CONNECTED");
					if( obj.getName().endsWith(notConnectedLabel) )
						return false;
				}
				if( cls.getId().equals("w4procedure_cls") ) {
					Object value = obj.getValue("w4procedure_active");
					// A missing active flag counts as inactive.
					if( value == null || (value instanceof Boolean && !((Boolean)value)) )
						return false;
				}
				if( cls.getId().equals("csvcolumn_cls") )
					return false;
				
				LyClassInfo superCls = cls.getSuperClass() ;
				if( superCls != null && superCls.getId().equals("column_cls") )
					return false;
				// Any class id starting with "w4" is rejected, except models and procedures.
				if( cls.getId().startsWith("w4") && !cls.getId().equals("w4model_cls") && !cls.getId().equals("w4procedure_cls") )
					return false;
			}
			return enabled;
		}
		
		if(action.getId().equals("addAttachment")) {
			LyClassInfo classClassInfo = session.getApplication().getClassInfo("classinfo_cls");
			LyObjectId workcaseClassId = new LyObjectId(classClassInfo, "w4_workcase_cls");
			// A null logical object means no classinfo with id w4_workcase_cls exists, so
			// attachments cannot be added.
			if( workcaseClassId.getLogicalObject() == null) {
				return false;
			}
			
			// Assumes the first selected object is a procedure; any other class throws
			// ClassCastException here.
			W4procedure_cls proc = (W4procedure_cls)objects.getObject(0);
			String id = proc.getW4procedure_id() ;
			String name = proc.getW4procedure_name() ;

			// Search if this procedure has been already deployed
			// To do that, we search for a classinfo which:
			// 1 - Have the same id in name (i.e starting with the id)
			// 2 - Have a piece of data information "w4procedure" with the value "name"
			
			LyClassInfo classInfoCls = session.getApplication().getClassInfo("classinfo_cls");
			LyFieldInfo idField = classInfoCls.getFieldInfo("info_id") ;
			boolean found = false;
			
			LyFilter filter = new LyFilter() ;
			// The id is normalized the same way class ids are built, so the prefix match below can
			// find the deployed classes.
			id = StudioUtils.getValidId(id);
			LyFilterExpression exp = new LyFilterExpression(idField, LyFilterExpression.Condition.STARTS_WITH, id) ;
			filter.addElement(exp);
			LyClassWorkSpace ws = new LyClassWorkSpace( session, classInfoCls, filter, false ) ;
			// Search for all the classinfo retrieved
			int nbClasses = ws == null ? 0 : ws.getSize() ;
			for (int j=0; j<nbClasses; j++) {
				Classinfo_cls classInfoObj = (Classinfo_cls)ws.getObject(j);
				// Check if the classinfo is 'the right one', i.e by testing all the information element of the classinfo
				LyObjectId[] datas = classInfoObj.getObjectinfo_data();
				int size = datas == null ? 0 : datas.length;
				for(int i = 0; i < size; i++) {
					Data_cls tmpData = (Data_cls)datas[i].getLogicalObject();
					if(tmpData.getData_name().equals("w4procedure") &&
							tmpData.getData_value().equals(name)) {
						found = true;
						break;
					}
				}
				// Leaves the outer loop as soon as one matching classinfo is found.
				if(found) break ;
			}
			if( !found )
				return false;
		}
		
		// Test if any of the given object is obsolete
		else if("_cancelCompareDatabase".equals(actionId) || 
				"_updateDatabase".equals(actionId) || 
				"_updateTable".equals(actionId) || 
				"_updateColumn".equals(actionId)){
			boolean isUpToDate = true ;
			// Stops at the first object that is not UP_TO_DATE; the action stays enabled only if
			// at least one such object exists.
			for(int i=0; i<objects.getSize() && isUpToDate; i++){
				LyObject obj = objects.getObject(i) ;
				LyClassInfo cls = obj.getClassInfo() ;
				LyClassInfo superCls = cls.getSuperClass() ;
				// Objects of classes not listed below keep an empty state, which counts as not up
				// to date.
				String state = "" ;
				if(superCls != null && superCls.getId().equals("base_cls"))
					 state =  obj.getChoiceValue("base_state").getName();
				else if(superCls != null && superCls.getId().equals("column_cls"))
					 state = obj.getChoiceValue("column_state").getName();
				else if(cls.getId().equals("table_cls"))
					state = obj.getChoiceValue("table_state").getName() ;
				else if(cls.getId().equals("csvsource_cls"))
					state = obj.getChoiceValue("csvsource_state").getName() ;
				else if(cls.getId().equals("csvcolumn_cls"))
					state = obj.getChoiceValue("column_state").getName() ;
				else if(cls.getId().equals("csvtable_cls"))
					state = obj.getChoiceValue("table_state").getName() ;
				if(! "UP_TO_DATE".equals(state))
					isUpToDate = false ;
			}
			if(isUpToDate)
				return false ;
		}
		
		return enabled ;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Studio level management
	/////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Validate the visibility of the action depending on the current studio mode and level and
	 * the configuration of the session environment.
	 **/
	public static boolean validateActionForStudioLevel(LySession session, LyAction action){
		String mode = MODE.name() ;
		if(action.hasMark(LyAction.getMark(mode)))
			return false ;
		// Only the first level mark found is checked. For example, with LEVEL = STUDIO_STANDARD
		// (ordinal 1), an action marked STUDIO_ADVANCED (ordinal 2) is hidden.
		if(action.hasMark(LyAction.getMark("STUDIO_STANDARD"))){
			if(LEVEL.ordinal() < STUDIO_LEVEL.STUDIO_STANDARD.ordinal())
				return false ;
		}
		else if(action.hasMark(LyAction.getMark("STUDIO_ADVANCED"))){
			if(LEVEL.ordinal() < STUDIO_LEVEL.STUDIO_ADVANCED.ordinal())
				return false ;
		}
		else if(action.hasMark(LyAction.getMark("STUDIO_EXPERT"))){
			if(LEVEL.ordinal() < STUDIO_LEVEL.STUDIO_EXPERT.ordinal())
				return false ;
		}
		
		// In data mode, actions marked GUI_ONLY are hidden.
		if(session.getEnvironment().testEnv("LY_STUDIO_DATA_MODE"))
			return ! action.hasMark(LyAction.getMark("GUI_ONLY")) ;
		
		return true ;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Special behavior actions validation
	/////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Referentiel of all the control that has to be done for an action. It returns true if
	 * the action has to be displayed, or false otherwise.
	 * */
	@Override
	public boolean validateAction(LySession session, LyAction action, LyController controller)
	{
		// First validate the action for the different level
		if(! validateActionForStudioLevel(session, action)) {
			// The preview action stays available in a compound area of the lite version
			if(!(MODE.equals(STUDIO_MODE.LITE)
				&& "_preview_action".equals(action.getId()) 
				&& controller instanceof LyCompoundAreaController))
				return false;
		}
		
		String actionId = action.getId();
		
		// The deployment is only available when the cloud status is set
		if( !CLOUD_STATUS && actionId.equals("deploy_bfa_appli") )
			return false;
		
		// Beta actions are only available in beta status
		if( (action.getData("BETA_ONLY") != null && !BETA_STATUS) )
			return false;
		
		// Opening an application is hidden inside the area rooted at studioClassesTree.
		if( "appliOpen".equals(actionId) && controller != null && controller instanceof LyAreaController && "studioClassesTree".equals(((LyAreaController)controller).getAction().getId()) )
			return false;
		
		if(actionId.equals("specificConsultAppli") || actionId.equals("specificSetAppli") ||
				actionId.equals("callGenerateAppliBehavior") ||
				actionId.equals("callGenerateSessionBehavior") ||
				actionId.equals("generateMainClass") ||
				actionId.equals("generateServletClass") ||
				actionId.equals("generate_static_ids"))
		{
			
			if(controller instanceof LyTableController || controller instanceof LyMapController)
				// cannot change application data from a table
			{
				return false ;
			}
		}
		
		if( (actionId.equals("set_info_class_filter") ||
				actionId.equals("create_info_class")) && controller instanceof LyTableController)
		{
			// cannot change classinfo_cls data from a table
			return false ;
		}
		
		if(actionId.equals("deployExtBus")){
			if( !MODE.equals(STUDIO_MODE.BF) )
				return false;
		}
		
		// The class-probing checks below return directly, bypassing the include-window rules and
		// the parent's validation.
		if(actionId.equals("discoverW4Model")){
			try {
				getClass().getClassLoader().loadClass("eu.w4.ac.tools.metadata.discover.w4.W4ModelDiscoverer") ;
				return true ;
			} catch(ClassNotFoundException e){
				// Cannot discover w4 model for this version of the studio
				return false ;
			}
		}
		
		if(actionId.equals("discoverCMSModel")){
			try {
				getClass().getClassLoader().loadClass("eu.w4.ac.tools.metadata.discover.cms.CMSModelDiscoverer") ;
				return true ;
			} catch(ClassNotFoundException e){
				return false ;
			}
		}
		
		if(actionId.equals("generate_war_for_ws")){
			try {
				// Test if the command class is on the classpath
				getClass().getClassLoader().loadClass("eu.w4.ac.command.GenerateWARForWSCommand") ;
				return true ;
			} catch(ClassNotFoundException e){
				return false ;
			}
		}
		
		// Both the HIBERNATE environment setting and the command class are required; otherwise
		// these actions are always hidden.
		if(actionId.equals("generateHibFromDataBase") || actionId.equals("generateHibProperty") || actionId.equals("generateHibernatePOJO") ){
			if( session.getEnvironment().testEnv("HIBERNATE")) {
				try {
					getClass().getClassLoader().loadClass("eu.w4.ac.command.GenerateHibFromDataBaseCommand");
					return true;
				}catch (ClassNotFoundException e) {
					return false;
				}
			}
			return false;
		}
		
		// Only valid action for include should be displayed into the include "super-window"
		int validForInclude = LyAction.getMark("VALID_FOR_INCLUDE") ;
		int onlyValidForInclude = LyAction.getMark("ONLY_VALID_FOR_INCLUDE") ;

		////////////////////////
		// Special management for the documentation group of action. Some action are not activated when the
		// action root is an action for include
		if(controller instanceof LyAreaController) {
			LyAction rootAction = ((LyAreaController)controller).getAction() ;
			
			// Actions marked ONLY_VALID_FOR_INCLUDE appear only under the include roots. Under
			// those roots, every other action needs VALID_FOR_INCLUDE.
			if(action.hasMark(onlyValidForInclude)){
				if( (! rootAction.getId().equals("include_classInfoView")) &&
					(! rootAction.getId().equals("include_actionView")) ){
					
					return false ;
				}
			}
			else {
				if( (rootAction.getId().equals("include_classInfoView") || rootAction.getId().equals("include_actionView")) &&
						! action.hasMark(validForInclude)){
					return false ;
				}
			}
					
			// Test if the velocity library is loaded 
			if(actionId.equals("documentation_tree_input")){
				try {
					getClass().getClassLoader().loadClass("leon.tools.generator.doc.LyGenerator") ;
					return true ;
				} catch(ClassNotFoundException e){
					return false ;
				} catch(NoClassDefFoundError e){
					session.getEnvironment().logWarning(
							new StringBuilder("Documentation will not be available, Velocity library might not be in the classpath (NoClassDefFoundError : ")
							.append(e.getMessage()).append(")").toString()) ;
					return false ;
				}
			
			}
		}
		
		if( actionId.startsWith("setSimpleFilter") || actionId.startsWith("setExtendedFilter") ){
			if( controller instanceof LyRelationFieldConsultController)
				return false;
		}
		else if(actionId.startsWith("createSimpleFilter") || actionId.startsWith("createExtendedFilter") ){
			// Returns true unless the controller is a relation-field consult controller that is
			// not also a relation table controller. Either way the parent's validation is skipped.
			if( (controller instanceof LyRelationTableController) ||
					!(controller instanceof LyRelationFieldConsultController))
				return true;
			return false;
		}
		
		return super.validateAction(session, action, controller) ;
	}
	
	@Override
	public boolean handleDemand(LySession session, LyController sender, LyDemand demand){
	
		// A preview refresh happens only when the GBuilder view is shown. The demand is always
		// passed to the parent afterwards.
		if(demand instanceof LyActivateViewDemand){
			String source = demand.getSource() ;
			// Only check if the behaviour should handle it when the source is not null
			if(source != null){
				GBuilderPreviewCommand previewCommand = null;
				if(source.contains("studioMainWindow")){
					// Assumes the controller registered for studioMainTabs is a dashboard
					// controller.
					LyDashboardController mainTabController = (LyDashboardController)this.getControllerFromActionId("studioMainTabs") ;
					if(mainTabController != null){
						LyAreaController selectedTabController = mainTabController.getDisplayedAreaController() ;
						// the Main area controller displayed is the action view of the GBuilder --> force the preview to refresh
						LyController gBuilderController = this.getControllerFromActionId("GBuilder");
						if(selectedTabController != null && gBuilderController != null){
							// This is an identity check: the preview refreshes only when the
							// displayed tab is the GBuilder controller instance itself.
							if(gBuilderController == selectedTabController){
								previewCommand = getPreviewCommand();
							}
						}
					}
				}
				// The message was sent from the GBuilder view action --> force the preview to refresh
				else if(source.contains("GBuilder")){
					previewCommand = getPreviewCommand();
				}
				if(previewCommand != null){
					previewCommand.repaintPreview();
				}
			}
		}
		
		return super.handleDemand(session, sender, demand);
	}
}
