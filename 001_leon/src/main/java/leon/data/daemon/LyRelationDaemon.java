/*
 * Base for daemons that keep, per source object of _sourceClass, the targets of a relation field
 * and derive the field value from them as object ids. The cached result per object id is
 * EMPTY_LIST for no target, a single LyObject for one, or a LySimpleObjectList for several;
 * putResult brings other lists into that form. Subclasses supply findTargets and findSources; data
 * source events drive addObject, updateObject, removeObject, addRelation and removeRelation, which
 * keep the cache in step and push the recomputed value with setValue. When _addNewObjects is set
 * every source must already be cached, and a missing result raises IllegalStateException.
 */
package leon.data.daemon;

import java.util.Hashtable;

import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyDataSourceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;

public abstract class LyRelationDaemon extends LyFieldInfoDaemon {

    public static final String __VERSION = "$Id: LyRelationDaemon.java 41140 2012-10-11 09:52:22Z developer2 $";

    /**
     * When true, creations are always tracked, and a source without a cached result is an error
     * rather than a cue to look its targets up.
     */
    protected boolean _addNewObjects;
    /**
     * Per source id: EMPTY_LIST, one target LyObject, or a LySimpleObjectList of targets. No key
     * means not yet computed.
     */
    protected Hashtable<LyObjectId, Object> _results;

    /** Mean the relation list is empty */
    protected static Object EMPTY_LIST = "__emptyList__";

    protected LyRelationDaemon(LyClassInfo sourceClass, LyRelationFieldInfo relation, boolean addNewObjects) {
        super(sourceClass, relation);
        _addNewObjects = addNewObjects;
        _results = new Hashtable<LyObjectId, Object>();

    }

    protected Object getResult(LyObject object) {
        LyObjectId id = object.getObjectId();
        return _results.get(id);
    }

    /**
     * Normalises before storing: null becomes EMPTY_LIST and any other LyObjectList is wrapped in
     * a LySimpleObjectList, so later code can cast the stored list and change it in place. Any
     * other type raises IllegalStateException. Objects failing checkInstance are not stored.
     */
    protected void putResult(LyObject object, Object result) {
        if (!object.checkInstance()) {
            return;
        }

        if (result != EMPTY_LIST && !(result instanceof LyObject) && !(result instanceof LySimpleObjectList)) {

            if (result == null) {
                result = EMPTY_LIST;
            } else if (result instanceof LyObjectList) {
                result = new LySimpleObjectList((LyObjectList)result);
            } else {
                throw new IllegalStateException("Leonardi : result " + result + " for object " + object + " is invalid.");
            }
        }

        LyObjectId id = object.getObjectId();
        _results.put(id, result);
    }

    protected void removeResult(LyObject object) {
        LyObjectId id = object.getObjectId();
        _results.remove(id);
    }

    /**
     * Starts the object at EMPTY_LIST so addRelation finds a result even when _addNewObjects
     * forbids a missing one, then adds each target, which grows the cache and sets the field value
     * step by step.
     */
    protected void addObject(LyObject object, LyObjectList targets, LyDataSourceEvent event) {
        putResult(object, EMPTY_LIST);
        int n = targets == null ? 0 : targets.getSize();
        for (int i = 0; i < n; i++) {
            addRelation(object, targets.getObject(i), true, event);
        }

    }

    /**
     * Removes relations from the last target back to the first, then drops the cache entry. With
     * several targets getTargets returns the stored list itself and removeRelation shrinks that
     * same list, so walking backwards keeps the remaining indices valid.
     */
    protected void removeObject(LyObject object, LyDataSourceEvent event) {
        LyObjectList list = getTargets(object);
        LyObject result;
        int n = list == null ? 0 : list.getSize();
        for (int i = n - 1; i >= 0; i--) {
            result = list.getObject(i);
            removeRelation(object, result, true, event);
        }
        removeResult(object);
    }

    protected boolean contains(LyObject object) {
        LyObjectId id = object.getObjectId();
        return _results.containsKey(id);
    }

