/*
 * Keeps a many-to-many relation through a join class. Each join instance holds a source relation
 * and a target relation. The daemon listens to the join class's object source and to the object
 * source of every class the relation can point to. It finds a source's targets by querying the
 * joins whose source relation equals the source id and reading each join's first target value.
 * Adding or removing a relation creates or deletes join instances. Join events raised elsewhere
 * update the inherited results and the per-source join lists in _computedList, which freeValue and
 * unload discard.
 */
package leon.data.daemon;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;

import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyDataSourceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.cache.LyFullCache;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;

/** Daemon used to query join relations.
 * <lu>
 * The daemon subscribes to the LyObjectSource of the join class and to the LyObjectSources
 * associated with the related classes.
 * </lu>
 */

public class LyJoinRelationDaemon extends LyRelationDaemon
{
  /** Version Id for this class. */
  public static final String __VERSION = "$Id: LyJoinRelationDaemon.java 41520 2012-11-13 17:18:51Z devuser $";
  /**
   * Upper bound on the number of joins for which findTargets fetches every target with one OR
   * request; it is public and not final, so a change affects later calls.
   */
  public static int OPTIM_REQUEST_LIMIT = 20;
  
/* ===========================================================
 * Managed Attributes 
 * =========================================================== */
  protected LyClassInfo _joinClass;
  protected LyRelationFieldInfo _sourceRelation;
  protected LyRelationFieldInfo _targetRelation;
  /**
   * True when the join class places the source relation before the target relation; removeRelation
   * uses it to order the id strings of a join's composite id.
   */
  protected boolean _sourceFirst;
  /**
   * Join lists keyed by source object id, created lazily. findTargets and join events fill it;
   * freeValue, source deletions and unload empty it.
   */
  protected Hashtable<LyObjectId,LySimpleObjectList> _computedList;
   
/* =========================================================== 
 * Constructors 
 * =========================================================== */

  /** Build a new daemon based on a LyClassInfo and a join relation.
   * @param sourceClass class whose fields are related value.
   * @param relation to query.
   * @param joinClass the class that describe a many-to-many relation effectively.
   * @param sourceRelation relation from Join instance to the source object.
   * @param targetRelation relation from Join instance to the related object.
   * @exception IllegalArgumentException when joinClass, sourceRelation or targetRelation is null.
   * @exception IllegalStateException if sourceRelation is not related to the source class.
   */
   
  public LyJoinRelationDaemon(LyClassInfo sourceClass, LyRelationFieldInfo relation, LyClassInfo joinClass,
                              LyRelationFieldInfo sourceRelation, LyRelationFieldInfo targetRelation)
  {
    super(sourceClass, relation, false);
    if(joinClass == null)
      throw new IllegalArgumentException("BF AppEngine : joinClass can't be null");
    if(sourceRelation == null)
      throw new IllegalArgumentException("BF AppEngine : sourceRelation can't be null");
    if(targetRelation == null)
      throw new IllegalArgumentException("BF AppEngine : targetRelation can't be null");
    _joinClass = joinClass;
    _sourceRelation = sourceRelation;
    _targetRelation = targetRelation;
    // Example: source relation at index 0 and target relation at index 1 gives true, so the source
    // id goes first in a join id.
    _sourceFirst = (_joinClass.getIndex(_sourceRelation) < _joinClass.getIndex(_targetRelation));
    
    if (!_sourceRelation.relatedWith(sourceClass))
      throw new IllegalStateException("BF AppEngine : invalid relation " + _sourceRelation + " for this daemon : relation is not related with class " + sourceClass.getId());
      
    // Listening to the join class is what delivers the join creation and deletion events handled
    // below.
    LyObjectSource source = _joinClass.getObjectSource();
    source.addListener(this);
    int n = relation.getClassInfoCount();
    for(int i=0; i<n; i++) {
      LyClassInfo classInfo = relation.getClassInfo(i);
      source = classInfo.getObjectSource();
      source.addListener(this, (short) 2);
    }
  } 

/*===========================================================
 * Low Level Management Methods
 * =========================================================== */
 
