/*
 * Gives filter-editing controllers a studio behavior that ties a run-time LyFilter to the
 * persisted filtre_cls objects describing it. updateActionClassParameter marks the filterable
 * fields of a class as STUDIO_FILTER and gives the action that class, which is what
 * filterActionEnabled later checks. startAction adds an identifier field when a filter is being
 * created, and init registers this object as the controller's end-of-filter callback. handleDemand
 * validates the identifier while it is typed and on validation. endFilter then converts the
 * finished filter, attaches it to an action, info or project parent, and hands it back to the
 * calling form. _filter and _criterions are the state shared across these calls.
 */
package eu.w4.ac.behavior.form.filters;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.controller.other.ExtendedFilterController;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.filters.Fex_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ac.wizard.controller.ActionWizardController;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyFilterController;
import leon.control.LyFilterEditorController;
import leon.control.LyFilterEndInterface;
import leon.control.LyFormController;
import leon.control.LyFormResultInterface;
import leon.control.LySetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.misc.LyParameter;
import leon.misc.LyEnvironment;
import leon.notifier.LyEventNotifier;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class FilterClassBehavior extends ObjectInfoClassBehavior
    implements LyFilterEndInterface {
  /**
   * Prefix stripped from the class info id in getRelatedFilters to recover the key of the matching
   * classinfo_cls object, e.g. "__generated_by_studio__X" becomes "X".
   */
  public static final String ID_PREFIX = "__generated_by_studio__";
  /**
   * Component id of the identifier form field; getIdFormField builds the field with it and
   * getSelectedId and handleDemand find it in the view through it.
   */
  protected static String FILTER_FIELD_ID = "filter_identifier".intern();
  protected static String FILTER_CRITERION = "filter_criterion".intern();

  /**
   * Filter being edited. init sets it from a single-object context whose peer is a LyFilter,
   * endFilter replaces it with the finished filter, and convertInfo sets its application.
   */
  protected LyFilter _filter;
  /**
   * Each criterion here is appended to the finished filter in endFilter, after its id is set and
   * before it is converted.
   */
  protected Vector<LyFilterCriterion> _criterions = new Vector<LyFilterCriterion>(); // LyFilterCriterion
  protected LyCreateController _createController;
  protected LyController _filterController;

  /**
   * True only when the action carries a class parameter with at least one field marked
   * STUDIO_FILTER, the mark that updateActionClassParameter puts on filterable fields.
   */
  public static boolean filterActionEnabled(LyAction action) {
    LyClassInfo classInfo =
        (LyClassInfo)action.getParameter(LyAction.PARAM_CLASS, true);
    if (classInfo == null)
      return false;

    // get field infos marked as STUDIO_FILTER
    int MARK_STUDIO_FILTER = LyFieldInfo.getMark("STUDIO_FILTER");
    LyInfoList<LyFieldInfo> fields = // LyFieldInfo
      classInfo.getFieldInfos(MARK_STUDIO_FILTER);

    if (fields == null || fields.getSize() == 0)
      return false;
    else
      return true;
  }

  /**
   * Collects the project filters whose expressions only use fields of the class handled by the
   * createSimpleFilter action. When the set controller edits an existing object, the objects
   * already reached through the relation and passing the same isOnClassInfo test are added as
   * well.
   */
  public static LyObjectList getRelatedFilters(
      LySetController set, LyRelationFieldInfo relation) {

    LySession session = set.getSession();
    LySimpleObjectList result = new LySimpleObjectList();

    // get main class info
    LyApplication application = session.getApplication();
    LyAction action = (LyAction)application.getInfo("createSimpleFilter");
    LyClassInfo classInfo = action.getClassInfo();
    // Without a class on the action there is nothing to match, so the empty list is returned.
    if (classInfo == null) return result;
    String str = classInfo.getId();
    if (str.startsWith(ID_PREFIX))
      str = str.substring(ID_PREFIX.length());

    // get filtre
    LyClassInfo classInfoCls = application.getClassInfo("classinfo_cls");
    // The classinfo_cls object keyed by the stripped id; if it does not resolve, isOnClassInfo
    // rejects every filter and only an empty list can result.
    LyObjectId clsId = new LyObjectId(classInfoCls, str);
    LyObject ciObj = clsId.getLogicalObject();

    // get all useful filters
    LyObjectId projectId =
      (LyObjectId)set.getSession().getValue("$PROJECT");
    LyObject project =
      projectId.getLogicalObject();
    LyRelationValue value = project.getRelationValue("project_filters");
    LyObjectList list = value.getObjectList();
    int n = list == null ? 0 : list.getSize();
    for (int i = 0; i < n; i++) {
      LyObject filter = list.getObject(i);
      if (isOnClassInfo(filter, ciObj))
        result.addObject(filter);
    }

    // A set being created has no stored object yet, so there are no existing relations to add.
    if (set.isCreation())
      return result;

    // get existing relations without a filter but with
    // all relation on the same class info as object
    LyObject object = set.getObject();
    LyObjectList relatedObjects = relation.getObjects(object);

    n = relatedObjects == null ? 0 : relatedObjects.getSize();
    for (int i = 0; i < n; i++) {
      if (isOnClassInfo(relatedObjects.getObject(i), ciObj))
        result.addObject(relatedObjects.getObject(i));
    }

    return result;
  }


  /**
   * Returns true only when the filter has at least one expression and every field met in fex_field
   * or filter_relation_field belongs to classinfo_fields; sub-filters of the same class are
   * checked recursively and must pass too. Example: expressions on fields A and B against a class
   * holding only A give true, then false, and the loop stops at the first false.
   */
  public static boolean isOnClassInfo(LyObject filter, LyObject classInfo) {
    if (classInfo == null) return false;
    // this test returns true if fields on classInfo belong to the filter
    // or relation in the filter or subfilters

    LyRelationValue value = filter.getRelationValue("filtre_expressions");
    LyObjectList expressions = value.getObjectList();

    boolean ok = true;
    LyClassInfo filterCls = filter.getClassInfo();
    LyObjectId fieldId = null;
    LyRelationValue classInfoFields = classInfo.getRelationValue("classinfo_fields");
    LyObjectList fields = classInfoFields.getObjectList();

    int nbExpression = expressions == null ? 0 : expressions.getSize();
    // A filter without expressions is taken as the default filter and tied to no class, so the
    // loop is skipped and false is returned.
    if (nbExpression == 0)
      ok = false; // ie default filter
    for (int i = 0; ok && i < nbExpression; i++) {
      LyObject expression = expressions.getObject(i);
      // An expression of the filter's own class is a nested sub-filter, so its result comes from
      // the same test applied recursively.
      if (expression.getClassInfo() == filterCls) {
        ok = isOnClassInfo(expression, classInfo);

      } else {
        if (expression.getClassInfo().getId().equals("filter_relation_cls"))
          fieldId = (LyObjectId)expression.getValue("filter_relation_field");
        else
        if (expression.getClassInfo().getId().equals("fex_cls"))
          fieldId = (LyObjectId)expression.getValue("fex_field");

        if (fieldId != null) {
          LyObject fieldInfo = fieldId.getLogicalObject();
          // The field's logical object must appear among the class's field objects for the
          // expression to count as on this class.
          ok = fields.contains(fieldInfo);
        }
      }
    }
    return ok;
  }


  /**
   * Metamodel bound to an existing application and its project, with no-op createInfos and
   * completeInfos so nothing is built. addParameter and setMarks are re-declared only so the
   * enclosing class can call them on a live model.
   */
  class MyMetaModel extends LyMetaModel {
    public MyMetaModel(LyApplication application) {
      _application = application;
      _rootElement = application.getProject();
    }

    public void createInfos() {
      return;
    }
    public void completeInfos() {
      return;
    }
    public void addParameter(LyAction action, LyParameter parameter) {
      super.addParameter(action, parameter);
    }
    protected void setMarks(LyObjectInfo objectInfo, BitSet marks) {
      super.setMarks(objectInfo, marks);
    }
  }

  /**
   * Accepts only a Classinfo_cls object and works on its LyClassInfo peer; any other object, or a
   * missing peer, gives false.
   */
  public static boolean updateActionClassParameter(LyController controller,
      LyAction action, LyObject object) {
    if (object == null || !(object instanceof Classinfo_cls))
      return false;

    LyClassInfo classInfo = (LyClassInfo)object.getPeer();
    if (classInfo == null) return false;
    return updateActionClassParameter(controller, action, classInfo);
  }

  /**
   * Keeps the fields that can be filtered on: arrays with an element field, structs with a class
   * and at least one sub-field, choices with at least one option, and other fields as they are. It
   * then marks them STUDIO_FILTER and adds the class as the action's PARAM_CLASS. Returns false,
   * leaving the action unchanged, when the class has no fields or none survive.
   */
  public static boolean updateActionClassParameter(LyController controller,
      LyAction action, LyClassInfo classInfo) {
    // get fields widt some classes
    Vector<LyFieldInfo> fields = classInfo.getFields();
    if (fields == null || fields.size() == 0)
      return false;

    // remove prohibited fields
    Vector<LyFieldInfo> targets = new Vector<LyFieldInfo>();
    for (int i = 0, n = fields.size(); i < n; i++) {
      LyFieldInfo fieldInfo = fields.elementAt(i);

      if (fieldInfo instanceof LyArrayFieldInfo &&
          ((LyArrayFieldInfo)fieldInfo).getFieldInfo() == null)
        continue;

      if (fieldInfo instanceof LyStructFieldInfo) {
        LyStructFieldInfo struct = (LyStructFieldInfo)fieldInfo;
        if (struct.getClassInfo() == null ||
            struct.getFieldInfos() == null ||
            struct.getFieldInfos().getSize() == 0)
          continue;
      } else
      if (fieldInfo instanceof LyChoiceFieldInfo) {
        LyChoiceFieldInfo choice = (LyChoiceFieldInfo)fieldInfo;
        if (choice.getChoiceOptionCount() == 0)
          continue;
      }
      targets.add(fieldInfo);
    }
    if (targets.isEmpty()) return false;

    // put STUDIO_FILTER mark to over fields
    int MARK_STUDIO_FILTER = LyFieldInfo.getMark("STUDIO_FILTER");
    // An inner-class instance needs an enclosing object, hence the throwaway FilterClassBehavior.
    MyMetaModel meta =
        (new FilterClassBehavior()).new MyMetaModel(classInfo.getApplication());
    for (int i = 0, n = targets.size(); i < n; i++) {
      LyFieldInfo fieldInfo = targets.elementAt(i);

      // Existing marks are kept and the filter mark is added to them; a field without marks gets a
      // new set.
      BitSet marks = fieldInfo.getMarks();
      if (marks == null)
        marks = new BitSet();
      marks.set(MARK_STUDIO_FILTER);
      meta.setMarks(fieldInfo, marks);
    }

    // add parameter
    meta.addParameter(action, new LyParameter(LyAction.PARAM_CLASS, classInfo));
    return true;
  }

  /**
   * For a simple filter controller it sets the title image and, unless the action is
   * setSimpleFilter, inserts the identifier field at the top of the first panel. For an extended
   * filter editor it resets the editor, sets the image and, unless the action is
   * setExtendedFilter, places the identifier field in a new form used as border panel 0. The base
   * behavior runs last.
   */
  public boolean startAction(LyAreaController areaController, LyAction action) {
    if (areaController instanceof LyFilterController) {
      LyArea area = (LyArea)areaController.getComponent();
      LyTitleBar titleBar = area.getTitleBar();
      if (titleBar != null) {
        titleBar.setImage(areaController.getImageFromPrefix("filtre"));
      }

      if (!action.getId().equals("setSimpleFilter")) {
        // add a form field to enter id
        LyForm form = (LyForm)area.getPanel(0);
        form.insertFormField(getIdFormField(), 0);
      }

    } else if (areaController instanceof LyFilterEditorController) {
      ((LyFilterEditorController)areaController).reset(true);

      LyArea area = (LyArea)areaController.getComponent();
      LyTitleBar titleBar = area.getTitleBar();
      titleBar.setImage(areaController.getImageFromPrefix("filtre"));

      if (!action.getId().equals("setExtendedFilter")) {
        // add a form field to enter id
        LyForm form = new LyForm("identifierForm");
        form.insertFormField(getIdFormField(), 0);
        area.setBorderPanel(form, (short) 0);
      }

    }
    return super.startAction(areaController, action);
  }

  /**
   * Registers this behavior as the controller's end-of-filter callback so endFilter receives the
   * result. A context of exactly one object with a LyFilter peer means an existing filter is being
   * edited. The base init runs after this setup.
   */
  public void init(LyController controller) {
    if (controller instanceof LyFilterController) {
      LyFilterController filter = (LyFilterController)controller;
      LyObjectList context = filter.getContext();
      filter.setFieldMarks(null);
      if (context != null && context.getSize() == 1) {
        LyObject filtre = context.getObject(0);
        if (filtre.getPeer() instanceof LyFilter) {
          _filter = (LyFilter)filtre.getPeer();
        }
      }
      ((LyFilterController)controller).setFilterEndInterface(this);

    } else if (controller instanceof LyFilterEditorController) {
      LyFilterEditorController filter = (LyFilterEditorController)controller;
      LyObjectList context = filter.getContext();
      // Here too the peer is taken only when it is a LyFilter.
      if (context != null && context.getSize() == 1) {
        LyObject filtre = context.getObject(0);
        if (filtre.getPeer() instanceof LyFilter) {
          _filter = (LyFilter)filtre.getPeer();
        }
      }

      ((LyFilterEditorController)controller).setFilterEndInterface(this);
    }

    super.init(controller);
  }

  /**
   * Builds a new mandatory 30-column text field captioned with the ATTR_INFO_ID key on every call,
   * so each area gets its own component.
   */
  protected static LyFormField getIdFormField() {

    LyCaption caption = new LyCaption();
    caption.setLabel("ATTR_INFO_ID");

    LyText text = new LyText();
    text.setNCols(30);

    LyFormField fieldId = new LyFormField(FILTER_FIELD_ID);
    fieldId.setCaption(caption);
    fieldId.setFieldItem(text);
    fieldId.setOptional(false);

    return fieldId;
  }

  /**
   * Returns null when there is no view or when the identifier field is absent, as in the
   * setSimpleFilter and setExtendedFilter areas where startAction never adds it.
   */
  protected static String getSelectedId(LyController controller) {
    LyView view = controller.getView();
    if (view == null) return null;

    LyComponent c = view.getComponent(FILTER_FIELD_ID);
    if (c == null || !(c instanceof LyFormField))
      return null;

    LyText text = (LyText)((LyFormField)c).getFieldItem();
    return text.getLabel();
  }

  /**
   * Rejects null or blank ids with a mandatory-field message, numeric ids without a message, and
   * ids already used as info_id by any info_cls object with LY_ER_BADID. Messages are shown only
   * when showError is set.
   */
  protected boolean testId(String id, LyController controller, boolean showError) {
    if (id == null || id.trim().length() == 0) {
      if (showError) {
        String msg = controller.getEnvironment().getMessage(
          "LY_ER_FIELD_MANDATORY", "ATTR_INFO_ID");
        controller.showError(msg);
      }
      return false;
    }

    // numeric ids are rejected
    try {
      // Anything Double.parseDouble accepts counts as numeric, including " 12 ", "1e3" and "NaN";
      // only the exception path lets the id through to the existence check.
      Double.parseDouble(id);
      return false;
    } catch (Exception e1) {
    }

    // look if exists
    LyClassInfo classeInfo = controller.getClassInfo("info_cls");
    LyFilter f = new LyFilter();
    f.addElement(new LyFilterExpression(classeInfo.getFieldInfo("info_id"), id));

    // Workspace over info_cls filtered on info_id; any match means the id is taken, whatever kind
    // of info holds it.
    LyClassWorkSpace ws = new LyClassWorkSpace(
      controller.getSession(), classeInfo, f, false);
    if (ws.getSize() > 0) {
      if (showError) {
        LyEnvironment environment = controller.getEnvironment();
        String message = environment.getMessage("LY_ER_BADID", id);
        controller.showError(message);
      }
      return false;
    }
    return true;
  }

  /**
   * Called by the filter controllers registered in init once a filter is complete. It settles the
   * filter's id, converts it to stored objects, attaches them to a parent, and updates or notifies
   * the client form two levels up.
   */
  public void endFilter(LyController controller, String actionDemand, LyFilter filter) {
    if (controller instanceof LyAreaController) {
      LyAction act = ((LyAreaController)controller).getAction();
      // The result of __filter_set_expression2 is intermediate: it is only forwarded to the
      // grandparent callback, without id handling or conversion.
      if (act.getId().equals("__filter_set_expression2")) {
        // skip the creation.rule on intermediate result
        LyController gParent = controller.getParent().getParent();
        if (gParent instanceof LyFilterEndInterface) {
          ((LyFilterEndInterface)gParent).endFilter(controller, actionDemand, filter);
        }
        return;
      }
    }

    if (filter == null)
      // something failed
      return;

    // Creation is assumed unless the controller is running setSimpleFilter or setExtendedFilter,
    // which edit an existing filter.
    boolean isCreation = true;

    if (controller instanceof LyFilterController) {
      String actionId =
        ((LyFilterController)controller).getAction().getId();
      if (actionId.equals("setSimpleFilter"))
        isCreation = false;
    }

    if (controller instanceof ExtendedFilterController) {
      String actionId =
        ((ExtendedFilterController)controller).getAction().getId();
      if (actionId.equals("setExtendedFilter"))
        isCreation = false;
    }

    String id = null;
    if (isCreation) {
      // get the choosen id (detailed filter)
      id = getSelectedId(controller);
    } else {
      // receive simple filter
      LyObjectList context = null;
      if (controller instanceof LyAreaController)
        context = ((LyAreaController)controller).getContext();
      
      // for an existing filter, new id === old id
      if (context != null) {
        // The edited filter keeps the old object's info_id, and that object is deleted ahead of
        // the uniqueness check in testId. An included object is left in place and id stays null.
        LyObject oldObject = context.getObject(0);
        if (!((Info_cls)oldObject).getInfo_isIncluded()) {
          id = (String)oldObject.getValue(
              "info_id");
          oldObject.delete();
        }
      }
    }

    // The chosen id is applied only if it passes testId silently; otherwise the filter keeps the
    // id it already has.
    if (testId(id, controller, false))
      filter.setId(id);
    _filter = filter;

    // add criterions
    for (int i = 0; i < _criterions.size(); i++) {
      LyFilterCriterion criterion = _criterions.get(i);
      _filter.addElement(criterion);
    }

    LyObject filterObj = null;
    LyController client = null;
    LyRelationTableController relationTableControllerClient = null;
    // The client is the grandparent controller. A relation table there is remembered for
    // notification, and its own parent becomes the client.
    LyController ctrl = controller.getParent();

    if (ctrl != null) {
      client = ctrl.getParent();

    }

    if (_filter != null && client != null) {
      if (client instanceof LyRelationTableController) {
        relationTableControllerClient = (LyRelationTableController)client;
        client = client.getParent();
      }

      LySession session = controller.getSession();
      filterObj = convertFilter(session, _filter);

      // get the context
      LyObject parent = InfoBehavior.getCurrentContext(
          controller, true, true, true, false);

      // A node of the action parameter class-info tree stands for a parameter, so its parent is
      // used as the owner.
      if (parent != null &&
          parent.getClassInfo().getId().indexOf(
          "action_parameter_classinfos_tree_struct") >= 0)
        parent = parent.getParent();

      // An action parent only becomes the filter's info_parent; no project relation is added.
      if (parent instanceof Action_cls) {
        filterObj.setValue("info_parent", parent.getObjectId());
        filterObj.set();
        filterObj.resetObjectId();
      } else if (parent instanceof Classbinding_cls) {
        // For a class binding, the context object of the nearest enclosing form controller becomes
        // the parent when that context holds exactly one object.
        LyController parentController = controller.getParent();
        while (parentController != null &&
            !(parentController instanceof LyFormController))
          parentController = parentController.getParent();
        if (parentController != null) {
          LyObjectList context = ((LyFormController)parentController).getContext();
          if (context != null && context.getSize() == 1)
            parent = context.getObject(0);
          }
      }
      // A non-filter info parent owns the new filter, and a project parent also lists it in
      // project_filters. A null parent, a filter parent or any other parent sends the filter to
      // the session's current project instead.
      if (!(parent instanceof Action_cls)) {
        if (parent != null && parent instanceof Info_cls &&
            !(parent instanceof Filtre_cls)) {
          filterObj.setValue("info_parent", parent.getObjectId());
          filterObj.set();
          filterObj.resetObjectId();
          // to set the relation
          if (parent instanceof Project_cls)
          ((Project_cls)parent).addToRelation(
              "project_filters", new LySimpleObjectList(filterObj));
          parent.set();
        } else {
          // attention uniquement les filtres du projet ?!
          LyObjectId projectId =
            (LyObjectId)session.getValue("$PROJECT");
          LyObject project =
            projectId.getLogicalObject();
          filterObj.setValue("info_parent", projectId);
          filterObj.set();
          filterObj.resetObjectId();
          // to set the relation
          ((Project_cls)project).addToRelation(
            "project_filters", new LySimpleObjectList(filterObj));
          project.set();
        }
      }
      // set current options
      registerChildFilters(filterObj);

      // The rest only applies to a client that can take a form result.
      if (!(client != null && client instanceof LyFormResultInterface)) {
        return;
      }

      LyRelationFieldInfo relationParent = null;
      // Looks for the first displayed relation field of the client form whose first target class
      // is filtre_cls; it decides between inserting links and notifying.
      if (client instanceof LyFormController) {
        LyFormController formController = (LyFormController)client;
        LyClassInfo classInfo = formController.getClassInfo();
        for (int i = 0, n = classInfo.getFieldInfoCount();
        i < n && relationParent == null; i++) {
          LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
          if (fieldInfo instanceof LyRelationFieldInfo) {
            if (formController.isDisplayed(fieldInfo)) {
              // parent
              if (((LyRelationFieldInfo)fieldInfo).getClassInfo(0).
                  getId().equals("filtre_cls")) {
                relationParent = (LyRelationFieldInfo)fieldInfo;
              }
            }
          }
        }
      }

      // clientController if a form controller for filter call
      // or ApplicationCreationController if filter call
      LyController wizardController = ctrl.getParent().getParent();

      // Adds a link to the new filter at position 1 of the _filter and _classFilter relation
      // fields unless one with its object id exists. The link is selected when the controller's
      // user data names that field.
      if (wizardController instanceof ActionWizardController ||
          relationParent == null) {
        // normal case when field filter in relation or in another field

        LyComponent component = client.getComponent();
        LyFormField filterFormField = (LyFormField)
          component.getComponent("_filter");
        LyFormField classFilterFormField = (LyFormField)
          component.getComponent("_classFilter");

        LyLink newLink = null;
        String data = (String)controller.getUserData();

        if (filterFormField != null) {
          LyRelation filterRelation = (LyRelation)
            filterFormField.getFieldItem();

          String linkId = filterObj.getObjectId().toString();
          if (filterRelation.getComponent(linkId) == null) {
            newLink = new LyLink(
              filterObj.getObjectId().toString(), filterObj.getName());
            if (data != null && data.equals("_filter"))
              newLink.setSelected(true);
            filterRelation.insertLink(newLink, 1);
          }
        }

        if (classFilterFormField != null) {
          LyRelation classFilterRelation = (LyRelation)
            classFilterFormField.getFieldItem();

          String linkId = filterObj.getObjectId().toString();
          if (classFilterRelation.getComponent(linkId) == null) {
            newLink = new LyLink(
              filterObj.getObjectId().toString(), filterObj.getName());
            if (data != null && data.equals("_classFilter"))
              newLink.setSelected(true);
            classFilterRelation.insertLink(newLink, 1);
          }
        }

      } else {
        // set the default new object
        if (relationTableControllerClient != null) {
          // Otherwise the filter is passed as the form result for the found relation, to the
          // relation table when there is one.
          relationTableControllerClient.notifyFormResult(filterObj,
              relationParent);
        } else {
          ((LyFormResultInterface)client).notifyFormResult(filterObj,
              relationParent);
        }
      }
    }
  }

  /**
   * Walks filtre_expressions and makes the filter the info_parent of each non-Fex_cls child.
   * Nested filtre_cls children are handled recursively. For a filter_relation_cls child, the
   * target filter takes the relation object as info_parent and is walked in turn.
   */
  private void registerChildFilters(LyObject filter) {
    LyObjectId[] elements = (LyObjectId[])filter.getValue("filtre_expressions");
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        LyObjectId oid = elements[i];
        LyObject object = (oid != null) ? oid.getLogicalObject() : null;

        //For a simple filter object can be null.
        //For an other filter object must be not null and
        //info_parent already done.
        if (object != null) {
          // Fex_cls expressions are skipped entirely and keep their current parent.
          if (object instanceof Fex_cls)
            continue;

          object.setValue("info_parent", filter.getObjectId());
          object.set();
          object.resetObjectId();

          if (object.getClassInfo().getId().equals("filtre_cls")) {
            registerChildFilters(object);

          } else if (object.getClassInfo().getId().equals("filter_relation_cls")) {
            oid = (LyObjectId)object.getValue("filter_relation_filter");
            object = (oid != null) ? oid.getLogicalObject() : null;
            if (object != null) {
              object.setValue("info_parent", elements[i]);
              object.set();
              object.resetObjectId();

              registerChildFilters(object);
            }
          }
        }
      }
    }
  }

  public LyFilter getFilter() {
    return _filter;
  }

  public boolean handleDemand(LyController controller, LyDemand demand) {
    // Interned so the source can be compared by identity with DEMAND_VALIDATE below.
    String source = demand.getSource().intern();

    if (FILTER_FIELD_ID.equals(source) &&
        demand instanceof LyActionDemand) {
      String value = ((LyActionDemand)demand).getValue();

      // A typed id is checked with checkId, then testId, both showing errors. The field state is 0
      // when valid and 1 on error, and the typed text is written back. The demand is consumed.
      boolean valid = checkId(controller, value, true);
      if (valid)
        valid = testId(value, controller, true);

      // check the new value
      LyView view = controller.getView();
      LyFormField formField = (LyFormField)view.getComponent(FILTER_FIELD_ID);
      formField.setState(valid ? (short) 0 : (short) 1);
      LyText text = (LyText)formField.getFieldItem();
      text.setLabel(value);

      return true;
    }

    if (source == LyFormController.DEMAND_VALIDATE) {
      // get the choosen id (detailed filter)
      LyAction action = ((LyAreaController)controller).getAction();
      String actionId = action.getId();
      // Editing actions have no identifier field, so validation is left to the base class.
      if (actionId.equals("setSimpleFilter") ||
          actionId.equals("setExtendedFilter"))
        return false; // let it to base class
      String value = getSelectedId(controller);

      // On a bad id the field is flagged as erroneous and true is returned so validation stops; a
      // valid id returns false and validation continues.
      if (!checkId(controller, value, true) || !testId(value, controller, true)) {
        // to define a correct field
        LyView view = controller.getView();
        LyFormField formField = (LyFormField)view.getComponent(FILTER_FIELD_ID);
        if (formField != null) formField.setState((short) 1);
        return true; // rends la main car en erreur
      }
    }

    return false;
  }

  public boolean endAction(LyAreaController areaController, LyAction action) {
    // The studio model tree of the session is reset before the base endAction runs.
    StudioUtils.resetModelTree(areaController.getSession());
    return super.endAction(areaController, action);
  }

  /**
   * Returns the stored filtre_cls object with the filter's id, creating it through convertInfo
   * when it is absent. Each element is then converted: expressions to fex_cls, nested filters
   * recursively, and relations to filter_relation_cls together with their target filter. Only the
   * top object is returned; the others are created as a side effect.
   */
  LyObject convertFilter(LySession session, LyFilter filter) {
    LyApplication application = session.getApplication();
    LyClassInfo filterCls = application.getClassInfo("filtre_cls");
    LyObjectId filterObjId = new LyObjectId(filterCls, filter.getId());
    LyObject filterObj = filterObjId.getLogicalObject();
    if (filterObj != null)
      // filter already exists. It is supposed there is not something
      // to be changed from the last time as the criteria are
      // there, they should be applied and computed...
      return filterObj;
    filterObj = convertInfo(filterCls, filter);

    // get the application info : internal info
    InfoApplication infoApp = InfoApplication.getInfoApplication();

    Vector<LyFilterElement> elements = filter.getElements();

    LyClassInfo filterExpCls = application.getClassInfo("fex_cls");
    LyClassInfo filterRelCls = application.getClassInfo("filter_relation_cls");
    
    // the filter is included in the application (not a real one,
    // just an application defining a logical context)
    filter.setApplication(infoApp);
    if (elements != null) {
      for (int i = 0, n = elements.size(); i < n; i++) {
        LyFilterElement element = elements.get(i);

        if (element instanceof LyFilterExpression) {
          convertInfo(filterExpCls, (LyInfo)element);

        } else if (element instanceof LyFilter) {
          convertFilter(session, (LyFilter)element);

        } else if (element instanceof LyFilterRelation) {
          // filter relation
          convertInfo(filterRelCls, (LyInfo)element);
          convertFilter(
              session, ((LyFilterRelation)element).getFilter());
        }
      }
      return filterObj;
    } else {
      return filterObj;
    }
  }

  /**
   * Looks the object up by class and info id. When it is absent, a CREATE event carrying the info
   * is sent to the class's peer data source and the lookup is repeated. The application is set on
   * _filter, not on the info passed in.
   */
  LyObject convertInfo(LyClassInfo classInfo, LyInfo info) {
    LyObjectId objId = new LyObjectId(classInfo, info.getId());
    LyObject obj = objId.getLogicalObject();
    if (obj != null) {
      return obj;
    }

    // get the application info : internal info
    InfoApplication infoApp = InfoApplication.getInfoApplication();

    _filter.setApplication(infoApp);
    LyObjectSource objectSource = classInfo.getObjectSource();
    LyDataSource peerDataSource = objectSource.getPeerDataSource();
    peerDataSource.receiveEvent(null, LyEventNotifier.EventType.CREATE, info, null);
    obj = objId.getLogicalObject();
    return obj;
  }
}
