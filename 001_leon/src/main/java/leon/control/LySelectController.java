/*
 * Presents a compound area in which area controller 1 holds the candidates, and intercepts
 * validation to hand over its selection. With a form result client, each selected object is passed
 * to it, filtered through the set behaviour when the client is a LySetController. Without a
 * client, the class default action, if any, is invoked on the selection from the grandparent
 * controller. setRelationParent pushes the relation filter, an optional context and single
 * selection into the table of area controller 1.
 */
package leon.control;

import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyTable;
import leon.view.event.LyActionDemand;

public class LySelectController extends LyCompoundAreaController
    implements LyTransverseInterface
{
  public static final String __VERSION =
    "$Id: LySelectController.java 34746 2012-03-16 12:26:11Z jdoe $";

  /**
   * Receiver of the chosen objects; null means validation runs the class default action instead.
   */
  protected LyFormResultInterface _formResultClient;
  protected LyRelationFieldInfo _relationParent;

  public LySelectController(LySession session, LyController parent, LyAction action,
      LyClassInfo classInfo, LyObjectList context)
  {
    super(session, parent, action, classInfo, context);
  }

  @Override
  public void actionDemand(LyActionDemand demand)
  {
    // intercept validate

    if (demand.getType() == 1)
    {
      // Interned so it can be compared by identity with the interned validate constant.
      String demandCode = demand.getSource().intern();

      if (demandCode == LyFormController.DEMAND_VALIDATE)
      {
        if (_formResultClient != null)
        {
          // get the selected data
          LyAreaController areaController = getAreaController(1);
          LyObjectList list = areaController.getSelection();

          // An empty selection shows LY_ER_NO_RESULT and returns before free, so the picker stays
          // open.
          if (list == null || list.getSize() == 0)
          {
            LyEnvironment environment = getEnvironment();
            String message = environment.getMessage("LY_ER_NO_RESULT");

            showError(message);

            return;
          }
          else
          {
            LySetController setController = null;
            LySetBehaviorInterface setBehavior = null;

            // the links are checked only if the client is a LySetController
            if (_formResultClient instanceof LySetController)
            {
              setController = (LySetController)_formResultClient;
              setBehavior = (LySetBehaviorInterface)setController.getBehavior();
            }

            // before apply "the new object", be sure this can be set
            int n = list.getSize();

            for (int i = 0; i < n; i++)
            {
              LyObject object = list.getObject(i);

              // Without a set behaviour every object is passed on; otherwise each must pass
              // enableRelationLink, and refused ones are skipped without a message.
              if (setBehavior == null
                  || setBehavior.enableRelationLink(setController, _relationParent, object, true))
              {
                _formResultClient.notifyFormResult(object, _relationParent);
              }
            }
          }
        }
        else
        // no client: invoke the default action of the class on the selection, if there is one
        {
          LyAreaController areaController = getAreaController(1);
          LyClassInfo classInfo = areaController.getClassInfo();
          LyObjectList list = areaController.getSelection();
          LyAction action = classInfo.getDefaultAction();

          if (action != null)
          {
            LySession session = getSession();
            // The action is invoked on behalf of the grandparent controller, not on behalf of this
            // picker.
            LyController client = getParent().getParent();

            session.invokeAction(client, action, classInfo, list, true);
          }
        }

        // anyway, stop now
        free();

        // This point is reached after a notified client or after the default action, or after
        // nothing when the class has no default action, and in each case the controller has
        // already been freed.
        return;
      }
    }

    // Every other demand, including validation of other types, goes to the compound area.
    super.actionDemand(demand);
  }

  /***********************************************************************************************
   * TRANSVERSE
   **********************************************************************************************/

  public void setRelationParent(LyFormResultInterface client, LyRelationFieldInfo relation)
  {
    _formResultClient = client;
    _relationParent = relation;

    if (relation == null)
    {
      return;
    }

    // override the filter
    LyTableController tableController = (LyTableController)getAreaController(1);
    // Area controller 1 is assumed to be a LyTableController; the filter and context below are
    // applied to it.
    LyClassInfo classInfo = tableController.getClassInfo();
    LyFilter filter;

    if (client instanceof LySetController)
    {
      LySetController setController = (LySetController)client;
      LySetBehaviorInterface setBehavior = (LySetBehaviorInterface)setController.getBehavior();

      filter = setBehavior.getRelationFilter(setController, relation, classInfo);
    }
    else
    {
      filter = relation.getFilter(classInfo);
    }

    // The relation filter replaces the table's class filter.
    tableController.setClassFilter(filter, false);

    // override context?
    if (client instanceof LySetController)
    {
      LySetController setController = (LySetController)client;
      LySetBehaviorInterface setBehavior = (LySetBehaviorInterface)setController.getBehavior();

      LyObjectList context = setBehavior.getRelationContext(setController, relation);

      // Unlike the by-name picker, an empty context is ignored here, so the table keeps its
      // current one.
      if (context != null && context.getSize() > 0)
      {
        tableController.setContext(context);
      }
    }

    // if the relation is not multiple, just allow one selection!
    if (!relation.isMultiple())
    {
      if (!(client instanceof LyFilterController))
      {
        LyTable table = tableController.getTableComponent();
        // Single selection applies only when the relation is not multiple and the client is not a
        // filter controller.
        table.setSelectionMode(LyTable.SelectionMode.SINGLE);
      }
    }
  }

  public LyFormResultInterface getFormResultClient()
  {
    return _formResultClient;
  }

  public LyRelationFieldInfo getRelationParent()
  {
    return _relationParent;
  }
}
