/*
 * Keeps track of a session's open data contexts and, when an undo/redo limit is configured, a
 * history of completed contexts that can be undone and redone. Completed contexts leave through
 * removeContext and enter the undo list. undo replays their recorded operations backwards in a new
 * internal context on the root session and moves the entry to the redo list; redo replays them
 * forwards and moves it back. After every history change, an index of all objects touched by
 * either list is rebuilt. Notified set or delete events on any of those objects drop the affected
 * entries.
 */
package leon.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;

/**
 * Acts as a data source listener only when the history limit is non-zero, since only then does the
 * constructor register it.
 */
public class LyContextManager implements LyDataSourceListener {

    
    /** Internal member */
    // ----------------
    public static final String __VERSION =
    "$Id: LyContextManager.java 34926 2012-03-22 10:10:46Z devuser1 $";

    /** Instances */
    protected LyDataSession _session;
    /**
     * Wrapped with Collections.synchronizedCollection, so any iteration over it must hold its
     * lock, as cancelAll does.
     */
    protected Collection<LyContext> _contexts;
    /**
     * Undo stack: index 0 holds the oldest entry and the last element is the next one undo
     * applies. It stays null until the first entry is recorded.
     */
    protected ArrayList<_LyUndoRedoOperation> _contextsToUndo;
    /**
     * Redo stack in the same order: its last element is the next one redo applies. It is nulled
     * whenever a new context is recorded, because resetUndoRedo(true) frees it.
     */
    protected ArrayList<_LyUndoRedoOperation> _undoneContexts;
    /**
     * Union of the objects of both stacks, rebuilt by resetUndoRedo; receiveEvent checks it first,
     * so events on untouched objects cost one lookup.
     */
    protected LySimpleObjectList _objects;
    /**
     * Read from LY_NB_UNDO_REDO. Zero disables history and listening. A positive value caps the
     * combined entry count, and a negative value imposes no cap, because eviction only checks for
     * values above zero.
     */
    protected int _nbUndoRedo;

    /** Constructors */
    
    public LyContextManager(LyDataSession session) {
        // init must run first because it sets _session to null; the assignment after it keeps the
        // passed session.
        init();
        _session = session;
        LyEnvironment environment = session.getEnvironment();
        String undoRedoStr = environment.getResource("LY_NB_UNDO_REDO");
        
        // A missing or empty resource leaves _nbUndoRedo at its default of 0, so undo/redo stays
        // off.
        if (undoRedoStr != null && undoRedoStr.length() > 0) {
            _nbUndoRedo = environment.getIntResource("LY_NB_UNDO_REDO");
            if (_nbUndoRedo != 0) {
                LyApplication application = session.getApplication();
                LyEventManager em = application.getEventManager();
                // Only set and delete events are subscribed, matching objectModified and
                // objectDeleted; free removes this listener under the same non-zero condition.
                em.addListener(null, this, LyDataSourceEvent.TYPE_SET);
                em.addListener(null, this, LyDataSourceEvent.TYPE_DELETE);
            }
        } 
    }
    
    protected void init() {
        _session = null;
        _contexts = Collections.synchronizedCollection(new ArrayList <LyContext> ());
        _objects = new LySimpleObjectList(false);
    }

    /**
     * Must run while _session is still set, because the listener removal goes through it.
     * Afterwards getContextCount returns 0 and getContext returns null, while most other methods
     * would fail on the nulled fields.
     */
    public void free() {
        if (_nbUndoRedo != 0) {
            LyApplication application = _session.getApplication();
            LyEventManager em = application.getEventManager();
            em.removeListener(null, this);
        }
        _session = null;
        _contexts = null;
        _objects = null;
        _contextsToUndo = null;
        _undoneContexts = null;
        _objects = null;
    }

    /* Contexts */

    /** Create a new context */
    public final LyContext newContext(LyDataSession session) {
        // Contexts created through this overload are of type AUTO.
        return this.newContext(session, LyContext.Type.AUTO);
    }

