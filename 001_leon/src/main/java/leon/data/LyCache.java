package leon.data;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LyJoinFilter;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

/** 
 * This abstract class represents the object cache of a given application class 
 * (LyClass). Objects are stored within a cache with various policies.
 * @see LyClass
 * @see LyInfoCache
 */
public abstract class LyCache
{
   public static final String __VERSION =
      "$Id: LyCache.java 41712 2012-12-05 08:51:26Z devtwo $";

   /** The results of getObjects(...). */
   public enum Result
   {
      /**
       * TOTAL: the cache was loaded and fully scanned. NULL: nothing was scanned because the cache
       * is not loaded, the filter was refused, or this is not a class info cache, and the list is
       * untouched. PARTIAL: the loaded flag was cleared during the scan.
       */
      TOTAL,
      NULL,
      PARTIAL
   }
   
   /**
    * Hashtable refuses null values, so unknown ids map to this shared marker instead.
    */
   static final String UNKNOWN_OBJECT= "__Unknown_Object__".intern();
   /**
    * Upper bound on remembered unknown ids. It is public and not final, so a change affects every
    * cache. After lowering it, each later registration trims only one id.
    */
   public static int NB_UNKNOWN_OBJECTS = 50;
   
    /**
    * Instance variables
    */
   /** Policy instance. */
   protected LyInfoCache _policy;

   /** The linked class. */
   protected LyClass _class;
   /** Map to check if an object is unknown. */
   protected Hashtable<LyObjectId, Object> _unknownObjects;

   /** 
    * List of the last unknown ids, oldest first, used to limit their number
    */
   protected Vector<LyObjectId> _unknownList;
   /**
    * List of the removed objects that are marked as removed but physically in
    * the cache, and get removed from this list when physically pushed out
    */
   protected Vector<Object> _removedObjects;

    /** True if all objects loaded. */
   protected boolean _loaded;
    /** True if user allow loading of objects. */
   protected boolean _allowLoaded;

    /**
     * Creates a new cache.
     * @param cacheClass The class
     * @param policy The cache policy
     */
   public LyCache(LyClass cacheClass, LyInfoCache policy)
   {
      // The unknown and removed collections start null and are created on first use. Every reader
      // checks for null before using them.
      this._class = cacheClass;
      this._policy = policy;
      _unknownObjects = null;
      _unknownList = null;
      _removedObjects = null;

      _loaded = false;
      // Loading starts allowed; otherwise setLoaded(true) could never set the flag.
      _allowLoaded = true;
   }

   /*
    *     abstract methods to be implemented by cache policies
    */

   /** Get the current value from the cache for the given id
     * @param id The id
     * @return an Object.
     */
   protected abstract Object getFromCache(LyObjectId id);

   /** Puts a value in the cache for the given id
     * @param id The id
     * @param object The object to cache.
     */
   protected abstract void putToCache(LyObjectId id, Object object);

   /**
    * Removes the value of the given id from the cache
    * @param id The id
     */
   protected abstract void removeFromCache(LyObjectId id);

   /** Return all the elements of the cache
     */
   protected abstract Enumeration<Object> getElements();

   /** Clear all objects from the cache
     */
   protected abstract void clearCache();

   /** 
	 * Find and return an object from a peer object
     * @param peer The peer as an Object
     */
	public abstract LyObject getObjectFromPeer(Object peer);

    /** Store an object of peer in the cache
     * @param peer The peer as an Object
     * @param ob The LyObject associated with this peer
     */
	protected abstract void putPeerObject(Object peer, LyObject ob);

   /**
    * Removes an object of peer from the cache
     * @param peer The peer as an Object
    */
   protected abstract void removePeerObject(Object peer);


    /** Get the number of cached objects matching the filter
     */
   public abstract int getSize(LyFilter filter);

    /** Tester whether cache is empty.
     * @return True if empty.
     */
   public abstract boolean isEmpty();

   /** To allow or disallow loading of objects.
     */
   public abstract void allowLoaded(boolean allowLoaded);
    
   /*
    * specific methods
    */

   /** 
    * Returns the cache policy.
    * @return LyInfoCache
    */
   public LyInfoCache getPolicy()
   {
      return _policy;
   }

