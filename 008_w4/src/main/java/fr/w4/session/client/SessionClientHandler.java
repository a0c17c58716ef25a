/*
 * Stores a session handle; setHandle returns the stored value so callers can assign and return it
 * at once.
 */
package fr.w4.session.client;

public class SessionClientHandler implements ClientHandler {
    private int handle;

    public int getHandle() {
        return this.handle;
    }

    protected int setHandle(int value) {
        this.handle = value;
        return value;
    }
}
