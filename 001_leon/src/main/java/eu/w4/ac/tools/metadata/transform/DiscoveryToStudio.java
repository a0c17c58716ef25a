/*
 * Base for transformers that turn discovered metadata objects into studio model objects: class
 * infos, typed fields, relations, choices and options. Most create methods derive an id through
 * the session behavior and register a localized name string under a key built from the class,
 * "NAME" and the id. They then set the id and that key on a new object and persist it with
 * create(). Subclasses chain these calls: createClassinfo builds the parent, and the field
 * creators take that parent to derive field ids. Text appended to _outMessage during a run is
 * logged and shown by discoveryToStudio.
 */
package eu.w4.ac.tools.metadata.transform;

import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.launch.StudioLaunchProperties;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.fields.TypedField_cls;
import eu.w4.ac.src.infos.Data_cls;

import java.util.Map;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.view.LyComponent;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.LyViewManager;

public abstract class DiscoveryToStudio implements DiscoveryTransformerInterface{
	
	/**
	 * Marker code accepted by createNumberField; it is never stored itself but becomes number type
	 * 1 with byte bounds.
	 */
	protected final static short TYPE_BYTE = 555;
	
	protected LyController _controller;
	
	/**
	 * The discovered objects this transformer handles, as selected by
	 * DiscoveryTransformerProvider.
	 */
	protected LyObjectList _discoveryObjects;
	
	protected SessionBehavior _sessionBehavior;

	/**
	 * Accumulates report text; discoveryToStudio shows it only when it holds more than one
	 * character.
	 */
	protected StringBuffer _outMessage;
	
	/**
	 * Turns a technical name into a readable label: drops a trailing "_FK",
	 * capitalizes the first letter, replaces underscores with spaces and
	 * splits camel case words.
	 */
	public static String beautifyName(String name) {
		if (name == null) {
			return null;
		}
		int n = name.length();
		StringBuffer buffer = new StringBuffer(n);
		// The suffix is dropped only when something precedes it, so a name that is just "_FK" is
		// kept; e.g. "customer_Name_FK" becomes "customer_Name" and ends as "Customer name".
		if (n > 3 && name.substring(n - 3).equalsIgnoreCase("_FK")) {
			n -= 3;
			name = name.substring(0, n);
		}
		for (int i = 0; i < n; i++) {
			char c = name.charAt(i);
			if (i == 0) {
				buffer.append(Character.toUpperCase(c));
				continue;
			}
			if (c == '_') {
				buffer.append(' ');
				continue;
			}
			if (Character.isUpperCase(c)) {
				// A space goes before a capital only if the output doesn't already end in a space
				// and the source character before it is not a capital, so runs of capitals stay
				// one word: "orderID" gives "Order id" and "ABC" gives "Abc".
				if (buffer.charAt(buffer.length() - 1) != ' ' && (!Character.isUpperCase(name.charAt(i - 1)))) {
					buffer.append(' ');
				}
				buffer.append(Character.toLowerCase(c));
				continue;
			}
			buffer.append(c);
		}
		return buffer.toString();
	}
	
	/**
	 * Holds what addProperties passes; null until it is called.
	 */
	protected StudioLaunchProperties _properties = null;

	public DiscoveryToStudio(LyController controller, LyObjectList discoveryObjects) {
		_controller = controller;
		_discoveryObjects = discoveryObjects;
		// The cast requires the session's behavior to be a SessionBehavior, otherwise construction
		// fails with a ClassCastException.
		_sessionBehavior = (SessionBehavior) controller.getSession().getSessionBehavior();
		_outMessage = new StringBuffer();
	}

	/**
	 * Being static, this is hidden rather than overridden: the provider calls it through each
	 * subclass name, and a null result makes the provider skip that transformer.
	 */
	public static LyInfoList<LyClassInfo> getTransformerClasses() {
		return null;
	}
	
