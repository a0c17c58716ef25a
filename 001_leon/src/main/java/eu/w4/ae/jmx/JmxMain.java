package eu.w4.ae.jmx;

import eu.w4.ae.jmx.mbean.ApplicationEngine;
import eu.w4.ae.jmx.mbean.ApplicationEngineMBean;
import eu.w4.common.jmx.AnnotatedStandardMBean;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import leon.app.LyMain;

public class JmxMain extends LyMain {
    public static final String __VERSION = "$Id$";

    /**
     * Accepted argument counts are 1, 3 or any even number: 2 and 4 pass, while 0, 5 and 7 exit
     * with status 1. A null argv counts as 0.
     */
    public static void main(String[] argv) {
        // récupération du nombre de paramètres
        int nv = (argv == null) ? 0 : argv.length;

        // vérification du nombre de paramètres
        if (nv == 0 || nv > 1 && nv % 2 == 1 && nv != 3) {
            System.err.println
                ("usage: java LyMain [appname <project>.ini]+");
            System.exit(1);
        }
        
        try
        {
        	// create application engine mbean
	        String objectName = JmxTools.OBJECT_NAME_APPLICATION_ENGINE;
	        ApplicationEngine appEngineMbean = JmxTools.createApplicationEngineMBean();
	        
	    	// register with the platform MBean server
	        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
	        ObjectName mBeanObjectName = ObjectName.getInstance(objectName);
	        // A registration failure, such as the name already being registered in this JVM, is
	        // only printed; the applications still start.
	        mBeanServer.registerMBean(new AnnotatedStandardMBean(appEngineMbean, ApplicationEngineMBean.class), mBeanObjectName);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }

        // traitement des applications, trois cas possibles :
        if (argv.length == 1) {
            // démarrage de l'application unique
            startApplication(argv[0], null, null);
        } else if (argv.length == 3) {
            // démarrage avec la langue choisie
            startApplicationWithChosenLanguage(argv[0], argv[1], argv[2]);
        } else {
            // démarrage de la séquence d'applications
            int i = 0;
            // Even counts are read as (appname, ini) pairs: with 4 arguments, argv[0]/argv[1] and
            // then argv[2]/argv[3] are started.
            do {
                // démarrage de la ième application
                startApplication(argv[i], argv[i+1], null);
                
                // passage à l'application suivante
                i+=2;
            } while (i < nv);
        }
    }
}
