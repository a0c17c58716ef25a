package leon.app;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import leon.app.behavior.LyDataSessionBehavior;
import leon.app.behaviorinterface.LyDataSessionBehaviorInterface;
import leon.data.LyClass;
import leon.data.LyClassWorkSpace;
import leon.data.LyContextManager;
import leon.data.LyDataSource;
import leon.data.LyFilteredObjectSource;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyInfoListener;
import leon.info.LyProject;
import leon.info.misc.LyEvaluator;
import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;
import leon.misc.LyResourceBundle;

/**
 *  This class defines a data session. <br />
 *  It should be extended to provide additional capabilities to your data session as following:
 *  <pre>
 *    public class MyDataSession extends LyDataSession {
 *
 *        public MyDataSession(LyApplication application) {
 *            super(application);
 *        }
 *
 *    }
 *  </pre>
 */
public class LyDataSession implements LyEvaluator {

    public static final String __VERSION ="$Id: LyDataSession.java 41630 2012-11-28 13:04:13Z jdoe $";

    /**
     * Session state.
     */
    static public enum State {
        /**
         * Session was now created.
         */
        INIT,
        /**
         * start() method was called.
         */
        STARTING,
        /**
         * start() method was called & returned.
         */
        STARTED,
        /**
         * close() method was called.
         */
        CLOSING,
        /**
         * close() method was called & returned.
         */
        CLOSED  }

    protected LyDataSession _dataParent;
    protected LyApplication _application;
    protected String _id;
    protected LyEnvironment _environment;
    protected LyDataSessionBehaviorInterface _dataBehavior;
    protected HashMap<Object,Object> _values;
    protected Hashtable<String, LyObjectSource> _objectSources;
    protected State _state;
    protected boolean _valid;
    protected boolean _registeredSession;
    protected Vector<_LyInfoListener> _infoListeners;
    protected Vector<LyDataSession> _subSessions;
    protected LyContextManager _contextManager;

    /**
     * Incremented in init() for every session built and decremented in finalize(), so this counts
     * sessions not yet garbage collected, including closed ones.
     */
    public    static int _nbSessions = 0;
    /**
     * Only ever grows; the synchronized getNextSessionId() gives sessions created concurrently
     * distinct numbers for their ids.
     */
    public    static int _sessionsCounter = 0;
    private    static synchronized int getNextSessionId(){
        return ++_sessionsCounter;
    }
    protected String _pluginId;
    protected long _creationTime;

    /**
     * Fair lock: waiting threads get it in arrival order. Soft lock is its read lock and hard lock
     * its write lock, and both are used only when LY_USE_LOCK_FOR_NOTIFIER_EVENTS is set.
     */
    ReentrantReadWriteLock _reentrantLock = new ReentrantReadWriteLock(true);

    /**
     * Creates a session on the specified application.
     * @param application      the parent application
     */
    public LyDataSession(LyApplication application) {
        this(application,null,true);
    }

    public LyDataSession(LyApplication application,boolean registerSession) {
        this(application,null,registerSession);
    }

    /**
     * Creates a parented session on the specified application.
     * Session will be added to parent's subsession list.
     * @param application the parent application
     * @param parent the data session parent session.
     * @param registerSession true if session is to be registered in application.
     */
    public LyDataSession(LyApplication application, LyDataSession parent, boolean registerSession) {
        this(application, parent, registerSession, null);
    }

    /**
     * The application must not be null. The id joins the application id and the counter, so
     * application "app" with counter 3 gives "app.session3". It is interned, so equal ids share
     * one String.
     */
    public LyDataSession(LyApplication application, LyDataSession parent, boolean registerSession, String perspectiveId) {
        // init() runs first because it resets the fields and bumps _nbSessions; everything below
        // overwrites those defaults.
        init();
        _application = application;
        _id = new StringBuilder().append(application.getId()).append(".session").append(getNextSessionId()).toString().intern();
        _dataParent = parent;
        _creationTime = System.currentTimeMillis();
        _environment = new LyEnvironment(null,_application.getEnvironment(),true);
        if(perspectiveId!=null)
            _environment.putResource("LY_PERSPECTIVE", perspectiveId);
        
        // Runs after _environment is set, because a failing behavior instantiation is reported
        // through it.
        createBehavior();

        // Without registration the session stays out of the application's list until register() is
        // called, and close() then skips removeSession.
        if (registerSession) {
            register(true);
        } else {
            _registeredSession = false;
        }

        // Once linked, closing the parent also closes this session.
        if(parent!=null)
            _dataParent.addSubSession(this);
    }

