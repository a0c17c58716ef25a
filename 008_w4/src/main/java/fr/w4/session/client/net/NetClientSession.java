/*
 * Carries out the client session operations over a network connection opened through the shared
 * NetManager. Each call sends a request made of a number, a message code, a payload flag, actor
 * id, login id and priority. It writes any payload through a data output stream, waits for the
 * answer and reads any result from a data input stream. openConnectionCall must succeed first,
 * because every other call uses the connection field that closeConnectionCall later clears. The
 * native session supplies the UTF-8 setting for the streams and receives the actor and login ids
 * after login.
 */
package fr.w4.session.client.net;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.net.NetConnection;
import fr.w4.net.NetManager;
import fr.w4.net.NetRequest;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionAlreadyOpenException;
import fr.w4.session.client.ClientSession;
import fr.w4.session.client.SessionClientHandler;

import java.io.IOException;

public class NetClientSession extends SessionClientHandler implements ClientSession {
    /**
     * Public message codes for login and logout; the remaining codes stay private to this class.
     */
    public static final int WFMSG_ADM_R_WF_LOGIN = 15;
    public static final int WFMSG_ADM_R_WF_LOGOUT = 16;
    private static final int CHECK_LOGIN_MSG = 250;
    private static final int IS_AUTO_COMMIT_MSG = 213;
    private static final int GET_SERVER_CONFIG_MSG = 215;
    private static final int SET_AUTO_COMMIT_MSG = 214;
    private static final int COMMIT_MSG = 1;
    private static final int ROLLBACK_MSG = 2;
    private static final boolean SKIP_FLAG = false;
    private static final boolean WAIT_FLAG = true;
    private static final boolean CLOSE_FLAG = false;
    private static final int ZERO_VALUE = 0;
    private static final TWFactor EMPTY_FACTOR = null;
    /**
     * One manager, fetched when the class loads, is shared by every instance.
     */
    private static final NetManager netManager = NetManager.getNetManager();
    private TWFnativeSession session;
    /**
     * Null until openConnectionCall succeeds, and null again after any close attempt.
     */
    private NetConnection connection;

    public NetClientSession(TWFnativeSession session) {
        this.session = session;
    }

    /**
     * Sends a request with no payload and reports true when the answer comes back without error.
     * If no connection is open, sendRequest is called on null and fails.
     */
    public boolean checkLoginCall(int actorId, int loginId, int priority) throws TWFexception {
        NetConnection netConnection = this.getNetConnection();

        try {
            NetRequest request = netConnection.sendRequest(0, CHECK_LOGIN_MSG, false, actorId, loginId, priority);
            boolean bool = true;

            try {
                netConnection.receiveAnswer(request);
            } catch (TWFexception exception) {
                // these error codes mean the login is no longer valid
                switch (exception.getErrorCode()) {
                    case 613:
                    case 614:
                        bool = false;
                        break;
                    // Server errors other than the two codes above reach the caller unchanged.
                    default:
                        throw exception;
                }
            }

            return bool;
        } catch (IOException ioException) {
            // I/O failures are turned into the connection's own exception type.
            throw netConnection.toNetException(ioException);
        }
    }

    public void closeConnectionCall() throws TWFexception {
        this.closeConnection(true);
    }

    /**
     * rethrow decides whether a close failure reaches the caller. The finally block clears the
     * field either way, so a later openConnectionCall is not refused as already open.
     */
    private void closeConnection(boolean rethrow) throws TWFexception {
        if (this.connection != null) {
            try {
                this.connection.closeConnection();
            } catch (TWFexception exception) {
                if (rethrow) {
                    throw exception;
                }
            } finally {
                this.connection = null;
            }
        }
    }

    public int openConnectionCall(String host, String service, String user) throws TWFexception {
        // A second open on the same instance is refused until the current connection is closed.
        if (this.connection != null) {
            throw new TWFsessionAlreadyOpenException("This net client session is already open");
        } else {
            try {
                this.connection = netManager.openConnection(host, service, user);
                // The connection's session id becomes this handler's handle and is also the return
                // value.
                return this.setHandle(this.connection.getSessionId());
            } catch (TWFexception exception) {
                // If the connection was assigned before getSessionId failed, it is closed quietly,
                // so the caller sees the original exception.
                this.closeConnection(false);
                throw exception;
            }
        }
    }

    public TWFactor loginCall(int priority, TWFname actorName, String password) throws TWFexception {
        boolean utf8 = this.session.isUtf8();
        NetConnection netConnection = this.getNetConnection();
        int protocolVersion = netConnection.getProtocolVersion();

        try {
            // Actor and login ids are sent as 0 because no login exists yet; the true flag marks
            // that a payload follows.
            NetRequest request = netConnection.sendRequest(2, WFMSG_ADM_R_WF_LOGIN, true, 0, 0, priority);
            TWFdataOutputStream dataOutputStream = request.getDataOutputStream(protocolVersion, utf8);

            try {
                // Payload order is actor name, password wrapped in a TWFname, an int 0, false,
                // then a null actor; the server reads the fields in this order.
                dataOutputStream.writeObject(true, TWFname.class, actorName);
                dataOutputStream.writeObject(true, TWFname.class, new TWFname(password));
                dataOutputStream.writeInt(0);
                dataOutputStream.writeBoolean(false);
                dataOutputStream.writeObject(true, TWFactor.class, EMPTY_FACTOR);
            } finally {
                dataOutputStream.close();
            }

            // The answer is decoded with the same protocol version and UTF-8 setting used for the
            // request.
            TWFdataInputStream dataInputStream = netConnection.receiveAnswer(request).getDataInputStream(protocolVersion, utf8);

            TWFactor actor;
            int loginId;
            try {
                actor = (TWFactor) dataInputStream.readObject(true, TWFactor.class);
                // An int before the login id is read and discarded to keep the stream aligned.
                dataInputStream.readInt();
                loginId = dataInputStream.readInt();
            } finally {
                dataInputStream.close();
            }

            // Later calls take these ids from the native session.
            this.session.setActorId(actor.getId());
            this.session.setLoginId(loginId);
            return actor;
        } catch (IOException ioException) {
            throw netConnection.toNetException(ioException);
        }
    }

