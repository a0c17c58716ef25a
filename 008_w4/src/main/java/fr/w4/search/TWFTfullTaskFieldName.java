package fr.w4.search;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * This class contains a list of field names to extract from a full task
 * 
 */
public class TWFTfullTaskFieldName extends TWFcollection implements Serializable {
    /** Java serial ID */
    private static final long serialVersionUID = 1L;

    /**
     * Construct a new collection with default capacity and increment.
     */
    public TWFTfullTaskFieldName() {
        // Defaults to a capacity of 10 that grows by 10.
        this(10, 10);
    }

    /**
     * Construct a new collection with some specified capacity
     * 
     * @param initialCapacity
     *            initial collection capacity
     */
    public TWFTfullTaskFieldName(int initialCapacity) {
        // Only the capacity is chosen here; the increment stays at 10.
        this(initialCapacity, 10);
    }

    /**
     * Construct a new collection with specified capacity and increment.
     * 
     * @param initialCapacity
     *            initial collection capacity
     * @param capacityIncrement
     *            increment size while adding new lines
     */
    public TWFTfullTaskFieldName(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /**
     * Append a new field name to the current list of field name.
     * 
     * @param row
     *            the new field name to append
     */
    public void add(TWFfullTaskFieldName row) {
        // Only full task field names are accepted. This method does not check for duplicates, so
        // the same field name can be added twice.
        table.addElement(row);
    }

    /**
     * Remove a field name from the list of field name.
     * 
     * @param row
     *            the field name to remove
     * @return true if succeeds
     */
    public boolean remove(TWFfullTaskFieldName row) {
        return table.removeElement(row);
    }
}
