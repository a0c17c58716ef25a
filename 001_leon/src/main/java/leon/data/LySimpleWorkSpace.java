/*
 * Workspace that counts its objects per class info and, when dynamic, subscribes itself to each
 * class's object source while that class has at least one object in it. The objectAdded and
 * objectRemoved overrides call registerClassInfo and unregisterClassInfo, which add listener codes
 * on a class's first object and strip them when its last one goes. The sources then call
 * objectCreated and objectModified, which turn their events into LyWorkSpaceEvent notifications
 * for the workspace's own listeners, as the _notifyCreation and _notifyChange flags allow.
 */
package leon.data;

import java.util.Vector;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyMultiList;

/**
 * The class offering the basic implementation of a LyWorkSpace.
 */

public final class LySimpleWorkSpace extends LyWorkSpace
{
    
    protected LyMultiList<LyClassInfo>
    _classes;
    protected boolean _notifyCreation;
    protected boolean _notifyChange;

    public LySimpleWorkSpace(LyDataSession _session, boolean dynamic)
    {
        super(_session, dynamic, false);
        _classes = new LyMultiList<LyClassInfo>();
        _notifyCreation = false;
        _notifyChange = false;
    }

    public LySimpleWorkSpace(LyDataSession _session, LyObject obj, boolean dynamic)
    {
        this(_session, dynamic);
        addObject(obj);
    }

    public LySimpleWorkSpace(LyDataSession _session, LyObjectList objlist, boolean dynamic)
    {
        this(_session, dynamic);
        if (objlist != null)
        {
            setSorted(objlist.isSorted());
            addList(objlist);
        }
    }

    /**
     * For a dynamic workspace, detaches from the object source of every class still counted before
     * the superclass frees the rest.
     */
    protected void free()
    {
        if (isDynamic())
        {
            LyClassInfo classInfo;
            LyObjectSource os;

            int size = _classes.getSize();

            for (int i = 0; i < size; i++)
            {
                classInfo = _classes.getObject(i);
                os = getObjectSource(classInfo);
                os.removeListener(this);
            }
        }
        super.free();
    }

    public LyInfoList<LyClassInfo> getClasses()
    {
        Vector<LyClassInfo> classes = _classes.getObjects();
        return new LyInfoList<LyClassInfo>(classes);
    }

    public int getCount(LyClassInfo classInfo)
    {
        return _classes.getCount(classInfo);
    }

    /**
     * Only a dynamic workspace reacts, and only to a real change. Enabling adds code 0 on each
     * current class's source; disabling removes the workspace from each source and re-adds codes 1
     * to 5, so only code 0 is dropped.
     */
    public void setNotifyCreation(boolean notifyCreation)
    {
        if (!isDynamic()) return;
        if (_notifyCreation == notifyCreation) return;

        _notifyCreation = notifyCreation;
        LyClassInfo classInfo;
        LyObjectSource os;
        int size = _classes.getSize();

        for (int i = 0; i < size; i++)
        {
            classInfo = _classes.getObject(i);
            os = getObjectSource(classInfo);
            if (_notifyCreation)
            {
                os.addListener(this, (short) 0);
            }
            else
            {
                os.removeListener(this);
                os.addListener(this, (short) 1);
                os.addListener(this, (short) 2);
                os.addListener(this, (short) 3);
                os.addListener(this, (short) 4);
                os.addListener(this, (short) 5);
            }
        }
    }

    /**
     * Only records the flag; no source registration changes here. It takes effect later, in
     * unregisterClassInfo and objectModified.
     */
    public void setNotifyChange(boolean notifyChange)
    {
        if (!isDynamic()) return;
        if (_notifyChange == notifyChange) return;

        _notifyChange = notifyChange;
    }

    /**
     * Acts only when addObject returns a count of 1, i.e. the class's first object; later objects
     * of the same class register nothing more.
     */
    public void registerClassInfo(LyClassInfo classInfo) {
        if (_classes.addObject(classInfo) == 1) {
            if (isDynamic())
            {
                LyObjectSource os = getObjectSource(classInfo);
                if (_notifyCreation)
                {
                    os.addListener(this, (short) 0);
                }
                os.addListener(this, (short) 1);
                os.addListener(this, (short) 2);
                os.addListener(this, (short) 3);
                os.addListener(this, (short) 4);
                os.addListener(this, (short) 5);
            }
        }
    }

