/*
 * Caches objects through weak references, so an object stays retrievable by id or by its peer only
 * while something else still references it. Every reader skips referents the collector has
 * cleared, and getFromCache and getObjectFromPeer also delete the stale entry they hit, so the
 * tables shrink lazily. Most id-table accesses synchronize on the cache; the peer table is created
 * on first use and cleared with the id table. Counts, emptiness and enumeration reflect only
 * objects alive at the moment of the call.
 */
package leon.data.cache;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoCache;

public class LySimpleCache extends LyCache {
		
    public final static String __VERSION = "$Id: LySimpleCache.java 30705 2011-05-02 09:54:36Z bjones $";

    protected Hashtable<LyObjectId, WeakReference<Object>> _weakReferences;
    protected Hashtable<Object, WeakReference<LyObject>> _peerObjects;
        
    public LySimpleCache(LyClass cacheClass, LyInfoCache policy) {
        super(cacheClass, policy);
        _allowLoaded = false;
        _weakReferences = new Hashtable<LyObjectId, WeakReference<Object>>(1);
    }

    
    protected Object getFromCache(LyObjectId objectId) {
        synchronized(this) {
            WeakReference<Object> reference = _weakReferences.get(objectId);
            Object object = null;
            if (reference != null) {
                object = reference.get();
                // Removing inside the same lock works because Java monitors are reentrant; the
                // cleared entry would otherwise linger until the id is stored again.
                if (object == null) removeFromCache(objectId);    
            }
            return object;
        }
    }
    
    protected void putToCache(LyObjectId objectId, Object object) {
        synchronized(this) {
            _weakReferences.put(objectId, new WeakReference<Object>(object));
        }
    }

    protected void removeFromCache(LyObjectId objectId) {
        synchronized(this) {
            _weakReferences.remove(objectId);
        }
    }

    protected void clearCache() {
        _weakReferences = new Hashtable<LyObjectId, WeakReference<Object>>(1);
        _peerObjects = null;
    }

    protected Enumeration<Object> getElements() {
        synchronized(this) {
            // Copying live referents into a Vector gives callers a snapshot that neither changes
            // with the table nor yields null elements.
            Vector<Object> c = new Vector<Object>();
            
            Collection<WeakReference<Object>> elements = _weakReferences.values();
            Iterator<WeakReference<Object>> it = elements.iterator();
            while (it.hasNext()) {
                WeakReference<Object> reference = it.next();
                Object object = reference.get();
                if (object != null) c.add(object);    
            }
            return c.elements();
        }
    }
    
    public LyObject getObjectFromPeer(Object peer) {
        // Peer lookup is allowed only for class-info caches; any other class fails here even when
        // no peers are registered.
        if (!(_class instanceof LyClassInfo)) throw new IllegalStateException("BF AppEngine : attempt to get an object from its peer on a non classInfo cache");
        if (_peerObjects == null) return null;
        // Hashtable.get throws on a null key, so a missing peer is answered with null before the
        // lookup.
        if (peer == null) return null;
        WeakReference<LyObject> reference = _peerObjects.get(peer);
        if (reference == null) return null;
        LyObject object = reference.get();
        if (object != null) return object;
        else {
            _peerObjects.remove(peer);
            return null;
        }
    }

    protected void putPeerObject(Object peer, LyObject object) {
        if (_peerObjects == null) _peerObjects = new Hashtable<Object, WeakReference<LyObject>>(1);
        _peerObjects.put(peer,new WeakReference<LyObject>(object));
    }
    
    protected void removePeerObject(Object peer) {
        if (_peerObjects == null) return;
        _peerObjects.remove(peer);
    }

    public int getSize(LyFilter filter) {
        synchronized(this) {
            int n = 0;
                        
            Collection<WeakReference<Object>> elements = _weakReferences.values();
            Iterator<WeakReference<Object>> it = elements.iterator();
            while (it.hasNext()) {
                WeakReference<Object> reference = it.next();
                Object object = reference.get();
                // A null filter counts every live object; for example three entries of which one
                // was collected and one fails the filter give 1.
                if (object != null && (filter == null || filter.match(object))) n ++;    
            }
    
            return n;
        }
    }
    
    public boolean isEmpty() {
        // This method maybe called without calling check(), so in order not to be
        // too much time consumming, we quickly check for empty content
        if (_weakReferences.size() == 0) return true;
        
        synchronized(this) {
            Collection<WeakReference<Object>> elements = _weakReferences.values();
            Iterator<WeakReference<Object>> it = elements.iterator();
            while (it.hasNext()) {
                WeakReference<Object> reference = it.next();
                Object object = reference.get();
                if (object != null) return false;    
            }
    
            return true;
        }
    }

    protected boolean checkObject(Object object) {
        if (super.checkObject(object)) return true;
        if (object instanceof LyObject) {
            Object peer = ((LyObject)object).getPeer();
            // When the superclass no longer knows the object but the peer table still maps its
            // peer to this very instance, that stale mapping is dropped; a peer mapped to another
            // instance is left alone.
            if (getObjectFromPeer(peer) == object) removePeerObject(peer);
        }
        return false;
    }
    
    public void allowLoaded(boolean allowLoaded) {
    	// This method has no effect in simple cache
    }
}
