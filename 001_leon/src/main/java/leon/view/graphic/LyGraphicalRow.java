package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface  of a LyRow visu component
 *
 */

public interface LyGraphicalRow extends LyGraphicalComponent, LySetImageInterface, LySetLabelInterface, LySetHiddenInterface, LySetColorInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the open or closed status
	 * @param isOpen true if open; false otherwise
	 */
	void setOpen(boolean isOpen);
	
	/**
	 * Sets the image
	 * @param rowImage icon of the row
	 */
	void setImage(String rowImage);
	
	/**
	 * Sets the inscribed text on the row
	 * @param rowLabel text of the label
	 */
	void setLabel(String rowLabel);
	
	/**
	 * Sets the index for row
	 * @param rowIndex index of the row
	 */
	void setIndex(String rowIndex);
	
	/**
	 * Sets the tooltip description
	 * @param rowTooltip description of the row
	 */
	void setTooltip(String rowTooltip);
	
	/**
	 * Sets the hidden (or displayed) status
	 * @param isHidden true if hidden
	 */
	void setHidden(boolean isHidden);
	
	/**
	 * Sets the border height
	 * @param borderHeight height of the row border
	 */
	void setBorderHeight(int borderHeight);
	
	/**
	 * Sets the border color
	 * @param borderColor color of the row border (format RGB)
	 */
	void setBorderColor(String borderColor);
	
	/**
	 * Sets the background color
	 * @param rowColor background color of the row (format RGB)
	 */
	void setColor(String rowColor);
	
	/**
	 * Adds a component to this graphical row
	 * @param component the component to be added 
	 * @param rank component rank (-1 if unspecified rank)
	 */
	void addComponent(LyComponent component, int rank);
	
	/**
	 * Removes a component from this graphical row
	 * @param component the component to be removed 
	 */
	void removeComponent(LyComponent component);        
	
} //  end of LyGraphicalRow
