/*
 * Keeps the objects of a source list that pass accept (a class check, then the filter), copying
 * them once in the constructor. When dynamic, a listener on the source workspace and listeners
 * built from the filter keep the selection current. setFilter selects again over the source list,
 * adding newly accepted objects and removing rejected ones. free detaches the source listener
 * before the base class frees the rest.
 */
package leon.data;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;

/**
 * LySubWorkSpace: the objects of a list that are instances of a target class (when given) and
 * match a filter (when given). A dynamic sub workspace follows the changes of its list, which
 * must then be a dynamic workspace, and of the objects the filter depends on.
 */
public class LySubWorkSpace
    extends LyWorkSpace
{
    public final static String __VERSION = "$Id: LySubWorkSpace.java $";

    protected LyObjectList _sourceList;

    protected LyClassInfo _targetClass;

    protected LyFilter _filter;

    protected LyWorkSpaceListener _listener;

    public LySubWorkSpace(LyDataSession session, LyObjectList list, LyFilter filter, boolean dynamic)
    {
        this(session, list, null, filter, dynamic, false);
    }

    public LySubWorkSpace(LyDataSession session, LyObjectList list, LyClassInfo targetClass, boolean dynamic)
    {
        this(session, list, targetClass, null, dynamic, false);
    }

    public LySubWorkSpace(LyDataSession session, LyObjectList list, LyClassInfo targetClass, LyFilter filter, boolean dynamic)
    {
        this(session, list, targetClass, filter, dynamic, false);
    }

    public LySubWorkSpace(LyDataSession session, LyObjectList list, LyClassInfo targetClass, LyFilter filter,
                          boolean dynamic, boolean local)
    {
        super(session, dynamic, local);
        _sourceList = list;
        _targetClass = targetClass;
        _filter = filter;
        // Takes the sort settings of the source list, so the selection is ordered the same way.
        setSorted(list.isSorted());
        setSort(list.getSort());
        if (dynamic)
        {
            // This check runs before any listener is attached, so a list that fails it gets no
            // listener and the constructor throws IllegalStateException.
            if (!(list instanceof LyWorkSpace) || !list.isDynamic())
                throw new IllegalStateException("BF AppEngine : a dynamic sub-workspace needs a dynamic workspace");
            _listener = new _LyListener();
            ((LyWorkSpace) list).addListener(_listener);
            // Filter listeners are created only for dynamic workspaces; setFilter rebuilds them
            // under the same condition, which it tests through _listener.
            createFilterListeners(filter);
        }
        // Holds the monitor of the source list while copying, so the size read first matches the
        // elements read for code that also locks the list.
        synchronized (list)
        {
            int n = list.getSize();
            for (int i = 0; i < n; i++)
            {
                LyObject object = list.getObject(i);
                if (accept(object))
                    addObject(object);
            }
        }
    }

    /**
     * True when the object is an instance of the target class and matches the filter.
     */
    protected boolean accept(LyObject object)
    {
        if (object == null)
            return false;
        if (_targetClass != null)
        {
            LyClassInfo classInfo = object.getClassInfo();
            // Instances of subclasses pass too: with target class A, an object of class B that
            // inherits from A is accepted.
            if (classInfo != _targetClass && !classInfo.inheritsFrom(_targetClass))
                return false;
        }
        return _filter == null || _filter.match(object);
    }

    @Override
    public LyInfoList<LyClassInfo> getClasses()
    {
        if (_targetClass != null)
            return new LyInfoList<LyClassInfo>(_targetClass);
        // Without a target class, the classes are those of the source list, whatever the filter.
        return _sourceList.getClasses();
    }

    public LyFilter getFilter()
    {
        return _filter;
    }

    /**
     * Changes the filter: the objects of the list are selected again.
     */
    public synchronized void setFilter(LyFilter filter)
    {
        _filter = filter;
        // _listener is non-null only for a dynamic workspace that has not been freed, so a freed
        // or static workspace gets no new filter listeners.
        if (_listener != null)
        {
            if (_filterListeners != null)
                for (LyFilterRelationListener filterListener : _filterListeners)
                    filterListener.free();
            _filterListeners = null;
            createFilterListeners(filter);
        }
        // Works as a diff against the current content: objects whose acceptance has not changed
        // are left in place, so they are not removed and added again.
        int n = _sourceList.getSize();
        for (int i = 0; i < n; i++)
        {
            LyObject object = _sourceList.getObject(i);
            boolean accepted = accept(object);
            if (accepted && !contains(object))
                addObject(object);
            else if (!accepted && contains(object))
                removeObject(object);
        }
    }

    /**
     * Stops following the list.
     */
    @Override
    protected synchronized void free()
    {
        if (_listener != null && _sourceList instanceof LyWorkSpace && _sourceList.isDynamic())
            ((LyWorkSpace) _sourceList).free(_listener);
        // Cleared so that a later setFilter does not create filter listeners for a freed
        // workspace.
        _listener = null;
        super.free();
    }

    /**
     * Follows the changes of the list.
     */
    class _LyListener implements LyWorkSpaceListener
    {
        public boolean objectAdded(LyWorkSpaceEvent event)
        {
            LyObject object = event.getObject();
            // A rejected or already held object is ignored, and false reports that nothing
            // changed.
            if (!accept(object) || contains(object))
                return false;
            addObject(object);
            return true;
        }

        public boolean objectRemoved(LyWorkSpaceEvent event)
        {
            LyObject object = event.getObject();
            if (!contains(object))
                return false;
            removeObject(object);
            return true;
        }

        /**
         * There are four cases. A held and accepted object is changed. A held but rejected object
         * is removed. An accepted object not held enters, since a change can make it match.
         * Otherwise false is returned.
         */
        public boolean objectChanged(LyWorkSpaceEvent event)
        {
            LyObject object = event.getObject();
            boolean accepted = accept(object);
            if (contains(object))
            {
                if (accepted)
                    return changeObject(object, event.getValues(), event.getEventInfo());
                removeObject(object);
                return true;
            }
            if (accepted)
            {
                addObject(object);
                return true;
            }
            return false;
        }
    }
}
