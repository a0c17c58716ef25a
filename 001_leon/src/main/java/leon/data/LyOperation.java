/*
 * Records one data action on an LyObject, or a tree of actions, so that it can be sent, replayed,
 * rolled back and turned into data source events. The caller sends the operation first, locally
 * and without redo. Later calls replay it (redo, or non-local) or undo it through rollback. The
 * sub-operation list is built during the first local send of DELETE and DELETES, and replays walk
 * it in the same order. A DELETE puts itself into its own sub-operation list, which marks where
 * its own delete falls among the others. The getEvents family rebuilds the matching events, in
 * forward order or reverse order for rollbacks, and the error methods merge error state from the
 * object, the object list and every sub-operation.
 */
package leon.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.datainterface.LyUserOperationInterface;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyStructFieldInfo;

/**
 * The Data Service execute the actions on Objects.
 * A LyOperation defines and allows to execute a Data Service action on an LyObject:
 *      <ul>
 *          <li/>creates
 *          <li/>deletes
 *          <li/>sets values
 *      </ul>
 * LyOperations can be replayed or undone by the Data Service.
 *
 * It also allows to create User Events. The events of this type are: SELECT, UNSELCT, USER.
 *
 * The class allows to define a new type of events.
 * Following the Java patterns, the class can be dereived.
 *
 */
public class LyOperation implements Comparable<LyOperation> {

    /**
     * The RCS identifier.
     */
    public static final String __VERSION =
                    "$Id: LyOperation.java 34501 2012-03-13 08:51:28Z devuser $";


    /**
     * Seeded once from the clock, then incremented by each constructor, so every operation gets a
     * distinct, increasing stamp that compareTo orders by.
     */
    private static long _counter = System.currentTimeMillis();

    /**
     * Chooses the branch taken in send, rollback, getEvents and toString.
     */
    Type _type;
    /**
     * Target object; null for LIST and DELETES operations, which work through _operations or
     * _objects instead.
     */
    LyObject _object;
    LyContext _context;
    /**
     * Explicit values for a SET; when null, sendSet commits the values already held by the object
     * through its set call.
     */
    LyValueSet _values;
    /**
     * Values that the SET replaced, captured by sendSet; rollback restores them, and forward
     * update events are built from them.
     */
    LyValueSet _oldValues;
    /**
     * Sub-operations in execution order; for a DELETE it may contain this same instance as a
     * marker, so every walk over it checks for this to avoid recursing into itself.
     */
    ArrayList<LyOperation> _operations;
    /**
     * Targets of a DELETES; a local send turns each one into a DELETE sub-operation.
     */
    LyObjectList _objects;
    /**
     * Set to true by the constructor for SELECT, UNSELECT, HIDE, SHOW and USER; every other type
     * keeps the default false unless setUndoIgnored changes it.
     */
    boolean _undoIgnored;
    /**
     * Only read and written through setLinked and isLinked in this class.
     */
    boolean _linked;

    /**
     * Stamp taken from _counter, not a wall-clock date except for the counter's initial seed.
     */
    long _creationDate;
    LyAdvancedDataSourceEvent _userEvent;

    /**
     * When set, sendCreate does no non-local create and getCreateEvents gives no non-local event.
     */
    boolean _onlyLocal;
    /**
     * When set, sendCreate does no local create, getCreateEvents gives no local event, and
     * rollback does not delete the object of a CREATE.
     */
    boolean _onlyNotLocal;


    /**
     * Defines the types of operations.
     *
     */
    public enum Type {
        CREATE,
        SET,
        DELETE,
        /**
         * Groups other operations; getOperations flattens nested LIST operations into their
         * leaves.
         */
        LIST,
        /**
         * Deletes a list of objects through DELETE sub-operations that are created during the
         * local send.
         */
        DELETES,
        SELECT,
        UNSELECT,
        HIDE,
        SHOW,
        USER,
        USER_OPERATION /**
                        * Type of operation to which is associated a specific
                        * event handler.
                        *
                        * @see LyUserOperationInterface
                        */;
    }


    /**
     * Callback and opaque data for USER_OPERATION; only send uses them, and rollback and getEvents
     * treat this type through their default branches.
     */
    LyUserOperationInterface _userOperation;
    Object _userData;

    /**
     * Creates an Operation on an Object with an operation type.
     *
     * @param context
     *            the Context of execution.
     * @param type
     *            the type of operation.
     * @param object
     *            the Object on which the operation applies.
     */
    public LyOperation(LyContext context, Type type, LyObject object) {
        _context = context;
        _type = type;
        _object = object;
        _oldValues = null;
        _values = null;
        _operations = null;
        _objects = null;
        // Post-increment gives each new operation the next stamp, so operations built one after
        // another compare in construction order.
        _creationDate = _counter++;
        _userEvent = null;
        // These types only change display state or post events, so they are excluded from undo by
        // default.
        if ((_type == Type.SELECT) || (_type == Type.UNSELECT) || (_type == Type.HIDE) || (_type == Type.SHOW) ||
            (_type == Type.USER)) {
            _undoIgnored = true;
        }
        _onlyLocal = false;
        _onlyNotLocal = false;

        // The context's only-local setting is read once here; later changes to the context do not
        // affect this operation.
        if (_context.isOnlyLocal()) {
            setOnlyLocal();
        }
    }

