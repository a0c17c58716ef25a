/*
 * Gives access to the drag-and-drop panel that a builder area carries.
 */
package eu.w4.ac.dataBuilder.bean;

import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;

public interface AreaInterface {

	DnDPanelInterface getDnDPanel();

}
