/*
 * Holds the metadata of one data-model class: its ordered fields, actions, routes, rules,
 * controls, labels, marks, binding and cache policy. It links classes into a hierarchy, keeping
 * each super-class's sub-class list in step, and lets virtual classes borrow binding, Java name
 * and real class from their super-class. Derived data is cached lazily and must be dropped
 * whenever the field list changes: id and name field lists, field positions, id lookups,
 * reflective accessor tables and the object source. Copies can be made from a template part by
 * part, and check validates and adjusts a class only when its parent is a project. The Java class
 * behind entities is resolved on first use, with reflective getters and setters kept in arrays
 * that run parallel to the field list.
 */
package leon.info;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.data.LyValueSet;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.location.LyLocation;
import leon.info.misc.LyJavaName;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyDataProvider;
import leon.peer.LyPeerDataProvider;
import leon.peer.union.LyUnionClass;

/**
 * <p>
 * LyClassInfo contains the metadata that describe an entity of a data model. These metadata can be
 * categorized as follows:<br/>
 * <ul>
 * <li>binding metadata, which contains the data needed to access entity values, when the entity is
 * not virtual and not local:
 * 
 * <ul>
 * <li>{@link LyClassInfo#getBinding()} to get the class binding, and therefore the location and the
 * binding of the entity,</li>
 * <li>{@link LyFieldInfo#getBinding()} to get the field binding of an attribute.</li>
 * </ul>
 * 
 * </ul>
 * <ul>
 * <li>behavior metadata:
 * 
 * <ul>
 * <li>{@link LyClassInfo#getActions()} to get the list of entity actions,</li>
 * <li>{@link LyClassInfo#getRoutes()} to get the routes to other classes,</li>
 * <li>{@link LyClassInfo#getControls()} and {@link LyClassInfo#getRules()} to get the controls and
 * rules of the class,</li>
 * <li>{@link LyClassInfo#getSort()} to get the sort of the class,</li>
 * <li>{@link LyClassInfo#getRealClass()} to get the real class if the class is virtual.</li>
 * </ul>
 * 
 * </ul>
 * <ul>
 * <li>physical mapping metadata, which describe the Java classes used for entities of a particular
 * class info:
 * 
 * <ul>
 * <li>{@link LyClassInfo#getJavaName()} and {@link LyClassInfo#getBehaviorClassName()} to get the
 * Java class names used for the class,</li>
 * <li>{@link LyClassInfo#getObjectClass()} to get the Java class used to build entities,</li>
 * <li>{@link LyClassInfo#getGetMethod(LyFieldInfo)} and {@link LyClassInfo#getSetMethod(LyFieldInfo)}
 * to get the accessors of that Java class.</li>
 * </ul>
 * 
 * </ul>
 * </p>
 *
 */
public class LyClassInfo extends LyObjectInfo implements LyClass {
	public static final String __version = "$Id: LyClassInfo.java 40625 2012-08-31 13:57:36Z devuser $";

	/**
	 * Class mark index; when set, isLocal reports true, getBinding creates no default binding, and
	 * check drops any binding and the LOAD mark.
	 */
	public static final int MARK_LOCAL = 0;

	/**
	 * Class mark index that check clears on classes that also carry MARK_LOCAL; getMarks clears it
	 * for the GUI and data parts.
	 */
	public static final int MARK_LOAD = 1;

	/**
	 * Fallback consulted by isAbstract only when the LY_ALLOW_NON_ABSTRACT_INHERITED_CLASSES
	 * resource is undefined; while false, any class with at least one registered sub-class reports
	 * itself abstract.
	 */
	public static boolean ALLOW_NON_ABSTRACT_INHERITED_CLASS = false;

	/**
	 * Set only through setSuperClass, which also keeps the super-class's _subClasses in step; a
	 * virtual class reads its binding, real class and Java name through it.
	 */
	LyClassInfo _superClass;

	/**
	 * Null, never empty, when the class has no sub-classes, because isAbstract treats any non-null
	 * list as having sub-classes; virtual sub-classes are never added.
	 */
	LyInfoList<LyClassInfo> _subClasses;

	/**
	 * Created on demand by getBinding for non-local classes; never used by virtual classes, which
	 * delegate to the super-class.
	 */
	LyClassBinding _binding;

	/**
	 * Ordered field list; a field's position here is its index in _getMethods, _setMethods and
	 * _indexes.
	 */
	LyInfoList<LyFieldInfo> _fieldInfos;

	LyInfoList<LyAction> _actions;

	LyInfoList<LyRoute> _routes;

	LyInfoCache _cachePolicy;

	LyJavaName _behaviorClassName;

	LySort _sort;

	LyJavaName _javaName;

	/**
	 * Resolved once by getObjectClass and then reused; LyObject.class is the fallback when no Java
	 * class is found.
	 */
	Class<?> _physicalClass;

	/**
	 * Parallel to _fieldInfos; stays null while the object class is unresolved or is LyObject, and
	 * a slot stays null when no matching accessor exists.
	 */
	Method[] _getMethods;

	Method[] _setMethods;

	/**
	 * Cached id and name field lists; null means recompute, and any add or remove of a field
	 * carrying the id or name mark resets them.
	 */
	LyInfoList<LyFieldInfo> _idFields;

	LyInfoList<LyFieldInfo> _nameFields;

	/**
	 * Maps a field to its position; besides the fields themselves it can hold aliases (templates,
	 * extended relations) that getRealFieldInfo maps to the position of the field standing in for
	 * them.
	 */
	Hashtable<LyFieldInfo, Integer> _indexes;

	/**
	 * Cache of id lookups, filled only on hits, including ids resolved through an
	 * application-level template field.
	 */
	Hashtable<String, LyFieldInfo> _fieldsById;

	LyObjectSource _objectSource;

	/**
	 * Both flags are computed by computeNameDifferentOfId and frozen once the class is locked.
	 */
	boolean _nameDifferentOfId;

	boolean _namePartOfId;

	/**
	 * True only for copies built by the template constructor; setSuperClass refuses links between
	 * temporary and non-temporary classes, and free releases temporary struct classes.
	 */
	boolean _temporary;

	LyInfoList<LyRule> _rules;

	LyInfoList<LyControl> _controls;

	boolean _abstract;

	boolean _virtual;

	/**
	 * Typed labels indexed by LyInfoLabel.Type ordinal; user labels are kept apart in _userLabels
	 * because several may coexist.
	 */
	LyInfoLabel[] _labels;

	Vector<LyInfoLabel> _userLabels;

	int _counter;

	/**
	 * Null when the resource is undefined, otherwise the resource's boolean; filled in by
	 * setApplication.
	 */
	Boolean _allowNonAbstractInheritedClasses;

	/**
	 * Cached result of isLocal, stored only once the class is locked.
	 */
	Boolean _local;

	/**
	 * When false, addFieldInfo skips both template replacement and the extended-relation rules.
	 */
	protected boolean _checkFieldInsertion;

	/**
	 * Resolves a named class mark to its bit index in the C_MARKS token table; add is passed
	 * through unchanged to the token table lookup.
	 */
	public static int getMark(String markName, boolean add) {
		return LyInfoTokens.getMarkIndex(LyBitSet.Type.C_MARKS, markName, add);
	}

	public static int getMark(String markName) {
		return getMark(markName, false);
	}

	public static String getMarkName(int markIndex) {
		return LyInfoTokens.getMarkName(LyBitSet.Type.C_MARKS, markIndex);
	}

	/**
	 * Resets every member to its empty state; the field and action lists are always allocated so
	 * their readers need no null test, while routes, rules, controls and sub-classes stay null
	 * until their first add.
	 */
	protected void init() {
		super.init();

		_superClass = null;
		_subClasses = null;
		_fieldInfos = new LyInfoList<LyFieldInfo>(false);
		_fieldsById = null;
		_actions = new LyInfoList<LyAction>(false);
		_routes = null;
		_sort = null;
		_binding = null;
		_physicalClass = null;
		_getMethods = null;
		_setMethods = null;
		_idFields = null;
		_nameFields = null;
		_indexes = null;
		_objectSource = null;
		_behaviorClassName = null;

		_nameDifferentOfId = true;
		_namePartOfId = false;
		_temporary = false;

		// The cache policy is parented to this class from the start; initFromTemplate may later
		// replace it with a clone of the template's policy.
		_cachePolicy = new LyInfoCache();
		_cachePolicy.setParent(this);

		_abstract = false;
		_virtual = false;
		_rules = null;
		_controls = null;
		_labels = null;

		_checkFieldInsertion = true;
	}

	/**
	 * Copies the requested parts from the template, masking off parts already in _initParts so
	 * nothing is copied twice. For example, when _initParts already holds PART_DATA, a request for
	 * PART_DATA with PART_BIND copies only binding metadata. Without a template nothing happens.
	 */
	void initFromTemplate(int parts) {
		parts &= ~_initParts;
		if (parts == 0)
			return;

		if (_template == null)
			return;
		LyClassInfo template = (LyClassInfo) _template;

		super.initFromTemplate(parts);
		if ((parts & PART_DATA) > 0) {
			// A super-class set explicitly by construct takes precedence; the template's
			// super-class is used only when none is set.
			if (_superClass == null)
				setSuperClass(template._superClass);

			// The id and name caches are dropped because they were computed over the previous
			// list.
			_fieldInfos = new LyInfoList<LyFieldInfo>(template._fieldInfos);
			_idFields = null;
			_nameFields = null;

			if (template._routes != null)
				_routes = new LyInfoList<LyRoute>(template._routes);
			if (template._controls != null)
				_controls = new LyInfoList<LyControl>(template._controls);
			if (template._rules != null)
				_rules = new LyInfoList<LyRule>(template._rules);

			// Each struct field, whether direct or the element of an array field, must know this
			// class as a parent; array elements also record the owning array field.
			int n = getFieldInfoCount();
			for (int i = 0; i < n; i++) {
				LyFieldInfo field = getFieldInfo(i);
				if (field instanceof LyStructFieldInfo) {
					((LyStructFieldInfo) field).addParentClass(this);
				} else if (field instanceof LyArrayFieldInfo) {
					LyFieldInfo subField = ((LyArrayFieldInfo) field).getFieldInfo();

					if (subField instanceof LyStructFieldInfo) {
						((LyStructFieldInfo) subField).addParentClass(this, field);
					}
				}

			}
		}
		if ((parts & PART_BIND) > 0) {
			// The template binding is cloned instead of shared; virtual classes are skipped
			// because getBinding delegates to their super-class.
			if (_binding == null && !isVirtual() && template._binding != null)
				_binding = (LyClassBinding) template._binding.clone();
			_cachePolicy = (LyInfoCache) template._cachePolicy.clone();
		}
		if ((parts & PART_GUI) > 0) {
			_actions = new LyInfoList<LyAction>(template._actions);
			_sort = template._sort;
			if (_behaviorClassName == null)
				_behaviorClassName = template._behaviorClassName;
		}

		if ((parts & (8 | 4)) > 0) {
			// Typed labels fill only slots this class has not set; user labels are added unless an
			// equal one is already present in _userLabels.
			int nl = template.getLabelCount();
			int nu = template.getUserLabelCount();
			int i;
			for (i = 0; i < nl; i++) {
				LyInfoLabel label = template._labels[i];
				if (label != null && getLabel(i) == null)
					addLabel(label);
			}
			for (i = 0; i < nu; i++) {
				LyInfoLabel label = template.getUserLabel(i);
				if (_userLabels == null || !_userLabels.contains(label))
					addLabel(label);
			}
		}
	}

