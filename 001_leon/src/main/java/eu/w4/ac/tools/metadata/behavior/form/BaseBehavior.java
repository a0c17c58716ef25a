/*
 * Behaviour of the baseSql_cls database objects. After a successful reconnect or creation, it runs
 * the getMetaData action on the base. A deletion removes each table's columns and then the tables
 * in one transaction while the parent tree is kept idle. Changing base_driver on an open form can
 * copy that driver's URL format into base_url, with the open flag telling the first propagation
 * apart from later ones. The form also limits the driver choice to the driver class's objects and
 * offers chooseTableToImport on the table prefixes field.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import java.util.ArrayList;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;

public class BaseBehavior extends LyClassBehavior
{
    /**
     * Incremented once per propagate call whose controller class is baseSql_cls; nothing in this
     * class resets it.
     */
    int nbPropagate = 0 ;
    /**
     * Set by startAction to the number of baseSql_cls fields carrying the action's mark; other
     * actions leave it unchanged.
     */
    int nbFields ;
    /**
     * True until the first baseSql_cls propagation; no code here sets it back to true, so later
     * forms handled by the same instance start with it false.
     */
    boolean open = true ;
	
    // Permet d'empecher la suppression d'un ensemble valeur  
	public short controlNewValues(LySetController set,LyValueSet newValues) 
	{
	    // Only a non-null, empty value set during _reconnect or _updateDatabase returns 0
	    // directly; a null set, a non-empty set or any other action is checked by the superclass.
	    LyAction action = set.getAction() ;
		if ((action.getId().equals("_reconnect") || action.getId().equals("_updateDatabase")) &&
		        newValues != null && 
		        newValues.getSize() == 0)
		    return 0 ;
		else
		    return super.controlNewValues(set,newValues) ;
	}

	public boolean endSet(LySetController set,LyValueSet values) 
	{
	    LyAction action = set.getAction() ; 
	    if (action.getId().equals("_reconnect"))
	    {
	        LySession session = set.getSession() ;
	        LyApplication application = session.getApplication() ;
	        // The base is captured into a one-element list before super.endSet, and getMetaData is
	        // invoked on that list.
	        LyObject oldBase = set.getObject() ;
	        LySimpleObjectList liste = new LySimpleObjectList(true) ;
	    	liste.addObject(oldBase) ;     
		    // getMetaData runs only when the superclass accepted the set; the superclass result is
		    // returned whatever the invoked action does.
		    boolean result = super.endSet(set,values) ;
		       if (result)
		       {
		       	  LyAction actionGetMetaData = application.getAction("getMetaData");
		          session.invokeAction(set,actionGetMetaData,null,liste,true) ;
		       }   
		       return result ;
    	}
    	// Actions other than _reconnect get only the default end-of-set handling.
    	return super.endSet(set,values) ;
	}

	public boolean endCreation(LyCreateController create,LyValueSet values)
	{
        // The superclass creates the object first; getMetaData is then invoked on the new base
        // only if that succeeded.
        boolean result = super.endCreation(create,values) ;
        LyObject base = create.getObject() ;
    	LySimpleObjectList liste = new LySimpleObjectList() ;
    	liste.addObject(base) ;
    	if (result)
        {
    	   LyAction actionGetMetaData = create.getApplication().getAction("getMetaData");
    	   create.getSession().invokeAction(create,actionGetMetaData,null,liste,true) ;
        }
    	return result ;
	}
	
    //
    // EndDeletion sur les bases de Donnee
    // Supprime les tables et colonnes associees lors de la suppression d'une base de Donnee
    //
    public boolean endDeletion(LyDeleteController delete)
    {   
//  Blocage de la mise a jour du l'aire parent      
        LyAreaController parent = delete.getParentAreaController() ;
        // A tree parent that is not already idle stops refreshing during the cascade; other area
        // controllers are left as they are.
        boolean idle = parent.isIdle() ;
        if (!idle && parent instanceof LyTreeController)
            parent.setIdle(true) ;
        
        LySession session = delete.getSession() ;
        LyApplication application = session.getApplication() ;
        LyObject base = delete.getObject() ;
        LyClassInfo classInfo = application.getClassInfo("table_cls") ;
        // The table list is read before the transaction begins, and classInfo is then reused for
        // the column class.
        LyObjectList tables = base.getList(session, classInfo);
       
       // The deletions are grouped in a single transaction.
       LyTransactionManager tm = application.getTransactionManager() ;
       LyTransaction transaction = tm.begin() ;
       boolean failed = false ;
       try
       {
           classInfo = application.getClassInfo("column_cls") ; 
           if (tables != null)
           {
               // Each table's columns are deleted before the table list itself is deleted.
               for (int i = 0 ; i < tables.getSize() ; i++)
               {
                   LyObject table = tables.getObject(i) ;
                   LyObjectList columns = table.getList(session,classInfo) ;
                   columns.delete() ;
               }
               tables.delete() ;
           }
           // The superclass deletion runs inside the try, so an exception it throws also marks
           // failure; its boolean result is ignored.
           super.endDeletion(delete) ;
       }
       catch (Exception e)
       {
    	   // The exception is not rethrown; the caller learns of the failure only through the
    	   // false return value.
    	   failed = true ;
       }
       // The transaction ends whether or not a step threw. A step that threw or an ERROR status
       // gives false.
       tm.end(transaction); 
       
       // Refresh resumes only on the last object of the deletion, so the tree stays idle between
       // the objects of a multi-object delete.
       if (delete.isLast() && parent instanceof LyTreeController)
           parent.setIdle(false) ;
       
       if (!failed && transaction.getStatus() != LyTransaction.Status.ERROR) return true;
       else return false ;    
    }

	// Counts the fields of baseSql_cls carrying the mark of the action (4 for modification, 3 for cloning)
	public boolean startAction(LyAreaController controller,LyAction action) 
	{
	    // Example: if baseSql_cls has 10 fields and 6 carry mark 4, a _set or _reconnect leaves
	    // nbFields at 6. The loop bound comes from getFieldInfos, while each field is read by
	    // index through getFieldInfo(i).
	    if (action.getId().equals("_set") || action.getId().equals("_clone") || action.getId().equals("_reconnect"))
	    {
	        short mark = 0 ;
	        if (action.getId().equals("_set") || action.getId().equals("_reconnect"))
	            mark = 4 ;  
	        else
	        if (action.getId().equals("_clone"))
	            mark = 3 ;
	        LyClassInfo classInfo = controller.getClassInfo("baseSql_cls") ;
	        LyInfoList<LyFieldInfo> fieldList = classInfo.getFieldInfos() ;
	        nbFields = 0 ;
	        for (int i = 0 ; i < fieldList.getSize() ; i++)
	        {
	            LyFieldInfo fieldInfo = classInfo.getFieldInfo(i) ;
	            if (fieldInfo.hasMark(mark))
	                nbFields++ ;
	        }
	    }
	    return super.startAction(controller,action) ;
	}

    public void propagate(LySetController controller, LyFieldInfoValue newValue)
    {
        LyFieldInfo fieldInfo = newValue.getFieldInfo() ;
        LyClassInfo classInfo = controller.getClassInfo() ;
        LyClassInfo baseSqlCls = controller.getClassInfo("baseSql_cls");
        // Class infos are compared by identity; a form of any other class goes straight to the
        // default propagation.
        if (classInfo == baseSqlCls)
        {
            LyFieldInfo baseDriver = classInfo.getFieldInfo("base_driver");
            LyFieldInfo baseUrl = classInfo.getFieldInfo("base_url");
            
            nbPropagate++;
            
            if (fieldInfo == baseDriver)
            {
                LyObjectId driverId = (LyObjectId) controller.getValue(baseDriver);
                // open starts true and is cleared after the first baseSql_cls propagation, so the
                // opening propagation never overwrites base_url. Later base_driver changes on an
                // initialized form copy the driver's driver_url_format into base_url.
                // A URL the user typed stays: the format is copied only over an empty URL or
                // another driver's format.
                if (controller.isInitialized() && !open)
                    if (driverId != null && isUrlFormat(controller, driverId.getClassInfo(), (String) controller.getValue(baseUrl)))
                    {
                        LyObject driver = driverId.getLogicalObject();
                        LyTextValue formatValue = driver.getTextValue("driver_url_format");
                        controller.setFieldValue(baseUrl, formatValue, true);
                    }
            }
            // Cleared after any baseSql_cls propagation, whichever field changed.
            open = false ;
        }

        // The default propagation always runs last, after base_url may have been rewritten.
        super.propagate(controller, newValue);
    }
	
    /** Whether the URL is empty or the URL format of a driver of the class. */
    protected boolean isUrlFormat(LySetController controller, LyClassInfo driverCls, String url)
    {
        // A null or blank URL counts as replaceable. Otherwise every object of the driver class is
        // read, and the URL must equal one's driver_url_format exactly. A URL the user typed that
        // matches no format returns false.
        if (url == null || url.trim().length() == 0)
            return true;
        LyClassWorkSpace drivers = new LyClassWorkSpace(controller.getSession(), driverCls, false);
        for (int i = 0; i < drivers.getSize(); i++)
            if (url.equals(drivers.getObject(i).getValue("driver_url_format")))
                return true;
        return false;
    }

   // ajoute une restriction sur le choix du Driver 
     public LyObjectList getRelationContext(LySetController set, LyRelationFieldInfo relation)
    {
        // For base_driver, the choice lists every object of the relation's first class, read
        // through a class workspace; other relations keep the default context.
        if (relation.getId().equals("base_driver")) 
            return new LyClassWorkSpace(set.getSession(),relation.getClassInfo(0),false);
        else
            return super.getRelationContext(set,relation);
    }   
      
	/**
	 * Both commit hooks are overridden with empty bodies, so commits of this class do nothing
	 * extra here.
	 */
	public void startCommit(LySetController controller) { }
    public void endCommit(LySetController controller) { }

    @Override
    /**
     * Rend accessible l'objet "ChooseTableToImport" lors de 
     * la modification du champ "Prefixes des tables"
     */
    public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set, LyFieldInfo fieldInfo) {
    	// The superclass may return null, in which case a new list is made to hold the added
    	// action.
    	LyInfoDataList<LyAction, LyClassInfo> result = super.getTransverseActions(set, fieldInfo);
    	if("base_table_prefixes".equals(fieldInfo.getId())){
    		 LyApplication application = set.getApplication() ;
    	     LyAction action = application.getAction("chooseTableToImport") ;
    	     if (result == null) result = new LyInfoDataList<LyAction, LyClassInfo>(); 
    	     result.addInfo(action, set.getClassInfo());
    	}
		return result;
	}
	
	/**
	 * Assigned only through setFilters.
	 */
	protected ArrayList<String> _filters;

	public void setFilters(ArrayList<String> filters){
		_filters = filters;
	}
}
