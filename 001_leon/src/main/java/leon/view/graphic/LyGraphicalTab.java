package leon.view.graphic;

import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Interface  of a LyTab visu component
 * 
 */

public interface LyGraphicalTab extends LyGraphicalComponent, LySetEnabledInterface, LySetColorInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets enable property of the tab
	 * @param isEnabled enable flag
	 */
	void setEnabled(boolean isEnabled);
	
	
	/**
	 * Sets color of the tab
	 * @param color tab color (RGB format)
	 */
	void setColor(String color);
	
} //  end of LyGraphicalTab
