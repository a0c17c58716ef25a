/*
 * Exposes the engine over JMX and mirrors the lifecycle of every application as MBeans. The
 * constructor subscribes this object as a global application listener. Each added application gets
 * an Application bean, followed by one ObjectSource bean per class info. objectSourceAdded
 * registers one more ObjectSource bean. Removal unregisters the application bean first and then
 * each class info's bean. Every failure is logged as a warning or info message instead of
 * propagating, so listener callbacks never throw from the registration step.
 */
package eu.w4.ae.jmx.mbean;

import eu.w4.ae.jmx.JmxTools;
import eu.w4.common.jmx.AnnotatedStandardMBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import leon.app.LyApplication;
import leon.app.LyApplicationListener;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;

public class ApplicationEngine implements ApplicationEngineMBean,LyApplicationListener
{
    /**
     * This value is stored as given and is only ever returned.
     */
    private final String _applicationEngineVersion;

    public ApplicationEngine ( final String applicationEngineVersion )
    {
        _applicationEngineVersion = applicationEngineVersion;

        // The registration is static, so every application added later triggers applicationAdded
        // on this instance.
        LyApplication.addListener(this);
    }

    public String getApplicationEngineVersion ( )
    {
        return _applicationEngineVersion;
    }

    public void closeAll ( ) throws IOException
    {
        LyApplication.closeAll();
    }

    public void applicationStarted ( final LyApplication application )
    {
        // Do nothing
    }

    public void applicationAdded ( final LyApplication application )
    {
        String applicationId = application.getId();
        // This is created outside the try, so an exception here is not logged and escapes to the
        // caller.
        Application appMBean = JmxTools.createApplicationMBean(application);

        try
        {
            ObjectName mBeanObjectName = JmxTools.buildApplicationObjectName(application);
            AnnotatedStandardMBean bean = new AnnotatedStandardMBean(appMBean, ApplicationMBean.class);
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            // If this throws, control jumps to the catch and none of the application's class infos
            // get beans.
            mBeanServer.registerMBean(bean,mBeanObjectName);

            LyInfoList<LyClassInfo> classInfos = application.getClassInfos();
            // registerObjectSourceMBean catches its own exceptions, so a failure on one class does
            // not stop the rest of the loop.
            for ( int i = 0 ; i < classInfos.getSize() ; i++ )
            {
                LyClassInfo classInfo = classInfos.getInfo(i);
                registerObjectSourceMBean(application, classInfo);
            }
        }
        catch (Exception e)
        {
            LyEnvironment env = application.getEnvironment();
            if ( env != null )
            {
                env.logWarning("Can't register ApplicationMBean [" +applicationId+ "]");
                env.writeException(e);
            }
        }
    }

    public void applicationRemoved ( final LyApplication application )
    {
        String applicationId = application.getId();

        try
        {
            ObjectName mBeanObjectName = JmxTools.buildApplicationObjectName(application);
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            // If this throws, the class-info loop below is skipped.
            mBeanServer.unregisterMBean(mBeanObjectName);

            LyInfoList<LyClassInfo> classInfos = application.getClassInfos();
            for ( int i = 0 ; i < classInfos.getSize() ; i++ )
            {
                LyClassInfo classInfo = classInfos.getInfo(i);
                // The matching names come from the same buildObjectSourceObjectName call used when
                // registering.
                unregisterObjectSourceMBean(application, classInfo);
            }
        }
        catch (Exception e)
        {
            LyEnvironment env = application.getEnvironment();
            if ( env != null )
            {
                env.logWarning("Can't unregister ApplicationMBean [" +applicationId+ "]");
                env.writeException(e);
            }
        }
    }

    public void objectSourceAdded ( final LyApplication application , final LyObjectSource objectSource )
    {
        LyClassInfo classInfo = objectSource.getClassInfo();
        // The same class info can already have been registered by applicationAdded; the
        // InstanceAlreadyExists branch handles that case.
        registerObjectSourceMBean(application, classInfo);
    }

    /*
     * Private methods
     */

    private void registerObjectSourceMBean ( final LyApplication application , final LyClassInfo classInfo )
    {
        // The object name below is built from the class info alone; the application argument only
        // supplies the environment used for logging.
        ObjectSource objectSourceMBean = JmxTools.createObjectSourceMBean(classInfo);

        try
        {
            ObjectName mBeanObjectName = JmxTools.buildObjectSourceObjectName( classInfo );
            AnnotatedStandardMBean bean = new AnnotatedStandardMBean(objectSourceMBean, ObjectSourceMBean.class);
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            mBeanServer.registerMBean(bean,mBeanObjectName);
        }
        catch ( InstanceAlreadyExistsException iaee )
        {
            LyEnvironment env = application.getEnvironment();
            if ( env != null )
            {
                env.logInfo("ObjectSourceMBean [" +classInfo.getId()+ "] already exists");
            }
        }
        catch (Exception e)
        {
            LyEnvironment env = application.getEnvironment();
            if ( env != null )
            {
                env.logWarning("Can't register ObjectSourceMBean [" +classInfo.getId()+ "]");
                env.writeException(e);
            }
        }
    }

   private void unregisterObjectSourceMBean ( final LyApplication application , final LyClassInfo classInfo )
    {
        try
        {
            ObjectName mBeanObjectName = JmxTools.buildObjectSourceObjectName( classInfo );
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            // This throws when no bean exists under the name; the catch logs a warning.
            mBeanServer.unregisterMBean(mBeanObjectName);
        }
        catch (Exception exception)
        {
            LyEnvironment env = application.getEnvironment();
            if ( env != null )
            {
                env.logWarning("Can't unregister ObjectSourceMBean [" +classInfo.getId()+ "]");
                env.writeException(exception);
            }
        }
    }
}
