package leon.control;

import leon.app.LySession;
import leon.app.behaviorinterface.LyFilterBehaviorInterface;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.view.event.LyActionDemand;

/*============================================================================
 => LYSIMPLEFILTERCONTROLLER.java  " basic simple search filter "
 ============================================================================

 The LYSIMPLEFILTERCONTROLLER is a basic filter controller class.

 The default filter is taken from the LyFilterEndInterface, which is either
 the parent controller or the context client.
*/

public abstract class LySimpleFilterController extends LyFormController
{
  public static final String __VERSION
    = "$Id: LySimpleFilterController.java 28997 2010-12-23 10:17:15Z jdoe $";

  protected LyFilterEndInterface _filterEndInterface;
  protected LyFilter _defaultFilter;
  protected boolean _modified;

  /*--------------------------------------------------------------------------
    -                   Constructors and Create Methods.
    --------------------------------------------------------------------------*/

  /**
   * Initializes the filter components.
   */
  public LySimpleFilterController(LySession        session,
                                  LyController     parent,
                                  LyAction         action,
                                  LyClassInfo      classInfo,
                                  LyObjectList     objects)
  {
    super(session, parent, action, classInfo, objects);

    // A parent that is a filter end takes precedence; setContextClient only fills the slot while
    // it is still empty.
    if (parent instanceof LyFilterEndInterface)
      setFilterEndInterface((LyFilterEndInterface)parent);

    // Nothing in this class sets the flag to true; checkIfModified only reports it.
    _modified = false;
  }

  public void setFilterEndInterface(LyFilterEndInterface filterEndInterface)
  {
    _filterEndInterface = filterEndInterface;
    // The default filter is read once, when the filter end is assigned. Later getFilter results
    // are not fetched again. A null end gives a null default filter.
    _defaultFilter =
      _filterEndInterface != null ? _filterEndInterface.getFilter() : null;
  }

  public LyFilter getDefaultFilter()
  { return _defaultFilter;}

  public LyFilterEndInterface getFilterEndInterface()
  { return _filterEndInterface;}

  /**
   * Returns the behavior interface used to connect to the classinfo.
   */
  public Class<?> getBehaviorInterface()
  { return LyFilterBehaviorInterface.class;}

  /*--------------------------------------------------------------------------
    -                  Properties
    --------------------------------------------------------------------------*/

  /**
   * Assigns the context client.
   */
  public void setContextClient(LyAreaController controller)
  {
    super.setContextClient(controller);

    // Only adopted when no filter end exists yet, so a parent filter end is never replaced by the
    // context client.
    if (_filterEndInterface == null && controller instanceof LyFilterEndInterface)
        setFilterEndInterface((LyFilterEndInterface)controller);
  }

  /*--------------------------------------------------------------------------
    -            Methods for acces / setting of the filter attributes
    --------------------------------------------------------------------------*/

  /**
   * Returns whether the filter has been modified.
   */
  public boolean checkIfModified()
  { return _modified;}

 /**
  * Validates the filter for the given action demand.
  */
  abstract protected void validate(LyActionDemand actionDemand);
}
