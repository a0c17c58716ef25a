package eu.w4.ae.jmx;

import eu.w4.ae.jmx.mbean.Application;
import eu.w4.ae.jmx.mbean.ApplicationEngine;
import eu.w4.ae.jmx.mbean.ObjectSource;
import eu.w4.ae.jmx.mbean.Session;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import leon.ProductProperties;
import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.info.LyClassInfo;

/**
 * JMX-related tools.
 * Creates the MBeans and builds their ObjectNames.
 */
public class JmxTools {
    /**
     * Domain for the Application Engine.
     */
    public static String DOMAIN = "eu.w4.ae";
    
    // names of our components
    public static String OBJECT_NAME_APPLICATION_ENGINE = DOMAIN + ":type=ApplicationEngine";
    /**
     * Prefix shared by every per-application name. It is built from DOMAIN when the class is
     * initialized, so reassigning DOMAIN later does not change it.
     */
    public static String OBJECT_NAME_APPLICATION = DOMAIN + ":type=ApplicationEngine,name=Applications";

    /**
     * Creates a new Application Engine's MBean.
     * @return Application Engine MBean
     */
    public static ApplicationEngine createApplicationEngineMBean() {
    	// The engine MBean carries the product version from ProductProperties.
    	ApplicationEngine mbean = new ApplicationEngine(
    			ProductProperties.getVersion());

        return mbean;
    }

    /**
     * Creates a new Application's MBean.
     * @param application LyApplication from which we want to create the Application MBean
     * @return Application MBean
     */
    public static Application createApplicationMBean(LyApplication application) {
        // get the application id
        String applicationId = application.getId();
        
        // creates our Application MBean
        Application mbean = new Application(applicationId);
        
        return mbean;
    }

    /**
     * Builds an ObjectName for an application.
     * @param application LyApplication from which we want an ObjectName
     * @return ObjectName instance
     * @throws MalformedObjectNameException (should not occur...)
     * @throws NullPointerException (should not occur...)
     */
    public static ObjectName buildApplicationObjectName(LyApplication application) throws MalformedObjectNameException, NullPointerException {
    	// get the application id
        String applicationId = application.getId();
        
        // create the object name
        String objectName = OBJECT_NAME_APPLICATION + ",application=" + applicationId;
	    // The id is inserted unquoted. An id containing ',', '=', ':' or '"' makes the name
	    // malformed, and '*' or '?' turns it into a pattern. For id "crm" the name is
	    // "eu.w4.ae:type=ApplicationEngine,name=Applications,application=crm".
	    ObjectName mBeanObjectName = ObjectName.getInstance(objectName);

        return mBeanObjectName;
    }

    /**
     * Builds an ObjectName for a session.
     * @param session LyDataSession from which we want an ObjectName
     * @return ObjectName instance
     * @throws MalformedObjectNameException (should not occur...)
     * @throws NullPointerException (should not occur...)
     */
    public static ObjectName buildSessionObjectName(LyDataSession session) throws MalformedObjectNameException, NullPointerException {
    	// get the application id
    	LyApplication application = session.getApplication();
        // A session without an application throws NullPointerException here.
        String applicationId = application.getId();
        
        // get the session id
        String sessionId = session.getId();
        
        // create the object name
        String objectName = OBJECT_NAME_APPLICATION + ",application=" + applicationId + ",folder=Sessions,session=" + sessionId;
	    // Sessions share the application keys plus folder=Sessions. For application "crm" and
	    // session "42": "...,application=crm,folder=Sessions,session=42". The same quoting limits
	    // apply to both ids.
	    ObjectName mBeanObjectName = ObjectName.getInstance(objectName);

        return mBeanObjectName;
    }

    /**
     * Creates a new Session's MBean.
     * @param session LyDataSession from which we want to create the Session MBean
     * @return Session MBean
     */
    public static Session createSessionMBean(LyDataSession session) {
        // get the application
    	LyApplication application = session.getApplication();
        String applicationId = application.getId();
        
        // get the session id
        String sessionId = session.getId();

        // creates our Session MBean
        Session mbean = new Session(applicationId, sessionId);
        
        return mbean;
    }

    /**
     * Builds an ObjectName for a ClassInfo.
     * @param classInfo LyClassInfo from which we want an ObjectName
     * @return ObjectName instance
     * @throws MalformedObjectNameException (should not occur...)
     * @throws NullPointerException (should not occur...)
     */
    public static ObjectName buildObjectSourceObjectName(LyClassInfo classInfo) throws MalformedObjectNameException, NullPointerException {
    	// get the application id
    	LyApplication application = classInfo.getApplication();
        // A class info without an application throws NullPointerException here.
        String applicationId = application.getId();
        
        // get the classInfo id
        String classInfoId = classInfo.getId();
        
        // create the object name
        String objectName = OBJECT_NAME_APPLICATION + ",application=" + applicationId + ",folder=ClassInfos,class=" + classInfoId;
	    // For application "crm" and class "Order":
	    // "...,application=crm,folder=ClassInfos,class=Order".
	    ObjectName mBeanObjectName = ObjectName.getInstance(objectName);

        return mBeanObjectName;
    }

    /**
     * Creates a new ObjectSource's MBean.
     * @param classInfo LyClassInfo from which we want to create the ObjectSource MBean
     * @return ObjectSource MBean
     */
    public static ObjectSource createObjectSourceMBean(LyClassInfo classInfo) {
        // creates our ObjectSource MBean
    	ObjectSource mbean = new ObjectSource(classInfo);
        
        return mbean;
    }
}