    /**
     * Used for SET operations that carry explicit field values to apply.
     */
    public LyOperation(LyContext context, Type type, LyObject object, LyValueSet values) {
        this(context, type, object);
        _values = values;
    }

    /**
     * LIST operation: no object, and the given list is kept as the sub-operations, not copied.
     */
    public LyOperation(LyContext context, ArrayList<LyOperation> operations) {
        this(context, Type.LIST, null);
        _operations = operations;
    }

    /**
     * DELETES operation: the per-object DELETE sub-operations are created lazily by send.
     */
    protected LyOperation(LyContext context, LyObjectList objects) {
        this(context, Type.DELETES, null);
        _objects = objects;
    }

    /**
     * Creates an Event Operation from an Object and a User Event.
     * The Event must be a LyAdvancedDataSourceEvent.
     *
     * @param context
     *            the Context of execution.
     * @param object
     *            the Object source of the Event.
     * @param userEvent
     *            the Event to associate to the Operation.
     */
    protected LyOperation(LyContext context, LyObject object, LyAdvancedDataSourceEvent userEvent) {
        // USER operation: send and rollback post the same event, and only when refresh is true.
        this(context, Type.USER, object);
        _userEvent = userEvent;
    }

    /**
     * USER_OPERATION: send delegates entirely to the callback with the stored user data.
     */
    protected LyOperation(LyContext context, LyObject object, LyUserOperationInterface callBack, Object userData) {
        this(context, Type.USER_OPERATION, object);
        _userOperation = callBack;
        _userData = userData;
    }

    /**
     * Retrieves the Object of the Operation.
     *
     * @return the associated Object.
     */
    public LyObject getObject() {
        return _object;
    }

    /**
     * Retrieves the list of Objects of the Operation: used for DELETES operation.
     *
     * @return the list of associated Objects.
     */
    protected LyObjectList getObjects() {
        return _objects;
    }

    /**
     * Returns null, not an empty iterator, when there are no sub-operations, so callers must test
     * for null.
     */
    protected Iterator<LyOperation> iterator() {
        if (_operations != null) {
            return _operations.iterator();
        }
        return null;
    }

    /**
     * Recursively flattens LIST operations. For example LIST[CREATE a, LIST[SET b, DELETE c]]
     * gives [CREATE a, SET b, DELETE c]. Any non-LIST operation, or a LIST with no sub-operations,
     * returns a list containing only itself; a DELETE with sub-operations is not expanded.
     */
    protected Collection<LyOperation> getOperations() {
        ArrayList<LyOperation> resu = new ArrayList<LyOperation>();
        Iterator<LyOperation> iter = iterator();
        if ((_type == Type.LIST) && (iter != null) && iter.hasNext()) {
            while (iter.hasNext()) {
                LyOperation subOper = iter.next();
                resu.addAll(subOper.getOperations());
            }
            return resu;
        }
        resu.add(this);
        return resu;
    }

    /**
     * Recursively drops sub-operation lists, skipping the self marker to avoid endless recursion;
     * the objects themselves are not touched.
     */
    public void free() {
        if (_operations != null) {
            Iterator<LyOperation> it = _operations.iterator();
            while (it.hasNext()) {
                LyOperation operation = it.next();
                if (operation != this) {
                    operation.free();
                }
            }
            _operations = null;
        }
    }

    /**
     * Compares this object with the specified object for order. Returns a
     * negative integer, zero, or a positive integer as this object is less
     * than, equal to, or greater than the specified object. The implement
     * compares the internal _creationDates.
     *
     * @param operation
     *            The LyOperation to compare.
     * @return 0 if the creation dates are equal, a positive integer if
     *         this > operation, a negative integer if this < operation.
     */

    public int compareTo(LyOperation operation) {
        // Compares explicitly instead of subtracting, because narrowing a long difference to int
        // could overflow and reverse the sign.
        long thisDate = getCreationDate();
        long opDate = operation.getCreationDate();
        if (thisDate == opDate) {
            return 0;
        } else if (thisDate > opDate) {
            return 1;
        }
        return -1;
    }

    protected void setOnlyLocal() {
        _onlyLocal = true;
    }

    protected void setOnlyNotLocal() {
        _onlyNotLocal = true;
    }

    /**
     * Creates the list on first use; duplicates and this instance itself are accepted.
     */
    protected void addOperation(LyOperation operation) {
        if (_operations == null) {
            _operations = new ArrayList<LyOperation>();
        }
        _operations.add(operation);
    }

