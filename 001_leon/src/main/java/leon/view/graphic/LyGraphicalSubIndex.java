package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface  of an LySubIndex visu component
 *
 */

public interface LyGraphicalSubIndex extends LyGraphicalComponent, LySetLabelInterface {
	/** version identification */
	public final static String __VERSION = "$Id: LyGraphicalSubIndex.java 28422 2010-11-03 12:03:38Z rroe $";
	
	/**
	 * Sets the first inscription of subindex
	 * @param subIndexLabel inscription 
	 */
	void setLabel(String subIndexLabel);        
	
	/**
	 * Adds a component to this graphical subindex
	 * @param component the component to be added 
	 * @param rank component rank (-1 if unspecified rank)
	 */
	void addComponent(LyComponent component, int rank);
	
	/**
	 * Removes a component from this graphical subindex
	 * @param component the component to be removed 
	 */
	void removeComponent(LyComponent component);        
	
} //  end of LyGraphicalSubIndex
