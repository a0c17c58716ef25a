package leon.misc;

/**
 * To be implemented by timer clients.
 */
public interface LyTimerClientInterface {
	/**
	 * endTimer is called on the timer's own thread, not on the thread that started it.
	 */
	public static final String __VERSION = "$Id: LyTimerClientInterface.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	/**
	 * The end of the timer.
	 */
	void endTimer(LyTimer timer);
}