    /**
     * Dispatches on the type. For SET sent locally without redo, and for DELETE in all cases, it
     * returns at once, so the sub-operation loop below does not run; DELETE handles its own
     * sub-operations. The display and event types also return at once with a null response. The
     * flags are passed on unchanged to sub-operations.
     */
    protected LyResponse send(boolean local, boolean refresh, boolean redo, int control) {
        LyResponse response = null;
        switch (_type) {
            case CREATE:
                response = sendCreate(local, refresh, redo, control);
                break;
            case SET:
                response = sendSet(local, refresh, redo, control);
                // A first local SET has no sub-operations of its own to send.
                if (local && !redo) {
                    return response;
                }
                break;
            case DELETE:
                response = sendDelete(local, refresh, redo, control);
                return response;
            case DELETES:
                if (local) {
                    // Each local send appends one DELETE sub-operation per object; the loop
                    // further down sends them. A non-local or redo send reuses the ones already
                    // appended.
                    int n = (_objects == null ? 0 : _objects.getSize());
                    for (int i = 0; i < n; i++) {
                        LyObject object = _objects.getObject(i);
                        LyOperation operation = new LyOperation(_context, Type.DELETE, object);
                        addOperation(operation);
                    }
                }
                break;
            case SELECT:
                _object.setSelected(true, refresh);
                return response;
            case UNSELECT:
                _object.setSelected(false, refresh);
                return response;
            case HIDE:
                _object.setHidden(true, refresh);
                return response;
            case SHOW:
                _object.setHidden(false, refresh);
                return response;
            case USER:
                if (refresh) {
                    LyDataSession session = _context.getSession();
                    LyApplication application = session.getApplication();
                    LyEventManager em = application.getEventManager();
                    em.postEvent(_userEvent);
                }
                return response;
            case USER_OPERATION:
                if (_userOperation != null) {
                    response = _userOperation.send(this, _userData, local, refresh, redo, control);
                }
                return response;
            default:
                break;
        }
        // An error from the operation's own step stops processing before any sub-operation is
        // sent.
        if ((response != null) && (response.getStatus() == LyResponse.Status.ERROR)) {
            return response;
        }
        if (_operations != null) {
            //
            // Messages will be send from sub operations
            //
            ArrayList<LyOperation> copyOfOperations = new ArrayList<LyOperation>(_operations);
            Iterator<LyOperation> it = copyOfOperations.iterator();
            while (it.hasNext()) {
                LyOperation operation = it.next();
                if (operation != this) {
                    response = operation.send(local, refresh, redo, control);
                    if ((response != null) && (response.getStatus() == LyResponse.Status.ERROR)) {
                        return response;
                    }
                }
            }
            // Returns the last sub-operation's response, or the first ERROR response met.
            return response;
        }
        return response;
    }

    /**
     * Applies the only-local and only-not-local restrictions before creating anything, then builds
     * the flag bits and chooses how to call create. When a non-local send meets an only-local
     * operation, the object's pending and new values are discarded. When a local send meets an
     * only-not-local operation, new values are moved to pending so that the later non-local send
     * carries them.
     */
    protected LyResponse sendCreate(boolean local, boolean refresh, boolean redo, int control) {
        if (_onlyLocal && !local) {
            _object.removePendingValues(null, null, 0, 0);
            _object.removeNewValues(null, null, 0, 0);
            return null;
        } else if (_onlyNotLocal && local) {
            LyObject object = getObject();
            if ((object != null) && object.hasNewValues()) {
                object.moveNewToPendingValues();
            }
            return null;
        }
        LyResponse response = null;
        int operFlags = 0;

        if (local) {
            operFlags |= 1; // local operation
        }

        if (refresh) {
            operFlags |= 2; // refresh operation
        }

        // Only the first local send passes the context; a redo clears both deleted flags before
        // recreating; a plain non-local send skips an object deleted in the meantime and returns
        // null.
        if (local && !redo) {
            response = _object.create(_context, operFlags, control);
        } else if (redo) {
            _object.setLocallyDeleted(false);
            _object.setDeleted(false);
            response = _object.create(null, operFlags, control);
        } else {
            if (_object.isDeleted()) {
                return response;
            }
            response = _object.create(null, operFlags, control);
        }
        return response;
    }

