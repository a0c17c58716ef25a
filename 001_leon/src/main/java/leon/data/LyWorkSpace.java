package leon.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyGetSessionInterface;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.misc.LyEvaluator;
import leon.misc.LyEnvironment;

/**
 *  This class represents a work space, i.e. en object list managed by a source
 *  However this object is an object list like the others have no advanced
 *  capability (as positioning) except listener of course.
 *  workspaces permits to:
 *  <ul>
 *    <li>Work on datas regardless to the current server operation.</li>
 *    <li>Give a simple object list that allows LyObjectIterator.</li>
 *    <li>Maintain a list in function of the source status (creation, deletion,
 *        modification).</li>
 *  </ul>
 *
 */

public abstract class LyWorkSpace extends LyObjectList
  implements LyAdvancedDataSourceListener, LyGetSessionInterface {

  /* PUBLIC INFOS */

  /** Version. */
  public static final String __VERSION = "$Id: LyWorkSpace.java 33730 2012-01-06 15:18:17Z jdoe $";

  /* INTERNAL DATAS */

  /** The listeners of the work space. */
  protected Vector<LyWorkSpaceListener> _listeners;

  /** The listeners vector locker. */
  protected Object _listenersLock = new Object();

  /** A workspace can be dynamic or static. */
  protected boolean _dynamic;

  /** The source session. */
  protected LyDataSession _session;

  /** Count of lock for cleareance with daemons. */
  protected short _lockCount;

  /** Is the workspace local. */
  protected boolean _local;

  /** Listeners that checks filters */
  protected Vector<LyFilterRelationListener> _filterListeners;

  /** Lists of events by thread. */
  Hashtable<Thread, ArrayList<LyWorkSpaceEvent>> _stockedEvents;


  /* CONSTRUCTOR */

  /**
   *  Build a new instance of LyWorkSpace.
   *  @param session the source session.
   *  @param dynamic true if the workspace is dynamic.
   *  @param local true if the workspace is local.
   */

  protected LyWorkSpace(LyDataSession session, boolean dynamic, boolean local) {
    _session = session;
    // Static workspaces keep a null listener vector; addListener refuses them.
    _listeners = (dynamic ? new Vector<LyWorkSpaceListener>(1) : null);
    _dynamic = dynamic;
    _lockCount = 0;
    _local = local;
    // The per-thread stock table is created lazily by dataSourceEventsGrouped.
    _stockedEvents = null;
  }


  /* PUBLIC METHODS */

  /* FREE */

  /**
   *  This method free the workspace if the lock count is zero
   *  and no other listener exist.
   *  @param listener The listener the remove before check.
   *  @return true if the workspace has been freed.
   */

  public final boolean free(LyWorkSpaceListener listener) {
    // Only dynamic workspaces hold listeners. The caller's listener is removed first so its own
    // registration does not block the free; removeListener throws if it was not registered.
    if (isDynamic()) {
      if (listener != null) {
        removeListener(listener);
      }
      if (_listeners!=null && _listeners.size() > 0) {
        return false;
      }
    }

    // Any outstanding lock keeps the workspace alive; unlock frees it when the count returns to
    // zero.
    if (_lockCount > 0) {
      return false;
    }

    // At this time, the workspace can be freed since no other listeners exist.

    free();

    return true;
  }

  /**
   *  This method free the workspace. Internal use.
   */

  protected synchronized void free() {
    // Free filter listener
    if (_filterListeners != null) {
      final int n = _filterListeners.size();
      for (int i=0; i<n; i++ ) {
        LyFilterRelationListener filterListener = _filterListeners.elementAt(i);
        filterListener.free();
      }
      _filterListeners = null;
    }

    // Free listeners
    if (isDynamic()) {
      // After this the workspace counts as static, so addListener and removeListener throw
      // IllegalStateException.
      _listeners = null;
      _dynamic = false;
    }

    // Unlock objects
    unlockObjects();

    // Free the list
    _objects = null;
    _sort = null;

    // Flag as freed
    _lockCount = -1;
  }

  /**
   *  It locks the workspace to prevent deletion (one more).
   */

  public void lock() {
    _lockCount++;
  }

  /**
   *  It unlocks the workspace to allow deletion (one less).
   */

  public void unlock() {
    _lockCount--;

    // Reaching zero frees the workspace at once if it is static or has no listener left. A freed
    // workspace sits at -1, so a further unlock goes to -2 and never frees twice.
    if (_lockCount == 0 &&
        (!isDynamic() || _listeners == null || _listeners.size() == 0)) {
      free();
    }
  }

  /**
   *  Make a reset to workspace : clear the list.
   */

  public synchronized void reset() {
    clear();
  }

  /**
   *  Clear the list of workspace.
   */

  protected synchronized void clear() {
    // Each object goes through removeObject so dynamic listeners receive one REMOVE event per
    // object; a null list clears nothing.
    Vector<LyObject> objects = getObjects();
    int n = objects == null ? 0 : objects.size();

    for (int i=0; i<n; i++) {
      final LyObject object = objects.elementAt(i);
      removeObject(object);
    }
  }

  /**
   *  Sort to the list of workspace.
   */

  protected synchronized void resort() {
    super.resort();
  }


  /* INFORMATION */

  /**
   *  Returns true if the list is a dynamic one.
   *  @return boolean true if it's a dynamic one.
   */

  public final boolean isDynamic() {
    return _dynamic;
  }

  /**
   *  Returns true if the list is a local one.
   *  @return boolean true if it's a local one.
   */

  public final boolean isLocal() {
    return _local;
  }

  /**
   *  Get a workspace session.
   *  @return The LyDataSession used for workspace server operations
   */

  public final LyDataSession getSession() {
    return _session;
  }

  /**
   *  Get the nth listener from the list.
   *  @param index The index in the listener.
   *  return the nth listener.
   */

  public LyWorkSpaceListener getListener(int index) {
    if (_listeners == null) {
      return null;
    }

    return _listeners.elementAt(index);
  }

  /**
   *  Returns the number of listeners.
   *  @return int the list size.
   */

  public int getListenerCount() {
    return _listeners == null ? 0 : _listeners.size();
  }


  /* OBJECT MODIFIERS */

  /**
   *  Swap the object at the specified index.
   *  @param lo The lower index to swap
   *  @param hi The higher index to swap
   */

  protected synchronized void swapObjects(int lo, int hi) {
    // Effective swap of objects
    super.swapObjects(lo, hi);

    // Notify simple event
    if (_listeners == null || _listeners.size() == 0) {
      return;
    }

    // The object is read after the swap, so the event names the object now at hi, with lo as its
    // old index.
    final LyWorkSpaceEvent event = new LyWorkSpaceEvent(this, getObject(hi), hi, lo);
    notify(event);
  }

  /**
   *  Returns a source able to get and throw data objects.
   */

  protected LyObjectSource getObjectSource(LyClassInfo classInfo) {
    LyObjectSource objectSource;

    // The session's source takes precedence; without a session the class info's own source is
    // used.
    if (_session != null) {
      objectSource = _session.getObjectSource(classInfo);
    }

    else {
      objectSource = classInfo.getObjectSource();
    }

    return objectSource;
  }


  /* EVENT MANAGEMENT */

  /**
   *  Add a listener.
   *  @param listener the listener to add.
   */

  public void addListener(LyWorkSpaceListener listener) {
    if (!isDynamic()) {
      throw new IllegalStateException
        ("BF AppEngine : non dynamic list can't have listeners");
    }

    if (listener == null) {
      throw new IllegalArgumentException
        ("BF AppEngine : listener can't be null");
    }

    synchronized (_listenersLock) {
      // Duplicates are ignored so a listener is notified once per event.
      if (_listeners.contains(listener)) {
        return;
      }

      _listeners.addElement(listener);
    }
  }

  /**
   *  Remove a listener.
   *  @param listener the listener to remove.
   */

  public void removeListener(LyWorkSpaceListener listener) {
    if (!isDynamic()) {
      throw new IllegalStateException
        ("BF AppEngine : non dynamic workspace don't have listeners");
    }

    if (listener == null) {
      throw new IllegalArgumentException
        ("BF AppEngine : listener can't be null");
    }

    synchronized (_listenersLock) {
      // Removing a listener that is not registered throws instead of passing silently.
      if (!_listeners.removeElement(listener)) {
        throw new IllegalStateException
          ("BF AppEngine : the given listener is not registered as listener of the workspace");
      }
    }
  }

  /**
   *  Notify an event to all listeners.
   *  @param event the event to notify.
   */

  protected final void notify(LyWorkSpaceEvent event) {
    // A negative lock count marks a freed workspace (free sets it to -1), so late events are
    // dropped silently instead of reaching listeners of a dead list.
    if (_lockCount < 0) {
      return;
    }

    if (!isDynamic()) {
      throw new IllegalStateException
        ("BF AppEngine : non dynamic list can't notify events since they don't have listeners");
    }

    // If notifications are stocked, stock only if it's desired.
    if (_stockedEvents != null) {
      // Stocking is per thread: only a thread currently inside dataSourceEventsGrouped has a list,
      // and events from any other thread are sent at once.
      final ArrayList<LyWorkSpaceEvent> stockedEvents = _stockedEvents.get(Thread.currentThread());
      if (stockedEvents != null) {
        stockedEvents.add(event);
        return;
      }
    }

    if (_listeners.size() == 0) {
      return;
    }

    Vector<LyWorkSpaceListener> listeners;
    synchronized (_listenersLock) {
      // Listeners are copied under the lock so the loop indexes stay valid while listeners
      // register or unregister during dispatch.
      listeners = new Vector<LyWorkSpaceListener>(_listeners);
    }
    final int n = listeners.size();
    final LyEnvironment environment = _session != null ? _session.getEnvironment() : null;
    final boolean repostGuiEvents = (environment != null && environment.repostGuiEvents());
    for (int i=0; i<n; i++) {
      final LyWorkSpaceListener listener = listeners.elementAt(i);

      // A listener may free the workspace while it is notified, which nulls the live vector; stop
      // then rather than notify into a freed list.
      if (_listeners == null) {
        break;
      }

      // Skip a listener that an earlier listener removed during this same round.
      if (!_listeners.contains(listener)) {
        continue;
      }

      // GUI Listeners of an non activated pane do not receive events.
      if (listener instanceof LyGuiListener && ((LyGuiListener)listener).isIdle()) {
        continue;
      }

      // If repost GUI events, the execution
      // is put of the queue and made after.
      if (repostGuiEvents && listener instanceof LyGuiListener) {
        // The queued notifier checks again whether the pane is idle when it runs.
        environment.execGui(new _LyGuiNotifier(listener, event));
      }

      else {
        notifyListener(listener, event);
      }
    }
  }

  /**
   *  A private runnable able to notify properly GUI listeners.
   */

  class _LyGuiNotifier implements Runnable {
    LyWorkSpaceListener _listener;
    LyWorkSpaceEvent _event;
    ArrayList<LyWorkSpaceEvent> _events;

    /**
     *  Build an instance.
     */

    _LyGuiNotifier(LyWorkSpaceListener listener, LyWorkSpaceEvent event) {
      _listener = listener;
      _event = event;
    }

    /**
     *  Build an instance with several events.
     */

    _LyGuiNotifier(LyAdvancedWorkSpaceListener listener, ArrayList<LyWorkSpaceEvent> events) {
      _listener = listener;
      _events = events;
    }

    /**
     *  The runnable does the job.
     */

    public void run() {
      // The pane can be idle now
      if (_listener instanceof LyGuiListener && ((LyGuiListener)_listener).isIdle()) {
        return;
      }

      if (_event != null) {
        notifyListener(_listener, _event);
      }

      else {
        notifyListener((LyAdvancedWorkSpaceListener)_listener, _events);
      }
    }

  }

  /**
   *  Notify an event to a listener.
   *  @param listener the listener to notify.
   *  @param event the event to notify.
   *  @return true if the event is taken into account by the listener.
   */

  protected boolean notifyListener(LyWorkSpaceListener listener, LyWorkSpaceEvent event) {
    final LyWorkSpaceEvent.Type type = event.getType();
    boolean used = false;
    final LyApplication application = _session != null ? _session.getApplication() : null;
    LyEvaluator evaluator = null;

    try {
      // Some listeners can be at the same time listeners and evaluators.
      // That's the case of crossing panes which are not evaluated.
      // Some other (such as LyObjectEval) must be.
      if (application != null && listener instanceof LyEvaluator) {
        // The evaluator returned here is put back in finally, even if the listener throws, so the
        // current evaluator is only replaced while this listener runs.
        evaluator = application.setCurrentEvaluator((LyEvaluator)listener);
      }

      // Advanced events only reach advanced listeners; a plain listener gets nothing and the
      // result stays false. USER_EVENT goes to objectUserEvent, every other advanced type to
      // objectStateChanged.
      if (event instanceof LyAdvancedWorkSpaceEvent) {
        if (listener instanceof LyAdvancedWorkSpaceListener) {
          if (type == LyWorkSpaceEvent.Type.USER_EVENT) {
            used = ((LyAdvancedWorkSpaceListener)listener).
              objectUserEvent((LyAdvancedWorkSpaceEvent)event);
          }

          else {
            used = ((LyAdvancedWorkSpaceListener)listener).
              objectStateChanged((LyAdvancedWorkSpaceEvent)event);
          }
        }
      }

      else if (type == LyWorkSpaceEvent.Type.ADD) {
        used = listener.objectAdded(event);
      }

      else if (type == LyWorkSpaceEvent.Type.CHANGE) {
        used = listener.objectChanged(event);
      }

      else if (type == LyWorkSpaceEvent.Type.REMOVE) {
        used = listener.objectRemoved(event);
      }

      else if (type == LyWorkSpaceEvent.Type.COUNTER_CHANGE &&
               listener instanceof LyWorkSpaceCounterListener) {
        used = ((LyWorkSpaceCounterListener)listener).counterChanged(event);
      }
    }
    finally {
      if (application != null) {
        if (listener instanceof LyEvaluator) {
          application.setCurrentEvaluator(evaluator);
        }
      }
    }

    return used;
  }

  /**
   *  Notify events to all listeners.
   *  @param events the events to notify.
   */

  protected boolean notify(ArrayList<LyWorkSpaceEvent> events) {
    if (_lockCount < 0) {
      return false;
    }

    if (!isDynamic()) {
      throw new IllegalStateException
        ("BF AppEngine : non dynamic list can't notify events since they don't have listeners");
    }

    if (_listeners.size() == 0) {
      return false;
    }

    Vector<LyWorkSpaceListener> listeners;
    synchronized(_listenersLock) {
      listeners = new Vector<LyWorkSpaceListener>(_listeners);
    }
    final int n = listeners.size();
    final int p = events.size();
    boolean used = false;
    final LyEnvironment environment = _session != null ? _session.getEnvironment() : null;
    final boolean repostGuiEvents = (environment != null && environment.repostGuiEvents());
    for (int i=0; i<n; i++) {
      final LyWorkSpaceListener listener = listeners.elementAt(i);

      if (_listeners == null) {
        break;
      }

      if (!_listeners.contains(listener)) {
        continue;
      }

      // GUI Listeners of an non activated pane do not receive events.
      if (listener instanceof LyGuiListener && ((LyGuiListener)listener).isIdle()) {
        continue;
      }

      // Plain listeners receive the group one event at a time; advanced listeners get the whole
      // list in a single call.
      if (!(listener instanceof LyAdvancedWorkSpaceListener)) {
        for (int j=0; j<p; j++) {
          final LyWorkSpaceEvent event = events.get(j);

          // If repost GUI events, the execution
          // is put of the queue and made after.
          if (repostGuiEvents && listener instanceof LyGuiListener) {
            environment.execGui(new _LyGuiNotifier(listener, event));
            // A reposted notification runs later, so its result is unknown and it counts as used.
            used = true;
          }

          else {
            // The results are OR'ed, so the method returns true if any listener took any event.
            used |= notifyListener(listener, event);
          }
        }
      }

      else {
        // If repost GUI events (timed methods), the execution
        // is put of the queue and made after.
        if (repostGuiEvents && listener instanceof LyGuiListener) {
          environment.execGui(new _LyGuiNotifier((LyAdvancedWorkSpaceListener)listener, events));
          used = true;
        }

        else {
          used |= notifyListener((LyAdvancedWorkSpaceListener)listener, events);
        }
      }

    }

    return used;
  }

  /**
   *  Notify events to an advanced listener.
   *  @param listener the listener to notify.
   *  @param events the events to notify.
   *  @return true if the events are taken into account by the listener.
   */

  protected boolean notifyListener(LyAdvancedWorkSpaceListener listener, ArrayList<LyWorkSpaceEvent> events) {
    boolean used = false;
    final LyApplication application = _session != null ? _session.getApplication() : null;
    LyEvaluator evaluator = null;

    try {
      // Some listeners can be at the same time listeners and evaluators.
      // That's the case of crossing panes which are not evaluated.
      // Some other (such as LyObjectEval) must be.
      if (application != null && listener instanceof LyEvaluator) {
        evaluator = application.setCurrentEvaluator((LyEvaluator)listener);
      }

      used = listener.workSpaceEventsGrouped(events);
    }

    finally {
      if (application != null) {
        if (evaluator != null) {
          application.setCurrentEvaluator(evaluator);
        }
      }
    }

    return used;
  }

  /**
   *  Add an object.
   *  @param object the object to add.
   *  @return int the index in the of the object (-1 if no place).
   */

  protected synchronized int addObject(LyObject object) {
    final int index = add(object);

    // A negative index means the object was not added, so no ADD event is sent.
    if (index < 0) {
      return index;
    }

    // Notify simple event
    if (_listeners == null || _listeners.size() == 0) {
      return index;
    }

    final LyWorkSpaceEvent event = new LyWorkSpaceEvent
      (this, LyWorkSpaceEvent.Type.ADD, object, index);
    notify(event);

    return index;
  }

  /**
   *  Remove an object.
   *  @param object the object to remove.
   *  @return int the index of the removed object (-1 if not found).
   */

  protected synchronized int removeObject(LyObject object) {
    final int index = remove(object);

    // Notify simple event
    if (_listeners == null || _listeners.size() == 0) {
      return index;
    }

    final LyWorkSpaceEvent event = new LyWorkSpaceEvent
      (this, LyWorkSpaceEvent.Type.REMOVE, object, index);
    notify(event);

    return index;
  }

  /**
   *  Modify an object.
   *  @param object the object to modify.
   *  @param values the new values of the object.
   *  @param info special additional info for production scheduling stuff.
   *  @return true if there have a move of object.
   */

  protected synchronized boolean changeObject(LyObject object, LyValueSet values, LyEventInfo info) {
    if (_objects == null) {
      return false;
    }

    // Did the object move ?

    boolean moved = false;
    final int index;

    synchronized (this) {
      index = indexOf(object);

      // In a sorted list the object is taken out and added again so add places it by the new
      // values; it moved only if it lands on another index.
      if (isSorted()) {
        // Remove the object since the resort is done by add
        remove(index);

        moved = (add(object) != index);
      }
    }

    // Do just nothing if the object have no change in the space

    if (values == null && !moved) {
      return false;
    }

    // Notify changes

    if (_listeners == null || _listeners.size() == 0) {
      return moved;
    }

    // The event carries the new position and the old one, e.g. an object re-sorted from index 4 to
    // 1 gives index 1 and old index 4.
    final int newIndex = (moved ? getIndex(object) : index);
    final LyWorkSpaceEvent event = new LyWorkSpaceEvent
      (this, LyWorkSpaceEvent.Type.CHANGE, object, newIndex, index, values);
    event.setEventInfo(info);

    notify(event);

    return moved;
  }


  /* OBJECTS HANDLING */

  /** See LyObjectList */

  public void addList(LyObjectList list) {
    // Only static workspaces accept whole lists; a dynamic one must follow its source.
    if (isDynamic()) {
      throw new IllegalStateException
        ("BF AppEngine : objects lists can't be added to a dynamic workspace");
    }

    super.addList(list);
  }

  /**
   *  Implements LyDataSourceListener.
   *  See [@link leon.data.LyDataSourceListener].
   */

  public boolean objectCreated(LyDataSourceEvent event) {
    final LyObject object = (LyObject)event.getObject();

    // A repeated creation for an object already held is ignored.
    if (contains(object)) {
      return false;
    }

    addObject(object);
    return true;
  }

  /**
   *  Implements LyDataSourceListener.
   *  See [@link leon.data.LyDataSourceListener].
   */

  public boolean objectDeleted(LyDataSourceEvent event) {
    final LyObject object = (LyObject)event.getObject();

    if (!contains(object)) {
      return false;
    }

    removeObject(object);
    return true;
  }

  /**
   *  Implements LyDataSourceListener.
   *  See [@link leon.data.LyDataSourceListener].
   */

  public boolean objectModified(LyDataSourceEvent event) {
    final LyObject object = (LyObject)event.getObject();
    final int index = indexOf(object);

    // Modifications of objects outside this workspace are ignored.
    if (index < 0) {
      return false;
    }

    changeObject(object, event.getValues(), event.getEventInfo());

    return true;
  }

  /**
   *  Implements LyAdvancedDataSourceListener.
   *  See [@link leon.data.LyAdvancedDataSourceListener].
   */

  public boolean objectStateChanged(LyAdvancedDataSourceEvent event) {
    final LyObject object = (LyObject)event.getObject();
    final int index = indexOf(object);

    if (index < 0) {
      return false;
    }

    // The object is present but there is nobody to notify, so the state change is not converted.
    if (_listeners == null || _listeners.size() == 0) {
      return false;
    }

    final int internalIndex;

    synchronized (this) {
      internalIndex = getIndex(object);
    }

    // Download events as simple work space events
    final short type = event.getType();
    final LyWorkSpaceEvent.Type eventType;

    // Source types 3, 4 and 5 map to selection, visibility and error changes; any other type
    // throws.
    switch (type) {
      case 3:
        eventType = LyWorkSpaceEvent.Type.SELECTION_CHANGE;
        break;

      case 4:
        eventType = LyWorkSpaceEvent.Type.VISIBILITY_CHANGE;
        break;

      case 5:
        eventType = LyWorkSpaceEvent.Type.ERROR_CHANGE;
        break;

      default:
        throw new IllegalArgumentException
          ("BF AppEngine : Bad type of event (type = " + type + ")");
    }

    final short oldState = event.getOldState();
    final LyAdvancedWorkSpaceEvent myEvent = new LyAdvancedWorkSpaceEvent
      (this, eventType, object, internalIndex, oldState);
    myEvent.setEventInfo(event.getEventInfo());
    notify(myEvent);

    return true;
  }

  /** See LyAdvancedDataSourceListener */

  public boolean objectUserEvent(LyAdvancedDataSourceEvent event) {
    final LyObject object = (LyObject)event.getObject();
    if (!contains(object)) {
      return false;
    }

    if (_listeners == null || _listeners.size() == 0) {
      return false;
    }

    final int index;

    synchronized (this) {
      index = getIndex(object);
    }

    // Download events as simple work space events
    final LyWorkSpaceEvent.Type type = LyWorkSpaceEvent.Type.USER_EVENT;
    final LyAdvancedWorkSpaceEvent myEvent = new LyAdvancedWorkSpaceEvent
      (this, type, object, index, event);
    myEvent.setEventInfo(event.getEventInfo());
    notify(myEvent);

    return true;
  }

  /** Implements LyDataSourceListener. */

  public synchronized boolean dataSourceEventsGrouped(ArrayList<LyDataSourceEvent> events) {
    // Do nothing if there is no events

    if (events == null || events.isEmpty()) {
      return false;
    }

    // See if generated events are to be stocked to be sent after the sorting.
    // The stocking is done in a vector notified on exit.

    final ArrayList<LyWorkSpaceEvent> stockedEvents = new ArrayList<LyWorkSpaceEvent>();
    if (_stockedEvents == null) {
      _stockedEvents = new Hashtable<Thread, ArrayList<LyWorkSpaceEvent>>();
    }
    // Registering a list for the current thread makes notify(LyWorkSpaceEvent) stock every event
    // created by the calls below instead of sending it, so listeners get one grouped notification
    // after all source events are applied.
    _stockedEvents.put(Thread.currentThread(), stockedEvents);

    // Manage each event

    final int n = events.size();

    // Listeners can use object order in the workspace (selection, ...)
    // before the workspace events are notified.
    if (n > 1) {
      // Resort once rather than for each event
      resort();
    }

    for (int i=0; i<n; i++) {
      final LyDataSourceEvent event = events.get(i);
      final short type = event.getType();

      // Beware with user events since the type is not constant.

      if (type > 100) {
        objectUserEvent((LyAdvancedDataSourceEvent)event);
        continue;
      }

      switch (type) {
        // Object creation

        case 0:
          objectCreated(event);
          break;

        // Object modification

        case 1:
          objectModified(event);
          break;

        // Object deletion

        case 2:
          objectDeleted(event);
          break;

        // State changes

        case 3:
        case 4:
        case 5:
          objectStateChanged((LyAdvancedDataSourceEvent)event);
          break;

        default:
          break;
      }
    }

    // Notify generated events in a group. Do nothing if there is no notified events.

    if (stockedEvents.isEmpty()) {
      // The thread entry is removed on both exits so later notifications from this thread are sent
      // directly.
      _stockedEvents.remove(Thread.currentThread());
      return false;
    }

    final ArrayList<LyWorkSpaceEvent> wsEvents = stockedEvents;
    // This thread's entry is removed before the grouped notify, so any single event a listener
    // triggers on this thread during that dispatch goes straight out instead of being stocked in a
    // list nobody will send.
    _stockedEvents.remove(Thread.currentThread());
    return notify(wsEvents);
  }


  /* FILTERS */

  /**
   *  Créé les écouteurs sur les filtres du condidtion Ly.
   *  Aucun créé sur un LyObjectSubset.
   *  @param filter le filtre.
   */

  protected void createFilterListeners(LyFilter filter) {
    // A null filter creates no listeners.
    if (filter == null) {
      return;
    }

    createFilterListeners
      (null, getClasses(), filter);
  }

  /**
   *  Créé les écouteurs sur les filtres du condidtion Ly.
   *  Aucun créé sur un LyObjectSubset.
   *  @param filter le filtre.
   *  @param filterRelation Le relateur contenant le filtre.
   */

  protected void createFilterListeners(LyFilterRelation filterRelation, LyInfoList<LyClassInfo> classes, LyFilter filter) {
    // Balayage des éléments du filtre

    final int n = filter.getSize();
    // Null classes give zero listeners, so relations below then create none.
    final int nc = classes == null ? 0 : classes.getSize();

    for (int i=0; i<n; i++) {
      final LyFilterElement element = filter.getElement(i);

      // Un relateur

      if (element instanceof LyFilterRelation) {
        final LyFilterRelation subFilterRelation = (LyFilterRelation)element;

        // Créé un écouteur pour chaque classe

        for (int j=0; j<nc; j++) {
          final LyClassInfo classInfo = classes.getInfo(j);
          // One listener per class and relation, then recursion into the relation's own filter
          // with the classes that relation can reach.
          LyFilterRelationListener listener = new LyFilterRelationListener
            (this, null, classInfo, filter, subFilterRelation);

          if (_filterListeners == null) {
            _filterListeners = new Vector<LyFilterRelationListener>();
          }
          _filterListeners.add(listener);

          // Recursivité dans le filtre du relateur

          final LyInfoList<LyClassInfo> subClasses =
            subFilterRelation.getPossibleClasses(true);

          createFilterListeners
            (subFilterRelation, subClasses, subFilterRelation.getFilter());
        }
      }

      // Un filtre

      else if (element instanceof LyFilter) {
        // A nested filter keeps the enclosing relation and classes.
        createFilterListeners(filterRelation, classes, (LyFilter)element);
      }
    }
  }

  /**
   *  Adds or removes the given objects after a filter transformation,
   *  as if they had been created or deleted.
   *
   *  @param objects the objects to treat.
   *  @param add true if they must be added nad false if they must be droped
   */

  protected void checkFilter(LyObjectList objects, boolean add) {
    // Balayage de tous les objets concernés

    final int n = objects.getSize();

    for (int i=0; i<n; i++) {
      final LyObject object = objects.getObject(i);

      if (add) {
        // Ajoute un nouvel objet
        if (!contains(object)) {
          // Synthetic events of type 0 and 2 route through objectCreated and objectDeleted, so
          // listeners see the same events as for a real creation or deletion.
          LyDataSourceEvent event = new LyDataSourceEvent
            (object.getObjectSource(), (short) 0, object, null);
          objectCreated(event);
        }
      }

      else if (contains(object)) {
        // Supprime un objet ancien
        LyDataSourceEvent event = new LyDataSourceEvent
          (object.getObjectSource(), (short) 2, object, null);
        objectDeleted(event);
      }
    }
  }

  /**
   *  Returns the Bf list of current sources of an object.
   */

  public LySimpleObjectList getSources(LyObject target) {
    // Method must be redefined in some subclasses.
    return null;
  }


  
}
