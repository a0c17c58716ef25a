/*
 * Registers the application engine MBean with the platform MBean server when the servlet class is
 * initialized, so the engine can be seen over JMX; any failure is only printed, and class loading
 * and the servlet go on.
 */
package eu.w4.ae.jmx;

import eu.w4.ae.jmx.mbean.ApplicationEngine;
import eu.w4.ae.jmx.mbean.ApplicationEngineMBean;
import eu.w4.common.jmx.AnnotatedStandardMBean;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import leon.view.web.jquery.LyJQServlet;

public class LyJQJmxServlet extends LyJQServlet {
        private static final long serialVersionUID = -5955068839831742253L;
        public static final String __VERSION = "$Id$";
        
        static{
			// Runs once per class loading, so registering the same name again, for example from
			// another class loader, throws InstanceAlreadyExistsException, which the catch below
			// only prints.
			try {
				// create application engine mbean
		        String objectName = JmxTools.OBJECT_NAME_APPLICATION_ENGINE;
		        ApplicationEngine appEngineMbean = JmxTools.createApplicationEngineMBean();
		        
				// register with the platform MBean server
		        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
		        ObjectName mBeanObjectName;
				mBeanObjectName = ObjectName.getInstance(objectName);
		        mBeanServer.registerMBean(new AnnotatedStandardMBean(appEngineMbean, ApplicationEngineMBean.class), mBeanObjectName);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
		}
}