    /**
     * On the first local send it builds and records the delete order: join objects, array objects
     * and local sub-objects first, then the self marker with the object's own delete, then
     * non-local sub-objects. A resulting list could be [DELETES join, DELETES local subs, this,
     * DELETES subs]. Later sends replay that list in order, and the self marker triggers the
     * object's own delete.
     */
    protected LyResponse sendDelete(boolean local, boolean refresh, boolean redo, int control) {
        LyResponse response = null;
        int operFlags = 0;

        if (local) {
            operFlags |= 1; // local operation
        }

        if (refresh) {
            operFlags |= 2; // refresh operation
        }

        if (local && !redo) {
            LyObjectList arrayObjects = _object.getArrayObjects();
            LyObjectList localSubObjects = _object.getSubObjects(true); // local
                                                                        // sub
            // objects
            LyObjectList subObjects = _object.getSubObjects(false); // not local
            // sub objects
            LyObjectList joinObjects = _object.getJoinObjects();

            if (joinObjects != null) {
                // Each nested DELETES is sent at once with the same flags, so its objects are
                // deleted before this object.
                LyOperation operation = new LyOperation(_context, joinObjects);
                addOperation(operation);
                operation.send(local, refresh, redo, control);
            }
            if (arrayObjects != null) {
                LyOperation operation = new LyOperation(_context, arrayObjects);
                addOperation(operation);
                operation.send(local, refresh, redo, control);
            }

            if (localSubObjects != null) {
                LyOperation operation = new LyOperation(_context, localSubObjects);
                addOperation(operation);
                operation.send(local, refresh, redo, control);
            }

            // Recording this here fixes the position of the object's own delete for replays and
            // rollbacks.
            addOperation(this);
            // sends this delete after localSubObjects and joinObjects
            response = _object.delete(_context, operFlags, control);

            // Non-local sub-objects are deleted only after this object.
            if (subObjects != null) {
                LyOperation operation = new LyOperation(_context, subObjects);
                addOperation(operation);
                operation.send(local, refresh, redo, control);
            }
        }
        else {
            //
            // Delete messages will be send from sub operations
            //
            if (_operations != null) {
                Iterator<LyOperation> it = _operations.iterator();
                while (it.hasNext()) {
                    LyOperation operation = it.next();
                    if (operation == this) {
                        // Only the self marker deletes this object; the other entries replay their
                        // own deletes. The response returned is the one from that delete.
                        response = _object.delete(null, operFlags, control);
                    } else {
                        operation.send(local, refresh, redo, control);
                    }
                }
                return response;
            }
            // Without recorded sub-operations, only the object itself is deleted.
            response = _object.delete(null, operFlags, control);
        }
        return response;
    }

    /**
     * Three paths: an object already deleted gets an immediate COMPLETED response; a SET without
     * values commits the object's own values; a SET with values applies them. Only the local path
     * with values keeps selected old values and may send update events right away.
     */
    protected LyResponse sendSet(boolean local, boolean refresh, boolean redo, int control) {
        LyResponse response = null;
        LyClassInfo classInfo = _object.getClassInfo();
        if (_object.isDeleted()) {
            response = new LyResponse(LyResponse.Operation.SET, classInfo);
            response.setLocal(local);
            response.setStatus(LyResponse.Status.COMPLETED);
            return response;
        }
        int operFlags = 0;
        if (local) {
            operFlags |= 1; // local operation
        }
        if (refresh) {
            operFlags |= 2; // refresh operation
        }
        // The first element of the set response supplies the replaced values; an empty response
        // clears _oldValues.
        if (_values == null) {
            if (local && !redo) {
                response = _object.set(_context, operFlags, control);
            } else {
                response = _object.set(null, operFlags, control);
            }
            // Relies on set returning a non-null response.
            if (response.getSize() > 0) {
                _oldValues = response.getValues(0);
            } else {
                _oldValues = null;
            }
        } else {
            // Keeps the old values of fields that change and of local fields. For example, with
            // values {a=1, b=2}, an object holding a=1, b=5 and a non-local, old values are {b=5}.
            // If a were local, a=1 would be kept too. When nothing is kept, nothing is applied and
            // _oldValues stays as it was.
            if (local) {
                //
                // keeps the old values of the fields which have changed
                // or which are local
                //
                LyValueSet oldValues = new LyValueSet();
                int n = _values.getSize();
                for (int i = 0; i < n; i++) {
                    LyValue value = _values.getFieldValue(i);
                    LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();
                    LyValue oldValue = _object.getFieldValue(fieldInfo);
                    Object v = value.getValue();
                    Object ov = oldValue.getValue();
                    if (!fieldInfo.equals(v, ov) || fieldInfo.isLocal()) {
                        oldValues.addValue(oldValue);
                    }
                }
                response = new LyResponse(LyResponse.Operation.SET, classInfo);
                response.setLocal(local);
                response.setStatus(LyResponse.Status.COMPLETED);
                if (oldValues.getSize() > 0) {
                    if (!redo) {
                        // Only the first local application passes the context; a redo applies the
                        // values with a null context.
                        _object.setValues(_context, _values, control, operFlags);
                    } else {
                        _object.setValues(null, _values, control, operFlags);
                    }
                    _oldValues = oldValues;
                    //
                    // Events must be sent here
                    //
                    if (refresh) {
                        // Forward update events are sent here rather than by getSetEvents, which
                        // returns null for a forward SET with values.
                        ArrayList<LyDataSourceEvent> events = getUpdateEvents(local, false);
                        if (events != null) {
                            _context.sendEvents(events);
                        }
                        return response;
                    }
                }
                return response;
            } else {
                // A non-local apply goes straight to the object, and the response stays null.
                _object.setValues(null, _values, control, operFlags);
            }
        }
        return response;
    }