    public void logoutCall(int actorId, int loginId, int priority, TWFname actorName) throws TWFexception {
        boolean utf8 = this.session.isUtf8();
        NetConnection netConnection = this.getNetConnection();

        try {
            // Unlike login, logout sends the real actor and login ids, and its only payload is the
            // actor name.
            NetRequest request = netConnection.sendRequest(2, WFMSG_ADM_R_WF_LOGOUT, true, actorId, loginId, priority);
            TWFdataOutputStream dataOutputStream = request.getDataOutputStream(netConnection.getProtocolVersion(), utf8);

            try {
                dataOutputStream.writeObject(true, TWFname.class, actorName);
            } finally {
                dataOutputStream.close();
            }

            // Waiting for the answer lets a server error surface; the answer carries nothing to
            // read.
            netConnection.receiveAnswer(request);
        } catch (IOException ioException) {
            throw netConnection.toNetException(ioException);
        }
    }

    public boolean wfIsAutoCommitCall(int actorId, int loginId, int priority) throws TWFexception {
        boolean utf8 = this.session.isUtf8();
        NetConnection netConnection = this.getNetConnection();

        try {
            NetRequest request = netConnection.sendRequest(0, IS_AUTO_COMMIT_MSG, false, actorId, loginId, priority);
            TWFdataInputStream dataInputStream = netConnection.receiveAnswer(request).getDataInputStream(netConnection.getProtocolVersion(), utf8);

            boolean autoCommit;
            try {
                // The answer body holds a single boolean.
                autoCommit = dataInputStream.readBoolean();
            } finally {
                dataInputStream.close();
            }

            return autoCommit;
        } catch (IOException ioException) {
            throw netConnection.toNetException(ioException);
        }
    }

    public void wfSetAutoCommitCall(int actorId, int loginId, int priority, boolean autoCommit) throws TWFexception {
        boolean utf8 = this.session.isUtf8();
        NetConnection netConnection = this.getNetConnection();

        try {
            // The payload flag is true here because the new auto-commit value is written as a
            // one-boolean body.
            NetRequest request = netConnection.sendRequest(0, SET_AUTO_COMMIT_MSG, true, actorId, loginId, priority);
            TWFdataOutputStream dataOutputStream = request.getDataOutputStream(netConnection.getProtocolVersion(), utf8);

            try {
                dataOutputStream.writeBoolean(autoCommit);
            } finally {
                dataOutputStream.close();
            }

            netConnection.receiveAnswer(request);
        } catch (IOException ioException) {
            throw netConnection.toNetException(ioException);
        }
    }

    public void wfCommitCall(int actorId, int loginId, int priority) throws TWFexception {
        NetConnection netConnection = this.getNetConnection();

        try {
            // Request number 3 with message code 1 and no payload; rollback differs only by code
            // 2.
            netConnection.receiveAnswer(netConnection.sendRequest(3, COMMIT_MSG, false, actorId, loginId, priority));
        } catch (IOException ioException) {
            throw netConnection.toNetException(ioException);
        }
    }

    public void wfRollbackCall(int actorId, int loginId, int priority) throws TWFexception {
        NetConnection netConnection = this.getNetConnection();

        try {
            netConnection.receiveAnswer(netConnection.sendRequest(3, ROLLBACK_MSG, false, actorId, loginId, priority));
        } catch (IOException ioException) {
            throw netConnection.toNetException(ioException);
        }
    }

    public TWFserverConfig wfGetServerConfigCall(int actorId, int loginId, int priority) throws TWFexception {
        TWFserverConfig config;
        // Before login, when either id is 0, null is returned and no request is sent.
        if (actorId != 0 && loginId != 0) {
            NetConnection netConnection = this.getNetConnection();

            try {
                // This answer is always decoded with UTF-8 off, whatever the session setting.
                TWFdataInputStream dataInputStream = netConnection.receiveAnswer(netConnection.sendRequest(0, GET_SERVER_CONFIG_MSG, false, actorId, loginId, priority)).getDataInputStream(netConnection.getProtocolVersion(), false);

                try {
                    config = (TWFserverConfig) dataInputStream.readObject(true, TWFserverConfig.class);
                } finally {
                    dataInputStream.close();
                }
            } catch (IOException ioException) {
                throw netConnection.toNetException(ioException);
            }
        } else {
            config = null;
        }

        return config;
    }

    /**
     * Package-private so NetPerformer in this package can reach the connection.
     */
    NetConnection getNetConnection() {
        return this.connection;
    }
}
