package leon.info;

import java.util.BitSet;

import leon.info.misc.LyJavaName;

/**
 * An object that defines a tab area action. Contains the list of the controlledActions of the tab action.
 * See {@link leon.control.LyTabAreaController LyTabAreaController} for a class that implements the behaviour
 * of such actions. The controlled actions can be tabbed or a wizard.
 */
public final class LyTabAction extends LyAction
{
	/**
	 * The wizard mode defines a widget where sub actions' views are displayed one by one, using Previous
	 * and Next buttons to switch from a sub action to the other.
	 * Otherwise, the type corresponds to tabs; a tab is available for each sub action and the navigation
	 * is done from one tab to another.
	 */
	public enum Type { TABS, WIZARD };

	/** CVS identification of sources */
	public final static String __VERSION =
			"$Id: LyTabAction.java 33087 2011-11-08 14:33:04Z bwhite $";

	/** The tab actions */
	LyInfoList<LyAction> _tabActions;
	/** The application context to handle */
	short _clientContextIndex;
	/** The type of tab area */
	Type _type;

	/** Static value used by view action for the client context index */
	public static short CONTEXT_NONE = (short)-1;
	/** Static value used by view action for the client context index */
	public static short CONTEXT_ALL = (short)-2;
	
	/**
	 * Initialize object members.
	 * 
	 * @see leon.info.LyAction#init
	 */
	protected void init()
	{
		super.init();

		_tabActions = null;
		_clientContextIndex = CONTEXT_ALL;
		_type = Type.TABS;
	}

	/**
	 * Constructs a tab area action. Contains all the tab information as well as all the sub actions.
	 *
	 * @param id						The action's id
	 * @param template					The action's template
	 * @param controllerClassName		The controller's class name
	 * @param behaviorClassName			The behavior's class name
	 * @param builderClassName			The builder's class name
	 * @param clientContextIndex		The client context index to display each action on separated views
	 * @param target					The target object id to select at action creation
	 * @param type						The type used in action creation
	 */
	public LyTabAction(String id, LyAction template, String controllerClassName,
		String behaviorClassName, String builderClassName,
		short clientContextIndex, String target, Type type)
	{
		this(id);
		construct(template, controllerClassName, behaviorClassName, builderClassName,
				clientContextIndex, target, type);
	}

	/**
	 * Constructs an empty tab action with the given id.
	 *
	 * @param id	The action's id
	 */
	LyTabAction(String id)
	{
		super(id);
	}

	/**
	 * Sets the type to TABS or WIZARD.
	 */
	protected void setType(Type type)
	{
		// Only an explicit TABS sets the marks. WIZARD leaves them unchanged, and null falls back
		// to TABS without setting them.
		if (type == Type.TABS)
        {
	        // tab areas get the marks 6 and 13
	        BitSet marks = this.getMarks();
	        // A missing mark set is replaced by a new one so that the two marks can be added and
	        // stored.
	        if (marks == null) marks = new BitSet();
	        marks.set(MARK_NO_TITLEBAR);
	        marks.set(MARK_FRAME_VIEW);
	        this.setMarks(marks);
        }
		_type = (type == null ? Type.TABS : type);		
	}
	
	/**
	 * Sets the client context index.
	 */
	protected void setClientContextIndex(short clientContextIndex)
	{
		_clientContextIndex = clientContextIndex;
	}
	
	/**
	 * Initializes a tab area action.
	 *
	 * @param template					The action's template
	 * @param controllerClassName		The controller's class name
	 * @param behaviorClassName			The behavior's class name
	 * @param builderClassName			The builder's class name
	 * @param clientContextIndex		The client context index to display each action on separated views
	 * @param target					The target object id to select at action creation
	 * @param type						The type used for the initial action creation
	 */
	protected void construct(LyAction template, String controllerClassName,
		String behaviorClassName, String builderClassName,
		short clientContextIndex, String target, Type type)
	{
		super.construct(template, controllerClassName, behaviorClassName, builderClassName, null, target);
		setType(type);
		// This overrides the CONTEXT_ALL default set in init. Both special context values are
		// negative.
		_clientContextIndex = clientContextIndex;
	}