    @Override
    protected void finalize() {
        synchronized (LyDataSession.class) { _nbSessions--; }
    }

    /**
     * Returns the unique identifier of this session.
     * @return a String
     */
    public String getId() {
        return _id;
    }


    /**
     * Returns the session state.
     * @return a State
     */
    public final State getState() {
        return _state;
    }

    public final boolean isClosed(){
        if(_state==State.CLOSED )
            return true;
        return false;
    }

    /**
     * Returns true if this data session is valid.
     */
    public boolean isValid() {
        return _valid;
    }


    public boolean isRegistered() {
        return _registeredSession;
    }

    /**
     * @return session environment
     */
    public LyEnvironment getEnvironment() {
        // Falls back to the application environment while _environment is null, as it is between
        // init() and the constructor's assignment.
        if(_environment==null) return _application.getEnvironment();
            return _environment;
    }

    /**
     * @return Parent application
     */
    public LyApplication getApplication() {
        return _application;
    }

    /**
     * @return Parent session.
     */
    public LyDataSession getParent() {
        return _dataParent;
    }

    /**
     * @return the component that plays this application session
     */
    public LyDataSessionBehaviorInterface getSessionBehavior() {
        return _dataBehavior;
    }

    /**
     *
     * @return Session Creation time in milliseconds.
     */
    public long getCreationTime() {
        return _creationTime;
    }

    public void setValid(boolean valid) {
        _valid = valid;
    }

    /**
     * Overriding versions must still call this method, or _nbSessions and the INIT state are not
     * set.
     */
    protected void init() {
        _dataParent = null;
        _application = null;
        _environment = null;
        _dataBehavior = null;
        _values = null;
        _objectSources = null;
        _state = State.INIT;
        _valid = false;
        _infoListeners = null;
        synchronized (LyDataSession.class) { _nbSessions ++; }
    }

    /**
     * Uses the project's session behavior class, or LyDataSessionBehavior when none is set. A
     * class not implementing the interface throws IllegalStateException. A class that cannot be
     * instantiated (for example, one with no public no-arg constructor) is only logged and leaves
     * _dataBehavior null.
     */
    protected void createBehavior() {
        LyProject project = _application.getProject();
        Class<?> behaviorClass = null;
        if (project != null) {
            behaviorClass = project.getSessionBehaviorClass();
        }
        if (behaviorClass == null) {
            behaviorClass = LyDataSessionBehavior.class;
        } else if (!LyDataSessionBehaviorInterface.class.isAssignableFrom(behaviorClass)) {
            throw new IllegalStateException("BF AppEngine : invalid session behavior "+behaviorClass+", it must implement "+LyDataSessionBehaviorInterface.class);
        }

        try {
            _dataBehavior = (LyDataSessionBehaviorInterface) behaviorClass.newInstance();
        } catch(Exception e) {
            _environment.writeException(e);
        }
    }

    /**
     * Registers this session in the data session list of its parent
     * application. This method accept to be called once from the
     * session creator thread.
     *
     */
    public void register(boolean start) {
        // A session can be registered only once; a second call throws, whatever start is.
        if (_registeredSession) {
            throw new IllegalStateException("BF AppEngine : session is already registered");
        }

        _registeredSession = true;
        _application.addSession(this);
    }

    /**
     * Starts a session. This method is called after the session creation
     * and is always performed in the session thread.
     */
    protected void internalStart() {
        // STARTING is visible to the behavior during start(). If the behavior closes the session
        // from there, CLOSED is kept instead of being overwritten.
        _state = State.STARTING;
        _dataBehavior.start(this);
        if (_state != State.CLOSED) {  // possible if close is called in start
            _state = State.STARTED;
        }
    }
    
