/*
 * Caches, for each source object, the target objects reached by following a field's path and the
 * target-field value computed over them, so getValue walks the path once per object. _results
 * holds target lists and _values holds values, both keyed by object id; sentinel objects stand for
 * an empty list and a null value because Hashtable rejects nulls. The first lookup builds a
 * sources workspace and a targets workspace and listens to the targets. Later target additions,
 * removals, counter changes and field changes are mapped back to their sources, whose caches are
 * updated, and each source whose value changed is refreshed.
 */
package leon.data.daemon;

import java.util.Enumeration;
import java.util.Hashtable;

import leon.data.LyDataSourceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceCounterListener;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyPath;

public class LyPathDaemon extends LyFieldInfoDaemon implements LyWorkSpaceListener, LyWorkSpaceCounterListener {
    public static final String __VERSION = "$Id: LyPathDaemon.java 28980 2010-12-22 10:53:09Z developer1 $" ;

    /**
     * Path followed from a source object; its target field info supplies the value computed over
     * the reached targets.
     */
    LyPath _path;
    /**
     * Per source id: the LyObjectList of targets, or EMPTY_LIST once the lookup found none. An
     * absent key means the targets are not yet computed.
     */
    Hashtable<LyObjectId, Object> _results;
    /**
     * Per source id: the cached path value, or EMPTY_VALUE when it computed to null, so a cached
     * null can be told apart from a missing entry.
     */
    Hashtable<LyObjectId, Object> _values;
    /**
     * Created by the first findTargets call; each later source is added to it, and removeResult
     * takes sources out of it.
     */
    LySimpleWorkSpace _sourcesWorkSpace;
    /**
     * Workspace of targets derived from the sources workspace along _path; this daemon listens to
     * it for target changes.
     */
    LyWorkSpace _targetsWorkSpace;

    /**
     * Identity sentinels, compared with == only.
     */
    static Object EMPTY_LIST = new Object();
    static Object EMPTY_VALUE = new Object();

    public LyPathDaemon(LyClassInfo sourceClass, LyFieldInfo fieldInfo) {
        super(sourceClass, fieldInfo);

        _path = fieldInfo.getPath();
        _values = new Hashtable<LyObjectId, Object>();
        _results = new Hashtable<LyObjectId, Object>();
        _sourcesWorkSpace = null;
        _targetsWorkSpace = null;
    }

    /**
     * Returns the cached value when present, turning EMPTY_VALUE back into null; on a miss it
     * computes and caches the value. computeValue may already have stored a value through
     * putResult; the put here stores the value it returned.
     */
    @Override
    public Object getValue(LyObject object) {
        if (object == null) {
            throw new IllegalArgumentException("BF AppEngine : object can't be null");
        }

        LyObjectId id = object.getObjectId();
        Object value = _values.get(id);
        if (value == null) {
            value = computeValue(object);
            if (value == null) {
                _values.put(id, EMPTY_VALUE);
            } else {
                _values.put(id, value);
            }
        } else if (value == EMPTY_VALUE) {
            return null;
        }
        return value;
    }

    /**
     * Resolves targets lazily: with no cached result it calls findTargets and stores the list, or
     * EMPTY_LIST, through putResult, which calls back into computeValue; that nested call finds
     * the stored result and so does not recurse again. The result is read again afterwards because
     * putResult stores nothing for an object failing checkInstance, and in that case null is
     * returned.
     */
    public Object computeValue(LyObject object) {
        if (object == null) {
            throw new IllegalArgumentException("BF AppEngine : object can't be null");
        }

        Object result = getResult(object);
        LyObjectList targets = null;
        if (result == null) {
            targets = findTargets(object);
            if (targets == null) {
                putResult(object, EMPTY_LIST, true);
            } else {
                putResult(object, targets, true);
            }

            result = getResult(object);
            if (result == null) {
                return null;
            }
        }

        if (result == EMPTY_LIST) {
            return null;
        }

        LyFieldInfo targetFieldInfo = _path.getTargetFieldInfo();
        // Example: targets [t1] return t1's own value of the target field; targets [t1, t2] are
        // both passed to the target field info's compute with its flag set to true.
        if (((LyObjectList)result).getSize() == 1) {
            return ((LyObjectList)result).getObject(0).getValue(targetFieldInfo);
        } else {
            return targetFieldInfo.compute((LyObjectList)result, true);
        }
    }

    /**
     * Drops both caches for the object and removes it from the sources workspace.
     */
    @Override
    public void freeValue(LyObject object) {
        removeResult(object);
    }

    Object getResult(LyObject object) {
        LyObjectId id = object.getObjectId();
        return _results.get(id);
    }

    /**
     * Stores the result and at once recomputes and caches the value, so _values is kept in step
     * with _results. Objects failing checkInstance are not cached at all.
     */
    void putResult(LyObject object, Object result, boolean unlock) {
        if (!object.checkInstance()) {
            return;
        }

        LyObjectId id = object.getObjectId();
        _results.put(id, result);
        Object value = computeValue(object);
        if (value == null) {
            value = EMPTY_VALUE;
        }

        _values.put(id, value);
    }