  public LyObjectList getJoins(LyObject source) {
    LyObjectList list = source.getList(null, _joinClass);
    return list;
  }
  
  @Override
  protected void putResult(LyObject object, Object result) {
    // Objects without a peer are never cached, so local-only objects keep no stale result.
    if(object.getPeer() == null) return; //object has no related logical object on server : don't cache 
    super.putResult(object, result);
  }
  
  @Override
  protected void addRelation(LyObject object, LyObject target, boolean source, LyDataSourceEvent event) {
    if(object.getPeer() == null || target.getPeer() == null) return; //object OR target has no related logical object on server

    LyObjectList targets = getTargets(object);
    // Skipping targets that are already related avoids a second join for the same pair.
    if(targets != null && targets.contains(target)) return;
    LyObject join = _joinClass.createInstance();
    join.setValue(_sourceRelation, object.getObjectId());
    join.setValue(_targetRelation, target.getObjectId());
    // The new join gets both ids, and its create call reuses the event's notified flag.
    join.create(event.isNotified()); 
  }

  @Override
  protected void removeRelation(LyObject object, LyObject target, boolean source, LyDataSourceEvent event) {
    LyObjectList targets = getTargets(object);
    // Nothing to delete when the target is not currently related.
    if(targets == null || !targets.contains(target)) return;
    
    //both relations marked : the join object is found directly from its id
    if(_sourceRelation.hasMark(LyFieldInfo.MARK_ID) && _targetRelation.hasMark(LyFieldInfo.MARK_ID)) {
      String[] stringIds = new String[2];
      // Example: if _sourceFirst is false, the array is {targetId, sourceId}, which matches the
      // join class's id field order.
      stringIds[_sourceFirst ? 0:1] = object.getObjectId().toString();
      stringIds[_sourceFirst ? 1:0] = target.getObjectId().toString();
      LyObjectId joinId = new LyObjectId(_joinClass, stringIds);
      LyObject join = (LyObject) joinId.getObject();
      // A missing join on a live source still drops the cached link through the inherited method;
      // a found join is deleted, and its deletion event updates the caches.
      if(join == null && ! object.isDeleted()) { 
        super.removeRelation(object, target, source, event);
      } else if(join != null) join.delete(event.isNotified());
      return;
    }
    // Without id marks, every join matching both ids is queried and deleted, so duplicate joins go
    // too.
    LyFilter filter = new LyFilter();
    filter.addElement(new LyFilterExpression(_sourceRelation, object.getObjectId()));
    filter.addElement(new LyFilterExpression(_targetRelation, target.getObjectId()));
    LyObjectSource joinSource = _joinClass.getObjectSource();
    LyResponse response = joinSource.getObjects(filter);
    LyObjectList joins = response.getObjects();
    joins.delete(); 
  }

  @Override
  protected LyObjectList findSources(LyObject target, boolean fromResults) {
    // Scans every cached result. A value is either a single object, compared by identity, or a
    // list tested with contains; sources no longer loaded are skipped and fromResults is not used.
    LySimpleObjectList result = new LySimpleObjectList();
    Enumeration<LyObjectId> e = _results.keys(); 
    while(e.hasMoreElements()) {
      LyObjectId sourceId = e.nextElement();
      LyObject source = sourceId.getLogicalObject();
      if(source == null) continue;
      Object value = _results.get(sourceId);
      if(value == target || (value instanceof LyObjectList && ((LyObjectList) value).contains(target)))
        result.addObject(source);
    }  
    return result;
  }