    public LyContext newContext(LyDataSession session,
                                LyContext.Type type) {
        LyContext context = new LyContext(session, type);
        addContext(context);
        return context;
    }

    public Collection<LyContext> getContexts() {
        return _contexts;
    }

    public int getContextCount() {
        return _contexts == null ? 0 : _contexts.size();
    }

    public LyContext getContext(int index) {
        // Copies the whole collection to an array on each call, so an index outside 0..count-1
        // throws ArrayIndexOutOfBoundsException.
        return _contexts == null ? null : (LyContext) _contexts.toArray()[index];
    }

    protected void addContext(LyContext context) {
        if (_contexts == null) {
            _contexts = Collections.synchronizedCollection(new ArrayList <LyContext> ());
        }
        _contexts.add(context);
    }

    /**
     * Decides whether a finished context is kept for undo or freed. It is kept only when history
     * is enabled, its status is COMPLETED and undo is not disabled on it, and addContextToUndoList
     * can still free it if it recorded no operations.
     */
    protected void removeContext(LyContext context) {
        _contexts.remove(context);
        if (_nbUndoRedo != 0 &&
            context.getStatus() == LyContext.Status.COMPLETED &&
            !context.isUndoDisable())
        {
            addContextToUndoList(context);
        }
        else {
            context.free();
        }
    }

    /**
     * Frees all current contexts and starts with an empty context list.
     */
    public void cancelAll() {
        LyContext context = null;
        // The lock is held during iteration as synchronized collections require. The old list is
        // replaced rather than cleared, and the undo/redo history is left untouched.
        synchronized (_contexts) {
            
            Iterator<LyContext> it = _contexts.iterator();
            while (it.hasNext()) {
                context = it.next();
                context.free();
            }
        }
        _contexts = Collections.synchronizedCollection(new ArrayList <LyContext> ());
    }

    /**
     * The context is not freed here because its name and operations are needed later; it is freed
     * when its entry leaves the history.
     */
    protected void addContextToUndoList(LyContext context) {
        if (_nbUndoRedo == 0) return;
        ArrayList<LyOperation> operations = context.getAllOperations();
        // A context with no operations has nothing to undo, so it is freed at once instead of
        // taking a history slot.
        if (operations.size() == 0) {
            context.free();
            return;
        }
        _LyUndoRedoOperation undoRedo = new _LyUndoRedoOperation();
        undoRedo._context = context;
        undoRedo._operations = operations;
        if (_contextsToUndo == null) {
            _contextsToUndo = new ArrayList <_LyUndoRedoOperation> ();
        }
        _contextsToUndo.add(undoRedo);

        // A new change invalidates the redo list, hence true. The call also rebuilds the object
        // index and may evict the oldest undo entry.
        resetUndoRedo(true);
    }
    
    
    /**
     * Rebuilds the object index from both stacks and enforces the limit, optionally freeing the
     * whole redo list first. Example: with a limit of 3, 2 entries to undo and 2 undone, n is 4,
     * which is above 3, so _contextsToUndo[0] is removed and its context freed. Only one entry is
     * evicted per call.
     */
    void resetUndoRedo(boolean freeUndone) {
        if (_nbUndoRedo == 0) return;
        if (freeUndone && _undoneContexts != null) {
            int n = _undoneContexts.size();
            for (int i = 0; i < n; i++) {
                _LyUndoRedoOperation undoRedo = _undoneContexts.get(i);
                undoRedo._context.free();
            }
            _undoneContexts = null;
        }
        // Sorting is off while the lists are merged and is switched on once at the end.
        _objects = new LySimpleObjectList(false);
        _objects.setSorted(false);
        int n = _undoneContexts == null ? 0 : _undoneContexts.size();
        int i;
        for (i = 0; i < n; i++) {
            _LyUndoRedoOperation undoRedo = _undoneContexts.get(i);
            _objects.addList(undoRedo.getObjects());
        }
        int nbUndone = n;
        n = _contextsToUndo == null ? 0 : _contextsToUndo.size();
        for (i = 0; i < n; i++) {
            _LyUndoRedoOperation undoRedo = _contextsToUndo.get(i);
            _objects.addList(undoRedo.getObjects());
        }
        int nbToUndo = n;
        n = nbToUndo + nbUndone;
        if (_nbUndoRedo > 0 && n > _nbUndoRedo) {
            _LyUndoRedoOperation oldest = _contextsToUndo.remove(0);
            oldest._context.free();
        }
        _objects.setSorted(true);
        // The session's own resetUndoRedo is called after every rebuild so it follows the new
        // history state.
        _session.resetUndoRedo();
    }

