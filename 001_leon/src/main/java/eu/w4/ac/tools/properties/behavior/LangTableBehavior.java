/*
 * Supplies the language table: a workspace headed by a "_commonLang" language, followed by the
 * current application's languages, or by every language when the application has none. The
 * behavior listens to that workspace. Adding a language copies each language-less string into it
 * with a "## " prefix, removing one deletes its strings, and a change resets the table. While
 * objectAdded works, it sets the controller's idle flag, and any handler called meanwhile returns
 * at once.
 */
package eu.w4.ac.tools.properties.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.tools.properties.tools.PropertiesFilter;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LyAreaController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;

public class LangTableBehavior extends LyTableBehavior implements LyWorkSpaceListener {

	/**
	 * Built anew by each getContent call and observed by this behavior.
	 */
	protected LySimpleWorkSpace _content;
	/**
	 * Stored by getContent and used by every listener method, so those handlers rely on getContent
	 * having run first.
	 */
	protected LyTableController _controller;

	public LangTableBehavior() {
		super();
	}

	public LyWorkSpace getContent(LyTableController controller, LyWorkSpace context) {
		_controller = controller;
		LyClassInfo lang_cls = controller.getClassInfo("lang_cls");
		LyChoiceFieldInfo langName = (LyChoiceFieldInfo) lang_cls.getFieldInfo("lang_name");
		LyValue commonVal = langName.buildFieldValue("_commonLang");
		LyObjectId commonLangId = new LyObjectId(lang_cls, commonVal.getValue());
		LyObject commonLang = commonLangId.getLogicalObject();
		// When the lookup by name finds nothing, the common language is created once with the
		// "lang.gif" flag, so later calls reuse it.
		if (commonLang == null) {
			commonLang = new LyObject(lang_cls);
			commonLang.setValue("lang_name", "_commonLang");
			commonLang.setValue("lang_flag", "lang.gif");
			commonLang.create();
		}

		LySession session = controller.getSession();
		LyObjectId applicationId = SessionBehavior.getCurrentApplication();
		LyObject currentApp = applicationId == null ? null : applicationId.getLogicalObject();
		LyObjectList appLangs = currentApp == null ? null : currentApp.getList(session, lang_cls);
		_content = new LySimpleWorkSpace(session, commonLang, true);
		// This fallback is taken both with no current application and with an application whose
		// language list is empty.
		if (appLangs == null || appLangs.getSize() == 0) {
			_content.addList(new LyClassWorkSpace(session, lang_cls, false));
		} else {
			_content.addList(appLangs);
		}
		_content.setNotifyCreation(true);
		// The behavior listens to its own content, so edits to this table reach objectAdded,
		// objectRemoved and objectChanged below.
		_content.addListener(this);
		return _content;
	}

	public LyObjectList getClientContext(LyAreaController areaController, LyObjectList context) {

		// the common language has no client context
		if (context != null && context.getSize() == 1) {
			// Only a single lang_cls object is tested, and any other context goes to the
			// superclass.
			LyObject object = context.getObject(0);
			if ("lang_cls".equals(object.getClassInfo().getId())) {
				LyClassInfo lang_cls = object.getClassInfo();
				LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls.getFieldInfo("lang_name");
				LyChoiceValue choiceValue = object.getChoiceValue(fieldLang);
				if ("_commonLang".equals(choiceValue.getString()))
					return new LySimpleObjectList();
			}
		}

		return super.getClientContext(areaController, context);
	}

	/**
	 * Used only when the superclass returns null or an empty string. For example, the name "fr"
	 * gives "FR_LANG_FLAG", which is returned if the environment has that image. Otherwise the
	 * lang_flag default value is returned as text, and if there is none the superclass result is
	 * returned.
	 */
	public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {

		String result = super.getStatusImage(controller, statusFields, object);
		if (result == null || result.length() == 0) {
			LyFieldInfo flagField = object.getClassInfo().getFieldInfo("lang_flag");
			LyChoiceValue nameValue = object.getChoiceValue("lang_name");
			if (nameValue != null && !nameValue.isNull()) {
				String langId = nameValue.getString();
				String langResource = langId.toUpperCase() + "_LANG_FLAG";
				boolean found = controller.getEnvironment().checkImage(langResource);
				if (found)
					return langResource;
			}
			Object defaultFlag = flagField.getDefaultValue();
			if (defaultFlag != null)
				return flagField.toString(defaultFlag);
		}
		return result;
	}

	/********************************************************** work space listener **************************************************/
	public boolean objectAdded(LyWorkSpaceEvent event) {
		// A set idle flag marks changes made while this behavior is already working, and these are
		// ignored.
		if (_controller.isIdle())
			return true;
		_controller.setIdle(true);
		LyObject language = event.getObject();
		LySession session = _controller.getSession();
		LyObjectId applicationId = SessionBehavior.getCurrentApplication();
		LyClassInfo lang_cls = _controller.getClassInfo("lang_cls");
		LyObject currentApp = applicationId == null ? null : applicationId.getLogicalObject();
		LyObjectList appLangs = currentApp == null ? null : currentApp.getList(session, lang_cls);
		// With no current application the new language is kept, but an empty application list
		// rejects every new language. Idle stays set during the removal, so objectRemoved returns
		// early if it is notified.
		if (appLangs != null && !appLangs.contains(language)) {
			LySimpleWorkSpace content = (LySimpleWorkSpace) event.getSource();
			content.removeObject(language);
			_controller.setIdle(false);
			return true;
		}
		
		// copy every string without language to the new language, marked with "## "
		PropertiesFilter.setIdle(true);
		LyClassInfo app_strings_cls = _controller.getClassInfo("app_strings_cls");
		LyFieldInfo property_lang = app_strings_cls.getFieldInfo("property_lang");
		LyFilter filter = new LyFilter();
		// A null language value selects the strings not yet tied to any language.
		filter.addElement(new LyFilterExpression(property_lang, null));
		LyWorkSpace ws = new LyClassWorkSpace(_controller.getSession(), app_strings_cls, filter, false);
		for (int i = 0, n = ws.getSize(); i < n; i++) {
			LyObject app_string = ws.getObject(i);
			LyObject object = app_strings_cls.createInstance();
			object.setValue("property_id", app_string.getValue("property_id"));
			object.setValue("property_lang", language.getObjectId());
			// For example, a string "Save" becomes "## Save" for the new language under the same
			// property_id.
			object.setValue("property_svalue", "## " + app_string.getValue("property_svalue"));
			object.create();
		}
		_controller.setIdle(false);
		PropertiesFilter.setIdle(false);
		return true;
	}

	/**
	 * Deletes every app_strings_cls row whose property_lang is the removed language's id.
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		if (_controller.isIdle())
			return true;
		LyObject language = event.getObject();
		LyClassInfo app_strings_cls = _controller.getClassInfo("app_strings_cls");
		LyFieldInfo property_lang = app_strings_cls.getFieldInfo("property_lang");
		LyFilter filter = new LyFilter();
		filter.addElement(new LyFilterExpression(property_lang, language.getObjectId()));
		LyWorkSpace ws = new LyClassWorkSpace(_controller.getSession(), app_strings_cls, filter, false);
		ws.delete();
		return true;
	}

	public boolean objectChanged(LyWorkSpaceEvent event) {
		if (_controller.isIdle())
			return true;

		// Any change not made while idle rebuilds the table through the inherited reset.
		reset(_controller, true);
		return true;
	}
}
