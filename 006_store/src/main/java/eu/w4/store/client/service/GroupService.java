/*
 * Remote interface that declares no methods and only marks a remote service.
 */
package eu.w4.store.client.service;

import java.rmi.Remote;

public interface GroupService extends Remote
{
}
