/*
 * Object list that also counts its entries per class info in a LyMultiList, kept in step by the
 * objectAdded and objectRemoved overrides. The public add and remove methods reject null before
 * delegating to the inherited add and remove, and getClasses and getCount read the counts back.
 */
package leon.data;

import java.util.Vector;

import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyMultiList;

/**
 * The class offering the basic implementation of a LyObjectList.
 */

public final class LySimpleObjectList extends LyObjectList
{
    protected LyMultiList<LyClassInfo> _classes;

    public LySimpleObjectList()
    {
        this(false);
    }

    /**
     * Passing true clears the inherited _checkExistence flag; false leaves it as the superclass
     * set it.
     */
    public LySimpleObjectList(boolean allowMultipleOccurences)
    {
        _classes = new LyMultiList<LyClassInfo>();
        if (allowMultipleOccurences)
            _checkExistence = false;
    }

    public LySimpleObjectList(LyObject obj)
    {
        this(false);
        if (obj != null)
            addObject(obj);
    }

    public LySimpleObjectList(LyObjectList objlist)
    {
        this(objlist, false);
    }

    /**
     * The sort settings are copied before addList runs; the sort itself is taken over only when
     * sameSort is true.
     */
    public LySimpleObjectList(LyObjectList objlist, boolean sameSort)
    {
        this(false);
        if (objlist != null)
        {
            _sorted = objlist._sorted;
            _sortByName = objlist._sortByName;
            if (sameSort)
                _sort = objlist._sort;
			
            addList(objlist);
        }
    }

    public LyInfoList<LyClassInfo> getClasses()
    {
        Vector<LyClassInfo> classes = _classes.getObjects();
        return new LyInfoList<LyClassInfo>(classes);
    }

    public int getCount(LyClassInfo classInfo)
    {
        return _classes.getCount(classInfo);
    }

    public void addObject(LyObject obj)
    {
        if (obj != null)
            add(obj);
        else
            throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }

    public void addObject(LyObject obj, int index)
    {
        if (obj != null)
            add(obj, index);
        else
            throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }

    public void removeObject(LyObject obj)
    {
        if (obj != null)
            remove(obj);
        else
            throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }

    protected void objectAdded(LyObject obj)
    {
        super.objectAdded(obj);
        LyClassInfo classInfo = obj.getClassInfo();
        _classes.addObject(classInfo);
    }

    protected void objectRemoved(LyObject obj)
    {
        super.objectRemoved(obj);
        LyClassInfo classInfo = obj.getClassInfo();
        _classes.removeObject(classInfo);
    }

    /**
     * Counts the adjacent run of the identical reference around the index getIndex finds,
     * comparing with == rather than equals. For _objects [a, b, b, b, c] and a found index of 2,
     * min stops at 0 and max at 4, giving 4 - 0 - 1 = 3; copies of obj that are not next to that
     * run are not counted. Returns 0 when getIndex reports a negative index.
     */
    public int getCount(LyObject obj)
    {
        int index = getIndex(obj);

        if (index < 0)
            return 0;

        int size = getSize();

        int min, max;

        for (min = index - 1; ((min >= 0) && (_objects.elementAt(min) == obj)); min--);

        for (max = index + 1; ((max < size) && (_objects.elementAt(max) == obj)); max++);

        return max - min - 1;
    }

    public static final String  __VERSION    = "$Id: LySimpleObjectList.java 28422 2010-11-03 12:03:38Z msmith $";
}
