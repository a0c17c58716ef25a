package fr.w4.marshal;

import fr.w4.TWFexception;

/**
 * An interface to read and write a request.
 * 
 * @see fr.w4.marshal.TWFrequest
 */
public interface TWFrequestSerializeable 
{
    /**
     * Reads from a TWFrequest object.
     * 
     * @param request The TWFrequest object to read
     * 
     * @exception fr.w4.TWFexception thrown by the invoked methods.
     */
    public void read(TWFrequest request) throws TWFexception;
    
    /**
     * Writes the object data to String.
     * @return String  the result
     */
    public String write();
}
