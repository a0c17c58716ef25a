package leon.view.win.swing.map;

import java.awt.Graphics;
import java.awt.Rectangle;

import leon.view.LyMapNode;
import leon.view.LyPoint;

/**
 * Interface which must be implemented each time you want to display a bean on a node of the map viewer.
 */
public interface LyMapNodeBeanInterface
{
    /**
     * Set the associated map node on this bean. This allow the bean to communicate with the map viewer.
     */
	public void setMapNode(LyMapNode node);

	/**
	 * Draw the bean in the viewer.
	 */
	public void draw(LyAbstractMapComponentManager manager, Graphics g, int mode);
	
	/**
	 * Draw the bean in a map viewer component.
	 */
	public void drawInViewer(LyAbstractMapComponentManager manager, Graphics g);

	/**
	 * Access the minimum rectangle containing the bean.
	 */
	public Rectangle getBoundingRectangle(LyAbstractMapComponentManager manager);
	
	/**
	 * Free the bean and release all resources owned by him.
	 */
	public void free();
	
	/**
	 * Center of the bean as a three-coordinate LyPoint. Unlike getBoundingRectangle it takes no
	 * manager, so its result cannot depend on the current map view or zoom.
	 */
	public LyPoint getCenter();

	/**
	 * @param manager
	 * @param g
	 * @param x
	 * @param y
	 * @return true if the given click events on layout x,y is on the bean.
	 */
	public boolean isAtPosition(LyAbstractMapComponentManager manager, Graphics g, int x, int y);
}