	@Override
	public boolean discoveryToStudio(boolean inThread) {
		Boolean showDiscoveryTraces = (Boolean) _controller.getApplication().getValue("$AUTO_LAUNCH_SHOW_DISC_TRACES");
		// An unset application value counts as true, so traces are shown unless explicitly turned
		// off.
		boolean result = showDiscoveryTraces == null ? true : showDiscoveryTraces.booleanValue();
		
		// An empty or one-character message shows nothing.
		if(result && _outMessage != null && _outMessage.length() >1){
			LySession session = _controller.getSession();
			LyAction actionShow = 	session.getApplication().getAction("showImportModifs");
			LyController parent = session.getController(0);
			// The report dialog is driven by the showImportModifs action, opened under the
			// session's first controller.
			final LyUserInputController areaController = new LyUserInputController(session, parent, actionShow);
			session.getEnvironment().logInfo(_outMessage.toString());
	
			
			LyViewManager manager = session.getViewManager();
			final LyController exeController = areaController; 
			// showView and the label update are handed to the view manager's execGui instead of
			// running directly on the calling thread.
			manager.execGui(new Runnable() {
				public void run() {
					exeController.showView();
					LyView view = exeController.getView();
					// The text is set only when the view has a modifList component, whose first
					// child is cast to LyText.
					LyComponent modifList = view.getComponent("modifList");
					if (modifList != null){
						LyText text = (LyText) modifList.getChild(0);
						text.setLabel(_outMessage.toString());	
					}
				}});
			
			
		}
		// Returns true whether or not the report was shown.
		return true;
	}

	/**
	 * Returns the string key, not the name, because callers store the key in the object's name
	 * field. The beautified name is stored only when nothing exists under the key yet, so an
	 * existing string is kept.
	 */
	public String addNameProperty(LyClassInfo cls, String id, String name) {
		String key = ObjectInfoClassBehavior.getStringKey(cls, "NAME", id);
		String s = SessionBehavior.getString(key);
		if (s == null) {
			name = beautifyName(name);
			SessionBehavior.putString(key, name, null);
		}
		return key;
	}
	
	/**
	 * Same key rule as the single-name version, but stores the map of names with defaultName as
	 * given, without beautifying them.
	 */
	public String addNameProperty(LyClassInfo cls, String id, Map<String,String> names, String defaultName) {
		String key = ObjectInfoClassBehavior.getStringKey(cls, "NAME", id);
		String s = SessionBehavior.getString(key);
		if (s == null) {
			SessionBehavior.putString(key, names, defaultName, null);
		}
		return key;
	}
	
	/**
	 * Returns an existing class info when one matches, otherwise creates one. Without data, an
	 * exact info_id match is reused only if it yields exactly one object; zero or several matches
	 * fall through to creation. With data, every class whose id starts with id is scanned for a
	 * data entry with the same name and value.
	 */
	public Classinfo_cls createClassinfo(String id, String name, LyObjectId parentId, String cachePolicy, Data_cls data, boolean formatId) {

		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();

		// formatId lets the session behavior rewrite the raw id before it is searched and stored.
		if (formatId){
			id = behavior.getClassId(null, id, false);
		}
		LyClassInfo classInfoCls = _controller.getClassInfo("classinfo_cls");
		LyFieldInfo idField= classInfoCls.getFieldInfo("info_id");

		if (data == null) {
			LyFilter filter = new LyFilter();
			LyFilterExpression exp = new LyFilterExpression(idField, LyFilterExpression.Condition.EQUALS, id);
			filter.addElement(exp);
			
			LyClassWorkSpace ws = new LyClassWorkSpace(_controller.getSession(),classInfoCls, filter, false);
			if (ws != null && ws.getSize() == 1) {
				return (Classinfo_cls) ws.getObject(0);
			}
		} else {
			
			LyFilter filter = new LyFilter();
		
			LyFilterExpression exp = new LyFilterExpression(idField, LyFilterExpression.Condition.STARTS_WITH, id);
			filter.addElement(exp);
			
			LyClassWorkSpace ws = new LyClassWorkSpace(_controller.getSession(), classInfoCls, filter, false);
			if (ws != null && ws.getSize() != 0) {
				Classinfo_cls classInfo;
				LyObjectId datas[] ;
				int nbClasses = ws.getSize();
					for (int j = 0; j < nbClasses; j++) {
						classInfo = (Classinfo_cls)ws.getObject(j);
						datas = classInfo.getObjectinfo_data();
						if (datas != null){
							int size = datas.length;
							Data_cls tmpData;
							for( int i = 0; i < size; i++){
								tmpData = (Data_cls)datas[i].getLogicalObject();
								if (tmpData.getData_name().equals(data.getData_name())){
									if (tmpData.getData_value().equals(data.getData_value())){
										// On a match the caller's data object is deleted, since
										// the reused class already holds an equal entry; the
										// caller must not use data afterwards.
										data.delete();
										return classInfo;
									}
								}
							}
							
						}
					}
			}
		}
		
		// The lookups above used the unadjusted id; the stored id is the one getUniqueId returns.
		id = _sessionBehavior.getUniqueId(id);
		name = addNameProperty(classInfoCls, id, name);
		
		Classinfo_cls newClass = new Classinfo_cls();
		newClass.setInfo_id(id);
		newClass.setObjectinfo_name(name);
		
		
		
		// A cache object holding the policy is created in the eu.w4.ac application and linked to
		// the class; a null policy links no cache.
		if(cachePolicy != null){
			LyApplication studio_application = LyApplication.getApplication("eu.w4.ac");
			LyClassInfo cache_cls = studio_application.getClassInfo("cache_cls");
			LyObject cache = new LyObject(cache_cls);
			LyFieldInfo cache_policy = cache_cls.getFieldInfo("cache_cachepolicy");
			cache.setValue(cache_policy, cachePolicy);
			cache.create();
			newClass.setClassinfo_cache(cache.getObjectId());
		}
		
		// The passed data becomes the class's only data entry.
		if (data != null) {
			LyObjectId datas[] = new LyObjectId[1];
			datas[0] = data.getObjectId();
			newClass.setObjectinfo_data(datas);
		}
		newClass.setInfo_parent(parentId);
		newClass.create();
		return newClass;
	}
	
