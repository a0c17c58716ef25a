/*
 * Builds the session class that matches a context's type, native or RMI, passing the context to
 * its constructor; any other type gives null.
 */
package fr.w4.session;

public class TWFsessionFactory {
    /**
     * Private, so the class is used only through createSession.
     */
    private TWFsessionFactory() {
        super();
    }

    public final static TWFsession createSession(TWFsessionContext sessionContext)
            throws TWFsessionAlreadyOpenException {
        TWFsession session = null;
        if (sessionContext.getTypeSessionContext().equals(TWFtypeSessionContext.NATIVE)) {
            session = new TWFnativeSession(sessionContext);
        } else if (sessionContext.getTypeSessionContext().equals(TWFtypeSessionContext.RMI)) {
            session = new TWFrmiSession(sessionContext);
        }
        return session;
    }
}
