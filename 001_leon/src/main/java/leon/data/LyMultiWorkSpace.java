package leon.data;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

/**
 * LyMultiWorkSpace: the union of several objects lists. Each object is counted once per list
 * holding it, and stays in the workspace while one list holds it. A dynamic multi workspace
 * follows the changes of its lists, which must be dynamic workspaces.
 */
public class LyMultiWorkSpace
    extends LyWorkSpace
{
    public final static String __VERSION = "$Id: LyMultiWorkSpace.java $";

    /**
     * The lists followed by a dynamic workspace.
     */
    protected Vector<LyObjectList> _subObjectLists;

    /**
     * The listener of the lists of a dynamic workspace.
     */
    protected LyWorkSpaceListener _listener;

    /**
     * The classes of the objects of the lists.
     */
    protected LyInfoList<LyClassInfo> _classes;

    /**
     * The number of lists holding each object.
     */
    protected Hashtable<LyObject, Integer> _counters;

    /**
     * The number of lists added.
     */
    protected int _listCount;

    public LyMultiWorkSpace(LyDataSession session, boolean dynamic)
    {
        super(session, dynamic, false);
        _subObjectLists = new Vector<LyObjectList>();
        _counters = new Hashtable<LyObject, Integer>();
        _classes = new LyInfoList<LyClassInfo>();
        _listener = new _LyListener();
    }

    /**
     * Adds the objects of the list; a dynamic workspace follows the changes of the list.
     */
    @Override
    public void addList(LyObjectList list)
    {
        if (isDynamic())
        {
            if (!(list instanceof LyWorkSpace) || !list.isDynamic())
                throw new IllegalStateException("BF AppEngine : non dynamic objects lists"
                        + " can't be added to a dynamic multi-workspace");
            _subObjectLists.addElement(list);
            ((LyWorkSpace) list).addListener(_listener);
        }
        _listCount++;

        synchronized (list)
        {
            int n = list.getSize();
            for (int i = 0; i < n; i++)
                incrementCount(list.getObject(i));
        }

        LyInfoList<LyClassInfo> classes = list.getClasses();
        int nc = (classes == null) ? 0 : classes.getSize();
        for (int i = 0; i < nc; i++)
        {
            if (!_classes.contains(classes.getInfo(i)))
                _classes.addInfo(classes.getInfo(i));
        }
    }

    @Override
    public LyInfoList<LyClassInfo> getClasses()
    {
        return _classes;
    }

    /**
     * The number of lists added.
     */
    public int getObjectListCount()
    {
        return _listCount;
    }

    /**
     * The number of lists holding the object.
     */
    public int getCount(LyObject object)
    {
        Integer count = _counters.get(object);
        return (count == null) ? 0 : count.intValue();
    }

    /**
     * One more list holds the object: it enters the workspace with the first one.
     */
    void incrementCount(LyObject object)
    {
        synchronized (_counters)
        {
            int count = getCount(object);
            if (count == 0)
                addObject(object);
            _counters.put(object, Integer.valueOf(count + 1));
        }
    }

    /**
     * One list less holds the object: it leaves the workspace with the last one.
     */
    void decrementCount(LyObject object)
    {
        synchronized (_counters)
        {
            int count = getCount(object);
            if (count <= 1)
            {
                _counters.remove(object);
                if (contains(object))
                    removeObject(object);
            }
            else
                _counters.put(object, Integer.valueOf(count - 1));
        }
    }

    @Override
    protected int removeObject(LyObject object)
    {
        _counters.remove(object);
        return super.removeObject(object);
    }

    /**
     * Stops following the lists.
     */
    @Override
    protected synchronized void free()
    {
        int n = _subObjectLists.size();
        for (int i = 0; i < n; i++)
        {
            LyObjectList list = _subObjectLists.elementAt(i);
            if (list instanceof LyWorkSpace && list.isDynamic())
                ((LyWorkSpace) list).free(_listener);
        }
        _subObjectLists.removeAllElements();
        _counters.clear();
        super.free();
    }

    /**
     * Follows the changes of the lists.
     */
    class _LyListener implements LyWorkSpaceListener
    {
        public boolean objectAdded(LyWorkSpaceEvent event)
        {
            incrementCount(event.getObject());
            return true;
        }

        public boolean objectRemoved(LyWorkSpaceEvent event)
        {
            decrementCount(event.getObject());
            return true;
        }

        public boolean objectChanged(LyWorkSpaceEvent event)
        {
            LyObject object = event.getObject();
            if (object == null || indexOf(object) < 0)
                return false;
            return changeObject(object, event.getValues(), event.getEventInfo());
        }
    }
}
