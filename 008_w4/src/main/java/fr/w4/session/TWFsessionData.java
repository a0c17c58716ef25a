/*
 * Plain holder of a session's handle, actor and login ids, language, priority, server name and
 * instance name, with a query-string form. read fills the fields from a request's srv, wfs, id,
 * lid and lg parameters, passes the data to TWFconnectionPool.checkPool, and rejects the request
 * unless both ids are non-zero or the invoked package is SESSION.LOGIN. isLocal classifies a
 * server name as local when it is empty or looks like a file path.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFrequest;
import fr.w4.marshal.TWFrequestSerializeable;
import fr.w4.utils.log.TWFlog;

import java.io.Serializable;

public class TWFsessionData implements TWFrequestSerializeable, Serializable {
    // ctxt
    public static final String CTX_SESTYPE = "SESTYPE";
    /**
     * The context keys are upper case, while write and read here use their own lower-case
     * parameter names.
     */
    public static final String CTX_ID = "ID";
    public static final String CTX_LID = "LID";
    public static final String CTX_PRIO = "PRIORITY";
    public static final String CTX_SRV = "SRV";
    public static final String CTX_WFS = "WFS";
    public static final String CTX_LG = "LG";
    public static final String CTX_RSN = "RSN"; // rmi stuff
    public static final String CTX_RSP = "RSP"; // rmi stuff

    // Session identifier
    protected int sessionHandle = 0;

    // ActorId
    protected int actorId = 0;

    // LoginId
    protected int loginId = 0;

    // Language
    protected String language = null;

    // Priority with which the session should be executed
    protected int priority = 0;

    // Server Name
    protected String serverName = null;

    //Instance Name
    protected String instanceName = null;

    protected TWFsessionData(){
    }

    protected TWFsessionData(String serverName, String instanceName, int sessionHandle, int actorId, int loginId,
            int priority, String language) {

        this.serverName = serverName;
        this.instanceName = instanceName;
        this.sessionHandle = sessionHandle;
        this.actorId = actorId;
        this.loginId = loginId;
        this.language = language;
        this.priority = priority;
    }

    /**
     * For example, null, "", "/opt/w4" and "C:\w4" are local and "host1" is not.
     */
    public static boolean isLocal(String serverName) {
        // Empty names and names containing a path separator are local
        return ((serverName == null) || (serverName.equals("")) || (serverName.indexOf('/') >= 0) ||
            (serverName.indexOf('\\') >= 0));
    }

    public boolean isServerLocal() {
        return isLocal(serverName);
    }

    /**
     * id and lid are always written, while srv, wfs and lg appear only when set. The handle and
     * the priority are never written, so after read they keep whatever the receiving object
     * already held.
     */
    public String write() {
        StringBuffer s = new StringBuffer();
        s.append("id=").append(this.actorId);
        s.append("&lid=").append(this.loginId);

        if (this.serverName != null) {
            s.append("&srv=").append(this.serverName);
        }
        if (this.instanceName != null) {
            s.append("&wfs=").append(this.instanceName);
        }
        if (this.language != null) {
            s.append("&lg=").append(this.language);
        }

        return s.toString();
    }

    /** Updates the session data structure from the session context
     	* held by the request
     	* @param request request object to read the parameters from
     	*/
    public void read(TWFrequest request) throws TWFexception {
        boolean IsLogin = false;
        if (TWFlog.getTraceMode()) {
            TWFlog.trace("Setting context from request on " + this);
        }

        //Server name
        serverName = request.getParameter("srv", false);

        String w4Instance = null;

        // srv is overwritten even with null, but the instance, the ids and the language keep their
        // previous values when their parameter is missing.
        if ((w4Instance = request.getParameter("wfs", false)) != null) {
            this.instanceName = w4Instance;
        }
        String strActorId = null;
        if ((strActorId = request.getParameter("id", false)) != null) {
            // A non-numeric id or lid throws NumberFormatException.
            this.actorId = Integer.parseInt(strActorId);
        }

        String strLoginId = null;
        if ((strLoginId = request.getParameter("lid", false)) != null) {
            this.loginId = Integer.parseInt(strLoginId);
        }

        String strLanguage = null;
        if ((strLanguage = request.getParameter("lg", false)) != null) {
            this.language = strLanguage;
        }
        // Called before the login check, so the pool sees the data even for requests that the
        // check below rejects.
        TWFconnectionPool.checkPool(this, request);

        // INV1 takes precedence over INV, and the comparison ignores case, so session.login also
        // counts as a login.
        String packageName = request.getParameter("INV1", false);
        if (packageName != null) {
            IsLogin = packageName.toUpperCase().equals("SESSION.LOGIN");
        } else {
            packageName = request.getParameter("INV", false);
            if (packageName != null) {
                IsLogin = packageName.toUpperCase().equals("SESSION.LOGIN");
            }
        }
        // For example, a new object reading id=5 with no lid keeps loginId 0 and fails with error
        // 10100 unless the request is a login.
        if (!(this.actorId != 0 && this.loginId != 0) && !IsLogin) {
            throw new TWFexception("ERROR 10100 has occurred : session data not found", 10100);
        }
    }
}