    /**
     * When the class's count reaches 0, the workspace drops its registration on that source, then
     * re-adds code 0 if creation notification is on and code 1 if change notification is on, so it
     * keeps hearing about a class it no longer holds.
     */
    protected void unregisterClassInfo(LyClassInfo classInfo)
    {
        if (_classes.removeObject(classInfo) == 0)
        {
            if (isDynamic())
            {
                LyObjectSource os = getObjectSource(classInfo);
                os.removeListener(this);
                if (_notifyCreation)
                {
                    os.addListener(this, (short) 0);
                }
                if (_notifyChange)
                {
                    os.addListener(this, (short) 1);
                }
            }
        }
    }

    protected void objectAdded(LyObject obj)
    {
        super.objectAdded(obj);
        LyClassInfo classInfo = obj.getClassInfo();
        registerClassInfo(classInfo);
    }

    protected void objectRemoved(LyObject obj)
    {
        super.objectRemoved(obj);
        LyClassInfo classInfo = obj.getClassInfo();
        unregisterClassInfo(classInfo);
    }

    public int addObject(LyObject obj)
    {
        return super.addObject(obj);
    }

    /**
     * A negative result from add means nothing was inserted, and then no event is sent; otherwise
     * an ADD event with the actual index goes out, but only when there are listeners.
     */
    public synchronized int addObject(LyObject obj, int index)
    {
        int newIdx = add(obj, index);
        if (newIdx < 0)
            return newIdx;
        if (_listeners == null || _listeners.size() == 0)
            return newIdx;

        LyWorkSpaceEvent event = new LyWorkSpaceEvent(this,
                LyWorkSpaceEvent.Type.ADD, obj, newIdx);
        notify(event);
        return newIdx;
    }

    public int removeObject(LyObject obj)
    {
        return super.removeObject(obj);
    }

    /**
     * Adds the whole list first; then, for a dynamic workspace with a listener vector, sends one
     * ADD event per given object found, using its index after insertion. Objects that getIndex
     * does not find are skipped.
     */
    public void addList(LyObjectList objlist)
    {
        LyObject newObj;
        LyWorkSpaceEvent.Type type = LyWorkSpaceEvent.Type.ADD;
        LyWorkSpaceEvent event;

        add(objlist);

        if (isDynamic() && _listeners != null)
        {

            for (int i = 0; i < objlist.getSize(); i++)
            {
                newObj = objlist.getObject(i);
                int idx = getIndex(newObj);
                if ( idx>=0) {
                    event = new LyWorkSpaceEvent(this, type, newObj, idx);
                    notify(event);
                }
            }
        }
    }

    /**
     * Removes only objects currently contained, with one removeObject call per entry of the given
     * list.
     */
    public void removeList(LyObjectList objlist)
    {
        int size = objlist.getSize();

        for (int i = 0; i < size; i++)
        {
            LyObject obj = objlist.getObject(i);
            if (contains(obj)) removeObject(obj);
        }
    }

    /**
     * Reports an object created elsewhere as an ADD with index -1, since it has no place in this
     * workspace. Returns false without notifying when creation notification is off, nobody
     * listens, or the object is already held.
     */
    public boolean objectCreated(LyDataSourceEvent event)
    {
        if (!_notifyCreation)
        {
            return false;
        }
        if (_listeners == null || _listeners.size() == 0)
        {
            return false;
        }
        LyObject obj = (LyObject) event.getObject();
        if (contains(obj))
        {
            return false;
        }

        LyWorkSpaceEvent wsEvent = new LyWorkSpaceEvent(this, LyWorkSpaceEvent.Type.ADD, obj, -1);
        wsEvent.setEventInfo(event.getEventInfo());
        notify(wsEvent);
        return true;
    }

    /**
     * An object outside the workspace produces a CHANGE event carrying the new values only when
     * change notification is on; objects inside it, and all objects when the flag is off, are left
     * to the superclass.
     */
    public boolean objectModified(LyDataSourceEvent event)
    {
        LyObject obj = (LyObject) event.getObject();

        if (_notifyChange && indexOf(obj) < 0)
        {
            LyWorkSpaceEvent wsEvent = new LyWorkSpaceEvent(this, LyWorkSpaceEvent.Type.CHANGE, obj, -1, -1,
                            event.getValues());
            wsEvent.setEventInfo(event.getEventInfo());
            notify(wsEvent);
            return true;
        }
        return super.objectModified(event);
    }

    /**
     * Clears the inherited _checkExistence flag, as the LySimpleObjectList constructor does when
     * passed true.
     */
    public void allowMultipleOccurences()
    {
        _checkExistence = false;
    }

    public static final String  __VERSION    = "$Id: LySimpleWorkSpace.java 28422 2010-11-03 12:03:38Z msmith $";
}
