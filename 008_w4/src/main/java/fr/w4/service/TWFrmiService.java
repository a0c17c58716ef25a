/*
 * Starts a server process that registers six remote objects under fixed names in a CORBA naming
 * service reached over IIOP. main takes host and port from the command line, and the constructor
 * installs an RMI security manager if the VM has none. It then stores host and port in static
 * fields and binds every object; any failure is logged rather than thrown.
 */
package fr.w4.service;

import fr.w4.buildtime.dynamic.TWFsRmiBuildtimePerformer;
import fr.w4.buildtime.ref.TWFsRmiBuildtimeRefPerformer;
import fr.w4.runtime.dynamic.TWFsRmiRuntimeFactory;
import fr.w4.runtime.dynamic.TWFsRmiRuntimePerformer;
import fr.w4.runtime.ref.TWFsRmiRuntimeRefPerformer;
import fr.w4.session.TWFsRmiSession;
import fr.w4.utils.log.TWFlog;

import java.rmi.RMISecurityManager;
import java.util.Properties;

import javax.naming.InitialContext;

public class TWFrmiService{
	/**
	 * Static, so each new instance overwrites the host and port used to build the provider URL.
	 */
	public static String RMI_SERVER_NAME = null;
	public static int RMI_SERVER_PORT;

	public TWFrmiService(String pName , int pNumport) {
		/* On vérifie qu'il y a un gestionnaire de sécurité attaché à la VM */
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}
		RMI_SERVER_NAME = pName;
		RMI_SERVER_PORT = pNumport;
		this.bindRemoteObjects();
	}
	private void bindRemoteObjects(){
		try{
			Properties lProperties=new Properties();
			lProperties.put("java.naming.factory.initial","org.glassfish.jndi.cosnaming.CNCtxFactory");
			lProperties.put("java.naming.provider.url","iiop://"+RMI_SERVER_NAME+":"+RMI_SERVER_PORT);

			InitialContext lInitialContext=new InitialContext(lProperties);
            
            // rebind replaces any object already bound under that name, so a restart does not fail
            // on existing entries.
            lInitialContext.rebind("TWFrmiRuntimeFactory",new TWFsRmiRuntimeFactory());
            lInitialContext.rebind("TWFrmiRuntimePerformer",new TWFsRmiRuntimePerformer());
            lInitialContext.rebind("TWFrmiRuntimeRefPerformer",new TWFsRmiRuntimeRefPerformer());
            lInitialContext.rebind("TWFrmiBuildtimeRefPerformer",new TWFsRmiBuildtimeRefPerformer());
			lInitialContext.rebind("TWFrmiBuildtimePerformer", new TWFsRmiBuildtimePerformer());
			lInitialContext.rebind("TWFrmiSession", new TWFsRmiSession());

			System.out.println("Service charged");
		}
	    catch(Exception e){
	    	TWFlog.log(e);
	    }
	}
	public static void main(java.lang.String[] args){
		System.out.println("server:"+args[0]+" port:"+args[1]);
		
		new TWFrmiService(args[0] ,Integer.parseInt(args[1]));
	}
}
