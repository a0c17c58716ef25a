package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;

/**
 * Selection data collection used by the search
 */
public final class TWFTmapSelection extends TWFTselection implements Serializable {
    /** Java serial ID */
    private static final long serialVersionUID = 1L;

    /** Empty code */
    public static final TWFTmapSelection NO_MAP_SELECTION = null;

    /**
     * Default constructor
     */
    public TWFTmapSelection() {
        // This is the only constructor, so every map selection starts from the same two parent
        // arguments.
        super(10, 5);
    }

    /**
     * Add a new criteria to this selection Specialization on 'Date'
     * 
     * @param key
     *            the criteria indicator
     * @param op
     *            the operator to use
     * @param value
     *            the value to use
     */
    public void addSelection(TWFmapCrit key, TWFoperator op, TWFdate value) {
        // Dates pass unchanged with code 2, the same code every selection class uses for dates.
        super.addSelection(key, op, (short) 2, value);
    }

    /**
     * Add a new criteria to this selection Specialization on 'DocId'
     * 
     * @param key
     *            the criteria indicator
     * @param op
     *            the operator to use
     * @param value
     *            the value to use
     */
    public void addSelection(TWFmapCrit key, TWFoperator op, TWFdocId value) {
        // Doc ids reach the parent as an Integer object. Only code 4 separates them from plain
        // integers. A null value throws NullPointerException before anything is added.
        super.addSelection(key, op, (short) 4, new Integer(value.getValue()));
    }

    /**
     * Add a new criteria to this selection Specialization on 'Id'
     * 
     * @param key
     *            the criteria indicator
     * @param op
     *            the operator to use
     * @param value
     *            the value to use
     */
    public void addSelection(TWFmapCrit key, TWFoperator op, TWFid value) {
        // Same unwrapping as for doc ids, but with code 5.
        super.addSelection(key, op, (short) 5, new Integer(value.getValue()));
    }

    /**
     * Add a new criteria to this selection Specialization on 'Integer'
     * 
     * @param key
     *            the criteria indicator
     * @param op
     *            the operator to use
     * @param value
     *            the value to use
     */
    public void addSelection(TWFmapCrit key, TWFoperator op, Integer value) {
        // Passed as is with code 1. A bare null argument matches several overloads and does not
        // compile.
        super.addSelection(key, op, (short) 1, value);
    }

    /**
     * Add a new criteria to this selection Specialization on 'String'
     * 
     * @param key
     *            the criteria indicator
     * @param op
     *            the operator to use
     * @param value
     *            the value to use
     */
    public void addSelection(TWFmapCrit key, TWFoperator op, String value) {
        super.addSelection(key, op, (short) 3, value);
    }
}
