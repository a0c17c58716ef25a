/*
 * Holds a session's connection state. The identity and connection getters and setters all read and
 * write one TWFsessionData object, which the copying constructor shares rather than copies. The
 * type field picks which session data createSessionData builds and, through TWFsessionFactory,
 * which session class belongs to the context. Server configurations are cached in a static table
 * keyed by server and instance name and fetched on a miss through a session of the matching type;
 * isUtf8 derives a cached encoding flag from that configuration.
 */
package fr.w4.session;

import fr.w4.admin.TWFserverConfig;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.utils.log.TWFlog;

import java.io.Serializable;
import java.util.Hashtable;

////////////////////////////////////////////////////////////////////////
//                        TWFsessionContext
////////////////////////////////////////////////////////////////////////

public abstract class TWFsessionContext implements Serializable {

    /**
     * Defaults to NATIVE; the factory and createSessionData branch on it.
     */
    protected TWFtypeSessionContext type = TWFtypeSessionContext.NATIVE;

    //Data for a currently opened session.

    protected TWFsessionData sessionData;

    // Server configuration cache
    protected static Hashtable serverConfigs = new Hashtable();

    /**
     * Cached result of getUseUtf8, meaningful only once m_utf8_initialized is true.
     */
    protected boolean m_utf8;
    protected boolean m_utf8_initialized;

    // Protected constructor
    protected TWFsessionContext() {
        this(null, null, 0, 0, null, 0);
    }

    protected TWFsessionContext(int actorId, int loginId) {
        this(null, null, actorId, loginId, null, 0);
    }

    protected TWFsessionContext(String serverName) {
        this(serverName, null, 0, 0, null, 0);
    }

    protected TWFsessionContext(String serverName, String instanceName) {
        this(serverName, instanceName, 0, 0, null, 0);
    }

    protected TWFsessionContext(String serverName, String instanceName, int actorId, int loginId) {
        this(serverName, instanceName, actorId, loginId, null, 0);
    }

    protected TWFsessionContext(String serverName, String instanceName, int actorId, int loginId, String language) {
        this(serverName, instanceName, actorId, loginId, language, 0);
    }

    protected TWFsessionContext(String serverName, String instanceName, int actorId, int loginId, String language,
            int priority) {
        // The handle always starts at 0, the closed-connection value, whatever ids are passed.
        this(new TWFsessionData(serverName, instanceName, 0, actorId, loginId, priority, language));
    }

    protected TWFsessionContext(TWFsessionContext context) {
        // Shares the reference, so a setter called on either context changes both.
        this.sessionData = context.sessionData;
        this.type = context.type;
        // Forces this context to recompute the UTF-8 flag instead of keeping a cached value.
        m_utf8_initialized = false;
    }

    protected TWFsessionContext(TWFsessionData sessionData) {
        this.sessionData = sessionData;
        m_utf8_initialized = false;
    }

    // Service Providing Methods

    public int getActorId() {
        return sessionData.actorId;
    }

    public int getLoginId() {
        return sessionData.loginId;
    }

    public String getInstanceName() {
        return sessionData.instanceName;
    }

    public int getPriority() {
        return sessionData.priority;
    }

    /**
        * @return name of the server
        */
    public String getServerName() {
        return sessionData.serverName;
    }

    /**
        * @return the sessionHandle
        */
    public int getSessionHandle() {
        return sessionData.sessionHandle;
    }

    /**
        * @return the language
        */
    public String getLanguage() {
        return sessionData.language;
    }

    /**
        * @return the type of this session context
        */
    public TWFtypeSessionContext getTypeSessionContext() {
        return type;
    }

    public void setTypeSessionContext(TWFtypeSessionContext type) {
        this.type = type;
    }

    public void setActorId(int i) {
        sessionData.actorId = i;
    }

    public void setInstanceName(String instanceName) {
        sessionData.instanceName = instanceName;
    }

    public void setLoginId(int i) {
        sessionData.loginId = i;
    }

    public void setPriority(int priority) {
        int mPriority = priority;
        // Any value of the disableAPIBypass property enables clamping: negatives become 0 and the
        // rest are taken modulo 100, so 250 becomes 50 and -5 becomes 0. Without the property the
        // priority is stored unchanged.
        if ((System.getProperty("disableAPIBypass") != null)) {
            if (priority < 0) {
                mPriority = 0;
            } else {
                mPriority = priority % 100;
            }
        }
        sessionData.priority = mPriority;
    }

