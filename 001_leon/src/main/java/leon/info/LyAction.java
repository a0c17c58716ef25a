package leon.info;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.info.infointerface.LyViewableInterface;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyJavaName;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * <p>
 * Generic UI actions described as a hierarchy of sub-actions (
 * <code>getActions()</code>, <code>getAction(index)</code>).
 * </p>
 * <p>
 * Each treeItem is associated to a controller on the client. A composite action
 * is associated to a behavior to communicate data between client's controllers
 * (for example a search field that updates the accessible columns in a table).
 * </p>
 * <p>
 * An action is associated to a parse-tree to describe filtering.
 * </p>
 * <p>
 * An action is associated to a min and max selection value.
 * </p>
 * 
 */

public class LyAction extends LyObjectInfo {

	/**
	 * These MARK_ values are bit indexes into the action's A_MARKS bit set; for example, check()
	 * sets MARK_POPUP.
	 */
	public static final int MARK_DEFAULT = 0;
	public static final int MARK_TOOL = 1;
	public static final int MARK_FORM = 2;
	public static final int MARK_TRANSVERSE = 3;
	public static final int MARK_HIDDEN = 4;
	public static final int MARK_DIALOG = 5;
	public static final int MARK_NO_TITLEBAR = 6;
	public static final int MARK_NO_TOOLBAR = 7;
	public static final int MARK_NO_COMMANDS = 8; // remove ok/cancel buttons
	public static final int MARK_NO_TABS = 9;
	public static final int MARK_NO_MENU = 10;
	public static final int MARK_STATUS = 11; // the action is for status bar
												// information
	public static final int MARK_NO_MENUBAR = 12;
	public static final int MARK_FRAME_VIEW = 13;
	public static final int MARK_MODAL = 14;
	public static final int MARK_NO_MESSAGES = 15;
	public static final int MARK_NO_DECORATION = 16;
	public static final int MARK_NO_CONTEXT = 17;
	public static final int MARK_PORTLET = 18;

	public static final int MARK_WEBSERVICE = 19; // No UI -> soap access 
	
  public static final int MARK_MOBILEONLY = 20; 
  public static final int MARK_NOTFORMOBILE = 21; 
  public static final int MARK_POPUP = 22;
  public static final int MARK_MOBILEWEBVIEW = 23; //send as url  

	public final static String __version = "$Id: LyAction.java 41059 2012-10-08 10:25:23Z devuser $";

	//==============================================================
	// parameters
	//==============================================================

	public final static String PARAM_CLASS = "_classInfo".intern(); // class
																	// info
																	// (LyClass)
	public final static String PARAM_FIELD = "_fieldInfo".intern(); // field
																	// info
																	// (LyField)
	public final static String PARAM_FILTER = "_filter".intern(); // filter
																	// info
																	// (LyFilter)
	public final static String PARAM_SORT = "_sort".intern(); // sort info
																// (LySort)
	public final static String PARAM_FIELD_MARKS = "_fieldMarks".intern(); // field
																			// marks
																			// (F_MARKS)

	public static final char ACTION_ID_SEP = '.';
	static final Object PARAM_NULL = new Object();
	static final Boolean PARAM_REQUIRED = Boolean.TRUE;

	// --- implicite (general and generic) actions
	// the id contained in predefined actions (same actions for all classes)
	// both notations are allowed to allow implicit actions which are not
	// in a different file than other info (classes, sessions...) but directly
	// inside the model file
	public final static String ID_CONSULT = "_consult".intern();
	public final static String ID_CREATE = "_create".intern();
	public final static String ID_CREATEWS = "_createws".intern();
	public final static String ID_CLONE = "_clone".intern();
	public final static String ID_COPY = "__copy".intern();
	public final static String ID_PASTE = "__paste".intern();
	public final static String ID_SET = "_set".intern();
	public final static String ID_SETWS = "_setws".intern();
	public final static String ID_DELETE = "_delete".intern();
	public final static String ID_DELETEWS = "_deletews".intern();
	public final static String ID_PRINT = "_print".intern();
	public final static String ID_PRINT_TABLE = "__printTable".intern(); // shortcut
																			// of
																			// export
																			// to
																			// definitive
																			// extension
																			// (pdf,rtf...)
	public final static String ID_PASSWORD = "_password".intern();
	public final static String ID_SAVE_AS = "_save_as".intern();
	public final static String ID_ACTIVATE = "_activate".intern();
	public final static String ID_IMPORT = "_import".intern(); // import wizard dialog
	public final static String ID_EXPORT = "_export".intern(); // export wizard dialog
	public final static String ID_XREF = "_xref".intern();
	public final static String ID_MAP = "_map".intern();
	public final static String ID_TABLE = "_table".intern();
	public final static String ID_MULTI_PAGE_TABLE = "_multiPageTable".intern();
	public final static String ID_TREE = "_tree".intern();
	public final static String ID_LOGIN = "_login".intern();
	public final static String ID_DASHBOARD = "_dashboard".intern();
	public final static String ID_EXIT = "_exit".intern();
	public final static String ID_EXEC = "_exec".intern();
	public final static String ID_MAIL = "_mail".intern();
	public final static String ID_WAITING_VIEW = "_wait".intern();
	public final static String ID_TEXT = "_text".intern();
	public final static String ID_MODIFY = "_modify".intern(); // shortcut of
																// saveAs to
																// input
																// extension
																// (xls,csv...)
	public final static String ID_REPORTING = "_reporting".intern();