    public boolean hasTransaction()
    {
    	LyApplication application = getApplication();
    	return application.hasTransaction(this);
    }
    /**
     * Close and free all LyDataSession resources.
     */
    public void close() {
        // Closing twice is a no-op. The cleanup below runs only if the behavior's close() moved
        // the state to CLOSING; otherwise the session stays open.
        if (_state == State.CLOSED) {
            return;
        }

        LyDataSession oldCurrentSession = _application.getCurrentSession();
        try {
            // This session is made current while it closes, so the behavior and the cleanup work
            // against it.
            _application.setCurrentSession(this);
            _dataBehavior.close(this);
            if (_state == State.CLOSING)
            {
    
                    if (_subSessions != null) {
                        int n = _subSessions.size();
                        // Walks backwards because each subsession's close() removes it from this
                        // list through removeSubSession, which would shift later indices.
                        for (int i=n-1; i>=0; i--) {
                            LyDataSession subSession = _subSessions.elementAt(i);
                            subSession.close();
                        }
                    }
    
                    // Frees every session-local object source, then drops the table so no freed
                    // source can be looked up again.
                    if (_objectSources != null) {
                        Enumeration<LyObjectSource> e = _objectSources.elements();
                        while (e.hasMoreElements()) {
                            LyObjectSource objectSource = e.nextElement();
                            objectSource.free();
                        }
                        _objectSources = null;
                    }
    
    
                    if (_environment != null) {
                        LyResourceBundle.removeBundles(_environment);
                        _environment.free();
                    }
                }
    
        } catch (Exception t) {
            // An exception here is only logged. The finally block still marks a CLOSING session
            // CLOSED.
            getEnvironment().writeException(t);
        } finally {
            if (_state == State.CLOSING) {
	            if(_dataParent!=null) _dataParent.removeSubSession(this);
	
	            // The previous current session is restored only when it still exists and is not
	            // closed.
	            if (oldCurrentSession != null && !oldCurrentSession.isClosed()) {
	                _application.setCurrentSession(oldCurrentSession);
	            }
	
	
	            if (_registeredSession) {
	                _application.removeSession(this);
	                _registeredSession = false;
	            }
	
	            _state = State.CLOSED;
	            _valid = false;
            }
        }
    }

    /**
     * Adds a value in the value list of this session.
     * Any value are objects that are loaded from session (or not)
     * and can be referenced by key.<br>
     * @param key object that acts as the symbolic name of the value.<br>
     * @param value object of the value.<br>
     */
    public void addValue(Object key, Object value) {
        if (_values == null) {
            _values = new HashMap<Object, Object>();
        }

        _values.put(key, value);
    }
    
    /**
     * Splits at the first dot. "$USER.name" reads field "name" of the object whose id is stored
     * under "$USER", while "a.b.c" uses key "a" and field "b.c". It returns null when there is no
     * dot, the key's value is not a LyObjectId, or the object cannot be obtained. Only called once
     * _values exists.
     */
    private Object evaluateExpression(String expression){
        if (expression == null) return null;
        
        int dotIndex = expression.indexOf('.');
        if(dotIndex<0)
            return null;
        
        String key = expression.substring(0,dotIndex);
        Object value = _values.get(key);
        
        String fieldName = expression.substring(dotIndex+1);
        if(value instanceof LyObjectId){
            LyObject object = ((LyObjectId)value).getLogicalObject();
            return (object==null)?null:object.getValue(fieldName); // to avoid NPE
        }
        return null;
    }
    

    /**
     * Returns value registered by key.
     * @param key object that acts as the symbolic name of the value.
     * @see LySession#addValue
     * @return an Object
     */
    public Object getValue(Object key) {
        if (_values == null || key== null) {
            return null;
        }

        Object result = _values.get(key);
        if(result != null) {
            return result;
        }
        if(key instanceof String) {
            return evaluateExpression(key.toString()); // null if expression is not in 'x.y' format
        }
        return null;
    }

