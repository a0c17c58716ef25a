/*
 * Shows, in an editable table, the objects linked to the parent's object through a relation field
 * or through an array of object ids, and keeps the parent field informed of every change. A full
 * reset reads the relation value from the parent, through the form's behavior when there is a form
 * controller, and fills a new LySimpleWorkSpace with it. Objects created by forms come in through
 * notifyFormResult and are kept in _newObjects. Objects removed from the table go to _oldObjects,
 * and a data-source listener puts them back if they are created again. Edits build up in an
 * internal cancellable context that is chained under the parent's context; commit() ends that
 * context and cancel() or free() rolls it back. The _validating flag makes setContext, reset and
 * objectChanged ignore the events raised while commit, cancel or startValidate run.
 */
package leon.control.form;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyFormBehaviorInterface;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyControllerContextInterface;
import leon.control.LyCreateController;
import leon.control.LyEditTableController;
import leon.control.LyEditTableSetController;
import leon.control.LyFormController;
import leon.control.LyFormInterface;
import leon.control.LyFormResultInterface;
import leon.control.LySetController;
import leon.control.LyTransverseInterface;
import leon.control.LyViewController;
import leon.control.builder.LyBuilder;
import leon.control.form.builder.LyRelationTableBuilder;
import leon.data.LyArrayValue;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyError;
import leon.data.LyGuiListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.data.daemon.LyRelationDaemon;
import leon.data.daemon.LyReverseRelationDaemon;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.save.LyCompositionFieldSave;
import leon.info.save.LyFieldSave;
import leon.info.save.LyFormSave;
import leon.info.save.LyMultiCompositionFieldSave;
import leon.misc.LyEnvironment;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyParameterValues;

/**
 * Besides the edit-table behavior, it implements the form interfaces, so the enclosing form can
 * read the table's value with getFieldValue and reach its context with getControllerContext.
 */