	public final static String ID_PREVIOUS_PAGE = "__pagePrevious".intern();
	public final static String ID_NEXT_PAGE = "__pageNext".intern();
	public final static String ID_CONTEXT = "__context".intern(); // display
																	// context
																	// (to do,
																	// alerts ...)
	public final static String ID_NEW_FILTER = "__filter_new".intern();
	public final static String ID_SET_FILTER = "__filter_set_expression"
			.intern();
	public final static String ID_START_MODULE = "__startModule".intern();
	public final static String ID_SHOW = "__show".intern();
	public final static String ID_HIDE = "__hide".intern();
	public final static String ID_UNDO = "__undo".intern();
	public final static String ID_REDO = "__redo".intern();
	public final static String ID_SELECT = "__select".intern();
	public final static String ID_SELECT_BY_NAME = "__selectByName".intern();
	public final static String ID_SELECT_FILE = "__selectFile".intern();
	public final static String ID_CONSULT_RELATION_TABLE = "__consultRelationTable"
			.intern();
	public final static String ID_SET_RELATION_TABLE = "__setRelationTable"
			.intern();
	public final static String ID_FAST_FILTER = "__fastFilter".intern();
	public final static String ID_UPDATE_ARRAY_VALUE = "__update_array_value"
			.intern();
	public final static String ID_MOVE_UP_TOOL = "__moveUpTool".intern();
	public final static String ID_MOVE_DOWN_TOOL = "__moveDownTool".intern();
	public final static String ID_CHOOSE = "__choose".intern();
	public final static String ID_SORT_WIZARD = "__sortWizard".intern();
	public final static String ID_USER_INPUT = "__userInput".intern();
	public final static String ID_IMPORT_TABLE = "__importTable".intern();
	public final static String ID_EXPORT_PREVIEW = "__exportPreview".intern();
	public final static String ID_DATE_TOOL = "__dateTool".intern();
	public final static String ID_CHART_FILE = "__chartFile".intern();
	public final static String ID_DELETE_CHART = "__deleteChart".intern();

	public final static String ID_SET_EMPTY = "__setEmpty".intern();
	

	public final static String ID_GANTT = "_gantt".intern();
	public final static String ID_CHART = "_chart".intern();
	public final static String ID_CANVAS = "_canvas".intern();
  

	LyJavaName _controllerClassName;
	LyJavaName _behaviorClassName;
	LyJavaName _builderClassName;
	String _view;
	String _menu;
	int _min;
	int _max;
	LyFilter _filter;
	Vector<LyParameterDecl> _parametersDecl;
	Vector<LyParameter> _parameters;
	LyInfoList<LyAction> _actions;
	String _shortcut;
	LyAction _defaultAction;
	Vector<LyActionResource> _resources;
	LyGeometry _geometry;
	boolean _actionRef;
	String _target;
	boolean _abstract;
	LyEnvironment _parentEnvironment;