    /**
     * Adds a local object source on this data session
     * @param objectSource a LyObjectSource instance
     */
    public void putObjectSource(LyObjectSource objectSource) {
        LyClassInfo classInfo = objectSource.getClassInfo();
        if (_objectSources == null) {
            _objectSources = new Hashtable<String, LyObjectSource>();
        } else {
            if (_objectSources.get(classInfo.getId()) != null) {
                throw new IllegalStateException("BF AppEngine : an object source for class "+classInfo+" is already registered on session "+this);
            }
        }

        _objectSources.put(classInfo.getId(), objectSource);
    }

    /**
     * Removes a local object source from this data session
     * @param objectSource a LyObjectSource instance
     */
    public void removeObjectSource(LyObjectSource objectSource) {
        LyClassInfo classInfo = objectSource.getClassInfo();

        if (getObjectSource(classInfo) == null || _objectSources == null) {
            throw new IllegalStateException("BF AppEngine : an object source for class "+classInfo+" was not registered on session "+this);
        }

        _objectSources.remove(classInfo.getId());
    }

    /**
     * Returns a object source instance by class information instance.
     * @param classInfo a class information.
     * @return a LyObjectSource
     */
    public LyObjectSource getObjectSource(LyClassInfo classInfo) {
        return (LyObjectSource) getDataSource(classInfo);
    }
    
    /**
     * Returns objects defined in the list of input classes, and matching to input names.
     * @param classInfos list of classes to search
     * @param objectNames list of object names to match
     * @return a LyObjectList
     */
    public LyObjectList getObjectsByName(LyInfoList<LyClassInfo> classInfos, String[] objectNames) {
    	int n = (classInfos==null)?0:classInfos.getSize();
    	int m = (objectNames == null)?0:objectNames.length;
        
    	if(n<=0 || m<=0) return null;

    	// For every class of the list, get the objects that match the object names.
    	LySimpleObjectList result = null; // consolidated result, for all classes and object names
        for (int i = 0; i < n; i++) {
            LyClassInfo classInfo = classInfos.getInfo(i);

            // If the class does not have name fields defined, skip it.
            LyInfoList<LyFieldInfo> nameFields = classInfo.getNameFieldInfos();
            if(nameFields==null || nameFields.getSize()==0)
                continue; 
            
            // If the class has several name fields, we cannot use a filter, we must scan all objects and 
            // compare their names with all names in the list.
            if(nameFields.getSize()==1){ // one name field, so a filter can be used
                
                // create a filter with OR operators, with the object names, for the corresponding name field
                LyFilter filter = new LyFilter(LyFilter.Type.OR);
                LyFilterExpression exp = null;
                for(int j=0; j<m; j++){
                    exp = new LyFilterExpression(nameFields.getInfo(0), LyFilterExpression.Condition.EQUALS, objectNames[j]);
                    filter.addElement(exp);
                }            

                // Create a workspace for this class with the filter
                LyClassWorkSpace ws = new LyClassWorkSpace(this, classInfo, filter, false);
                if(ws.getSize()>0){
                    if(result==null)
                        result = new LySimpleObjectList();
                    result.addList(ws);
                }

            }else{
                // no filter here, we will have to scan all objects
                LyClassWorkSpace ws = new LyClassWorkSpace(this, classInfo, null, false);
                if(ws.getSize()>0){
                    int l = ws.getSize();
                    for(int k=0; k<l; k++){
                        LyObject obj = ws.getObject(k); // do NOT used loadObject();
                        String name = obj.getName();
                        for(int j=0; j<m; j++){
                            if(name!=null && name.equals(objectNames[j])){ // yes, there *is* such an object, add it to the result
                                if(result==null)
                                    result = new LySimpleObjectList();
                                result.addObject(obj);
                            }
                        }
                    }
                }
            }
        }
    	return (LyObjectList) result;
    }

