package leon.view.graphic;

import leon.view.LyMessage;

/**
 * Interface  of a LyMessages graphic component
 *
 */

public interface LyGraphicalMessages extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Adds a LyMessage component 
	 * @param component the LyMessage to be added (proxy)
	 * @param rank the rank (index) of the component (-1 if unspecified index)
	 */
	void addMessage(LyMessage component, int rank);
	
	/**
	 * Removes a LyMessage component
	 * @param component the LyMessage to be removed (proxy)
	 */
	void removeMessage(LyMessage component);        
	
} //  end of LyGraphicalMessages
