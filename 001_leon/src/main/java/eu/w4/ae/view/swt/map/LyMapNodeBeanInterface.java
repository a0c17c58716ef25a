/*
 * Declares a bean that is given a LyMapNode through setMapNode and then draws it on a LyMapCanvas
 * or in the viewer, reports its bounds and centre, hit-tests points and has a free call.
 */
package eu.w4.ae.view.swt.map;

import leon.view.LyMapNode;
import leon.view.LyPoint;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Interface of a MapNode Bean.
 */
public interface LyMapNodeBeanInterface {

    public void setMapNode (LyMapNode mapNode);

    public void draw (LyMapCanvas map, GC gc, int mode);
    public void drawInViewer (LyMapCanvas map, GC gc);
    public Rectangle getBoundingRectangle (LyMapCanvas map);
    public boolean isAtPosition (LyMapCanvas map, GC gc, int x, int y);
    public void free ();
    public LyPoint getCenter ();
}
