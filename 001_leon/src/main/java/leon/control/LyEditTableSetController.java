/*
 * Controls the editing of a single row of an editable table: it hangs under an
 * LyEditTableController, builds field controllers only for the table's displayed columns, and
 * passes value, unit, navigation and validate/cancel demands on to that table. Edits are tracked
 * in _changed and _changedFields, which value-change handling extends and validation and
 * cancellation reset. Fields that are not columns keep their values in a separate hidden value set
 * that setFieldValue, getFieldValue and addValue consult before the inherited storage. A row built
 * without an object list is a creation row: end() runs a temporary LyCreateController to create
 * and commit the object, and updateObject copies the row's values into it without undo entries.
 */
package leon.control;

import leon.app.LySession;
import leon.app.behaviorinterface.LyCreateBehaviorInterface;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.form.LyEditTableChoiceFieldSetController;
import leon.control.form.LyFieldController;
import leon.control.form.LyFieldSetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyContext;
import leon.data.LyError;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.view.LyFormField;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

/**
 * Each instance registers itself as a demand listener in its constructor and only unregisters in
 * free(controller), so every row must be freed to stop receiving view demands.
 */
public class LyEditTableSetController extends LySetController
{
// Constantes

    public static final String __VERSION = "$Id: LyEditTableSetController.java 34747 2012-03-16 12:26:54Z jdoe $";

// Attributs

    protected LyEditTableController _tableController;

    /**
     * Indique si l'enregistrement a ete modifie par l'utilisateur.
     */
    protected boolean _changed;

    /**
     * Liste des champs modifies par l'utilisateur.
     */
    protected LyInfoList<LyFieldInfo> _changedFields;

    /**
     * Indique si l'enregistrement est mis a jour par une autre methode.
     */
    protected boolean _updating;

    /**
     * Mirrors the last value given to setEnabled, so isEnabled answers from here and not from the
     * superclass.
     */
    protected boolean _enabled;

    /**
     * True when the row was constructed with a null object list; end() clears it once the new
     * object is committed, after which the row behaves as an existing record.
     */
    protected boolean _creation = false;

    /**
     * Created lazily by end() for a creation row and freed at the end of that call, so it stays
     * non-null only when a commit error made end() return early, in which case the next end()
     * reuses it.
     */
    protected LyCreateController _createController;

    /**
     * Values of fields that are not table columns; created on the first such setFieldValue and
     * read back by getFieldValue and addValue ahead of the inherited storage.
     */
    protected LyValueSet _hiddenValues;

// Cycle de vie

    public LyEditTableSetController(LySession session,
                                    LyController parent,
                                    LyAction action,
                                    LyClassInfo classInfo,
                                    LyObjectList objects)
    {
        super(session, parent, action, classInfo, objects);

        // The parent is cast to LyEditTableController, so any other parent type throws
        // ClassCastException; the context and view component are taken from the table, not built
        // for the row.
        _context = ((LyEditTableController) _parent).getContext();
        _tableController = (LyEditTableController) parent;
        _component = _tableController.getComponent();

        _changed = false;
        _changedFields = new LyInfoList<LyFieldInfo>();
        _updating = false;
        _enabled = true;

        // A null object list marks a new row, which createObject, end, cancel and updateObject
        // then treat specially.
        _creation = (objects == null) ? true : false;
        _createController = null;

        LyViewManager viewManager = getViewManager();
        viewManager.addDemandListener(this);
    }

// Modification

    public void clearViewCache()
    {
        // The component belongs to the table, so the row only drops its reference before the
        // inherited cache clearing.
        _component = null;
        super.clearViewCache();
    }

// Usage

    public LyObject createObject()
    {
        // Returning the existing object keeps repeated calls from creating duplicates; a new
        // instance is registered in the controller context with undo ignored, so building the
        // blank row leaves no undo entry.
        if (_object != null)
            return _object;

        LyClassInfo classInfo = getClassInfo();
        _object = classInfo.createInstance();

        LyContext context = getControllerContext();
        context.setIgnoreUndo(true);
        context.createObject(_object);
        context.setIgnoreUndo(false);

        return _object;
    }

    public LyViewController getViewController()
    {
        return (_parent != null) ? _parent.getViewController() : null;
    }

