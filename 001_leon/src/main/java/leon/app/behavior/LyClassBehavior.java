package leon.app.behavior;

import java.lang.reflect.Array;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyClassBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyControllerContextInterface;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFilterController;
import leon.control.LyFormController;
import leon.control.LyOutlineController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.form.LyCompositionFieldUnitSetController;
import leon.control.form.LyFieldController;
import leon.data.LyCache;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyDateValue;
import leon.data.LyError;
import leon.data.LyFieldInfoValue;
import leon.data.LyMultiWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyPageWorkSpace;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LySubWorkSpace;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.save.LyFormSave;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;

/**
 * Default behavior class. Contains the default behavior of an application.<br/>
 * In particular, this class gives the default title to the web pages, or define
 * when an action must be removed from the toolbar for example.
 * 
 */
public class LyClassBehavior extends LyActionBehavior implements LyClassBehaviorInterface {
	public static final String __VERSION = "$Id: LyClassBehavior.java 36510 2012-08-17 15:43:06Z devuser $";
	// behavior
	/**
	 * Built-in field status: the field should be ignored.
	 * 
	 */
	public static final short STATUS_IGNORE = -1;
	/**
	 * Built-in field status: the operation succeeded, the field processing must
	 * carry on.
	 * 
	 */
	public static final short STATUS_OK = 0;
	/**
	 * Built-in field status: the operation failed, the field in error must
	 * change its screen position in case of creation/setting.
	 * 
	 */
	public static final short STATUS_KO = 1;

	/**
	 * Built-in field status: a warning has been raised.
	 * 
	 */
	public static final short STATUS_WARNING = 2;

	/**
	 * Return the image corresponding to the current object.
	 * 
	 * @param formController
	 *            the active form controller
	 * @param object
	 *            an object
	 */
	public String getImage(final LyFormController formController, LyObject object) {

		// Returns null for a null object without calling the controller.
		return (object == null ? null : formController.getImage(object.getClassInfo()));
	}

	/**
	 * Return the title of the action.
	 * 
	 * @param areaController
	 *            the controller the action is executed into.
	 * @param action
	 *            The action being executed.
	 * @see LyActionBehaviorInterface#getTitle(LyAreaController action)
	 */
	@Override
	public String getTitle(LyAreaController areaController, LyAction action) {

		// Only form controllers get the class and object suffix.
		if (!(areaController instanceof LyFormController)) {
			return super.getTitle(areaController, action);
		}

		LyClassInfo ci = areaController.getClassInfo();
		LyObject obj = ((LyFormController) areaController).getObject();

		String title = action.getName();
		// The class name is appended unless the action name already ends with it. For example,
		// "Create" and "Order" give "Create : Order", while "Create Order" stays as it is.
		if (ci != null && !title.endsWith(ci.getName())) {
			title = action.getName() + " : " + ci.getName();
		}
		// display object name
		LyAction rootAction = action.getRoot();

		String id = rootAction.getId();

		// A create action has no object yet, so the model supplies the name.
		if (id == LyAction.ID_CREATE) {
			obj = ((LySetController) areaController).getModel();
		}

		if (obj != null) {
			// The NAME label is tried first, then the controller's name for the object. No object
			// name is appended if both give null.
			LyInfoLabel name = ci.getLabel(LyInfoLabel.Type.NAME);
			String objName = null;
			if (name != null) {
				objName = name.getString(obj);
			}
			if (objName == null) {
				objName = areaController.getName(obj);
			}
			if (objName != null) {
				title += " : " + objName;
			}
		}
		return (title);
	}

	/**
	 * Return the value associated with the attribute. By default, the
	 * controller carries the associated object. If no object is available, the
	 * LY_BUILD field formula is computed. Such a formula has access to the set
	 * of values being defined in the form.
	 * 
	 * @param form
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value
	 */
	public Object getValue(LyFormController form, LyFieldInfo fi) {
		LyObject obj = form.getObject();
		if (obj == null && form instanceof LySetController) {
			// Fields with mark 8 or 7 are never read from the model, nor a to-many relation
			// computed as the reverse of another: its objects stay the model's.
			if (!fi.hasMark(LyFieldInfo.MARK_PRIVATE) && !fi.hasMark(LyFieldInfo.MARK_SECRET) && !(fi instanceof LyRelationFieldInfo
					&& ((LyRelationFieldInfo) fi).isMultiple() && ((LyRelationFieldInfo) fi).getReverseRelation() != null)) {
				obj = ((LySetController) form).getModel();
			}
		}
		if (obj != null) {
			Object vobj = obj.getValue(fi);
			if (vobj != null) {
				return (vobj);
			}
		}
		// A formula value is built from the other form values only on a creation, and only after
		// the object and model gave nothing.
		if (form instanceof LySetController && ((LySetController) form).isCreation() && fi.getFormula() != null) {
			// build field value from other filled values
			LyValue value = ((LySetController) form).computeFieldValue(fi);
			return (value.getValue());
		}
		return (null);
	}

