// Stand-in for the BPM engine client's eu.w4.bpm.service.BPMSessionId (outside code served by no
// registry): the identifier of a session opened on an engine.
package eu.w4.bpm.service;

import java.io.Serializable;
import java.util.UUID;

/**
 * Identifier of an open engine session, made for one user.
 */
public class BPMSessionId implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String _login;

    private final String _id = UUID.randomUUID().toString();

    public BPMSessionId(String login)
    {
        _login = login;
    }

    /**
     * @return the user of the session
     */
    public String getLogin()
    {
        return _login;
    }

    @Override
    public String toString()
    {
        return _login + "@" + _id;
    }
}