	/**
	 * parent is used only to derive the field id through getFieldId; the new text field is created
	 * with that id and a registered name key.
	 */
	public Text_cls createText(Classinfo_cls parent, String id, String name, Fieldinfo_cls template){
		
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		
		Text_cls text = new Text_cls();
		
		id = behavior.getFieldId(parent, id, true);
		
		name = addNameProperty(text.getClassInfo(), id, name);
		
		text.setInfo_id(id);
		text.setObjectinfo_name(name);
	
		text.create();
		return text;
	}
	
	/**
	 * Same steps as createText, producing a number field.
	 */
	public Number_cls createNumber(Classinfo_cls parent, String id, String name, Fieldinfo_cls template){
		
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		
		Number_cls number = new Number_cls();
		id = behavior.getFieldId(parent, id, true);
		
		name = addNameProperty(number.getClassInfo(), id, name);
		
		number.setInfo_id(id);
		number.setObjectinfo_name(name);
	
		number.create();
		return number;
	}
	
	/**
	 * Same steps as createText, producing a date field.
	 */
	public Date_cls createDate(Classinfo_cls parent, String id, String name, Fieldinfo_cls template){
		
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		
		Date_cls date = new Date_cls();
		id = behavior.getFieldId(parent, id, true);
		
		name = addNameProperty(date.getClassInfo(), id, name);
		
		date.setInfo_id(id);
		date.setObjectinfo_name(name);
	
		date.create();
		return date;
	}
	
	/**
	 * Same steps as createText, producing a file field.
	 */
	public File_cls createFile(Classinfo_cls parent, String id, String name, Fieldinfo_cls template){
		
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		
		File_cls file = new File_cls();
		id = behavior.getFieldId(parent, id, true);
		
		name = addNameProperty(file.getClassInfo(), id, name);
		
		file.setInfo_id(id);
		file.setObjectinfo_name(name);
	
		file.create();
		return file;
	}
	
	/**
	 * With keepSourceFieldName, the name field is copied from type as is and no name string is
	 * registered; otherwise a key is registered as in the other creators. type must be non-null,
	 * since its object id is always stored.
	 */
	public TypedField_cls createTypedField(Classinfo_cls parent, String id, String name, boolean keepSourceFieldName, Fieldinfo_cls type){
		
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		
		TypedField_cls typedField = new TypedField_cls();
		id = behavior.getFieldId(parent, id, true);
		
		if (keepSourceFieldName)
			name = type.getObjectinfo_name();
		else
			name = addNameProperty(typedField.getClassInfo(), id, name);
		
		typedField.setInfo_id(id);
		typedField.setObjectinfo_name(name);
		typedField.setTypedfield_type(type.getObjectId());
		
	
		typedField.create();
		return typedField;
	}
	
