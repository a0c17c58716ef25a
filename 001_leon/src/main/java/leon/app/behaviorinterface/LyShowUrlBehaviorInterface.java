package leon.app.behaviorinterface;

import java.io.InputStream;
import java.net.URL;
import leon.control.LyShowUrlController;
import leon.misc.LyEnvironment;

/**
 * Interface for show url behavior.
 */
public interface LyShowUrlBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyShowUrlBehaviorInterface.java $";

	/**
	 * Gets an input stream for the given URL.
	 * @param controller the controller
	 * @param urlName the URL of the file to load
	 * @param environment the environment
	 * @param showError true to show errors to the user
	 * @return the file input stream
	 */
	public InputStream getFileInputStream( LyShowUrlController controller, String urlName, LyEnvironment environment, boolean showError);

	/**
	 * Gets the URL for the given file name.
	 * @param controller the controller
	 * @param fileName the name of the file
	 * @param environment the environment
	 * @param showError true to show errors to the user
	 * @return the file URL
	 */
	public URL getFileUrl( LyShowUrlController controller, String fileName, LyEnvironment environment, boolean showError);

	/**
	 * Returns the url of the page to display.
	 * @param controller the controller
	 * @return the URL
	 */
	public String getUrl(LyShowUrlController controller);

	/**
	 * Returns true to always open a new window when displaying this view.
	 * @param controller the controller
	 * @return true if a new window should be opened
	 */
	public boolean openNewWindow(LyShowUrlController controller);
}
