/*
 * Controls a user-input area whose fields are described by an action and built through a builder.
 * The constructor settles the action first (falling back to the application's user-input action
 * for the given class info), then takes the dialog mode, input id, title and image from it. The
 * root component is built lazily on the first getComponent call, and a completion hook runs
 * afterwards unless a file builder made the component. Demands go to the behavior first; a "_tabs"
 * demand then selects a tab here or is forwarded to another form controller, and every demand not
 * forwarded ends in the superclass.
 */
package leon.control;

import java.util.Date;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyUserInputBehaviorInterface;
import leon.control.builder.LyAreaBuilder;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFileBuilder;
import leon.control.builder.LyUserInputBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyNumberFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;
import leon.view.LyBoolean;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyLabel;
import leon.view.LyList;
import leon.view.LyNumber;
import leon.view.LyRelation;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyText;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

/**
 * A user input controller.
 */

public class LyUserInputController extends LyAreaController {

// --------------------------------------------------------------------------------------------------------------------
// Class variables
// --------------------------------------------------------------------------------------------------------------------

	public static final String __VERSION = "$Id: LyUserInputController.java 28997 2010-12-23 10:17:15Z bmichel $";

// --------------------------------------------------------------------------------------------------------------------
// Instance variables
// --------------------------------------------------------------------------------------------------------------------

	protected boolean _isDialog;
	/**
	 * Starts as the action id and can be replaced through setInputId.
	 */
	protected String _inputId;
	/**
	 * Starts as the action name; while it is null, getTitleBar asks the behavior for a title
	 * instead.
	 */
	protected String _titleBar;
	protected String _image;
	/**
	 * Only the constructor sets this; when it is null, getClassInfo falls back to the superclass
	 * value.
	 */
	protected LyClassInfo _classInfo;

// --------------------------------------------------------------------------------------------------------------------
// Constructor
// --------------------------------------------------------------------------------------------------------------------

	public LyUserInputController(LySession session, LyController parent, LyAction action)
	{
		// With no action and no class info, the full constructor looks up LyAction.ID_USER_INPUT
		// with a null class info.
		this(session, parent, action, null, null);
	}

	public LyUserInputController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo)
	{
		this(session, parent, action, classInfo, null);
	}

	public LyUserInputController(LySession session, LyController parent, LyAction action, LyObjectList context)
	{
		this(session, parent, action, null, context);
	}

	public LyUserInputController(LySession         session,
								 LyController      parent,
								 LyAction          action,
								 LyClassInfo       classInfo,
								 LyObjectList      context)
	{
		// The action is settled inside the super call because every field assignment below reads
		// _action; a null action with a class info picks the application's user-input action for
		// that class.
		super(session,
			  parent,
			  action == null ? session.getApplication().getActionWithId(LyAction.ID_USER_INPUT,classInfo) : action,
			  context);

		// A dialog unless the action has MARK_FRAME_VIEW; for example, a frame-marked action gives
		// false here, so getViewController asks for the non-dialog view controller.
		_isDialog  = !_action.hasMark(LyAction.MARK_FRAME_VIEW);
		_inputId   = _action.getId();
		_titleBar  = _action.getName();
		_image     = getImage(_action);
		_classInfo = classInfo;
	}

// --------------------------------------------------------------------------------------------------------------------
// Class methods
// --------------------------------------------------------------------------------------------------------------------

