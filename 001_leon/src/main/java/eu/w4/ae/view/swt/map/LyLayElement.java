package eu.w4.ae.view.swt.map;

import leon.view.LyPoint;

/**
 * Sets by the layout manager in order to change the position of a node in the map.
 *
 */
public interface LyLayElement extends LyMapElement {

    /**
     * Layout managers in this package set positions with z = 0 or a reverted canvas point.
     */
    public static final String __VERSION = "$Id: LyLayElement.java 36232 2012-07-09 14:24:34Z jdoe $"; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Sets the position of the node in the map.
     *
     * @param position the {@link LyPoint} that define the new position
     */
    public void setPosition(LyPoint position);

}
