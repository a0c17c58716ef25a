package leon.view.graphic;

import leon.view.LyPeriod;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical interval interface.
 */
public interface LyGraphicalInterval extends LyGraphicalComponent, LySetLabelInterface, LySetFontInterface, LySetColorInterface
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
     * Set center label
     * 
     * @param label Center label
     */
    public void setCenterLabel(String label);

    /**
     * Set tooltip
     * 
     * @param tooltip Tooltip
     */
    public void setTooltip(String tooltip);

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
     * Set label font color
     * 
     * @param color Color
     */
    public void setForegroundColor(String color);

    /**
     * Set begin date
     * 
     * @param date Begin date
     */
    public void setBeginDate(String date);

    /**
     * Set end date
     * 
     * @param date End date
     */
    public void setEndDate(String date);

    /**
     * Set left resizable status
     * 
     * @param resizable Left resizable status
     */
    public void setLeftResizable(boolean resizable);

    /**
     * Set right resizable status
     * 
     * @param resizable Right resizable status
     */
    public void setRightResizable(boolean resizable);

    /**
     * Set movable status
     * 
     * @param movable Movable status
     */
    public void setMovable(boolean movable);

    /**
     * Set draw vertical lines
     * 
     * @param draw 'true' if vertical lines must be drawn, 'false' otherwise
     */
    public void setDrawVerticalLines(boolean draw);

    /**
     * Set vertical lines color
     * 
     * @param color Color
     */
    public void setVerticalLinesColor(String color);

    /**
     * Set dependencies with lines
     * 
     * @param dependencies Dependencies
     */
    public void setDependencies(String dependencies);

    /**
     * Add period
     * 
     * @param period Period
     * @param index Index in parent
     */
    public void addPeriod(LyPeriod period, int index);

    /**
     * Remove period
     * 
     * @param period Period
     */
    public void removePeriod(LyPeriod period);
}
