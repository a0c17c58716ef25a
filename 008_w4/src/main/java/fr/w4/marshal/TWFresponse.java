package fr.w4.marshal;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * A TWFresponse object is returned by the <code>TWFengine</code>.<br/>
 * The TWFresponse is a simple container for the <code>TWFresponseEntry</code>
 * objects.<br/>
 * The following example returns a String and an int.<br/>
 * The <code>resultOf</code> method returns a reference to the first entry
 * whose name corresponds to the argument passed in, and returns
 * <code>null</code> if the entry can't be found.<br/>
 * The <code>resultAt</code> method directly returns the result found at a given
 * position.<br/>
 * The first added entry is at position zero.
 * 
 * <pre>
 * TWFengine.createEngine(&quot;testAppli&quot;)
 *         .doHandle(&quot;method&quot;, &quot;path&quot;, request, response);
 * String name = (String) response.resultOf(&quot;name&quot;);
 * Integer count = (Integer) response.resultAt(1);
 * </pre>
 */
public class TWFresponse
{
	/**
	 * The vector containing the entries.
	 */
    private Vector entries;
    
    /**
	 * Number of items initially created in the vector.
	 */
	private static final int ITEMS_NUMBER = 10;
    
    /**
	 * Increments the size of the vector as we add new entries.
	 */
	private static final int EXTEND_NUMBER = 5;
    
    /**
	 * Creates a TWFresponse object.
	 */
    public TWFresponse()
    {
        // Starts with room for 10 entries and grows by 5 at a time.
        entries = new Vector(ITEMS_NUMBER,EXTEND_NUMBER);
    }
    
    /**
	 * Adds a result into a response.
     * @param result  the object that will be added to the response
	 */
    public void addResult(Object result)
    {
        addResult(null, result);
    }
    
    /**
	 * Adds a result into a response.
     * @param name  the name associated with the result
     * @param result  the object that will be associated with the name
	 */
    public void addResult(String name, Object result)
    {
        // Each entry records its insertion index, so the first entry has position 0, matching
        // resultAt.
        TWFresponseEntry hre = new TWFresponseEntry(entries.size(), name, result);
        entries.add(hre);
    }
    
    /**
	 * Retrieves the result present at a given position.
     * @param pos  the position of the object to retrieve
	 * @return the result present at the given position
	 */
    public Object resultAt(int pos)
    {
        // A position outside 0 to nbItems()-1 makes Vector.get throw
        // ArrayIndexOutOfBoundsException.
        return ((TWFresponseEntry) (entries.get(pos))).value;
    }
    
    /**
	 * Retrieves the result related to a name. If two names are the same,
     * the first entry is returned.
     * @param name  the name to search for
     * @return the result related to the given name
	 */
    public Object resultOf(String name)
    {
        return resultOf(name, 0);
    }
    
    /**
	 * Retrieves the result corresponding to a name and that appears after a
	 * given position. If two names are the same, the first entry found is
	 * returned.
	 * @param name  the name to search for
	 * @param fromIndex  the position where the search will start
	 * @return the result present at the given position
	 */
    public Object resultOf(String name, int fromIndex)
    {
        int index;
        // Vector.indexOf calls the probe's equals on each element, so names are matched through
        // TWFresponseEntry.equals, case-insensitively by name. The probe's position is -1, which
        // no stored entry has.
        if ((index = entries.indexOf(new TWFresponseEntry(name), fromIndex)) != -1)
            return resultAt(index);
        else
            return null;
    }
    
    /**
	 * Generates object enumerator of the container
	 * @return enumerator iterator over the contained objects.
	 */
    public Enumeration elements()
    {
        return new Enumeration()
        {
            // The count walks the live vector, so entries added during enumeration are also
            // returned.
            int count = 0;
            
            public boolean hasMoreElements()
            {
                return count < entries.size();
            }
            
            public Object nextElement()
            {
                // Locks on the vector, the same monitor Vector's own methods use, so the size
                // check and the read happen together.
                synchronized (entries)
                {
                    if (count < entries.size())
                        return ((TWFresponseEntry) entries.elementAt(count++)).value;
                }
                throw new NoSuchElementException("Vector Enumeration");
            }
        };
    }
    
    /**
	 * Returns the number of TWFresponseEntry objects.
	 * @return nbItems  the number of TWFresponseEntry objects contained in the
	 * vector
	 */
    public int nbItems()
    {
        return entries.size();
    }
}