  @Override
  protected LyObjectList findTargets(LyObject source) {
    // Objects without a peer have no server-side joins, so no targets are reported.
    if(source.getPeer() == null) return null; //object has no related logical object on server
      
    LyFilter filter = computeFilter(source);
    LyObjectList list = new LyClassWorkSpace(null, _joinClass, filter, false);
    if(_computedList == null) _computedList = new Hashtable<LyObjectId,LySimpleObjectList>();
    // A snapshot of the queried joins replaces any earlier list for this source.
    _computedList.put(source.getObjectId(), new LySimpleObjectList(list));
    
    //target cache not loaded : fetch all targets with a single request
    int n = list.getSize();
    // Example: five joins and one target class give a single request instead of up to five
    // lookups; one join or more than the limit uses the cache path.
    if(n>1 && n<= OPTIM_REQUEST_LIMIT && _targetRelation.getClassInfoCount()==1) {
      LyClassInfo targetClassInfo  = _targetRelation.getClassInfo(0);
      LyObjectSource targetObjectSource = targetClassInfo.getObjectSource();
      LyCache cache = targetObjectSource.getCache();
      // Batching only pays off for a partial cache that is not yet loaded.
      if(cache != null && ! (cache instanceof LyFullCache) && ! cache.isLoaded()) {
        LyInfoList<LyFieldInfo> idFields = targetClassInfo.getIdFieldInfos();
        LyFilter targetFilter = new LyFilter(LyFilter.Type.OR);
        int nIdFields = idFields.getSize();
        for(int i=0; i<n; i++) {
          LyObject join = list.getObject(i);
          LyRelationValue rValue = join.getRelationValue(_targetRelation);
          if(rValue.isNull() || rValue.getValueCount() == 0) continue;
          LyObjectId targetId = rValue.getObjectId(0);
          // Composite ids become an AND sub-filter per target. Example: two id fields with id
          // strings {"a"} compare the second field to null.
          if(nIdFields != 1) {
            String[] ids = targetId.toStrings();
            LyFilter subFilter = new LyFilter();
            for(int j=0; j<nIdFields; j++) {
              LyFieldInfo idField = idFields.getInfo(j);
              subFilter.addElement(new LyFilterExpression(idField, (j<ids.length) ? ids[j] : null));
            }
            targetFilter.addElement(subFilter);
          } else {
            LyFieldInfo idField = idFields.getInfo(0);
            targetFilter.addElement(new LyFilterExpression(idField, targetId.toString()));
            
          }
        }
        //do the request filter
        if(targetFilter.getSize() == 0) return null;
        LyObjectList result = new LyClassWorkSpace(null, targetClassInfo, targetFilter, false);
        return new LySimpleObjectList(result);
      }
    }
    //else search in object cache
     
    LySimpleObjectList result = null;
    // Cache path: the first target of each join is collected and missing ones are skipped; null
    // rather than an empty list is returned when none is found.
    for(int i=0; i<n; i++) {
      LyObject join = list.getObject(i);
      LyRelationValue rValue = join.getRelationValue(_targetRelation);
      if(rValue.isNull() || rValue.getValueCount() == 0) continue;
      LyObject target = rValue.getObject(0);
      if(target == null) continue;
      if(result == null)
        result = new LySimpleObjectList(target);
      else result.addObject(target);
    }
    return result;
  }
  
  protected LyFilter computeFilter(LyObject source) {
    LyFilter filter = new LyFilter();
    BitSet modifiers = new BitSet();
    modifiers.set(LyFilterExpression.MOD_CASE_SENSITIVE);
    // Matches the source relation exactly against the source id, with the case-sensitive modifier
    // set.
    LyFilterExpression expression = new LyFilterExpression(_sourceRelation, false, LyFilterExpression.Condition.EQUALS, source.getObjectId(), modifiers);
    filter.addElement(expression);
    return filter;
  }
  
/* =========================================================== 
 * LyDataSourceListener interfaces methods 
 * =========================================================== */

