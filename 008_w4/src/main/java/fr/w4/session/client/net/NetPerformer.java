/*
 * Gives subclasses a handler's network connection; any handler other than NetClientSession fails
 * the cast.
 */
package fr.w4.session.client.net;

import fr.w4.net.NetConnection;
import fr.w4.session.client.ClientHandler;

public class NetPerformer {
    protected NetConnection getNetConnection(ClientHandler handler) {
        return ((NetClientSession) handler).getNetConnection();
    }
}
