package eu.w4.store.client.internal;

import java.io.Serializable;

/**
 * Instance of this class is to be transferred to the client/web side if a non serializable object
 * is returned by a remote call. It may be the case if someone is returning a remote object that is
 * not passing through RMI. The Client will then be able to build a Proxy object for these
 * interfaces
 */
public class ProxyReplacer implements Serializable
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Interfaces to implement.<br/> <br/> <em>An instance may be missing.</em><br/> It may happen
     * if we retrieved an object already processed by this {@link ProxyReplacer}.
     */
    private Class<?>[] _interfaces;

    /** Unique id to identify the remote instance */
    private String _id;

    /**
     * @return the _interfaces
     */
    public Class<?>[] getInterfaces()
    {
        return _interfaces;
    }

    /**
     * @param interfaces the _interfaces to set
     */
    public void setInterfaces(Class<?>[] interfaces)
    {
        _interfaces = interfaces;
    }

    /**
     * @return the _id
     */
    public String getId()
    {
        return _id;
    }

    /**
     * @param id the _id to set
     */
    public void setId(String id)
    {
        _id = id;
    }
}
