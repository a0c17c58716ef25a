package leon.misc;

/**
 * Small most-recently-used table of fixed size, mapping keys to values matched by identity. Writes
 * and hits move the entry to slot 0 and shift the others down one place, so the last slot holds
 * the least recently used entry. That entry is dropped when a new key arrives on a full table. All
 * methods are synchronized on the instance.
 */
public class LyLastValues
{
    public static final String __VERSION = "$Id: LyLastValues.java 28422 2010-11-03 12:03:38Z adev $";

    public static int DEFAULT_SIZE = 5;

    /**
     * Returned on a miss so callers can tell a miss from a stored null value.
     */
    public static final Object NOT_FOUND = new Object();

    protected Object _keys[];
    protected Object _values[];

    public LyLastValues()
    {
        this(DEFAULT_SIZE);
    }

    public LyLastValues(int size)
    {
        _keys = new Object[size];
        _values = new Object[size];
    }

    public synchronized void addValue(Object key, Object value)
    {
        if (key == null) {
            throw new IllegalArgumentException("BF AppEngine : parameter key can't be null");
        }

        int n = _keys.length;
        int i = 0;
        // Keys are compared with ==, so an equal but distinct key object counts as a new key.
        for (i = 0; i < n; i++) {
            if (_keys[i] == key) {
                break;
            }
        }

        if (i == 0) {
            // changing the last key => update value
            _values[0] = value;
        } else {
            // When the key is absent, i equals n and the shift starts at n-1, overwriting the
            // oldest entry; e.g. with keys [A,B,C], adding D gives [D,A,B]. When the key is found
            // at i, only slots 0..i move, e.g. adding C gives [C,A,B].
            for (int j = (i < n ? i : n - 1); j > 0; j--) {
                _keys[j] = _keys[j - 1];
                _values[j] = _values[j - 1];
            }
            _keys[0] = key;
            _values[0] = value;
        }
    }

    public synchronized Object getValue(Object key)
    {
        if (_keys == null) {
            return LyLastValues.NOT_FOUND;
        }
        int n = _keys.length;
        int i = 0;
        for (i = 0; i < n; i++) {
            if (_keys[i] == key) {
                break;
            }
        }

        if (i == n) {
            // not found
            return LyLastValues.NOT_FOUND;
        }
        Object value = _values[i];

        // A hit promotes the entry, so reads also change which entry is evicted next.
        if (i > 0) {
            // update vector
            for (int j = i; j > 0; j--) {
                _keys[j] = _keys[j - 1];
                _values[j] = _values[j - 1];
            }

            _keys[0] = key;
            _values[0] = value;
            return value;
        } else {
            // is already on the top
            return value;
        }
    }

    public synchronized Object removeValue(Object key)
    {
        if (_keys == null) {
            return LyLastValues.NOT_FOUND;
        }

        int n = _keys.length;
        int i = 0;
        for (i = 0; i < n; i++) {
            if (_keys[i] == key) {
                break;
            }
        }
        if (i == n) {
            // not found
            return LyLastValues.NOT_FOUND;
        }
        Object value = _values[i];

        // Entries after the removed one move up one slot and the last slot is cleared, which keeps
        // used slots at the front.
        for (int j = i; j < n - 1; j++) {
            _keys[j] = _keys[j + 1];
            _values[j] = _values[j + 1];
        }
        _keys[n - 1] = null;
        _values[n - 1] = null;

        return value;
    }
}
