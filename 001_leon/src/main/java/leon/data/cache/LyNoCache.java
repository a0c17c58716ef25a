package leon.data.cache;

import leon.data.LyClass;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyInfoCache;

/**
 * Nothing is kept once it is no longer used: isLoaded() is always false and loaded mode stays off.
 */
public class LyNoCache extends LyObjectCache {

    public final static String __VERSION = "$Id: LyNoCache.java 28422 2010-11-03 12:03:38Z jdoe $";

    public LyNoCache(LyClass cacheClass, LyInfoCache policy) {
        super(cacheClass, policy);
    }

    protected boolean checkObject(LyObjectId id) {
        Object object = _objects.get(id);
        if (object != null && object instanceof LyObject) {
            // Making sure the object is not a transient object. We are
            // not interested by local objects here
            if (((LyObject)object).getPeer() == null) return true;
        }
        
        return false;
    }

    protected boolean checkObject(Object object) {
        if (object instanceof LyObject && ((LyObject)object).getPeer() == null) {
            LyObjectId objectId = _class.getObjectId(object);
            // Identity test: an equal object registered under the same id does not count.
            if (_objects.get(objectId) == object) return true;
        }
        return false;
    }
    
    public boolean isLoaded() {
        // Although no objects are kept in memory after they have been used, they
        // cannot be unloaded until they are not used anymore
        return false;
    }

    protected final void registerUnknownId(LyObjectId id) {
        // An id reported unknown drops whatever entry is still held for it.
        if (_objects.containsKey(id)) _objects.remove(id);
    }
    
    public void allowLoaded(boolean allowLoaded) {
        // This method has no effect in no cache
        _allowLoaded = false;
    }
}
