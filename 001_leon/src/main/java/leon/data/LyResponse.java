/*
 * Collects the outcome of one data operation on a LyClass: the objects returned, a parallel list
 * of their value sets, a status and an optional error text, plus flags that describe how the
 * result was produced. A producer moves the status off PENDING and then feeds results through
 * addResponse. That method stores each new object with its values and forwards it to the single
 * registered listener; a call with a null object stores nothing and makes the listener's
 * endResponse fire. Readers use getSize with getResponse or getValues, or getObjects to copy
 * everything into a LySimpleObjectList.
 */
package leon.data;

import java.util.Vector;

public final class LyResponse
{
    public static final String  __VERSION    = "$Id: LyResponse.java 29553 2011-02-10 11:11:34Z jdoe $";

    protected LyClass           _class;
    protected Operation         _operation;
    protected Status            _status;
    protected String            _error;
    /**
     * Results in arrival order; entry i here pairs with entry i of _values. Both stay null until
     * the first addResponse call, and getSize reports 0 in the meantime.
     */
    protected Vector<Object>    _responses;
    protected Vector<LyValueSet> _values;
    /**
     * At most one listener; setListener refuses to replace it once set.
     */
    protected LyResponseListener _listener;
    protected boolean           _sorted;
    protected boolean           _filtered;
    protected boolean           _counted;
    protected boolean           _distinctValues; // if true, then this response can contain 2
    // times (or more) the same object
    protected boolean           _partial;
    protected boolean           _fullLoad;       // if objects are fully or partially loaded
    protected boolean           _notified;
    protected boolean           _local;
    protected boolean           _refresh;
    protected boolean           _deleteLinkedObjects;
    protected boolean           _paginated;
    protected boolean           _enableReloading;
    protected boolean			_partialNotification;

    public enum Operation
    {
        CREATE,
            SET,
            DELETE,
            LOAD,
            COUNT,
            SAVE
    };

    public enum Status
    {
        ERROR,
            COMPLETED,
            PENDING,
            RUNNING
    };

    /**
     * Starts in PENDING with no results; refresh, deletion of linked objects and reloading default
     * to on, and every other flag to off.
     */
    public LyResponse(Operation operation, LyClass cls)
    {
        _operation = operation;
        _class = cls;
        _status = Status.PENDING;
        _error = null;
        _responses = null;
        _values = null;
        _listener = null;
        _sorted = false;
        _filtered = false;
        _counted = false;
        _partial = false;
        _fullLoad = false;
        _distinctValues = false;
        _notified = false;
        _local = false;
        _refresh = true;
        _deleteLinkedObjects = true;
        _paginated = false;
        _enableReloading = true;
        _partialNotification = false;
    }

    public Operation getOperation()
    {
        return _operation;
    }

    public Status getStatus()
    {
        return _status;
    }

    public LyResponseListener getListener()
    {
        return _listener;
    }

    /**
     * The error text is readable only in the ERROR status, so check getStatus first; in any other
     * status this throws even if setError stored a message.
     */
    public String getError()
    {
        if (_status != Status.ERROR) throw new IllegalStateException("BF AppEngine : Attempt to get an error message from a response that is not in error");
        return _error;
    }

    public boolean isSorted()
    {
        return _sorted;
    }

    public boolean isFiltered()
    {
        return _filtered;
    }

    public boolean isCounted()
    {
        return _counted;
    }

    public boolean hasDistinctValues()
    {
        return _distinctValues;
    }

    public boolean isPartial()
    {
        return _partial;
    }

    public boolean isFullLoad()
    {
        return _fullLoad;
    }

    public boolean isNotified()
    {
        return _notified;
    }

    public boolean isLocal()
    {
        return _local;
    }

    public boolean isRefresh()
    {
        return _refresh;
    }

    public boolean deleteLinkedObjects()
    {
        return _deleteLinkedObjects;
    }

    public synchronized int getSize()
    {
        return _responses == null ? 0 : _responses.size();
    }

    /**
     * Rejects reads while PENDING, then bounds-checks against the current count; with no results
     * yet any index fails, e.g. index 0 against size 0 reports "0 >= 0".
     */
    public synchronized Object getResponse(int index)
    {
        if (_status == Status.PENDING) throw new IllegalStateException("BF AppEngine : Attempt to get a response on a pending operation");
        if (index < 0) throw new IndexOutOfBoundsException("BF AppEngine : Attempt to get an out of bounds response: " + index + " < 0");
        int size = _responses == null ? 0 : _responses.size();
        if (index >= size) throw new IndexOutOfBoundsException("BF AppEngine : Attempt to get an out of bounds response: " + index + " >= " + size);
        return _responses.elementAt(index);
    }

    /**
     * Returns the value set stored with the response at the same index, which is null if the
     * producer passed null values.
     */
    public synchronized LyValueSet getValues(int index)
    {
        if (_status == Status.PENDING) throw new IllegalStateException("BF AppEngine : Attempt to get a response on a pending operation");
        if (index < 0) throw new IndexOutOfBoundsException("BF AppEngine : Attempt to get an out of bounds response: " + index + " < 0");
        int size = _values == null ? 0 : _values.size();
        if (index >= size) throw new IndexOutOfBoundsException("BF AppEngine : Attempt to get an out of bounds response: " + index + " >= " + size);
        return _values.elementAt(index);
    }