    /**
     * Objects outside _sourceClass are ignored, and so is a target already related. The cache
     * moves from EMPTY_LIST to the single target, then to a list once a second target arrives;
     * example: cached t1, adding t2 stores [t1, t2]. After a change the value is recomputed from
     * the full target list and set on the object along with the event.
     */
    protected void addRelation(LyObject object, LyObject target, boolean source, LyDataSourceEvent event) {
        if (object == null) {
            throw new IllegalArgumentException("BF AppEngine : object can't be null.");
        }
        if (target == null) {
            throw new IllegalArgumentException("BF AppEngine : target can't be null.");
        }
        if (!object.instanceOf(_sourceClass)) {
            return;
        }

        Object result = getResult(object);
        LySimpleObjectList targets;
        if (result == null) {
            if (_addNewObjects) {
                throw new IllegalStateException("BF AppEngine : result for object " + object + " shouldn't be null");
            } else {
                result = EMPTY_LIST;
            }
        }
        if (result == EMPTY_LIST) {
            putResult(object, target);
            targets = new LySimpleObjectList(target);
        } else if (result instanceof LyObject) {
            if (result == target) {
                return;
            }
            targets = new LySimpleObjectList((LyObject) result);
            targets.addObject(target);
            putResult(object, targets);
        } else {
            if (result instanceof LySimpleObjectList) {
                targets = (LySimpleObjectList) result;
            } else {
                targets = new LySimpleObjectList((LyObjectList) result);
            }
            if (targets.contains(target)) {
                return;
            }
            targets.addObject(target);
            putResult(object, targets);
        }

        Object value = computeValue(targets);
        setValue(object, _fieldInfo, value, event);
    }

    /**
     * During loading the cache entry and the object's local value are dropped instead of updated,
     * so event must not be null. Otherwise a target not present is ignored; removing the single
     * cached target leaves EMPTY_LIST and a null value, and a list shrinking to one target is
     * stored as that target alone. Example: [t1, t2] minus t2 stores t1 and sets the value from
     * the one-element list.
     */
    protected void removeRelation(LyObject object, LyObject target, boolean source, LyDataSourceEvent event) {
        if (object == null) {
            throw new IllegalArgumentException("BF AppEngine : object can't be null.");
        }
        if (target == null) {
            throw new IllegalArgumentException("BF AppEngine : target can't be null.");
        }
        if (!object.instanceOf(_sourceClass)) {
            return;
        }

        if (event.isLoading()) {
            removeResult(object);
            object.removeLocalValue(_fieldInfo);
            return;
        }

        Object result = getResult(object);
        LySimpleObjectList targets;
        // With _addNewObjects every source is cached, so a missing entry is an error; otherwise an
        // uncached source has nothing to remove.
        if (result == null && _addNewObjects) {
            throw new IllegalStateException("BF AppEngine : result for object " + object + " shouldn't be null");
        }

        if (result == null) {
            return;
        }
        if (result == EMPTY_LIST) {
            return;
        }
        if (result instanceof LyObject) {
            if (result != target) {
                return;
            }
            putResult(object, EMPTY_LIST);
            targets = null;
        } else {
            if (result instanceof LySimpleObjectList) {
                targets = (LySimpleObjectList) result;
            } else {
                targets = new LySimpleObjectList((LyObjectList) result);
            }
            if (!targets.contains(target)) {
                return;
            }
            targets.removeObject(target);
            int n = targets.getSize();

            if (n == 0) {
                putResult(object, EMPTY_LIST);
            } else if (n == 1) {
                putResult(object, targets.getObject(0));
            }
        }

        Object value = computeValue(targets);
        setValue(object, _fieldInfo, value, event);
    }

    /**
     * Wraps a single cached target into a new list; a cached list is returned as is, so callers
     * share it with the cache. Null means no targets or, when _addNewObjects is false, not yet
     * computed.
     */
    protected LyObjectList getTargets(LyObject object) {
        Object result = getResult(object);
        if (result == null && _addNewObjects) {
            throw new IllegalStateException("BF AppEngine : object " + object + " not found");
        }

        if (result == null) {
            return null;
        }
        if (result == EMPTY_LIST) {
            return null;
        }
        if (result instanceof LyObject) {
            return new LySimpleObjectList((LyObject) result);
        }
        return (LyObjectList) result;
    }