    public LyFieldController fieldControllerFactory(
        LyFieldInfo fieldInfo,
        boolean forceConsult)
    {
        // Fields that are not table columns get no controller, so their values live only in
        // _hiddenValues or in the object; choice fields get a table-specific set controller
        // instead of the inherited one.
        if (!isDisplayed(fieldInfo))
            return null;

        if (fieldInfo instanceof LyChoiceFieldInfo)
            return new LyEditTableChoiceFieldSetController(
                this,
                (LyChoiceFieldInfo) fieldInfo);

        return super.fieldControllerFactory(fieldInfo, forceConsult);
    }

// Demande

    public void actionDemand(LyActionDemand demand)
    {
        // Changement de valeur (2) ou d'unite (12) d'un champ
        if (demand.getType() == 2
            || demand.getType() == 12)
        {
            // The demand source is cut down to a field code: the text after the first ".." is
            // kept, then anything from the next ".." onward is dropped; for example
            // "row..price..unit" becomes "price..unit" and then "price", while a plain "price" is
            // left unchanged.
            String demandCode = demand.getSource().intern();
            int pos = demandCode.indexOf("..");

            if (pos >= 0)
                demandCode = demandCode.substring(pos + "..".length());

            pos = demandCode.indexOf("..");

            if (pos > 0)
                demandCode = demandCode.substring(0, pos);

            LyClassInfo classInfo = getClassInfo();
            LyFieldInfo fieldInfo = classInfo.getFieldInfo(demandCode);

            if (demand.getType() == 2)
                valueChanged(fieldInfo);
            else
                unitChanged(fieldInfo, demand.getValue());

            // Parameter values carried by the demand are written back to the view of the table's
            // own parent, but only when that parent is an LyAreaController.
            LyParameterValues values = demand.getParameterValues();

            if (values != null)
            {
                LyController parent = getParent().getParent();

                if (parent != null && (parent instanceof LyAreaController))
                {
                    LyAreaController area = (LyAreaController) parent;
                    values.updateViewFromValues(area.getComponent());
                }
            }
        }
        // Demandes 16 et 17 transmises a la zone parente
        else if ((demand.getType() == 16
                   || demand.getType() == 17)
                   && getParent() != null)
            ((LyAreaController) getParent()).actionDemand(demand);
        else if (demand.getType() == 1)
        {
            // Type 1 demands are commands named by their source string. For the four ALT arrows
            // the first flag passed to startCellEdition is true for down and right, and the second
            // is true for up and down; closing cancels the row with a refresh and then ends cell
            // editing.
            String source = demand.getSource();

            if (source.equals(LyAreaController.DEMAND_CLOSE))
            {
                cancel(true);
                _tableController.startCellEdition(null, -1);
            }
            else if (source.equals(LyFormController.DEMAND_VALIDATE))
                _tableController.validateRow(this);
            else if (source.equals(LyFormController.DEMAND_CANCEL))
                _tableController.cancelRow(this);
            else if (source.equals(LyEditTableController.DEMAND_ALT_UP))
                _tableController.startCellEdition(false, true, demand.getValue());
            else if (source.equals(LyEditTableController.DEMAND_ALT_DOWN))
                _tableController.startCellEdition(true, true, demand.getValue());
            else if (source.equals(LyEditTableController.DEMAND_ALT_LEFT))
                _tableController.startCellEdition(false, false, demand.getValue());
            else if (source.equals(LyEditTableController.DEMAND_ALT_RIGHT))
                _tableController.startCellEdition(true, false, demand.getValue());
            else if (source.equals(LyEditTableController.DEMAND_ALT_ADD))
                _tableController.copyUpperValue();
        }
        else
            super.actionDemand(demand);
    }

    // Recherche du formField d'un champ
    public LyFormField getFormField(LyFieldInfo fieldInfo)
    {
        // The returned form field is flagged as needing a check before it is handed back; a field
        // without a controller yields null.
        LyFieldController fieldController = getFieldController(fieldInfo);
        if(fieldController == null)
            return null;

        LyFormField formField = fieldController.getFormField(fieldInfo);
        if(formField != null)
          formField.setNeedCheck(true);
        return formField;
    }


  public void showWarning(String message)
  {
    // Only the first message after enableShowMessage(true) reaches the table; the flag is switched
    // off at once, so later warnings or errors raised by the same change are dropped until
    // valueChanged enables it again.
    if(_tableController.enableShowMessage())
    {
      _tableController.showWarning(message);
      _tableController.enableShowMessage(false);
    }
  }

