package fr.w4.search;

import fr.w4.buildtime.basic.TWFTsort;

import java.io.Serializable;

/**
 * Sort parameters for full tasks
 * 
 */
public class TWFTfullTaskSort extends TWFTsort implements Serializable {
    /** Java serial ID */
    private static final long serialVersionUID = 1L;

    /** Empty code */
    public static final TWFTfullTaskSort NO_FULLTASK_SORT = null;

    /**
     * Construct a new sort set using the default capacity and increment size
     */
    public TWFTfullTaskSort() {
        // Defaults to a capacity of 10 that grows by 10, the same as the field name lists.
        this(10, 10);
    }

    /**
     * Construct a new sort set having a specified capacity and using default increment number.
     * 
     * @param initialCapacity
     *            capacity to use for that collection
     */
    public TWFTfullTaskSort(int initialCapacity) {
        // Only the capacity is chosen here; the increment stays at 10.
        this(initialCapacity, 10);
    }

    /**
     * Construct a new sort set having specified capacity and increment number.
     * 
     * @param initialCapacity
     *            capacity to use for that collection
     * @param capacityIncrement
     *            increment to use when capacity is exceeded and extension is needed
     */
    public TWFTfullTaskSort(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /**
     * Append a new sort parameter to the current sort.
     * 
     * @param sort
     *            the new field sort to append
     */
    public void add(TWFfullTaskSort sort) {
        // This method delegates to the parent and only narrows the accepted type to full task sort
        // entries. No duplicate check is made here.
        super.add(sort);
    }

    /**
     * Remove a criteria from the list of sort parameters.
     * 
     * @param sort
     *            the field sort to remove
     * @return true if succeeds
     */
    public boolean remove(TWFfullTaskSort sort) {
        // The parent result is returned unchanged.
        return super.remove(sort);
    }
}