    /**
     * On a miss, and only when _addNewObjects is false, targets are looked up through findTargets
     * and cached in normalised form: none as EMPTY_LIST, one as the object, several as the list.
     * The value is then computed from the targets on every call, since it is not cached
     * separately.
     */
    @Override
    public Object getValue(LyObject object) {
        if (object == null) {
            throw new IllegalArgumentException("BF AppEngine : object can't be null");
        }

        Object result = getResult(object);
        LyObjectList targets = null;

        if (result == null && _addNewObjects) {
            throw new IllegalStateException("BF AppEngine : object " + object + " not found");
        }

        if (result == null) {
            targets = findTargets(object);
            if (targets == null || targets.getSize() == 0) {
                putResult(object, EMPTY_LIST);
            } else {
                if (targets.getSize() == 1) {
                    putResult(object, targets.getObject(0));
                } else {
                    putResult(object, targets);
                }
            }
        } else if (result == EMPTY_LIST) {
            targets = null;
        } else if (result instanceof LyObject) {
            targets = new LySimpleObjectList((LyObject) result);
        } else {
            targets = (LyObjectList) result;
        }

        return computeValue(targets);
    }

    /**
     * Multiple fields yield the targets' object ids in list order, so three targets give a
     * three-element array; single fields yield one id and reject more than one target with
     * IllegalStateException. No targets gives null.
     */
    protected Object computeValue(LyObjectList objects) {
        int n = objects == null ? 0 : objects.getSize();

        if (n == 0) {
            return null;
        }

        if (_fieldInfo.isMultiple()) {
            // Value is an array of object IDs
            LyObjectId[] value = n == 0 ? null : new LyObjectId[n];
            for (int i = 0; i < n; i++) {
                LyObject o = objects.getObject(i);
                value[i] = o.getObjectId();
            }
            return value;
        } else {
            // Value is a unique object ID
            LyObject o = null;
            if (n > 1) {
                throw new IllegalStateException("BF AppEngine : find more than 1 object for a non multiple routed relation (" + _fieldInfo + ").");
            }
            o = objects.getObject(0);
            return o.getObjectId();
        }
    }

    /**
     * Forgets the cached targets; the object's stored field value is not touched here.
     */
    @Override
    public void freeValue(LyObject object) {
        if (object == null) {
            throw new IllegalArgumentException("BF AppEngine : object can't be null");
        }
        removeResult(object);
    }

    /**
     * objectDeleted calls this with fromResults true to find the sources whose relation must drop
     * a deleted object.
     */
    protected abstract LyObjectList findSources(LyObject target, boolean fromResults);

    /**
     * getValue and getObjectList treat a null result as no target.
     */
    protected abstract LyObjectList findTargets( LyObject object);

    /**
     * Returns the cached targets when present; otherwise looks them up and caches them through
     * addObject, which also sets the field value. Objects outside _sourceClass raise
     * IllegalArgumentException.
     */
    public LyObjectList getObjectList(LyObject object, LyDataSourceEvent event) {
        if (!object.instanceOf(_sourceClass)) {
            throw new IllegalArgumentException("BF AppEngine : invalid classInfo for object " + object);
        }

        LyObjectList list;
        if (contains(object)) {
            list = getTargets(object);
        } else {
            list = findTargets(object);
            addObject(object, list, event);
        }
        return list;
    }

    /**
     * Only the cache is cleared; values already set on objects stay.
     */
    @Override
    public void unload() {
        _results.clear();
    }

    /**
     * Events for other classes are ignored. A creation met while loading or through a notification
     * is skipped when _addNewObjects is false, unless the peer class's data source is rolling
     * back; an object with no peer class counts as rolling back. Otherwise the relation's current
     * objects are read from the object and either merged into an existing cache entry or cached
     * anew.
     */
    @Override
    public boolean objectCreated(LyDataSourceEvent event) {
        LyObject object = (LyObject) event.getObject();
        if (!object.instanceOf(_sourceClass)) {
            return false;
        }
        boolean isRollBack = false;
        LyClass peerClass = object.getClassInfo().getPeerClass();
        if (peerClass!=null ) {
            LyDataSource ds = peerClass.getDataSource();
            isRollBack = ds.isRollBack();
        } else {
            isRollBack = true;
        }
        if (!_addNewObjects && (event.isLoading() || event.isNotified()) && !isRollBack) {
            return false;
        }
        LyObjectList list = ((LyRelationFieldInfo) _fieldInfo).getObjects(object);
        if (contains(object)) {
            updateObject(object, list, event);
        } else {
            addObject(object, list, event);
        }
        return true;
    }

