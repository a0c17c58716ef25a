// Stand-in for the BPM engine client's eu.w4.bpm.w4suite.server.WFServiceFactory (outside code
// served by no registry). The real factory talks to the engine over RMI; this one reaches the
// engine as the project's stand-in engine (standin.engine.StandInEngine) serves it, through the
// 008_w4 client's socket protocol on W4_SUITE_SERVER_HOST ("host:port") and its instance
// W4_SUITE_SERVER_INSTANCE: a session opens when the engine takes the login (logged out at once),
// and the server configuration holds the port that was reached, the engine's only one.
package eu.w4.bpm.w4suite.server;

import fr.w4.TWFexception;
import fr.w4.net.NetManager;
import fr.w4.session.TWFnativeSession;

import java.rmi.RemoteException;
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
    private final String _hostPort;

    private final String _instance;

    private final int _port;

    public WFServiceFactory(Map<?, String> connectionInfo)
    {
        String hostPort = connectionInfo.get(BPMConfigurationKey.W4_SUITE_SERVER_HOST);
        int colon = hostPort.lastIndexOf(':');
        _hostPort = hostPort;
        _instance = connectionInfo.get(BPMConfigurationKey.W4_SUITE_SERVER_INSTANCE);
        _port = colon < 0 ? NetManager.WELL_KNOWN_PORTS[NetManager.DEFAULT_PORT_ENTRY] : Integer.parseInt(hostPort.substring(colon + 1));
    }

    /** Opens and closes engine sessions */
    public class SessionService
    {
        /**
         * Opens a session for login once the engine takes it.
         * @throws RemoteException when the engine cannot be reached or refuses the login
         */
        public BPMSessionId openSession(String login, String password) throws RemoteException
        {
            TWFnativeSession session = new TWFnativeSession(_hostPort, _instance);
            try
            {
                session.openConnection();
                try
                {
                    session.login(login, password);
                    session.logout();
                }
                finally
                {
                    session.closeConnection();
                }
            }
            catch (TWFexception e)
            {
                throw new RemoteException(e.getMessage(), e);
            }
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
