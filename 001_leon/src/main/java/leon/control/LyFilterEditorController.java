/*
 * Implements a tree editor for a boolean filter. The root AND/OR LyFilter in _filter is mirrored
 * by LyTreeNode objects, and _objectAssoc links each node to its filter element in both
 * directions, so either one can be found from the other. actionDemand, dragDropDemand, menuDemand
 * and selectionDemand change the filter model and then patch the matching nodes, while updateTools
 * re-enables toolbar entries through enableAction. Adding or editing an expression, relation or
 * criterion is handed to a child LySimpleFilterController, which returns its result through
 * endFilter; _filterParent records which filter receives that result. Validate, apply and cancel
 * pass the finished filter to a LyFilterEndInterface, or to controllers invoked from the action's
 * sub-actions. The static getName* methods build the node labels.
 */
package leon.control;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFilterEditorBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyDependencies;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyPopupMenu;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * This class implements the behavior of the filter editor.
 */
public class LyFilterEditorController
    extends LyMultiAreaController
    implements LyFilterEndInterface, LyQuestionAnswerInterface {

static final public String __VERSION =
  "$Id: LyFilterEditorController.java 34904 2012-03-21 15:55:41Z devuser $";


    // ===== constants =====

    public static final String CURRENT_FILTER_EXPRESSION = "_currentFilterExpression";




    // ===== attributes =====

    /**
     * The filter for the edited object.
     */
    protected LyFilter _filter;

    /**
     * The current selection in the tree.
     */
    protected Vector<LyFilterElement> _selections;

    /**
     * The classInfo of object for the filter (this class is changed when a
     * relation criterion is used).
     */
    protected LyClassInfo _classInfo;

    /**
     * The filter receiving the elements built by the filter controller.
     */
    protected LyFilter _filterParent;

    /**
     * This object is called by the filter editor at end of processing.
     */
    protected LyFilterEndInterface _filterEndInterface;

    /**
     * The element in the clipboard (filter, expression, ...).
     */
    protected LyFilterElement _bufferFilter;

    /**
     * The class info of the element in the clipboard, taken when it was copied or cut.
     */
    protected LyClassInfo _bufferClassInfo;

    /**
     * The info objects of trees <=> corresponding edit part objects.
     */
    protected LyDependencies _objectAssoc;

    /**
     * The filter controller (when editing a filter, expression, ...).
     */
    protected LySimpleFilterController _filterController;




    // ===== methods =====

    /**
     * The contructor of a filter editor controller.
     *
     * @param session the session.
     * @param parent the parent area controller.
     * @param action the action to invoke.
     * @param classInfo the object class info (used when the action gives none).
     * @param objects the objects linked to the filter, may be null.
     */
public LyFilterEditorController(LySession session, LyController parent,
  LyAction action, LyClassInfo classInfo, LyObjectList objects)
{
  super(session, parent, action, null);

  // init runs right after the superclass constructor. It creates the root AND filter, the
  // selection vector and the node map before setFilterEndInterface below may replace _filter with
  // a clone of the parent's filter.
  init();

  // A parent that is an end interface receives the edited filter. Through setFilterEndInterface it
  // also supplies the starting filter, unless the action id contains "new" or "New".
  if (parent instanceof LyFilterEndInterface)
    setFilterEndInterface((LyFilterEndInterface)parent);

  // The action's class info takes precedence; the classInfo argument is used only when the action
  // has none. setFilterEndInterface above does not read _classInfo, so the order of these two
  // steps does not matter.
  if (action.getClassInfo() != null)
    _classInfo = action.getClassInfo();
  else
    _classInfo = classInfo;
}




/**
 * Delegates with no fallback class info and no objects, so _classInfo comes from the action alone.
 */
public LyFilterEditorController(LySession session, LyController parent, LyAction action)
{
  this(session, parent, action, null, null);
}




public void free(LyController controller)
{
  // Only the parent controller can free this editor; a call that names any other controller is
  // ignored.
  if (_parent != controller)
    return;

  // The child filter controller is released before the superclass frees this one. In a compound
  // parent, freeFilterController leaves the child alone.
  freeFilterController();
  super.free(controller);
}




/**
 * Init the filter editor
 */
protected void init()
{
  // The root starts as an empty AND filter. The selection vector starts with room for one element,
  // because the action handlers read only its first element.
  _filter       = new LyFilter(LyFilter.Type.AND);
  _selections   = new Vector<LyFilterElement>(1);
  _objectAssoc = new LyDependencies();
}




public void reset(boolean full)
{
  // Rebuilds the whole tree from _filter before the superclass reset. clearFilter and the apply
  // branch of actionDemand replace _filter and rely on this step to drop every node built for the
  // old filter.
  updateContent();
  updateTools();

  setLastModified(new java.util.Date().getTime());

  super.reset(full);
}




/**
 * Updates the filter editor content (the filter expression tree typically)
 */
public void updateContent()
{
  // The tree stays idle while it is rebuilt and is released at the end. clearTreeContent empties
  // the tree and the map, then addTreeNode recreates every node from the root down.
  LyTree tree = getTreeComponent();
  tree.setIdle(true);
  clearTreeContent();

  // buildTreeNode returns a node for any LyFilter, so the root always gets a node here, and that
  // node becomes the tree's top node.
  LyTreeNode treeNode = addTreeNode(null, _filter, -1);
  if (treeNode != null)
  {
    treeNode.setOpen(true);
    treeNode.setSelected(true);
    tree.setTreeNode(treeNode);
  }

  // Select the root filter
  Vector<LyFilterElement> v = new Vector<LyFilterElement>(1);
  // Selecting the root through setSelections also refreshes the tools. When the set-filter action
  // has a target, it also resets the child controller for the root.
  v.addElement(_filter);
  setSelections(v);

  tree.setIdle(false);

  updateTools();
}




/**
 * Clear the filter editor content
 */
public void clearTreeContent()
{
  // The map is replaced rather than cleared, so a reference taken earlier from getDependencies
  // still points at the old map.
  LyTree tree = getTreeComponent();
  tree.setTreeNode(null);
  _objectAssoc = new LyDependencies();
}




/**
 * This function adds a filter tree node
 *
 * @param parent the parent node.
 * @param appObject the application object, may be null.
 * @param position the position to insert in the sons tree nodes.
 */
public LyTreeNode addTreeNode(LyTreeNode parent, Object appObject, int position)
{
  // Builds nodes depth first. Each node is mapped and labelled before its sons are added, and it
  // is attached to its parent last. For example, a root AND holding one expression and an OR with
  // two expressions yields five nodes, each mapped to its element.
  LyTreeNode treeNode = null;
  treeNode = buildTreeNode(appObject);
  if (treeNode == null)
    return null;

  treeNode.setOpen(true);
  _objectAssoc.addDepend(treeNode, appObject);
  // The label is set while the node is open. For a filter or relation other than the root,
  // updateTreeNode then shows only the header, because it passes isOpen as the expand flag.
  updateTreeNode(appObject, treeNode);
  Vector<LyFilterElement> sons = getTreeSons(appObject);
  // getTreeSons returns null for expressions and criteria, which counts as zero sons.
  int n = (sons == null) ? 0 : sons.size();
  for (int i = 0; i < n; i++)
    addTreeNode(treeNode, sons.elementAt(i), -1);

  // position -1 is handed on to insertTreeNode. Recursive calls always pass -1; paste and
  // endFilter pass a slot index.
  if (parent != null && treeNode != null)
    parent.insertTreeNode(treeNode, position);

  return treeNode;
}




/**
 * @param parentNodeObject application object
 * @return the list of sons elements (Object application) for the given parent node
 */
public Vector<LyFilterElement> getTreeSons(Object parentNodeObject)
{
  // Only filters and relations have sons. A filter's sons are its elements in order, and a
  // relation has exactly one son, its sub-filter. Any other object yields null.
  if (parentNodeObject instanceof  LyFilter)
  {
    LyFilter parentFilter = (LyFilter)parentNodeObject;
    int n = parentFilter.getSize();
    Vector<LyFilterElement> resu = new Vector<LyFilterElement>(n);
    for (int i = 0; i < n; i++)
      resu.addElement(parentFilter.getElement(i));
    return resu;
  }
  else
  {
    if (parentNodeObject instanceof LyFilterRelation)
    {
      Vector<LyFilterElement> resu = new Vector<LyFilterElement>(1);
      resu.addElement(((LyFilterRelation)parentNodeObject).getFilter());
      return resu;
    }
  }

  return null;
}


/**
 * Returns false for every demand, so this controller handles none at this level.
 */
public boolean handleDemand(LyController controller, LyDemand demand)
{
  return false;
}




/**
 * Effects of a action demand.
 *
 * @param demand the demand to implement.
 */
public void actionDemand(LyActionDemand demand)
{
  // A null demand is treated as the add-filter-item action, and a demand with no source is
  // ignored. The branches below each test a prefix of the source in turn.
  String source = (demand == null) ? "__filter_item" : demand.getSource();
  if (source == null)
    return;

  String message;
  LyAction action;
  // Most branches read selections.firstElement(). Vector.firstElement throws
  // NoSuchElementException when the vector is empty, so those branches need at least one selected
  // element.
  Vector<LyFilterElement> selections = getSelections();
  LyEnvironment environment = getEnvironment();
  LySession session = getSession();
  LyApplication application = session.getApplication();
  // classInfo starts as the editor's class. It switches to a relation's class when the target
  // filter lies under a relation, so the child controller works with that related class.
  LyClassInfo classInfo = _classInfo;

  if (source.startsWith("__filter_item"))
  {
    // If a controller of the same kind is already open, it is only brought to the front and is not
    // recreated.
    if (_filterController instanceof LyFilterController &&
      !_filterController.isFreed())
    {
      _filterController.showView();
      return;
    }

    // free the current filter controller
    freeFilterController();

    // Items can be added only under a filter. Selecting an expression, relation or criterion
    // reports LY_ER_FILTER_ACTION_EXP with the action's name.
    action = application.getActionWithId(source, classInfo);
    if (selections.firstElement() instanceof LyFilterExpression ||
     selections.firstElement() instanceof LyFilterRelation ||
     selections.firstElement() instanceof LyFilterCriterion)
    {
      message = environment.getMessage(
        "LY_ER_FILTER_ACTION_EXP",action.getName());
      showError(message);
      return;
    }

    // _filterParent records the receiving filter, and endFilter later adds the child controller's
    // result to it.
    _filterParent = (LyFilter)selections.firstElement();
    LyFilterRelation filterRelation = getParentFilterRelation(_filterParent);
    if (filterRelation != null)
      classInfo = filterRelation.getClassInfo();

    // createFilterController stores the new controller in _filterController itself, so the return
    // value is not needed here.
    createFilterController(action, null, classInfo);
  }
  else
    if (source.startsWith("__filter_relation_item"))
    {
      if (_filterController instanceof LyFilterRelationController &&
        !_filterController.isFreed())
      {
        _filterController.showView();
        return;
      }

      // free the current filter controller
      freeFilterController();

      action = application.getActionWithId(source, classInfo);
      // enableRelationCriterion refuses when the LY_RELATION_FILTER resource is off, or when the
      // class in effect for the first selection has no relation field.
      if (!enableRelationCriterion(action))
      {
        message = environment.getMessage(
          "LY_ER_FILTER_ACTION_RELATION", _classInfo.getName());
        showError(message);
        return;
      }

      if (selections.firstElement() instanceof LyFilterExpression ||
       selections.firstElement() instanceof LyFilterRelation ||
       selections.firstElement() instanceof LyFilterCriterion)
      {
        message = environment.getMessage(
          "LY_ER_FILTER_ACTION_EXP", action.getName());
        showError(message);
        return;
      }

      _filterParent = (LyFilter)selections.firstElement();
      LyFilterRelation filterRelation = getParentFilterRelation(_filterParent);
      if (filterRelation != null)
        classInfo = filterRelation.getClassInfo();

      createFilterRelationController(action, null, classInfo);
    }
    else
      if (source.startsWith("__filter_criterion_item"))
      {
        // Criteria make no reuse check and do not free the previous controller here.
        // createFilterCriterionController replaces _filterController with a new criterion
        // controller.
        action = application.getActionWithId(source, classInfo);
        if (selections.firstElement() instanceof LyFilterExpression ||
         selections.firstElement() instanceof LyFilterRelation ||
         selections.firstElement() instanceof LyFilterCriterion)
        {
          message = environment.getMessage(
            "LY_ER_FILTER_ACTION_EXP",action.getName());
          showError(message);
          return;
        }

        // getCriterionList removes internal criteria, so a class whose criteria are all internal
        // also gets LY_ER_FILTER_ACTION_CRITERION.
        LyInfoList<LyFilterCriterion> criterions = getCriterionList();
        if (criterions == null || criterions.getSize() == 0)
        {
          message = environment.getMessage(
            "LY_ER_FILTER_ACTION_CRITERION", _classInfo.getName());
          showError(message);
          return;
        }

        _filterParent = (LyFilter)selections.firstElement();
        // Criteria always use the editor's own _classInfo, even when the target filter lies under
        // a relation.
        createFilterCriterionController(action, null, _classInfo);
      }
      else
        if (source.startsWith("__filter_and") || source.startsWith("__filter_or"))
        {


          // A new AND or OR sub-filter is appended to the selected filter, and the tree is patched
          // in place rather than rebuilt.
          if (selections.firstElement() instanceof LyFilterExpression ||
           selections.firstElement() instanceof LyFilterRelation ||
           selections.firstElement() instanceof LyFilterCriterion)
          {
            action = application.getActionWithId(source, classInfo);
            message = environment.getMessage(
              "LY_ER_FILTER_ACTION_EXP", action.getName());
            showError(message);
            return;
          }

          LyFilter currentFilter = (LyFilter)selections.firstElement();
          // The prefix decides the type: a source starting with "__filter_and" gives AND, and
          // otherwise OR.
          LyFilter.Type type = source.startsWith("__filter_and") ?
           LyFilter.Type.AND : LyFilter.Type.OR;

          if (currentFilter != null)
          {
            LyFilter newFilter = new LyFilter(type);

            LyTree tree = getTreeComponent();

            // The model changes first. A node is then built and mapped for the empty sub-filter
            // and appended under the parent's node, which is found through the map. The parent is
            // relabelled because its collapsed text lists its elements. Until the new sub-filter
            // gets an element, checkFilter reports it as empty and validate or apply stops.
            LyDependencies old_depends = getDependencies();
            // add the new expression
            currentFilter.addElement(newFilter);
            tree.setIdle(true);

            LyTreeNode treeNode = buildTreeNode(newFilter);
            old_depends.addDepend(treeNode, newFilter);

            LyTreeNode treeNodeParent =
              (LyTreeNode)old_depends.getDepends(currentFilter).firstElement();
            treeNodeParent.setOpen(true);

            updateTreeNode(currentFilter,treeNodeParent);

            treeNode.setOpen(true);
            updateTreeNode(newFilter,treeNode);
            treeNodeParent.addTreeNode(treeNode);

            setLastModified(new java.util.Date().getTime());

            tree.setIdle(false);
            tree.setVisible(true);
          }
        }
        else
          if (source.startsWith("__filter_change_type"))
          {
            // Only the selected filter's type is flipped between AND and OR, and only its own node
            // is relabelled; its elements and their nodes are untouched.
            if (selections.firstElement() instanceof LyFilterExpression ||
             selections.firstElement() instanceof LyFilterRelation ||
             selections.firstElement() instanceof LyFilterCriterion)
            {
              action = application.getActionWithId(source, classInfo);
              message = environment.getMessage(
                "LY_ER_FILTER_ACTION_EXP", action.getName());
              showError(message);
              return;

            }

            LyFilter currentFilter = (LyFilter)  selections.firstElement();
            if (currentFilter != null)
            {
              LyTreeNode treeNode;
              LyDependencies depends = getDependencies();
              treeNode = (LyTreeNode) depends.getDepends(currentFilter).firstElement();

              LyTree tree = getTreeComponent();

              LyFilter.Type type = currentFilter.getType();
              tree.setIdle(true);
              if (type == LyFilter.Type.AND)
                type = LyFilter.Type.OR;
              else
                type = LyFilter.Type.AND;

              currentFilter.setType(type);
              updateTreeNode(currentFilter,treeNode);

              tree.setIdle(false);
              tree.setVisible(true);
            }
          }
          else
            if (source.startsWith("__filter_delete"))
            {
              // Check if selectedItem is the FilterRoot
              if (selections.firstElement() == _filter)
              {
                action = application.getActionWithId(source, classInfo);
                message = environment.getMessage(
                  "LY_ER_FILTER_ACTION_ROOT", action.getName());
                showError(message);
              }

              // For the root, the error is shown and deleteSelectedItem still runs.
              // getFilterParent returns null for the root, so nothing is removed.
              deleteSelectedItem();
            }
            else
              if (source.startsWith("__filter_set_expression"))
              {
                // editFilterElement accepts only expressions and relations; filters and criteria
                // get an error message.
                action = application.getActionWithId(source, classInfo);

                editFilterElement(selections.firstElement(),action);
              }
              else
                if (source.startsWith("__filter_cut"))
                {
                  // Check if selectedItem is the FilterRoot
                  if (selections.firstElement() == _filter)
                  {
                    action = application.getActionWithId(source, classInfo);
                    message = environment.getMessage(
                      "LY_ER_FILTER_ACTION_ROOT", action.getName());
                    showError(message);
                    return;
                  }

                  // Cut copies, then calls deleteSelectedItem. The buffer keeps the removed
                  // element itself, and paste clones it each time, so one cut can be pasted
                  // several times.
                  copyFilter( true);
                }
                else
                  if (source.startsWith("__filter_copy"))
                  {
                    // Check if selectedItem is the FilterRoot
                    if (selections.firstElement() == _filter)
                    {
                      action = application.getActionWithId(source, classInfo);
                      message = environment.getMessage(
                        "LY_ER_FILTER_ACTION_ROOT", action.getName());
                      showError(message);
                      return;
                    }

                    // Copy stores a reference, not a clone. Changes made to that element before
                    // pasting therefore appear in the pasted clone.
                    copyFilter(false);
                  }
                  else
                    if (source.startsWith("__filter_paste"))
                    {
                      if (_bufferFilter == null)
                      {
                        showError("LY_ER_FILTER_NO_BUFFER");
                        return;
                      }

                      if (selections.firstElement() instanceof LyFilterExpression ||
                       selections.firstElement() instanceof LyFilterRelation ||
                       selections.firstElement() instanceof LyFilterCriterion)
                      {
                        action = application.getActionWithId(source, classInfo);
                        message = environment.getMessage(
                          "LY_ER_FILTER_ACTION_EXP", action.getName());
                        showError(message);
                        return;
                      }

                      LyFilter currentFilter = (LyFilter)selections.firstElement();
                      if (currentFilter != null)
                      {
                        // checkPaste allows the paste only when the buffered element and the
                        // target filter resolve to the same class info.
                        if (checkPaste(currentFilter,_bufferFilter))
                          paste(currentFilter);
                      }
                    }
                    else
                      if (source.equals(LyFormController.DEMAND_VALIDATE) ||
                       source.equals(LyFormController.DEMAND_APPLY))
                      {
                        // Check filter
                        LyFilter errorFilter = checkFilter(_filter,true);
                        // checkFilter walks the whole tree from the root with showError true and
                        // colours the node of an empty filter. Any empty filter, including an
                        // empty root, stops validate and apply here.
                        if (errorFilter != null)
                        {
                          showError("LY_ER_FILTER_CHECK");
                          return;
                        }

                        LyFilter filter;
                        // Validate hands over _filter itself, after single-child filters have been
                        // collapsed in place. Apply hands over a clone, so the editor keeps its
                        // own copy of the tree's model.
                        boolean validate = source.equals(LyFormController.DEMAND_VALIDATE);
                        if (validate)
                        {
                          // Simplify the filter
                          filter = _filter;
                          simplifyFilter(filter);
                        }
                        else
                          filter = _filter.cloneFilter();

                        // With no end interface, each sub-action of the editor's action is invoked
                        // on the grandparent. A resulting controller that is an end interface
                        // receives the filter and is shown; any other is freed at once.
                        if (_filterEndInterface == null)
                        {
                          int n = _action.getActionCount();
                          for (int i = 0; i < n; i++)
                          {
                            action = _action.getAction(i);
                            LyAreaController areaController =
                              (LyAreaController)session.invokeAction(
                              _parent.getParent(), action, getClassInfo(), null, false);
                            if (areaController instanceof LyFilterEndInterface)
                            {
                              ((LyFilterEndInterface)areaController).endFilter(
                                this, source, filter);
                              areaController.showView();
                            }
                            else
                              areaController.free(_parent.getParent());
                          }
                        }
                        else
                        {
                          // After endFilter, when the receiver is a LyPanelController whose
                          // confirmNotPhysicalFilter returns true, the local filter is kept.
                          // Otherwise filter is replaced by what the receiver's getFilter returns.
                          _filterEndInterface.endFilter(this, source, filter);

                          boolean updateFilter = true;
                          if (_filterEndInterface instanceof LyPanelController)
                          {
                            updateFilter = !((LyPanelController)_filterEndInterface).confirmNotPhysicalFilter(
                              filter);
                          }

                          if (updateFilter)
                            filter = _filterEndInterface.getFilter();
                        }

                        // After validate, the editor frees itself unless it is embedded in a
                        // LyCompoundFilterController. After apply, if the receiver returned a
                        // different object, _filter becomes a session clone of it, or a new
                        // LyFilter when it returned null, and reset rebuilds the tree.
                        if (validate)
                        {
                          if (!(_parent instanceof LyCompoundFilterController))
                            free();
                        }
                        else
                          if (_filter != filter)
                          {
                            _filter = (filter == null) ? new LyFilter() : filter.cloneFilter(session);
                          // Update the tree
                            reset(true);
                          }
                      }
                      else
                        if (source.equals(LyFormController.DEMAND_CANCEL))
                        {
                          // With a view controller, cancel reports its own source and a null
                          // filter, then frees the editor. Without one, it reports DEMAND_VALIDATE
                          // with a null filter, hides the view and calls free(_parent), which
                          // passes the parent check in free.
                          if (_hasViewController)
                          {
                            if (_filterEndInterface != null)
                              _filterEndInterface.endFilter(this, source, null);

                            free();
                          }
                          else
                          {
                            if (_filterEndInterface != null)
                              _filterEndInterface.endFilter(this, DEMAND_VALIDATE,null);

                            hideView();
                            free(_parent);
                          }
                        }
                        else
                          if (demand.getType() != 7)
                          {
                            super.actionDemand(demand);
                            return;
                          }
                          else
                          {
                            // The value holds a node id, optionally followed by
                            // LyActionDemand.SEPARATOR and a flag. With the id alone, the node's
                            // open state is toggled. With the flag, Boolean.valueOf gives true
                            // only for "true" in any letter case, so any other text closes the
                            // node.
                            String value = demand.getValue();
                            if (value != null)
                            {
                              String[] array = LyString.stringToList(value, LyActionDemand.SEPARATOR);
                              if (array != null && array.length <= 2)
                              {
                                String key = array[0];
                                Boolean bool = null;

                                if (array.length == 2)
                                  bool = Boolean.valueOf(array[1]);

                                LyTree tree = getTreeComponent();
                                LyDependencies old_depends =
                                  getDependencies();

                                tree.setIdle(true);

                                // Recherche le LyTreeNode
                                LyTreeNode changeNode = null;
                                // The node is found by scanning the map keys for a LyTreeNode with
                                // a matching id. buildTreeNode forms that id from the element's
                                // class and hash code.
                                Enumeration<Object> e = old_depends.keys();
                                while (e.hasMoreElements())
                                {
                                  Object obj = e.nextElement();
                                  if (obj instanceof LyTreeNode)
                                    if (((LyTreeNode)obj).getId().equals(key))
                                    {
                                      changeNode = (LyTreeNode)obj;
                                      break;
                                    }
                                }

                                if (changeNode == null)
                                {
                                  tree.setIdle(false);
                                  return;
                                }

                                // Relabelling after this change matters: updateTreeNode shows only
                                // the header for an open filter or relation and the full text for
                                // a closed one. The element's node is relabelled, then the node of
                                // the filter that directly contains it.
                                changeNode.setOpen(bool == null
                                  ? !changeNode.isOpen() : bool.booleanValue());

                                Vector<Object> depends = old_depends.getDepends(changeNode);
                                if (depends != null)
                                {
                                  LyFilterElement element = (LyFilterElement)depends.firstElement();
                                  updateTreeNode(element,changeNode);

                                  LyFilter parentFilter = getFilterParent(element,null);
                                  depends = old_depends.getDepends(parentFilter);
                                  if (depends != null)
                                  {
                                    LyTreeNode parentNode = (LyTreeNode)depends.firstElement();
                                    updateTreeNode(parentFilter,parentNode);
                                  }
                                }

                                tree.setIdle(false);
                              }
                            }
                            setLastModified(new java.util.Date().getTime());
                          }

  // Every branch that completes without returning ends here, refreshing the tool states and the
  // modification time.
  updateTools();
  setLastModified(new java.util.Date().getTime());
}




/**
 * Effects of a drag/drop demand.
 *
 * @param demand the demand to implement.
 */
public void dragDropDemand(LyDragDropDemand demand)
{
  // The source is a node id, resolved to a filter element by findObject. Ids that are not found in
  // the filter are ignored.
  String demandId = demand.getSource();
  LyFilterElement element = findObject(_filter, demandId);
  if (element == null)
    return;

  int type = demand.getType();
  // The two handled types work together: the first stores an element in _bufferFilter, and the
  // second pastes it at the target element. All other types go to the superclass.
  switch (type)
  {
    case 501:
      // The root and the sub-filter held directly by a relation cannot be picked up; for them
      // _bufferFilter becomes null, so a following drop returns at once. Because copy and cut
      // share _bufferFilter, this also replaces or clears what they stored.
      if (element == _filter)
        element = null;
      else
      {
        LyFilterRelation filterRelation = getParentFilterRelation(element);
        if (element instanceof LyFilter && filterRelation != null &&
          filterRelation.getFilter() == element)
          element = null;
      }
      _bufferFilter = element;
      break;
    case 502:
      boolean isAncestor; // if the dragged node is the drop node or one of
      // its ancestors
      if (_bufferFilter == null)
        return;

      // isAncestor climbs from the drop node's parent up to the tree. Dropping an element onto
      // itself or into its own subtree is refused; for example, dropping an OR node onto one of
      // its expressions meets the OR node on the way up.
      LyDependencies dependencies = getDependencies();
      LyTreeNode dropTreeNode = (LyTreeNode)dependencies.getDepends(element).firstElement();
      LyTreeNode dragTreeNode = (LyTreeNode)dependencies.getDepends(_bufferFilter).firstElement();
      LyComponent parent = dropTreeNode.getParent();
      isAncestor = dragTreeNode == dropTreeNode;
      while (!isAncestor && !(parent instanceof LyTree))
      {
        if (parent == dragTreeNode)
          isAncestor = true;
        parent = parent.getParent();
      }
      boolean allowPaste = !isAncestor;
      if (allowPaste)
        allowPaste = checkPaste(element,_bufferFilter);
      if (allowPaste)
      {
        // copyFilter(true) cuts the first selected element and makes it the buffer, then paste
        // inserts a clone of it at the drop target.
        copyFilter(true);
        paste(element);
      }
      break;
    default:
      super.dragDropDemand(demand);
      break;
  }
}




/**
 * Checks if the given paste is allowed or not.
 *
 * @param parent the container for the paste.
 * @param element the element to paste.
 */
protected boolean checkPaste(LyFilterElement parent, LyFilterElement element)
{
  // Nothing can be pasted directly onto a relation node; its content is reached only through its
  // sub-filter.
  if (parent instanceof LyFilterRelation)
    return false;

  // The buffer's class is taken from a relation above it, or else from the class saved at copy
  // time when the element has no node (after a cut), or else from the editor. The target's class
  // is its enclosing relation's class or the editor's. For example, cutting an expression under a
  // relation on class B and pasting it under a root of a different class A compares B with A and
  // is refused.
  LyFilterRelation filterRelation = getParentFilterRelation(element);
  LyFilterRelation parentFilterRelation = getParentFilterRelation(parent);
  LyClassInfo classInfo = (filterRelation != null) ? filterRelation.getClassInfo() :
    (getDependencies().getDepends(element) == null && _bufferClassInfo != null) ?
    _bufferClassInfo : _classInfo;
  LyClassInfo parentClassInfo = (parentFilterRelation == null) ?
    _classInfo : parentFilterRelation.getClassInfo();

  return classInfo == parentClassInfo;
}




/**
 * Effects of a menu demand.
 *
 * @param demand the demand to implement.
 */
public void menuDemand(LyMenuDemand demand)
{
  LyTree tree = getTreeComponent();

  // Only menu demands whose source is this editor's tree build a popup here; all others go to the
  // superclass.
  if (tree.getId().equals(demand.getSource()))
  {
    // Create a menu
    LyPopupMenu menu = new LyPopupMenu();

    // The menu lists the sub-actions that enableAction accepts for the current selection. Each
    // item carries the action id, is routed back to this controller and gets the image from the
    // action's file prefix.
    LyInfoList<LyAction> actions = _action.getActions();
    int n = actions.getSize();
    for (int i = 0; i < n; i++)
    {
      LyAction action = actions.getInfo(i);
      if (enableAction(action))
      {
        LyItem item =
          new LyItem(action.getId(),action.getName());

        item.setController(getId());
        item.setDialog(true);

        item.setImage(getImageFromPrefix(action.getFilePrefix(),
          null, 12));

        menu.addItem(item);
      }
    }

    // The menu opens at the demand position, with p[0] as x and p[1] as y.
    int[] p = demand.getPosition();
    menu.setX(p[0]);
    menu.setY(p[1]);
    menu.setController(getId());
    menu.setEnvironment(getEnvironment());
    tree.setPopupMenu(menu);
  }
  else
    super.menuDemand(demand);
}




/**
 * If an open child controller reports changes, the user is asked first, and questionAnswer later
 * resumes with the same demand as client data. Otherwise the selection changes at once.
 */
public void selectionDemand(LySelectionDemand demand)
{
  // controller modifies data
  boolean modifiedData = false;

  // Check if we are modifying data in controller
  if (_filterController != null)
    modifiedData = _filterController.checkIfModified();

  //If there are modified data, we have to know if the user
  //want to go on.
  if (modifiedData)
  {
    String message  = getEnvironment().getMessage("LY_CONFIRM_FILTER_ABORT");
    getViewManager().askQuestion(getComponent(), message, this, demand);
  }
  else
    updateSelection(demand, false);
}




/**
 * Updates the selection and shows this controller.
 *
 * @param demand the selection demand.
 * @param resetOldSelection if true, resets old selection.
 */
protected void updateSelection(LySelectionDemand demand,
  boolean resetOldSelection)
{
  // With resetOldSelection false, the nodes named by the demand become selected and _selections is
  // replaced. With true, every node is deselected and the previous selection is marked again,
  // leaving _selections unchanged.
  Vector<LyFilterElement> v = new Vector<LyFilterElement>();
  LyTree tree = getTreeComponent();
  LyDependencies depends = getDependencies();

  int n = demand.getSelectionSize();
  String id;
  LyFilter filt;
  LyFilterElement elt;

  tree.setIdle(true);

  // Reset old selection
  if (n == 0)
  {
    Vector<LyFilterElement> selection = getSelections();
    LyDependencies dependencies = getDependencies();

    int nSelection = (selection == null) ? 0 : selection.size();
    for (int i = 0; i < nSelection; i++)
    {
      Object object = selection.elementAt(i);
      LyTreeNode treeNode =
        (LyTreeNode)dependencies.getDepends(object).firstElement();
      treeNode.setSelected(false);
    }
  }

  // Update selection
  for (int i = 0; i < n; i++)
  {
    id = demand.getSelectionId(i);
    filt = _filter;
    elt = findObject(filt, id);

    v.addElement(elt);

    Enumeration<Object> e = depends.keys();
    while (e.hasMoreElements())
    {
      Object obj = e.nextElement();
      if (obj instanceof LyTreeNode)
      {
        LyTreeNode changeNode = (LyTreeNode)obj;
        // For the first id, every node is updated, so only the matching node stays selected. For
        // later ids, only the matching node is touched, so earlier ones stay selected. Ids a and b
        // thus leave exactly those two nodes selected.
        if (resetOldSelection || i == 0 || changeNode.getId().equals(id))
          changeNode.setSelected(resetOldSelection
            ? false : changeNode.getId().equals(id));
      }
    }
  }

  // Reset old selection
  if (resetOldSelection)
  {
    Vector<LyFilterElement> selection = getSelections();
    LyDependencies dependencies = getDependencies();

    n = (selection == null) ? 0 : selection.size();
    for (int i = 0; i < n; i++)
    {
      Object object = selection.elementAt(i);
      LyTreeNode treeNode =
        (LyTreeNode)dependencies.getDepends(object).firstElement();
      treeNode.setSelected(true);
    }

    tree.setIdle(false);
    return;
  }

  setSelections(v);
  updateTools();

  setLastModified(new java.util.Date().getTime());

  tree.setIdle(false);
}




/**
 * A true answer applies the demanded selection; a false one marks the old selection again.
 */
public void questionAnswer(boolean result, Object clientData)
{
  updateSelection((LySelectionDemand)clientData, !result);
}




protected void editFilterElement(LyFilterElement element, LyAction action)
{
  // Only expressions and relations can be edited. The root, other filters and criteria get error
  // messages with the action's name.
  if (element == null)
    return;

  LyEnvironment environment = getEnvironment();

  if (element instanceof LyFilter)
  {
    String message;
    if (element == _filter)
    {
      message = environment.getMessage("LY_ER_FILTER_ACTION_ROOT",
        action.getName());
      showError(message);
    }
    else
    {
      message = environment.getMessage("LY_ER_FILTER_ACTION_FILTER",
        action.getName());
      showError(message);
    }
    return;
  }

  if (element instanceof LyFilterCriterion)
  {
    String message = environment.getMessage("LY_ER_FILTER_ACTION_FILTER",
      action.getName());
    showError(message);
    return;
  }

  // free the current filter controller
  freeFilterController();

  Vector<LyFilterElement> selections = getSelections();
  // The element edited is taken from the first selection, not from the element argument.
  LyFilterElement currentFilter = selections.firstElement();

  // the type is not important here
  _filterParent = new LyFilter(CURRENT_FILTER_EXPRESSION,
   null, LyFilter.Type.AND);
  // The element is wrapped in a temporary AND filter whose id is CURRENT_FILTER_EXPRESSION.
  // endFilter recognises this id, removes the element from its real parent and inserts the child's
  // result in the same slot. getFilter returns the wrapper only in this case.
  _filterParent.addElement(currentFilter);

  LyClassInfo classInfo = _classInfo;
  // The relation lookup goes through the tree, so it must run while the element still has a node.
  LyFilterRelation filterRelation = getParentFilterRelation(currentFilter);
  if (filterRelation != null)
    classInfo = filterRelation.getClassInfo();

  if (currentFilter instanceof LyFilterExpression)
  {
    _filterController = createFilterController(action,
     (LyFilterExpression)currentFilter, classInfo);
  }
  else
  {
    if (currentFilter instanceof LyFilterRelation)
    {
      _filterController = createFilterRelationController(action,
       (LyFilterRelation)currentFilter,classInfo);
    }
  }
}




/**
 * @return a new filter controller
 *
 * @param action the action to be set on model.
 * @param filterExpression the filter expression to be edited.
 * @param classInfo the object classInfo.
 */
protected LyFilterController createFilterController(LyAction action,
 LyFilterExpression filterExpression, LyClassInfo classInfo)
{
  // Inside a LyCompoundFilterController, the compound parent takes the child. Otherwise this
  // editor becomes the child's end interface, opens it as a sub-area when it has a view
  // controller, and shows it.
  _filterController = new LyFilterController(
    getSession(), this, action, classInfo, null);

  if (_parent instanceof LyCompoundFilterController)
    ((LyCompoundFilterController)_parent).setFilterController(_filterController);
  else
  {
    _filterController.setFilterEndInterface(this);
    if (_filterController.hasViewController())
      openSubAreaController(_filterController, true);

    _filterController.showView();
  }

  return (LyFilterController)_filterController;
}




/**
 * @return a new filter relation controller
 *
 * @param action the action to be set on model.
 * @param filterRelation the filter relation to be edited.
 * @param classInfo the object classInfo.
 */
protected LyFilterRelationController createFilterRelationController(
  LyAction action, LyFilterRelation filterRelation, LyClassInfo classInfo)
{
  // Relation editing turns off the child's relation display.
  _filterController = new LyFilterRelationController(
    getSession(), this, action, classInfo, null);
  ((LyFilterRelationController)_filterController)
   .setDisplayFilterRelation(false);

  if (_parent instanceof LyCompoundFilterController)
    ((LyCompoundFilterController)_parent).setFilterController(_filterController);
  else
  {
    _filterController.setFilterEndInterface(this);

    if (_filterController.hasViewController())
      openSubAreaController(_filterController, true);

    _filterController.showView();
  }

  // For a new relation, the controller is returned as built. For an existing one, its class is
  // preselected, and the form becomes non-editable when its sub-filter's getElements is not null.
  if (filterRelation == null)
    return (LyFilterRelationController)_filterController;

  LyClassInfo selectedClassInfo = filterRelation.getClassInfo();
  if (selectedClassInfo != null)
    ((LyFilterRelationController)_filterController)
     .setClassInfo(selectedClassInfo);

  LyFilter subFilter = filterRelation.getFilter();
  if (subFilter != null && subFilter.getElements() != null)
    ((LyFilterRelationController)_filterController).setFormEditable(false);

  return (LyFilterRelationController)_filterController;
}




/**
 * @return a new filter criterion controller
 *
 * @param action the action to be set on model.
 * @param filterCriterion the filter criterion to be edited.
 * @param classInfo the object classInfo.
 */
protected LyFilterCriterionController createFilterCriterionController(
  LyAction action, LyFilterCriterion filterCriterion, LyClassInfo classInfo)
{
  // Unlike the other two factories, the criterion controller is opened as a sub-area without
  // checking hasViewController.
  _filterController = new LyFilterCriterionController(
    getSession(), this, action, classInfo, null);

  if (_parent instanceof LyCompoundFilterController)
    ((LyCompoundFilterController)_parent).setFilterController(_filterController);
  else
  {
    _filterController.setFilterEndInterface(this);
    openSubAreaController(_filterController, true);
    _filterController.showView();
  }

  return (LyFilterCriterionController)_filterController;
}




/**
 * Frees the local filter controller.
 */
protected void freeFilterController()
{
  // do nothing
  if (_parent instanceof LyCompoundFilterController)
    return;

  // Reached only outside a compound parent. Clearing the reference also lets enableAction
  // re-enable the add-item and add-relation tools, since its instanceof tests fail on null.
  if (_filterController != null)
  {
    _filterController.free();
    _filterController = null;
  }
}




/**
 * Find the filter relation parent of a given element item.
 *
 * @param element the filter element.
 */
protected LyFilterRelation getParentFilterRelation(Object element)
{
  // Walks up the tree, not the model: element, then its node, then the parent node, then that
  // node's element, repeating until a relation is found or the root is passed. Elements without a
  // node, such as a cut element, give null. Both a relation's sub-filter and any expression inside
  // that sub-filter resolve to the same relation.
  if (element == null)
    return null;

  LyDependencies depends = getDependencies();
  Vector<Object> dependency = depends.getDepends(element);
  if (dependency == null)
    return null;

  // The first mapped value of an element is its node, and the first mapped value of a node is its
  // element; the whole class relies on this two-way pairing.
  LyTreeNode treeNode = (LyTreeNode)dependency.firstElement();
  LyComponent treeNodeParent = treeNode.getParent();
  if (!(treeNodeParent instanceof LyTreeNode))
    return null;

  Object parentObject = (treeNodeParent instanceof LyTreeNode)
   ? depends.getDepends(treeNodeParent).firstElement() : null;

  if (parentObject instanceof LyFilterRelation)
    return (LyFilterRelation)parentObject;

  return getParentFilterRelation(parentObject);
}




public void updateTools()
{
  // Nothing is updated while the controller is idle.
  if (isIdle())
    return;

  LyTool tool = null;
  // Only sub-actions with a LyTool of the same id in the "_toolBar" component are affected, and a
  // tool's state is set only when it differs from the result of enableAction.
  LyToolBar toolBar = (LyToolBar)getComponent().getComponent("_toolBar");
  LyInfoList<LyAction> actions = _action.getActions();

  int n = actions.getSize();
  if (toolBar == null)
    return;

  for (int i = 0; i < n; i++)
  {
    LyAction action = actions.getInfo(i);
    boolean enable = enableAction(action);
    LyComponent comp = toolBar.getComponent(action.getId());
    if (comp instanceof LyTool)
    {
      tool = (LyTool)comp;
      if (enable != tool.isEnabled())
        tool.setEnabled(enable);
    }
  }
}




public boolean validateAction(LyAction action)
{
  LySession session = getSession();

  // The session check comes first, then two class-based gates: the add-relation item needs a
  // relation field, and the add-criterion item needs a non-internal criterion. The selection is
  // not considered here.
  if (!session.validateAction(action, this))
    return false;

  if (action.getId().equals("__filter_relation_item") &&
   !enableRelationCriterion(action))
    return false;

  if (action.getId().equals("__filter_criterion_item") &&
   !enableCriterion())
    return false;

  return true;
}




/**
 * Check if the given action can be performed.
 *
 * @param action the action to perform.
 */
protected boolean enableAction(LyAction action)
{
  if (!validateAction(action))
    return false;

  LySession session = getSession();

  if (!session.enableAction(action, this, null, false))
    return false;

  // An add-relation or add-item entry is disabled while a controller of that kind is open,
  // matching the reuse check in actionDemand.
  if (action.getId().equals("__filter_relation_item") &&
   _filterController instanceof LyFilterRelationController)
    return false;

  if (action.getId().equals("__filter_item") &&
   _filterController instanceof LyFilterController)
    return false;

  // are there any selected items ?
  Vector<LyFilterElement> selections = getSelections();
  // The selection count must be positive and within the action's min and max, so with nothing
  // selected every action is disabled.
  int size = (selections == null) ? 0 : selections.size();

  boolean enable = false;
  if (size > 0 && size >= action.getMin() && size <= action.getMax())
    enable = true;

  if (enable && size > 0)
  {
    // The first selected element then narrows the choice. A criterion allows only delete, cut and
    // copy. An expression or relation also allows set-expression. The root and a relation's own
    // sub-filter refuse delete, copy and cut. Set-expression needs an expression or relation, and
    // paste needs a buffered element.
    Object firstSelection = selections.firstElement();

    if (firstSelection instanceof LyFilterCriterion &&
     !action.getId().startsWith("__filter_delete") &&
     !action.getId().startsWith("__filter_cut") &&
     !action.getId().startsWith("__filter_copy"))
      enable = false;

    if ((firstSelection instanceof LyFilterExpression ||
     firstSelection instanceof LyFilterRelation) &&
     !action.getId().startsWith("__filter_delete") &&
     !action.getId().startsWith("__filter_set_expression") &&
     !action.getId().startsWith("__filter_cut") &&
     !action.getId().startsWith("__filter_copy"))
      enable = false;

    if (firstSelection == _filter &&
     (action.getId().startsWith("__filter_delete") ||
     action.getId().startsWith("__filter_copy") ||
     action.getId().startsWith("__filter_cut")))
      enable = false;

    LyFilterRelation filterRelation = getParentFilterRelation(firstSelection);
    if (firstSelection instanceof LyFilter && filterRelation != null &&
     filterRelation.getFilter() == firstSelection &&
     (action.getId().startsWith("__filter_delete") ||
     action.getId().startsWith("__filter_copy") ||
     action.getId().startsWith("__filter_cut")))
      enable = false;

    if (!(firstSelection instanceof LyFilterExpression) &&
     !(firstSelection instanceof LyFilterRelation) &&
     action.getId().startsWith("__filter_set_expression"))
      enable = false;


    if (_bufferFilter == null && action.getId().equals("__filter_paste"))
      enable = false;
  }

  return enable;
}




/**
 * Checks if we can execute the action criterion.
 *
 * @return <code>true</code> if the criterion is enable.
 */
protected boolean enableCriterion()
{
  // True only when at least one non-internal criterion exists; each call to getCriterionList
  // strips internal ones.
  if (getCriterionList() == null || getCriterionList().getSize() == 0)
    return false;

  return true;
}




/**
 * Checks if we can execute the action relation criterion.
 *
 * @param action the LyAction.
 */
protected boolean enableRelationCriterion(LyAction action)
{
  // Needs the LY_RELATION_FILTER resource and at least one LyRelationFieldInfo for the class in
  // effect at the first selection. The fields come from the action's _fieldMarks parameter, and
  // every field of the class is used when the marks select none.
  if (!_parent.getEnvironment().testResource("LY_RELATION_FILTER"))
    return false;

  Vector<LyFilterElement> selections = getSelections();
  LyClassInfo classInfo = _classInfo;
  LyFilterElement currentFilter = (selections != null && selections.size() > 0)
   ? selections.firstElement() : null;
  LyFilterRelation filterRelation = getParentFilterRelation(currentFilter);
  if (filterRelation != null)
    classInfo = filterRelation.getClassInfo();

  // fieldMarks must be set (all fields by default)
  LyBitSet fieldMarks = (LyBitSet)action.getParameter("_fieldMarks");
  LyInfoList<LyFieldInfo> fields = classInfo.getFieldInfos(fieldMarks.getBitSet());

  if (fields == null || fields.getSize() == 0)
    fields = classInfo.getFieldInfos();

  int n = fields.getSize();
  for (int i = 0; i < n; i++)
  {
    LyFieldInfo field = fields.getInfo(i);
    if (field instanceof LyRelationFieldInfo)
      return true;
  }

  return false;
}




public Class<?> getBehaviorInterface()
{
  return LyActionBehaviorInterface.class;
}




/**
 * Compares the filter's own id first, then the class@hash id that buildTreeNode gives nodes, then
 * searches its sons depth first. A son matches by its class@hash id; relations are matched the
 * same way, and their sub-filters are searched. An id such as "class
 * leon.info.LyFilterExpression@12345" thus resolves to the object whose hashCode was used to build
 * the node.
 */
protected LyFilterElement findObject(LyFilter filter, String id)
{
  if (filter.getId() != null && filter.getId().equals(id))
    return filter;

  // Class.toString yields "class " followed by the full name, so this is the same text that
  // buildTreeNode sets as the node id.
  String id2 = filter.getClass() + "@" + filter.hashCode();
  if (id2.equals(id))
    return filter;

  Vector<LyFilterElement> sons = getTreeSons(filter);
  Object obj;
  String id21;
  int n = sons.size();
  for (int i = 0; i < n; i++)
  {
    obj = sons.elementAt(i);
    id21 = obj.getClass() + "@" + obj.hashCode();
    if (id21.equals(id))
      return (LyFilterElement)obj;
    else
    {
      if (obj instanceof LyFilter)
      {
        LyFilterElement result = findObject((LyFilter)obj, id);
        if (result != null)
          return result;
      }
      else
      {
        if (obj instanceof LyFilterRelation)
        {
          LyFilterRelation relation = (LyFilterRelation)obj;
          LyFilter subFilter = relation.getFilter();
          LyFilterElement result = findObject(subFilter, id);
          if (result != null)
            return result;
        }
      }
    }
  }

  return null;
}




/**
 * Finds the filter that directly contains the given element.
 *
 * @param current a filter (or one of its subfilters) or an expression
 * @param begin the filter to start from.
 */
protected LyFilter getFilterParent(Object current, LyFilter begin)
{
  // Searches the model from the root by identity and returns the filter whose elements include
  // current. The root and elements not found give null. Relations are searched through but never
  // returned: an expression directly inside a sub-filter has that sub-filter as its parent, and
  // the sub-filter itself gets null.
  if (current == null)
    return null;

  if (begin == null)
  {
    LyFilter root = _filter;
    if (root == current)
      return null;

    begin = root;
  }

  Object element;
  for(int jj = 0; jj < begin.getSize(); jj++)
  {
    element = begin.getElement(jj);
    if (element == current)
      return begin;

    if (element instanceof LyFilter)
    {
      LyFilter result = getFilterParent(current, (LyFilter)element);
      if (result != null)
        return result;
    }
    else
    {
      if (element instanceof LyFilterRelation)
      {
        LyFilter result = getFilterParent(current, ((LyFilterRelation)element).getFilter());
        if (result != null)
          return result;
      }
    }
  }

  return null;
}




/**
 * Gets the filter item name of a filter expression
 *
 * @param exp the filter expression.
 * @param environment the environment.
 */
public static String getNameExpression(LyFilterExpression exp,
  LyEnvironment environment)
{
  // The label is the expression's own toString(true) text, translated when an environment is
  // given.
  String result = exp.toString(true);

  if (environment != null)
    return environment.translate(result);

  return result;
}




/**
 * Returns the filter name item of a filter.
 *
 * @param filter the filter to qualify.
 * @param environment the environment.
 * @param expand to qualify only the filter header.
 */
public static String getNameFilter(LyFilter filter, 
  LyEnvironment environment, boolean expand)
{
  // With expand true or no elements, the label is only the translated AND or OR key. Otherwise the
  // elements are joined by the translated separator inside parentheses. For example, an AND of
  // expressions x and y gives "((x) SEP (y))", where SEP is the translated LY_AND_FILTER_SEP.
  StringBuffer resu = new StringBuffer();

  int n = filter.getSize();
  boolean type_and = (filter.getType() == LyFilter.Type.AND);

  if (expand || n == 0)
  {
    String label = type_and ? "LY_FILTER_AND" : "LY_FILTER_OR";

    if (environment != null)
      label = environment.translate(label);

    return label;
  }

  String filterAndSep = "LY_AND_FILTER_SEP";
  String filterOrSep = "LY_OR_FILTER_SEP";
  if (environment != null)
  {
    filterAndSep = environment.translate(filterAndSep);
    filterOrSep = environment.translate(filterOrSep);
  }

  resu.append('(');
  boolean separator;
  for (int i = 0; i < n; i++)
  {
    LyFilterElement element = filter.getElement(i);

    int nb_sub_filter = -1;
    if (element instanceof LyFilter)
      nb_sub_filter = ((LyFilter)element).getSize();

    // nb_sub_filter stays -1 for non-filters, so only an empty sub-filter suppresses the separator
    // before it and adds no text of its own.
    separator = (i != 0 && nb_sub_filter != 0);
    if (separator)
    {
      if (type_and)
      {
        resu.append(" ");
        resu.append(filterAndSep);
        resu.append(" ");
      }
      else
      {
        resu.append(" ");
        resu.append(filterOrSep);
        resu.append(" ");
      }
    }

    // With more than one element, each non-filter element gets its own parentheses, while
    // sub-filters bring theirs from the recursive call.
    if (n > 1 && !(element instanceof LyFilter))
      resu.append('(');

    // Texts of expressions, relations and criteria are passed through environment.translate once
    // more after their own naming method, so this part needs a non-null environment.
    if (element instanceof LyFilter)
    {
      if (nb_sub_filter != 0)
        resu.append(getNameFilter((LyFilter)element, environment, false));
    }
    else
      if (element instanceof LyFilterExpression)
        resu.append(environment.translate(getNameExpression((LyFilterExpression) element, environment)));
    else
      if (element instanceof LyFilterRelation)
        resu.append(environment.translate(getNameFilterRelation((LyFilterRelation) element, environment, false)));
    else
      if (element instanceof LyFilterCriterion)
        resu.append(environment.translate(getNameFilterCriterion((LyFilterCriterion) element, environment)));

    if (n > 1 && !(element instanceof LyFilter))
      resu.append(')');
  }
  resu.append(')');

  return resu.toString();
}




/**
 * Gets the name of a filter relation.
 *
 * @param filter the filter relation.
 * @param environment the environment.
 */
public static String getNameFilterRelation(LyFilterRelation filter, LyEnvironment environment)
{
   // Uses the collapsed form, which appends the sub-filter's text after the field name.
   return getNameFilterRelation(filter, environment, false);
}




/**
 * Gets the name of a filter relation, in expanded mode or not.
 *
 * @param filter the filter relation.
 * @param environment the environment.
 */
public static String getNameFilterRelation(LyFilterRelation filter, 
  LyEnvironment environment, boolean expand)
{
  // Returns null when there is no environment or the field alias translates to null, so the node
  // label is null then.
  StringBuffer result = new StringBuffer();
  LyFieldInfo fieldInfo = filter.getRelationFieldInfo();

  String id = null;
  if (environment != null)
    id = environment.translate(fieldInfo.getAlias());

  if (id == null)
    return null;

  // translate "on field:"
  if (environment != null)
  {
    result.append(environment.translate("LY_FILTER_ON_FIELD"));
    result.append(" ");
   }

  result.append(id);

  // translate "on class:"
  LyClassInfo relatedClass = filter.getClassInfo();
  // The target class is named only when the relation field can point to more than one class.
  int n = filter.getRelationFieldInfo().getClassInfoCount();
  if (n > 1 && environment != null && relatedClass != null)
  {
    result.append(" ");
    result.append(environment.translate("LY_FILTER_ON_CLASS"));
    result.append(" ");
    result.append(environment.translate(relatedClass.getName()));
  }

  // In collapsed form, a sub-filter whose name does not start with "_" is shown by its translated
  // name between two (char)34 characters. Otherwise its full getNameFilter text follows.
  if (!expand)
  {
    result.append(" ");

    LyFilter subFilter = filter.getFilter();
    if (subFilter.getName() != null && !subFilter.getName().startsWith("_"))
      result.append(new StringBuilder().append((char)34).append(
        environment.translate(subFilter.getName())).append((char)34)
        .toString());
    else
      result.append(getNameFilter(subFilter, environment, false));
  }

  return result.toString();
}




/**
 * Gets the name of a filter criterion.
 *
 * @param criterion the filter criterion.
 * @param environment the environment.
 */
public static String getNameFilterCriterion(LyFilterCriterion criterion,
  LyEnvironment environment)
{
  // The label is the criterion's translated name; environment must be non-null here.
  return environment.translate(criterion.getName());
}






//============================================================================
//                   Call back methods from tree events
//============================================================================

/**
 * Sets the selected filter elements and updates the filter controller
 * accordingly.
 *
 * @param selections the vector of selected filter elements.
 */
void setSelections(Vector<LyFilterElement> selections)
{
  // When the set-filter action has a target and exactly one element is selected, an expression or
  // relation opens at once for editing, and anything else resets the child controller for that
  // element.
  _selections = selections;
  updateTools();

  // if there is an action "Set expression", and if there is only one
  // selected item to edit, we have to show the field box
  LyAction setExpAction = getApplication().getActionWithId(LyAction.ID_SET_FILTER, _classInfo);
  if (setExpAction.getTarget() != null && _selections.size() == 1)
  {
    LyFilterElement element = _selections.firstElement();
    if (!(element instanceof LyFilterExpression) &&
      !(element instanceof LyFilterRelation))
      resetFilterController(element);
    else
      editFilterElement(element,setExpAction);
  }
}




/**
 * Copies a filter in the buffer or a filter expression.
 *
 * @param cut <code>true</code> cuts the selected filter and puts it in the
 * buffer, <code>false</code> copies the selected filter.
 */
protected void copyFilter(boolean cut)
{
  LyTree tree = getTreeComponent();
  Vector<LyFilterElement> selections = getSelections();
  Object template = selections.firstElement();

  // The instanceof chain leaves _bufferFilter unchanged when the selection is none of the four
  // kinds.
  if (template instanceof LyFilter)
    _bufferFilter = ((LyFilter)template);
  else
    if (template instanceof LyFilterExpression)
      _bufferFilter = (LyFilterExpression)template;
    else
      if (template instanceof LyFilterRelation)
        _bufferFilter = (LyFilterRelation)template;
      else
        if (template instanceof LyFilterCriterion)
          _bufferFilter = (LyFilterCriterion)template;

  // The class context is captured before a cut because getParentFilterRelation needs the element's
  // node, which deleteSelectedItem removes. checkPaste later uses _bufferClassInfo for the
  // node-less element.
  LyFilterRelation bufferRelation = getParentFilterRelation(template);
  _bufferClassInfo = (bufferRelation == null) ? _classInfo : bufferRelation.getClassInfo();

  if (cut)
    deleteSelectedItem();

  updateTools();
  tree.setVisible(true);
}




/**
 * Copies a filter/expression in a filter at a given position.
 *
 * @param filterElement a filter or a filter expression, at which
 * position we need to paste the filter.
 */
protected void paste(LyFilterElement filterElement)
{
  // A filter target receives the clone at its end, with index -1. Any other target receives it in
  // its parent filter at the slot getIndex reports for the target, so the model and its node go in
  // at the same place. A target with no parent filter ends the paste.
  LyFilter filter = null;
  int index = -1;

  if (filterElement instanceof LyFilter)
    filter = (LyFilter)filterElement;
  else
  {
    filter = getFilterParent(filterElement, null);
    if (filter == null)
      return;

    index = filter.getIndex(filterElement);
  }

  LyFilterElement newFilter = null;

  // The buffer is cloned on each paste, so the buffered element itself never enters the filter and
  // each paste adds an independent copy.
  if (_bufferFilter instanceof LyFilter)
    newFilter = ((LyFilter)_bufferFilter).cloneFilter();
  else
    if (_bufferFilter instanceof LyFilterExpression)
      newFilter = ((LyFilterExpression)_bufferFilter).cloneFilterExpression();
    else
      if (_bufferFilter instanceof LyFilterRelation)
        newFilter = ((LyFilterRelation)_bufferFilter).cloneFilterRelation();
      else
        if (_bufferFilter instanceof LyFilterCriterion)
          newFilter = ((LyFilterCriterion)_bufferFilter).cloneFilterCriterion();

  // Copy in new filter
  if (index >= 0)
    filter.addElement(newFilter,index);
  else
    filter.addElement(newFilter);

  LyTree tree = getTreeComponent();
  tree.setIdle(true);

  LyDependencies old_depends = getDependencies();
  LyTreeNode treeNodeParent = (LyTreeNode)old_depends.getDepends(filter).firstElement();

  // addTreeNode builds the clone's whole subtree, maps each node and inserts it under the parent's
  // node at the same index used in the model.
  LyTreeNode treeNode = addTreeNode(treeNodeParent, newFilter, index);
  treeNodeParent.setOpen(true);

  updateTreeNode(filter,treeNodeParent);

  treeNode.setOpen(true);
  updateTreeNode(newFilter,treeNode);

  setLastModified(new java.util.Date().getTime());

  tree.setIdle(false);
  tree.setVisible(true);
}




/**
 * Deletes the receiver's selected item from filter.
 *
 */
protected void deleteSelectedItem()
{
  LyTreeNode treeNode;
  LyDependencies depends = getDependencies();
  // Removes the first selected element. The root and a relation's sub-filter have no parent
  // filter, so nothing happens for them.
  Object currentFilter = getSelections().firstElement();
  LyFilter parent = getFilterParent(currentFilter,null);
  if (parent != null)
  {
    {
      LyTree tree = getTreeComponent();
      tree.setIdle(true);

      // The model changes first. The node is then found through the map, detached from its parent
      // node, and its entries and those of its direct sons are removed from the map.
      parent.removeElement((LyFilterElement)currentFilter);

      // remove treeNode from tree
      treeNode = (LyTreeNode)depends.getDepends(currentFilter).firstElement();
      LyTreeNode treeNodeParent = (LyTreeNode)treeNode.getParent();

      depends.removeObject(currentFilter);

      treeNode.setSelected(false);
      treeNodeParent.removeTreeNode(treeNode);
      depends.removeObject(treeNode);

      for (int i = 0; i < treeNode.getTreeNodeCount(); i++)
      {
        LyTreeNode son = treeNode.getTreeNode(i);
        LyFilterElement subFilter = (LyFilterElement)depends.getDepends(son).firstElement();

        depends.removeObject(subFilter);
        depends.removeObject(son);
      }
      treeNode = null;

      tree.setIdle(false);
      // Afterwards the selection is empty, and the child controller is reset for no element.
      setSelections(new Vector<LyFilterElement>());

      // deletes the filter criterion controller
      resetFilterController(null);
      return;
    }
  }
}




/**
 * <code>checkFilter</code> Checks if the filter is correctly defined and if
 * there are no empty (sub) filters.
 *
 * @param filter the filter to check.
 * @return the first error filter location.
 */
protected LyFilter checkFilter(LyFilter filter, boolean showError)
{
  if (filter == null)
    return null;

  // A filter with no node is treated as valid, so unmapped filters end the check at once.
  LyTreeNode treeNode;
  LyDependencies depends = getDependencies();
  Vector<Object> dependency = depends.getDepends(filter);
  if (dependency == null || dependency.size() == 0)
    return null;

  treeNode = (LyTreeNode)dependency.firstElement();

  int n = filter.getSize();
  // Returns the filter itself when it is empty, otherwise the first sub-filter or relation
  // sub-filter that fails, or null when all pass. For example, AND(x, OR()) returns the OR; with
  // showError true the OR node is coloured and the AND node's colour is cleared.
  LyFilter result = n > 0 ? null : filter;
  for (int i=0; i < n && result == null; i++)
  {
    LyFilterElement element = filter.getElement(i);
    if (element instanceof LyFilter && checkFilter((LyFilter)element, showError) != null)
      result = (LyFilter)element;
    else
    {
      if (element instanceof LyFilterRelation &&
        checkFilter(((LyFilterRelation)element).getFilter(), showError) != null)
        result = ((LyFilterRelation)element).getFilter();
    }
  }

  // Only a filter that is itself empty keeps or gets an error colour. Any other filter's node has
  // its colour reset, even when a descendant failed.
  if (result == filter)
  {
    if (showError)
      treeNode.setFontColor("LY_LABEL_ERROR_STATE");
  }
  else
    treeNode.setFontColor(null);

  return result;
}




/**
 * Suppress a filter node with only one sub-node or leaf by replacing this
 * filter with his sub-node or leaf.
 *
 * @param filter the filter to simplify.
 */
protected void simplifyFilter(LyFilter filter)
{
  // Works bottom up, but visits only direct sub-filters and not those inside relations.
  if (filter == null)
    return;

  int i;
  int n = filter.getSize();
  for (i = 0; i < n; i++)
  {
    LyFilterElement subElement = filter.getElement(i);
    if (subElement instanceof LyFilter)
      simplifyFilter((LyFilter)subElement);
  }

  // A filter whose only element is a sub-filter takes that sub-filter's type and elements. For
  // example, AND(OR(x, y)) becomes OR(x, y). The tree is not updated here.
  LyFilterElement element = filter.getElement(0);
  if (n == 1 && element instanceof LyFilter)
  {
    filter.removeElement(element);
    filter.setType(((LyFilter)element).getType());
    n = ((LyFilter)element).getSize();
    for (i = 0; i < n; i++)
    {
      LyFilterElement subElement = ((LyFilter)element).getElement(i);
      filter.addElement(subElement);
    }
  }
}




//============================================================================
//             Call back methods from editor
//============================================================================

public String translate(String value)
{
  return value;
}




/**
 * Notification called just before the action begins.
 * The begin cannot be aborted.
 */
public boolean startAction(LyAreaController form, LyAction action)
{
  // do nothing
  return true;
}




/**
 * Notification called just before the action is done. If the controller
 * wants to abort this action, the method must return false.
 */
public boolean endAction(LyAreaController form, LyAction action)
{
  // do nothing (true to proceed to action)
  return true;
}




/**
 * @return the image to display for the title of the controller.
 */
public String getImage(LyAreaController areaController, LyAction action)
{
  // The title image comes from the area controller for this action; the title text is the action's
  // name.
  return areaController.getImage(action);
}




/**
 * @return the title to display for the title of the controller.
 */
public String getTitle(LyAreaController areaController, LyAction action)
{
  return action.getName();
}




/**
 * to override
 */
public void setContextClient(LyAreaController controller)
{
   // A context client that is an end interface is adopted only when none is set yet.
   // setFilterEndInterface then reloads _filter from it.
   super.setContextClient(controller);
   if (_filterEndInterface == null && controller instanceof LyFilterEndInterface)
     setFilterEndInterface((LyFilterEndInterface)controller);
}




public LyFilterEndInterface getFilterEndInterface()
{
  return _filterEndInterface;
}




/**
 * Sets the object that must be called at end of filter editing.
 */
public void setFilterEndInterface(LyFilterEndInterface endInterface)
{
  // For an action id containing neither "new" nor "New", _filter becomes a clone of the receiver's
  // filter, and the current _filter is kept when the receiver returns none. With no receiver, or a
  // "new" action, _filter ends as an empty AND filter. The tree is not rebuilt here.
  _filterEndInterface = endInterface;

  String id_action = _action.getId();
  if (id_action.indexOf("new") == -1 &&
   id_action.indexOf("New") == -1)
  {
    if (_filterEndInterface != null)
    {
      LyFilter filter = _filterEndInterface.getFilter();
      if (filter != null)
      {
        // A non extended filter with more than one top level item
        // is wrapped into an AND filter
        if (filter.isExtended() || filter.getSize() <= 1)
          _filter = filter;
        else
        {
          _filter = new LyFilter(LyFilter.Type.AND);
          _filter.addElement(filter);
        }

        // An extended filter, or one with at most one element, is cloned as it is. A filter with
        // several elements is first wrapped in a new AND filter, then cloned.
        _filter = _filter.cloneFilter();
      }
    }
    else
      _filter = null;
  }
  else
    _filter = null;

  if (_filter == null)
    _filter = new LyFilter(LyFilter.Type.AND);
}




Vector<LyFilterElement> getSelections()
{
  return _selections;
}




public LyClassInfo getClassInfo()
{
  return _classInfo;
}




/**
 * Removes internal criteria from the list the application returns. The loop runs from the end so
 * that a removal does not shift entries still to be visited.
 */
protected LyInfoList<LyFilterCriterion> getCriterionList()
{
  LyApplication application = getApplication();
  LyInfoList<LyFilterCriterion> list = application.getInfoList(LyFilterCriterion.class);

  // removes the criterions used internally
  int n = list.getSize();
  LyFilterCriterion criterion;
  for (int i = n - 1; i >= 0; i--)
  {
    criterion = list.getInfo(i);
    if (criterion.isInternal())
      list.removeInfo(criterion);
  }

  return list;
}




/**
 * Returns the wrapper built by editFilterElement or resetFilterController while an existing
 * element is edited. While a new element is added, or when no target is recorded, it returns null.
 */
public LyFilter getFilter()
{
  if (_filterParent == null)
    return null;

  // this test verify if this controller was used to update filter expression
  if (CURRENT_FILTER_EXPRESSION.equals(_filterParent.getId()))
    return _filterParent;
  else
    return null;
}




/**
 * Stores a clone, or null; the tree is not rebuilt until reset or updateContent runs.
 */
protected void setFilter(LyFilter filter)
{
  if (filter == null)
    _filter = null;
  else
    _filter = filter.cloneFilter();
}




public void endFilter(LyController controller,
  String actionDemand, LyFilter filter)
{
  int pos = -1;
  LyTree tree;
  LyDependencies old_depends;
  LyTreeNode treeNode, treeNodeParent;

  // With no recorded target, the first selected element, which must be a filter, or else the root
  // is used.
  if (_filterParent == null)
  {
    Vector<LyFilterElement> selections = getSelections();
    if (selections.size() > 0)
      _filterParent = (LyFilter)selections.firstElement();
    else
      _filterParent = _filter;
  }

  // A null result or no target only clears _filterParent. After a successful insertion
  // _filterParent is kept, so later results from the same child go to the same filter.
  if (filter != null && _filterParent != null)
  {
    boolean updateSelection = false;

    // if _filterParent holds an expression previously set
    // with this controller, we suppress it and display the current filter
    if (CURRENT_FILTER_EXPRESSION.equals(_filterParent.getId()) &&
      _filterParent.getSize() > 0)
    {
      // The wrapper's single element is the one edited. Its real parent is found through its
      // parent node, and pos becomes that node's index among its siblings. The element is removed
      // from the model, the tree and the map. When it was selected, the selection is cleared and
      // later set to the inserted result.
      old_depends = getDependencies();
      LyFilterElement element = _filterParent.getElement(0);

      treeNode = (LyTreeNode)old_depends.getDepends(element).firstElement();
      treeNodeParent = (LyTreeNode)treeNode.getParent();
      _filterParent = (LyFilter)old_depends.getDepends(
        treeNodeParent).firstElement();

      int n = treeNodeParent.getTreeNodeCount();
      for (int i = 0; i < n; i++)
        if (treeNodeParent.getTreeNode(i) == treeNode)
        {
          pos = i;
          break;
        }

      _filterParent.removeElement(element);
      if (_selections.contains(element))
      {
        setSelections(new Vector<LyFilterElement>());
        updateSelection = true;
      }
      treeNodeParent.removeTreeNode(treeNode);
      old_depends.removeObject(element);
    }

    tree = getTreeComponent();
    old_depends = getDependencies();
    treeNode = null;
    LyTreeNode treeNode2 = null;

    tree.setIdle(true);

     // (if _filterParent is an AND filter, we can disperse the filter)
    if (_filterParent.getType() == LyFilter.Type.AND
      && filter.getSize() > 1)
    {
      // With an AND target and a result of several elements, the result filter is added whole as
      // one sub-filter at pos. Only its direct elements get nodes here.
      int n = filter.getSize();
      _filterParent.addElement(filter);
      treeNode = buildTreeNode(filter);
      for (int i = 0; i < n; i++)
      {
        LyFilterElement element = filter.getElement(i);
        treeNode2 = buildTreeNode(element);

        old_depends.addDepend(treeNode2, element);

        treeNode.addTreeNode(treeNode2);
        updateTreeNode(element, treeNode2);
      }

      old_depends.addDepend(treeNode, filter);
      treeNodeParent =
        (LyTreeNode)old_depends.getDepends(_filterParent).firstElement();

      treeNodeParent.setOpen(true);
      treeNodeParent.insertTreeNode(treeNode, pos);
      updateTreeNode(_filterParent,treeNodeParent);

      treeNode.setOpen(true);
      updateTreeNode(filter,treeNode);

      if (updateSelection)
      {
        treeNode.setSelected(true);
        Vector<LyFilterElement> sel = new Vector<LyFilterElement>();
        sel.addElement(filter);
        setSelections(sel);
      }
    }
    else
    {
      // Otherwise each element of the result is added one by one. Expressions, relations and
      // criteria get a single node, and filters get their whole subtree through addTreeNode.
      // Nothing is added when the target has no node.
      int n = filter.getSize();

      if (old_depends != null && old_depends.getDepends(_filterParent) != null)
      {
        treeNodeParent = (LyTreeNode)old_depends.getDepends(_filterParent).firstElement();

        for (int i = 0; i < n; i++)
        {
          LyFilterElement element = filter.getElement(i);

          if (element instanceof LyFilterExpression ||
            element instanceof LyFilterRelation ||
            element instanceof LyFilterCriterion)
          {
            _filterParent.addElement(element);
            treeNode = buildTreeNode(element);
            old_depends.addDepend(treeNode, element);
            treeNodeParent.setOpen(true);
            updateTreeNode(_filterParent,treeNodeParent);

            treeNode.setOpen(true);
            updateTreeNode(element,treeNode);
            // When pos is 0 or more, the elements are laid out from the replaced slot onward.
            // For example, pos 2 with three elements puts them at 2, 3 and 4. Otherwise every
            // element is inserted at pos itself.
            treeNodeParent.insertTreeNode(treeNode, (pos >= 0) ? pos + i : pos);
            // A relation gets a son node for its sub-filter only, and the sub-filter's own
            // elements get no nodes here.
            if (element instanceof LyFilterRelation)
            {
              LyFilter subFilter = ((LyFilterRelation)element).getFilter();
              LyTreeNode subFilterTreeNode = buildTreeNode(subFilter);
              old_depends.addDepend(subFilterTreeNode, subFilter);
              updateTreeNode(subFilter,subFilterTreeNode);

              treeNode.addTreeNode(subFilterTreeNode);
            }

            // When the replaced element was selected and a single element replaced it, that
            // element becomes the new selection.
            if (updateSelection && n == 1)
            {
              treeNode.setSelected(true);
              Vector<LyFilterElement> sel = new Vector<LyFilterElement>();
              sel.addElement(element);
              setSelections(sel);
            }
          }
          else
            if (element instanceof LyFilter)
            {
                _filterParent.addElement(element);
                // add modified filter
                treeNode = addTreeNode(null, element, -1);
                old_depends.addDepend(treeNode, element);
                treeNodeParent.setOpen(true);
                updateTreeNode(_filterParent,treeNodeParent);

                treeNode.setOpen(true);
                updateTreeNode(element,treeNode);
                treeNodeParent.insertTreeNode(treeNode, (pos >= 0) ? pos + i : pos);

                if (updateSelection && n == 1)
                {
                  treeNode.setSelected(true);
                  Vector<LyFilterElement> sel = new Vector<LyFilterElement>();
                  sel.addElement(element);
                  setSelections(sel);
                }
            }

            // When several elements replaced a selected element, the target filter becomes the
            // selection instead of any one of them.
            if (updateSelection && n > 1)
            {
              treeNodeParent.setSelected(true);
              Vector<LyFilterElement> sel = new Vector<LyFilterElement>();
              sel.addElement(_filterParent);
              setSelections(sel);
            }
          }
        }
      }

      // check filter (the method marks in red filter nodes that are not yet defined)
      checkFilter(_filterParent,false);

      // The check above ran with showError false. It can clear the error colour on the target and
      // on non-empty sub-filters below it, but never sets one.
      tree.setIdle(false);

      setLastModified(new java.util.Date().getTime());
  }
  else
    _filterParent = null;
}




/**
 * The id is the String form of the class plus "@" and the hash code. findObject and the type 7
 * handler in actionDemand rely on this exact form. Any object that is neither kind gets no node,
 * and null is returned.
 */
public LyTreeNode buildTreeNode(Object nodeObject)
{
  LyTreeNode treeNode = null;

  if (nodeObject instanceof LyFilter ||
    nodeObject instanceof LyFilterElement)
  {
    treeNode = new LyTreeNode();
    treeNode.setId(nodeObject.getClass() + "@" + nodeObject.hashCode());
  }

  return treeNode;
}




/**
 * The root keeps the first label it receives, the translated LY_FILTER, and never shows its
 * content. Other filters and relations show only their header when the node is open and their full
 * text when it is closed. Expressions and criteria always show their full text, and each kind gets
 * its own image key.
 */
public void updateTreeNode(Object nodeObject, LyTreeNode treeNode)
{
  if (nodeObject == null || treeNode == null)
    return;

  if( nodeObject instanceof LyFilter )
  {
    LyFilter filter = (LyFilter)nodeObject;

    if (filter == _filter)
    {
      if (treeNode.getLabel() == null)
      {
        String id = null;
        LyEnvironment env = getEnvironment();
        if (env != null)
          id = env.translate("LY_FILTER");

        treeNode.setLabel(id);
      }
    }
    else
      treeNode.setLabel(getNameFilter((LyFilter)nodeObject,
        getFilterEnvironment(), treeNode.isOpen()));

    treeNode.setImage(filter.getType() == LyFilter.Type.AND
      ? "LY_FILTER_AND" : "LY_FILTER_OR");
  }
  else
    if( nodeObject instanceof LyFilterExpression )
    {
      treeNode.setLabel(getNameExpression(
        (LyFilterExpression)nodeObject, getFilterEnvironment()));
      treeNode.setImage("LY_FILTER_EXPRESSION");
    }
  else
    if( nodeObject instanceof LyFilterRelation )
    {
      treeNode.setLabel(getNameFilterRelation(
        (LyFilterRelation) nodeObject,getFilterEnvironment(), treeNode.isOpen()));
      treeNode.setImage("LY_FILTER_RELATION");
    }
  else
    if( nodeObject instanceof LyFilterCriterion )
    {
      treeNode.setLabel(getNameFilterCriterion(
        (LyFilterCriterion) nodeObject, getFilterEnvironment()));
      treeNode.setImage("LY_FILTER_CRITERION");
    }
}




/**
 * Return the environment for naming the filter element : in this case, the
 * environment is the environment of the form
 */
protected LyEnvironment getFilterEnvironment()
{
  return getEnvironment();
}




/**
 * Looks the tree up by id on each call, using the controller id followed by "_tree".
 */
public LyTree getTreeComponent()
{
  // The tree component id is composed of controller id + "_tree"
  LyTree tree = (LyTree)
    getComponent().getComponent(getId() + "_tree");

  return tree;
}




protected LyBuilder getDefaultBuilder()
{
  return new LyFilterEditorBuilder(this);
}




/**
 * Returns the live map. clearTreeContent replaces it, so a reference held across a rebuild goes
 * stale.
 */
public LyDependencies getDependencies()
{
  return _objectAssoc;
}




/**
 * Only in a compound parent, this takes the child controller the parent holds at present.
 */
protected void updateFilterController()
{
  if (_parent instanceof LyCompoundFilterController)
    _filterController =
      ((LyCompoundFilterController)_parent).getFilterController();
}




/**
 * Replaces the root with an empty AND filter and rebuilds the tree through reset. It then resets
 * the child controller for no element, which frees it outside a compound parent or creates a new
 * add-item controller inside one.
 */
protected void clearFilter()
{
  _filter = new LyFilter(LyFilter.Type.AND);
  reset(true); // controller is modified

  resetFilterController(null);
}




/**
 * Recreates the filter controller of the compound filter controller for the
 * given element, or frees it otherwise.
 *
 * @param element a filter element, may be null.
 */
protected void resetFilterController(LyFilterElement element)
{
  // Outside a compound parent, this only frees the child.
  if (!(_parent instanceof LyCompoundFilterController))
  {
    freeFilterController();
    return;
  }

  LyApplication application = getApplication();
  LyClassInfo classInfo = _classInfo;
  LyAction action = application.getActionWithId("__filter_item", classInfo);

  // Inside a compound parent, a new add-item controller is always created. A filter element in an
  // extended compound filter becomes the target itself. A non-empty filter in a non-extended one
  // has its first element wrapped, as in editFilterElement. A null element clears _filterParent;
  // in any other case _filterParent is left as it was.
  if (element != null)
  {
    LyFilterRelation filterRelation = getParentFilterRelation(element);
    if (filterRelation != null)
      classInfo = filterRelation.getClassInfo();

    if (element instanceof LyFilter)
    {
      if (((LyCompoundFilterController)_parent).isExtendedFilter())
        _filterParent = (LyFilter)element;
      else
      {
        if (((LyFilter)element).getSize() > 0)
        {
          LyFilterElement filterElement = ((LyFilter)element).getElement(0);
          _filterParent = new LyFilter(CURRENT_FILTER_EXPRESSION, null,
            LyFilter.Type.AND);
          _filterParent.addElement(filterElement);
        }
      }
    }
  }
  else
    _filterParent = null;

  createFilterController(action, null, classInfo);
}




}