    /**
     * Rolls back every sub-operation in reverse order first, skipping the self marker, then undoes
     * this operation's own step. The flags always include the local bit. DELETE and DELETES then
     * free their sub-operations, so the next local send rebuilds them from the current state.
     */
    protected void rollback(boolean refresh, int control) {
        //
        // Rollbacks from reverse end of operations:
        // Message will be sent from sub operations
        //
        boolean freeSubOperations = false;

        if (_operations != null) {
            int n = _operations.size();
            for (int i = n - 1; i >= 0; i--) {
                LyOperation operation = _operations.get(i);
                if (operation != this) {
                    operation.rollback(refresh, control);
                }
            }
        }

        int operFlags = 1; // local operation
        if (refresh) {
            operFlags |= 2; // refresh operation
        }

        switch (_type) {
            case CREATE:
                // An only-not-local create never created the object locally, so there is nothing
                // to delete locally.
                if (!_onlyNotLocal) {
                    _object.delete(null, operFlags, control);
                }
                break;
            case SET:
                if (_values != null) {
                    LyInfoList<LyFieldInfo> modifiedFields = new LyInfoList<LyFieldInfo>();
                    for (int i = 0; i < _values.getSize(); i++) {
                        modifiedFields.addInfo((LyFieldInfo) _values.getFieldValue(i)
                                        .getField());
                    }
                    if ((_oldValues != null) && (_oldValues.getSize() > 0)) {
                        LyInfoList<LyFieldInfo> oldFields = new LyInfoList<LyFieldInfo>();
                        for (int i = 0; i < _oldValues.getSize(); i++) {
                            oldFields.addInfo((LyFieldInfo) _oldValues.getFieldValue(i)
                                            .getField());
                        }
                        // Encoding is skipped around the restore and turned back on right after
                        // it.
                        _object.skipEncoding(true);
                        _object.setValues(null, _oldValues, control, operFlags);
                        _object.skipEncoding(false);
                        if (refresh) {
                            // With rollbacked true, getUpdateEvents builds the event from _values
                            // rather than _oldValues.
                            ArrayList<LyDataSourceEvent> events =
                                getUpdateEvents(true, true);
                            if (events != null) {
                                _context.sendEvents(events);
                            }
                        }
                    } else {
                        // With no kept old values, only the new values of the fields this SET
                        // named are removed.
                        _object.removeNewValues(null, modifiedFields,
                                        control, operFlags);
                    }
                } else if ((_oldValues != null) && (_oldValues.getSize() > 0)) {
                    // A SET without explicit values moves its committed values back from pending
                    // to new, but only when set returned replaced values.
                    _object.movePendingToNewValues();
                }
                break;
            case DELETE:
                if (_operations != null) {
                    Iterator<LyOperation> it = _operations.iterator();
                    while (it.hasNext()) {
                        LyOperation operation = it.next();
                        // The object is recreated when the self marker is found, after all the
                        // sub-operations have been rolled back by the loop above.
                        if (operation == this) {
                            _object.setDeleted(false);
                            _object.setLocallyDeleted(false);
                            _object.create(null, operFlags, control);
                        }
                    }
                    freeSubOperations = true;
                    break;
                }
                _object.setDeleted(false);
                _object.setLocallyDeleted(false);
                _object.create(null, operFlags, control);
                break;
            case DELETES:
                // The DELETE sub-operations were already rolled back above; they are only freed
                // here.
                freeSubOperations = true;
                break;
            case SELECT:
                // Each display change is undone by applying the opposite state.
                _object.setSelected(false, refresh);
                break;
            case UNSELECT:
                _object.setSelected(true, refresh);
                break;
            case HIDE:
                _object.setHidden(false, refresh);
                break;
            case SHOW:
                _object.setHidden(true, refresh);
                break;
            case USER:
                // The same user event is posted again, not a reversed one.
                if (refresh) {
                    LyDataSession session = _context.getSession();
                    LyApplication application = session.getApplication();
                    LyEventManager em = application.getEventManager();
                    em.postEvent(_userEvent);
                }
                break;
            default:
                break;
        }
        if ((_operations != null) && freeSubOperations) {
            Iterator<LyOperation> it = _operations.iterator();
            while (it.hasNext()) {
                LyOperation operation = it.next();
                if (operation != this) {
                    operation.free();
                }
            }
            _operations = null;
        }
    }