    /**
     * Clears both caches and, once the sources workspace exists, removes the object from it.
     */
    void removeResult(LyObject object) {
        LyObjectId id = object.getObjectId();
        _values.remove(id);
        _results.remove(id);
        if (_sourcesWorkSpace != null) {
            _sourcesWorkSpace.removeObject(object);
        }
    }

    /**
     * Returns null both when nothing is cached and when the cached result is EMPTY_LIST.
     */
    LyObjectList getTargets(LyObject object) {
        Object result = getResult(object);
        if (result == null) {

            return null;
        }

        if (result == EMPTY_LIST) {
            return null;
        }

        return (LyObjectList)result;
    }

    /**
     * Finds the sources linked to a target in one of two ways: with fromResults, by scanning every
     * cached result for one that is, or contains, the target; otherwise by asking the targets
     * workspace. Returns null when the chosen store is absent or no source matches. Ids whose
     * logical object is null are skipped.
     */
    LyObjectList findSources(LyObject target, boolean fromResults) {
        if (_targetsWorkSpace==null && !fromResults) {
            return null;
        }

        if (_results == null && fromResults) {
            return null;
        }

        if (fromResults) {
            LySimpleObjectList result = null;
            Enumeration<LyObjectId> e = _results.keys();
            while (e.hasMoreElements()) {
                LyObjectId sourceId = e.nextElement();
                LyObject source = sourceId.getLogicalObject();
                if (source == null) {
                    continue;
                }

                Object sourceResult = getResult(source);
                if (sourceResult instanceof LyObject && sourceResult==target) {
                    if (result == null) {
                        result = new LySimpleObjectList(source);
                    } else {
                        result.addObject(source);
                    }
                } else if (sourceResult instanceof LyObjectList && ((LyObjectList)sourceResult).contains(target)) {
                    if (result == null) {
                        result = new LySimpleObjectList(source);
                    } else {
                        result.addObject(source);
                    }
                }
            }
            return result;
        } else {
            return _targetsWorkSpace.getSources(target);
        }
    }

    /**
     * The first call seeds a new sources workspace with this source, derives the targets workspace
     * from it along _path and registers this daemon as its listener; it returns a list built from
     * the targets workspace, or null when that is empty. Later calls add the source to the
     * existing workspace and follow the path for that single source only, returning a list of its
     * targets or null.
     */
    LyObjectList findTargets(LyObject source) {
        if (_sourcesWorkSpace == null) {
            _sourcesWorkSpace = new LySimpleWorkSpace(null, source, true);
            _targetsWorkSpace = (LyWorkSpace)_sourcesWorkSpace.getList(null,_sourceClass,_path,true);
            _targetsWorkSpace.addListener(this);
            if (_targetsWorkSpace.getSize() > 0) {
                return new LySimpleObjectList(_targetsWorkSpace);
            }
            return null;
        }
        _sourcesWorkSpace.addObject(source);
        LyObjectList list = new LySimpleObjectList(source);
        LyObjectList targets = list.getList(null, _sourceClass, _path, false);
        if (targets == null) {
            return null;
        }
        return new LySimpleObjectList(targets);
    }

    /**
     * Releases the workspaces, passing this daemon when freeing the targets workspace it listens
     * to, then empties both caches.
     */
    @Override
    public void unload() {
        if (_targetsWorkSpace != null) {
            _targetsWorkSpace.free(this);
        }
        if (_sourcesWorkSpace != null) {
            _sourcesWorkSpace.free(null);
        }
        _results.clear();
        _values.clear();
    }


    /**
     * Creation is not handled here: returns false without touching the caches.
     */
    @Override
    public boolean objectCreated(LyDataSourceEvent event) {

        return false;
    }

    /**
     * Only objects with a cached result are handled; removeResult drops their caches and their
     * place in the sources workspace.
     */
    @Override
    public boolean objectDeleted(LyDataSourceEvent event) {
        LyObject object = (LyObject) event.getObject();

        if (!contains(object)) {
            return false;
        }

        removeResult(object);



        return true;
    }

    /**
     * Reports the event as handled without changing any cache.
     */
    @Override
    public boolean objectModified(LyDataSourceEvent event) {

        return true;
    }


    /**
     * Membership is decided by _results alone.
     */
    boolean contains(LyObject object) {
        LyObjectId id = object.getObjectId();
        return _results.containsKey(id);
    }

    /**
     * A target joined the targets workspace: each source the workspace links to it gets the target
     * appended to its cached list, and each source whose value changes is refreshed.
     */
    public boolean objectAdded(LyWorkSpaceEvent event) {
        LyObject target = event.getObject();
        LyObjectList sources = findSources(target, false);
        refresh(sources, target, true);

        return true;
    }