// --------------------------------------------------------------------------------------------------------------------
// Instance methods
// --------------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the class info (virtual or not) associated with this controller.
 	 */

	public LyClassInfo getClassInfo()
	{
		// A class info passed to the constructor takes priority over the one the superclass
		// derives.
		return _classInfo != null ? _classInfo : super.getClassInfo();
	}

	/**
	 * Returns the root component associated with self.
	 * For performance purpose, the component is created when first asked to return it.
 	 */

	public LyComponent getComponent() {
		// Once built, the cached component is returned without being rebuilt or completed again.
		if (_component != null)
			return _component;

		// The superclass call builds the component and stores it in _component.
		super.getComponent();

		LyBuilder builder = getBuilder();
		// A component produced by LyFileBuilder is taken as complete, so the hook runs only for
		// other builders, such as the default LyUserInputBuilder.
		if (!(builder instanceof LyFileBuilder))
			completeComponent();

		return _component;
	}

	/**
	 * Hook for subclasses to add to the freshly built component; here it does nothing.
	 */
	protected void completeComponent() {
		// nothing
	}

	/**
	 * Return behavior interface.
 	 */

	public Class getBehaviorInterface()
	{
		return LyUserInputBehaviorInterface.class;
	}

	/**
	 * Processes demands related to self.
	 */

	public void actionDemand(LyActionDemand demand)
	{
		// The behavior sees the demand before anything else and may free this controller while
		// handling it.
		if (getBehavior() != null)
			((LyUserInputBehaviorInterface)getBehavior()).userInputDemand(this,demand);

		// A behavior that freed the controller ends processing here, so neither the tab handling
		// nor the superclass runs.
		if (isFreed())
			return;

		String source = demand.getSource().intern();
		if (source.equals("_tabs"))
		{
			Vector componentTabs;
			LyParameterValues parameterValues;
			int tabArg;
			LyComponent component;
			LyTabs tabs;
			LyTab tab;

			parameterValues = demand.getParameterValues();
			// Index 0 of the demand is the tab position; it is used for selection and is also
			// copied into any forwarded demand.
			tabArg = demand.getIndex(0);
			// The demand value names a component; when that component is a LyTab, its parent is
			// taken as the tab container.
			component = _component.getComponent(demand.getValue());
			tab = component instanceof LyTab ? ((LyTab)component) : null;
			tabs = tab == null ? null : (LyTabs)tab.getParent();

			// Without a tab-container parent, the first LyTabs in the component tree is used; if
			// there is none, tabs stays null and no tab is selected.
			if (tabs == null)
			{
				componentTabs = new Vector(1);
				_component.getComponents(LyTabs.class,componentTabs);
				if (componentTabs.size() > 0)
					tabs = (LyTabs)componentTabs.elementAt(0);
			}

			if (parameterValues != null)
			{
				// A demand that carries parameter values marks the controller as modified at the
				// current time in milliseconds.
				setLastModified((new Date()).getTime());

				String controllerId = parameterValues.getParameter("_target_controller"); //$NON-NLS-1$
				// A non-empty target id naming another controller sends a new "_tabs" demand to
				// it, with the same type and index, and returns at once; this controller then
				// skips both its own selection and the superclass call.
				if (controllerId != null && controllerId.length() > 0 && !controllerId.equals(getId()))
				{
					// The target controller is cast to LyFormController, so a target id must name
					// a form controller.
					LyFormController formController = (LyFormController)getSession().getController(controllerId);
					LyActionDemand d = new LyActionDemand(demand.getType(),"_tabs"); //$NON-NLS-1$
					d.addIndex(tabArg);
					formController.actionDemand(d);
					return;
				}
			}

			if (tabs != null)
			{
				// The tab is chosen by the index by default; the replay check below can override
				// that choice.
				tab = tabs.getTab(tabArg);

				// while a player is replaying, keep the tab designated by the demand value

				LyEnvironment env = getEnvironment();
				LyPlayer player = env.getPlayer();
				// While a player is replaying, the tab named by the demand value wins over the one
				// found by index.
				if (player != null && player.isPlaying())
				{
					if (component instanceof LyTab)
						tab = (LyTab)component;
				}

				// Selection is by the tab's label, not by its index.
				if (tab != null)
					tabs.setSelectedTab(tab.getLabel());
			}
		}

		// Reached for every demand except a forwarded "_tabs" demand or one whose behavior freed
		// the controller.
		super.actionDemand(demand);
	}

	/**
	 * Returns the input id.
	 */

	public String getInputId()
	{
		return _inputId;
	}

	/**
	 * Sets the input id.
	 */

	public void setInputId(String inputId)
	{
		_inputId = inputId;
	}

	/**
	 * Returns the title bar.
	 */

	public String getTitleBar()
	{
		// A stored title wins; otherwise the behavior, cast to LyActionBehaviorInterface, supplies
		// one for the action; with no behavior the result is null.
		if (_titleBar != null)
			return _titleBar;

		if (getBehavior() != null)
			return ((LyActionBehaviorInterface)getBehavior()).getTitle(this,_action);
		else
			return null;
	}

	/**
	 * Sets the title bar.
	 */

	public void setTitleBar(String titleBar)
	{
		_titleBar = titleBar;

		// Only an LyAreaBuilder is told to refresh its title bar straight away.
		if (_builder instanceof LyAreaBuilder)
			((LyAreaBuilder)_builder).updateTitleBar();
	}

	/**
	 * Returns the image label.
 	 */

	public String getImage()
	{
		return _image;
	}

	/**
	 * Sets the dialog status.
	 */

	public void setDialog(boolean isDialog)
	{
		// Only the flag changes; getViewController reads it again on each call, so later lookups
		// follow the new mode.
		_isDialog = isDialog;
	}

	/**
	 * Returns true if the user input is configured in dialog mode.
	 */

	public boolean isDialog()
	{
		return _isDialog;
	}

	/**
	 * Sets the image label.
	 */

	public void setImage(String image)
	{
		_image = image;
	}

	/**
	 * Returns the associated view controller.
	 */

	public LyViewController getViewController()
	{
		// The dialog flag decides which view controller the inherited lookup returns.
		return getViewController(_isDialog);
	}

	public LyLabel addLabel (String id, String labelText, String alt)
	{
		// The overloads without a span argument pass -1 as the span; every add method follows this
		// pattern.
		return addLabel (id, labelText, alt, -1);
	}

	public LyLabel addLabel (String id, String labelText, String alt, int span)
	{
		// All add methods cast the builder to LyUserInputBuilder, so a builder of another type set
		// through setBuilder makes them throw ClassCastException.
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addLabel (id, labelText, alt, span);
	}

	public LyText addText (String id, String labelText, String alt, int size, String variant, boolean breakable)
	{
		return addText (id, labelText, alt, size, variant, breakable, -1);
	}

	public LyText addText (String id, String labelText, String alt, int size, String variant, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addText (id, labelText, alt, size, variant, breakable, span);
	}

	/**
	 * Same as the overload above, plus a line count for the text field.
	 */
	public LyText addText (String id, String labelText, String alt, int size, int nLines, String variant, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addText (id, labelText, alt, size, nLines, variant, breakable, span);
	}

	public LyRelation addRelation(String id, String labelText, boolean recursive, boolean multiple)
	{
		return addRelation(id, labelText, recursive, multiple, -1);
	}

	public LyRelation addRelation(String id, String labelText, boolean recursive, boolean multiple, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addRelation(id, labelText, recursive, multiple, span);
	}

	public LyChoice addChoice (String id, String labelText, boolean editable, boolean breakable)
	{
		return addChoice (id, labelText, editable, breakable, -1);
	}

	public LyChoice addChoice (String id, String labelText, boolean editable, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addChoice (id, labelText, editable, breakable, span);
	}

	public LyNumber addNumber (String id, String labelText, String alt, LyNumberFieldInfo.Type type, boolean breakable)
	{
		return addNumber (id, labelText, alt, type, breakable, -1);
	}

	public LyNumber addNumber (String id, String labelText, String alt, LyNumberFieldInfo.Type type, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addNumber (id, labelText, alt, type, breakable, span);
	}

	public LyDate addDate (String id, String labelText, String format, String alt, boolean breakable)
	{
		return addDate (id, labelText, format, alt, breakable, -1);
	}

	public LyDate addDate (String id, String labelText, String format, String alt, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addDate (id, labelText, format, alt, breakable, span);
	}

	public LyFile addFile (String id, String labelText, String alt, LyFile.Type type, boolean breakable)
	{
		return addFile (id, labelText, alt, type, breakable, -1);
	}

	public LyFile addFile (String id, String labelText, String alt, LyFile.Type type, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addFile (id, labelText, alt, type, breakable, span);
	}

	public LyList addList (String id, String labelText, boolean multiple, int size, boolean breakable)
	{
		return addList (id, labelText, multiple, size, breakable, -1);
	}

	public LyList addList (String id, String labelText, boolean multiple, int size, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addList (id, labelText, multiple, size, breakable, span);
	}

	public LyBoolean addBoolean (String id, String labelText, LyBoolean.Status status, boolean breakable)
	{
		return addBoolean(id, labelText, status, breakable, -1);
	}

	public LyBoolean addBoolean (String id, String labelText, LyBoolean.Status status, boolean breakable, int span)
	{
		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();
		return builder.addBoolean(id, labelText, status, breakable, span);
	}

