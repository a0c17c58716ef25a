package leon.view.graphic;

import leon.view.setinterface.LySetImageInterface;

/**
 * Interface  of a LyTitleBar visu component
 *
 */

public interface LyGraphicalTitleBar extends LyGraphicalComponent, LySetImageInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the left icon
	 * @param titleBarImage url to the first icon
	 */
	void setImage(String titleBarImage);
	
	/**
	 * Sets the first tooltip
	 * @param imageToolTip description of first icon
	 */
	void setImageToolTip(String imageToolTip);

	/**
	 * Sets the second icon
	 * @param rightImage url to the second icon
	 */
	void setRightImage(String rightImage);
	
	/**
	 * Sets the second tooltip
	 * @param rightImageToolTip description of second icon
	 */
	void setRightImageToolTip(String rightImageToolTip);

	/**
	 * Sets the first inscription of titlebar
	 * @param leftLabel first inscription
	 */
	void setLeftLabel(String leftLabel);
	
	/**
	 * Sets the second inscription of titlebar
	 * @param centerLabel second inscription 
	 */
	void setCenterLabel(String centerLabel);
	
	/**
	 * Sets the third inscription of titlebar
	 * @param rightLabel the third inscription
	 */
	void setRightLabel(String rightLabel);
	
} //  end of LyGraphicalTitleBar
