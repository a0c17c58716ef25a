/*
 * Session data extended with the RMI server host and port. It uses the same query-string form as
 * its parent: write appends rsn and rsp after the parent's fields, and read parses them back after
 * the parent's keys.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFrequest;

import java.io.Serializable;

public class TWFrmiSessionData extends TWFsessionData implements Serializable {

    protected int rmiServerPort;
    protected String rmiServerName;

    protected TWFrmiSessionData() {
    }

    /**
     * All seven parent fields are copied by value into a new object, so later changes to dataSrc
     * do not reach this one.
     */
    protected TWFrmiSessionData(TWFsessionData dataSrc, String serverName, int port) {
        super(dataSrc.serverName, dataSrc.instanceName, dataSrc.sessionHandle, dataSrc.actorId, dataSrc.loginId,
            dataSrc.priority, dataSrc.language);
        this.rmiServerName = serverName;
        this.rmiServerPort = port;
    }

    public void read(TWFrequest request) throws TWFexception {
        super.read(request);
        rmiServerName = request.getParameter("rsn", false);
        // If rsp is missing (null) or not a decimal integer, parseInt throws
        // NumberFormatException.
        rmiServerPort =
            Integer.parseInt(request.getParameter("rsp", false));
    }

    public String write() {
        StringBuffer s = new StringBuffer(super.write());

        // A null rmiServerName is written as the text null, whereas the parent skips its null
        // fields.
        s.append("&rsn=").append(rmiServerName);

        s.append("&rsp=").append(rmiServerPort);

        return s.toString();
    }
}