	/**
	 * Validates and normalises the class for the given parts, but only when its parent is a
	 * project. Missing fields or id fields on a concrete class throw, while a binding on a local
	 * class, failing routes and missing OPTIONAL marks are repaired with a logged warning instead
	 * of failing.
	 */
	void check(LyObjectInfo parent, int parts) {
		super.check(parent, parts);

		if (!(parent instanceof LyProject))
			return;

		if ((parts & PART_DATA) > 0) {
			if (_fieldInfos.getSize() == 0 && !isAbstract())
				throw new IllegalStateException("BF AppEngine : non abstract classInfo " + this + " contains no field");

			// getIdFieldInfos fills the _idFields cache as a side effect, so after this check that
			// cache is primed.
			LyInfoList<LyFieldInfo> idFields = getIdFieldInfos();
			if (!isAbstract() && (idFields == null || idFields.getSize() == 0))
				throw new IllegalStateException("BF AppEngine : classInfo " + this + " has no id field");

		}
		LyEnvironment environment = getEnvironment();
		if ((parts & PART_BIND) > 0) {
			// A local class keeps no binding: an existing one is dropped with a warning instead of
			// being checked.
			if (hasMark(MARK_LOCAL) && _binding != null) {
				_binding = null;
				environment.logWarning("BF AppEngine : binding for class " + this + " will be ignored because this class info has the mark LOCAL.");
			} else {
				if (_binding != null)
					_binding.check(this);
			}
			if (hasMark(MARK_LOCAL) && hasMark(MARK_LOAD)) {
				_marks.clear(MARK_LOAD);
				environment.logWarning("BF AppEngine : remove mark LOAD for class " + this + " because this class info has mark LOCAL.");
			}
			LyInfoList<LyClassInfo> subClasses = getSubClasses();
			int n = subClasses == null ? 0 : subClasses.getSize();
			
			if (n > 1 || (n == 1 && !isAbstract())) {
				for (int i = 0; i < n; i++) {
					LyClassInfo subClass = subClasses.getInfo(i);
					if (subClass.isAbstract())
						continue;

					LyClassBinding classBinding = subClass.getBinding();
					// Only a concrete sub-class whose binding has no filter is compared with its
					// siblings; binding and location ids are compared by reference, not with
					// equals.
					if (classBinding != null && classBinding.getFilter() == null) {
						for (int j = 0; j < n; j++) {
							if (j == i)
								continue;
							LyClassInfo subClass2 = subClasses.getInfo(j);

							LyClassBinding classBinding2 = subClass2.getBinding();
							if (classBinding2 != null && classBinding.getBinding() == classBinding2.getBinding()
									&& classBinding.getLocation() == classBinding2.getLocation()) {
								environment.logError("BF AppEngine : subclass " + subClass + " of class " + this
										+ " has the same binding as class " + subClass2
										+ " with no filter on its binding, this may produce unpredictable results.");
							}
						}

					}
				}
			}
		}

		if ((parts & PART_DATA) > 0) {
			// Iterates backwards because removeRoute shrinks the list; a forward loop would skip
			// the route following each removed one.
			for (int i = getRoutesCount() - 1; i >= 0; i--) {
				LyRoute route = getRoute(i);
				try {
					route.check(this);
				} catch (Exception e) {
					environment.logWarning(e.getMessage());
					removeRoute(route);
					environment.logWarning("BF AppEngine : route " + route + " removed from classInfo " + this
							+ " because check failed.");
				}
			}
		}
		if ((parts & PART_BIND) > 0) {
			LyClassBinding binding = getBinding();
			if (binding != null) {
				String locationId = binding.getLocation();
				LyApplication application = getApplication();
				// A location id that the application does not resolve is skipped silently.
				LyLocation location = (LyLocation) application.getInfo(locationId);
				if (location != null)
					location.check(this);
			}
		}
		
		if ((parts & (8 | 4)) > 0) {
			int n = _labels == null ? 0 : _labels.length;
			int i;
			for (i = 0; i < n; i++)
				if (_labels[i] != null)
					_labels[i].check(this);

			n = _userLabels == null ? 0 : _userLabels.size();
			for (i = 0; i < n; i++) {
				LyInfoLabel label = _userLabels.elementAt(i);
				if (label != null)
					label.check(this);
			}
		}
		if ((parts & (1 | 4)) > 0) {
			int n = _rules == null ? 0 : _rules.getSize();
			for (int i = 0; i < n; i++) {
				LyRule rule = _rules.getInfo(i);
				rule.check(this);
			}
		}
		if ((parts & PART_GUI) > 0) {
			// Each action of a virtual class that the real class knows neither directly nor
			// through its template is appended to the real class, so the real class exposes it
			// too.
			if (_virtual && _actions != null) {
				int n = _actions.getSize();
				for (int i = 0; i < n; i++) {
					LyAction action = _actions.getInfo(i);
					LyAction template = (LyAction) action.getTemplate();
					LyClassInfo realClass = getRealClass();
					if (template == null || !realClass.contains(template))
						realClass.addAction(action, -1);
				}
			}
		}
		if ((parts & PART_BIND) > 0) {
			int n = getFieldInfoCount();
			for (int i = 0; i < n; i++) {
				LyFieldInfo fieldInfo = getFieldInfo(i);
				if (fieldInfo instanceof LyRelationFieldInfo) {
					LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
					LyRelationFieldInfo.Type type = relation.getType();
					if (type == LyRelationFieldInfo.Type.COMPOSITION) {
						// mark 5 is OPTIONAL on relation fields
						if (relation.relatedWith(this) && !relation.hasMark(LyFieldInfo.MARK_OPTIONAL)) {
							// A relation with no marks yields null, so a fresh BitSet is created
							// and stored back through setMarks.
							BitSet marks = relation.getMarks();
							if (marks == null)
								marks = new BitSet();
							marks.set(LyFieldInfo.MARK_OPTIONAL);
							relation.setMarks(marks);
							environment
									.logWarning("BF AppEngine : add mark OPTIONAL on the fieldInfo "
											+ relation
											+ " which is a composition relation related with its owner classInfo ("
											+ this + ").");
						}
					}
				}
			}
			// A virtual class may hold only fields of its super-class, local fields, or fields
			// whose template belongs to the super-class; anything else throws. construct
			// guarantees _superClass is set for virtual classes.
			if (isVirtual()) {
				for (int i = 0; i < n; i++) {
					LyFieldInfo fieldInfo = getFieldInfo(i);
					if (!_superClass.contains(fieldInfo)) {
						LyFieldInfo template = (LyFieldInfo) fieldInfo.getTemplate();
						if (fieldInfo.isLocal() || (template != null && _superClass.contains(template)))
							continue;
						throw new IllegalStateException("BF AppEngine : non-local field info " + fieldInfo
								+ " can't be added to virtual class " + this);
					}
				}
			}
		}

	}

	/**
	 * Only loaded classes are locked. After locking, controls, rules and labels are frozen and the
	 * name/id flags are computed once; an explicit NAME label forces the name to be treated as
	 * distinct from the id.
	 */
	protected void lock() {
		if (!isLoaded())
			return;

		super.lock();
		if (_controls != null)
			_controls.lock();

		if (_rules != null)
			_rules.lock();
		if (_labels != null) {
			int n = _labels == null ? 0 : _labels.length;
			for (int i = 0; i < n; i++)
				if (_labels[i] != null)
					_labels[i].lock();
		}
		if (getLabel(LyInfoLabel.Type.NAME) != null) {
			_nameDifferentOfId = true;
			_namePartOfId = false;
		} else {
			computeNameDifferentOfId();
		}
	}

	/**
	 * Starts from "name equals id" and corrects it. A name-marked field that is not an id makes
	 * the name different and not part of the id, and stops the scan. An id field without the name
	 * mark, while other fields carry it, makes the name different but leaves it part of the id.
	 * Otherwise, for an id relation, each related class is loaded and a related class whose name
	 * differs makes this one differ. Example: code(ID) and label(NAME) give different=true and
	 * part=false. With no fields, different=false and part=true.
	 */
	protected void computeNameDifferentOfId() {
		int n = getFieldInfoCount();
		boolean hasNames = false;
		_nameDifferentOfId = false;
		_namePartOfId = true;

		// field mark 0 is the id mark, field mark 1 the name mark
		int i;
		for (i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = getFieldInfo(i);
			boolean name = fieldInfo.hasMark(LyFieldInfo.MARK_NAME);
			if (name)
				hasNames = true;
		}

		for (i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = getFieldInfo(i);

			boolean id = fieldInfo.hasMark(LyFieldInfo.MARK_ID);
			boolean name = fieldInfo.hasMark(LyFieldInfo.MARK_NAME);
			if (name && !id) {
				_nameDifferentOfId = true;
				_namePartOfId = false;
				break;
			}
			if (id) {
				if (hasNames && !name) {
					_nameDifferentOfId = true;
				} else {
					if (fieldInfo instanceof LyRelationFieldInfo) {
						LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
						LyInfoList<LyClassInfo> classes = relation.getClassInfos();
						int nc = classes.getSize();
						for (int j = 0; j < nc; j++) {
							LyClassInfo classInfo = relation.getClassInfo(j);
							classInfo.load();
							if (classInfo.isNameDifferentOfId()) {
								_nameDifferentOfId = true;
								_namePartOfId = false;
								// This break leaves only the loop over related classes; the outer
								// scan goes on with the remaining fields.
								break;
							}
						}

					}

				}

			}

		}
	}

	/**
	 * Bare constructor; the full constructor chains through it and then calls construct.
	 */
	LyClassInfo(String id) {
		super(id, false);
	}

	LyClassInfo(String id, LyClassInfo superClass, LyClassInfo template, String javaName, String behaviorClassName,
			boolean abstractClass, boolean virtual, Object userData) {
		this(id);
		construct(superClass, template, javaName, behaviorClassName, abstractClass, virtual, userData);
	}