    /**
     * A deleted object outside _sourceClass is treated as a possible target: each source found
     * through the cached results drops its relation to it. A deleted source with a cache entry has
     * all its relations removed, the entry dropped and its local value for this field removed; an
     * uncached source is ignored.
     */
    @Override
    public boolean objectDeleted(LyDataSourceEvent event) {
        LyObject object = (LyObject) event.getObject();
        if (!object.instanceOf(_sourceClass)) {

            LyObjectList list = findSources(object, true);
            int n = list == null ? 0 : list.getSize();
            for (int i = 0; i < n; i++) {
                removeRelation(list.getObject(i), object, false, event);
            }
            return true;
        }

        if (!contains(object)) {
            return false;
        }

        removeObject(object, event);
        object.removeLocalValue(_fieldInfo);
        return true;
    }

    /**
     * Handled only for cached source-class objects, or for any source-class object when
     * _addNewObjects is set, and only when the event carries no value set or one holding a value
     * for this field. The new targets are read from the object and merged with updateObject.
     */
    @Override
    public boolean objectModified(LyDataSourceEvent event) {
        LyObject object = (LyObject) event.getObject();

        if (!object.instanceOf(_sourceClass)) {
            return false;
        }

        if (!_addNewObjects) {
            if (!contains(object)) {
                return false;
            }
        }

        LyValueSet values = event.getValues();
        if (values != null && values.getFieldValue(_fieldInfo) == null) {
            return false;
        }

        LyObjectList newList = ((LyRelationFieldInfo) _fieldInfo).getObjects(object);
        updateObject(object, newList, event);
        return true;
    }

    /**
    * Routine used for updating a Object
    */
    protected void updateObject(LyObject object, LyObjectList newList, LyDataSourceEvent event) {
        // Local list of the current targets; the removal loop reads it, and only invalid instances
        // are taken out of it.
        LySimpleObjectList list = new LySimpleObjectList(getTargets(object));
        LyObject target;

        int n = list == null ? 0 : list.getSize();
        LyObjectSource objectSource;

        // Remove old routed objects
        for (int i = n - 1; i >= 0; i--) {
            target = list.getObject(i);
            objectSource = target.getObjectSource();
            // A target is kept in play only if it is deleted or is still the very instance its
            // object source holds for its id; such a target missing from newList loses its
            // relation. Any other instance is dropped from the local list with a warning.
            if (target.isDeleted() || objectSource.getObject(target.getObjectId()) == target) {
                if (newList == null || !newList.contains(target)) {
                    removeRelation(object, target, true, event);
                }
            } else {
                // target is not the instance held by its object source
                getEnvironment().logWarning("BF AppEngine : An invalid object was detected in the daemon, removing it");
                list.removeObject(target);
            }
        }

        // Add new routed objects
        n = newList == null ? 0 : newList.getSize();
        // Targets in newList that the local list lacks are related through addRelation, which also
        // sets the field value each time.
        for (int i = 0; i < n; i++) {
            target = newList.getObject(i);
            // When the event type is TYPE_CREATE, every new target goes through addRelation. addRelation
            // still ignores targets already present.
            if (list == null || !list.contains(target) || event.getType() == LyDataSourceEvent.TYPE_CREATE) {
                addRelation(object, target, true, event);
            }
        }
    }
    
    /**
     * Moves the cache entry to the new id so a rehashed object keeps its cached targets.
     */
    @Override
    public void idRehashed(LyObjectId oldObjectId, LyObjectId newObjectId) {
        if ((_results != null) && (_results.containsKey(oldObjectId))) {
            Object value = _results.remove(oldObjectId);
            _results.put(newObjectId, value);
        }
    }
}