	/**
	 * Get the index of an action mark.
	 * 
	 * @param markName
	 *            A mark (see the MARK_ constants for existing marks).
	 * @param add
	 *            If "add", create the "AMark" and return its index. If
	 *            "add" and the "AMark" already exists, return the index. If
	 *            not "add", get the index of the "AMark" without creating
	 *            the mark is none exist.
	 * @return The index of the mark or -1 if "add" is false and the "AMark"
	 *         doesn't exist.
	 * @exception IllegalArgumentException
	 *                Bad mark name.
	 */
	public static int getMark(String markName, boolean add) {
		return LyInfoTokens.getMarkIndex(LyBitSet.Type.A_MARKS, markName, add);
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the index of an action mark.
	 * 
	 * @param markName
	 *            A mark (see the MARK_ constants for existing marks).
	 * @return The index of the mark or -1.
	 * @exception IllegalArgumentException
	 *                Bad mark name.
	 */
	public static int getMark(String markName) {
		return getMark(markName, false);
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the name of an action mark.
	 * 
	 * @param markIndex
	 *            An index of the mark.
	 * @return The name of the mark.
	 * @exception IllegalArgumentException
	 *                Bad index.
	 */
	public static String getMarkName(int markIndex) {
		return LyInfoTokens.getMarkName(LyBitSet.Type.A_MARKS, markIndex);
	}

	@Override
	protected void init() {
		super.init();
		_controllerClassName = null;
		_behaviorClassName = null;
		_builderClassName = null;
		_view = null;
		_menu = null;
		_min = -1;
		_max = -1;
		_filter = null;
		_parametersDecl = null;
		_parameters = null;
		_actions = null;
		_shortcut = null;
		_defaultAction = null;
		_resources = null;
		_geometry = null;
		_actionRef = false;
		_target = null;
		_abstract = false;
		_parentEnvironment = null;
	}

	@Override
	void initFromTemplate(int initPart) {
		// Parts already initialised (bits in _initParts) are masked out, so each part is copied
		// from the template at most once.
		initPart &= ~_initParts;
		if (initPart == 0)
			return;
		if (_template == null)
			return;
		super.initFromTemplate(initPart);
		//
		LyAction template = (LyAction) _template;
		// part 4: copy the action data of the template
		if ((initPart & 4) > 0) {
			// Class names, view and target inherit from the template only when not set locally.
			// The fields below are always overwritten by the template's values.
			if (_controllerClassName == null)
				_controllerClassName = template._controllerClassName;
			if (_behaviorClassName == null)
				_behaviorClassName = template._behaviorClassName;
			if (_builderClassName == null)
				_builderClassName = template._builderClassName;
			if (_view == null)
				_view = template._view;
			if (_target == null)
				_target = template._target;

			//
			_menu = template._menu;
			_min = template._min;
			_max = template._max;
			_filter = template._filter;
			_shortcut = template._shortcut;
			_defaultAction = template._defaultAction;
			_geometry = template._geometry;
			// The parameter and resource vectors are copied into new vectors, so adding to this
			// action's lists doesn't change the template's lists. The elements themselves are
			// shared.
			if (template._parametersDecl != null)
				_parametersDecl = new Vector<LyParameterDecl>(template._parametersDecl);
			if (template._parameters != null)
				_parameters = new Vector<LyParameter>(template._parameters);
			if (template._actions != null)
				_actions = new LyInfoList<LyAction>(template._actions);
			if (template._resources != null)
				_resources = new Vector<LyActionResource>(
						template._resources);
		}
	}

	/**
	 * LyAction Constructor
	 * 
	 * @param id
	 *            Identifier of the action.
	 */
	LyAction(String id) {
		super(id, false);
	}

	// --------------------------------------------------------------------------
	/**
	 * LyAction Constructor. Fill the "predefined" implicit action based on
	 * (generic) action implicitly described in leon.
	 * 
	 * @param id
	 *            Identifier of the action.
	 * @param template
	 *            Template from which all unknown parameters are inherited.
	 * @param controllerClassName
	 *            Fully qualified java class name - controller class.
	 * @param behaviorClassName
	 *            Fully qualified name or not of the behavior class name.
	 * @param builderClassName
	 *            Fully qualified java class name - builder class.
	 * @param view
	 *            View associated, (default view if "null").
	 * @param target
	 *            View target ("_default", "_blank", "_self"...)
	 */
	protected LyAction(String id, LyAction template,
			String controllerClassName, String behaviorClassName,
			String builderClassName, String view, String target) {
		this(id);
		construct(template, controllerClassName, behaviorClassName,
				builderClassName, view, target);
	}

	// --------------------------------------------------------------------------
	/**
	 * Fill the "predefined" implicit action based on generic action implicitly
	 * described in leon.
	 * 
	 * @param template
	 *            Template from which all unknown parameters are inherited.
	 * @param controllerClassName
	 *            Fully qualified java class name - controller class.
	 * @param behaviorClassName
	 *            Fully qualified name or not of the behavior class name.
	 * @param builderClassName
	 *            Fully qualified java class name - builder class.
	 * @param view
	 *            View associated, (default view if "null").
	 * @param target
	 *            View target, ("_default", "_blank", "_self"...).
	 */
	protected void construct(LyAction template, String controllerClassName,
			String behaviorClassName, String builderClassName, String view,
			String target) {
		super.construct(template);
		setControllerClassName(controllerClassName);
		setBehaviorClassName(behaviorClassName);
		setBuilderClassName(builderClassName);
		// A null view or target keeps whatever construct(template) inherited.
		if (view != null)
			_view = view;
		if (target != null)
			_target = target;
	}

	/**
	 * LyAction Constructor. Create an implicit action of class info.
	 * 
	 * @param template
	 *            Template.
	 * @param classInfo
	 *            Class info.
	 */
	public LyAction(LyAction template, LyClassInfo classInfo,
			Hashtable<String, Object> parameters) {
		this(null, template, classInfo, parameters);
	}

	// --------------------------------------------------------------------------
	/**
	 * LyAction Constructor. Creates a copy of a given action to create an
	 * implicit parameterized action.
	 * 
	 * @param id
	 *            Identifier of action.
	 * @param template
	 *            Template.
	 * @param classInfo
	 *            Class info.
	 */
	public LyAction(String id, LyAction template, LyClassInfo classInfo,
			Hashtable<String, Object> parameters) {
		super(id, template);
		// Template data must be in place before the name, alias and group tests below, which only
		// fill values still null.
		initFromTemplate();
		if (classInfo != null) {
			String name = ((LyAction) _template).getName();
			// The table templates give the plain class name. Any other template name gets " :
			// className" appended, for example "Print : Customer".
			if (name == null || name.equals("LY_ACTION_TABLE")
					|| name.equals("LY_ACTION_MULTI_PAGE_TABLE")) {
				setName(classInfo.getName());
			} else {
				setName(name + " : " + classInfo.getName());
			}
			if (_alias == null)
				setAlias(classInfo.getAlias());
			if (_group == null)
				setGroup(classInfo.getGroup());
			if (_filePrefix == null)
				setFilePrefix(classInfo.getFilePrefix());
			setApplication(classInfo.getApplication());
			setParent(classInfo);
			// The declaration must be added before the value, because addParameter checks the
			// value against the declared value class.
			addParameterDecl(new LyParameterDecl(LyAction.PARAM_CLASS,
					LyParameterDecl.Type.CLASS, true, null));
			addParameter(new LyParameter(LyAction.PARAM_CLASS, classInfo));
		}
		// Caller parameters are added after the class parameter, so a key equal to PARAM_CLASS
		// replaces it. Hashtable enumeration order is unspecified, so the insertion order of these
		// parameters is arbitrary.
		if (parameters != null) {
			Enumeration<String> keys = parameters.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				addParameter(new LyParameter(key, parameters.get(key)));
			}
		}
		// Marks this as a reference action, which free() releases even in a non-edited
		// application.
		_actionRef = true;
	}

	// --------------------------------------------------------------------------
	/**
	 * LyAction Constructor. Creates a simple copy of a given action.
	 * 
	 * @param template
	 *            Template.
	 */
	public LyAction(LyAction template, Hashtable<String, Object> parameters) {
		super(null, template);
		initFromTemplate();
		setApplication(template.getApplication());
		if (parameters != null) {
			Enumeration<String> keys = parameters.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				addParameter(new LyParameter(key, parameters.get(key)));
			}
		}
		_actionRef = true;
	}

	/**
	 * Free an object and its descendant objects if they are not mandatory or
	 * are references.
	 */
	@Override
	public void free() {
		// In a loaded, non-edited application, only reference actions (built from a template with
		// parameters) are freed. Shared definitions stay in memory.
		if (_application != null && !_application.isEdited() && !_actionRef)
			return;
		super.free();
	}