	/**
	 * The array is created first so its object id exists. field is then reparented to the array
	 * and saved with set(), so field must be an existing object.
	 */
	public Array_cls createArray(Classinfo_cls parent, String id, String name, Fieldinfo_cls field, Fieldinfo_cls template){
		
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		
		Array_cls array = new Array_cls();
		id = behavior.getFieldId(parent, id, true);
		
		name = addNameProperty(array.getClassInfo(), id, name);
		
		array.setInfo_id(id);
		array.setObjectinfo_name(name);
		array.setArray_field(field.getObjectId());
	
		array.create();
		
		field.setInfo_parent(array.getObjectId());
		field.set();
		
		return array;
	}
	
	/**
	 * targetClasses are stored as given; showAsLink sets relation_showAs to the link choice before
	 * the relation is created.
	 */
	public Relation_cls createRelation(Classinfo_cls parent, String id, String name, LyObjectId[] targetClasses, boolean showAsLink){
		
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		
		Relation_cls relation = new Relation_cls();
		id = behavior.getFieldId(parent, id, true);
		
		name = addNameProperty(relation.getClassInfo(), id, name);
		
		relation.setInfo_id(id);
		relation.setObjectinfo_name(name);
		relation.setRelation_classes(targetClasses);
		
		if(showAsLink){
			relation.setValue("relation_showAs", "relation_showas.link");
		}
	
		relation.create();
		
		return relation;
	}
	
	/**
	 * Wraps createNumber and sets the type code on the returned object; codes other than TYPE_BYTE
	 * pass through unchanged.
	 */
	protected Number_cls createNumberField(Classinfo_cls parent, String id, String name,
			short type) {
		Number_cls number = createNumber(parent, id, name, null);
		// a byte is stored as number type 1 bounded to [-127, 127]
		if (type == TYPE_BYTE) {
			number.setNumber_min(new Double(-Byte.MAX_VALUE));
			number.setNumber_max(new Double(Byte.MAX_VALUE));
			type = 1;
		}
		number.setNumber_type(type);
		return number;
	}
	
	/**
	 * The option id is derived from the choice and the option name, and the option is linked to
	 * the choice through info_parent. The value is the number as text (e.g. 1 gives "1"), unless
	 * useBooleanValue is set: then 0 gives "false" and any other number "true".
	 */
	protected Option_cls createOption(Choice_cls parent, String name, int num,
			boolean useBooleanValue) {
		Option_cls option = new Option_cls();

		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		String id = behavior.getFieldId(parent, name, true);
		name = addNameProperty(option.getClassInfo(), id, name);

		String value = Integer.toString(num);
		if (useBooleanValue && (num == 0))
			value = "false";
		if (useBooleanValue && (num != 0))
			value = "true";

		option.setInfo_id(id);
		option.setOption_name(name);
		option.setOption_value(value);
		option.setInfo_parent(parent.getObjectId());
		option.create();
		return option;
	}
	
	/**
	 * Creates a single-select choice of boolean type and then its two options. The choice is
	 * created first so the options can point at its object id, and it is saved again with set()
	 * once its option list holds false then true. useStringValue becomes createOption's
	 * useBooleanValue, so the values are "false"/"true" rather than "0"/"1".
	 */
	protected Fieldinfo_cls createBooleanField(Classinfo_cls parent, String id, String name,
			boolean useStringValue) {
		LySession session = _controller.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();

		Choice_cls choice = new Choice_cls();

		id = behavior.getFieldId(parent, id, true);
		name = addNameProperty(choice.getClassInfo(), id, name);

		choice.setInfo_id(id);
		choice.setObjectinfo_name(name);
		choice.setChoice_multiple(false);
		choice.setValue("choice_type", "choice_type.boolean");
		choice.create();
		LyObjectId choice_options[] = new LyObjectId[2];
		Option_cls booleanFalse = createOption(choice, "false", 0, useStringValue);
		Option_cls booleanTrue = createOption(choice, "true", 1, useStringValue);
		choice_options[0] = booleanFalse.getObjectId();
		choice_options[1] = booleanTrue.getObjectId();
		choice.setChoice_options(choice_options);
		choice.set();
		return choice;
	}

	public void addProperties(StudioLaunchProperties properties) {
		_properties = properties;
	}
}
