/*
 * Opens a session with a store server for one numbered account, reading the transport and its
 * endpoint from environment variables keyed by that account number. The constructor builds a
 * parameter map, gets a store service from the factory, takes its authentication service and logs
 * in, so the getters return state fixed at construction. close() logs that same session out
 * through the same authentication service.
 */
package eu.w4.ac.command;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.NetworkCommunicationException;
import eu.w4.store.client.configuration.ConfigurationException;
import eu.w4.store.client.configuration.NetworkConfigurationParameter;
import eu.w4.store.client.service.AuthenticationService;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.client.service.StoreServiceFactory;

import java.rmi.RemoteException;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import leon.misc.LyEnvironment;

public class BFStoreConnection {

    protected StoreService _storeService;
    protected AuthenticationService _authService;
    private Principal _session;

    public BFStoreConnection(LyEnvironment env, String accountNumber, boolean anonymous, String login, String password) throws ConfigurationException, NetworkCommunicationException, CheckedException, RemoteException {
        // Any mode other than exactly "HTTP", including a missing variable, takes the RMI branch;
        // for account "2" the key read is W4_STORE_COMMUNICATION_MODE_ACCOUNT_2.
        String communicationMode = env.getEnv("W4_STORE_COMMUNICATION_MODE_ACCOUNT_" + accountNumber);
        Map<ConfigurationParameter, String> parameters = new HashMap<ConfigurationParameter, String>();
        if ("HTTP".equals(communicationMode)) {
            String url = env.getEnv("W4_STORE_SERVER_URL_ACCOUNT_" + accountNumber);
            parameters.put(NetworkConfigurationParameter.COMMUNICATION_MODE, "http");
            parameters.put(NetworkConfigurationParameter.HTTP__SERVICE_URL, url);
        } else { // Donc RMI
            String server = env.getEnv("W4_STORE_SERVER_HOST_ACCOUNT_" + accountNumber);
            String port = env.getEnv("W4_STORE_SERVER_PORT_ACCOUNT_" + accountNumber);
            parameters.put(NetworkConfigurationParameter.COMMUNICATION_MODE, "rmi");
            parameters.put(NetworkConfigurationParameter.RMI__REGISTRY_HOST, server);
            parameters.put(NetworkConfigurationParameter.RMI__REGISTRY_PORT, port);
        }
        this._storeService = StoreServiceFactory.getStoreService(parameters);
        this._authService = this._storeService.getAuthenticationService();
        // An anonymous login ignores login and password. Any failure here propagates out of the
        // constructor, so no connection object is returned.
        if (anonymous) {
            this._session = this._authService.loginAnonymously();
        } else {
            this._session = this._authService.login(login, password);
        }
    }

    /**
     * Returns the same Principal as getBFStoreSession, but is final and only visible to subclasses
     * and the package.
     */
    protected final Principal getSession() throws Exception {
        return this._session;
    }

    public Principal getBFStoreSession() {
        return this._session;
    }

    /**
     * Returns true even when logout throws, because the exception is only printed and result is
     * never changed.
     */
    public final boolean close() {
        boolean result = true;
        try {
            this._authService.logout(this._session);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public StoreService getStoreService() {
        return this._storeService;
    }

    public boolean useStreaming() {
        return true;
    }
}