	/**
	 * A virtual class must have a super-class. Base data comes from the super-class when there is
	 * one, otherwise from the template, and a different template is then ignored with a warning.
	 * _virtual and the super-class are set before setJavaName because setJavaName reads both to
	 * reuse the super-class's Java name.
	 */
	protected void construct(LyClassInfo superClass, LyClassInfo template, String javaName, String behaviorClassName,
			boolean abstractClass, boolean virtual, Object userData) {
		if (superClass == null) {
			if (virtual)
				throw new IllegalStateException("BF AppEngine : virtual class " + this + " must have a super-class");
			super.construct(template);
		} else
			super.construct(superClass);
		_abstract = abstractClass;
		_virtual = virtual;
		setUserData(userData);
		if (superClass != null)
			setSuperClass(superClass);
		setJavaName(javaName);
		setBehaviorClassName(behaviorClassName);
		if (superClass != null && template != null && template != superClass)
			getEnvironment()
					.logWarning(
							"BF AppEngine : template " + template + " ignored for class info " + this
									+ " because this class has a super class");
	}

	public LyClassInfo(LyClassInfo template, boolean local) {
		this(template, null, null, local, 15);
	}

	/**
	 * Builds a temporary copy whose id is the template id, a colon and a random id, so it cannot
	 * clash with the template. The Java name is carried over through construct, and the behavior
	 * name only through initFromTemplate when the GUI part is requested. A local copy just gets
	 * MARK_LOCAL. Otherwise the binding and location default to the new id, for example "Order:"
	 * followed by the random part for a template named Order.
	 */
	public LyClassInfo(LyClassInfo template, String binding, String location, boolean local, int parts) {
		this(template.getId() + ':' + LyString.getRandomId(), null, template,
				template._javaName == null ? null : template._javaName.getJavaName(), null, template.isAbstract(),
				template.isVirtual(), template.getUserData());
		_temporary = true;
		initFromTemplate(parts);
		setApplication(template.getApplication());
		if (local) {
			if (_marks == null)
				_marks = new BitSet();
			_marks.set(MARK_LOCAL);
		} else {

			if (binding == null)
				binding = getId();
			if (location == null)
				location = getId();

			LyClassBinding classBinding = new LyClassBinding(binding, location, null);
			setBinding(classBinding);
		}
	}

	public LyClassInfo(LyClassInfo template, String binding, String location, boolean local, boolean cloneStruct,
			int parts) {
		this(template, binding, location, local, cloneStruct, true, true, parts);
	}