// --------------------------------------------------------------------------------------------------------------------
// Overriding LyAreaController abstract methods and overloading methods
// --------------------------------------------------------------------------------------------------------------------

	protected LyBuilder getDefaultBuilder()
	{
		// Used when no builder has been set; it is the builder type the add methods expect.
		return new LyUserInputBuilder(this);
	}

	public boolean isViewResizable()
	{
		// Views of user inputs are always reported as not resizable.
		return false;
	}

	public void setBuilder(LyBuilder builder)
	{
		super.setBuilder(builder);
	}

	/**
	 * Sets the behavior interface.
	 */

	public void setBehavior(LyBehaviorInterface behaviorInterface)
	{
		super.setBehavior(behaviorInterface);
	}

// --------------------------------------------------------------------------------------------------------------------
// Additionnal methods
// --------------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the LyForm of this controller: the component named after the
	 * controller id followed by "_form", else the one named "_form",
	 * else the first form found in the component tree.
	 */

	public LyForm getFormComponent()
	{
		// The form is looked up by name first as "<controller id>_form" and then as "_form"; both
		// calls go through getComponent, which builds the component tree if needed.
		LyForm form = (LyForm) getComponent().getComponent(getId()+"_form");
		if (form == null)
		{
			form = (LyForm) getComponent().getComponent("_form");
			if (form == null)
			{
				Vector theForm = new Vector(1);
				getComponent().getComponents(LyForm.class, theForm);
				// As a last resort, the first LyForm that getComponents collects is used.
				if (theForm.size() > 0)
					form = (LyForm)theForm.elementAt(0);
			}
		}
		// The result is null when the tree holds no form at all.
		return form;
	}

	/**
	 * Reset this controller.
	 * @param	full	full reset when true, light reset when false
	 */
	public void reset (boolean full)
	{
		// The superclass reset runs first, so the title bar is refreshed from the state after the
		// reset.
		super.reset(full);
		updateTitleBar();
	}
}
