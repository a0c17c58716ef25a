/*
 * Exposes the integer handle that identifies a client session.
 */
package fr.w4.session.client;

public interface ClientHandler {

    int getHandle();
}