    /**
     * Frees every context in both stacks and empties the index; unlike resetUndoRedo it evicts
     * nothing by count and keeps no entries.
     */
    public void clearUndoRedo() {
        if (_nbUndoRedo == 0) return;
        if (_undoneContexts != null) {
            int n = _undoneContexts.size();
            for (int i = 0; i < n; i++) {
                _LyUndoRedoOperation undoRedo = _undoneContexts.get(i);
                undoRedo._context.free();
            }
            _undoneContexts = null;
        }
        if (_contextsToUndo != null) {
            int n = _contextsToUndo.size();
            for (int i = 0; i < n; i++) {
                _LyUndoRedoOperation undoRedo = _contextsToUndo.get(i);
                undoRedo._context.free();
            }
            _contextsToUndo = null;
        }
        _objects = new LySimpleObjectList(false);
        _session.resetUndoRedo();
    }

    public boolean isUndoAvailable() {
        if (_contextsToUndo == null || _contextsToUndo.isEmpty()) return false;
        return true;
    }
    
    /**
     * Returns the name of the context undo would apply next, the last undo entry, or null when
     * there is none.
     */
    public String getUndoName() {
    	if (_contextsToUndo == null || _contextsToUndo.isEmpty()) return null;
    	int idx = _contextsToUndo.size()-1;
        LyContext context = _contextsToUndo.get(idx)._context;
        return context.getName();
    }

    public boolean isRedoAvailable() {
        if (_undoneContexts == null || _undoneContexts.isEmpty()) return false;
        return true;
    }
    
    /**
     * Returns the name of the context redo would apply next, the last undone entry, or null when
     * there is none.
     */
    public String getRedoName() {
    	if (_undoneContexts == null || _undoneContexts.isEmpty()) return null;
    	int idx = _undoneContexts.size()-1;
        LyContext context = _undoneContexts.get(idx)._context;
        return context.getName();
    }

    /**
     * Returns false when there is nothing to undo or the replay fails; on success the entry moves
     * to the redo stack.
     */
    public boolean undo(LyDataSession session) {
        if (!isUndoAvailable()) return false;
        
        LyApplication application = session.getApplication();
        LyContext oldContext = application.getCurrentContext();
        // The application's current context is set to null while the replay runs and is restored
        // just before returning.
        application.setCurrentContext(null);
        
        int idx = _contextsToUndo.size()-1;
        _LyUndoRedoOperation undoRedo = _contextsToUndo.get(idx);
        // The replay always runs on the topmost session, found by following parents.
        session = getRootSession(session);
        ArrayList<LyOperation> operations = undoRedo._operations;
        LyContext undoContext = newContext(session);
        undoContext.setInternal();
        try {
            int n = operations.size();
            // Operations are undone from last to first. For example, a recorded [create A, set A]
            // is undone as set A first, then create A, which deletes A.
            for (int i = n-1; i >= 0; i--) {
                LyOperation operation = operations.get(i);
                undoOperation(undoContext, operation);
            }
            undoContext.commit();
        }
        catch (Exception e) {
            // An exception is logged and rolled back; the context's status is then not COMPLETED,
            // which the check below handles.
            _session.getEnvironment().writeException(e);
            undoContext.rollback();
        }
        if (_undoneContexts == null) {
            _undoneContexts = new ArrayList <_LyUndoRedoOperation> ();
        }
        // The entry leaves the undo stack whatever the outcome, so after a failure it is in
        // neither list.
        _contextsToUndo.remove(undoRedo);
        boolean result;
        if (undoContext.getStatus() != LyContext.Status.COMPLETED) {
            LyEnvironment environment = _session.getEnvironment();
            environment.logError("An error occured while undoing context");
            Vector<LyError> v = undoContext.getErrors(LyObject.LEVEL_ERROR);
            int n = v == null ? 0 : v.size();
            for (int i = 0; i < n; i++) {
                LyError error = v.elementAt(i);
                String message = error.getMessage(environment);
                environment.logError(message);
            }
            undoContext.rollback();
            result = false;
        }
        else {
            _undoneContexts.add(undoRedo);
            result = true;
        }
        
        // false keeps the remaining redo entries; only the index is rebuilt.
        resetUndoRedo(false);
        
        application.setCurrentContext(oldContext);
        
        return result;
    }
    
