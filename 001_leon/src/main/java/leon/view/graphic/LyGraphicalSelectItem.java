package leon.view.graphic;

import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Interface  of a LySelectItem visu component
 * 
 * Note: LySelectItem might be a Tab or a Tool
 *
 */

public interface LyGraphicalSelectItem extends LyGraphicalComponent, LySetLabelInterface, LySetImageInterface, LySetSelectedInterface, LySetEnabledInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/** 
	 * Sets the first inscription of selectitem
	 * @param selectItemLabel inscription 
	 */
	void setLabel(String selectItemLabel);
	
	/** 
	 * Sets the icon of selectitem
	 * @param selectItemImage first icon given to the selectitem 
	 */
	void setImage(String selectItemImage);
	
	/**
	 * Sets selected property ; clicked on
	 * @param isSelected selection flag
	 */
	void setSelected(boolean isSelected);
	
	/**
	 * Sets enabled property of selectitem
	 * @param isEnabled enable flag
	 */
	void setEnabled(boolean isEnabled);
	
} //  end of LyGraphicalSelectItem