  @Override
  public boolean objectCreated(LyDataSourceEvent event) {
    // Local events are ignored; only events from outside this client are processed.
    if(event.isLocal())  return false;
    LyObject object = (LyObject) event.getObject();
    // Objects that are not joins are handled by the inherited listener.
    if(! object.instanceOf(_joinClass)) {
      return super.objectCreated(event);
    }
      
      boolean isRollBack = false;
      LyClass peerClass = object.getClassInfo().getPeerClass();
      if(peerClass != null) {
        LyDataSource ds = peerClass.getDataSource();
        isRollBack = ds.isRollBack();
      } else isRollBack = true;
      // Joins arriving during loading are ignored unless they come from a rollback or a
      // notification.
      if(event.isLoading() && ! isRollBack && ! event.isNotified())
        return false;
    LyObjectId objectId = (LyObjectId) object.getValue(_sourceRelation);
    LyObject source = (objectId == null) ? null : (LyObject) objectId.getObject();
    
    // A resolved source that this daemon does not hold is of no interest.
    if(source != null && ! contains(source)) return false;

    objectId = (LyObjectId) object.getValue(_targetRelation);
    LyObject target = (objectId == null) ? null : (LyObject) objectId.getObject();
    if(source != null && target != null) {
      //add the join to the cached join list
      LySimpleObjectList list = (_computedList == null) ? null : _computedList.get(source.getObjectId());
      if(list == null) {
        list = new LySimpleObjectList(object);
        if(_computedList == null) _computedList = new Hashtable<LyObjectId,LySimpleObjectList>();
        _computedList.put(source.getObjectId(), list);
      } else list.addObject(object);
      // The inherited addRelation is called directly, because this class's override would create a
      // second join instance.
      super.addRelation(source, target, false, event);
    }
    // The event counts as handled even when either end could not be resolved.
    return true;
  }

  @Override
  public boolean objectDeleted(LyDataSourceEvent event) {
    if(event.isLocal()) return false;
    LyObject object = (LyObject) event.getObject();
    if(! object.instanceOf(_joinClass)) {
      // Deleting a source object drops its cached join list before the inherited handling.
      if(_computedList != null && object.instanceOf(_sourceClass))
        _computedList.remove(object.getObjectId());
      return super.objectDeleted(event);
    }

    LyObjectId objectId = (LyObjectId) object.getValue(_sourceRelation);
    LyObject source = (objectId == null) ? null : (LyObject) objectId.getObject();
    objectId = (LyObjectId) object.getValue(_targetRelation);
    LyObject target = (objectId == null) ? null : (LyObject) objectId.getObject();
    if(source != null && target != null) {
      //update the cached join list
      LySimpleObjectList list = (_computedList == null) ? null : _computedList.get(source.getObjectId());
      if(list == null) {
        // With no cached list, the list is rebuilt from a fresh query instead of removing the
        // deleted join from it.
        LyFilter filter = computeFilter(source);
        list =  new LySimpleObjectList(new LyClassWorkSpace(null, _joinClass, filter, false));
        if(_computedList == null) _computedList = new Hashtable<LyObjectId,LySimpleObjectList>();
        _computedList.put(source.getObjectId(), list);
      } else if(list.contains(object)) list.removeObject(object);
      // The inherited removeRelation is called directly, because this class's override would look
      // up and delete the join again.
      super.removeRelation(source, target, false, event);
    }
    return true;
  }

  @Override
  public boolean objectModified(LyDataSourceEvent event) {
    if(event.isLocal()) return false;
    LyObject object = (LyObject) event.getObject();
    if(! object.instanceOf(_joinClass)) {
      return super.objectModified(event);
    }
    // Changes to join instances are consumed without updating any cache.
    return true;
  }

  @Override
  public void freeValue(LyObject object) {
    // Releasing an object's value also drops its cached join list.
    if(_computedList != null && object != null) _computedList.remove(object.getObjectId());
    super.freeValue(object);
  }
  
  @Override
  public void unload() {
    super.unload();
    // The map is emptied after the inherited unload but kept for reuse.
    if(_computedList != null) _computedList.clear();
  }
  

}