  public void showError(String message)
  {
    if(_tableController.enableShowMessage())
    {
      _tableController.showError(message);
      _tableController.enableShowMessage(false);
    }
  }

  public void free()
  {
    free(_parent);
  }

  public void free(LyController controller)
  {
    // The table reference is cleared last, after the listener is removed, so the row must not be
    // used once it has been freed.
    _component = null;
    super.free(controller);

    LyViewManager viewManager = getViewManager();
    viewManager.removeDemandListener(this);

    _tableController = null;
  }

// Edition

  public short startValidate()
  {
    // The row starts out assumed valid, and without a component it returns -1 without validating.
    // A result of -1 clears change tracking; a result of 1 keeps the row changed, marks it invalid
    // and shows errors; either way the table is notified with a null field, and any other result
    // leaves tracking untouched.
    _tableController.setIsCurrentRowValid(true);
    if(_component == null)
      return -1;

    short result = super.startValidate();

    if(result == -1)
    {
      _changed = false;
      _changedFields.resetInfos();
      _tableController.valueChanged(this, null);
    }
    else if(result == 1)
    {
      _changed = true;
      _tableController.setIsCurrentRowValid(false);
      _tableController.valueChanged(this, null);
      showErrors();
    }

    return result;
  }

  public short validate(boolean free)
  {
    // The free flag is ignored; the table decides how this row is validated.
    return _tableController.validate(this);
  }

  public short endValidate()
  {
    // An existing row with no pending set values has nothing to write, so it returns -1 after
    // clearing tracking and skips the superclass. Otherwise any result other than 1 refreshes the
    // row from the object, which only happens when _update is set, and then clears tracking.
    if(!isCreation() && (_setValues == null || _setValues.getSize() == 0))
    {
      _changed = false;
      _changedFields.resetInfos();
      return -1;
    }

    short result = super.endValidate();

    if(result != 1)
    {
      updateObject(null);

      _changed = false;
      _changedFields.resetInfos();
    }

    return result;
  }

    public void cancel(boolean update)
    {
        // Tracking is cleared before the inherited cancel; if that cancel freed the controller,
        // nothing more is done. A creation row drops its object, and with update set _update is
        // forced true so that updateObject actually refreshes, with getObject called again first
        // for a creation row.
        _changed = false;
        _changedFields.resetInfos();
        cancel();

        if (isFreed())
            return;

        if (_creation)
            _object = null;

        if (update)
        {
            _update = true;

            if (_creation)
                getObject();

            updateObject(null);
        }
    }

// Evenement

    public void valueChanged(LyFieldInfo fieldInfo)
    {
        // Field events raised while the row is being refreshed in code are ignored, so they never
        // count as user edits.
        if (_updating)
            return;

        LyFieldInfoValue value = (LyFieldInfoValue) getFieldValue(fieldInfo);

        // When a relation table refuses changes to this field, the cell is reset by calling
        // updateFieldItem with the object's stored value as the new value and the edited value as
        // the old one; change tracking is not touched.
        if (_tableController instanceof LyRelationTableController
            && !((LyRelationTableController) _tableController).canChange(fieldInfo))
        {
            LyObject object = getObject();

            if (object == null)
                return;

            LyValue oldValue = object.getFieldValue(fieldInfo);

            updateFieldItem(
                fieldInfo,
                oldValue.getValue(),
                value.getValue(),
                false);

            return;
        }

        // Messages are enabled for the rest of this change, and every later exit path switches
        // them off again.
        _tableController.enableShowMessage(true);

        super.valueChanged(fieldInfo);

        if (value == null)
        {
            _tableController.enableShowMessage(false);
            return;
        }

        // Status stays -1 for fields that are not columns. For a displayed field that is valid,
        // the set behaviour's controlNewValue decides the status, which is stored as the field
        // state; an invalid field keeps its previous state.
        short status = -1;

        if (isDisplayed(fieldInfo))
        {
            if (isValid(fieldInfo))
            {
                LySetBehaviorInterface behavior = getSetBehavior();

                LyFieldInfoValue newValue =
                    (LyFieldInfoValue) getFieldValue(fieldInfo);

                status = behavior.controlNewValue(this, newValue);

                setState(fieldInfo, status);
            }
            else
                status = getState(fieldInfo);
        }

        // Any status other than -1 counts as a change, but it is recorded in the tracking only
        // once the controller is initialized; the row is marked valid and the table notified
        // either way. A status of -1 withdraws this field's recorded change and clears _changed
        // when no changed field remains.
        if (status != -1)
        {
            if (_initialized)
            {
                _changed = true;
                _changedFields.addInfo(fieldInfo);
            }

            _tableController.setIsCurrentRowValid(true);
            _tableController.valueChanged(this, fieldInfo);
        }
        else if (_changedFields.contains(fieldInfo))
        {
            _changedFields.removeInfo(fieldInfo);

            if (_changedFields.getSize() == 0)
                _changed = false;

            _tableController.valueChanged(this, fieldInfo);
        }
        else if (_changedFields.contains(fieldInfo))
        {
            _changedFields.removeInfo(fieldInfo);

            if (_changedFields.getSize() == 0)
                _changed = false;

            _tableController.valueChanged(this, fieldInfo);
        }

        _tableController.enableShowMessage(false);
    }

