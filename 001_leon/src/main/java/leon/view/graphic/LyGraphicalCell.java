package leon.view.graphic;

import leon.view.LyCell;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Graphical cell interface.
 */
public interface LyGraphicalCell extends LyGraphicalComponent, LySetLabelInterface, LySetEditableInterface, LySetSelectedInterface, LySetImageInterface, LySetColorInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set label
     * 
     * @param label Label
     */
    public void setLabel(String label);

    /**
     * Set object id
     * 
     * @param id Object id
     */
    public void setObjectId(String id);

    /**
     * Set editable status
     * 
     * @param editable Editable status
     */
    public void setEditable(boolean editable);

    /**
     * Set selected status
     * 
     * @param selected Selected status
     */
    public void setSelected(boolean selected);

    /**
     * Set image
     * 
     * @param image Image
     */
    public void setImage(String image);

    /**
     * Set tooltip
     * 
     * @param tooltip Tooltip
     */
    public void setTooltip(String tooltip);

    /**
     * Set top border color
     * 
     * @param color Top border color
     */
    public void setTopBorderColor(String color);

    /**
     * Set bottom border color
     * 
     * @param color Bottom border color
     */
    public void setBottomBorderColor(String color);

    /**
     * Set left border color
     * 
     * @param color Left border color
     */
    public void setLeftBorderColor(String color);

    /**
     * Set right border color
     * 
     * @param color Right border color
     */
    public void setRightBorderColor(String color);

    /**
     * Set top left image
     * 
     * @param image Top left image
     */
    public void setTopLeftImage(String image);

    /**
     * Set top right image
     * 
     * @param image Top right image
     */
    public void setTopRightImage(String image);

    /**
     * Set bottom left image
     * 
     * @param image Bottom left image
     */
    public void setBottomLeftImage(String image);

    /**
     * Set bottom right image
     * 
     * @param image Bottom right image
     */
    public void setBottomRightImage(String image);

    /**
     * Set color
     * 
     * @param color Color
     */
    public void setColor(String color);

    /**
     * Add cell item
     * 
     * @param childCell Cell item
     * @param index Index in parent
     */
    public void addCell(LyCell childCell, int index);

    /**
     * Remove cell item
     * 
     * @param cell Cell item
     */
    public void removeCell(LyCell cell);
}
