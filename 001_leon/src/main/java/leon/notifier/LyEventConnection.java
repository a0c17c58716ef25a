package leon.notifier;

import java.util.ArrayList;

import leon.misc.LyEnvironment;

/**
 * Base class for Event queues system connection management which need it :
 * factory and destination objects.
 *
 */
public class LyEventConnection {
  public static final String __VERSION = "$Id: LyEventConnection.java 34838 2012-03-19 11:01:55Z dev1 $";

  /**
   * Event notifier for this connection
   */
  protected LyEventNotifier _notifier;

  /**
   * Event queue
   */
  protected _LyEventQueueThread _eventQueueThread = null;

  /** Constructor with parameters
   * @param notifier associated notifier
   */
  public LyEventConnection(LyEventNotifier notifier) {
    // init() runs first and clears _notifier, so the argument must be stored after it.
    init();
    _notifier = notifier;
  }

  /** Initialize fields
   *
   */
  protected void init() {
    _notifier = null;
  }

  //
  // Publics Methods
  //


  /** Close connection and free resources
   * @return <true> if success.
   */
  public boolean close() {
    stopEventQueue();
    // Dropping the reference makes the next addEvent start a new thread; the stopped one ends
    // after its current pass.
    _eventQueueThread = null;
    return true;
  }

  /** Add an event
   * @param r event
   */
  public void addEvent(Runnable r) {
    if (_eventQueueThread != null) {
      _eventQueueThread.addEvent(r);
    }
    else {
      // The queue thread is created on the first event; the event is queued before start() so the
      // first pass already sees it.
      _eventQueueThread = new _LyEventQueueThread();
      _eventQueueThread.addEvent(r);
      _eventQueueThread.start();
    }
  }

  //
  // Protected Methods
  //

  /** Stop event queue
   *
   */
  protected void stopEventQueue() {
    if (_eventQueueThread != null) {
      _eventQueueThread.stopQueue();
    }
  }

  /** Inner class to manage Event queue
   *
   */
  protected class _LyEventQueueThread extends Thread {
    /** List if events to process
     */
    protected ArrayList<Runnable> _events = null;

    /** Flag to stop the queue
     */
    protected volatile boolean _stop = false;

    /** Default constructor
     */
    public _LyEventQueueThread() {
      super("BF AppEngine : Notifier Event queue");
      // Daemon, so a pending queue never keeps the JVM alive on its own.
      setDaemon(true);
      _events = new ArrayList<Runnable>();
    }

    /** Add a runnable object in the queue
     * @param r runnable to add
     */
    public synchronized void addEvent(Runnable r) {
      _events.add(r);
    }

    /** Remove and return the oldest queued event, or null if none
     */
    private synchronized Runnable nextEvent() {
      return _events.isEmpty() ? null : _events.remove(0);
    }

    /** Stop the event queue
     */
    public void stopQueue() {
      _stop = true;
    }

    /** Thread loop
     */
    public void run() {
      LyEnvironment environment = _notifier.getEnvironment();
      environment.logInfo("[JMS EVENT QUEUE] : run");
      // Each pass drains all queued events in arrival order, then waits 500 ms, so a stop request
      // is seen only between passes.
      while (!_stop) {
        try {
          Runnable r;
          while ((r = nextEvent()) != null) {
            r.run();
          }
          sleep(500);
        }
        catch (Exception e) {
          if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR)) {  
            environment.writeException(e);
          }
        }
        // errors must not stop the loop
      }
      environment.logInfo("[JMS EVENT QUEUE] : stop");
      // Once the loop ends the list is null, so no events may be added to a stopped thread.
      _events = null;
    }
  }
}
