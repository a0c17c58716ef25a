/*
 * Extends the location behavior for generic locations. After the parent's creation or save
 * succeeds, the location is linked to the java_cls object named in location_gen_javaname, which is
 * created first if none exists. Libraries are added only after that link step succeeds.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.LibrariesUtils;

import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyTextValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;

public class LocationGenClassBehavior extends LocationClassBehavior {

	
	/**
	 * @param set SetController
	 * @param values LyValueSet
	 * @return boolean
	 */
	protected boolean updateJavaClass(LySetController set, LyValueSet values) {
		
		boolean result;
		
		LyEnvironment env = set.getEnvironment();
		
		LyObject location = set.getObject();
		LyTextValue javaNameValue = (LyTextValue) values.getFieldValue("location_gen_javaname");
		// When the form has no java-name field, there is nothing to link and the step counts as a
		// success.
		if (javaNameValue == null) return true;
		
		String javaName = (String) javaNameValue.getValue();
		
		// A cleared java name unlinks the location by setting location_gen_java to null and saving
		// the object.
		if (javaName == null) {
			location.setValue("location_gen_java", null);
			location.set();
			
			result = true;
		} else {
			
			LyClassInfo javaClassInfo = set.getClassInfo("java_cls");
	        LyObjectId javaId = new LyObjectId(javaClassInfo, javaName);
	        LyObject javaObject = javaId.getLogicalObject();
	        
	        // No java_cls object exists yet under this name, so a new instance is created with
	        // java_id set to the name. If instantiation fails, an error is logged and false is
	        // returned, leaving the location unlinked.
	        if (javaObject == null) {
				try {
					javaObject = (LyObject) javaClassInfo.newInstance();
					javaObject.setValue("java_id", javaName);
					javaObject.create();
					
				} catch (IllegalAccessException exc) {
					env.logError("Cannot create javaClass : " + javaName);
		        	return false;
					
				} catch (InstantiationException exc) {
					env.logError("Cannot create javaClass : " + javaName);
					return false;
				}
			}
			
	        location.setValue("location_gen_java", javaObject.getObjectId());
			location.set();
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * @param create CreationController
	 * @param values LyValueSet
	 * @return boolean
	 * @see eu.w4.ac.behavior.form.InfoBehavior#endCreation(LyCreateController, LyValueSet)
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		boolean result = super.endCreation(create, values);
		// A failed parent creation stops here, so the java link and the library step are skipped.
		if (result == false) return result; 
		
		result = updateJavaClass(create, values);
		
		if (result == true) {
			/* add libraries */
			LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
			LyObject currentApp = currentAppId.getLogicalObject();
			LibrariesUtils.addLibrariesForObject(create.getSession(), create.getObject(), currentApp, true);
		}
		
		return result;
	}

	/**
	 * @param set SetController
	 * @param values LyValueSet
	 * @return boolean
	 * @see eu.w4.ac.behavior.form.InfoBehavior#endSet(LySetController, LyValueSet)
	 */
	public boolean endSet(LySetController set, LyValueSet values) {
		boolean result = super.endSet(set, values);
		// Same guard as in endCreation: the java link is attempted only after the parent's save
		// succeeded.
		if (result == false) return false; 
		
		result = updateJavaClass(set, values);
		
		if (result == true) {
			/* add libraries */
			LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
			LyObject currentApp = currentAppId.getLogicalObject();
			LibrariesUtils.addLibrariesForObject(set.getSession(), set.getObject(), currentApp, true);
		}
		
		return result;
	}

}
