package leon.view.win.swing.map;

import java.awt.event.KeyListener;

/**
 * Interface for LyMapContainers. This is the entry point for a new mapViewer. See
 * {@link leon.view.win.swing.map.LyMapScrollPane} to view a concrete implementation of this interface. <br>
 * LyMapContainer must create and keep a reference to an associated LyMapComponent. Additionnaly, it must use a
 * LyAbstractMapContainerManager in order to set every parameter of the new mapViewer in a convenient place.
 *
 */
public interface LyMapContainer extends KeyListener
{
    /**
     * Because this interface extends KeyListener, every container must supply the three key
     * callbacks; LyMapScrollPane implements them as empty methods and registers its manager as the
     * listener instead.
     */
    public static final String __VERSION = "$Id: LyMapContainer.java 28422 2010-11-03 12:03:38Z ehelmste $";
    
    /**
     * Returns the map component associated with this container.
     * @return A map component that manages the drawing of the map.
     */
    public LyMapComponent getMapComponent();
    
    /**
     * Returns the manager of this container. Manager helps for the configuration of the map (zoom level, layout, etc.).
     * @return A high level component that will help the user to set up the viewer.
     */
    public LyAbstractMapContainerManager getManager();
}