	@Override
	protected LyTag[] getExtraTags() {
		LyTag[] tags = { _controllerClassName, _behaviorClassName,
				_builderClassName };
		return tags;
	}

	@Override
	void check(LyObjectInfo parent) {
		super.check(parent);
		// -1 for max means unlimited. For example, min 2 with max 1 warns, while min 2 with max -1
		// does not.
		if (getMin() > 0 && getMax() >= 0 && getMax() < getMin()) {
			_application
					.getEnvironment()
					.logWarning(
							"BF AppEngine : max value must be greater than min value, (or specify -1 (unlimited)) on the action "
									+ this + " which has a min > 0.");
		}
		LyClassInfo classInfo = getClassInfo();
		// Reference actions are renamed after their class. A template name "Print" on class
		// "Customer" gives "Print : Customer".
		if (classInfo != null && isActionRef()) {
			String name = ((LyAction) _template).getName();
			if (name == null || name.equals("LY_ACTION_TABLE")) {
				setName(classInfo.getName());
			} else {
				setName(name + " : " + classInfo.getName());
			}
			if (_group == null)
				setGroup(classInfo.getGroup());
			// The file prefix is replaced when it is unset or still equal to the class id.
			if ((_filePrefix == null)
					|| (_filePrefix.equals(classInfo.getId())))
				setFilePrefix(classInfo.getFilePrefix());
		}
		// deprecated: preferredTarget must be replaced by correct marks

		String result = (String) getParameter("_preferredTarget", true);

		if (result != null) {
			_application
					.getEnvironment()
					.logWarning(
							"BF AppEngine : parameter '_preferredTarget' defined on action "
									+ this
									+ " is deprecated. Replace it by the appropriate mark.");
			LyParameter foundParam = null;
			for (LyParameter param : _parameters) {
				if (param.getName().equals("_preferredTarget")) {
					foundParam = param;
					break;
				}
			}
			if (foundParam != null) {
				_parameters.remove(foundParam);
			}
			LyParameterDecl foundParamDecl = null;
			for (LyParameterDecl param : _parametersDecl) {
				if (param.getName().equals("_preferredTarget")) {
					foundParamDecl = param;
					break;
				}
			}
			if (foundParamDecl != null) {
				_parametersDecl.remove(foundParamDecl);
			}
			// Only "popup_view" is mapped to a mark (MARK_POPUP). Any other value is just removed
			// with the warning.
			if ("popup_view".equals(result)) {
				if (_marks == null) {
					_marks = new BitSet();
				}
				_marks.set(MARK_POPUP);
			}

		}
	}

	/**
	 * Remove the modification privileges of the object.
	 * 
	 */
	@Override
	protected void lock() {
		// An action that is not loaded is left unlocked, and so are its sub-actions.
		if (!isLoaded())
			return;
		//
		super.lock();
		//
		if (_actions != null)
			_actions.lock();
	}

	// /////////////////////////////////////////////////////////////
	// syntactic accessors
	// /////////////////////////////////////////////////////////////

