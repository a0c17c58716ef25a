package leon.view.graphic;

import leon.view.LyTreeNode;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Interface  of a LyTree visu component
 *
 */

public interface LyGraphicalTree extends LyGraphicalPanel, LySetLabelInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the inner label of the LyTree component
	 * @param treeLabel label (or description)
	 */
	void setLabel(String treeLabel);
	
	/**
	 * Sets the active node displayed on scroller
	 * @param activeNode this identifies a node of the tree 
	 */
	void setActiveNode(String activeNode);
	
	/**
	 * Sets the LyTreeNode of the tree
	 * @param treeNode LyTreeNode of the tree
	 */     
	void setTreeNode(LyTreeNode treeNode);
	
} //  end of LyGraphicalTree
