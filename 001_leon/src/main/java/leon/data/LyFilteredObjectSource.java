package leon.data;

import java.util.ArrayList;
import java.util.Vector;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;

/**
 * LyFilteredObjectSource.
 * An object source which exposes the objects of the object source of its class
 * that match a filter, and reposts the events of that object source
 * accordingly.
 */
public final class LyFilteredObjectSource
    extends LyObjectSource
{
    /**
     * __VERSION name.
     */
    public static final String __VERSION = "$Id: LyFilteredObjectSource.java 40675 2012-09-05 16:26:11Z jdoe $";

    /** Filter view. */
    protected LyFilter _filter;

    /**
     * Constructs a new LyFilteredObjectSource.
     * @param session
     * @param classInfo non abstract tableClass info
     * @param filter filter to fetch data
     */
    public LyFilteredObjectSource(LyDataSession session, LyClassInfo classInfo, LyFilter filter)
    {
        // A filtered source has neither a cache nor a data source. setCache() and listenTo()
        // reject non-null values, so these fields must stay null.
        super();
        _application = session.getApplication();
        _class = classInfo;
        _cache = null;
        _dataSource = null;

        // The listener is attached to the underlying source of the class. free() detaches it from
        // the source returned at that time.
        _listener = new _LyAdvancedDataSourceListener();
        getObjectSource().addListener(_listener);
        _filter = filter;
        session.putObjectSource(this);
    }

    /**
     * getClassInfo.
     * A FilteredObjectSource don't have any datasource,
     * its classInfo is the one of the underlying objectSource.
     * @return Class Info.
     */
    @Override
    public LyClassInfo getClassInfo()
    {
        return (LyClassInfo) _class;
    }

    /**
     * getObjectSource.
     * @return the node which has data. 
     */
    public LyObjectSource getObjectSource()
    {
        // Looked up from the class info on every call rather than stored.
        return this.getClassInfo().getObjectSource();
    }

    /**
     * getFilter.
     * @return the filter in the Filter View which determine if an object will leak it.
     */
    public LyFilter getFilter()
    {
        return this._filter;
    }

    /**
     * listenTo.
     * A FilteredObjectSource can't have any datasource,
     * so listening to a non null one is refused.
     * @param dataSource
     */
    @Override
    public void listenTo(LyDataSource dataSource)
    {
        // Null is accepted as a no-op. Any real data source throws.
        if (dataSource == null)
            return;
        throw new IllegalStateException("BF AppEngine : a LyFilteredObjectSource can't listen to a LyDataSource");
    }

    /**
     * setCache.
     * A FilteredObjectSource has no cache.
     * @param cache
     */
    public void setCache(LyCache cache)
    {
        if (cache == null)
            return;
        throw new IllegalStateException("BF AppEngine : Can't set a cache to a LyFilteredObjectSource");
    }

    /**
     * free.
     * Free and removeListener.
     * The objectSource is stiil able then.
     */
    @Override
    public void free()
    {
        // Detaches from the underlying source before the superclass frees this one.
        getObjectSource().removeListener(_listener);
        _listener = null;
        super.free();
    }

    /**
     * getFilter.
     * @param filter
     * @return the Filter already in navigation and this new Filter in an AND filter
     */
    LyFilter getFilter(LyFilter filter)
    {
        // With no extra filter the own filter is used alone; otherwise the two are ANDed with the
        // own filter first. Every query delegated through here therefore sees only matching
        // objects.
        if (filter == null)
            return this._filter;
        LyFilter andFilter = new LyFilter(LyFilter.Type.AND);
        andFilter.addElement(this._filter);
        andFilter.addElement(filter);
        return andFilter;
    }

    /**
     * load.
     * Does nothing, loading is handled by the underlying objectSource.
     */
    @Override
    public void load()
    {

    }

    /**
     * getObject.
     * @param id
     * @return the object if it matches the filter, otherwise null.
     */
    @Override
    public Object getObject(LyObjectId id)
    {
        return getObject(id, false);
    }

    /**
     * getObject.
     * @param id
     * @param local
     * @return the object if it matches the filter, otherwise null.
     */
    @Override
    public Object getObject(LyObjectId id, boolean local)
    {
        LyObject object = (LyObject) this.getObjectSource().getObject(id, local);
        // An object that exists below but fails the filter is reported as null, just like an
        // absent one.
        if ((object != null) && this._filter.match(object))
            return object;
        return null;
    }

    @Override
    public int getSize(LyFilter filter, boolean local)
    {
        // Counts with the combined filter, so the size covers only matching objects.
        return this.getObjectSource().getSize(getFilter(filter), local);
    }

    /**
     * createObject.
     * like superclass.
     * @param object
     * @param listener
     * @param local
     * @param refresh
     * @return LyResponse
     */
    @Override
    public LyResponse createObject(LyObject object, LyResponseListener listener, boolean local, boolean refresh)
    {
        // Writes pass straight through unfiltered. A written object that does not match is stored
        // but never shown through this source.
        return this.getObjectSource().createObject(object, listener, local, refresh);
    }

    /**
     * setObject.
     * like superclass.
     * @param object
     * @param listener
     * @param local
     * @param refresh
     * @return LyResponse
     */
    @Override
    public LyResponse setObject(LyObject object, LyResponseListener listener, boolean local, boolean refresh)
    {
        return this.getObjectSource().setObject(object, listener, local, refresh);
    }

    /**
     * setObjects.
     * like superclass.
     * @param objects
     * @param listener
     * @return LyResponse
     */
    @Override
    public LyResponse setObjects(Vector<? extends Object> objects, LyResponseListener listener)
    {
        return this.getObjectSource().setObjects(objects, listener);
    }

    /**
     * deleteObject.
     * like superclass.
     * Treated like his objectSource.
     * @param object
     * @param listener
     * @param local
     * @param refresh
     * @param deleteLinkedObjects
     * @return LyResponse
     */
    @Override
    public LyResponse deleteObject(LyObject object,
            LyResponseListener listener,
            boolean local,
            boolean refresh,
            boolean deleteLinkedObjects)
    {
        return this.getObjectSource().deleteObject(object, listener, local, refresh, deleteLinkedObjects);
    }

    /**
     * deleteObjects.
     * like superclass.
     * Treated like his objectSource.
     * @param objects
     * @param listener
     * @param local
     * @param refresh
     * @param deleteLinkedObjects
     * @return LyResponse
     */
    @Override
    public LyResponse deleteObjects(Vector<? extends Object> objects,
            LyResponseListener listener,
            boolean local,
            boolean refresh,
            boolean deleteLinkedObjects)
    {
        return this.getObjectSource().deleteObjects(objects, listener, local, refresh, deleteLinkedObjects);
    }

    /**
     * loadObject.
     * like superclass.
     * @param id
     * @param fields
     * @param listener
     * @return LyResponse
     */
    @Override
    public LyResponse loadObject(LyObjectId id, Vector<? extends LyField> fields, LyResponseListener listener)
    {
        return this.getObjectSource().loadObject(id, fields, listener);
    }

    /**
     * loadObjects.
     * like superclass.
     * @param fieldInfos
     * @param sort
     * @param filter
     * @param size
     * @param listener
     * @return LyResponse
     */
    @Override
    public LyResponse loadObjects(Vector<? extends LyField> fieldInfos,
            LySort sort,
            LyFilter filter,
            int size,
            LyResponseListener listener)
    {
        return this.getObjectSource().loadObjects(fieldInfos, sort, getFilter(filter), size, listener);
    }

    /** 
     * getObjects.
     * @param fieldInfos
     * @param sort
     * @param filter
     * @param size
     * @param local
     * @param listener
     * @return the Objects from the filteredObjectSource.
     */
    @Override
    public LyResponse getObjects(Vector<LyFieldInfo> fieldInfos,
            LySort sort,
            LyFilter filter,
            int size,
            boolean local,
            LyResponseListener listener)
    {
        return this.getObjectSource().getObjects(fieldInfos, sort, getFilter(filter), size, local, listener);
    }

    /**
     * checkObject.
     * @param objectId
     * @return if the object is in this FilterObjectSource by his objectSource.
     */
    @Override
    public boolean checkObject(LyObjectId objectId)
    {
        // Unlike getObject(), this does not apply the filter.
        return this.getObjectSource().checkObject(objectId);
    }

    /**
     * checkObject.
     * Like his objectSource.
     * @param object
     * @return if the object is in the objectSource.
     */
    @Override
    public boolean checkObject(Object object)
    {
        return this.getObjectSource().checkObject(object);
    }

    /**
     * checkObject.
     * Like his objectSource.
     * @param object The LyObject to check
     * @param inCache If true the object being checked are only the in cache objects
     */
    @Override
    protected void checkObject(Object object, boolean inCache)
    {
        this.getObjectSource().checkObject(object, inCache);
    }

    /**
     * Handles DataSourceEvents.
     * testEvent decides if an Event will leak to this FilteredObjectSource or not,
     * depending on the Filter.
     * Events are only reposted if they are coming from the objectSource of this FilteredObjectSource.
     */
    final class _LyAdvancedDataSourceListener
        implements LyAdvancedDataSourceListener
    {
        /**
         * The object has been created.
         * If it matches the filter, the event is send.
         * @param event
         * @return boolean
         */
        public boolean objectCreated(LyDataSourceEvent event)
        {
            LyDataSourceEvent myEvent = this.testEvent(event);
            if (myEvent != null)
                return postEvent(myEvent);
            return false;
        }

        /**
         * The object has been deleted.
         * If it matches the filter, the event is send.
         * @param event
         * @return boolean
         */
        public boolean objectDeleted(LyDataSourceEvent event)
        {
            LyDataSourceEvent myEvent = this.testEvent(event);
            if (myEvent != null)
                return postEvent(myEvent);
            return false;
        }

        /**
         * The object has been modified.
         * If it matches the filter, the event is send.
         * @param event
         * @return boolean
         */
        public boolean objectModified(LyDataSourceEvent event)
        {
            LyDataSourceEvent myEvent = this.testEvent(event);
            if (myEvent != null)
                return postEvent(myEvent);
            return false;
        }

        /**
         * The state of an object has changed.
         * The event is reposted if the object matches the filter.
         * @param event
         * @return boolean
         */
        public boolean objectStateChanged(LyAdvancedDataSourceEvent event)
        {
            return rePost(event);
        }

        /**
         * A user event has been raised on an object.
         * The event is reposted if the object matches the filter.
         * @param event
         * @return boolean
         */
        public boolean objectUserEvent(LyAdvancedDataSourceEvent event)
        {
            return rePost(event);
        }

        /**
         * A group of dataSourceEvents has been raised.
         * The events which satisfy the filter are reposted.
         * @param events
         * @return boolean
         */
        public boolean dataSourceEventsGrouped(ArrayList<LyDataSourceEvent> events)
        {
            // A null or empty group reports false without posting anything.
            if ((events == null) || (events.isEmpty()))
                return false;

            int n = events.size();
            ArrayList<LyDataSourceEvent> myEvents = new ArrayList<LyDataSourceEvent>();
            for (int i = 0; i < n; i++)
            {
                LyDataSourceEvent event = events.get(i);
                LyDataSourceEvent myEvent = this.testEvent(event);
                if (myEvent != null)
                    myEvents.add(myEvent);
            }
            if (myEvents.isEmpty())
                return false;

            // The surviving events are posted together through the event manager, not one by one
            // through postEvent().
            LyEventManager em = _application.getEventManager();
            em.postEvents(myEvents);
            return true;
        }

        /**
         * Returns the event to repost from this FilteredObjectSource, or null.
         * A modification is translated into a modification, a deletion or a creation
         * depending on whether the object matched the filter before and after it,
         * so that only objects respecting the Filter leak to the GUI.
         * @param event
         * @return LyDataSourceEvent the change to the GUI
         */
        LyDataSourceEvent testEvent(LyDataSourceEvent event)
        {
            // Only events from the underlying source are accepted; any other source throws.
            if (event.getSource() != getObjectSource())
                throw new IllegalStateException("BF AppEngine : receives an event fron an unknown objectSource");

            short type = event.getType();
            LyObject object = (LyObject) event.getObject();
            LyDataSourceEvent myEvent = null;
            if (event instanceof LyAdvancedDataSourceEvent)
            {
                // Advanced events keep their type and old state and are reposted only while the
                // object currently matches.
                if (_filter.match(object))
                {
                    myEvent =
                            new LyAdvancedDataSourceEvent(LyFilteredObjectSource.this, event.getType(), object,
                                    ((LyAdvancedDataSourceEvent) event).getOldState());
                    myEvent.setNotified(event.isNotified());
                    myEvent.setLocal(event.isLocal());
                }
            }
            else if (type == 1)
            {
                // Local events are dropped when the class itself is not local.
                if (event.isLocal() && !getClassInfo().isLocal())
                {
                    return null;
                }
                // first test its conform with the Filter View
                LyValueSet oldValues = event.getValues();
                // Builds before and after value sets restricted to the fields the filter reads.
                // For the old value the event's value is used when present, otherwise the current
                // one. For example, with a filter of status open and event values holding status
                // open while the object is now closed, wasIn is true and isIn is false, so the
                // change is reposted as type 2.
                LyInfoList<LyFieldInfo> fieldsFiltered = _filter.getFieldInfos(false);
                LyValueSet oldFilteredValues = new LyValueSet();
                LyValueSet newFilteredValues = new LyValueSet();

                int n = (fieldsFiltered == null) ? 0 : fieldsFiltered.getSize();
                for (int i = 0; i < n; i++)
                {
                    LyFieldInfo fieldInfo = fieldsFiltered.getInfo(i);
                    LyValue value =
                            (oldValues != null && oldValues.contains(fieldInfo)) ? oldValues.getFieldValue(fieldInfo)
                                    : object.getFieldValue(fieldInfo);
                    oldFilteredValues.addValue(value);
                    value = object.getFieldValue(fieldInfo);
                    newFilteredValues.addValue(value);
                }

                boolean wasIn = _filter.match(oldFilteredValues);
                boolean isIn = _filter.match(newFilteredValues);
                if (wasIn && isIn)
                {
                    // Both before and after match: reposted as type 1 with the original changed
                    // values.
                    myEvent = new LyDataSourceEvent(LyFilteredObjectSource.this, LyDataSourceEvent.TYPE_SET,
                    object, event.getValues());
                }
                else if (wasIn) // no longer in the filter
                {
                    myEvent =
                            new LyDataSourceEvent(LyFilteredObjectSource.this, LyDataSourceEvent.TYPE_DELETE, object,
                                    null);
                }
                else if (isIn) // newly in the filter
                {
                    myEvent =
                            new LyDataSourceEvent(LyFilteredObjectSource.this, LyDataSourceEvent.TYPE_CREATE, object,
                                    null);
                }
                else
                // neither before nor after in the filter
                {
                    // An object outside the filter both before and after produces no event.
                    return null;
                }
                myEvent.setNotified(event.isNotified());
                myEvent.setLocal(event.isLocal());
                return myEvent;
            }
            else if (type == 2)
            {
                // A deletion is reposted only if the deleted object matches the filter.
                if (_filter.match(object))
                {
                    myEvent =
                            new LyDataSourceEvent(LyFilteredObjectSource.this, LyDataSourceEvent.TYPE_DELETE, object,
                                    null);
                    myEvent.setNotified(event.isNotified());
                    myEvent.setLocal(event.isLocal());
                }
            }

            else if (type == 0)
            {
                if (_filter.match(object))
                {
                    // propagate loading, notified and local attributes
                    myEvent =
                            new LyDataSourceEvent(LyFilteredObjectSource.this, LyDataSourceEvent.TYPE_CREATE, object,
                                    null);
                    // Only creations carry the loading flag across; every branch copies the
                    // notified and local flags.
                    myEvent.setLoading(event.isLoading());
                    myEvent.setNotified(event.isNotified());
                    myEvent.setLocal(event.isLocal());
                }

            }
            return myEvent;
        }

        /**
         * rePost reposts an advanced event if its object matches the Filter.
         * @param event
         * @return boolean
         */
        protected boolean rePost(LyAdvancedDataSourceEvent event)
        {
            LyObject object = (LyObject) event.getObject();
            // Same rule as testEvent(): only matching objects are reposted, with the type and old
            // state kept.
            if (_filter.match(object))
            {
                LyAdvancedDataSourceEvent myEvent =
                        new LyAdvancedDataSourceEvent(LyFilteredObjectSource.this, event.getType(), object, event
                                .getOldState());

                myEvent.setNotified(event.isNotified());
                myEvent.setLocal(event.isLocal());

                return postEvent(myEvent);
            }
            return false;
        }
    }

    @Override
    protected void setLoaded(boolean loaded)
    {
        // The loaded state belongs to the underlying source.
        getObjectSource().setLoaded(loaded);
    }

    @Override
    public LyResponse reloadObject(LyObjectId id,
            Vector<? extends LyField> fields,
            LyResponseListener listener,
            LyClassBinding classBinding)
    {
        return this.getObjectSource().reloadObject(id, fields, listener, classBinding);
    }

}