    /**
     * Sub-operations are undone in reverse before the operation itself, except for DELETE, whose
     * case interleaves them with the recreation. An operation can appear in its own sub-list, and
     * identity checks skip it there.
     */
    protected void undoOperation(LyContext context, LyOperation operation) {
        LyOperation.Type operType = operation.getType();
        LyObject object = operation.getObject();
        ArrayList<LyOperation> operations = operation._operations;
        LyValueSet oldValues = operation._oldValues;
        if (operations != null && operType != LyOperation.Type.DELETE) { // sub-operations of a delete are undone in the DELETE case
            int n = operations.size();
            for (int i = n-1; i >= 0; i--) {
                LyOperation subOperation = operations.get(i);
                if (subOperation != operation) {
                    undoOperation(context, subOperation);
                }
            }
        }
        switch (operType) {
            case CREATE:
                // An object that is already deleted has nothing left to undo.
                if (object.isDeleted()) return;
                // its values, its relations among them, are those its redo creates it with
                operation._values = object.getValues();
                context.deleteObject(object);
                break;
            case SET: {
                if (object.isDeleted()) return;
                // Missing or empty old values leave nothing to restore.
                if (oldValues == null || oldValues.getSize() <= 0) return;
                LyValueSet valuesToSet = new LyValueSet();
                int n = oldValues.getSize();
                for (int i = 0; i < n; i++) {
                    LyValue value = oldValues.getFieldValue(i);
                    LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();
                    // Fields marked MARK_ID are left out, so the object's identifying fields are
                    // not rewritten.
                    if (!fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
                        valuesToSet.addValue(value);
                    }
                }
                if (valuesToSet.getSize() > 0) {
                    // Encoding is skipped only around setValues and is switched back on right
                    // after.
                    object.skipEncoding(true);
                    context.setValues(object, valuesToSet);
                    object.skipEncoding(false);
                }
                break;
            }
            // Walks the sub-operations in reverse. When it reaches the operation itself, it
            // recreates the object from its saved values, so sub-operations listed after it are
            // undone before the recreation and those listed before it after.
            case DELETE: {
                int n = operations.size();
                for (int i = n-1; i >= 0; i--) {
                    LyOperation subOperation = operations.get(i);
                    if (subOperation == operation) {
                        LyClassInfo objectClassInfo = object.getClassInfo();
                        LyInfo parent = objectClassInfo.getParent();
                        // The object is recreated only when its class's parent is neither an array
                        // field nor a relation field, or is a struct field. For example, a plain
                        // LyArrayFieldInfo parent skips recreation.
                        if (!(parent instanceof LyArrayFieldInfo ||
                              parent instanceof LyRelationFieldInfo) ||
                            parent instanceof LyStructFieldInfo)
                        {
                            object.reset(context, true, operation._values);
                            context.createObject(object);
                        }
                    }
                    else {
                        undoOperation(context, subOperation);
                    }
                }
                break;
            }
        }
    }