    /**
     * Returns a object source instance by class id.
     * @param classId a class identifier
     * @return a LyDataSource
     */
    public LyDataSource getDataSource(String classId) {
        LyDataSource dataSource = null;

        if (_objectSources != null) {
            dataSource = (LyDataSource)_objectSources.get(classId);
        }

        if (dataSource == null) {
            dataSource = _application.getDataSource(classId);
        }

        return dataSource;
    }


    /**
     * Returns a object source instance by class.
     * @param lyClass a class
     * @return a LyDataSource
     */
    public LyDataSource getDataSource(LyClass lyClass) {
        return getDataSource(lyClass.getId());
    }

    /**
     * The player and then the session behavior are each told, when present; neither is required.
     */
    public void handleException(Throwable t) {
        LyEnvironment environment = getEnvironment();
        LyPlayer player = environment.getPlayer();
        if (player != null) {
            player.handleException(t);
        }

        LyDataSessionBehaviorInterface behavior = getSessionBehavior();
        if (behavior != null) {
            behavior.handleException(this,t);
        }
    }

    class _LyInfoListener {

        protected String _prefix = null;
        protected LyInfoListener _listener = null;

        _LyInfoListener(String prefix,LyInfoListener listener) {
            _prefix = prefix;
            _listener = listener;
        }
    }

    /**
     * The same listener may be added several times with different prefixes; each registration is
     * notified separately.
     */
    public void addInfoListener(LyInfoListener listener, String prefix) {
        if (_infoListeners==null) {
            _infoListeners = new Vector<_LyInfoListener>();
        }

        _LyInfoListener infoListener = new _LyInfoListener(prefix,listener);
        _infoListeners.addElement(infoListener);
    }

    /**
     * Removes every registration of this listener, matched by identity, whatever its prefix. Walks
     * backwards so removals do not skip entries.
     */
    public void removeInfoListener(LyInfoListener listener) {
        if (_infoListeners == null) {
            return;
        }

        int n = _infoListeners.size();
        for (int i=n-1; i>=0; i--) {
            _LyInfoListener infoListener = _infoListeners.elementAt(i);
            if (infoListener._listener == listener)
            {
                _infoListeners.removeElementAt(i);
            }
        }
    }

    /**
     * A null prefix notifies every listener; otherwise only listeners with exactly that prefix.
     * Each listener receives its own registered prefix.
     */
    public void notifyInfoListeners(String prefix) {
        if (_infoListeners == null) {
            return;
        }

        int n = _infoListeners.size();
        for (int i=0; i<n; i++) {
            _LyInfoListener infoListener = _infoListeners.elementAt(i);
            if (prefix == null || prefix.equals(infoListener._prefix))
            {
                infoListener._listener.infoEvent(infoListener._prefix);
            }
        }
    }

    /**
     * This method is called when all session's objects is released from
     * memory.
     */
    void dataUnloaded() {
    }

    public Vector<LyDataSession> getSubSessions() {
        // Returns a copy, so callers can iterate it while close() removes subsessions from the
        // original.
        return _subSessions==null?null:new Vector<LyDataSession>(_subSessions);
    }
    protected void addSubSession(LyDataSession session) {
        if (_subSessions==null) {
            _subSessions = new Vector<LyDataSession>();
        }

        _subSessions.add(session);
    }

    protected void removeSubSession(LyDataSession session) {
        _subSessions.remove(session);
    }

    public LyContextManager getContextManager() {
        // Only the root session owns a context manager; every subsession shares it, created on
        // first request.
        if(_dataParent!=null) return _dataParent.getContextManager();

        if(_contextManager == null) {
            _contextManager = new LyContextManager(this);
        }

        return _contextManager;
    }

    public void resetUndoRedo() {
        
    }

    protected void reset() {
        
    }
    public void setPluginId(String pluginId) {
        _pluginId = pluginId;
    }
    
    public String getPluginId() {
        return _pluginId;
    }

