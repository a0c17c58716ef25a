/*
 * Picks the transformers that apply to a list of discovered objects. For each transformer family
 * it asks for the classes that family handles and gathers the input objects of those classes. It
 * keeps only the part that intersects the input and adds a transformer when at least one object
 * remains. The database check runs directly; the LDAP, CSV, W4 and CMS checks first confirm their
 * class loads and run inside try blocks, so an exception logs a warning and skips only that
 * family. Transformers are returned in the order database, LDAP, CSV, W4, CMS.
 */
package eu.w4.ac.tools.metadata.transform;

import eu.w4.ac.tools.metadata.transform.cms.CMSModelToStudio;
import eu.w4.ac.tools.metadata.transform.csv.CsvModelToStudio;
import eu.w4.ac.tools.metadata.transform.database.DatabaseToStudio;
import eu.w4.ac.tools.metadata.transform.ldap.LdapToStudio;
import eu.w4.ac.tools.metadata.transform.w4.W4ModelToStudio;
import eu.w4.ac.tools.metadata.transform.w4.W4ModelToStudioChooser;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

public class DiscoveryTransformerProvider 
{
	static final boolean W4_USE_MONO_TASK_CLASS = true;
	
	public static Vector<DiscoveryToStudio> getTransformers(LyController controller, LyObjectList objects)
	{
		Vector<DiscoveryToStudio> result = new Vector<DiscoveryToStudio>();
		LyInfoList<LyClassInfo> objClasses = objects.getClasses();
		LyApplication application = controller.getApplication();
		LySession session = controller.getSession();

		LyInfoList<LyClassInfo> dbClsList = DatabaseToStudio
				.getTransformerClasses();
		
		// A null class list, or input holding none of the listed classes, skips the family.
		if (dbClsList != null && objClasses.contains(dbClsList, false)) {
			int size = dbClsList.getSize();
			LyObjectList dbObj = new LySimpleObjectList();

			for (int i = 0; i < size; i++) {
				// getList can return null for a class without objects; those are skipped.
				LyObjectList tmpList = objects.getList(session, dbClsList
						.getInfo(i));
				if (tmpList != null) {
					dbObj.addList(tmpList);
				}
			}
			// Keeps only objects that are present in the input list; an empty result adds no
			// transformer.
			dbObj = objects.getIntersection(dbObj);
			if (dbObj.getSize() > 0)
				result.add(new DatabaseToStudio(controller, dbObj));
		}

		try{
			// The load check comes before the static call, so a class that can't be loaded skips
			// the family without stopping the method.
			if(application.loadClass("eu.w4.ac.tools.metadata.transform.ldap.LdapToStudio") != null){
				LyInfoList<LyClassInfo> ldapClsList = LdapToStudio.getTransformerClasses();
				if((ldapClsList != null) && (objClasses.contains(ldapClsList, false))){
					int size = ldapClsList.getSize();
					LyObjectList ldapobj = new LySimpleObjectList();
					for(int i = 0; i < size; i++){
						LyObjectList tmpList = objects.getList(session, ldapClsList.getInfo(i));
						if(tmpList != null){
							ldapobj.addList(tmpList);	
						}
					}
					ldapobj = objects.getIntersection(ldapobj);
					if(ldapobj.getSize() > 0)
						result.add(new LdapToStudio(controller, ldapobj));
				}	
			}
		} catch(Exception e){
			e.printStackTrace();
			controller.getEnvironment().logWarning("ldap classes are not available in all versions");
		}
		
		try{
			if(application.loadClass("eu.w4.ac.tools.metadata.transform.csv.CsvModelToStudio") != null){
				LyInfoList<LyClassInfo> CsvClsList = CsvModelToStudio.getTransformerClasses();
				if((CsvClsList != null) && (objClasses.contains(CsvClsList, false))){
					int size = CsvClsList.getSize();
					LyObjectList cmsobj = new LySimpleObjectList();
					for(int i = 0; i < size; i++){
						LyObjectList tmpList = objects.getList(session, CsvClsList.getInfo(i));
						if(tmpList != null){
							cmsobj.addList(tmpList);	
						}
					}
					cmsobj = objects.getIntersection(cmsobj);
					if(cmsobj.getSize() > 0)
						result.add(new CsvModelToStudio(controller, cmsobj));
				}	
			}
		} catch(Exception e){
			controller.getEnvironment().logWarning("CMS classes are not available in all versions");
		}
		
		try{
			// The same selection steps as for LDAP, applied to the W4 classes.
			if(application.loadClass("eu.w4.ac.tools.metadata.transform.w4.W4ModelToStudio") != null){
				LyInfoList<LyClassInfo> w4ClsList = W4ModelToStudio.getTransformerClasses();
				if((w4ClsList != null) && (objClasses.contains(w4ClsList, false))){
					int size = w4ClsList.getSize();
					LyObjectList w4obj = new LySimpleObjectList();
					for(int i = 0; i < size; i++){
						LyObjectList tmpList = objects.getList(session, w4ClsList.getInfo(i));
						if(tmpList != null){
							w4obj.addList(tmpList);	
						}
					}
					w4obj = objects.getIntersection(w4obj);
					if(w4obj.getSize() > 0)
						result.add(new W4ModelToStudioChooser(controller, w4obj));
				}	
			}
		} catch(Exception e){
			controller.getEnvironment().logWarning("W4 classes are not available in all versions");
		}

		try{
			// The same selection steps as for LDAP, applied to the CMS classes.
			if(application.loadClass("eu.w4.ac.tools.metadata.transform.cms.CMSModelToStudio") != null){
				LyInfoList<LyClassInfo> CMSClsList = CMSModelToStudio.getTransformerClasses();
				if((CMSClsList != null) && (objClasses.contains(CMSClsList, false))){
					int size = CMSClsList.getSize();
					LyObjectList cmsobj = new LySimpleObjectList();
					for(int i = 0; i < size; i++){
						LyObjectList tmpList = objects.getList(session, CMSClsList.getInfo(i));
						if(tmpList != null){
							cmsobj.addList(tmpList);	
						}
					}
					cmsobj = objects.getIntersection(cmsobj);
					if(cmsobj.getSize() > 0)
						result.add(new CMSModelToStudio(controller, cmsobj));
				}	
			}
		} catch(Exception e){
			controller.getEnvironment().logWarning("CMS classes are not available in all versions");
		}

		// Empty when no family matched.
		return result;
	}
}
