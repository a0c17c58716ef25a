package fr.w4.session;

import java.io.Serializable;

/**
 * List of possible types for a session context. 
 * 
 */
public class TWFtypeSessionContext implements Serializable
{
    /**
     * Native session context used to save the current native W4 session
     */
    public final static TWFtypeSessionContext NATIVE=new TWFtypeSessionContext(1);
    
    /**
     * RMI session context used to save the current RMI W4 session
     */    
    public final static TWFtypeSessionContext RMI=new TWFtypeSessionContext(2);
    
    /**
     * 1 for NATIVE, 2 for RMI. Any other number can be passed through the public constructor.
     */
    private int value;
    
    /**
     * Creates a new object according to a specified type of session context
     * @param val The type of session context.
     */
    public TWFtypeSessionContext(int val)
    {
        value=val;
    }
    
    /**
     * Compares by value rather than identity. A deserialized copy or a new
     * TWFtypeSessionContext(1) is a separate object but still equals NATIVE, so callers should use
     * equals, not ==.
     */
    public final boolean equals(Object obj)
    {
        if (obj==null || !(obj instanceof TWFtypeSessionContext))
            return false;
        return value==((TWFtypeSessionContext)obj).value;
    }
    
    public final int hashCode()
    {
        return value;
    }
    
    public final String toString()
    {
        // Gives the bare number, for example "1" for NATIVE.
        return String.valueOf(value);
    }
    
}