    /**
     * Gathers events in the order they occur: on rollback, sub-operation events in reverse order,
     * then this operation's own; otherwise its own first, then the sub-operations in order. Lists
     * are merged by appending to the first non-null list received, so a list returned by a
     * sub-call may be extended. The result is null when no event is produced.
     */
    protected ArrayList<LyDataSourceEvent> getEvents(boolean local, boolean rollbacked) {
        ArrayList<LyDataSourceEvent> events = null;
        if ((_operations != null) && rollbacked) {
            int n = _operations.size();
            for (int i = n - 1; i >= 0; i--) {
                // reverse end for rollback
                LyOperation operation = _operations.get(i);
                if (operation == this) {
                    continue;
                }
                ArrayList<LyDataSourceEvent> operEvents = operation.getEvents(local, rollbacked);
                if (operEvents != null) {
                    if (events == null) {
                        events = operEvents;
                    } else {
                        events.addAll(operEvents);
                    }
                }
            }
        }

        ArrayList<LyDataSourceEvent> operEvents = null;
        switch (_type) {
            case CREATE:
                operEvents = getCreateEvents(local, rollbacked);
                break;
            case SET:
                operEvents = getSetEvents(local, rollbacked);
                break;
            case DELETE:
                // DELETE returns early because getDeleteEvents already walks the sub-operations
                // around the self marker.
                operEvents = getDeleteEvents(local, rollbacked);
                if (operEvents != null) {
                    if (events == null) {
                        events = operEvents;
                    } else {
                        events.addAll(operEvents);
                    }
                }
                return events;
            case SELECT:
                if (rollbacked) {
                    // SELECT and UNSELECT share the first argument, and HIDE and SHOW share
                    // another. The second argument is swapped between the forward and the rollback
                    // case, and the pair used by UNSELECT or SHOW is the reverse of the pair used
                    // by SELECT or HIDE.
                    operEvents = getStateChangedEvent((short) 3, (short) 1);
                } else {
                    operEvents = getStateChangedEvent((short) 3, (short) 0);
                }
                break;
            case UNSELECT:
                if (rollbacked) {
                    operEvents = getStateChangedEvent((short) 3, (short) 0);
                } else {
                    operEvents = getStateChangedEvent((short) 3, (short) 1);
                }
                break;
            case HIDE:
                if (rollbacked) {
                    operEvents = getStateChangedEvent((short) 4, (short) 0);
                } else {
                    operEvents = getStateChangedEvent((short) 4, (short) 1);
                }
                break;
            case SHOW:
                if (rollbacked) {
                    operEvents = getStateChangedEvent((short) 4, (short) 1);
                } else {
                    operEvents = getStateChangedEvent((short) 4, (short) 0);
                }
                break;
            case USER:
                // The stored user event is reported for both directions.
                operEvents = new ArrayList<LyDataSourceEvent>();
                operEvents.add(_userEvent);
                break;
            default:
                break;
        }
        if (operEvents != null) {
            if (events == null) {
                events = operEvents;
            } else {
                events.addAll(operEvents);
            }
        }
        if ((_operations != null) && !rollbacked) {
            Iterator<LyOperation> it = _operations.iterator();
            while (it.hasNext()) {
                LyOperation operation = it.next();
                if (operation == this) {
                    continue;
                }
                operEvents = operation.getEvents(local, rollbacked);
                if (operEvents != null) {
                    if (events == null) {
                        events = operEvents;
                    } else {
                        events.addAll(operEvents);
                    }
                }
            }
        }
        return events;
    }

    /**
     * Wraps one advanced event for this object, from its object source, in a new single-element
     * list.
     */
    ArrayList<LyDataSourceEvent> getStateChangedEvent(short type, short oldState) {
        ArrayList<LyDataSourceEvent> events = new ArrayList<LyDataSourceEvent>();
        LyObjectSource source = _object.getObjectSource();
        LyAdvancedDataSourceEvent event = new LyAdvancedDataSourceEvent(
                        source, type, _object, oldState);
        events.add(event);
        return events;
    }

    /**
     * Skips the same local and non-local cases as sendCreate, so no event is made for a create
     * that did not happen on that side; a rolled-back create is reported as a delete.
     */
    ArrayList<LyDataSourceEvent> getCreateEvents(boolean local, boolean rollbacked) {
        if (_onlyLocal && !local) {
            return null;
        } else if (_onlyNotLocal && local) {
            return null;
        }
        ArrayList<LyDataSourceEvent> events = new ArrayList<LyDataSourceEvent>();
        LyObjectSource source = _object.getObjectSource();
        short type;
        if (rollbacked) {
            type = LyDataSourceEvent.TYPE_DELETE; // deleted
        } else {
            type = LyDataSourceEvent.TYPE_CREATE; // inserted
        }
        LyDataSourceEvent event = new LyDataSourceEvent(source, type, _object, null);
        event.setLocal(local);
        events.add(event);
        return events;
    }

    /**
     * A rolled-back delete is reported as a create. With sub-operations, it walks them forward, or
     * backward on rollback, placing this object's event at the self marker so the events follow
     * the real order of the deletes.
     */
    ArrayList<LyDataSourceEvent> getDeleteEvents(boolean local, boolean rollbacked) {
        ArrayList<LyDataSourceEvent> events = new ArrayList<LyDataSourceEvent>();
        LyObjectSource source = _object.getObjectSource();
        short type;
        if (rollbacked) {
            type = LyDataSourceEvent.TYPE_CREATE; // inserted
        } else {
            type = LyDataSourceEvent.TYPE_DELETE; // deleted
        }
        if (_operations != null) {
            int n = _operations.size(), limit;
            int i;
            if (rollbacked) {
                // reverse end for rollback
                i = n - 1;
                limit = -1;
            } else {
                i = 0;
                limit = n;
            }
            // The index steps up or down and stops at the limit, which is n going forward or -1
            // going backward.
            for (; i != limit; ) {
                LyOperation operation = _operations.get(i);
                if (operation == this) {
                    LyDataSourceEvent event = new LyDataSourceEvent(source, type, _object, null);
                    event.setLocal(local);
                    events.add(event);
                } else {
                    ArrayList<LyDataSourceEvent> operEvents = operation.getEvents(local, rollbacked);
                    if (operEvents != null) {
                        events.addAll(operEvents);
                    }
                }
                if (rollbacked) {
                    i--;
                } else {
                    i++;
                }
            }
            return events;
        }
        LyDataSourceEvent event = new LyDataSourceEvent(source, type, _object, null);
        event.setLocal(local);
        events.add(event);
        return events;
    }

