package leon.view.graphic;

import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface  of a LyTool visu component
 * 
 */

public interface LyGraphicalTool extends LyGraphicalPanel, LySetLabelInterface, LySetImageInterface, LySetEnabledInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/** Sets the label text on the tool
	 * @param toolLabel label (short description)
	 */
	void setLabel(String toolLabel);
	
	/** Sets the description of the tool
	 * @param toolTooltip description
	 */	
	void setTooltip(String toolTooltip);
	
	/**
	 * Sets tool image
	 * @param toolImage illustration
	 */
	void setImage(String toolImage);
	
	/**
	 * Sets pressed property (light effect)
	 * @param isPressed flag when pressed
	 */
	void setPressed(boolean isPressed);
	
	/**
	 * Sets enable property of the LyTool
	 * @param isEnabled enable flag
	 */
	void setEnabled(boolean isEnabled);
	
} //  end of LyGraphicalTool