   /**
    * to be used to perform test during development process
    */
   protected void check()
   { }

   /** 
    * Checks whether an object with the given id is in the cache
    * @param id The id to search
    * @return true if an object was found
    */
   protected boolean checkObject(LyObjectId id)
   {
      // get it
      Object object = getFromCache(id);
      if (object != null)
         return true;
      return false;
   }

   /** 
    * Checks whether the given object is the one cached under its id
    * @param object
    * @return true if the cache holds this very object
    */
   protected boolean checkObject(Object object)
   {
      // get it
      LyObjectId id = _class.getObjectId(object);
      // This is an identity test. A different instance cached under the same id gives false.
      Object ob = getFromCache(id);
      if (object == ob)
         return true;
      return false;
   }

   /**
    * Returns the cached object with the given id.
    * Null is returned for a null id or an id registered as unknown,
    * otherwise an exception is thrown if the object is not found.
    * @param id The object's id
    * @throws LyNoSuchObjectException 
    * @return Object
    */
   public Object getObject(LyObjectId id) throws LyNoSuchObjectException
   {
      // A null id is not an error and returns null, unlike a missing id.
      if (id == null) return null;
      
      /*
       * 1. try to get it from cache.
       */
      Object object = getFromCache(id);
      if (object != null)
         return object;

      // An id registered as unknown yields null rather than an exception. Any other missing id
      // throws.
      if (isUnknown(id))
      {
         return null;
      } else
      {
         throw new LyNoSuchObjectException (
				"BF AppEngine : no object with id "+id+" found in cache");
      }
   }

    /**
     * Adds the given object to the pool.
     * @param object The object.
     */
    protected void putObject(Object object)
   {      
      /** I check that the object has the class of the cache and is not 
      * deleted before putting it into the cache
      */
    if (!_class.getObjectClass().isAssignableFrom(object.getClass()))
        {
            // The class check comes first, so the casts to LyObject below cannot fail for class
            // info caches.
            throw new IllegalArgumentException("BF AppEngine : Attempt to add an item within a cache with "+
                                               "invalid class :"+object.getClass()+
                                               " Class :"+_class.getObjectClass());
        }
        
        LyEnvironment env = getEnvironment();
                 
        // Deleted and locally deleted objects are refused with a warning, not an exception, and
        // the cache is left unchanged.
        if ((_class instanceof LyClassInfo) && ((LyObject)object).isDeleted())
      {
       	 env.logWarning("BF AppEngine : Try to add a deleted object to the cache " + object);
       	 return;
      }
        if ((_class instanceof LyClassInfo) && ((LyObject) object).isLocallyDeleted())
      {
       	 env.logWarning("BF AppEngine : Try to add a locally deleted object to the cache " + object);
       	 return;
      }
      
      LyObjectId id = _class.getObjectId(object);
      
      // warning as already in cache 
      Object cacheObject = (id == null) ? null : getFromCache(id);
      // A different instance under the same id is only logged. The new object is still put below.
      if ((cacheObject != null) && (cacheObject != object))
      {
         env.logWarning("BF AppEngine : Object "+id+" is already in cache "+cacheObject);
      }
      
      /**
       * the case we have to remove a removal object before adding it
       */
      if (isRemoved(object))
      {
         // An object added again after startRemoveObject leaves the removed list. It is back in
         // the cache, so a later removeObject on it throws.
         _removedObjects.removeElement(object);
      }

      // put in cache
      if (id != null) 
      {
         // An object with a null id is stored under no key, though its peer is still registered
         // below.
         putToCache(id, object);
         
         /** 
         * we set the object in the id to 
         * allow to retrieve it if we need again!
         */
         id.setObject(object);
      }
      
      // Unknown objects
      if (id != null && isUnknown(id))
      {
         // remove object from unknown list
         _unknownObjects.remove(id);
         // Once an object is cached under an id, that id stops being unknown. It is removed from
         // both the table and the ordered list so the two stay in step.
         _unknownList.remove(id);
      }

      // Peers exist only for LyObject instances, that is, class info caches.
      if (_class instanceof LyClassInfo)
      {
         /** 
         * if the object made with a peer, we set it in the cache to allow to
         * retrieve it if we need again
         */
         Object peer = ((LyObject) object).getPeer();
         if (peer != null)
	     putPeerObject(peer, (LyObject) object);
      }
    
   }

