package fr.w4.marshal;

/**
 * A container to store an entry inside a TWFresponse.
 *
 * When a name is added as an object is added to the TWFresponse, the name
 * is not case sensitive.
 *
 * @see fr.w4.marshal.TWFresponse
 */
class TWFresponseEntry
{
    /**
	 * The position of the TWFresponseEntry.
	 */
    protected int pos = -1;
    
    /**
	 * The hash of the name.
	 */
    protected int hash = 0;
    
    /**
	 * The upper-cased name, or null if the entry has no name.
	 */
    protected String name = null;
    
    /**
	 * The entry.
	 */
    protected Object value = null;
    
    /**
	 * Creates a TWFresponseEntry object.
     * @param pos  the position of the TWFresponseEntry
	 */
    public TWFresponseEntry(int pos)
    {
        this(pos, null, null);
    }
    
    /**
	 * Creates a TWFresponseEntry object.
     * @param name  the name associated with the entry
	 */
    public TWFresponseEntry(String name)
    {
        this(-1, name, null);
    }
    
    /**
	 * Creates a TWFresponseEntry object.
     * @param pos  the position of the entry
     * @param name  the name associated with the entry
     * @param value  the entry object
	 */
    public TWFresponseEntry(int pos, String name, Object value)
    {
        this.pos = pos;
        if (name != null)
        {
            this.name = name.toUpperCase();
            hash = this.name.hashCode();
        }
        this.value = value;
    }
    
    /**
	 * Equality check between two entries.
     * First, two entries are equal if they have the same name and/or
     * the same position. If not, the object is compared with the value
     * it contains.
     * @param o representing the second object to compare.
	 * @return true if both entries are equal, false otherwise.
	 */
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o != null)
        {
            if (o instanceof TWFresponseEntry)
            {
                TWFresponseEntry hre = (TWFresponseEntry) o;
                // A match on either name or position is enough.
                result = (name != null && name.equals(hre.name)) || hre.pos == pos;
            }
            else
                result = o.equals(value);
        }
        return result;
    }
}
