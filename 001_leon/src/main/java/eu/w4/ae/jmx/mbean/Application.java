/*
 * Exposes one application over JMX and keeps a JMX bean registered for each of its live sessions.
 * It holds only the application id, and every getter and close() looks the application up again by
 * that id, so the values are always read live. The constructor subscribes this object as the
 * application's session listener. After that, sessionAdded registers a Session bean on the
 * platform MBean server and sessionRemoved unregisters it under the same object name. Registration
 * errors are logged through the application's environment instead of being thrown.
 */
package eu.w4.ae.jmx.mbean;

import eu.w4.ae.jmx.JmxTools;
import eu.w4.common.jmx.AnnotatedStandardMBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LySessionListenerInterface;
import leon.data.LyObject;
import leon.misc.LyEnvironment;

public class Application implements ApplicationMBean,LySessionListenerInterface
{
    /**
     * This id is the only state the bean keeps; LyApplication.getApplication resolves it on every
     * call.
     */
    private final String _applicationId;

    public Application ( String applicationId )
    {
        _applicationId = applicationId;

        LyApplication application = LyApplication.getApplication(_applicationId);
        // From here on, sessionAdded and sessionRemoved fire for this application's sessions.
        application.addSessionListener(this);
    }

    public String getApplicationId ( )
    {
        return _applicationId;
    }

    public boolean getValid ( )
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        return application.isValid();
    }

    public boolean getSleeping ( )
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        return application.isSleeping();
    }

    public int getSessionCount ( )
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        return application.getSessionCount();
    }

    public void close ( ) throws IOException
    {
        LyApplication application = LyApplication.getApplication(_applicationId);
        application.close();
    }

    public void sessionAdded ( final LyApplication application , final LyDataSession session )
    {

        String sessionId = session.getId();
        // Because this is created outside the try, an exception here reaches the caller instead of
        // being logged.
        Session sessionMBean = JmxTools.createSessionMBean(session);

        try
        {
            ObjectName mBeanObjectName = JmxTools.buildSessionObjectName(  session );
            // The session is exposed to JMX through the SessionMBean interface and not through its
            // concrete class.
            AnnotatedStandardMBean bean = new AnnotatedStandardMBean(sessionMBean, SessionMBean.class);
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            mBeanServer.registerMBean(bean,mBeanObjectName);

        }
        catch (Exception e)
        {
            LyEnvironment env = application.getEnvironment();
            // With no environment the failure is dropped silently.
            if ( env != null )
            {
                env.logFatal("Can't register ApplicationMBean [" +sessionId+ "]");
                env.writeException(e);
            }
        }
    }

    public void sessionLoggedIn (LyApplication application , LyDataSession session , LyObject user )
    {
        // Do nothing.
    }

    public void sessionRemoved ( final LyApplication application , final LyDataSession session )
    {

        String sessionId = session.getId();
        try
        {
            // The name is rebuilt from the session, so it must match what sessionAdded registered
            // for the same session.
            ObjectName mBeanObjectName = JmxTools.buildSessionObjectName(session);
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            // This throws if nothing is registered under this name, for example when registration
            // failed earlier; the catch below only logs it.
            mBeanServer.unregisterMBean(mBeanObjectName);
        }
        catch (Exception e)
        {
            LyEnvironment env = application.getEnvironment();
            if ( env != null )
            {
                env.logFatal("Can't register ApplicationMBean [" +sessionId+ "]");
                env.writeException(e);
            }
        }
    }
}