	/**
	 * When cloneStruct is set, each struct field is replaced at the same position by a new struct
	 * field whose id is "__" plus the old id and whose classes are temporary deep copies made
	 * through this same constructor. free later recognises that prefix and releases those copies.
	 */
	public LyClassInfo(LyClassInfo template, String binding, String location, boolean local, boolean cloneStruct,
			boolean keepJavaName, boolean keepBehavior, int parts) {
		this(template, binding, location, local, parts);
		if (!keepJavaName)
			_javaName = null;
		if (!keepBehavior)
			_behaviorClassName = null;

		_parent = template;
		if (!cloneStruct)
			return;

		for (int i = 0; i < _fieldInfos.getSize(); i++) {
			LyFieldInfo fieldInfo = _fieldInfos.getInfo(i);
			if (fieldInfo instanceof LyStructFieldInfo) {
				LyStructFieldInfo structFieldInfo = (LyStructFieldInfo) fieldInfo;

				// The original struct is detached from this copy first; re-inserting the
				// replacement at index i keeps the field order unchanged.
				_fieldInfos.removeInfoAt(i);
				structFieldInfo.removeParentClass(this);
				if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
					_idFields = null;
					_nameFields = null;
				}

				if (fieldInfo.hasMark(LyFieldInfo.MARK_NAME)) {
					_nameFields = null;
				}

				String id = "__" + structFieldInfo.getId();
				String javaName = structFieldInfo.getJavaName();
				String className = structFieldInfo.getClassName();
				boolean isAbstract = template._abstract;
				LyStructFieldInfo extendedStruct = structFieldInfo.getExtendedStruct();
				LyInfoList<LyClassInfo> classes = structFieldInfo.getClassInfos();
				// When no location is given, the cloned struct classes are placed in a location
				// named after this copy, while each gets its own id as binding.
				if (location == null)
					location = _id;
				LyStructFieldInfo newStructFieldInfo = new LyStructFieldInfo(id, javaName, extendedStruct,
						structFieldInfo, className, isAbstract);
				newStructFieldInfo.setMarks(structFieldInfo.getMarks());
				// When the new struct's name only equals its id, the original field's display name
				// is kept.
				if (newStructFieldInfo.getName().equals(newStructFieldInfo.getId()))
					newStructFieldInfo.setName(fieldInfo.getName());
				LyInfoList<LyClassInfo> clonedClassInfos = new LyInfoList<LyClassInfo>();

				for (int j = 0; j < classes.getSize(); j++) {
					LyClassInfo clonedClassInfo = new LyClassInfo(classes.getInfo(j), null, location, false, true, parts);
					clonedClassInfos.addInfo(clonedClassInfo);
				}
				newStructFieldInfo.replaceClassInfos(clonedClassInfos);

				structFieldInfo.getApplication().removeInfo(newStructFieldInfo);
				newStructFieldInfo.setApplication(structFieldInfo.getApplication());
				_fieldInfos.addInfo(newStructFieldInfo, i);
				newStructFieldInfo.addParentClass(this);
				// Positions and accessor tables are keyed by the replaced field, so indexes are
				// rebuilt after each replacement.
				resetFieldIndexes();
			}
		}

	}

	@Override
	protected LyTag[] getExtraTags() {
		return new LyTag[] { _behaviorClassName, _javaName };
	}

	/**
	 * Unregisters this class from its super-class, then frees the "__" struct fields created by
	 * the cloning constructor together with their temporary classes.
	 */
	public void free() {
		if (_superClass != null && _superClass._subClasses != null)
			_superClass._subClasses.removeInfo(this);

		for (int i = 0; i < _fieldInfos.getSize(); i++) {
			LyFieldInfo fieldInfo = _fieldInfos.getInfo(i);
			if (fieldInfo instanceof LyStructFieldInfo) {
				LyStructFieldInfo structFieldInfo = (LyStructFieldInfo) fieldInfo;
				if (structFieldInfo.getId().startsWith("__")) {
					LyInfoList<LyClassInfo> classes = structFieldInfo.getClassInfos();
					for (int j = 0; j < classes.getSize(); j++) {
						LyClassInfo structClassInfo = classes.getInfo(j);
						if (structClassInfo.isTemporary()) {
							structClassInfo.free();
						}
					}
					structFieldInfo.free();
				}
			}
		}
		super.free();
	}

	/**
	 * Gets the Java description of the class, so the Java class name as an exploitable class name
	 * on the Java stack.
	 * 
	 * @return the Java class descriptor.
	 * 
	 */
	public Class<?> getObjectClass() {
		// Resolved once: the simple name's first letter is upper-cased, loading errors are
		// swallowed, and the fallbacks are a concrete super-class's object class and then
		// LyObject. Accessor tables are built only when a class other than the generic one is
		// found.
		load();
		if (_physicalClass != null)
			return _physicalClass;

		String javaName = getJavaName();

		if (javaName != null) {
			// now we must do the following transformation :
			// obj.xxxx.package.myClass = obj.xxxx.package.MyClass
			// myClass = MyClass
			int pos = javaName.lastIndexOf('.');
			// Example: "order" becomes "Order" and "obj.pkg.myClass" becomes "obj.pkg.MyClass".
			if (pos < 0)
				javaName = Character.toUpperCase(javaName.charAt(0)) + javaName.substring(1);
			else
				javaName = javaName.substring(0, pos + 1) + Character.toUpperCase(javaName.charAt(pos + 1))
						+ javaName.substring(pos + 2);
		}
		try {
			LyApplication application = getApplication();
			_physicalClass = application.loadClass(javaName);
		} catch (Exception e) {
		}
		LyClassInfo superClass = getSuperClass();
		// An abstract super-class is never used as a fallback, so its subclasses fall back to
		// LyObject.
		if (_physicalClass == null && superClass != null && !superClass.isAbstract()) {
			_physicalClass = superClass.getObjectClass();
			if (_physicalClass != null && _javaName != null) {
				getEnvironment().logWarning(
						"Lyria : Java class not found " + getJavaName() + ". Using parent class ("
								+ _physicalClass.getName() + ").");
			}
		}
		if (_physicalClass == null) {
			if (_javaName != null) {
				getEnvironment().logWarning(
						"Lyria : Java class not found " + getJavaName() + ". Using generic one (LyObject).");
			}
			// With the generic class _getMethods stays null, so getGetMethod and getSetMethod
			// return null for every field.
			_physicalClass = LyObject.class;
		} else {
			initMethodTables();
		}

		return _physicalClass;
	}

	/**
	 * Rebuilds both accessor arrays from scratch at the current field count, so they stay aligned
	 * with _fieldInfos; resetFieldIndexes calls it after every field change. It does nothing while
	 * the class is unresolved or generic.
	 */
	void initMethodTables() {
		if (_physicalClass != null && _physicalClass != LyObject.class) {
			int n = getFieldInfoCount();
			_getMethods = new Method[n];
			_setMethods = new Method[n];
			for (int i = 0; i < n; i++) {
				LyFieldInfo fieldInfo = getFieldInfo(i);
				initMethods(fieldInfo, i);
			}
		}
	}

	/**
	 * For a field whose Java name is amount, getAmount is tried first. For a relation whose getter
	 * is missing or returns another type than getValueClass, getAmountId (single) or getAmountIds
	 * (multiple) is tried next. A getter whose return type still differs is logged and dropped.
	 * The setter must be setAmount taking exactly the value class, and a missing one is only
	 * traced. Lookup exceptions are swallowed, leaving the slot null.
	 */
	void initMethods(LyFieldInfo fieldInfo, int index) {
		// The index must fall inside the arrays allocated by initMethodTables, which therefore
		// must run first.
		if (_getMethods == null || index < 0 || index >= _getMethods.length)
			throw new IllegalStateException("BF AppEngine : invalid index " + index);
		Class<?>[] setParameters = new Class[1];
		setParameters[0] = LyFieldInfo.class;

		String fieldName = fieldInfo.getJavaName();
		fieldName = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);

		String methodName = "get" + fieldName;
		try {
			_getMethods[index] = _physicalClass.getMethod(methodName, null);
		} catch (Exception e) {
		}

		if (fieldInfo instanceof LyRelationFieldInfo
				&& (_getMethods[index] == null || _getMethods[index].getReturnType() != fieldInfo.getValueClass())) {
			if (((LyRelationFieldInfo) fieldInfo).isMultiple()) {
				methodName = methodName + "Ids";
			} else {
				methodName = methodName + "Id";
			}
			try {
				_getMethods[index] = _physicalClass.getMethod(methodName, null);
			} catch (Exception e) {
			}
		}

		if (_getMethods[index] != null && _getMethods[index].getReturnType() != fieldInfo.getValueClass()) {
			getEnvironment().logError(
					"BF AppEngine : accessor for field info " + fieldInfo + " on classInfo " + this
							+ " is ignored because it doesn't return the expected type : " + fieldInfo.getValueClass()
							+ " but : " + _getMethods[index].getReturnType());
			_getMethods[index] = null;
		}

		try {

			setParameters[0] = fieldInfo.getValueClass();

			_setMethods[index] = _physicalClass.getMethod("set" + fieldName, setParameters);
		} catch (Exception e) {
			getEnvironment().logTrace(e + " " + _physicalClass + ".set" + fieldName);
		}

	}

	public LyDataSource getDataSource() {
		return getObjectSource();
	}

	public Vector<LyFieldInfo> getIdFields() {
		LyInfoList<LyFieldInfo> infoList = getIdFieldInfos();
		return infoList == null ? null : infoList.getInfos();
	}

	public Vector<LyFieldInfo> getFields() {
		LyInfoList<LyFieldInfo> infoList = getFieldInfos();
		return infoList == null ? null : infoList.getInfos();
	}

	public LyField getField(String id) {
		return getFieldInfo(id);
	}

	/**
	 * These LyClass methods delegate to LyObject, so objects must be LyObject instances and fields
	 * LyFieldInfo instances, or a ClassCastException follows.
	 */
	public LyObjectId getObjectId(Object object) {
		return ((LyObject) object).getObjectId();
	}

	public Object getValue(Object object, LyField field) {
		return ((LyObject) object).getValue((LyFieldInfo) field);
	}

	public void setValue(Object object, LyField field, Object value) {
		((LyObject) object).setValue((LyFieldInfo) field, value);
	}

	public LyValueSet getValues(Object object) {
		return ((LyObject) object).getValues();
	}

	public LyValueSet copy(Object object1, Object object2) {
		if (object1 == null)
			throw new IllegalArgumentException("BF AppEngine : object1 can't be null");
		if (object2 == null)
			throw new IllegalArgumentException("BF AppEngine : object2 can't be null");
		// TODO copy

		return null;
	}

	/**
	 * Create an instance of entities from the class defined by this info.
	 * <p>
	 * The instance is built from the Java class returned by {@link #getObjectClass()} and is
	 * attached to the real class of this info.
	 * </p>
	 * 
	 * @return the newly created entity, usually {@link LyObject}.
	 * @throws InstantiationException
	 *             if the class that declares the underlying constructor represents an abstract
	 *             class.
	 * @throws IllegalAccessException
	 *             if the class or its nullary constructor is not accessible.
	 */
	public Object newInstance() throws InstantiationException, IllegalAccessException {
		Class<?> objectClass = getObjectClass();
		LyObject object = (LyObject) objectClass.newInstance();
		// An entity built for a virtual class is reassigned to the real class, so every entity
		// reports the class that owns the binding.
		LyClassInfo classInfo = getRealClass();
		if (object.getClassInfo() != classInfo) {
			object.setClassInfo(classInfo);
		}
		return object;
	}
	
	/**
	 * Try to create an instance of entities from the class defined by this info, but does not throw
	 * any checked exception unlike {@link #newInstance()}.
	 * 
	 * @see LyClassInfo#newInstance()
	 * 
	 * @return the newly created entity, usually {@link LyObject}
	 * @throws RuntimeException
	 *             if the entity creation failed, wrapping the original exception.
	 */
	public LyObject createInstance() {
		try {
			LyObject object = (LyObject) newInstance();
			return object;
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	// VirtualClass and SuperClass

	/**
	 * Look if classInfo inherits from a given classInfo.
	 * 
	 * @param classInfo
	 *            the classInfo to test.
	 * @return true if this classInfo inherits from given classInfo.
	 */
	public boolean inheritsFrom(LyClassInfo classInfo) {
		// Walks the super-class chain recursively; a class does not inherit from itself, and null
		// gives false.
		if (classInfo == null)
			return false;
		if (_superClass == classInfo)
			return true;
		if (_superClass == null)
			return false;
		return _superClass.inheritsFrom(classInfo);
	}

	/**
	 * Test if class info is abstract.
	 * <p>
	 * A class is abstract if it was declared abstract, or if it has sub-classes and non abstract
	 * inherited classes are not allowed, either by the resource
	 * LY_ALLOW_NON_ABSTRACT_INHERITED_CLASSES or, when this resource is not defined, by
	 * {@link #ALLOW_NON_ABSTRACT_INHERITED_CLASS}.
	 * </p>
	 * 
	 * @return the true value if the classInfo is abstract.
	 */
	public boolean isAbstract() {
		if (_abstract) {
			return true;
		}
		if (_subClasses != null) {
			// With sub-classes, a resource set to false makes the class abstract permanently by
			// storing it in _abstract. An undefined resource with the static flag false gives true
			// without storing it. Otherwise the declared value is returned.
			if (_allowNonAbstractInheritedClasses != null && !_allowNonAbstractInheritedClasses) {
				_abstract = true;
			} else {
				if (_allowNonAbstractInheritedClasses == null && !ALLOW_NON_ABSTRACT_INHERITED_CLASS)
					return true;
			}
			return _abstract;
		}
		return false;
	}

	/**
	 * Tests if class is a virtual one inherited from a classInfo super class.
	 * <p>
	 * A virtual class shares the binding of its super class, which is its real class.
	 * </p>
	 * 
	 * @return true only if the classInfo is virtual.
	 */
	public boolean isVirtual() {
		return _virtual;
	}

	public boolean isInherited(LyFieldInfo fieldInfo) {
		if (_superClass != null && _superClass.contains(fieldInfo))
			return true;
		return false;
	}

	/**
	 * True when the field comes from the super-class or is present in the template class.
	 */
	public boolean isDerivated(LyFieldInfo fieldInfo) {
		if (isInherited(fieldInfo))
			return true;

		if (_template == null || !((LyClassInfo) _template).contains(fieldInfo))
			return false;
		return true;
	}

	public boolean isTemporary() {
		return _temporary;
	}

	/** Gets the superClass of the class. */
	public LyClassInfo getSuperClass() {
		return _superClass;
	}

	/** Gets the subClasses of the class. */
	public LyInfoList<LyClassInfo> getSubClasses() {
		return getSubClasses(false);
	}

	/** Gets the subClasses of the class, including the indirect ones if godown is true. */
	public LyInfoList<LyClassInfo> getSubClasses(boolean godown) {
		// Returns a copy. With godown, each direct sub-class's descendants are collected before
		// the direct sub-classes themselves; for example, with A above B above C, A yields C then
		// B.
		if (_subClasses == null)
			return null;
		if (!godown)
			return new LyInfoList<LyClassInfo>(_subClasses);

		LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
		int n = _subClasses.getSize();
		for (int i = 0; i < n; i++) {
			LyClassInfo subClass = _subClasses.getInfo(i);
			result.addList(subClass.getSubClasses(godown));
		}
		result.addList(_subClasses);
		return result;

	}

	/** Gets the object source corresponding to this class. */
	public LyObjectSource getObjectSource() {
		// Looked up from the application by class id on first use; clearObjectSourceCache forces a
		// new lookup.
		if (_objectSource == null) {
			LyApplication application = getApplication();
			_objectSource = (LyObjectSource) application.getDataSource(_id);
		}
		return _objectSource;
	}

	public void clearObjectSourceCache() {
		_objectSource = null;

	}

	/**
	 * Gets the Java name of the classInfo.
	 * <p>
	 * This name is the one used in Java code to define class corresponding to classInfo.
	 * </p>
	 * If not set the defaulting algorithm is the following :
	 * <ul>
	 * <li>Java name is based on classInfo id ;</li>
	 * <li>If the classInfo has a parent and its id starts with the id of the parent, this string
	 * is removed.</li>
	 * </ul>
	 */
	public String getJavaName() {
		if (_javaName != null)
			return _javaName.getJavaName();
		return getDefaultJavaName();
	}

	/**
	 * Default algorithm to build the default Java name of a classInfo.
	 * <p>
	 * If the classInfo has a parent and its id starts with the id of the parent, this string is
	 * removed.
	 * </p>
	 */
	public final String getDefaultJavaName() {
		String javaName = getId();
		return checkJavaName(javaName);
	}

	/**
	 * Strips the parent's id as a plain string prefix, with no separator check: parent "order" and
	 * id "orderLine" give "Line".
	 */
	public String checkJavaName(String javaName) {
		LyInfo parent = getParent();
		if (parent != null && javaName.startsWith(parent.getId()))
			javaName = javaName.substring(parent.getId().length());
		return javaName;
	}

	/**
	 * Gets the name of the behavior class used to load the class.
	 * 
	 * @see #getBehaviorClass()
	 * 
	 * @return the name of the behavior class, null if no specific behavior class was defined.
	 */
	public String getBehaviorClassName() {
		return _behaviorClassName == null ? null : _behaviorClassName.getJavaName();
	}

	/**
	 * Gets the behavior class used to load the class if any.
	 * <p>
	 * The behavior class name is provided by the class info parameter
	 * {@link LyClassInfo#getBehaviorClassName()}.
	 * </p>
	 * 
	 * @return the behavior class, null if no specific behavior class was defined.
	 * 
	 * @see LyClassInfo#getBehaviorClassName()
	 */
	public Class<?> getBehaviorClass() {
		// While the application is being edited, only generic behavior names are resolved; a name
		// that does not resolve to a class is logged and gives null.
		if (_behaviorClassName == null || (_application.isEdited() && !_behaviorClassName.isGeneric()))
			return null;
		Class<?> classBehavior = _behaviorClassName.getJavaClass();
		if (classBehavior != null)
			return classBehavior;

		LyEnvironment environment = getEnvironment();
		environment.logError("BF AppEngine : unknown behavior class " + _behaviorClassName + " on class " + _id);
		return null;

	}

	/**
	 * Null until accessors are resolved. An unknown field gives null only when it is local and
	 * throws otherwise; aliases stored by getRealFieldInfo are found by getIndex as well.
	 */
	public Method getGetMethod(LyFieldInfo fieldInfo) {
		if (_getMethods == null)
			return null;
		int index = getIndex(fieldInfo);
		if (index < 0) {
			if (fieldInfo.isLocal())
				return null;
			throw new IllegalArgumentException("BF AppEngine : no field info with id " + fieldInfo.getId()
					+ " found on class info " + this);
		}
		return _getMethods[index];
	}

	public Method getSetMethod(LyFieldInfo fieldInfo) {
		if (_setMethods == null)
			return null;
		int index = getIndex(fieldInfo);
		if (index < 0) {
			if (fieldInfo.isLocal())
				return null;
			throw new IllegalArgumentException("BF AppEngine : no field info with id " + fieldInfo.getId()
					+ " found on class info " + this);
		}
		return _setMethods[index];
	}
	
	// FIELDS

	/**
	 * Gets a copy of the list of fields of the class.
	 */
	public LyInfoList<LyFieldInfo> getFieldInfos() {
		load();
		return _fieldInfos == null ? null : new LyInfoList<LyFieldInfo>(_fieldInfos);
	}

	public LyInfoList<LyFieldInfo> getIdFieldInfos() {
		// Cached list of id-marked fields; a copy is returned so callers cannot change the cache.
		if (_idFields == null)
			_idFields = getFieldInfos(0);

		return new LyInfoList<LyFieldInfo>(_idFields);
	}

	public LyInfoList<LyFieldInfo> getNameFieldInfos() {
		// Falls back to the id fields when no field carries the name mark; for example, a class
		// with only code(ID) has code as its name field.
		if (_nameFields == null) {
			_nameFields = getFieldInfos(1);
			if (_nameFields == null || _nameFields.getSize() == 0)
				_nameFields = getFieldInfos(0);
		}
		return new LyInfoList<LyFieldInfo>(_nameFields);
	}

	/**
	 * Gets fieldInfo whose id matches id given.
	 * 
	 * @param id
	 *            id to find
	 * @param exception
	 *            if true, an exception is thrown when no field is found
	 * @return fieldInfo found, null if none and exception is false
	 */
	public LyFieldInfo getFieldInfo(String id, boolean exception) {
		// Checks the id cache first, then the field list, then any application-level field with
		// that id, treated as a template and mapped to this class without throwing. Only hits are
		// cached, under the requested id.
		LyFieldInfo fieldInfo;
		if (_fieldsById != null) {
			fieldInfo = _fieldsById.get(id);
			if (fieldInfo != null)
				return fieldInfo;
		}

		load();
		fieldInfo = _fieldInfos.getInfo(id);
		if (fieldInfo == null) {
			LyInfo template = _application.getInfo(id);
			if (template instanceof LyFieldInfo) {
				fieldInfo = getRealFieldInfo((LyFieldInfo) template, false);
			}
		}
		if (fieldInfo != null) {
			if (_fieldsById == null)
				_fieldsById = new Hashtable<String, LyFieldInfo>(getFieldInfoCount());
			_fieldsById.put(id, fieldInfo);
		} else if (exception)
			throw new IllegalStateException("BF AppEngine : no field info with id " + id + " found on class info "
					+ this);
		return fieldInfo;
	}

	public LyFieldInfo getFieldInfo(String id) {
		return getFieldInfo(id, true);
	}

	/**
	 * Gets fields that have at least one of the marks given.
	 * 
	 * @param marks
	 *            field marks to match
	 * @return list of fields found
	 */
	public LyInfoList<LyFieldInfo> getFieldInfos(BitSet marks) {
		load();
		return _fieldInfos.getInfos(marks, false);
	}

	/**
	 * Gets fields that have the mark given.
	 * 
	 * @param mark
	 *            field mark to search
	 * @return list of fields found
	 */
	public LyInfoList<LyFieldInfo> getFieldInfos(int mark) {
		load();
		return _fieldInfos.getInfos(mark);
	}

	/**
	 * Gets fields that have at least one or all marks given.
	 * 
	 * @param marks
	 *            marks to search
	 * @param matchAll
	 *            fields must have all marks to be returned (if false, only one must match)
	 * @return list of fields found
	 */
	public LyInfoList<LyFieldInfo> getFieldInfos(BitSet marks, boolean matchAll) {
		load();
		return _fieldInfos.getInfos(marks, matchAll);
	}

	// ACTIONS

	/**
	 * Gets the action of the class whose id matches the id given.
	 * 
	 * @param id
	 *            the action id
	 * @return the action found
	 */
	public LyAction getAction(String id) {
		load();
		return _actions.getInfo(id);
	}

	public LyInfoList<LyAction> getActions(BitSet marks, boolean matchAll) {
		load();
		return _actions.getInfos(marks, matchAll);
	}

	public LyInfoList<LyAction> getActions(int mark, boolean not) {
		load();
		return _actions.getInfos(mark, not);
	}

	public LyInfoList<LyAction> getActions(int mark) {
		load();
		return _actions.getInfos(mark, false);
	}

	public LyAction getDefaultAction() {
		// action mark 0 is DEFAULT, action mark 4 hides the action
		LyInfoList<LyAction> defaultActions = _actions.getInfos(LyAction.MARK_DEFAULT);
		LyAction action;

		// Without a DEFAULT-marked action, the consult action is used unless it is hidden;
		// otherwise the first DEFAULT-marked action wins.
		if (defaultActions == null || defaultActions.getSize() == 0) {
			action = getActionWithId(LyAction.ID_CONSULT);
			if (action != null && action.hasMark(LyAction.MARK_HIDDEN))
				action = null;
		} else
			action = defaultActions.getInfo(0);
		return action;
	}

	/**
	 * Gets an action object associated to the class. Search infos that have the same action id,
	 * then return the first one whose min is not positive, otherwise return first found action.
	 * 
	 * @param actionId
	 *            the action id. If null, nothing is returned
	 * @return the action found, null if none.
	 */
	public LyAction getActionWithId(String actionId) {
		LyInfoList<LyAction> actions = getActionsWithId(actionId);
		if (actions == null)
			return null;
		LyAction action = null;

		for (int i = 0; action == null && i < actions.getSize(); i++)
			if (actions.getInfo(i).getMin() <= 0) {
				action = actions.getInfo(i);
			}
		if (action != null)
			return action;
		if (actions.getSize() > 0)
			return actions.getInfo(0);
		return null;
	}

	/**
	 * Gets an array of action whose id, or the id of one of their templates, matches with actionId
	 * 
	 * @param actionId
	 *            action id
	 * @return a list of action found, null if actionId is null
	 */
	public LyInfoList<LyAction> getActionsWithId(String actionId) {
		// Ids are compared with == along each template chain, so the argument is interned and
		// matches only ids that are interned strings themselves. A non-null id with no match gives
		// an empty list, not null.
		if (actionId == null)
			return null;
		LyInfoList<LyAction> actions = getActions();
		LyInfoList<LyAction> result = new LyInfoList<LyAction>();
		int n = actions == null ? 0 : actions.getSize();

		actionId = actionId.intern();
		for (int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i);
			LyAction template = action;
			while (template != null && template.getId() != actionId)
				template = (LyAction) template.getTemplate();
			if (template != null)
				result.addInfo(action);
		}
		return result;
	}

	/**
	 * Gets the action belonging to this class which is modeled by action (ie template).
	 * 
	 * @param action
	 *            the model action
	 * @return the real action, null if none
	 */
	public LyAction getRealAction(LyAction action) {
		// Each class action's template chain is walked looking for the given action; abstract
		// actions are skipped when the class is abstract.
		if (action == null)
			return null;
		LyInfoList<LyAction> actions = getActions();
		int n = actions == null ? 0 : actions.getSize();
		for (int i = 0; i < n; i++) {
			LyAction classAction = actions.getInfo(i);
			if (classAction.isAbstract() && isAbstract())
				continue;
			LyAction model = classAction;
			do {
				if (model == action)
					return classAction;
				model = (LyAction) model.getTemplate();
			} while (model != null);
		}
		return null;
	}

	/**
	 * Null until loaded; a virtual class delegates to its super-class. A non-local class without a
	 * binding gets a default one named after its id in the application's default location and
	 * flagged as default.
	 */
	public LyClassBinding getBinding() {
		if (!isLoaded())
			return null;
		if (isVirtual())
			return _superClass.getBinding();

		if (_binding == null && !isLocal()) {
			LyApplication application = getApplication();
			String defaultLocationId = application.getDefaultLocationId();
			_binding = new LyClassBinding(getId(), defaultLocationId, null);
			_binding.setDefaultBinding(true);
		}
		return _binding;
	}

	public LyInfoCache getCachePolicy() {
		return _cachePolicy;
	}

	/**
	 * A class is local when abstract or marked LOCAL; the answer is cached only after locking,
	 * since marks and sub-classes can still change before then.
	 */
	public boolean isLocal() {
		if (_local != null)
			return _local;

		boolean local = isAbstract() || hasMark(MARK_LOCAL);
		if (_locked)
			_local = local;
		return local;
	}

	/**
	 * Reads the field directly, so unlike getBinding it creates no default binding and does not
	 * delegate for virtual classes.
	 */
	public final LyClass getPeerClass() {
		return _binding == null ? null : _binding.getPeerClass();
	}

	public LySort getSort() {
		return _sort;
	}

	// Fields and Actions

	public LyFieldInfo getFieldInfo(int index) {
		return _fieldInfos.getInfo(index);
	}

	/**
	 * The position map is built lazily from the loaded field list; unknown fields give -1.
	 */
	public int getIndex(LyFieldInfo fieldInfo) {
		if (_indexes == null) {
			load();
			int n = getFieldInfoCount();
			_indexes = new Hashtable<LyFieldInfo, Integer>();
			for (int i = 0; i < n; i++) {
				LyFieldInfo field = getFieldInfo(i);
				_indexes.put(field, new Integer(i));
			}
		}
		Integer index = _indexes.get(fieldInfo);
		return index == null ? -1 : index.intValue();
	}

	/**
	 * Must follow any change to the field list: it drops the position and id caches and rebuilds
	 * the accessor tables for the new order.
	 */
	public void resetFieldIndexes() {
		_indexes = null;
		_fieldsById = null;
		initMethodTables();
	}

	public boolean contains(LyFieldInfo fieldInfo) {
		if (getIndex(fieldInfo) >= 0)
			return true;
		return false;
	}

	public LyFieldInfo getRealFieldInfo(LyFieldInfo fieldInfo) {
		return getRealFieldInfo(fieldInfo, true);
	}

	/**
	 * Resolution order: a direct match; a relation of the same class whose extended relation is
	 * the argument or which has it as sub-type; a field of the same class whose template chain
	 * reaches the argument. A local argument then maps to its template when contained, otherwise
	 * to itself; a non-local one throws or gives null. Indirect hits are cached in _indexes, so
	 * for a field F derived from template T, T afterwards maps to F's position.
	 */
	public LyFieldInfo getRealFieldInfo(LyFieldInfo fieldInfo, boolean exception) {
		int index = getIndex(fieldInfo);
		if (index >= 0)
			return getFieldInfo(index);

		if (fieldInfo instanceof LyRelationFieldInfo) {
			int n = getFieldInfoCount();
			for (int i = 0; i < n; i++) {
				LyFieldInfo field = getFieldInfo(i);
				if (field instanceof LyRelationFieldInfo && field.getClass() == fieldInfo.getClass()) {
					LyRelationFieldInfo relation = (LyRelationFieldInfo) field;
					LyRelationFieldInfo extendedRelation = relation.getExtendedRelation();
					if (fieldInfo == extendedRelation || relation.hasSubType((LyRelationFieldInfo) fieldInfo)) {
						// _indexes is non-null here because getIndex at the start of this method
						// built it.
						_indexes.put(fieldInfo, new Integer(getIndex(field)));
						return field;
					}
				}
			}
		}

		int n = getFieldInfoCount();
		for (int i = 0; i < n; i++) {
			LyFieldInfo realField = getFieldInfo(i);
			if (realField.getClass() == fieldInfo.getClass()) {
				LyFieldInfo field = realField;
				while (field != fieldInfo && field != null)
					field = (LyFieldInfo) field.getTemplate();
				if (field == fieldInfo) {
					_indexes.put(fieldInfo, new Integer(getIndex(realField)));
					return realField;
				}
			}
		}

		if (fieldInfo.isLocal()) {

			LyFieldInfo template = (LyFieldInfo) fieldInfo.getTemplate();
			if (template != null && contains(template))
				return template;
		} else {
			if (exception)
				throw new IllegalArgumentException("BF AppEngine : field info " + fieldInfo
						+ " is not in the classInfo " + this);
			return null;
		}

		return fieldInfo;
	}

	public int getFieldInfoCount() {
		load();
		return _fieldInfos.getSize();
	}

	public LyAction getAction(int index) {
		load();
		return _actions.getInfo(index);
	}

	public int getActionCount() {
		load();
		return _actions.getSize();
	}

	public LyInfoList<LyAction> getActions() {
		load();
		return _actions == null ? null : new LyInfoList<LyAction>(_actions);
	}

	public boolean contains(LyAction action) {
		load();
		return _actions.contains(action);
	}

	// ROUTES AND RELATIONS

	public int getRoutesCount() {
		load();
		return _routes == null ? 0 : _routes.getSize();
	}

	/**
	 * Get the route at index.
	 * 
	 * @param index
	 *            the index, < to {@link #getRoutesCount()}
	 * @return the route, null if the class has no routes
	 */
	public LyRoute getRoute(int index) {
		load();
		return _routes == null ? null : _routes.getInfo(index);
	}

	/**
	 * Get the route identified by id.
	 * 
	 * @param id
	 *            the route id
	 * @return the route if found, null otherwise.
	 */
	public LyRoute getRoute(String id) {
		load();
		return _routes == null ? null : _routes.getInfo(id);
	}

	/**
	 * Get routes from class info.
	 * 
	 * @return a list of routes, if there are no routes, return null
	 */
	public LyInfoList<LyRoute> getRoutes() {
		load();
		return _routes == null ? null : new LyInfoList<LyRoute>(_routes);
	}

	/**
	 * Gets the routes leading to the target classInfo.
	 * <p>
	 * The non-hidden declared routes whose target is the classInfo are returned. If there is none,
	 * a route is generated from the forward relations of this class to the target, or else from the
	 * backward relations of the target to this class, and added to this class.
	 * </p>
	 * 
	 * @param classInfo
	 *            the target classInfo
	 * @return the routes found, null if none.
	 * @exception IllegalArgumentException
	 *                if param is null.
	 */
	public LyInfoList<LyRoute> getRoutes(LyClassInfo classInfo) {
		// A generated route holds a single step with every matching relation field; array fields
		// contribute the array field itself while direction and target come from their element
		// relation.
		if (classInfo == null)
			throw new IllegalArgumentException("BF AppEngine : classInfo can't be null");
		LyInfoList<LyRoute> result = null;

		int n = getRoutesCount();
		int i;
		for (i = 0; i < n; i++) {
			LyRoute route = getRoute(i);
			if (route.getTarget() == classInfo && !route.isHidden()) {
				if (result == null)
					result = new LyInfoList<LyRoute>();
				result.addInfo(route);
			}
		}
		if (result == null) {
			LyInfoList<LyFieldInfo> relations = new LyInfoList<LyFieldInfo>();
			// Forward or two-way relations of this class that lead to the target.
			for (i = 0, n = getFieldInfoCount(); i < n; i++) {
				LyFieldInfo field = getFieldInfo(i);
				LyRelationFieldInfo relation = null;
				if (field instanceof LyRelationFieldInfo) {
					relation = (LyRelationFieldInfo) field;
				} else if (field instanceof LyArrayFieldInfo) {
					LyFieldInfo subField = ((LyArrayFieldInfo) field).getFieldInfo();
					if (!(subField instanceof LyRelationFieldInfo))
						continue;
					relation = (LyRelationFieldInfo) subField;
				} else
					continue;
				LyRelationFieldInfo.Direction direction = relation.getDirection();
				if ((direction == LyRelationFieldInfo.Direction.FORWARD
						|| direction == LyRelationFieldInfo.Direction.BOTH) && relation.relatedWith(classInfo))
					relations.addInfo(field);
			}
			if (relations.getSize() == 0) {
				
				// Only when no forward relation exists, the target's backward or two-way relations
				// that lead back to this class are tried.
				for (i = 0, n = classInfo.getFieldInfoCount(); i < n; i++) {
					LyFieldInfo field = classInfo.getFieldInfo(i);
					LyRelationFieldInfo relation = null;
					if (field instanceof LyRelationFieldInfo) {
						relation = (LyRelationFieldInfo) field;
					} else if (field instanceof LyArrayFieldInfo) {
						LyFieldInfo subField = ((LyArrayFieldInfo) field).getFieldInfo();
						if (!(subField instanceof LyRelationFieldInfo))
							continue;
						relation = (LyRelationFieldInfo) subField;
					} else
						continue;
					LyRelationFieldInfo.Direction direction = relation.getDirection();
					if ((direction == LyRelationFieldInfo.Direction.BACKWARD
							|| direction == LyRelationFieldInfo.Direction.BOTH) && relation.relatedWith(this))
						relations.addInfo(field);
				}
			}
			if (relations.getSize() != 0) {
				LyApplication application = getApplication();

				LyStep step = new LyStep(classInfo, relations, null);
				step.setApplication(application);
				LyRoute route = new LyRoute(null, classInfo, null);
				route.setGenerated(true);
				route.setApplication(application);
				route.addStep(step);
				route.check(this);
				// The generated route is appended to this class, so later calls can find it among
				// the declared routes.
				addRoute(route, -1);
				result = new LyInfoList<LyRoute>();
				result.addInfo(route);
			}
		}

		return result;
	}

	/**
	 * Recomputed on every call until the class is locked, since fields and marks may still change.
	 */
	public boolean isNameDifferentOfId() {
		if (!_locked)
			computeNameDifferentOfId();
		return _nameDifferentOfId;
	}

	public boolean isNamePartOfId() {
		if (!_locked)
			computeNameDifferentOfId();
		return _namePartOfId;
	}

	// CONTROLS

	public int getControlCount() {
		load();
		return _controls == null ? 0 : _controls.getSize();
	}

	public LyControl getControl(int index) {
		load();
		return _controls == null ? null : _controls.getInfo(index);
	}

	public LyInfoList<LyControl> getControls() {
		return _controls == null ? null : new LyInfoList<LyControl>(_controls);
	}

	// RULES

	public LyRule getRule(short index) {
		return _rules == null ? null : _rules.getInfo(index);
	}

	public short getRuleCount() {
		return _rules == null ? (short) 0 : (short) _rules.getSize();
	}

	public LyInfoList<LyRule> getRules() {
		return _rules == null ? null : new LyInfoList<LyRule>(_rules);
	}

	public boolean fromStruct() {
		return getParent() instanceof LyStructFieldInfo;
	}

	public boolean fromArray() {
		return getParent() instanceof LyArrayFieldInfo;
	}

	// GRAMMATICAL HELP ON CLASS

	public String getTip() {
		LyInfoLabel label = getLabel(LyInfoLabel.Type.GRAMMATICAL);
		return label == null ? super.getTip() : label.getString(this);
	}

	/**
	 * Follows virtual links upward: a virtual class of a virtual class of R resolves to R.
	 */
	public LyClassInfo getRealClass() {
		return !_virtual ? this : _superClass.getRealClass();
	}

	/**
	 * Only virtual classes answer: the field itself when held, otherwise a local field derived
	 * from it, else null.
	 */
	public LyFieldInfo getVirtualFieldInfo(LyFieldInfo fieldInfo) {
		if (!_virtual)
			return null;
		if (contains(fieldInfo))
			return fieldInfo;

		int n = _fieldInfos.getSize();
		for (int i = 0; i < n; i++) {
			LyFieldInfo field = _fieldInfos.getInfo(i);
			if (field.isLocal() && field.hasTemplate(fieldInfo))
				return field;
		}
		return null;
	}

	// UPDATES

	void setSuperClass(LyClassInfo superClass) {
		// A link between temporary and non-temporary classes is refused silently, leaving the
		// current super-class unchanged.
		if (superClass != null
				&& ((isTemporary() && !superClass.isTemporary()) || (!isTemporary() && superClass.isTemporary())))
			return;

		// the former super-class no longer has it among its sub-classes (none left: no sub-class, as isAbstract reads it)
		if (_superClass != null && _superClass._subClasses != null) {
			_superClass._subClasses.removeInfo(this);
			if (_superClass._subClasses.getSize() == 0)
				_superClass._subClasses = null;
		}
		_superClass = superClass;
		if (superClass != null)
			superClass.addSubClass(this);
	}

	/**
	 * Virtual sub-classes are not registered, so they neither make the super-class abstract nor
	 * take part in the binding comparison in check.
	 */
	void addSubClass(LyClassInfo subClass) {
		if (subClass.isVirtual())
			return;
		if (_subClasses == null)
			_subClasses = new LyInfoList<LyClassInfo>(false);
		_subClasses.addInfo(subClass);
	}

	/**
	 * Ignored for virtual classes; otherwise the binding is parented to this class.
	 */
	void setBinding(LyClassBinding binding) {
		if (isVirtual())
			return;

		_binding = binding;
		if (binding != null)
			binding.setParent(this);
	}

	protected void setVirtual(boolean virtual) {
		_virtual = virtual;
	}

	public void setCachePolicy(LyInfoCache cache) {
		_cachePolicy = cache;
	}

	void setSort(LySort sort) {
		_sort = sort;

	}

	public void setCheckFieldInsertion(boolean checkFieldInsertion) {
	    _checkFieldInsertion = checkFieldInsertion;
    }

	void addFieldInfo(LyFieldInfo fieldInfo) {
		addFieldInfo(fieldInfo, -1);
	}

	/**
	 * With insertion checks enabled on a virtual class or a sub-class, a field whose template is
	 * held both here and by the super-class replaces that template: the template is removed with
	 * the super-class guard bypassed, and in a virtual class without a position the new field
	 * takes the template's super-class position. A relation cannot coexist with its extended
	 * relation unless the super-class also holds it, in which case the inherited one is removed.
	 * Caches are reset at the end.
	 */
	void addFieldInfo(LyFieldInfo fieldInfo, int position) {

		if (_checkFieldInsertion) {
			if (isVirtual() || _superClass != null) {
				LyFieldInfo template = (LyFieldInfo) fieldInfo.getTemplate();
				if (template != null && contains(template) && _superClass.contains(template)) {
					if (isVirtual() && position < 0)
						position = _superClass.getIndex(template);
					removeFieldInfo(template, false);
				}
			}
		}
		// Removing before inserting makes re-adding an existing field move it instead of
		// duplicating it.
		_fieldInfos.removeInfo(fieldInfo);
		_fieldInfos.addInfo(fieldInfo, position);
		if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
			_idFields = null;
			_nameFields = null;
		}

		if (fieldInfo.hasMark(LyFieldInfo.MARK_NAME)) {
			_nameFields = null;
		}
		if (fieldInfo instanceof LyRelationFieldInfo) {
			if (fieldInfo instanceof LyStructFieldInfo) {
				((LyStructFieldInfo) fieldInfo).addParentClass(this);
			}
			LyRelationFieldInfo extendedRelation = ((LyRelationFieldInfo) fieldInfo).getExtendedRelation();
			if (_checkFieldInsertion && extendedRelation != null) {
				if (contains(extendedRelation))
					if (_superClass == null || (_superClass != null && !_superClass.contains(extendedRelation)))
						throw new IllegalStateException("BF AppEngine : Can't have a relation " + fieldInfo
								+ " and its parent relation " + extendedRelation + " in the same classInfo " + this);

				if (contains(extendedRelation)) {
					_fieldInfos.removeInfo(extendedRelation);
					if (extendedRelation.hasMark(LyFieldInfo.MARK_ID)) {
						_idFields = null;
						_nameFields = null;
					}

					if (extendedRelation.hasMark(LyFieldInfo.MARK_NAME)) {
						_nameFields = null;
					}
					if (extendedRelation instanceof LyStructFieldInfo) {

						((LyStructFieldInfo) extendedRelation).removeParentClass(this);

					}

				}
			}
			
		} else if (fieldInfo instanceof LyArrayFieldInfo) {
			LyFieldInfo subField = ((LyArrayFieldInfo) fieldInfo).getFieldInfo();

			if (subField instanceof LyStructFieldInfo) {
				((LyStructFieldInfo) subField).addParentClass(this, fieldInfo);
			}

		}
		
		resetFieldIndexes();
	}

	void removeFieldInfo(LyFieldInfo fieldInfo) {
		removeFieldInfo(fieldInfo, true);
	}

	/**
	 * With check, removing a field defined on the super-class throws. When the field is not in the
	 * list but has a template, the template is removed instead, recursively, and this call returns
	 * early.
	 */
	void removeFieldInfo(LyFieldInfo fieldInfo, boolean check) {

		if (check && _superClass != null && _superClass.contains(fieldInfo))
			throw new IllegalStateException("BF AppEngine : can't remove fieldInfo " + fieldInfo
					+ " on class info " + this + ", because it was defined on its super-class.");

		if (_fieldInfos.removeInfo(fieldInfo) < 0 && fieldInfo.getTemplate() != null) {
			removeFieldInfo((LyFieldInfo) fieldInfo.getTemplate(), check);
			return;
		} else {
			if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
				_idFields = null;
				_nameFields = null;
			}

			if (fieldInfo.hasMark(LyFieldInfo.MARK_NAME)) {
				_nameFields = null;
			}

			resetFieldIndexes();

		}

		if (fieldInfo instanceof LyStructFieldInfo) {
			((LyStructFieldInfo) fieldInfo).removeParentClass(this);
		} else if (fieldInfo instanceof LyArrayFieldInfo) {
			LyFieldInfo subField = ((LyArrayFieldInfo) fieldInfo).getFieldInfo();

			if (subField instanceof LyStructFieldInfo) {
				((LyStructFieldInfo) subField).removeParentClass(this, fieldInfo);
			}

		}
	}

	void moveFieldInfo(LyFieldInfo fieldInfo, int position) {

		// Positions shift when a field moves, so indexes and accessor tables are rebuilt
		// afterwards.
		if (!contains(fieldInfo))
			throw new IllegalArgumentException("BF AppEngine : fieldInfo " + fieldInfo
					+ " was not declared in classInfo " + this + " in your data model");

		_fieldInfos.removeInfo(fieldInfo);
		_fieldInfos.addInfo(fieldInfo, position);
		resetFieldIndexes();
	}

	void moveActionInfo(LyAction action, int position) {

		if (!contains(action))
			throw new IllegalArgumentException("BF AppEngine : action " + action + " was not declared in classInfo "
					+ this + " in your data model");

		_actions.removeInfo(action);
		_actions.addInfo(action, position);
	}

	/**
	 * Allowed only on root or virtual classes; struct parent links are detached before the list is
	 * emptied, and the id, name and index caches are cleared.
	 */
	void resetFieldInfos() {

		if (_superClass != null && !isVirtual())
			throw new IllegalStateException(
					"BF AppEngine : can't reset fieldInfos on class info " + this
							+ ", because some of these fields were defined on its super-class.");

		int n = getFieldInfoCount();
		for (int i = 0; i < n; i++) {
			LyFieldInfo field = getFieldInfo(i);

			if (field instanceof LyStructFieldInfo) {

				((LyStructFieldInfo) field).removeParentClass(this);
			} else if (field instanceof LyArrayFieldInfo) {
				LyFieldInfo subField = ((LyArrayFieldInfo) field).getFieldInfo();

				if (subField instanceof LyStructFieldInfo) {
					((LyStructFieldInfo) subField).removeParentClass(this, field);
				}

			}
		}
		_fieldInfos.resetInfos();

		_idFields = null;
		_nameFields = null;
		_indexes = null;

	}

	void addAction(LyAction action) {
		addAction(action, -1);
	}

	/**
	 * In a virtual class, an action whose template belongs to the real class replaces that
	 * template, by default at its position, and an action reference gets a class parameter bound
	 * to this virtual class. Separately, an abstract template held here is replaced by the action
	 * at its position.
	 */
	void addAction(LyAction action, int position) {

		LyAction template = (LyAction) action.getTemplate();
		if (_virtual) {
			LyClassInfo realClass = getRealClass();
			if (template != null && realClass.contains(template)) {
				if (position < 0)
					position = _actions.getIndex(template);
				_actions.removeInfo(template);
			}
			if (action.isActionRef()) {
				action.addParameterDecl(new LyParameterDecl(LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS, true,
						null));
				action.addParameter(new LyParameter(LyAction.PARAM_CLASS, this));
			}
		}
		if (template != null && template.isAbstract() && contains(template)) {
			if (position < 0)
				position = _actions.getIndex(template);
			_actions.removeInfo(template);
		}
		_actions.addInfo(action, position);
	}

	void removeAction(LyAction action) {
		_actions.removeInfo(action);
	}

	void resetActions() {

		if (_superClass != null && !isVirtual())
			throw new IllegalStateException(
					"BF AppEngine : can't reset actions on class info " + this
							+ ", because some of these actions were defined on its super-class.");

		_actions.resetInfos();
	}

	/**
	 * The route list is created on first add, keeping it null for classes without routes.
	 */
	void addRoute(LyRoute route, int position) {

		if (_routes == null)
			_routes = new LyInfoList<LyRoute>(false);

		_routes.addInfo(route, position);
	}

	void removeRoute(LyRoute route) {

		if (_routes != null)
			_routes.removeInfo(route);
	}

	void resetRoutes() {
		if (_routes != null)
			_routes.resetInfos();
	}

	void setBehaviorClassName(String behaviorClassName) {
		_behaviorClassName = behaviorClassName == null ? null : new LyJavaName(this, behaviorClassName);
	}

	void addControl(LyControl control) {

		if (_controls == null) {
			_controls = new LyInfoList<LyControl>(false);
		}
		_controls.addInfo(control);
	}

	void addRule(LyRule rule) {
		if (_rules == null)
			_rules = new LyInfoList<LyRule>(false);
		_rules.addInfo(rule);
	}

	/**
	 * USER labels accumulate in _userLabels, duplicates included. Other accepted types go to their
	 * ordinal slot, replacing an earlier label of the same type. Any other type throws.
	 */
	void addLabel(LyInfoLabel label) {
		if (label == null)
			throw new IllegalArgumentException("BF AppEngine : label can't be null");

		LyInfoLabel.Type type = label.getType();
		if (type == LyInfoLabel.Type.USER) {
			if (_userLabels == null)
				_userLabels = new Vector<LyInfoLabel>(1);
			_userLabels.add(label);
		} else if (type == LyInfoLabel.Type.ID || type == LyInfoLabel.Type.NAME
				|| type == LyInfoLabel.Type.GRAMMATICAL || type == LyInfoLabel.Type.SEMANTIC
				|| type == LyInfoLabel.Type.VALUE || type == LyInfoLabel.Type.SHORT_VALUE
				|| type == LyInfoLabel.Type.USER) {

			if (_labels == null)
				_labels = new LyInfoLabel[6];
			_labels[type.ordinal()] = label;
		} else
			throw new IllegalArgumentException("BF AppEngine : invalid type of label on classInfo " + this
					+ ". Expecting USER, ID, NAME, GRAMMATICAL or SEMANTIC for value='" + label.getValue() + "'.");
	}

	public int getLabelCount() {
		return _labels == null ? 0 : _labels.length;
	}

	public LyInfoLabel getLabel(LyInfoLabel.Type type) {
		if (_labels == null)
			return null;

		return _labels[type.ordinal()];
	}

	public LyInfoLabel getLabel(int index) {
		if (_labels == null || index < 0 || index >= _labels.length)
			return null;

		return _labels[index];
	}

	public int getUserLabelCount() {
		return _userLabels == null ? 0 : _userLabels.size();
	}

	/**
	 * Without user labels the internal array itself is returned; otherwise a new array holds the
	 * typed slots, nulls included, followed by the user labels.
	 */
	public LyInfoLabel[] getLabels() {
		LyInfoLabel[] result = _labels;
		int nu = _userLabels != null ? _userLabels.size() : 0;
		if (nu > 0) {
			int nl = _labels != null ? _labels.length : 0;
			result = new LyInfoLabel[nl + nu];
			int i;
			for (i = 0; i < nl; i++)
				result[i] = _labels[i];
			for (i = 0; i < nu; i++)
				result[i + nl] = _userLabels.get(i);
		}
		return result;
	}

	public LyInfoLabel getUserLabel(int i) {
		return _userLabels == null ? null : _userLabels.elementAt(i);
	}

	/**
	 * Sub-types are compared with ==, so the argument is interned and matches only interned
	 * sub-types.
	 */
	public LyInfoLabel getUserLabel(String subType) {
		int n = getUserLabelCount();
		if (subType != null)
			subType = subType.intern();
		for (int i = 0; i < n; i++) {
			LyInfoLabel label = _userLabels.elementAt(i);
			if (label.getSubType() == subType)
				return label;
		}
		return null;
	}

	public void rehash(Object object) {
		LyObjectSource source = getObjectSource();
		source.rehash((LyObject) object);
	}

	/**
	 * Reads the inheritance resource when the application is set; an undefined resource leaves
	 * null so isAbstract falls back to the static flag.
	 */
	public void setApplication(LyApplication application) {
		super.setApplication(application);
		LyEnvironment environment = getEnvironment();
		if (!environment.isResourceDefined("LY_ALLOW_NON_ABSTRACT_INHERITED_CLASSES")) {
			_allowNonAbstractInheritedClasses = null;
		} else {
			_allowNonAbstractInheritedClasses = environment.testResource("LY_ALLOW_NON_ABSTRACT_INHERITED_CLASSES");
		}
	}

	void setAbstract(boolean abstractClass) {
		_abstract = abstractClass;
	}

	/**
	 * Post-increment: the first call returns 0.
	 */
	public int getNextCount() {
		return _counter++;
	}

	protected BitSet getMarks(int parts) {
		return getMarks(_marks, parts);
	}

	/**
	 * Returns a filtered copy. The GUI or data part clears LOCAL and LOAD, while the bind part
	 * keeps only those two. Example: marks {0,1,3} with the bind part alone give {0,1}, and with
	 * data and bind together give {}.
	 */
	public static BitSet getMarks(BitSet marks, int parts) {
		if (marks == null)
			return null;
		BitSet newMarks = (BitSet) marks.clone();
		if ((parts & PART_GUI) > 0) {
			newMarks.clear(MARK_LOCAL);
			newMarks.clear(MARK_LOAD);
		}

		if ((parts & PART_DATA) > 0) {
			newMarks.clear(MARK_LOCAL);
			newMarks.clear(MARK_LOAD);
		}

		if ((parts & PART_BIND) > 0) {
			BitSet validMarks = new BitSet();
			validMarks.set(MARK_LOCAL);
			validMarks.set(MARK_LOAD);
			newMarks.and(validMarks);
		}
		return newMarks;
	}

	/**
	 * Collects fields whose binding name equals the argument; null binding gives null, no match
	 * gives an empty list.
	 */
	public LyInfoList<LyFieldInfo> getfieldInfoFromBinding(String binding) {
		if (binding == null)
			return null;
		LyInfoList<LyFieldInfo> fieldInfoList = getFieldInfos();
		LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();

		for (int i = 0; fieldInfoList != null && i < fieldInfoList.getSize(); i++) {
			LyFieldInfo fieldInfo = fieldInfoList.getInfo(i);

			LyFieldBinding fieldBinding = fieldInfo.getBinding();
			if (fieldBinding != null && binding.equals(fieldBinding.getBinding())) {
				result.addInfo(fieldInfo);
			}
		}
		return result;
	}

	public List<LyPeerDataProvider> getPeerDataProviders() {
		LyClass peerClass = getPeerClass();
		return getPeerDataProviders(peerClass);
	}

	/**
	 * For a union, the providers of both sides are merged, skipping ones already present by
	 * equals; otherwise the provider of the peer's data source is returned when it is a peer
	 * provider. An empty list is returned, never null.
	 */
	protected List<LyPeerDataProvider> getPeerDataProviders(LyClass peerClass) {
		List<LyPeerDataProvider> result = new ArrayList<LyPeerDataProvider>();
		if (peerClass == null)
			return result;
		if (peerClass instanceof LyUnionClass) {
			LyUnionClass unionClass = (LyUnionClass) peerClass;
			LyClassBinding classBinding1 = unionClass.getUnionBinding().getClassBinding1();
			LyClassBinding classBinding2 = unionClass.getUnionBinding().getClassBinding2();
			List<LyPeerDataProvider> result1 = getPeerDataProviders(classBinding1.getPeerClass());
			List<LyPeerDataProvider> result2 = getPeerDataProviders(classBinding2.getPeerClass());
			result.addAll(result1);
			for (LyPeerDataProvider res : result2) {
				if (!result.contains(res))
					result.add(res);
			}
			return result;
		}

		LyDataSource dataSource = peerClass.getDataSource();
		if (dataSource == null)
			return result;
		LyDataProvider dataProvider = dataSource.getDataProvider();
		if (dataProvider instanceof LyPeerDataProvider) {
			result.add((LyPeerDataProvider) dataProvider);
		}
		return result;
	}

	protected void setFieldInfos(LyInfoList<LyFieldInfo> fieldInfos) {
		// a structure's class given its fields anew (the studio's Fields, its structure's Edit...) keeps the id fields that check made
		LyInfoList<LyFieldInfo> idFieldInfos = getIdFieldInfos();
		// Iterating from the last id field and inserting each at index 0 keeps their original
		// order at the front: ids a and b give b first, then a, so the list starts with a, b. The
		// caller's list is changed in place.
		for (int i = idFieldInfos.getSize() - 1; getParent() instanceof LyStructFieldInfo && fieldInfos != null && i >= 0; i--) {
			if (!fieldInfos.contains(idFieldInfos.getInfo(i)))
				fieldInfos.addInfo(idFieldInfos.getInfo(i), 0);
		}
		LyInfoList<LyFieldInfo> oldFieldInfos = _fieldInfos;
		int n = fieldInfos == null ? 0 : fieldInfos.getSize();
		List<LyPeerDataProvider> providers = getPeerDataProviders();
		int np = providers == null ? 0 : providers.size();
		boolean unload = false;
		// Fields are re-added one by one through addFieldInfo so template, relation and struct
		// rules apply to each.
		_fieldInfos = new LyInfoList<LyFieldInfo>(false);

		int i;
		for (i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
			addFieldInfo(fieldInfo, -1);

			// Every peer provider validates each new field and invalidates each dropped one; any
			// such call unloads the object source. Without providers, a valid application reloads
			// this class, ignoring any failure.
			if (oldFieldInfos != null && !oldFieldInfos.contains(fieldInfo)) {
				for (int j = 0; j < np; j++) {
					LyPeerDataProvider provider = providers.get(j);

					provider.validate(this, fieldInfo);
					unload = true;
				}
			}
		}
		if (oldFieldInfos != null) {
			for (i = 0, n = oldFieldInfos.getSize(); i < n; i++) {
				LyFieldInfo fieldInfo = oldFieldInfos.getInfo(i);
				if (fieldInfos == null || fieldInfos.contains(fieldInfo))
					continue;
				for (int j = 0; j < np; j++) {
					LyPeerDataProvider provider = providers.get(j);
					provider.invalidate(this, fieldInfo);
					unload = true;
				}
			}
		}
		if (unload) {
			LyObjectSource source = getObjectSource();
			if (source != null)
				source.unload(false);
		} else if (np == 0 && _application.isValid()) {
			try {
				_application.loadClasses(new LyInfoList<LyClassInfo>(this));
			} catch (Exception e) {

			}
		}

		// addFieldInfo already reset caches per field; these final resets cover the case of an
		// empty new list.
		_indexes = null;
		_fieldsById = null;
	}

	/**
	 * Each action goes through addAction so virtual and abstract template replacement applies.
	 */
	protected void setActions(LyInfoList<LyAction> actions) {
		_actions = new LyInfoList<LyAction>(false);
		int n = actions == null ? 0 : actions.getSize();
		for (int i = 0; i < n; i++)
			addAction(actions.getInfo(i), -1);
	}

	/**
	 * A virtual class shares its super-class's LyJavaName object, and an explicit name is ignored
	 * with a warning.
	 */
	protected void setJavaName(String javaName) {
		if (_virtual && _superClass != null) {
			if (javaName != null)
				getEnvironment().logWarning(
						"BF AppEngine : javaName " + javaName + " ignored on virtual class info " + this);
			_javaName = _superClass._javaName;
		} else
			_javaName = javaName == null ? null : new LyJavaName(this, javaName);
	}

	protected void setRoutes(LyInfoList<LyRoute> routes) {
		int n = routes == null ? 0 : routes.getSize();
		_routes = null;
		for (int i = 0; i < n; i++)
			addRoute(routes.getInfo(i), -1);
	}

	public BitSet getGenericMarks() {
		return new LyBitSet(LyBitSet.Type.C_MARKS, _marks).getGenericMarks();
	}

	protected void setGenericMarks(BitSet marks) {
		_marks = new LyBitSet(LyBitSet.Type.C_MARKS, _marks).setGenericMarks(marks);
	}

	public String[] getSpecificMarks() {
		return new LyBitSet(LyBitSet.Type.C_MARKS, _marks).getSpecificMarks();
	}

	protected void setSpecificMarks(String[] marks) {
		_marks = new LyBitSet(LyBitSet.Type.C_MARKS, _marks).setSpecificMarks(marks);
	}

	protected void setRules(LyInfoList<LyRule> rules) {
		int n = rules == null ? 0 : rules.getSize();
		_rules = null;
		for (int i = 0; i < n; i++)
			addRule(rules.getInfo(i));
	}

	protected void setControls(LyInfoList<LyControl> controls) {
		int n = controls == null ? 0 : controls.getSize();
		_controls = null;
		for (int i = 0; i < n; i++)
			addControl(controls.getInfo(i));
	}

	/**
	 * All typed and user labels are cleared first; a null element makes addLabel throw.
	 */
	protected void setLabels(LyInfoLabel[] labels) {
		int n = labels == null ? 0 : labels.length;
		_labels = null;
		_userLabels = null;

		for (int i = 0; i < n; i++)
			addLabel(labels[i]);
	}

}
