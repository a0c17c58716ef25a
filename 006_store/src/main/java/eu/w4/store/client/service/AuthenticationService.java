/*
 * Remote authentication operations. login and loginAnonymously each return a Principal, which the
 * caller later hands back to logout. Every method can also fail with RemoteException when the
 * transport breaks.
 */
package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.AuthenticationFailedException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Principal;

public interface AuthenticationService extends Remote
{
	Principal login(String login, String password) throws AuthenticationFailedException, CheckedException, RemoteException;

	Principal loginAnonymously() throws CheckedException, RemoteException;

	void logout(Principal principal) throws CheckedException, RemoteException;
}