	/**
	 * Returns true if this field should be displayed in the form.
	 * 
	 * @param form
	 *            the current form
	 * @param fieldInfo
	 *            the field
	 * @return <code>true</code> if this field should be displayed, <br>
	 *         <code>false</code> otherwise.
	 */
	public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo) {
		return true;
	}

	/**
	 * Return the default value to associate with the attribute. By default, the
	 * field information specifies the default value. If not, the controller
	 * carries the associated object, or if no object is available, the
	 * LY_BUILD formula is computed. Such a formula has access to the set of
	 * values being defined in the form.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute default value
	 */
	public Object getDefaultValue(LySetController set, LyFieldInfo fi) {
		LySession session = set.getSession();

		LyEnvironment environment = set.getEnvironment();

		// get default value from field
		Object defaultValue;
		// For non-boolean choice fields, LY_EMPTY_VALUE_FOR_CHOICES drops the configured default
		// so the choice starts empty. Boolean choices keep theirs.
		if (fi instanceof LyChoiceFieldInfo && ((LyChoiceFieldInfo) fi).getType() != LyChoiceFieldInfo.Type.BOOLEAN
				&& environment.testResource("LY_EMPTY_VALUE_FOR_CHOICES")) {
			defaultValue = null;
		} else {
			defaultValue = fi.getDefaultValue();
		}
		// A default beginning with "$" is looked up in the session.
		if (defaultValue instanceof String && ((String) defaultValue).startsWith("$")) {
			defaultValue = (session.getValue(defaultValue));
			if (defaultValue != null && fi.isMultiple()) {
				// A multiple field expects an array, so a single session value is wrapped in a
				// one-element array of its own runtime class. A String, for example, becomes a
				// String[] of length 1.
				Object[] vals = (Object[]) Array.newInstance(defaultValue.getClass(), 1);
				vals[0] = defaultValue;
				defaultValue = vals;
			}
		}
		if (defaultValue != null) {

			// Text defaults are translated before the value is built.
			if ((defaultValue instanceof String && fi instanceof LyTextFieldInfo)) {
				defaultValue = environment.translate((String) defaultValue); // translate
																				// text
																				// value
																				// default
																				// value
			}

			LyValue value = fi.buildFieldValue(defaultValue);
			return (value.getValue());
		} else {
			LyObject obj = set.getModel();
			if (obj != null) {

				// On a creation, fields with mark 8 or 7 are not copied from the model. Otherwise
				// the model value is used, even when it is null.
				if (!set.isCreation() || (!fi.hasMark(LyFieldInfo.MARK_PRIVATE) && !fi.hasMark(LyFieldInfo.MARK_SECRET))) {
					LyValue value = obj.getFieldValue(fi);
					return (value.getValue());
				}
			}
			// Only relation fields go on to take a default from the context.
			if (!(fi instanceof LyRelationFieldInfo)) {
				return (null);
			}
		}

		// get value for relation from context
		if (fi instanceof LyStructFieldInfo) {
			return (null);
		}

		LyRelationFieldInfo rfi = (LyRelationFieldInfo) fi;
		if (((LyRelationFieldInfo) fi).ignoresContext()) {
			return (null);
		}

		LyObjectList l = getRelationContext(set, rfi);

		// The relation context comes first, then the controller context. When both are empty, the
		// nearest enclosing form's object is used.
		if (l == null || l.getSize() == 0) {
			// use parent context
			l = set.getContext();
			if (l == null || l.getSize() == 0) {
				// context has not been initialized
				if (!set.isInitialized()) {
					return (null);
				}
				LyObject parent = null;

				// Walks up the controllers to the nearest form.
				LyController controller = set.getParent();
				while (controller != null && !(controller instanceof LyFormController)) {
					controller = controller.getParent();
				}
				if (controller == null) {
					return (null);
				}
				LyFormController form = (LyFormController) controller;
				parent = form.getObject();

				// use object id if object has not been created (nor
				// initialized)
				if (parent == null) {
					// The parent form has no object yet. Its id fields are read from the form
					// values to build an object id, but only when the relation targets the
					// parent's class.
					LyClassInfo parentClassInfo = form.getClassInfo();
					if (rfi.relatedWith(parentClassInfo)) {
						LyInfoList<LyFieldInfo> idFields = parentClassInfo.getIdFieldInfos();
						int nf = idFields.getSize();
						if (nf == 0) {
							return (null);
						}

						Object[] ids = new Object[nf];
						for (int f = 0; f < nf; f++) {
							LyFieldInfo ididFields = idFields.getInfo(f);
							LyValue value = form.getFieldValue(ididFields);
							ids[f] = (value == null ? null : value.getValue());
						}

						// A single null id gives no default. A composite id is returned even if
						// some parts are null.
						if (nf == 1) {
							if (ids[0] == null) {
								return (null);
							}
							return (new LyObjectId(parentClassInfo, ids[0]));
						} else {
							return (new LyObjectId(parentClassInfo, ids));
						}
					} else {
						return (null);
					}

				} else {
					l = new LySimpleObjectList(parent);
				}
			}
		}
		// one relation value only
		if (!fi.isMultiple()) {
			// Only a single-valued relation gets a default. It is taken from the first class whose
			// context list holds exactly one object; zero or several objects give null.
			LyObjectList v = null;
			int n = rfi.getClassInfoCount();
			LyClassInfo oci;
			for (int i = 0; i < n; i++) {
				oci = rfi.getClassInfo(i);
				v = l.getList(session, oci);
				if (v != null && v.getSize() == 1) {
					LyValue value = fi.buildFieldValue(v);
					return (value.getValue());
				}
			}
		}
		return (null);
	}

	/**
	 * Return true if the attribute may be null. An attribute may be mandatory,
	 * without being marked not null. In that case the application must not
	 * provide any initialization for this attribute in the static class object
	 * in order to check the proper initialization.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value is optional for object creation
	 */
	public boolean isOptional(LySetController set, LyFieldInfo fi) {
		return set.hasMark(fi, 5);
	}

	/**
	 * Return true if the attribute may be modified. By default, all the
	 * attributes are editable.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value is editable
	 */
	public boolean isEditable(LySetController set, LyFieldInfo fi) {
		if (fi.hasMark(LyFieldInfo.MARK_READ_ONLY)) {
			return false;
		}
		return true;
	}

	/**
	 * Return true if the attribute is enabled for user input. By default, all
	 * the attributes are enabled.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value is editable
	 */
	public boolean isEnabled(LySetController set, LyFieldInfo fi) {
		if (fi.hasMark(LyFieldInfo.MARK_DISABLE)) {
			return false;
		}
		return true;
	}

	/**
	 * Return the maximum size for automatic completion values.
	 * <ul>
	 * <li>&lt;0: no limit.</li>
	 * <li>=0: no automatic completion.</li>
	 * <li>&gt;0: max size</li>
	 * </ul>
	 * If the automatic completion mark is not there, then no completion is
	 * sought. Secret or private attributes do not perform any
	 * auto-completion.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the text attribute
	 * @return the maximum size for automatic completion values
	 */
	public int getAutoCompletionMaximum(LySetController set, LyTextFieldInfo fi) {
		// Without mark 30, completion is off (0).
		if (!fi.hasMark(LyFieldInfo.MARK_AUTO_COMPLETION)) {
			return (0);
		}

		LyEnvironment environment = set.getEnvironment();

		boolean isSecret = fi.hasMark(LyFieldInfo.MARK_SECRET);
		boolean isPrivate = fi.hasMark(LyFieldInfo.MARK_PRIVATE);

		// Fields with mark 7 or 8 never offer completion, whatever the resource says.
		if (isSecret || isPrivate) {
			return (0);
		}
		int max = environment.getIntResource("LY_TEXT_AUTO_COMPLETION_MAXIMUM");
		return (max);
	}

	/**
	 * Return a set of predefined values for this attribute. Values may then be
	 * derived from other fields from the object being set.
	 * 
	 * <p>
	 * All the distinct non empty values of the attribute are returned, sorted.
	 * 
	 * @param fi
	 *            the attribute information
	 * @return a set of predefined values
	 */
	public String[] getAutoCompletionValues(LySetController set, LyTextFieldInfo fi) {
		LyClassInfo oci = set.getClassInfo();
		String classId = (oci == null ? null : oci.getId());
		LyApplication application = set.getApplication();
		if (application.getClassInfo(classId) == null) {
			return (null);
		}
		LySession session = set.getSession();
		LyObjectSource src = session.getObjectSource(oci);
		Vector<LyFieldInfo> attributes = new Vector<LyFieldInfo>(1);
		if (src == null) {
			return (null);
		}
		// Returns null if the class is unknown to the application, has no object source, or does
		// not contain the field.
		if (!oci.contains(fi)) {
			return (null);
		}
		attributes.addElement(fi);
		LyResponse response = src.getObjects(attributes, null, null, -1, true, null);
		LyObjectList l = response.getObjects();
		Vector<String> v = new Vector<String>(); // auto-completion values

		// search matching values.

		int n = (l == null ? 0 : l.getSize());
		Object value;
		for (int i = 0; i < n; i++) {
			LyObject object = l.getObject(i);
			value = object.getFromMemory(fi);
			if (value instanceof String) {
				// Only non-empty String values are kept, and each only once.
				if (((String) value).length() > 0 && !v.contains(value)) {
					v.addElement((String) value);
				}
			}
		}
		n = v.size();
		// The values are sorted in natural String order. No values give an empty array, not null.
		Collections.sort(v);
		String[] values = new String[n];
		for (int i = 0; i < n; i++) {
			values[i] = v.elementAt(i);
		}
		return (values);

	}

	/**
	 * Return the context options for the choice passed in parameter. The
	 * context option list is built using the current selected options from the
	 * context choices.
	 * 
	 * @param c
	 *            the active choice being displayed
	 * @return return the context options for the choice passed in parameter
	 */
	protected LyInfoList<LyInfo> getChoiceContextOptions(LySetController set, LyChoiceFieldInfo c) {
		LyChoiceFieldInfo cfi = c.getContextField();
		LyInfoList<LyChoiceFieldInfo> cfis = new LyInfoList<LyChoiceFieldInfo>();
		LyChoiceValue cv;

		// are there any parent context choices
		cfis.addInfo(cfi);
		// Collects the whole chain of context fields, nearest first. The caller must make sure the
		// choice has a context field.
		while (cfi.getContextField() != null) {
			cfi = cfi.getContextField();
			cfis.addInfo(cfi);
		}

		LyInfoList<LyInfo> contextOptions = new LyInfoList<LyInfo>();

		// we can now get the context option for the choice field passed in
		// parameter
		for (int i = 0; i < cfis.getSize(); i++) {
			cfi = cfis.getInfo(i);
			cv = (LyChoiceValue) set.getFieldValue(cfi);
			if (cv == null || cv.isNull()) {
				continue;
			}
			// A multiple context adds each selected option. A single context adds the option at
			// its index. Null or empty context values add nothing.
			if (cfi.isMultiple()) {
				for (short index = 0; index < cfi.getChoiceItemCount(); index++) {
					if (cv.isSelected(index)) {
						contextOptions.addInfo((LyInfo) cfi.getChoiceItem(index));
					}
				}
			} else {
				short index = cv.getShortValue();
				contextOptions.addInfo((LyInfo) cfi.getChoiceItem(index));
			}
		}
		return contextOptions;
	}

	/**
	 * Return the choice domain values for this choice attribute. Disabled
	 * choice items must not be returned. Values must be displayed according to
	 * their natural order (they are not ordered).
	 * 
	 * @param set
	 *            the set controller
	 * @param ci
	 *            the choice attribute
	 * @return the choice domain values
	 */
	public Vector<LyChoiceOption> getChoiceDomain(LySetController set, LyChoiceFieldInfo ci) {
		// get the fieldInfo matching options for the choice field
		short n = ci.getChoiceOptionCount();

		Vector<LyChoiceOption> v = new Vector<LyChoiceOption>(n);

		LyInfoList<LyChoiceOption> entries = ci.getChoiceOptions(true);

		// Without a context field, every option that enableChoiceOption accepts is returned, in
		// option order.
		LyChoiceFieldInfo cfi = ci.getContextField();

		// no context configured for this choice field : simply add all matching
		// options
		if (cfi == null) {
			LyChoiceOption option;
			for (short i = 0; i < n; i++) {
				option = entries.getInfo(i);
				if (enableChoiceOption(set, ci, option)) {
					v.addElement(option);
				}
			}
			return v;
		}

		// otherwise we need to get the valid contexts
		LyInfoList<LyInfo> contextOptions = getChoiceContextOptions(set, ci);

		// then we can insert the options that correspond to the contexts
		LyChoiceOption option;
		for (short i = 0; i < n; i++) {
			option = entries.getInfo(i);
			if (enableChoiceOption(set, ci, option)) {
				// does this option belong to a group ? if yes are these groups
				// in the current selection ?
				LyInfoList<LyChoiceOptionGroup> groups = ci.getChoiceOptionGroups(option);
				// An option in several groups is tested once per group. It is added for every
				// group whose context options match, so it may appear more than once.
				int ng = groups.getSize();
				LyChoiceOptionGroup group;
				LyChoiceOption contextOption;
				// we may have more than one group to manage if this option
				// matches more than one context ex:
				// instrument -> musical -> PIANO and instrument -> keyboardy -> PIANO
				for (int j = 0; j < ng; j++) {
					LyInfoList<LyInfo> neededOptions = new LyInfoList<LyInfo>();
					group = groups.getInfo(j);
					// up to the parent group : we get the needed context
					// options to be able to add this option
					do {
						// Walks up the parent groups, collecting the option each one needs from
						// the context.
						contextOption = group.getOption();
						if (contextOption != null) {
							neededOptions.addInfo(contextOption);
						}

						if (group.getParent() instanceof LyChoiceOptionGroup) {
							group = (LyChoiceOptionGroup) group.getParent();
						} else {
							group = null;
						}
					} while (group != null);

					// if at least one group matches we add this option, user
					// will set it (only one can be done !)
					if (neededOptions.getSize() == 0 || contextOptions.contains(neededOptions, true)) {
						// An option with no needed context options is always allowed.
						v.addElement(option);
					}
				}
			}
		}
		return v;
	}

	/**
	 * Check if the group of the option is valid.
	 * This mecanism is used to manage the context choice tables. You have to consider the
	 * case where each option of a specific table has several groups linked to it.  
	 * Returns true if the group of the option is valid.
	 * 
	 * @param controller
	 *            the set controller
	 * @param ci
	 *            the choice field
	 * @param option
	 * 			  the choice option to evaluate
	 * @param group
	 * 			  the group to evaluate 
	 * @return true if the group of the option is valid
	 */
	public boolean isValidGroup(LySetController set,LyChoiceFieldInfo ci, LyChoiceOption option,
			LyChoiceOptionGroup group) {

		// Without a context field every group is valid.
		LyChoiceFieldInfo cfi = ci.getContextField();

		// no context
		if (cfi == null) {
			return true;
		}

		// otherwise we need to get the valid contexts
		LyInfoList<LyInfo> contextOptions = getChoiceContextOptions(set, ci);

		// does this option belong to a group ? if yes are these groups
		// in the current selection ?
		LyInfoList<LyInfo> neededOptions = new LyInfoList<LyInfo>();
		LyChoiceOption contextOption;

		// Same parent-group walk as in getChoiceDomain.
		do {
			contextOption = group.getOption();
			if (contextOption != null) {
				neededOptions.addInfo(contextOption);
			}

			if (group.getParent() instanceof LyChoiceOptionGroup) {
				group = (LyChoiceOptionGroup) group.getParent();
			} else {
				group = null;
			}
		} while (group != null);

		// if at least one group matches we add this option, user
		// will set it (only one can be done !)
		if (neededOptions.getSize() == 0 || contextOptions.contains(neededOptions, true)) {
			return true;
		}

		return false;
	}

	/**
	 * Return the disable state of the choice option.
	 * 
	 * @param controller
	 *            the set controller
	 * @param ci
	 *            the choice field
	 * @param option
	 *            the choice option to evaluate
	 * @return true if the choice option is disabled
	 */
	public boolean enableChoiceOption(LySetController set,LyChoiceFieldInfo ci, LyChoiceOption option) {
		// An option must pass validateChoiceOption and must not be disabled.
		if (validateChoiceOption(set, ci, option) && !option.isDisable())
			return true;

		return false;
	}

	/**
	 * Returns true if the choice option is valid.
	 * 
	 * @param controller
	 *            the set controller
	 * @param ci
	 *            the choice field
	 * @param option
	 *            The choice option
	 * @return true if the choice option is valid
	 */
	public boolean validateChoiceOption(LySetController set, LyChoiceFieldInfo ci, LyChoiceOption option) {
		return true;
	}

	/**
	 * Return the relation domain, that is, the set of compatible objects.
	 * 
	 * @param controller
	 *            the set controller
	 * @param rfi
	 *            the relation attribute
	 * @return the relation domain
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo rfi) {

		// rely on parent toolbars. If not, show another choice box
		if (!set.isDisplayed(rfi)) {
			// A hidden relation still gets a domain when its parent array is displayed.
			if (rfi.getParent() instanceof LyArrayFieldInfo) {
				if (!set.isDisplayed((LyFieldInfo) rfi.getParent())) {
					return null;
				}
			} else {
				return null;
			}
		}

		LyObjectList all = null;
		LyInfoList<LyClassInfo> classes = getRelationClasses(set, rfi);
		int nc = (classes == null ? 0 : classes.getSize());
		LyClassInfo oci;
		LyFilter filter = null;
		LyObjectList context = getRelationContext(set, rfi);
		LyObjectList l;

		LySession session = set.getSession();
		int nbObjects;

		LyEnvironment environment = set.getEnvironment();

		// get the parameters of this relation
		String value = environment.getResource("LY_SELECT_RELATION_COUNT");
		// Thresholds come from resources. Per the m computation below, a negative value turns that
		// select mode off.
		int selectRelation = LyTools.intFromString(value);
		nbObjects = 0;

		value = environment.getResource("LY_SELECT_BY_NAME_RELATION_COUNT");
		int selectRelationByName = LyTools.intFromString(value);

		// test if we are going to display the select icon or not
		int m = -1;
		LyObjectList current = null;
		int maxAutoCompletion = getAutoCompletionMaximum(set, rfi);

		// Any auto-completion disables both select thresholds, so m ends at -1.
		if ((maxAutoCompletion != 0)) {
			selectRelation = -1;
			selectRelationByName = -1;
		}

		// m becomes the smaller of the two non-negative thresholds, or -1 when both are negative.
		// For example, 20 and 50 give 20; -1 and 50 give 50; -1 and -1 give -1. A negative m turns
		// off every select-icon test below.
		m = Math.max(selectRelation, selectRelationByName);
		if (m >= 0) {
			if (selectRelation >= 0) {
				m = Math.min(m, selectRelation);
			}
			if (selectRelationByName >= 0) {
				m = Math.min(m, selectRelationByName);
			}
		}

		// get the current selected values
		if (m >= 0 && set.contains(rfi)) {
			// With no object and no model, the current selection can only come from a default
			// object id on the field.
			if ((set.getObject() == null) && (set.getModel() == null)) {
				Object defaultOptionId = rfi.getDefaultValue();
				if (defaultOptionId instanceof LyObjectId) {
					LyObjectId oid = (LyObjectId) defaultOptionId;
					LyObject defaultOption = oid.getLogicalObject();
					if (defaultOption != null) {
						current = new LySimpleObjectList(defaultOption);
					}
				}
			} else {
				LyObject obj = set.getObject();
				if (obj == null) {
					obj = set.getModel();
				}
				// While the object is being changed, the selection comes from the object.
				// Otherwise the form value comes first, and the object is the fallback.
				if (set.isChangingObject()) {
					current = rfi.getObjects(obj);
				} else {
					LyRelationValue rv;
					rv = (LyRelationValue) set.getFieldValue((LyFieldInfo) rfi);
					LyObjectList ol = (rv == null) ? null : rv.getObjectList();
					current = ol != null ? ol : rfi.getObjects(obj);
				}
			}
		}

		// The select-icon test runs only when the field is in the form, no context restricts it
		// (or the context is ignored), and the toolbar is enabled.
		if (set.contains(rfi) && (context == null || rfi.ignoresContext())
				&& !rfi.isToolbarDisabled()) {
			// look for at least one class to validate the select icon display
			if (m >= 0) {
				for (int i = 0; i < nc && nbObjects < m; i++) {
					oci = classes.getInfo(i);

					LyObjectSource src = session.getObjectSource(oci);

					if (src != null) {
						filter = getRelationFilter(set, rfi, oci);
						// The count from getSize(filter, true) is tested first. If adding it would
						// pass m, the counter is capped at m so the loop stops early. Otherwise
						// the count from getSize(filter) is added. Example: m = 20, nbObjects = 15
						// and a source of 10 gives nbObjects = 20.
						if (nbObjects + src.getSize(filter, true) > m) {
							nbObjects = m;
						} else {
							nbObjects += src.getSize(filter);
						}
					}
				}

				// At or above the threshold the user picks through the select action, so only the
				// current selection is returned and the domain is not loaded.
				if (nbObjects >= m) {
					return (current);
				}
			}
			// no select icon must be displayed: no need to gather the relation domain
			else if (!useLocalCompletion(set, rfi) && maxAutoCompletion != 0) {
				// No select icon and remote completion: the domain is fetched by prefix later, so
				// nothing is gathered here.
				return null;
			}
		}

		boolean filtered = false;
		for (int i = 0; i < nc; i++) {
			oci = classes.getInfo(i);
			LyObjectSource src = session.getObjectSource(oci);

			if (src != null) {
				filter = getRelationFilter(set, rfi, oci);
				if (filter != null) {
					filtered = true;
				}
				if (context != null) {
					try {
						l = context.getList(session, oci);
						if (filter != null && l != null) {
							// The relation filter is applied to the context list through a
							// sub-workspace.
							l = new LySubWorkSpace(session, l, oci, filter, false);
						}
					} catch (IllegalStateException e) {
						// If the context cannot give a list for this class, the whole filtered
						// class is used instead.
						l = new LyClassWorkSpace(session, oci, new LyInfoList(), filter, null, false, true);
					}
					if (l == null) {
						l = new LyClassWorkSpace(session, oci, new LyInfoList(), filter, null, false, true);
					}
				} else {
					l = new LyClassWorkSpace(session, oci, new LyInfoList(), filter, null, false, true);
				}
				if (all == null) {
					all = l;
				} else {
					all.addList(l);
				}
			}
		}
		// keep only the enabled links
		if (all != null && all.getSize() > 0) {
			// Every object is passed through enableRelationLink. Only accepted objects are kept,
			// in a plain list.
			LySimpleObjectList simpleList = new LySimpleObjectList();
			for (int i = 0; i < all.getSize(); i++) {
				LyObject obj = all.getObject(i);
				if (enableRelationLink(set, rfi, obj)) {
					simpleList.addObject(obj);
				}
			}
			all = simpleList;
		}

		// add fixed objects
		if (set.contains(rfi)) {
			l = null;
			// Objects already linked are added back when a filter could have hidden them, or, on a
			// creation without a model, those from the default value.
			if (!set.isCreation() && filtered) {
				LyObject obj = set.getObject();
				l = rfi.getObjects(obj);
			}
			// when creating object, and a multiple or filtered relation with
			// default values
			else if (set.isCreation() && set.getModel() == null) {
				Object defaultRelationValue = getValue(set, rfi);
				if (defaultRelationValue != null) {
					l = rfi.getObjects(defaultRelationValue);
				}
			}

			if (l != null) {
				if (all == null) {
					all = l;
				} else {
					// A dynamic workspace is copied into a plain list and freed before the fixed
					// objects are added to it.
					if (all.isDynamic()) {
						LyObjectList m2 = all;
						all = new LySimpleObjectList(all);
						((LyWorkSpace) m2).free(null);
					}
					all.addList(l);
				}
			}
		}

		// select mode: only the current selection is returned
		if (!rfi.isToolbarDisabled() && all != null && all.getSize() >= m && m >= 0) {
			return current;
		}
		// all can be null, and must be properly managed by the calling method
		if (all != null) {
			// all may be null here. Callers must handle it.
			all.setSortByName(true);
		}
		return all;
	}

	/**
	 * get the options of the choice field that matches the relation context choices
	 * 
	 * @param filterController
	 * @param rfi
	 * 			  the relation field information
	 * @return the relation domain prefiltered
	 */
	public LyObjectList getFilterRelationDomain(LyFilterController filterController, LyRelationFieldInfo rfi) {

		LyObjectList all = null;
		LyClassInfo oci;
		LyFilter filter;
		LyInfoList<LyClassInfo> classes = getFilterRelationClasses(filterController, rfi);
		int nc = (classes == null ? 0 : classes.getSize());

		LySession session = filterController.getSession();
		int nbObjects;

		LyEnvironment environment = filterController.getEnvironment();

		// get the parameters of this relation
		String value = environment.getResource("LY_SELECT_RELATION_COUNT");
		int selectRelation = LyTools.intFromString(value);
		nbObjects = 0;

		value = environment.getResource("LY_SELECT_BY_NAME_RELATION_COUNT");
		int selectRelationByName = LyTools.intFromString(value);

		// test if we are going to display the select icon or not
		int m = -1;

		m = Math.max(selectRelation, selectRelationByName);
		if (m >= 0) {
			if (selectRelation >= 0) {
				m = Math.min(m, selectRelation);
			}
			if (selectRelationByName >= 0) {
				// The byName threshold may lower m further, as in getRelationDomain.
				m = Math.min(m, selectRelationByName);
			}
		}

		// no toolbar => all the domain should be loaded
		if (!rfi.isToolbarDisabled()) {

			// With the toolbar enabled and a threshold set, only classes with fewer than m
			// matching objects are loaded in full. Larger classes are reached through the select
			// action.
			if (m >= 0) {
				for (int i = 0; i < nc && nbObjects < m; i++) {
					// we can count how much records are in the class
					oci = classes.getInfo(i);

					LyObjectSource source = session.getObjectSource(oci);

					if (source != null) {
						filter = rfi.getFilter(oci);
						if (nbObjects + source.getSize(filter, true) > m) {
							nbObjects = m;
						} else {
							nbObjects += source.getSize(filter);
						}

						if (nbObjects < m) {
							LyObjectList l = new LyClassWorkSpace(session, oci, new LyInfoList(), null, null, false, true);

							if (all == null) {
								all = l;
							} else {
								all.addList(l);
							}
						}

					}

				}

				// Objects already chosen in the current default filter are added, so the selected
				// values stay listed across pages.
				LyFilter f = filterController.getDefaultFilter();
				if (f != null) {

					Vector<Object> v = new Vector<Object>();
					LyObjectList l = null;

					// use the current filter to keep the last values (useful to
					// manage pagination correctly)
					int i = 0, n;

					// we have the values of the filter
					// we get the object according to the rfi
					f.getValues(rfi, v);
					n = v.size();
					Object roValue;

					for (; i < n; i++) {
						roValue = v.elementAt(i);
						if (l == null) {
							l = rfi.getObjects(roValue);
						} else {
							l.addList(rfi.getObjects(roValue));
						}

					}

					// combine the current selection with the all list
					if (l != null) {
						if (all != null) {
							all.addList(l);
						} else {
							all = l;
						}
					}

				}

				return all;
			}
		} // display all possibilities
		// add fixed objects
		nc = (classes == null ? 0 : classes.getSize());

		// No toolbar or no threshold: every class is loaded unfiltered, and empty classes are
		// skipped.
		for (int i = 0; i < nc; i++) {
			oci = classes.getInfo(i);
			LyObjectList l = new LyClassWorkSpace(session, oci, new LyInfoList(), null, null, false, true);

			// Empty class lists are skipped.
			if (l != null && l.getSize() != 0) {
				if (all == null) {
					all = l;
				} else {
					all.addList(l);
				}
			}
		}

		return all;
	}

	/**
	 * Return classes
	 * 
	 * @param set
	 *            the controller
	 * @param rfi
	 *            :the relation field information
	 * @return the classes
	 */
	public LyInfoList<LyClassInfo> getFilterRelationClasses(LyFormController set, LyRelationFieldInfo rfi) {

		LyClassInfo oci;
		LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
		int n = rfi.getClassInfoCount();
		for (int i = 0; i < n; i++) {
			oci = rfi.getClassInfo(i);

			classes.addInfo(oci);

		}

		return classes;
	}

	/**
	 * Return the choice domain values for this choice attribute. Values must
	 * be displayed according to their natural order (they are not ordered).
	 * 
	 * @param controller
	 *            the set controller
	 * @param ci
	 *            the choice attribute
	 * @return the choice domain values
	 */
	public Vector<LyChoiceOption> getFilterChoiceDomain(LyFilterController filter, LyChoiceFieldInfo ci) {
		// get the fieldInfo matching options for the choice field
		short n = ci.getChoiceOptionCount();

		Vector<LyChoiceOption> v = new Vector<LyChoiceOption>(n);

		LyInfoList<LyChoiceOption> entries = ci.getChoiceOptions(true);

		LyChoiceOption option;
		for (short i = 0; i < n; i++) {
			option = entries.getInfo(i);
			v.addElement(option);
		}
		return v;

	}

	/**
	 * Returns the filter that has to be applied to the relation when computing
	 * the relation domain with the passed in class information. This method is
	 * to be used to filter objects of the to be displayed objects. A filter may
	 * be necessary if there are configured context fields.
	 * 
	 * @param controller
	 *            the set controller
	 * @param rfi
	 *            the relation field information
	 * @param oci
	 *            the class information
	 * @return the filter that has to be applied to the relation domain
	 */
	public LyFilter getRelationFilter(LySetController controller, LyRelationFieldInfo rfi, LyClassInfo oci) {
		if (rfi == null) {
			return (null);
		}
		return rfi.getFilter(oci);
	}

	/**
	 * Check if the selected object can be attached to the current object via
	 * the passed in attribute. By default, the check is delegated to
	 * {@link #enableRelationLink(LySetController, LyRelationFieldInfo, LyObject)}.
	 * 
	 * @param controller
	 *            Controller in which the object selection has been done.
	 * @param rfi
	 *            Relation field information to which the object may be
	 *            attached.
	 * @param relatedObject
	 *            Related object.
	 * @param trace
	 *            if <code>true</code> a trace must be raised to display the
	 *            reason of the refusal
	 * @return Return <code>true</code> if this object can be attached to the
	 *         current object via the passed in attribute.
	 */
	public boolean enableRelationLink(LySetController controller, LyRelationFieldInfo rfi,
			LyObject relatedObject, boolean trace) {
		return enableRelationLink(controller, rfi, relatedObject);
	}

	/**
	 * Check if the selected object can be attached to the current object via
	 * the passed in attribute. This method returns
	 * <code>true</code> by default, meaning that the selected object can be
	 * attached to the current object.
	 * 
	 * @param controller
	 *            Controller in which the object selection has been done.
	 * @param rfi
	 *            Relation field information to which the object may be
	 *            attached.
	 * @param relatedObject
	 *            Related object.
	 * @return Return <code>true</code> if this object can be attached to the
	 *         current object via the passed in attribute.
	 */
	public boolean enableRelationLink(LySetController controller, LyRelationFieldInfo rfi,
			LyObject relatedObject) {
		return true;
	}

	/**
	 * Check if the relation HREF is available for the passed object.
	 * 
	 * @param controller
	 *            Controller in which the object selection has been done.
	 * @param rfi
	 *            Relation field information to which the object may be
	 *            attached.
	 * @param relatedObject
	 *            Related object.
	 * @return Return <code>true</code> if the HREF is available for this
	 *         object.
	 */
	public boolean enableRelationHRef(LyConsultController consultController,
			LyRelationFieldInfo rfi, LyObject relatedObject) {
		return true;
	}

	/**
	 * Return the possible classes for the relation field information. A
	 * classifier relation field may infer the classes from another field if
	 * configured. Otherwise all the classes of the relation are
	 * returned.
	 * 
	 * @param controller
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return a vector of class information for this relation field information
	 */
	public LyInfoList<LyClassInfo> getRelationClasses(LySetController controller, LyRelationFieldInfo rfi) {
		if (rfi == null) {
			return (null);
		}

		LyClassInfo oci = controller.getClassInfo();
		LyApplication application = oci.getApplication();

		LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();

		// classifier class relation : get value in the field
		if (rfi.getClassInfoCount() > 1) {
			// get classifier field name and value
			LyFieldInfo classField = rfi.getClassField();
			// A classifier field names the target classes. Its value, from the form or else from
			// the object, is turned into class names; a multiple value is split on VALUE_SEP.
			if (classField != null) {
				LyValue cvalue = controller.getFieldValue(classField);
				Object cobj = null;
				if (cvalue == null || cvalue.isNull()) { // default value
					// field set by input
					LyObject object = controller.getObject();
					if (object != null) {
						cobj = object.getValue(classField);
					}
				} else {
					cobj = cvalue.getValue();
				}

				if (cobj != null) {
					LyInfoList<LyClassInfo> act = application.getClassInfos();
					LyClassInfo achild;
					String cvalues = classField.toName(cobj);
					if (classField.isMultiple()) {
						String[] classArray = LyString.stringToList(cvalues, application.VALUE_SEP);
						for (int i = 0; i < classArray.length; i++) {
							achild = act.getInfo(classArray[i]);
							if (achild != null && rfi.relatedWith(achild)) {
								classes.addInfo(achild);
							}
						}
					} else {
						achild = act.getInfo(cvalues, true);
						if (achild != null && rfi.relatedWith(achild)) {
							classes.addInfo(achild);
						}
					}
					// Only classes related to the relation are kept. If none match, every class of
					// the relation is returned below.
					if (classes.getSize() > 0) {
						return (classes);
					}
				}
			} else {
				// look for CO classes cross a class type field
				LyFieldController fc = controller.getFieldController(rfi);
				// Without a classifier field, a composition unit controller can fix the single
				// class through its field type.
				if (fc instanceof LyCompositionFieldUnitSetController) {
					LyClassInfo cci = ((LyCompositionFieldUnitSetController) fc).getFieldType();
					if (cci != null) {
						classes.addInfo(cci);
						return (classes);
					}
				}
			}

		}

		// no class relation
		int n = rfi.getClassInfoCount();
		LyClassInfo classInfo;
		for (int i = 0; i < n; i++) {
			classInfo = rfi.getClassInfo(i);
			classes.addInfo(classInfo);
		}
		return (classes);
	}

	/**
	 * Return the possible objects for the relation field information.
	 * 
	 * @param controller
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return a set of objects for this relation field information
	 */
	public LyObjectList getRelationContext(LySetController controller, LyRelationFieldInfo rfi) {

		// only take into account the context field
		LyRelationFieldInfo crfi = rfi.getContextField();

		if (crfi == null) {

			// A composition relation on an existing object has that object as its only context.
			if (controller.isComposition(rfi)) {
				if (controller.getObject() != null && !controller.isCreation()) {
					return (new LySimpleObjectList(controller.getObject()));
				}
			}

			// Inside a composition the parent relation carries the context, so none is returned
			// here.
			if (controller.getCompositionRelation() != null) { // are we in a
																// composition ?
				return (null); // context is passed by parent via parent
								// relation
			}

			if (rfi.ignoresContext()) {
				return (null);
			}
			return (controller.getContext());
		}
		LyValue crv = null;
		if (controller.contains(crfi)) {
			crv = controller.getFieldValue(crfi);
			// An empty optional context field is skipped. Its own context field is used instead,
			// and the chain is walked up.
			if (crv != null && crv.isNull()) {
				if (isOptional(controller, crfi)) { // retry
													// getRelationContext with
													// a mandatory context set
													// by user
					return (getRelationContext(controller, crfi));
				}
			}

		} else {
			LyObject object = controller.getObject();
			if (object != null) {
				crv = object.getFieldValue(crfi);
			}
			// When the context field is not in the form, the object's value is read. An empty
			// value also walks up to the next context field.
			if (crv != null && crv.isNull()) { // retry the getRelationContext
												// method in case the parent
												// relation has been forced to a
												// correct value
				return (getRelationContext(controller, crfi));
			}

		}

		// An empty list, not null, is returned when the context field has no value. Callers treat
		// null as "no context": the whole class is offered and completion may query the store. A
		// non-null list restricts the domain to its objects, even when that list is empty.
		if (crv == null || crv.isNull()) {
			return (new LySimpleObjectList());
		}
		// A null list from the context value is turned into an empty list, which keeps the
		// restricted meaning.
		LyObjectList simpleList = crfi.getObjects(crv.getValue());
		if (simpleList == null) {
			simpleList = new LySimpleObjectList();
		}
		return (simpleList);
	}

	/**
	 * Return the maximum size for automatic completion values.
	 * <ul>
	 * <li>&lt;0: no limit.</li>
	 * <li>=0: no automatic completion.</li>
	 * <li>&gt;0: max size</li>
	 * </ul>
	 * If the automatic completion mark is not there, then no completion is
	 * sought.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the relation attribute
	 * @return the maximum size for automatic completion values
	 */
	public int getAutoCompletionMaximum(LySetController set, LyRelationFieldInfo fi) {
		if (!fi.hasMark(LyFieldInfo.MARK_AUTO_COMPLETION)) {
			return (0);
		}

		LyEnvironment environment = set.getEnvironment();

		// Multiple and single relations read separate maximum resources. The result follows the
		// same convention: <0 no limit, 0 none, >0 maximum.
		if (fi.isMultiple()) {
			return (environment.getIntResource("LY_MULTIPLE_RELATION_AUTO_COMPLETION_MAX"));
		} else {
			return (environment.getIntResource("LY_SIMPLE_RELATION_AUTO_COMPLETION_MAX"));
		}

	}

	/**
	 * Return true if the completion must be performed locally, and not by
	 * querying the DBMS. The completion is local if the relation is multiple,
	 * if the completion is unlimited, if a relation context is available, or
	 * if all the possible classes of the relation are fully loaded in cache.
	 * Classes whose name is not a single text field also use a local
	 * completion.
	 * 
	 * @param set
	 *            the set controller
	 * @param rfi
	 *            the relation attribute
	 * @return <code>true</code> if the completion is performed locally
	 */

	public boolean useLocalCompletion(LySetController setController, LyRelationFieldInfo rfi) {

		// The checks run in order, and the first one that applies wins: multiple relation,
		// unlimited maximum, an available context, a class name that is not a single text field,
		// then all caches loaded. A maximum of 0 always gives false.
		if (rfi.isMultiple()) {
			return (true);
		}

		int max = getAutoCompletionMaximum(setController, rfi);

		if (max < 0) { // unlimited
			return (true);
		}

		LyObjectList context = getRelationContext(setController, rfi);

		// a context is available: already local
		if (context != null) {
			return (true);
		}
		if (max != 0) {

			LyClassInfo oci;
			LyInfoList<LyClassInfo> classes = getRelationClasses(setController, rfi);
			int nc = (classes == null ? 0 : classes.getSize());
			int i = 0;

			// test if all the domain has been loaded and is complete, in case is there are no auto-values
			boolean allClassLoaded = true;
			LySession session = setController.getSession();
			LyObjectSource src;
			for (; i < nc; i++) {
				oci = classes.getInfo(i);
				src = session.getObjectSource(oci);
				LyCache cache = src != null ? src.getCache() : null;

				// allClassLoaded stays true only if every class has a loaded cache. A single class
				// without one sends the completion to the store.
				allClassLoaded = allClassLoaded && (cache != null && cache.isLoaded());

				LyInfoList<LyFieldInfo> names = oci.getNameFieldInfos();

				LyInfoLabel label = oci.getLabel(LyInfoLabel.Type.NAME);

				// A class with a NAME label, more than one name field, or a non-text name cannot
				// be matched by a prefix query, so completion stays local.
				if (label != null)
					return (true);// at least we call the LBL_NAME method
				if (names.getSize() != 1) {
					return (true); // no support for multiple name fields for
									// auto-completion
				}
				LyFieldInfo nfi = names.getInfo(0);
				LyFieldInfo onfi;
				// A relation name field is followed one level, to a single related class that must
				// have a single text name field.
				if (nfi instanceof LyRelationFieldInfo) {
					LyRelationFieldInfo irfi = (LyRelationFieldInfo) nfi;
					if (irfi.getClassInfoCount() > 1) {
						return (true);
					}
					oci = irfi.getClassInfo(0);
					names = oci.getNameFieldInfos();

					label = oci.getLabel(LyInfoLabel.Type.NAME);

					if (label != null)
						return (true);// at least we call the LBL_NAME method
					if (names.getSize() != 1) {
						return (true); // no support for multiple name fields
										// for auto-completion
					}
					onfi = names.getInfo(0);
					if (!(onfi instanceof LyTextFieldInfo)) {

						return (true); // no support for non text fields
											// auto-completion
					}
				} else if (!(nfi instanceof LyTextFieldInfo)) {

					return (true); // no support for non text fields
										// auto-completion
				}
			}

			if (allClassLoaded) {
				return (true);
			}

			return (false);
		}
		return (false);
	}

	/**
	 * Return the possible values for a relation field information for an
	 * automatic completion, using a prefix, and using the domain. If the
	 * completion is performed locally, the relation domain is returned.
	 * 
	 * @param controller
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return a set of objects for this relation field information
	 */
	public LyObjectList getRelationDomain(LySetController controller, LyRelationFieldInfo rfi,
			String prefix, boolean forPrevious) {
		// The full domain is computed first. It is returned as is when completion is local or
		// disabled.
		LyObjectList domain = getRelationDomain(controller, rfi);

		if (!useLocalCompletion(controller, rfi) && getAutoCompletionMaximum(controller, rfi) != 0) {

			int max = getAutoCompletionMaximum(controller, rfi);
			int moff = 0;
			LyObjectList all = null;
			LyClassInfo oci;
			LyInfoList<LyClassInfo> classes = getRelationClasses(controller, rfi);
			int nc = (classes == null ? 0 : classes.getSize());

			LyFilter f0 = null;
			LyFilter f1 = null;
			LyFilterExpression exp;
			LyObjectList l;
			int n00 = 0;

			boolean noPrefix = (prefix == null) || (prefix.length() == 0);
			for (int i = 0; i < nc; i++) {
				oci = classes.getInfo(i);

				LyInfoList<LyFieldInfo> names = oci.getNameFieldInfos();
				LyFieldInfo nfi = names.getInfo(0); // match the first label by
													// default
				f0 = null;
				f1 = null;
				if (!noPrefix) {
					// f0 selects names lower than or equal to the prefix and f1 selects names
					// greater than or equal to it. When the class name is itself a relation, the
					// test is made on the first name field of the first related class, through a
					// filter relation.
					f0 = new LyFilter(LyFilter.Type.AND);
					f1 = new LyFilter(LyFilter.Type.AND);
					if (nfi instanceof LyRelationFieldInfo) {
						LyRelationFieldInfo ifri = (LyRelationFieldInfo) nfi;
						LyClassInfo dci = ifri.getClassInfo(0);
						LyInfoList<LyFieldInfo> dfis = dci.getNameFieldInfos();
						LyFieldInfo dfi = dfis.getInfo(0);
						if (forPrevious) {
							exp = new LyFilterExpression(dfi, LyFilterExpression.Condition.LOWER_OR_EQUALS, dfi.processValue(prefix));
							LyFilterRelation fr = new LyFilterRelation(ifri);
							LyFilter f = new LyFilter();
							f.addElement(exp);
							fr.setFilter(f);
							f0.addElement(fr);
						}
						exp = new LyFilterExpression(dfi, LyFilterExpression.Condition.GREATER_OR_EQUALS, dfi.processValue(prefix));
						LyFilterRelation fr = new LyFilterRelation(ifri);
						LyFilter f = new LyFilter();
						f.addElement(exp);
						fr.setFilter(f);
						f1.addElement(fr);

					} else {
						if (forPrevious) {
							exp = new LyFilterExpression(nfi, LyFilterExpression.Condition.LOWER_OR_EQUALS, nfi.processValue(prefix));
							f0.addElement(exp);
						}

						exp = new LyFilterExpression(nfi, LyFilterExpression.Condition.GREATER_OR_EQUALS, nfi.processValue(prefix));
						f1.addElement(exp);

					}
				}

				LyObjectList l0;
				LyObjectList l1;

				// A null domain means nothing was gathered in memory. Each side becomes a page
				// query of at most max objects. Entries before the prefix are sorted by name in
				// descending order, so the page holds the entries nearest the prefix. Entries from
				// the prefix on are sorted in ascending order.
				if (domain == null) {
					// domain was in workspace without filtering
					LyFilter filter = getRelationFilter(controller, rfi, oci);

					if (!noPrefix) {
						if (forPrevious) {
							LySort sort = new LySort();
							sort.addCriterion(nfi, false);

							if (filter != null) {
								f0.addElement(filter);
							}
							l0 = new LyPageWorkSpace(controller.getSession(), oci, null, f0, sort, max, false, false);
						} else {
							l0 = null;
						}

						if (filter != null) {
							f1.addElement(filter);
						}

					} else {
						l0 = null;
						if (filter != null) {
							if (f1 == null) {
								f1 = new LyFilter(LyFilter.Type.AND);
							}
							f1.addElement(filter);
						}
					}

					LySort sort = new LySort();
					sort.addCriterion(nfi, true); // natural order
					l1 = new LyPageWorkSpace(controller.getSession(), oci, null, f1, sort, max, false, false);

				} else {
					// With a loaded domain, both sides are cut from the domain through
					// sub-workspaces. l0 is built only when entries before the prefix are asked
					// for.
					if (forPrevious && !noPrefix) {
						l0 = new LySubWorkSpace(controller.getSession(), domain, oci, f0, false);
					} else {
						l0 = null;
					}
					l1 = new LySubWorkSpace(controller.getSession(), domain, oci, f1, false);
				}

				// Both sides of every class go into one multi-workspace. n00 counts the entries
				// before the prefix, to place the page window.
				if (all == null) {
					all = new LyMultiWorkSpace(controller.getSession(), false);
				}
				if (l0 != null) {
					all.addList(l0);
					n00 += l0.getSize();
				}
				all.addList(l1);

			}

			LySimpleObjectList rl = null;
			// sort all lists and get the page
			if (all != null) {
				all.setSortByName(true);
				nc = all.getSize();
				// start with the smallest objects (the oldest pages)
				if (max >= 0 && max < nc) {
					// The page window starts halfway into the entries that come before the prefix,
					// so the prefix sits near the middle of the page. If fewer than max entries
					// are left after that start, the window slides back. Example: nc = 15, max =
					// 10, n00 = 14 gives moff = 7 and to = 15; only 8 entries fit, so moff becomes
					// 5 and entries 5 to 14 are kept.
					moff = n00 / 2;
					int to = Math.min(moff + max, nc);
					if (to - moff < max) {
						moff = Math.max(0, to - max);
					}

					rl = new LySimpleObjectList();
					rl.setSortByName(true);

					for (int i = moff; i < to; i++) {
						rl.addObject(all.getObject(i));
					}
				}
			}
			// The objects of the current value are appended so the selected value stays in the
			// list even when it falls outside the page. If no page was cut, the whole gathered
			// list is copied first.
			Object obj = getValue(controller, rfi);
			if (obj != null) {
				l = rfi.getObjects(obj);
				if (l != null) {
					if (rl == null) {
						rl = new LySimpleObjectList();
						rl.setSortByName(true);
						if (all != null) {
							rl.addList(all);
						}
					}

					rl.addList(l);
				}
			}
			all = (rl == null) ? all : rl;
			return (all);
		}

		return domain;

	}

	/**
	 * Return the label of this relation link that will be displayed in the short list of
	 * the tooltip.
	 * By default the label is managed by a LBL_* method in the class behavior. Or you can 
	 * override this method.
	 * This method returns <code>null</code> by default, meaning that the default label will be used.
	 * 
	 * @param controller
	 *            Controller in which the object selection has been done.
	 * @param rfi
	 *            Relation field information to which the object may be
	 *            attached.
	 * @param relatedObject
	 *            Related object.
	 */
	public String getLinkShortLabel(LySetController controller, LyRelationFieldInfo rfi,
			LyObject relatedObject) {
		return null;
	}

	/**
	 * Return the transverse actions for the field information matching the
	 * classes of the relation information.
	 * 
	 * @param setController
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return the transverse actions for this field information and each
	 *         possible class
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController setController,
			LyFieldInfo rfi) {

		if (rfi instanceof LyRelationFieldInfo) {
			return (getTransverseActions(setController, (LyRelationFieldInfo) rfi));
		}
		return (null);
	}

	/**
	 * Return the transverse actions for the relation field information matching
	 * the possible classes of the relation information.
	 * 
	 * @param setController
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return the transverse actions for this relation field information and
	 *         each possible class
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController setController,
			LyRelationFieldInfo rfi) {
		// if there are few objects in the database for this class, then display a select action
		// if there are few objects in the database returning to the current filter, then display a select by name action

		LyApplication application = setController.getApplication();
		LySession session = setController.getSession();
		LyAction select;
		LyAction selectName;
		LyInfoDataList<LyAction, LyClassInfo> actions = null;
		LyEnvironment environment = setController.getEnvironment();
		String value = environment.getResource("LY_SELECT_RELATION_COUNT");
		int selectRelation = LyTools.intFromString(value);

		value = environment.getResource("LY_SELECT_BY_NAME_RELATION_COUNT");
		int selectRelationByName = LyTools.intFromString(value);

		// object counters used to decide whether the select icons are displayed
		int nbObjects = -1;
		int nbObjectsByName = -1;

		LyInfoList<LyClassInfo> classes = getRelationClasses(setController, rfi);
		int nc = (classes == null ? 0 : classes.getSize());
		LyClassInfo oci;
		// interrupt if no toolbar is needed for this relation field
		LyFieldController fc = setController.getFieldController(rfi);
		if (fc != null && fc.getAreaController() != null) {
			// LY_NEED_TOOLBAR decides whether any action is offered. null means none. "true" means
			// always. "create", "set" and "table" allow only that kind of area, and "set" leaves
			// out create controllers. The test applies only when the field controller has an area
			// controller.
			String toolBar = (String) rfi.getData("LY_NEED_TOOLBAR");
			if (toolBar == null) {
				return (null);
			}
			if (!"true".equals(toolBar)) {
				if ("create".equals(toolBar) && fc.getAreaController() instanceof LyCreateController) {
				} else if ("set".equals(toolBar) && fc.getAreaController() instanceof LySetController
						&& !(fc.getAreaController() instanceof LyCreateController)) {
				} else if ("table".equals(toolBar) && fc.getAreaController() instanceof LyTableController) {
				} else {
					return (null);
				}
			}
		}

		int m = selectRelation;
		int n = selectRelationByName;

		// Struct fields never get select or select-by-name actions.
		if (rfi instanceof LyStructFieldInfo) {
			m = -1;
			n = -1;
		}

		int maxAutoCompletion = getAutoCompletionMaximum(setController, rfi);

		// Auto-completion turns off only select-by-name here. getRelationDomain turns off both
		// thresholds.
		if ((maxAutoCompletion != 0)) {
			n = -1;
		}

		// look for at least one class to validate the select icon display
		for (int i = 0; i < nc; i++) {
			// we can count how much records are in the class
			oci = classes.getInfo(i);

			// The counters start at -1, meaning "not counted yet". With m = 0, the select action
			// is added at the first class without any count. Once the threshold is reached, the
			// select action is added for every class in one pass, and the nbObjects < m guard
			// keeps it from being added again.
			if (m >= 0 && nbObjects < m) {
				if (nbObjects < 0) {
					nbObjects = 0;
				}
				if (m > 0) {
					LyFilter filter = getRelationFilter(setController, rfi, oci);

					LyObjectSource source = session.getObjectSource(oci);

					if (source != null) {
						if (nbObjects + source.getSize(filter, true) > m) {
							nbObjects = m;
						} else {
							nbObjects += source.getSize(filter);
						}
					}
				}

				if (nbObjects >= m) {
					for (int j = 0; j < nc; j++) {
						LyClassInfo cci = classes.getInfo(j);
						select = application.getActionWithId(LyAction.ID_SELECT, cci);
						if (actions == null) {
							actions = new LyInfoDataList<LyAction, LyClassInfo>();
						}
						actions.addInfo(select, cci);
					}
				}
			}

			// Same counting for the select-by-name action, against its own threshold n.
			if (n >= 0 && nbObjectsByName < n) {
				if (nbObjectsByName < 0) {
					nbObjectsByName = 0;
				}

				if (n > 0) {
					LyFilter filter = getRelationFilter(setController, rfi, oci);

					LyObjectSource source = session.getObjectSource(oci);

					if (source != null) {
						if (nbObjectsByName + source.getSize(filter, true) > n) {
							nbObjectsByName = n;
						} else {
							nbObjectsByName += source.getSize(filter);
						}
					}
				}

				if (nbObjectsByName >= n) {

					for (int j = 0; j < nc; j++) {
						LyClassInfo cci = classes.getInfo(j);
						selectName = application.getActionWithId(LyAction.ID_SELECT_BY_NAME, cci);
						if (actions == null) {
							actions = new LyInfoDataList<LyAction, LyClassInfo>();
						}
						actions.addInfo(selectName, cci);
					}
				}
			}

			// Actions with mark 3 are offered only if the session validates them for this
			// controller. An abstract class offers its subclasses' actions instead of its own.
			if (!oci.isAbstract()) {
				int na = oci.getActionCount();

				LyAction action;
				for (int j = 0; j < na; j++) {
					action = oci.getAction(j);
					if (action.hasMark(LyAction.MARK_TRANSVERSE)) {
						if (session.validateAction(action, setController)) {
							if (actions == null) {
								actions = new LyInfoDataList<LyAction, LyClassInfo>();
							}

							actions.addInfo(action, oci);
						}
					}
				}
			} else {
				LyInfoList<LyClassInfo> children = oci.getSubClasses(true);
				LyInfoList<LyAction> ta;
				if (children != null) {
					int cs = children.getSize();
					LyClassInfo clci;
					Vector<LyInfoList<LyAction>> vita = new Vector<LyInfoList<LyAction>>(cs);
					int maxSize = 0;
					for (int j = 0; j < cs; j++) {
						clci = children.getInfo(j);
						ta = clci.getActions(3, false);
						vita.add(ta);
						if (ta != null) {
							if (ta.getSize() > maxSize) {
								maxSize = ta.getSize();
							}

						}
					}

					LyAction action;
					// Subclass actions are interleaved by index instead of listed class by class.
					// Example: subclass A with [a1, a2] and B with [b1] gives a1, b1, a2.
					for (int j = 0; j < maxSize; j++) {
						for (int k = 0; k < cs; k++) {
							ta = vita.elementAt(k);
							if (ta == null) {
								continue;
							}
							if (ta.getSize() > j) {
								action = ta.getInfo(j);

								if (session.validateAction(action, setController)) {
									clci = children.getInfo(k);
									if (actions == null) {
										actions = new LyInfoDataList<LyAction, LyClassInfo>();
									}
									actions.addInfo(action, clci);
								}
							}
						}
					}
				}
			}
		}

		return (actions);
	}

	/**
	 * Return the transverse actions for the field information matching the
	 * classes of the relation information.
	 * 
	 * @param filterController
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return the transverse actions for this field information and each
	 *         possible class
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getFilterTransverseActions(LyFilterController filterController, LyFieldInfo rfi) {

		if (rfi instanceof LyRelationFieldInfo) {
			return (getFilterTransverseActions(filterController, (LyRelationFieldInfo) rfi));
		}
		return (null);
	}

	/**
	 * Return the transverse actions for the relation field information matching
	 * the possible classes of the relation information.
	 * 
	 * @param filterController
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return the transverse actions for this relation field information and
	 *         each possible class
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getFilterTransverseActions(LyFilterController filterController,
			LyRelationFieldInfo rfi) {
		// if there are few objects in the database for this class, then display
		// a select action
		// if there are few objects in the database returning to the current
		// filter, then display a select by name action
		LyEnvironment env = filterController.getEnvironment();

		// get the parameters of this relation
		String value = env.getResource("LY_SELECT_RELATION_COUNT");
		int selectRelation = LyTools.intFromString(value);

		value = env.getResource("LY_SELECT_BY_NAME_RELATION_COUNT");
		int selectRelationByName = LyTools.intFromString(value);

		// Both thresholds negative: no select action can be offered.
		if (selectRelation < 0 && selectRelationByName < 0)
			return (null);

		LyApplication application;
		LySession session;
		LyInfoList<LyClassInfo> classes = getFilterRelationClasses(filterController, rfi);

		if (classes == null) {

			return (null);
		}
		int n = classes.getSize();
		LyClassInfo cci;
		LyAction select, selectByName;

		application = filterController.getApplication();
		session = filterController.getSession();
		LyInfoDataList<LyAction, LyClassInfo> actions = null;

		LyFilter filter;
		for (int i = 0; i < n; i++) {
			cci = classes.getInfo(i);
			filter = rfi.getFilter(cci);

			LyObjectSource src = session.getObjectSource(cci);

			if (src != null && selectRelation >= 0) {
				// The select action is added when either count reaches the threshold. A negative
				// threshold turns that action off.
				if (src.getSize(filter, true) >= selectRelation || src.getSize(filter) >= selectRelation) {
					select = application.getActionWithId(LyAction.ID_SELECT, cci);
					if (actions == null) {
						actions = new LyInfoDataList<LyAction, LyClassInfo>();
					}
					actions.addInfo(select, cci);
				}

			}
			if (src != null && selectRelationByName >= 0) {
				if (src.getSize(filter, true) >= selectRelationByName || src.getSize(filter) >= selectRelationByName) {
					selectByName = application.getActionWithId(LyAction.ID_SELECT_BY_NAME, cci);
					if (actions == null) {
						actions = new LyInfoDataList<LyAction, LyClassInfo>();
					}
					actions.addInfo(selectByName, cci);
				}

			}

		}

		return (actions);
	}

	/**
	 * Return true if the value of the attribute must be checked. Attributes
	 * of an array are only checked if they carry the dedicated mark or if
	 * other fields depend on them.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return <code>true</code> if the attribute value must be checked
	 */
	public boolean needCheck(LySetController set, LyFieldInfo fi) {
		// Array members are checked only with mark 18 or when other fields depend on them. Every
		// other field is always checked.
		if (fi != null && fi.getParent() instanceof LyArrayFieldInfo) {
			if (fi.hasMark(LyFieldInfo.MARK_NEED_POST)) {
				return (true);
			}
			LyInfoList<LyFieldInfo> deps = fi.getDepends();
			if (deps != null && deps.getSize() > 0) {
				return (true);
			}
			return (false);
		}
		return (true);
	}

	/**
	 * Propagate the value of an attribute by resetting the values of its
	 * dependent fields. The method must be executed for each value change in
	 * object edition or creation.
	 * 
	 * @param controller
	 *            the construction controller
	 * @param fivalue
	 *            an attribute/value record
	 */
	public void propagate(LySetController controller, LyFieldInfoValue fivalue) {
		// A null record is ignored.
		if (fivalue == null) {
			return;
		}

		propagate(controller, fivalue.getFieldInfo(), fivalue.getValue());
	}

	/**
	 * Propagate the value of an attribute by resetting the values of its
	 * dependent fields. The method must be executed for each value change in
	 * object edition or creation.
	 * 
	 * @param controller
	 *            the construction controller
	 * @param fi
	 *            the attribute information
	 * @param obj
	 *            the attribute new value
	 */
	protected void propagate(LySetController controller, LyFieldInfo fi, Object obj) {
		if (controller == null) {
			return;
		}
		LyInfoList<LyFieldInfo> deps = fi.getDepends();
		int n = (deps == null ? 0 : deps.getSize());
		LyFieldInfo f;
		for (int i = 0; i < n; i++) {
			f = deps.getInfo(i);
			// Only dependents present in this controller are updated from the changed field.
			if (controller.contains(f)) {
				controller.update(f, fi, true);
			}
		}
		return;
	}

	/**
	 * Return the control status for the attribute new value. The new value is
	 * checked against construction rules for this attribute (for example
	 * mandatory characteristic). As an exception, this method is the only one
	 * not to validate an empty value for the object being modified.<br>
	 * If the object must be inserted into the database, then it is possible to
	 * validate the new value for this object. Be cautious however if there are
	 * other controllers still open. The integrity could be broken between
	 * object in memory and object in database, causing conversion/execution
	 * errors for the other controllers (move them to consultation or do not
	 * catch this anomaly because of the application complexity)
	 * 
	 * @param controller
	 *            the construction controller
	 * @param fivalue
	 *            an attribute/value record
	 * @return the control status
	 * @see #checkNewValue(LySetController, LyFieldInfoValue)
	 */
	public short controlNewValue(LySetController controller, LyFieldInfoValue fivalue) {
		// A null record always fails.
		if (fivalue == null) {
			return (STATUS_KO);
		}

		return (controlNewValue(controller, fivalue.getFieldInfo(), fivalue.getValue()));
	}

	/**
	 * Return the control status for the attribute new value. The new value is
	 * checked against construction rules for this attribute (for example
	 * mandatory characteristic). As an exception, this method is the only one
	 * not to validate an empty value for the object being modified.<br>
	 * If the object must be inserted into the database, then it is possible to
	 * validate the new value for this object. Be cautious however if there are
	 * other controllers still open. The integrity could be broken between
	 * object in memory and object in database, causing conversion/execution
	 * errors for the other controllers (move them to consultation or do not
	 * catch this anomaly because of the application complexity)
	 * 
	 * @param controller
	 *            the construction controller
	 * @param fi
	 *            the attribute information
	 * @param obj
	 *            the attribute new value
	 * @return the control status
	 * @see #checkNewValue(LySetController, LyFieldInfo, Object)
	 */
	protected short controlNewValue(final LySetController controller, final LyFieldInfo fi, Object obj) {

		// Order of checks: mandatory, unchanged, unique, checkNewValue, then controlValue. The
		// first failure returns STATUS_KO after showing its error.
		boolean optional = controller.isOptional(fi);

		if (!optional) {
			boolean isNull = false;

			if (obj == null) {
				isNull = true;
			} else if (fi instanceof LyTextFieldInfo) {
				// Text made only of blanks counts as null for the mandatory test.
				if (((String) obj).trim().length() == 0) {
					isNull = true; // no empty values
									// text
									// fields
				}
			}

			// check the attribute value for mandatory characteristics
			// empty text is considered null

			if (isNull) {

				LyObject co = controller.getObject();

				Object[] t = new Object[1];
				t[0] = fi.getName();

				// A field named "_null" reports under its alias. If the alias is "_null" too, no
				// error is shown, but the status is still STATUS_KO.
				if ("_null".equals(t[0])) {
					t[0] = fi.getAlias();
				}
				if (!"_null".equals(t[0])) {
					LyError error;

					// A relation with mark 30 reports an invalid relation value instead of a
					// missing mandatory value.
					if (fi instanceof LyRelationFieldInfo && fi.hasMark(LyFieldInfo.MARK_AUTO_COMPLETION)) {
						error = new LyError(LyClassBehavior.STATUS_KO, "LY_ER_FIELD_INVALID_RELATION_VALUE", t, fi, co,
								fi);
					} else {
						error = new LyError(LyClassBehavior.STATUS_KO, "LY_ER_FIELD_MANDATORY", t, fi, co, fi);
					}

					controller.showError(co, error);
				}
				return (STATUS_KO);
			}
		}

		LyObject co = controller.getObject();

		// check modification: for object in modification for example

		boolean creation = controller.isCreation();
		if (!creation && co != null) {

			Object cobj = co.getValue(fi);
			// An unchanged value with no pending new value is skipped, except when the field's
			// area belongs to a create action, where it must still be stored.
			if (!co.hasNewValue(fi) && fi.equals(cobj, obj)) {

				LyAreaController ac = controller.getAreaController(fi);
				// an unchanged value is ignored, except in a creation screen
				if (ac == null || ac.getAction().getRoot().getId() != LyAction.ID_CREATE) {
					return (STATUS_IGNORE);
				}
			} else if (cobj instanceof String && fi.hasMark(LyFieldInfo.MARK_SECRET)) {
				// For a String value with mark 7, a value made only of '*' characters, as long as
				// the stored value, counts as unchanged. Example: a stored "abc" gives "***", and
				// receiving "***" returns STATUS_IGNORE.
				String sobj = "";
				int nc = ((String) cobj).length();
				for (int c = 0; c < nc; c++) {
					sobj += '*';
				}

				if (fi.equals(sobj, obj)) {
					return (STATUS_IGNORE);
				}
			}
		}

		// check unicity if necessary
		if (fi.hasMark(LyFieldInfo.MARK_UNIQUE)) {
			if (!optional || obj != null) {
				LyClassInfo fclass = controller.getClassInfo();
				// The uniqueness query runs on the highest superclass that still declares the
				// field inherited. A value held by an object of a sibling subclass is therefore
				// also found.
				while (fclass.isInherited(fi)) {
					fclass = fclass.getSuperClass();
				}
				LySession session = controller.getSession();
				LyObjectSource src = session.getObjectSource(fclass);

				LyFilter filter = new LyFilter(LyFilter.Type.AND);

				LyFilterExpression fe = new LyFilterExpression(fi, false, LyFilterExpression.Condition.EQUALS, obj);

				filter.addElement(fe);

				LyResponse response = src.getObjects(filter);
				// The value is a duplicate if more than one object holds it, or if exactly one
				// does and it is not the current object. On a creation co is null, so any match
				// counts.
				if (response.getSize() > 1 || (response.getSize() == 1 && !response.contains(co))) {

					// duplicated value
					Object[] t = new Object[1];
					LyObject so = null;

					// find duplicated value instance
					int n = response.getSize();
					// Reports the first matching object that differs from the current one.
					for (int i = 0; i < n; i++) {
						so = (LyObject) response.getResponse(i);
						if (so != co) {
							break;
						}
					}

					t[0] = fi.getName();

					LyError error = new LyError(LyClassBehavior.STATUS_KO, "LY_ER_UNIQUE", t, fi, so, fi);
					controller.showError(co, error);
					return (STATUS_KO);
				}
			}
		}

		LyFieldInfoValue ri = (LyFieldInfoValue) fi.buildFieldValue(obj);
		// Configured constraints and relation ids are checked before controlValue. A KO there
		// stops at once.
		short state = checkNewValue(controller, ri);
		if (state == STATUS_KO) {
			return (state);
		}

		// controlValue runs only on non-null values.
		if (obj != null) {

			String error = fi.controlValue(controller.getEnvironment(), obj);

			if (error != null) {
				LyError eo = new LyError(LyClassBehavior.STATUS_KO, error, null, fi, co, fi);
				controller.showError(co, eo);
				return (STATUS_KO);
			}
		}
		// A null value on a creation returns STATUS_IGNORE. When modifying, it returns STATUS_OK,
		// so the value is cleared, unless the field's area belongs to a create action; then it is
		// ignored.
		if (obj == null) {
			LyAreaController ac = controller.getAreaController(fi);
			if (creation || ac == null || !ac.getAction().getRoot().getId().equals(LyAction.ID_CREATE)) {
				return ((creation ? STATUS_IGNORE : STATUS_OK));
			}
			return (STATUS_IGNORE);
		}

		return (state);
	}

	/**
	 * Check if the new value is consistent with the attribute configuration,
	 * and may be used to modify a non transient object.<br>
	 * The new value may be checked against the other values of the form. This
	 * could be useful if the ability to update an object depends on its current
	 * values. It may also be checked against other objects in the database.
	 * There may be side effects as other controllers might be interrupted on
	 * this modification (for example an execute method defined in LyClassBehavior
	 * that would lock/unlock objects).
	 * 
	 * @param controller
	 *            the construction controller
	 * @param value
	 *            the attribute/value record
	 * @return the attribute status
	 */
	public short checkNewValue(LySetController controller, LyFieldInfoValue value) {
		if (value == null) {
			return (STATUS_KO);
		}

		return (checkNewValue(controller, value.getFieldInfo(), value.getValue()));
	}

	/**
	 * Check if the new value is consistent with the attribute configuration,
	 * and may be used to modify a non transient object.<br>
	 * The new value may be checked against the other values of the form. This
	 * could be useful if the ability to update an object depends on its current
	 * values. It may also be checked against other objects in the database.
	 * There may be side effects as other controllers might be interrupted on
	 * this modification (for example an execute method defined in LyClassBehavior
	 * that would lock/unlock objects).
	 * 
	 * @param controller
	 *            the construction controller
	 * @param fi
	 *            the attribute information
	 * @param obj
	 *            the attribute new value
	 * @return the attribute status
	 */
	protected short checkNewValue(LySetController controller, LyFieldInfo fi, Object obj) {
		// check the class information value with the configured value
		// constraints

		if (obj == null) {
			// A null value passes here. Mandatory checks are made in controlNewValue.
			return (STATUS_OK);
		}

		String error = fi.checkValue(controller.getEnvironment(), obj);

		if (error == null) {
			// Each relation id must resolve to a logical object. The first id that does not
			// resolve gives LY_ER_FIELD_SET_VALUE.
			if (fi instanceof LyRelationFieldInfo) {
				// check value consistency
				if (obj instanceof LyObjectId) {
					LyObjectId oid = (LyObjectId) obj;
					if (oid.getLogicalObject() == null) {
						LyEnvironment environment = controller.getEnvironment();
						error = environment.getMessage("LY_ER_FIELD_SET_VALUE", environment.translate(fi.getName()), oid.toName());
					}
				} else if (obj instanceof LyObjectId[]) {
					LyObjectId[] oids = (LyObjectId[]) obj;
					int n = oids.length;
					for (int j = 0; j < n; j++) {
						if (oids[j].getLogicalObject() == null) {
							LyEnvironment environment = controller.getEnvironment();
							error = environment.getMessage("LY_ER_FIELD_SET_VALUE", environment.translate(fi.getName()), oids[j]
									.toName());
							break;
						}
					}
				}
			}
		}

		if (error != null) {
			LyObject co = controller.getObject();
			LyError eo = new LyError(LyClassBehavior.STATUS_KO, error, null, fi, co, fi);
			controller.showError(co, eo);
			return (STATUS_KO);
		}

		return (STATUS_OK);
	}

	/**
	 * Return the control status for the attribute new values of the current
	 * object. Controls are done for the class of the current object. Errors are
	 * raised and displayed in the controller. Trace is done by the controller.
	 * When exiting from this method, the controller may commit the modifications.
	 * Updated values may be added or removed by this method. It must modify the
	 * affected value field records.<br>
	 * If the object must be inserted into the database, then it is possible to
	 * validate the new values for this object. Be cautious however if there are
	 * other controllers still open. The integrity could be broken between
	 * object in memory and object in database, causing conversion/execution
	 * errors for the other controllers (move them to consultation or do not
	 * catch this anomaly because of the application complexity)
	 * 
	 * @param controller
	 *            the construction controller
	 * @param values
	 *            the set of attribute/value records for the current object
	 * @return the control status
	 * @see #checkNewValue(LySetController, LyFieldInfoValue)
	 */
	public short controlNewValues(LySetController controller, LyValueSet values) {
		if (values == null) {
			return (STATUS_IGNORE);
		}

		LyObject co = controller.getObject();
		short state;

		if (co != null) {
			// Class controls run only when the controller holds an object. Without one the status
			// is STATUS_OK. A failure shows the object's last error.
			state = co.callClassControls(values);

			if (state != STATUS_OK) {
				LyError eo = co.getLastError(state);
				controller.showError(co, eo);
			}
		} else {
			state = STATUS_OK;

		}

		return (state);
	}

	/**
	 * Add non conventional construction values to the controller values. These
	 * values may be necessary for non default object creation, duplicate for
	 * example. This properties are defined in the transaction data object.
	 * 
	 * @param controller
	 *            the construction controller
	 * @param values
	 *            the set of field information values
	 */
	public void addExtraValues(LySetController controller, LyValueSet values) {

		if (controller == null) {
			return;
		}

		if (values == null) {
			return;
		}

		LyAction action = controller.getAction();
		LySession session = controller.getSession();

		Object obj = action.getParameter("_setFieldInfo", true);

		LyFieldInfo fi = (LyFieldInfo) obj;
		obj = action.getParameter("_value", true);

		// Parameter pairs are read as "_setFieldInfo"/"_value", then "_setFieldInfo2"/"_value2",
		// and so on, until a field is missing. When the unsuffixed field is absent, i starts at 1,
		// so the numbering may begin with "_setFieldInfo1" instead.
		int i = (fi != null ? 2 : 1);
		LyValue value;

		do {
			if (fi != null) {
				if (obj instanceof String && ((String) obj).startsWith("$")) {
					obj = session.getValue(obj);
				}
			}

			if (fi != null) {
				value = fi.buildFieldValue(obj);
				values.addValue(value);
			}
			fi = (LyFieldInfo) action.getParameter("_setFieldInfo" + i, true);
			obj = action.getParameter("_value" + i, true);
			i++;
		} while (fi != null);

		// Defaults for fields not yet set are added only on a creation, for the fields returned by
		// getFieldInfos(LyFieldInfo.MARK_NOT_NULL).
		if (!controller.isCreation()) {
			return;
		}

		LyClassInfo li = controller.getClassInfo();

		LyInfoList<LyFieldInfo> fl = li.getFieldInfos(LyFieldInfo.MARK_NOT_NULL);

		value = null;

		int n = fl.getSize();
		for (i = 0; i < n; i++) {
			fi = fl.getInfo(i);

			value = values.getFieldValue(fi);

			// A value already in the set is kept. The default is used only when it is not null.
			if (value == null) {
				obj = getDefaultValue(controller, fi);
				if (obj != null) {
					value = fi.buildFieldValue(obj);
					values.addValue(value);
				}
			}
		}

	}

	/**
	 * Terminate the object creation. This method is called after object
	 * controllers have been called, just before updating the database. The
	 * implementation must thus commit the modifications that are necessary for
	 * allowing the creation of the object.<br>
	 * By default the controller shows an error using its toolbar, and does not
	 * throw an exception. The object is tagged with an error and may be
	 * modified again. This modification is not stored in the database, but can
	 * be used directly in memory to continue instantiation. The errors raised
	 * by this method must deny the face display of the instantiate object, or
	 * prevent the modifications.<br>
	 * A commit is done automatically. A rollback is done in case of failure.<br>
	 * The values are used for context sensitive modifications.
	 * 
	 * @param create
	 *            the construction object, may be null
	 * @param values
	 *            the field values if the object has not been created, empty
	 *            values if not null
	 * @return creation status
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		LyClassInfo classInfo = create.getClassInfo();

		LyContext context = create.getControllerContext();

		LyObject ro = create.getObject();

		LyResponse.Status status = LyResponse.Status.COMPLETED;

		// Without an object, a new instance is filled and its class controls run before anything
		// is stored. On failure it is still attached to the controller, so the form can be
		// corrected.
		if (ro == null) {
			ro = classInfo.createInstance();
			context.setValues(ro, values);

			short state = ro.callClassControls(values);
			if (state != STATUS_OK) {
				LyError eo = ro.getLastError(state);

				create.showError(ro, eo);

				create.setObjectInternal(ro);

				return (false);
			}
		} else {
			context.setValues(ro, values);
		}

		// end creation
		LyResponse response;

		// An object already created in this context is updated instead of created again.
		if (context.isAlreadyCreated(ro)) {
			response = context.setObject(ro);
		} else {
			response = context.createObject(ro);
		}
		// A null response counts as COMPLETED.
		if (response != null) {
			status = response.getStatus();
		}

		// check commit status
		create.setObjectInternal(ro);
		if (status == LyResponse.Status.ERROR) {
			Object[] t = new Object[2];
			t[0] = classInfo.getName();
			t[1] = response.getError();

			LyError error = new LyError(LyClassBehavior.STATUS_KO, "LY_ER_CREATE", t, null, ro, null);

			create.showError(null, error);
		}

		// Only COMPLETED is success. ERROR shows LY_ER_CREATE; any other status returns false
		// without a message.
		if (status == LyResponse.Status.COMPLETED) {
			return (true);
		}

		return (false);
	}


	/**
	 * Terminate the object setting. This method is called after object
	 * controllers have been called, just before updating the database. The
	 * implementation must thus commit the modifications that are necessary for
	 * allowing the setting of the object.<br>
	 * A commit is done automatically. A rollback is done in case of failure.<br>
	 * The values are used for calculating field values.
	 * A error is shown using the toolbar, and does not throw an exception.
	 * The object is tagged with an error and may be modified again. 
	 * This modification is not stored in the database, but can be used directly
	 * in memory to continue instantiation. The errors raised by this method 
	 * must prevent the modifications.
	 * 
	 * @param set 
	 * 			  the set controller
	 * @param values
	 *            the field values if the object has not been created, empty
	 *            values if not null
	 * @return creation status
	 */
	public boolean endSet(LySetController set, LyValueSet values) {

		// Nothing to store: a null or empty value set counts as success.
		if ((values == null) || (values.getSize() == 0))
			return true;

		LyObject obj = set.getObject();
		LyContext context = set.getControllerContext();
		LyResponse response;
		LyResponse.Status status = LyResponse.Status.COMPLETED;
		context.setValues(obj, values);
		response = context.setObject(obj);
		status = response.getStatus();

		// check commit status
		if (status == LyResponse.Status.ERROR) {
			Object[] t = new Object[2];
			t[0] = set.getName(obj);
			t[1] = response.getError();

			LyError error = new LyError(LyClassBehavior.STATUS_KO,
					"LY_ER_SET", t, null, obj, null);

			set.showError(obj, error);
		}

		if (status == LyResponse.Status.COMPLETED) {
			return true;
		}

		return false;
	}

	/**
	 * Self deletion control. If any problem, return the corresponding error
	 * message to be displayed in a confirm dialog.
	 * 
	 * @param controller
	 *            the deletion controller
	 * @param obj
	 *            the object
	 * @return an error message if the action is denied
	 * @see #checkDeletions(LyDeleteController,LyObjectList)
	 */
	public String checkDeletion(LyDeleteController controller, LyObject obj) {
		return (null);
	}

	/**
	 * Self collective deletion control. Control avoid any behavior to be used
	 * to control the deletion of several objects in a one step (for example
	 * delete the locked objects). If no possibility to perform collective
	 * deletion using this method, call the {@link #checkDeletion(LyDeleteController,LyObject)}
	 * method on each object. By default, all the objects are kept.
	 * 
	 * @param controller
	 *            the deletion controller
	 * @param l
	 *            the list of objects
	 * @return the list of objects that may be deleted
	 * @see #checkDeletion(LyDeleteController,LyObject)
	 */
	public LyObjectList checkDeletions(LyDeleteController controller, LyObjectList l) {
		return (new LySimpleObjectList(l));
	}

	/**
	 * Confirm self deletion.
	 * 
	 * @param controller
	 *            the deletion controller
	 * @param obj
	 *            the object
	 * @return the confirmation message, or <code>null</code> for the default one
	 */
	public String getConfirmDeletionMessage(LyDeleteController controller, LyObject obj) {
		return (null);
	}

	/**
	 * Terminate the object deletion. This method is called after object
	 * controllers have been called, just before updating the database. The
	 * implementation must thus commit the modifications that are necessary for
	 * allowing the deletion of the object.<br>
	 * By default the controller shows an error using the toolbar, and does not
	 * exit immediately: modifications can de done again, and pool connection is
	 * kept.<br>
	 * <code>true</code> exit immediately from the controller, using the exit()
	 * method to commit database modifications and free the database connection.<br>
	 * A commit is done automatically. A rollback is done in case of failure.
	 * 
	 * @param dc
	 *            the deletion controller
	 * @return <code>false</code> if errors are signaled, <code>true</code>
	 *         otherwise.
	 */
	public boolean endDeletion(LyDeleteController dc) {

		LyObject ro = dc.getObject();

		LyContext context = dc.getControllerContext();
		LyResponse response = context.deleteObject(ro);

		// check stattus
		LyResponse.Status status = response.getStatus();
		// Only ERROR shows LY_ER_DELETE. Any status other than COMPLETED returns false.
		if (status == LyResponse.Status.ERROR) {
			Object[] t = new Object[2];
			t[0] = dc.getName(ro);
			t[1] = response.getError();

			LyError error = new LyError(LyClassBehavior.STATUS_KO, "LY_ER_DELETE", t, null, ro, null);

			dc.showError(ro, error);
		}

		if (status == LyResponse.Status.COMPLETED) {
			return (true);
		} else {
			return (false);
		}

	}


	/**
	 * Sets the displayed object of a consultation controller. This method can be
	 * overrided by an application to check if the displayed object id must be
	 * logically changed. By default does nothing.
	 * 
	 * @param consultController The consultation controller
	 * @param fixedObject The fixed consultation model of the controller.
	 */
	public void setObject(LyConsultController consultController, LyObject fixedObject) {
		
	}

	/**
	 * Return the error message corresponding to the passed in error list.
	 * 
	 * @param environment
	 *            the current environment
	 * @param errors
	 *            the list of errors
	 * @return the corresponding error message
	 */
	protected String getErrorMessage(LyEnvironment environment, Vector<LyError> errors) {
		int n = errors.size();
		// One line per error, each prefixed with the name of its object when there is one.
		StringBuffer sb = new StringBuffer();
		LyError error;
		for (int i = 0; i < n; i++) {
			error = errors.elementAt(i);
			if (i != 0) {
				sb.append("\n");
			}
			LyObject cause = error.getObjectCause();
			if (cause != null) {
				sb.append(cause.getName());
				sb.append(" : ");
			}
			sb.append(error.getMessage(environment));
		}

		String error2 = sb.toString();
		return (error2);
	}

	/**
	 * Change an attribute's state for arrays of objects. The attribute must be
	 * unique valued. The user is prompted before the operation is actually
	 * performed. All objects can be modified, as a user choice must authorize
	 * the modification before. This user choice acts as a confirmation
	 * dialog, as no problem is raised.
	 * 
	 * @param li
	 *            the calling controller, in which the method is executed
	 * @param action
	 *            the calling action
	 * @param l
	 *            the list of objects to apply the method to
	 */
	public void changeState(LyController li, LyAction action, LyObjectList l, LyFieldInfo fi) {
		if (l == null) {
			return;
		}
		if (fi == null) {
			fi = (LyFieldInfo) action.getParameter("_fieldInfo");
		}
		// Only a single-valued choice field is accepted. Anything else, including a missing
		// "_fieldInfo" parameter, throws IllegalArgumentException.
		if (fi instanceof LyChoiceFieldInfo && !fi.isMultiple()) {
			LyChoiceFieldInfo ci = (LyChoiceFieldInfo) fi;
			int n = l.getSize();
			LyObject obj;

			LySession session = li.getSession();
			LyContextManager manager = session.getContextManager();
			LyContext.Status state = LyContext.Status.COMPLETED;
			Short value;

			LyContext context;

			String cname = action.getName();
			// The context name is the action name, the first object's name, and "..." when there
			// are several objects.
			if (n > 0) {
				obj = l.getObject(0);
				cname += " ";
				cname += obj.getName();
			}
			if (n > 1) {
				cname += "...";
			}

			// All changes go into one new context, attached as son of the controller's context
			// when there is one, and committed once.
			context = manager.newContext(session, LyContext.Type.USER_NOT_CANCELLABLE);

			context.setName(cname);

			if (li instanceof LyControllerContextInterface) {
				LyContext pc = ((LyControllerContextInterface) li).getControllerContext();
				pc.addSon(context);
			}

			boolean bvalue;
			Boolean bo;
			for (int i = 0; i < n; i++) {

				obj = l.getObject(i);

				if (ci.getType() == LyChoiceFieldInfo.Type.BOOLEAN) {
					bo = (Boolean) obj.getValue(ci);

					// A null boolean counts as false, so it becomes true.
					bvalue = (bo == null ? false : bo.booleanValue());

					context.setValue(obj, ci, (Object) (Boolean.valueOf(!bvalue)));

				} else {

					value = (Short) obj.getValue(ci);

					// cannot back to null values with the current available
					// methods

					short i2 = value == null ? 0 : value.shortValue();
					// Moves to the next option index and wraps to 0 after the last one. With 3
					// options, index 2 becomes 0, and a null value counts as 0 and so becomes 1. A
					// field with no options makes the modulo throw ArithmeticException.
					i2++;
					i2 %= ci.getChoiceOptionCount();
					value = new Short(i2);

					context.setValue(obj, ci, (Object) value);
				}
				context.setObject(obj);
			}
			state = context.commit();

			// display error if required
			if (state == LyContext.Status.ROLLBACKED) {
				// On a rollback, the context message is used, or the application error when it has
				// none.
				LyEnvironment environment;

				environment = session.getEnvironment();

				String egn = context.getErrorMessage();

				if (egn == null) {
					egn = session.getApplication().getError();
				}
				egn = environment.getMessage("LY_ER_COMMIT_CONTEXT", egn);
				environment.raiseError(egn);

			} else if (state == LyContext.Status.ERROR) {
				Vector<LyError> errors = context.getErrors(LyClassBehavior.STATUS_KO);
				// An ERROR status with no KO errors returns without rollback or message. Otherwise
				// the context is rolled back and the errors are raised as one message.
				if (errors == null || errors.size() == 0) {
					return;
				}
				context.rollback();
				LyEnvironment environment;

				environment = session.getEnvironment();

				String egn = getErrorMessage(environment, errors);

				egn = environment.getMessage("LY_ER_COMMIT_CONTEXT", egn);
				environment.raiseError(egn);

			}

		} else {
			throw new IllegalArgumentException("BF AppEngine : generic state modification is only supported for a non-multiple choice fieldInfo (field : " + fi + ")");

		}
		return;
	}

	/**
	 * Modify an attribute for arrays of objects. The attribute must not be
	 * unique valued. The user is prompted before the operation is actually
	 * performed. All objects can be modified, as a user choice must authorize
	 * the modification before. This user choice acts as a confirmation
	 * dialog, as no problem is raised.
	 * 
	 * @param li
	 *            the calling controller, in which the method is executed
	 * @param action
	 *            the calling action
	 * @param l
	 *            the list of objects to apply the method to
	 */
	public void modify(LyController li, LyAction action, LyObjectList l, LyValueSet values) {
		if (l == null) {
			return;
		}
		LySession session = li.getSession();

		if (values == null) {
			values = new LyValueSet();
			LyFieldInfo fi = (LyFieldInfo) action.getParameter("_fieldInfo", true);
			Object obj = action.getParameter("_value", true);

			// Same numbering as addExtraValues, with "_fieldInfo" keys: the unsuffixed pair, then
			// 2, 3 and so on. Numbering starts at 1 when the unsuffixed field is absent.
			int i = (fi != null ? 2 : 1);

			LyValue value;

			do {
				if (fi != null) {
					if (obj instanceof String && ((String) obj).startsWith("$")) {
						obj = session.getValue(obj);
					}
				}

				if (fi != null) {
					value = fi.buildFieldValue(obj);
					values.addValue(value);
				}
				fi = (LyFieldInfo) action.getParameter("_fieldInfo" + i, true);
				obj = action.getParameter("_value" + i, true);
				i++;
			} while (fi != null);

		}

		int n = l.getSize();
		int ni = values.getSize();

		LyObject obj;

		LyContextManager manager = session.getContextManager();
		LyContext.Status state = LyContext.Status.COMPLETED;

		LyContext context;

		String cname = action.getName();
		if (n > 0) {
			obj = l.getObject(0);
			cname += " ";
			cname += obj.getName();
		}
		if (n > 1) {
			cname += "...";
		}

		context = manager.newContext(session, LyContext.Type.USER_NOT_CANCELLABLE);

		context.setName(cname);

		if (li instanceof LyControllerContextInterface) {
			LyContext pc = ((LyControllerContextInterface) li).getControllerContext();
			pc.addSon(context);
		}

		for (int i = 0; i < n; i++) {

			obj = l.getObject(i);
			// Each object gets its own value set with the same field values.
			LyValueSet cvalues = new LyValueSet();

			for (int j = 0; j < ni; j++) {
				LyValue value = values.getFieldValue(j);
				cvalues.addValue(value);
			}

			context.setValues(obj, cvalues);
			context.setObject(obj);
		}
		state = context.commit();

		// display error if required
		if (state == LyContext.Status.ROLLBACKED) {
			LyEnvironment environment;

			environment = session.getEnvironment();

			String egn = context.getErrorMessage();

			if (egn == null) {
				egn = session.getApplication().getError();
			}
			egn = environment.getMessage("LY_ER_COMMIT_CONTEXT", egn);
			environment.raiseError(egn);

		} else if (state == LyContext.Status.ERROR) {
			Vector<LyError> errors = context.getErrors(LyClassBehavior.STATUS_KO);
			if (errors == null || errors.size() == 0) {
				return;
			}
			context.rollback();
			LyEnvironment environment;

			environment = session.getEnvironment();

			String egn = getErrorMessage(environment, errors);

			egn = environment.getMessage("LY_ER_COMMIT_CONTEXT", egn);
			environment.raiseError(egn);

		}

	}

	/**
	 * Set objects non hidden arrays of objects.
	 * 
	 * @param li
	 *            the calling controller, in which the method is executed
	 * @param action
	 *            the calling action
	 * @param l
	 *            the list of objects to apply the method to
	 */
	public void show(LyController li, LyAction action, LyObjectList l) {
		if (l == null) {
			return;
		}
		int n = l.getSize();
		LyObject obj;
		for (int i = 0; i < n; i++) {

			obj = l.getObject(i);
			obj.setHidden(false);

		}

		return;
	}

	/**
	 * Set objects hidden arrays of objects.
	 * 
	 * @param li
	 *            the calling controller, in which the method is executed
	 * @param l
	 *            the list of objects to apply the method to
	 */
	public void hide(LyController li, LyAction action, LyObjectList l) {
		if (l == null) {
			return;
		}
		int n = l.getSize();
		LyObject obj;
		for (int i = 0; i < n; i++) {

			obj = l.getObject(i);
			obj.setHidden(true);

		}

		return;

	}

	/**
	 * Copy a collection of transient objects into the copy buffer, so that
	 * copying can be done between or into sessions. By default does nothing.
	 * 
	 * @param controller
	 *            the copy controller
	 * @param action
	 *            the action launching the copy
	 * @param l
	 *            the list of objects to copy into the buffer
	 */
	public void copy(LyController controller, LyAction action, LyObjectList l) {
	}

	/**
	 * Paste a collection of transient objects from a copy buffer. By default
	 * does nothing.
	 * 
	 * @param controller
	 *            the copy controller
	 * @param action
	 *            the action launching the copy
	 * @param buffer
	 *            the copied objects
	 */
	public void paste(LyController controller, LyAction action, String buffer) {
	}

	/**
	 * Derive the next value for duplicate. Its main use is for ensuring
	 * unicity of the attribute being duplicated, by searching the database.
	 * For integer values, the greatest stored value is incremented. For
	 * strings, the initial string is postfixed with a counter between
	 * parentheses. Derivation for other types is null.
	 * 
	 * @param session
	 *            the active session
	 * @param co
	 *            the class info of the object being duplicated
	 * @param fi
	 *            the fieldInfo information to derive
	 * @param value
	 *            the current value of the attribute
	 * @return the initial value modified
	 */

	protected Object getNextValue(LySession session, LyClassInfo co, LyFieldInfo fi, Object value) {

		if (fi == null) {
			return (null);
		}

		if (fi instanceof LyNumberFieldInfo) {
			LyNumberFieldInfo ni = (LyNumberFieldInfo) fi;

			int r = 0;
			int nv = 0;
			boolean loop = true;
			Integer intval = null;
			// Only INT, SHORT and LONG fields are derived. Other number types give null.
			if (ni.getType() != LyNumberFieldInfo.Type.INT && ni.getType() != LyNumberFieldInfo.Type.SHORT
					&& ni.getType() != LyNumberFieldInfo.Type.LONG) {
				return (null);
			}

			// Sorting in descending order makes the first object hold the highest stored value. An
			// empty class starts from 0.
			LySort s = new LySort();
			s.addCriterion(fi, false);

			LyClassWorkSpace ws = new LyClassWorkSpace(session, co, null, s, false);

			if (ws != null && ws.getSize() > 0) {

				LyObject obj = ws.getObject(0); // get the first
															// item
				Number v = (Number) obj.getValue(fi);
				nv = v.intValue();
			}

			// Each candidate costs one query. The loop stops at the first value that no object
			// holds; 41 stored gives 42 unless 42 is taken.
			while (loop) {
				nv++;
				intval = new Integer(nv);

				LyFilter f = new LyFilter();

				LyFilterExpression e = new LyFilterExpression(fi, intval);

				f.addElement(e);

				ws = new LyClassWorkSpace(session, co, f, false);
				r = ws.getSize();

				loop = (r > 0);
			}
			return (intval);
		}
		if (fi instanceof LyTextFieldInfo) {
			String sval = (String) value;

			int r = 0;
			int nv = 0;
			boolean loop = true;
			String str = null;

			// Text values get " (1)", " (2)" and so on, until no object holds the result. "Name"
			// gives "Name (1)" first.
			while (loop) {
				nv++;
				str = sval + " (" + nv + ")";

				LyFilter f = new LyFilter();

				LyFilterExpression e = new LyFilterExpression(fi, str);

				f.addElement(e);

				LyClassWorkSpace ws = new LyClassWorkSpace(session, co, f, false);

				r = ws.getSize();

				loop = (r > 0); // => still exists
			}
			return (str);
		}
		return (null);

	}

	/**
	 * Return the action to be triggered when a relation record in a table is selected.
	 * 
	 * @param consultController
	 * 			  the consultation controller
	 * @param relation
	 * 			  the relation field information for which we want to associate a new action
	 * @param object
	 * 			  the logical object of the relation field information
	 * 
	 * @return action
	 */

	public LyAction getAction(LyConsultController consultController,
			LyRelationFieldInfo relation, LyClassInfo object) {
		return null;
	}

	/**
	 * Add the possibility to use an editable table for the table updates.
	 * 
	 * @param setController
	 * 			  the set controller
	 * @param array
	 * 			  the array field information
	 * 
	 * @return true if the <i>editable</i> table is applicable 
	 */

	public boolean useEditTable(LySetController setController, LyArrayFieldInfo array) {

		LyEnvironment environment = setController.getEnvironment();
		// LY_EDIT_TABLE_FOR_ARRAYS forces an editable table for every array.
		if (environment.testResource("LY_EDIT_TABLE_FOR_ARRAYS")) {
			return true;
		}

		LyFieldInfo fieldInfo = array.getFieldInfo();

		if (!(fieldInfo instanceof LyStructFieldInfo)) {
			return false;
		}

		LyUnit unit = fieldInfo.getFieldUnit();
		LyInfoLabel label = fieldInfo.getLabel(LyInfoLabel.Type.VALUE);

		//  no unit nor label
		if ((unit != null) || (label != null)) {
			return false;
		}

		// check the class
		LyClassInfo classInfo = ((LyStructFieldInfo) fieldInfo).getClassInfo(0);

		// Fields from getFieldInfos(LyFieldInfo.MARK_TABLE) are used, or all fields when that gives null. A class with
		// one field gets no editable table unless that field is an array or a struct.
		LyInfoList<LyFieldInfo> fieldInfos = classInfo.getFieldInfos(LyFieldInfo.MARK_TABLE);
		if (fieldInfos == null)
			fieldInfos = classInfo.getFieldInfos();
		if (fieldInfos.getSize() == 1) {
			fieldInfo = fieldInfos.getInfo(0);
			if (!(fieldInfo instanceof LyArrayFieldInfo) && !(fieldInfo instanceof LyStructFieldInfo)) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Add the possibility to use an editable table for the table updates.
	 * 
	 * @param controller
	 * 			  the set controller
	 * @param relation
	 *              the relation field information
	 * @return true if the relation field must be displayed as an editable table 
	 */

	public boolean useEditTable(LySetController controller, LyRelationFieldInfo relation) {

		LyEnvironment environment = controller.getEnvironment();
		String test = environment.getResource("LY_EDIT_TABLE_FOR_RELATIONS");

		// A missing LY_EDIT_TABLE_FOR_RELATIONS resource also means true.
		if (test == null || environment.testResource("LY_EDIT_TABLE_FOR_RELATIONS")) {
			return true;
		}

		return false;
	}

	/**
	 * Build the filter element on the addition of a search attribute by the user.
	 * 
	 * @param filterController
	 * 			link to the filter controller
	 * @param fieldInfo
	 * 			the filter attribute selected
	 * @param not
	 * 			NOT condition
	 * @param condition
	 * 		    the condition
	 * @param value
	 * 			the value associated for the expression
	 * @param modifiers
	 * 			list of user modifiers applied
	 *
	 * @return the filter element
	 */
	public LyFilterElement buildFilterElement(
			LyFilterController filterController,
			LyFieldInfo fieldInfo,
			boolean not,
			LyFilterExpression.Condition condition,
			Object value,
			BitSet modifiers) {

		return null;
	}

	/**
	 * Build the action to be used for the fastedition mode. The step here is to indicate to the
	 * framework the new rendering screen associated to the fastedition. If not overwritten then 
	 * the basic set action will be used. 
	 * @param controller
	 * 			the outline controller
	 * @param fieldInfo
	 * 			the field selected for the fastedition
	 * 
	 * @return the action to be triggered
	 */
	public LyAction getSetAction(LyOutlineController outlineController,
			LyFieldInfo fieldInfo) {
		LyObject object = outlineController.getObject();
		return outlineController.getFastEditionAction(object, fieldInfo);
	}

	/**
	 * Starts the commit process for this controller
	 * 
	 * @param setController
	 * 			  The set controller
	 */

	public void startCommit(LySetController setController) {
	}

	/**
	 * Ends the commit process for this controller
	 * 
	 * @param setController
	 * 			  The set controller
	 */
	public void endCommit(LySetController setController) {
	}

	/**
	 * Returns the insert position to be used when inserting a new related object.
	 * By default does nothing in this implementation.
	 * @param setController 
	 * 			the create controller
	 * 
	 * @param relation
	 * 			the relation information
	 * @return the insert position
	 */

	public LyContext.Position getInsertPosition(LySetController controller, LyRelationFieldInfo relation) {
		return null;
	}

	/**
	 * Called when the form has been saved, for cancelling later.
	 * By default does nothing in this implementation.
	 *
	 * @param controller the active controller.
	 * @param formSave the saved form.
	 */
	public void formSaved(LySetController controller, LyFormSave formSave) {
	}

	/**
	 * Called when the form has been restored, for cancelling later.
	 * By default does nothing in this implementation.
	 *
	 * @param controller the active controller.
	 * @param formSave the saved form.
	 */
	public void formRestored(LySetController controller, LyFormSave formSave) {
	}

	/**
	 * Indicates if a single context is used for the passed in parent relation
	 * of the current controller. By default returns <code>false</code>.
	 * 
	 * @param controller the current set controller 
	 * @param parent the parent relation information
	 * @return the state
	 */
	public boolean useSingleContext(LySetController controller, LyRelationFieldInfo parent) {
		return false;
	}

	/**
	 * Return the locked status of an object.
	 * If the object is locked, the method must explain the reason why the object is locked.
	 * If the object is not locked, the method must return <code>null</code>.
	 * By default, the method uses the session user name and the session id in the lock field to manage the object lock.
	 * 
	 * @param controller the controller the object is being controlled for
	 * @param obj the object to check
	 * @return the object lock status
	 */
	public String isLocked(LySetController controller, LyObject obj) {
		// get fields used to store lock data
		LyAction action = controller.getAction();
		LyClassInfo ci = controller.getClassInfo();
		LyTextFieldInfo lockFieldInfo = (LyTextFieldInfo) action.getParameter("_lockFieldInfo", true);
		LyDateFieldInfo lockDateFieldInfo = (LyDateFieldInfo) action.getParameter("_lockDateFieldInfo", true);

		// No lock field parameter, or a class without that field, means "not locked".
		if ((lockFieldInfo == null) || !ci.contains(lockFieldInfo)) {
			return (null);
		}
		LyInfoList<LyFieldInfo> relations = new LyInfoList<LyFieldInfo>(lockFieldInfo);
		if (lockDateFieldInfo != null) {
			relations.addInfo(lockDateFieldInfo);
		}
		// The lock fields are reloaded first, so a lock set by another session is seen.
		obj.reload(relations);

		// check the locked field on the object
		LyTextValue tvalue = obj.getTextValue(lockFieldInfo);
		if (tvalue.isNull()) {
			return (null);
		}

		// check the date
		LyDateValue dvalue = null;
		if ((lockDateFieldInfo != null) && ci.contains(lockDateFieldInfo)) {
			dvalue = obj.getDateValue(lockDateFieldInfo);
		}

		// display a message
		LyEnvironment environment = controller.getEnvironment();
		return (environment.getMessage("LY_OBJECT_LOCKED", obj.getName(), tvalue.getValue(), (dvalue == null
				? null
				: dvalue.getValue())));
	}

	/**
	 * Lock or unlock an object.
	 * By default, the method uses the session user name and the session id in the lock field to manage the lock.
	 * 
	 * @param controller the controller the object is being controlled for
	 * @param obj the object to lock or unlock
	 * @param lock <code>true</code> to lock the object, <code>false</code> to unlock if
	 * @return <code>true</code> the lock/unlock operation succeeded, <code>false</code> if the operation failed.
	 */
	public boolean lockObject(LySetController controller, LyObject obj, boolean lock) {
		// Unlocking from a non-editable controller does nothing and reports success.
		if (!lock && !controller.isEditable()) {
			return (true);
		}

		// get fields used to store lock data
		LyAction action = controller.getAction();
		LyClassInfo ci = controller.getClassInfo();
		LyTextFieldInfo lockFieldInfo = (LyTextFieldInfo) action.getParameter("_lockFieldInfo", true);
		if ((lockFieldInfo == null) || !ci.contains(lockFieldInfo)) {
			return (true);
		}

		// manage the session name and id on the object
		if (lock) {
			LySession session = controller.getSession();
			LyObject user = session.getUser();
			// The lock holds the user name, or the session id when there is no user.
			obj.setValue(lockFieldInfo, (user != null ? user.getName() : session.getId()));
		} else {
			obj.setValue(lockFieldInfo, null);
		}

		// manage the date
		LyDateFieldInfo lockDateFieldInfo = (LyDateFieldInfo) action.getParameter("_lockDateFieldInfo", true);
		if ((lockDateFieldInfo != null) && ci.contains(lockDateFieldInfo)) {
			obj.setValue(lockDateFieldInfo, (lock ? new Date() : null));
		}

		// manage database update
		LyResponse response = obj.set();
		if (response.getStatus() == LyResponse.Status.COMPLETED) {
			return (true);
		}
		return (false);
	}

}
