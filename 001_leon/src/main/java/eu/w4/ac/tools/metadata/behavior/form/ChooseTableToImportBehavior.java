package eu.w4.ac.tools.metadata.behavior.form;

import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProvider;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProviderInterface;

import java.util.ArrayList;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LyAreaController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;

/**
 * Table behavior listing the tables of the database being edited. Each listing replaces the stored
 * baseChooseTable records of that base.
 */
public class ChooseTableToImportBehavior extends LyTableBehavior
{

	
	/**
	 * Surcharge la méthode qui gère l'action à lancer suite à un clic sur une table de la liste
     * et empêche l'exécution de l'action si aucune table n'est présente
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		if (areaController instanceof LyTableController){
			LyTableController tableController = (LyTableController) areaController;
						
			LyObjectList content = tableController.getContent();
			// The action is refused when the table has no content or is empty. Controllers that
			// are not tables pass straight to the parent.
			if (content == null || content.getSize() <= 0) return false;
		}
			
		return super.startAction(areaController, action);
	}
	
	/**
	 * Interroge la base de donnée pour rapatrier la liste de ses tables
	 */
	public LyWorkSpace getContent(LyTableController tableController,LyWorkSpace context){
		
			LySession session = tableController.getSession();
			
			// The base form's set controller must sit exactly three levels above the table
			// controller, or the cast throws ClassCastException.
			LySetController parent = (LySetController) tableController.getParent().getParent().getParent();
			LyWorkSpace emptyws = new LySimpleWorkSpace(session, false);
			
			//Récupération des paramètres de connexion à la base
			String projectName = parent.getFieldValue("base_project_name").getString();
			String baseName = parent.getFieldValue("base_name").getString();
			LyObjectId base_driver = (LyObjectId) parent.getFieldValue("base_driver").getValue();
			String base_url = parent.getFieldValue("base_url").getString();
			String user = parent.getFieldValue("base_user_name").getString();
			String pass = parent.getFieldValue("base_user_password").getString();
			
			// User and password may be null. The other four values are required, otherwise a
			// warning is shown and an empty workspace returned.
			if (projectName==null || baseName==null
					|| base_driver==null || base_url==null){
				tableController.showWarning("ERR_NO_DATABASE_CONNECTED"); //Message d'erreur
				return emptyws;
			}
			
			//Mise à jour de la liste des tables possibles à partir d'un LyClassWorkSpace que l'on convertit en LyObjectList
			LyApplication application = session.getApplication();
			LyClassInfo baseSqlCls = application.getClassInfo("baseSql_cls");
			LyClassInfo baseChooseTableCls =  application.getClassInfo("baseChooseTable_cls");
			
			LyFieldInfo baseProjectNameFld = baseSqlCls.getFieldInfo("base_project_name");
			
			//On cherche la base associée à travers son nom
			LyFilter filter = new LyFilter();
            LyFilterExpression exp = new LyFilterExpression(baseProjectNameFld, projectName);
            filter.addElement(exp);
            LyClassWorkSpace clsWs = new LyClassWorkSpace(session, baseSqlCls, filter, false);
            // The base is looked up by project name, and only the first match is used.
            LyObject baseSqlObj = clsWs.getSize() > 0 ? clsWs.getObject(0) : null;
            
            //On récupére les anciens noms de tables pour cette base pour les purger
            if (baseSqlObj != null) {
	            // Earlier records for this base are deleted before new ones are created, so the
	            // list shows only the current query result.
	            LyFieldInfo tableBaseFld = baseChooseTableCls.getFieldInfo("table_base");
				
				filter = new LyFilter();
	            exp = new LyFilterExpression(tableBaseFld, baseSqlObj);
	            filter.addElement(exp);
	            clsWs = new LyClassWorkSpace(session, baseChooseTableCls, filter, false);
	            LyObjectList tables = clsWs.getList(session, baseChooseTableCls);
	            tables.delete();
            }
	        	
			// On change de classLoader pour Studio
			ApplicationClassLoader classLoaderStudio = ApplicationClassLoader.getClassLoader(session, false);
			// The Studio class loader is set on the application before a provider is obtained.
			session.getApplication().setClassLoader(classLoaderStudio);
			DatabaseProviderInterface provider = null;
			//On récupére les tables présentes dans la base de données spécifiée 
			if (baseSqlObj != null) {
				// A stored base builds the provider from its record. An unsaved one uses the form
				// values plus the driver object's type and class name.
				provider = DatabaseProvider.getProvider(baseSqlObj, session, null, true);
			}else{
				LyObject driverObj = base_driver.getLogicalObject();
		        LyChoiceValue value = driverObj.getChoiceValue("driver_dbtype");
		        String baseType = value.getString();
		        String driver = (String) driverObj.getValue("driver_name");
		        provider = DatabaseProvider.getProvider(session, baseName, base_url, driver, baseType, user, pass, null, true);
				
			}
			if(provider.getTableNamesOnly() == null){
				tableController.getParent().getParent().getParent().getParent().getParent()
					.showError(session.getApplication().getError());
			} 	
			ArrayList<String> tableNames = provider.getTableNamesOnly();
			
			// With no table names, the parent content is returned unchanged.
			if (tableNames == null || tableNames.size() <=0 ) return super.getContent(tableController, context);
			
			LySimpleObjectList list = new LySimpleObjectList();
			
			//On réinitialise la liste des objets baseChooseTable associés à cette base
			for (String tName:tableNames){
				// Every listing builds new objects, one per table name, stored only when the base is stored.
				LyObject baseChooseTable = new LyObject(baseChooseTableCls);
				baseChooseTable.setValue("baseChooseTable_name", tName);
				// table_base stays null while the base is not yet stored.
				baseChooseTable.setValue("table_base", baseSqlObj!=null ? baseSqlObj.getObjectId() : null);
				if (baseSqlObj != null) baseChooseTable.create();
				list.addObject(baseChooseTable);
			}
			
			LySimpleWorkSpace ws = new LySimpleWorkSpace(session, list, true);
			return ws;
		
	}
}
