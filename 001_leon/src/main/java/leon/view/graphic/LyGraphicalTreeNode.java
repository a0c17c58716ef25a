package leon.view.graphic;

import leon.view.LyImage;
import leon.view.LyTreeNode;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;
import leon.view.setinterface.LySetValidityInterface;

/**
 * Interface  of a LyTreeNode visu component
 *
 */

public interface LyGraphicalTreeNode extends LyGraphicalComponent, LySetLabelInterface, LySetSelectedInterface, LySetHiddenInterface, LySetImageInterface, LySetValidityInterface, LySetFontInterface, LySetColorInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the inscribed text on the node
	 * @param treeNodeLabel text of the label
	 */
	void setLabel(String treeNodeLabel);
	
	/**
	 * Sets the description of the node
	 * @param treeNodeTooltip description 
	 */	
	void setTooltip(String treeNodeTooltip);
	
	/**
	 * Sets selection property
	 * @param isSelected selection flag
	 */
	void setSelected(boolean isSelected);
	
	/**
	 * Sets the open or closed property of the node
	 * @param isOpen open flag
	 */
	void setOpen(boolean isOpen);
	
	/**
	 * Sets wether or not the node should be displayed
	 * @param isHidden hidden flag
	 */
	void setHidden(boolean isHidden);
	
	/**
	 * Sets an expandable property of the treenode
	 * @param isExpandable expandable flag
	 */
	void setExpandable(boolean isExpandable);
	
	/**
	 * Sets treenode icon (attribute)
	 * @param treeNodeImage treenode icon
	 */     
	void setImage(String treeNodeImage);
	
	/**
	 * Sets the validity property of the treenode
	 * @param validity valid, pending or error
	 */
	void setValidity(LyTreeNode.Validity validity);
	
	/**
	 * Sets the font property of the treenode
	 * @param treeNodeFont treenode font
	 */
	void setFont(String treeNodeFont);
	
	/**
	 * Sets the color of the node
	 * @param treeNodeColor treenode color
	 */
	void setColor(String treeNodeColor);
	
	/**
	 * Adds a component to this graphical treenode
	 * (attribute)
	 * @param component the treenode icon to be added
	 * @param rank position of the component (-1 if unspecified rank)
	 */
	void addImage(LyImage component, int rank);
	
	/**
	 * Removes a component from this graphical treenode
	 * (attribute)
	 * @param component the treenode icon to be removed
	 */
	void removeImage(LyImage component);        
	
	/**
	 * Adds a component to this graphical treenode
	 * @param component the sub treenode to be added
	 * @param rank position of the component (-1 if unspecified rank)
	 */
	void addTreeNode(LyTreeNode component, int rank);
	
	/**
	 * Removes a component from this graphical treenode
	 * @param component the sub treenode to be removed
	 */
	void removeTreeNode(LyTreeNode component);        
	
} //  end of LyGraphicalTreeNode