	public String getControllerClassName() {
		return _controllerClassName == null ? null : _controllerClassName
				.getJavaName();
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the java class of the controller. Note that the java class is null if
	 * view is not associated to a java controller class.
	 * 
	 * @return Java class or null.
	 */

	public final Class<?> getControllerClass() {
		if (_controllerClassName == null)
			return null;
		// An unresolvable controller class logs an error and falls back to the template's
		// controller, recursively up the chain. A null name returns null without consulting the
		// template.
		Class<?> controller = _controllerClassName.getJavaClass();
		if (controller != null)
			return controller;
		LyEnvironment environment = getEnvironment();
		environment.logError("BF AppEngine : unknown controller class "
				+ _controllerClassName + " on action " + _id);
		return (_template != null ? ((LyAction) _template).getControllerClass()
				: null);
	}

	public String getBehaviorClassName() {
		return _behaviorClassName == null ? null : _behaviorClassName
				.getJavaName();
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the java class of the behavior class..
	 * 
	 * @return Java class or null.
	 */
	final public Class<?> getBehaviorClass() {
		// In an edited application, a non-generic behavior class is never resolved; the template
		// chain's behavior class is used instead. A null behavior name also defers to the
		// template.
		if (_behaviorClassName == null
				|| (_application.isEdited() && !_behaviorClassName.isGeneric())) {
			return (_template != null ? ((LyAction) _template)
					.getBehaviorClass() : null);
		}
		Class<?> behavior = _behaviorClassName.getJavaClass();
		if (behavior != null)
			return behavior;
		LyEnvironment environment = getEnvironment();

		environment.logError("BF AppEngine : unknown behavior class "
				+ _behaviorClassName + " on action " + _id);
		return (_template != null ? ((LyAction) _template).getBehaviorClass()
				: null);
	}

	public String getBuilderClassName() {
		return _builderClassName == null ? null : _builderClassName
				.getJavaName();
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the java class of the builder class.
	 * 
	 * @return Java class or null.
	 */
	public final Class<?> getBuilderClass() {
		if (_builderClassName == null)
			return null;
		Class<?> builder = _builderClassName.getJavaClass();
		if (builder != null)
			return builder;
		LyEnvironment environment = getEnvironment();
		environment.logError("BF AppEngine : unknown builder class "
				+ _builderClassName + " on action " + _id);
		return (_template != null ? ((LyAction) _template).getBuilderClass()
				: null);
	}

	final public String getView() {
		return _view;
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the view target.
	 * 
	 * @return View target (_default, _self, _blank...).
	 */
	final public String getTarget() {
		return _target;
	}

	/**
	 * Returns the default menu of the action.
	 * 
	 */
	final public String getMenu() {
		return _menu;
	}

	/**
	 * Minimum selection allowed for the action (of its treeItem).
	 * 
	 */
	final public int getMin() {
		return _min;
	}

	/**
	 * Maximum selection allowed for the action (of its treeItem).
	 * 
	 */
	final public int getMax() {
		return _max;
	}

	final public LyFilter getFilter() {
		return _filter;
	}

	final public Object getParameter(String name) {
		return getParameter(name, false);
	}

	final public Object getParameter(String name, boolean allowUnknownValue) {
		LyParameter parameter = getLyParameter(name, allowUnknownValue);
		if (parameter == null)
			return null;
		Object value = parameter.getValue();
		// a value starting with '$' refers to an environment resource
		if (value instanceof String && ((String) value).startsWith("$")) {
			LyEnvironment environment = getEnvironment();
			String result = environment.getResource(((String) value)
					.substring(1));
			if (result == null || result.length() == 0)
				return value;
			else
				return result;
		} else
			return value;
	}

	public BitSet getParameterMarks(String name, LyBitSet.Type markType) {
		Object bits = getParameter(name, false);
		// This returns null when the parameter is absent. It throws if the value is not an
		// LyBitSet or its mark type differs from markType. Because of the getParameter call, an
		// undeclared name also throws.
		if (bits != null && !(bits instanceof LyBitSet))
			throw new IllegalStateException(
					"BF AppEngine : invalid parameter marks " + name
							+ " (parameter is not associated to a mark)");
		LyBitSet marks = (LyBitSet) bits;
		if (marks == null)
			return null;
		if (marks.getType() != markType)
			throw new IllegalStateException(
					"BF AppEngine : invalid parameter marks type " + markType
							+ " (excepted type is " + marks.getType() + ")");
		return marks.getBitSet();
	}

	final public LyParameter getLyParameter(String name,
			boolean allowUnknownValue) {
		LyParameter parameter = null;
		if (_parameters != null) {
			int end = _parameters.size();
			// Names are compared by identity, so the stored parameter names must be interned as
			// well.
			name = name.intern();
			for (int i = 0; i < end && parameter == null; i++) {
				LyParameter param = _parameters.elementAt(i);
				if (param.getName() == name) {
					parameter = param;
				}
			}
		}
		// A missing parameter throws if it is undeclared, or if it is declared as required. A
		// missing optional declared parameter returns null.
		if (parameter == null && allowUnknownValue == false) {
			LyParameterDecl parameterDecl = getParameterDecl(name);
			// an action of a compiled metamodel made before its template's declarations has not
			// copied them (its template not initialised): they are looked up in its templates
			for (LyObjectInfo template = _template; parameterDecl == null && template instanceof LyAction; template = template.getTemplate())
				parameterDecl = ((LyAction) template).getParameterDecl(name);
			if (parameterDecl == null)
				throw new IllegalArgumentException(
						"BF AppEngine : unknown parameter " + name
								+ " for action " + this);
			if (parameterDecl.isRequired())
				throw new IllegalArgumentException(
						"BF AppEngine : parameter " + name
								+ " can't be null for action " + this);
		}
		return parameter;
	}

	public LyParameterDecl getParameterDecl(String name) {
		if (_parametersDecl == null || name == null)
			return null;

		int end = _parametersDecl.size();
		name = name.intern();
		for (int i = 0; i < end; i++) {
			LyParameterDecl decl = _parametersDecl.elementAt(i);
			if (decl.getName() == name)
				return decl;
		}
		return null;
	}

	/**
	 * A new Vector is returned, so callers can't add or remove declarations on the action. The
	 * elements are shared.
	 */
	final public Vector<LyParameterDecl> getParametersDecl() {
		return (_parametersDecl == null ? null
				: new Vector<LyParameterDecl>(_parametersDecl));
	}

	final public Vector<LyParameter> getParameters() {
		return (_parameters == null ? null : new Vector<LyParameter>(_parameters));
	}

	/**
	 * Get the sub-actions of the action.
	 * 
	 */
	final public LyInfoList<LyAction> getActions() {
		// This is the live list, not a copy, unlike getParameters().
		return _actions;
	}

	final public LyAction getAction(int actionIndex) {
		return (_actions == null ? null : _actions.getInfo(actionIndex));
	}

	final public int getActionCount() {
		return (_actions == null ? 0 : _actions.getSize());
	}

	/**
	 * Implicit key to follow a shortcut in a table or trees.
	 * 
	 */
	final public String getShortcut() {
		return _shortcut;
	}

	/**
	 * Get the default action.
	 * 
	 */

	final public LyAction getDefaultAction() {
		return _defaultAction;
	}

	final public boolean isActionRef() {
		return _actionRef;
	}

	void setActionRef(boolean ref) {
		_actionRef = ref;
	}

	final public LyEnvironment getEnvironment(LyEnvironment parentEnvironment) {
		// A parent environment stored on the action overrides the one passed in.
		if (_parentEnvironment != null)
			parentEnvironment = _parentEnvironment;
		// Without resources, the parent environment itself is returned and no child environment is
		// created.
		if (_resources == null)
			return parentEnvironment;
		LyEnvironment environment = new LyEnvironment(null, parentEnvironment,
				false);
		for (int i = 0, end = _resources.size(); i < end; i++) {
			LyActionResource resource = _resources.elementAt(i);
			environment.putResource(resource.getType(), resource.getKey(),
					resource.getValue());
		}
		return environment;
	}

	public boolean canBeInvoked(boolean checkClassInfo) {
		if (_parametersDecl == null)
			return true;
		Enumeration<LyParameterDecl> elements = _parametersDecl.elements();
		while (elements.hasMoreElements()) {
			LyParameterDecl parameterDecl = elements.nextElement();
			if (parameterDecl.isRequired() == false) {
				continue;
			}
			String name = parameterDecl.getName();
			// With checkClassInfo false, a required class-info parameter is not counted as
			// missing.
			if (checkClassInfo == false
					&& name.equals(LyAction.PARAM_CLASS)) {
				continue;
			}
			int end = name.length();
			// A required name ending in '#' is an indexed family. For "_fieldInfo#", the check
			// passes if "_fieldInfo" or "_fieldInfo1" is set. For any other "x#", it passes if "x"
			// or "x0" is set.
			if (name.charAt(end - 1) == '#') {
				name = name.substring(0, end - 1);
				if (getParameter(name, true) == null) {
					if (name.equals(PARAM_FIELD))
						name += '1';
					else
						name += '0';
				}
			}
			if (getParameter(name, true) == null) {
				return false;
			}
		}
		return true;
	}

	// /////////////////////////////////////////////////////////////
	// semantic accessors
	// /////////////////////////////////////////////////////////////

	/**
	 * Is the action viewable on the client ? At debug level 1, the action is
	 * viewable when its java controller class exists and doesn't implement
	 * the LyViewableInterface. Otherwise, it is viewable when it has a
	 * controller.
	 * 
	 * @return True or false.
	 */
	public boolean isViewable() {
		// The action is loaded first so that its controller fields are filled before they are
		// tested.
		load();
		LyEnvironment environment = getEnvironment();
		// At debug level 1, the controller class must resolve and must not implement
		// LyViewableInterface. At other levels, only a controller name is required.
		if (environment.isDebugLevel(LyEnvironment.DEBUG_ALL)) {
			Class<?> javaClass = getControllerClass();
			if ((javaClass != null)
					&& !(LyViewableInterface.class.isAssignableFrom(javaClass)))
				return true;
			return false;
		} else if (_controllerClassName != null) {
			return true;
		}
		return false;
	}

	public Vector<LyActionResource> getResources() {
		return (_resources == null ? null : new Vector<LyActionResource>(
				_resources));
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the geometry.
	 * 
	 */
	public LyGeometry getGeometry() {
		return _geometry;
	}

	final public boolean isAbstract() {
		return _abstract;
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the root of the template chain of the action.
	 * 
	 * @return The top-most template action, or this action if it has no
	 *         template.
	 */
	final public LyAction getRoot() {
		// This follows the template chain recursively up to the action that has no template.
		Object parent = getTemplate();
		return (parent == null ? this : ((LyAction) parent).getRoot());
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the class info (class info of a class info based-action...) of the
	 * action.
	 */
	public LyClassInfo getClassInfo() {
		return (LyClassInfo) getParameter(PARAM_CLASS, true);
	}

	// --------------------------------------------------------------------------
	/**
	 * Get the field infos declared in the action or the field infos of its
	 * class given by the marks specified by the parameter PARAM_FIELD_MARKS.
	 * 
	 * @param classInfo
	 *            If not null and the action has a different class info, the
	 *            method returns null.
	 * @param useFieldMarks
	 *            If true, use the field marks declared for the action if
	 *            exists.
	 * @return The field infos or null if there is no field declared explicitly
	 *         or by specifying field marks to access the class info fields.
	 */
	public LyInfoList<LyFieldInfo> getFieldInfos(LyClassInfo classInfo,
			boolean useFieldMarks) {
		LyClassInfo actionClassInfo = getClassInfo();
		// An action tied to a different class yields null rather than a filtered list.
		if (actionClassInfo != null && classInfo != null
				&& actionClassInfo != classInfo)
			return null;
		if (classInfo == null)
			classInfo = actionClassInfo;
		//
		LyInfoList<LyFieldInfo> fields = null;
		int np = 2;
		LyFieldInfo fieldInfo = (LyFieldInfo) getParameter(PARAM_FIELD, true);
		if (fieldInfo == null) {
			fieldInfo = (LyFieldInfo) getParameter(PARAM_FIELD + '1', true);
		}
		// Fields are read from "_fieldInfo" (or "_fieldInfo1" if absent), then "_fieldInfo2",
		// "_fieldInfo3" and so on, stopping at the first gap. If "_fieldInfo" is present,
		// "_fieldInfo1" is never read.
		while (fieldInfo != null) {
			if (fields == null)
				fields = new LyInfoList<LyFieldInfo>();
			// Fields not in classInfo are skipped, but the list is still created. An all-filtered
			// result is therefore an empty list, not null, and field marks are not consulted.
			if (classInfo == null || classInfo.contains(fieldInfo))
				fields.addInfo(fieldInfo);
			//
			fieldInfo = (LyFieldInfo) getParameter(LyAction.PARAM_FIELD + np++,
					true);
		}
		//
		if (fields == null && useFieldMarks) {
			BitSet marks = getParameterMarks(
					LyAction.PARAM_FIELD_MARKS, LyBitSet.Type.F_MARKS);
			if (classInfo != null && marks != null)
				fields = classInfo.getFieldInfos(marks);
			// marks 3 (create) or 4 (set) -> add specific create or
			// modify parameters to the fields
			// of the class
			if (marks != null
					&& (marks.get(LyFieldInfo.MARK_CREATE) || marks.get(LyFieldInfo.MARK_SET))) {
				LyInfoList<LyAction> actions = new LyInfoList<LyAction>();
				LyAction action = this;
				String operation = (marks.get(LyFieldInfo.MARK_CREATE) ? "create" : "set");
				// This collects the action and all its templates, from most to least specific.
				do {
					actions.addInfo(action);
				} while ((action = (LyAction) action.getTemplate()) != null);

				// This walks from the root template down to this action, so more specific actions
				// apply their marks last. For action id "orders" and "create", it looks up field
				// marks "__orders.create" and then "__orders.create=false".
				for (int i = actions.getSize() - 1; i >= 0; i--) {
					action = actions.getInfo(i);
					String extraMarkName = new StringBuilder()
							.append("__")
							.append(action.getId())
							.append('.')
							.append(operation)
							.toString();
					int extraMark = LyFieldInfo.getMark(extraMarkName);
					if (extraMark >= 0) {
						if (fields == null) {
							fields = classInfo.getFieldInfos(extraMark);
						} else {
							fields.addList(classInfo.getFieldInfos(extraMark));
						}
					}
					extraMark = LyFieldInfo.getMark(extraMarkName + "=false");
					// The "=false" mark narrows the fields gathered so far, including those added
					// by ancestor templates.
					if (fields != null && extraMark >= 0)
						fields = fields.getInfos(extraMark, true);
				}
			}
		}
		//
		return fields;
	}

	// /////////////////////////////////////////////////////////////
	// syntactic modifiers
	// /////////////////////////////////////////////////////////////

	// --------------------------------------------------------------------------
	/**
	 * Set the default menu.
	 * 
	 */
	final void setMenu(String menu) {
		// The menu name is interned. A null menu stays null.
		_menu = menu == null ? null : menu.intern();
	}

	final void setMin(int minSelection) {
		_min = minSelection;
	}

	final void setMax(int maxSelection) {
		_max = maxSelection;
	}

	final void setFilter(LyFilter filter) {
		_filter = filter;
	}

	final void setShortcut(String shortcut) {
		_shortcut = shortcut;
	}

	final void addParameterDecl(LyParameterDecl parameterDecl) {
		if (_parametersDecl != null) {
			int end = _parametersDecl.size();
			String name = parameterDecl.getName();
			for (int i = 0; i < end; i++) {
				LyParameterDecl decl = _parametersDecl.elementAt(i);
				// The new declaration's name is not interned here, so the == match only finds an
				// existing declaration if that name was already interned.
				if (decl.getName() == name) {
					_parametersDecl.setElementAt(parameterDecl, i);
					parameterDecl.setParent(this);
					return;
				}
			}
		} else
			_parametersDecl = new Vector<LyParameterDecl>(1);
		_parametersDecl.add(parameterDecl);
		parameterDecl.setParent(this);
	}

	/*-----------------------------------------------
	o    addParameter 	//-------------------------------------------------
	y    : add or replace a parameter of the action
	a    : <parameter> parameter to be added to the action
	r    : 
	t    : 
	r    : 
	-----------------------------------------------
	*/
	final void addParameter(LyParameter parameter) {
		Class<?> valueClass = null;

		String name = parameter.getName();
		// possible that name can have the # form of class info parameters
		LyParameterDecl parameterDecl = getParameterDecl(name);
		// A parameter named "A_MARKS.<mark>" is never stored. A Boolean value sets or clears that
		// action mark. A non-Boolean value or an unknown mark name is silently dropped.
		if (name != null && name.startsWith("A_MARKS.")) {
			BitSet marks = getMarks();
			int mark = getMark(name.substring("A_MARKS.".length()), false);
			Object value = parameter.getValue();
			if (value instanceof Boolean && mark >= 0) {
				if ((Boolean) value) {
					marks.set(mark);
				} else {
					marks.clear(mark);
				}
				setMarks(marks);
			}
			return;
		} else if (parameterDecl == null) {
			// An undeclared name is matched against an indexed family by stripping trailing digits
			// and '*'. For example, "_fieldInfo2" looks up "_fieldInfo#" and then "_fieldInfo##".
			int end = name.length();
			int i = end;
			while (Character.isDigit(name.charAt(i - 1))
					|| name.charAt(i - 1) == '*')
				i--;
			if (i > 0) {
				parameterDecl = getParameterDecl(name.substring(0, i) + '#');
				if (parameterDecl == null) {
					parameterDecl = getParameterDecl(name.substring(0, i)
							+ "##");
				}
			}
		}
		if (parameterDecl != null)
			valueClass = parameterDecl.getValueClass();
		// A parameter with no value class, whether undeclared or declared without one, is accepted
		// only when some template up the chain is uninitialised (_initParts == 0) or sits in an
		// include that may not load. It then gets a warning and takes its value class from that
		// template's declaration. Otherwise it throws IllegalArgumentException.
		if (valueClass == null) {
			// search in parent
			Object parent = _template;
			boolean error = true;
			while (parent != null) {
				if ((!LyInclude._allowLoad
						&& ((LyObjectInfo) parent).getParent() instanceof LyInclude)
						|| ((LyObjectInfo) parent)._initParts == 0) {
					LyParameterDecl templateParameterDecl = ((LyAction) parent)
							.getParameterDecl(parameter.getName());
					parameterDecl = new LyParameterDecl(
							parameter.getName(),
							(templateParameterDecl == null ? null
									: templateParameterDecl.getType()), true,
							null);
					if (templateParameterDecl != null)
						valueClass = templateParameterDecl.getValueClass();
					if (_application != null)
						_application.getEnvironment().logWarning(
								"BF AppEngine : parameter " + name
										+ " may have not been declared on action "
										+ this);
					error = false;
					break;
				}
				parent = ((LyObjectInfo) parent).getTemplate();
			}
			//
			if (error) {
				throw new IllegalArgumentException("BF AppEngine : parameter "
						+ name + " not declared on action " + this);
			}
		}
		//
		Object value = parameter.getValue();
		// Null values skip the type check, so any declared parameter may hold null here.
		if (value != null && valueClass != null) {
			if (valueClass.isAssignableFrom(value.getClass()) == false) {
				throw new IllegalArgumentException(
						"BF AppEngine : invalid value for parameter " + name
								+ " on action " + this + " (expected : "
								+ valueClass + ", received : "
								+ value.getClass() + ")");
			}
		}
		//
		if (_parameters != null) {
			int end = _parameters.size();
			name = name.intern();
			for (int i = 0; i < end; i++) {
				LyParameter param = _parameters.elementAt(i);
				if (param.getName() == name) {
					_parameters.setElementAt(parameter, i);
					parameter.setParent(this);
					return;
				}
			}
		} else
			_parameters = new Vector<LyParameter>(1);
		_parameters.add(parameter);
		parameter.setParent(this);
	}

	final void addAction(LyAction action, int position) {
		if (_actions == null)
			_actions = new LyInfoList<LyAction>();
		_actions.addInfo(action, position);
	}

	final void removeAction(LyAction action) {
		if (_actions != null)
			_actions.removeInfo(action);
	}

	final void resetActions() {
		if (_actions != null)
			_actions.resetInfos();
	}

	final void setDefaultAction(LyAction action) {
		_defaultAction = action;
	}

	// --------------------------------------------------------------------------
	/**
	 * Set the view target.
	 * 
	 * @param target
	 *            View target (_default, _self, _blank, location...).
	 */
	final void setTarget(String target) {
		_target = target;
	}

	// --------------------------------------------------------------------------
	/**
	 * Set the behavior.
	 * 
	 */
	final void setBehavior(String behavior) {
		_behaviorClassName = (behavior == null ? null : new LyJavaName(this,
				behavior));
	}

	final void addResource(LyActionResource resource) {
		if (_resources == null)
			_resources = new Vector<LyActionResource>(1);
		_resources.addElement(resource);
		resource.setParent(this);
	}

	// --------------------------------------------------------------------------
	/**
	 * Set the geometry.
	 * 
	 */
	final void setGeometry(LyGeometry geometry) {
		_geometry = geometry;
	}

	final void setAbstract(boolean flag) {
		_abstract = flag;
	}

	// /////////////////////////////////////////////////////////////
	// semantic modifiers
	// /////////////////////////////////////////////////////////////

	/**
	 * has the Mark
	 * 
	 */
	/*-----------------------------------------------
	o    hasMark //-------------------------------------------------
	y    : 
	a    : <markName> name of the mark to be checked e.g. TOOL
	r    : 
	t    : true or false
	r    : 
	-----------------------------------------------
	*/
	final public boolean hasMark(String markName) {
		return hasMark(getMark(markName));
	}

	/**
	 * Set the parent environment used to build the environment of the action.
	 * 
	 */

	final public void setParentEnvironment(LyEnvironment parentEnvironment) {
		_parentEnvironment = parentEnvironment;
	}

	protected void setView(String view) {
		_view = view;
	}

	/**
	 * Each parameter goes back through addParameter and is validated against the current
	 * declarations. When replacing both, call setParametersDecl first.
	 */
	protected void setParameters(Vector<LyParameter> parameters) {
		_parameters = null;
		for (int i = 0, end = (parameters == null ? 0 : parameters.size()); i < end; i++) {
			addParameter(parameters.get(i));
		}
	}

	/**
	 * Existing declarations are dropped before re-adding, so duplicate names in the input keep
	 * only the last one.
	 */
	protected void setParametersDecl(Vector<LyParameterDecl> parametersDecl) {
		_parametersDecl = null;
		for (int i = 0, end = (parametersDecl == null ? 0 : parametersDecl
				.size()); i < end; i++) {
			addParameterDecl(parametersDecl.get(i));
		}
	}

	protected void setBuilderClassName(String builderClassName) {
		_builderClassName = (builderClassName == null ? null : new LyJavaName(
				this, builderClassName));
	}

	protected void setControllerClassName(String controllerClassName) {
		_controllerClassName = (controllerClassName == null ? null
				: new LyJavaName(this, controllerClassName));
	}

	protected void setBehaviorClassName(String behaviorClassName) {
		_behaviorClassName = (behaviorClassName == null ? null
				: new LyJavaName(this, behaviorClassName));
	}


  /**
   * The caller's vector is copied; later changes to it do not affect this action. Each resource gets
   * this action as parent, so a change of its own fields marks the action modified.
   */
  protected void setResources(Vector<LyActionResource> resources) {
    _resources = (resources == null ? null : new Vector<LyActionResource>(resources));
    for (int i = 0, end = (resources == null ? 0 : resources.size()); i < end; i++)
      resources.get(i).setParent(this);
  }

	/**
	 * The list is rebuilt one action at a time instead of being kept as the caller's list object.
	 */
	protected void setActions(LyInfoList<LyAction> actions) {
		int end = (actions == null ? 0 : actions.getSize());
		_actions = null;
		for (int i = 0; i < end; i++) {
			addAction(actions.getInfo(i), -1);
		}
	}

	public BitSet getGenericMarks() {
		return new LyBitSet(LyBitSet.Type.A_MARKS, _marks).getGenericMarks();
	}

	/**
	 * The current marks are rebuilt with the generic marks replaced; the specific marks are kept.
	 */
	protected void setGenericMarks(BitSet marks) {
		_marks = new LyBitSet(LyBitSet.Type.A_MARKS, _marks)
				.setGenericMarks(marks);
	}

	public String[] getSpecificMarks() {
		return new LyBitSet(LyBitSet.Type.A_MARKS, _marks).getSpecificMarks();
	}

	protected void setSpecificMarks(String[] marks) {
		_marks = new LyBitSet(LyBitSet.Type.A_MARKS, _marks)
				.setSpecificMarks(marks);
	}
}
