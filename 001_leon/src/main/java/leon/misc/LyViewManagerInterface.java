package leon.misc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * To be implemented by GUI engines.
 */
public interface LyViewManagerInterface {
	/**
	 * Toolkit types stay hidden behind Object. Colors, fonts, images, observers and components are
	 * passed as Object, so implementations cast them to their own GUI types, and callers must only
	 * pass back objects obtained from the same manager. Size methods return int arrays, and
	 * getSizes returns null when the image cannot be found. execGui with wait set to true blocks
	 * the caller until the GUI event thread has run the code, while the one-argument form never
	 * waits. free() ends the manager's use, so it is not called again afterwards.
	 */
	public static final String __VERSION = "$Id: LyViewManagerInterface.java 41344 2012-10-25 15:45:02Z tuser $";
	
	/**
	 * Cleans the manager (will not be reused).
	 */
	public void free();
	
	/**
	 * Loads the GUI.
	 */
	public void prepareGui();
	
	/**
	 * Starts the GUI.
	 */
	public void startGui(LyGuiClientInterface client);
	
	/**
	 * stops the GUI.
	 */
	public void stopGui(LyGuiClientInterface client);
	
	/**
	 * Executes a piece of code in the GUI event queue thread.
	 * @param r the piece of code to execute in the GUI event queue thread.
	 * @param wait true to wait for the GUI to execute the code (synchronous), false otherwise (asynchronous).
	 */
	public void execGui(Runnable r, boolean wait);
	
	/**
	 * Executes asynchronously an asynchronous piece of code in the GUI event queue thread.
	 * @param r the piece of code to execute in the GUI event queue thread.
	 */
	public void execGui(Runnable r);
	
	/**
	 * Checks for a property value.
	 */
	public boolean hasProperty(String name);
	
	/**
	 * Gives the GUI environment.
	 */
	public LyEnvironment getEnvironment();
	
	/**
	 * Cleans temporary resources.
	 */
	public void clearTemporaryResources();
	
	/**
	 * Gives the temp directory.
	 */
	public String getTemporaryDir();
	
	/**
	 * Gives the temporary location.
	 */
	public String getTemporaryLocation();
	
	/**
	 * Pre-exit management.
	 */
	void exit(int n);
	
	/**
	 * Says if we have to repost GUI events.
	 */
	boolean repostGuiEvents();
	
	/**
	 * Says if it allows multiple session or not.
	 */
	boolean isMultiSession();
	
	/**
	 * Gives the GUI color for the specified color.
	 */
	public Object getColor(LyColor color);
	
	/**
	 * Gives the GUI font for the specified font.
	 */
	public Object getFont(LyFont font);

	/**
	 * Gives the string width for the given text in the GUI font.
	 */
	public int getStringWidth(LyFont font, String text);
	
	/**
	 * Gives the default image to use if one is missing.
	 */
	public Object getDefaultImage();

	/**
	 * Gives the sizes of the image, return null if cannot find the image.
	 */
	public int[] getSizes(Object image);

	/**
	 * Gives a scaled instance of the image with the given width and height.
	 */
	public Object getScaledInstance(Object image, int width, int height);

	/**
	 * Gives the sizes of the component's screen.
	 * @param component
	 */
	public int[] getScreenSize(Object component);

	/**
	 * Gives the sizes of the max screen.
	 */
	public int[] getMaxScreenSize();

	/**
	 * Beeps.
	 */
	public void beep();

	/**
	 * Raises an error on GUI.
	 * @param error the error's identifying code.
	 */
	public void raiseError(String error);

	/**
	 * Wait for the image to be loaded in memory, the observer will be notified when the image is loaded : with the loaded image or null if error.
	 */
	public void waitForLoading(Object image, Object observer) throws InterruptedException;

	/**
	 * Loads the image from IO objects.
	 */
	public Object loadImageFromStream(Object observer, InputStream in) throws IOException;

	/**
	 * Frees the image in memory.
	 */
	public void freeImage(Object image);

	/**
	 * Checks what to do with the image, if we have to use the cache of the viewwer or not.
	 */
	public boolean useCacheForImage(String key, Object image);
	
	/**
	 * Gives the current plugin identifier.
	 */
	public String getPluginId();
	
	/**
	 * Sets the current plugin identifier.
	 */
	public void setPluginId(String id);

	/**
	 * Gives the root URL.
	 */
	public String getRootURL();

	/**
	 * Returns the set of properties from the parameters of the current execution context
	 */
	public Properties getPropertiesFromContext(String propName);

	/**
	 * Gives whether the GUI is in RTL mode.
	 */
	public boolean isRtlMode();

}
