package eu.w4.ac.tools.properties.behavior;

import eu.w4.ac.behavior.form.VisibilityClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.src.infos.Objectinfo_cls;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyDataSessionBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * This is the class behavior for the "properties" application.<br>
 * <br>
 * It rejects application defined property names that start with "LY_" and keeps the dual (app_xxx_cls / xxx_cls) properties in sync.
 */
public class PropertiesClassBehavior extends VisibilityClassBehavior {
	protected boolean _isMultiLangClass;

	/**
	 * This will initialize the class controller
	 * By using the <code>MULTI_LANG_VALUE</code> class info mark it lets the class controller know that there are multi language value in the class.
	 * @see leon.app.behavior.LyClassBehavior#init(leon.control.LyController)
	 */
	public void init(LyController controller) {
		super.init(controller);
		int mark = LyClassInfo.getMark("MULTI_LANG_VALUE");
		LyClassInfo classInfo = ((LyAreaController) controller).getClassInfo();
		// A controller without class info leaves the flag false. The flag is set once here and
		// read by display, creation, update and deletion.
		_isMultiLangClass = classInfo != null && classInfo.hasMark(mark);
	}

	/**
	 * This will set the field named property_lang to the current language
	 * If there is no context, set it to the default
	 *
	 * @see leon.app.behavior.LyClassBehavior#getDefaultValue(leon.control.LySetController, leon.info.LyFieldInfo)
	 */
	@Override
	public Object getDefaultValue(LySetController set, LyFieldInfo fieldInfo) {
		if (fieldInfo.getId() == "property_lang") {
			LyObjectList context = set.getContext();
			// The first context object is taken as the language. A null or empty context falls
			// back to the inherited default.
			if (context != null && !context.isEmpty()) {
				LyObject lang = context.getObject(0);
				return lang.getObjectId();
			}
		}
		return super.getDefaultValue(set, fieldInfo);
	}

