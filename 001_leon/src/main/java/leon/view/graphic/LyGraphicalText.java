package leon.view.graphic;

import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface  of a LyText visu component
 * 
 * Note: LyText might be a Password or a Text
 *
 */

public interface LyGraphicalText extends LyGraphicalFieldItem, LySetLabelInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the inscribed text on the field
	 * @param textLabel text of the label
	 */
	void setLabel(String textLabel);
	
} //  end of LyGraphicalText
