/*
 * Keeps csvdatabase_url in step with the chosen csvdatabase_driver on a csvdatabase_cls form. The
 * open flag suppresses the update on the form's first propagation. startAction separately counts
 * marked baseSql_cls fields into nbFields.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyAreaController;
import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyTextValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

public class CsvDatabaseBehavior extends LyClassBehavior
{
    int nbPropagate = 0 ;
    int nbFields ;
    /**
     * True until the first csvdatabase_cls propagation; nothing here sets it back to true.
     */
    boolean open = true ;
	
	/**
     * Mets à jour la chaine de connection à la base de données lors du changement 
     * du driver JDBC.
     */
    public void propagate(LySetController controller, LyFieldInfoValue newValue)
    {
        LyFieldInfo fieldInfo = newValue.getFieldInfo() ;
        LyClassInfo classInfo = controller.getClassInfo() ;
        LyClassInfo csvdatabaseCls = controller.getClassInfo("csvdatabase_cls");
        if (classInfo == csvdatabaseCls)
        {
            LyFieldInfo baseDriver = classInfo.getFieldInfo("csvdatabase_driver");
            LyFieldInfo baseUrl = classInfo.getFieldInfo("csvdatabase_url");
            
            nbPropagate++;
            
            if (fieldInfo == baseDriver)
            {
                LyObjectId driverId = (LyObjectId) controller.getValue(baseDriver);
                // Unlike BaseBehavior, there is no check on the current URL: any later driver
                // change on an initialized form overwrites csvdatabase_url, including a typed
                // value.
                if (controller.isInitialized() && !open)
                    if (driverId != null)
                    {
                        LyObject driver = driverId.getLogicalObject();
                        LyTextValue formatValue = driver.getTextValue("driver_url_format");
                        controller.setFieldValue(baseUrl, formatValue, true);
                    }
            }
            // Cleared after any csvdatabase_cls propagation, whichever field changed.
            open = false ;
        }

        super.propagate(controller, newValue);
    }
    

    
    /**
     * Compte les champs de baseSql_cls portant la marque de l'action (4 pour la modification, 3 pour le clonage).
     */
	public boolean startAction(LyAreaController controller,LyAction action) 
	{
	    // Actions other than _set, _clone and _reconnect leave nbFields at its previous value.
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
}
