package leon.view.win.swing.map;

import java.awt.Image;

/**
 * Interface for LyMapComponents. Must be implemented by every jComponent that will represent a viewer for a map.
 */
public interface LyMapComponent
{
	/**
	 * Fields of an interface are implicitly static and final; implementing classes such as
	 * LyMapPanel declare their own __VERSION, which hides this one.
	 */
	public static final String __VERSION = "$Id: LyMapComponent.java 28422 2010-11-03 12:03:38Z ehelmste $";
	
	/**
	 * Returns the manager for this component. Manager implements all graphic functions.
	 */
	public LyAbstractMapComponentManager getManager();
	
	/**
	 * Used to signal this component when image update finished.
	 */
	public boolean superImageUpdate(Image img, int infoflags, int x, int y, int w, int h);
}
