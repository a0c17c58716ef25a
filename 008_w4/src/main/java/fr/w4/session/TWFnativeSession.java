/*
 * Routes workflow engine calls either through a native JNI client library or through a network
 * client, and the choice is fixed once when the class loads. The static initializer locates and
 * loads the native library, sends the jar version to it, compares the two sides' versions and
 * starts native tracing. openConnection creates a ClientSession, opens it and stores it in a
 * static table keyed by its handle; every later call looks the session up by handle and runs while
 * holding that session's monitor. Opening and closing also hold one class-wide lock, so the table
 * entry and the connection call change together.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.TWFversion;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.session.client.ClientHandler;
import fr.w4.session.client.ClientSession;
import fr.w4.session.client.SessionClientHandler;
import fr.w4.session.client.net.NetClientSession;
import fr.w4.utils.TWFjniTools;
import fr.w4.utils.log.TWFlog;

import java.util.Hashtable;

public class TWFnativeSession extends TWFtransactionalSession {
    /**
     * Library name given to System.loadLibrary, the last fallback after the explicit path, the jar
     * directory and its subdirectory have all failed.
     */
    public static final String JNI_LIB_NAME = "WFjniClient";
    /**
     * Becomes true only after one of the static initializer's load attempts succeeds; while it is
     * false, openConnection in JNI mode and the version getters throw error 10101.
     */
    public static boolean LIB_LOADED = false;
    /**
     * Set whenever TWFversion reports an unofficial jar; WF_NO_JAR_WARN only silences the log
     * lines, not the flag.
     */
    public static boolean WARN_JAR = false;
    /**
     * Set by checkVersions when getJNIVersion yields 0, because the native method is missing or
     * the library returned zero.
     */
    public static boolean WARN_JNI = false;
    /**
     * Set when the jar's decimal version is below the jar version that the native library says it
     * supports.
     */
    public static boolean WARN_JAR_OUTDATED = false;
    /**
     * Set when the native version is non-zero but below the native version this jar says it
     * supports.
     */
    public static boolean WARN_JNI_OUTDATED = false;
    /**
     * Read once from WF_JNI_MODE; only the exact string "false" disables JNI, so an unset property
     * means JNI mode.
     */
    private static final boolean jniModeEnabled;
    /**
     * Used to find where this class was loaded from, so the native library can be searched next to
     * that jar or class directory.
     */
    private static final String classResourcePath = "fr/w4/session/TWFnativeSession.class";
    /**
     * Held by openConnectionImplSafe and closeConnectionImplSafe so that registering or removing a
     * handle and the matching connection call cannot interleave with another open or close.
     */
    private static final Object sessionLock;
    /**
     * Shared by all instances: Integer handle to ClientSession for each connection opened through
     * openConnectionImplSafe and not yet closed.
     */
    private static Hashtable sessionsByHandle;
    /**
     * Set when loading failed because another class loader already holds the library;
     * openConnection then reports 10102 instead of 10101.
     */
    private static boolean alreadyLoaded;

    /**
     * Native entry points; every instance one takes the native handle first, and in this class
     * they are called only from _NativeClientSession.
     */
    protected native boolean checkLoginImpl(int sessionHandle, int actorId, int loginId, int priority)
            throws TWFexception;

    protected native void closeConnectionImpl(int sessionHandle)
            throws TWFexception;

    protected native int openConnectionImpl(String serverName, String instanceName, String clientName)
            throws TWFexception;

    protected native TWFactor loginImpl(int sessionHandle, int priority, TWFname loginName, String loginPassword)
            throws TWFexception;

    protected native void logoutImpl(int sessionHandle, int actorId, int loginId, int priority, TWFname loginName)
            throws TWFexception;

    protected native boolean wfIsAutoCommitImpl(int sessionHandle, int actorId, int loginId, int priority)
            throws TWFexception;

    protected native void wfSetAutoCommitImpl(int sessionHandle, int actorId, int loginId, int priority, boolean autoCommitMode)
            throws TWFtransactionException, TWFexception;

    protected native void wfCommitImpl(int sessionHandle, int actorId, int loginId, int priority)
            throws TWFtransactionException, TWFexception;

    protected native void wfRollbackImpl(int sessionHandle, int actorId, int loginId, int priority)
            throws TWFtransactionException, TWFexception;

    /**
     * A library without this symbol raises UnsatisfiedLinkError, which getJNIJarSupportedVersion
     * turns into 0.
     */
    protected static native int getJNIJarSupportedVersionImpl();

    /**
     * Raw value may be in the packed nibble format that getJNIVersion widens; a missing symbol is
     * reported by the wrapper as 0.
     */
    protected static native int getJNIVersionImpl();

    /**
     * Called once at class load by pushJarVersion with the jar's decimal version.
     */
    protected static native void setJarVersionImpl(int jarVersion)
            throws TWFexception;

    protected native TWFserverConfig wfGetServerConfigImpl(int sessionHandle, int actorId, int loginId, int priority)
            throws TWFexception;

    /**
     * Receives the WFTRACE value after the static initializer has inserted spaces before each '+'
     * or '-', or null when tracing is off.
     */
    protected static native void ntvInit(String traceOptions);

    /**
     * Used at class load to pass W4_ADM_DIR to the native side's environment.
     */
    protected static native void putJniEnv(String name, String value);

    boolean getUseUtf8() {
        try {
            if (TWFnativeSession.isJNIUsed() && TWFnativeSession.getJNIVersion() < TWFversion.getDecimalVersionFromString("5.8.15.0", null)) {
                return false;
            }
            return super.getUseUtf8();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Picks the native inner-class session in JNI mode and NetClientSession otherwise; a native
     * one gets its handle only when openConnectionCall stores it.
     */
    private ClientSession newClientSession() {
        ClientSession internalSession = TWFnativeSession.isJNIUsed() ? new _NativeClientSession() : new NetClientSession(this);
        return internalSession;
    }

    public TWFnativeSession() {
    }

    public TWFnativeSession(TWFsessionContext sessionContext) {
        super(sessionContext);
    }

    public TWFnativeSession(String serverName) {
        this(serverName, null);
    }

    public TWFnativeSession(String serverName, String instanceName) {
        super(serverName, instanceName);
    }

    public TWFactor login(String actorName, String password) throws TWFexception {
        return this.login(new TWFname(actorName), password);
    }

    /**
     * Handle and priority come from TWFsessionPool.getSessionContext() rather than this object's
     * fields; findSession throws TWFnoSessionOpenException when that handle is not registered, and
     * the returned actor's language becomes this session's language.
     */
    public TWFactor login(TWFname fname, String password) throws TWFexception {
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("Session data attached to the current session: " + this.getSessionData());
        }
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientSession session = TWFnativeSession.findSession(sessionContext.getSessionHandle());
        TWFactor actor;
        synchronized (session) {
            actor = session.loginCall(sessionContext.getPriority(), fname, password);
        }
        super.setLanguage(actor.getLanguage());
        return actor;
    }

    public void logout() throws TWFexception {
        // The name is built from the actor id held in sessionData.
        this.logout(new TWFname(this.sessionData.actorId));
    }

    public void logout(String actorName) throws TWFexception {
        this.logout(new TWFname(actorName));
    }

    public void logout(TWFname fname) throws TWFexception {
        // Like login, actor id, login id and priority come from the pool's session context, not
        // from this object.
        TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
        ClientSession session = TWFnativeSession.findSession(sessionContext.getSessionHandle());
        synchronized (session) {
            session.logoutCall(sessionContext.getActorId(), sessionContext.getLoginId(), sessionContext.getPriority(), fname);
        }
    }

    public int openConnection() throws TWFexception {
        // Fails before touching any pool when JNI is selected but the library did not load: 10102
        // if it was loaded by another class loader, otherwise 10101.
        if (TWFnativeSession.isJNIUsed() && !LIB_LOADED) {
            int message = alreadyLoaded ? 10102 : 10101;
            throw new TWFexception("Error " + message + " has occurred", message);
        }
        // With pooling, an existing pooled context is reused, this object's actor, login and
        // language are copied into it, and its sessionData replaces this object's own.
        if (TWFconnectionPool.POOL_ENABLED) {
            TWFsessionContext pooledSessionContext = TWFconnectionPool.getConnection();
            pooledSessionContext.setActorId(this.getActorId());
            pooledSessionContext.setLoginId(this.getLoginId());
            pooledSessionContext.setLanguage(this.getLanguage());
            // Saved before the sessionData swap and written back afterwards, so the caller's
            // priority replaces whatever the pooled context held.
            int priority = this.getPriority();
            this.sessionData = pooledSessionContext.sessionData;
            this.sessionData.priority = priority;
        } else {
            // Without pooling a fresh connection is opened, with client name "jclient" when
            // clientString is null, and this session is then added to the session pool.
            this.sessionData.sessionHandle = this.openConnectionImplSafe(this.getServerName(), this.getInstanceName(), TWFnativeSession.defaultClientName(this.clientString));
            this.addToSessionPool();
        }
        return this.sessionData.sessionHandle;
    }

    /**
     * Opens and records a handle like openConnection's non-pooled branch, but skips the JNI-loaded
     * check and does not add this session to the session pool.
     */
    protected int openInternalConnection() throws TWFexception {
        this.sessionData.sessionHandle = this.openConnectionImplSafe(this.getServerName(), this.getInstanceName(), TWFnativeSession.defaultClientName(this.clientString));
        return this.sessionData.sessionHandle;
    }

    /**
     * If openConnectionCall throws, registerSession is not reached and nothing enters the table;
     * on success the returned handle becomes the table key.
     */
    protected int openConnectionImplSafe(String serverName, String instanceName, String clientName) throws TWFexception {
        int handle;
        Object object = sessionLock;
        synchronized (object) {
            ClientSession internalSession = this.newClientSession();
            handle = internalSession.openConnectionCall(serverName, instanceName, clientName);
            TWFnativeSession.registerSession(handle, internalSession);
        }
        return handle;
    }

    public void closeConnection() throws TWFexception {
        // Pooled connections are handed back to TWFconnectionPool instead of being closed.
        if (TWFconnectionPool.POOL_ENABLED) {
            TWFconnectionPool.freeConnection(this);
        } else {
            this.closeConnectionImplSafe(this.getSessionHandle());
            // Zeroing the handle makes a repeated close a no-op, because closeConnectionImplSafe
            // ignores handle 0.
            this.sessionData.sessionHandle = 0;
            this.removeFromSessionPool();
        }
    }

    /**
     * Closes by an explicit handle and leaves sessionData and the session pool unchanged.
     */
    protected void closeInternalConnection(int sessionHandle) throws TWFexception {
        this.closeConnectionImplSafe(sessionHandle);
    }

    protected void closeConnectionImplSafe(int sessionHandle) throws TWFexception {
        // Zero is the "no connection" handle and is skipped without taking any lock.
        if (sessionHandle != 0) {
            Object object = sessionLock;
            synchronized (object) {
                // The entry leaves the table before the close call, so the handle can no longer be
                // found even if closeConnectionCall throws.
                ClientSession internalSession = TWFnativeSession.removeSession(sessionHandle);
                ClientSession clientSession = internalSession;
                // Taking the session's monitor makes the close wait for any call already running
                // on that connection.
                synchronized (clientSession) {
                    internalSession.closeConnectionCall();
                }
            }
        }
    }

    /**
     * Unlike login and logout, this call and the transaction calls below use this object's own
     * handle, actor id, login id and priority; holding the session monitor serializes them per
     * connection.
     */
    public boolean checkLogin() throws TWFexception {
        ClientSession session = TWFnativeSession.findSession(this.getSessionHandle());
        synchronized (session) {
            return session.checkLoginCall(this.getActorId(), this.getLoginId(), this.getPriority());
        }
    }

    public boolean wfIsAutoCommit() throws TWFexception {
        ClientSession session = TWFnativeSession.findSession(this.getSessionHandle());
        synchronized (session) {
            return session.wfIsAutoCommitCall(this.getActorId(), this.getLoginId(), this.getPriority());
        }
    }

    public void wfSetAutoCommit(boolean autoCommit) throws TWFtransactionException, TWFexception {
        ClientSession session = TWFnativeSession.findSession(this.getSessionHandle());
        synchronized (session) {
            session.wfSetAutoCommitCall(this.getActorId(), this.getLoginId(), this.getPriority(), autoCommit);
        }
    }

    public void wfCommit() throws TWFtransactionException, TWFexception {
        ClientSession session = TWFnativeSession.findSession(this.getSessionHandle());
        synchronized (session) {
            session.wfCommitCall(this.getActorId(), this.getLoginId(), this.getPriority());
        }
    }

    public void wfRollback() throws TWFtransactionException, TWFexception {
        ClientSession session = TWFnativeSession.findSession(this.getSessionHandle());
        synchronized (session) {
            session.wfRollbackCall(this.getActorId(), this.getLoginId(), this.getPriority());
        }
    }

    public TWFserverConfig wfGetServerConfig() throws TWFexception {
        ClientSession session = TWFnativeSession.findSession(this.getSessionHandle());
        synchronized (session) {
            return session.wfGetServerConfigCall(this.getActorId(), this.getLoginId(), this.getPriority());
        }
    }

    /**
     * Fixed at class load by WF_JNI_MODE and cannot change afterwards.
     */
    public static boolean isJNIUsed() {
        return jniModeEnabled;
    }

    /**
     * Exposes a registered session through the ClientHandler type; unknown handles throw
     * TWFnoSessionOpenException.
     */
    public static ClientHandler getClientHandler(int handle) {
        return TWFnativeSession.findSession(handle);
    }

    /**
     * The exception is unchecked, so callers declaring only TWFexception still propagate it.
     */
    private static ClientSession findSession(int handle) {
        ClientSession session = (ClientSession) sessionsByHandle.get(TWFnativeSession.toHandleKey(handle));
        if (session == null) {
            throw new TWFnoSessionOpenException("No such session handle: " + handle);
        }
        return session;
    }

    private static void registerSession(int handle, ClientSession session) {
        sessionsByHandle.put(TWFnativeSession.toHandleKey(handle), session);
    }

    private static ClientSession removeSession(int handle) {
        return (ClientSession) sessionsByHandle.remove(TWFnativeSession.toHandleKey(handle));
    }

    /**
     * Hashtable compares Integer keys by value, so a new box for the same int still finds the
     * stored entry.
     */
    private static Integer toHandleKey(int handle) {
        return new Integer(handle);
    }

    /**
     * Throws 10101 when the library is not loaded; returns 0 when the native method is missing.
     */
    public static int getJNIVersion() throws TWFexception {
        int version = 0;
        if (LIB_LOADED) {
            try {
                version = TWFnativeSession.getJNIVersionImpl();
                // Values up to 32767 are taken as four packed nibbles: 0x5022 splits into 5, 0, 2,
                // 2 and becomes 0x05000202, one byte per part; larger values are used unchanged.
                if (version <= Short.MAX_VALUE) {
                    // expand a one-nibble-per-part version into the one-byte-per-part format
                    version = ((version & 61440) << 12) + ((version & 3840) << 8) + ((version & 240) << 4) + (version & 15);
                }
            } catch (UnsatisfiedLinkError e) {
                TWFlog.trace("No method 'getJNIVersion' accessible. JNI library prior to V5.0.2.2");
            }
        } else {
            throw new TWFexception("Error " + 10101 + " has occurred", 10101);
        }
        return version;
    }

    /**
     * Same loaded check and missing-symbol handling as getJNIVersion, but the value is returned
     * without any format conversion.
     */
    public static int getJNIJarSupportedVersion() throws TWFexception {
        int version = 0;
        if (LIB_LOADED) {
            try {
                version = TWFnativeSession.getJNIJarSupportedVersionImpl();
            } catch (UnsatisfiedLinkError e) {
                TWFlog.trace("No method 'getJNIJarSupportedVersion' accessible. JNI library prior to V5.0.2.2");
            }
        } else {
            throw new TWFexception("Error " + 10101 + " has occurred", 10101);
        }
        return version;
    }

    /**
     * Null maps to "jclient"; any other string, including an empty one, passes through.
     */
    private static String defaultClientName(String clientName) {
        return clientName == null ? "jclient" : clientName;
    }

    /**
     * A library lacking setJarVersionImpl is only traced and loading carries on; only an unloaded
     * library is an error here.
     */
    private static void pushJarVersion() throws TWFexception {
        if (LIB_LOADED) {
            int jarVersion = TWFversion.getDecimalVersion();
            try {
                TWFnativeSession.setJarVersionImpl(jarVersion);
            } catch (UnsatisfiedLinkError e) {
                TWFlog.trace("No method 'setJarVersionImpl' accessible. JNI library prior to version '" + TWFversion.versionDecimalToString(117574912) + "'");
            }
        } else {
            throw new TWFexception("Error " + 10101 + " has occurred", 10101);
        }
    }

    /**
     * Only sets warning flags and logs; it compares decimal version ints, and the string forms are
     * used just for messages.
     */
    private static void checkVersions(String libraryName) throws TWFexception {
        String jarVersion = TWFversion.versionDecimalToString(TWFversion.getDecimalVersion());
        String jarSupportedVersion = TWFversion.versionDecimalToString(TWFversion.getJNISupportedVersion());
        String jniVersion = TWFversion.versionDecimalToString(TWFnativeSession.getJNIVersion());
        String jniSupportedVersion = TWFversion.versionDecimalToString(TWFnativeSession.getJNIJarSupportedVersion());
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("Checking versions.");
            TWFlog.trace("JAR version: " + jarVersion);
            TWFlog.trace("JAR JNI supported version: " + jarSupportedVersion);
            TWFlog.trace("JNI version: " + jniVersion);
            TWFlog.trace("JNI JAR supported version: " + jniSupportedVersion);
        }
        // A library without getJNIJarSupportedVersionImpl reports 0, so this warning cannot fire
        // for it.
        if (TWFversion.getDecimalVersion() < TWFnativeSession.getJNIJarSupportedVersion()) {
            WARN_JAR_OUTDATED = true;
            TWFlog.log("Warning! Outdated version of 'wfjlib.jar'.");
            TWFlog.log("Warning! Current '" + libraryName + "' (" + jniVersion + ") recommends");
            TWFlog.log("Warning! version (" + jniSupportedVersion + ") of 'wfjlib.jar'.");
            TWFlog.log("Warning! Currently loaded version of 'wfjlib.jar' is (" + jarVersion + ").");
            TWFlog.log("Warning! New data elements unknown by 'wfjlib.jar' will be lost during communication.");
        }
        // Version 0 is checked first, so an unknown library version never also raises the
        // outdated-JNI warning.
        if (TWFnativeSession.getJNIVersion() == 0) {
            WARN_JNI = true;
            // Only the log lines are suppressed; WARN_JNI is already set.
            if (!"true".equals(System.getProperty("WF_NO_JNI_WARN"))) {
                TWFlog.log("Warning! Unable to guess version of '" + libraryName + "'.");
                TWFlog.log("Warning! This version is probably prior to V5.0.2.2 .");
                TWFlog.log("Warning! Current 'wfjlib.jar' (" + jarVersion + ") recommends");
                TWFlog.log("Warning! version (" + jarSupportedVersion + ") of '" + libraryName + "'.");
                TWFlog.log("Warning! Set 'WF_NO_JNI_WARN' JVM parameter to 'true' to get rid of this warning.");
            }
        } else if (TWFnativeSession.getJNIVersion() < TWFversion.getJNISupportedVersion()) {
            WARN_JNI_OUTDATED = true;
            TWFlog.log("Warning! Outdated version of '" + libraryName + "'.");
            TWFlog.log("Warning! Current 'wfjlib.jar' (" + jarVersion + ") recommends");
            TWFlog.log("Warning! version (" + jarSupportedVersion + ") of '" + libraryName + "'.");
            TWFlog.log("Warning! Currently loaded version of '" + libraryName + "' is (" + jniVersion + ").");
            TWFlog.log("Warning! New data elements unknown by '" + libraryName + "' will be lost during communication.");
        }
    }

    static {
        // Tries in order the WF_JNI_LIB_PATH path, the directory of the jar or class root, that
        // directory's OS subdirectory, then java.library.path. The first three tolerate only
        // TWFexception or UnsatisfiedLinkError; any failure of the last goes to the outer
        // handlers, and the class still initializes with LIB_LOADED false.
        String libPathIndicator;
        String libPathEnvVar;
        String jarPath;
        alreadyLoaded = false;
        // Assigned before the JNI check below reads it.
        jniModeEnabled = !"false".equals(System.getProperty("WF_JNI_MODE"));
        sessionLock = new Object();
        sessionsByHandle = new Hashtable();
        jarPath = null;
        libPathEnvVar = null;
        libPathIndicator = null;
        // Any value, even empty, turns Java tracing on; the same string is later reformatted and
        // passed to ntvInit.
        String isTrace = System.getProperty("WFTRACE");
        if (isTrace != null) {
            TWFlog.setTraceMode(true);
            TWFlog.trace("Trace mode activated: '" + isTrace + "'");
        }
        if (!TWFversion.isOfficial()) {
            WARN_JAR = true;
            if (!"true".equals(System.getProperty("WF_NO_JAR_WARN"))) {
                TWFlog.log("Warning! Unofficial version of 'wfjlib.jar' !");
                TWFlog.log("Warning! Please use an official and supported version.");
                TWFlog.log("Warning! Set 'WF_NO_JAR_WARN' JVM parameter to 'true' to get rid of this warning.");
            }
        }
        if (TWFnativeSession.jniModeEnabled && !LIB_LOADED) {
            try {
                String fullWFjlibPath;
                // Element 0 is the library name used in messages, element 1 the environment
                // variable named in the advice, and element 2 the subdirectory searched in the
                // third attempt.
                libPathIndicator = TWFjniTools.getOSRelatedInfos()[0];
                libPathEnvVar = TWFjniTools.getOSRelatedInfos()[1];
                String fullLibPath = System.getProperty("WF_JNI_LIB_PATH");
                // An explicit path is tried first; if it fails, fullLibPath is overwritten by the
                // jar-relative path below.
                if (fullLibPath != null) {
                    try {
                        TWFjniTools.load(fullLibPath);
                        LIB_LOADED = true;
                    } catch (Throwable t) {
                        if (t instanceof TWFexception || t instanceof UnsatisfiedLinkError) {
                            TWFlog.log(t.getMessage());
                            TWFlog.log("Will try to locate '" + libPathIndicator + "' in 'wfjlib.jar' directory, then in 'java.library.path'.");
                        } else {
                            // Throwables other than the two tolerated types leave immediately for
                            // the outer handlers, skipping the remaining fallbacks.
                            throw t;
                        }
                    }
                }
                if (!LIB_LOADED) {
                    fullWFjlibPath = Thread.currentThread().getContextClassLoader().getResource(classResourcePath).toString();
                    if (TWFlog.getTraceMode()) {
                        TWFlog.trace("Full wfjlib.jar path: " + fullWFjlibPath);
                    }
                    String fileScheme = ":file:";
                    // For a jar URL such as
                    // "jar:file:/opt/lib/wfjlib.jar!/fr/w4/session/TWFnativeSession.class", the
                    // text after ":file:" up to the last '/' before "!/" gives "/opt/lib".
                    if (fullWFjlibPath.indexOf("!/fr/w4/session/TWFnativeSession.class") >= 0) {
                        fullLibPath = fullWFjlibPath.toString().substring(fullWFjlibPath.indexOf(fileScheme) + fileScheme.length(), fullWFjlibPath.lastIndexOf("/", fullWFjlibPath.indexOf("!/fr/w4/session/TWFnativeSession.class")));
                    } else {
                        // Classes loaded from a directory: "file:/opt/classes/fr/w4/session/
                        // TWFnativeSession.class" gives "/opt/classes".
                        fullLibPath = fullWFjlibPath.substring(fullWFjlibPath.indexOf(":") + 1, fullWFjlibPath.indexOf(classResourcePath) - 1);
                    }
                    // On Windows a URL path such as "/C:/w4/lib" loses its leading slash to become
                    // "C:/w4/lib".
                    if (System.getProperties().getProperty("os.name").startsWith("Windows") && fullLibPath.charAt(0) == '/') {
                        fullLibPath = fullLibPath.substring(1, fullLibPath.length());
                    }
                    // Kept only for the advice logged if every attempt fails.
                    jarPath = fullLibPath;
                    try {
                        TWFjniTools.load(fullLibPath);
                        LIB_LOADED = true;
                    } catch (Throwable t) {
                        if (t instanceof TWFexception || t instanceof UnsatisfiedLinkError) {
                            if (TWFlog.getTraceMode()) {
                                TWFlog.trace(t.getMessage());
                                TWFlog.trace("Unable to load '" + libPathIndicator + "' from 'wfjlib.jar' directory.");
                                TWFlog.trace("Will try to locate '" + libPathIndicator + "' in '" + fullLibPath + "/" + TWFjniTools.getOSRelatedInfos()[2] + "'.");
                            }
                        } else {
                            throw t;
                        }
                    }
                }
                if (!LIB_LOADED) {
                    // For example "/opt/lib" plus "/" and the OS-specific subdirectory name.
                    fullWFjlibPath = fullLibPath + "/" + TWFjniTools.getOSRelatedInfos()[2];
                    try {
                        TWFjniTools.load(fullWFjlibPath);
                        LIB_LOADED = true;
                    } catch (Throwable t) {
                        if (t instanceof TWFexception || t instanceof UnsatisfiedLinkError) {
                            if (TWFlog.getTraceMode()) {
                                TWFlog.trace(t.getMessage());
                                TWFlog.trace("Unable to load '" + libPathIndicator + "' from 'wfjlib.jar' '" + TWFjniTools.getOSRelatedInfos()[2] + "' sub-directory.");
                                TWFlog.trace("Will try to locate '" + libPathIndicator + "' in 'java.library.path'.");
                            }
                        } else {
                            throw t;
                        }
                    }
                }
                if (!LIB_LOADED) {
                    // Failure here throws UnsatisfiedLinkError straight to the outer handler,
                    // which logs where the library should be placed.
                    System.loadLibrary(JNI_LIB_NAME);
                    if (TWFlog.getTraceMode()) {
                        TWFlog.trace("Successfully loaded 'WFjniClient' from 'java.library.path'.");
                    }
                    LIB_LOADED = true;
                }
                // Runs only after a successful load; a TWFexception from either step is logged by
                // the TWFexception handler while LIB_LOADED stays true.
                TWFnativeSession.pushJarVersion();
                TWFnativeSession.checkVersions(TWFjniTools.getOSRelatedInfos()[0]);
                // Inserts a space before every '+' or '-' except at the start: "+a-b+c" becomes
                // "+a -b +c".
                if (isTrace != null) {
                    StringBuffer formatedTraceOption = new StringBuffer();
                    for (int i = 0; i < isTrace.length(); ++i) {
                        char currentChar = isTrace.charAt(i);
                        if (i != 0 && (currentChar == '+' || currentChar == '-')) {
                            formatedTraceOption.append(" ");
                        }
                        formatedTraceOption.append(currentChar);
                    }
                    isTrace = formatedTraceOption.toString();
                }
                TWFnativeSession.ntvInit(isTrace);
                // Only forwarded when the property is set; the native environment is otherwise
                // left alone.
                String w4_adm_dir = System.getProperty("W4_ADM_DIR");
                if (w4_adm_dir != null) {
                    TWFlog.trace("Setting 'W4_ADM_DIR' environment variable: '" + w4_adm_dir + "'.");
                    TWFnativeSession.putJniEnv("W4_ADM_DIR", w4_adm_dir);
                }
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                TWFlog.log("Unable to load library '" + libPathIndicator + "'. Unable to communicate with W4 Engine without it.");
                // Only messages containing "already loaded" after their first character set
                // alreadyLoaded, which changes openConnection's error to 10102.
                if (unsatisfiedLinkError.getMessage().indexOf("already loaded") > 0) {
                    alreadyLoaded = true;
                    TWFlog.log(unsatisfiedLinkError.getMessage());
                    TWFlog.log("W4 JNI library was not successfully loaded into the Classloader, because the same library was already loaded in another Classloader. To avoid this problem: Use a separate copy of W4 JNI library for each wfjlib.jar, and put it in the same directory ; Or configure your application server to have only one Classloader for every W4 applications ; Or use only one wfjlib.jar deployed in the SystemClassloader of the application server.");
                }
                TWFlog.log("Please put it in the same directory as the 'wfjlib.jar'.");
                TWFlog.log("current 'wfjlib.jar' is in '" + jarPath + "'.");
                TWFlog.log("You can also specify '" + libPathIndicator + "' directory with JVM/Classloader parameter '" + "WF_JNI_LIB_PATH" + "'.");
                TWFlog.log("Or you can add '" + libPathIndicator + "' directory to your '" + libPathEnvVar + "' environment variable.");
            } catch (TWFexception e) {
                TWFlog.log(e.getMessage());
                if (TWFlog.getTraceMode()) {
                    TWFlog.log(e);
                }
            } catch (Exception e) {
                TWFlog.log("Critical error occurred! Please contact W4 support.");
                TWFlog.log(e.getMessage());
                if (TWFlog.getTraceMode()) {
                    TWFlog.log(e);
                }
            } catch (Throwable t) {
                TWFlog.log("Critical error occurred! Please contact W4 support.");
                TWFlog.log(t.getMessage());
            }
        }
    }

    /**
     * Calls go through the creating instance's native methods with the handle held by
     * SessionClientHandler, even when another TWFnativeSession finds this object by handle.
     */
    private class _NativeClientSession extends SessionClientHandler
            implements ClientSession {
        private final TWFnativeSession owner;

        private _NativeClientSession() {
            super();
            this.owner = TWFnativeSession.this;
        }

        public boolean checkLoginCall(int actorId, int loginId, int priority)
                throws TWFexception {
            return this.owner.checkLoginImpl(this.getHandle(), actorId, loginId, priority);
        }

        public void closeConnectionCall()
                throws TWFexception {
            this.owner.closeConnectionImpl(this.getHandle());
        }

        public int openConnectionCall(String serverName, String instanceName, String clientName)
                throws TWFexception {
            // The native handle is stored with setHandle, and what setHandle returns becomes the
            // key that openConnectionImplSafe registers.
            return this.setHandle(this.owner.openConnectionImpl(serverName, instanceName, clientName));
        }

        public TWFactor loginCall(int priority, TWFname loginName, String loginPassword)
                throws TWFexception {
            return this.owner.loginImpl(this.getHandle(), priority, loginName, loginPassword);
        }

        public void logoutCall(int actorId, int loginId, int priority, TWFname loginName)
                throws TWFexception {
            this.owner.logoutImpl(this.getHandle(), actorId, loginId, priority, loginName);
        }

        public boolean wfIsAutoCommitCall(int actorId, int loginId, int priority)
                throws TWFexception {
            return this.owner.wfIsAutoCommitImpl(this.getHandle(), actorId, loginId, priority);
        }

        public void wfSetAutoCommitCall(int actorId, int loginId, int priority, boolean autoCommitMode)
                throws TWFtransactionException, TWFexception {
            this.owner.wfSetAutoCommitImpl(this.getHandle(), actorId, loginId, priority, autoCommitMode);
        }

        public void wfCommitCall(int actorId, int loginId, int priority)
                throws TWFtransactionException, TWFexception {
            this.owner.wfCommitImpl(this.getHandle(), actorId, loginId, priority);
        }

        public void wfRollbackCall(int actorId, int loginId, int priority)
                throws TWFtransactionException, TWFexception {
            this.owner.wfRollbackImpl(this.getHandle(), actorId, loginId, priority);
        }

        public TWFserverConfig wfGetServerConfigCall(int actorId, int loginId, int priority)
                throws TWFexception {
            return this.owner.wfGetServerConfigImpl(this.getHandle(), actorId, loginId, priority);
        }
    }

}
