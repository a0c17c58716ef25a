/*
 * Maintains a workspace holding only the objects found in every list added to it. In static mode,
 * the first list's objects are copied in, and each later list replaces the contents with
 * getIntersection of that list. In dynamic mode, each added list must be a dynamic workspace and
 * is listened to. A per-object counter in _counters records how many sub-lists hold each object,
 * and an object enters or leaves the visible set when its count crosses getObjectListCount.
 */
package leon.data;

import leon.app.LyDataSession;

/**
 * LyIntersectionWorkSpace.
 */
public final class LyIntersectionWorkSpace
    extends LyMultiWorkSpace
{
    public final static String __VERSION = "$Id: LyIntersectionWorkSpace.java 28422 2010-11-03 12:03:38Z asmith $";

    public LyIntersectionWorkSpace(LyDataSession session, boolean dynamic)
    {
        super(session, dynamic);
    }

    /**
     * addList
     * @param list
     */
    @Override
    public void addList(LyObjectList list)
    {
        if (isDynamic())
        {
            if (!(list instanceof LyWorkSpace) || !list.isDynamic())
                throw new IllegalStateException("BF AppEngine : non dynamic objects lists"
                        + " can't be added to a dynamic intersection-workspace");
            // The list is registered before the counting below, so getObjectListCount already
            // includes it.
            _subObjectLists.addElement(list);
            ((LyWorkSpace) list).addListener(_listener);
        }

        LyObjectList result = null;
        if (_objects == null)
            result = list;
        else
        {
            // getIntersection runs while _objects still holds the earlier contents; only then is
            // _objects reset and refilled.
            result = getIntersection(list);
            _objects = new LyObjectList._LyObjects();
        }

        if (result != null)
        {
            synchronized (result)
            {
                int n = result.getSize();
                for (int i = 0; i < n; i++)
                {
                    if (isDynamic())
                        incrementCount(result.getObject(i));
                    else
                        addObject(result.getObject(i));
                }
            }
        }

        // An empty or null result leaves _classes unchanged.
        if (result == null || 0 == result.getSize())
            return;

        _classes = result.getClasses();
    }

    /**
     * changeObject
     * @param object LyObject
     * @param values LyValueSet
     * @param info LyEventInfo
     * @return boolean
     */
    @Override
    protected synchronized boolean changeObject(LyObject object, LyValueSet values, LyEventInfo info)
    {
        // Changes to objects that are not currently in the intersection are ignored.
        if (indexOf(object) < 0)
            return false;

        return super.changeObject(object, values, info);
    }

    /**
     * removeObject
     * @param object LyObject
     * @return int
     */
    @Override
    protected int removeObject(LyObject object)
    {
        // The count is read before the removal, so an object counted 3 is stored back as 2 rather
        // than dropped.
        int old_count = getCount(object);
        int index = super.removeObject(object);
        if (old_count > 1)
            _counters.put(object, new Integer(old_count - 1));

        return index;
    }

    /**
     * incrementCount
     * @param object LyObject
     */
    @Override
    void incrementCount(LyObject object)
    {
        synchronized (_counters)
        {
            int count = getCount(object);
            // With 3 lists, an object already counted 2 is added on its third increment and its
            // count becomes 3.
            if (count == getObjectListCount() - 1)
                addObject(object);

            _counters.put(object, new Integer(count + 1));
        }
    }

    /**
     * decrementCount
     * @param object LyObject
     */
    @Override
    void decrementCount(LyObject object)
    {
        synchronized (_counters)
        {
            int count = getCount(object);
            // A count equal to the list count means the object is visible; removeObject drops it
            // and stores count-1 when that count was above 1.
            if (count == getObjectListCount())
                removeObject(object);
            else
                _counters.put(object, new Integer(count - 1));
        }
    }
}
