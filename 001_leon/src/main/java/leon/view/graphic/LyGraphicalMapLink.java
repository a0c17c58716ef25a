package leon.view.graphic;

import leon.view.LyPoint;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Interface  of a LyMapLink visu component
 *
 */

public interface LyGraphicalMapLink extends LyGraphicalComponent, LySetLabelInterface, LySetSelectedInterface, LySetHiddenInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the label text on the link, in the middle
	 * @param label label (short description)
	 */
	void setLabel(String label);
	
	/**
	 * Sets the label text on the link at the start point
	 * @param startLabel label at the start point of the link
	 */
	void setStartLabel(String startLabel);
	
	/**
	 * Sets the label text on the link at the end point
	 * @param endLabel label at the end point of the link
	 */	
	void setEndLabel(String endLabel);
	
	/**
	 * Sets the selection property of the maplink
	 * @param selected flag notifying if the link is selected
	 */
	
	void setSelected(boolean selected);
	
	/**
	 * Sets the gradient effect on the link
	 * @param colorStart color at the start point of the link
	 * ; use nil or unattached value to get the default link color
	 */
	void setColorStart(String colorStart);
	
	/**
	 * Sets the gradient effect on the link
	 * @param colorEnd color at the end point of the link
	 * use nil or unattached value to get the default link color
	 */
	void setColorEnd(String colorEnd);
	
	/**
	 * Sets hidden property of the maplink
	 * @param isHidden true if hidden
	 */
	void setHidden(boolean isHidden);
	
	/**
	 * Adds a component to this graphical maplink
	 * (link point)
	 * @param component the maplink point to be added
	 * @param index component index (-1 for unspecified index)
	 */
	void addPoint(LyPoint component, int index);
	
	/**
	 * Removes a component from this graphical maplink
	 * @param component the maplink point to be removed
	 */
	void removePoint(LyPoint component);        
	
} //  end of LyGraphicalMapLink
