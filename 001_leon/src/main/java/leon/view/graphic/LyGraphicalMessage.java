package leon.view.graphic;

import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface  of a LyMessage visu component
 *
 */

public interface LyGraphicalMessage extends LyGraphicalComponent, LySetLabelInterface, LySetImageInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the inscribed text on the message
	 * @param messageLabel text of the label
	 */
	void setLabel(String messageLabel);
	
	/**
	 * Sets the image
	 * @param messageImage URL of the image
	 */
	void setImage(String messageImage);
	
} //  end of LyGraphicalMessage