    /**
     * Mirrors undo with operations in forward order; on success the entry moves back to the undo
     * stack. Unlike undo, it leaves the application's current context as it is.
     */
    public boolean redo(LyDataSession session) {
        if (!isRedoAvailable()) return false;
        
        int idx = _undoneContexts.size()-1;
        _LyUndoRedoOperation undoRedo = _undoneContexts.get(idx);
        session = getRootSession(session);
        ArrayList<LyOperation> operations = undoRedo._operations;
        LyContext context = newContext(session);
        context.setInternal();
        try {
            int n = operations.size();
            for (int i = 0; i < n; i++) {
                LyOperation operation = operations.get(i);
                redoOperation(context, operation);
            }
            context.commit();
        }
        catch (Exception e) {
        	_session.getEnvironment().writeException(e);
            context.rollback();
        }
        if (_contextsToUndo == null) {
            _contextsToUndo = new ArrayList <_LyUndoRedoOperation> ();
        }
        // The entry leaves the redo stack whatever the outcome, so after a failure it is in
        // neither list.
        _undoneContexts.remove(undoRedo);
        boolean result;
        if (context.getStatus() != LyContext.Status.COMPLETED) {
            LyEnvironment environment = _session.getEnvironment();
            environment.logError("An error occured while redoing context");
            Vector<LyError> v = context.getErrors(LyObject.LEVEL_ERROR);
            int n = v == null ? 0 : v.size();
            for (int i = 0; i < n; i++) {
                LyError error = v.elementAt(i);
                String message = error.getMessage(environment);
                environment.logError(message);
            }
            context.rollback();
            result = false;
        }
        else {
            _contextsToUndo.add(undoRedo);
            result = true;
        }
        
        // false keeps the remaining redo entries.
        resetUndoRedo(false);
        
        return result;
    }
    
    /**
     * Replays the operation itself first and then its sub-operations in forward order, the reverse
     * of undoOperation. DELETE returns straight away, so its sub-operations are not replayed.
     */
    protected void redoOperation(LyContext context, LyOperation operation) {
        LyOperation.Type operType = operation.getType();
        LyObject object = operation.getObject();
        ArrayList<LyOperation> operations = operation._operations;
        LyValueSet values = operation._values;
        switch (operType) {
            case CREATE:
                LyClassInfo objectClassInfo = object.getClassInfo();
                LyInfo parent = objectClassInfo.getParent();
                if (!(parent instanceof LyArrayFieldInfo ||
                      parent instanceof LyRelationFieldInfo) ||
                    parent instanceof LyStructFieldInfo)
                {
                    // The reset flag is the negation of _onlyNotLocal, whereas undo's DELETE case
                    // always passes true.
                    object.reset(context, !operation._onlyNotLocal, values);
                    context.createObject(object);
                }
                break;
            case SET:
                if (!object.isDeleted()) {
                    // Without recorded values the object is stored as it currently is; otherwise
                    // the recorded values are applied with encoding skipped.
                    if (values == null) {
                        context.setObject(object);
                    }
                    else {
                        object.skipEncoding(true);
                        context.setValues(object, values);
                        object.skipEncoding(false);
                    }
                }
                break;
            case DELETE:
                context.deleteObject(object);
                return;
        }
        if (operations != null && operType != LyOperation.Type.DELETE) {
            Iterator<LyOperation> it = operations.iterator();
            while (it.hasNext()) {
                LyOperation subOperation = it.next();
                if (subOperation != operation) {
                    redoOperation(context, subOperation);
                }
            }
        }
    }

    /**
     * Follows getParent until it returns null and returns the last non-null session; a null
     * argument returns null.
     */
    protected LyDataSession getRootSession(LyDataSession session) {
        LyDataSession parent = session;
        while(parent != null) {
            session = parent;
            parent = session.getParent();
        }
        return session;
    }
    
    /* ------------------------- */
    /*        Listener           */
    /* ------------------------- */

    public boolean objectCreated(LyDataSourceEvent event) {
        // Creation events never change the history, and this listener is not registered for them.
        return false;
    }

    public boolean objectDeleted(LyDataSourceEvent event) {
        return receiveEvent(event);
    }

    public boolean objectModified(LyDataSourceEvent event) {
        return receiveEvent(event);
    }
    
