/*
 * Base for caches that hold objects by strong reference: a Hashtable maps each object id to its
 * object, and a second table, created only when the first peer is registered, maps peer objects
 * back to their LyObject. Subclasses build their loading policy on these protected accessors, and
 * clearCache drops both tables at once.
 */
package leon.data.cache;

import java.util.Enumeration;
import java.util.Hashtable;

import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoCache;

public abstract class LyObjectCache extends LyCache {
		
    public final static String __VERSION = "$Id: LyObjectCache.java 41320 2012-10-23 13:25:02Z bjones $";

    /**
     * Hashtable accepts no null key, so every lookup, store and removal here needs a non-null id.
     */
    protected Hashtable<LyObjectId, Object> _objects = new Hashtable<LyObjectId, Object>(1);
    protected Hashtable<Object, LyObject> _peerObjects;
                    
    public LyObjectCache(LyClass cacheClass, LyInfoCache policy) {
        super(cacheClass, policy);
    }

    protected Object getFromCache(LyObjectId objectId) {
        synchronized(this) {
            return _objects.get(objectId);
        }
    }
    
    protected void putToCache(LyObjectId objectId, Object object) {
        synchronized(this) {
            _objects.put(objectId, object);
            if (object == null) {
                getEnvironment().logError("Registering a null object for id " + objectId);
                getEnvironment().writeException(new Exception());
            }
        }        
    }

    protected void removeFromCache(LyObjectId objectId) {
        synchronized(this) {
            _objects.remove(objectId);
        }
    }

    public LyObject getObjectFromPeer(Object peer) {
        if (_peerObjects == null) return null;
        return _peerObjects.get(peer);
    }
    
    protected void putPeerObject(Object peer, LyObject object) {
        if (_peerObjects == null) _peerObjects = new Hashtable<Object, LyObject>(1);
        _peerObjects.put(peer,object);
    }
    
    protected void removePeerObject(Object peer) {
        if (_peerObjects == null) return;
        _peerObjects.remove(peer);
    }

    public int getSize(LyFilter filter) {
        if (filter == null) return _objects.size();
        // Filtering needs class info, so for any other class a filter yields -1 instead of a
        // count, while a null filter still returns the full size.
        if (!(_class instanceof LyClassInfo)) return -1;
        
        int n = 0;
        Enumeration<Object> e = getElements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (filter.match(o)) n ++;
        }
        
        return n;
    }
    
    public boolean isEmpty() {
        return _objects.isEmpty();
    }

    protected Enumeration<Object> getElements() {
        // Enumerates the live table rather than a snapshot such as LySimpleCache builds.
        Enumeration<Object> e = _objects.elements();
        return e;
    }
    
    protected void clearCache() {
        _objects = new Hashtable<LyObjectId, Object>(1);
        // Setting the peer table to null is enough, since putPeerObject recreates it and the
        // readers treat null as empty.
        _peerObjects = null;
    }
}