	/**
	 * Complete this object's members with it template values.
	 * 
	 * @param	parts parts to be copied, cf. {@link leon.info.LyInfo#_INIT_MODEL},
	 *			{@link leon.info.LyInfo#_INIT_TAG} and {@link leon.info.LyInfo#_INIT_OBJECT_INFO},
	 * @see	    LyInfo#initFromTemplate
	 */
	void initFromTemplate(int parts)
	{
		// Parts already initialized are masked out. For example, parts 0b110 with _initParts 0b010
		// leaves 0b100, and when nothing remains the call returns at once.
		parts = parts & ~_initParts;
		if (parts == 0) return;

		if (_template == null) return;
		super.initFromTemplate(parts);

		// A template that is not a tab action supplies only the base action members.
		if (!(_template instanceof LyTabAction)) return;
		LyTabAction t = (LyTabAction)_template;

		// The template's tab list is copied, so tabs added later do not reach the template. A
		// template without tabs leaves this list as it was.
		if (t._tabActions != null) _tabActions = new LyInfoList<LyAction>(t._tabActions);
	}

	/**
	 * Checks the consistency of this tab action and of its tab actions.
	 *
	 * @throws  IllegalArgumentException if a tab action is null or not viewable.
	 */
	void check(LyObjectInfo parent)
	{
		super.check(parent);

		// When no controller is given, the tab area controller is used by default.
		if (_controllerClassName == null)
			_controllerClassName = new LyJavaName(this, "leon.control.LyTabAreaController");

		// An empty mark set is guaranteed after the check.
		if (_marks == null) _marks = new BitSet();

		LyAction action;
		int n = (_tabActions == null ? 0 : _tabActions.getSize());
		for (int i = 0; i < n; i++)
		{
			action = _tabActions.getInfo(i);
			// A null entry is always rejected. An action not yet loaded passes, because its
			// viewability is only tested once it is loaded.
			if ((action == null) || (action.isLoaded() && !action.isViewable()))
				throw new IllegalArgumentException("BF AppEngine : invalid action " + action + " used in tab action " + this + ", only viewable actions can be used in a tab action");
		}
	}

	/**
	 * Locks this object and action list of tabs.
	 */
	protected void lock()
	{
		// An unloaded tab action is not locked at all, neither itself nor its tab list.
		if (!isLoaded()) return;
		super.lock();
		if (_tabActions != null) _tabActions.lock();
	}

	/**
	 * Returns the list of tabs in the tab area.
	 */
	public LyInfoList<LyAction> getTabActions()
	{
		return _tabActions;
	}

	/**
	 * Returns the tab action at the <code>index</code> position.
	 */
	public LyAction getTabAction(int index)
	{
		return (_tabActions == null ? null : _tabActions.getInfo(index));
	}

	/**
	 * Returns the number of actions in this tab action.
	 */
	public int getTabActionCount()
	{
		return (_tabActions == null ? 0 : _tabActions.getSize());
	}

	/**
	 * Returns the client context index.
	 */
	public short getClientContextIndex()
	{
		return _clientContextIndex;
	}
	
	public Type getType()
	{
		return _type;
	}

	/**
	 * Adds an action to the list of actions for each tab.
	 */
	void addTabAction(LyAction tabAction)
	{
		if (_tabActions == null) _tabActions = new LyInfoList<LyAction>(false);
		_tabActions.addInfo(tabAction);
	}

	/**
	 * Setter function, sets the list of tab actions with a copy of a LyInfoList.
	 * @param   tabActions  A LyInfoList containing the tab actions of this action.
	 */
	void setTabActions(LyInfoList<LyAction> tabActions)
	{
		// A copy is stored, so later changes to the argument do not affect this action.
		_tabActions = (tabActions == null ? null : new LyInfoList<LyAction>(tabActions));
	}

	/**
	 * Returns TRUE because <i>LyTabAction</i> have graphic layouts.
	 *
	 * @see LyAction#isViewable
	 */
	public boolean isViewable()
	{
		return true;
	}

	/**
	 * Returns the java class name of the behavior.
	 *
	 * @see leon.info.LyAction#getBehaviorClassName
	 */
	public String getBehaviorClassName()
	{
		String className = super.getBehaviorClassName();
		// A behavior set on the action wins. Otherwise the tab action behavior is the default.
		if (className == null) className = "leon.app.behavior.LyTabActionBehavior";
		return className;
	}
}
