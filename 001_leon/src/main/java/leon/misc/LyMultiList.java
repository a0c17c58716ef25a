package leon.misc;

import java.util.Vector;

/**
 * Keeps distinct objects in insertion order, each with a count of how many times it was added,
 * matched by identity. addObject raises the count and removeObject lowers it, removing the entry
 * once the count drops from one. clearObject drops an entry whatever its count. The backing Vector
 * is created on the first add, and no method here is synchronized.
 */
public final class LyMultiList<T>
{
    public static final String __VERSION = "$Id: LyMultiList.java 28422 2010-11-03 12:03:38Z adev $";

    Vector<_Entry> _objects = null;

    /**
     * Linear scan by ==. When the list was never created, getSize gives -1 and the loop does not
     * run.
     */
    _Entry getEntry(T object)
    {
        int n = getSize();
        for (int i = 0; i < n; i++) {
            _Entry entry = _objects.elementAt(i);
            if (entry._object == object) {
                return entry;
            }
        }
        return null;
    }

    public boolean contains(T object)
    {
        if (getEntry(object) != null) {
            return true;
        } else {
            return false;
        }
    }

    public int getIndex(T object)
    {
        int n = getSize();
        for (int i = 0; i < n; i++) {
            _Entry entry = _objects.elementAt(i);
            if (entry._object == object) {
                return i;
            }
        }
        return -1;
    }

    public int getCount(T object)
    {
        _Entry entry = getEntry(object);
        return (entry == null) ? 0 : entry._count;
    }

    public int getSize()
    {
        // Returns -1 before the first add, but 0 once every entry has been removed, since the
        // Vector is kept.
        return (_objects == null) ? -1 : _objects.size();
    }

    public T getObject(int index)
    {
        if (_objects == null || index < 0 || index >= _objects.size()) {
            return null;
        }
        return _objects.elementAt(index)._object;
    }

    /**
     * Returns the count after adding, e.g. 1 on the first add and 2 on the second. Null is refused
     * with -1.
     */
    public int addObject(T object)
    {
        if (object == null) {
            return -1;
        }
        if (_objects == null) {
            _objects = new Vector<_Entry>(1);
        }
        _Entry entry = getEntry(object);
        if (entry == null) {
            entry = new _Entry(object, 1);
            _objects.addElement(entry);
            return 1;
        } else {
            entry._count++;
            return entry._count;
        }
    }

    /**
     * Returns the remaining count, or 0 when the entry was just removed. Returns -1 for null, for
     * an absent object, or when the list was never created.
     */
    public int removeObject(T object)
    {
        if (object == null || _objects == null) {
            return -1;
        }
        _Entry entry = getEntry(object);
        if (entry == null) {
            return -1;
        }
        if (entry._count == 1) {
            _objects.removeElement(entry);
            return 0;
        } else {
            entry._count--;
            return entry._count;
        }
    }

    public void clearObject(T object)
    {
        if (object == null || _objects == null) {
            return;
        }
        int index = getIndex(object);
        if (index < 0) {
            return;
        }
        _objects.removeElementAt(index);
    }

    /**
     * Returns a new Vector of the distinct objects without their counts, or null if nothing was
     * ever added.
     */
    public Vector<T> getObjects()
    {
        if (_objects == null) {
            return null;
        }

        int n = getSize();
        Vector<T> objects = new Vector<T>(n);

        for (int i = 0; i < n; i++) {
            _Entry entry = _objects.elementAt(i);
            objects.addElement(entry._object);
        }

        return objects;
    }

    private class _Entry
    {

        T _object;

        int _count;

        _Entry(T object, int count)
        {
            _object = object;
            _count = count;
        }
    }
}