    /**
     * Only sources that held the target in their cached result but are no longer linked to it by
     * the workspace lose it. Example: cached sources {A, B} and workspace sources {B} leave only A
     * to be updated. With no workspace sources all cached sources are updated; with no cached
     * sources nothing is.
     */
    public boolean objectRemoved(LyWorkSpaceEvent event) {
        LyObject target = event.getObject();
        LyObjectList resultSources = findSources(target, true);
        LyObjectList wsSources = findSources(target, false);

        LySimpleObjectList sources = null;
        LyObject source;
        if (resultSources != null) {
            if (wsSources != null) {
                int n = resultSources.getSize();
                for (int i=0;i<n;i++) {
                    source = resultSources.getObject(i);
                    if (!wsSources.contains(source)) {
                        if (sources == null) {
                            sources = new LySimpleObjectList();
                        }
                        sources.addObject(source);
                    }
                }
            } else {
                sources = new LySimpleObjectList(resultSources);
            }
        }
        refresh(sources, target, false);

        return true;
    }

    /**
    * @see LyWorkSpaceCounterListener#counterChanged(LyWorkSpaceEvent)
    */
    public boolean counterChanged(LyWorkSpaceEvent event) {
        // An incremented counter is treated as an added target, anything else as a removed one.
        if (event.isIncremented()) {
            return objectAdded(event);
        } else {
            return objectRemoved(event);
        }
    }

    /**
    * @see LyWorkSpaceListener#objectChanged(LyWorkSpaceEvent)
    */
    public boolean objectChanged(LyWorkSpaceEvent event) {
        LyFieldInfo targetFieldInfo = _path.getTargetFieldInfo();

        LyObject target = event.getObject();
        LyObjectList sources = findSources(target, false);
        int n = sources == null ? 0 : sources.getSize();
        LyValueSet values = event.getValues();

        for (int i=0;i<n;i++) {
            LyObject object = sources.getObject(i);
            LyObjectId id = object.getObjectId();
            Object oldValue = _values.get(id);
            Object newValue = computeValue(object);
            if (oldValue == EMPTY_VALUE) {
                oldValue = null;
            }

            if (!_fieldInfo.equals(oldValue, newValue)) {
                if (newValue == null) {
                    _values.put(id, EMPTY_VALUE);
                } else {
                    _values.put(id, newValue);
                }

                if (values == null || values.getSize() == 0 || values.contains(targetFieldInfo)) {
                    refresh(object);
                }
            }
        }

        return true;
    }

    /**
     * Appends the target to the source's cached list, starting a new list when nothing or
     * EMPTY_LIST is cached and wrapping a single cached object into a list. An existing list is
     * changed in place and then stored again so putResult recomputes the value.
     */
    void addObject(LyObject object, LyObject target) {
        Object result = getResult(object);
        LySimpleObjectList list;

        if (result == null || result == EMPTY_LIST) {
            list = new LySimpleObjectList();
        } else {
            if (result instanceof LyObject) {
                list = new LySimpleObjectList((LyObject)result);
            } else {
                list = (LySimpleObjectList)result;
            }
        }
        list.addObject(target);
        putResult(object, list, false);
    }

    /**
     * Removes the target from the cached list in place; a list that becomes empty is replaced by
     * EMPTY_LIST. When nothing is cached nothing is stored, so no entry is created; an EMPTY_LIST
     * result is stored again, which recomputes its value.
     */
    void removeObject(LyObject object, LyObject target) {
        Object result = getResult(object);

        if (result == null || result == EMPTY_LIST) {
            // Do nothing
        } else {
            LySimpleObjectList list = (LySimpleObjectList)result;
            if (list.contains(target)) {
                list.removeObject(target);
            }
            if (list.getSize() == 0) {
                result = EMPTY_LIST;
            } else {
                result = list;
            }
        }
        if (result != null) {
            putResult(object, result, false);
        }
    }

    /**
     * Applies the add or remove to each source in turn, then compares the value before and after;
     * only a source whose value differs gets the new value cached and refresh called. A null list
     * does nothing.
     */
    void refresh(LyObjectList objects, LyObject target, boolean add){

        int n = objects == null ? 0 : objects.getSize();
        LyObject object;

        for (int i=0;i<n;i++) {
            object = objects.getObject(i);
            // Read before the change, since addObject and removeObject store the new value.
            Object oldValue = _values.get(object.getObjectId());

            if (add) {
                addObject(object,target);
            } else {
                removeObject(object,target);
            }

            Object newValue = computeValue(object);

            if (oldValue == EMPTY_VALUE) {
                oldValue = null;
            }

            if (!_fieldInfo.equals(oldValue, newValue)) {
                if (newValue == null) {
                    newValue = EMPTY_VALUE;
                }
                _values.put(object.getObjectId(), newValue);
                refresh(object);
            }
        }
    }

    /**
     * Asks the object to refresh only this daemon's field.
     */
    void refresh(LyObject object){
        LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>(_fieldInfo);
        object.refresh(fields);
    }

    /**
     * Moves both cache entries from the old id to the new one so cached state follows an object
     * whose id was rehashed; ids with no entry are left alone.
     */
    @Override
    public void idRehashed(LyObjectId oldObjectId, LyObjectId newObjectId) {
        if (_results!=null && _results.containsKey(oldObjectId)) {
            Object value = _results.remove(oldObjectId);
            _results.put(newObjectId,value);
        }
        if (_values!=null && _values.containsKey(oldObjectId)) {
            Object value = _values.remove(oldObjectId);
            _values.put(newObjectId,value);
        }
    }
}
