/*
 * Keeps a class's objects in a cache that is filled completely on first use: each lookup, check
 * and count first calls load() when isLoaded() is false, then answers from the strong id-to-object
 * table inherited from LyObjectCache. Loading is therefore lazy but all-or-nothing, and
 * allowLoaded always leaves _allowLoaded set to true whatever argument it gets.
 */
package leon.data.cache;

import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyNoSuchObjectException;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.info.LyFilter;
import leon.info.LyInfoCache;

public class LyFullCache extends LyObjectCache {

    public final static String __VERSION = "$Id: LyFullCache.java 28422 2010-11-03 12:03:38Z jdoe $";

    public LyFullCache(LyClass cacheClass, LyInfoCache policy) {
        super(cacheClass, policy);
    }
    
    // A null id yields null without loading the cache
    public Object getObject(LyObjectId objectId) throws LyNoSuchObjectException {
        if (objectId == null) return null;
        if (!isLoaded()) load();
        return super.getObject(objectId);
    }

    protected void check() {
        if (!isLoaded()) load();
    }

    protected boolean checkObject(LyObjectId id) {
        if (!isLoaded()) load();
        return super.checkObject(id);
    }

    protected boolean checkObject(Object object) {
        if (!isLoaded()) load();
        return super.checkObject(object);
    }

    public int getCount(LyFilter filter) {
        if (!isLoaded()) load();
        // Counting goes through getSize after loading, so a null filter gives the size of the
        // whole loaded table.
        return getSize(filter);
    }

    public LyCache.Result getObjects(LyFilter filter, LySimpleObjectList list) {
        if (!isLoaded()) load();
        return super.getObjects(filter, list);
    }

    public void allowLoaded(boolean allowLoaded) {
        // This method has no effect in full cache
        _allowLoaded = true;
    }

}
