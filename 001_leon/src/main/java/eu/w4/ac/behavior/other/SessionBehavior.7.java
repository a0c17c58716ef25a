package eu.w4.ac.behavior.other;
import eu.w4.ac.behavior.form.classes.MarksClassBehavior;
import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import eu.w4.ac.behavior.tree.ActionTreeBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.infos.Group_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.setinterface.LyMessageAnswerInterface;

public class SessionBehavior extends LySessionBehavior implements
		LyMessageAnswerInterface {

	protected static LyClassInfo _classStrings;

	protected static LyClassInfo _classImages;
	/**
	 * Reference on the current session.
	 */
	public static LySession _session;

	protected static GBuilderPreviewCommand _previewCommand;

	/**
	 * References on <code>Classinfo_cls</code> which uses the strings from Studio
	 */
	protected static String[] classesUsingStrings = {
			"objectinfo_cls", "fieldinfo_cls", "number_cls", "option_cls",
			"action_base_cls", "group_cls" };

	/**
	 * References on <code>Classinfo_cls</code> which uses the images from Studio
	 */
	protected static String[] classesUsingImages = { "project_cls",
			"classinfo_cls", "action_base_cls", "fieldgroup_cls",
			"fieldtab_cls" };

	/**
	 * Stores the same value twice over: once as a language-neutral row, then once per current
	 * language. Without a context each row is created directly.
	 */
	public static void putString(String key, String value,
			LyContext controllerContext) {
		try {
			// get all languages of the application
			LyObjectId[] languages = getCurrentLanguages();

			// Nombre de langues
			int n = (languages != null) ? languages.length : 0;
			LyObject object = (LyObject) _classStrings.newInstance();
			object.setValue("property_id", key);
			object.setValue("property_lang", null);
			object.setValue("property_svalue", value);
			if (controllerContext != null) {
				controllerContext.createObject(object);
			} else {
				object.create();
			}

			// on boucle sur les langues courantes,
			for (int i = 0; i < n; i++) {
				object = (LyObject) _classStrings.newInstance();
				object.setValue("property_id", key);
				object.setValue("property_lang", languages[i]);
				object.setValue("property_svalue", value);
				if (controllerContext != null) {
					controllerContext.createObject(object);
				} else {
					object.create();
				}
			}
		} catch (Exception e) {
			LyEnvironment env = _session.getEnvironment();
			env.logError("STUDIO Error : could not create string with id: "
					+ key + " and value: " + value);
			e.printStackTrace();
		}
	}

	public static void putImage(String key, String value,
			LyContext controllerContext) {
		try {
			LyObject object = (LyObject) _classImages.newInstance();
			object.setValue("property_id", key);
			// A null value is stored as null without a prefix. A relative value is moved under the
			// application's images folder: application id "a.b" and "icon.png" give
			// "a/b/images/icon.png". A value already starting with "a/b" is kept.
			if (value != null) { // Prise en compte
				// de la chaîne nulle
				LyObjectId appli = getCurrentApplication();
				String appId = appli.toString().replace('.', '/');
				if (!value.startsWith(appId)) {
					value = appId + "/images/" + value;
				}
			}
			object.setValue("property_image_value", value);
			if (controllerContext != null) {
				controllerContext.createObject(object);
			} else {
				object.create();
			}
		} catch (Exception e) {
			LyEnvironment env = _session.getEnvironment();
			env.logError("STUDIO Error : could not create image with id: "
					+ key + " and value: " + value);
			e.printStackTrace();
		}
	}

	/**
	 * An Objectinfo_cls whose name equals key is reset only when value is null or differs from its
	 * current name. Every Group_cls in the list gets value as group_dummy_name and is saved,
	 * whether or not it relates to key.
	 */
	public static void checkTranslatedName(String key, String value,
			LySession session, LyContext context, LyObjectList objects) {
		if (objects == null || objects.getSize() == 0 || key == null) {
			return;
		}
		for (int j = 0; j < objects.getSize(); j++) {
			LyObject object = objects.getObject(j);
			if (object instanceof Objectinfo_cls) {
				Objectinfo_cls objInfo = (Objectinfo_cls) object;
				if (!objInfo.isResetTranslatedName()
						&& key.equals(objInfo.getObjectinfo_name())) {
					if (value == null || !value.equals(objInfo.getName())) {
						objInfo.resetTranslatedName();
					}
				}
			} else if (object instanceof Group_cls) {
				object.setValue("group_dummy_name", value);
				object.set();
			}
		}
	}

	public static void updateString(String key, String value,
			LySession session, LyContext context) {
		LyApplication application = session.getApplication();
		LyObjectId[] languages = SessionBehavior.getCurrentLanguages();
		int n = (languages == null) ? 0 : languages.length;
		Object[] id = new Object[2];
		boolean commit = false;
		// When no context is given, a private one is created and committed at the end. A caller's
		// context is left for the caller to commit.
		if (context == null) {
			LyContextManager contextManager = application.getContextManager();
			context = contextManager.newContext(session,
					LyContext.Type.USER_NOT_CANCELLABLE);
			commit = true;
		}
		id[0] = null;
		id[1] = key;
		LyObjectId oid = new LyObjectId(_classStrings, id);
		LyObject property = oid.getLogicalObject();
		if (property != null) {
			context.setValue(property, "property_svalue", value);
			context.setObject(property);
		} else {
			try {
				property = (LyObject) _classStrings.newInstance();
				property.setValue("property_id", key);
				property.setValue("property_lang", null);
				property.setValue("property_svalue", value);
				context.createObject(property);
			} catch (Exception e) {
				LyEnvironment env = _session.getEnvironment();
				env
						.logError("STUDIO Error : could not create string with id: "
								+ key + " and value: " + value);
				e.printStackTrace();
			}
		}
		// The lookup id carries the language as a string, but the new row's property_lang gets the
		// language's logical object.
		for (int i = 0; i < n; i++) {
			id[0] = languages[i].toString();
			id[1] = key;
			oid = new LyObjectId(_classStrings, id);
			property = oid.getLogicalObject();
			try {
				if (property == null) {
					property = (LyObject) _classStrings.newInstance();
					context.setValue(property, "property_id", key);
					context.setValue(property, "property_lang", languages[i]
							.getLogicalObject());
					context.setValue(property, "property_svalue", value);
					context.createObject(property);
				} else {
					context.setValue(property, "property_svalue", value);
					context.setObject(property);
				}
			} catch (Exception e) {
				LyEnvironment env = _session.getEnvironment();
				env
						.logError("STUDIO Error : could not create string with id: "
								+ key + " and value: " + value);
				e.printStackTrace();
			}
		}
		if (commit) {
			context.commit();
		}
	}

	/**
	 * value must not be null here, because startsWith is called on it before any check.
	 */
	public static void updateImage(String key, String value,
			LySession session, LyContext context) {
		LyApplication application = session.getApplication();
		Object[] id = new Object[2];
		boolean commit = false;
		String imgValue = value;
		LyObjectId appli = getCurrentApplication();
		String appId = appli.toString().replace('.', '/');
		if (!imgValue.startsWith(appId)) {
			imgValue = appId + "/images/" + imgValue;
		}
		if (context == null) {
			LyContextManager contextManager = application.getContextManager();
			context = contextManager.newContext(session,
					LyContext.Type.USER_NOT_CANCELLABLE);
			commit = true;
		}
		id[0] = null;
		id[1] = key;
		LyObjectId oid = new LyObjectId(_classImages, id);
		LyObject property = oid.getLogicalObject();
		if (property != null) {
			context.setValue(property, "property_image_value", imgValue);
			context.setObject(property);
		} else {
			try {
				property = (LyObject) _classImages.newInstance();
				property.setValue("property_id", key);
				property.setValue("property_image_value", imgValue);
				context.createObject(property);
			} catch (Exception e) {
				LyEnvironment env = _session.getEnvironment();
				env
						.logError("STUDIO Error : could not create image with id: "
								+ key + " and value: " + value);
				e.printStackTrace();
			}
		}
		if (commit) {
			context.commit();
		}
	}

	/**
	 * Return the set of all the objects who reference a string or image
	 * 
	 * @param key
	 *            a <code>String</code> which is the id of a string (or an
	 *            image)
	 * @param strings
	 *            a <code>boolean</code> true if we want to get objects with
	 *            strings, else, false.
	 * @return a <code>LyOjectList</code> which is the set of all the objects
	 *         who reference the string (or image)
	 */
	public static LyObjectList getObjectsFromResources(String key,
			boolean strings) {
		LySimpleObjectList liste = new LySimpleObjectList();
		if (key != null && _session != null) {
			int mark;
			String[] classIds;
			if (strings) {
				mark = LyFieldInfo.getMark("STRING_CREATION");
				classIds = classesUsingStrings;
			} else {
				mark = LyFieldInfo.getMark("IMAGE_CREATION");
				classIds = classesUsingImages;
			}
			int n = classIds.length;
			for (int i = 0; i < n; i++) {
				LyClassInfo classInfo = _session.getApplication()
						.getClassInfo(classIds[i]);
				LyInfoList<LyFieldInfo> fields = classInfo
						.getFieldInfos(mark);
				LyFilter filter = new LyFilter(LyFilter.Type.OR);
				for (int j = 0; j < fields.getSize(); j++) {
					LyFieldInfo fieldInfo = fields.getInfo(j);
					filter.addElement(new LyFilterExpression(fieldInfo, key));
				}
				LyObjectList ws = new LyClassWorkSpace(_session, classInfo,
						filter, false);
				if (ws.getSize() > 0) {
					liste.addList(ws);
				}
			}
		}
		return liste;
	}

	public static LyObject getObjectProperties(String key,
			LyObjectId language, LyClassInfo propertyClass) {
		if (key == null)
			return null;
		LyObject object = null;
		Object[] ids = new Object[2];
		ids[0] = language;
		ids[1] = key;
		LyObjectId objId = new LyObjectId(propertyClass, ids);
		object = objId.getLogicalObject();
		return object;
	}

	/**
	 * Lookup order is the system language, then the field default language, then the
	 * language-neutral row stored with a null language.
	 */
	public static LyObject getObjectProperties(String key,
			LyClassInfo propertyClass) {
		if (key == null)
			return null;
		LyObject object = null;
		object = getObjectProperties(key, getSystemLanguage(), propertyClass);
		if (object == null) {
			object = getObjectProperties(key, getFieldDefaultLanguage(),
					propertyClass);
		}
		if (object == null) {
			object = getObjectProperties(key, null, propertyClass);
		}
		return object;
	}

	public static final String getString(String key) {
		return getString(key, null, false);
	}

	public static final String getString(String key, boolean oldValue) {
		return getString(key, null, oldValue);
	}

	/**
	 * A null language uses the fallback chain above; a given language is matched exactly, with no
	 * fallback. oldValue returns the field's previous value instead of the current one.
	 */
	public static String getString(String key, LyObjectId language,
			boolean oldValue) {
		if (key == null)
			return null;
		LyObject object;
		if (language == null) {
			object = getObjectProperties(key, _classStrings);
		} else {
			object = getObjectProperties(key, language, _classStrings);
		}
		if (object == null) {
			return null;
		}
		LyClassInfo classInfo = object.getClassInfo();
		LyFieldInfo fieldInfo = classInfo
				.getFieldInfo("property_svalue");
		if (oldValue) {
			return (String) object.getOldValue(fieldInfo);
		} else {
			return (String) object.getValue(fieldInfo);
		}
	}

	/**
	 * Resolves a key to display text. A key starting with "$$" is literal: "$$Save" gives "Save"
	 * and is never looked up. Otherwise the whole key is looked up first, and only when that fails
	 * is it split into parts.
	 */
	public static String translateString(String key, LyObjectId language) {
		if (key == null) {
			return null;
		}
		if (key.startsWith("$$")) {
			return key.substring(2);
		}

		LyObject object = null;
		if (language == null) {
			object = getObjectProperties(key, _classStrings);
		} else {
			object = getObjectProperties(key, language, _classStrings);
		}

		if (object != null) {
			return (String) object.getValue("property_svalue");
		}

		// Try to translate the parts of the key separately
		// (split on " ,;:=/\" , "\n" and "{}")

		StringBuffer buffer = new StringBuffer();
		int l = key.length();
		char c;
		int idx = 0;
		String subKey;
		// Each run of text ending at one of " ,;:=/\", newline or braces is translated on its own
		// and the separator is copied as is. "A,B" gives the text of A, then ",", then the text of
		// B. Consecutive separators create no empty parts, and a part with no stored string is
		// kept unchanged.
		for (int i = 0; i < l; i++) {
			c = key.charAt(i);
			if (" ,;:=/\\\n{}".indexOf(c) >= 0) {
				// Add extra part. Look for possible translation
				if (idx < i) {
					subKey = key.substring(idx, i);
					if (subKey.startsWith("$$")) {
						buffer.append(subKey.substring(2));
					} else {
						if (language == null) {
							object = getObjectProperties(subKey, _classStrings);
						} else {
							object = getObjectProperties(subKey, language,
									_classStrings);
						}
						if (object != null) {
							buffer.append(object.getValue("property_svalue"));
						} else {
							// No traduction
							buffer.append(subKey);
						}
					}
				}
				// Add ',' or similar
				buffer.append(c);
				// Prepare next part
				idx = i + 1;
			}
		}

		// idx stays 0 only when no separator was found. A key starting with a separator, such as
		// ",X", still takes the split path.
		if (idx > 0) {
			// Have found at least something to split.
			if (idx < l) {
				subKey = key.substring(idx, l);
				if (subKey.startsWith("$$")) {
					buffer.append(subKey.substring(2));
				} else {
					if (language == null) {
						object = getObjectProperties(subKey, _classStrings);
					} else {
						object = getObjectProperties(subKey, language,
								_classStrings);
					}
					if (object != null) {
						buffer.append(object.getValue("property_svalue"));
					} else {
						// No traduction
						buffer.append(subKey);
					}
				}
			}
			// Return full translated key
			return buffer.toString();
		}

		// Fallback to Leon translation
		InfoApplication app = InfoApplication.getInfoApplication();
		if (app != null) {
			return app.getEnvironment().translate(key);
		}

		return null;
	}

	/**
	 * Builds an upper-case, accent-free string key that is not used yet,
	 * adding a numeric suffix if needed.
	 */
	public static String getUniqueStringKey(String key) {
		key = key.toUpperCase();
		key = StudioUtils.removeAccents(key);
		String str = key;
		int n = 1;
		while (checkString(str) != null) {
			str = key + '_' + n;
			n++;
		}
		return str;
	}

	public static String getImage(String key) {
		if (key == null) {
			return null;
		}

		// A key containing a dot after its first character is taken to carry an extension already,
		// so a failed lookup means no icon.
		LyObject object = getObjectProperties(key, _classImages);
		if (object == null) {
			if (key.indexOf(".") > 0) {// Try with extension already,
				// and no match => no Icon
				return null;
			}

			InfoApplication app = InfoApplication.getInfoApplication();
			if (app != null) {
				LyEnvironment studioEnv = _classImages.getEnvironment();
				LyEnvironment env = app.getEnvironment();
				String path = env.getImagePath(key);
				String tempPath = StudioUtils.getStudioTempDirectory(studioEnv);
				// Images found through the environment are copied once into imgCache under the
				// studio temp directory. Later calls return the cached file directly.
				String destFile = tempPath + "/" + "imgCache" + "/" + path;
				File imgFile = new File(destFile);
				if (imgFile.exists()) {
					return imgFile.getAbsolutePath();
				}
				Object image = env.getImages().loadImage(null, path, false,
						false);
				// The cache file is written only if the image loads and its resource stream is
				// available; otherwise the result is null.
				if (image != null) {
					InputStream stream = env.getResourceAsStream(path, null);
					if (stream != null) {
						FileUtils.createFileFromStream(stream, imgFile
								.getAbsolutePath());
						return imgFile.getAbsolutePath();
					}
				}
			}
			return null;
		} else {
			return (String) object.getValue("property_image_value");
		}
	}

	public static String getKeyFromString(String value, String prefix) {
		if (value == null) {
			return null;
		}

		// Find the key of a string with the given value
		LyFieldInfo fieldId = _classStrings
				.getFieldInfo("property_id");
		LyFieldInfo fieldValue = _classStrings
				.getFieldInfo("property_svalue");

		// Both conditions must hold: the key starts with prefix, when given, and the value equals
		// value. Only the first object of the workspace is used.
		LyFilter filtre = new LyFilter(LyFilter.Type.AND);
		if (prefix != null) {
			filtre.addElement(new LyFilterExpression(fieldId,
					LyFilterExpression.Condition.STARTS_WITH, prefix));
		}
		filtre.addElement(new LyFilterExpression(fieldValue, value));

		LyClassWorkSpace list = new LyClassWorkSpace(SessionBehavior
				.getCurrentSession(), _classStrings, filtre, false);

		// Take the first match, if any
		if (list.getSize() > 0) {
			return (String) list.getObject(0).getValue(fieldId);
		} else {
			return null;
		}
	}

	/**
	 * Trailing digits become the starting counter: "field12" gives base "field", then "field12",
	 * "field13" and so on are tried until no info_cls object has that id. An all-digit id such as
	 * "42" keeps i = -1 and is used whole as the base.
	 */
	public String getUniqueId(String baseId) {
		int l = baseId.length();
		int counter = 0;
		// Find a starting letter for counter
		int i = l - 1;
		while (i >= 0 && Character.isDigit(baseId.charAt(i))) {
			i--;
		}
		if (i >= 0 && i < l - 1) {
			// At least one digit and at least one other character
			counter = LyTools.intFromString(baseId.substring(i + 1, l));
			// A counter parsed as 0 leaves the digits in the base name.
			if (counter > 0) {
				// At this point we have a counter and a non null base name
				baseId = baseId.substring(0, i + 1);
			}
		}
		boolean unique = false;
		LyApplication app = _session.getApplication();
		LyClassInfo classInfo_cls = app.getClassInfo("info_cls");
		while (!unique) {
			LyObjectId objectId = new LyObjectId(classInfo_cls,
					((counter == 0) ? baseId : baseId + counter));

			if (objectId.getLogicalObject() == null) {
				unique = true;
			} else {
				counter++;
			}
		}
		if (counter > 0) {
			return baseId + counter;
		} else {
			return baseId;
		}
	}

	/**
	 * Studio images by key. Populated by <code>putStudioImage()</code> and
	 * available via <code>getStudioImage()</code>.
	 */
	protected Hashtable<String, String> _images;

	public final String getStudioImage(String key) {
		if (_images == null) {
			return null;
		}
		return _images.get(key);
	}

	/**
	 * A null val removes the entry, since Hashtable rejects null values.
	 */
	public final void putStudioImage(String key, String val) {
		if (_images == null) {
			_images = new Hashtable<String, String>();
		}
		if (val == null) {
			_images.remove(key);
		} else {
			_images.put(key, val);
		}
	}

	protected boolean _import = false;

	/**
	 * Method which notices the beginning or the end of an import.
	 */
	public void startImport(boolean status) {
		_import = status;
	}

	/**
	 * Method which informs if an application is in an import process or not
	 */
	public boolean isImport() {
		return _import;
	}

	protected boolean _validClassLoader;

	/**
	 * Class loader used by the studio; null when not set.
	 */
	protected ApplicationClassLoader _classLoader = null;

	/**
	 * Method which configure the classloader for the studio. Set to null to
	 * reset.
	 */
	public void setClassLoader(ApplicationClassLoader classLoad) {
		_classLoader = classLoad;
	}

	/**
	 * Returns the studio class loader, or null if none is set.
	 */
	public ApplicationClassLoader getClassLoader() {
		return this._classLoader;
	}

	public static LyTreeController getModelTreeController(LySession session) {
		LyTreeController result = null;

		SessionBehavior behavior = (SessionBehavior) session
				.getSessionBehavior();
		LyController controller = behavior
				.getControllerFromActionId("studioClassesTree");
		if (controller != null && controller instanceof LyTreeController) {
			result = (LyTreeController) controller;
		}
		return result;
	}

	/**
	 * Marks the class loader as valid.
	 */
	public void validateClassLoader() {
		_validClassLoader = true;
	}

	public void invalidateClassLoader() {
		_validClassLoader = false;
	}

	/**
	 * Tells whether the class loader has been marked as valid.
	 */
	public boolean isClassLoaderValid() {
		return _validClassLoader;
	}

	/**
	 * These static fields live in other behaviors and outlive a session, so they are cleared here
	 * to restore their initial values.
	 */
	public void resetStaticFields() {
		ActionTreeBehavior._prefixField = null;
		ActionTreeBehavior.GROUP_COUNTER = 0;
		MarksClassBehavior._genericMarks = null;
		ImportApplicationBehavior._controllerExecgui = null;
		ImportApplicationBehavior._gauge = null;
		ImportApplicationBehavior._max = 0;
		ImportApplicationBehavior._progress = 0;

	}

	/**
	 * Keeps a list of all controllers.
	 */
	protected Hashtable<String, LyController> _controllers;

	/**
	 * Relies on controllerAdded having run at least once, because _controllers is only created
	 * there.
	 */
	@Override
	public void controllerRemoved(LySession session, LyController controller) {
		super.controllerRemoved(session, controller);
		if (controller != null) {
			_controllers.remove(controller.getId());
		}
	}

	@Override
	public void controllerAdded(LySession session, LyController controller) {
		super.controllerAdded(session, controller);
		if (_controllers == null) {
			_controllers = new Hashtable<String, LyController>();
		}
		if (controller != null) {
			_controllers.put(controller.getId(), controller);
		}
	}

	/**
	 * Uses exact matching only.
	 */
	public LyController getControllerFromActionId(String actionId) {
		return getControllerFromId(actionId, true);
	}

	/**
	 * Only an exact id match is tried when equals is true. With equals false, every id that starts
	 * with controllerId is a candidate.
	 */
	public LyController getControllerFromId(String controllerId, boolean equals) {
		LyController controller = null;

		controller = _controllers.get(controllerId);
		// If the controller id was not found and searching on similar id was
		// required, test all controller's id
		if (controller == null && !equals) {
			Vector<LyController> potentialControllers = new Vector<LyController>();
			// Loop on all existing controllers
			Enumeration<String> keys = _controllers.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				// If search key is substring but does not equals it, keep a
				// reference
				if (key.startsWith(controllerId)) {
					potentialControllers.add(_controllers.get(key));
				}
			}
			// If several controllers are matching the search key, try to isolate
			// the good controller
			if (potentialControllers.size() > 1) {
				LyAction action = _session.getApplication().getAction(
						controllerId);
				Class<?> actionControllerClass = action.getControllerClass();

				int size = potentialControllers.size();
				Vector<Object> tmp = new Vector<Object>();
				Object ctrl = null;
				for (int i = 0; i < size; i++) {
					ctrl = potentialControllers.get(i);
					if (ctrl.getClass() == actionControllerClass) {
						// The controller has the same class that is specified
						// in actionId
						tmp.add(ctrl);
					}
				}
				if (tmp.size() == 1) {
					// There is only one controller with matching class. It is
					// supposed to be the good one.
					controller = (LyController) tmp.get(0);
				} else if (tmp.size() > 1) {
					// No choice possible, get the first one
					controller = (LyController) tmp.get(0);
				} else {
					// No controller matches our requirements
					controller = null;
				}
			} else if (potentialControllers.size() == 1) {
				// Only one controller matching the search key
				controller = potentialControllers.get(0);
			}
		}
		return controller;
	}

	/**
	 * @return the current user session.
	 */
	public static LySession getCurrentSession() {
		return _session;
	}

	/**
	 * Return the "fieldinfo_cls" associated with a field id.
	 * 
	 * @param fieldId
	 *            the id of the field.
	 * @return Returns the allocated fieldinfo_cls or null if it doesn't exist.
	 */

	public static Fieldinfo_cls getFieldInfo_cls(String fieldId) {
		LyClassInfo fieldClassInfo = _session.getApplication().getClassInfo(
				"fieldinfo_cls");
		LyObjectId id = new LyObjectId(fieldClassInfo, fieldId);
		return (Fieldinfo_cls) id.getLogicalObject();
	}

	/**
	 * Check if a field id exists or not in the application.
	 * 
	 * @param id
	 *            the field id to check.
	 * @return true if <code>id</code> exists, false else-where.
	 */

	public static boolean validId(String id) {
		if (getFieldInfo_cls(id) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Return the "classinfo_cls" associated with a class id.
	 * 
	 * @param classId
	 *            the id of the class.
	 * @return Returns the allocated classinfo_cls or null if not
	 */
	public static Classinfo_cls getClassInfo_cls(String classId) {
		// A class id not found in classinfo_cls is looked up in structClassinfo_cls. The result is
		// null when neither holds it.
		if (classId == null)
			return null;
		LyClassInfo classInfoCls = _session.getApplication().getClassInfo(
				"classinfo_cls");
		LyObjectId id = new LyObjectId(classInfoCls, classId);
		if (id.getLogicalObject() == null) {
			/*
			 * On cherche aussi dans la classe structClassinfo_cls.
			 */
			classInfoCls = _session.getApplication().getClassInfo(
					"structClassinfo_cls");
			id = new LyObjectId(classInfoCls, classId);
		}
		return (Classinfo_cls) id.getLogicalObject();
	}

	public static GBuilderPreviewCommand getPreviewCommand() {
		return _previewCommand;
	}

	public static void setPreviewCommand(GBuilderPreviewCommand command) {
		_previewCommand = command;
	}

	/**
	 * Does nothing unless both the studioMainTabs dashboard and the studioClassesTree tree
	 * controller exist and a tab is displayed.
	 */
	public void updateMainTabWindow() {
		LyTreeController modelTreeController = getModelTreeController(_session);
		LyDashboardController mainTabController = (LyDashboardController) getControllerFromActionId("studioMainTabs");
		if (mainTabController != null) {
			LyAreaController selectedTabController = mainTabController
					.getDisplayedAreaController();
			if (selectedTabController != null && modelTreeController != null) {
				this.updateControllerContext(selectedTabController,
						modelTreeController.getSelection(), true);
			}
		}

	}

	public void mainTabsSelectionChanged(LyAreaController selectedTabController) {
		LyTreeController modelTreeController = getModelTreeController(_session);
		if (modelTreeController != null) {
			this.updateControllerContext(selectedTabController,
					modelTreeController.getSelection(), true);
		}
	}

}