    /**
    * Marks the object as removed from the cache (actually the object is in 
    * the cache system but removed). 
    * It does not physically remove it.
    */
   protected void startRemoveObject(Object object)
   {
      if (object == null) return;
      
      LyObjectId id = _class.getObjectId(object);
      Object obj = null;
      try
      {
         // getObject throws for an id that is neither cached nor unknown, and returns null for an
         // unknown one. Both cases end in the warning below with no change.
         obj = getObject(id);
      }
      catch (Exception e)
      {
         obj = null;
      }
      if (obj == null)
      {
         // warning
  	 LyEnvironment env = getEnvironment();
	 env.logWarning("BF AppEngine : Attempting to remove an object that is not in the cache : "+(id == null ? null : id.getFullString()));
         // The stack is dumped only at debug level 5, to find the caller.
         if(env.isDebugLevel(LyEnvironment.DEBUG_TRACE))
	     Thread.dumpStack ();
	 return;
      }

      // An object already marked is left alone, so the list keeps one entry per object.
      if (_removedObjects != null && _removedObjects.contains(object))
         return;
      
      // The object leaves the keyed cache now but stays reachable through _removedObjects until
      // removeObject runs.
      removeFromCache(id);

      // remember it has removed -- to have only one instance is enough!
      if (_removedObjects == null)
         _removedObjects = new Vector<Object> (1);
      _removedObjects.addElement(object);

      if (_class instanceof LyClassInfo)
      {
         // can have a peer for objects
         Object peer = ((LyObject) object).getPeer();
         // The peer mapping goes too, so getObjectFromPeer no longer finds the object.
         if (peer != null)
            removePeerObject(peer);
      }
   }

    /**
    * Finishes the removal of an object previously marked as removed and
    * registers its id as unknown.
    */
   protected void removeObject(Object object)
   {
      if (object == null)
         return;

      // Order rule: startRemoveObject must run first. An object still cached under its id is
      // rejected.
      if (contains(object))
         throw new IllegalStateException("BF AppEngine : Object "+object+ 
        		                          " must be marked as removed from cache before "+
        		                          "trying to delete it");

      // it should be removed from removed objects list
      synchronized(this)
      {
         // An object missing from the list throws, which catches a second removeObject. When
         // nothing was ever marked removed, the list is null and this step is skipped.
         if (_removedObjects != null && !_removedObjects.removeElement(object))
         {
            throw new IllegalArgumentException("BF AppEngine : Object "+object+
                                               " was not found in removed objects list (removed twice ?)");
         }
      }

      LyObjectId id = _class.getObjectId(object);
      // The id becomes unknown, so getObject returns null for it instead of throwing.
      registerUnknownId(id);
   }

    /** 
    * Test whether the cache contains the object.
    * @param object The tested objectd
    * @return Boolean
    */
   public boolean contains(Object object)
   {
      LyObjectId id = _class.getObjectId(object);
      Object ob = getFromCache(id);
      if (ob == object)
         return true;
    
      return false;
   }

    /** 
    * Test whether the cache contains the object's id.
    * @param id The tested objectd
    * @return Boolean
    */
   public boolean contains(LyObjectId id)
   {
   // get it
      Object ob = getFromCache(id);
      if (ob != null)
         return true;
      return false;
   }   

    /** 
    * Returns the number of cached objects corresponding to the 
    * given filter, or -1 if the cache is not loaded.
    * @param filter
    * @return the count
    */
   public int getCount(LyFilter filter)
   {
      // -1 is never a valid count; it tells callers the cache is not loaded.
      if (isLoaded()) return getSize(filter);

      return -1;
   }

