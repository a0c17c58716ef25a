package eu.w4.ae.view.swt.map;

import eu.w4.ae.view.swt.LySwtMapLink;
import eu.w4.ae.view.swt.LySwtMapNode;

import leon.view.LyPoint;

/**
 * This interface gives you the possibility to tell the map where to draw nodes and links. As the positions of these 
 * elements will be calculated externally you must be able to provide an implementation for this interface and set it 
 * to the map. The map then queries the layout for the 
 * current position of elements it is about to draw. 
 * Note that link point calculation has a direct dependency on the implemenation of the nodes. This means that the 
 * implementation of link intermediate points must know the position of elements that have been calculated so far in 
 * this external layout!
 */
public interface LyExternalLayout {

    /**
     * Interface fields are implicitly public static final. This string plays no part in computing
     * points.
     */
    public final static String __VERSION = "$Id: LyExternalLayout.java 36232 2012-07-09 14:24:34Z jdoe $"; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Gets the external point of the specified node. Note that the translation to x,y of this point works exactly the
     * same as the ordinary symbola nodes. This means it is painted centered on x,y coordinates unless you set another
     * drawing method like dropping it to the ground level for instance.
     * 
     * @param map The map needed for the layout to perform it's calculations. 
     * @param mln a node that must be layouted
     * @return the {@link LyPoint} describing the position of the node
     */
    LyPoint getPoint(LyMapCanvas map, LySwtMapNode mln);

    /**
     * Gets the extternal intermediate points of the specified line.
     * 
     * @param map The map needed for the layout to perform it's calculations. 
     * @param mll the link to get intermediate points
     * @return {@link LyPoint}s describing the intermediate path coordinates of the link
     */
    LyPoint[] getIntermediatePoints(LyMapCanvas map, LySwtMapLink mll);
}
