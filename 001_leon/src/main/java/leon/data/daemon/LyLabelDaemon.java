package leon.data.daemon;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyDataSourceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceCounterListener;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyPath;

/**
 * A LyLabelDaemon listens to data modifications and computes automatically on
 * each modification the label of an object.
 */
public class LyLabelDaemon
    extends LyDaemon
    implements LyWorkSpaceListener, LyWorkSpaceCounterListener, LyLabelDaemonListener
{
    public static final String __VERSION = "$Id: LyLabelDaemon.java 28980 2010-12-22 10:53:09Z devone $";

    /**
     * Label for which this daemon is built
     */
    LyInfoLabel _label;
    /**
     * Table of results for each object. A result can be an object (when the
     * label path component reference an object), a set of object (a target) or
     * null
     */
    Hashtable<LyObjectId, Object> _results;
    /** Table of labels for each object */
    Hashtable<LyObjectId, String> _labels;
    /** Listeners registered on the daemon */
    Vector<LyLabelDaemonListener> _listeners;
    /** Internal workspace of sources objects managed by the daemon */
    LySimpleWorkSpace _sourcesWorkSpace;
    /** Workspace of targets objects computed from the sources objects */
    LyWorkSpace _targetsWorkSpace;
    /** Indicates if daemon has steps */
    boolean _hasSteps;

    /** Creates a new LyLabelDaemon */
    public LyLabelDaemon(LyClassInfo sourceClass, LyInfoLabel label)
    {
        // No listener is registered here; a daemon built this way only refreshes objects and any
        // listeners added later.
        this(sourceClass, label, null);
    }

    /** Creates a new LyLabelDaemon and adds a LyLabelDaemonListener */
    public LyLabelDaemon(LyClassInfo sourceClass, LyInfoLabel label, LyLabelDaemonListener listener)
    {
        super(sourceClass, label);

        if (label == null)
            throw new IllegalStateException("BF AppEngine : label parameter can't be null");

        _label = label;
        _results = new Hashtable<LyObjectId, Object>();
        _labels = new Hashtable<LyObjectId, String>();
        _hasSteps = false;

        if (listener != null)
            addListener(listener);

        // Find daemons in paths of this label.
        LyInfoList<LyPath> paths = label.getPaths();
        // A label without paths gives no nested daemons and never gets steps, so it never builds
        // workspaces.
        int n = (paths == null) ? 0 : paths.getSize();
        LyApplication application = sourceClass.getApplication();

        for (int i = 0; i < n; i++) {
            LyPath path = paths.getInfo(i);

            // Once any path has steps this stays true; findTargets then builds workspaces to track
            // target objects.
            if (!_hasSteps)
                _hasSteps = path.getSteps() != null;

            LyInfoLabel pathLabel = path.getFieldLabel();

            if (pathLabel != null && pathLabel != label)
            {
                if (pathLabel == label)
                    throw new IllegalStateException("BF AppEngine : invalid label " + label + ", it contains a path that references this label");

                // The application's daemon for the path's label is reused; otherwise a new one is
                // built with this daemon as its listener. Its label changes then reach this daemon
                // through refresh(object, fields).
                LyLabelDaemon daemon = application.getDaemon(pathLabel);
                if (daemon == null)
                    daemon = new LyLabelDaemon(path.getTarget(), pathLabel, this);
                else
                    daemon.addListener(this);
            }
        }

        // Both workspaces are created lazily by the first findTargets call.
        _sourcesWorkSpace = null;
        _targetsWorkSpace = null;
    }

    /** Returns the managed label */
    public LyInfoLabel getInfoLabel()
    {
        return _label;
    }

    /** Returns the string of an object */
    public String getString(LyObject object)
    {
        if (object == null)
            return null;

        LyObjectId id = object.getObjectId();
        // Only non-null labels are cached, so a label that computes to null is recomputed on every
        // call.
        String label = _labels.get(id);

        if (label == null) {
            label = computeString(object);

            if (label != null)
                _labels.put(id, label);
        }

        return label;
    }

    /** Computes the string of an object */
    public String computeString(LyObject object)
    {
        if (object == null)
            throw new IllegalArgumentException("BF AppEngine : object can't be null");

        // A null result means no targets have been computed for this object yet; EMPTY_LIST means
        // they were computed and there were none.
        Object result = getResult(object);

        if (result == null)
        {

            LyObjectList targets = findTargets(object);
            if (targets == null)
                putResult(object, EMPTY_LIST);
            else
                putResult(object, targets);
        }

        String label = _label.computeString(object);
        return label;
    }

    /**
     * Marker stored in _results for "targets computed, none found". It keeps computeString from
     * calling findTargets again for that object.
     */
    static Object EMPTY_LIST = new Object();
    /** Returns the result associated with an object */
    Object getResult(LyObject object)
    {
        LyObjectId id = object.getObjectId();
        return _results.get(id);
    }

    /**
     * Associates a result with the given object. Do nothing if the specified
     * object has been deleted. Such object can't be managed in this daemon.
     */
    void putResult(LyObject object, Object targets)
    {
        // Deleted objects get no entry, so contains() stays false for them and their events are
        // ignored.
        if (!object.checkInstance()) return;

        LyObjectId id = object.getObjectId();
        _results.put(id, targets);
    }

    /**
     * Removes the result associated with an object
     */
    public void removeResult(LyObject object)
    {
        LyObjectId id = object.getObjectId();
        _results.remove(id);
        _labels.remove(id);

        // Removes the object from the sources workspace
        if (_sourcesWorkSpace != null)
            _sourcesWorkSpace.removeObject(object);
    }

    /**
     * Update the source results after removing/adding targets
     */
    void updateResult(LyObject object, LyObject target, boolean add)
    {
        Object result = getResult(object);

        if (result != null && result != EMPTY_LIST)
        {
            // Adding a target that is already listed, or removing one that is absent, leaves the
            // list unchanged.
            LySimpleObjectList list = new LySimpleObjectList((LyObjectList) result);
            if (add && list.contains(target) == false)
                list.addObject(target);
            else
            if (!add && list.contains(target) == true)
                list.removeObject(target);

            // An emptied list is stored as EMPTY_LIST, never as an empty list.
            if (list.getSize() == 0)
            {
                LyObjectId id = object.getObjectId();
                _results.put(id, EMPTY_LIST);
            }
            else
                putResult(object, list);
        }
        else
        if (add)
        {
            // With no list yet, an added target starts a one-element list. A removal here changes
            // nothing.
            LySimpleObjectList list = new LySimpleObjectList(target);
            putResult(object, list);
        }
    }

    /**
     * Find sources objects for a given target, from the workspace or from
     * results table
     */
    LyObjectList findSources(LyObject target, boolean fromResults)
    {
        // Get the sources objects for this target 
        if (_targetsWorkSpace == null && !fromResults)
            return null;
        
        if (_results == null && fromResults)
            return null;

        if (fromResults)
        {
            LySimpleObjectList result = null;

            // Check all sources objects
            Enumeration<LyObjectId> e = _results.keys();
            while (e.hasMoreElements())
            {
                LyObjectId sourceId = e.nextElement();
                // Entries whose logical object can no longer be resolved are skipped.
                LyObject source = sourceId.getLogicalObject();
                if (source == null)
                    continue;

                Object r = getResult(source);
                // A result can be a single object, matched by identity, or a list, matched with
                // contains.
                if (r instanceof LyObject && r == target)
                {
                    if (result == null)
                        result = new LySimpleObjectList(source);
                    else
                        result.addObject(source);
                }
                else
                if (r instanceof LyObjectList)
                {
                    if (((LyObjectList) r).contains(target))
                    {
                        if (result == null)
                            result = new LySimpleObjectList(source);
                        else
                            result.addObject(source);
                    }
                }
            }

            return result;
        }
        return _targetsWorkSpace.getSources(target);
    }

    /**
     * Compute targets objects from a given source object.
     */
    LyObjectList findTargets(LyObject source)
    {
        // Returning null makes computeString store EMPTY_LIST.
        if (!_hasSteps)
            return null;
        
        LyInfoList<LyPath> paths = _label.getPaths();

        // Create workspace for the given objects
        if (_sourcesWorkSpace == null)
        {
            // The first source seeds the sources workspace. The targets workspace derived from it
            // is listened to, so target add, remove, change and counter events reach this daemon.
            _sourcesWorkSpace = new LySimpleWorkSpace(null, source, true);
            _targetsWorkSpace = (LyWorkSpace) _sourcesWorkSpace.getList(null, _sourceClass, paths, true);
            _targetsWorkSpace.addListener(this);

            if (_targetsWorkSpace.getSize() > 0)
                return new LySimpleObjectList(_targetsWorkSpace);

            return null;
        }
        // Later sources join the existing workspace. Their own targets are computed from a
        // one-element list.
        _sourcesWorkSpace.addObject(source);

        LyObjectList list = new LySimpleObjectList(source);
        LyObjectList targets = list.getList(null, _sourceClass, paths, false);
        if (targets == null)
            return null;

        return new LySimpleObjectList(targets);
    }

    /** Unload this daemon*/
    @Override
    public void unload()
    {
        // Listeners stay registered. Only workspaces and cached results and labels are dropped.
        if (_targetsWorkSpace != null)
            _targetsWorkSpace.free(this);
        
        if (_sourcesWorkSpace != null)
            _sourcesWorkSpace.free(null);

        _results.clear();
        _labels.clear();
    }

    /** Returns true if the object is a managed object */
    boolean contains(LyObject object)
    {
        LyObjectId id = object.getObjectId();
        return _results.containsKey(id);
    }

    /** Object created event callback */
    @Override
    public boolean objectCreated(LyDataSourceEvent event)
    {
        // New objects get a result and label only when getString or computeString is first called
        // for them.
        return false;
    }

    /** Object deleted event callback */
    @Override
    public boolean objectDeleted(LyDataSourceEvent event)
    {
        LyObject object = (LyObject) event.getObject();
        if (!contains(object))
            return false;

        removeResult(object);
        return true;
    }

    /**
     * Set by refresh() around object.refresh(), so the modified event it raises is not handled
     * again here.
     */
    boolean _refreshing;

    /** Object modified event callback */
    @Override
    public boolean objectModified(LyDataSourceEvent event)
    {
        // Ignore refresh event generated by this daemon
        if (_refreshing)
            return false;

        LyObject object = (LyObject) event.getObject();
        LyObjectId id = object.getObjectId();

        // Only objects that already have a result are followed; others are labelled lazily on
        // request.
        if (!contains(object))
            return false;

        LyValueSet values = event.getValues();
        String oldLabel = _labels.get(id);
        // The old label must be read before computeString. The new label is cached only when it
        // differs.
        String newLabel = computeString(object);

        if (oldLabel != newLabel && (oldLabel == null || !oldLabel.equals(newLabel)))
        {
            _labels.put(id, newLabel);

            // If values parameter is null, we can't determine the modified
            // fields, we have to refresh everything.
            if (values == null) {
                refresh(object);
                return true;
            }

            int n = values.getSize();
            for (int i = 0; i < n; i++) {
                LyValue value = values.getFieldValue(i);
                LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();

                if (_label.contains(fieldInfo))
                {
                    // The field is used in the label
                    refresh(object);
                    return true;
                }
            }

            refresh(object);
            return true;
        }

        return false;
    }

    /** Processes the echo object added event received from the workspace */
    public boolean objectAdded(LyWorkSpaceEvent event)
    {
        return processEvent(event, true);
    }

    /** Processes the echo object removed event received from the workspace */
    public boolean objectRemoved(LyWorkSpaceEvent event)
    {
        return processEvent(event, false);
    }

    public boolean counterChanged(LyWorkSpaceEvent event)
    {
        // A counter increment is handled like an added target and a decrement like a removed one.
        return processEvent(event, event.isIncremented());
    }

    /**
     * On add, the affected sources are the ones the workspace lists for the target. On remove,
     * they come from the results table, minus those the workspace still lists.
     */
    protected boolean processEvent(LyWorkSpaceEvent event, boolean add)
    {
        LyObject target = event.getObject();

        // Find all sources objects in the workspace for this target
        LyObjectList wsSources = findSources(target, false);
        LyObjectList sources = null;
        
        // Determine list of objects to update
        if (add) {
            sources = wsSources;
        } else {
            // Find all sources objects in results table for this target
            LyObjectList resultSources = findSources(target, true);
            if (resultSources != null) {

                // If we have sources objects in cache and workspace, we have
                // to keep only the objects that are not in workspace
                if (wsSources != null) {
                    int n = resultSources.getSize();
                    for (int i = 0; i < n; i++) {
                        LyObject object = resultSources.getObject(i);

                        if (!wsSources.contains(object)) {
                            if (sources == null)
                                sources = new LySimpleObjectList();

                            ((LySimpleObjectList) sources).addObject(object);
                        }
                    }
                }
                else
                    sources = new LySimpleObjectList(resultSources);
            }
        }

        // Update all sources objects
        int n = (sources == null) ? 0 : sources.getSize();
        for (int i = 0; i < n; i++) {
            LyObject object = sources.getObject(i);
            LyObjectId id = object.getObjectId();

            // A source whose targets were never computed has its label updated but is not
            // refreshed.
            boolean refresh = true;
            Object o = getResult(object);
            if (o == null)
                refresh = false;

            // Update targets table for the source
            String oldLabel = _labels.get(id);
            // Computed before updateResult. For a source without a result, this call stores its
            // targets first.
            String newLabel = computeString(object);
            updateResult(object, target, add);

            // If label is modified -> refresh source
            if (oldLabel != newLabel && (oldLabel == null || !oldLabel.equals(newLabel)))
            {
                _labels.put(id, newLabel);

                if (refresh)
                    refresh(object);
            }
        }

        return true;
    }

    /** Processes the echo object changed event received from the workspace */
    public boolean objectChanged(LyWorkSpaceEvent event)
    {
        // Only sources the workspace lists for the changed target are revisited.
        LyObject target = event.getObject();
        LyObjectList sources = findSources(target, false);
        int n = (sources == null) ? 0 : sources.getSize();
        LyValueSet values = event.getValues();

        for (int i = 0; i < n; i++) {
            LyObject object = sources.getObject(i);
            LyObjectId id = object.getObjectId();

            // Update the label
            String oldLabel = _labels.get(id);
            String newLabel = computeString(object);

            if (oldLabel != newLabel && (oldLabel == null || !oldLabel.equals(newLabel)))
            {
                _labels.put(id, newLabel);

                if (values != null) {

                    int p = values.getSize();
                    for (int j = 0; j < p; j++) {
                        LyValue value = values.getFieldValue(j);
                        LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();

                        if (_label.contains(fieldInfo)) {
                            // The field is used in the label
                            refresh(object);
                        }
                    }

                    refresh(object);
                } else
                    refresh(object);
            }
        }

        return true;
    }

    /**
     * Refreshes the label of the given object and notifies the listeners.
     */
    void refresh(LyObject object)
    {
        LyInfoList<LyFieldInfo> fields = null;
        // A label owned by a field with one of these types refreshes only that field, mapped to
        // the object's class. When there is no such field, fields stays null and the refresh
        // covers the whole object.
        LyInfoLabel.Type type = _label.getType();

        // Check if the label is a field 
        if (_label.getParent() instanceof LyFieldInfo &&
                (type == LyInfoLabel.Type.VALUE ||
                 type == LyInfoLabel.Type.SHORT_VALUE ||
                 type == LyInfoLabel.Type.GRAMMATICAL ||
                 type == LyInfoLabel.Type.USER))
        {
            // Update only this field
            LyFieldInfo fieldInfo = (LyFieldInfo) _label.getParent();
            LyClassInfo classInfo = object.getClassInfo();
            fieldInfo = classInfo.getRealFieldInfo(fieldInfo);

            if (fieldInfo != null)
            {
                fields = new LyInfoList<LyFieldInfo>();
                fields.addInfo(fieldInfo);
            }
        }

        // Notify the listeners
        if (_listeners != null) {
            int n = _listeners.size();
            for (int i = 0; i < n; i++) {
                LyLabelDaemonListener listener = _listeners.elementAt(i);
                // Listeners, such as daemons of labels that reference this one, are told before
                // the object itself is refreshed.
                listener.refresh(object, fields);
            }
        }

        // Refresh the object only if the label is not user type
        if (type != LyInfoLabel.Type.USER) {
            _refreshing = true;
            object.refresh(fields);
            _refreshing = false;
        }
    }

    /** Adds a listener for object label modification */
    public void addListener(LyLabelDaemonListener listener)
    {
        if (listener == null)
            throw new IllegalArgumentException("BF AppEngine : listener can't be null");

        // Created on the first addListener. Until then the getters report null or zero.
        if (_listeners == null)
            _listeners = new Vector<LyLabelDaemonListener>(1);

        _listeners.add(listener);
    }

    /** Removes a listener */
    public void removeListener(LyLabelDaemonListener listener)
    {
        if (listener == null)
            throw new IllegalArgumentException("BF AppEngine : listener can't be null");

        if (_listeners != null && _listeners.contains(listener)) {
            _listeners.remove(listener);
            return;
        }

        // Removing a listener that was never added, or was already removed, fails.
        throw new IllegalArgumentException("BF AppEngine : listener is unknown");
    }

    /** Returns listeners */
    public Vector<LyLabelDaemonListener> getListeners()
    {
        // Returns a new Vector, so callers can change it without touching the registered list.
        return (_listeners == null) ? null : new Vector<LyLabelDaemonListener>(_listeners);
    }

    /** Returns the listener that is at the specified indice */
    public LyLabelDaemonListener getListener(int index)
    {
        return (_listeners == null) ? null : _listeners.elementAt(index);
    }

    /** Get the number of listeners */
    public int getListenerCount()
    {
        return (_listeners == null) ? 0 : _listeners.size();
    }

    /** Re-evaluate the properties of this object */
    public void refresh(LyObject object, LyInfoList<LyFieldInfo> fields)
    {
        // Called by nested daemons when a label this one depends on changes. It is handled as a
        // modified event carrying the object's current values.
        if (_results == null)
            return;

        LyObjectSource source = object.getObjectSource();
        LyValueSet values = object.getValues(fields);

        // Object modified event
        LyDataSourceEvent event = new LyDataSourceEvent(source, LyDataSourceEvent.TYPE_SET, object, values);
        objectModified(event);
    }

    /** LyDataSourceListener method : An object id has been rehashed */
    @Override
    public void idRehashed(LyObjectId oldObjectId, LyObjectId newObjectId)
    {
        // Moves the cached result and label to the new id, so lookups by the object's new id still
        // hit the cache.
        if (_results != null && _results.containsKey(oldObjectId)) {
            Object value = _results.remove(oldObjectId);
            _results.put(newObjectId, value);
        }

        if (_labels != null && _labels.containsKey(oldObjectId)) {
            String value = _labels.remove(oldObjectId);
            _labels.put(newObjectId, value);
        }
    }
}