public class LyRelationTableController extends LyEditTableController
  implements LyFormInterface, LyFormResultInterface,
  LyControllerContextInterface
{
  public final static String __VERSION =
    "$Id: LyRelationTableController.java 41464 2012-11-08 17:02:12Z devuser $";



  /**
   * Identifiant de l'action de demande de déplacement vers le haut
   */
  public final static String DEMAND_MOVE_UP = "_moveUp".intern();
  
  /**
   * Identifiant de l'action de demande de déplacement vers le bas
   */
  public final static String DEMAND_MOVE_DOWN = "_moveDown".intern();

  /**
   * Info du tableau
   */
  protected LyArrayFieldInfo _array;

  /**
   * Info de la relation
   */
  protected LyRelationFieldInfo _relation;

  /** Liste des instances resultats de la creation de fiches
   */
  protected LySimpleWorkSpace _newObjects;

  /** Vrai pendant la validation ou l'annulation
   */
  protected boolean _validating;
 
  /**
   * Forcer l'autorisation des actions de création et de suppression
   */
  protected boolean _forceActionsEnabled;

  /** Liste des instances enlevées du tableau
   */
  protected LySimpleObjectList _oldObjects;

  /** Infos associées aux instances de _oldObjects
   */
  protected LyInfoList<LyClassInfo> _classInfos;

  /**
   * Listener added to the object source of each removed object's class. It is created together
   * with _oldObjects and _classInfos on the first removal, and free() detaches it from each
   * recorded class source.
   */
  protected LyDataSourceListener _listener;

  /** Contexte associé au controller
   */
  protected LyContext _controllerContext;

  /** Listener de _newObjects
   */
  protected _LyNewObjectsListener _newObjectsListener;
  
  /**
   * Stores the relation and the optional array info after the super constructor has run.
   * _newObjectsListener stays null until the first new object needs it, and actions are not forced
   * until forceActionsEnabled is called.
   */
  protected LyRelationTableController(LySession session,
    LyFieldController parent, LyAction action, LyRelationFieldInfo relation, 
    LyArrayFieldInfo array, LyClassInfo classInfo, LyObjectList context)
  {
    super(session, parent, action, classInfo, context);
    _relation = relation;
    _array = array;
    _forceActionsEnabled = false;
    _newObjectsListener = null;
  }

  /**
   * Positionner une date de derniere modification
   */
  public void setLastModified(long time)
  {
    // positionner la date du dialogue pere
    if (_parent instanceof LyFieldSetController) _parent.getParent().
      setLastModified(time);
    // The table's own date is set after the date of the enclosing dialog, so both carry the same
    // time.
    super.setLastModified(time);
  }
  
  /**
   * Does nothing unless the caller is the parent. Otherwise it releases, in this order, the
   * new-object workspace and its listener, the displayed workspace, the listeners on the sources
   * of removed objects, and then the relation infos. Uncommitted edits are rolled back before
   * super.free runs.
   */
  public void free(LyController controller)
  {
    if (_parent != controller) return;
    if (_newObjects != null)
    {
      _newObjects.free(_newObjectsListener);
      _newObjects = null;
    }
    _newObjectsListener = null;
    if (_workSpace != null)
    {
      // A failure while freeing the workspace is written to the environment and the cleanup goes
      // on, so listeners and the context are still released.
      try { _workSpace.free(this); }
      catch(Exception e) { getEnvironment().writeException(e); }
      _workSpace = null;
    }
    if (_classInfos != null)
    {
      int n = _classInfos.getSize();
      LySession session = getSession();
      // Calls removeListener once for each class recorded in _classInfos. objectRemoved records a
      // class each time an object is removed.
      for(int i = 0; i < n; i++)
      {
        LyClassInfo classInfo = _classInfos.getInfo(i);
        LyObjectSource os = session.getObjectSource(classInfo);
        os.removeListener(_listener);
      }
      _classInfos = null;
      _oldObjects = null;
    }
    _relation = null;
    _array = null;
    // Rolling back here means that freeing the table without calling commit() first drops every
    // change made in the internal context.
    if (_controllerContext != null) { _controllerContext.rollback(); _controllerContext = null; }
    super.free(controller);
  }

  public final LyRelationFieldInfo getRelation()
  {
    return _relation;
  }

  public final LyArrayFieldInfo getArray()
  {
    return _array;
  }  

  /**
   * True when the relation is a struct field or is declared ordered. Ordered tables keep insertion
   * order without sorting and get the move up and move down tools. _relation is read directly, so
   * this must not run after free() has nulled it.
   */
  public final boolean isOrdered()
  {
    if (!(_relation instanceof LyStructFieldInfo) && !_relation.isOrdered()) 
      return false;
    else
      return true;
  }

  /**
   * In edit mode, links each row's set controller back to this table as a composition row of
   * _relation. When the parent has an insert position, both this context and the parent's context
   * are set to keep order, and the position is passed to this context.
   */
  @Override
  public LyEditTableSetController setControllerFactory(LyObject object)
  {
    LyEditTableSetController result = super.setControllerFactory(object);
    // isConsult() is false only when the parent is a LyFieldSetController, which is what makes the
    // casts below hold.
    if (!isConsult())
    {
      result.setRelationParent(this, null);
      result.setCompositionRelation(_relation);
      result.setContextInternal();
      LyContext.Position position = ((LyFieldSetController)_parent).getInsertPosition();
      if (position != null)
      {
        getControllerContext().setKeepOrder(true);
        ((LyFieldSetController)_parent).getControllerContext().
          setKeepOrder(true);
        getControllerContext().setInsertPosition(position);
      }
    }
    return result;
  }

  @Override
  public LyViewController getViewController()
  {
    // The table has no view controller of its own and uses the parent's.
    return _parent.getViewController();
  }

  /**
   * Environnement (s'il est personnalisé), dérivé par l'action de celui du
   * parent.
   */
  @Override
  public LyEnvironment getEnvironment()
  {
    // Computed once from the parent's environment through the action and then cached. Later
    // changes to the parent's environment are not picked up.
    if (_environment != null) return _environment;
    LyEnvironment parentEnvironment = getParent().getEnvironment();
    _environment = _action.getEnvironment(parentEnvironment);
    return _environment;
  }

  /** Retourne la liste des instances resultats de la creation de fiches
   * @return
   */
  public LyObjectList getNewObjects()
  {
    // Null until the first object created through a form, a clone or a re-creation arrives, and
    // null again after endValidate or free.
    return _newObjects;
  }

  /** Retourne la liste des instances enlevées du tableau
   * @return
   */
  public LyObjectList getOldObjects()
  {
    // Null until the first row is removed from the table.
    return _oldObjects;
  }

  /**
   * Appelée pour valider la fiche
   * Ajoute la ligne en cours de création, qui vient d'etre
   * validée dans la liste des liaisons valides
   */
  public void notifyFormResult(LyObject object,
    LyRelationFieldInfo relationField)
  {
    // Objects whose class is neither the table's class nor a subclass of it are ignored. For
    // example, with a table of class A, an object of a subclass B of A is accepted and an object
    // of an unrelated class C is dropped.
    if (object == null) return;
    // test sur le type
    LyClassInfo objectCls = object.getClassInfo();
    if (objectCls != _classInfo 
      && !objectCls.inheritsFrom(_classInfo)) return;
    
    if (_newObjects == null)
    {
      // The first object seeds the workspace through its constructor and later objects are
      // appended. An ordered relation turns sorting off so that _newObjects keeps the insertion
      // order.
      _newObjects = new LySimpleWorkSpace(getSession(), object, true /*deleted*/);
      // Listener 
      if (_newObjectsListener == null) _newObjectsListener = 
        new _LyNewObjectsListener();
      _newObjects.addListener(_newObjectsListener);
      if (isOrdered()) _newObjects.setSorted(false);
    }
    else _newObjects.addObject(object);
    // Ajouter dans la liste visible
    ((LySimpleWorkSpace)_workSpace).addObject(object);
    // The parent field reports a changed value only when the table is idle.
    if (isIdle() && _parent instanceof LyFieldSetController)
      ((LyFieldSetController)_parent).valueChanged();
    // Rendre le champ actif dans la fiche
    if (_parent instanceof LyFieldSetController)
    {
      // Makes the relation field the active field of the enclosing form, so focus follows the row
      // that was just added.
      LySetController setController = ((LyFieldSetController)_parent).
        getSetController();
      setController.setActiveField(((LyFieldSetController)_parent).
        getFieldInfo());
    }
  }

  /**
   * Retourne :          
   * <ul>
   *  <li>0 si ok</li>
   *  <li>1 si pb de saisie</li>
   *  <li>-1 si le controller ne necessite pas de controle</li>
   * </ul>
   */
  public short startValidate()
  {
    // _validating is set around the parent validation, so any reset, setContext or objectChanged
    // it triggers is ignored. If super returns -1 (no check needed) while new objects are pending,
    // 0 is returned instead, so the caller still processes those objects.
    _validating = true;
    enableShowMessage(true);
    short result = super.startValidate();
    if (result == -1)
    {
      // Il FAUT un retour OK si les nouveaux objets sont non null
      if (_newObjects != null) result = 0;
    }
    _validating = false;
    return result;
  }

  /**
   * Retourne 1 si la validation de la classe mere retourne 1, sinon
   * libere les nouveaux objets et retourne 0
   * @return short
   */
  public short endValidate()
  {
    // New objects are released only when the parent validation did not fail with 1. The method
    // then returns 0 even when super returned -1.
    if (super.endValidate() == 1) return 1;
    if (_newObjects != null) { _newObjects.free(_newObjectsListener); _newObjects = null; }
    return 0;
  }

  /**
   * Donner la relation inverse de la relation du 
   * controller par rapport a une classe
   * @param classInfo
   * @return
   */
  protected LyRelationFieldInfo getReverseRelation(LyClassInfo classInfo)
  {
    // A daemon registered for the relation takes precedence: a reverse-relation daemon supplies
    // the answer, and any other daemon type gives null without a scan. The classInfo parameter is
    // used only by the fallback scan below.
    LyApplication application = getApplication();
    LyRelationDaemon daemon = (LyRelationDaemon)
      application.getDaemon(_relation);
    if (daemon != null)
    {
      if (daemon instanceof LyReverseRelationDaemon)
      {
        LyRelationFieldInfo relation = ((LyReverseRelationDaemon)daemon).
          getReverseRelation();
        return relation;
      }
      else return null;
    }
    // Fallback: the table's row class is scanned, and the first single-valued relation field
    // related with classInfo is returned.
    LyInfoList<LyFieldInfo> fieldInfos = _classInfo.getFieldInfos();
    int n = fieldInfos.getSize();
    for (int i = 0; i < n; i++)
    {
      LyFieldInfo fieldInfo = fieldInfos.getInfo(i); 
      if (fieldInfo instanceof LyRelationFieldInfo)
      {
        LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
        if (relation.isMultiple()) continue;
        if (relation.relatedWith(classInfo)) return relation;
      }
    }
    return null;
  }

  /**
   * Commit des modifications faites aux lignes affichees
   */
  public void commit()
  {
    // Commits each row, then the creation row only if it changed (otherwise it is cancelled), and
    // then the internal context. Clearing _controllerContext makes the next getControllerContext
    // call create a fresh one.
    _validating = true;
    if (_setControllers != null)
    {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while(e.hasMoreElements())
      {
        LyEditTableSetController set = e.nextElement();
        set.commit();
      }
    }
    if (_createController != null)
    {
      if (_createController.wasChanged())
      {
        _createController.commit();
      }
      else
      {
        // An untouched creation row is cancelled, so its empty object is not committed.
        _createController.cancel();
      }
    }
    if (_controllerContext != null)
    {
      _controllerContext.commit();
      _controllerContext = null;
    }
    _validating = false;
  }

  /**
   * Annulation de la saisie d'une fiche (ou ligne de tableau)
   */
  @Override
  public void cancel()
  {
    _validating = true;
    super.cancel();

    if (_controllerContext != null)
    {
      // The context is rolled back only if it has not already ended, for example through commit().
      if (!_controllerContext.isEnded()) _controllerContext.rollback();
      _controllerContext = null;
    }
      _validating = false;
  }
  
  /**
   * Pending new or removed objects, or a non-empty context, return true right away. Otherwise
   * every row and the creation row are asked, because |= does not short-circuit.
   */
  public boolean checkIfModified()
  {
    if (_newObjects != null && _newObjects.getSize() > 0) return true;
    if (_oldObjects != null && _oldObjects.getSize() > 0) return true;
    if (_controllerContext != null && !_controllerContext.isEmpty()) return true;
    boolean modified = false;
    if (_setControllers != null)
    {
      Enumeration<LyEditTableSetController> e = _setControllers.
        elements();
      while(e.hasMoreElements())
      {
        LyEditTableSetController set = e.nextElement();
        modified |= set.checkIfModified();
      }
    }
    if (_createController != null)
      modified |= _createController.checkIfModified();
    return modified;
  }

  /**
   * Pour l'interface LyFormResultInterface
   */
  public LyValue getFieldValue(LyFieldInfo fieldInfo)
  {
    // Answers only for its own relation and only while enabled; any other field, or a disabled
    // table, gives null. When an array is set the content is wrapped as an array value, otherwise
    // as a relation value.
    if (fieldInfo != _relation) return null;
    if (!_enabled) return null;
    if (_array != null) return new LyArrayValue(_array, getContent());
    else return new LyRelationValue(_relation, getContent());
  }

  /**
   * Definit un nouveau context pour le controller (relation ) 
   * La demande de positionnement du contexte vient du parent la relation 
   * elle-meme. En creation, les objets de la relation du modele sont 
   * clones dans la liste des nouveaux objets.
   * @param   context
   * @return  bool
   */
  public boolean setContext(LyWorkSpace context)
  {
    // Returns false only while validating. In creation mode the model's related objects are cloned
    // into _newObjects once, guarded by _newObjects being null, so setting the context again does
    // not clone them a second time.
    if (_validating) return false;
    LyObject model = null;
    // isCreation() is true only when the parent is a LyFieldSetController, so the cast holds.
    if (isCreation())
      model = ((LyFieldSetController)_parent).getModel();
    if (_newObjects == null && model != null)
    {
      LyObjectList relations = null;
      LyClassInfo classInfo = model.getClassInfo();
      // A model whose class lacks the relation gives no objects, and n stays 0.
      if (classInfo.contains(_relation))
      {
        Object value = model.getValue(_relation);
        relations = _relation.getObjects(value);
      }
      int n = (relations == null) ? 0 : relations.getSize();
      for(int i = 0; i < n; i++)
      {
        LyObject object = relations.getObject(i);
        // Clones are created in the controller context, so commit keeps them and a rollback
        // discards them. A null clone is skipped.
        object = cloneObject(object);
        if (object != null)
        {
          if (_newObjects == null)
          {
            _newObjects = new LySimpleWorkSpace(getSession(), object, true /*deleted*/);
            // Listener
            if (_newObjectsListener == null) _newObjectsListener =
              new _LyNewObjectsListener();
            _newObjects.addListener(_newObjectsListener);
            if (isOrdered()) _newObjects.setSorted(false);
          }
          else _newObjects.addObject(object);
        }
      }
    }
    // super.setContext runs only after initialization. When it refuses the context, reset() is
    // called instead, and true is still returned.
    if (_initialized && !super.setContext(context)) reset();
    return true;
  }
  
  /**
   * Creates an instance of the source object's own class, so subclasses are kept. It copies only
   * the table's columns that are editable and neither private nor marked as id. Id and private
   * fields keep whatever createInstance gives them. The clone is registered as a creation in the
   * controller context.
   */
  protected LyObject cloneObject(LyObject object)
  {
    if (object == null) return null;
    LyObject clonedObject = null;
    LyClassInfo classInfo = object.getClassInfo();
    LyInfoList<LyFieldInfo> fields = getFields();
    int n = fields.getSize();
    clonedObject = classInfo.createInstance();
    for(int i = 0; i < n; i++)
    {
      LyFieldInfo fieldInfo = fields.getInfo(i);
      if (!isEditable(null, fieldInfo)) continue;
      if (fieldInfo.hasMark(LyFieldInfo.MARK_PRIVATE)) continue;
      if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)) continue;
      Object value = object.getValue(fieldInfo);
      clonedObject.setValue(fieldInfo, value);
    }
    LyContext context = getControllerContext();
    context.createObject(clonedObject);
    return clonedObject;
  }

  /**
   * With full false only the rows are rebuilt; with full true the content is reloaded from the
   * parent's object. Both are ignored while validating.
   */
  @Override
  public void reset(boolean full)
  {
    if (_validating) return;
    if (!full)
    {
      // liste des lignes
      super.reset(false);
      return;
    }
    LySession session = getSession();
    LyObjectList objects = null;
    // The parent is assumed to be a LyFieldController. A missing or deleted object leaves objects
    // null and empties the table.
    LyObject object = ((LyFieldController)_parent).getObject();
    if (object != null && !object.isDeleted())
    {
      LyFormController formController = null;
      if (_parent instanceof LyFieldController)
        formController = ((LyFieldController)_parent).getFormController();
      LyClassInfo classInfo;
      // When a form controller exists, the class comes from it and the value comes from its
      // behavior, in place of the object's own class and stored value.
      if (formController != null) classInfo = formController.getClassInfo();
      else classInfo = object.getClassInfo();
      if (classInfo.contains(_relation))
      {
        Object value;
        if (formController != null) value = ((LyFormBehaviorInterface)formController.
          getBehavior()).getValue(formController, _relation);
        else value = object.getValue(_relation);
        objects = _relation.getObjects(value);
      }
      else if (_array != null && classInfo.contains(_array))
      {
        Object value;
        if (formController != null) value = ((LyFormBehaviorInterface)formController.
          getBehavior()).getValue(formController, _array);
        else value = object.getValue(_array);
        if (value != null)
        {
          LyObjectId[] objectIds = (LyObjectId[])value;
          int n = objectIds.length;
          for(int i = 0; i < n; i++)
          {
            if (objectIds[i] != null)
            {
              LyObject obj = objectIds[i].getLogicalObject();
              if (obj != null)
              {
                if (objects == null)
                {
                  objects = new LySimpleObjectList();
                  objects.setSorted(false);
                }
                ((LySimpleObjectList)objects).addObject(obj);
              }
            }
          }
        }
      }
    }
    // For each object of the previous workspace, its row controller is freed unless the object is
    // still in the new content. Kept controllers stay registered so they can be reused. If objects
    // is null, every row that has a controller is freed.
    if (_workSpace != null)
    {
      Vector<LyObject> oldObjects = _workSpace.getObjects();
      int n = (oldObjects == null) ? 0 : oldObjects.size();
      for(int i = 0; i < n; i++)
      {
        object = oldObjects.elementAt(i);
        LySetController controller = getSetController(object);
        if ((objects != null && objects.contains(object)) 
          || controller == null) continue;
        if (_setControllers != null) _setControllers.remove(object);
        controller.free(this);
      }
      // A changed creation row is kept and given the current context. An unchanged one is freed
      // unless its object is part of the new content.
      if (_createController != null)
      {
        if (_createController.wasChanged())
          _createController.setContext(_context);
        else
        {
          object = _createController.getObject();
          if (object == null || objects == null || !objects.contains(object))
          {
            _createController.free(this);
            _createController = null;
          }
        }
      }
      _workSpace.free(this);
    }
    // Each full reset builds a new workspace and never refills the old one, which was freed above.
    _workSpace = new LySimpleWorkSpace(session, true /*deleted*/);
    // Only an unordered relation that is not backed by an array is sorted. The sort comes from
    // _sort, else from a clone of the "_sort" parameter, else from the default sort, and it is
    // cached in _sort so later resets reuse it.
    if (!isOrdered() && _array == null)
    {
      if (_sort != null) _workSpace.setSort(_sort);
      else
      {
        LySort sort = (LySort)getParameter("_sort");
        if (sort == null) sort = getDefaultSort();
        else sort = sort.cloneSort();
        if (sort != null) _workSpace.setSort(sort);
        _sort = sort;
      }
    }
    else _workSpace.setSorted(false);
    // The new workspace also becomes the initial workspace.
    _initialWorkSpace = _workSpace;
    if (objects != null) _workSpace.addList(objects);
    // Garder affichés les nouveaux objets
    if (_newObjects != null)
    {
      // New objects that pass checkObject stay visible even though the relation value does not
      // hold them yet.
      int n = _newObjects.getSize();
      int i;
      for(i = 0; i < n; i++)
      {
        object = _newObjects.getObject(i);
        if (object.checkObject())
          ((LySimpleWorkSpace)_workSpace).addObject(object);
      }
      if (objects != null)
      {
        // Runs backwards because removeObject shifts later indices. A new object leaves
        // _newObjects once the loaded content holds it and it has a peer, or once it fails
        // checkObject.
        for(i = n - 1; i >= 0; i--)
        {
          object = _newObjects.getObject(i);
          if ((objects.contains(object) && object.getPeer() != null)
            || !object.checkObject())
            _newObjects.removeObject(object);
        }
      }
    }
    // The controller listens to the workspace only after it has been filled.
    _workSpace.addListener(this);
    // The old selection is dropped, since it referred to the previous content.
    _selections = null;
    super.reset(false);
  }

  // @see leon.control.LyEditTableController#getDefaultBuilder()
  @Override
  protected LyBuilder getDefaultBuilder()
  {
    // The default builder is LyRelationTableBuilder, which updateTools expects when it looks up
    // the move tools by id.
    return new LyRelationTableBuilder(this);
  }
  
  // @see leon.control.LyEditTableController#updateTools()
  @Override
  protected void updateTools()
  {
    // Move tools are handled only for ordered tables. Both tools need the table to be editable and
    // enabled, exactly one selected row and at least two rows. Up also needs index > 0 and down
    // needs index < no - 1; for example, with 3 rows and index 2 selected, up is enabled and down
    // is not.
    if (_component == null) return;
    super.updateTools();
    if (!isOrdered()) return;
    LyToolBar toolBar = (LyToolBar)_component.getComponent("_toolBar");
    // a builder other than LyRelationTableBuilder (the studio's tables bring their own move tools) adds none
    if (toolBar == null || toolBar.getComponent(DEMAND_MOVE_UP) == null) return;
    int no = _workSpace.getSize();
    int ns = (_selections == null) ? 0 : _selections.getSize();
    boolean moveUpEnabled = (_editable && _enabled && ns == 1 && no > 1);
    boolean moveDownEnabled = moveUpEnabled;
    LyTool tool = (LyTool)toolBar.getComponent(DEMAND_MOVE_UP);
    if (moveUpEnabled)
    {
      LyObject object = _selections.getObject(0);
      moveUpEnabled = (_workSpace.getIndex(object) > 0); 
    }
    tool.setEnabled(moveUpEnabled);
    tool = (LyTool)toolBar.getComponent(DEMAND_MOVE_DOWN);
    if (moveDownEnabled)
    {
      LyObject object = _selections.getObject(0);
      moveDownEnabled = (_workSpace.getIndex(object) < no - 1); 
    }
    tool.setEnabled(moveDownEnabled);
  }
  
  /**
   * Les actions de création et de suppression ne sont autorisées que si le
   * tableau est éditable et actif, ou si elles sont forcées. La création est
   * refusée si le nombre maximal d'objets est atteint.
   */
  @Override
  protected boolean enableAction(LyAction action)
  {
    // Create and delete, and any action built on one of them as a template, pass only when the
    // table is editable and enabled, or when actions are forced. Every other action goes to super.
    // For create, a positive maximum that is already reached refuses the action: with a maximum of
    // 5 and 5 rows the result is false, and a maximum of 0 sets no limit.
    LyAction create = getApplication().getAction(LyAction.ID_CREATE);
    LyAction delete = getApplication().getAction(LyAction.ID_DELETE);
    if ((_editable && _enabled) || _forceActionsEnabled
      ||
      (action != create && action != delete
      && !action.hasTemplate(create) && !action.hasTemplate(delete))) 
    {
      boolean result = super.enableAction(action);
      if (result && action == _createAction)
      {
        // Verifier si pas trop de fiches
        int maxRows = getMaxObjects();
        int no = (_workSpace == null) ? 0 : _workSpace.getSize();
        if (maxRows > 0 && no >= maxRows) result = false;
      }
      return result;
    }
    return false;
  }

  /**
   * Pas de filtre rapide pour ce tableau
   */
  @Override
  protected void buildFastFilter(LyFieldInfo fieldInfo, int x, int y, 
    boolean extend){ }

  /**
   * Forcer l'autorisation des actions de création et de suppression
   */
  protected void forceActionsEnabled()
  {
    // One-way switch: nothing in this class turns it back off.
    _forceActionsEnabled = true;
  }
  
  /**
   * Action menee suite un action manager
   * @param   
   * @return void
   */
  @Override
  public void actionDemand(LyActionDemand demand)
  {
    // Demand ids are compared by reference. This works because the constants are interned and the
    // source is interned too. A move needs one selected row and at least two rows, and
    // moveObjectTo clamps the target, so moving up from the first row does nothing.
    if (demand.getType() == 1)
    {
      String source = demand.getSource();
      String id = source.intern();
      int no = (_workSpace == null) ? 0 : _workSpace.getSize();
      int ns = (_selections == null) ? 0 : _selections.getSize();
      if (ns == 1 && no > 1)
      {
        LySimpleWorkSpace content = (LySimpleWorkSpace)_workSpace;
        LyObject selectedObject = _selections.getObject(0);
        int indexSelectedObject = content.getIndex(selectedObject);
        if (id == DEMAND_MOVE_UP) moveObjectTo(selectedObject, indexSelectedObject - 1);
        else if (id == DEMAND_MOVE_DOWN) moveObjectTo(selectedObject, indexSelectedObject + 1);
      }
      // Les demandes de validation et d'annulation sont propagées au père
      // (to its form as its own: in the form's context, the form's behaviour first)
      if (source.equals(LyFormController.DEMAND_VALIDATE)
        || source.equals(LyFormController.DEMAND_CANCEL))
      {
        // Validate and cancel go to the form controller of a field-set parent, or to an area
        // parent. The return then stops the table from handling them itself; with any other kind
        // of parent the demand is simply dropped.
        if (_parent instanceof LyFieldSetController)
          ((LyFieldSetController)_parent).getFormController().demandPerformed(demand);
        else if (_parent instanceof LyAreaController)
          ((LyAreaController)_parent).actionDemand(demand);
        return;
      }
    }
    // Demands of type 9 or 11 are ignored while the table is not editable or not enabled.
    if ((demand.getType() == 9
      || demand.getType() == 11)
      && (!_editable || !_enabled))
        return;
    // Redéfinir les valeurs
    LyParameterValues values = demand.getParameterValues();
    // Parameter values carried by the demand are written into the parent's component before the
    // default handling runs.
    if (values != null) values.updateViewFromValues(getParent().getComponent());
    super.actionDemand(demand);
  }

  /**
   * Retourner la liste des objets selectionnes.
   * @param  
   * @return (LyObjectList) : selection sous forme de LyObjectList
   */
  public LyObjectList getSelection()
  {
    // The selection is returned as objects, not as peers.
    return getSelection(false /*peer*/);
  }
  
  /**
   * Pas de message d'erreur pour un objet hors de la vue
   */
  protected void showObjectNotInViewError(){}

  /**
   * Une instance a ete ajoutee.
   */
  public boolean objectAdded(LyWorkSpaceEvent event)
  { 
    // When an addition brings the count up to a positive maximum, removeRow is called with no
    // object and the count as index. objectRemoved does the mirror step when the count falls to
    // one below the maximum. For example, with a maximum of 3, adding the third object triggers
    // removeRow, and removing one back to 2 triggers insertRow.
    if (super.objectAdded(event))
    {
      int maxRows = getMaxObjects();
      if (maxRows > 0)
      {
        int no = _workSpace.getSize();
        // Supprimer une fiche
        if (no == maxRows) removeRow(null /*object*/, no);
      }
      if (_parent instanceof LyFieldSetController)
        ((LyFieldSetController)_parent).valueChanged();
      return true;
    }
    return false;
  }
  
  /**
   * Une instance du workSpace a changeee.
   */
  @Override
  public boolean objectChanged(LyWorkSpaceEvent event)
  {
    // ne pas mettre a jour les objets lors de la validation de la fenetre
    if (_validating) return false;
    
    // While validating the change is ignored. If any changed field carries the id mark, the method
    // returns true at once without propagating. Otherwise the parent field propagates its current
    // value.
    if (super.objectChanged(event))
    {
      // Pas de propagation si un champ de marque 0 a change
      LyValueSet values = event.getValues();
      int n = (values == null ? 0 : values.getSize()); 
      for(int i = 0; i < n; i++)
      {
        LyValue value = values.getFieldValue(i);
        LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
        if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)) 
          return true;
      }
      if (_parent instanceof LyFieldSetController)
        ((LyFieldSetController)_parent).propagate(((LyFieldSetController)
          _parent)._currentValue);
      return true;
    }
    return false;
  }
  
  /**
   * Une instance a ete supprimee de la liste.
   */
  public boolean objectRemoved(LyWorkSpaceEvent event)
  { 
    // A removed object also leaves _newObjects if it was new, yet it is still recorded in
    // _oldObjects. The list, the info list and the listener are created on the first removal. Each
    // removal adds the listener, with priority 0, to the source of the object's class.
    if (super.objectRemoved(event))
    {
      LyObject object = event.getObject();
      if (_newObjects != null && _newObjects.contains(object))
        _newObjects.removeObject(object);
      if (_oldObjects == null)
      {
        _oldObjects = new LySimpleObjectList();
        _classInfos = new LyInfoList<LyClassInfo>(false);
        _listener = new _LyDataSourceListener();
      }
      LyClassInfo classInfo = object.getClassInfo();
      LySession session = getSession();
      LyObjectSource os = session.getObjectSource(classInfo);
      os.addListener(_listener, (short)0 /*priority*/);
      _oldObjects.addObject(object);
      _classInfos.addInfo(classInfo);
      int maxRows = getMaxObjects();
      if (maxRows > 0)
      {
        int no = _workSpace.getSize();
        // Ajout d'une fiche
        if (no == maxRows - 1) insertRow(null /*objet*/, -1 /*index*/, false /*objectPending*/);
      }
      if (_parent instanceof LyFieldSetController)
        ((LyFieldSetController)_parent).valueChanged();
      return true;
    }
    return false;
  }

  // @see leon.data.LyWorkSpaceListener#workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent>)
  @Override
  public boolean workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent> events)
  {
    // Events are dispatched in list order to the matching handler. Types other than ADD, REMOVE
    // and CHANGE are ignored, and the result is true if any handler used its event.
    int n = (events == null) ? 0 : events.size();
    boolean used = false;
    for(int i = 0; i < n; i++)
    {
      LyWorkSpaceEvent event = events.get(i);
      LyWorkSpaceEvent.Type type = event.getType();
      switch(type)
      {
        case ADD:
          used |= objectAdded(event);
          break;
        case REMOVE:
          used |= objectRemoved(event);
          break;
        case CHANGE:
          used |= objectChanged(event);
      }
    }
    return used;
  }

  /**
   * Effectuer l'action 
   * @param LyAction, LyClassInfo, LyObjectList, affichage de la vue
   * @return LyController correspondant 
   */
  @Override
  protected LyController invokeAction(LyAction action, 
    LyClassInfo classInfo, LyObjectList objects, boolean show)
  {
    // Any action whose root is not consult first obtains the controller context, which creates it
    // if needed and reads the parent object's relation or array value.
    LyAction rootAction = action.getRoot();
    String rootId = rootAction.getId();
    if (rootId != LyAction.ID_CONSULT)
    {
      LyContext context = getControllerContext();
      if (context != null)
      {
        LyObject object = ((LyFieldController)_parent).getObject();
        if (object != null)
        {
          LyValue value = null;
          LyClassInfo objectClassInfo = object.getClassInfo();
          if (objectClassInfo.contains(_relation))
          {
            value = object.getFieldValue(_relation);
          }
          else if (_array != null && objectClassInfo.contains(_array))
          {
            value = object.getFieldValue(_array);
          }
          if (value != null)
          {
            LyValueSet values = new LyValueSet();
            values.addValue(value);
          }
        }
      }
    }
    LySession session = getSession();
    // The action is invoked with autoClose false, and the view is shown only at the end, when show
    // is true.
    LyController controller = session.invokeAction(this, action, classInfo, objects, false /*autoClose*/);
    // Si c'est une zone, l'ouvrir dans le formulaire parent
    if (controller instanceof LyAreaController)
    {
      // Walks up the parents, skipping form controllers that have no area stack. It stops at the
      // first form that has a stack or at the first view controller. topFormController keeps the
      // last form met, and that form receives the area.
      LyController parentController = _parent;
      LyFormController topFormController = null;
      // Remonter jusqu'au panel de modification
      while(parentController != null)
      {
        parentController = parentController.getParent();
        if (parentController instanceof LyFormController)
        {
          topFormController = (LyFormController)parentController;
          if (topFormController.getAreaStackController() == null) continue;
        }
        else if (parentController instanceof LyViewController) ;
        else continue;
        break;
      }
      if (topFormController != null)
        topFormController.openSubAreaController((LyAreaController)controller,
          true);
    }
    // Transverse controllers, or the first area of a compound controller, are told that their
    // relation parent is this table with _relation.
    if (controller instanceof LyTransverseInterface)
      ((LyTransverseInterface)controller).setRelationParent(this, _relation);
    else if (controller instanceof LyCompoundAreaController &&
      (((LyCompoundAreaController)controller).getAreaController(0) instanceof
        LyTransverseInterface))
    {
      ((LyTransverseInterface)((LyCompoundAreaController)controller).
        getAreaController(0)).setRelationParent(this, _relation); 
    }
    // A set controller opened from a field-set parent that has an insert position gets a context
    // that keeps order and starts at that position.
    if (controller instanceof LySetController && _parent instanceof
      LyFieldSetController)
    {
      LyContext.Position position = ((LyFieldSetController)_parent).getInsertPosition();
      if (position != null)
      {
        LyContext controllerContext = ((LySetController)controller).getControllerContext();
        controllerContext.setKeepOrder(true);
        controllerContext.setInsertPosition(position);
      }
    }
    if (show)
      session.showView(controller);   
    return controller;
  }

  /**
   * Retourner vrai si le composant est en creation :
   * il admet alors deja un object pere
   * 
   */
  protected boolean isCreation()
  {
    // Creation mode exists only under a field-set parent; with any other parent this is false.
    if (_parent instanceof LyFieldSetController)
      return ((LyFieldSetController)_parent).isCreation();
    else
      return false;
  }

  // @see leon.control.LyEditTableController#getMaxObjects()
  @Override
  protected int getMaxObjects()
  {
    // The array's maximum cardinality takes precedence over the relation's maximum. Callers treat
    // 0 or less as no limit.
    if (_array != null) return _array.getMaxCardinality();
    return _relation.getMax();
  }

  /**
   * Contexte à utiliser par les fiches de création si le controller de tableau
   * est en mode création. Les actions de validations doivent être remontées
   * dans le contexte associé au controller
   * @return
   */
  public LyContext getControllerContext()
  {
    // A new internal context of type USER_CANCELLABLE is created whenever there is none or the
    // current one has ended, but never in consult mode, where the stored value (possibly null) is
    // returned. When the parent provides a controller context, the new context is added to it as a
    // son.
    if ((_controllerContext == null || _controllerContext.isEnded())
      && !isConsult())
    {
      LySession session = getSession();
      LyContextManager contextManager = session.getContextManager();
      _controllerContext = contextManager.newContext(session,
        LyContext.Type.USER_CANCELLABLE);
      // Contexte interne
      _controllerContext.setInternal();
      if (_parent instanceof LyControllerContextInterface)
      {
        LyContext context = ((LyControllerContextInterface)_parent).
          getControllerContext();
        context.addSon(_controllerContext);
      }
    }
    return _controllerContext;
  }

  @Override
  protected boolean notifyOutline()
  {
    // The table never asks for outline notification.
    return false;
  }

  /**
   * Autorisation de changement sur un champ
   */
  public boolean canChange(LyFieldInfo fieldInfo)
  {
    // Always returns true. The context lookup can create the controller context as a side effect.
    LyContext context = getControllerContext();
    if (context != null)
    {
      LyObject object = ((LyFieldController)_parent).getObject();
      if (object != null)
      {
        LyValue value = null;
        LyClassInfo objectClassInfo = object.getClassInfo();
        if (objectClassInfo.contains(_relation))
        {
          value = object.getFieldValue(_relation);
        }
        else if (_array != null && objectClassInfo.contains(_array))
        {
          value = object.getFieldValue(_array);
        }
        if (value != null)
        {
          LyValueSet values = new LyValueSet();
          values.addValue(value);
        }
      }
    }
    return true;
  }

  /**
   * Contrôler les modifications faites
   */
  public short control()
  {
    // Returns 0 when all checks pass, otherwise the smallest nonzero status among the initialized
    // rows and a modified creation row. Statuses 0, 2 and 1 give 1; -1 and 1 give -1.
    short status = 0;
    if (_setControllers != null)
    {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while(e.hasMoreElements())
      {
        LyEditTableSetController set = e.nextElement();
        if (!set.isInitialized()) continue;
        short setStatus = set.control();
        if (setStatus != 0 && (status == 0 || setStatus < status))
          status = setStatus;
      }
    }
    if (_createController != null && _createController.checkIfModified())
    {
      short setStatus = _createController.control();
      if (setStatus != 0 && (status == 0 || setStatus < status))
        status = setStatus;
    }
    return status;
  }
  
  /**
   * Le tableau est idle si lui-meme ou son pere l'est.
   */
  public boolean isIdle()
  {
    // Under a field-set parent the table counts as idle when either it or its parent is idle;
    // under any other parent only its own state counts.
    if (_parent instanceof LyFieldSetController)
    {
      if (super.isIdle() || _parent.isIdle()) return true;
      return false;
    }
    return super.isIdle();
  }

  /** Classe à utiliser pour une action
   */
  protected LyClassInfo getClassInfoForAction(LyAction action)
  {
    // Positionner la bonne classe dans le cas d'un champ de classe
    if (_relation.getClassField() != null)
    {
      // For a relation with a class field whose grandparent is a set controller with a behavior,
      // that behavior's relation classes are used when there is exactly one. In every other case
      // the action's own class is used.
      LySetController set = null;
      if (_parent != null && _parent.getParent() instanceof LySetController)
        set = (LySetController)_parent.getParent();
      if (set != null && set.getBehavior() != null)
      {
        LyInfoList<LyClassInfo> list = ((LySetBehaviorInterface)set.
          getBehavior()).getRelationClasses(set, _relation);
        if (list.getSize() == 1) return list.getInfo(0);
      }
    }
    return action.getClassInfo();
  }

  public boolean isConsult()
  {
    // Consult mode simply means the parent is not a LyFieldSetController. This gates context
    // creation and row linking.
    if (_parent instanceof LyFieldSetController) return false;
    return true;
  }

  //@see leon.control.LyEditTableController#hasMenu
  protected boolean hasMenu()
  {
    // The table has no menu of its own.
    return false;
  }
  
  //@see leon.control.LyEditTableController#updateMessages
  protected void updateMessages(){}

  /** Déplacer un objet à une position précise.
   * @param object
   * @param position
   */
  protected void moveObjectTo(LyObject object, int position)
  {
    // Does nothing if the object is not displayed or the clamped target equals its index. For
    // example, with no = 4 and index 1, a target of -1 is clamped to 0 and the object moves to the
    // top. The remove and re-add run between setLinkUndo(true) and setLinkUndo(false).
    LySimpleWorkSpace content = (LySimpleWorkSpace)_workSpace;
    int no = content.getSize(); 
    int index = content.getIndex(object);
    if (index < 0) return;
    // borner la position
    if (position < 0) position = 0;
    if (position >= no) position = no - 1;
    if (position == index) return;
    LyContext context = getControllerContext();
    boolean isNew = (_newObjects != null && _newObjects.contains(object));
    context.setLinkUndo(true); 
    content.removeObject(object);
    content.addObject(object, position);
    // A new object is also repositioned in _newObjects, before the first new object whose display
    // index is greater than the target. For example, new objects shown at 0 and 3 with a target of
    // 2 give an insertion at i = 1.
    if (isNew)
    {
      int n = _newObjects.getSize(); 
      int i;
      for(i = 0; i < n; i++) 
      {
        LyObject newObject = _newObjects.getObject(i);
        int p = content.getIndex(newObject);
        if (p > position) break;
      }
      _newObjects.addObject(object, i);
    }
    // The moved object is selected again, the rows are rebuilt and the parent field is told that
    // its value changed.
    selectObject(object, true /*selected*/);
    reset(false);
    if (_parent instanceof LyFieldSetController )
      ((LyFieldSetController)_parent).valueChanged();
    context.setLinkUndo(false);
  }
  
  // @see leon.control.LyEditTableController#dragDropDemand(LyDragDropDemand)
  @Override
  public void dragDropDemand(LyDragDropDemand demand)
  {
    // A drop of type 502 with exactly one selected row moves that row to the drop index. Every
    // other demand gets the default handling.
    if (demand.getType() == 502)
    {
      int ns = (_selections == null) ? 0 : _selections.getSize();
      if (ns == 1)
      {
        LyObject selectedObject = _selections.getObject(0);
        moveObjectTo(selectedObject, demand.getIndex(0));
      }
    }
    else super.dragDropDemand(demand);
  }

  /**
   * Afficher l'erreur dans la fiche du champ, en indiquant l'objet concerné
   * (ou la création si l'objet est nul).
   * @param   
   * @return  void
   */
  public void showError(LyObject object, LyError error)
  {
    // Does nothing while messages are disabled. With an error and a field-controller parent, the
    // field is put in state 1 and the message is prefixed with a line naming the field, plus the
    // object or the creation row. It is time-stamped in _errorTime and shown in the form; every
    // other case goes to super.
    if (!enableShowMessage()) return;
    LyEnvironment environment = getEnvironment();
    if (error != null && _parent instanceof LyFieldController)
    {
      String message = error.getMessage();
      Object[] args = error.getArgs();
      LyFieldController fieldController = (LyFieldController)_parent;
      LyFormController formController = fieldController.getFormController();
      LyFieldInfo fieldInfo = fieldController.getFieldInfo();
      fieldController.setState((short)1);
      message = environment.getMessage(message, args);
      if (object == null)
        message = environment.getMessage("LY_ER_RELATION_TABLE_CREATE", 
          new Object[] {fieldInfo.getName()}) + '\n' + message;
      else message = environment.getMessage("LY_ER_RELATION_TABLE",
        new Object[] {fieldInfo.getName(), getName(object)}) + '\n' + message;
      _errorTime = (new Date()).getTime();
      formController.showError(message);
    }
    else super.showError(object, error);
  }

  /**
   * Annuler la saisie d'une ligne et remettre à jour l'état du champ
   */
  @Override
  protected void cancel(LyEditTableSetController setController, boolean update)
  {
    // The table is updated only if the parent's set controller needs it. After the cancel, the
    // field goes back to state 0, clearing the state 1 set by showError.
    if (update && _parent instanceof LyFieldSetController)
      update = ((LyFieldSetController)_parent).getSetController().needUpdate();
    super.cancel(setController, update);
    if (update && _parent instanceof LyFieldController)
      ((LyFieldController)_parent).setState((short)0);
  }
  /**
   * Interdire l'affichage du recherche et filtre rapide
   */
  protected boolean enableFastFilter(){return false;}
  //
  // S-Zone et apply -------------------------------------------------------
  //

  /**
   * Sauvegarder les lignes du tableau, la fiche de création et les
   * instances enlevées.
   * Retourne null si rien n'est sauvegardé.
   */
  protected Vector<LyFormSave> save(boolean full)
  {
    // Builds the save list in this order: rows, then the creation row, then one save per removed
    // object.
    Vector<LyFormSave> formSaves = new Vector<LyFormSave>(1);
    // With row controllers and full false, each row is saved by its controller, initialized first,
    // with a flag telling whether it is a new object. Otherwise each object's changed values are
    // saved directly. Null is returned when nothing was saved.
    if (_setControllers != null && !full)
    {
      // Every displayed object is assumed to have a row controller here.
      int n = _workSpace.getSize();
      for(int i = 0; i < n; i++)
      {
        LyObject object = _workSpace.getObject(i);
        boolean newObject = (_newObjects != null 
          && _newObjects.contains(object));
        LyEditTableSetController setController = getSetController(object);
        if (!setController.isInitialized()) setController.initialize();
        LyFormSave formSave = setController.save(newObject);
        if (formSave != null) formSaves.add(formSave);
      }
    }
    else if (_workSpace != null)
    {
      int n = _workSpace.getSize();
      for(int i = 0; i < n; i++)
      {
        LyObject object = _workSpace.getObject(i);
        LyFormSave formSave = save(object);
        if (formSave != null) formSaves.add(formSave);
      }
    }
    if (_createController != null)
    {
      LyFormSave formSave = _createController.save(false);
      if (formSave != null) formSaves.add(formSave);
    }
    if (_oldObjects != null)
    {
      int n = _oldObjects.getSize();
      for(int i = 0; i < n; i++)
      {
        LyObject object = _oldObjects.getObject(i);
        // A removed object is saved with the object-only constructor. restore replays such a save
        // as a deletion.
        LyFormSave formSave = new LyFormSave(object);
        formSaves.add(formSave);
      }
    }
    if (formSaves.size() == 0) return null;
    return formSaves;
  }

  /**
   * Sauvegarder les valeurs modifiées d'un objet, y compris celles des
   * compositions.
   * @param (LyObject) :
   * @return LyFormSave
   */
  protected LyFormSave save(LyObject object)
  {
    // Collects the new values with the pending values appended, or only the pending ones. Null
    // means nothing changed. Old values are recorded only for objects that have a peer, so unsaved
    // objects carry null old values.
    LyValueSet newValues = object.getNewValues();
    if (newValues == null) 
    {
      newValues = object.getPendingValues();
      if (newValues == null) return null;
    }
    else newValues.addValues(object.getPendingValues());
    int nv = newValues.getSize();
    if (nv == 0) return null;
    Vector<LyFieldSave> fieldSaves = new Vector<LyFieldSave>(nv);
    for(int i = 0; i < nv; i++)
    {
      LyValue newFieldValue = newValues.getFieldValue(i);
      LyFieldInfo fieldInfo = (LyFieldInfo)newFieldValue.getField();
      Object oldValue = (object.getPeer() == null) ? null : 
        object.getOldValue(fieldInfo);
      LyFieldSave fieldSave = new LyFieldSave(fieldInfo, newFieldValue.getValue(), oldValue);
      // Composition fields are saved with their sub-objects. A multiple composition nests a save
      // for each current sub-object that changed, plus a deletion save for each old id missing
      // from the new list. For example, old ids [a, b] and a new list [b, c] give saves for b and
      // c and a deletion for a. A single composition nests the save of its one object.
      if (!newFieldValue.isNull() && fieldInfo instanceof LyRelationFieldInfo)
      {
        if (((LyRelationFieldInfo)fieldInfo).getType() 
          == LyRelationFieldInfo.Type.COMPOSITION)
        {
          if (fieldInfo.isMultiple())
          {
            LyObjectList newObjects = ((LyRelationValue)newFieldValue).
              getObjectList();
            int no = (newObjects == null) ? 0 : newObjects.getSize();
            Vector<LyFormSave> formSaves = new Vector<LyFormSave>(no);
            int j;
            for(j = 0; j < no; j++)
            {
              LyObject subObject = newObjects.getObject(j);
              LyFormSave formSave = save(subObject);
              if (formSave != null) formSaves.add(formSave);
            }
            // Parcourir les anciennes
            if (oldValue != null)
            {
              // j and no are reused here to walk the old id array.
              for(j=0, no = ((LyObjectId[])oldValue).length; j<no; j++)
              {
                LyObjectId oldObjectId = ((LyObjectId[])oldValue)[j];
                LyObject subObject = ((LyObjectId[])oldValue)[j].
                  getLogicalObject();
                if (subObject == null || newObjects == null 
                  || !newObjects.contains(subObject))
                {
                  LyFormSave formSave = new LyFormSave(
                    oldObjectId.getClassInfo(), oldObjectId);
                  formSaves.add(formSave);
                }
              }
            }
            fieldSave = new LyMultiCompositionFieldSave(fieldSave, formSaves);
          }
          else
          {
            LyObject subObject = ((LyRelationValue)newFieldValue).getObject(0);
            LyFormSave formSave = save(subObject);
            fieldSave = new LyCompositionFieldSave(fieldSave, formSave);
          }
        }
      }
      fieldSaves.add(fieldSave);
    }
    LyFormSave formSave = new LyFormSave(object, fieldSaves);
    return formSave;
  }

  /**
   * Restaurer les sauvegardes : création, modification ou suppression
   * des objets.
   * @param (Vector) :
   * @return boolean
   */
  protected boolean restore(Vector<LyFormSave> formSaves)
  {
    // Returns false only for a null list. Creation saves go to the creation row. A SET save whose
    // object no longer exists is recreated, through the creation row or through a create action. A
    // SET save for an existing object is replayed through its row or through a set action. Any
    // other save deletes the object.
    if (formSaves == null) return false;
    int n = formSaves.size();
    LyContext context = getControllerContext();
    LyContext deleteContext = null;
    LySession session = getSession();
    LyContextManager contextManager = session.getContextManager();
    for(int i = 0; i < n; i++)
    {
      LyFormSave formSave = formSaves.elementAt(i);
      if (formSave._type == LyFormSave.Type.CREATE)
      {
        if (_createController != null) _createController.restore(formSave);
        continue;
      }
      LyObject object = formSave._objectId.getLogicalObject();
      // Modification
      if (formSave._type == LyFormSave.Type.SET)
      {
        // Soit modification ou création
        if (object == null)
        {
          if (_createController != null)
          {
            object = _createController.createObject();
            _createController.restore(formSave);
            // After the creation row is validated, references to the old id in the remaining saves
            // are rewritten. n grows by the number of saves appended, so the loop reaches them.
            validate(_createController);
            // Mettre à jour les ids dans les restes de formSave s'il y a 
            // d'autres références directes à l'objet créé
            n += updateFormSaves(formSaves, formSave, object);
          }
          else
          {
            LyClassInfo classInfo = formSave._classInfo;
            LyAction createAction = classInfo.getActionWithId(LyAction.ID_CREATE);
            if (createAction != null)
            {
              LyCreateController createController = (LyCreateController)
                invokeAction(createAction, classInfo, null, false);
              // Récupérer la vue pour que sa validation se fasse ensuite
              createController.getComponent();
              createController.initialize();
              createController.restore(formSave);
              createController.validate(false);
              createController.free(this);
              // Notifier le controleur de champ du résultat
              object = createController.getObject();
              // The recreated object is added to the table as a form result, with no relation
              // field.
              if (object != null) notifyFormResult(object, null); 
            }
          }
          continue;
        }
        LyEditTableSetController editTableSetController = getSetController(object);
        if (editTableSetController != null)
        {
          // A row controller is initialized before restore, because lazily built rows may not be
          // initialized yet.
          if (!editTableSetController.isInitialized()) 
            editTableSetController.initialize();
          editTableSetController.restore(formSave);
          validate(editTableSetController);
        }
        else
        {
          // sinon le mettre à jour et le valider
          LyClassInfo classInfo = formSave._classInfo;
          LyAction setAction = classInfo.getActionWithId(LyAction.ID_SET);
          if (setAction != null)
          {
            // The set action runs only if the session allows it for this object; it is invoked
            // hidden and freed right after apply.
            if (session.enableAction(setAction, this, 
              new LySimpleObjectList(object), false))
            {
              LySetController setController = (LySetController)
                invokeAction(setAction, classInfo, 
                new LySimpleObjectList(object), false);
              if (setController != null)
              {
                setController.getComponent();
                setController.initialize();
                setController.restore(formSave);
                setController.apply();
                setController.free(this);
              }
            }
          } 
          // The object is notified as a form result even when no set action existed or it was
          // refused.
          notifyFormResult(object, null);    
        }
      }
      // Suppression
      else
      {
        // Si l'objet existe effectivement
        if (object != null)
        {
          // All deletions share one context, created on first use as a son of the controller
          // context.
          if (deleteContext == null)
          {
            deleteContext = contextManager.newContext(session);
            context.addSon(deleteContext);
          }
          deleteContext.deleteObject(object);
        } 
      }
    }
    // Deletions are committed together after every creation and modification has been replayed.
    if (deleteContext != null) deleteContext.commit();
    return true;
  }

  /**
   * Ajouter ou mettre a jour les formSaves s'il contiennent d'autres 
   * champs de type relations ou tableaux pointant vers l'objet 
   * nouvellement cree
   * @param (Vector<LyFormSave>, LyFormSave, LyObject)
   * @return int
   */
  protected int updateFormSaves(Vector<LyFormSave> formSaves, 
    LyFormSave currentFormSave, LyObject object)
  {
    // Returns 0 for missing arguments or an unchanged id. Each relation field save holding the old
    // id gets the new id: a single value is replaced, and a multiple value becomes a new array,
    // for example [x, old, y] becoming [x, new, y]. The current save also takes the new id as its
    // own.
    if (formSaves == null || currentFormSave == null || object == null)
      return 0;
    LyObjectId oldObjectId = currentFormSave._objectId;
    LyObjectId newObjectId = object.getObjectId();
    if (newObjectId.equals(oldObjectId)) return 0;
    int nu = 0; 
    boolean before = true;
    boolean updated = false;
    // ni is read once, so saves appended during the loop are not scanned again here; the caller's
    // loop handles them.
    int ni = formSaves.size();
    for(int i = 0; i < ni; i++)
    {
      LyFormSave formSave = formSaves.elementAt(i);
      if (formSave == currentFormSave)
      {
        currentFormSave._objectId = newObjectId;
        before = false;
      }
      if (formSave._fieldSaves == null) continue;
      int nj = formSave._fieldSaves.size();
      for(int j = 0; j < nj; j++)
      {
        LyFieldSave fieldSave = formSave._fieldSaves.elementAt(j);
        if (fieldSave._newValue == null ||
          !(fieldSave._fieldInfo instanceof LyRelationFieldInfo)) continue;
        if (fieldSave._fieldInfo.equals(fieldSave._newValue, oldObjectId))
        {
          fieldSave._newValue = newObjectId;
          updated = true;
        }
        else if (fieldSave._fieldInfo.contains(fieldSave._newValue, 
          oldObjectId))
        {
          LyObjectId[] objectIds = (LyObjectId[])fieldSave._newValue; 
          int nk = objectIds.length;
          // A new array is built instead of writing into the saved one.
          LyObjectId[] newObjectIds = new LyObjectId[nk];
          for(int k = 0; k < nk; k++)
          {
            if (objectIds[k].equals(oldObjectId))
            {
              newObjectIds[k] = newObjectId;
              updated = true;
            }
            else newObjectIds[k] = objectIds[k];
          }
          fieldSave._newValue = newObjectIds;
        }
        // Each save before the current one with an updated field is appended to formSaves and counted, and the caller
        // extends its loop by that count.
        if (before && updated) 
        {
          formSaves.add(formSave);
          nu++;
        }
        // The flag is reset for each field, so a save before the current one is appended once for
        // every field that was rewritten.
        updated = false;
      }
    }
    return nu;
  }

  /**
   * Reacts only to creation in a watched source: a removed object that is created again leaves
   * _oldObjects and goes back into _newObjects and the displayed workspace. Modification and
   * deletion events are not used, and idleness is the table's.
   */
  class _LyDataSourceListener implements LyDataSourceListener, LyGuiListener
  {
    // @see leon.data.LyDataSourceListener#objectCreated(LyDataSourceEvent)
    public boolean objectCreated(LyDataSourceEvent event)
    {
      if (_oldObjects == null) return false;
      LyObject object = (LyObject)event.getObject();
      if (!_oldObjects.contains(object)) return false;
      _oldObjects.removeObject(object);
      if (_newObjects == null)
      {
        _newObjects = new LySimpleWorkSpace(getSession(), object, true /*deleted*/);
        // Listener 
        if (_newObjectsListener == null) _newObjectsListener = 
          new _LyNewObjectsListener();
        _newObjects.addListener(_newObjectsListener);
        if (isOrdered()) _newObjects.setSorted(false);
      }
      else _newObjects.addObject(object);
      ((LySimpleWorkSpace)_workSpace).addObject(object);
      return true;
    }

    // @see leon.data.LyDataSourceListener#objectModified(LyDataSourceEvent)
    public boolean objectModified(LyDataSourceEvent event)
    {
      return false;
    }

    // @see leon.data.LyDataSourceListener#objectDeleted(LyDataSourceEvent)
    public boolean objectDeleted(LyDataSourceEvent event)
    {
      return false;
    }

    // @see leon.data.LyGuiListener#isIdle()
    public boolean isIdle()
    {
      return LyRelationTableController.this.isIdle();
    }
  }
  
  /**
   * Listener attached to _newObjects whose three handlers all return false, so no event from that
   * workspace is ever reported as used.
   */
  class _LyNewObjectsListener implements LyWorkSpaceListener
  {
    // @see leon.data.LyWorkSpaceListener#objectAdded(LyWorkSpaceEvent)
    public boolean objectAdded(LyWorkSpaceEvent event)
    {
      return false;
    }
    // @see leon.data.LyWorkSpaceListener#objectRemoved(LyWorkSpaceEvent)
    public boolean objectRemoved(LyWorkSpaceEvent event)
    {
      return false;
    }
    // @see leon.data.LyWorkSpaceListener#objectChanged(LyWorkSpaceEvent)
    public boolean objectChanged(LyWorkSpaceEvent event)
    {
      return false;
    }
  }
}
