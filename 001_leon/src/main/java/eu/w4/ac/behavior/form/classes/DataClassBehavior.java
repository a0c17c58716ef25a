/*
 * Adds behavior to the forms of data objects. When a data object is created, it is added to the
 * data relation of the object that opened the creation, if that object is an objectinfo or a
 * location. Some data names are connection parameters. For these, endSet stores the entered value
 * in the current application's environment and keeps only a "$"-prefixed key in the data itself.
 * getValue reverses this by resolving any "$" string through the same environment. Both directions
 * use the application returned by SessionBehavior.getCurrentApplication.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.infos.Data_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.src.locations.Location_gen_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;

public class DataClassBehavior extends LyClassBehavior {
	
	/**
	 * Maps a data name to the environment key its value is kept under. Names not in this static
	 * map are stored as ordinary values.
	 */
	protected static final Hashtable<String, String>W4_CONNECTION_DATA_NAME_TO_VALUE = new Hashtable<String, String>();
	
	static {
		W4_CONNECTION_DATA_NAME_TO_VALUE.put("adminMode",         "W4_ADMIN_MODE");
		W4_CONNECTION_DATA_NAME_TO_VALUE.put("instance",          "W4_INSTANCE");
		W4_CONNECTION_DATA_NAME_TO_VALUE.put("portNumber",        "W4_PORT");
		W4_CONNECTION_DATA_NAME_TO_VALUE.put("forceActorLogout",  "W4_FORCE_ACTOR_LOGOUT");
		W4_CONNECTION_DATA_NAME_TO_VALUE.put("communicationMode", "W4_COMMUNICATION_MODE");
		W4_CONNECTION_DATA_NAME_TO_VALUE.put("server",            "W4_SERVER");
		W4_CONNECTION_DATA_NAME_TO_VALUE.put("processId",         "W4_PROCESS_ID");
	}

	/**
	* add new data object to the data relation of its parent (objectinfo or location)
	*/
	
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		// If the parent creation fails, no relation is touched.
		if(!super.endCreation(create, values)) {
			return false;
		}
		
		LyObject data = create.getObject();
		LyObjectList context = create.getContext();
		
		if (context != null ) {		
			// Only the first context object is taken as the parent. A parent of any other class
			// leaves the new data unlinked.
			LyObject parentObject = context.getObject(0);
			if (parentObject instanceof Objectinfo_cls) {		
				Objectinfo_cls parent = (Objectinfo_cls) parentObject;
				parent.addToRelation(create.getControllerContext(),"objectinfo_data", new LySimpleObjectList(data), true);
			}
			else if (parentObject instanceof Location_gen_cls) {
				Location_gen_cls parent = (Location_gen_cls) parentObject;
				parent.addToRelation(create.getControllerContext(),"location_gen_datas", new LySimpleObjectList(data), true);			
			}	
		}
		return true;
	}
	
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		// The rewrite applies only to single-value sets on a Data_cls. Every other set goes
		// unchanged to the parent.
		if(set.getObject() instanceof Data_cls && values.size() == 1) {
			LyValue value = values.get(0);
			if(value != null && value.getValue() != null) {
				Data_cls data = (Data_cls)set.getObject();
				String dataName = data.getData_name();
				// For example, a data named "server" maps to "W4_SERVER", while an unknown name
				// gives null and skips the rewrite.
				String dataValue = W4_CONNECTION_DATA_NAME_TO_VALUE.get(dataName);
				if(dataValue != null) {
					//It is a connection data and the value is not null
					String valueStr = value.getValue().toString();
					boolean created = StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), dataValue, valueStr);
					// If setAppEnv returns false, the entry is added through the set controller
					// instead.
					if(!created) {
						StudioUtils.addToApplicationEnvironment(set, dataValue, valueStr);
					}
					
					//We put the W4 ... value into the value for the DATA
					value.setValue("$"+dataValue);
				}
			}
		}
		// The superclass stores the rewritten value, so a server data ends up holding "$W4_SERVER"
		// rather than the typed text.
		return super.endSet(set,values);
	}
	
	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		Object value = super.getValue(form,fieldInfo);
		// Any string starting with "$" is treated as a reference, not only strings written by
		// endSet.
		if(value != null && value instanceof String && value.toString().startsWith("$")) {
			//The data value is a reference to an application parameter
			
			LyApplication application = form.getApplication();
			LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();
			// The lookup key includes the leading "$".
			String d = StudioUtils.getAppEnv(currentApplication,value.toString());
			// An unresolved reference is logged under LY_ER_INIT_PARAM, and the raw "$" string is
			// returned unchanged.
			if(d == null) {
				LyEnvironment environment = application.getEnvironment();
				String err = environment.getMessage("LY_ER_INIT_PARAM",value.toString());
				environment.logErr(err);
			} else {
				value = d;
			}
		}
		return value;
	}
	
}