    /** 
    * Test whether the cache contains object corresponding to the 
    * given filter.
    * @param filter The filter
    * @param list The list containing objects to return
    * @return Result
    */
   public Result getObjects(LyFilter filter, LySimpleObjectList list)
   {
      if (_class instanceof LyClassInfo)
      {
         // Not loaded or filter refused gives NULL, and the list is not touched.
         if (!isLoaded()) return Result.NULL;

         if ( ! isGood(filter)) return Result.NULL;
            
         Enumeration<Object> e = getElements();
         if (filter == null)
         {
            while (e.hasMoreElements()) {
               LyObject ob = (LyObject) e.nextElement ();
               if (ob == null) continue;
               // filter is always null on this branch, so every non-null element is added.
               boolean match = (filter == null) ? true : filter.match(ob);
               if (match) list.addObject(ob);
            }
         }
         else filter.match(e, list);

         // Loaded is checked again. If it was cleared during the scan, for example by unload, the
         // result is PARTIAL.
         return (isLoaded()) ? Result.TOTAL : Result.PARTIAL;
      }

      return Result.NULL;
   }

   /**
    * Recursively checks whether the filter can be run on this cache. Join
    * filters are refused, and a local relation field with a daemon requires
    * the caches of all its concrete target classes to be loaded.
    * @param filter
    * @return true if the filter is allowed to be run on this cache
    */
   boolean isGood(LyFilter filter) 
   {
      if (filter == null)
      {
         // always OK when no filter
         return true;
      }
      
      boolean goodFilter = true;
      int n = filter.getSize();
      // The loop stops at the first refused element.
      for (int i = 0 ; i < n && goodFilter ; i ++)
      {
         LyFilterElement fe = filter.getElement(i);
         if (fe instanceof LyJoinFilter)
         {
            // join filters are never run on the cache
            goodFilter = false;
         }
         // recursive checks
         // relation filters
         else if (fe instanceof LyFilterRelation)
         {
            LyFilter f = ((LyFilterRelation) fe).getFilter();
            // Nested filters must pass the same checks, at any depth.
            goodFilter = isGood(f);
         }
         // sub filters
         else if (fe instanceof LyFilter)
         {
            LyFilter f = (LyFilter) fe;
            goodFilter = isGood(f);
         }
         // expressions on fields
         else if (fe instanceof LyFilterExpression) 
         {
            LyFieldInfo fieldInfo = ((LyFilterExpression) fe).
                                          getFieldInfo();
            LyApplication application = fieldInfo.getApplication();
            
            // Only a local relation field with a daemon needs the target caches loaded. Any other
            // expression is accepted.
            if(fieldInfo instanceof LyRelationFieldInfo                         &&
               fieldInfo.isLocal()                                              &&
               application.getDaemon(fieldInfo)!=null)
            {
               LyInfoList<LyClassInfo> targets = 
                      ((LyRelationFieldInfo)fieldInfo).getClassInfos();
               // go through all the targetClassInfos, add the subclasses,  
               // and verify that they are all loaded
               LyInfoList<LyClassInfo> realTargets = new LyInfoList<LyClassInfo>();
               // Each target is collected along with all its subclasses, so a relation to class A
               // with subclass B also requires B's cache to be loaded.
               for (int j = 0 ; j < targets.getSize() ; j ++)
               {
                  LyClassInfo ci = targets.getInfo(j);
                  LyInfoList<LyClassInfo> subTargets = ci.getSubClasses(true);
                  realTargets.addInfo(ci);
                  if (subTargets != null) realTargets.addList(subTargets);
               }
               for (int j = 0 ; j < realTargets.getSize() ; j ++)
               {
                  LyClassInfo ci = realTargets.getInfo(j);
                  // Abstract classes and classes without an object source are not checked.
                  if ( ! ci.isAbstract())
                  {
                     LyObjectSource os = ci.getObjectSource();
                     if (os != null && ! os.getCache().isLoaded())
                     {
                        goodFilter = false;
                        break;
                     }
                  }
               }
            }
         }
      }
      return goodFilter;
   }

