/*
 * Extends the weak-reference cache with a bounded list of strong references to the objects most
 * recently removed from it, so they outlive garbage collection for a while. removeObject moves an
 * object into that list, and a getObject that finds it there puts it back into the weak table,
 * which also takes it out of the list; both checkObject variants consult the list whenever the
 * weak table misses. All list access synchronizes on the cache itself.
 */
package leon.data.cache;

import java.util.Iterator;
import java.util.LinkedList;

import leon.data.LyClass;
import leon.data.LyNoSuchObjectException;
import leon.data.LyObjectId;
import leon.info.LyInfoCache;

public class LyLruCache extends LySimpleCache {

    public final static String __VERSION = "$Id: LyLruCache.java 28980 2010-12-22 10:53:09Z asmith $";

    /**
     * Most recently removed object first; these strong references keep the objects reachable while
     * the superclass holds them only weakly.
     */
    protected LinkedList<Object> _keepedObjects = new LinkedList<Object>();
    protected int _limit;

    public LyLruCache(LyClass cacheClass, LyInfoCache policy) {
        super(cacheClass, policy);
        String userData = policy.getUserData();
        try {
            // Any parse failure, including a null user-data string, falls back to 50: for example
            // "20" gives a limit of 20 and "abc" gives 50.
            _limit = Integer.parseInt(userData);
        } catch (Exception e) {
            _limit = 50;
        }
    }

    protected Object getFromKeepingList(LyObjectId id) {
        Object object = null;
        synchronized (this) {
            Iterator<Object> it = _keepedObjects.iterator();
            while (it.hasNext()) {
                object = it.next();
                LyObjectId objectId = _class.getObjectId(object);
                if (objectId.equals(id)) return object;
            }
        }
        return null;
    }

    protected void addToKeepingList(Object object) {
        synchronized (this) {
            _keepedObjects.addFirst(object);
            // Only the oldest entry is dropped: with a limit of 2, adding A, B then C leaves C, B.
            if (_keepedObjects.size() > _limit) _keepedObjects.removeLast();
        }
    }

    protected void removeFromKeepingList(Object object) {
        synchronized (this) {
            _keepedObjects.remove(object);
        }
    }
    
    protected boolean checkObject(Object object) {
        boolean result = super.checkObject(object);
        if (!result) {
            LyObjectId id = _class.getObjectId(object);
            result = (getFromKeepingList(id) == object);
        }
        return result;
    }
    
    protected boolean checkObject(LyObjectId id) {
        boolean result = super.checkObject(id);
        if (!result) result = (getFromKeepingList(id) != null);
        return result;
    }
    
    public Object getObject(LyObjectId id) throws LyNoSuchObjectException {
        if (id == null) return null;
        
        Object object = getFromCache(id);
        if (object == null) {
            object = getFromKeepingList(id);
            // putObject re-registers the object weakly and also removes it from the keeping list.
            if (object != null) putObject(object);
            else if (!isUnknown(id)) throw new LyNoSuchObjectException("BF AppEngine : no object with id " + id + " found in cache");
        }
        return object;
    }
    
    protected void putObject(Object object) {
        super.putObject(object);
        removeFromKeepingList(object);
    }

    protected void removeObject(Object object) {
        super.removeObject(object);
        addToKeepingList(object);
    }
    
    protected void unload() {
        synchronized (this) {
            super.unload();
            _keepedObjects = new LinkedList<Object>();
        }
    }

}