    /**
     * @return current user, or null if no user is set
     */
    public LyObject getUser() {
        // The user's id is cached under "$USER". On a miss the behavior is asked, and a found user
        // is stored through setUser, which also reports the login to the application.
        LyObjectId userId = (LyObjectId)getValue("$USER");
        if(userId == null) {
            LyObject user = _dataBehavior.getUser(this);
            if(user != null) {
                setUser(user);
            }
            return user;
        }
        return userId.getLogicalObject();
    }

    /**
     * A null object counts as visible. Only a filtered object source whose filter rejects the
     * object hides it.
     */
    public boolean isObjectVisible(LyObject object) {
        if(object==null) return true;

        LyClassInfo classInfo = object.getClassInfo();

        LyDataSource dataSource = getObjectSource(classInfo);
        if(dataSource instanceof LyFilteredObjectSource) {
            LyFilteredObjectSource fos = (LyFilteredObjectSource) dataSource;
            LyFilter filter = fos.getFilter();
            if(filter!=null && !filter.match(object)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The behavior's value takes precedence; otherwise key "USER" is read from this session's
     * values as "$USER".
     */
    public Object getKeyValue(String key) {

        if(_dataBehavior!=null) {
            Object value = _dataBehavior.getKeyValue(key);
            if(value!=null)
                return value;
        }

        return getValue("$"+key);
    }

    /**********************************
         LOCK MANAGEMENT
     **********************************/

    public void dumpLocks(boolean before) {
        // Logs nothing unless debug level 16 is enabled. A stack trace is added after the lock
        // change only when level 1 is also enabled.
        if (!getEnvironment().isDebugLevel(LyEnvironment.DEBUG_LOCKS)) return;
        if (before) {
            getEnvironment().logOut("Session = "+ getId());
        } else {
            getEnvironment().logOut("-----");
        }
        getEnvironment().logOut("Read lock count " + _reentrantLock.getReadLockCount());
        getEnvironment().logOut("Write hold count " + _reentrantLock.getWriteHoldCount());
        if (!before && getEnvironment().isDebugLevel(LyEnvironment.DEBUG_ALL)) {
                getEnvironment().writeException(new Exception("Lock Stack"));
        }
    }

    /**
     * Soft lock.
     */
    public void getSoftLock() {
        // Each get/release pair must see the same LY_USE_LOCK_FOR_NOTIFIER_EVENTS setting.
        // Releasing a lock that was never taken throws IllegalMonitorStateException.
        if (!getEnvironment().testResource("LY_USE_LOCK_FOR_NOTIFIER_EVENTS")) return;
        dumpLocks(true);
        _reentrantLock.readLock().lock();
        dumpLocks(false);
    }

    public void releaseSoftLock() {
        if (!getEnvironment().testResource("LY_USE_LOCK_FOR_NOTIFIER_EVENTS")) return;
        dumpLocks(true);
        _reentrantLock.readLock().unlock();
        dumpLocks(false);
    }

    /**
     * Write lock: it waits until every soft (read) lock is released and excludes them while held.
     */
    public void getHardLock() {
        if (!getEnvironment().testResource("LY_USE_LOCK_FOR_NOTIFIER_EVENTS")) return;
        dumpLocks(true);
        _reentrantLock.writeLock().lock();
        dumpLocks(false);
    }

    public void releaseHardLock() {
        if (!getEnvironment().testResource("LY_USE_LOCK_FOR_NOTIFIER_EVENTS")) return;
        dumpLocks(true);
        _reentrantLock.writeLock().unlock();
        dumpLocks(false);
    }

    public void setUser(LyObject user) {
        // Null clears the stored user. A non-null user is stored only if none is stored yet, yet
        // the application is told of the login in every case.
        if (user == null) {
            addValue("$USER", null);
        }
        else {
            LyObjectId currentUserId = (LyObjectId)getValue("$USER");
            if(currentUserId == null) {
                LyObjectId userId = user.getObjectId();
                addValue("$USER", userId);
            }
        }
        _application.userLoggedIn(this, user);
    }
    
    public void setTimeZone(String timeZone)
    {
    	// The time zone lives in the session environment, so each session can have its own.
    	getEnvironment().putEnv("LY_TIMEZONE", timeZone);
    }
}