    /**
    * Retrieves all the items that have a valid relation that point to target.
    * @param target LyObject
    * @param relations LyInfoList
    * @param list LySimpleObjectList
    * @return Result
    */
   Result getObjects(LyObject target, LyInfoList<LyFieldInfo> relations, 
    		 LySimpleObjectList list)
   {
      // built in only
      if (! (_class instanceof LyClassInfo)) return Result.NULL;

      LyObjectId id = target.getObjectId();
      Enumeration<Object> e = getElements();
      int n = relations.getSize();
      while (e.hasMoreElements())
      {
         // Every cached object is scanned. An object is added once, even if several relations
         // point to the target.
         LyObject ob = (LyObject) e.nextElement();
         if (ob == null) continue;
         
         // check whether one of the relations points to the target
         for(int i=0; i < n; i++)
         {
            LyFieldInfo f = relations.getInfo(i);
            Object value = ob.getFromMemory(f);
            if (value != null && f.contains(value, id))
            {
               list.addObject(ob);
               break;
            }
         }
      }

      // Always TOTAL, even when the cache is not loaded.
      return Result.TOTAL;
   }

    /** 
    * Loads all objects of this cache.
    */
   protected void load()
   {
      if (_class instanceof LyClassInfo)
      {
        LyClassInfo ci = (LyClassInfo) _class;
        LyObjectSource ds = ci.getObjectSource();
         LyEnvironment env = getEnvironment();

         Vector<LyFieldInfo> fields = null;
        // With LY_SAVE_FILES set, fields stays null and loadObjects gets no field list.
        if (!env.testEnv("LY_SAVE_FILES"))
         {
            // field flags 9 and 24 select the fields to load
            BitSet flags = new BitSet();
         flags.set(9);
         flags.set(24);
            LyInfoList<LyFieldInfo> fieldInfos = ci.getFieldInfos(flags, false);
         fields = (fieldInfos == null ? null : fieldInfos.getInfos());
         }

        // to prevent concurrent loading
        setLoaded(true);
        // When loading is not allowed, setLoaded leaves the flag false, but loadObjects still
        // runs.
        ds.loadObjects(fields, null, null, -1);
      }
   }

    /** 
    * Unloads all objects of this cache.
    */
   protected void unload()
   {
      if (_class instanceof LyClassInfo)
      { // objects must become deleted
         // This must run before clearCache, which empties what getElements returns.
         Enumeration<Object> e = getElements();
         while (e.hasMoreElements())
         {
            LyObject ob = (LyObject) e.nextElement();
        	 // mark as deleted
	    	 ob.setDeleted(true);
         }
      }
      
      // clear cache
      clearCache();
      
      // reset unknown ids list
      _unknownObjects = null;
      // Unknown ids are reset but _removedObjects is kept, so pending removals can still be
      // finished by removeObject.
      _unknownList = null;
      
      setLoaded(false);
   }

    /** 
    * Tests if the given object id is already unknown and searched for.
    * @param id The LyObjectId
    * @return Boolean
    */
   protected final boolean isUnknown(LyObjectId id)
   {
      if (_unknownObjects == null) return false;
      return _unknownObjects.containsKey(id);
   }

   /** 
   * Checks if the removal of the given object has been registered.
   * @param object The object.
   * @return Boolean
    */
   protected final boolean isRemoved(Object object)
   {
      if (_removedObjects == null) 
         return false;
      // indexOf compares with equals. The identity test then treats an equal but different
      // instance as not removed.
      int index = _removedObjects.indexOf(object);
      if (index >=0 && _removedObjects.get(index) == object)
         return true;
      return false;
   }

    /** 
    * Checks if the removal of an lyObject of the given id has been registered.
    * @param objectId The LyObjectId
    * @return Boolean
    */
   protected final boolean isRemoved(LyObjectId objectId)
   {
      if (_removedObjects == null) 
         return false;
      // Holds the same lock as removeObject, so that method cannot shrink the list during the
      // scan.
      synchronized(this)
      {
         int n = _removedObjects.size();
         for (int i = 0; i < n; i++)
         {
            Object removedObject = _removedObjects.get(i);
            LyObjectId removedObjectId = _class.getObjectId(removedObject);
            // Matches by id equality, unlike isRemoved(Object), which needs the same instance.
            if (removedObjectId.equals(objectId)) return true;
         }
      }
      return false;
   }

