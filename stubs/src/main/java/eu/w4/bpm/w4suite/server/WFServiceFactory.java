// Stand-in for the BPM engine client's eu.w4.bpm.w4suite.server.WFServiceFactory (outside code
// served by no registry). The real factory talks to the engine over RMI; this one only reaches
// the RMI registry given by W4_SUITE_SERVER_HOST: a session opens when the registry answers, and
// the server configuration holds the registry port that was reached.
package eu.w4.bpm.w4suite.server;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Map;

import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.util.configuration.DefaultConfigurationParameter;

/**
 * Gives the session and server services of one engine.
 */
public class WFServiceFactory
{
    private final String _host;

    private final int _port;

    public WFServiceFactory(Map<?, String> connectionInfo)
    {
        String hostPort = connectionInfo.get(BPMConfigurationKey.W4_SUITE_SERVER_HOST);
        int colon = hostPort.lastIndexOf(':');
        _host = colon < 0 ? hostPort : hostPort.substring(0, colon);
        _port = colon < 0 ? Registry.REGISTRY_PORT : Integer.parseInt(hostPort.substring(colon + 1));
    }

    /** Opens and closes engine sessions */
    public class SessionService
    {
        /**
         * Opens a session for login once the engine's registry answers.
         * @throws RemoteException when the registry cannot be reached
         */
        public BPMSessionId openSession(String login, String password) throws RemoteException
        {
            LocateRegistry.getRegistry(_host, _port).list();
            return new BPMSessionId(login);
        }

        public void closeSession(BPMSessionId sessionId)
        {
        }
    }

    /** Reads the engine server's configuration */
    public class ServerService
    {
        public BPMConfigurationParameters getServerConfigurationParameters(BPMSessionId sessionId)
        {
            Map<String, String> values = new HashMap<String, String>();
            values.put(DefaultConfigurationParameter.NET_RMI_REGISTRY_PORT.getName(), String.valueOf(_port));
            return new BPMConfigurationParameters(values);
        }
    }

    public SessionService getSessionService()
    {
        return new SessionService();
    }

    public ServerService getServerService()
    {
        return new ServerService();
    }
}
