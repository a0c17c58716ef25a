package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Graphical line interface.
 */
public interface LyGraphicalLine extends LyGraphicalComponent, LySetLabelInterface, LySetImageInterface, LySetSelectedInterface, LySetHiddenInterface, LySetFontInterface, LySetColorInterface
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
     * Set selected status
     * 
     * @param selected Selected status
     */
    public void setSelected(boolean selected);

    /**
     * Set open status
     * 
     * @param open Open status
     */
    public void setOpen(boolean open);

    /**
     * Set hidden status
     * 
     * @param hidden Hidden status
     */
    public void setHidden(boolean hidden);

    /**
     * Set font
     * 
     * @param font Font
     */
    public void setFont(String font);

    /**
     * Set color
     * 
     * @param color Color
     */
    public void setColor(String color);

    /**
     * Set super line color
     * 
     * @param color Super line color
     */
    public void setSuperLineColor(String color);

    /**
     * Set super line label
     * 
     * @param label Super line label
     */
    public void setSuperLineLabel(String label);

    /**
     * Set super line hidden status
     * 
     * @param hidden Super line hidden status
     */
    public void setSuperLineHidden(boolean hidden);

    /**
     * Add component
     * 
     * @param component Component
     * @param index Index in parent
     */
    public void addComponent(LyComponent component, int index);

    /**
     * Remove component
     * 
     * @param component Component
     */
    public void removeComponent(LyComponent component);
}