    /** 
    * Adds the given id to the unknown ids table, keeping only the last
    * NB_UNKNOWN_OBJECTS ids.
    */
   protected void registerUnknownId(LyObjectId id)
   {
      // Only ids with no cached object may be registered, so the object must leave the cache
      // first.
      if (getFromCache(id) != null)
      {
         throw new IllegalStateException("BF AppEngine : the given id "+id+" corresponds to a known object");
      }
      
      if (_unknownObjects ==null)
      {
         // first time, no problem
         _unknownObjects = new Hashtable<LyObjectId, Object> (1);
         _unknownList = new Vector<LyObjectId>(); 
      }
      _unknownObjects.put(id, UNKNOWN_OBJECT);
      
      // remember it
      _unknownList.add(id);

      // limit unknown ids
      if (_unknownList.size() > NB_UNKNOWN_OBJECTS)
      {
         // Oldest first: with NB_UNKNOWN_OBJECTS at 50, the 51st registration drops the first id
         // and 50 remain.
         id = _unknownList.elementAt(0);
         _unknownList.removeElementAt(0);
         _unknownObjects.remove(id);
      }
   }

    /** 
    * Returns the LyClass connected to this cache.
    */
   public final LyClass getCacheClass()
   {
      return _class;
   }

    /** 
    * Returns the list of objects within this cache.
    */
   public Vector<Object> getObjects()
   {
      // A new Vector is returned. Adding to or removing from it does not change the cache.
      Vector<Object> ret = new Vector<Object> (1);
      Enumeration<Object> e = getElements();
      while (e.hasMoreElements()) 
      {
         Object obj = e.nextElement();
         ret.addElement(obj);
      }      
      return ret;
   }

    /** 
    * Returns the list of objects within this cache.
    */
   public LyObjectList getObjectList(boolean shouldBeSorted)
   {
      // Elements are cast to LyObject below, which holds only for class info caches.
      if (!(_class instanceof LyClassInfo)) 
         throw new IllegalStateException("BF AppEngine : attempt to get an object list on a non classInfo cache");
      LySimpleObjectList list = new LySimpleObjectList();
      Enumeration<Object> e = getElements();
      list.setSorted(shouldBeSorted);
      while (e.hasMoreElements()) 
      {
         LyObject obj = (LyObject)e.nextElement();
         list.addObject(obj);
      } 
      return list;
   }

    /** 
    * Tests whether cache has been loaded.
    * @return true if loaded
    */
   public boolean isLoaded()
   {
      return _loaded;
   }

    /** 
    * Sets the loaded indicator.
    * @param loaded The new value for the loaded flag.
    */
   public void setLoaded(boolean loaded)
   {
      // The flag can become true only while loading is allowed. setLoaded(true) with _allowLoaded
      // false leaves it false.
      _loaded = _allowLoaded && loaded;
   }

    /** 
    * Returns the bf Environment in use.
    */
   public LyEnvironment getEnvironment()
   {
      // The environment is reached through the class's data source and its application.
      LyDataSource ds = _class.getDataSource();
      LyApplication appli = ds.getApplication();
      return appli.getEnvironment();
   }

    /** 
    * Change the key of an object in the cache if its id has changed (rehash).
    * @param object The object to rehash -must have changed its id
    * @param oldId The old id of the object to rehash
    * @return True if the object has been rehashed (it has changed)
    */
   public boolean rehash(Object object, LyObjectId oldId)
   {
      // Returns false with no change when oldId is not cached under that key.
      if (object == null || oldId == null || ! contains(oldId))
         return false;

      LyObjectId newId = _class.getObjectId(object);
      // An unchanged id needs no rehash and returns false.
      if (newId.equals(oldId)) return false;
      
      // Remove from old cache spot and reput in a new shiny fresh one
      removeFromCache(oldId);

      // Removing before putting keeps the object under exactly one key.
      putToCache(newId, object);
      // we set it in the id
      newId.setObject(object);
      
      // Unknown objects
      if (isUnknown(newId))
      {
         // remove object from unknown list
         _unknownObjects.remove(newId);
         // The new id is now known, so it is dropped from both unknown collections together.
         _unknownList.remove(newId);
      }

      return true;
   }

    /** 
    * Clear the unknown id cache of all the known unknown ids.
    */
   public void clearUnknownIdsCache()
   {
      // Empty collections rather than null, so isUnknown now checks an empty table.
      _unknownObjects = new Hashtable<LyObjectId, Object> (1);
      _unknownList = new Vector<LyObjectId>();
   }
}