    public boolean wasChanged()
    {
        return _changed;
    }

    public LyInfoList<LyFieldInfo> getChangedFields()
    {
        return _changedFields;
    }

    public short getState()
    {
        // The combined state is the smallest non-zero value among the states of the fields this
        // controller contains and the object's error level, and 0 only when all of them are 0; for
        // example field states 0, 3 and 2 with object level 0 give 2.
        LyClassInfo classInfo = getClassInfo();
        int n = classInfo.getFieldInfoCount();

        short state = 0;

        for (int i = 0; i < n; i++)
        {
            LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);

            if (contains(fieldInfo))
            {
                short tempState = getState(fieldInfo);

                if (tempState != 0 && (state == 0
                    || tempState < state))
                    state = tempState;
            }
        }

        LyObject object = getObject();

        if (object != null)
        {
            short tempState = object.getErrorLevel();

            if (tempState != 0 && (state == 0
                || tempState < state))
                state = tempState;
        }

        return state;
    }

    public boolean isValid()
    {
        // The row counts as invalid only when the combined state is exactly 1, so a smaller
        // non-zero state hides a 1: field states -1 and 1 give -1, which is treated as valid.
        if (getState() != 1)
            return true;

        return false;
    }

    public boolean isCreation()
    {
        return _creation;
    }

    public boolean isConsult()
    {
        // A table embedded in a field controller makes the row read-only unless that controller is
        // a field set controller; otherwise the row follows the table's editability.
        LyController parent = _tableController.getParent();

        if (parent instanceof LyFieldController)
            return !(parent instanceof LyFieldSetController);

        return !_tableController.isEditable();
    }

    protected boolean end(LyValueSet values)
    {
        // Existing rows use the inherited end. For creation the table is kept idle for the whole
        // step, and the row is marked changed before creation is attempted.
        if (!isCreation())
            return super.end(values);

        _tableController.setIdle(true);
        _changed = true;

        if (_createController == null)
            _createController =
                new LyCreateController(
                    getSession(),
                    this,
                    getAction(),
                    getClassInfo(),
                    getObject(),
                    getControllerContext());

        boolean created;

        LyCreateBehaviorInterface behavior =
            (LyCreateBehaviorInterface) _createController.getBehavior();

        // The create behaviour decides whether the values produce an object; the resulting object
        // is taken from _object, or from the create controller when the row has none.
        created = behavior.endCreation(_createController, values);

        LyObject object = _object;

        if (object == null)
            object = _createController.getObject();

        if (created)
        {
            _createController.commit();

            // A commit that leaves the context in error, rolled back or at error level returns
            // false while keeping the row in creation mode with its create controller and context,
            // so the user can correct the values and try again.
            if (_controllerContext != null
                && (_controllerContext.getStatus() == LyContext.Status.ERROR
                    || _controllerContext.getStatus() == LyContext.Status.ROLLBACKED
                    || _controllerContext.getErrorLevel() == LyObject.LEVEL_ERROR))
            {
                showErrors();
                _object = object;

                _tableController.setIdle(false);
                return false;
            }

            // On success the context is dropped, the row stops being a creation row, and any form
            // result client receives the new object.
            _controllerContext = null;
            _creation = false;

            if (_formResultClient != null)
                _formResultClient.notifyFormResult(object, null);
        }
        else
        {
            // A refused creation is cancelled, the row ends with no object and the table marks the
            // current row invalid.
            _createController.cancel();
            _controllerContext = null;
            object = null;

            _tableController.setIsCurrentRowValid(false);
        }

        // The create controller is freed against its own parent and cleared, and the row keeps the
        // created object, or null after a refusal.
        LyController parent = _createController.getParent();
        _createController.free(parent);
        _createController = null;
        _object = object;

        _tableController.setIdle(false);

        return created;
    }

    public void setEnabled(boolean enabled)
    {
        _enabled = enabled;
        super.setEnabled(enabled);
    }

    public void setEditable(LyFieldInfo fieldInfo, boolean editable)
    {
        super.setEditable(fieldInfo, editable);

        // Editability changes are also passed to the table so the matching cell's edit status
        // follows the field.
        _tableController.updateCellEditionStatus(_object, fieldInfo, editable);
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    public boolean isDisplayed(LyFieldInfo fieldInfo)
    {
        // The table's column list decides when present, otherwise the superclass does; this choice
        // drives hidden-value storage, controller creation and value lookup.
        LyInfoList<LyFieldInfo> fields = _tableController.getFields();

        if (fields != null)
            return fields.contains(fieldInfo);

        return super.isDisplayed(fieldInfo);
    }

    public void setFieldValue(
        LyFieldInfo fieldInfo,
        LyValue newValue,
        boolean propagate)
    {
        // The area is initialized only for changes made outside an update. A hidden field's value
        // goes to _hiddenValues, with a null replaced by the field's value built from null so the
        // field is still recorded, and it marks the row changed even during an update or before
        // initialization.
        if (!_updating)
            initArea();

        if (!isDisplayed(fieldInfo))
        {
            if (_hiddenValues == null)
                _hiddenValues = new LyValueSet();

            if (newValue != null)
                _hiddenValues.addValue(newValue);
            else
                _hiddenValues.addValue(fieldInfo.buildFieldValue(null));

            _changed = true;
            _changedFields.addInfo(fieldInfo);
        }
        else
            super.setFieldValue(fieldInfo, newValue, propagate);
    }

    public LyValue getFieldValue(LyFieldInfo fieldInfo)
    {
        // Lookup order: a stored hidden value first, then the object's value when the controller
        // is not initialized or the field is not shown by the table or the superclass, and only
        // then the inherited value.
        if (!isDisplayed(fieldInfo) && _hiddenValues != null
            && _hiddenValues.contains(fieldInfo))
            return _hiddenValues.getFieldValue(fieldInfo);

        if (_object != null && (!isInitialized() || !isDisplayed(fieldInfo)
                                || !super.isDisplayed(fieldInfo)))
            return _object.getFieldValue(fieldInfo);

        return super.getFieldValue(fieldInfo);
    }

    protected short addValue(LyValueSet values, LyFieldInfo fieldInfo)
    {
        // Hidden values are copied into the outgoing set with status 0, so they are saved along
        // with the row's displayed fields.
        if (!isDisplayed(fieldInfo) && _hiddenValues != null
            && _hiddenValues.contains(fieldInfo))
        {
            values.addValue(_hiddenValues.getFieldValue(fieldInfo));
            return 0;
        }

        return super.addValue(values, fieldInfo);
    }

    public LyValueSet getHiddenValues()
    {
        return _hiddenValues;
    }

    public boolean setContext(LyWorkSpace context)
    {
        // A creation row switches context through changeContext instead of the inherited path.
        if (isCreation())
            return changeContext(context);

        return super.setContext(context);
    }

    public LyObject getModel()
    {
        return _creation ? null : super.getModel();
    }

    public LyContext getControllerContext()
    {
        // Consult rows get no context at all; a live existing context is reused, and a new one is
        // marked internal when the row belongs to a relation parent.
        if (isConsult())
            return null;

        if (_controllerContext != null && !_controllerContext.isEnded())
            return _controllerContext;

        LyContext context = super.getControllerContext();

        if (_relationParent != null && context != null)
            context.setInternal();

        return context;
    }

// Mise a jour

    public void updateObject(LyValueSet oldValues)
    {
        // Nothing happens unless _update is set. _updating stays true throughout, so the field
        // events raised by the refresh are ignored by valueChanged.
        if (!_update)
            return;

        _updating = true;

        super.updateObject(oldValues);

        if (!isCreation())
        {
            _updating = false;
            return;
        }

        // For a creation row each contained field, or only those listed in oldValues when given,
        // is compared with the object's value, or with the default when there is no object;
        // composition relations are skipped. The differences are written to the object with undo
        // ignored, and nothing is written without an object or a context.
        LyClassInfo classInfo = getClassInfo();
        LyValueSet values = null;

        int n =
            (oldValues != null) ? oldValues.getSize()
                                : classInfo.getFieldInfoCount();

        for (int i = 0; i < n; i++)
        {
            LyFieldInfo fieldInfo;

            if (oldValues != null)
            {
                LyValue fieldValue = oldValues.getFieldValue(i);
                fieldInfo = (LyFieldInfo) fieldValue.getField();
            }
            else
                fieldInfo = classInfo.getFieldInfo(i);

            if (fieldInfo instanceof LyRelationFieldInfo
                && ((LyRelationFieldInfo) fieldInfo).getType()
                   == LyRelationFieldInfo.Type.COMPOSITION)
                continue;

            if (contains(fieldInfo))
            {
                Object newValue = getValue(fieldInfo);
                Object oldValue;

                if (_object == null)
                    oldValue = getDefaultValue(fieldInfo);
                else
                    oldValue = _object.getValue(fieldInfo);

                if (!fieldInfo.equals(newValue, oldValue))
                {
                    if (values == null)
                        values = new LyValueSet();

                    values.addValue(fieldInfo, newValue);
                }
            }
        }

        if (values != null && values.getSize() > 0 && _object != null)
        {
            LyContext context = getControllerContext();

            if (context != null)
            {
                context.setIgnoreUndo(true);
                context.setValues(_object, values);
                context.setIgnoreUndo(false);
            }
        }

        _updating = false;
    }

    protected void updateFieldItem(
        LyFieldInfo fieldInfo,
        Object newValue,
        Object oldValue,
        boolean propagate)
    {
        // Each refreshed field value is also mirrored into the table cell of this row's object.
        super.updateFieldItem(fieldInfo, newValue, oldValue, propagate);

        _tableController.updateCellValue(_object, fieldInfo, newValue);
    }

    /**
     * Left empty, so refreshing a row performs none of the inherited title bar, tool or context
     * updates.
     */
    protected void updateTitleBar()
    {
    }

    protected void updateTools()
    {
    }

    protected void updateContext()
    {
    }

    protected LyObjectList getObjectsFromContext(LyWorkSpace context)
    {
        // A missing or empty context yields no objects; with a composition relation and an object,
        // the list holds just this row's object.
        if (context == null || context.getSize() == 0)
            return null;
        else if (_compositionRelation != null && _object != null)
            return new LySimpleObjectList(_object);

        return super.getObjectsFromContext(context);
    }

    protected LyFieldController createFieldController(LyFieldInfo fieldInfo)
    {
        // A field gets a controller only when the table allows it to be editable or when it is in
        // consult mode; otherwise none is created.
        if (_parent != null && (((LyEditTableController) _parent).
                                canBeEditable(fieldInfo)
                                || isConsult(fieldInfo)))
            return super.createFieldController(fieldInfo);

        return null;
    }

    public void showError(LyObject object, LyError error)
    {
        // Same one-shot rule as the other message methods: only the first error per enabled change
        // is shown.
        if(_tableController.enableShowMessage())
        {
          _tableController.showError(object, error);
          _tableController.enableShowMessage(false);
        }
    }

    public boolean checkIfModified()
    {
        // Reports the same flag as wasChanged.
        return _changed;
    }

    public boolean isUpdating()
    {
        return _updating;
    }

    public void setUpdating(boolean updating)
    {
        // Lets callers suppress change handling around their own updates; they must reset it
        // afterwards, or user edits stay ignored.
        _updating = updating;
    }

// Observateur de l'enviroonement de travail

    /**
     * Traite le retrait d'un objet de l'environnement de travail.
     *
     * @param event evenement lie a la notification.
     *
     * @return <code>true</code> si l'evenement a ete traite, sinon
     *         <code>false</code>.
     *
     * @throws NullPointerException si <b>event</b> vaut <code>null</code>.
     */

    public boolean objectRemoved(LyWorkSpaceEvent event)
    {
        // Only the removal of this row's own object, compared by identity, frees the row; other
        // removals are left to other observers.
        if (event.getObject() != _object)
            return false;

        free();
        return true;
    }
}
