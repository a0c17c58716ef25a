/*
 * Serializable session context that the server's login call returns: it carries the logged-in
 * actor beside the inherited server, instance, ids, language and priority. The copying constructor
 * reads each value through the source's getters and passes them to the superclass, which builds a
 * new session data object, so the result does not share the source's data.
 */
package fr.w4.session;

import fr.w4.buildtime.dynamic.TWFactor;

import java.io.Serializable;

class TWFrmiSessionContext extends TWFsessionContext implements Serializable {

    private TWFactor actor;

    public TWFrmiSessionContext() {
    }

    public TWFrmiSessionContext(TWFsessionContext context) {
        this(context, null);
    }

    /**
     * The actor may be null; the single-argument constructor passes null here.
     */
    public TWFrmiSessionContext(TWFsessionContext context, TWFactor actor) {
        super(context.getServerName(), context.getInstanceName(), context.getActorId(), context.getLoginId(),
            context.getLanguage(), context.getPriority());
        this.actor = actor;
    }

    public TWFrmiSessionContext(int actorId, int loginId) {
        super(actorId, loginId);
    }

    public TWFrmiSessionContext(String serverName, String instanceName) {
        super(serverName, instanceName);
    }

    public TWFrmiSessionContext(String serverName, String instanceName, int actorId, int loginId) {
        super(serverName, instanceName, actorId, loginId);
    }

    public TWFrmiSessionContext(String serverName, String instanceName, int actorId, int loginId, String language) {
        super(serverName, instanceName, actorId, loginId, language);
    }

    protected TWFactor getActor() {
        return actor;
    }

    protected void setActor(TWFactor actor) {
        this.actor = actor;
    }

}