	/**
	 * An outside change to an object in the history makes entries stale. It finds the lowest
	 * undo-stack index whose objects include the object and drops that entry and every later one,
	 * freeing their contexts. Example: undo stack [A, B, C] with the object in B drops C and then
	 * B, keeping A. If the object is not in the undo stack, the redo stack is searched the same
	 * way. Returns true if anything was dropped.
	 */
	protected boolean receiveEvent(LyDataSourceEvent event) {
        if (_nbUndoRedo == 0) return false;
        // Events that have not yet been notified are ignored.
        if (!event.isNotified()) return false;
        LyObject object = (LyObject) event.getObject();
        // The combined index rejects objects absent from both stacks without scanning each entry.
        if (!_objects.contains(object)) return false;
        int i, j, n;
        
        /* Search the first operation to undo which contains the object */
        n = _contextsToUndo == null ? 0 : _contextsToUndo.size();
        for (i = 0; i < n; i++) {
            _LyUndoRedoOperation undoRedo = _contextsToUndo.get(i);
            LyObjectList objects = undoRedo.getObjects();
            if (objects.contains(object)) {
                break;
            }
        }
        if (i != n) {
            for (j = n-1; j >= i; j--) {
                _LyUndoRedoOperation undoRedo = _contextsToUndo.remove(j);
                undoRedo._context.free();
            }
            // true also frees the whole redo list, since it builds on the undo entries just
            // dropped.
            resetUndoRedo(true);
            return true;
        }
        
        /* Else search the first operation to redo which contains the object */
        n = _undoneContexts == null ? 0 : _undoneContexts.size();
        for (i = 0; i < n; i++) {
            _LyUndoRedoOperation undoRedo = _undoneContexts.get(i);
            LyObjectList objects = undoRedo.getObjects();
            if (objects.contains(object)) {
                break;
            }
        }
        if (i != n) {
            for (j = n-1; j >= i; j--) {
                _LyUndoRedoOperation undoRedo = _undoneContexts.remove(j);
                undoRedo._context.free();
            }
            // Only redo entries were dropped here, so the undo stack is kept and only the index is
            // rebuilt.
            resetUndoRedo(false);
            return true;
        }
        
        return false;
    }


    /* ------------------------------- */
    /*    Internal data structures     */
    /* ------------------------------- */

    /** Context to undo or redo */
    class _LyUndoRedoOperation {
        /**
         * _context is kept alive for its name and is freed when the entry leaves the history;
         * _operations is captured once, when the entry is recorded.
         */
        LyContext _context;
        ArrayList<LyOperation> _operations;

        /**
         * Builds a new list on every call, merging the objects of all recorded operations.
         */
        LySimpleObjectList getObjects() {
            LySimpleObjectList objects = new LySimpleObjectList(false);
            int n = _operations.size();
            objects.setSorted(false);
            for (int i = 0; i < n; i++) {
                LyOperation operation = _operations.get(i);
                LyObjectList opObjects = getObjects(operation);
                objects.addList(opObjects);
            }
            return objects;
        }
        
        /**
         * Gathers, recursively, the operation's object, its listed objects and the objects of its
         * sub-operations, skipping deleted ones. Skipping the operation itself among its
         * sub-operations keeps the recursion from looping forever.
         */
        LyObjectList getObjects(LyOperation operation) {
            LySimpleObjectList objects = new LySimpleObjectList(false);
            LyObject object = operation.getObject();
            objects.setSorted(false);
            if (object != null && !object.isDeleted()) {
                objects.add(object);
            }
            LyObjectList operObjects = operation.getObjects();
            int n = operObjects == null ? 0 : operObjects.getSize();
            for (int i = 0; i < n; i++) {
                object = operObjects.getObject(i);
                if (!object.isDeleted()) {
                    objects.add(object);
                }
            }
            Iterator<LyOperation> it = operation.iterator();
            // The iterator can be null, meaning the operation has no sub-operations.
            if (it != null) {
                while(it.hasNext()) {
                    LyOperation subOperation = it.next();
                    if (subOperation != operation) {
                        LyObjectList subObjects = getObjects(subOperation);
                        objects.addList(subObjects);
                    }
                }
            }
            return objects;
        }
    }

}