    public synchronized LyObjectList getObjects()
    {
        return getObjects(_distinctValues);
    }

    /**
     * Copies every response into a new LySimpleObjectList, passing the negation of distinctValues
     * as its allowMultipleOccurences flag. Each element is cast to LyObject, so a response of
     * another type raises ClassCastException; if the status is PENDING and at least one result is
     * held, getResponse throws IllegalStateException.
     */
    public synchronized LyObjectList getObjects(boolean distinctValues)
    {
        int size = getSize();
        LySimpleObjectList sol = new LySimpleObjectList(!distinctValues);

        for (int i = 0; i < size; i++)
        {
            LyObject obj = (LyObject) getResponse(i);
            sol.addObject(obj);
        }
        return sol;
    }

    /**
     * Uses Vector.contains, so the match follows the objects' equals method; returns false before
     * any result has arrived.
     */
    public boolean contains(LyObject obj)
    {
        if ((_responses != null) && _responses.contains(obj))
            return true;
        return false;
    }

    public void setListener(LyResponseListener listener)
    {
        if (!(_listener == null)) throw new IllegalStateException("BF AppEngine : the response has already a listener");
        _listener = listener;
    }

    /**
     * A null object is the end-of-results signal and goes to endResponse; anything else goes to
     * newResponse with its values. Without a listener nothing happens.
     */
    protected void callListener(Object obj, LyValueSet values)
    {
        if (_listener == null)
            return;

        if (obj != null)
            _listener.newResponse(this, obj, values);
        else
            _listener.endResponse(this);
    }

    public void setSorted(boolean value)
    {
        _sorted = value;
    }

    public void setFiltered(boolean value)
    {
        _filtered = value;
    }

    public void setNotified(boolean value)
    {
        _notified = value;
    }

    public void setLocal(boolean value)
    {
        _local = value;
    }

    public void setRefresh(boolean value)
    {
        _refresh = value;
    }

    public void deleteLinkedObjects(boolean value)
    {
        _deleteLinkedObjects = value;
    }

    public void setCounted(boolean value)
    {
        _counted = value;
    }

    public void setDistinctValues(boolean value)
    {
        _distinctValues = value;
    }

    public void setPartial(boolean value)
    {
        _partial = value;
    }

    public void setFullLoad(boolean value)
    {
        _fullLoad = value;
    }

    public void setStatus(Status status)
    {
        _status = status;
    }

    public void setError(String error)
    {
        _error = error;
    }

    /**
     * Accepts results in RUNNING or COMPLETED, and in ERROR only the null end signal; PENDING
     * always throws. Unless duplicates are allowed, an object already held is dropped and the
     * listener is not called for it: adding A, B, A stores two entries and calls newResponse
     * twice. The null end signal still creates both empty vectors.
     */
    public synchronized void addResponse(Object obj, LyValueSet values)
    {
        if ((_status == Status.ERROR) && (obj != null) || (_status == Status.PENDING))
            throw new IllegalStateException("BF AppEngine : Attempt to add a response with a bad status");
        if (_responses == null)
            _responses = new Vector<Object>(1);
        if (_values == null)
            _values = new Vector<LyValueSet>(1);

        if (obj != null)
        {
            if (!_distinctValues && _responses.contains(obj))
                return;
            _responses.addElement(obj);
            _values.addElement(values);
        }
        callListener(obj, values);
    }

    /**
     * The interface check comes first, so a listener implementing both types yields its own list
     * rather than itself wrapped in a one-element vector; any other listener, or none, gives null.
     */
    public Vector<LyDataSourceListener> getSkippedListeners()
    {
        if (_listener instanceof LyGetDataSourceListenersInterface)
            return ((LyGetDataSourceListenersInterface) _listener).getDataSourceListeners();
        else if (_listener instanceof LyDataSourceListener)
        {
            Vector<LyDataSourceListener> vec = new Vector<LyDataSourceListener>(1);
            vec.addElement((LyDataSourceListener) _listener);
            return vec;
        }
        return null;
    }

    /**
     * Get a flag indicating whether this response has been paginated.
     */
    public boolean isPaginated() 
    {
		return _paginated;
	}
    
    /**
     * Get a flag indicating whether reloading is enabled for this response.
     */
	public boolean isReloadingEnabled() 
	{
		return _enableReloading;
	}
	
	/**
	 * Get a flag indicating whether this response uses partial notification.
	 */
	public boolean isPartialNotification()
	{
		return _partialNotification;
	}
	
	/**
	 * Set a flag indicating that this response is paginated.
	 */
	public void setPaginated(boolean value) 
	{
		_paginated = value;		
	}
	
	
	public void enableReloading(boolean value) 
	{
		_enableReloading = value;		
	}

	public void setPartialNotification(boolean partialNotification) {
		_partialNotification = partialNotification;
	}
}
