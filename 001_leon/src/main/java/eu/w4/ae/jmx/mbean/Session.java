/*
 * JMX bean for one session that stores only the application and session ids. Every attribute and
 * close() resolves the application and then the session by id on each call, so the reported state,
 * validity and user always reflect the current session.
 */
package eu.w4.ae.jmx.mbean;

import java.io.IOException;
import java.util.Date;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyObject;

public class Session implements SessionMBean
{
    /**
     * The application id is needed because sessions are looked up through their owning
     * application.
     */
    private final String _applicationId;
    private final String _sessionId;

    public Session ( String applicationId , String sessionId )
    {
        _applicationId = applicationId;
        _sessionId = sessionId;
    }

    /*
     * SessionMBean implementation
     */

    public String getSessionId ( )
    {
        return _sessionId;
    }

    public String getState ( )
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        // The session is resolved on each call, so the bean never holds a reference to the session
        // object itself.
        LyDataSession session = application.getSession(_sessionId);
        return session.getState().toString(); 
    }

    public Date getCreationDate ( )
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        LyDataSession session = application.getSession(_sessionId);
        long creationTime = session.getCreationTime();
        // Date interprets the long as milliseconds since the epoch.
        return new Date(creationTime);
    }

    public boolean getValid ( )
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        LyDataSession session = application.getSession(_sessionId);
        return session.isValid();
    }

    public String getUsername ( )
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        LyDataSession session = application.getSession(_sessionId);
        LyObject user = session.getUser();
        // A session with no user attached reports a null username.
        if ( user != null )
        {
            return user.getName();
        }
        return null;
    }

    public void close ( ) throws IOException
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        LyDataSession session = application.getSession(_sessionId);
        // Closing goes to the live session object found by id.
        session.close();
    }
}
