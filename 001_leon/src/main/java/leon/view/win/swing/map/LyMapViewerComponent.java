package leon.view.win.swing.map;

/**
 * @file LyMapViewerComponent.java
 * <P>This interface declares methods to access the map viewer manager.
 * <P>This interface is implemented by all components that are part of the 
 * map viewer component such as map element, map, buttons, etc.
 * <p>These methods are required to support multiple (parent) objects that are 
 * associated with the same map viewer manager thanks to generic control features
 * such as the layout manager.
 */
public interface LyMapViewerComponent {
    /**
     * Interface fields are implicitly public static final; an implementing class that declares its
     * own __VERSION hides this one instead of clashing with it.
     */
    public static final String __VERSION = "$Id: LyMapViewerComponent.java 28422 2010-11-03 12:03:38Z userA $";	

    /** Get the object who manages the displayed map. 
     * @return The manager of the denoted map viewer.
     */
    public LyAbstractMapViewerManager getManager();
}
