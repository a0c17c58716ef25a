package leon.control;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFilterRelationBuilder;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyForm;
import leon.view.event.LyActionDemand;

/**
 * This control is responsible of the control of a filter relation.<br>
 * 
 * This control uses a specific builder
 * {@link leon.control.builder.LyFilterRelationBuilder LyFilterRelationBuilder}
 * to create the model of the desired object to display.
 * <p>
 * Actually this is not a creation controller so the
 * {@link leon.control.LyController#updateObject LyController#updateObject()}
 * method has no effect on the current object since there is none to update.<br>
 * 
 * A filterRelation associates a relation field info with a filter.
 */
public class LyFilterRelationController extends LySimpleFilterController
	implements LyFilterEndInterface
{
	/**
	 * Edits a filter relation and also acts as the end listener for the filter controllers it
	 * launches, collecting the filters they produce.
	 */
	public static final String __VERSION = "$Id: LyFilterRelationController.java 34618 2012-03-14 10:10:21Z cdev $";

	/**
	 * Id of the component selecting the LyRelationFieldInfo.
	 */
	public static final String SELECT_FIELDINFO = "_filterfieldinfo";

	/**
	 * Id of the class selection component.
	 */
	public static final String SELECT_CLASS = "_filterclass";

	/**
	 * Id of the filter selection component.
	 */
	public static final String SELECT_FILTER = "_filtervalue";

	/**
	 * Action Id to create a simple filter from this controller.
	 */
	public static final String CREATE_SIMPLE_FILTER = "_createSimpleFilter";

	/**
	 * Action Id to create an extended filter from this controller.
	 */
	public static final String CREATE_EXTENDED_FILTER = "_createExtendedFilter";

	/**
	 * Action Id to set this filter to the current.
	 */
	public static final String SET_FILTER = "_setFilter";

	/**
	 * Action Id to extent this filter to the current simple filter.
	 */
	public static final String EXTEND_SIMPLE_FILTER = "_extendSimpleFilter";

	/**
	 * List of filters created thanks to this controller.
	 */
	protected LyInfoList<LyFilter>				_createdFilters;

	/**
	 * True while a filter selected in this controller is being set;
	 * the replaced filter is then removed from the created filters.
	 */
	protected boolean			_setFilter									= false;

	/**
	 * If true, this controller displays the filterrelation (choice of
	 * filter, get a newFilter, etc); if false, this controller has no special
	 * features about filter and can be used for any purpose (filtersets, simple
	 * dialogs, etc). True by default.
	 */
	protected boolean			_displayFilterRelation			= true;

  /************************************************************************/
  /************************** Constructors ********************************/
  /************************************************************************/
	/**
	 * Constructor.<br>
	 * 
	 * @param session
	 *                      the session in which this controller is.
	 * @param parent
	 *                      the parent controller for this controller.
	 * @param action
	 *                      the action which invoked this controller.
	 * @param classInfo
	 *                      the class of the objects.
	 * @param objects
	 *                      the objects which is to be displayed. Given at the
	 *                      constructor to be given to the builder.
	 */
	public LyFilterRelationController(final LySession session,
		final LyController parent, final LyAction action,
		final LyClassInfo classInfo, final LyObjectList objects)
	{
		super(session, parent, action, classInfo, objects);
	}

	/**
	 * When this controller is part of a compound filter (directly or through
	 * a filter editor), its id is derived from the id of the compound filter
	 * controller. Otherwise the default id is used.
	 * 
	 * @see leon.app.LySession#getControllerWithId(String)
	 * @see leon.control.LyController#computeId(leon.app.LySession, String)
	 * @see leon.control.LyController#setId(String)
	 * 
	 * @param session
	 *          the session of this controller
	 * @param id
	 *          the id given by the system
	 * @return the id of this controller.
	 */
	@Override
	protected String computeId(final LySession session, final String id)
	{
		// Every relation controller under the same compound filter gets the same id. For example,
		// a compound id "c1" yields "FilterControllerId" followed by "c1". An editor whose parent
		// is not a compound falls back to the default id.
		if((_parent instanceof LyCompoundFilterController)
			|| (_parent instanceof LyFilterEditorController))
		{
			LyCompoundFilterController compoundFilterController = null;
			if(_parent instanceof LyCompoundFilterController)
			{
				compoundFilterController = (LyCompoundFilterController)_parent;
			}
			else if((_parent instanceof LyFilterEditorController)
				&& (_parent.getParent() instanceof LyCompoundFilterController))
			{
				compoundFilterController = (LyCompoundFilterController)_parent
					.getParent();
			}
			if(compoundFilterController != null)
			{
				return new StringBuilder("FilterControllerId").append(
					compoundFilterController.getId()).toString();
			}
		}
		return super.computeId(session, id);
	}

  /************************************************************************/
	/*********************** Specific Methods *******************************/
	/************************************************************************/
	/**
	 * Treats events coming from the view.
	 * 
	 * @param demand
	 *          the event to treat and perform
	 */
	@Override
	public void actionDemand(final LyActionDemand demand)
	{
		// Type 2 demands mark the form modified and are consumed here. Types other than 1 and 2 go
		// straight to the superclass.
		if(demand.getType() != 1)
		{
			if(demand.getType() == 2)
			{
				_modified = true;

				final LyFilterRelationBuilder builder = (LyFilterRelationBuilder)getBuilder();
				// If a different field was selected we
				// are to construct a new filter
				if((SELECT_FIELDINFO.equals(demand.getSource())))
				{
					// A new field invalidates the chosen class and filter, so both are reset
					// before the form is rebuilt. The filter is kept when filter relations are not
					// displayed.
					builder.resetClassField();
					if(_displayFilterRelation)
					{
						builder.resetFilterField();
					}
					builder.resetForm();
				}
				else if(SELECT_CLASS.equals(demand.getSource()))
				{
					// Changing the class only matters when filters are displayed.
					if(_displayFilterRelation)
					{
						builder.resetFilterField();
						builder.resetForm();
					}
				}
				else if(SELECT_FILTER.equals(demand.getSource()))
				{
					builder.updateTools();
				}

				return;
			}
		}
		else
		{
			// if this controller is in a compound
			// it has to delegate any actionDemand to the whole
			if(_parent instanceof LyCompoundFilterController)
			{
				final LyCompoundFilterController filterController = (LyCompoundFilterController)_parent;
				filterController.actionDemand(demand);
				return;
			}
			else
			{
				final String id = demand.getSource();
				if(id.equals(CREATE_SIMPLE_FILTER) || id.equals(CREATE_EXTENDED_FILTER)
					|| id.equals(SET_FILTER) || id.equals(EXTEND_SIMPLE_FILTER))
				{
					String actionId = null;
					final LyFilterRelationBuilder builder = (LyFilterRelationBuilder)getBuilder();
					final LyFilter filter = builder.getSelectedFilter();

					if(id.equals(CREATE_SIMPLE_FILTER))
					{
						actionId = "__filter_new";
					}
					else if(id.equals(CREATE_EXTENDED_FILTER))
					{
						actionId = "__filter_extended_new";
					}
					else if(id.equals(SET_FILTER))
					{
						// Setting uses the extended action only for an extended filter. This
						// dereferences the selected filter, so a filter must be selected for
						// SET_FILTER.
						if(filter.isExtended())
						{
							actionId = "__filter_extended_set";
						}
						else
							actionId = "__filter_set";
						// Marks a replacement so that endFilter removes the replaced filter from
						// the created ones.
						_setFilter = true;
					}
					else if(id.equals(EXTEND_SIMPLE_FILTER))
					{
						actionId = "__filter_extended_set";
						_setFilter = true;
					}
					final LySession session = getSession();
					final LyApplication application = session.getApplication();

					// The action is looked up for the selected class, so the new filter controller
					// works on that class rather than this controller's.
					final LyClassInfo classInfo = ((LyFilterRelationBuilder)getBuilder())
						.getSelectedClassInfo();
					final LyAction action = application.getActionWithId(actionId,
						classInfo);
					final LyAreaController controller = (LyAreaController)invokeAction(
						action, classInfo, null, false);
					// The invoked controller must be a LyAreaController. It later reports back
					// through endFilter.
					controller.showView(null);
					return;
				}
				else if(id.equals(LyFormController.DEMAND_CANCEL))
				{
					// A form with its own view controller closes on cancel. An embedded one
					// instead tells the listener, via DEMAND_VALIDATE and a null filter, to drop
					// the current filter, and then frees its parent.
					if(_hasViewController)
					{
						// notify the caller if there is an end listener
						if(_filterEndInterface != null)
						{
							_filterEndInterface.endFilter(this, id, null);
						}
						free();
					}
					else
					{
						// notify the caller if there is an end listener
						if(_filterEndInterface != null)
						{
							// if this form does not end, then its canceling means to
							// remove the current filter
							_filterEndInterface.endFilter(this,
								LyFilterRelationController.DEMAND_VALIDATE, null);
						}
						hideView();
						free(_parent);
					}
					return;
				}
				else if(id.equals(LyFormController.DEMAND_VALIDATE)
					|| id.equals(LyFormController.DEMAND_APPLY))
				{
					// don't validate the filter if it is the same than the
					// current one
					if((_defaultFilter == null) || checkIfModified())
					{
						validate(demand);

						// Apply keeps the form open, while validate frees it.
						if(id.equals(LyFilterRelationController.DEMAND_VALIDATE))
							free();
						return;
					}
				}
			}
		}
		super.actionDemand(demand);
	}

	/**
	 * Validate the filter given user entry values and notifies
	 * the filter listener of the filter entered.
	 * 
	 * @param demand
	 *          the demand which calls this method. Used to get the source.
	 */
	@Override
	protected void validate(final LyActionDemand demand)
	{
		final LyFilterRelation fr = getFilterRelation();
		// filter relation can't be null and filter can't be null too.
		// if this controller is not supposed to display any filterrelation
		// then we don't need to have a filter
		if(_displayFilterRelation
			&& ((fr == null) || (fr.getFilter() == null)))
		{
			final LyEnvironment environment = getEnvironment();
			showError(environment.getMessage("LY_ER_NOTNULL",
				"LY_FILTER"));
		}
		// If there is a filter listener then inform it of the filter we made
		else if(_filterEndInterface != null)
		{
			final String id = demand.getSource();
			final LyFilter filter = new LyFilter();
			// the filter relation gets an empty filter when none was selected
			if(fr.getFilter() == null)
			{
				final LyFilter internFilter = new LyFilter();
				fr.setFilter(internFilter);
			}
			filter.addElement(fr);
			// notify the caller if there is an end listener
			_modified = false;
			_filterEndInterface.endFilter(this, id, filter);
		}
	}

	/************************************************************************/
	/************************** Getters and Setters *************************/
	/************************************************************************/
	/**
	 * Sets the class of the filters handled by this controller.
	 * Don't use the given classInfo to conduct the object building process!!!
	 * Uses this method to change the class of the filter requested by the
	 * associated forms.
	 * 
	 * Clears the form immediately. Clean call to the builder.
	 * 
	 * @param classInfo
	 *          the class to set
	 */
	public void setClassInfo(final LyClassInfo classInfo)
	{
		// The builder updates the display right away. The saved state is restored so that this
		// update does not count as a user change.
		final boolean oldState = _modified;
		// setting the classinfo of this controller updates
		// immediately the display, the modified attribute should be reset.
		final LyFilterRelationBuilder builder = (LyFilterRelationBuilder)getBuilder();
		builder.setClassInfo(classInfo);
		_modified = oldState;
	}

	/**
	 * Adds the given filter to the list of filters created from this controller.
	 * 
	 * @param filter
	 */
	public void addFilter(final LyFilter filter)
	{
		// Null filters are ignored, and the list exists only after the first add.
		if(filter == null)
			return;
		// the list is created on first use
		if(_createdFilters == null)
			_createdFilters = new LyInfoList<LyFilter>();
		// add the newly created filter to the list of filters created from this
		// controller
		_createdFilters.addInfo(filter);
	}

	/************************************************************************/
	/**************************** Misc **************************************/
	/************************************************************************/
	/**
	 * Get the filter relation to validate : the selected field info,
	 * the selected filter and the selected class info.
	 * 
	 * @return filterRelation the filterRelation to be validated.
	 */
	protected LyFilterRelation getFilterRelation()
	{
		// Gets builder
		final LyFilterRelationBuilder builder = (LyFilterRelationBuilder)getBuilder();
		// LyFilterRelation the filterRelation created after user input
		final LyRelationFieldInfo fieldInfo = builder.getSelectedFieldInfo();
		// LyFilter the filter which contains the filterelements
		final LyFilter filter = builder.getSelectedFilter();
		// Always returns a new relation, never null, though its field, filter and class may each
		// be null.
		final LyFilterRelation filterRelation = new LyFilterRelation(fieldInfo,
			filter);

		// LyClassInfo the classinfo of the filter
		final LyClassInfo classInfo = builder.getSelectedClassInfo();
		filterRelation.setClassInfo(classInfo);
		return filterRelation;
	}

	/**
	 * @param b true if this controller contruct a filterrelation.
	 *        False if this controller has no specific feature on filter.
	 */
	public void setDisplayFilterRelation(final boolean b)
	{
		_displayFilterRelation = b;
	}

	/**
	 * @return true if this controller build a filter, or <code>false</code>
	 *         if this controller has no specific feature on filter.
	 */
	public boolean isDisplayFilterRelation()
	{
		return _displayFilterRelation;
	}

	/**
	 * Sets this controller editable or not.
	 * 
	 * @param b
	 *          true to set this controller editable, false to prevent any
	 *          modification.
	 */
	public void setFormEditable(final boolean b)
	{
		// The form is looked up under this controller's id and must be a LyForm.
		final LyForm form = ((LyForm)_component.getComponent(getId()));
		form.setEditable(b);
	}

	/**
	 * @see LyController#isViewResizable()
	 * @return false
	 */
	@Override
	public boolean isViewResizable()
	{
		return false;
	}

	/************************************************************************/
	/************************* Empty methods ********************************/
	/************************************************************************/
	// Empty implementation because this is not going to change the referenced object.
	/**
	 * This operator does nothing because this controller does not update objects.
	 *
	 * @see LyEditionController#updateObject(leon.data.LyValueSet)
	 */
	@Override
	protected void updateObject(final LyValueSet values)
	{
	}

	/**
	 * This operator does nothing because this controller works on fake objects.
	 * It is abnormal for a {@link leon.control.LyUserInputController} to change the
	 * associated objects of the {@link LyController}.
	 *
	 * @see LyController#setObjects(leon.data.LyObjectList)
	 */
	@Override
	public boolean setObjects(final LyObjectList objects)
	{
		return false;
	}

	/**
	 * Returns the default builder
	 * 
	 * @return <code>LyFilterRelationBuilder</code>
	 */
	@Override
	protected LyBuilder getDefaultBuilder()
	{
		return new LyFilterRelationBuilder(this);
	}

	/**
	 * @return the _createdFilters
	 */
	public LyInfoList<LyFilter> getCreatedFilters()
	{
		// Null until a filter has been added.
		return _createdFilters;
	}

	/**
	 * @return the current filter for the selected field info.
	 */
	public LyFilter getFilter()
	{
		final LyFilterRelationBuilder builder = (LyFilterRelationBuilder)getBuilder();
		final LyFilter filter = builder.getSelectedFilter();
		return filter;
	}

	/**
	 * Called when a filter created or set from this controller ends.
	 * The new filter is added to the created filters; when a filter was
	 * being set, the replaced one is removed from them.
	 * 
	 * @param controller
	 *          the controller which ends the filter.
	 * @param actionDemand
	 *          Id of the action demand which ends this controller's filter.
	 * @param filter
	 *          filter to end.
	 */
	public void endFilter(final LyController controller,
		final String actionDemand, final LyFilter filter)
	{
		// A canceled create or set clears the pending replacement.
		if(filter == null)
		{
			// if this happens then it means that the filter creation was canceled.
			_setFilter = false;
			return;
		}
		else
		{

			// we remove the old filter now and add the new filter just after
			final LyFilterRelationBuilder builder = (LyFilterRelationBuilder)getBuilder();
			final LyFilter oldFilter = builder.getSelectedFilter();
			// The replaced filter is removed only when a set is pending and the filter was created
			// here. After an apply the set stays pending, so a later validate or apply of the same
			// dialog replaces the newly selected filter again.
			if(_setFilter && (_createdFilters != null)
				&& _createdFilters.contains(oldFilter))
			{
				_createdFilters.removeInfo(oldFilter);
			}
			// the filter stays being set while it is only applied
			if(!DEMAND_APPLY.equals(actionDemand))
			{
				_setFilter = false;
			}
			this.addFilter(filter);
			// The new filter is added before the filter field is reset, so the reset form can
			// offer it.
			builder.resetFilterField();
			builder.resetForm();
		}
	}
}
