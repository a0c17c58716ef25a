package leon.view.graphic;

import leon.view.LyMapRegion;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Interface  of a LyMapRegion visu component
 *
 */

public interface LyGraphicalMapRegion extends LyGraphicalComponent, LySetSelectedInterface, LySetHiddenInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the icon 
	 * @param smallImage URL to the image name
	 */
	void setSmallImage(String smallImage);
	
	/**
	 * Sets the tooltip of the small image
	 * @param smallImageTooltip tooltip text
	 */
	void setSmallImageTooltip(String smallImageTooltip);
	
	/**
	 * Sets the luminosity
	 * @param weight the weight of the maplink region
	 */
	void setWeight(float weight);
	
	/**
	 * Sets the selection property of the mapregion
	 * @param selected flag notifying if the region is selected
	 */
	
	void setSelected(boolean selected);
	
	/**
	 * Sets hidden property of the mapregion
	 * @param isHidden true if hidden
	 */
	void setHidden(boolean isHidden);
	
	/**
	 * Adds a component (mapregion) to this graphical mapregion
	 * @param component the mapregion to be added
	 * @param index component index (-1 for unspecified index)
	 */
	void addMapRegion(LyMapRegion component, int index);
	
	/**
	 * Removes a component (mapregion) from this graphical mapregion
	 * @param component the mapregion to be removed
	 */
	void removeMapRegion(LyMapRegion component);        
	
} //  end of LyGraphicalMapRegion
