/*
 * Stores the connection settings of SQL, LDAP and file locations as variables in the current
 * application's environment, and keeps only "$NAME" references in the location's own fields.
 * saveLocation does this rewrite, and both endCreation and endSet call it. getValue reverses it
 * when the form reads a field: it looks up the reference and turns the result back into the form's
 * shape (driver id, checkbox status, unescaped path, XML separator). endCreation also links the
 * new location to the session's project and, on success, adds libraries. startAction and isEnabled
 * use the class loader to check that implementation classes are present.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.bean.CharSelectorBean;
import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.locations.Location_cls;
import eu.w4.ac.src.locations.Location_file_cls;
import eu.w4.ac.src.locations.Location_ldap_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.view.LyBoolean;
import leon.view.LyViewManager;

public class LocationClassBehavior extends InfoBehavior {

	
	/**
	 * @param create CreationController
	 * @param values LyValueSet
	 * @return boolean
	 * @see eu.w4.ac.behavior.form.InfoBehavior#endCreation(LyCreateController, LyValueSet)
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		
		// Assumes the form always carries a non-null info_id. Its text becomes the prefix of every
		// environment variable name that saveLocation builds.
		String location_id = values.getFieldValue("info_id").getValue().toString();
		// Runs before super.endCreation because saveLocation replaces each setting in values with
		// its "$NAME" reference. The parent then stores those references rather than the raw
		// settings.
		saveLocation(create, values, location_id);
		boolean result = super.endCreation(create, values);
		
		LyObject location = create.getObject();
		// The session value "$PROJECT" is cast to an object id. The location is added to the
		// project's "project_location" relation even when the parent's creation reported failure.
		LyObjectId projectId = (LyObjectId) create.getSession().getValue("$PROJECT");
		LyObject project = projectId.getLogicalObject();
		LyContext context = create.getControllerContext();
		((Project_cls)project).addToRelation(context, "project_location", new LySimpleObjectList(location), true);
		
		// Libraries are added only when the parent creation succeeded.
		if (result == true) {
			/* add libraries */
			LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
			LyObject currentApp = currentAppId.getLogicalObject();
			LibrariesUtils.addLibrariesForObject(create.getSession(), create.getObject(), currentApp, true);
		}
		return result;
	}
	
	
	/**
	 * The notifier field is enabled only when a notifier implementation is available.
	 */
	public boolean isEnabled(LySetController set, LyFieldInfo fieldInfo) {
		
		// The notifier field is enabled if either notifier class loads through the controller's
		// class loader. Both checks run, and each one alone is enough to set status.
		if (fieldInfo.getId().equals("location_notifier")) {
			boolean status = false;
			
			try { 
				ClassLoader loader = set.getClass().getClassLoader();
				loader.loadClass("eu.w4.ae.notifier.jms.LyJmsEventNotifier");
				status = true;
			} catch (ClassNotFoundException exc) {
			}
			
			try { 
				ClassLoader loader = set.getClass().getClassLoader();
				loader.loadClass("eu.w4.ae.notifier.link.LyLinkEventNotifier");
				status = true;
			} catch (ClassNotFoundException exc) {
			}
			
			return status;
			
		} else {
			return super.isEnabled(set, fieldInfo);
		}
	}
	
	
	/**
	 * Event called on start action in area
	 * 
	 * @param areaController Area controller
	 * @param action Action asked
	 * @return boolean success
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		
		/* Verify implementation */
		LyClassInfo classInfo = areaController.getClassInfo();
		if (classInfo != null) {
			String className = null;
			
			String classInfoId = classInfo.getId();
			// Maps the three location class ids to the provider class each one needs. Any other
			// class id leaves className null and skips the check.
			if (classInfoId.equals("location_sql_cls")) {
				className = "leon.peer.sql.LySqlDataProvider";
			} else if (classInfoId.equals("location_file_cls")) {
				className = "leon.peer.file.LyFileDataProvider";
			} else if (classInfoId.equals("location_ldap_cls")) {
				className = "eu.w4.ae.peer.ldap.LyLdapDataProvider";
			}
			
			if (className != null) {
				try {
					ClassLoader loader = areaController.getClass().getClassLoader();
					loader.loadClass(className);
				} catch (ClassNotFoundException exc) {
					LyViewManager manager = areaController.getViewManager();
					manager.showWarning(null, "WARN_VERSION_IMPLEMENTATION");
					return false;
				}
			}
		}
		
		return super.startAction(areaController, action);
		
	}
	

	/**
	 * @param set SetController
	 * @param values LyValueSet
	 * @param location_id String
	 */
	protected void saveLocation(LySetController set, LyValueSet values, String location_id) {
		
		// The application is used only to resolve the driver_cls class info for the driver field.
		LyApplication application = set.getApplication();
		
		// Each block below follows the same rule. If the field is present and non-null, the
		// variable name is the upper-cased location id plus a suffix. For example, id "crm" gives
		// CRM_DB_URL. The value is written to the current application with setAppEnv, and when
		// that returns false it is added through addToApplicationEnvironment instead. The field is
		// then replaced by "$CRM_DB_URL".
		LyValue value = values.getFieldValue("location_sql_url");
		if (value != null && value.getValue() != null) {
			String envVarUrl = location_id.toUpperCase() + "_DB_URL";
			
			String valueStr = value.getValue().toString();
			// Backslashes become forward slashes before storing, so "C:\data\db" is stored as
			// "C:/data/db". getValue does not reverse this.
			valueStr = valueStr.replace('\\', '/');
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarUrl, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarUrl, valueStr);
            }
			// After this the field holds only the reference. A second save of an unchanged form
			// would see the "$..." text unless getValue has first resolved it back.
			value.setValue("$"+envVarUrl);
		}
		
		value = values.getFieldValue("location_sql_dbname");
		if (value != null && value.getValue() != null) {
			String envVarDbName = location_id.toUpperCase() + "_DB_NAME";
			String valueStr = value.getValue().toString();
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarDbName, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarDbName, valueStr);
            }
			value.setValue("$"+envVarDbName);
		}
		
		value = values.getFieldValue("location_sql_user");
		if (value != null && value.getValue() != null) {
			String envVarUser = location_id.toUpperCase() + "_DB_USER";
			String valueStr = value.getValue().toString();
		
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarUser, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarUser, valueStr);
            }
			value.setValue("$"+envVarUser);
		}
		
		value = values.getFieldValue("location_sql_password");
		if (value != null && value.getValue() != null) {
			String envVarPassword = location_id.toUpperCase() + "_DB_PASSWORD";
			String valueStr = value.getValue().toString();
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarPassword, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarPassword, valueStr);
            }
			value.setValue("$"+envVarPassword);
		}
		
		value = values.getFieldValue("location_sql_driver");
		if (value != null && value.getValue() != null) {
			String envVarDriver = location_id.toUpperCase() + "_DB_DRIVER";
			
			String valueStr = value.getValue().toString();
			valueStr = valueStr.replace('\\', '/');
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarDriver, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarDriver, valueStr);
            }
			// Unlike the other fields, the driver is stored as an object id of class driver_cls
			// whose key is the "$..." reference, not as plain text.
			value.setValue(new LyObjectId(application.getClassInfo("driver_cls"), "$"+envVarDriver));
		}
		
		value = values.getFieldValue("location_sql_nbcon");
		if (value != null && value.getValue() != null) {
			String envVarNbCon = location_id.toUpperCase() + "_DB_NB_CONNECTION";
			String valueStr = value.getValue().toString();
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarNbCon, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarNbCon, valueStr);
            }
			value.setValue("$"+envVarNbCon);
		}
		
		value = values.getFieldValue("location_ldap_url");
		if (value != null && value.getValue() != null) {
			String envVarLdapUrl = location_id.toUpperCase() + "_LDAP_URL";
			
			String valueStr = value.getValue().toString();
			valueStr = value.getValue().toString();
			valueStr = valueStr.replace('\\', '/');
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarLdapUrl, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarLdapUrl, valueStr);
            }
			value.setValue("$"+envVarLdapUrl);
		}
		
		value = values.getFieldValue("location_ldap_user");
		if (value != null && value.getValue() != null) {
			String envVarLdapUser = location_id.toUpperCase() + "_LDAP_USER";
			String valueStr = value.getValue().toString();
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarLdapUser, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarLdapUser, valueStr);
            }
			value.setValue("$"+envVarLdapUser);
		}
		
		value = values.getFieldValue("location_ldap_password");
		if (value != null && value.getValue() != null) {
			String envVarLdapPassword = location_id.toUpperCase() + "_LDAP_PASSWORD";
			String valueStr = value.getValue().toString();
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarLdapPassword, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarLdapPassword, valueStr);
            }
			value.setValue("$"+envVarLdapPassword);
		}
		
		value = values.getFieldValue("location_ldap_base");
		if (value != null && value.getValue() != null) {
			String envVarLdapBase = location_id.toUpperCase() + "_LDAP_BASE_OBJECT";
			String valueStr = value.getValue().toString();
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarLdapBase, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarLdapBase, valueStr);
            }
			value.setValue("$"+envVarLdapBase);
		}
		
		value = values.getFieldValue("location_ldap_listen");
		if (value != null && value.getValue() != null) {
			String envVarLdapListen = location_id.toUpperCase() + "_LDAP_BASE_LISTEN";
			String valueStr = value.getValue().toString();
			
			// Only the CHECKED status maps to "true". Any other checkbox value, including an empty
			// one, is stored as "false".
			if (LyBoolean.Status.CHECKED.toString().equals(valueStr)) {
				valueStr = "true";
			} else {
				valueStr = "false";
			}
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarLdapListen, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarLdapListen, valueStr);
            }
			value.setValue("$"+envVarLdapListen);
		}
		
		value = values.getFieldValue("location_file_url");
		if (value != null && value.getValue() != null) {
			String envVarFileUrl = location_id.toUpperCase() + "_FILE_URL";
			String valueStr = value.getValue().toString();
			// Each backslash is doubled before storing, so "C:\in" becomes "C:\\in". getValue
			// halves them again when reading.
			valueStr = valueStr.replace("\\", "\\\\");
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarFileUrl, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarFileUrl, valueStr);
            }
			value.setValue("$"+envVarFileUrl);
		}
		
		value = values.getFieldValue("location_file_fieldsep");
		if (value != null && value.getValue() != null) {
			String envVarFileFieldSep = location_id.toUpperCase() + "_FILE_FIELD_SEP";
			String valueStr = value.getValue().toString();
			// Separators are converted from the character selector's XML form to plain text before
			// storing. getValue converts them back with toXMlString.
			valueStr = CharSelectorBean.fromXMLString(valueStr);
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarFileFieldSep, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarFileFieldSep, valueStr);
            }
			value.setValue("$"+envVarFileFieldSep);
		}
		
		value = values.getFieldValue("location_file_valsep");
		if (value != null && value.getValue() != null) {
			String envVarFileValueSep = location_id.toUpperCase() + "_FILE_VALUE_SEP";
			String valueStr = value.getValue().toString();
			valueStr = CharSelectorBean.fromXMLString(valueStr);
			
			if (StudioUtils.setAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), envVarFileValueSep, valueStr) == false) {
				StudioUtils.addToApplicationEnvironment(set, envVarFileValueSep, valueStr);
            }
			value.setValue("$"+envVarFileValueSep);
		}
		
	}
	
	/**
	 * @param set SetController
	 * @param values LyValueSet
	 * @return boolean
	 * @see eu.w4.ac.behavior.form.InfoBehavior#endSet(LySetController, LyValueSet)
	 */
	public boolean endSet(LySetController set, LyValueSet values) {
		
		LyObject object = set.getObject();
		// Only SQL, LDAP and file locations have their settings moved to the environment. Any
		// other object goes straight to the parent's endSet.
		if (object instanceof Location_sql_cls) {
			Location_sql_cls loc = (Location_sql_cls) set.getObject();
			
			LyField field = loc.getClassInfo().getField("location_sql_javaname");
			LyValue value = values.getFieldValue(field);
			// When the java-name field is in the form but was cleared, the object's java name is
			// set to null and saved at once, before the settings are rewritten.
			if (value != null && value.getValue() == null) {
				loc.setLocation_sql_javaname(null);
				loc.set();
			}
		
			saveLocation(set, values, loc.getInfo_id());
			
		} else if (object instanceof Location_ldap_cls || object instanceof Location_file_cls) {
			Location_cls loc = (Location_cls) set.getObject();
			saveLocation(set, values, loc.getInfo_id());
		}
		
		return super.endSet(set, values);
	}
	
	/**
	 * @param form LyFormController
	 * @param fieldInfo LyFieldInfo
	 * @return Object
	 */
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		
		// For the location fields, the parent's value is the stored "$NAME" reference. It is
		// looked up in the current application's environment below. A null value is returned
		// unchanged without any lookup.
		Object result = super.getValue(form, fieldInfo);
		
		if (result == null) return result; 
		
		LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();
		
		if ("location_sql_driver".equals(fieldInfo.getId())) {
			String driverName = StudioUtils.getAppEnv(currentApplication, result.toString());
			// Mirrors the save side: the looked-up driver name is wrapped again as a driver_cls
			// object id so the form can show it as a reference.
			result = new LyObjectId(form.getApplication().getClassInfo("driver_cls"), driverName);
			
		} else if ("location_sql_nbcon".equals(fieldInfo.getId()) ||
				   "location_sql_url".equals(fieldInfo.getId()) ||
				   "location_sql_dbname".equals(fieldInfo.getId()) ||
				   "location_sql_user".equals(fieldInfo.getId()) ||
				   "location_sql_password".equals(fieldInfo.getId())) {
			result = StudioUtils.getAppEnv(currentApplication, result.toString());
			
		} else if ("location_ldap_url".equals(fieldInfo.getId()) ||
				   "location_ldap_user".equals(fieldInfo.getId()) ||
				   "location_ldap_password".equals(fieldInfo.getId()) ||
				   "location_ldap_base".equals(fieldInfo.getId())) {
			result = StudioUtils.getAppEnv(currentApplication, result.toString());
			
		} else if ("location_ldap_listen".equals(fieldInfo.getId())) {
			result = StudioUtils.getAppEnv(currentApplication, result.toString());
			// Restores the checkbox status. A stored "true" shows as CHECKED, and any other result
			// shows as EMPTY.
			if ("true".equals(result)) {
				result = LyBoolean.Status.CHECKED.toString();
			} else {
				result = LyBoolean.Status.EMPTY.toString();
			}
			
		} else if ("location_file_url".equals(fieldInfo.getId())) {
			result = StudioUtils.getAppEnv(currentApplication, result.toString());
			// Undoes the doubling done when saving, so "C:\\in" reads back as "C:\in".
			result = ((String)result).replace("\\\\", "\\");
			
		} else if ("location_file_fieldsep".equals(fieldInfo.getId()) ||
				   "location_file_valsep".equals(fieldInfo.getId())) {
			result = StudioUtils.getAppEnv(currentApplication, result.toString());
			// Converts the looked-up separator back into the character selector's XML form.
			result = CharSelectorBean.toXMlString(result.toString());
		}
		
		return result;
	}
}