    /**
     * A rollback event needs explicit values; a forward event is made only for a SET without
     * values that captured old values, since sendSet already sends forward events for SETs with
     * values.
     */
    ArrayList<LyDataSourceEvent> getSetEvents(boolean local, boolean rollbacked) {
        if (rollbacked && (_values == null)) { // just values for modifications
            return null;
        } else if (!rollbacked && (_oldValues == null)) { // values are initially
                                                          // null
            return null;
        } else if (!rollbacked && (_values != null)) { // values are already set
                                                       // for rollbacks
            return null;
        }
        return getUpdateEvents(local, rollbacked);
    }

    /**
     * Builds a set event for the object, carrying the old values going forward or the applied
     * values on rollback. While the object's class is held by a struct field of a parent, it also
     * adds a set event for each parent, carrying the parent field's current value. Each parent
     * event holds the event info of the level below, so for c inside field f of p inside field g
     * of q, the events are c, p with f, and q with g. The climb stops at the first missing parent
     * or parent field.
     */
    ArrayList<LyDataSourceEvent> getUpdateEvents(boolean local, boolean rollbacked) {
        ArrayList<LyDataSourceEvent> events = new ArrayList<LyDataSourceEvent>();
        LyObjectSource source = _object.getObjectSource();
        LyValueSet values = (rollbacked ? _values : _oldValues);
        LyDataSourceEvent event = new LyDataSourceEvent(source, LyDataSourceEvent.TYPE_SET, // updated
                        _object, values);
        event.setLocal(local); // local reproducible event
        events.add(event);

        LyClassInfo classInfo = _object.getClassInfo();
        LyObject object = _object;
        LyEventInfo info = new LyEventInfo();
        info.setObject((LyObject) event.getObject());
        info.setValues(event.getValues());
        // recursively on parent objects either structures or arrays
        while (classInfo.getParent() instanceof LyStructFieldInfo) {
            LyObject parent = object.getParent();
            LyFieldInfo parentField = object.getParentFieldInfo();
            if ((parent == null) || (parentField == null)) {
                break;
            }
            values = new LyValueSet();
            values.addValue(parent.getFieldValue(parentField));
            event = new LyDataSourceEvent(parent.getObjectSource(),
                            LyDataSourceEvent.TYPE_SET, parent, values);
            event.setEventInfo(info);
            event.setLoading(false);
            event.setLocal(local); // local reproducible event
            events.add(event);
            object = parent;
            classInfo = parent.getClassInfo();
            info = new LyEventInfo();
            info.setObject(object);
            info.setValues(values);
            // Chains the info just attached to the parent event, so each higher level can reach
            // every level below it.
            info.setAdditionalEventInfo(event.getEventInfo());
        }
        return events;
    }

    public Type getType() {
        return _type;
    }

    /**
     * Same value as getType.
     */
    public Type getOperation() {
        return getType();
    }

    /**
     * Overrides the default chosen by the constructor.
     */
    protected void setUndoIgnored(boolean ignore) {
        _undoIgnored = ignore;
    }

    protected boolean isUndoIgnored() {
        return _undoIgnored;
    }

    protected void setLinked(boolean linked) {
        _linked = linked;
    }

    protected boolean isLinked() {
        return _linked;
    }

    protected long getCreationDate() {
        return _creationDate;
    }

    /**
     * Nested dump of the operation tree; the self marker is printed as a short tag to avoid
     * endless recursion.
     */
    @Override
    public String toString() {
        String oper = "[OPERATION " + hashCode();
        int no = (_operations == null ? 0 : _operations.size());
        if (no > 0) {
            oper += ", " + no + " sub-operations";
        }
        switch (_type) {
            case CREATE:
                oper += ", CREATE " + _object;
                break;
            case SET:
                if (_values == null) {
                    oper += ", SET " + _object;
                } else {
                    oper += ", SET_VALUES " + _object + "\n\t" + _values;
                }
                break;
            case DELETE:
                oper += ", DELETE " + _object;
                break;
            case LIST:
                oper += ", LIST ";
                break;
            case DELETES:
                // Assumes _objects is set, which holds for DELETES built by the protected
                // constructor.
                oper += ", DELETES " + _objects.toString();
                break;
            case SELECT:
                oper += ", SELECT " + _object;
                break;
            case UNSELECT:
                oper += ", UNSELECT " + _object;
                break;
            case HIDE:
                oper += ", HIDE " + _object;
                break;
            case SHOW:
                oper += ", SHOW " + _object;
                break;
            case USER:
                oper += ", USER EVENT " + _object;
                break;
            default:
                break;
        }
        if (_operations != null) {
            StringBuffer buffer = new StringBuffer(oper);
            LyOperation operation;
            int n = _operations.size();
            buffer.append("\n");
            for (int i = 0; i < n; i++) {
                operation = _operations.get(i);
                if (operation == this) {
                    buffer.append("[OPERATION this " + hashCode() + "]");
                } else {
                    buffer.append(operation.toString());
                }
                buffer.append("\n");
            }
            buffer.append("OPERATION]");
            return buffer.toString();
        }
        return oper + "]";
    }

