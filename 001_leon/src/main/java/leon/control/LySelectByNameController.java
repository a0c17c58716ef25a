/*
 * Lets the user pick objects of the controller's class by typing part of their name: a text field
 * drives a result widget that updateResultList refills from the context work space, or from a work
 * space over the whole class. The widget is a single list, or a relation of links when the
 * relation set through setRelationParent is multiple. Validating or double-clicking makes
 * notifyClient turn the selected ids back into objects and pass each to the stored form result
 * client, with a set behaviour allowed to refuse each link. setRelationParent also supplies the
 * filter and, through the _allowSetContext gate, the only context replacement setContext accepts.
 */
package leon.control;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyRegExpUtils;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTip;
import leon.view.LyViewComponent;
import leon.view.event.LyActionDemand;
import leon.view.setinterface.LySetIdleInterface;

public class LySelectByNameController extends LyUserInputController
    implements LyTransverseInterface
{
  public static final String __VERSION =
    "$Id: LySelectByNameController.java 31257 2011-05-31 14:07:18Z jdoe $";

  /**
   * These keys are interned so that actionDemand, which interns the demand source, can compare
   * them with == instead of equals.
   */
  public static final String SEARCH_TEXT = "_searchText".intern();
  public static final String REFRESH_SEARCH_TEXT = "_refreshSearchText".intern();
  public static final String SEARCH_RESULTS = "_searchResults".intern();
  /**
   * Characters escaped in a wildcard search before it is used as a regular expression
   */
  public static final char[] IGNORED_CHARACTERS = { '\\', '.', '[', ']', '{', '}', '(', ')', '+',
      '?', '^' };

  /**
   * The search field whose label is the text matched against object names.
   */
  protected LyText _text;
  /**
   * Holds either a LyList or a LyRelation, chosen in completeComponent; every method that reads or
   * fills it branches on which of the two it is.
   */
  protected LyComponent _list;
  /**
   * Receiver of the chosen objects; when it stays null, validation just closes the controller.
   */
  protected LyFormResultInterface _formResultClient;
  protected LyRelationFieldInfo _relationParent;
  /**
   * Filter handed to the work space in updateResultList; it stays null, meaning no extra filter,
   * until setRelationParent computes one.
   */
  protected LyFilter _filter;
  /**
   * Gate checked by setContext; it is raised only for the duration of the call inside
   * setRelationParent.
   */
  protected boolean _allowSetContext;

  public LySelectByNameController(LySession session, LyController parent, LyAction action)
  {
    this(session, parent, action, null, null);
  }

  public LySelectByNameController(LySession session, LyController parent, LyAction action,
      LyClassInfo classInfo)
  {
    this(session, parent, action, classInfo, null);
  }

  public LySelectByNameController(LySession session, LyController parent, LyAction action,
      LyObjectList context)
  {
    this(session, parent, action, null, context);
  }

  public LySelectByNameController(LySession session, LyController parent, LyAction action,
      LyClassInfo classInfo, LyObjectList context)
  {
    super(session, parent, action, classInfo, context);

    // The context given to the constructor still reaches the superclass; from here on, later
    // setContext calls are refused.
    _allowSetContext = false;
  }

  @Override
  protected void completeComponent()
  {
    _text = addText(SEARCH_TEXT, "LY_SELECT_BY_NAME_SEARCH", null, 30, null, false);
    // The text component is wrapped in a form field, which carries the tip; the cast relies on
    // addText creating that wrapper.
    LyFormField searchField = (LyFormField)_text.getParent();
    LyTip tip = new LyTip();
    tip.setLabel("LY_SELECT_BY_NAME_TIP");
    searchField.setTip(tip);
    // Makes each edit of the field produce a demand from SEARCH_TEXT, which actionDemand routes to
    // updateResultList.
    _text.setNotifyValueChanged(true);

    // A missing or single-valued relation gets a plain list; a multiple relation gets a relation
    // widget, whose selected links survive each search refresh.
    if (_relationParent == null || !_relationParent.isMultiple())
    {
      _list = addList(SEARCH_RESULTS, "LY_SELECT_BY_NAME_RESULTS", true, 10, false);
    }
    else
    {
      _list = addRelation(SEARCH_RESULTS, "LY_SELECT_BY_NAME_RESULTS", true, false);
    }

    // Fills the results once at build time, before any text is typed, without switching the view
    // to idle.
    updateResultList(false);
  }

  @Override
  public void actionDemand(LyActionDemand demand)
  {
    // Interned so the == comparisons with the interned constants below hold for equal strings.
    String demandCode = demand.getSource().intern();

    int type = demand.getType();

    if (type == 2)
    {
      if (demandCode == SEARCH_TEXT)
      {
        // user has change text?
        updateResultList(true);

        return;
      }
    }
    else if (type == 1)
    {
      if (demandCode == REFRESH_SEARCH_TEXT)
      {
        updateResultList(true);

        return;
      }
      else if (demandCode == LyFormController.DEMAND_VALIDATE)
      {
        // The controller is freed only when notifyClient returns true; on an empty selection it
        // stays open with the error shown.
        boolean result = notifyClient();

        if (result)
        {
          free();
        }

        return;
      }
      else if (demandCode == SEARCH_RESULTS)
      {
        // double click on list
        // double click -> set active
        if (_list instanceof LyRelation)
        {
          // For a relation, the double-clicked link id arrives as the demand value; marking that
          // link selected makes notifyClient include it along with the links already selected.
          String value = demand.getValue();
          int n = ((LyRelation)_list).getLinkCount();

          for (int i = 0; i < n; i++)
          {
            LyLink link = ((LyRelation)_list).getLink(i);

            if (value != null && value.equals(link.getId()))
            {
              link.setSelected(true);
            }
          }
        }

        boolean result = notifyClient();

        if (result)
        {
          free();
        }

        return;
      }
    }
    else if (type == 51)
    {
      // this demand type is ignored
      return;
    }

    // Demands not handled above, including other sources of the same types, fall through to the
    // superclass.
    super.actionDemand(demand);
  }

  /**
   * Returns false only when a client exists and nothing is selected; it returns true when there is
   * no client, and also when the set behaviour refuses every selected object.
   */
  protected boolean notifyClient()
  {
    if (_formResultClient != null)
    {
      // get the selected data

      // we rebuild an object list to give the client
      LySimpleObjectList user_selection = new LySimpleObjectList();

      LyApplication application = getApplication();

      int n = 0;

      if (_list instanceof LyList)
      {
        n = ((LyList)_list).getListOptionCount();
      }
      else if (_list instanceof LyRelation)
      {
        n = ((LyRelation)_list).getLinkCount();
      }

      for (int i = 0; i < n; i++)
      {
        String id = null;
        if (_list instanceof LyList)
        {
          LyListOption option = ((LyList)_list).getListOption(i);
          if (option.isSelected())
          {
            id = option.getId();
          }
        }
        else if (_list instanceof LyRelation)
        {
          LyLink link = ((LyRelation)_list).getLink(i);
          if (link.isSelected())
          {
            id = link.getId();
          }
        }

        if (id != null)
        {
          // Each selected id is rebuilt into its logical object through LyObjectId, so the client
          // receives objects and not ids.
          LyObjectId objectId = new LyObjectId(application, id);
          LyObject object = objectId.getLogicalObject();
          user_selection.addObject(object);
        }
      }

      // An empty selection shows the LY_ER_NO_RESULT message instead of notifying the client.
      if (user_selection == null || user_selection.getSize() == 0)
      {
        LyEnvironment environment = getEnvironment();
        String message = environment.getMessage("LY_ER_NO_RESULT");

        showError(message);

        // but the component is not hidden
        return false;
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
        n = user_selection.getSize();

        for (int i = 0; i < n; i++)
        {
          LyObject object = user_selection.getObject(i);

          // With no set behaviour every selected object goes to the client; otherwise
          // enableRelationLink is asked per object, and refused ones are skipped without a
          // message.
          if (setBehavior == null
              || setBehavior.enableRelationLink(setController, _relationParent, object, true))
          {
            _formResultClient.notifyFormResult(object, _relationParent);
          }
        }

        return true;
      }
    }
    else
    {
      // if there is no client through the forwarding
      // we do nothing

      return true;
    }
  }

  /**
   * Update the search's list.
   */
  protected void updateResultList(boolean setIdle)
  {
    // 1/ get the string searched
    String search = _text.getLabel();

    // 2/ reset the result list

    if (search == null)
    {
      // A missing label behaves as an empty search, which matches every object up to the cap.
      search = "";
    }

    // The names are lowercased before comparison as well, so matching ignores case.
    search = search.toLowerCase();

    int n = 0;

    // Ids of selected links kept in a relation, used below so the same object is not added a
    // second time.
    Vector<String> selected_ids = new Vector<>();

    if (_list instanceof LyList)
    {
      n = ((LyList)_list).getListOptionCount();
    }
    else if (_list instanceof LyRelation)
    {
      n = ((LyRelation)_list).getLinkCount();
    }

    // The view is put into idle before the rebuild and released after it; both steps only happen
    // when the caller asks, and the initial fill in completeComponent does not ask.
    if (setIdle)
    {
      LyViewComponent component = _list.getInternalView();
      if (component instanceof LySetIdleInterface)
      {
        ((LySetIdleInterface)component).setIdle(true);
      }
    }

    // Walking backwards means removing entry i never shifts the entries still to visit; list
    // options are all cleared, while selected relation links are kept.
    for (int i = n - 1; i >= 0; i--)
    {
      if (_list instanceof LyList)
      {
        LyListOption option = ((LyList)_list).getListOption(i);
        ((LyList)_list).removeListOption(option);
      }
      else if (_list instanceof LyRelation)
      {
        LyLink link = ((LyRelation)_list).getLink(i);

        if (!link.isSelected())
        {
          ((LyRelation)_list).removeLink(link);
        }
        else
        {
          selected_ids.addElement(link.getId());
        }
      }
    }

    // 3/ get the corresponding elements

    // type
    LyClassInfo classInfo = getClassInfo();

    //user
    LySession session = getSession();
    LyEnvironment env = getEnvironment();

    // filter
    boolean fixSearch = true; // false when search is a wildcard pattern
    LyWorkSpace context = getContext();

    boolean useSimpleString = env.testResource("LY_IGNORE_TEXT_ACCENT");
    LyObjectList ws;

    // With a context, only its objects of this class under the filter are searched; otherwise the
    // whole class under the filter.
    if (context != null)
    {
      ws = context.getList(session, classInfo, _filter, false);
    }
    else
    {
      ws = new LyClassWorkSpace(session, classInfo, _filter, false);
    }

    // A star makes the search a pattern; for example "a.b*" becomes "a\.b*" after escaping, then
    // "a\.b.*", then "a\.b.*.*". The backslash is escaped first so the backslashes added for the
    // other characters are not doubled.
    if (search != null && search.indexOf('*') >= 0)
    {
      fixSearch = false;

      // Escape special RegExp characters
      for (int i = 0; i < IGNORED_CHARACTERS.length; i++)
      {
        search = LyString.replace(search, String.valueOf(IGNORED_CHARACTERS[i]), "\\"
            + IGNORED_CHARACTERS[i]);
      }

      search = LyString.replace(search, "*", ".*");
      search += ".*";
    }

    // ignore accents
    if (useSimpleString && search != null)
    {
      // Accents are stripped from the search here and from each name below, so both sides are
      // compared in the same simplified form.
      search = LyString.getSimpleString(search);
    }

    // At this point, work space and search are ready to go
    if (ws != null)
    {
      // Sorting by name yields results in alphabetical order, and the cap below keeps the first
      // names in that order.
      ws.setSortByName(true);
      ws.setSorted(true);
      n = ws.getSize();
    }
    else
    {
      n = 0;
    }

    // and then, add the matching element
    LyEnvironment environment = getEnvironment();
    // A cap of zero or less means no limit; with a cap of 50 the loop stops right after the 50th
    // object is added.
    int max = environment.getIntResource("LY_SELECT_BY_NAME_RELATION_COUNT");
    int count = 0;

    for (int i = 0; i < n; i++)
    {
      boolean addObject = false;
      LyObject object = ws.getObject(i);
      String objectName = getName(object);

      // match format
      if ("".equals(search) || "*".equals(search))
      {
        // An empty search adds every object, still subject to the selected-id check and the cap.
        addObject = true;
      }
      else
      {
        // not empty, just compare
        String objectNameLower = objectName.toLowerCase();
        if (useSimpleString)
        {
          objectNameLower = LyString.getSimpleString(objectNameLower);
        }

        // A plain search is a prefix match: "ab" accepts "abc" but not "cab"; pattern searches go
        // through LyRegExpUtils.matchFormat instead.
        if (fixSearch)
        {
          if (objectNameLower.startsWith(search))
          {
            addObject = true;
          }
        }
        else
        {
          if (LyRegExpUtils.matchFormat(env, search, objectNameLower))
          {
            addObject = true;
          }
        }
      }

      // check not present / selected
      if (selected_ids.contains(object.getId()))
      {
        // Objects already kept as selected links are not added again, even when their name
        // matches.
        addObject = false;
      }

      // + add!
      if (addObject)
      {
        if (_list instanceof LyList)
        {
          LyListOption option = new LyListOption(object.getId(), objectName);
          ((LyList)_list).addListOption(option);
        }
        else if (_list instanceof LyRelation)
        {
          LyLink link = new LyLink(object.getId(), objectName);
          ((LyRelation)_list).addLink(link);
        }

        // The counter only advances on objects actually added, so filtered-out objects do not use
        // up the cap.
        if (max > 0 && ++count >= max)
        {
          break;
        }
      }
    }

    if (setIdle)
    {
      LyViewComponent component = _list.getInternalView();
      if (component instanceof LySetIdleInterface)
      {
        ((LySetIdleInterface)component).setIdle(false);
      }
    }
  }

  /***********************************************************************************************
   * TRANSVERSE
   **********************************************************************************************/

  public void setRelationParent(LyFormResultInterface client, LyRelationFieldInfo relation)
  {
    // The client and relation are stored even when relation is null; the early return then leaves
    // the filter, context and selection mode as they were.
    _formResultClient = client;
    _relationParent = relation;

    if (relation == null)
    {
      return;
    }

    // filter
    LyClassInfo classInfo = getClassInfo();

    // A LySetController client lets its behaviour decide the relation filter; any other client
    // gets the relation's own filter for this class.
    if (client instanceof LySetController)
    {
      LySetController setController = (LySetController)client;
      LySetBehaviorInterface setBehavior = (LySetBehaviorInterface)setController.getBehavior();

      _filter = setBehavior.getRelationFilter(setController, relation, classInfo);
    }
    else
    {
      _filter = relation.getFilter(classInfo);
    }

    // context
    if (client instanceof LySetController)
    {
      LySetController setController = (LySetController)client;
      LySetBehaviorInterface setBehavior = (LySetBehaviorInterface)setController.getBehavior();

      LyObjectList context = setBehavior.getRelationContext(setController, relation);

      if (context != null)
      {
        // The flag is raised just around this call, so setContext passes the context on to
        // changeContext and later outside calls are refused again.
        _allowSetContext = true;
        setContext(context);
        _allowSetContext = false;
      }
    }

    // if the relation is not multiple, just allow one selection!
    if (!relation.isMultiple())
    {
      // Filter controllers keep multiple selection even for a single-valued relation.
      if (!(client instanceof LyFilterController))
      {
        // Building the component first ensures _list exists; since the relation is not multiple,
        // completeComponent chose a LyList, which makes the cast below hold.
        getComponent();

        if (_list != null)
        {
          ((LyList)_list).setSelectionMode(LyList.SelectionMode.SINGLE);
        }
      }
    }
  }

  /**
   * Returns false and ignores the context unless the call comes from within setRelationParent,
   * while _allowSetContext is raised.
   */
  @Override
  public boolean setContext(LyWorkSpace context)
  {
    boolean result = false;

    if (_allowSetContext)
    {
      result = changeContext(context);
    }

    return result;
  }
}