    /**
        * @param s: name of the server
        */
    public void setServerName(String s) {
        sessionData.serverName = s;
    }

    /**
        * @param i: the sessionHandle
        */
    public void setSessionHandle(int i) {
        sessionData.sessionHandle = i;
    }

    /**
        * @param s the language to set
        */
    public void setLanguage(String s) {
        sessionData.language = s;
    }

    /**
        * @return true if the server is local
        */
    public boolean isServerLocal() {

        // A context with no session data counts as local; otherwise locality follows
        // TWFsessionData.isLocal on the server name.
        return sessionData == null ? true : sessionData.isServerLocal();
    }

    /**
        * Creates the data structure holding the session's data.
        */
    protected final TWFsessionData createSessionData() {
        TWFsessionData sd = null;

        // A type that is neither NATIVE nor RMI leaves sd null, and null is returned.
        if (type.equals(TWFtypeSessionContext.NATIVE)) {
            sd = new TWFsessionData();
        } else if (type.equals(TWFtypeSessionContext.RMI)) {
            sd = new TWFrmiSessionData();
        }

        if (TWFlog.getTraceMode()) {
            TWFlog.trace("Creating sessionData " + sd + " on " + this);
        }
        return sd;
    }

    protected TWFsessionData getSessionData() {
        return sessionData;
    }

    protected void setSessionData(TWFsessionData sessionData) {
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("Setting sessionData " + sessionData + " on " + this);
        }
        this.sessionData = sessionData;
    }

    /**
     * The fetch runs only if TWFsessionPool reports a current context. Any exception, or a null
     * result, yields null and caches nothing, so the next getServerConfig tries again.
     */
    TWFserverConfig addServerConfig() {
        TWFserverConfig getConfig = null;
        Object sessionContext = null;

        try {
            sessionContext = TWFsessionPool.getSessionContext();
        } catch (Exception e) {
            return null;
        }
        if (sessionContext != null) {
            try {
                // The factory picks the native or RMI session from this context's type.
                TWFsession session = TWFsessionFactory.createSession(this);
                getConfig = session.wfGetServerConfig();
                if (getConfig != null) {
                    // Stored in the static table, so every context with the same server and
                    // instance names reuses it.
                    serverConfigs.put(this.getKey(getServerName(), getInstanceName()), getConfig);
                }
            } catch (Exception e) {
                getConfig = null;
            }
        }
        return getConfig;
    }

    TWFserverConfig getServerConfig() {
        TWFserverConfig serverConfig = null;
        serverConfig =
            (TWFserverConfig) serverConfigs.get(this.getKey(getServerName(), getInstanceName()));
        if (serverConfig == null) {
            serverConfig = addServerConfig();
        }

        return serverConfig;
    }

    /**
     * Null parts are skipped and the parts are joined with no separator: server srv with instance
     * inst gives srvinst, server srv with no instance gives srv.
     */
    String getKey(String wfs, String wfsAlias) {
        String key = "";
        if (wfs != null) {
            key = key + wfs;
        }
        if (wfsAlias != null) {
            key = key + wfsAlias;
        }
        return key;
    }

    boolean getUseUtf8() {
        boolean isUtf8 = false;
        String strUseUtf8;
        try {
            TWFserverConfig serverConfig = this.getServerConfig();
            if (serverConfig != null) {

                // Boolean.valueOf is true only for the text true in any letter case, so an absent,
                // empty or other value means false. Any exception, such as a null parameter table,
                // is caught and also gives false.
                TWFdata dataConfig = serverConfig.getEngineConfigParams().getValue("databaseUTF8Encoding");

                if (dataConfig != null) {
                    strUseUtf8 = dataConfig.getValue().toString();
                    if (strUseUtf8 != null) {
                        isUtf8 = Boolean.valueOf(strUseUtf8).booleanValue();
                    }
                }
                // Set even when the parameter is absent, but not when no configuration was found,
                // so that case is looked up again on the next isUtf8 call.
                m_utf8_initialized = true;
            }
        } catch (Exception e) {
            isUtf8 = false;
        }
        return isUtf8;
    }

    /**
     * The first call that reaches a configuration fixes the value for this context; until then
     * each call retries the lookup.
     */
    public boolean isUtf8() {
        if (m_utf8_initialized == false) {
            m_utf8 = this.getUseUtf8();
        }
        return m_utf8;
    }
}
