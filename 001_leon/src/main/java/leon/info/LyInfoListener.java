package leon.info;

/** Listener for info changes.
 */
public interface LyInfoListener
{
	//===========================================================================
	// DATA
	//===========================================================================

	public final static String __VERSION = "$Id: LyInfoListener.java 28422 2010-11-03 12:03:38Z jdoe $" ;

	//===========================================================================
	// EVENTS
	//===========================================================================

	/** Info changed.
	 * @param event kind of the event
	 */
	public void infoEvent(String event) ;
}