    /**
     * Merges error levels from the object, from the listed objects that are not deleted, and from
     * the sub-operations. Zero means no error, and among non-zero levels the smallest wins; for
     * example 3, 0 and 2 give 2. The search stops as soon as level 1 is found.
     */
    protected short getErrorLevel() {
        // 0: no error, 1: most severe level
        short level, errorLevel = 0;
        if (_object != null) {
            errorLevel = _object.getErrorLevel();
        }
        if ((_objects != null) && (errorLevel != 1)) {
            int n = _objects.getSize();
            for (int i = 0; i < n; i++) {
                LyObject object = _objects.getObject(i);
                if (object.isDeleted()) { // to be skipped
                    continue;
                }
                level = object.getErrorLevel();
                /*
                 * If existing returns the most severe level.
                 */
                if ((level != 0) && ((errorLevel == 0) || (level < errorLevel))) {
                    errorLevel = level;
                }
                if (errorLevel == 1) {
                    break;
                }
            }
        }
        if ((_operations != null) && (errorLevel != 1)) {
            LyOperation operation;
            Iterator<LyOperation> it = _operations.iterator();
            while (it.hasNext()) {
                operation = it.next();
                if (operation == this) {
                    continue;
                }
                level = operation.getErrorLevel();
                /*
                 * If existing returns the most severe level.
                 */
                if ((level != 0) && ((errorLevel == 0) || (level < errorLevel))) {
                    errorLevel = level;
                }
                if (errorLevel == 1) {
                    break;
                }
            }
        }
        return errorLevel;
    }

    /**
     * Collects objects whose level is exactly LEVEL_ERROR from the object, the object list and
     * every sub-operation, skipping duplicates with contains. Unlike getErrorLevel it does not
     * skip deleted objects. The result is null when no object qualifies.
     */
    protected Vector<LyObject> getObjectsInError() {
        Vector<LyObject> objects = null;
        if ((_object != null) && (_object.getErrorLevel() == LyObject.LEVEL_ERROR)) {
            objects = new Vector<LyObject>();
            objects.addElement(_object);
        }
        if (_objects != null) {
            int n = _objects.getSize();
            for (int i = 0; i < n; i++) {
                LyObject object = _objects.getObject(i);
                if (object.getErrorLevel() == LyObject.LEVEL_ERROR) {
                    if (objects == null) {
                        objects = new Vector<LyObject>();
                    }
                    if (!objects.contains(object)) {
                        objects.addElement(object);
                    }
                }
            }
        }
        if (_operations != null) {
            Vector<LyObject> errObjects;
            LyOperation operation;
            Iterator<LyOperation> it = _operations.iterator();
            while (it.hasNext()) {
                operation = it.next();
                if (operation == this) {
                    continue;
                }
                errObjects = operation.getObjectsInError();
                if (errObjects != null) {
                    LyObject object;
                    int n = errObjects.size();
                    for (int i = 0; i < n; i++) {
                        object = errObjects.elementAt(i);
                        if (objects == null) {
                            objects = new Vector<LyObject>();
                        }
                        if (!objects.contains(object)) {
                            objects.add(object);
                        }
                    }
                }
            }
            return objects;
        }
        return objects;
    }

    /**
     * Only objects returned by getObjectsInError are examined; their errors are filtered by exact
     * level equality. The result is null when no error matches, including when no object is in
     * error.
     */
    public Vector<LyError> getErrors(short level) {
        Vector<LyObject> objects = getObjectsInError();
        if (objects == null) {
            return null;
        }
        Vector<LyError> errors = null;
        LyError error;
        LyObject object;
        int n = objects.size();
        for (int i = 0; i < n; i++) {
            object = objects.elementAt(i);
            int ne = object.getErrorsCount();
            for (int j = 0; j < ne; j++) {
                error = object.getError(j);
                if (error.getLevel() == level) {
                    if (errors == null) {
                        errors = new Vector<LyError>();
                    }
                    errors.addElement(error);
                }
            }
        }
        return errors;
    }

    protected LyValueSet getValues() {
        return _values;
    }

    /**
     * Null until a SET has captured replaced values.
     */
    protected LyValueSet getOldValues() {
        return _oldValues;
    }

    protected LyContext getContext() {
        return _context;
    }
}