	/**
	 * This will disable the 'COMMON' language as a link of the property_lang relation
	 * @param set
	 * @param relation
	 * @param link
	 * @return <code>false</code> for the 'COMMON' language, otherwise the default behavior
	 */
	public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link) {
		// Only the property_lang relation is restricted, and only for the language named "COMMON".
		if ("property_lang".equals(relation.getId()) && "COMMON".equals(link.getName())) {
			return false;
		}
		return super.enableRelationLink(set, relation, link);
	}

	/**
	 * This will allow the edition of the application properties defined in the app_xxx _cls.
	 * @see leon.app.behavior.LyClassBehavior#isEditable(leon.control.LySetController, leon.info.LyFieldInfo)
	 */
	public boolean isEditable(LySetController set, LyFieldInfo fieldInfo) {
		// property_id is editable only in app_ classes and read-only in their xxx_cls duals.
		if (fieldInfo.getId() == "property_id") {
			LyClassInfo classInfo = set.getClassInfo();
			String classInfoId = classInfo.getId();
			boolean appProperties = classInfoId.startsWith("app_");
			return appProperties;
		}
		return super.isEditable(set, fieldInfo);
	}

	/**
	 * This will not display the multi lang values for multi lang classes
	 * @see leon.app.behavior.LyClassBehavior#isDisplayed(leon.control.LyFormController, leon.info.LyFieldInfo)
	 */
	public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo) {
		if (fieldInfo.getId() == "property_lang") {
			LyClassInfo classInfo = form.getClassInfo();
			int mark = LyClassInfo.getMark("MULTI_LANG_VALUE");
			// Multi-language classes hide the language field, since createPropertyObjects sets the
			// language per local field.
			if (classInfo.hasMark(mark)) {
				return false;
			}
		} else if (fieldInfo.getId() == "property_svalue" || fieldInfo.getId() == "property_mvalue") {
			// In multi-language classes the single values are hidden, and the values come from the
			// local language fields.
			if (_isMultiLangClass) {
				return false;
			}
		} else if (_isMultiLangClass && fieldInfo.hasMark("MARK_LANG_DATA_FIELD_LOCAL")) {
			LyAreaController parentController = form.getParentAreaController();
			if (parentController instanceof LyTableController) {
				//inside a table, only the fields of the table are displayed
				LyTableController tableController = (LyTableController)parentController;
				LyInfoList<LyFieldInfo> fields = tableController.getFields();
				// Inside a table, a local language field is shown only if it is a table column. A
				// null column list shows it, and outside a table the inherited rule applies.
				if (fields != null && ! fields.contains(fieldInfo)) {
					return false;
				}
				return true;
			}
		}
		return super.isDisplayed(form, fieldInfo);
	}

	/**
	 * This will check that the new values are corrects
	 * In particular it will check that the names of the new properties do not begin with 'LY_' for application defined properties.
	 *
	 * @see leon.app.behavior.LyClassBehavior#checkNewValue(leon.control.LySetController, leon.data.LyFieldInfoValue)
	 */
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		LyClassInfo classInfo = set.getClassInfo();
		String classInfoId = classInfo.getId();
		boolean appProperties = classInfoId.startsWith("app_");
		// Application property ids starting with "LY_" are refused: "LY_TITLE" shows
		// ERR_PROPERTY_NAME and returns 1, while "MY_LY_TITLE" passes. A null id is left to the
		// inherited check.
		if (appProperties && fieldInfo.getId() == "property_id" && ! newValue.isNull()) {
			if (newValue.getValue().toString().startsWith("LY_")) {
				LyEnvironment env = set.getEnvironment();
				String message = env.getMessage("ERR_PROPERTY_NAME");
				set.showError(message);
				return 1;
			}
		}
		return super.checkNewValue(set, newValue);
	}

	/**
	 * This will control the new values.
	 * Only application defined properties are controlled by the default behavior.
	 *
	 * @see leon.app.behavior.LyClassBehavior#controlNewValues(leon.control.LySetController, leon.data.LyValueSet)
	 */
	public short controlNewValues(LySetController set, LyValueSet newValues) {
		LyClassInfo classInfo = set.getClassInfo();
		String classInfoId = classInfo.getId();
		boolean appProperties = classInfoId.startsWith("app_");
		// Non-application classes skip the inherited control and always pass with 0.
		if (! appProperties) {
			return 0;
		}
		return super.controlNewValues(set, newValues);
	}

	/**
	 * To correct the file path.
	 * The file value is taken from the label of the form field, with backslashes replaced by slashes.
	 * @param set
	 * @param values
	 */
	public void changeFileProperty(LySetController set, LyValueSet values) {
		LyClassInfo classInfo = set.getClassInfo();
		String clsId = classInfo.getId();
		// indexOf matches both "files_cls" and "app_files_cls".
		if (clsId.indexOf("files_cls") >= 0) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo("property_file_value");
			if (values.contains(fieldInfo)) {
				LyFormField formField = set.getFormField(fieldInfo);
				LyFieldItem fieldItem = formField.getFieldItem();
				String strValue = null;
				// The value comes from the label of the field item, not from values. A path
				// "C:\dir\a.txt" is stored as "C:/dir/a.txt", and a null label is stored as null.
				strValue = ((LyGetLabelInterface) fieldItem).getLabel();
				if (strValue != null) {
					strValue = strValue.replace('\\', '/');
				}
				values.addValue(fieldInfo, strValue);
			}
		}
	}

	/**
	 * This will turn the escaped 'new lines' and quotes of the fields back into real ones,
	 * and give property_lang its default value for application strings and messages.
	 * @see leon.app.behavior.LyClassBehavior#getValue(leon.control.LyFormController, leon.info.LyFieldInfo)
	 */
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		Object value = super.getValue(form, fieldInfo);
		// This reverses checkLineFeed: the stored two characters "\n" become a newline, then
		// backslash-quote becomes a quote. The language variant fields are unescaped too, though
		// checkLineFeed escapes only property_mvalue.
		if ((fieldInfo.getId() == "property_mvalue" || fieldInfo.getId() == "property_mvalue_english" || fieldInfo.getId() == "property_mvalue_english_gb" || fieldInfo.getId() == "property_mvalue_french" || fieldInfo.getId() == "property_mvalue_spanish")) {
			if (value instanceof String) {
				value = LyString.replace((String)value, "\\n", "\n");
				value = LyString.replace((String)value, "\\\"", "\"");
			}
		}
		// Only app_strings_cls and app_messages_cls get a language default, and only when the form
		// is a set controller.
		if (value == null && fieldInfo.getId() == "property_lang" && (form.getClassInfo().getId() == "app_strings_cls" || form.getClassInfo().getId() == "app_messages_cls") && form instanceof LySetController) {
			value = getDefaultValue((LySetController) form, fieldInfo);
		}
		return value;
	}

	/**
	 * This will remove the '\r' and replace the 'new lines' in the field with '\n'...
	 * It will also replace the quote '"' by a backslashed quote.
	 * @param values
	 */
	protected void checkLineFeed(LyValueSet values) {
		if (values != null) {
			LyValue textValue = values.getFieldValue("property_mvalue");
			if (textValue instanceof LyTextValue) {
				String content = ((LyTextValue) textValue).getString();
				// The order matters: "\r" is dropped before "\n" is escaped, so a "\r\n" line end
				// becomes the two characters "\n" with no stray carriage return. Quotes become
				// backslash-quote. Only property_mvalue is escaped here.
				String newContent = LyString.replace(content, "\r", "");
				newContent = LyString.replace(newContent, "\n", "\\n");
				newContent = LyString.replace(newContent, "\"", "\\\"");
				// The value is rebuilt only when escaping changed it, and it is removed first so
				// the escaped value replaces the old one.
				if (!content.equals(newContent)) {
					textValue = new LyTextValue((LyTextFieldInfo) textValue.getField(), newContent);
					values.removeValue(textValue.getField());
					values.addValue(textValue);
				}
			}
		}
	}

	/**
	 * This return the property object with the same id and language as the given values, or <code>null</code>.
	 * @param controller
	 * @param appClassInfo
	 * @param values
	 * @return the first matching property object, or <code>null</code>
	 */
	protected LyObject getPropertyObject(LyAreaController controller, LyClassInfo appClassInfo, LyValueSet values) {
		// The match is on both property_id and property_lang; a missing language filters on null.
		// If several match, the first one is returned.
		LyFieldInfo fieldInfo = appClassInfo.getFieldInfo("property_id");
		Object value = values.getFieldValue(fieldInfo);
		LyFilter filter = new LyFilter();
		LyFilterExpression expression = new LyFilterExpression(fieldInfo, value);
		filter.addElement(expression);
		fieldInfo = appClassInfo.getFieldInfo("property_lang");
		value = values.getFieldValue(fieldInfo);
		if (value != null) {
			value = ((LyRelationValue)value).getValue();
		} else {
			value = null;
		}
		expression = new LyFilterExpression(fieldInfo, value);
		filter.addElement(expression);
		LyClassWorkSpace workSpace = new LyClassWorkSpace(controller.getSession(), appClassInfo, filter, false);
		if (workSpace.getSize() > 0) {
			return workSpace.getObject(0);
		}
		return null;
	}

	/**
	 * This will do some processing on the values before and after creating them.
	 * In particular it will perform the 'new line' processing (see checkLineFeed),
	 * copy images into the image directory of the current application and keep the dual property in sync.
	 *
	 * @see leon.app.behavior.LyClassBehavior#endCreation(leon.control.LyCreateController, leon.data.LyValueSet)
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		// Escaping runs first, so the dual object and the language objects all receive the escaped
		// text.
		checkLineFeed(values);
		LyClassInfo classInfo = create.getClassInfo();
		String classInfoId = classInfo.getId();
		boolean appProperties = classInfoId.startsWith("app_");
		LyAction action = create.getAction();
		// With the "override" action, an existing property with the same id and language in the
		// dual class stops the creation with a warning. This happens before any image copy or
		// class loader reset.
		if (action.getId() == "override") {
			LyClassInfo appClassInfo = getDualClassInfo(classInfo);
			LyObject property = getPropertyObject(create, appClassInfo, values);
			if (property != null) {
				String msg = create.getEnvironment().getMessage("MSG_DUPLICATE_RESOURCE");
				create.showWarning(msg);
				return false;
			}
		}
		this.invalidateClassLoader(create.getSession());
		changeFileProperty(create, values);
		String imageName = null;
		boolean result = false;
		LyClassInfo appClassInfo = classInfo;
		if (classInfoId == "app_images_cls" || classInfoId == "images_cls") {
			//we update the value of the path to the image
			//we also copy the image into the directory ...
			LyEnvironment environment = create.getEnvironment();
			LyValue value = values.getFieldValue("property_image_value");
			String image = (value == null ? null : value.getString());
			if (image == null) {
				return super.endCreation(create, values);
			}
			// The size is read before getPathWithoutSize strips it from the image value.
			int[] size = environment.getImageSize(image, false);
			image = environment.getPathWithoutSize(image);
			File imageSrc = new File(image);
			imageName = imageSrc.getName();
			String imagePath = imageSrc.getPath();
			imagePath = imagePath.replace(imageName, " ");
			LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
			LyObject currentAppli = currentAppliId.getLogicalObject();
			String applicationPath = (String)currentAppli.getValue("application_directory");
			applicationPath = applicationPath.concat(File.separator).concat("images").concat(File.separator);
			if (! applicationPath.equals(imagePath)) {
				if (! copyImage(create, image, applicationPath, imagePath)) {
					return false;
				}
				//we now update the 'values' object so that it references the copy of the image
				if (create.getAction().getId() != "override") {
					//we add the application id to the image value...
					String appId = currentAppliId.toString().replace('.','/');
					String imageValue = imageName;
					if (! imageValue.startsWith(appId)) {
						imageValue = appId + "/images/" + imageValue;
					}
					if (size != null) {
						imageValue = imageValue + ' ' + environment.getImageSizeInfo(size[0], size[1]);
					}
					values.addValue(classInfo.getFieldInfo("property_image_value"), imageValue);
					boolean imageResult = super.endCreation(create, values);
					// app_images_cls stops here; images_cls goes on to keep its dual object in
					// sync.
					if (classInfoId != "images_cls") {
						return imageResult;
					}
				}
			}
		} else if (appProperties) {
			result = super.endCreation(create, values);
			if (! result) {
				return false;
			}
		}
		// For xxx_cls classes the inherited creation is not called here. The values are written to
		// the app_xxx_cls dual, which is created if missing and otherwise updated.
		if (! appProperties) {
			appClassInfo = getDualClassInfo(classInfo);
			LyObject model = create.getModel();
			LyObject object = getDualObject(create, model);
			if (object == null) {
				//no dual object yet: create it
				try {
					object = (LyObject) appClassInfo.newInstance();
				} catch (Exception e) {
					create.getEnvironment().writeException(e);
					return false;
				}
				object.setValues(values);
				// The dual holds only the bare image file name, not the path built for this class.
				if (imageName != null) {
					object.setValue("property_image_value", imageName);
				}
				create.getControllerContext().createObject(object);
			} else {
				object.setValues(values);
				if (imageName != null) {
					object.setValue("property_image_value", imageName);
				}
				object.set();
			}
			result = true;
		}
		// result stays false for app_images_cls, so no language objects are made for it.
		if (result && _isMultiLangClass) {
			createPropertyObjects(appClassInfo, create, values);
		}
		return true;
	}

	/**
	 * This will copy the image in the image directory of the window application
	 * @param set
	 * @param image
	 * @param applicationPath
	 * @param imagePath
	 * @return <code>false</code> if the image could not be found or copied
	 */
	private boolean copyImage(LySetController set, String image, String applicationPath, String imagePath) {
		LyEnvironment environment = set.getEnvironment();
		LySession session = set.getSession();
		image = environment.getPathWithoutSize(image);
		File imageSrc = new File(image);
		String imageName = imageSrc.getName();
		File imageDst = new File(applicationPath + imageName);
		// An existing destination file is never overwritten, and the method then returns true
		// without reading the source.
		if (! imageDst.exists()) {
			InputStream in = null;
			OutputStream out = null;
			try {
				// The source is looked for as a file, then as a resource of the application class
				// loader, then under "leon/images/". If none is found it returns false.
				if (!imageSrc.exists()) {
					ApplicationClassLoader classLoader = ApplicationClassLoader.getClassLoader(session, false);
					in = environment.getResourceAsStream(image, classLoader);
					if (in == null) {
				        image = "leon/images/".concat(image);
						in = environment.getResourceAsStream(image, classLoader);
						if (in == null) {
							return false;
						}
					}
				} else {
					in = new FileInputStream(imageSrc);
				}
				imageDst.getParentFile().mkdirs();
				out = new FileOutputStream(imageDst);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) > 0){
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
		}
		return true;
	}

	private static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more can be done with the stream
			}
		}
	}

	/**
	 * This will do some processing on the values after updating them:
	 * refresh the objects using a modified string, copy modified images and update the multi lang properties.
	 *
	 * @see leon.app.behavior.LyClassBehavior#endSet(leon.control.LySetController, leon.data.LyValueSet)
	 */
	public boolean endSet(LySetController set, LyValueSet values) {
		checkLineFeed(values);
		this.invalidateClassLoader(set.getSession());
		changeFileProperty(set, values);
		// The key is read from the object before the inherited update runs.
		String key = (String) set.getObject().getValue("property_id");
		if (! super.endSet(set, values)) {
			return false;
		}
		LyClassInfo classe = set.getClassInfo();
		String classInfoId = classe.getId();
		if (classInfoId == "app_strings_cls" || classInfoId == "strings_cls") {
			//this is a string property, let's check if it is used in some string creation fields
			LyObjectList objects = SessionBehavior.getObjectsFromResources(key, true);
			int mark = LyFieldInfo.getMark("STRING_CREATION");
			for (int i = 0; i < objects.getSize(); i++) {
				LyObject object = objects.getObject(i);
				LyInfoList<LyFieldInfo> fields = object.getClassInfo().getFieldInfos(mark);
				for (int j = 0; j < fields.getSize(); j++) {
					LyFieldInfo field = fields.getInfo(j);
					String fieldText = (String)object.getValue(field);
					if (key.equals(fieldText)) {
						//the same value is set again on the field
						object.setValue(field, fieldText);
					}
					// The translated name is reset on every objectinfo_name field of an object
					// found, whether or not it holds the key.
					if (field.getId() == "objectinfo_name" && object instanceof Objectinfo_cls) {
						((Objectinfo_cls) object).resetTranslatedName();
					}
				}
				object.set();
			}
		} else if (classInfoId == "app_images_cls" || classInfoId == "images_cls") {
			//this is an image property, let's check if it exists in the image directory of the current window app,
			//if it does not let's copy it there...
			LyValue value = values.getFieldValue("property_image_value");
			if (value != null) {
				//we update the value of the path to the image
				//we also copy the image into the directory ...
				String image = value.getString();
				LyEnvironment environment = set.getEnvironment();
				int[] size = environment.getImageSize(image, false);
				image = environment.getPathWithoutSize(image);
				File imageSrc = new File(image);
				String imageName = imageSrc.getName();
				String imagePath = imageSrc.getPath();
				imagePath = imagePath.replace(imageName, " ");
				LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
				LyObject currentAppli = currentAppliId.getLogicalObject();
				String applicationPath = (String)currentAppli.getValue("application_directory");
				applicationPath = applicationPath.concat(File.separator).concat("images").concat(File.separator);
				if (! applicationPath.equals(imagePath)) {
					copyImage(set, image, applicationPath, imagePath);
					//we now update the 'values' object so that it references the copy of the image
					if (set.getAction().getId() != "override") {
						//we add the application id to the image value...
						String appId = currentAppliId.toString().replace('.','/');
						String imageValue = imageName;
						if (! imageValue.startsWith(appId)) {
							imageValue = appId + "/images/" + imageValue;
						}
						if (size != null) {
							imageValue = imageValue + ' ' + environment.getImageSizeInfo(size[0], size[1]);
						}
						values.addValue(classe.getFieldInfo("property_image_value"), imageValue);
						boolean result = super.endSet(set, values);
						if (! classInfoId.equals("images_cls")) {
							return result;
						}
					}
				}
			}
		}
		if (_isMultiLangClass) {
			createPropertyObjects(classe, set, values);
		}
		return true;
	}

	/**
	 * Creates or updates, for each current language, the property object holding the value of the matching local language field.
	 * @param classe
	 * @param set
	 * @param values
	 */
	protected void createPropertyObjects(LyClassInfo classe, LySetController set, LyValueSet values) {
		LyContext context = set.getControllerContext();
		LyFieldInfo langField = classe.getFieldInfo("property_lang");
		int markLocal = LyFieldInfo.getMark("MARK_LANG_DATA_FIELD_LOCAL");
		int mark = LyFieldInfo.getMark("MARK_LANG_DATA_FIELD");
		LyObjectId[] languages = SessionBehavior.getCurrentLanguages();
		LyInfoList<LyFieldInfo> langDataLocalFields = classe.getFieldInfos(markLocal);
		int localFieldCount = (langDataLocalFields == null ? 0 : langDataLocalFields.getSize());
		LyInfoList<LyFieldInfo> langDataFields = classe.getFieldInfos(mark);
		LyFieldInfo langDataField = ((langDataFields == null || langDataFields.getSize() == 0) ? null : langDataFields.getInfo(0));
		LyClassInfo langCls = set.getClassInfo("lang_cls");
		LyChoiceFieldInfo langNameField = (LyChoiceFieldInfo)langCls.getFieldInfo("lang_name");
		// Each local language field is matched by its name to a lang_name choice option. The
		// option index is used as the language key, and only languages in the current session list
		// get an object.
		for (int i = 0; i < localFieldCount; i++) {
			LyFieldInfo langDataLocalField = langDataLocalFields.getInfo(i);
			String langName = langDataLocalField.getName();
			short langIndex = langNameField.getChoiceOptionIndex(langName);
			LyValue langValue;
			if (values.contains(langDataLocalField)) {
				langValue = values.getFieldValue(langDataLocalField);
			} else {
				if (set.getObject() != null) {
					langValue = set.getObject().getValues().getFieldValue(langDataLocalField);
				} else {
					langValue = null;
				}
			}
			// Later additions win: the current object's values come first, then the new values,
			// then the language and the data value from the local field.
			LyValueSet langValues = new LyValueSet(true);
			LyObjectId langId = new LyObjectId(langCls, new Short(langIndex));
			boolean createForLang = false;
			for (int j = 0; j < (languages == null ? 0 : languages.length); j++) {
				if (langId.equals(languages[j])) {
					createForLang = true;
					break;
				}
			}
			if (createForLang){
				LyObject lang = langId.getLogicalObject();
				if (set.getObject() != null) {
					langValues.addValues(set.getObject().getValues());
				}
				langValues.addValues(values);
				langValues.addValue(langField, lang);
				// If the local field has no value in the new values and there is no current
				// object, the data field is set to null.
				langValues.addValue(langDataField, (langValue == null ? null : langValue.getValue()));
				LyObject object = getPropertyObject(set, classe, langValues);
				if (object == null) {
					object = classe.createInstance();
					context.createObject(object);
				} else {
					LyFieldInfo idField = classe.getFieldInfo("property_id");
					langValues.removeValue(idField);
					langValues.removeValue(langField);
				}
				context.setValues(object, langValues);
			}
		}
	}

	/**
	 * After the deletion, this will delete the properties with the same id for multi lang classes
	 * and refresh the dual object.
	 *
	 * @see leon.app.behavior.LyClassBehavior#endDeletion(leon.control.LyDeleteController)
	 */
	public boolean endDeletion(LyDeleteController delete) {
		LyObject object = delete.getObject();
		// The dual object is looked up before the inherited deletion runs. It is only refreshed
		// afterwards, never deleted.
		LyObject model = getDualObject(delete, object);
		this.invalidateClassLoader(delete.getSession());
		if (! super.endDeletion(delete)) {
			return false;
		}

		// In multi-language classes, every object of this class with the same property id is
		// deleted, whatever its language.
		if (_isMultiLangClass) {
			//we need to delete all the related objects
			LyClassInfo classInfo = object.getClassInfo();
			LyFieldInfo idFieldInfo = classInfo.getFieldInfo("property_id");
			LyFilter filter = new LyFilter();
			LyFilterExpression expression = new LyFilterExpression(idFieldInfo, object.getValue(idFieldInfo));
			filter.addElement(expression);
			LyClassWorkSpace objects = new LyClassWorkSpace(delete.getSession(), classInfo, filter, null, false);
			objects.delete();
		}

		if (model != null) {
			model.refresh();
		}
		return true;
	}

	/**
	 * This will return the class info of the dual class.
	 * It means that if classInfo is app_xxx_cls, it will return xxx_cls
	 * if classInfo is xxx_cls, it will return app_xxx_cls
	 * @param classInfo
	 * @return the dual class info
	 */
	public static LyClassInfo getDualClassInfo(LyClassInfo classInfo) {
		LyApplication application = classInfo.getApplication();
		String classInfoId = classInfo.getId();
		boolean appProperties = classInfoId.startsWith("app_");
		String dualClassInfoId;
		if (appProperties) {
			// "app_strings_cls" gives "strings_cls" and "strings_cls" gives "app_strings_cls";
			// substring(4) drops the "app_" prefix.
			dualClassInfoId = classInfoId.substring(4);
		} else {
			dualClassInfoId = "app_" + classInfoId;
		}
		// Returns whatever the application has for that id, so it can be null when the dual class
		// is not defined.
		return application.getClassInfo(dualClassInfoId);
	}

	/**
	 * This return the equivalent (dual) object for the current object in the context of the given controller
	 * If the object is from a class in the 'app_xxx_cls' form, it will return the object in the 'xxx_cls' form and vice versa.
	 * If the object is not found, the method returns <code>null</code>
	 *
	 * @param controller
	 * @param object
	 * @return the dual object, or <code>null</code>
	 */
	public static LyObject getDualObject(LyController controller, LyObject object) {
		if (object == null) {
			return null;
		}
		LyClassInfo classInfo = object.getClassInfo();
		LyClassInfo dualClassInfo = getDualClassInfo(classInfo);
		LyFieldInfo idFieldInfo = dualClassInfo.getFieldInfo("property_id");
		LyObject language = getLanguage(controller);
		// The dual key is (language id, property id). It first tries the language of the nearest
		// table context, then a null language.
		LyObjectId dualObjectId = new LyObjectId(dualClassInfo, new Object[] {(language == null ? null : language.getObjectId()), object.getValue(idFieldInfo)});
		LyObject dualObject = dualObjectId.getLogicalObject();
		if (dualObject == null) {
			if (language != null) {
				//we try again without language
				dualObjectId = new LyObjectId(dualClassInfo, new Object[] {null, object.getValue(idFieldInfo)});
				dualObject = dualObjectId.getLogicalObject();
			}
		}
		return dualObject;
	}

	/**
	 * Walks up the parents to the first table controller and returns the first object of its
	 * context. It returns null when there is no table or the context is empty.
	 */
	public static LyObject getLanguage(LyController controller) {
		while (controller != null) {
			if (controller instanceof LyTableController) {
 				break;
			}
			controller = controller.getParent();
		}
		LyObject language = null;
		if (controller != null) {
			LyObjectList context = ((LyTableController)controller).getContext();
			if (context != null && context.getSize() != 0) {
				language = context.getObject(0);
			}
		}
		return language;
	}

	/**
	 * This will invalidate the classloader when properties are created, updated or removed.
	 * @param session The session from which the class behavior is active.
	 */
	protected void invalidateClassLoader(LySession session) {
		LyDataSessionBehaviorInterface sessionBehavior = session.getSessionBehavior();
		// Any other session behavior leaves the class loader as it is.
		if (sessionBehavior instanceof SessionBehavior) {
			((SessionBehavior)sessionBehavior).invalidateClassLoader();
		}
	}
}
