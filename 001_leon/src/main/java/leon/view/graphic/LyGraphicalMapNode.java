package leon.view.graphic;

import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Interface  of a LyMapNode visu component
 *
 */

public interface LyGraphicalMapNode extends LyGraphicalComponent, LySetLabelInterface, LySetSelectedInterface, LySetHiddenInterface, LySetImageInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the label text inside the node (centered).
	 * @param label label (short description)
	 */
	void setLabel(String label);
	
	/**
	 * Sets the label text on the left side of the node
	 * @param leftLabel label on the left side of the node
	 */	
	void setLeftLabel(String leftLabel);
	
	/**
	 * Sets the label text on the right side of the node
	 * @param rightLabel label on the right side of the node
	 */	
	void setRightLabel(String rightLabel);
	
	/**
	 * Sets the label text on the top of the node
	 * @param topLabel label on the top of the node
	 */	
	void setTopLabel(String topLabel);
	
	/**
	 * Sets the label text on the bottom of the node
	 * @param bottomLabel label on the bottom of the node
	 */	
	void setBottomLabel(String bottomLabel);
	
	/**
	 * Sets the node horizontal abscissa
	 * @param x abscissa of the node
	 */
	void setX(float x);
	
	/**
	 * Sets the node (horizontal) ordinate
	 * @param y ordinate of the node
	 */
	void setY(float y);
	
	/**
	 * Sets the node height
	 * @param z height of the node
	 */
	void setZ(float z);
	
	/**
	 * Sets the selection property of the mapnode
	 * @param selected flag notifying if the node is selected
	 */
	
	void setSelected(boolean selected);
	
	/**
	 * Sets hidden property of the mapnode
	 * @param isHidden true if hidden
	 */
	void setHidden(boolean isHidden);
	
	/**
	 * Sets the image of the mapnode 
	 * @param img name of the image illustrating the node
	 */
	
	void setImage(String img);
	
	/**
	 * Sets the viewerImage property of the mapnode (aka: logo)
	 * @param viewerImage name of the image illustrating the viewer mode of the node
	 */
	
	void setViewerImage(String viewerImage);
	
	/**
	 * Sets the layer of the mapnode
	 * @param layer layer (surcharge principal)
	 */
	
	void setLayer(int layer);
	
	/**
	 * Sets color frameInt property of the mapnode
	 * @param frameInt color of the node frame (inner border)
	 */
	
	void setColorFrameInt(String frameInt);
	
	/**
	 * Sets color frameExt property of the mapnode
	 * @param frameExt color of the node frame (outer border)
	 */
	
	void setColorFrameExt(String frameExt);
	
	/**
	 * Sets the fontcolor of the labels in the node
	 * @param fontColor color of the mapnode labels 
	 */
	
	void setFontColor(String fontColor);
	
} //  end of LyGraphicalMapNode
