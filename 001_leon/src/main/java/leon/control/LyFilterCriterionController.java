package leon.control;

import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFilterCriterionBuilder;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.misc.LyEnvironment;
import leon.view.event.LyActionDemand;

/**
 * Form controller for choosing a single filter criterion, which is handed to the filter end
 * listener as a one element filter.
 */
public class LyFilterCriterionController extends LySimpleFilterController
{
	public static final String __VERSION =
		"$Id: LyFilterCriterionController.java 34469 2012-03-12 10:06:54Z adev $";

	public static final String SELECT_CRITERION = "_criterionvalue";

	public LyFilterCriterionController(final LySession session,
		final LyController parent, final LyAction action,
		final LyClassInfo classInfo, final LyObjectList objects)
	{
		super(session, parent, action, classInfo, objects);
	}

	/* (non-Javadoc)
	 * @see leon.control.LyFormController#actionDemand(leon.view.event.LyActionDemand)
	 */
	@Override
	public void actionDemand(final LyActionDemand demand)
	{
		// Only type 1 demands are handled here and other types go to the superclass. Type 1 ids
		// not matched below are dropped.
		if(demand.getType() == 1)
		{
			String id = demand.getSource();
			// Inside a compound filter, the compound controller handles apply, validate, cancel
			// and add. This controller then neither notifies its listener nor frees itself.
			if((_parent instanceof LyCompoundFilterController)
				&& (id.equals(LyFormController.DEMAND_APPLY)
				|| id.equals(LyFormController.DEMAND_VALIDATE)
				|| id.equals(LyFormController.DEMAND_CANCEL) || id
					.equals("_addFilter")))
			{
				final LyCompoundFilterController filterController = (LyCompoundFilterController)_parent;
				filterController.actionDemand(demand);
			}
			else if(id.equals(LyFormController.DEMAND_CANCEL))
			{
				// notify the caller if there is an end listener
				if(_filterEndInterface != null)
				{
					// A null filter tells the listener that the editing was canceled.
					_filterEndInterface.endFilter(this, id, null);
				}

				free();
			}
			else if(id.equals(LyFormController.DEMAND_VALIDATE)
				|| id.equals(LyFormController.DEMAND_APPLY))
			{
				validate(demand);
				// Apply keeps the form open, while validate frees it after the listener was
				// notified.
				if(id.equals(LyFormController.DEMAND_VALIDATE) && getFilterCriterion() != null)
					free();
			}
		}
		else
		{
			super.actionDemand(demand);
		}
	}

	/* (non-Javadoc)
	 * @see leon.control.LySimpleFilterController#validate(leon.view.event.LyActionDemand)
	 */
	@Override
	protected void validate(final LyActionDemand demand)
	{
		// With no listener and a selected criterion, validation does nothing.
		final LyFilterCriterion fc = getFilterCriterion();
		// the selected criterion can't be null.
		if(fc == null)
		{
			final LyEnvironment environment = getEnvironment();
			showError(environment.getMessage("LY_ER_NOTNULL",
				"LY_FILTER_CRITERION"));
		}
		// If there is a filter listener then inform it of the filter we made
		else if(_filterEndInterface != null)
		{
			final String id = demand.getSource();
			final LyFilter filter = new LyFilter();
			// The listener receives a filter with exactly one element, obtained from
			// cloneFilterCriterion rather than the builder's selected criterion.
			filter.addElement(fc.cloneFilterCriterion());
			// notify the caller if there is an end listener
			_filterEndInterface.endFilter(this, id, filter);
		}
	}

	/************************************************************************/
	/************************** Misc ****************************************/
	/************************************************************************/
	/**
	 *  Get the filterCriterion to validate.
	 * 
	 * @return filterCriterion the filterCriterion to be validated.
	 */
	protected LyFilterCriterion getFilterCriterion()
	{
		// Throws ClassCastException if a builder other than LyFilterCriterionBuilder was
		// installed; getDefaultBuilder supplies that type.
		final LyFilterCriterionBuilder builder = (LyFilterCriterionBuilder)getBuilder();

		final LyFilterCriterion criterion = builder.getSelectedCriterion();

		return criterion;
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
	 * @return <code>LyFilterCriterionBuilder</code>
	 */
	@Override
	protected LyBuilder getDefaultBuilder()
	{
		return new LyFilterCriterionBuilder(this);
	}
}
